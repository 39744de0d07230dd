/*
 * Groups a list of UserAssociationEntity records with a league name, id and three status strings
 * (create flag, reject reason, join flag), and can be passed by Java serialization or as a
 * Parcelable. writeToParcel writes the list first and then four strings, and the Parcel
 * constructor reads them back in that same order, with each list element rebuilt through the
 * element class's own parcel support. Several setters return this for chaining.
 */
package com.renrebex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class UserClubNearBy implements Serializable,Parcelable {

	private static final long serialVersionUID = 2L;
	/**
	 * This initializer runs before the Parcel constructor body, which then replaces the list with
	 * the one read from the parcel.
	 */
	private ArrayList<UserAssociationEntity> list = new ArrayList<UserAssociationEntity>();
	private String league_name;
	private String create_flag; //创建标示
	private String reject_reason; //拒绝原因
	private String join_flag; //加入标识
	private String league_id;
	
	public String getLeague_name() {
		return league_name;
	}
	public void setLeague_name(String league_name) {
		this.league_name = league_name;
	}
	public String getJoin_flag() {
		return join_flag;
	}
	public UserClubNearBy setJoin_flag(String join_flag) {
		this.join_flag = join_flag;
		return this;
	}
	public String getReject_reason() {
		return reject_reason;
	}
	public UserClubNearBy setReject_reason(String reject_reason) {
		this.reject_reason = reject_reason;
		return this;
	}
	public String getCreate_flag() {
		return create_flag;
	}
	public UserClubNearBy setCreate_flag(String create_flag) {
		this.create_flag = create_flag;
		return this;
	}
	public String getLeague_id() {
		return league_id;
	}
	public UserClubNearBy setLeague_id(String league_id) {
		this.league_id = league_id;
		return this;
	}
	public ArrayList<UserAssociationEntity> getList() {
		return list;
	}
	/**
	 * Stores the caller's list object itself, so later changes the caller makes to that list
	 * appear through getList.
	 */
	public UserClubNearBy setList(ArrayList<UserAssociationEntity> list) {
		this.list = list;
		return this;
	}
	
	
	protected UserClubNearBy(Parcel in) {
		// The class loader lets the parcel resolve the element class when rebuilding each
		// UserAssociationEntity in the list.
		list = in.readArrayList(UserAssociationEntity.class.getClassLoader());
		create_flag = in.readString();
		reject_reason = in.readString();
		join_flag = in.readString();
		league_id = in.readString();
	}

	public static final Creator<UserClubNearBy> CREATOR = new Creator<UserClubNearBy>() {
		@Override
		public UserClubNearBy createFromParcel(Parcel in) {
			return new UserClubNearBy(in);
		}

		@Override
		public UserClubNearBy[] newArray(int size) {
			return new UserClubNearBy[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The list goes first because the constructor reads it before the four strings.
		dest.writeList(list);
		dest.writeString(create_flag);
		dest.writeString(reject_reason);
		dest.writeString(join_flag);
		dest.writeString(league_id);
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
