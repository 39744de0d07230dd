/*
 * Holds one ranking board: the viewer's own entry in my_rank and the ordered rows in all_rank,
 * where each row may list NoIdItem entries for riders without an account. Every value is a String,
 * counts and ranks included, so callers parse numbers themselves. MyRank and RankItem carry the
 * same fields and accessors but are unrelated types. All three nested classes are non-static, so
 * creating one needs an enclosing board instance, as in board.new RankItem(). Apart from storage,
 * the only logic is the vip check and toString.
 */
package com.renrebex.entity;

import java.util.List;

public class YetuRankBoardEntity {
	/**
	 * my_rank and all_rank are public and start null, so code reading them directly or through the
	 * getters must handle a board that was never filled.
	 */
	public MyRank my_rank;
	public List<RankItem> all_rank;

	public MyRank getMy_rank() {
		return my_rank;
	}

	public void setMy_rank(MyRank my_rank) {
		this.my_rank = my_rank;
	}

	/**
	 * The accessor pair for all_rank is named getRank/setRank rather than after the field, so code
	 * going through accessors finds the list under that name. The returned list is the stored one,
	 * so changes to it show up in the board.
	 */
	public List<RankItem> getRank() {
		return all_rank;
	}

	public void setRank(List<RankItem> all_rank) {
		this.all_rank = all_rank;
	}

	/**
	 * One row of the board. Fields stay null until set, except dissolve_flag. Flag fields hold
	 * text such as "1" rather than booleans, and only vip_flag is interpreted in this class.
	 */
	public class RankItem {
		private String user_id;
		private String league_id;
		private String icon;
		private String name;
		private String image_url;
		private String event_num;
		private String member_num;
		private String event_group_score_id;
		private String province;
		private String city;
		private String team;
		private String grade;
		private String like_flag;
		private String can_like;
		private String like_num;
		private String rank;
		/**
		 * Defaults to "0", so a row whose dissolve flag is never set reports "0" instead of null;
		 * setting it to null afterwards removes that default.
		 */
		private String dissolve_flag= "0";
		private String ceil_flag;
		private String route_num;
		/**
		 * This field is public as well as reachable through getNo_account/setNo_account; both
		 * paths reach the same list, which may be null or empty.
		 */
		public List<NoIdItem> no_account;//无帐号者

		private String self_flag;
		
		private String vip_flag;

		public String getRoute_num() {
			return route_num;
		}
		public void setRoute_num(String route_num) {
			this.route_num = route_num;
		}
		public String getCeil_flag() {
			return ceil_flag;
		}

		public void setCeil_flag(String ceil_flag) {
			this.ceil_flag = ceil_flag;
		}

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getLeague_id() {
			return league_id;
		}

		public void setLeague_id(String league_id) {
			this.league_id = league_id;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getImage_url() {
			return image_url;
		}

		public void setImage_url(String image_url) {
			this.image_url = image_url;
		}

		public String getEvent_num() {
			return event_num;
		}

		public void setEvent_num(String event_num) {
			this.event_num = event_num;
		}

		public String getMember_num() {
			return member_num;
		}

		public void setMember_num(String member_num) {
			this.member_num = member_num;
		}

		public String getEvent_group_score_id() {
			return event_group_score_id;
		}

		public void setEvent_group_score_id(String event_group_score_id) {
			this.event_group_score_id = event_group_score_id;
		}

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getGrade() {
			return grade;
		}

		public void setGrade(String grade) {
			this.grade = grade;
		}

		public String getLike_flag() {
			return like_flag;
		}

		public void setLike_flag(String like_flag) {
			this.like_flag = like_flag;
		}

		public String getCan_like() {
			return can_like;
		}

		public void setCan_like(String can_like) {
			this.can_like = can_like;
		}

		public String getLike_num() {
			return like_num;
		}

		public void setLike_num(String like_num) {
			this.like_num = like_num;
		}

		public String getRank() {
			return rank;
		}

		public void setRank(String rank) {
			this.rank = rank;
		}

		public List<NoIdItem> getNo_account() {
			return no_account;
		}

		public void setNo_account(List<NoIdItem> no_account) {
			this.no_account = no_account;
		}

		public String getTeam() {
			return team;
		}

		public String getSelf_flag() {
			return self_flag;
		}

		public void setSelf_flag(String self_flag) {
			this.self_flag = self_flag;
		}

		public void setTeam(String team) {
			this.team = team;
		}

		public String getDissolve_flag() {
			return dissolve_flag;
		}

		public void setDissolve_flag(String dissolve_flag) {
			this.dissolve_flag = dissolve_flag;
		}

		public String getVip_flag(){
			return vip_flag;
		}
		public void setVip_flag(String vip_flag){
			this.vip_flag = vip_flag;
		}

		/**
		 * True only for the exact text "1": null, "0", "" or " 1" all give false. A null vip_flag
		 * throws nothing, because the literal is the receiver of equals.
		 */
		public boolean isAuthentication(){
			return "1".equals(vip_flag);
		}

		@Override
		public String toString() {
			// Only user_id and league_id are printed; all other fields are left out of log output.
			return "RankItem [user_id=" + user_id + ", league_id=" + league_id
					+ "]";
		}

	}
	
	/**
	 * Entry for a participant with no account, held in a row's no_account list. Its fields are
	 * public and its accessors add no checks, so integral, event_num and over_num stay unparsed
	 * text.
	 */
	public class NoIdItem{//无帐号者
		public String user_name;//车友名
		public String event_num;//参赛次数
		public String over_num;//完赛次数
		public String integral;//积分
		public String event_group_score_id;
		public String getIntegral() {
			return integral;
		}
		public void setIntegral(String integral) {
			this.integral = integral;
		}
		public String getUser_name() {
			return user_name;
		}
		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}
		public String getEvent_num() {
			return event_num;
		}
		public void setEvent_num(String event_num) {
			this.event_num = event_num;
		}
		public String getOver_num() {
			return over_num;
		}
		public void setOver_num(String over_num) {
			this.over_num = over_num;
		}
		public String getEvent_group_score_id() {
			return event_group_score_id;
		}
		public void setEvent_group_score_id(String event_group_score_id) {
			this.event_group_score_id = event_group_score_id;
		}
	}

	/**
	 * The viewer's own standing, mirroring RankItem field for field. Because the two classes share
	 * no supertype, a MyRank cannot be put in all_rank, or passed where a RankItem is expected,
	 * without copying each field.
	 */
	public class MyRank {
		private String user_id;

		private String league_id;
		private String icon;
		private String name;
		private String image_url;
		private String event_num;
		private String member_num;
		private String event_group_score_id;
		private String province;
		private String city;
		private String team;
		private String grade;
		private String like_flag;
		private String can_like;
		private String like_num;
		private String rank;
		/**
		 * Same default as in RankItem: an unset dissolve flag reads as "0".
		 */
		private String dissolve_flag = "0";
		private String ceil_flag;
		private String route_num;
		public List<NoIdItem> no_account;//无帐号者

		private String self_flag;


		private String vip_flag;

		public String getRoute_num() {
			return route_num;
		}

		public void setRoute_num(String route_num) {
			this.route_num = route_num;
		}

		public String getCeil_flag() {
			return ceil_flag;
		}

		public void setCeil_flag(String ceil_flag) {
			this.ceil_flag = ceil_flag;
		}

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getLeague_id() {
			return league_id;
		}

		public void setLeague_id(String league_id) {
			this.league_id = league_id;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getImage_url() {
			return image_url;
		}

		public void setImage_url(String image_url) {
			this.image_url = image_url;
		}

		public String getEvent_num() {
			return event_num;
		}

		public void setEvent_num(String event_num) {
			this.event_num = event_num;
		}

		public String getMember_num() {
			return member_num;
		}

		public void setMember_num(String member_num) {
			this.member_num = member_num;
		}

		public String getEvent_group_score_id() {
			return event_group_score_id;
		}

		public void setEvent_group_score_id(String event_group_score_id) {
			this.event_group_score_id = event_group_score_id;
		}

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getGrade() {
			return grade;
		}

		public void setGrade(String grade) {
			this.grade = grade;
		}

		public String getLike_flag() {
			return like_flag;
		}

		public void setLike_flag(String like_flag) {
			this.like_flag = like_flag;
		}

		public String getCan_like() {
			return can_like;
		}

		public void setCan_like(String can_like) {
			this.can_like = can_like;
		}

		public String getLike_num() {
			return like_num;
		}

		public void setLike_num(String like_num) {
			this.like_num = like_num;
		}

		public String getRank() {
			return rank;
		}

		public void setRank(String rank) {
			this.rank = rank;
		}

		public List<NoIdItem> getNo_account() {
			return no_account;
		}

		public void setNo_account(List<NoIdItem> no_account) {
			this.no_account = no_account;
		}

		public String getTeam() {
			return team;
		}

		public String getSelf_flag() {
			return self_flag;
		}

		public void setSelf_flag(String self_flag) {
			this.self_flag = self_flag;
		}

		public void setTeam(String team) {
			this.team = team;
		}

		public String getDissolve_flag() {
			return dissolve_flag;
		}

		public void setDissolve_flag(String dissolve_flag) {
			this.dissolve_flag = dissolve_flag;
		}

		public String getVip_flag(){
			return vip_flag;
		}

		public void setVip_flag(String vip_flag){
			this.vip_flag = vip_flag;
		}

		/**
		 * Same rule as RankItem.isAuthentication: only a vip_flag equal to "1" counts.
		 */
		public boolean isAuthentication(){
			return "1".equals(vip_flag);
		}

		@Override
		public String toString() {
			return "RankItem [user_id=" + user_id + ", league_id=" + league_id
					+ "]";
		}

	}

}
