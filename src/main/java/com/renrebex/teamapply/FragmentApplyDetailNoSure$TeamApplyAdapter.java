package com.renrebex.teamapply;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrebex.entity.UnSubmitList;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per unsubmitted member, numbered from 1 with alternating backgrounds.
 */
public class FragmentApplyDetailNoSure$TeamApplyAdapter extends BaseAdapter
{
  final FragmentApplyDetailNoSure fragment;
  private List<UnSubmitList> items = new ArrayList();
  private Context context;
  
  public FragmentApplyDetailNoSure$TeamApplyAdapter(FragmentApplyDetailNoSure fragment, Context context, List<UnSubmitList> items)
  {
    this.fragment = fragment;
    this.context = context;
    this.items = items;
  }
  
  @Override
  public int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    // Returns no item and id 0 for every row, so callers must read the list directly.
    return null;
  }
  
  @Override
  public long getItemId(int position)
  {
    return 0L;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    FragmentApplyDetailNoSure$ViewHolder holder;
    if (convertView == null)
    {
      holder = new FragmentApplyDetailNoSure$ViewHolder(this.fragment);
      convertView = LayoutInflater.from(this.fragment.getActivity()).inflate(2130903471, null);
      holder.tvName = ((TextView)convertView.findViewById(2131034235));
      holder.tvNumber = ((TextView)convertView.findViewById(2131035853));
      holder.TvFromWhere = ((TextView)convertView.findViewById(2131036057));
      holder.llAll = ((LinearLayout)convertView.findViewById(2131034780));
      holder.btnJoin = ((Button)convertView.findViewById(2131035976));
      convertView.setTag(holder);
    }
    else
    {
      holder = (FragmentApplyDetailNoSure$ViewHolder)convertView.getTag();
    }
    UnSubmitList item = this.items.get(position);
    // alternate row background colours
    if ((1 + position) % 2 == 1) {
      holder.llAll.setBackgroundColor(Color.parseColor("#f1f1f1"));
    } else {
      holder.llAll.setBackgroundColor(Color.parseColor("#ffffff"));
    }
    // Shown numbers start at 1, so position 0 reads "1".
    holder.tvNumber.setText(1 + position + "");
    String name;
    // Names over 15 chars are cut: a 20-char name shows its first 15 plus "...".
    if (item.getName().length() > 15) {
      name = item.getName().substring(0, 15) + "...";
    } else {
      name = item.getName();
    }
    holder.tvName.setText(name);
    holder.TvFromWhere.setText(item.getSource());
    // The join button replaces the source text only on the row with self_flag 1.
    if (item.getSelf_flag() == 1)
    {
      holder.btnJoin.setVisibility(0);
      holder.TvFromWhere.setVisibility(8);
    }
    else
    {
      holder.btnJoin.setVisibility(8);
      holder.TvFromWhere.setVisibility(0);
    }
    // Needs status set from the intent; a null status throws here. The disabled look is never
    // undone on reused rows.
    if ((this.fragment.status.equals("6")) || (this.fragment.status.equals("2")) || (this.fragment.status.equals("4")))
    {
      holder.btnJoin.setEnabled(false);
      holder.btnJoin.setBackgroundResource(2130838294);
    }
    // A new listener per bind, so a recycled row always points at its current adapter.
    holder.btnJoin.setOnClickListener(new ApplyJoinClickListener(this));
    return convertView;
  }
}
