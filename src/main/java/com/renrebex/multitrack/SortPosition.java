/*
 * Sorts groups by comparing PingYinUtil.getPingYin of their names as strings, so the order is that
 * of the converted text; equal converted names give 0.
 */
package com.renrebex.multitrack;

import com.renrebex.utils.PingYinUtil;

import java.util.Comparator;

//自定义一个比较器，来实现Compartor接口的Comapre方法。
public class SortPosition implements Comparator<MyGroupListEntity> {
	// 实现 Comparator中的compara方法，来自定义排序规则。
	@Override
	public int compare(MyGroupListEntity lhs, MyGroupListEntity rhs) {
		if (lhs != null && lhs.getName() != null) {
			lhs.getName();
		}
		if (rhs != null && rhs.getName() != null) {
			rhs.getName();
		}
		return PingYinUtil.getPingYin(lhs.getName()).compareTo(
				PingYinUtil.getPingYin(rhs.getName()));
	}
}
