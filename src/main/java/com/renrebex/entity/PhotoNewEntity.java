package com.renrebex.entity;

import java.util.List;

/**
 * A photo news item: its pictures with their captions.
 */
public class PhotoNewEntity {
	private String is_collect;
	private List<NewsFileArr> newsFileArr;
	private String share_url;
	private String title;

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public List<NewsFileArr> getNewsFileArr() {
		return newsFileArr;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public static class NewsFileArr {
		private String content;
		private String file_url;
		private String original_flag;
		private String source;

		public String getContent() {
			return content;
		}

		public String getFile_url() {
			return file_url;
		}

		public String getOriginal_flag() {
			return original_flag;
		}

		public String getSource() {
			return source;
		}
	}
}
