package com.renrebex.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A dynamic (post) with its pictures or video, likes and comments.
 */
public class EventShareListEntity {
	private String ad_flag;
	private String attent_flag;
	private String choiceness_flag;
	private int comment_num;
	private String content;
	private int create_time;
	private String dynamic_id;
	private String eventType;
	private String event_grade;
	private String event_id;
	private String event_name;
	private String file_type;
	private ArrayList<String> file_url;
	private ArrayList<String> file_url_thumb;
	private int forward_flag;
	private String icon_url;
	private String image_height;
	private String image_width;
	private String item_type = "1";
	private int like_flag;
	private ArrayList<likeEntity> like_member;
	private int like_num;
	private long localId;
	private ArrayList<Comments> news_comment_arr;
	private String nickname;
	private String online_begin_time;
	private String online_end_time;
	private String online_url;
	private String opinion_num;
	private List<EntityMyNewFriends> recommendUser;
	private String route_app_id;
	private String route_content;
	private String route_image;
	private String route_share_url;
	private String self_flag;
	private String share_url;
	private String type;
	private String user_grade;
	private String user_id;
	private String user_news_num;
	private boolean full_text;
	private String vip_flag;

	public String getAd_flag() {
		return ad_flag;
	}

	public void setAd_flag(String ad_flag) {
		this.ad_flag = ad_flag;
	}

	public String getAttent_flag() {
		return attent_flag;
	}

	public void setAttent_flag(String attent_flag) {
		this.attent_flag = attent_flag;
	}

	public String getChoiceness_flag() {
		return choiceness_flag;
	}

	public int getComment_num() {
		return comment_num;
	}

	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCreate_time() {
		return create_time;
	}

	public void setCreate_time(int create_time) {
		this.create_time = create_time;
	}

	public String getDynamic_id() {
		return dynamic_id;
	}

	public void setDynamic_id(String dynamic_id) {
		this.dynamic_id = dynamic_id;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getEvent_grade() {
		return event_grade;
	}

	public String getEvent_id() {
		return event_id;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public String getEvent_name() {
		return event_name;
	}

	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}

	public String getFile_type() {
		return file_type;
	}

	public void setFile_type(String file_type) {
		this.file_type = file_type;
	}

	public ArrayList<String> getFile_url() {
		return file_url;
	}

	public void setFile_url(ArrayList<String> file_url) {
		this.file_url = file_url;
	}

	public ArrayList<String> getFile_url_thumb() {
		return file_url_thumb;
	}

	public void setFile_url_thumb(ArrayList<String> file_url_thumb) {
		this.file_url_thumb = file_url_thumb;
	}

	public int getForward_flag() {
		return forward_flag;
	}

	public void setForward_flag(int forward_flag) {
		this.forward_flag = forward_flag;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getImage_height() {
		return image_height;
	}

	public String getImage_width() {
		return image_width;
	}

	public String getItem_type() {
		return item_type;
	}

	public int getLike_flag() {
		return like_flag;
	}

	public void setLike_flag(int like_flag) {
		this.like_flag = like_flag;
	}

	public ArrayList<likeEntity> getLike_member() {
		return like_member;
	}

	public void setLike_member(ArrayList<likeEntity> like_member) {
		this.like_member = like_member;
	}

	public int getLike_num() {
		return like_num;
	}

	public void setLike_num(int like_num) {
		this.like_num = like_num;
	}

	public long getLocalId() {
		return localId;
	}

	public void setLocalId(long localId) {
		this.localId = localId;
	}

	public ArrayList<Comments> getNews_comment_arr() {
		return news_comment_arr;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getOnline_begin_time() {
		return online_begin_time;
	}

	public String getOnline_end_time() {
		return online_end_time;
	}

	public String getOnline_url() {
		return online_url;
	}

	public String getOpinion_num() {
		return opinion_num;
	}

	public List<EntityMyNewFriends> getRecommendUser() {
		return recommendUser;
	}

	public void setRecommendUser(List<EntityMyNewFriends> recommendUser) {
		this.recommendUser = recommendUser;
	}

	public String getRoute_app_id() {
		return route_app_id;
	}

	public String getRoute_content() {
		return route_content;
	}

	public String getRoute_image() {
		return route_image;
	}

	public String getRoute_share_url() {
		return route_share_url;
	}

	public String getSelf_flag() {
		return self_flag;
	}

	public void setSelf_flag(String self_flag) {
		this.self_flag = self_flag;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getType() {
		return type;
	}

	public String getUser_grade() {
		return user_grade;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_news_num() {
		return user_news_num;
	}

	public void setFull_text(boolean full_text) {
		this.full_text = full_text;
	}

	/**
	 * Only the exact string "1" in vip_flag counts as authenticated.
	 */
	public boolean isAuthentication() {
		return "1".equals(vip_flag);
	}

	/**
	 * File type "2" is a video dynamic, "1" a picture dynamic.
	 */
	public boolean isVideoDynamic() {
		return "2".equals(file_type);
	}

	public static class Comments {
		private String content;
		private String create_time;
		private String dynamic_comment_id;
		private String dynamic_id;
		private String dynamic_reply_comment_id;
		private String icon_url;
		private int like_flag;
		private int like_num;
		private String nickname;
		private String reply_content;
		private String reply_content_del_flag;
		private String reply_nickname;
		private String reply_user_id;
		private String user_id;
		private String vip_flag;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getCreate_time() {
			return create_time;
		}

		public String getDynamic_comment_id() {
			return dynamic_comment_id;
		}

		public void setDynamic_comment_id(String dynamic_comment_id) {
			this.dynamic_comment_id = dynamic_comment_id;
		}

		public String getDynamic_id() {
			return dynamic_id;
		}

		public void setDynamic_id(String dynamic_id) {
			this.dynamic_id = dynamic_id;
		}

		public String getDynamic_reply_comment_id() {
			return dynamic_reply_comment_id;
		}

		public String getIcon_url() {
			return icon_url;
		}

		public int getLike_flag() {
			return like_flag;
		}

		public int getLike_num() {
			return like_num;
		}

		public void setLike_num(int like_num) {
			this.like_num = like_num;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getReply_content() {
			return reply_content;
		}

		public void setReply_content(String reply_content) {
			this.reply_content = reply_content;
		}

		public String getReply_content_del_flag() {
			return reply_content_del_flag;
		}

		public String getReply_nickname() {
			return reply_nickname;
		}

		public void setReply_nickname(String reply_nickname) {
			this.reply_nickname = reply_nickname;
		}

		public String getReply_user_id() {
			return reply_user_id;
		}

		public void setReply_user_id(String reply_user_id) {
			this.reply_user_id = reply_user_id;
		}

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		/**
		 * Only the exact string "1" in vip_flag counts as authenticated.
		 */
		public boolean isAuthentication() {
			return "1".equals(vip_flag);
		}
	}

	public static class likeEntity {
		private String icon;
		private String usre_id;
		private String attent_flag;
		private String name;
		private String time;

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getUsre_id() {
			return usre_id;
		}

		public void setUsre_id(String usre_id) {
			this.usre_id = usre_id;
		}

		public void setAttent_flag(String attent_flag) {
			this.attent_flag = attent_flag;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setTime(String time) {
			this.time = time;
		}
	}
}
