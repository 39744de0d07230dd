package com.renrebex.multitrack;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of the user's position groups.
 */
class GroupListViewHolder {
	ImageView image;
	TextView name, members, time;

	GroupListViewHolder(AdapterGroupList adapter) {
	}
}
