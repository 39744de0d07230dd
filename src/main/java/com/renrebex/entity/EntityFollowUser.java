/*
 * Represents a user in a follow list that can be passed between Android components by Java
 * serialization or as a Parcel. Three boolean helpers read the raw flags: isFollow accepts
 * attent_flag 1 or 2, isAuthentication accepts vip_flag "1", and isSelf accepts is_self "1". The
 * Parcel constructor and writeToParcel must handle fields in the same order and with the same
 * types. A new field therefore has to be added to both at the same position.
 */
package com.renrebex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Implements both Serializable and Parcelable; both paths carry signature, vip_flag and
 * is_self.
 */
public class EntityFollowUser implements Serializable, Parcelable {
	private String friend_id;
	private String atten_time;
	private String nickname;
	private String user_id;
	private String signature;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * attent_flag reads 0 until set, which gives false. For example, 1 or 2 give true, while 0 or
	 * 3 give false.
	 */
	public boolean isFollow() {
		return (1 == attent_flag) || (2 == attent_flag);
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	private String icon_url;// 头像url

	public String getFriend_id() {
		return friend_id;
	}

	public void setFriend_id(String friend_id) {
		this.friend_id = friend_id;
	}

	public String getAtten_time() {
		return atten_time;
	}

	public void setAtten_time(String atten_time) {
		this.atten_time = atten_time;
	}

	public int getAttent_flag() {
		return attent_flag;
	}

	public void setAttent_flag(int attent_flag) {
		this.attent_flag = attent_flag;
	}

	private int attent_flag;

	public long getLast_see_time() {
		return last_see_time;
	}

	public void setLast_see_time(long last_see_time) {
		this.last_see_time = last_see_time;
	}

	private long last_see_time;
	private String vip_flag;

	public String getVip_flag() {
		return vip_flag;
	}

	public void setVip_flag(String vip_flag) {
		this.vip_flag = vip_flag;
	}

	/**
	 * Calling equals on the constant means a null vip_flag returns false instead of throwing. Only
	 * the exact string "1" counts, so " 1" or "01" give false.
	 */
	public boolean isAuthentication() {
		if ("1".equals(vip_flag))
			return true;
		else
			return false;
	}

	private String is_self;

	public String getIs_self() {
		return is_self;
	}

	public void setIs_self(String is_self) {
		this.is_self = is_self;
	}

	/**
	 * Returns false for null and for any value other than exactly "1".
	 */
	public boolean isSelf() {
		if (is_self == null)
			return false;
		if ("1".equals(is_self))
			return true;
		else
			return false;
	}

	/**
	 * Read order must match writeToParcel exactly: five strings, then an int, then a long,
	 * then signature, vip_flag and is_self as strings.
	 */
	protected EntityFollowUser(Parcel in) {
		friend_id = in.readString();
		atten_time = in.readString();
		nickname = in.readString();
		user_id = in.readString();
		icon_url = in.readString();
		attent_flag = in.readInt();
		last_see_time = in.readLong();
		signature = in.readString();
		vip_flag = in.readString();
		is_self = in.readString();
	}

	/**
	 * Android requires this public static CREATOR field for Parcelable classes. createFromParcel
	 * hands off to the Parcel constructor, and newArray returns an array of the given size filled
	 * with nulls.
	 */
	public static final Creator<EntityFollowUser> CREATOR = new Creator<EntityFollowUser>() {
		@Override
		public EntityFollowUser createFromParcel(Parcel in) {
			return new EntityFollowUser(in);
		}

		@Override
		public EntityFollowUser[] newArray(int size) {
			return new EntityFollowUser[size];
		}
	};

	@Override
	public int describeContents() {
		// Returning 0 means no file descriptors are written. That holds because only strings, an
		// int and a long go into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(friend_id);
		dest.writeString(atten_time);
		dest.writeString(nickname);
		dest.writeString(user_id);
		dest.writeString(icon_url);
		dest.writeInt(attent_flag);
		dest.writeLong(last_see_time);
		dest.writeString(signature);
		dest.writeString(vip_flag);
		dest.writeString(is_self);
	}
}
