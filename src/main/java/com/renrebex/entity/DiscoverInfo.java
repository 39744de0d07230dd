/*
 * Wraps a list of EntitMineInfo entries, stored by reference and null until set.
 */
package com.renrebex.entity;

import java.util.ArrayList;

/**
 * 
 * @description 发现 vip距离个人信息
 */

public class DiscoverInfo {
	private ArrayList<EntitMineInfo> list;

	public ArrayList<EntitMineInfo> getList() {
		return list;
	}

	public void setList(ArrayList<EntitMineInfo> list) {
		this.list = list;
	}

}
