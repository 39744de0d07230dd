/*
 * Lets the user pick one of three route options and one of three go-out options, then starts
 * tracking with those choices. Each option row acts as a toggle inside its group: tapping the
 * selected row clears the whole group, and tapping another row makes it the only selection.
 * Picking the second route option opens the route store with request 1001, and picking the third
 * opens route creation with request 888. onActivityResult then either copies the returned
 * addresses and cities into fields or clears the route group. The start button passes both choices
 * and those fields to ActivityTracking, but only while both groups hold a valid selection.
 */
package com.renrebex.locus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.R;
import com.renrebex.applications.YetuApplication;
import com.renrebex.applications.ModelActivity;

public class ActivityInitLocus extends ModelActivity implements
		View.OnClickListener {

	private RelativeLayout firstOptionLayout, secondOptionLayout,
			thirdOptionLayout;
	private RelativeLayout goOutFirstLayout, goOutSecondLayout,
			goOutThirdLayout;
	private ImageView firstOptionIcon, secondOptionIcon, thirdOptionIcon,
			selectedIcon;
	private ImageView goOutFirstIcon, goOutSecondIcon, goOutThirdIcon;
	private TextView selectedIdText;
	private Button startButton;
	/**
	 * Address and city fields are filled only in onActivityResult, so they stay null until a
	 * result arrives and are sent to tracking as they are.
	 */
	private String startAddress;
	private String endAddress;
	private String startShortAddress;
	private String endShortAddress;
	private String startCity;
	private String endCity;
	/**
	 * These flags are all the start button checks; each goes false when the selected row of its
	 * group is tapped again and true when a row is picked, and both start true so starting works
	 * before any tap.
	 */
	private Boolean routeValid = true;
	private Boolean goOutValid = true;
	// 轨迹路线功能选择 0：第一项 1：从路线仓库选择 2：新创建
	private String routeFunction = "0";
	// 外出功能选择 0、1、2 对应三个选项
	private String goOutFunction = "0";
	private double pendingLatitude = 0;
	private double pendingLongitude = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selector_loci);
		initViews();
	}

	/**
	 * 初始化各页面控件
	 * 
	 */
	@SuppressWarnings("deprecation")
	private void initViews() {

		// 标题初始化
		setFirstTitle(0, this.getString(R.string.back));
		// Only the three route rows, the three go-out rows, the six icons and the start button get
		// this activity as their click listener.
		setCenterTitle(0, this.getString(R.string.selector_loci_tab));
		// 定义轨迹类型控件
		firstOptionLayout = (RelativeLayout) super
				.findViewById(R.id.route_first_option);
		// The first route option starts selected, which matches routeValid = true and
		// routeFunction = "0".
		firstOptionLayout.setSelected(true);
		firstOptionLayout.setOnClickListener(this);
		secondOptionLayout = (RelativeLayout) super
				.findViewById(R.id.route_second_option);
		secondOptionLayout.setSelected(false);
		secondOptionLayout.setOnClickListener(this);
		thirdOptionLayout = (RelativeLayout) super
				.findViewById(R.id.route_third_option);
		thirdOptionLayout.setSelected(false);
		thirdOptionLayout.setOnClickListener(this);
		// 外出功能选择
		goOutFirstLayout = (RelativeLayout) super
				.findViewById(R.id.goout_first_option);
		// Icons use setSelected only for their initial look; onClick changes their visibility,
		// never their selected state.
		goOutFirstLayout.setSelected(false);
		goOutFirstLayout.setOnClickListener(this);
		goOutSecondLayout = (RelativeLayout) super
				.findViewById(R.id.goout_second_option);
		goOutSecondLayout.setSelected(false);
		goOutSecondLayout.setOnClickListener(this);
		goOutThirdLayout = (RelativeLayout) super
				.findViewById(R.id.goout_third_option);
		goOutThirdLayout.setSelected(false);
		goOutThirdLayout.setOnClickListener(this);
		// *******轨迹选择
		firstOptionIcon = (ImageView) super.findViewById(R.id.first_option_icon);
		firstOptionIcon.setSelected(true);
		firstOptionIcon.setOnClickListener(this);
		secondOptionIcon = (ImageView) super
				.findViewById(R.id.second_option_icon);
		secondOptionIcon.setSelected(false);
		secondOptionIcon.setOnClickListener(this);
		thirdOptionIcon = (ImageView) super.findViewById(R.id.third_option_icon);
		thirdOptionIcon.setSelected(false);
		thirdOptionIcon.setOnClickListener(this);
		// *******外出选择
		goOutFirstIcon = (ImageView) super.findViewById(R.id.goout_first_icon);
		goOutFirstIcon.setSelected(true);
		goOutFirstIcon.setOnClickListener(this);
		goOutSecondIcon = (ImageView) super
				.findViewById(R.id.goout_second_icon);
		goOutSecondIcon.setSelected(false);
		goOutSecondIcon.setOnClickListener(this);
		goOutThirdIcon = (ImageView) super.findViewById(R.id.goout_third_icon);
		goOutThirdIcon.setSelected(false);
		goOutThirdIcon.setOnClickListener(this);
		// *****定义开始运动按钮
		startButton = (Button) super.findViewById(R.id.route_start);
		startButton.setOnClickListener(this);

		// 定义已选路线信息
		selectedIcon = (ImageView) super.findViewById(R.id.selected_icon);
		selectedIdText = (TextView) super.findViewById(R.id.route_selected_id);

	}

	/**
	 * 页面上按钮的点击事件监听器
	 */
	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// Icon ids have no case here, so taps on an icon fall through to default and change
		// nothing; only the row layouts toggle selection.
		switch (v.getId()) {
		case R.id.route_first_option:
			if (firstOptionLayout.isSelected()) {
				firstOptionLayout.setSelected(false);
				thirdOptionLayout.setSelected(false);
				secondOptionLayout.setSelected(false);
				firstOptionIcon.setVisibility(View.GONE);
				secondOptionIcon.setVisibility(View.GONE);
				thirdOptionIcon.setVisibility(View.GONE);
				// routeFunction keeps its last value on deselect; for example, after picking "2"
				// and tapping it again, routeFunction is still "2" but routeValid is false, so the
				// start button refuses.
				routeValid = false;
			} else if (!firstOptionLayout.isSelected()) {
				// The else-if repeats the negation of the first test, so exactly one branch runs
				// per tap.
				firstOptionLayout.setSelected(true);
				thirdOptionLayout.setSelected(false);
				secondOptionLayout.setSelected(false);
				firstOptionIcon.setVisibility(View.VISIBLE);
				secondOptionIcon.setVisibility(View.GONE);
				thirdOptionIcon.setVisibility(View.GONE);
				routeFunction = "0";
				routeValid = true;
			}
			break;
		case R.id.route_second_option:

			if (secondOptionLayout.isSelected()) {
				firstOptionLayout.setSelected(false);
				secondOptionLayout.setSelected(false);
				thirdOptionLayout.setSelected(false);
				firstOptionIcon.setVisibility(View.GONE);
				secondOptionIcon.setVisibility(View.GONE);
				thirdOptionIcon.setVisibility(View.GONE);
				routeValid = false;
			} else if (!secondOptionLayout.isSelected()) {
				firstOptionLayout.setSelected(false);
				secondOptionLayout.setSelected(true);
				thirdOptionLayout.setSelected(false);
				firstOptionIcon.setVisibility(View.GONE);
				secondOptionIcon.setVisibility(View.VISIBLE);
				thirdOptionIcon.setVisibility(View.GONE);
				routeFunction = "1";
				routeValid = true;
				// The route-store result comes back under request code 1001 and is handled in that
				// case of onActivityResult.
				Intent routeStoreIntent = new Intent(this,
						ActivitySelectorTypeFromRouteStore.class);
				startActivityForResult(routeStoreIntent, 1001);
			}
			break;
		case R.id.route_third_option:
			if (thirdOptionLayout.isSelected()) {
				firstOptionLayout.setSelected(false);
				secondOptionLayout.setSelected(false);
				thirdOptionLayout.setSelected(false);
				firstOptionIcon.setVisibility(View.GONE);
				secondOptionIcon.setVisibility(View.GONE);
				thirdOptionIcon.setVisibility(View.GONE);
				routeValid = false;
			} else if (!thirdOptionLayout.isSelected()) {
				firstOptionLayout.setSelected(false);
				secondOptionLayout.setSelected(false);
				thirdOptionLayout.setSelected(true);
				firstOptionIcon.setVisibility(View.GONE);
				secondOptionIcon.setVisibility(View.GONE);
				thirdOptionIcon.setVisibility(View.VISIBLE);
				routeFunction = "2";
				routeValid = true;
				// The route creation screen receives needBack = 1, and its result comes back under
				// request code 888, which onActivityResult handles together with 999.
				Intent routeStoreIntent = new Intent(this,
						ActivityRuteStoreCreate.class);
				routeStoreIntent.putExtra("needBack", 1);
				startActivityForResult(routeStoreIntent, 888);
			}
			break;
		case R.id.goout_first_option:
			if (goOutFirstLayout.isSelected()) {
				goOutFirstLayout.setSelected(false);
				goOutSecondLayout.setSelected(false);
				goOutThirdLayout.setSelected(false);
				goOutFirstIcon.setVisibility(View.GONE);
				goOutSecondIcon.setVisibility(View.GONE);
				goOutThirdIcon.setVisibility(View.GONE);
				goOutValid = false;
			} else if (!goOutFirstLayout.isSelected()) {
				goOutFirstLayout.setSelected(true);
				goOutSecondLayout.setSelected(false);
				goOutThirdLayout.setSelected(false);
				goOutFirstIcon.setVisibility(View.VISIBLE);
				goOutSecondIcon.setVisibility(View.GONE);
				goOutThirdIcon.setVisibility(View.GONE);
				// Go-out choices are encoded as the strings "0", "1" and "2" and forwarded
				// unchanged as the "gooutfunction" extra.
				goOutFunction = "0";
				goOutValid = true;
			}
			break;
		case R.id.goout_second_option:
			if (goOutSecondLayout.isSelected()) {
				goOutFirstLayout.setSelected(false);
				goOutSecondLayout.setSelected(false);
				goOutThirdLayout.setSelected(false);
				goOutFirstIcon.setVisibility(View.GONE);
				goOutSecondIcon.setVisibility(View.GONE);
				goOutThirdIcon.setVisibility(View.GONE);
				goOutValid = false;
			} else if (!goOutSecondLayout.isSelected()) {
				goOutFirstLayout.setSelected(false);
				goOutSecondLayout.setSelected(true);
				goOutThirdLayout.setSelected(false);
				goOutFirstIcon.setVisibility(View.GONE);
				goOutSecondIcon.setVisibility(View.VISIBLE);
				goOutThirdIcon.setVisibility(View.GONE);
				goOutFunction = "1";
				goOutValid = true;
			}
			break;
		case R.id.goout_third_option:
			if (goOutThirdLayout.isSelected()) {
				goOutFirstLayout.setSelected(false);
				goOutSecondLayout.setSelected(false);
				goOutThirdLayout.setSelected(false);
				goOutFirstIcon.setVisibility(View.GONE);
				goOutSecondIcon.setVisibility(View.GONE);
				goOutThirdIcon.setVisibility(View.GONE);
				goOutValid = false;
			} else if (!goOutThirdLayout.isSelected()) {
				goOutFirstLayout.setSelected(false);
				goOutSecondLayout.setSelected(false);
				goOutThirdLayout.setSelected(true);
				goOutFirstIcon.setVisibility(View.GONE);
				goOutSecondIcon.setVisibility(View.GONE);
				goOutThirdIcon.setVisibility(View.VISIBLE);
				goOutFunction = "2";
				goOutValid = true;
			}
			break;
		case R.id.route_start:
			// Both groups must be valid; if either was cleared by a second tap or a cancelled
			// result, a toast asks for both selections instead.
			if (goOutValid && routeValid) {
				Intent intent = new Intent(this, ActivityTracking.class);
				// Address extras come from the most recent result, so they are null when no route
				// result was received, for example when the first route option is used.
				intent.putExtra("gooutfunction", goOutFunction);
				intent.putExtra("fromWhere", "initLocus");
				intent.putExtra("ruteFunction", routeFunction);
				intent.putExtra("startAddress", startAddress);
				intent.putExtra("endAddress", endAddress);
				intent.putExtra("startShortAddress", startShortAddress);
				intent.putExtra("endShortAddress", endShortAddress);
				intent.putExtra("endCity", endCity);
				intent.putExtra("startCity", startCity);
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(),
						R.string.locus_select_route_and_goout, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("static-access")
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes 999 and 888 share one branch; 1001 has its own.
		switch (requestCode)
		{
		case 999:
		case 888:// 新增轨迹到路线仓库
			// A result counts only with non-null data and result code 999 or 888; anything else,
			// such as a back press returning RESULT_CANCELED with no data, takes the else branch
			// and clears the route selection.
			if ((data != null && resultCode == 999) || (data != null && resultCode == 888))
			{
				startAddress = data.getStringExtra("startAdd");
				endAddress = data.getStringExtra("endAdd");
				
				// Reading through getExtras with a default turns missing short addresses and
				// cities into empty strings, while startAdd and endAdd above can still be null.
				startShortAddress = data.getExtras().getString("startShortAddress", "");
				endShortAddress = data.getExtras().getString("endShortAddress", "");
				startCity = data.getExtras().getString("startCity", "");
				endCity = data.getExtras().getString("endCity", "");
				
				// The debug toast shows the four values joined with colons, for example "A:B:X:Y".
				if (YetuApplication.DEBUG) {
					
					Toast.makeText(ActivityInitLocus.this, 
							startShortAddress + ":" + endShortAddress + ":" + 
							startCity + ":" + endCity, Toast.LENGTH_LONG).show();
					
				}
				

			}
			else
			{
				// Hiding the selected-route badge and clearing all route rows leaves routeValid
				// false, so the start button blocks until a route is picked again.
				selectedIcon.setVisibility(View.INVISIBLE);
				selectedIdText.setVisibility(View.INVISIBLE);
				firstOptionLayout.setSelected(false);
				secondOptionLayout.setSelected(false);
				thirdOptionLayout.setSelected(false);
				firstOptionIcon.setVisibility(View.GONE);
				secondOptionIcon.setVisibility(View.GONE);
				thirdOptionIcon.setVisibility(View.GONE);
				routeValid = false;

			}
			break;
		case 1001:// 轨迹仓库选择路线
			// Any non-null data is accepted here, whatever the result code, and only the id and
			// the two full addresses are copied; short addresses and cities keep their earlier
			// values.
			if (data != null)
			{
				selectedIcon.setVisibility(View.VISIBLE);
				selectedIdText.setVisibility(View.VISIBLE);
				// The returned id is shown next to the selected icon so the user sees which stored
				// route was chosen.
				selectedIdText.setText(data.getStringExtra("id"));
				startAddress = data.getStringExtra("startAdd");
				endAddress = data.getStringExtra("endAdd");
			}
			else
			{
				selectedIcon.setVisibility(View.INVISIBLE);
				selectedIdText.setVisibility(View.INVISIBLE);
				firstOptionLayout.setSelected(false);
				secondOptionLayout.setSelected(false);
				thirdOptionLayout.setSelected(false);
				firstOptionIcon.setVisibility(View.GONE);
				secondOptionIcon.setVisibility(View.GONE);
				thirdOptionIcon.setVisibility(View.GONE);
				routeValid = false;

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {

		super.onResume();

		// The page name given to onPageStart must match the one given to onPageEnd in onPause so
		// the analytics library can pair the two calls.
		MobclickAgent.onPageStart("选择运动路线页面");
		MobclickAgent.onResume(ActivityInitLocus.this);
	}

	@Override
	public void onPause() {

		super.onPause();
		MobclickAgent.onPageEnd("选择运动路线页面");
		MobclickAgent.onPause(ActivityInitLocus.this);
	}

}
