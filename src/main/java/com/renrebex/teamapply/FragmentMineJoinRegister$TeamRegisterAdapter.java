package com.renrebex.teamapply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.entity.EntityMyJoinEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per registration with join, delete, title and detail actions.
 */
public class FragmentMineJoinRegister$TeamRegisterAdapter
  extends BaseAdapter
{
  final FragmentMineJoinRegister fragment;
  List<EntityMyJoinEvent> list = new ArrayList();
  private Context context;
  private EntityMyJoinEvent currentItem;
  /**
   * Written per bind but not read in this class.
   */
  private int submitFlag;
  
  public FragmentMineJoinRegister$TeamRegisterAdapter(FragmentMineJoinRegister fragment, Context context, List<EntityMyJoinEvent> list)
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
    FragmentMineJoinRegister$ViewHolder holder;
    if (convertView == null)
    {
      holder = new FragmentMineJoinRegister$ViewHolder(this.fragment);
      convertView = LayoutInflater.from(this.fragment.getActivity()).inflate(2130903426, null);
      holder.tvEventName = ((TextView)convertView.findViewById(2131035833));
      holder.llEventDetail = ((RelativeLayout)convertView.findViewById(2131035953));
      holder.tvCreateTime = ((TextView)convertView.findViewById(2131034419));
      holder.rlEvent = ((RelativeLayout)convertView.findViewById(2131035052));
      holder.tvInviter = ((TextView)convertView.findViewById(2131035975));
      holder.tvStartTime = ((TextView)convertView.findViewById(2131035970));
      holder.tvRegisterState = ((TextView)convertView.findViewById(2131035973));
      holder.btnJoin = ((Button)convertView.findViewById(2131035976));
      holder.tvInvite = ((TextView)convertView.findViewById(2131035974));
      holder.iv = ((ImageView)convertView.findViewById(2131035968));
      holder.rldelete = ((RelativeLayout)convertView.findViewById(2131035967));
      convertView.setTag(holder);
    }
    else
    {
      holder = (FragmentMineJoinRegister$ViewHolder)convertView.getTag();
    }
    // Shared field; it holds only the last bound row.
    this.currentItem = this.list.get(position);
    holder.tvEventName.setText(this.currentItem.getName());
    holder.tvCreateTime.setText(this.fragment.formatCreateTime(String.valueOf(this.currentItem.getCreate_time())));
    holder.tvStartTime.setText(this.fragment.formatCountdown(String.valueOf(this.currentItem.getCountdown())));
    holder.tvInviter.setText(this.currentItem.getLeader());
    this.submitFlag = this.currentItem.getSubmit_flag();
    // Rows not yet submitted show the join button and disable the detail area.
    if (this.list.get(position).getSubmit_flag() != 1)
    {
      holder.btnJoin.setVisibility(0);
      holder.tvRegisterState.setText(this.currentItem.getStatus());
      holder.llEventDetail.setEnabled(false);
    }
    else
    {
      holder.btnJoin.setVisibility(8);
      holder.tvRegisterState.setText(this.currentItem.getStatus());
      holder.llEventDetail.setEnabled(true);
    }
    // A submit_sw of 0 overrides the above: join hidden and detail enabled.
    if (this.list.get(position).getSubmit_sw() == 0)
    {
      holder.btnJoin.setVisibility(8);
      holder.tvRegisterState.setText(this.currentItem.getStatus());
      holder.llEventDetail.setEnabled(true);
    }
    // only timed-out or cancelled registrations can be deleted
    if ((!holder.tvRegisterState.getText().equals("报名超时")) && (!holder.tvRegisterState.getText().equals("已取消"))) {
      holder.rldelete.setVisibility(8);
    } else {
      holder.rldelete.setVisibility(0);
    }
    // Listeners are rebuilt on every bind with the current position.
    holder.btnJoin.setOnClickListener(new RegisterJoinClickListener(this, position));
    holder.rldelete.setOnClickListener(new RegisterDeleteClickListener(this, position));
    holder.tvEventName.setOnClickListener(new RegisterTitleClickListener(this, position));
    holder.llEventDetail.setOnClickListener(new RegisterDetailClickListener(this, position));
    return convertView;
  }
}
