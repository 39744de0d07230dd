package com.renrebex.entity;

/**
 * A video of the video lists.
 */
public class EntityEventDetailVideo {
	private String content;
	private String duration;
	private String share_url;
	private String source_time;
	private String src;
	private String title;
	private String url;
	private String video_id;
	private int watch_num;

	public String getContent() {
		return content;
	}

	public String getDuration() {
		return duration;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getSource_time() {
		return source_time;
	}

	public String getSrc() {
		return src;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getVideo_id() {
		return video_id;
	}

	public int getWatch_num() {
		return watch_num;
	}
}
