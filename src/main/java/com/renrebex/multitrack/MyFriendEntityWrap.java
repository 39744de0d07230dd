/*
 * Holds a member list and a leader flag together; getData and setData read and write member_info,
 * and leader_flag is stored as given.
 */
package com.renrebex.multitrack;

import java.util.List;

public class MyFriendEntityWrap {
	// 好友列表
	public List<MyFriendEntity> member_info;
	// 是不是队长
	public int leader_flag;
	
	public List<MyFriendEntity> getData() {
		return member_info;
	}
	public int getLeader_flag() {
		return leader_flag;
	}
	public void setData(List<MyFriendEntity> member_info) {
		this.member_info = member_info;
	}
	public void setLeader_flag(int leader_flag) {
		this.leader_flag = leader_flag;
	}
	
}
