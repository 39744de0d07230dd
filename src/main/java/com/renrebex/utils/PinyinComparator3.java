/*
 * Orders UserAssociationEntity objects by the pinyin of their names; a null name is converted as
 * "#" before comparing.
 */
package com.renrebex.utils;

import com.renrebex.entity.UserAssociationEntity;

import java.util.Comparator;

public class PinyinComparator3 implements Comparator<UserAssociationEntity> {

	@Override
	public int compare(UserAssociationEntity o1, UserAssociationEntity o2) {
		String n1 = "#";
		String n2 = "#";
		if (o1!=null&&o1.getName()!=null) {
			n1 =   o1.getName() ;
		}
		if (o2!=null&&o2.getName()!=null) {
			n2 =   o2.getName() ;
		}
		String p1 = PingYinUtil.getPingYin(n1);
		String p2 = PingYinUtil.getPingYin(n2);
		return p1.compareTo(p2);
	}

}
