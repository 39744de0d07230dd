package com.renrebex.teamapply;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches one row's child views. It is stored in the row's tag so recycled rows skip the lookups.
 */
public class FragmentTeamRegister$ViewHolder {
	public TextView tvEventName;
	public RelativeLayout rlEvent;
	public TextView tvPeopleCount;
	public TextView tvTimeUseful;
	public TextView tvLastTime;
	public TextView tvCreateTime;
	public TextView tvRegistState;
	public LinearLayout llEventDetail;
	public ImageView iv;
	public RelativeLayout rldelete;
	final FragmentTeamRegister fragment;

	public FragmentTeamRegister$ViewHolder(FragmentTeamRegister fragment) {
		this.fragment = fragment;
	}

}
