package com.renrebex.locus.offlinemap;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The two pages of the offline map screen: page 0 all regions, page 1 the downloaded cities.
 */
public class OfflinePagerAdapter extends PagerAdapter {

	private final ViewPager mContentViewPage;
	private final View mOfflineMapAllList;
	private final View mOfflineMapDownloadList;

	public OfflinePagerAdapter(ViewPager contentViewPage, View offlineMapAllList, View offlineMapDownloadList) {
		mContentViewPage = contentViewPage;
		mOfflineMapAllList = offlineMapAllList;
		mOfflineMapDownloadList = offlineMapDownloadList;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = position == 0 ? mOfflineMapAllList : mOfflineMapDownloadList;
		mContentViewPage.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		mContentViewPage.removeView((View) object);
	}
}
