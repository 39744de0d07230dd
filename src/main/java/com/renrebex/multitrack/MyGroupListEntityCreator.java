package com.renrebex.multitrack;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a group back in the order MyGroupListEntity.writeToParcel writes it.
 */
class MyGroupListEntityCreator implements Parcelable.Creator<MyGroupListEntity> {

	@Override
	public MyGroupListEntity createFromParcel(Parcel source) {
		MyGroupListEntity group = new MyGroupListEntity();
		group.group_id = source.readInt();
		group.image_url = source.readString();
		group.name = source.readString();
		group.member_list = source.readString();
		group.member_num = source.readInt();
		group.update_time = source.readString();
		group.in_group = source.readInt();
		return group;
	}

	@Override
	public MyGroupListEntity[] newArray(int size) {
		return new MyGroupListEntity[size];
	}
}
