package com.renrebex.teamapply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.appliction.R;
import com.renrebex.entity.EntityTeamItems;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the registration list. Delete, detail and title clicks are bound to each row's position.
 */
public class FragmentTeamRegister$TeamRegisterAdapter extends BaseAdapter{

	public FragmentTeamRegister$TeamRegisterAdapter(FragmentTeamRegister fragment, Context context, List items) {
		this.fragment = fragment;
		this.context = context;
		// The given list is held by reference and replaces the default empty list.
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are identified only by position. getItem and getItemId give no usable value.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		  FragmentTeamRegister$ViewHolder holder;
		// findViewById runs only for newly inflated rows. Recycled rows get their views back from
		// the holder in the tag.
		if (convertView == null) {
			holder = new FragmentTeamRegister$ViewHolder(fragment);
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.layout_team_regist_item, null);
			holder.tvEventName = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.rlEvent = (RelativeLayout) convertView
					.findViewById(R.id.rl_event);
			holder.tvPeopleCount = (TextView) convertView
					.findViewById(R.id.tv_peoplecount);

			holder.tvTimeUseful = (TextView) convertView
					.findViewById(R.id.tv_event_timeuseful);

			holder.tvLastTime = (TextView) convertView
					.findViewById(R.id.tv_event_lasttime);

			holder.tvCreateTime = (TextView) convertView
					.findViewById(R.id.tv_event_createtime);
			holder.tvRegistState = (TextView) convertView
					.findViewById(R.id.tv_event_registstate);
			holder.llEventDetail = (LinearLayout) convertView
					.findViewById(R.id.ll_eventdetail);
			holder.rlEvent = (RelativeLayout) convertView
					.findViewById(R.id.rl_event);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.rldelete = (RelativeLayout) convertView
					.findViewById(R.id.rl_delete);

			convertView.setTag(holder);
		} else {
			holder = (FragmentTeamRegister$ViewHolder) convertView.getTag();
		}

		// currentItem is overwritten on every bind, so it only means the row being bound during
		// this call.
		currentItem = items.get(position);
		holder.tvEventName.setText(currentItem.getName());
		// For example, 3 joined out of 10 shows "3/10人".
		holder.tvPeopleCount.setText(currentItem.getJoin_num() + "/"
				+ currentItem.getTotal_num() + "人");
		holder.tvTimeUseful.setText(currentItem.getValid_end_time_fat());
		// Both times are Unix seconds. Adding "" makes text for the formatters, which append
		// "000".
		holder.tvLastTime.setText(fragment.formatDate(currentItem
				.getApply_end_time() + ""));
		holder.tvCreateTime.setText(fragment.formatDateMinute(currentItem
				.getCreate_time() + ""));
		holder.tvRegistState.setText(currentItem.getStatus());
		// Delete is offered only for these three status texts. The server's status must match them
		// exactly.
		if (holder.tvRegistState.getText().equals("报名超时")
				|| holder.tvRegistState.getText().equals("已取消")
				||holder.tvRegistState.getText().equals("未支付")) {

			holder.rldelete.setVisibility(View.VISIBLE);
		} else {
			// Reset on every bind, because a recycled row keeps the visibility from its previous
			// position.
			holder.rldelete.setVisibility(View.GONE);
		}
		// New listeners are created on each bind so a recycled row acts on its current position.
		holder.rldelete.setOnClickListener(new DeleteClickListener(
				this, position));
		holder.llEventDetail.setOnClickListener(new DetailClickListener(
				this, position));
		holder.tvEventName.setOnClickListener(new TitleClickListener(
				this, position));

		return convertView;
	
	}

	private EntityTeamItems currentItem;
	final FragmentTeamRegister fragment;
	private Context context;
	List<EntityTeamItems> items = new ArrayList();

}
