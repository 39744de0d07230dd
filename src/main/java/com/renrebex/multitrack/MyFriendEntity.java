package com.renrebex.multitrack;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A member of a position group as the server lists it: who, how to reach them, where they are and
 * whether they lead the group (leader_flag 1).
 */
public class MyFriendEntity implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public String user_id;
	public String nickname;
	public String icon_url;
	public String tel;
	public String address;
	public String distance;
	public int leader_flag;

	public MyFriendEntity() {
	}

	private MyFriendEntity(Parcel in) {
		user_id = in.readString();
		nickname = in.readString();
		icon_url = in.readString();
		tel = in.readString();
		address = in.readString();
		distance = in.readString();
		leader_flag = in.readInt();
	}

	public String getUser_id() {
		return user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public String getTel() {
		return tel;
	}

	public String getAddress() {
		return address;
	}

	public String getDistance() {
		return distance;
	}

	public int getLeader_flag() {
		return leader_flag;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(user_id);
		dest.writeString(nickname);
		dest.writeString(icon_url);
		dest.writeString(tel);
		dest.writeString(address);
		dest.writeString(distance);
		dest.writeInt(leader_flag);
	}

	public static final Parcelable.Creator<MyFriendEntity> CREATOR = new Parcelable.Creator<MyFriendEntity>() {
		@Override
		public MyFriendEntity createFromParcel(Parcel source) {
			return new MyFriendEntity(source);
		}

		@Override
		public MyFriendEntity[] newArray(int size) {
			return new MyFriendEntity[size];
		}
	};
}
