/*
 * Event home screen: a two-page ViewPager of event lists with two tab headers, a search bar, and a
 * button that opens the report screen. Tab taps and page swipes both end in tabSelected, which
 * recolors the headers, shows the matching underline, and logs analytics. isClick and isFirst are
 * shared by onClick and tabSelected, so each logged event records whether it came from a tap or a
 * swipe. The initial selection made in onCreateView logs nothing. Analytics page timing starts in
 * onResume and ends in onPause.
 */
package com.renrebex.mainframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.appliction.R;
import com.renrebex.event.ActivityEventBroke;
import com.renrebex.event.ActivityEventSearchResult;
import com.renrebex.event.FragmentEventList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 赛事主页面，包含两个赛事列表的fragment
 *
 */
public class FragmentTabFour extends Fragment implements OnClickListener,OnTouchListener{
	private ViewPager eventViewPager;
	private EventPagerAdapter mEventAdapter;
	private EditText searchBar;
	private TextView searchComfirm;
	private ImageView clearAll;
	private LinearLayout searchOperation;
	/**
	 * Parallel lists indexed by page: tabTitle holds the header texts and tabBg holds the
	 * underline views, so index 0 is the first page in both.
	 */
	private ArrayList<TextView> tabTitle,tabBg;
	/**
	 * Set to true only while onClick runs, so tabSelected can label the analytics event as a tap
	 * instead of a swipe.
	 */
	private boolean isClick = false;
	/**
	 * Stays true until the first tabSelected call, which onCreateView makes before any user input,
	 * so that call sends no analytics.
	 */
	private boolean isFirst = true;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_four, container, false);
		if(view!=null){
			
			ViewGroup p=(ViewGroup)view.getParent();
			if(p!=null){
				p.removeView(view);
			}
			
		}
		// The layout is inflated a second time; if that throws InflateException, the view from the
		// first inflate is kept and used.
		try {
			view=inflater.inflate(R.layout.tab_four, container, false);
		} catch (InflateException e) {
		}
		// The root consumes every touch (see onTouch), so touches stop here and do not reach views
		// behind this fragment.
		view.setOnTouchListener(this);
		initTab(view);
		initViewPager(view);
		initSearchBar(view);
		// tabSelected(0) is called directly to paint the starting tab. Because it is the first
		// call, it only updates the UI and logs no event.
		eventViewPager.setCurrentItem(0);
		tabSelected(0);
		eventViewPager.setOffscreenPageLimit(2);
		initBrokeItem(view);
		return view;
	}

	/**
	 * 爆料的条目
	 */
	private void initBrokeItem(final View inflate) {
		final TextView btnInfoTwo = (TextView) inflate.findViewById(R.id.btnInfoTwo);
		btnInfoTwo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "event_baoliao", "");
				Intent intent = new Intent(getActivity(), ActivityEventBroke.class);
				startActivity(intent);
			}
		});
		// Darkens the text on press and restores it on release. Returning false leaves the event
		// unconsumed, so the click listener still opens the report screen.
		btnInfoTwo.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						TextView btnIntoTwo = (TextView) inflate.findViewById(R.id.btnInfoTwo);
						btnIntoTwo.setTextColor(getResources().getColor(R.color.greenolder));
						break;
					case MotionEvent.ACTION_UP:
						TextView btnIntoTwo1 = (TextView) inflate.findViewById(R.id.btnInfoTwo);
						btnIntoTwo1.setTextColor(getResources().getColor(R.color.gray_999999));
						break;

				}
				return false;
			}
		});
	}

	/**
	 *初始化搜索条的编辑监听
	 */
	private void initSearchBar(View view) {
		searchBar = (EditText) view.findViewById(R.id.searchBar);
		searchComfirm = (TextView) view.findViewById(R.id.searchComfirm);
		clearAll = (ImageView) view.findViewById(R.id.clearAll);
		searchOperation = (LinearLayout) view.findViewById(R.id.searchOperation);
		searchBar.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Reads the field rather than s; both refer to the same edit text. The
				// clear/confirm group is hidden while the box is empty.
				String temp = searchBar.getText().toString();
				if(temp==null|| temp.equals("")){//编辑区没文字
					searchOperation.setVisibility(View.GONE);
				}else{
					searchOperation.setVisibility(View.VISIBLE);
				}
				// When the trimmed input equals this literal, an inline error is shown whose text
				// is a string resource wrapped in red underlined HTML.
				if(temp.trim().equals("sb")){
					searchBar.setError(Html.fromHtml("<font color=#ff0000><u>"+getString(R.string.polite_please)+"</u></font>"));
				}

			}
		});
		clearAll.setOnClickListener(new OnClickListener() {//清空编辑
			public void onClick(View v) {
				searchBar.setText("");
			}
		});
		// Only gives press feedback; it returns false so the click listener below still runs.
		searchComfirm.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						searchComfirm.setTextColor(getResources().getColor(R.color.gray_search_bar_pre));
						break;
					case MotionEvent.ACTION_UP:
						searchComfirm.setTextColor(getResources().getColor(R.color.gray_search_bar));
						break;

				}
				return false;
			}
		});
		// The same raw text goes both into the analytics map under "keyword" and into the intent
		// extra "key". Empty text is not blocked.
		searchComfirm.setOnClickListener(new OnClickListener() {//进入搜索结果页面
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<>();
				map.put("keyword", searchBar.getText().toString());
				MobclickAgent.onEvent(getActivity(), "event_searchClick", map);
				Intent intent = new Intent(getActivity(), ActivityEventSearchResult.class);
				intent.putExtra("key", searchBar.getText().toString());
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化viewpager添加fragmentlist
	 */
	private void initViewPager(View view) {
		eventViewPager = (ViewPager) view.findViewById(R.id.eventViewPager);
		eventViewPager.setOffscreenPageLimit(2);
		FragmentManager fm = getChildFragmentManager();
		mEventAdapter = new EventPagerAdapter(fm);
		eventViewPager.setAdapter(mEventAdapter);
		// A swipe reaches tabSelected while isClick is false, so it is logged as a swipe unless it
		// is the very first call.
		eventViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				tabSelected(position);
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	/**
	 * 初始化tabtitle
	 */
	private void initTab(View view) {
		// The header and underline pairs are preEvent/preEventbg for page 0 and
		// nowEvent/nowEventbg for page 1. Only the headers receive this fragment's click listener.
		TextView tw1 = (TextView) view.findViewById(R.id.preEvent);
		TextView tw2 = (TextView) view.findViewById(R.id.preEventbg);
		TextView tw3 = (TextView) view.findViewById(R.id.nowEvent);
		TextView tw4 = (TextView) view.findViewById(R.id.nowEventbg);
		tabTitle = new ArrayList<TextView>();
		tabTitle.add(tw1);
		tabTitle.add(tw3);
		for(int i=0;i<tabTitle.size();i++){
			tabTitle.get(i).setOnClickListener(this);
		}
		tabBg = new ArrayList<TextView>();
		tabBg.add(tw2);
		tabBg.add(tw4);
	}
	/**
	 * tab点击的响应事件颜色改变
	 */
	void tabSelected(int flag){
		for(int tabTitleFlag=0;tabTitleFlag<tabTitle.size();tabTitleFlag++){
			if(tabTitleFlag == flag){
				tabTitle.get(tabTitleFlag).setTextColor(getResources().getColor(R.color.greenolder));	
			}else{
				tabTitle.get(tabTitleFlag).setTextColor(getResources().getColor(R.color.gray));
			}
		}
		for(int tabBgFlag=0;tabBgFlag<tabBg.size();tabBgFlag++){
			if(tabBgFlag == flag){
				tabBg.get(tabBgFlag).setVisibility(View.VISIBLE);
			}else{
				tabBg.get(tabBgFlag).setVisibility(View.INVISIBLE);
			}
		}
		// The "点击" (click) label is used when the call comes from onClick. The "滑动" label is used
		// for later non-click calls. The first call logs neither.
		if(isClick){
			if(flag == 0){
				HashMap<String, String> map = new HashMap<>();
				map.put("action", "点击");
				MobclickAgent.onEvent(getActivity(), "event_lastestEvent", map);
			}else {
				HashMap<String, String> map = new HashMap<>();
				map.put("action", "点击");
				MobclickAgent.onEvent(getActivity(), "event_hisEvent", map);
			}
		}else{
			if(!isFirst){
				if(flag == 0){
					HashMap<String, String> map = new HashMap<>();
					map.put("action", "滑动");
					MobclickAgent.onEvent(getActivity(), "event_lastestEvent", map);
				}else{
					HashMap<String, String> map = new HashMap<>();
					map.put("action", "滑动");
					MobclickAgent.onEvent(getActivity(), "event_hisEvent", map);
				}
			}
		}
		isFirst = false;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Started with the same page name that onPause ends, so the pair measures time spent on
		// this screen.
		MobclickAgent.onPageStart("赛事主页面");
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("赛事主页面");
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	/**
	 * Two fixed pages, each a FragmentEventList that differs only in the status string passed to
	 * it.
	 */
	class EventPagerAdapter extends FragmentPagerAdapter {
		public EventPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int page) {
			FragmentEventList newFragementList = new FragmentEventList();
			// getCount is 2, so only pages 0 ("5") and 1 ("3") are ever requested; any other index
			// would return a list with no status set.
			switch (page) {
			case 0:
				newFragementList.setStatus("5");
				break;

			case 1:
				newFragementList.setStatus("3");
				break;
			}
			return newFragementList;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
	@Override
	public void onClick(View v) {
		// isClick stays true across both tabSelected and setCurrentItem, so any page-change
		// callback fired during the switch is also treated as a tap.
		switch (v.getId()) {
		case R.id.preEvent:
			isClick = true;
			tabSelected(0);
			eventViewPager.setCurrentItem(0);
			isClick = false;
			break;
		case R.id.nowEvent:
			isClick = true;
			tabSelected(1);
			eventViewPager.setCurrentItem(1);
			isClick = false;
			break;
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//防止穿透
		return true;
	}
}
