package com.renrebex.entity;

import java.util.List;

/**
 * Results of a search, one section per kind; get_more "1" means there are more.
 */
public class EntitySearchAll {
	private Club club;
	private Event event;
	private League league;
	private News news;
	private User user;
	private Video video;

	public Club getClub() {
		return club;
	}

	public Event getEvent() {
		return event;
	}

	public League getLeague() {
		return league;
	}

	public News getNews() {
		return news;
	}

	public User getUser() {
		return user;
	}

	public Video getVideo() {
		return video;
	}

	public static class Club {
		private String get_more;
		private List<League.Info> info;

		public String getGet_more() {
			return get_more;
		}

		public List<League.Info> getInfo() {
			return info;
		}
	}

	public static class Event {
		private String get_more;
		private List<Event.Info> info;

		public String getGet_more() {
			return get_more;
		}

		public List<Event.Info> getInfo() {
			return info;
		}

		public static class Info {
			private String alert;
			private String alert_flag;
			private String event_begin_time;
			private String event_end_time;
			private String event_id;
			private String event_level;
			private String event_phase;
			private String event_type;
			private String image_url;
			private String name;
			private String online_flag;
			private String online_url;
			private String province;
			private String remind_alert;
			private String watch_num;
			private String young;
			private String young_flag;
			private List<String> event_label;
			private int pending_flag;

			public String getAlert() {
				return alert;
			}

			public String getAlert_flag() {
				return alert_flag;
			}

			public String getEvent_begin_time() {
				return event_begin_time;
			}

			public String getEvent_end_time() {
				return event_end_time;
			}

			public String getEvent_id() {
				return event_id;
			}

			public String getEvent_level() {
				return event_level;
			}

			public String getEvent_phase() {
				return event_phase;
			}

			public String getEvent_type() {
				return event_type;
			}

			public String getImage_url() {
				return image_url;
			}

			public String getName() {
				return name;
			}

			public String getOnline_flag() {
				return online_flag;
			}

			public String getOnline_url() {
				return online_url;
			}

			public String getProvince() {
				return province;
			}

			public String getRemind_alert() {
				return remind_alert;
			}

			public String getWatch_num() {
				return watch_num;
			}

			public String getYoung() {
				return young;
			}

			public String getYoung_flag() {
				return young_flag;
			}

			public List<String> getEvent_label() {
				return event_label;
			}

			public int getPending_flag() {
				return pending_flag;
			}
		}
	}

	public static class League {
		private String get_more;
		private List<League.Info> info;

		public String getGet_more() {
			return get_more;
		}

		public List<League.Info> getInfo() {
			return info;
		}

		public static class Info {
			private String city;
			private String icon;
			private String league_id;
			private String member_num;
			private String name;

			public String getCity() {
				return city;
			}

			public String getIcon() {
				return icon;
			}

			public String getLeague_id() {
				return league_id;
			}

			public String getMember_num() {
				return member_num;
			}

			public String getName() {
				return name;
			}
		}
	}

	public static class Video {
		private String get_more;
		private List<Video.Info> info;

		public String getGet_more() {
			return get_more;
		}

		public List<Video.Info> getInfo() {
			return info;
		}

		public static class Info {
			private String content;
			private String duration;
			private String share_url;
			private String src;
			private String title;
			private String url;
			private String video_id;

			public String getContent() {
				return content;
			}

			public String getDuration() {
				return duration;
			}

			public String getShare_url() {
				return share_url;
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
		}
	}

	public static class User {
		private String get_more;
		private List<User.Info> info;

		public String getGet_more() {
			return get_more;
		}

		public List<User.Info> getInfo() {
			return info;
		}

		public static class Info {
			private String icon_url;
			private String is_public_realname;
			private String name;
			private String nickname;
			private String signature;
			private String user_id;
			private String vip_flag;

			public String getIcon_url() {
				return icon_url;
			}

			public String getIs_public_realname() {
				return is_public_realname;
			}

			public String getName() {
				return name;
			}

			public String getNickname() {
				return nickname;
			}

			public String getSignature() {
				return signature;
			}

			public String getUser_id() {
				return user_id;
			}

			public String getVip_flag() {
				return vip_flag;
			}
		}
	}

	public static class News {
		private String get_more;
		private List<News.Info> info;

		public String getGet_more() {
			return get_more;
		}

		public List<News.Info> getInfo() {
			return info;
		}

		public static class Info {
			private String category;
			private String news_id;
			private String title;
			private String watch;
			private List<String> images;

			public String getCategory() {
				return category;
			}

			public String getNews_id() {
				return news_id;
			}

			public String getTitle() {
				return title;
			}

			public String getWatch() {
				return watch;
			}

			public List<String> getImages() {
				return images;
			}
		}
	}
}
