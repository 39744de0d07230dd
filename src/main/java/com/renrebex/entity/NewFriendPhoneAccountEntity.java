/*
 * Splits a set of phone contacts into two lists. Account holds contacts that have a user account,
 * with a user id and two flags. NoAccount holds the rest, with only a source name, phone number
 * and icon URL. Every field is public and also has a getter and setter, so direct access and the
 * accessors reach the same value.
 */
package com.renrebex.entity;

import java.util.ArrayList;

public class NewFriendPhoneAccountEntity  {
	
	
	/**
	 * Both lists stay null until assigned. Code that reads them directly must handle null as well
	 * as empty.
	 */
	public ArrayList<Account> account;
	public ArrayList<NoAccount> no_account;
	
	public ArrayList<Account> getAccount() {
		return account;
	}
	public void setAccount(ArrayList<Account> account) {
		this.account = account;
	}
	public ArrayList<NoAccount> getNo_account() {
		return no_account;
	}
	public void setNo_account(ArrayList<NoAccount> no_account) {
		this.no_account = no_account;
	}
	
	@Override
	public String toString() {
		// Each list is printed through the element type's own toString, and a list that was never
		// set prints as "null".
		return "NewFriendPhoneAccountEntity [account=" + account + ", no_account="
				+ no_account + "]";
	}


	/**
	 * This is a non-static inner class, so each instance needs an enclosing
	 * NewFriendPhoneAccountEntity. It has no user_id, unlike Account.
	 */
	public class NoAccount{
		
		public String source_name;
		public String tel;
		public String icon_url;
		
		public String getSource_name() {
			return source_name;
		}
		public void setSource_name(String source_name) {
			this.source_name = source_name;
		}
		public String getTel() {
			return tel;
		}
		public void setTel(String tel) {
			this.tel = tel;
		}
		public String getIcon_url() {
			return icon_url;
		}
		public void setIcon_url(String icon_url) {
			this.icon_url = icon_url;
		}
		
		@Override
		public String toString() {
			return "NoAccount [source_name=" + source_name + ", tel=" + tel
					+ ", icon_url=" + icon_url + "]";
		}
		
		
	}
	
	
	/**
	 * This is a non-static inner class tied to an enclosing NewFriendPhoneAccountEntity instance.
	 * It is the only one of the two types that carries a user_id.
	 */
	public class Account{
		
		public String nickname;
		public String icon_url;
		public String source_name;
		public String user_id;
		/**
		 * friend_flag and new_flag are kept as strings, and no values of either are interpreted in
		 * this class.
		 */
		public String friend_flag;
		public String new_flag;
		
		
		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public String getIcon_url() {
			return icon_url;
		}
		public void setIcon_url(String icon_url) {
			this.icon_url = icon_url;
		}
		public String getSource_name() {
			return source_name;
		}
		public void setSource_name(String source_name) {
			this.source_name = source_name;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public String getFriend_flag() {
			return friend_flag;
		}
		public void setFriend_flag(String friend_flag) {
			this.friend_flag = friend_flag;
		}
		public String getNew_flag() {
			return new_flag;
		}
		public void setNew_flag(String new_flag) {
			this.new_flag = new_flag;
		}
		@Override
		public String toString() {
			return "Account [nickname=" + nickname + ", icon_url=" + icon_url
					+ ", source_name=" + source_name + ", user_id=" + user_id
					+ ", friend_flag=" + friend_flag + ", new_flag=" + new_flag
					+ "]";
		}
		
		
	}
	
		
	
}
