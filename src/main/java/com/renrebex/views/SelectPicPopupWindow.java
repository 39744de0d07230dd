/*
 * Builds many pop-up panels on one PopupWindow subclass. Each builder method inflates its own
 * layout into the shared contentView field, wires the caller's click listeners to the panel's
 * controls, and sets width, height, focus and usually a translucent background before the caller
 * shows the window. Because every builder overwrites contentView and the view fields, one instance
 * shows only the panel built last. Closing goes through the overridden dismiss(): once
 * playEnterAnimation has installed a callback it plays an exit animation and calls super.dismiss()
 * after a delay, otherwise it closes at once. Two small adapters fill a city grid and a
 * price-detail list, and two text watchers forward the start and end dates to an
 * onDateChangeListener.
 */
package com.renrebex.views;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.R;
import com.renrebex.entity.EntityDetail;
import com.renrebex.entity.EntityStyle;
import com.renrebex.ofmy.ActivityUserRecommendedPrize;
import com.renrebex.ofmy.InnerListView;
import com.renrebex.adapter.AdapterProvinceOrder;
import com.renrebex.utils.AnimationUtil;
import com.renrebex.utils.LogT;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Callers usually create an instance, call exactly one builder method, and then show it
 * themselves; none of the builders here shows the window.
 */
public class SelectPicPopupWindow extends PopupWindow {

	/**
	 * Reused by several builders for different buttons: the close control in the constructor, the
	 * club panel and the logout panel, but the confirm button in FillLeaderDate.
	 */
	private Button closeButton;
	/**
	 * Only read and written through getStr and setStr; nothing else in this class uses the value.
	 */
	private int str;
	private ImageView prizeIconOne;
	private ImageView prizeIconTwo;
	private ImageView prizeIconThree;
	private ImageView prizeIconFour;
	/**
	 * Package-private, unlike its neighbours, so classes in the same package can reach the logout
	 * panel's action button after exitLoginPopupWindow has run.
	 */
	Button confirmButton;
	private Button cancelButton;
	private EditText leaderNameEdit, leaderTelEdit;
	private ImageView shareIconOne, shareIconTwo, shareIconThree,
			shareIconFour, shareIconFive;
	private TextView actionView;
	private RelativeLayout kindLayoutOne, kindLayoutTwo, kindLayoutThree;
	/**
	 * Public and static, so any caller may set it; getInstance only reads it and returns null
	 * until something assigns it.
	 */
	public static SelectPicPopupWindow instance;
	private LinearLayout leftLayout, rightLayout;
	/**
	 * Null until playEnterAnimation runs; while null, dismiss() closes the window without an exit
	 * animation.
	 */
	private DismissCallback dismissCallback;
	private Button storeButtonOne, storeButtonTwo, storeButtonThree,
			storeCancelButton;
	private RelativeLayout ridingLayoutOne, ridingLayoutTwo, ridingLayoutThree;
	private Button ridingCancelButton;
	private TextView confirmText, cancelText;
	private TextView messageText;
	private RelativeLayout sexMaleLayout, sexFemaleLayout, sexConfirmLayout;
	/**
	 * Set only by the two-argument constructor; its long-press listener needs it to show the copy
	 * toast.
	 */
	private ActivityUserRecommendedPrize recommendedPrizeActivity;
	private int type;
	/**
	 * Public so the caller can read or place the link field; the two-argument constructor creates
	 * it in code, CreateSharePopupWindowForPrize takes it from the inflated layout.
	 */
	public EditText short_url;
	
	/**
	 * Root view of the panel built last; every builder replaces it and the exit animation in
	 * AnimationEndListener runs on whatever it holds at that moment.
	 */
	View contentView;

	/**
	 * Public static views of the event-type panel, set by selectEventType so other classes can
	 * change the grid and the three type tabs while the panel is open; a later call replaces them.
	 */
	public static GridView gvType;
	public static FrameLayout flType;
	public static RelativeLayout rlType;
	public static TextView tvAll, tvBike, tvTiesan;

	/**
	 * Sets nothing up; a builder method must run before the window has content to show.
	 */
	public SelectPicPopupWindow() {

	}

	// 个人推荐推广地址弹框
	public SelectPicPopupWindow(Context context, String short_url_input) {
		// Calls PopupWindow's no-argument constructor, so this window gets no content view here;
		// the link field is reached through short_url.
		super();

		// The context must be an ActivityUserRecommendedPrize, otherwise this cast throws
		// ClassCastException.
		recommendedPrizeActivity = (ActivityUserRecommendedPrize) context;
		// The field is created from the given context and given the input text; passing null makes
		// setText show an empty field.
		short_url = new EditText(context);
		short_url.setText(short_url_input);

		// Underlines the link text. The long-press listener selects the text, copies it to the
		// clipboard and shows the toast message.
		short_url.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// Returning true from onLongClick tells Android the press is handled, so no further
		// long-press handling runs for this view.
		short_url.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Selecting the text first gives the user visual feedback that the whole link is
				// what was copied.
				short_url.selectAll();
				ClipboardManager cm = (ClipboardManager) v.getContext()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// ClipData.newPlainText stores the current text with the label "url" as the system
				// clipboard's primary clip, replacing whatever was there.
				cm.setPrimaryClip(ClipData.newPlainText("url", short_url.getText().toString()));

				// The Message is only a carrier: showCustomToast receives the toast text through
				// its obj field.
				Message msg = new Message();
				msg.obj = "地址已经成功复制到剪切板";
				recommendedPrizeActivity.showCustomToast(msg);

				return true;
			}
		});

	}

	/**
	 * Returns the static field as it is, without creating an instance.
	 */
	public static SelectPicPopupWindow getInstance() {
		return instance;
	}

	/**
	 * Calls PopupWindow's own dismiss directly, skipping the override below; the delayed runnable
	 * needs this so the close does not start the exit animation again.
	 */
	final void dismissWindow() {

		super.dismiss();
	}

	/**
	 * Builds the two-choice panel with a title: the two halves share the caller's listener, the
	 * close button has its own listener, and the enter animation starts straight away.
	 */
	public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick,
			String title) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent means the root's layout parameters are not applied; the
		// window's own width and height are set below.
		contentView = inflater.inflate(R.layout.popupwindow_custom, null);

		leftLayout = (LinearLayout) contentView.findViewById(R.id.ll_left);
		rightLayout = (LinearLayout) contentView.findViewById(R.id.ll_right);

		TextView tvTitle = (TextView) contentView
				.findViewById(R.id.select_pic_text);
		// The title is hidden first and shown only when a non-null title is passed, so null leaves
		// no empty gap.
		tvTitle.setVisibility(View.GONE);
		if (title != null) {
			tvTitle.setText(title);
			tvTitle.setVisibility(View.VISIBLE);
		}

		closeButton = (Button) contentView
				.findViewById(R.id.close_custom_popup);
		// The close button gets a listener that receives this window, separate from the caller's
		// listener used for the two halves.
		closeButton.setOnClickListener(new CloseClickListener(this));

		// Both halves report to the same listener, so the caller tells them apart by the clicked
		// view's id.
		rightLayout.setOnClickListener(itemsOnClick);
		leftLayout.setOnClickListener(itemsOnClick);
		setContentView(contentView);
		// 设置宽高
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// A focusable PopupWindow takes key events, so the back key reaches the window while it is
		// open.
		setFocusable(true);

		// 捕获点击
		setBackgroundDrawable(new ColorDrawable(0X3C000000));
		// Touches on the root view go to TouchDismissListener, which receives this window; on
		// older Android versions a PopupWindow only reacts to outside touches and the back key
		// when it has a background drawable, which is set just above.
		contentView.setOnTouchListener(new TouchDismissListener(this));
		// Must run after contentView is set, because it animates that view and installs the
		// callback that changes how dismiss() works.
		playEnterAnimation();
	}

	/**
	 * Starts the enter animation on the current contentView and installs the exit-animation
	 * callback; the constructor and selectPhotoWayPopupWindows are the only callers shown.
	 */
	private void playEnterAnimation() {
		contentView.startAnimation(AnimationUtil.getInstance()
				.AnimationDownToUp(500));
		// From here on every dismiss() call on this window goes through the exit animation, also
		// for panels built later on the same instance.
		dismissCallback = new AnimationEndListener();
	}

	/**
	 * With a callback, closing is delayed and animated; without one, the window closes at once
	 * through dismissWindow.
	 */
	@Override
	public void dismiss() {
		if (this.dismissCallback != null) {
			this.dismissCallback.onDismiss();
		} else {
			this.dismissWindow();
		}

	}

	/**
	 * Dismiss callback that plays the exit animation on contentView and closes the window after a
	 * fixed delay.
	 */
	private class AnimationEndListener implements DismissCallback {

		public void onDismiss() {
			contentView
					.startAnimation(AnimationUtil.getInstance()
							.AnimationUpToDown(500));
			// View.postDelayed takes milliseconds, so the window closes 480 ms after the exit
			// animation starts; the runnable runs on the view's UI thread.
			contentView.postDelayed(new Runnable() {
				public void run() {
					// dismissWindow, not dismiss, because dismiss() would call this callback again
					// and the window would never close.
					dismissWindow();
				}
			}, 480);

		}

	}	
	
	//商城选择菜单页面
	public void CreateRuteStorePopupWindow(Activity context,
			OnClickListener itemsOnClick) {
		// Builds the three-button menu: the caller's listener handles the three choices, the
		// cancel button closes the window, and lifting a finger above the menu box closes it too.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popupwindow_choose_menu, null);
		storeButtonOne = (Button) contentView.findViewById(R.id.choose_button1);
		storeButtonTwo = (Button) contentView.findViewById(R.id.choose_button2);
		storeButtonThree = (Button) contentView
				.findViewById(R.id.choose_button3);

		storeCancelButton = (Button) contentView.findViewById(R.id.cancle_btn);
		// The cancel button calls the overridden dismiss(), so it animates only if this instance
		// had earlier run playEnterAnimation.
		storeCancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// 设置按钮监听
		storeButtonOne.setOnClickListener(itemsOnClick);
		// One shared listener for all three buttons; the caller tells them apart by the view's id.
		storeButtonTwo.setOnClickListener(itemsOnClick);
		storeButtonThree.setOnClickListener(itemsOnClick);
		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0X3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// Sets the background alpha to 150 of 255; the inflated root must have a background,
		// otherwise getBackground() returns null and this call throws.
		contentView.getBackground().setAlpha(150);
		// 在选择框上方抬起手指时销毁弹出框
		contentView.setOnTouchListener(new OnTouchListener() {

			// Closes the window when a finger is lifted above the menu box. getTop() is measured
			// in the box's parent and getY() in the touched root, so the two compare directly when
			// the box is a direct child of the root. Example: top 400 px, finger lifted at y 250
			// closes the window; lifted at y 600 it stays open.
			public boolean onTouch(View v, MotionEvent event) {

				// Read on each touch event, not cached, so the position is correct after layout
				// changes.
				int height = v.findViewById(R.id.select_store_pop_layout)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Only the lift of the finger counts, so a drag that starts above the box and
					// ends inside it does not close the window.
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, so the root does not also
				// handle these touches as clicks.
				return true;
			}
		});

	}

	// 骑行方式选择菜单页面
	public void CreateRuteStorePopupWindowRidingStyle(Activity context,
			OnClickListener itemsOnClick) {
		// Same pattern as the store menu with the riding layout; the root view also gets the
		// caller's click listener, so the caller sees taps on the background too.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(
				R.layout.popupwindow_choose_riding_style, null);
		ridingLayoutOne = (RelativeLayout) contentView
				.findViewById(R.id.layout_choose_one);
		ridingLayoutTwo = (RelativeLayout) contentView
				.findViewById(R.id.layout_choose_two);
		ridingLayoutThree = (RelativeLayout) contentView
				.findViewById(R.id.layout_choose_three);

		ridingCancelButton = (Button) contentView.findViewById(R.id.cancle_btn);
		ridingCancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// 设置按钮监听
		contentView.setOnClickListener(itemsOnClick);
		// One listener for the three riding choices; the caller tells them apart by the layout id.
		ridingLayoutOne.setOnClickListener(itemsOnClick);
		ridingLayoutTwo.setOnClickListener(itemsOnClick);
		ridingLayoutThree.setOnClickListener(itemsOnClick);

		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0X3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		contentView.getBackground().setAlpha(150);
		// 在选择框上方抬起手指时销毁弹出框
		contentView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The riding layout must also contain a view with this id, or findViewById returns
				// null and getTop() throws.
				int height = v.findViewById(R.id.select_store_pop_layout)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}

		});

	}

	// 俱乐部功能选择菜单页面
	public void SelectClubFunctionPopupWindow(Activity context,
			OnClickListener itemsOnClick, String title) {
		// Builds the club-function panel with two halves wired to the caller's listener; its title
		// view is hidden here and a dedicated listener class handles the close button.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater
				.inflate(R.layout.popupwindow_club_function, null);

		leftLayout = (LinearLayout) contentView.findViewById(R.id.ll_left_club_function);
		rightLayout = (LinearLayout) contentView.findViewById(R.id.ll_right_club_function);

		TextView tvTitle = (TextView) contentView
				.findViewById(R.id.club_function_title);
		tvTitle.setVisibility(View.GONE);

		closeButton = (Button) contentView
				.findViewById(R.id.close_club_function);
		// The close button and the root's touches each get a listener class that receives this
		// window, so those classes decide when it closes.
		closeButton.setOnClickListener(new ClubFunctionClickListener(this));

		rightLayout.setOnClickListener(itemsOnClick);
		leftLayout.setOnClickListener(itemsOnClick);
		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0X3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// Alpha 150 of 255 on the inflated root's background; the layout must define a background
		// or this throws.
		contentView.getBackground().setAlpha(150);
		// Touches on the root go to ClubFunctionTouchListener, which receives this window.
		contentView.setOnTouchListener(new ClubFunctionTouchListener(this));

	}

	// 分享弹框
	public void CreateSharePopupWindow(Activity context,
			OnClickListener itemsOnClick) {
		// Builds the five-target share panel: every share icon, the close text and the root view
		// report to the caller's listener.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popupwindow_share, null);
		shareIconOne = (ImageView) contentView
				.findViewById(R.id.share_to_weixin_friend);
		shareIconTwo = (ImageView) contentView
				.findViewById(R.id.share_to_weixin_pengyouquan);
		shareIconThree = (ImageView) contentView
				.findViewById(R.id.share_to_sms);
		shareIconFour = (ImageView) contentView.findViewById(R.id.share_to_qq);
		actionView = (TextView) contentView.findViewById(R.id.close_custom_popup);

		shareIconFive = (ImageView) contentView
				.findViewById(R.id.share_to_qq_zone);
		// A View keeps a single OnClickListener, so the itemsOnClick set on actionView further
		// down replaces this one and the caller's listener handles the close text.
		actionView.setOnClickListener(new ShareCancelClickListener(this));

		// 设置按钮监听
		contentView.setOnClickListener(itemsOnClick);
		shareIconOne.setOnClickListener(itemsOnClick);
		shareIconTwo.setOnClickListener(itemsOnClick);
		shareIconThree.setOnClickListener(itemsOnClick);
		shareIconFour.setOnClickListener(itemsOnClick);
		shareIconFive.setOnClickListener(itemsOnClick);
		// The caller's listener now handles the close text as well, so it must dismiss the window
		// itself when that view is clicked.
		actionView.setOnClickListener(itemsOnClick);

		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0X3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// Touches on the root go to ShareTouchListener, which receives this window.
		contentView.setOnTouchListener(new ShareTouchListener(this));

	}

	// 领取奖品分享
	public void CreateSharePopupWindowForPrize(Activity context,
			OnClickListener itemsOnClick, String short_url_input) {
		// Builds the prize-share panel: four share icons report to the caller, the link field
		// copies to the clipboard on a long press, and the close button gets its own listener.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popupwindow_prize_share, null);
		prizeIconOne = (ImageView) contentView
				.findViewById(R.id.prize_share_to_weixin_friend);
		prizeIconTwo = (ImageView) contentView
				.findViewById(R.id.prize_share_to_weixin_pengyouquan);

		prizeIconThree = (ImageView) contentView
				.findViewById(R.id.prize_share_to_qq_zone);

		prizeIconFour = (ImageView) contentView
				.findViewById(R.id.share_to_sina);

		short_url = (EditText) contentView
				.findViewById(R.id.et_xizhuang_url);
		// The + "" makes a null input print as "null" in the debug log instead of failing.
		Log.d("short_url", short_url_input + "");
		short_url.setText(short_url_input);

		// Same copy behaviour as the two-argument constructor, but the toast goes through the
		// given context, so that Activity must implement CustomeToast or the cast throws
		// ClassCastException.
		short_url.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				short_url.selectAll();
				ClipboardManager cm = (ClipboardManager) v.getContext()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setPrimaryClip(ClipData.newPlainText("url", short_url.getText().toString()));
				// The Message is only a carrier for the toast text in its obj field.
				Message msg = new Message();
				msg.obj = "地址已经成功复制到剪切板";
				((CustomeToast) context).showCustomToast(msg);

				return true;
			}
		});

		// The close view is taken as a Button here, unlike CreateSharePopupWindow, which takes a
		// TextView from the same id; the cast works because Button extends TextView.
		actionView = (Button) contentView.findViewById(R.id.close_custom_popup);
		// Unlike the two share panels, the close button keeps this listener, since itemsOnClick is
		// not set on it afterwards.
		actionView.setOnClickListener(new PrizeCancelClickListener(this));

		// 设置按钮监听
		contentView.setOnClickListener(itemsOnClick);
		// The root also reports to the caller, so taps on the panel background reach the same
		// listener as the icons.
		prizeIconOne.setOnClickListener(itemsOnClick);
		prizeIconTwo.setOnClickListener(itemsOnClick);
		prizeIconThree.setOnClickListener(itemsOnClick);
		prizeIconFour.setOnClickListener(itemsOnClick);

		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0X3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// Touches on the root go to PrizeTouchListener, which receives this window.
		contentView.setOnTouchListener(new PrizeTouchListener(this));

	}

	// 分享弹框（第二种样式）
	public void CreateSharePopupWindowTwo(Activity context,
			OnClickListener itemsOnClick) {
		// Builds the second share layout, which has the same five targets as
		// CreateSharePopupWindow in a different order and ids; the wiring is the same.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popupwindow_share_two, null);
		shareIconOne = (ImageView) contentView
				.findViewById(R.id.share_two_to_weixin_friend);
		shareIconTwo = (ImageView) contentView
				.findViewById(R.id.share_two_to_weixin_pengyouquan);
		shareIconThree = (ImageView) contentView.findViewById(R.id.share_two_to_qq);
		shareIconFour = (ImageView) contentView
				.findViewById(R.id.share_two_to_qq_zone);
		shareIconFive = (ImageView) contentView.findViewById(R.id.share_two_to_sms);
		actionView = (TextView) contentView
				.findViewById(R.id.close_share_two);
		// As in CreateSharePopupWindow, the later setOnClickListener with itemsOnClick replaces
		// this listener, since a View keeps only one.
		actionView.setOnClickListener(new ShareTwoCancelClickListener(this));

		// 设置按钮监听
		contentView.setOnClickListener(itemsOnClick);
		shareIconOne.setOnClickListener(itemsOnClick);
		shareIconTwo.setOnClickListener(itemsOnClick);
		shareIconThree.setOnClickListener(itemsOnClick);
		shareIconFour.setOnClickListener(itemsOnClick);
		shareIconFive.setOnClickListener(itemsOnClick);
		actionView.setOnClickListener(itemsOnClick);

		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0X3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// Touches on the root go to ShareTwoTouchListener, which receives this window.
		contentView.setOnTouchListener(new ShareTwoTouchListener(this));

	}

	// 删除报名记录提示
	public void DeleteApplyData(Activity context,
			OnClickListener itemsOnClick) {
		// Shared confirm-text layout with a fixed delete question; both answers go to the caller's
		// listener, which must tell them apart by id and close the window itself.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater
				.inflate(R.layout.popupwindow_confirm_text, null);
		confirmText = (TextView) contentView
				.findViewById(R.id.confirm_text_layout);
		cancelText = (TextView) contentView.findViewById(R.id.cancel_text_layout);
		messageText = (TextView) contentView.findViewById(R.id.message_text_layout);
		// The message is set in code, so the same layout serves DeleteApplyData,
		// DeleteDiscoverMessage, removeClubMember and selectApplyCancel with different texts.
		messageText.setText("您确定要删除该报名信息？");
		// 设置按钮监听
		confirmText.setOnClickListener(itemsOnClick);
		cancelText.setOnClickListener(itemsOnClick);
		// Alpha 150 of 255 on the root's background; the order relative to setContentView does not
		// matter, since the same view object is changed.
		contentView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0X3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// Touches on the root go to DeleteApplyTouchListener, which receives this window.
		contentView.setOnTouchListener(new DeleteApplyTouchListener(this));

	}

	// 删除资讯
	public void DeleteDiscoverMessage(Activity context,
			OnClickListener itemsOnClick) {
		// Same confirm layout as DeleteApplyData; only the message, taken from a string resource,
		// differs.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater
				.inflate(R.layout.popupwindow_confirm_text, null);
		confirmText = (TextView) contentView
				.findViewById(R.id.confirm_text_layout);
		cancelText = (TextView) contentView.findViewById(R.id.cancel_text_layout);
		messageText = (TextView) contentView.findViewById(R.id.message_text_layout);
		messageText.setText(context.getString(R.string.delete_message_text));
		// 设置按钮监听
		confirmText.setOnClickListener(itemsOnClick);
		cancelText.setOnClickListener(itemsOnClick);
		contentView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0X3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		contentView.setOnTouchListener(new DeleteDiscoverTouchListener(this));

	}

	// 申请会长填写信息提示菜单页面
	public void FillLeaderDate(Activity context,
			OnClickListener itemsOnClick) {
		// Builds the leader-application form with name and phone fields; both buttons report to
		// the caller, which reads the fields through getLeaderName and getLeaderPhone.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(
				R.layout.popupwindow_club_leader_apply_info, null);
		// closeButton here holds the confirm button, so after this call the field no longer refers
		// to any close control.
		closeButton = (Button) contentView.findViewById(R.id.confirm_text_layout);
		cancelButton = (Button) contentView.findViewById(R.id.cancel_text_layout);
		messageText = (TextView) contentView.findViewById(R.id.message_text_layout);
		leaderNameEdit = (EditText) contentView.findViewById(R.id.edit_leader_name);
		// Requests focus for the name field so typing starts there; the phone field follows.
		leaderNameEdit.requestFocus();
		leaderTelEdit = (EditText) contentView.findViewById(R.id.edit_leader_phone);

		messageText.setText(context.getString(R.string.fill_leader_date));
		// 设置按钮监听
		closeButton.setOnClickListener(itemsOnClick);
		cancelButton.setOnClickListener(itemsOnClick);
		contentView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0X3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// Touches on the root go to LeaderDateTouchListener, which receives this window.
		contentView.setOnTouchListener(new LeaderDateTouchListener(this));

	}

	// 获取会长名字
	public String getLeaderName() {
		// Valid only after FillLeaderDate has run; before that the field is null and this throws.
		// Leading and trailing spaces are trimmed, so "  Li " gives "Li".
		return leaderNameEdit.getText().toString().trim();
	}

	// 获取会长电话
	public String getLeaderPhone() {
		// Same precondition as getLeaderName; an input of only spaces comes back as an empty
		// string.
		return leaderTelEdit.getText().toString().trim();
	}

	// 获取leaderNameEdit
	public EditText getLeaderNameEditTexxt() {
		// Gives the caller the field itself, for example to set an error or move the focus; null
		// before FillLeaderDate runs.
		return this.leaderNameEdit;
	}

	// 获取leaderTelEdit
	public EditText getLeaderTelEditTexxt() {
		return this.leaderTelEdit;
	}

	// 移除俱乐部某人提示
	public void removeClubMember(Activity context,
			OnClickListener itemsOnClick) {
		// Same confirm layout as DeleteApplyData, with a fixed question about removing a member.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater
				.inflate(R.layout.popupwindow_confirm_text, null);
		confirmText = (TextView) contentView
				.findViewById(R.id.confirm_text_layout);
		cancelText = (TextView) contentView.findViewById(R.id.cancel_text_layout);
		messageText = (TextView) contentView.findViewById(R.id.message_text_layout);
		messageText.setText("确认移除该队员？");
		// 设置按钮监听
		confirmText.setOnClickListener(itemsOnClick);
		cancelText.setOnClickListener(itemsOnClick);
		contentView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0X3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		contentView.setOnTouchListener(new RemoveMemberTouchListener(this));

	}

	// 我的报名取消提示
	public void selectApplyCancel(Activity context,
			OnClickListener itemsOnClick, String string) {
		// The third argument picks the message: exactly "取消" gives the cancel-order question, any
		// other non-null text the delete-order question; null throws.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater
				.inflate(R.layout.popupwindow_confirm_text, null);

		TextView tvMessage = (TextView) contentView.findViewById(R.id.message_text_layout);
		// equals is called on the argument, so the argument must not be null.
		if (string.equals("取消")) {
			tvMessage.setText("确定要取消订单？");
		} else {
			tvMessage.setText("确定要删除订单？");
		}
		confirmText = (TextView) contentView
				.findViewById(R.id.confirm_text_layout);
		cancelText = (TextView) contentView.findViewById(R.id.cancel_text_layout);

		// 设置按钮监听
		confirmText.setOnClickListener(itemsOnClick);
		cancelText.setOnClickListener(itemsOnClick);
		contentView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0X3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		contentView.setOnTouchListener(new ApplyCancelTouchListener(this));

	}

	// 个人信息编辑,返回上一页面提示框
	public void exitEdit(Activity context, OnClickListener itemsOnClick) {
		// Builds the leave-editing prompt; its message comes from the layout itself, and both
		// answers go to the caller's listener.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater
				.inflate(R.layout.popupwindow_exit_edit, null);
		confirmText = (TextView) contentView
				.findViewById(R.id.confirm_text_layout);
		cancelText = (TextView) contentView.findViewById(R.id.cancel_text_layout);

		// 设置按钮监听
		confirmText.setOnClickListener(itemsOnClick);
		cancelText.setOnClickListener(itemsOnClick);
		contentView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0X3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		contentView.setOnTouchListener(new ExitEditTouchListener(this));
	}

	// 删除照片
	public void deleteThePhoto(Activity context,
			OnClickListener itemsOnClick) {
		// Builds the delete-photo prompt with the same two-answer wiring as exitEdit.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater
				.inflate(R.layout.popupwindow_delete_photo, null);
		confirmText = (TextView) contentView
				.findViewById(R.id.confirm_text_layout);
		cancelText = (TextView) contentView.findViewById(R.id.cancel_text_layout);

		// 设置按钮监听
		confirmText.setOnClickListener(itemsOnClick);
		cancelText.setOnClickListener(itemsOnClick);
		contentView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0X3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		contentView.setOnTouchListener(new DeletePhotoTouchListener(this));
	}

	// 退出登录提示框
	public void exitLoginPopupWindow(Activity context,
			OnClickListener itemsOnClick, String titleText, String message) {
		// Builds the logout panel: an optional title, one action button whose text is the message
		// argument, and a close button with its own listener.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(
				R.layout.popupwindow_custom_login_out, null);

		TextView tvTitle = (TextView) contentView
				.findViewById(R.id.select_pic_text);
		// A null title hides the view; any other value, also an empty string, is shown as given.
		if (titleText == null) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setText(titleText);
		}

		// The action button is the view with id cancel_btn; its text comes from the message
		// argument and its clicks go to the caller.
		confirmButton = (Button) contentView.findViewById(R.id.cancel_btn);
		confirmButton.setText(message);
		closeButton = (Button) contentView
				.findViewById(R.id.close_custom_popup);
		// The close button is handled by LoginCloseClickListener, which receives this window,
		// while the action button below goes to the caller.
		closeButton.setOnClickListener(new LoginCloseClickListener(this));

		confirmButton.setOnClickListener(itemsOnClick);
		contentView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0X3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		contentView.setOnTouchListener(new LoginTouchListener(this));
	}

	// 选择时间
	public void selectEventTimePopupWindow(Activity context,
			OnClickListener itemsOnClick, OnTouchListener listener,
			String timeRange, boolean needToSplit, ArrayList<Integer> startDateArray,
			ArrayList<Integer> endDateArray, onDateChangeListener listenerOne,
			boolean haveStartDate, boolean haveEndDate) {
		// Builds the full-screen date filter: highlights the preset matching timeRange, fills the
		// start and end texts, reports them once through onDateChange, then watches both texts so
		// later changes are reported too.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(
				R.layout.popupwindow_select_time_layout, null);
		TextView anyDateTxt = (TextView) contentView
				.findViewById(R.id.any_date_txt);
		TextView weekTxt = (TextView) contentView.findViewById(R.id.week_txt);
		TextView monthTxt = (TextView) contentView.findViewById(R.id.month_txt);
		TextView moreDateTxt = (TextView) contentView
				.findViewById(R.id.more_date_txt);
		RelativeLayout startTimeLayout = (RelativeLayout) contentView
				.findViewById(R.id.time_layout_one);
		RelativeLayout endTimeLayout = (RelativeLayout) contentView
				.findViewById(R.id.time_layout_two);

		LinearLayout layout = (LinearLayout) contentView
				.findViewById(R.id.pop_main_layout);
		// The caller's touch listener is put on the main inner layout, not the root, so the caller
		// decides how touches there behave.
		layout.setOnTouchListener(listener);
		// 选择时间的监听器
		dateChangeListener = listenerOne;

		TextView startDateTxt = (TextView) contentView
				.findViewById(R.id.start_time_txt);
		TextView endDateTxt = (TextView) contentView.findViewById(R.id.end_time_txt);
		TextView dateRangeTxt = (TextView) contentView
				.findViewById(R.id.date_range_txt);

		// timeRange must not be null; a value matching none of the four presets leaves every
		// preset unhighlighted.
		if (timeRange.equals("不限")) {
			anyDateTxt
					.setBackgroundResource(R.drawable.choose_star_level_text_background);
		} else if (timeRange.equals("一周内")) {
			weekTxt.setBackgroundResource(R.drawable.choose_star_level_text_background);
		} else if (timeRange.equals("一个月内")) {
			monthTxt.setBackgroundResource(R.drawable.choose_star_level_text_background);
		} else if (timeRange.equals("三个月内")) {
			moreDateTxt.setBackgroundResource(R.drawable.choose_star_level_text_background);
		}
		// The "00" pattern pads month and day to two digits: a month 3 and day 7 become "03" and
		// "07", so the text reads year-03-07.
		DecimalFormat df = new DecimalFormat("00");
		// With needToSplit both arrays must hold at least three entries (year, month, day), or get
		// throws IndexOutOfBoundsException.
		if (needToSplit) {
			startDateTxt.setText(String.valueOf(startDateArray.get(0))
					+ "-" + df.format(startDateArray.get(1)) + "-"
					+ df.format(startDateArray.get(2)));
			endDateTxt.setText(String.valueOf(endDateArray.get(0)) + "-"
					+ df.format(endDateArray.get(1)) + "-"
					+ df.format(endDateArray.get(2)));
			// The watchers are added only further down, so setting the texts here does not reach
			// them; this explicit call sends the starting values to the listener.
			listenerOne.onDateChange(startDateTxt.getText().toString(),
					endDateTxt.getText().toString(), dateRangeTxt);
		}else{
			startDateTxt.setText("不限");
			endDateTxt.setText("不限");
			listenerOne.onDateChange(startDateTxt.getText().toString(),
					endDateTxt.getText().toString(), dateRangeTxt);
		}
		// Runs after the branch above and overrides its start text, for example replacing "不限"
		// with a real date when needToSplit is false; the listener can thus be called up to three
		// times during setup.
		if (haveStartDate) {
			startDateTxt.setText(String.valueOf(startDateArray.get(0))
					+ "-" + df.format(startDateArray.get(1)) + "-"
					+ df.format(startDateArray.get(2)));
			listenerOne.onDateChange(startDateTxt.getText().toString(),
					endDateTxt.getText().toString(), dateRangeTxt);
		}
		// Same as the start-date case, for the end text; it needs endDateArray to hold at least
		// three entries.
		if (haveEndDate) {
			endDateTxt.setText(String.valueOf(endDateArray.get(0)) + "-"
					+ df.format(endDateArray.get(1)) + "-"
					+ df.format(endDateArray.get(2)));
			listenerOne.onDateChange(startDateTxt.getText().toString(),
					endDateTxt.getText().toString(), dateRangeTxt);
		}

		// Each watcher reads both texts on every change, so editing either date reports the
		// current pair to the same listener.
		endDateTxt.addTextChangedListener(new EndDateTextWatcher(
				listenerOne, startDateTxt, endDateTxt, dateRangeTxt));
		startDateTxt.addTextChangedListener(new StartDateTextWatcher(
				listenerOne, startDateTxt, endDateTxt, dateRangeTxt));
		// 设置按钮点击
		anyDateTxt.setOnClickListener(itemsOnClick);
		// The caller's listener receives clicks from the presets, both time rows, both date texts
		// and the range text, and must tell them apart by id.
		weekTxt.setOnClickListener(itemsOnClick);
		startTimeLayout.setOnClickListener(itemsOnClick);
		endTimeLayout.setOnClickListener(itemsOnClick);
		monthTxt.setOnClickListener(itemsOnClick);
		moreDateTxt.setOnClickListener(itemsOnClick);
		startDateTxt.setOnClickListener(itemsOnClick);
		endDateTxt.setOnClickListener(itemsOnClick);
		dateRangeTxt.setOnClickListener(itemsOnClick);
		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0X33000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

	// 自定义城市选择页面
	public void selectCityPopupWindow(Activity context,
			AdapterView.OnItemClickListener itemsOnClick, String city,
			OnClickListener listen) {
		// Builds the full-screen region grid: the caller's item listener gets grid taps, and the
		// current region is marked by the adapter.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(
				R.layout.fragment_activity_city_choose, null);
		GridView gridView = (GridView) contentView
				.findViewById(R.id.gridview_activity_city);
		RelativeLayout rl;

		rl = (RelativeLayout) contentView
				.findViewById(R.id.rl_activity_city_choose);

		// The last entry is empty, and the adapter gives that cell no click listener.
		String[] city_names = { "全国", "安徽", "澳门", "北京", "重庆", "福建", "甘肃",
				"广东", "广西", "贵州", "海南", "河北", "黑龙江", "河南", "湖北", "湖南",
				"江苏", "江西", "吉林", "辽宁", "内蒙古", "宁夏", "青海", "陕西", "山东",
				"上海", "山西", "四川", "台湾", "天津", "香港", "新疆", "西藏", "云南",
				"浙江", "" };
		// The adapter gets the caller's click listener as well; it puts it on each cell's inner
		// layout except the last.
		CityListAdapter adapter = new CityListAdapter(city_names, context, city,
				listen);
		gridView.setAdapter(adapter);
		// Clicks on a cell's inner layout go to that view's listener; the item listener only fires
		// where no inner view takes the click.
		gridView.setOnItemClickListener(itemsOnClick);

		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0X33000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// The caller's click listener on this layout lets it close the grid, since this builder
		// sets no focus or touch handling of its own.
		rl.setOnClickListener(listen);
	}

	/**
	 * Grid adapter over a fixed array of names that marks the current name with a visible icon and
	 * white text.
	 */
	private class CityListAdapter extends BaseAdapter {

		private CityItemHolder cityItem;
		private String[] citys;
		private Context context;
		private String currentCity;
		private OnClickListener listener;

		public CityListAdapter(String[] list, Context context, String city,
				OnClickListener listen) {
			this.citys = list;
			this.context = context;
			this.currentCity = city;
			this.listener = listen;
		}

		@Override
		public int getCount() {

			// One cell per array entry, the empty last entry included.
			return citys.length;
		}

		@Override
		public Object getItem(int position) {

			// Returns the position itself, not the name, so callers must index their own copy of
			// the names.
			return position;
		}

		@Override
		public long getItemId(int position) {

			// Every item reports id 0, so ids cannot tell cells apart.
			return 0;
		}

		/**
		 * View holder for one cell; layout is filled in getView, the other two views when the
		 * holder is created.
		 */
		class CityItemHolder {
			RelativeLayout layout;
			TextView cityText;
			Button imageView;

			private CityItemHolder(View view) {
				cityText = (TextView) view
						.findViewById(R.id.textview_activity_city_item);
				imageView = (Button) view
						.findViewById(R.id.iv_activity_city_icon_item);
			}

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Standard view recycling: inflate and create a holder only when no old view is
			// offered, otherwise take the holder from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.activity_city_item, parent, false);
				cityItem = new CityItemHolder(convertView);
			} else {
				cityItem = (CityItemHolder) convertView.getTag();
			}
			// The tag is set in both branches; for a recycled view it is the holder already
			// stored.
			convertView.setTag(cityItem);
			cityItem.cityText.setText(citys[position]);
			cityItem.layout = (RelativeLayout) convertView
					.findViewById(R.id.rl_activity_city_item);
			// Example with 36 names: positions 0 to 34 get the listener, position 35 (the empty
			// name) does not.
			if (position != citys.length - 1) {
				cityItem.layout.setOnClickListener(listener);
			}
			// An empty current city is replaced by "全国" on the first getView. That first cell is
			// compared as a whole name, and so are later cells in the else branch.
			if (currentCity.length() == 0) {
				currentCity = "全国";
				if (cityItem.cityText.getText().toString()
						.equals(currentCity)) {
					cityItem.imageView.setVisibility(View.VISIBLE);
					cityItem.cityText
							.setTextColor(context.getResources().getColor(
									R.color.white));
				} else {
					cityItem.imageView.setVisibility(View.GONE);

				}
			} else {
				// Every name must match in full, two-character names such as "北京" or the "全国"
				// fallback as well as longer ones such as "黑龙江".
				if (cityItem.cityText.getText().toString().length() != 2) {
					if (cityItem.cityText.getText().toString()
							.equals(currentCity)) {
						cityItem.imageView.setVisibility(View.VISIBLE);
						cityItem.cityText.setTextColor(context.getResources()
								.getColor(R.color.white));
					} else {
						cityItem.imageView.setVisibility(View.GONE);

					}
				} else {
					if (cityItem.cityText.getText().toString()
							.equals(currentCity)) {
						cityItem.imageView.setVisibility(View.VISIBLE);
						cityItem.cityText.setTextColor(context.getResources()
								.getColor(R.color.white));
					} else {
						cityItem.imageView.setVisibility(View.GONE);

					}
				}

			}
			return convertView;
		}

	}

	/**
	 * Stores the listener given to selectEventTimePopupWindow; the watchers hold their own
	 * reference, so this field is not needed for updates.
	 */
	private onDateChangeListener dateChangeListener;

	// 输入起始时间监听类
	public class StartDateTextWatcher implements TextWatcher {

		/**
		 * The watcher keeps both date views and the range view, so a change to the start text
		 * reports the end text unchanged with it.
		 */
		private TextView startDateTxt;
		private TextView endDateTxt;
		private onDateChangeListener listener;
		private TextView showTxt;

		public StartDateTextWatcher(onDateChangeListener listener,
				TextView startDateTxt, TextView endDateTxt, TextView showTxt) {
			this.listener = listener;
			this.startDateTxt = startDateTxt;
			this.endDateTxt = endDateTxt;
			this.showTxt = showTxt;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// onTextChanged fires on each edit, also while the text is partly changed, so the
			// listener can see values mid-edit.
			listener.onDateChange(startDateTxt.getText().toString(), endDateTxt
					.getText().toString(), showTxt);
		}

	}

	// 输入截止时间监听类
	public class EndDateTextWatcher implements TextWatcher {

		private TextView startDateTxt;
		private TextView endDateTxt;
		private onDateChangeListener listener;
		private TextView showTxt;

		public EndDateTextWatcher(onDateChangeListener listener,
				TextView startDateTxt, TextView endDateTxt, TextView showTxt) {
			this.listener = listener;
			this.startDateTxt = startDateTxt;
			this.endDateTxt = endDateTxt;
			this.showTxt = showTxt;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Same reporting as StartDateTextWatcher; the two classes differ only in which view
			// they are attached to.
			listener.onDateChange(startDateTxt.getText().toString(), endDateTxt
					.getText().toString(), showTxt);
		}

	}

	/**
	 * Called with the current start text, end text and the range view, so the listener can work
	 * out and show the range itself.
	 */
	public interface onDateChangeListener {
		public void onDateChange(String startDate, String endDate, TextView txt);
	}

	// 选择活动类型界面
	public void selectEventType(Activity context,
			OnClickListener itemsOnClick,
			AdapterView.OnItemClickListener onItemClickListener,
			OnTouchListener listener, String chooseType, String activityType) {
		// Builds the full-screen event-type filter with three type tabs and a grid of sub-types;
		// the selected tab depends on activityType and the grid's selection on chooseType.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.activity_event_type, null);
		// 子类型的grid
		gvType = (GridView) contentView.findViewById(R.id.gv_activity_type_child);
		// This layout gets the caller's touch listener, so the caller decides how touches on it
		// close or affect the panel.
		RelativeLayout rlChoose = (RelativeLayout) contentView
				.findViewById(R.id.rl_activity_city_choose);
		flType = (FrameLayout) contentView
				.findViewById(R.id.fl_activity_type_child);
		tvAll = (TextView) contentView
				.findViewById(R.id.tv_activity_type_all);
		tvBike = (TextView) contentView
				.findViewById(R.id.tv_activity_type_bicycle);
		tvTiesan = (TextView) contentView
				.findViewById(R.id.tv_activity_type_tiesan);
		tvTiesan = (TextView) contentView
				.findViewById(R.id.tv_activity_type_tiesan);
		// 设置按钮点击
		tvAll.setOnClickListener(itemsOnClick);
		tvBike.setOnClickListener(itemsOnClick);
		gvType.setOnItemClickListener(onItemClickListener);
		rlChoose.setOnTouchListener(listener);
		tvTiesan.setOnClickListener(itemsOnClick);
		// activityType must not be null. An empty string matches no branch, so the tab backgrounds
		// and the grid's visibility stay as in the layout.
		if (activityType.equals("全部")) {
			flType.setVisibility(View.GONE);
			tvAll.setBackgroundResource(R.drawable.choose_star_level_text_background);
			tvBike.setBackgroundResource(R.drawable.bg_activity_type_normal);
			tvTiesan.setBackgroundResource(R.drawable.bg_activity_type_normal);
		} else if (activityType.equals("铁三")) {
			// The sub-type grid is hidden for this tab too, so it shows only for the branch below.
			flType.setVisibility(View.GONE);
			tvTiesan.setBackgroundResource(R.drawable.choose_star_level_text_background);
			tvBike.setBackgroundResource(R.drawable.bg_activity_type_normal);
			tvAll.setBackgroundResource(R.drawable.bg_activity_type_normal);
		} else if (activityType.length() > 0) {
			// Any other non-empty value counts as the bicycle type, so the sub-type grid is shown.
			tvBike.setBackgroundResource(R.drawable.choose_star_level_text_background);
			flType.setVisibility(View.VISIBLE);
			tvTiesan.setBackgroundResource(R.drawable.bg_activity_type_normal);
			tvAll.setBackgroundResource(R.drawable.bg_activity_type_normal);
		}

		// 适配器
		String[] bikeTypeCode = { "全部", "A级", "B级", "C级", "D级", "小轮", "速降", "活动" };

		// The adapter gets this window, the eight sub-type codes, the current choice and the
		// caller's click listener.
		EventTypeAdapter eventTypeAdapter = new EventTypeAdapter(this, bikeTypeCode,
				context, chooseType, itemsOnClick);
		gvType.setAdapter(eventTypeAdapter);

		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setTouchable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0X33000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

	// 选择性别界面
	public void selectSexPopupWindow(Activity context,
			OnClickListener itemsOnClick) {
		// Builds the sex picker: the two options report to the caller, and the close row has its
		// own listener.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popupwindow_choose_sex, null);
		sexFemaleLayout = (RelativeLayout) contentView
				.findViewById(R.id.female_layout);
		sexMaleLayout = (RelativeLayout) contentView
				.findViewById(R.id.male_layout);
		sexConfirmLayout = (RelativeLayout) contentView
				.findViewById(R.id.close_custom_popup);

		// The close row is handled by SexClickListener, which receives this window, apart from the
		// caller's listener.
		sexConfirmLayout.setOnClickListener(new SexClickListener(this));

		// 设置按钮点击
		sexMaleLayout.setOnClickListener(itemsOnClick);
		sexFemaleLayout.setOnClickListener(itemsOnClick);
		contentView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0X3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		contentView.setOnTouchListener(new SexTouchListener(this));

	}

	// 选择报名类型页面
	public void selectApplyKindPopupWindow(Activity context,
			OnClickListener itemsOnClick) {
		// Builds the entry-kind picker: the two choices report to the caller, and the third layout
		// is the close row.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popupwindow_apply_kind, null);
		kindLayoutOne = (RelativeLayout) contentView
				.findViewById(R.id.choose_one_layout);
		kindLayoutTwo = (RelativeLayout) contentView
				.findViewById(R.id.choose_two_layout);
		kindLayoutThree = (RelativeLayout) contentView
				.findViewById(R.id.close_layout);

		kindLayoutThree.setOnClickListener(new ApplyKindClickListener(this));

		// 设置按钮点击
		kindLayoutOne.setOnClickListener(itemsOnClick);
		kindLayoutTwo.setOnClickListener(itemsOnClick);
		contentView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0X3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		contentView.setOnTouchListener(new ApplyKindTouchListener(this));

	}

	// 选择血型页面
	public void selectBloodTypePopupWindow(Activity context,
			OnClickListener itemsOnClick) {
		// Builds the blood-type picker with five rows, each reporting to the caller's listener.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater
				.inflate(R.layout.popupwindow_apply_blood_type, null);
		RelativeLayout layoutOne = (RelativeLayout) contentView
				.findViewById(R.id.blood_layout_one);
		RelativeLayout layoutTwo = (RelativeLayout) contentView
				.findViewById(R.id.blood_layout_two);
		RelativeLayout layoutThree = (RelativeLayout) contentView
				.findViewById(R.id.blood_layout_three);
		RelativeLayout layoutFour = (RelativeLayout) contentView
				.findViewById(R.id.blood_layout_four);
		RelativeLayout layoutFive = (RelativeLayout) contentView
				.findViewById(R.id.blood_layout_five);

		// 设置按钮点击
		layoutOne.setOnClickListener(itemsOnClick);
		layoutTwo.setOnClickListener(itemsOnClick);
		layoutThree.setOnClickListener(itemsOnClick);
		layoutFour.setOnClickListener(itemsOnClick);
		layoutFive.setOnClickListener(itemsOnClick);
		contentView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0X3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		contentView.setOnTouchListener(new BloodTypeTouchListener(this));

	}

	// 选择衣服尺寸页面
	public void selectShirtSizePopupWindow(Activity context,
			OnClickListener itemsOnClick) {
		// Builds the shirt-size picker with seven rows on one listener; the seventh row is found
		// by the id blood_layout_five, so the shirt layout must define that id.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popupwindow_apply_shirt_size,
				null);
		RelativeLayout layoutOne = (RelativeLayout) contentView
				.findViewById(R.id.shirt_layout_one);
		RelativeLayout layoutTwo = (RelativeLayout) contentView
				.findViewById(R.id.shirt_layout_two);
		RelativeLayout layoutThree = (RelativeLayout) contentView
				.findViewById(R.id.shirt_layout_three);
		RelativeLayout layoutFour = (RelativeLayout) contentView
				.findViewById(R.id.shirt_layout_four);
		RelativeLayout layoutFive = (RelativeLayout) contentView
				.findViewById(R.id.shirt_layout_five);
		RelativeLayout layoutSix = (RelativeLayout) contentView
				.findViewById(R.id.shirt_layout_six);
		// This id is also used by the blood-type, card and others layouts, each inflated on its
		// own, so there is no clash.
		RelativeLayout layoutSeven = (RelativeLayout) contentView
				.findViewById(R.id.blood_layout_five);

		// 设置按钮点击
		layoutOne.setOnClickListener(itemsOnClick);
		layoutTwo.setOnClickListener(itemsOnClick);
		layoutThree.setOnClickListener(itemsOnClick);
		layoutFour.setOnClickListener(itemsOnClick);
		layoutFive.setOnClickListener(itemsOnClick);
		layoutSix.setOnClickListener(itemsOnClick);
		layoutSeven.setOnClickListener(itemsOnClick);
		contentView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0X3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		contentView.setOnTouchListener(new ShirtSizeTouchListener(this));

	}

	// 选择证件类型页面
	public void selectCardPopupWindow(Activity context,
			OnClickListener itemsOnClick) {
		// Builds the ID-card picker with five choices for the caller and a close row with its own
		// listener.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater
				.inflate(R.layout.popupwindow_apply_card_kind, null);
		RelativeLayout layoutOne = (RelativeLayout) contentView
				.findViewById(R.id.card_layout_one);
		RelativeLayout layoutTwo = (RelativeLayout) contentView
				.findViewById(R.id.card_layout_two);
		RelativeLayout layoutThree = (RelativeLayout) contentView
				.findViewById(R.id.card_layout_three);
		RelativeLayout layoutFour = (RelativeLayout) contentView
				.findViewById(R.id.card_layout_four);
		RelativeLayout layoutFive = (RelativeLayout) contentView
				.findViewById(R.id.card_layout_five);
		// The close row uses the id blood_layout_five, so the card layout must define that id too.
		RelativeLayout closeLayout = (RelativeLayout) contentView
				.findViewById(R.id.blood_layout_five);
		closeLayout.setOnClickListener(new CardClickListener(this));

		// 设置按钮点击
		layoutOne.setOnClickListener(itemsOnClick);
		layoutTwo.setOnClickListener(itemsOnClick);
		layoutThree.setOnClickListener(itemsOnClick);
		layoutFour.setOnClickListener(itemsOnClick);
		layoutFive.setOnClickListener(itemsOnClick);
		contentView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0X3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		contentView.setOnTouchListener(new CardTouchListener(this));

	}

	// 显示活动报名详情
	public void showApplyDetail(Activity context, ArrayList<EntityDetail> edList,
			ArrayList<EntityDetail> edListHead, double coupon, String price,
			boolean showPrize, boolean free, OnClickListener listener) {
		// Builds the price-detail panel: header rows followed by detail rows in one list, an
		// optional coupon line, the formatted price, and a pay button for the caller.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(
				R.layout.popupwindow_activity_apply_detail, null);
		InnerListView lvDetail = (InnerListView) contentView
				.findViewById(R.id.lv_apply_detail);
		TextView tvPrice = (TextView) contentView.findViewById(R.id.tv_detail_price);
		TextView tvOk = (TextView) contentView.findViewById(R.id.tv_detail_pay);
		TextView tvDiscount = (TextView) contentView
				.findViewById(R.id.tv_detail_discount);
		TextView tvVi = (TextView) contentView.findViewById(R.id.tv_price_vi);

		RelativeLayout rlDiscount = (RelativeLayout) contentView
				.findViewById(R.id.rl_price_discount);
		ImageView iv = (ImageView) contentView.findViewById(R.id.iv_detail_cancel);
		// showPrize only changes the pay button's text, not what it does.
		if (showPrize) {
			tvOk.setText(R.string.tv_confirm);
		} else {
			tvOk.setText(R.string.confirm_joining_event);
		}

		tvOk.setOnClickListener(listener);
		LinearLayout llCancel = (LinearLayout) contentView
				.findViewById(R.id.ll_pay_bottom);
		// Headers go first so that the adapter can colour positions below headSize differently.
		ArrayList<EntityDetail> detailList = new ArrayList<EntityDetail>();
		// Taken before the lists are merged; with 2 headers and 3 detail rows the adapter gets 5
		// rows, of which positions 0 and 1 are headers.
		int headSize = edListHead.size();
		detailList.addAll(edListHead);
		detailList.addAll(edList);

		DetailAapter adapter = new DetailAapter(context, detailList, headSize);

		lvDetail.setAdapter(adapter);

		// The cast drops the fraction: a coupon of 12.8 shows "-¥12". Zero or a negative value
		// hides the discount row.
		if (coupon > 0) {
			tvDiscount.setText("-¥" + (int) coupon);
			rlDiscount.setVisibility(View.VISIBLE);
		} else {
			rlDiscount.setVisibility(View.GONE);
		}
		if (coupon > 0) {
			tvDiscount.setText("-¥" + (int) coupon);
			rlDiscount.setVisibility(View.VISIBLE);
		} else {
			rlDiscount.setVisibility(View.GONE);
		}

		// price must be a numeric string; null or text such as "free" makes Double.valueOf throw.
		double dPrice = Double.valueOf(price);
		DecimalFormat df = new DecimalFormat("0.00");
		// Above 1 the price goes through "0.00": "120" formats as "120.00", contains ".00" and is
		// shown as "120"; "99.5" formats as "99.50" and is shown as is.
		if (dPrice > 1) {
			// String.valueOf and toString() return the formatted text unchanged; only the check
			// for ".00" matters.
			if (String.valueOf(df.format(dPrice)).toString()
					.contains(".00")) {
				LogT.d("yesssssssssssssssssssssssss");
				tvPrice.setText(String.valueOf((int) dPrice));
				tvVi.setVisibility(View.VISIBLE);
			} else {
				LogT.d("nooooooooooooooooooooooooo");
				tvPrice.setText(df.format(
						Double.valueOf(price)).toString());
				tvVi.setVisibility(View.VISIBLE);
			}

		} else if (dPrice == 0) {
			// A price of exactly 0 shows the free text with the currency view set INVISIBLE, which
			// keeps its space; without free it shows "0" with the currency.
			if (free) {
				tvPrice.setText(R.string.tv_price_free);
				tvVi.setVisibility(View.INVISIBLE);
			} else {
				tvPrice.setText("0");
				tvVi.setVisibility(View.VISIBLE);
			}
		} else {
			// Covers 0 < price <= 1 and negatives, printed as a float: "0.5" shows "0.5", and "1"
			// shows "1.0" since it is not above 1.
			tvPrice.setText(String.valueOf((float) dPrice));
			tvVi.setVisibility(View.VISIBLE);

		}

		// The bottom layout gets ApplyDetailClickListener, which receives this window, while the
		// pay button gets the caller's listener.
		llCancel.setOnClickListener(new ApplyDetailClickListener(this));

		// No background drawable is set in this builder, so closing relies on the two listeners
		// above.
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);

		// Touches on the root go to ApplyDetailTouchListener, which receives this window.
		contentView.setOnTouchListener(new ApplyDetailTouchListener(this));
	}

	// 显示活动报名详情
	public void showApplyDetailNew(Activity context, ArrayList<EntityDetail> edList,
			ArrayList<EntityDetail> edListHead, double coupon, String price,
			boolean showPrize, OnClickListener listener) {
		// Newer price-detail panel: same merged list and coupon row, but the price is printed as
		// given and there is no pay button.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(
				R.layout.popupwindow_activity_apply_detail_new, null);
		InnerListView lvDetail = (InnerListView) contentView
				.findViewById(R.id.lv_apply_detail);
		TextView tvDiscount = (TextView) contentView
				.findViewById(R.id.tv_detail_discount);
		TextView tvPrice = (TextView) contentView.findViewById(R.id.tv_detail_total);
		RelativeLayout rlDiscount = (RelativeLayout) contentView
				.findViewById(R.id.rl_price_discount);

		ArrayList<EntityDetail> detailList = new ArrayList<EntityDetail>();
		int headSize = edListHead.size();
		detailList.addAll(edListHead);
		detailList.addAll(edList);

		DetailAapter adapter = new DetailAapter(context, detailList, headSize);

		lvDetail.setAdapter(adapter);

		if (coupon > 0) {
			tvDiscount.setText("-¥" + (int) coupon);
			rlDiscount.setVisibility(View.VISIBLE);
		} else {
			rlDiscount.setVisibility(View.GONE);
		}

		// Only the exact string "0" counts as free; "0.00" is shown as "¥0.00".
		if (price.equals("0")) {
			tvPrice.setText("免费");
		} else {
			tvPrice.setText("¥" + price);
		}

		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);

		contentView.setOnTouchListener(new ApplyDetailNewTouchListener(this));
	}

	/**
	 * List adapter for the price-detail rows; the first head rows use the register text colour and
	 * the rest the normal text colour.
	 */
	public class DetailAapter extends BaseAdapter {

		private Context context;
		private ArrayList<EntityDetail> edList;
		private DetailItem detailItem;
		private int head = 0;

		public DetailAapter(Context context,
				ArrayList<EntityDetail> detailList, int headSize) {
			this.context = context;
			this.edList = detailList;
			// Number of header rows at the front of the list; 0 makes every row a normal row.
			head = headSize;

		}

		@Override
		public int getCount() {

			return edList.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			// Unlike CityListAdapter, the id is the position, so item ids differ between rows.
			return position;
		}

		private class DetailItem {
			TextView tvName;
			TextView tvEntry;

			private DetailItem(View view) {
				tvName = (TextView) view.findViewById(R.id.tv_apply_detail_name);
				tvEntry = (TextView) view.findViewById(R.id.tv_apply_detail_value);

			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflate and create a holder only when no recycled view is offered; otherwise the
			// holder comes back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.apply_detail_item, parent, false);
				detailItem = new DetailItem(convertView);

			} else {
				detailItem = (DetailItem) convertView.getTag();
			}
			convertView.setTag(detailItem);

			// Both texts are set on each call, so a recycled row never keeps an earlier row's name
			// or value.
			detailItem.tvName.setText(edList.get(position).getName());
			detailItem.tvEntry.setText(edList.get(position).getEntry());

			// 前head项为表头，颜色不同
			if (position < head) {
				detailItem.tvName.setTextColor(context.getResources().getColor(
						R.color.text_register_color));
				detailItem.tvEntry.setTextColor(context.getResources().getColor(
						R.color.text_register_color));
			} else {
				detailItem.tvName.setTextColor(context.getResources().getColor(
						R.color.text_color));
				detailItem.tvEntry.setTextColor(context.getResources().getColor(
						R.color.text_color));
			}
			return convertView;
		}

	}

	// 已报名个人信息显示之其他选项
	public void selectOthers(Activity context, EntityStyle et,
			AdapterView.OnItemClickListener listener, OnClickListener listener1) {
		// Builds a list picker for one EntityStyle: its name is the title, its getOpt() values
		// fill the list, and both the list taps and the close row go to the caller.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popupwindow_apply_others, null);
		ListView lv = (ListView) contentView.findViewById(R.id.other_list_view);
		TextView tv = (TextView) contentView.findViewById(R.id.other_text_view);
		tv.setText(et.getName());
		RelativeLayout closeLayout = (RelativeLayout) contentView
				.findViewById(R.id.blood_layout_five);
		// The adapter gets this window, the context and the style's options.
		OthersAdapter adapter = new OthersAdapter(this, context, et.getOpt());
		// The close row uses the caller's click listener, so the caller decides when the window
		// closes.
		closeLayout.setOnClickListener(listener1);
		lv.setOnItemClickListener(listener);
		lv.setAdapter(adapter);

		contentView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0X3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		contentView.setOnTouchListener(new OthersTouchListener(this));

	}

	// 照片上传方式界面
	public void selectPhotoWayPopupWindows(Activity context,
			OnClickListener itemsOnClick) {
		// Builds the photo-source picker for album or camera with a close row; it is the only
		// builder that also starts the enter animation.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popupwindow_photo_way, null);
		kindLayoutOne = (RelativeLayout) contentView
				.findViewById(R.id.photo_layout); // 相册
		kindLayoutTwo = (RelativeLayout) contentView
				.findViewById(R.id.camera_layout); // 相机
		kindLayoutThree = (RelativeLayout) contentView
				.findViewById(R.id.close_layout);

		kindLayoutThree.setOnClickListener(new PhotoWayClickListener(this));

		// 设置按钮点击
		kindLayoutOne.setOnClickListener(itemsOnClick);
		kindLayoutTwo.setOnClickListener(itemsOnClick);

		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0X3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		contentView.setOnTouchListener(new PhotoWayTouchListener(this));
		// From here on dismiss() plays the exit animation and closes the window after the delay.
		playEnterAnimation();

	}

	// 省份选择界面
	public void showSelectProvince(Activity context, ArrayList<String> provinceList,
			AdapterView.OnItemClickListener itemClickListener) {
		// Builds the province grid from the caller's list; grid taps go to the caller's item
		// listener.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popupwindow_select_province,
				null);
		GridView gv = (GridView) contentView.findViewById(R.id.gv_select_province);
		AdapterProvinceOrder adapter = new AdapterProvinceOrder(
				provinceList, context);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(itemClickListener);
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);

		// Touches on the root go to ProvinceTouchListener, which receives this window; no
		// background drawable is set in this builder.
		contentView.setOnTouchListener(new ProvinceTouchListener(this));

	}

	/**
	 * Plain getter for the int set by setStr; 0 until set.
	 */
	public int getStr() {
		return str;
	}

	public void setStr(int str) {
		this.str = str;
	}

	/**
	 * Plain getter for the int set by setType; 0 until set.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
