/*
 * Map screen where the user drags the map to choose a point; when a drag ends, the map center is
 * reverse-geocoded and its address is shown. A location client requests a fix every 10 seconds,
 * and only the first fix recenters the map. The int extra "fromWhere" sets the title and whether
 * the chosen center is recorded as a start or an end. Back and confirm both call returnResult,
 * which finishes with the address, coordinates, city and street, using the source value as the
 * result code. onDestroy releases the location client, the map and the geocoder in that order.
 */
package com.renrebex.locus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.renrebex.R;
import com.renrebex.utils.CalTwoPointDistance;
import com.renrebex.applications.ModelActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;

public class ActivityMarkStoreChoiceAddress extends ModelActivity
		implements View.OnClickListener, BaiduMap.OnMapStatusChangeListener,
		BaiduMap.SnapshotReadyCallback, OnGetGeoCoderResultListener {

	private Context context;

	MapView mapView;
	BaiduMap baiduMap;

	// 定位相关
	private LocationClient locationClient;

	/**
	 * A static nested class with an explicit owner reference, so the location callback reaches the
	 * map through owner rather than through an implicit outer instance.
	 */
	public MyLocationListenner myListener = new MyLocationListenner(
			this);

	private LatLng mapCenter;
	private CalTwoPointDistance distanceCalculator;

	/**
	 * Static so the static getPosition can use it; each call to initViews replaces it with a fresh
	 * instance bound to the current activity.
	 */
	private static GeoCoder geoCoder = null;

	/**
	 * Source codes read from the "fromWhere" extra; returnResult also uses the same value as the
	 * result code, so a caller sees 20 for a start pick and 30 for an end pick.
	 */
	private final int defaultSource = 10;
	private final int startSource = 20;
	private final int endSource = 30;
	private final int markSource = 40;
	private int sourceType;

	// 定轨迹参数
	private String city;

	/**
	 * The picked coordinates are stored as floats, but returnResult sends the double values from
	 * mapCenter, so these copies do not affect the result.
	 */
	private float centerLongitude;
	private float centerLatitude;

	private TextView locatingText;

	private TextView addressText;
	private Button confirmButton;
	private TextView confirmLabel;

	private RadioGroup.OnCheckedChangeListener checkedChangeListener = null;

	boolean locating = false;
	/**
	 * Cleared by the first location fix, so later 10-second fixes update the location dot without
	 * pulling the map away from where the user dragged it.
	 */
	boolean firstFixPending = true;

	private String shortAddress = "";

	private float startLongitude = 0;
	private float startLatitude = 0;
	private float endLongitude = 0;
	private float endLatitude = 0;

	boolean startPicked = false;
	boolean endPicked = false;

	boolean pendingSave = false;

	/**
	 * initializes the map view and all the UI widgets involved in the activity
	 */
	private void initViews() {

		context = this;

		// 标题初始化
		setFirstTitle(0, this.getString(R.string.back));
		getFirstButton(0, this.getString(R.string.gas_station_select_cancel), 0);

		confirmLabel = (TextView) this.findViewById(R.id.footer_back);
		confirmButton = (Button) this.findViewById(R.id.btn_rightbutton);

		confirmLabel.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		// With no "fromWhere" extra, the screen behaves as the default source 10 and shows the
		// add-mark title.
		sourceType = getIntent().getIntExtra("fromWhere", defaultSource);
		if (sourceType == defaultSource) {

			setCenterTitle(0, this.getString(R.string.mark_store_add));

		} else {

			setCenterTitle(0, this.getString(R.string.mark_store_choice));

		}
		// 距离计算器初始化
		distanceCalculator = new CalTwoPointDistance();

		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);

		mapView = (MapView) super.findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();

		// Scans the MapView's children for the built-in zoom controls so they can be hidden.
		int count = mapView.getChildCount();
		ZoomControls zoom = null;
		for (int i = 0; i < count; i++) {
			View child = mapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = (ZoomControls) child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);

		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);

		// 定位初始化
		locationClient = new LocationClient(ActivityMarkStoreChoiceAddress.this);
		locationClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A non-zero scan span makes the client keep delivering fixes, here one every 10000 ms,
		// until stop() is called in releaseResources.
		option.setScanSpan(10000);// 每隔多少ms发起定位请求一次
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();

		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);

		addressText = (TextView) findViewById(R.id.current_address_text);
		locatingText = (TextView) findViewById(R.id.locating_label);

		// Drag and zoom end events reach onMapStatusChangeFinish, which is what triggers each
		// address lookup.
		baiduMap.setOnMapStatusChangeListener(this);

	}

	private void refreshCenterAddress() {

		mapCenter = mapView.getMap().getMapStatus().target;
		
		locatingText.setTag("定位中....");

		centerLongitude = (float) mapCenter.longitude;
		centerLatitude = (float) mapCenter.latitude;

		// Only start and end sources record a picked point; the default and mark sources just look
		// up the address.
		if (sourceType == startSource) {

			startPicked = true;
			startLongitude = (float) mapCenter.longitude;
			startLatitude = (float) mapCenter.latitude;

		} else if (sourceType == endSource) {

			endPicked = true;
			endLongitude = (float) mapCenter.longitude;
			endLatitude = (float) mapCenter.latitude;

		}
		// The lookup is asynchronous; addressText, city and shortAddress change only in
		// onGetReverseGeoCodeResult, so returning before that callback sends the previous values.
		getPosition(mapCenter);
	}

	// 将选中的地址返回给调用页面并关闭
	private void returnResult() {

		Intent returnIntent = new Intent(ActivityMarkStoreChoiceAddress.this,
				ActivityMarkStoreCreateOne.class);

		// 新增地点轨迹页面
		Intent markRuteCreateIntent = new Intent(
				ActivityMarkStoreChoiceAddress.this,
				ActivityRuteStoreCreate.class);

		// When the shown text contains "address", the screen finishes with RESULT_OK and no data,
		// so the caller receives no coordinates.
		if (this.addressText.getText().toString().contains("address")) {

			setResult(RESULT_OK);
			this.finish();

		} else if (sourceType != defaultSource) {

			markRuteCreateIntent.putExtra("address",
					addressText.getText().toString());
			markRuteCreateIntent.putExtra("lng",
					String.valueOf(mapCenter.longitude));
			markRuteCreateIntent.putExtra("lat",
					String.valueOf(mapCenter.latitude));
			markRuteCreateIntent.putExtra("city", city);
			markRuteCreateIntent.putExtra("shortAddress", shortAddress);

			setResult(sourceType, markRuteCreateIntent);

			this.finish();

		} else {

			returnIntent.putExtra("address", addressText.getText().toString());
			returnIntent.putExtra("lng", String.valueOf(mapCenter.longitude));
			returnIntent.putExtra("lat", String.valueOf(mapCenter.latitude));
			returnIntent.putExtra("city", city);
			returnIntent.putExtra("shortAddress", shortAddress);

			setResult(sourceType, returnIntent);
			this.finish();

		}

	}

	/**
	 * 释放地图和定位等资源
	 */
	private void releaseResources() {

		// mapView is set to null last, which makes the location listener drop any fix that arrives
		// after the map has been destroyed.
		locationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		geoCoder.destroy();
		mapView = null;
	}

	/**
	 * 将经纬度转换成文本说明
	 * 
	 * @param p
	 */
	public static void getPosition(LatLng p) {
		// 获取地址并在地图上标示
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(p));
	}

	/**
	 * 自定义刷新button的点击事件
	 * 
	 * @param v
	 */
	public void SearchButtonProcess(View v) {

		refreshCenterAddress();
	}

	@Override
	public void onBackPressed() {

		// returnResult sets the result and calls finish before the default back handling runs, so
		// back also delivers the picked address.
		returnResult();
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.footer_back:
			returnResult();
			break;
		case R.id.btn_rightbutton:
			returnResult();
			break;
		default:
			break;

		}
	}

	@Override
	public void onContentChanged() {

		super.onContentChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// this line is essential to initiate the components of the MapView
		SDKInitializer.initialize(getApplication());
		setContentView(R.layout.activity_mark_ruterstore_select_address);
		initViews();
	}

	@Override
	protected void onDestroy() {

		releaseResources();

		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Only failures of forward geocoding are acted on, with a toast; a successful result is
		// ignored.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 详细地址获取失败
			Toast.makeText(ActivityMarkStoreChoiceAddress.this, R.string.address_not_found,
					Toast.LENGTH_LONG).show();
			return;
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 详细地址获取失败
			Toast.makeText(ActivityMarkStoreChoiceAddress.this, R.string.address_not_found,
					Toast.LENGTH_LONG).show();
			return;
		}
		// The city and the street serve as the returned city and short address, and the locating
		// label is hidden after the first successful lookup.
		city = result.getAddressDetail().city;
		shortAddress = result.getAddressDetail().street;
		addressText.setText(result.getAddress().toString());
		locatingText
				.setVisibility(View.GONE);

	}

	/**
	 * 地图拖动处理事件，<br/>
	 * 在移动结束后，实时获取最终的地图中心点坐标。
	 * 
	 * @param mapStatus
	 */
	@Override
	public void onMapStatusChange(MapStatus mapStatus) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {

		// Runs once at the end of every drag or zoom, so each finished move refreshes the center
		// address.
		this.refreshCenterAddress();
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {

	}

	@Override
	protected void onPause() {

		// MapView requires its lifecycle to be forwarded from the activity's pause and resume.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {

		mapView.onResume();
		super.onResume();
	}

	@Override
	public void onSnapshotReady(Bitmap bitmap) {
		// The map snapshot is written as a PNG file named screenshots.png under the data
		// directory.
		File file = new File(Environment.getDataDirectory(),"screenshots.png");
		FileOutputStream out;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 位置监听器
	 */
	public static class MyLocationListenner implements BDLocationListener {

		final ActivityMarkStoreChoiceAddress owner;

		public MyLocationListenner(ActivityMarkStoreChoiceAddress activity)
		{

			super();
			this.owner = activity;

		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null mapView means releaseResources has already run, so late fixes are ignored.
			if (location == null || owner.mapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			owner.baiduMap.setMyLocationData(locData);
			// The map animates to the device position on the first fix only; the flag is cleared
			// before animating.
			if (owner.firstFixPending) {
				owner.firstFixPending = false;

				LatLng p = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(p);
				owner.baiduMap.animateMapStatus(u);

			}

		}

	}
}
