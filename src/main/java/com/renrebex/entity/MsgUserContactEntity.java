/*
 * Serializable bundle of four lists: friend and test entries typed MsgUserEntity, league entries
 * typed UserAssociationEntity, and system entries typed SystemListEntity.
 */
package com.renrebex.entity;

import java.io.Serializable;
import java.util.List;

public class MsgUserContactEntity implements Serializable{

	private static final long serialVersionUID = 1323751825332646000L;
	private List<MsgUserEntity> friend_list; //好友数据列表
	private List<UserAssociationEntity> league_list; //跑团数据列表
	private List<MsgUserEntity> league_listtest; //跑团假数据列表
	private List<SystemListEntity> sys_list;
	
	public List<SystemListEntity> getSys_list() {
		return sys_list;
	}

	public void setSys_list(List<SystemListEntity> sys_list) {
		this.sys_list = sys_list;
	}

	/**
	 * Read accessor for league_listtest without the get prefix, so bean-style introspection that
	 * looks for getters will not report this property.
	 */
	public List<MsgUserEntity> league_listtest() {
		return league_listtest;
	}

	public void setLeague_listtest(List<MsgUserEntity> league_listtest) {
		this.league_listtest = league_listtest;
	}

	public List<MsgUserEntity> getFriend_list() {
		return friend_list;
	}

	public void setFriend_list(List<MsgUserEntity> friend_list) {
		this.friend_list = friend_list;
	}

	public List<UserAssociationEntity> getLeague_list() {
		return league_list;
	}

	public void setLeague_list(List<UserAssociationEntity> league_list) {
		this.league_list = league_list;
	}
}
