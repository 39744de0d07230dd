package com.renrebex.teamapply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrebex.entity.SubmitList;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of submitted members: name, group, cost with a unit string, and status.
 */
public class FragmentApplyDetailSure$TeamApplyAdapter
  extends BaseAdapter
{
  final FragmentApplyDetailSure fragment;
  List<SubmitList> list = new ArrayList();
  private Context context;
  
  public FragmentApplyDetailSure$TeamApplyAdapter(FragmentApplyDetailSure fragment, Context context, List<SubmitList> list)
  {
    this.fragment = fragment;
    this.context = context;
    this.list = list;
  }
  
  @Override
  public int getCount()
  {
    return this.list.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    // No item or id is given out; rows are read from list.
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
    FragmentApplyDetailSure$ViewHolder holder;
    if (convertView == null)
    {
      holder = new FragmentApplyDetailSure$ViewHolder(this.fragment);
      convertView = LayoutInflater.from(this.fragment.getActivity()).inflate(2130903468, null);
      holder.tvName = ((TextView)convertView.findViewById(2131034235));
      holder.tvGroup = ((TextView)convertView.findViewById(2131036053));
      holder.tvMoney = ((TextView)convertView.findViewById(2131034358));
      holder.tvState = ((TextView)convertView.findViewById(2131035828));
      holder.llAll = ((LinearLayout)convertView.findViewById(2131034780));
      convertView.setTag(holder);
    }
    else
    {
      holder = (FragmentApplyDetailSure$ViewHolder)convertView.getTag();
    }
    SubmitList item = this.list.get(position);
    holder.tvName.setText(item.getName());
    holder.tvGroup.setText(item.getGroup());
    holder.tvMoney.setText(item.getCost() + this.fragment.getString(2131100385));
    holder.tvState.setText(item.getStatus());
    // Listeners take position, so they act on the row at bind time.
    holder.llAll.setOnClickListener(new SubmitItemClickListener(this, position));
    // long click (removal) is only offered while deletable
    if (this.fragment.deletable) {
      // Never cleared when false; a reused row keeps any listener set earlier.
      holder.llAll.setOnLongClickListener(new SubmitItemLongClickListener(this, position));
    }
    return convertView;
  }
}
