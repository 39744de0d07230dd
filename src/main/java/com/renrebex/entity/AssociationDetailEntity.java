/*
 * Carries one team's detail view for the current user: its profile (name, introduction,
 * announcement, location, totals), the user's standing in it (role and several status flags),
 * contact data, and two lists of TeamMember. It only stores values; nothing is computed or
 * validated. Some setters return this so calls can be chained, while others return void, so a
 * chain has to end before any void setter. TeamMember is a non-static inner class holding
 * per-member values, and some of its accessor names differ from the fields they reach.
 */
package com.renrebex.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class AssociationDetailEntity implements Serializable {
	/**
	 * Kept at 1; changing it makes previously serialized forms unreadable with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String club_type;
	private String member_num;

	private String integral_help;
	/**
	 * 效验用户在某个球队中是否已经积分满额，true满额
	 */
	private int score_flag;
	/**
	 * 效验用户是否可以解散某个球队，1为是
	 */
	private String dissolve_flag;

	public String getClub_type() {
		return club_type;
	}

	public void setClub_type(String club_type) {
		this.club_type = club_type;
	}

	public String getIntegral_help() {
		return integral_help;
	}

	public void setIntegral_help(String integral_help) {
		this.integral_help = integral_help;
	}

	/**
	 * An int, so an entity that never had it set reads 0 here.
	 */
	public int getScore_flag() {
		return score_flag;
	}

	public void setScore_flag(int score_flag) {
		this.score_flag = score_flag;
	}

	public String getDissolve_flag() {
		return dissolve_flag;
	}

	public void setDissolve_flag(String dissolve_flag) {
		this.dissolve_flag = dissolve_flag;
	}

	/**
	 * 效验用户是否已经加入了任何球队，0为没有，其他为球队的状态值
	 */
	private String join_status;

	public String getJoin_status() {
		return join_status;
	}

	/**
	 * Returns this for chaining, e.g. entity.setJoin_status("0").setCreate_flag("1") sets both on
	 * the same object.
	 */
	public AssociationDetailEntity setJoin_status(String join_status) {
		this.join_status = join_status;
		return this;
	}

	/**
	 * 检查该球队是否创建者
	 */
	private String create_flag;

	public String getCreate_flag() {
		return create_flag;
	}

	public AssociationDetailEntity setCreate_flag(String create_flag) {
		this.create_flag = create_flag;
		return this;
	}

	/**
	 * 效验进入球队时候是可以加入还是只能申请，0为加入成功，其他为球队的状态值
	 */
	private String join_flag;

	public String getJoin_flag() {
		return join_flag;
	}

	public AssociationDetailEntity setJoin_flag(String join_flag) {
		this.join_flag = join_flag;
		return this;
	}

	/**
	 * An int flag that reads 0 until set, unlike join_flag and create_flag, which are Strings and
	 * read null.
	 */
	private int notice_flag;

	public int getNotice_flag() {
		return notice_flag;
	}

	public void setNotice_flag(int notice_flag) {
		this.notice_flag = notice_flag;
	}

	private String nickname;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	private String league_account;

	public String getLeague_account() {
		return league_account;
	}

	public void setLeague_account(String league_account) {
		this.league_account = league_account;
	}

	// 头像
	private String image_url;

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	// 别名
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// 简介
	private String introduction;

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	// 公告
	private String announcement;

	public String getAnnouncement() {
		return announcement;
	}

	public void setAnnouncement(String announcement) {
		this.announcement = announcement;
	}

	// 球队模式 1 micro_club 微球队 2 league_club 正式球队
	private int league_type;

	public int getLeague_type() {
		return league_type;
	}

	public void setLeague_type(int league_type) {
		this.league_type = league_type;
	}

	// 球队所属省份
	private String province;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	// 球队所属城市
	private String city;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	// 累计里程
	private String total_distance;

	public String getTotal_distance() {
		return total_distance;
	}

	public void setTotal_distance(String total_distance) {
		this.total_distance = total_distance;
	}

	// 角色 0 成员 1 管理员 2 创建者
	private int role;

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	// 背景图片地址
	private String bg_image_url;

	public String getBg_image_url() {
		return bg_image_url;
	}

	public void setBg_image_url(String bg_image_url) {
		this.bg_image_url = bg_image_url;
	}

	// 创建时间
	private int create_time;

	/**
	 * Stored as an int rather than a String like most fields here, so it reads 0 until set.
	 */
	public int getCreate_time() {
		return create_time;
	}

	public void setCreate_time(int create_time) {
		this.create_time = create_time;
	}

	/**
	 * Current members, with member_list_history holding a separate list; both are stored by
	 * reference and may be null.
	 */
	private ArrayList<TeamMember> member_list;

	private ArrayList<TeamMember> member_list_history;

	public ArrayList<TeamMember> getMember_list_history() {
		return member_list_history;
	}

	public void setMember_list_history(ArrayList<TeamMember> member_list_history) {
		this.member_list_history = member_list_history;
	}

	public ArrayList<TeamMember> getMember_list() {
		return member_list;
	}

	public void setMember_list(ArrayList<TeamMember> member_list) {
		this.member_list = member_list;
	}

	private String total_integral;

	public String getTotal_integral() {
		return total_integral;
	}

	public void setTotal_integral(String total_integral) {
		this.total_integral = total_integral;
	}

	private String user_id;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	private String contact_name;

	public String getContact_name() {
		return contact_name;
	}

	/**
	 * Chains like setContact_tel; contact_tel is declared after its accessors, which Java permits
	 * for fields.
	 */
	public AssociationDetailEntity setContact_name(String contact_name) {
		this.contact_name = contact_name;
		return this;
	}

	public String getContact_tel() {
		return contact_tel;
	}

	public AssociationDetailEntity setContact_tel(String contact_tel) {
		this.contact_tel = contact_tel;
		return this;
	}

	private String contact_tel;
	private String share_url;

	public String getMember_num() {
		return member_num;
	}

	/**
	 * member_list_history aside, member_num is declared at the top next to club_type; this setter
	 * chains while setClub_type returns void.
	 */
	public AssociationDetailEntity setMember_num(String member_num) {
		this.member_num = member_num;
		return this;
	}

	public String getShare_url() {
		return share_url;
	}

	public AssociationDetailEntity setShare_url(String share_url) {
		this.share_url = share_url;
		return this;
	}

	/**
	 * Non-static inner class, so every member is tied to an enclosing AssociationDetailEntity, and
	 * serializing a member also writes that entity through the hidden outer reference.
	 */
	public class TeamMember implements Serializable {
		private static final long serialVersionUID = 1L;
		private String nickname;// :队员昵称
		private String is_leader;// :是不是球队领导 1 是 其他 否
		private String icon_url;// :头像地址
		private String vip_flag;
		private String create_at;
		private String user_id;// :用户ID
		private String total_integral;
		private String total_distance;
		private String event_num;

		public String getEvent_num() {
			return event_num;
		}

		/**
		 * Returns void, unlike every other TeamMember setter, so it cannot sit inside a chain.
		 */
		public void setEvent_num(String event_num) {
			this.event_num = event_num;
		}

		/**
		 * Named for image_url but backed by icon_url; TeamMember has no image_url field.
		 */
		public String getImage_url() {
			return icon_url;
		}

		public TeamMember setImage_url(String icon_url) {
			this.icon_url = icon_url;
			return this;
		}

		public String getTotal_distance() {
			return total_distance;
		}

		/**
		 * Chainable: member.setName("a").setTotal_distance("12") returns the same member with both
		 * values set.
		 */
		public TeamMember setTotal_distance(String total_distance) {
			this.total_distance = total_distance;
			return this;
		}

		public String getTotal_integral() {
			return total_integral;
		}

		public TeamMember setTotal_integral(String total_integral) {
			this.total_integral = total_integral;
			return this;
		}

		/**
		 * Backed by nickname; TeamMember has no field called name.
		 */
		public String getName() {
			return nickname;
		}

		public TeamMember setName(String nickname) {
			this.nickname = nickname;
			return this;
		}

		public String getIs_leader() {
			return is_leader;
		}

		public TeamMember setIs_leader(String is_leader) {
			this.is_leader = is_leader;
			return this;
		}

		public String getVip_flag() {
			return vip_flag;
		}

		public TeamMember setVip_flag(String vip_flag) {
			this.vip_flag = vip_flag;
			return this;
		}

		public String getUser_id() {
			return user_id;
		}

		public TeamMember setUser_id(String user_id) {
			this.user_id = user_id;
			return this;
		}

		public String getCreate_at() {
			return create_at;
		}

		public TeamMember setCreate_at(String create_at) {
			this.create_at = create_at;
			return this;
		}

	}
}
