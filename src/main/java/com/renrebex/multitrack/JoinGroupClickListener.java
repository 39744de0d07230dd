package com.renrebex.multitrack;

import android.view.View;

/**
 * The action text of a group found by search: joins a group the user is not in.
 */
class JoinGroupClickListener implements View.OnClickListener {

	private final AdapterGroupListSearch adapter;
	private final int position;
	private final MyGroupListEntity group;

	JoinGroupClickListener(AdapterGroupListSearch adapter, int position, MyGroupListEntity group,
			GroupListSearchViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		if (group.getIn_roup() == 0) {
			adapter.position = position;
			adapter.groupId = group.getGroup_id();
			adapter.joinGroup();
		}
	}
}
