package com.renrebex.teamapply;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the row views so findViewById runs once per inflated row.
 */
public class FragmentApplyDetailNoSure$ViewHolder
{
  public TextView tvName;
  public TextView tvNumber;
  public TextView TvFromWhere;
  public Button btnJoin;
  public LinearLayout llAll;
  final FragmentApplyDetailNoSure fragment;

  public FragmentApplyDetailNoSure$ViewHolder(FragmentApplyDetailNoSure fragment)
  {
    this.fragment = fragment;
  }
}
