package com.renrebex.locus;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.renrebex.appliction.R;

/**
 * The countdown shown over the tracking screen when an online-event ride starts: 3, 2, 1, then GO,
 * and the screen closes.
 */
public class ActivityTrackTreeToGoStartAnimate extends Activity {

	private TextView tvCountDown;
	private int count = 3;
	private final Handler handler = new Handler();

	private final Runnable countDown = new Runnable() {
		@Override
		public void run() {
			count--;
			if (count > 0) {
				tvCountDown.setText(String.valueOf(count));
				handler.postDelayed(this, 1000);
			} else if (count == 0) {
				tvCountDown.setText("GO");
				handler.postDelayed(this, 1000);
			} else {
				finish();
				overridePendingTransition(R.anim.track_alpha_in, R.anim.track_alpha_out);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track_count_down);
		tvCountDown = (TextView) findViewById(R.id.tvCountDown);
		tvCountDown.setText(String.valueOf(count));
		handler.postDelayed(countDown, 1000);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(countDown);
		super.onDestroy();
	}
}
