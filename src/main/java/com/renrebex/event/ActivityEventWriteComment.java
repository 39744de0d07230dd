/*
 * An Android screen for rating an event with a main rating bar, six sub-rating bars, an optional
 * text of up to 200 characters as measured by TextLengthFilter, and two toggles of which at most
 * one shows as checked. Changing the main rating first reveals the sub-ratings and sets
 * hasChangeRating. Publishing needs that flag and all six entries of ratings to be nonzero.
 * comment() then builds the request map, records statistics and sends it through YetuClient.
 * Success opens ActivityEventDianping, posts an OpinionVisibility event and finishes; failure
 * shows the message and hides the loading overlay.
 */
package com.renrebex.event;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.entity.OpinionVisibility;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.TextLengthFilter;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.XLHRatingBar;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.YetuProgressBar;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ActivityEventWriteComment extends ModelActivity implements
		XLHRatingBar.OnRatingChangeListener, View.OnClickListener, View.OnLayoutChangeListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_comment);
		activityRootView = findViewById(R.id.rootView);
		// 获取屏幕的高度
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		// 阀值设置为屏幕高度的1/10
		keyHeight = screenHeight / 10;
		setCenterTitle(0, "写点评");
		tvBack.setOnClickListener(this);
		llBack.setOnClickListener(this);
		eventId = getIntent().getStringExtra("id");
		zgsrc = getIntent().getStringExtra("zgsrc");
		final ScrollView scollView = (ScrollView) findViewById(R.id.scollView);
		ratingBarMain = (XLHRatingBar) findViewById(R.id.ratingMain);
		findViewById(R.id.imgAnonymous).setSelected(true);
		tvComment = (TextView) findViewById(R.id.tvComment);
		etComment = (EditText) findViewById(R.id.etComment);
		etComment.setHint("说说这次比赛的亮点和不足吧...");
		tvTipStatus = (TextView) findViewById(R.id.tvTipStatus);
		btPublish = (Button) findViewById(R.id.btPublish);
		btPublish.setSelected(true);
		loadingLayout = findViewById(R.id.loadingLayout);
		YetuProgressBar bar1 = (YetuProgressBar) findViewById(R.id.progressBar1);
		bar1.setBackgroundColor(getResources().getColor(
				R.color.black_transparent_50));

		// This block holds the six sub-rating bars and stays hidden until the main rating first
		// changes.
		rating = findViewById(R.id.viewStubRating);

		ratingBar1 = (XLHRatingBar) findViewById(R.id.ratingbar1);
		ratingBar2 = (XLHRatingBar) findViewById(R.id.ratingbar2);
		ratingBar3 = (XLHRatingBar) findViewById(R.id.ratingbar3);
		ratingBar4 = (XLHRatingBar) findViewById(R.id.ratingbar4);
		ratingBar5 = (XLHRatingBar) findViewById(R.id.ratingbar5);
		ratingBar6 = (XLHRatingBar) findViewById(R.id.ratingbar6);

		ratingBar1.setOnRatingChangeListener(this);
		ratingBar2.setOnRatingChangeListener(this);
		ratingBar3.setOnRatingChangeListener(this);
		ratingBar4.setOnRatingChangeListener(this);
		ratingBar5.setOnRatingChangeListener(this);
		ratingBar6.setOnRatingChangeListener(this);

		ratingBarMain.setScrollView(scollView);
		ratingBar1.setScrollView(scollView);
		ratingBar2.setScrollView(scollView);
		ratingBar3.setScrollView(scollView);
		ratingBar4.setScrollView(scollView);
		ratingBar5.setScrollView(scollView);
		ratingBar6.setScrollView(scollView);

		final LinearLayout checkBox1 = (LinearLayout) findViewById(R.id.niming);
		final LinearLayout checkBox2 = (LinearLayout) findViewById(R.id.tongbu);

		// 添加触摸事件监听
		scollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 隐藏键盘
				YetuUtils.hideKeyboard(ActivityEventWriteComment.this);
				return false;
			}
		});

		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the box that is already selected clears it and sets id to -1. Tapping
				// the other box makes that box's view id the current selection.
				if (id == v.getId()) {
					id = -1;
					ImageView img = (ImageView) ((ViewGroup) v).getChildAt(0);
					img.setImageResource(R.drawable.icon_check_n);
				} else {
					id = v.getId();
					ImageView img = (ImageView) ((ViewGroup) v).getChildAt(0);
					img.setImageResource(R.drawable.icon_check_p);
				}
				// The box that is not selected is always reset to unchecked, so at most one shows
				// as checked. After a deselect, id is -1, so checkBox2 gets reset, which is
				// harmless.
				if (id == R.id.tongbu)
					((ImageView) checkBox1.getChildAt(0))
							.setImageResource(R.drawable.icon_check_n);
				else
					((ImageView) checkBox2.getChildAt(0))
							.setImageResource(R.drawable.icon_check_n);
			}
		};

		checkBox1.setOnClickListener(clickListener);
		checkBox2.setOnClickListener(clickListener);

		btPublish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 验证是否已打分
				if (!hasChangeRating) {
					YetuUtils.showTip("你还没有打分哦");

					// 延迟500ms关闭键盘
					new Handler().postDelayed(new Runnable() {
						// Handler() with no looper argument binds to the thread that creates it,
						// here the UI thread, so the keyboard is hidden on that thread half a
						// second after the tip.
						@Override
						public void run() {
							YetuUtils.hideKeyboard(ActivityEventWriteComment.this);
						}
					}, 500);
				} else if (!validAll()) {
					YetuUtils.showTip("请完成打分哦");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							YetuUtils.hideKeyboard(ActivityEventWriteComment.this);
						}
					}, 500);
				} else
					comment();
			}
		});

		etComment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The result is discarded; the call only refreshes isAllSelected.
				validAll();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		etComment.setFilters(new InputFilter[] { new TextLengthFilter(200) });

		ratingBarMain.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
			@Override
			public void onChange(int currentSelectedRating, XLHRatingBar ratingBar) {
				// This is the only place hasChangeRating becomes true. Both the publish check and
				// validNull depend on it.
				rating.setVisibility(View.VISIBLE);
				hasChangeRating = true;
				validAll();
				changeTip(currentSelectedRating);
			}
		});

		// The source value comes from the "zgsrc" intent extra and may be null if the caller did
		// not supply it.
		HashMap<String, Object> map = new HashMap<>();
		map.put("来源", zgsrc);
		StatisticsTrackUtil.track(this, "赛事详情-我要点评", map);
		StatisticsTrackUtil.trackMob(this, "eventDetail_clickReview", map);
	}

	@Override
	public void onBackPressed() {
		// A confirmation dialog appears only when the user has typed text or changed the main
		// rating; otherwise the default back behaviour runs.
		if (validNull())
			YetuDialog.showBasicDialog(this, null, "要放弃本次点评吗?", "放弃", "取消",
					new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog,
								@NonNull DialogAction which) {
							setResult(RESULT_OK);
							finish();
						}
					}, new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog,
								@NonNull DialogAction which) {
							dialog.dismiss();
						}
					});
		else
			super.onBackPressed();
	}

	private View rating;

	/**
	 * 改变评论评定
	 * 
	 * @param currentSelectedRating
	 */
	public void changeTip(int currentSelectedRating) {
		// Only ratings 1 to 5 have texts. Any other value leaves both labels as they were.
		switch (currentSelectedRating) {
		case 1:
			tvComment.setText("很不满意，各方面都很差");
			tvTipStatus.setText("请你对不满意之处打分，督促主办方去改善");
			break;
		case 2:
			tvComment.setText("不满意，比较差");
			tvTipStatus.setText("请你对不满意之处打分，督促主办方去改善");
			break;
		case 3:
			tvComment.setText("一般，还需改善");
			tvTipStatus.setText("请你对满意之处打分，鼓励主办方做的更好");
			break;
		case 4:
			tvComment.setText("比较满意，仍可改善");
			tvTipStatus.setText("请你对满意之处打分，鼓励主办方做的更好");
			break;
		case 5:
			tvComment.setText("非常满意，无可挑剔");
			tvTipStatus.setText("请你对称赞之处打分，鼓励主办方做的更好");
			break;
		}
	}

	boolean hasChangeRating = false;

	/**
	 * 判断是否有任何操作
	 * 
	 * @return true表示用户有操作
	 */
	public boolean validNull() {
		// Sub-ratings are not checked here, but they can only be set after the main rating
		// changes, which already makes this true.
		return !TextUtils.isEmpty(etComment.getEditableText().toString())
				|| hasChangeRating;
	}

	private boolean isAllSelected;

	/**
	 * 判断是否完成全部内容
	 * 
	 * @return true表示已经完成全部内容
	 */
	public boolean validAll() {
		// All six entries are scanned with no early exit. For example, {3,4,0,5,5,2} leaves
		// isAllSelected false because index 2 is still 0.
		isAllSelected = true;
		for (int i = 0; i < ratings.length; i++) {
			if (ratings[i] == 0) {
				isAllSelected = false;
			}
		}
		return isAllSelected;
	}

	/**
	 * 各个单选
	 */
	XLHRatingBar ratingBar1, ratingBar2, ratingBar3, ratingBar4, ratingBar5,
			ratingBar6, ratingBarMain;

	EditText etComment;
	Button btPublish;
	TextView tvComment;

	@Override
	public void onChange(int currentSelectedRating, XLHRatingBar ratingBar) {
		// Each bar's view id maps to a fixed index from 0 to 5. comment() sends those indices
		// under fixed field names, so the two orders must stay aligned.
		switch (ratingBar.getId()) {
		case R.id.ratingbar1:
			ratings[0] = currentSelectedRating;
			break;
		case R.id.ratingbar2:
			ratings[1] = currentSelectedRating;
			break;
		case R.id.ratingbar3:
			ratings[2] = currentSelectedRating;
			break;
		case R.id.ratingbar4:
			ratings[3] = currentSelectedRating;
			break;
		case R.id.ratingbar5:
			ratings[4] = currentSelectedRating;
			break;
		case R.id.ratingbar6:
			ratings[5] = currentSelectedRating;
			break;
		}
		validAll();
	}

	/**
	 * 单选的分条评分
	 */
	int[] ratings = new int[6];
	/**
	 * 赛事id
	 */
	private String eventId;
	/**
	 * 来源
	 */
	private String zgsrc;

	public void comment() {
		// The overlay is hidden again only on failure. On success the activity finishes.
		loadingLayout.setVisibility(View.VISIBLE);
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("event_id", eventId);
		map.put("riding_id", null);
		map.put("grade", ratingBarMain.getCountSelected());
		map.put(
				"content",
				TextUtils.isEmpty(etComment.getText().toString()) ? tvComment
						.getText() : etComment.getText().toString());
		map.put("rationality", ratings[0]);
		map.put("convenience", ratings[1]);
		map.put("normative", ratings[2]);
		map.put("security", ratings[3]);
		map.put("Timeliness", ratings[4]);
		map.put("satisfaction", ratings[5]);
		// If neither box is selected (id is -1 or still its initial 0), both flags are sent as 0.
		map.put("anonymity", id == R.id.niming ? 1 : 0);
		map.put("synchronization", id == R.id.tongbu ? 1 : 0);
		HashMap<String, Object> map2 = new HashMap<>();
		// If neither toggle is selected, map2 stays empty and the events are tracked without the
		// "其它" property.
		if (id == R.id.niming)
			map2.put("其它", "匿名");
		if (id == R.id.tongbu)
			map2.put("其它", "同步到动态");
		StatisticsTrackUtil.track(this, "赛事详情-发布点评", map2);
		StatisticsTrackUtil.trackMob(this, "eventDetail_review_send", map2);
		new YetuClient().writeDianPing(map, listener);
	}

	BasicHttpListener listener = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject response) {
			// The detail page is started before finish(), and subscribers receive an
			// OpinionVisibility event carrying the event id.
			Intent intent = new Intent(ActivityEventWriteComment.this,
					ActivityEventDianping.class);
			intent.putExtra("id", eventId);
			startActivity(intent);
			YetuUtils.showTip("点评成功");
			OpinionVisibility v = new OpinionVisibility();
			v.id = eventId;
			EventBus.getDefault().post(v);
			finish();
		}

		@Override
		public void onFailure(int errorCode, String message) {
			// Hiding the overlay restores the form so the user can publish again.
			super.onFailure(errorCode, message);
			YetuUtils.showTip(message);
			loadingLayout.setVisibility(View.GONE);
		}
	};
	/**
	 * This holds the view id of the selected toggle (niming or tongbu), or -1 after a deselect.
	 */
	private int id;
	private TextView tvTipStatus;
	private View loadingLayout;
	private View activityRootView;
	private int keyHeight = 0;
	private int screenHeight = 0;

	@Override
	protected void onResume() {
		super.onResume();
		// The layout listener is registered on every resume, so onLayoutChange receives each size
		// change of the root view.
		activityRootView.addOnLayoutChangeListener(this);
	}

	/**
	 * A bottom of 0 on either side marks a layout with no prior size, so it is ignored. A shrink
	 * of the bottom edge by more than keyHeight counts as the keyboard appearing, and a growth by
	 * more counts as it closing. For example, with keyHeight 192, a change from 1920 to 1100 is a
	 * shrink of 820, so it counts as the keyboard appearing.
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		//old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值
		if(oldBottom==0||bottom==0)
			return;
		if (oldBottom - bottom > keyHeight) {
			// 键盘弹起

		} else if (bottom - oldBottom > keyHeight) {
			// 键盘收起

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Both header back controls use the same confirmation as onBackPressed. With nothing
		// entered, they finish the activity directly instead of calling the default back handling.
		// Choosing "放弃" sets RESULT_OK before finishing.
		switch (v.getId()){
			case R.id.llHeadBack:
			case R.id.tvModelBack:
				if (validNull()) {
					YetuDialog.showBasicDialog(this, null, "要放弃本次点评吗?", "放弃", "取消",
							new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(@NonNull MaterialDialog dialog,
													@NonNull DialogAction which) {
									setResult(RESULT_OK);
									finish();
								}
							}, new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(@NonNull MaterialDialog dialog,
													@NonNull DialogAction which) {
									dialog.dismiss();
								}
							});
				} else {
					finish();
				}
				break;
		}
	}
}
