/*
 * Lock-screen ride panel that shows live speed, distance, calories, ride time and state, and
 * closes when swiped away. It registers with EventBus in onCreate and unregisters in onDestroy,
 * and fills its text views from EntityTrackData and EntityTrackDataDisplay posts. The tracking
 * state is read from TrackSettings on start, on resume and on each data event; a stored NO closes
 * the screen. A touch listener on rlSlide fades the window as the finger moves right, then on
 * release either closes the screen or restores full opacity.
 */
package com.renrebex.locus;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityTrackData;
import com.renrebex.entity.EntityTrackDataDisplay;
import com.renrebex.utils.YetuLog;
import com.renrebex.widge.Tools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WidgetTrack extends ModelActivity implements View.OnClickListener{
	private Context context;
	private TextView tvTrackState,tvSpeed,tvDistance,tvRidTime,tvKcal,tvSlide;
	private int trackingState = TrackSettings.NO;
	private RelativeLayout rlSlide,rlAll;	
	private Typeface textType;
	private LinearLayout llSlide;
	/**
	 * Points at the most recently created instance; set in onCreate.
	 */
	public static WidgetTrack widgetTrack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		/*锁屏时显示并解除键盘锁*/
		WidgetTrack.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		WidgetTrack.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// windowLP must be captured here, before initView, because the swipe listener and onResume
		// write its alpha.
		windowLP = getWindow().getAttributes();
		windowLP.alpha = 1f;
		getWindow().setAttributes(windowLP);
		setContentView(R.layout.layout_track_widget);
		widgetTrack = this;
		initView();
	}
	@Override
	protected void onStart() {
		super.onStart();		
		// context is set in initView during onCreate, so it is ready here; a missing key reads as
		// NO and closes the screen at once.
		trackingState = TrackSettings.getInt(context, TrackSettings.TRACKING_STATE, TrackSettings.NO);
		if(trackingState == TrackSettings.NO){
			finish();
		}		
	}
	private  void initView(){
		hideHead();
		context = this;
		
		 textType = Typeface.createFromAsset(getAssets(),"DINEngschrift.otf");
		
		rlAll = (RelativeLayout)findViewById(R.id.rlAll);	
		rlSlide = (RelativeLayout)findViewById(R.id.rlSlide);
		llSlide = (LinearLayout)findViewById(R.id.llSlide);
		tvTrackState = (TextView)findViewById(R.id.tvTrackState);
		tvSpeed = (TextView)findViewById(R.id.tvSpeed);
		tvSlide = (TextView)findViewById(R.id.tvSlide);
		tvSpeed.setTypeface(textType);
		tvDistance = (TextView)findViewById(R.id.tvDistance);
		tvDistance.setTypeface(textType);
		tvKcal = (TextView)findViewById(R.id.tvKcal);
		tvKcal.setTypeface(textType);
		tvRidTime = (TextView)findViewById(R.id.tvRidTime);
		tvRidTime.setTypeface(textType);
		
		rlAll.setOnClickListener(this);
		tvSpeed.setOnClickListener(this);	
		tvDistance.setOnClickListener(this);
		tvKcal.setOnClickListener(this);
		tvRidTime.setOnClickListener(this);
		// 向右滑动时逐渐透明，松手时透明度过低则关闭
		rlSlide.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {			
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = event.getX();
					break;
				case MotionEvent.ACTION_UP:
					if(windowLP.alpha <= 0.2f){
						finish();
						overridePendingTransition(R.anim.track_alpha_in, R.anim.track_alpha_out);
					}else{
						windowLP.alpha = 1f;
						getWindow().setAttributes(windowLP);
					}
					
					break;
				case MotionEvent.ACTION_MOVE:
					// Fades only for rightward drags of up to 255 px: alpha = 1 - dx/255, so dx =
					// 204 gives 0.2, which closes the screen on release, while dx = 100 gives
					// about 0.61 and is reset to 1. Leftward drags and drags past 255 px leave
					// alpha unchanged.
					if((255 - (int)(event.getX()-x)) >= 0 &&(event.getX()- x) > 0){
						windowLP.alpha = 1 - ((event.getX()- x)/255);
						getWindow().setAttributes(windowLP);
					}					
					YetuLog.e("移动中的透明度为：====="+String.valueOf(windowLP.alpha));
					break;
				default:
					break;
				}
				// Returning true keeps the MOVE and UP events of the gesture coming to this
				// listener.
				return true;
			}
		});		
	}
	private void setTrackState(){
		trackingState = TrackSettings.getInt(context, TrackSettings.TRACKING_STATE, TrackSettings.NO);
		String text = "";
		switch (trackingState) {
		case TrackSettings.NO:			
			text = "未开始";
			break;
		case TrackSettings.YES:
			text = "骑行中";
			break;
		// State 2 has no constant in TrackSettings; any other unknown value leaves the label
		// empty.
		case 2:
			text = "暂停中";
			break;
		default:
			break;
		}
		tvTrackState.setText(text);
	}
	
	@Subscribe
	public void onEventMainThread(final EntityTrackData trackData) {	
		// Distance is divided by 1000 before being passed to roundStringDecimal with 2, so a
		// stored 12345 becomes 12.345 first.
		tvDistance.setText(Tools.roundStringDecimal(Double.valueOf(trackData.getDistance()) / 1000, 2));
		tvKcal.setText(Tools.roundStringDecimal(Double.valueOf(trackData.getCkal()), 2));
		tvSpeed.setText(Tools.roundStringDecimal(Double.valueOf(trackData.getAvgSpeed()), 2));
		setTrackState();
	}
	
	@Subscribe
	public void onEventMainThread(final EntityTrackDataDisplay trackDataDisplay) {
		tvRidTime.setText(Tools.cookDuration(Long.valueOf(trackDataDisplay.getRidTime())));
	}
	WindowManager.LayoutParams windowLP ;
	@Override
	protected void onResume() {		
		setTrackState();
		// Restores full opacity in case a drag was interrupted before release and left the screen
		// partly faded.
		windowLP.alpha = 1;
		getWindow().setAttributes(windowLP);
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	float x = 0;
}
