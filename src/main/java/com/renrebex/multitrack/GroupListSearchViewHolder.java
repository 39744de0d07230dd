package com.renrebex.multitrack;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of the group search, whose action text joins the group.
 */
class GroupListSearchViewHolder {
	ImageView image;
	TextView name, members, action;

	GroupListSearchViewHolder(AdapterGroupListSearch adapter) {
	}
}
