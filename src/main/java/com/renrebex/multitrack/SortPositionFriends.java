/*
 * Sorts friends by comparing PingYinUtil.getPingYin of their nicknames as strings, so the order is
 * that of the converted text; equal converted nicknames give 0.
 */
package com.renrebex.multitrack;

import com.renrebex.utils.PingYinUtil;

import java.util.Comparator;

//自定义一个比较器，来实现Compartor接口的Comapre方法。
public class SortPositionFriends implements Comparator<MyFriendEntity> {
	// 实现 Comparator中的compara方法，来自定义排序规则。
	@Override
	public int compare(MyFriendEntity lhs, MyFriendEntity rhs) {
		if (lhs != null && lhs.getNickname() != null) {
			lhs.getNickname();
		}
		if (rhs != null && rhs.getNickname() != null) {
			rhs.getNickname();
		}
		return PingYinUtil.getPingYin(lhs.getNickname()).compareTo(
				PingYinUtil.getPingYin(rhs.getNickname()));
	}
}
