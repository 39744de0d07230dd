package com.renrebex.multitrack;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserAssociationEntity;

/**
 * The user's clubs to build a position group from: picture, name and member count.
 */
class LeagueListAdapter extends BaseAdapter {

	private final ActivitySelectLeagueToGroup activity;

	LeagueListAdapter(ActivitySelectLeagueToGroup activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.leagues.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.leagues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_league_to_group, parent, false);
		}
		UserAssociationEntity league = activity.leagues.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.image_league_to_group);
		TextView name = (TextView) convertView.findViewById(R.id.text_name_league_to_group);
		TextView members = (TextView) convertView.findViewById(R.id.text_members_league_to_group);
		YetuApplication.imageLoader.displayImage(league.getImage_url(), image, YetuApplication.optionsClub);
		name.setText(league.getName());
		members.setText(String.valueOf(league.getMember_num()));
		return convertView;
	}
}
