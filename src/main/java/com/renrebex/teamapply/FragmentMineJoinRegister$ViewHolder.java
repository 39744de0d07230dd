package com.renrebex.teamapply;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one registration row, found once per inflate.
 */
public class FragmentMineJoinRegister$ViewHolder
{
  public TextView tvEventName;
  public TextView tvCreateTime;
  public TextView tvStartTime;
  public TextView tvInviter;
  public TextView tvInvite;
  public TextView tvRegisterState;
  public Button btnJoin;
  public RelativeLayout rldelete;
  public RelativeLayout llEventDetail;
  public ImageView iv;
  public RelativeLayout rlEvent;
  final FragmentMineJoinRegister fragment;

  public FragmentMineJoinRegister$ViewHolder(FragmentMineJoinRegister fragment)
  {
    this.fragment = fragment;
  }
}
