package com.renrebex.locus;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityGPSCount;
import com.renrebex.entity.EntityTrack;
import com.renrebex.entity.EntityTrackData;
import com.renrebex.entity.EntityTrackDataDisplay;
import com.renrebex.entity.EntityTrackSelectGo;
import com.renrebex.locus.util.TrackUtil;
import com.renrebex.utils.YetuLog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The ride recorder on the AMap location service. GaodeService (started through WLWakefulReceiver)
 * records the points into yetutrack.db and posts them; this screen keeps the riding clock, draws
 * the line, pauses, resumes and finishes the ride, then opens the saved track in ActivityTrackDetail.
 * TRACKING_STATE in TrackSettings is 0 idle, 1 riding, 2 paused.
 */
public class ActivityTrackingVersionThree extends ModelActivity implements View.OnClickListener {

	/** Blinks the figures of the data pages while the ride is paused. */
	public static Animation alphaAnimation;

	private static final int TIME_TICK = 1;

	private ViewPager trackViewpager;
	private ImageView imgPop;
	private MapView mapView;
	private AMap aMap;
	private TextView tvBack, tvGpsCount, tvGo, tvGoPause, tvComplete;
	private Handler timeHandler;
	private boolean startMarkerDrawn;

	/** Starts the lock-screen panel when the screen goes off during a ride. */
	private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (getTrackingState() != TrackSettings.NO) {
				Intent widget = new Intent(context, WidgetTrack.class);
				widget.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(widget);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tracking_three);
		hideHead();
		alphaAnimation = new AlphaAnimation(1f, 0.2f);
		alphaAnimation.setDuration(800);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		initView();
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		EventBus.getDefault().register(this);
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		timeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == TIME_TICK) {
					tick();
					sendEmptyMessageDelayed(TIME_TICK, 1000);
				}
			}
		};

		int state = getTrackingState();
		if ("start".equals(getIntent().getStringExtra("start")) && state == TrackSettings.NO) {
			startTrack();
		} else if (state == TrackSettings.YES) {
			// A ride is running: the service goes on with it, or takes it up again from the database
			// when the process was ended in between.
			if (GaodeService.getData() == null) {
				startService(2);
			}
			showState(state);
		} else {
			showState(state);
		}
		timeHandler.sendEmptyMessage(TIME_TICK);
	}

	private void initView() {
		tvBack = (TextView) findViewById(R.id.tvBack);
		tvBack.setOnClickListener(this);
		tvGpsCount = (TextView) findViewById(R.id.tvGpsCount);
		imgPop = (ImageView) findViewById(R.id.imgPop);
		imgPop.setVisibility(View.GONE);
		mapView = (MapView) findViewById(R.id.mapView);
		tvGo = (TextView) findViewById(R.id.tvGo);
		tvGo.setOnClickListener(this);
		tvGoPause = (TextView) findViewById(R.id.tvGoPause);
		tvGoPause.setOnClickListener(this);
		tvComplete = (TextView) findViewById(R.id.tvComplete);
		tvComplete.setOnClickListener(this);

		final List<Fragment> pages = new ArrayList<Fragment>();
		pages.add(new FragmentTrackingDataOne());
		pages.add(new FragmentTrackingDataTwo());
		trackViewpager = (ViewPager) findViewById(R.id.trackViewpager);
		trackViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages.get(position);
			}

			@Override
			public int getCount() {
				return pages.size();
			}
		});
	}

	private int getTrackingState() {
		return TrackSettings.getInt(this, TrackSettings.TRACKING_STATE, TrackSettings.NO);
	}

	/** Asks WLWakefulReceiver to start GaodeService: mode 1 opens a new ride, 2 takes up the last one. */
	private void startService(int trackMode) {
		Intent intent = new Intent(this, WLWakefulReceiver.class);
		intent.putExtra(GaodeService.TRACK_MODE, trackMode);
		sendBroadcast(intent);
	}

	private void startTrack() {
		long now = System.currentTimeMillis();
		TrackSettings.putLong(this, TrackSettings.FIRST_TRACKING_TIME, now);
		TrackSettings.putLong(this, TrackSettings.TRACKING_PAUSE_TIME_DURATION, 0);
		TrackSettings.putInt(this, TrackSettings.TRACKING_STATE, TrackSettings.YES);
		startService(1);
		// The choice screen is done once a ride starts.
		EventBus.getDefault().post(new EntityTrackSelectGo());
		showState(TrackSettings.YES);
	}

	private void pauseTrack() {
		TrackSettings.putLong(this, TrackSettings.TRACKING_PAUSE_TIME, System.currentTimeMillis());
		TrackSettings.putInt(this, TrackSettings.TRACKING_STATE, 2);
		stopService(new Intent(this, GaodeService.class));
		showState(2);
	}

	private void continueTrack() {
		long paused = System.currentTimeMillis() - TrackSettings.getLong(this, TrackSettings.TRACKING_PAUSE_TIME);
		TrackSettings.putLong(this, TrackSettings.TRACKING_PAUSE_TIME_DURATION,
				TrackSettings.getLong(this, TrackSettings.TRACKING_PAUSE_TIME_DURATION) + paused);
		TrackSettings.putInt(this, TrackSettings.TRACKING_STATE, TrackSettings.YES);
		startService(2);
		showState(TrackSettings.YES);
	}

	/**
	 * Ends the ride: the summary gets its times, the points go to the GPX file the detail screen reads,
	 * and the track opens there to be saved and uploaded.
	 */
	private void completeTrack() {
		long ridSeconds = getRidTime() / 1000;
		long totalSeconds = getTotalTime() / 1000;
		stopService(new Intent(this, GaodeService.class));
		DBHelperThree db = new DBHelperThree(this);
		long id = db.getLastTrackPrimaryId();
		TrackInfosThree track = db.queryTrack(id);
		track.s.setRid_time(String.valueOf(ridSeconds));
		track.s.setTotal_time(String.valueOf(totalSeconds));
		// The last point's average was taken over the riding time of then (0 until the first tick).
		track.s.setAvg_speed(Double.valueOf(track.s.getRoute_distance()) / ridSeconds + "");
		track.s.setEnd_time(String.valueOf(System.currentTimeMillis() / 1000));
		db.updateSummary(String.valueOf(id), track.s);
		String routeId = track.s.getRoute_id();
		try {
			TrackUtil.writeGPX(track.getPnts(), new FileOutputStream(TrackUtil.initGPXFile(routeId + ".gpx")));
		} catch (Exception e) {
			YetuLog.e(e.toString());
		}
		TrackSettings.putInt(this, TrackSettings.TRACKING_STATE, TrackSettings.NO);
		TrackSettings.putInt(this, TrackSettings.IS_FIRST_TRACKING, TrackSettings.NO);
		TrackSettings.putLong(this, TrackSettings.LAST_TRACKING_TIME, System.currentTimeMillis());
		Intent intent = new Intent(this, ActivityTrackDetail.class);
		intent.putExtra("fromWhere", "save");
		intent.putExtra("route_id", routeId);
		intent.putExtra("isMyRoute", true);
		startActivity(intent);
		finish();
	}

	/** Riding time in ms: from the start to now (or to the pause), without the paused spans. */
	private long getRidTime() {
		long start = TrackSettings.getLong(this, TrackSettings.FIRST_TRACKING_TIME);
		long end = getTrackingState() == 2 ? TrackSettings.getLong(this, TrackSettings.TRACKING_PAUSE_TIME)
				: System.currentTimeMillis();
		return Math.max(0, end - start - TrackSettings.getLong(this, TrackSettings.TRACKING_PAUSE_TIME_DURATION));
	}

	private long getTotalTime() {
		return Math.max(0, System.currentTimeMillis() - TrackSettings.getLong(this, TrackSettings.FIRST_TRACKING_TIME));
	}

	/** Each second: the clocks go to the data pages, and the riding time to the summary the service keeps. */
	private void tick() {
		if (getTrackingState() == TrackSettings.NO) {
			return;
		}
		long ridTime = getRidTime();
		TrackInfosThree data = GaodeService.getData();
		if (data != null && getTrackingState() == TrackSettings.YES) {
			data.s.setRid_time(String.valueOf(ridTime / 1000));
			data.s.setTotal_time(String.valueOf(getTotalTime() / 1000));
		}
		EventBus.getDefault().post(new EntityTrackDataDisplay().setRidTime(ridTime).setTotalTime(getTotalTime()));
	}

	private void showState(int state) {
		if (state == TrackSettings.NO) {
			tvGo.setVisibility(View.VISIBLE);
			tvGoPause.setVisibility(View.GONE);
			tvComplete.setVisibility(View.GONE);
		} else {
			tvGo.setVisibility(View.GONE);
			tvGoPause.setVisibility(View.VISIBLE);
			tvComplete.setVisibility(View.VISIBLE);
			tvGoPause.setText(state == 2 ? R.string.str_fragment_track_data_goon : R.string.str_fragment_track_data_pause);
		}
		EventBus.getDefault().post(new EntityTrack().setUi_track_state(
				state == 2 ? EntityTrack.TRACK_PAUSE_BY_HAND : EntityTrack.TRACK_START));
	}

	private void confirmComplete() {
		new AlertDialog.Builder(this).setMessage(R.string.exit_track)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						completeTrack();
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvBack:
				// The ride goes on in the service; the notification brings the screen back.
				finish();
				break;
			case R.id.tvGo:
				// a free ride begins here; only the online event's start records "yes"
				TrackSettings.putString(this, TrackSettings.IS_ONLINE_TRACK, "no");
				// and no online event's end time, so its upload carries no event (ActivityTrackDetail)
				TrackSettings.putString(this, TrackSettings.ONLINE_EVENT_END_TIME, "0");
				startTrack();
				break;
			case R.id.tvGoPause:
				if (getTrackingState() == 2) {
					continueTrack();
				} else {
					pauseTrack();
				}
				break;
			case R.id.tvComplete:
				confirmComplete();
				break;
			default:
				break;
		}
	}

	/** Points of a ride taken up again: the line so far. */
	@Subscribe
	public void onEventMainThread(List<TrackInfosThree.Pnt> pnts) {
		if (pnts.size() < 2) {
			return;
		}
		PolylineOptions line = new PolylineOptions().width(10).color(0xFF2DB35F);
		for (TrackInfosThree.Pnt pnt : pnts) {
			line.add(pnt.getLngLat());
		}
		aMap.addPolyline(line);
	}

	@Subscribe
	public void onEventMainThread(EntityTrackData data) {
		if (data.getStartLatlng() != null && !startMarkerDrawn) {
			startMarkerDrawn = true;
			aMap.addMarker(new MarkerOptions().position(data.getStartLatlng())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_start)));
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(data.getStartLatlng(), 16));
		}
		LatLng pre = data.getPreLatlng();
		LatLng last = data.getLastLatlng();
		if (pre != null && last != null) {
			aMap.addPolyline(new PolylineOptions().add(pre, last).width(10).color(0xFF2DB35F));
		}
		// The service tells of stops it detects: the figures blink until riding goes on.
		if (getTrackingState() == TrackSettings.YES) {
			EventBus.getDefault().post(new EntityTrack().setUi_track_state(
					data.getIsPause() == 1 ? EntityTrack.TRACK_PAUSE_BY_SYSTEM : EntityTrack.TRACK_START));
		}
	}

	@Subscribe
	public void onEventMainThread(EntityGPSCount count) {
		tvGpsCount.setText(String.valueOf(count.getGPSCount()));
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
		timeHandler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
		unregisterReceiver(screenOffReceiver);
		mapView.onDestroy();
		super.onDestroy();
	}
}
