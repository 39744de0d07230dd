/*
 * Shows a user's equipment as list rows, each with a category image, a logo, a name and an in-use
 * or retired state. onCreateView inflates a row once and stores a view holder in its tag, and
 * onBindView reuses that holder to fill the row from the entity at that position. The adapter
 * copies its one listener and the current entity into the holder on every bind. When the last row
 * is bound, the listener is asked to load more, so the list pages in further data as the user
 * scrolls.
 */
package com.renrebex.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityPersonalEquipment;
import com.renrebex.event.adapter.EventBaseAdapter;

public class AdapterPersonalEquipment extends EventBaseAdapter<EntityPersonalEquipment> {
	/**
	 * Set through setFollowAdapterListener; while it is null, binding the last row requests
	 * nothing.
	 */
	private PersonalEquipmentListener mListener;

	public AdapterPersonalEquipment(Activity context) {
		super(context);
	}

	public void setFollowAdapterListener(PersonalEquipmentListener listener) {
		mListener = listener;
	}

	@Override
	public View onCreateView(int position, ViewGroup parent, int layoutId) {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.item_equipment, parent, false);
		v.setTag(new PersonalEquipmentViewHolder(v));
		return v;
	}

	@Override
	public void onBindView(int position, View v) {
		// The cast holds only for views built by onCreateView, which put the holder in the tag.
		PersonalEquipmentViewHolder holder = (PersonalEquipmentViewHolder) v.getTag();
		EntityPersonalEquipment equipmentEntity = getItem(position);
		holder.listener = mListener;
		holder.equipmentEntity = equipmentEntity;
		// Comparing from the literal keeps a null flag from throwing, so any value other than "0",
		// null included, reads as in use.
		if("0".equals(equipmentEntity.getComeback_flag())){
			holder.tvEquipmentState.setText(mContext.getString(R.string.str_has_retired));
		}else{
			holder.tvEquipmentState.setText(mContext.getString(R.string.str_using));
		}
		// Only a custom flag of exactly "1" shows the entity's own name, and anything else, such
		// as null or "0", falls back to the brand.
		if(!TextUtils.isEmpty(holder.equipmentEntity.getCustom_flag())&&holder.equipmentEntity.getCustom_flag().equals("1")){
			holder.tvEquipmentName.setText(holder.equipmentEntity.getName());
		}else{
			holder.tvEquipmentName.setText(holder.equipmentEntity.getBrand());//设备名字
		}
		// The placeholder clears the image a recycled row had before, until the new one loads or
		// fails.
		Glide.with(mContext)
				.load(holder.equipmentEntity.getImage())
				.fitCenter()
				.placeholder(R.drawable.bg_dadada)
				.error(R.drawable.bg_dadada)
				.into(holder.imgEquipmentCategory);
		Glide.with(mContext)
				.load(holder.equipmentEntity.getLogo())
				.fitCenter()
				.placeholder(R.drawable.bg_dadada)
				.error(R.drawable.bg_dadada)
				.into(holder.imgEquipmentLogo);

		// With 20 items, binding position 19 calls loadMore, and it fires again each time that row
		// is rebound.
		if (mListener != null && position == getCount() - 1) {
			mListener.loadMore();
		}
	}

	public interface PersonalEquipmentListener {

		void loadMore();

		void onFollowClick(PersonalEquipmentViewHolder v);

	}

	public static class PersonalEquipmentViewHolder  {
		ImageView imgEquipmentCategory;//设备种类的图标
		TextView tvEquipmentName;
		ImageView imgEquipmentLogo;
		TextView tvEquipmentState;//设备的状态（已退役/使用中）


		public EntityPersonalEquipment equipmentEntity;

		private PersonalEquipmentListener listener;

		public PersonalEquipmentViewHolder(View v) {
			imgEquipmentCategory = (ImageView) v.findViewById(R.id.imgEquipmentCategory);
			imgEquipmentLogo=(ImageView) v.findViewById(R.id.imgEquipmentLogo);
			tvEquipmentName = (TextView) v.findViewById(R.id.tvEquipmentName);
			tvEquipmentState = (TextView) v.findViewById(R.id.tvEquipmentState);


		}

	}

}
