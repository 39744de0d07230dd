package com.renrebex.locus.offlinemap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

import java.util.List;

/**
 * All offline regions: one group per province, its cities as rows. A province of several cities
 * starts with a row that downloads the whole province.
 */
public class OfflineListAdapter extends BaseExpandableListAdapter implements
		ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {

	private final List<OfflineMapProvince> provinceList;
	private final OfflineMapManager amapManager;
	private final Context mContext;

	public OfflineListAdapter(List<OfflineMapProvince> provinceList, OfflineMapManager amapManager, Context context) {
		this.provinceList = provinceList;
		this.amapManager = amapManager;
		this.mContext = context;
	}

	/** Groups 0 to 2 (summary map, municipalities, Hong Kong and Macau) have no whole-province row. */
	private boolean hasProvinceRow(int groupPosition) {
		return groupPosition > 2;
	}

	@Override
	public int getGroupCount() {
		return provinceList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = provinceList.get(groupPosition).getCityList().size();
		return hasProvinceRow(groupPosition) ? count + 1 : count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return provinceList.get(groupPosition).getProvinceName();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView group = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
		group.setPadding(padding, padding, padding, padding);
		group.setText(provinceList.get(groupPosition).getProvinceName());
		return group;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		OfflineChild child;
		if (convertView == null) {
			child = new OfflineChild(mContext, amapManager);
			convertView = child.getOffLineChildView();
			convertView.setTag(child);
		} else {
			child = (OfflineChild) convertView.getTag();
		}
		OfflineMapProvince province = provinceList.get(groupPosition);
		if (hasProvinceRow(groupPosition) && childPosition == 0) {
			// The first row stands for the whole province.
			OfflineMapCity whole = new OfflineMapCity();
			whole.setCity(province.getProvinceName());
			long size = 0;
			for (OfflineMapCity city : province.getCityList()) {
				size += city.getSize();
			}
			whole.setSize(size);
			child.setProvince(true);
			child.setOffLineCity(whole, "1");
		} else {
			int index = hasProvinceRow(groupPosition) ? childPosition - 1 : childPosition;
			child.setProvince(false);
			child.setOffLineCity(province.getCityList().get(index), "2");
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/** The rows of a group that opens or closes show the current download states. */
	@Override
	public void onGroupCollapse(int groupPosition) {
		notifyDataSetChanged();
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		notifyDataSetChanged();
	}
}
