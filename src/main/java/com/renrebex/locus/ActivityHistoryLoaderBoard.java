/*
 * Shows a leaderboard that the user filters by period and by movement type through two drop-down
 * popups. Each filter choice updates gooutType or rankType, dismisses the popups and calls
 * getData, which posts the current pair to the server. The response listener then fills the rank
 * text and a new list adapter. Touches on the two header rows flip static flags that set each
 * arrow up or down, and show or hide the matching popup.
 */
package com.renrebex.locus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.RuteHistoryLoaderBoard;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHistoryLoaderBoard extends ModelActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Static, so the last loaded board outlives this activity; initView replaces it with an empty
	 * one and each response replaces it again.
	 */
	public static RuteHistoryLoaderBoard ruteHistoryLoaderBoard;
	public AdapterLoaderBoard adapter;
	private Context context;
	private RelativeLayout rlLoaderBroad, rlSportFunction;
	private TextView tvLoaderBroad, tvSportFunction, tvRank, tvAll, tvFoot,
			tvDrive, tvMonth, tvRiding;
	private ImageView imgLoaderBroad, imgSportFunction;
	private ListView lvLoaderBoard;
	private ButtonListener btnListener;
	/**
	 * Both flags flip on each header press and each popup choice, and true shows the up arrow.
	 * Being static, they keep their value across instances of this activity.
	 */
	private static boolean isSportFunction;
	private static boolean isLoaderBroad;

	private PopupWindow popLoaderBroad = null;
	private PopupWindow popSportFunction = null;
	private String strRank = "--";

	/**
	 * The defaults "0" and "0" match the riding and monthly labels that initView sets at start.
	 */
	private String gooutType = "0";
	private String rankType = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_leaderboard);
		initView();
		// onTouch and onClick use both popups, so they must exist before the user can interact;
		// building them here in onCreate ensures that.
		showDownLoaderBroad();
		showSportFunction();
	}

	private void initView() {
		super.setCenterTitle(0,
				getString(R.string.str_activity_history_leaderboard_charts));
		ruteHistoryLoaderBoard = new RuteHistoryLoaderBoard();
		context = this;
		rlLoaderBroad = (RelativeLayout) findViewById(R.id.rlLoaderBroad);
		ButtonListener listener = new ButtonListener();
		rlLoaderBroad.setOnTouchListener(listener);
		rlSportFunction = (RelativeLayout) findViewById(R.id.rlSportFunction);
		rlSportFunction.setOnTouchListener(listener);

		tvLoaderBroad = (TextView) findViewById(R.id.tvLoaderBroad);
		tvSportFunction = (TextView) findViewById(R.id.tvSportFunction);
		tvRank = (TextView) findViewById(R.id.tvRank);
		imgLoaderBroad = (ImageView) findViewById(R.id.imgLoaderBroad);
		imgSportFunction = (ImageView) findViewById(R.id.imgSportFunction);
		lvLoaderBoard = (ListView) findViewById(R.id.lvLoaderBoard);

		// Requests the default board at once; the answer arrives later through
		// getLoaderBoardListener.
		getData(gooutType, rankType);

		tvLoaderBroad.setText(R.string.the_month_list);
		tvSportFunction.setText(R.string.riding);
		// A second ButtonListener, used only for its arrow methods. Both listeners work on the
		// activity's fields, so either one gives the same result.
		btnListener = new ButtonListener();
	}

	private void getData(String gooutType, String rankType) {
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		// Request fields: type is fixed at "6", movement_type carries gooutType and ranking_type
		// carries rankType.
		params.put("type", "6");
		params.put("user_id", YetuApplication.getCurrentUserAccount()
				.getUseId());
		params.put("movement_type", gooutType);
		params.put("ranking_type", rankType);
	    new YetuClient().getLoaderBoard(getLoaderBoardListener, params);
	}

	BasicHttpListener getLoaderBoardListener = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject response) {
			String data = null;
			try {
				data = response.getString("data");
			} catch (JSONException e) {
				YetuLog.e(e);
			}
			ruteHistoryLoaderBoard =
					new Gson().fromJson(data, RuteHistoryLoaderBoard.class);
			strRank = ruteHistoryLoaderBoard.getMy_rank();
			// An empty rank or "0" is shown as "--", the same placeholder the field starts with.
			if (strRank.equals("") || strRank.equals("0")) {
				strRank = "--";
			}
			tvRank.setText(strRank);

			// A fresh adapter is set on every response, replacing the previous list content.
			adapter = new AdapterLoaderBoard(context,
					ruteHistoryLoaderBoard);
			lvLoaderBoard.setAdapter(adapter);
			lvLoaderBoard.setOnItemClickListener(ActivityHistoryLoaderBoard.this);
		}

		@Override
		public void onFailure(int errorCode, String err_msg) {			
			// A failure only shows a dialog with the server message; the old list and rank stay on
			// screen.
			YetuUtils.dialogTip(context, getString(R.string.error), err_msg,
					getString(R.string.ok));
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Period choices set rankType ("1" total, "0" month) and keep the movement type. Movement
		// choices set gooutType ("0" riding, "1" foot, "2" drive) and keep the period.
		case R.id.tvAll:
			popSportFunction.dismiss();
			rankType = "1";
			popLoaderBroad.dismiss();
			getData(gooutType, rankType);
			// Flipping the flag here undoes the flip made when the header was pressed, so the
			// arrow points down again.
			isLoaderBroad = !isLoaderBroad;
			btnListener.setUpDownLoader();
			tvLoaderBroad.setText(R.string.the_total_list);
			break;

		case R.id.tvDrive:
			popLoaderBroad.dismiss();
			gooutType = "2";
			popSportFunction.dismiss();
			getData(gooutType, rankType);
			isSportFunction = !isSportFunction;
			btnListener.setUpDownSport();
			tvSportFunction
					.setText(R.string.str_activity_init_locus_self_driving);
			break;

		case R.id.tvFoot:
			popLoaderBroad.dismiss();
			gooutType = "1";
			popSportFunction.dismiss();
			getData(gooutType, rankType);
			isSportFunction = !isSportFunction;
			btnListener.setUpDownSport();
			tvSportFunction.setText(R.string.str_activity_init_locus_run);
			break;

		case R.id.tvMonth:
			popSportFunction.dismiss();
			rankType = "0";
			popLoaderBroad.dismiss();
			getData(gooutType, rankType);
			isLoaderBroad = !isLoaderBroad;
			btnListener.setUpDownLoader();
			tvLoaderBroad.setText(R.string.the_month_list);
			break;

		case R.id.tvRiding:
			popLoaderBroad.dismiss();
			gooutType = "0";
			popSportFunction.dismiss();
			getData(gooutType, rankType);
			isSportFunction = !isSportFunction;
			btnListener.setUpDownSport();
			tvSportFunction.setText(R.string.riding);
			break;
		default:
			break;
		}
	}

	public class ButtonListener implements View.OnClickListener, View.OnTouchListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			default:
				break;
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v.getId() == R.id.rlLoaderBroad) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					rlLoaderBroad.setBackgroundResource(R.color.gray);
					// The flag flips on press; on release, setUpDownLoader applies it along with
					// the popup toggle.
					isLoaderBroad = !isLoaderBroad;
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					rlLoaderBroad.setBackgroundResource(R.color.white);
					setUpDownLoader();
					if (popLoaderBroad.isShowing()) {
						popLoaderBroad.dismiss();
					} else {
						// Shifts the popup right by one twentieth of the screen width, for example
						// 54 px on a 1080 px wide display.
						int xPos = getWindowManager().getDefaultDisplay()
								.getWidth() / 20;
						popLoaderBroad.showAsDropDown(v, xPos, 0);
					}
				}
			}

			if (v.getId() == R.id.rlSportFunction) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					rlSportFunction.setBackgroundResource(R.color.gray);
					isSportFunction = !isSportFunction;
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					rlSportFunction.setBackgroundResource(R.color.white);
					setUpDownSport();

					if (popSportFunction.isShowing()) {
						popSportFunction.dismiss();
					} else {
						int xPos = getWindowManager().getDefaultDisplay()
								.getWidth() / 20;
						popSportFunction.showAsDropDown(v, xPos, 0);
					}

				}
			}
			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs.
			return false;
		}

		@SuppressLint("NewApi")
		public void setUpDownLoader() {
			// true gives the up arrow, false the down arrow.
			if (isLoaderBroad) {
				imgLoaderBroad.setBackgroundResource(R.drawable.ic_up);
			}
			if (!isLoaderBroad) {
				imgLoaderBroad.setBackgroundResource(R.drawable.ic_down);
			}
		}

		@SuppressLint("NewApi")
		public void setUpDownSport() {
			if (isSportFunction) {
				imgSportFunction.setBackgroundResource(R.drawable.ic_up);
			}
			if (!isSportFunction) {
				imgSportFunction.setBackgroundResource(R.drawable.ic_down);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	private void showDownLoaderBroad() {
		View views = LayoutInflater.from(ActivityHistoryLoaderBoard.this)
				.inflate(R.layout.layout_loaderbroad_month, null);
		// -1 is MATCH_PARENT for both width and height. The popup takes no focus and ignores
		// outside touches, so it closes through the dismiss calls in onTouch and onClick.
		popLoaderBroad = new PopupWindow(views, -1, -1, false);
		popLoaderBroad.setBackgroundDrawable(new BitmapDrawable());
		popLoaderBroad.setOutsideTouchable(false);
		popLoaderBroad.setFocusable(false);
		tvMonth = (TextView) views.findViewById(R.id.tvMonth);
		tvAll = (TextView) views.findViewById(R.id.tvAll);
		// The activity itself handles these items in onClick.
		tvMonth.setOnClickListener(this);
		tvAll.setOnClickListener(this);
	}

	private void showSportFunction() {
		View view_all = LayoutInflater.from(ActivityHistoryLoaderBoard.this)
				.inflate(R.layout.layout_loaderbroad_all, null);
		popSportFunction = new PopupWindow(view_all, -1, -1, false);
		popSportFunction.setBackgroundDrawable(new BitmapDrawable());
		popSportFunction.setOutsideTouchable(false);
		popSportFunction.setFocusable(false);
		tvRiding = (TextView) view_all.findViewById(R.id.tvRiding);
		tvFoot = (TextView) view_all.findViewById(R.id.tvFoot);
		tvDrive = (TextView) view_all.findViewById(R.id.tvDrive);
		tvDrive.setOnClickListener(this);
		tvFoot.setOnClickListener(this);
		tvRiding.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page label passed to onPageStart must match the one given to onPageEnd in onPause.
		MobclickAgent.onPageStart("成绩排行榜页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("成绩排行榜页面");
		MobclickAgent.onPause(this);
	}
}
