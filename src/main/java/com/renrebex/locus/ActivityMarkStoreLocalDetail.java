package com.renrebex.locus;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.utils.DataUtils;

/**
 * One mark: its picture, address, time and remark, and where it is on the map.
 */
public class ActivityMarkStoreLocalDetail extends ModelActivity {

	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplication());
		setContentView(R.layout.activity_mark_store_local_detail);
		setFirstTitle(0, getString(R.string.back));
		setCenterTitle(0, getString(R.string.mark_store_tab));
		ImageView imgMark = (ImageView) findViewById(R.id.imgMark);
		TextView tvAddress = (TextView) findViewById(R.id.tvMarkAddress);
		TextView tvTime = (TextView) findViewById(R.id.tvMarkTime);
		TextView tvPs = (TextView) findViewById(R.id.tvMarkPs);
		mapView = (MapView) findViewById(R.id.bmapView);

		tvAddress.setText(getIntent().getStringExtra("address"));
		// create_time is in seconds.
		tvTime.setText(DataUtils.covertTimeString(getIntent().getIntExtra("time", 0) * 1000L));
		tvPs.setText(getIntent().getStringExtra("ps"));
		YetuApplication.imageLoader.displayImage(getIntent().getStringExtra("imageUrl"), imgMark, YetuApplication.optionsLocation);
		try {
			LatLng point = new LatLng(Double.valueOf(getIntent().getStringExtra("lat")),
					Double.valueOf(getIntent().getStringExtra("lng")));
			BaiduMap map = mapView.getMap();
			map.addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_geo)));
			map.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
		} catch (Exception e) {
			// A mark without coordinates is shown without its place.
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}
}
