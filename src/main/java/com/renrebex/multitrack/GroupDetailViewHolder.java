package com.renrebex.multitrack;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one member row of a position group.
 */
class GroupDetailViewHolder {
	TextView indexText, nickname, distance;
	ImageView avatar, leaderIcon;

	GroupDetailViewHolder(AdapterGroupDetail adapter) {
	}
}
