package com.renrebex.locus;

import android.os.Bundle;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.RuteHistory;
import com.renrebex.entity.RuteStoreInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The route of a stored ride on the map: its line with start and end marks.
 */
public class ActivityHistoryDetailMap extends ModelActivity {

	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplication());
		setContentView(R.layout.activity_history_detail_map);
		setFirstTitle(0, R.string.history_item);
		setCenterTitle(0, R.string.ride_locus);
		mapView = (MapView) findViewById(R.id.bmapView);
		BaiduMap map = mapView.getMap();
		RuteHistory history = (RuteHistory) getIntent().getExtras().getParcelable("rHistory");
		List<LatLng> points = new ArrayList<LatLng>();
		if (history != null && history.getRute_info() != null) {
			for (RuteStoreInfo info : history.getRute_info()) {
				points.add(new LatLng(info.lat, info.lng));
			}
		}
		if (points.size() >= 2) {
			map.addOverlay(new PolylineOptions().width(4).color(0xFF81C7BD).points(points));
		}
		if (points.size() >= 1) {
			map.addOverlay(new MarkerOptions().position(points.get(0))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_start)));
			map.addOverlay(new MarkerOptions().position(points.get(points.size() - 1))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_end)));
			map.setMapStatus(MapStatusUpdateFactory.newLatLng(points.get(0)));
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
