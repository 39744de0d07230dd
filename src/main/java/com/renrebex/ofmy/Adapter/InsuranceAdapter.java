/*
 * Lists the insurance items of an application detail. Each row shows the item name, the unit cost
 * between the currency sign and the per-count text, and a multiplication sign followed by the
 * member count. Rows are recycled through InsViewHolder kept in the view tag.
 */
package com.renrebex.ofmy.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrebex.appliction.R;
import com.renrebex.entity.EntityMyApplyDetail;
import com.renrebex.utils.UIHelper;

import java.util.List;

public class InsuranceAdapter extends BaseAdapter {
	/**
	 * Held by reference; getCount and getView read it directly, so it must not be null.
	 */
	private List<EntityMyApplyDetail.insurance> INS_item;
	public InsuranceAdapter(List<EntityMyApplyDetail.insurance> INS_item) {
		super();
		this.INS_item = INS_item;
	}

	@Override
	public int getCount() {
		return INS_item.size();
	}

	@Override
	public Object getItem(int position) {
		return INS_item.get(position);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	/**
	 * A single field that every getView call overwrites; only the value set in the current call is
	 * used.
	 */
	InsViewHolder holder;
	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			holder = new InsViewHolder();
			convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_apply_detail_insurance, null);
			holder.tvText = (TextView) convertView.findViewById(R.id.tvText);
			holder.tvDetail = (TextView) convertView.findViewById(R.id.tvDetail);
			holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
			holder.rlInsurance = (LinearLayout) convertView.findViewById(R.id.rlInsurance);
			convertView.setTag(holder);
		} else {
			holder = (InsViewHolder) convertView.getTag();
		}
		if(INS_item!= null && INS_item.size()> 0){
			Context context = viewGroup.getContext();
			// The last row gets 14dp of bottom padding and the others 10dp. With 3 items, row 2
			// gets 14dp. The padding is reset on every bind because rows are recycled.
			int marginBottom = UIHelper.dip2px(context,i == getCount() - 1 ? 14 : 10);
			holder.rlInsurance.setPadding(holder.rlInsurance.getPaddingLeft(),holder.rlInsurance.getPaddingTop(),holder.rlInsurance.getPaddingRight(),marginBottom);
			EntityMyApplyDetail.insurance entity = INS_item.get(i);
			holder.tvText.setText(INS_item.get(i).getName());
			// Concatenated as rmb_sign + unit cost + price_of_count with no separators.
			holder.tvDetail.setText(viewGroup.getContext().getString(R.string.rmb_sign)+entity.getUnit_cost()+viewGroup.getContext().getString(R.string.price_of_count));
			// A leading space separates the count from the price text.
			holder.tvNum.setText(" "+viewGroup.getContext().getString(R.string.multiplication_sign)+entity.getMember_num());
		}
		return convertView;

	}


	static class InsViewHolder {
		LinearLayout rlInsurance;
		TextView tvText,tvDetail,tvNum;
	}
}
