package com.renrebex.teamapply;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one submitted row.
 */
public class FragmentApplyDetailSure$ViewHolder
{
  public TextView tvName;
  public TextView tvGroup;
  public TextView tvMoney;
  public TextView tvState;
  public LinearLayout llAll;
  final FragmentApplyDetailSure fragment;

  public FragmentApplyDetailSure$ViewHolder(FragmentApplyDetailSure fragment)
  {
    this.fragment = fragment;
  }
}
