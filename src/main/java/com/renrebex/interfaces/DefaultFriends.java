/*
 * Keeps a friend list sorted by the short pinyin of each nickname. Each friend's slot comes from a
 * DefaultPinyinIndex that holds those pinyin strings in order. List positions are index positions
 * shifted by addTopNumber, and section lookups add one more for the header. A friend whose user_id
 * is already present is refused with -1.
 */
package com.renrebex.interfaces;

import android.annotation.SuppressLint;
import android.content.Context;

import com.renrebex.entity.MsgUserEntity;

import java.util.ArrayList;
import java.util.List;

import opensource.jpinyin.PinyinHelper;

public class DefaultFriends {
	private IPinyinIndex index;
	private int addTopNumber;
	/**
	 * Always 1; getPositionForSection adds it so section positions skip one header row.
	 */
	private int header = 1;
	private List<MsgUserEntity> friendList; 
	
	public DefaultFriends(Context context,int addTopNumber){
		this.addTopNumber = addTopNumber;
		index = new DefaultPinyinIndex();
		friendList = new ArrayList<MsgUserEntity>();
	}
	
	@SuppressLint("DefaultLocale")
	private int userHandler(MsgUserEntity user){
		// An empty pinyin string makes charAt(0) throw, which addFriend turns into -1.
		String strPinYin = PinyinHelper.getShortPinyin(user.getNickname()).toUpperCase();
		char ch = strPinYin.charAt(0); 
		if(ch >= 'A' && ch <= 'Z'){
			user.setNickNamePinyin(ch);
		}else{
			user.setNickNamePinyin('#');
		}
		
		return index.addIndex(strPinYin);
	}
	
	public List<MsgUserEntity> searchFriend(String key) {
		// A null or empty key returns the live list itself, not a copy.
		if(key == null || "".equals(key)){
			return friendList;
		}
		List<MsgUserEntity> friends = new ArrayList<MsgUserEntity>();
		if(friendList != null){
			for(MsgUserEntity item : friendList){
				String nickname = item.getNickname();
				if(nickname == null){
					continue;
				}
				// Case-sensitive substring match; friends with a null nickname are skipped.
				int index = nickname.indexOf(key);
				if(index != -1){
					friends.add(item);
				}
			}
		}
		return friends;
	}

	public int getPositionForSection(int section) {
		int index = this.index.queryIndex((char)section);
		// Example: with three friends under 'A' and addTopNumber 2, section 'B' maps to 3 + 2 + 1
		// = 6, while a letter with no friends stays -1.
		return index==-1?index:(index+addTopNumber+header);
	}

	public int getAddTopNumber() {
		return addTopNumber;
	}

	public int getHeader() {
		return header;
	}
	
	public int getFriendNumber(){
		if(friendList == null){
			return 0;
		}
		return friendList.size()-addTopNumber;
	}

	public boolean isShowPinyin(int position) {
		MsgUserEntity temp = friendList.get(position); 
		return position == this.index.queryIndex(temp.getNickNamePinyin()) + addTopNumber;
	}

	public int addFriend(MsgUserEntity user) {
		try {
			if (friendList != null && friendList.size()>0) {
				for (MsgUserEntity item : friendList) {
					if (item.getUser_id() != null && item.getUser_id().equals(user.getUser_id())) {
						return -1;
					}
				}
			}
			
			int index = userHandler(user);
			index += addTopNumber;
			this.friendList.add(index, user);
			return index;
		} catch (Exception e) {
			return -1;
		}
	}

	public int getUnReadMsgNumber() {
		return 0;
	}
}
