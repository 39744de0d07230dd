/*
 * Orders MsgUserEntity objects by the pinyin string that PingYinUtil.getPingYin returns for the
 * nickname.
 */
package com.renrebex.utils;

import com.renrebex.entity.MsgUserEntity;

import java.util.Comparator;

public class PinyinComparator1 implements Comparator<MsgUserEntity> {

	@Override
	public int compare(MsgUserEntity o1, MsgUserEntity o2) {
		String n1 = "#";
		String n2 = "#";
		// A null or empty nickname sorts as "#".
		if (o1!=null&&o1.getNickname()!=null&&!o1.getNickname().equals("")) {
			n1 =   o1.getNickname() ;
		}
		if (o2!=null&&o2.getNickname()!=null&&!o2.getNickname().equals("")) {
			n2 =   o2.getNickname() ;
		}
		String p1 = PingYinUtil.getPingYin(n1);
		String p2 = PingYinUtil.getPingYin(n2);
		return p1.compareTo(p2);
	}

}
