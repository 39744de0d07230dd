package com.renrebex.entity;

import java.util.ArrayList;

/**
 * The user's followers.
 */
public class MyFansEntity {
	private ArrayList<EntityFollowUser> data;

	public ArrayList<EntityFollowUser> getData() {
		return data;
	}
}
