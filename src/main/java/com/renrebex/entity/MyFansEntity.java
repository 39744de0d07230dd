package com.renrebex.entity;

import java.util.ArrayList;

public class MyFansEntity {
	private ArrayList<EntityFollowUser> data;

	public ArrayList<EntityFollowUser> getData() {
		return data;
	}
}
