/*
 * Shows one recorded route passed in the starting intent and lets the user edit its remark, upload
 * it, share it or open its map. onCreate builds the views, then LoadHistoryTask reads the route's
 * stored points off the main thread, summing speed and altitude and collecting chart series. Its
 * onPostExecute then calls fillData to fill the text fields and the two chart pages. Saving a
 * remark writes the local database and also posts the remark, but only when the route id is
 * already in the uploaded-routes setting. The upload dialog posts the whole route and, on success,
 * records its id in that setting; the nested listener classes reach the activity's fields
 * directly.
 */
package com.renrebex.locus;

import com.renrebex.appliction.R;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.database.MyDatabase;
import com.renrebex.entity.RuteHistory;
import com.renrebex.entity.RuteStoreInfo;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.ImageLoaderCenterListener;
import com.renrebex.applications.ModelActivity;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.ScrollViewPager;
import com.renrebex.widge.Tools;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import android.os.AsyncTask;
import android.os.Parcelable;

/**
 * Acts as the click listener both for its own views and for the share popup's buttons, so onClick
 * dispatches on the view id.
 */
public class ActivityHistoryDetail extends ModelActivity implements View.OnClickListener {

	private ImageView mapImageView;
	private ImageView editIcon;
	private ImageView movementTypeIcon;
	private TextView routeIdView;
	private TextView dateView;
	private TextView durationView;
	private TextView timeView;
	private TextView weatherView;
	private TextView temperatureView;
	private TextView distanceView;
	private TextView calorieView;
	private TextView averageSpeedView;
	private TextView maxSpeedView;
	private TextView averageAltitudeView;
	private TextView highestAltitudeView;
	private TextView saveRemarkView;
	private EditText remarkEdit;
	private Button shareButton;
	private SelectPicPopupWindow sharePopup;
	private ShowShare shareHelper;
	private Platform[] platforms;
	String shareUrl;
	String shareText;
	String shareTitle;
	String shareImageUrl;
	String shareDescription;
	
	private RelativeLayout movementTab;
	private RelativeLayout altitudeTab;

	private ScrollViewPager viewPager;
	private ArrayList<Fragment> fragments;
	
	Dialog editDialog;
	private EditText dialogRemarkEdit;
	private TextView dialogConfirmView;

	Dialog loadingDialog;
	Dialog uploadDialog;

	/**
	 * The route on screen; read from the "rHistory" extra and changed in place when its remark is
	 * edited.
	 */
	RuteHistory history;
	/**
	 * Same object as this, kept so anonymous listeners and the static nested classes can pass the
	 * activity as a Context.
	 */
	ActivityHistoryDetail activity;

	List<Float> speedSeries;
	List<Float> altitudeSeries;
	
	/**
	 * Per-point altitude and speed values, rebuilt by LoadHistoryTask and handed to the two chart
	 * fragments in fillData.
	 */
	List<Float> altitudeList;
	List<Float> speedList;
	
	LatLng startPoint;
	LatLng endPoint;
	
	/**
	 * Movement type codes matched in fillData to pick the icon; any other value leaves the icon
	 * unset.
	 */
	private final int movementTypeFirst = 0;
	private final int movementTypeSecond = 1;
	private final int movementTypeThird = 2;
	
	/**
	 * Map points collected by LoadHistoryTask; it appends to this list rather than replacing it.
	 */
	List<LatLng> latLngPoints = new ArrayList<LatLng>();
	
	public  ActivityHistoryDetail() {}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK is initialized before the layout is inflated.
		SDKInitializer.initialize(getApplication());
		setContentView(R.layout.activity_history_detail);
		initViews();
	}
	
	private void initViews() {
		activity = this;
		ShareSDK.initSDK(this);
		shareHelper = new ShowShare();
		
		shareButton =(Button)findViewById(R.id.button_share);
		shareButton.setOnClickListener(this);
		
		setFirstTitle(0, R.string.history_item);
		setCenterTitle(0, R.string.mine_total_overview);
		platforms = ShareSDK.getPlatformList();
		mapImageView = (ImageView) findViewById(R.id.route_map_iv);
		mapImageView.setOnClickListener(this);
		// Requires the starting intent to carry a RuteHistory under the "rHistory" key.
		history = (RuteHistory) getIntent().getExtras().getParcelable("rHistory");

		movementTypeIcon = (ImageView) findViewById(R.id.touxiang);
		routeIdView = (TextView) findViewById(R.id.touxiang_bianhao_tv);
		dateView = (TextView) findViewById(R.id.rutename);
		editIcon = (ImageView) findViewById(R.id.remark_edit_iv);
		editIcon.setOnClickListener(this);
		durationView = (TextView) findViewById(R.id.short_using);
		timeView = (TextView) findViewById(R.id.length_using);
		weatherView = (TextView) findViewById(R.id.weather_tv);
		temperatureView = (TextView) findViewById(R.id.temperature_tv);
		distanceView = (TextView) findViewById(R.id.shortway);
		calorieView = (TextView) findViewById(R.id.calorie_tv);
		averageSpeedView = (TextView) findViewById(R.id.average_speed);
		maxSpeedView = (TextView) findViewById(R.id.maximum_speed);
		averageAltitudeView = (TextView) findViewById(R.id.average_altitude);
		highestAltitudeView = (TextView) findViewById(R.id.maximum_altitude);
		
		movementTab = (RelativeLayout) findViewById(R.id.movement_speed_tab_rl);
		movementTab.setOnClickListener(this);
		// The speed tab starts selected, and its flag is set to match so onClick treats a tap on
		// it as a no-op.
		movementTab.setSelected(true);
		speedTabSelected = true;
		altitudeTab = (RelativeLayout) findViewById(R.id.altitude_tab_rl);
		altitudeTab.setOnClickListener(this);
		altitudeTab.setSelected(false);
		
		saveRemarkView = (TextView) findViewById(R.id.save_remark_tv);
		saveRemarkView.setOnClickListener(this);
		remarkEdit = (EditText) findViewById(R.id.route_remark_edit);

		// An already uploaded route hides the upload icon, so the upload dialog cannot be opened
		// from here.
		if (isUpdateAlready(activity, history)) {
			editIcon.setVisibility(View.INVISIBLE);
		}

		// fillData is not called here; it runs only when the background load finishes.
		loadData();
	}

	/**
	 * Posts only the remark (type "7") for a route already on the server; remarkListener dismisses
	 * loadingDialog, so the caller must have shown it first.
	 */
	private void uploadRemark(String s) {
		HashMap map = new HashMap();
		map.put("type", "7");
		map.put("user_id", YetuApplication.getCurrentUserAccount()
				.getUseId());
		map.put("route_appli_id", history.getRoute_id());
		map.put("route_remark", s);
		new YetuClient().upadatePs(remarkListener, map);
	}

	/**
	 * Runs on the UI thread from LoadHistoryTask.onPostExecute and reads the sums, count and lists
	 * that task left on the activity.
	 */
	final void fillData() {
		
		switch (history.getMovement_type()) {
		case movementTypeFirst:
			movementTypeIcon.setBackgroundResource(R.drawable.walking_selected);
			break;
		case movementTypeSecond:
			movementTypeIcon.setBackgroundResource(R.drawable.running_selected);
			break;
		case movementTypeThird:
			movementTypeIcon.setBackgroundResource(R.drawable.bus_selected);
			break;
		default:
			break;
		}
		dateView.setText(String.valueOf(DataUtils.covertTimeString(history
				.getRoute_start_time())));
		routeIdView.setText(String.valueOf(history.getRoute_id()));
		durationView
				.setText(Tools.cookDuration(Long.valueOf(history.getRoute_time()).longValue()));
		timeView.setText(String.valueOf(history.getRoute_time()));
		weatherView.setText(history.getWeather());
		temperatureView.setText(history.getTemperature());
		distanceView.setText(String.valueOf(history.getRoute_distance()));
		remarkEdit.setText(history.getRoute_remark());
		calorieView.setText(""+history.getCalorie());
		// Average speed is the plain mean of the loaded samples: speeds 12 and 18 give 30 / 2 =
		// 15.0. A zero total shows "0.0", which also covers a route with no local points.
		if (totalSpeed != 0 && totalSpeed != 0) {
			averageSpeedView.setText(String.valueOf(Tools.roundDecimal(
					Double.valueOf(String
							.valueOf(totalSpeed / sampleCount)), 2)));
		} else {
			averageSpeedView.setText("0.0");
		}
		
		// Same mean for altitude, with "0.0" when the total is zero.
		if (totalAltitude != 0 && totalAltitude != 0) {
			averageAltitudeView.setText(String.valueOf(Tools.roundDecimal(
					Double.valueOf(String
							.valueOf(totalAltitude / sampleCount)), 2)));
		}else {
			averageAltitudeView.setText("0.0");
		}
		// Max speed comes from the stored route, not from the loaded samples, rounded to two
		// places.
		maxSpeedView.setText(String.valueOf(Tools.roundDecimal(
				Double.valueOf(history.getMax_speed().floatValue()), 2)));
		highestAltitudeView.setText(""+history.getHighest_altude());

		YetuApplication.imageLoader.displayImage("file://" + history.getRoute_image_url(), mapImageView,
				YetuApplication.optionsLocation, new ImageLoaderCenterListener());

		getFirstButton(0, getResources().getString(R.string.save_local), 0);
		
		viewPager = (ScrollViewPager) findViewById(R.id.myviewpager);
		// Page 0 holds the speed chart and page 1 the altitude chart, and the tab cases in onClick
		// rely on this order. Each fragment gets the same list for both of its arguments.
		fragments = new ArrayList<Fragment>();
		FragmentMovementSpeed f1 = new FragmentMovementSpeed();
		fragments.add(f1);
		f1.setData(speedList, speedList);
		FragmentLevel f2 = new FragmentLevel();
		fragments.add(f2);
		f2.setData(altitudeList, altitudeList);
		viewPager.setAdapter(new MyPageAdapter(getSupportFragmentManager(),
				fragments));
		viewPager.setCurrentItem(0);
		movementTab.setSelected(true);
		// Swiping is turned off, so the tabs are the only way to change page.
		viewPager.setCanScroll(false);
	}
	
	private void loadData() {
		// The task shows its own loading dialog before querying and closes it before filling the
		// views.
		new LoadHistoryTask(this).execute();

	}

	/**
	 * Builds a fresh, non-cancelable dialog each time; its confirm button sets the remark and
	 * calls upHistoryData, which dismisses this dialog.
	 */
	private void showEditDialog() {
		editDialog = new Dialog(activity, R.style.dialog);
		editDialog.setContentView(R.layout.dialog_layout_of_edit_name);
		dialogRemarkEdit = (EditText) editDialog
				.findViewById(R.id.route_name_edit);

		ImageView clearView = (ImageView) editDialog
				.findViewById(R.id.route_edit_iv);
		clearView.setOnClickListener(new EditDialogClearListener(this, clearView));

		dialogConfirmView = (TextView) editDialog.findViewById(R.id.top_send);

		dialogConfirmView.setOnClickListener(new EditDialogConfirmListener(this));

		TextView cancel1 = (TextView) editDialog.findViewById(R.id.titile);
		cancel1.setOnClickListener(new EditDialogCancelListener(this));

		editDialog.setCancelable(false);
		editDialog.show();
	}

	/**
	 * Tests whether the route id occurs anywhere in the stored string. Once the setting holds
	 * "[42]" after uploading route 42, contains("42") returns true; with no stored string, the
	 * route counts as not uploaded.
	 */
	public static boolean isUpdateAlready(Context ctx, RuteHistory history) {
		String routeId = history.getRoute_id();
		String ids = AppSettings.getInstance().getString(ctx,
				"ROUTE_LIST_UPDATE_ALREADY");
		if (ids == null)
			return false;
		if (ids.contains(routeId)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds a new list of map points from the route's stored info on each call, keeping the
	 * stored order.
	 */
	public List<LatLng> getPointList() {
		List<LatLng> points = new ArrayList<LatLng>();
		for (RuteStoreInfo ruteStoreInfo :history.getRute_info()) {
			LatLng point = new LatLng(ruteStoreInfo.lat,ruteStoreInfo.lng);
			points.add(point);
		}
		return points;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	/**
	 * Must follow showEditDialog, since it dismisses editDialog first. It builds a type "2" post
	 * of the whole route, mixing fields from history with values read back from the screen, so
	 * fillData must already have set those TextViews.
	 */
	protected void upHistoryData() {
		editDialog.dismiss();
		uploadDialog = CustomDialog.createLoadingDialog(this,
				getString(R.string.uploading), false);
		uploadDialog.show();
		HashMap map = new HashMap();
		map.put("type", "2");
		map.put("user_id", YetuApplication.getCurrentUserAccount()
				.getUseId());
		map.put("route_appli_id", history.getRoute_id());
		map.put("route_icon", new File(history.getRoute_image_url()));
		map.put("title", history.getRoute_id());
		map.put("movement_type", history.getMovement_type());
		map.put("coor_type", "1");
		// Route time is divided by 1000 like the start time below, which is sent in seconds.
		map.put("route_time", history.getRoute_time() / 1000);
		map.put("route_start_city", history.getRoute_start_city());
		map.put("route_start_address",
				history.getRoute_start_address());
		map.put("route_start_lng", history.getRoute_start_lng());
		map.put("route_start_lat", history.getRoute_start_lat());

		map.put("route_end_city", history.getRoute_end_city());
		map.put("route_end_lng", history.getRoute_end_lng());
		map.put("route_end_lat", history.getRoute_end_lat());
		map.put("route_end_address", history.getRoute_end_address());
		// Distance is parsed back from the displayed text and rounded to three places.
		map.put("route_distance", Tools.roundDecimal(
				Float.valueOf(distanceView.getText().toString()).floatValue(), 3));

		map.put("route_remark", history.getRoute_remark());
		Gson gson = new Gson(); 
		// The route points are sent as a single Gson JSON array string.
		String json = gson.toJson(history.getRute_info());  
		System.out.println("带泛型的list转化为json=="+json); 
		map.put("route_info", json);
		// The division by 3.6 turns km/h into m/s: a shown 18.0 is sent as 5.0.
		map.put("average_speed", Tools.roundDecimal(
				Float.valueOf(averageSpeedView.getText().toString()).floatValue() / 3.6, 2));
		map.put("average_altude", Tools.roundDecimal(
				Float.valueOf(averageAltitudeView.getText().toString()).floatValue(), 2));
		map.put("max_speed", Tools.roundDecimal(
				Float.valueOf(maxSpeedView.getText().toString()).floatValue() / 3.6, 2));
		map.put("highest_altude", history.getHighest_altude());
		map.put("calorie", history.getCalorie());
		map.put("pause_time", history.getPause_time());
		
		map.put("route_start_time", history.getRoute_start_time()
				/ 1000L);// 秒
		map.put("weather", history.getWeather());
		map.put("source_type", history.getSource_type());
		new YetuClient().upRouteHistory(upRouteListener, map);
		
	}
	/**
	 * Both outcomes dismiss uploadDialog; only success records the route id, which hides the
	 * upload icon on later visits through isUpdateAlready.
	 */
	BasicHttpListener upRouteListener = new BasicHttpListener() {

		@Override
		public void onFailure(int statusCode, String responseString) {
			uploadDialog.dismiss();
			Toast.makeText(activity, R.string.upload_failure, Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onHttpSuccess(String responseString) {

		}

		@Override
		public void onSuccess(JSONObject response) {
			// Stores the id wrapped in brackets inside the string that isUpdateAlready later
			// searches.
			AppSettings.getInstance().addString(activity,
					"ROUTE_LIST_UPDATE_ALREADY",
					"[" + history.getRoute_id() + "]");
			

			uploadDialog.dismiss();
			Toast.makeText(activity, R.string.upload_success, Toast.LENGTH_SHORT)
					.show();
		}

	};

	/**
	 * Reads the route from the response's "data" field with Gson and inserts it as a new local
	 * row; database errors are only printed.
	 */
	BasicHttpListener saveHistoryListener = new BasicHttpListener() {

		@Override
		public void onFailure(int statusCode, String responseString) {
			System.out.print(responseString);
		}

		@Override
		public void onHttpSuccess(String responseString) {

		}

		@Override
		public void onSuccess(JSONObject response) {
			String routeData = "";
			try {
				routeData = response.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Gson gson = new Gson();
			RuteHistory ruteHistory = gson.fromJson(routeData,
					RuteHistory.class);

			try {
				MyDatabase.getRuteHistoryDao().create(ruteHistory);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Dismisses loadingDialog on either outcome, so that dialog must be shown before the request;
	 * on failure, the server text appears in a tip dialog.
	 */
	BasicHttpListener deleteListener = new BasicHttpListener() {

		@Override
		public void onFailure(int statusCode, String responseString) {
			loadingDialog.dismiss();
			YetuUtils.dialogTip(activity, activity.getString(R.string.trip_store_fail), responseString,
					activity.getString(R.string.confirm));
		}

		@Override
		public void onHttpSuccess(String responseString) {
		}

		@Override
		public void onSuccess(JSONObject response) {

			loadingDialog.dismiss();
			Toast.makeText(getApplicationContext(), getString(R.string.update_success), Toast.LENGTH_LONG).show();

		}

	};
	
	/**
	 * Completes the remark save begun in onClick by closing its loading dialog and showing the
	 * result.
	 */
	BasicHttpListener remarkListener = new BasicHttpListener() {

		@Override
		public void onFailure(int statusCode, String responseString) {
			loadingDialog.dismiss();
			Toast.makeText(getApplicationContext(), responseString, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onHttpSuccess(String responseString) {
		}

		@Override
		public void onSuccess(JSONObject response) {
			loadingDialog.dismiss();
			Toast.makeText(getApplicationContext(), R.string.update_success, Toast.LENGTH_SHORT).show();

		}
	
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.movement_speed_tab_rl:
			// The flag check makes a second tap on the active tab do nothing.
			if (!speedTabSelected) {
				speedTabSelected = true;
				altitudeTabSelected = false;
				altitudeTab.setSelected(false);
				movementTab.setSelected(true);
				viewPager.setCurrentItem(0);
			}

			break;
		case R.id.altitude_tab_rl:
			if (!altitudeTabSelected) {
				altitudeTabSelected = true;
				speedTabSelected = false;
				altitudeTab.setSelected(true);
				movementTab.setSelected(false);
				viewPager.setCurrentItem(1);
			}

			break;
		// Empty or blank remarks are rejected before any dialog appears.
		case R.id.save_remark_tv:
			String name = remarkEdit.getText().toString().trim();
			if (name.equals("")) {
				Toast.makeText(activity, R.string.empty_warning, Toast.LENGTH_SHORT)
				.show();
				return;
			}
			loadingDialog = CustomDialog.createLoadingDialog(this, getString(R.string.update_remark), false);
			loadingDialog.show();
			// The local row is updated first; a database failure is only printed and the flow
			// carries on.
			try {
				history.setRoute_remark(name);
				MyDatabase.getRuteHistoryDao().update(history);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// Only an uploaded route needs its remark sent to the server; otherwise the local save
			// is the whole job and the dialog closes at once.
			if (isUpdateAlready(activity, history)) {
				uploadRemark(name);
			} else {
				Toast.makeText(getApplicationContext(), R.string.update_success, Toast.LENGTH_SHORT).show();
				loadingDialog.dismiss();
			}
			
			break;
		case R.id.remark_edit_iv:
			showEditDialog();

			break;
		case R.id.button_share:
			// The popup is given this activity as its click listener, so its buttons arrive at the
			// cases below.
			sharePopup = new SelectPicPopupWindow();
			sharePopup.CreateSharePopupWindow(this, this);
			sharePopup.showAtLocation((View) findViewById(R.id.activity_track_id),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		case R.id.route_map_iv:
			Intent mapIntent = new Intent(this, ActivityHistoryDetailMap.class);
			// The map screen receives the same route under the same key.
			mapIntent.putExtra("rHistory", (Parcelable) history);
			startActivity(mapIntent);
			break;
			
			//分享
		case R.id.btn_cancel5:
			// The share cases dismiss the popup made by the button_share case before starting the
			// share.
			sharePopup.dismiss();
			break;
		case R.id.share_sina:
			sharePopup.dismiss();
			shareHelper.showShareXinlangWeibo(activity, true, "新浪微博分享内容",
					null, true);
			break;
		case R.id.share_weixin_friend_around:
			sharePopup.dismiss();
			shareHelper.showShareWeiXinFriendAround(activity, false,
					shareTitle, shareText, shareImageUrl, shareUrl, false);
			break;
		case R.id.share_weixin_friend:
			sharePopup.dismiss();
			shareHelper.showShareWeiXinFriend(activity, false, shareTitle,
					shareText, shareImageUrl, shareUrl, false);
			break;
		case R.id.share_qq:
			sharePopup.dismiss();
			shareHelper.showShareQQ(activity, true, shareText,
					shareTitle, shareImageUrl, shareUrl, false);
			break;
		case R.id.share_qzone:
			sharePopup.dismiss();
			shareHelper.showShareQQZone(activity, true, shareText,
					shareTitle, shareImageUrl, shareUrl, false);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The page end and session pause here pair with the calls in onResume.
		MobclickAgent.onPageEnd("历史行程详细资料页面");
	    MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("历史行程详细资料页面");
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Filled by LoadHistoryTask and read by fillData; sampleCount is the number of loaded points,
	 * zero when there are none.
	 */
	int sampleCount;
	float totalSpeed = 0;
	float totalAltitude = 0;

	private int currentTab = 0;
	/**
	 * Selection flags for the two chart tabs; after each tab change exactly one of them is true.
	 */
	private Boolean speedTabSelected = true;
	private Boolean altitudeTabSelected = false;

	boolean hasData = true;

	/** Reads the stored points of the ride (yetu.db) for the averages and the two charts. */
	static class LoadHistoryTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Holds the activity and writes its fields directly from both the background and UI
		 * threads.
		 */
		final ActivityHistoryDetail activity;

		LoadHistoryTask(ActivityHistoryDetail activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			// The dialog is stored on the activity, where onPostExecute dismisses it.
			activity.loadingDialog = CustomDialog.createLoadingDialog(activity, activity.getString(R.string.loading), false);
			activity.loadingDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The lists and sums are reset before the points are read.
			activity.speedList = new ArrayList<Float>();
			activity.altitudeList = new ArrayList<Float>();
			activity.totalSpeed = 0;
			activity.totalAltitude = 0;
			List<TrackInfos.RuteStoreImformation> points = new ArrayList<TrackInfos.RuteStoreImformation>();
			try {
				// A route id that is not a number throws before the query runs, leaving points
				// empty, so the loop does nothing and sampleCount becomes 0.
				points = new DBHelper(activity).queryRuteStore(Long.valueOf(activity.history.getRoute_id()));
			} catch (NumberFormatException e) {
				// A ride from the server has no local points.
				activity.hasData = false;
			}
			// Each point adds one value to each chart series, adds to both sums and adds one map
			// point.
			for (TrackInfos.RuteStoreImformation point : points) {
				activity.speedList.add(point.getSpeed());
				activity.altitudeList.add(point.getAltude());
				activity.totalSpeed += point.getSpeed();
				activity.totalAltitude += point.getAltude();
				activity.latLngPoints.add(new LatLng(point.getLat(), point.getLng()));
			}
			activity.sampleCount = points.size();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread, so fillData may touch the views.
			activity.loadingDialog.dismiss();
			activity.fillData();
		}
	}

	/** Empties the name field of the upload dialog. */
	static class EditDialogClearListener implements View.OnClickListener {
		final ActivityHistoryDetail activity;
		final ImageView clearView;

		EditDialogClearListener(ActivityHistoryDetail activity, ImageView clearView) {
			this.activity = activity;
			this.clearView = clearView;
		}

		@Override
		public void onClick(View v) {
			activity.dialogRemarkEdit.setText("");
		}
	}

	/** Names the ride and uploads it. */
	static class EditDialogConfirmListener implements View.OnClickListener {
		final ActivityHistoryDetail activity;

		EditDialogConfirmListener(ActivityHistoryDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The name is trimmed, and a blank name stops here with a toast.
			String name = activity.dialogRemarkEdit.getText().toString().trim();
			if (name.equals("")) {
				Toast.makeText(activity, R.string.remark_can_not_empty_and_fill_in, Toast.LENGTH_SHORT).show();
				return;
			}
			// The remark is set in memory only; upHistoryData sends it as route_remark.
			activity.history.setRoute_remark(name);
			activity.upHistoryData();
		}
	}

	/**
	 * Closes the upload dialog without changing the route.
	 */
	static class EditDialogCancelListener implements View.OnClickListener {
		final ActivityHistoryDetail activity;

		EditDialogCancelListener(ActivityHistoryDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.editDialog.dismiss();
		}
	}
}
