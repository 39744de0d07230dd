/*
 * Builds the event section: a title, a tab indicator and a two-page ViewPager of child fragments
 * for bike events and the tiesan match. initViews links the indicator and the pager to the same
 * title and page lists, and sends title clicks to TitleClickListener. onRefresh passes a type of
 * "0" on to the handler as message 0 and ignores any other type.
 */
package com.renrebex.mainframe;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrebex.appliction.R;
import com.renrebex.event.FragmentEventBike;
import com.renrebex.event.FragmentEventTiesan;
import com.renrebex.locus.MyPageAdapter;
import com.renrebex.widge.ViewPagerIndicator;

import java.util.ArrayList;

public class FragmentEventMain extends Fragment  implements RadioBtnRefresh{

	private ViewPagerIndicator indicator;

	private Context context; // 上下文环境
	
	private MyPageAdapter pageAdapter;	// 填充ViewPager适配器
	
	private ArrayList<String> titles = new ArrayList<String>();
	
	ViewPager viewPager;
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	RadioBtnRefresh refreshListener;
	private TextView titleView;
	Handler handler = new RefreshHandler(this);
	
	private void initViews(View parent){
		titleView = (TextView) parent.findViewById(R.id.main_title);
		viewPager = (ViewPager) parent.findViewById(R.id.myviewpager);
		indicator = (ViewPagerIndicator) parent.findViewById(R.id.myviewpagerindicator);
		// titles and fragments are fields that outlive the view, so they are cleared before
		// filling to avoid duplicate pages when the view is recreated.
		titles.clear();
		titles.add(getString(R.string.str_title_bike_events));
		titles.add(getString(R.string.tie_san_match));
		indicator.setDatas(titles, "event");
		// A limit of 2 keeps both pages loaded while either one is shown.
		viewPager.setOffscreenPageLimit(2);
		
		FragmentEventBike bike = new FragmentEventBike();
		FragmentEventTiesan tiesan = new FragmentEventTiesan();
		fragments.clear();
		fragments.add(bike);
		fragments.add(tiesan);
		// The child fragment manager ties the pages to this fragment's lifecycle.
		pageAdapter = new MyPageAdapter(getChildFragmentManager(),fragments);
		viewPager.setAdapter(pageAdapter);
		viewPager.setCurrentItem(0);
		
		// The indicator is linked only after the adapter is set, so it sees both pages.
		indicator.setViewPager(viewPager);
		titleView.setOnClickListener(new TitleClickListener(this));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view =inflater.inflate(R.layout.fragment_event_main, container,false);
		context = getActivity();
		initViews(view);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onRefresh(String type) {
		// type must not be null, because equals is called on it.
		if(type.equals("0")){
			handler.sendEmptyMessage(0);
		}
	}
}
