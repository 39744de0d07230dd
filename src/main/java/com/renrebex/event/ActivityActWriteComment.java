/*
 * Screen for rating a riding activity and publishing a review of it. The user picks 1 to 5 stars
 * on the rating bar, may write text up to the limit set by TextLengthFilter(200), and may tick
 * either the anonymous or the sync option. Publishing is blocked until the rating has been
 * changed. comment() then sends the form through YetuClient to the shared listener field; on
 * success it opens ActivityActDianping, posts an OpinionVisibility event and finishes. Both back
 * paths ask for confirmation first whenever validNull() reports entered text or a changed rating.
 */
package com.renrebex.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnTouchListener;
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
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.entity.OpinionVisibility;
import com.renrebex.utils.TextLengthFilter;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.XLHRatingBar;
import com.renrebex.views.XLHRatingBar.OnRatingChangeListener;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.YetuProgressBar;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ActivityActWriteComment extends ModelActivity implements
		OnLayoutChangeListener, OnClickListener {
	XLHRatingBar ratingBarMain;
	TextView tvComment;
	EditText etComment;
	Button btPublish;
	/**
	 * Set only by the rating listener; it gates publishing and feeds validNull().
	 */
	boolean hasChangeRating = false;
	private Context context;
	/**
	 * Read from the "id" intent extra; sent as riding_id, passed on to ActivityActDianping and
	 * carried in the OpinionVisibility event.
	 */
	private String id;
	private LinearLayout llHeard;

	/** for 软键盘visibility */
	private View activityRootView;
	private int screenHeight = 0;
	/**
	 * A tenth of the screen height, used as the shrink threshold in onLayoutChange; for example,
	 * 1920 gives 192.
	 */
	private int keyHeight = 0;
	/** for 匿名和同步 */
	private int viewId;
	View loadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_comment);
		this.context = this;
		setCenterTitle(0, "写点评");
		tvBack.setOnClickListener(this);
		llBack.setOnClickListener(this);
		activityRootView = findViewById(R.id.rootView);
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		keyHeight = screenHeight / 10;
		activityRootView.addOnLayoutChangeListener(this);
		findViewById(R.id.imgAnonymous).setSelected(true);
		this.id = getIntent().getStringExtra("id");
		ratingBarMain = (XLHRatingBar) findViewById(R.id.ratingMain);
		tvComment = (TextView) findViewById(R.id.tvComment);
		etComment = (EditText) findViewById(R.id.etComment);
		llHeard = (LinearLayout) findViewById(R.id.llHeard);
		loadingLayout = findViewById(R.id.loadingLayout);
		YetuProgressBar progressBar = (YetuProgressBar) findViewById(R.id.progressBar1);
		progressBar.setBackgroundColor(getResources().getColor(
				R.color.black_transparent_50));
		etComment.setFilters(new InputFilter[] { new TextLengthFilter(200) });
		final ScrollView scllView = (ScrollView) findViewById(R.id.scollView);
		etComment.setHint("说说这次活动的亮点和不足吧...");
		etComment.clearFocus();
		btPublish = (Button) findViewById(R.id.btPublish);
		btPublish.setSelected(true);
		final LinearLayout checkBox1 = (LinearLayout) findViewById(R.id.niming);
		final LinearLayout checkBox2 = (LinearLayout) findViewById(R.id.tongbu);

		// Keeps the two options mutually exclusive. Tapping the ticked option unticks it and sets
		// viewId to -1; tapping the other option ticks that one instead. For example, with niming
		// ticked, tapping tongbu sets viewId to tongbu, and the branch below unticks niming.
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (viewId == v.getId()) {
					viewId = -1;
					((ImageView) ((ViewGroup) v).getChildAt(0))
							.setImageResource(R.drawable.icon_check_n);
				} else {
					viewId = v.getId();

					((ImageView) ((ViewGroup) v).getChildAt(0))
							.setImageResource(R.drawable.icon_check_p);
				}
				// Resets the icon of whichever option is not selected; when viewId is -1 or
				// niming, the tongbu icon is cleared.
				if (viewId == R.id.tongbu) {
					((ImageView) checkBox1.getChildAt(0))
							.setImageResource(R.drawable.icon_check_n);
				} else {
					((ImageView) checkBox2.getChildAt(0))
							.setImageResource(R.drawable.icon_check_n);
				}
				
			}
		};

		checkBox1.setOnClickListener(listener);
		checkBox2.setOnClickListener(listener);

		// Returns false so the ScrollView still receives the touch and scrolls after the keyboard
		// is hidden.
		scllView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				YetuUtils.hideKeyboard(ActivityActWriteComment.this);
				return false;
			}
		});

		btPublish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The delayed keyboard hide runs 500 ms after the tip is shown.
				if (!hasChangeRating) {
					YetuUtils.showTip("你还没有打分哦");
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							YetuUtils.hideKeyboard(ActivityActWriteComment.this);
						}
					}, 500);

				} else {
					comment();
				}
			}
		});

		etComment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Any change counts as rated, even if the value is set back again, and the tip text
		// follows the star count.
		ratingBarMain.setOnRatingChangeListener(new OnRatingChangeListener() {

			@Override
			public void onChange(int countSelected, XLHRatingBar xlhRatingBar) {
				hasChangeRating = true;
				changeTip(countSelected);
			}
		});

	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

		// A bottom of 0 belongs to the first layout pass, which has no earlier size to compare
		// against.
		if (oldBottom != 0 && bottom != 0) {

			// Positive when the root view shrank; for example, a bottom going from 1800 to 1100
			// gives 700.
			int disHeight = oldBottom - bottom;
			if (disHeight > keyHeight) {

			}
		}

	}

	@Override
	public void onBackPressed() {

		// The confirm button sets RESULT_OK and finishes; the other button only dismisses the
		// dialog. With nothing entered, the default back handling runs.
		if (validNull()) {
			YetuDialog.showBasicDialog(this, null, "要放弃本次点评吗?", "放弃", "取消",
					new SingleButtonCallback() {

						@Override
						public void onClick(@NonNull MaterialDialog dialog,
								@NonNull DialogAction which) {
							ActivityActWriteComment.this.setResult(RESULT_OK);
							ActivityActWriteComment.this.finish();
						}
					}, new SingleButtonCallback() {

						@Override
						public void onClick(@NonNull MaterialDialog dialog,
								@NonNull DialogAction which) {
							dialog.dismiss();
						}
					});
		} else {

			super.onBackPressed();
		}
	}

	/**
	 * Maps star counts 1 to 5 to tip text; any other value leaves the current text unchanged.
	 */
	public void changeTip(int countSelected) {
		switch (countSelected) {
		case 1:
			tvComment.setText("很不满意，各方面都很差");
			break;
		case 2:
			tvComment.setText("不满意，比较差");
			break;
		case 3:
			tvComment.setText("一般，还需改善");
			break;
		case 4:
			tvComment.setText("比较满意，仍可改善");
			break;
		case 5:
			tvComment.setText("非常满意，无可挑剔");
			break;
		default:
			break;
		}
	}

	/**
	 * Whether the user has entered any text or changed the rating.
	 */
	public boolean validNull() {

		// False only when the text is empty and the rating is untouched, so true means there is
		// input that leaving would discard.
		if (TextUtils.isEmpty(etComment.getEditableText().toString())
				&& !hasChangeRating) {
			return false;
		} else {
			return true;
		}
	}

	public void comment() {
		// Hidden again only on failure; on success the activity finishes.
		loadingLayout.setVisibility(View.VISIBLE);
		Map<Object, Object> param = new HashMap<Object, Object>();
		// event_id is sent explicitly as null, and the activity is identified by riding_id.
		param.put("event_id", null);
		param.put("riding_id", id);
		param.put("grade", ratingBarMain.getCountSelected());
		// Empty text falls back to the current tip text; for example, 3 stars sends "一般，还需改善".
		param.put("content", TextUtils.isEmpty(etComment.getText().toString()) ? tvComment
				.getText() : etComment.getText().toString());
		// viewId holds a single id, so at most one of these two flags is 1.
		param.put("anonymity", viewId == R.id.niming ? 1 : 0);
		param.put("synchronization", viewId == R.id.tongbu ? 1 : 0);

		new YetuClient().writeDianPing(param, listener);
	}

	/**
	 * Shared callback for writeDianPing.
	 */
	BasicHttpListener listener = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject dataJsonObj) {
			Intent intent = new Intent(context, ActivityActDianping.class);
			intent.putExtra("id", id);
			startActivity(intent);
			YetuUtils.showTip("点评成功");
			OpinionVisibility visibility = new OpinionVisibility();
			visibility.id = id;
			// Lets EventBus subscribers react to the new review for this id.
			EventBus.getDefault().post(visibility);
			finish();
		}

		@Override
		public void onFailure(int retCode, String retDesc) {
			// The server's description is shown to the user and the loading overlay is removed so
			// the form can be resubmitted.
			super.onFailure(retCode, retDesc);
			YetuUtils.showTip(retDesc);
			loadingLayout.setVisibility(View.GONE);
		}
	};

	@Override
	public void onClick(View v) {
		// Back controls from the base header get the same confirmation as onBackPressed, but with
		// nothing entered they call finish() directly.
		switch (v.getId()) {
		case R.id.llHeadBack:
		case R.id.tvModelBack:
			if (validNull()) {
				YetuDialog.showBasicDialog(this, null, "要放弃本次点评吗?", "放弃",
						"取消", new SingleButtonCallback() {

							@Override
							public void onClick(
									@NonNull MaterialDialog dialog,
									@NonNull DialogAction which) {
								ActivityActWriteComment.this.setResult(RESULT_OK);
								ActivityActWriteComment.this.finish();
							}

						}, new SingleButtonCallback() {

							@Override
							public void onClick(
									@NonNull MaterialDialog dialog,
									@NonNull DialogAction which) {
								dialog.dismiss();
							}
						});
			} else {

				finish();
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
