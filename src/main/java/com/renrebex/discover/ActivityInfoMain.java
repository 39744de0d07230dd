/*
 * Shows a news screen whose tabs come from a server request. onCreate prepares empty lists and
 * views, then getTabList asks the client for the category titles. On success, the listener fills
 * tabTitles, createTab builds one clickable tab per title in the horizontal strip, and the pager
 * adapter is told to make one FragmentNews page per title. Each tab view carries its page index as
 * its id, which is how taps, page changes and the green underline bars are kept in step. A failed
 * or malformed response hides the progress bar and shows the reload button, which repeats the
 * request.
 */
package com.renrebex.discover;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.information.FragmentNews;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.YetuProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯
 * */
public class ActivityInfoMain extends ModelActivity implements OnPageChangeListener,OnClickListener{

	private HorizontalScrollView horizontalScrollView;
	private LinearLayout llContain;
	private ViewPager mViewPager;
	private MyAdapter mNewsListAdapter;
	private ArrayList<String> tabTitles;

	/**
	 * One tab container per title, in page order; onPageSelected reads the width of the first one
	 * to compute scroll offsets.
	 */
	private ArrayList<LinearLayout> lls;
	/**
	 * Underline bars of the tabs, in page order; each has its page index as id, and only the
	 * selected one is visible.
	 */
	private ArrayList<TextView> tbs; 
	private ActivityInfoMain context;
	private YetuProgressBar progressBar1;
	private Button reload;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_main);
		new Handler();
		context = this;
		// initData must run before initUI, because the adapter created there reads tabTitles for
		// its count; getTabList needs the reload button and progress bar that initUI finds.
		initData();
		initUI();
		getTabList();
	}


	private void initData() {
		tabTitles = new ArrayList<String>();
		tbs = new ArrayList<TextView>();
		lls = new ArrayList<LinearLayout>();
	}
	private void initUI() {
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		llContain = (LinearLayout) findViewById(R.id.llContain);
		// Paddings are converted from dp here so createTab can apply them in pixels later.
		paddingHoriz = UIHelper.dip2px(context, 15);
		paddingVertical = UIHelper.dip2px(context, 5);
		mViewPager = (ViewPager) findViewById(R.id.viewPage);
		mViewPager.setOnPageChangeListener(this);
		// Keeps up to five pages on each side of the current one alive, so switching between
		// nearby news tabs does not recreate them.
		mViewPager.setOffscreenPageLimit(5);
		FragmentManager fm = getSupportFragmentManager();
		mNewsListAdapter = new MyAdapter(fm);
		mViewPager.setAdapter(mNewsListAdapter);
		progressBar1 = (YetuProgressBar) findViewById(R.id.progressBar1);
		reload = (Button) findViewById(R.id.reload);
		reload.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getTabList();
			}
		});
		setFirstTitle(0, getResources().getString(R.string.back));
		setCenterTitle(0, getResources().getString(R.string.information));
	}
	
	/**根据分类列表请求到的结果创建PagerTabStrip.*/
	void createTab(int butSum) {
		// Each tab is a vertical LinearLayout with the title above an 8-pixel underline bar; both
		// get id i, the page index that onClick and onPageSelected match against.
		for (int i = 0; i < butSum; i++) {
			TextView tb = new TextView(context);
			tb.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, 
					LayoutParams.WRAP_CONTENT));
			tb.setText(tabTitles.get(i));
			tb.setTextColor(getResources().getColor(R.color.black));
			tb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			tb.setPadding(0, paddingVertical, 0, paddingVertical);
			TextView tbs1 = new TextView(context);
			LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT,8);
			tbs1.setBackgroundColor(getResources().getColor(R.color.greenolder));
			tbs1.setVisibility(View.INVISIBLE);
			tbs1.setLayoutParams(lps);
			LinearLayout ll = new LinearLayout(context);
			// Each tab takes a fifth of the window width, so five tabs fill the strip; on a
			// 1080-pixel-wide window each tab is 216 pixels.
			int width = context.getWindow().getDecorView().getWidth(); 
			LayoutParams lp1 = new LayoutParams(width/5, LayoutParams.WRAP_CONTENT);
			ll.setPadding(paddingHoriz, 0, paddingHoriz, 0);
			ll.setGravity(Gravity.CENTER_HORIZONTAL);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.addView(tb);
			ll.addView(tbs1);
			ll.setId(i);
			ll.setLayoutParams(lp1);
			ll.setOnClickListener(this);
			tbs.add(tbs1);
			lls.add(ll);
			tbs1.setId(i);
			llContain.addView(ll);
		}
		// The first page is shown at start, so its underline is made visible; with no titles there
		// is nothing to mark.
		if (butSum != 0) {
			tbs.get(0).setVisibility(View.VISIBLE);
		}
	}
	
	

	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			// The pager asks for a fragment only when it holds none for this position; the tab
			// title is the only input the new page receives.
			FragmentNews f = new FragmentNews();
			f.setTitle(tabTitles.get(pos));
			return f;
		}

		@Override
		public int getCount() {
			// Zero until the tab list arrives, so the pager shows no pages before
			// notifyDataSetChanged is called.
			return tabTitles == null ? 0 : tabTitles.size();
		}
	}

	@Override
	public void onPageSelected(int position) {
		// From the fourth page on, the strip scrolls so the selected tab sits third from the left:
		// for position 4 and 216-pixel tabs, scrollx is 216 × 2 = 432. Earlier pages scroll the
		// strip back to its start.
		if (position >= 3) {
			int scrollx = lls.get(0).getWidth()*(position-2);
			Log.d(lls.get(0).getWidth()+"","tbs width");
			Log.d(lls.get(0).getWidth()+"","lls[0].getWidth()");
			horizontalScrollView.smoothScrollTo(scrollx, 0);
		}else {
			horizontalScrollView.smoothScrollTo(0, 0);
		}
		for (int i = 0; i < tbs.size(); i++) {
			if (position == tbs.get(i).getId()) {
				tbs.get(i).setVisibility(View.VISIBLE);
			}else {
				tbs.get(i).setVisibility(View.INVISIBLE);
			}
		}
	}
	
	private int tabFlag;
	@Override
	public void onClick(View v) {
		// Tab ids run from 0 to the tab count minus one, so ids below 100 are treated as tabs;
		// setCurrentItem also fires onPageSelected, which scrolls the strip.
		if (v.getId()<100) {
			mViewPager.setCurrentItem(v.getId());
			tabFlag = v.getId();
			for (int i = 0; i < tbs.size(); i++) {
				if (v.getId() == tbs.get(i).getId()) {
					tbs.get(i).setVisibility(View.VISIBLE);
				}else {
					tbs.get(i).setVisibility(View.INVISIBLE);
				}
			}
		}
		
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	private int paddingHoriz;
	private int paddingVertical;
	BasicHttpListener getTabListListen = new BasicHttpListener() {
		private JSONArray data;

		@Override
		public void onSuccess(JSONObject jsonResult) {
			// A response without a "data" array shows the reload button again and builds no tabs.
			try {
				data = jsonResult.getJSONArray("data");
			} catch (JSONException e) {
				e.printStackTrace();
				reload.setVisibility(View.VISIBLE);
				progressBar1.setVisibility(View.GONE);
				return;
			}
			Gson gson = new Gson();
			// The data array is read as a plain list of strings, one tab title per element,
			// replacing the empty list.
			tabTitles = gson.fromJson(data.toString(), new TypeToken<ArrayList<String>>() {
			}.getType());
			createTab(tabTitles.size());
			// Tabs are built before the adapter is notified, so pages and tab views match in count
			// and order.
			mNewsListAdapter.notifyDataSetChanged();
			progressBar1.setVisibility(View.GONE);
		}

		@Override
		public void onFailure(int errorNo, String content) {
			// A network failure restores the reload button so the user can run getTabList again.
			reload.setVisibility(View.VISIBLE);
			progressBar1.setVisibility(View.GONE);
			YetuUtils.showCustomTip(R.string.gain_info_error_and_check_net, false);
		}

		@Override
		public void onHttpSuccess(String result) {
		}
	};
	private void getTabList() {
		reload.setVisibility(View.GONE);
		progressBar1.setVisibility(View.VISIBLE);
		// The request sends type 2 together with the current user's id; the answer arrives on
		// getTabListListen.
		Map<Object, Object> parm = new HashMap<Object, Object>();
		parm.put("type", "2");
		parm.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		YetuClient userBiz = new YetuClient();
		userBiz.getInformationTypeList(getTabListListen, parm);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name so the time spent on this
		// screen is recorded.
		MobclickAgent.onPageStart("资讯主页面");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("资讯主页面");
	}

}
