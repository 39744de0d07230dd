package com.renrebex.multitrack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.MsgUserEntity;
import com.renrebex.entity.UserAssociationEntity;

import java.util.List;

/**
 * The friends to put in a position group, under one "好友" heading, each marked when selected.
 * The clubs are chosen on their own screen (ActivitySelectLeagueToGroup).
 */
public class FriendsExpandableAdapter extends BaseExpandableListAdapter {

	private final ActivityAddFriendsToPosition activity;
	private final Context context;
	private final List<MsgUserEntity> friends;

	public FriendsExpandableAdapter(ActivityAddFriendsToPosition activity, Context context,
			List<MsgUserEntity> friends, List<UserAssociationEntity> leagues) {
		this.activity = activity;
		this.context = context;
		this.friends = friends;
	}

	@Override
	public int getGroupCount() {
		return 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return friends.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return "好友";
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return friends.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView title = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		title.setText((String) getGroup(groupPosition));
		return title;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_position_friend, parent, false);
		}
		MsgUserEntity friend = friends.get(childPosition);
		ImageView icon = (ImageView) convertView.findViewById(R.id.imgFriendIcon);
		TextView name = (TextView) convertView.findViewById(R.id.tvFriendName);
		ImageView select = (ImageView) convertView.findViewById(R.id.imgFriendSelect);
		YetuApplication.imageLoader.displayImage(friend.getIcon_url(), icon, YetuApplication.optionsPerson);
		name.setText(friend.getNickname());
		select.setImageResource(activity.frendsListSelect.contains(friend) ? R.drawable.ico_checkbox_check
				: R.drawable.ico_checkbox_uncheck);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
