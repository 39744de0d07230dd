package com.renrebex.teamapply;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.MsgUserEntity;

/**
 * Rows of the league's members in the invite screen: avatar, nickname and a check mark when
 * selected. Each row carries its member as the tag, which the screen's item click toggles.
 */
class InviteClubFriendAdapter extends BaseAdapter {
	final ActivityInviteClubFriend owner;

	InviteClubFriendAdapter(ActivityInviteClubFriend owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return owner.memberList.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.memberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(owner).inflate(R.layout.item_invite_club_friend, parent, false);
		}
		MsgUserEntity user = owner.memberList.get(position);
		ImageView ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		ImageView ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
		owner.imageLoader.displayImage(user.getIcon_url(), ivAvatar, YetuApplication.optionsMessage);
		tvName.setText(user.getNickname());
		ivCheck.setImageResource(user.isSelected() ? R.drawable.icon_check_p : R.drawable.icon_check_t);
		convertView.setTag(user);
		return convertView;
	}
}
