/*
 * News home screen: it fetches a list of category titles, builds a horizontal tab strip from them,
 * and shows one FragmentNews page per title in a ViewPager. Until titles arrive, tabTitles is
 * empty, so the adapter reports zero pages. On success, createTab builds the strip and the adapter
 * is refreshed; on failure, a reload button retries the request. Tapping a tab moves the pager,
 * and selecting a page moves the underline and scrolls the strip. Both paths rely on tab views
 * having ids equal to their index.
 */
package com.renrebex.mainframe;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.information.FragmentNews;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.UIHelper;
import com.renrebex.widge.YetuProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTabThree extends Fragment implements OnClickListener, OnPageChangeListener {
	private ViewPager mViewPager;
	private MyAdapter mNewsListAdapter;
	private Context context;
	private YetuProgressBar progressBar1;
	private Button reload;
	/**
	 * tbs (underlines) and lls (tab containers) are filled in the same loop, so entry i in each
	 * belongs to tab i and has id i.
	 */
	private ArrayList<TextView> tbs;
	private LinearLayout llContain;
	private int tabFlag;
	private ArrayList<LinearLayout> lls;
	private HorizontalScrollView horizontalScrollView;
	private int paddingHoriz,paddingVertical;
	private ArrayList<String> tabTitles;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_three, container, false);
		new Handler();
		context = getActivity();
		// initData must run before initUI, because setting the adapter reads tabTitles through
		// getCount. getTabList comes last because it uses the reload button and progress bar that
		// initUI finds.
		initData();
		initUI(view);
		getTabList();
		return view;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		tabTitles = new ArrayList<>();
		tbs = new ArrayList<>();
		lls=new ArrayList<>();
	}

	/**
	 * 初始化ui
	 */
	private void initUI(View view) {
		horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView1);
		llContain = (LinearLayout) view.findViewById(R.id.llContain);
		paddingHoriz=UIHelper.dip2px(context, 15);
		paddingVertical=UIHelper.dip2px(context, 5);
		mViewPager = (ViewPager) view.findViewById(R.id.viewPage);
		mViewPager.setOnPageChangeListener(this);
		// Keeps up to five pages on each side of the current one alive instead of recreating them
		// on swipe.
		mViewPager.setOffscreenPageLimit(5);
		FragmentManager fm = getChildFragmentManager();
		mNewsListAdapter = new MyAdapter(fm);
		mViewPager.setAdapter(mNewsListAdapter);
		progressBar1 = (YetuProgressBar) view.findViewById(R.id.progressBar1);
		reload = (Button) view.findViewById(R.id.reload);
		reload.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getTabList();
			}
		});
	}
	/**
	 * 创建tab头
	 */
	void createTab(int size){
		for (int i = 0; i < size; i++) {
			TextView text = new TextView(context);
			text.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			text.setText(tabTitles.get(i));
			text.setTextColor(getResources().getColor(R.color.black));
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
			text.setPadding(0,paddingVertical,0,paddingVertical);
			TextView bottomLine = new TextView(context);
			// The underline is 8 px tall, stays invisible until its tab is selected, and has a
			// green background.
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 8);
			bottomLine.setBackgroundColor(getResources().getColor(R.color.green));
			bottomLine.setVisibility(View.INVISIBLE);
			bottomLine.setLayoutParams(layoutParams);
			LinearLayout llText = new LinearLayout(context);
			int windowsWidth = getActivity().getWindow().getDecorView().getWidth();
			// Each tab is one fifth of the window width, so five tabs fill the screen; for
			// example, a 1080 px window gives 216 px tabs.
			LayoutParams layoutParams1 = new LayoutParams(windowsWidth/5, LayoutParams.WRAP_CONTENT);
			llText.setPadding(paddingHoriz, 0, paddingHoriz, 0);
			llText.setGravity(Gravity.CENTER_HORIZONTAL);
			llText.setOrientation(LinearLayout.VERTICAL);
			llText.addView(text);
			llText.addView(bottomLine);
			// Container and underline share id i. onClick and onPageSelected use this id as the
			// page index to find the matching underline.
			llText.setId(i);
			llText.setLayoutParams(layoutParams1);
			llText.setOnClickListener(this);
			tbs.add(bottomLine);
			lls.add(llText);
			bottomLine.setId(i);
			llContain.addView(llText);
		}
		// With an empty title list there is no tab 0, so the first underline is only shown when
		// tabs exist.
		if (size != 0) {
			tbs.get(0).setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 获取资讯info的title
	 */
	private void getTabList(){
		reload.setVisibility(View.GONE);
		progressBar1.setVisibility(View.VISIBLE);
		// The request sends type "2" and the current user's id to the information type list
		// endpoint.
		Map<Object,Object> parms = new HashMap<>();
		parms.put("type","2");
		parms.put("user_id",YetuApplication.getCurrentUserAccount().getUseId());
		YetuClient mclient = new YetuClient();
		mclient.getInformationTypeList(getTabListListen,parms);
	}
	/**
	 * The result is handled here: onSuccess builds the tabs, and onFailure or a missing "data"
	 * array brings back the reload button.
	 */
	BasicHttpListener getTabListListen = new BasicHttpListener() {
		private JSONArray data;
		@Override
		public void onSuccess(JSONObject response) {
			try {
				// If "data" is missing, the error is printed and the reload button is shown instead.
				data = response.getJSONArray("data");
			} catch (JSONException e) {
				e.printStackTrace();
				reload.setVisibility(View.VISIBLE);
				progressBar1.setVisibility(View.GONE);
				return;
			}
			// "data" must be a JSON array of strings; each string becomes a tab title and a page
			// title.
			tabTitles = new Gson().fromJson(data.toString(),new TypeToken<ArrayList<String>>() {}.getType() );
			createTab(tabTitles.size());
			// Notifying the adapter after tabTitles is replaced lets getCount report the new size,
			// so the pager creates the pages.
			mNewsListAdapter.notifyDataSetChanged();
			progressBar1.setVisibility(View.GONE);
		}

		@Override
		public void onHttpSuccess(String content) {
		}

		@Override
		public void onFailure(int status, String content) {
			reload.setVisibility(View.VISIBLE);
			progressBar1.setVisibility(View.GONE);
		}
	};

	public void onClick(View v) {
		// Tab ids run from 0 up, so only tab containers pass this check. The id is used directly
		// as the pager index, and the underline with the same id is shown.
		if(v.getId() < 100){
			tabFlag = v.getId();
			mViewPager.setCurrentItem(tabFlag);
			for (int i = 0; i < tbs.size(); i++) {
				if (v.getId() == tbs.get(i).getId()) {
					tbs.get(i).setVisibility(View.VISIBLE);
				} else {
					tbs.get(i).setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("资讯主页面");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("资讯主页面");
	}

	/**
	 * ViewPage的数据适配器
	 *
	 */
	class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			FragmentNews news = new FragmentNews();
			news.setTitle(tabTitles.get(position));
			return news;
		}

		@Override
		public int getCount() {
			// A null list yields zero pages rather than an exception.
			return tabTitles == null ? 0 : tabTitles.size();
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int selectedPage) {
		// From page 3 on, the strip scrolls so that two tabs sit to the left of the selected one.
		// With 216 px tabs, page 4 scrolls to (4 - 2) * 216 = 432 px. Pages 0 to 2 keep the strip
		// at the start.
		if(selectedPage >= 3){
			int x=(selectedPage-2)*lls.get(0).getWidth();
			Log.d(""+lls.get(0).getWidth(), "tbs width");
			Log.d(""+lls.get(0).getWidth(), "lls[0].getWidth()");
			horizontalScrollView.smoothScrollTo(x, 0);
		} else{
			horizontalScrollView.smoothScrollTo(0, 0);
		}
		// The underline whose id equals the selected page is shown and all others are hidden, so
		// swipes match what a tab tap does in onClick.
		for (int i = 0; i < tbs.size(); i++) {
			if (selectedPage == tbs.get(i).getId()) {
				tbs.get(i).setVisibility(View.VISIBLE);
			} else {
				tbs.get(i).setVisibility(View.INVISIBLE);
			}
		}
	}
	
}
