/*
 * Wraps a list of PositionFriendsData, and its data field is another PositionFriendDataWrap. This
 * lets one wrapper nest another of the same shape.
 */
package com.renrebex.entity;

import java.util.List;

public class PositionFriendDataWrap {
	
	/**
	 * The nested wrapper is the same type, so its own data and positionFriendsData are reached the
	 * same way. The public fields and the accessors share the same values.
	 */
	public PositionFriendDataWrap data;
	public List<PositionFriendsData> positionFriendsData;
	
	public PositionFriendDataWrap getData() {
		return data;
	}
	public void setData(PositionFriendDataWrap data) {
		this.data = data;
	}
	public List<PositionFriendsData> getPositionFriendsData() {
		return positionFriendsData;
	}
	public void setPositionFriendsData(
			List<PositionFriendsData> positionFriendsData) {
		this.positionFriendsData = positionFriendsData;
	}
	
	

}
