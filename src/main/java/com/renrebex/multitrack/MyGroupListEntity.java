/*
 * Holds one group's id, image url, name, member list text, member count, update time and in_group
 * value. It can be sent through a Parcel, and toString prints all seven fields.
 */
package com.renrebex.multitrack;

import android.os.Parcel;
import android.os.Parcelable;

public class MyGroupListEntity implements Parcelable {
	public int group_id;
	public String image_url;
	public String name;
	public String member_list;
	public int member_num;
	public String update_time;
	public int in_group;

	public MyGroupListEntity() {

	}

	/**
	 * 0 means the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes int, string, string, string, int, string, int in this order; CREATOR must read them
	 * back in the same order, or the fields shift.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(group_id);
		dest.writeString(image_url);
		dest.writeString(name);
		dest.writeString(member_list);
		dest.writeInt(member_num);
		dest.writeString(update_time);
		dest.writeInt(in_group);
	}

	/**
	 * getCreator returns this same instance.
	 */
	public static final Parcelable.Creator<MyGroupListEntity> CREATOR = new MyGroupListEntityCreator();

	public static Creator<MyGroupListEntity> getCreator() {
		return CREATOR;
	}

	public int getGroup_id() {
		return group_id;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMember_list() {
		return member_list;
	}

	public void setMember_list(String member_list) {
		this.member_list = member_list;
	}

	public int getMember_num() {
		return member_num;
	}

	public void setMember_num(int member_num) {
		this.member_num = member_num;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	/**
	 * Reads and writes in_group despite the spelling of the name.
	 */
	public int getIn_roup() {
		return in_group;
	}

	public void setIn_roup(int in_group) {
		this.in_group = in_group;
	}

	@Override
	public String toString() {
		return "MyGroupListEntity [group_id=" + group_id + ", image_url="
				+ image_url + ", name=" + name + ", member_list=" + member_list
				+ ", member_num=" + member_num + ", update_time=" + update_time
				+ ", in_group=" + in_group + "]";
	}

}
