/*
 * Hosts the comment list screen: it sets the layout and title, then places a new
 * FragmentGllaryComments in the flComment container, where the list is handled.
 */
package com.renrebex.message;

import android.os.Bundle;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.ofmy.FragmentGllaryComments;

/**
 * 
 * @Description: 评论列表activity
 */

public class ActivityCommentList extends ModelActivity {

	/** 评论列表 */
	private FragmentGllaryComments fragmentGllaryComments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		setCenterTitle(0, R.string.pinglun);
		
		// 创建fragment
		fragmentGllaryComments = new FragmentGllaryComments();
		// Replace swaps out any fragment already in flComment.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.flComment, fragmentGllaryComments)
				.commit();
	}
	
}
