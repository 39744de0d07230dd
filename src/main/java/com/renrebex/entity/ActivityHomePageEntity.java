/*
 * Holds one user's home-page profile as a serializable set of fields, most of them Strings even
 * where they carry counts, flags or distances, with medal_num the only int. Values go in and out
 * either through the public fields directly or through the getter/setter pairs, and nothing is
 * derived or checked except isAuthentication, which reads vip_flag. social_account holds an
 * Account and achieve holds a list of Success, while league is kept as a plain String apart from
 * the League inner class. Because all three inner classes are non-static, each of their instances
 * is bound to some enclosing ActivityHomePageEntity.
 */
package com.renrebex.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityHomePageEntity implements Serializable {

	/**
	 * Fixed stream version: changing it makes instances serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 8834070656643579460L;

	/**
	 * Most fields are public and also have accessors, so callers may read or write either way;
	 * both paths reach the same storage and neither validates.
	 */
	public String share_url;

	public String total_dynamic;

	public String history_flag;

	public String attent_flag;

	/**
	 * Counters such as friend_num and fans_num are Strings, so comparing or summing them needs
	 * parsing first; as text, "10" sorts before "9".
	 */
	public String friend_num;

	public String fans_num;

	public String user_id;

	public String user_name;

	public String bg_image_url;

	public String dynamic_flag;

	/**
	 * Unlike its neighbours, equip_flag is private and reachable only through getEquip_flag and
	 * setEquip_flag; opinion_flag, league_id, triathlon_id, triathlon, league and vip_flag follow
	 * the same rule.
	 */
	private String equip_flag;

	public String achieve_flag;

	public String route_flag;

	/**
	 * An int, so an unset entity reports 0 here rather than the null that the String counters such
	 * as route_num report.
	 */
	public int medal_num;

	public String is_public_realname;

	public String friend_flag;

	public String history_num;

	public String route_num;

	public String opinion_num;

	public String equip_num;

	public String achieve_default_check;

	private String opinion_flag;

	private String league_id;

	public String nickname;

	public String icon_url;

	public String user_account;

	private String triathlon_id;

	public String sex;

	private String triathlon;

	public String age;

	/**
	 * Kept as a String like the other totals; no unit or format is enforced here.
	 */
	public String sum_distance;

	public String year_integral;

	public String user_province;

	public String user_city;

	public String signature;

	private String league;

	/**
	 * Null until set; an Account instance carries a reference to some enclosing
	 * ActivityHomePageEntity, which need not be this one.
	 */
	public Account social_account;

	/**
	 * Null until set; the list is held by reference, so later changes to the caller's list show
	 * through getAchieve.
	 */
	public ArrayList<Success> achieve;

	/**
	 * Keeps league details in private fields behind accessors; unlike Account and Success it does
	 * not implement Serializable.
	 */
	public class League {

		private String name;

		private String league_id;

		private String league_icon;

		private String member_num;

		private String integral;

		private String distance;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getLeague_id() {
			return league_id;
		}

		public void setLeague_id(String league_id) {
			this.league_id = league_id;
		}

		public String getLeague_icon() {
			return league_icon;
		}

		public void setLeague_icon(String league_icon) {
			this.league_icon = league_icon;
		}

		public String getMember_num() {
			return member_num;
		}

		public void setMember_num(String member_num) {
			this.member_num = member_num;
		}

		public String getIntegral() {
			return integral;
		}

		public void setIntegral(String integral) {
			this.integral = integral;
		}

		public String getDistance() {
			return distance;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}

	}

	/**
	 * Pairs source_type with name; as a Serializable inner class it also writes its enclosing
	 * entity when serialized, since the hidden outer reference is an ordinary field.
	 */
	public class Account implements Serializable {
		public String source_type;

		public String name;

		public String getSource_type() {
			return source_type;
		}

		public void setSource_type(String source_type) {
			this.source_type = source_type;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

	/**
	 * Like Account, this inner class implements Serializable itself, so serializing an
	 * entity with a non-null achieve list or social_account depends on it.
	 */
	public class Success implements Serializable {
		/**
		 * All four achievement values are Strings, so any numeric check or total needs parsing by
		 * the caller.
		 */
		public String achieve_type;

		public String achieve_integral;

		public String achieve_mileage;

		public String achieve_times;

		public String getAchieve_type() {
			return achieve_type;
		}

		public void setAchieve_type(String achieve_type) {
			this.achieve_type = achieve_type;
		}

		public String getAchieve_integral() {
			return achieve_integral;
		}

		public void setAchieve_integral(String achieve_integral) {
			this.achieve_integral = achieve_integral;
		}

		public String getAchieve_mileage() {
			return achieve_mileage;
		}

		public void setAchieve_mileage(String achieve_mileage) {
			this.achieve_mileage = achieve_mileage;
		}

		public String getAchieve_times() {
			return achieve_times;
		}

		public void setAchieve_times(String achieve_times) {
			this.achieve_times = achieve_times;
		}

	}

	public int getMedal_num() {
		return medal_num;
	}

	public void setMedal_num(int medal_num) {
		this.medal_num = medal_num;
	}

	public String getDynamic_flag() {
		return dynamic_flag;
	}

	public void setDynamic_flag(String dynamic_flag) {
		this.dynamic_flag = dynamic_flag;
	}

	public String getAchieve_flag() {
		return achieve_flag;
	}

	public void setAchieve_flag(String achieve_flag) {
		this.achieve_flag = achieve_flag;
	}

	public String getRoute_flag() {
		return route_flag;
	}

	public void setRoute_flag(String route_flag) {
		this.route_flag = route_flag;
	}

	public String getIs_public_realname() {
		return is_public_realname;
	}

	public void setIs_public_realname(String is_public_realname) {
		this.is_public_realname = is_public_realname;
	}

	public String getEquip_num() {
		return equip_num;
	}

	public void setEquip_num(String equip_num) {
		this.equip_num = equip_num;
	}

	public String getOpinion_num() {
		return opinion_num;
	}

	public void setOpinion_num(String opinion_num) {
		this.opinion_num = opinion_num;
	}

	public String getRoute_num() {
		return route_num;
	}

	public void setRoute_num(String route_num) {
		this.route_num = route_num;
	}

	public String getHistory_num() {
		return history_num;
	}

	public void setHistory_num(String history_num) {
		this.history_num = history_num;
	}

	public String getAchieve_default_check() {
		return achieve_default_check;
	}

	public void setAchieve_default_check(String achieve_default_check) {
		this.achieve_default_check = achieve_default_check;
	}

	public String getEquip_flag() {
		return equip_flag;
	}

	public void setEquip_flag(String equip_flag) {
		this.equip_flag = equip_flag;
	}

	public String getOpinion_flag() {
		return opinion_flag;
	}

	public void setOpinion_flag(String opinion_flag) {
		this.opinion_flag = opinion_flag;
	}

	public String getTriathlon() {
		return triathlon;
	}

	public void setTriathlon(String triathlon) {
		this.triathlon = triathlon;
	}

	public String getTriathlon_id() {
		return triathlon_id;
	}

	public void setTriathlon_id(String triathlon_id) {
		this.triathlon_id = triathlon_id;
	}

	public String getFriend_num() {
		return friend_num;
	}

	public void setFriend_num(String friend_num) {
		this.friend_num = friend_num;
	}

	public String getFans_num() {
		return fans_num;
	}

	public void setFans_num(String fans_num) {
		this.fans_num = fans_num;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getBg_image_url() {
		return bg_image_url;
	}

	public void setBg_image_url(String bg_image_url) {
		this.bg_image_url = bg_image_url;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getFriend_flag() {
		return friend_flag;
	}

	public void setFriend_flag(String friend_flag) {
		this.friend_flag = friend_flag;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getSum_distance() {
		return sum_distance;
	}

	public void setSum_distance(String sum_distance) {
		this.sum_distance = sum_distance;
	}

	public String getYear_integral() {
		return year_integral;
	}

	public void setYear_integral(String year_integral) {
		this.year_integral = year_integral;
	}

	public String getUser_province() {
		return user_province;
	}

	public void setUser_province(String user_province) {
		this.user_province = user_province;
	}

	public String getUser_city() {
		return user_city;
	}

	public void setUser_city(String user_city) {
		this.user_city = user_city;
	}

	public String getUser_account() {
		return user_account;
	}

	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public Account getSocial_account() {
		return social_account;
	}

	public void setSocial_account(Account social_account) {
		this.social_account = social_account;
	}

	public ArrayList<Success> getAchieve() {
		return achieve;
	}

	/**
	 * Stores the given list itself, not a copy; passing null clears the achievements.
	 */
	public void setAchieve(ArrayList<Success> achieve) {
		this.achieve = achieve;
	}

	public String getTotal_dynamic() {
		return total_dynamic;
	}

	public void setTotal_dynamic(String total_dynamic) {
		this.total_dynamic = total_dynamic;
	}

	public String getLeague() {
		return league;
	}

	public void setLeague(String league) {
		this.league = league;
	}

	public String getLeague_id() {
		return league_id;
	}

	public void setLeague_id(String league_id) {
		this.league_id = league_id;
	}

	public String getHistory_flag() {
		return history_flag;
	}

	public void setHistory_flag(String history_flag) {
		this.history_flag = history_flag;
	}

	public String getAttent_flag() {
		return attent_flag;
	}

	public void setAttent_flag(String attent_flag) {
		this.attent_flag = attent_flag;
	}

	/**
	 * Static, so it returns the class constant without needing an instance; it is the same value
	 * the serialization runtime compares against.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	/**
	 * Declared late in the class but serialized like the others; it stays null until set, which
	 * isAuthentication treats as false.
	 */
	private String vip_flag;

    /**
     * True only when vip_flag equals exactly "1": "1" gives true, while null, "0", " 1" or "01"
     * give false, because equals compares the whole string and calling it on the literal avoids a
     * NullPointerException on null.
     */
    public boolean isAuthentication() {
        return "1".equals(vip_flag);
    }
    
    public String getVip_flag() {
		return vip_flag;
	}

	public void setVip_flag(String vip_flag) {
		this.vip_flag = vip_flag;
	}

}
