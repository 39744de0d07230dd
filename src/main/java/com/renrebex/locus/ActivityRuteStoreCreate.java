/*
 * Collects a route's start point, end point, optional via point and travel mode, then forwards
 * them with the computed distance to ActivityRuteStorePre. Each point can be taken from the latest
 * location fix, a map address chooser or the landmark library. The chooser screens report back
 * through onActivityResult, keyed by the request code of the point being picked. A location client
 * keeps updating the current position and fills the start point on its own until one is set.
 * Submit is accepted only after computeDistance has seen coordinates for both ends.
 */
package com.renrebex.locus;

import com.renrebex.appliction.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.renrebex.entity.RuteStoreInfo;
import com.renrebex.utils.CalTwoPointDistance;
import com.renrebex.applications.ModelActivity;
import com.renrebex.widge.SelectPicPopupWindow;

public class ActivityRuteStoreCreate extends ModelActivity implements View.OnClickListener {

	private RelativeLayout ridingLayout;//骑行方式
	private RelativeLayout startAddressLayout;//起点
	private RelativeLayout endAddressLayout;//终点
	private RelativeLayout thirdAddressLayout;//经过地点
	private RelativeLayout submitLayout;//提交
	private TextView moveTypeText;//骑行方式描述
	private ImageView moveTypeIcon;//骑行方式的图标
	private RuteStoreInfo storeInfo;
	
	TextView startAddressText;//起点地址
	TextView endAddressText;//终点地址
	
	/**
	 * 类型：0、未设置；1、徒步；2、骑行；3、驾车
	 */
	private int moveType;
	
	String pickedAddress;//当前位置的地址，定位回调里填写
	private BDLocation pickedLocation;//当前位置，选“当前位置”时填入起点或终点
	/**
	 * The codes 20, 30 and 40 are sent both as the request code and as the fromWhere extra, and
	 * onActivityResult picks the point to fill by them.
	 */
	private final int startRequestCode = 20;
	String startLng;
	String startLat;
	String startCity;
	String startShortAddress;
	
	private final int endRequestCode = 30;
	String endLng;
	String endLat;
	String endCity;
	String endShortAddress;
	
	private final int thirdRequestCode = 40;
	TextView thirdAddressText;//经过地点
	
	private SelectPicPopupWindow popupWindow;

	private Context context;

	private static int flag = 0;
	/**
	 * setPickTarget sets these so that only one is true after an address row is tapped; the popup
	 * buttons read them to know which point to fill.
	 */
	private boolean isPickingStart = false;// 当前存储的标志，是起点T，还是终点
	private boolean isPickingEnd = false;
	private boolean isPickingThird = false;
	
	private TextView titleText = null;

	/**
	 * Set once both the start and the end point have coordinates (in computeDistance); submit
	 * passes only then.
	 */
	boolean routeReady = false;//为true时才允许提交
	boolean enabled = true;
	
	private LocationClient locationClient = null;
	String distance;//起终点的距离
	private CalTwoPointDistance distanceCalculator;//计算距离的类
	/**
	 * Read from the launching intent (default 0) and only forwarded to the submit screen.
	 */
	private int needBack;
	
	private void initViews(){
		setFirstTitle(0, getString(R.string.back));
		setCenterTitle(0, getString(R.string.rute_create_title));
		
		ridingLayout = (RelativeLayout) findViewById(R.id.yetuBike_rute_create_ridingLayout);
		startAddressLayout = (RelativeLayout) findViewById(R.id.yetuBike_rute_create_startAddress);
		endAddressLayout = (RelativeLayout) findViewById(R.id.yetuBike_rute_create_endAddress);
		thirdAddressLayout = (RelativeLayout) findViewById(R.id.yetuBike_rute_create_thirdAddress);
		submitLayout = (RelativeLayout) findViewById(R.id.yetuBike_rute_create_submitLayout);
		ridingLayout.setOnClickListener(this);
		startAddressLayout.setOnClickListener(this);
		endAddressLayout.setOnClickListener(this);
		thirdAddressLayout.setOnClickListener(this);
		submitLayout.setOnClickListener(this);
		moveTypeText = (TextView) findViewById(R.id.yetuBike_rute_create_ridingTypeText);
		moveTypeIcon = (ImageView) findViewById(R.id.yetuBike_rute_create_ridingTypeIcon);
		startAddressText = (TextView) findViewById(R.id.yetuBike_rute_create_startAddressText);
		endAddressText = (TextView) findViewById(R.id.yetuBike_rute_create_endAddressText);
		thirdAddressText = (TextView) findViewById(R.id.yetuBike_rute_create_thirdAdressText);
		
		context = ActivityRuteStoreCreate.this;
		storeInfo  = new RuteStoreInfo();
		distanceCalculator = new CalTwoPointDistance();
		
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		//返回的定位结果是百度经纬度
		option.setCoorType("bd09ll");
		option.setLocationMode(LocationMode.Hight_Accuracy);//高精度定位
		option.setProdName("yetu");
		//设置定位间隔,单位毫秒
		option.setScanSpan(5000);//5s进行一次定位
		//设置是否需要地址信息
		option.setIsNeedAddress(true);
		//返回经纬度外，还需要返回地址
		//设置定位参数
		locationClient.setLocOption(option);
		// The client is started before requestLocation so that the one-off request has a running
		// client.
		locationClient.start();
		//查询当前位置
		locationClient.requestLocation();
		// With a 5000 ms scan span this fires about every 5 s; only a fix that comes while no start
		// point is set fills it in, so a start the user chose by hand is kept.
		locationClient.registerLocationListener(new BDLocationListener() {// 定位请求回调接口
			public void onReceiveLocation(BDLocation location) {
				// Updated on every fix, even after the start is set, so "current position" always
				// uses the newest fix.
				pickedAddress = location.getCity() + location.getDistrict() + location.getStreet();
				pickedLocation = location;
				if (startLng != null) {
					return;
				}
				startAddressText.setText(location.getCity() + location.getDistrict() + location.getStreet());
				startLng = ""+location.getLongitude();//存放当前位置的经纬度
				startLat = ""+location.getLatitude();
				startCity = location.getCity();
				startShortAddress = location.getDistrict()+location.getStreet();
				distance = computeDistance();
			}
		});
	}
	

	/**
	 * The request code is echoed in fromWhere so the chooser knows which point it serves; its
	 * reply arrives in onActivityResult with the same code.
	 */
	private void openAddressChooser(int requestCode) {//请求搜索地址
		Intent intentAddressChoice = new Intent(ActivityRuteStoreCreate.this,ActivityMarkStoreChoiceAddress.class);
		intentAddressChoice.putExtra("fromWhere", requestCode);
		startActivityForResult(intentAddressChoice, requestCode);
	}

	private void setPickTarget(boolean pickStart, boolean pickEnd, boolean pickThird) {//点击起点、终点、获取地址时的标志
		isPickingStart = pickStart;
		isPickingEnd = pickEnd;
		isPickingThird = pickThird;
	}
	
	//计算起点到终点的距离
	private String computeDistance(){
		// If any of the four coordinates is still missing, the previous distance is returned
		// unchanged, so distance stays null until both ends exist. Once both exist, routeReady is
		// set, and nothing in this class sets it back to false.
		if (startLng == null || startLat == null || endLng == null || endLat == null) {
			return distance;
		}
		routeReady = true;
		// The coordinate strings are parsed back to doubles (for example "116.4" becomes 116.4),
		// and the returned double is passed on as text through String.valueOf.
		double a = distanceCalculator.GetLongDistance(Double.valueOf(startLng).doubleValue(), Double.valueOf(startLat).doubleValue(), Double.valueOf(endLng).doubleValue(), Double.valueOf(endLat).doubleValue());
		return String.valueOf(a);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {//取到的是经纬度
		// A null intent, such as when the chooser is left without choosing, leaves the point
		// unchanged. resultCode is not checked for these three codes.
		if (requestCode == startRequestCode && intent != null) {
			startAddressText.setText(intent.getStringExtra("address"));
			startLng = intent.getStringExtra("lng");
			startLat = intent.getStringExtra("lat");
			startCity = intent.getStringExtra("city");
			startShortAddress = intent.getStringExtra("shortAddress");
			distance = computeDistance();
		} else if (requestCode == endRequestCode && intent != null) {
			endAddressText.setText(intent.getStringExtra("address"));
			endLng = intent.getStringExtra("lng");
			endLat = intent.getStringExtra("lat");
			endCity = intent.getStringExtra("city");
			endShortAddress = intent.getStringExtra("shortAddress");
			distance = computeDistance();
		}else if (requestCode == thirdRequestCode && intent != null) {
			// The via point keeps only its label; no coordinates are stored, so the distance stays
			// start-to-end.
			thirdAddressText.setText(intent.getStringExtra("address"));
			distance = computeDistance();
		}
		// This passes a finished route back up the stack: the submit screen (888) answers 999 once
		// the route is uploaded, which closes this screen and forwards the intent as result 999;
		// coming back from it without an upload keeps this screen and what was entered.
		if (requestCode == 888&&resultCode == 999) {
			setResult(999, intent);
			finish();
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yetuBike_rute_create_ridingLayout:
			popupWindow = new SelectPicPopupWindow();
			// This class is passed as the popup's click listener, so taps on the travel-mode rows
			// come back to this same onClick.
			popupWindow.CreateRuteStorePopupWindowRidingStyle(ActivityRuteStoreCreate.this,this);
			popupWindow.showAtLocation((View) findViewById(R.id.yetuBike_rute_create), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.yetuBike_rute_create_startAddress:
			setPickTarget(true,false,false);
			popupWindow = new SelectPicPopupWindow();
			popupWindow.CreateRuteStorePopupWindow(ActivityRuteStoreCreate.this, this);
			popupWindow.showAtLocation((View) findViewById(R.id.yetuBike_rute_create), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.yetuBike_rute_create_endAddress:
			setPickTarget(false,true,false);
			popupWindow = new SelectPicPopupWindow();
			popupWindow.CreateRuteStorePopupWindow(ActivityRuteStoreCreate.this, this);
			popupWindow.showAtLocation((View) findViewById(R.id.yetuBike_rute_create), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.yetuBike_rute_create_thirdAddress:
			setPickTarget(false,false,true);
			popupWindow = new SelectPicPopupWindow();
			popupWindow.CreateRuteStorePopupWindow(ActivityRuteStoreCreate.this, this);
			popupWindow.showAtLocation((View) findViewById(R.id.yetuBike_rute_create), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.yetuBike_rute_create_submitLayout:
			// The flag is set only in computeDistance, so both ends need coordinates before the
			// screen moves on.
			if (routeReady) {
				Intent intent = new Intent(ActivityRuteStoreCreate.this,ActivityRuteStorePre.class);
				intent.putExtra("startAddress", startAddressText.getText().toString());
				intent.putExtra("endAddress",endAddressText.getText().toString());
				intent.putExtra("moveType", moveType);
				intent.putExtra("lngStart", startLng);
				intent.putExtra("latStart", startLat);
				intent.putExtra("lngEnd", endLng);
				intent.putExtra("latEnd", endLat);
				intent.putExtra("startCity", startCity);
				intent.putExtra("endCity", endCity);
				intent.putExtra("distance", distance);
				intent.putExtra("startShortAddress", startShortAddress);
				intent.putExtra("endShortAddress", endShortAddress);
				intent.putExtra("needBack", needBack);
				startActivityForResult(intent,888);
			}else {
				Toast.makeText(context, R.string.route_no_location_info, Toast.LENGTH_SHORT).show();
			}
			break;
			
			//骑行方式
		case R.id.yetu_rute_walkingLayout:
			// The dismiss relies on popupWindow holding the travel-mode popup opened by the riding
			// case. The rows map to moveType 2 for cycling, 1 for walking and 3 for driving.
			popupWindow.dismiss();
			moveType = 2;
			moveTypeText.setText(R.string.bicycle);
			moveTypeIcon.setBackgroundResource(R.drawable.mark_list_riding);
			break;
		case R.id.yetu_rute_walkingLayout1:
			popupWindow.dismiss();
			moveType = 1;
			moveTypeText.setText(R.string.walking);
			moveTypeIcon.setBackgroundResource(R.drawable.mark_list_walking);
			break;
		case R.id.yetu_rute_walkingLayout3:
			popupWindow.dismiss();
			moveType = 3;
			moveTypeText.setText(R.string.drive);
			moveTypeIcon.setBackgroundResource(R.drawable.mark_list_driving);
			break;
			
		// pickedAddress and pickedLocation hold the latest fix; before any fix the field is blanked
		// and the point keeps its coordinates.
		case R.id.btnNowPosition:
			popupWindow.dismiss();
			// With no fix yet, pickedAddress is null, so the label is cleared while the old
			// coordinates stay.
			if (isPickingStart) {
				startAddressText.setText(pickedAddress);
				if (pickedLocation != null) {
					startLng = ""+pickedLocation.getLongitude();
					startLat = ""+pickedLocation.getLatitude();
					startCity = pickedLocation.getCity();
					startShortAddress = pickedLocation.getDistrict()+pickedLocation.getStreet();
				}
			} else if (isPickingEnd) {
				endAddressText.setText(pickedAddress);
				if (pickedLocation != null) {
					endLng = ""+pickedLocation.getLongitude();
					endLat = ""+pickedLocation.getLatitude();
					endCity = pickedLocation.getCity();
					endShortAddress = pickedLocation.getDistrict()+pickedLocation.getStreet();
				}
			}else if (isPickingThird) {
				thirdAddressText.setText(pickedAddress);
			}
			// Recomputed for every target, including the via point, which has no coordinates.
			distance = computeDistance();
			popupWindow.dismiss();
			break;
		case R.id.btnMapChoice:
			popupWindow.dismiss();
			if (isPickingStart) {
				openAddressChooser(startRequestCode);
			} else if (isPickingEnd) {
				openAddressChooser(endRequestCode);
			} else if (isPickingThird) {
				openAddressChooser(thirdRequestCode);
			}
			break;
		case R.id.btnMyMarkPoint://从地标库中获取地址
			popupWindow.dismiss();
			// Stays 0 when no pick flag is set, and onActivityResult ignores a reply under that
			// code.
			int requestCode = 0;
			if (isPickingStart) {
				requestCode = startRequestCode;
			} else if (isPickingEnd) {
				requestCode = endRequestCode;
			} else if (isPickingThird) {
				requestCode = thirdRequestCode;
			}
			// Uses the same request codes as the map chooser, so the landmark reply is handled by
			// the same branch in onActivityResult.
			Intent intent = new Intent(ActivityRuteStoreCreate.this,ActivityMarkStoreChoose.class);
			intent.putExtra("fromWhere", requestCode);
			startActivityForResult(intent, requestCode);
			popupWindow.dismiss();
			break;
		case R.id.yetu_rute_walkingLayout0_cancleSelect:
			popupWindow.dismiss();
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rute_store_create);
		initViews();
		// Read after initViews, which is safe because needBack is used only when submitting.
		needBack = getIntent().getIntExtra("needBack", 0);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// The client is stopped and cleared only if it is running; a client that is not running is
		// kept as it is.
		if (null!=locationClient) {
			if (locationClient.isStarted()) {
				locationClient.stop();
				locationClient = null;
			}
		}
	}


}
