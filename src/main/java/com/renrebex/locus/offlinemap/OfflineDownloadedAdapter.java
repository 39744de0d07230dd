package com.renrebex.locus.offlinemap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;

import java.util.List;

/**
 * The downloaded and downloading cities, one OfflineChild row each. The list is the activity's own,
 * refilled in place.
 */
public class OfflineDownloadedAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<OfflineMapCity> cities;
	private final OfflineMapManager amapManager;

	public OfflineDownloadedAdapter(Context context, List<OfflineMapCity> cities, OfflineMapManager amapManager) {
		this.mContext = context;
		this.cities = cities;
		this.amapManager = amapManager;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OfflineChild child;
		if (convertView == null) {
			child = new OfflineChild(mContext, amapManager);
			convertView = child.getOffLineChildView();
			convertView.setTag(child);
		} else {
			child = (OfflineChild) convertView.getTag();
		}
		child.setProvince(false);
		child.setOffLineCity(cities.get(position), "1");
		return convertView;
	}
}
