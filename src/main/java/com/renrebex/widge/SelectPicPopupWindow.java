/*
 * Builds many different popup panels on one PopupWindow subclass. Each public builder inflates its
 * own layout into mMenuView, wires the layout's buttons either to a caller-supplied listener or to
 * dismiss(), then sets the size, focus and a translucent background. Most builders also install a
 * root touch listener that closes the window when a finger is lifted outside a chosen content
 * block. Nothing in this class shows the window, so callers build a panel and then display it
 * themselves. Builders that call setSlideBottomInOut animate the panel in, and from then on they
 * send dismiss() through a slide-out before the real close. The group picker shares its selection
 * lists between its click handler and ChoosePartToPayAdapter, while the detail and contact
 * adapters draw fee rows and contact rows that can dial or copy.
 */
package com.renrebex.widge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.renrebex.adapter.AdapterProvinceOrder;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityDetail;
import com.renrebex.entity.EntityMyApplyDetail;
import com.renrebex.entity.EntityNewServe;
import com.renrebex.entity.EventBonusEntity;
import com.renrebex.entity.EventItemDetailEntity;
import com.renrebex.event.ActivityBindWechatSuccess;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityAuthentication;
import com.renrebex.ofmy.InnerListView;
import com.renrebex.ofmy.NoDispatchListView;
import com.renrebex.utils.AnimationUtil;
import com.renrebex.utils.BitmapHelper;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.LogT;
import com.renrebex.utils.MsgConstants;
import com.renrebex.utils.QRCodeUtil;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.ProgressWebView;
import com.renrebex.views.YetuDialog;
import com.renrebex.views.wheelview.WheelAdapter;
import com.renrebex.views.wheelview.WheelView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义popupwindow提示框
 *
 */
public class SelectPicPopupWindow extends PopupWindow {
	/**
	 * Root view of whichever panel was built last. Every builder replaces it, and the touch
	 * listeners, the slide animations and superDismiss's timing all act on this current value.
	 */
	private View mMenuView;
	/**
	 * Assigned only by the (Context, String) constructor. superDismiss casts it to Activity to
	 * skip closing while that Activity is finishing.
	 */
	private Context context;

	private LinearLayout btn_take_photo;
	private LinearLayout btn_pick_photo;
	private Button btn_cancel;
	private RelativeLayout btn_select_male, btn_select_female, btn_cancel2;
	/**
	 * Static, so these point at the views of the most recently built event-type panel and stay
	 * reachable from other classes after that panel closes.
	 */
	public static FrameLayout flType, flTieSanType;
	public static GridView gvType, gvTiesanType;
	public static TextView tvAll, tvBike, tvTiesan;
	public static RelativeLayout rlType;
	private Button btnNowPosition;
	private Button btnMyMarkPoint;
	private Button btnMapChoice;
	private Button btnCancel;
	private ImageView mIvQRCodeIcon;
	private TextView mTvQRCodeTitle;
	private ImageView mIvQRCode;
	private Button mBtSavePhoto;
	private LinearLayout mLlQRCodeIMG;
	/**
	 * When non-null, dismiss() plays the slide-down animation before closing. Only
	 * setSlideBottomInOut assigns it and nothing clears it, so later panels built on the same
	 * instance also slide out.
	 */
	private PostDelayDismiss mPostDelayDismiss;



	/**
	 * Returns the static instance field. This class never assigns that field, so it holds null
	 * unless code elsewhere stores a window in it.
	 */
	public static SelectPicPopupWindow getInstance() {
		return instance;
	}

	public static SelectPicPopupWindow instance;
	/**
	 * Date listener from the most recent selectEventTimePopupWindow call.
	 */
	private onDateChangeListener mCallBack;
	private ImageView share_msg;
	private ImageView share_weixin;
	private ImageView share_wx_friend;
	private ImageView share_qq;
	private ImageView share_qzone;
	private ImageView share_sina;
	private ImageView share_facebook;
	private ImageView share_twitter;

	/** 海报 */
	private ImageView share_weixin_prize;
	private ImageView share_cycle_friend;
	private ImageView share_sina_prize;
	private ImageView share_qzon_prize;
	/**
	 * Public so callers can read the link text. It is either a standalone EditText made by the
	 * (Context, String) constructor or the btn_prize_url field inflated by
	 * CreateSharePopupWindowForPrize.
	 */
	public EditText short_url;

	private TextView btn_cancel_share;

	private RelativeLayout apply_personal;
	private RelativeLayout apply_team;
	private RelativeLayout apply_cancel;

	Button btn_exit_login;
	private TextView tv_cancel;
	private TextView tv_sure;
	private Button btn_sure;
	private TextView sure;
	private EditText etName;
	private EditText etPhone;

	private ImageView share_qrcode;

	/**
	 * Reused by several builders: selectReleaseWayPopupWindows stores the short-video row here,
	 * and showSaveVideo stores its save row here.
	 */
	private RelativeLayout rlVideo;// 短视频
	private RelativeLayout rlCamera;// 拍摄
	private RelativeLayout rlAlbum;// 从相册中选择

	/**
	 * Chooses between per-person and per-group fee text in DetailAapter. showApplyDetail (the
	 * detailView variant), showPriceDetail and showApplyDetailNew set it, and
	 * showApplyDetailResult reads whatever an earlier call left in it.
	 */
	private boolean isGroupRegistion;

	/**
	 * Receives the start label, the end label and the OK view. selectEventTimePopupWindow calls it
	 * while building and again whenever either label's text changes.
	 */
	public interface onDateChangeListener {
		void onDateChange(String start, String end, TextView tv_ok);
	}

	/**
	 * Called once, synchronously, at the end of addNewGroupPopupWindow after the window is fully
	 * configured. The listener passed in must not be null.
	 */
	public interface CompliteListener {
		void complite();
	}

	/**
	 * Creates a window with no content. One of the builder methods must run before the window is
	 * shown, because the builders supply the content view and the size.
	 */
	public SelectPicPopupWindow() {
	}

	/** 设置窗口显示 */
	public SelectPicPopupWindow(final Activity context,
			OnClickListener itemsOnClick, String remind) {

		// Photo-source sheet. Both option rows report to itemsOnClick, the cancel button closes
		// the window, and the window slides up from the bottom. This constructor passes the
		// Activity to PopupWindow but leaves the context field unset.
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_selectheader, null);
		btn_take_photo = (LinearLayout) mMenuView
				.findViewById(R.id.btn_selectbycamera);
		btn_pick_photo = (LinearLayout) mMenuView
				.findViewById(R.id.btn_selectbyphoto);
		TextView txtReminder = (TextView) mMenuView
				.findViewById(R.id.txt_reminder);
		// The reminder row starts hidden and appears only when a non-null reminder text is passed.
		txtReminder.setVisibility(View.GONE);

		if (remind != null) {
			txtReminder.setText(remind);
			txtReminder.setVisibility(View.VISIBLE);
		}

		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);

		// 取消按钮
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_take_photo.setOnClickListener(itemsOnClick);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Measured in mMenuView coordinates: a finger lifted above the top of pop_layout,
				// in the dimmed strip, closes the window. Example: pop_layout top at 800 px,
				// release at y=500 closes it and release at y=900 does not. Returning true for
				// every event claims the gesture from ACTION_DOWN on, which is what lets this
				// listener receive the later ACTION_UP.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		// Must come after mMenuView is assigned, because it animates that view and captures it for
		// the slide-out.
		setSlideBottomInOut();

	}

	public SelectPicPopupWindow(Context context, String short_urlz) {
		// Builds no panel. It keeps the context for superDismiss and wraps the given link in an
		// underlined EditText exposed through short_url. Because PopupWindow's no-argument
		// constructor is used, a builder must still supply content before the window is shown.
		this.context = context;
		short_url = new EditText(context);
		short_url.setText(short_urlz);
		short_url.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		short_url.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				String selectStr = short_url.getText().toString();
				// Returning false leaves the long press to the EditText's own handling.
				return false;
			}
		});

	}

	/**
	 * 俱乐部功能
	 *
	 * @param context
	 * @param itemsOnClick
	 */
	public void SelectClubFunctionPopupWindow(Activity context,
			OnClickListener itemsOnClick, String remind) {

		// Club action sheet on the same instance. llClubExit and llClubShare report to
		// itemsOnClick, and the reminder view stays hidden whatever remind holds.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_select_club_function, null);
		btn_take_photo = (LinearLayout) mMenuView.findViewById(R.id.llClubExit);
		btn_pick_photo = (LinearLayout) mMenuView
				.findViewById(R.id.llClubShare);
		TextView txtReminder = (TextView) mMenuView.findViewById(R.id.tvReminder);
		txtReminder.setVisibility(View.GONE);

		btn_cancel = (Button) mMenuView.findViewById(R.id.btnClubCancel);

		// 取消按钮
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_take_photo.setOnClickListener(itemsOnClick);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// Sets the layout root's own background to alpha 150 out of 255. The inflated root must
		// have a background drawable, since getBackground() is called on it directly.
		mMenuView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);

		mMenuView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Same outside-release rule as the photo sheet: lifting the finger above
				// pop_layout's top closes the window.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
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

	/**
	 * 选择性别
	 *
	 * @param context
	 * @param onItemClick
	 */
	public void selectSexPopupWindow(Activity context,
			OnClickListener onItemClick) {

		// Gender chooser. Both gender rows report to onItemClick, and the cancel row closes the
		// window itself.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_select_sex, null);
		btn_select_female = (RelativeLayout) mMenuView
				.findViewById(R.id.select_female);
		btn_select_male = (RelativeLayout) mMenuView
				.findViewById(R.id.select_male);
		btn_cancel2 = (RelativeLayout) mMenuView.findViewById(R.id.btn_cancel);

		// 取消按钮
		btn_cancel2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		btn_select_male.setOnClickListener(onItemClick);
		btn_select_female.setOnClickListener(onItemClick);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		mMenuView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);

		mMenuView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// This layout's reference block is apply_layout: a release above its top closes
				// the window.
				int height = mMenuView.findViewById(R.id.apply_layout).getTop();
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

	// 显示网页
	public void showH5(final Context c, String url) {
		// Full-screen page viewer. It loads url in a ProgressWebView, shows a progress bar while
		// loading, and closes on the close icon or on a click on the surrounding container.
		LayoutInflater inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_show_h5, null);
		final ProgressWebView webView = (ProgressWebView) mMenuView
				.findViewById(R.id.webView);
		final ProgressBar myProgressBar = (ProgressBar) mMenuView
				.findViewById(R.id.myProgressBar);
		ImageView imgClose = (ImageView) mMenuView.findViewById(R.id.imgClose);
		RelativeLayout rlContainer = (RelativeLayout) mMenuView.findViewById(R.id.relativeLayout);
		// Wide viewport together with overview mode fits the page to the screen width. DOM storage
		// allows pages that rely on web storage to run.
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The web view is made visible once a page finishes, so an unfinished load does
				// not show a half-drawn page.
				webView.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, String url) {
				// The download listener is installed during link handling. Any download the page
				// starts afterwards is opened with an ACTION_VIEW intent on its URL, so another
				// app handles it.
				view.setDownloadListener(new DownloadListener() {

					@Override
					public void onDownloadStart(String url, String userAgent,
												String contentDisposition, String mimetype,
												long contentLength) {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						c.startActivity(intent);
					}
				});

				// For "tel:12345", splitting on ':' gives ["tel", "12345"], and the number goes to
				// YetuUtils.toCall. Returning true keeps the WebView from loading it. Every other
				// URL returns false and loads inside the WebView.
				if (url.startsWith("tel:")) {
					YetuUtils.toCall(c, url.split(":")[1]);
					return true;
				}
				return false;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				Logger.t("progessbar").d(progress + "");
				//加载完毕进度条消失
				if (progress == 100) {
					myProgressBar.setVisibility(View.GONE);
				}
				else {//否则显示进度条
					if (View.INVISIBLE == myProgressBar.getVisibility())
					{
						myProgressBar.setVisibility(View.VISIBLE);
					}
				}
				super.onProgressChanged(view, progress);
			}
		});
        // 取消按钮
		imgClose.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// A click on the outer container also closes the viewer.
		rlContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		webView.loadUrl(url);
		this.setContentView(mMenuView);

		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x55000000);
	}

	/**
	 * 提示弹窗，10秒后自动关闭
	 *
	 * @param c
	 */
	public void showTipPopupWindow(Context c) {
		// Small tip window of 200 by 70 dp. It closes when tapped inside llTop's vertical band, or
		// after ten seconds.
		LayoutInflater inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_tip, null);
		this.setContentView(mMenuView);
		this.setWidth(UIHelper.dip2px(c, 200));
		this.setHeight(UIHelper.dip2px(c, 70));
		this.setFocusable(true);

		/**
		 * 点击提示区域，取消弹窗
		 */
		mMenuView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.llTop).getTop();
				int bottom = mMenuView.findViewById(R.id.llTop).getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The reverse of the sheet rule: a release inside llTop's span closes the
					// window. Example: llTop from 0 to 210 px, release at y=100 closes it.
					if (y >= top && y <= bottom) {
						dismiss();
					}
				}
				return true;
			}
		});

		// A Handler made with no arguments binds to the current thread's Looper, so this builder
		// must run on a Looper thread such as the UI thread. The delay is 1000*10 = 10000 ms.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
			    // Checks isShowing so that a window already closed by a tap is not dismissed a
			    // second time.
			    if(isShowing()){
                    dismiss();
                }
			}
		}, 1000 * 10);
	}

	/**
	 * 二维码生成成功
	 *
	 * @param context
	 */
	public void showQRCodePopupWindow(Context context, OnClickListener onItemClick, String iconUrl, String title, String url) {
		// Shows the event icon, the title and a QR code for url, with a button that saves a
		// snapshot of the card to the gallery.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_qrcode_share, null);
		mIvQRCodeIcon = (ImageView) mMenuView.findViewById(R.id.iv_icon);
		mTvQRCodeTitle = (TextView) mMenuView.findViewById(R.id.tv_event_title);
		mIvQRCode = (ImageView) mMenuView.findViewById(R.id.iv_qrcode);
		mBtSavePhoto = (Button) mMenuView.findViewById(R.id.bt_save_photo);
		mLlQRCodeIMG = (LinearLayout) mMenuView.findViewById(R.id.ll_qrcode_img);


		// The icon loads asynchronously through Universal Image Loader using the app's shared
		// event display options.
		ImageLoader.getInstance().displayImage(iconUrl, mIvQRCodeIcon, YetuApplication.optionsEvent);
		mTvQRCodeTitle.setText(title);
		Bitmap bottomBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_qrcode_logo);
		int displayWidth = UIHelper.dip2px(context, 142);
		// The QR image is 142 dp square, built with icon_qrcode_logo as the extra bitmap. A null
		// result leaves the ImageView empty.
		Bitmap bitmap = QRCodeUtil.createQRImage(url, displayWidth, displayWidth, bottomBitmap);
		if (bitmap != null) {
			mIvQRCode.setImageBitmap(bitmap);
		}
		// Clicks on the root that no child consumes are forwarded to onItemClick.
		mMenuView.setOnClickListener(onItemClick);
		mBtSavePhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The drawing cache renders ll_qrcode_img as it appears on screen, with white
				// behind any transparent parts. The saved image is therefore the whole card, not
				// just the QR code.
				mLlQRCodeIMG.setDrawingCacheEnabled(true);
				mLlQRCodeIMG.setDrawingCacheBackgroundColor(Color.WHITE);
				mLlQRCodeIMG.setDrawingCacheQuality(LinearLayout.DRAWING_CACHE_QUALITY_AUTO);
				Bitmap bitmap = mLlQRCodeIMG.getDrawingCache();
				YetuUtils.saveImageSystem(context, bitmap);
				dismiss();
			}
		});

		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		this.setBackgroundDrawable(dw);

		mMenuView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.llTop).getTop();
				int bottom = mMenuView.findViewById(R.id.llTop).getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Closes the window when the finger lifts above or below llTop's vertical
					// span; releases inside it are ignored.
					if (y < top || y > bottom) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * 分享海报选择
	 */
	public void showPosterPopupWindow(String type, Context context, final OnClickListener onItemClick,
			String eventImg, String name, String url, String eventTime, String address) {
		// Builds a shareable poster from the event image, name, time, address and a QR code for
		// url, with a save action. The type value only chooses which tracking key is sent on save.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_poster_share, null);
		LinearLayout llPoster = (LinearLayout) mMenuView.findViewById(R.id.llPoster);
		ImageView ivBg = (ImageView) mMenuView.findViewById(R.id.ivBg);
		ImageView ivQRCode = (ImageView) mMenuView.findViewById(R.id.ivQRCode);
		TextView tvName = (TextView) mMenuView.findViewById(R.id.tvName);
		TextView tvEventTime = (TextView) mMenuView.findViewById(R.id.tvEventTime);
		TextView tvEventAdd = (TextView) mMenuView.findViewById(R.id.tvEventAdd);
		TextView tvSave = (TextView) mMenuView.findViewById(R.id.tvSave);
		final View space = mMenuView.findViewById(R.id.space);

		// Posted so that it runs after layout, once the measured width is known. The image height
		// becomes 0.533 of the width, for example 1000 px wide gives 533 px tall, and only then
		// does the image load.
		ivBg.post(new Runnable() {
			@Override
			public void run() {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivBg.getLayoutParams();
				params.height = (int) (ivBg.getMeasuredWidth() * 0.533);
				ivBg.setLayoutParams(params);
				ImageLoader.getInstance().displayImage(eventImg, ivBg, YetuApplication.optionsEvent);
			}
		});
		tvName.setText(name);
		tvEventTime.setText(eventTime);
		tvEventAdd.setText(address);
		Bitmap bottomBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_qrcode_logo);
		int displayWidth = UIHelper.dip2px(context, 90);
		// The poster QR is 90 dp square, smaller than the 142 dp card QR in showQRCodePopupWindow.
		Bitmap QRbitmap = QRCodeUtil.createQRImage(url, displayWidth, displayWidth, bottomBitmap);
		if (QRbitmap != null) {
			ivQRCode.setImageBitmap(QRbitmap);
		}

		// After layout, the target height is the poster width divided by 0.6485; a 973 px wide
		// poster targets 1500 px. If the poster falls short by 10 dp or less, or is taller than
		// the target, the spacer becomes 10 dp. Otherwise the spacer grows by the shortfall: a
		// measured 1200 px adds 300 px.
		llPoster.post(new Runnable() {
			@Override
			public void run() {
				int bg_height_rio = (int) (llPoster.getMeasuredWidth() / 0.6485);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) space.getLayoutParams();
				int i = bg_height_rio - llPoster.getMeasuredHeight();
				if (i <= UIHelper.dip2px(context, 10)) {
					params.height = UIHelper.dip2px(context, 10);
				} else {
					params.height = params.height + bg_height_rio - llPoster.getMeasuredHeight();
				}
				space.setLayoutParams(params);
			}
		});
		mMenuView.setOnClickListener(onItemClick);

		tvSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				//点击保存图片
				if ("1".equals(type)) {
					StatisticsTrackUtil.simpleTrackMob(context,"bike_detail_poster_save");
				} else if ("3".equals(type)) {
					StatisticsTrackUtil.simpleTrackMob(context,"running_detail_poster_save");
				} else if ("2".equals(type)) {
					StatisticsTrackUtil.simpleTrackMob(context,"triathlon_detail_poster_save");
				} else {
					StatisticsTrackUtil.simpleTrackMob(context,"pushbike_detail_poster_save");
				}

				llPoster.setDrawingCacheEnabled(true);
				llPoster.setDrawingCacheBackgroundColor(Color.WHITE);
				llPoster.setDrawingCacheQuality(LinearLayout.DRAWING_CACHE_QUALITY_AUTO);
				Bitmap bitmap = llPoster.getDrawingCache();

				// Keeps the aspect ratio while scaling to the display width. Example: a 900x1388
				// cache gives a ratio of about 0.648, so on a 1080 px wide screen the saved height
				// is about 1665 px.
				float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
				int displayWidth = UIHelper.getDisplayWidth(context);
				bitmap = BitmapHelper.zoomBitmap(bitmap, displayWidth, (int) (displayWidth / ratio));
				YetuUtils.saveImageSystem(context, bitmap);
				dismiss();
			}
		});

		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		this.setBackgroundDrawable(dw);

		mMenuView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.llTop).getTop();
				int bottom = mMenuView.findViewById(R.id.llTop).getBottom();
				int left = mMenuView.findViewById(R.id.llTop).getLeft();
				int right = mMenuView.findViewById(R.id.llTop).getRight();
				int y = (int) event.getY();
				int x = (int) event.getX();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Unlike the other panels, both axes are checked: a release outside llTop's
					// box, left, right, above or below, closes the window.
					if (y < top || y > bottom || x < left || x > right) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * 选择要添加的报名组别
	 *
	 * @param activity
	 * @param allevents
	 */
	public void addNewGroupPopupWindow(Activity activity,
			final View popuView, ArrayList<String> part,
			ArrayList<EventBonusEntity> allevents,
			ArrayList<String> hasChooseFromRigistion,
			final OnClickListener onItemClick,
			onChooseEventListener onChooseEventListener2, CompliteListener comple) {
		// The caller provides the already inflated view. This method resets and fills the shared
		// selection state, filters the groups, binds the adapter and wires the handlers. The
		// comple argument must be non-null, because it is called at the end.
		this.mMenuView = popuView;
		ListView lvEvents = (ListView) mMenuView.findViewById(R.id.lv_events);
		final TextView tv_ok = (TextView) mMenuView.findViewById(R.id.tv_ok);
		RelativeLayout rlAll = (RelativeLayout) mMenuView
				.findViewById(R.id.rlAll);
		ImageView img_delete = (ImageView) mMenuView
				.findViewById(R.id.img_delete);
		tv_ok.setEnabled(false);
		tv_ok.setBackgroundResource(R.color.gray_B3B3B3);

		// Clears the shared lists so that each call starts fresh. mHasChoose holds groups already
		// registered, parts holds the allowed group ids, popHasChoose holds ids chosen in this
		// popup, and chooseEvents holds the chosen entities. IsFirst is not reset here.
		listener = onChooseEventListener2;
		mCompliteListener = comple;
		chooseEvents.clear();
		mHasChoose.clear();
		parts.clear();
		popHasChoose.clear();
		mHasChoose.addAll(hasChooseFromRigistion);
		parts.addAll(part);

		mAllEvents.clear();
		mAllEvents.addAll(allevents);
		ArrayList<String> temp = new ArrayList<String>();
		// Clears the check flag on the caller's own entities, so ticks from an earlier opening do
		// not reappear.
		for (EventBonusEntity event : allevents) {
			event.setCheck(false);
		}
		// 先去掉已报
		for (int i = 0; i < mHasChoose.size(); i++) {
			String str = mHasChoose.get(i);
			for (int j = 0; j < allevents.size(); j++) {
				if (allevents.get(j).getEvent_group_id().equals(str)) {
					mAllEvents.remove(allevents.get(j));
				}
			}
		}
		LogT.d(mAllEvents.size() + "");
		// 再去掉不在可选组别中的
		if (part.size() > 0) {
			for (int i = 0; i < allevents.size(); i++) {
				if (!parts.contains(allevents.get(i).getEvent_group_id())) {
					mAllEvents
							.remove(allevents.get(i));
				}
			}
			LogT.d(mAllEvents.size() + "");
		}

		adapter = new ChoosePartToPayAdapter(activity);
		lvEvents.setAdapter(adapter);
		// 4条数据之后
		if (adapter.getCount() > 4) {

			// With more than four rows, the list gets a fixed height of 1215 pixels and scrolls
			// inside it.
			View view = adapter.getView(0, null, lvEvents);
			view.measure(0, 0);

			lvEvents.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1215));
		}
		lvEvents.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Guards run in this order, and each returns without changing the selection: the
				// group is full (remaining "0"), the group has registration flag "2" or "3", or
				// the group is already registered.
				if (mAllEvents.get(position).getRemaining().equals("0")) {

					return;
				}
				if (mAllEvents.get(position).getEvent_regist_flag()
						.equals("2")
						|| mAllEvents.get(position).getEvent_regist_flag()
								.equals("3")) {
					return;
				}

				if (mHasChoose.contains(mAllEvents.get(position)
						.getEvent_group_id())) {
					return;
				} else {
					// A row whose opposite list holds an already picked group, or whose deadline
					// flag is "1", is blocked.
					if (IsContain(mAllEvents.get(position).getOpposite())
							|| isTimeOut(mAllEvents.get(position))) {
						return;
					}
				}

				// Toggles the row's check flag, then adds the entity and its id to both selection
				// lists or removes them. Redrawing matters because getView reads popHasChoose to
				// grey out conflicting groups.
				boolean isChoose = mAllEvents.get(position).isCheck();
				mAllEvents.get(position).setCheck(!isChoose);
				boolean add = mAllEvents.get(position).isCheck();

				if (add) {
					chooseEvents.add(mAllEvents.get(position));
					popHasChoose.add(mAllEvents.get(position)
							.getEvent_group_id());
				} else {
					chooseEvents.remove(mAllEvents.get(position));
					popHasChoose.remove(mAllEvents.get(position)
							.getEvent_group_id());
				}
				adapter.notifyDataSetChanged();
				refreshOkButton();
			}

			// OK is enabled only while popHasChoose holds at least one id. This check runs only
			// after a row click, so the button starts disabled.
			void refreshOkButton() {
				if (popHasChoose.size() == 0) {
					tv_ok.setEnabled(false);
					tv_ok.setBackgroundResource(R.color.gray_B3B3B3);
				} else {
					tv_ok.setEnabled(true);
					tv_ok.setBackgroundResource(R.drawable.selector_bg_green);
				}
			}
		});

		tv_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Rebuilds the ticked ids from the remaining rows. The listener then receives the
				// chosen entities, popHasChoose and these ids. popHasChoose can also contain ids
				// that getView added for rows flagged "2" or "3". The listener must be non-null.
				ArrayList<String> hasChoose = new ArrayList<String>();
				for (int i = 0; i < mAllEvents.size(); i++) {
					if (mAllEvents.get(i).isCheck()) {
						hasChoose.add(mAllEvents.get(i).getEvent_group_id());
					}
				}

				listener.onDateChange(chooseEvents, popHasChoose, hasChoose);
				dismiss();
			}
		});

		img_delete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		this.setBackgroundDrawable(dw);

		// A click on rlAll, the area around the list, closes the picker.
		rlAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		setSlideBottomInOut();

		// Runs before the caller shows the window, so the caller can react once the picker is
		// ready.
		mCompliteListener.complite();

	}

	/**
	 * Returns true when any id chosen in this popup appears in opposite. Example: popHasChoose
	 * ["g1","g4"] with opposite ["g4"] gives true, and an empty popHasChoose always gives false.
	 * The opposite list must not be null.
	 */
	boolean IsContain(ArrayList<String> opposite) {
		boolean isContain = false;
		for (int i = 0; i < popHasChoose.size(); i++) {
			if (opposite.contains(popHasChoose.get(i))) {
				isContain = true;
			}
		}
		return isContain;
	}

	/**
	 * 判断是否超过截止时间
	 *
	 */
	private boolean isTimeOut(EventBonusEntity eventBonusEntity) {
		// TextUtils.isEmpty covers both null and "". Only the exact flag "1" counts as past the
		// deadline, and every other value counts as open.
		if (TextUtils.isEmpty(eventBonusEntity.getDeadline_time())) {
			return false;
		}
		if (eventBonusEntity.getDeadline_time().equals("1")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads mAllEvents directly rather than a copy, so filtering and check toggles made by the
	 * enclosing picker show up on notifyDataSetChanged.
	 */
	class ChoosePartToPayAdapter extends BaseAdapter {
		private Activity context;

		/**
		 * Needs an Activity rather than a plain Context, because rows are inflated through
		 * getLayoutInflater().
		 */
		public ChoosePartToPayAdapter(Activity context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			return mAllEvents.size();
		}

		@Override
		public Object getItem(int position) {
			return mAllEvents.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			eventViewHolder holder = null;
			// Builds a holder, including its own inner extra-info adapter, only for new row views.
			// Recycled views reuse both through the tag.
			if (convertView == null) {
				holder = new eventViewHolder();
				convertView = context.getLayoutInflater().inflate(
						R.layout.item_event_partlist_to_pay_small, null);
				holder.imgChoose = (ImageView) convertView
						.findViewById(R.id.imgChoose);
				holder.tvEventName = (TextView) convertView
						.findViewById(R.id.tvEventName);
				holder.tvPartTime = (TextView) convertView
						.findViewById(R.id.tvPartTime);
				holder.tvDistance = (TextView) convertView
						.findViewById(R.id.tvDistance);
				holder.tvYuCount = (TextView) convertView
						.findViewById(R.id.tvYUCount);
				holder.tvYu = (TextView) convertView.findViewById(R.id.tvYU);
				holder.imgLimite = (ImageView) convertView
						.findViewById(R.id.imgLimite);
				holder.tvCashFu = (TextView) convertView
						.findViewById(R.id.tvCashFu);
				holder.tvCash = (TextView) convertView
						.findViewById(R.id.tvCash);
				holder.imgLine = (ImageView) convertView
						.findViewById(R.id.imgLine);
				holder.lvAddInfos = (NoDispatchListView) convertView
						.findViewById(R.id.lvAddInfos);
				holder.tvFlod = (ImageView) convertView.findViewById(R.id.tvFlod);
				holder.addInfoAapter = new addInfoAapter();
				convertView.setTag(holder);
			} else {
				holder = (eventViewHolder) convertView.getTag();
			}

			final EventBonusEntity eventBonusEntity = mAllEvents.get(position);

			if (eventBonusEntity.isCheck()) {
				holder.imgChoose
						.setImageResource(R.drawable.check);
			} else {
				holder.imgChoose
						.setImageResource(R.drawable.uncheck);
			}

			// The first row hides its divider image.
			if (position == 0) {
				holder.imgLine.setVisibility(View.GONE);
			} else {
				holder.imgLine.setVisibility(View.VISIBLE);
			}

			String eventname = eventBonusEntity.getName();
			holder.tvEventName.setText(eventname.toString().trim());

			// getBegin_time must be a numeric string, because Long.valueOf throws
			// NumberFormatException on anything else.
			holder.tvPartTime.setText(context.getString(R.string.start_race_,
					DataUtils.covertDataString(Long.valueOf(eventBonusEntity
							.getBegin_time()), context)));

			holder.tvDistance.setText(eventBonusEntity.getDistance() + "km");

			// Remaining "0" marks the group full, "-1" marks it unlimited, and any other value is
			// shown as a count. The count uses the unit "人" when apply_unit_flag is "0" and "队"
			// otherwise.
			String leaving = eventBonusEntity.getRemaining();
			holder.imgChoose.setVisibility(View.VISIBLE);
			if (leaving.equals("0")) {// 0 报满
				holder.tvYuCount.setTextColor(context.getResources().getColor(
						R.color.fill_red));
				holder.tvEventName.setTextColor(context.getResources().getColor(
						R.color.gray_999999));
				holder.imgChoose.setVisibility(View.GONE);
                holder.tvYu.setText(context.getString(R.string.fill));
                holder.tvYu.setTextColor(context.getResources().getColor(
                        R.color.fill_red));
                holder.tvYu.setBackgroundResource(R.drawable.board_red);
				holder.tvEventName.setTextColor(context.getResources().getColor(
						R.color.gray_999999));
				holder.imgChoose.setVisibility(View.INVISIBLE);
				holder.tvYuCount.setVisibility(View.GONE);
			} else if (leaving.equals("-1")) {// -1不限
				holder.tvEventName.setTextColor(context.getResources().getColor(
						R.color.gray_999999));
                holder.tvYu.setText(R.string.unlimited);
				holder.tvYuCount.setVisibility(View.GONE);
				holder.imgChoose.setVisibility(View.INVISIBLE);
			} else {
                holder.tvYu.setBackgroundResource(R.drawable.board_green);
				holder.tvYu.setText(context.getString(R.string.str_yu));
				holder.tvYuCount.setTextColor(context.getResources().getColor(
						R.color.gray_999999));
				holder.tvYu.setTextColor(context.getResources().getColor(
						R.color.greenolder));
				holder.tvEventName.setTextColor(context.getResources().getColor(
						R.color.black));
				holder.tvYuCount.setVisibility(View.VISIBLE);
				String first = eventBonusEntity.getApply_unit_flag();
				if (first.equals("0")) {
					holder.tvYuCount.setText(leaving + "人");
				} else {
					holder.tvYuCount.setText(leaving + "队");
				}
				holder.imgChoose.setVisibility(View.VISIBLE);
			}

			// Edits the entity's opposite list in place, removing the row's own id so a group
			// never conflicts with itself. Example: g2 with opposite ["g2","g5"] keeps ["g5"].
			ArrayList<String> alloppositeIds = mAllEvents.get(position).getOpposite();
			alloppositeIds.remove(mAllEvents.get(position).getEvent_group_id());
			boolean isContain = IsContain(alloppositeIds);

			// The visibility steps that follow override one another in order: fullness first, then
			// deadline or conflict, then already registered, then the registration flags. The last
			// step that applies wins.
			if (leaving.equals("0")) {
				holder.imgChoose.setVisibility(View.INVISIBLE);
			} else {
				holder.imgChoose.setVisibility(View.VISIBLE);
			}

			if (isTimeOut(mAllEvents.get(position))) {
				holder.tvEventName.setTextColor(context.getResources().getColor(
						R.color.gray_999999));
				holder.imgLimite.setVisibility(View.VISIBLE);
				holder.imgChoose.setVisibility(View.INVISIBLE);
				holder.imgLimite
						.setBackgroundResource(R.drawable.icon_limte_time);
			} else {
				if (isContain) {
					holder.tvEventName.setTextColor(context.getResources()
							.getColor(R.color.gray_999999));
					holder.imgLimite.setVisibility(View.VISIBLE);
					holder.imgChoose.setVisibility(View.INVISIBLE);

				} else {
					holder.tvEventName.setTextColor(context.getResources()
							.getColor(R.color.black));
					holder.imgLimite.setVisibility(View.GONE);
					holder.imgChoose.setVisibility(View.VISIBLE);
				}
			}

			// Already registered rows are always grey with no tick. Otherwise, a row that is open,
			// free of conflicts and not full gets black text and a tick again, which restores it
			// once a conflicting choice is undone.
			if (mHasChoose.contains(eventBonusEntity.getEvent_group_id())) {
				holder.tvEventName.setTextColor(context.getResources().getColor(
						R.color.gray_999999));
				holder.imgChoose.setVisibility(View.INVISIBLE);
			} else if (!isTimeOut(eventBonusEntity) && !isContain
					&& !leaving.equals("0")) {
				holder.tvEventName.setTextColor(context.getResources().getColor(
						R.color.black));
				holder.imgChoose.setVisibility(View.VISIBLE);
			}

			// Flag "2" appends the has_sign_up text and colours it red, starting where the name
			// ends. Example: a 4-character name with a 3-character suffix gets the span from 4 to
			// 7.
			String isRegister = eventBonusEntity.getEvent_regist_flag();
			if (isRegister.equals("2")) {// 已报名
				String hasSginUp = context.getResources().getString(
						R.string.has_sign_up);
				SpannableString ssb = new SpannableString(eventname + hasSginUp);
				int start = eventname.length();
				ssb.setSpan(
						new ForegroundColorSpan(context.getResources().getColor(
								R.color.red)), start,
						start
								+ context.getResources().getString(
										R.string.has_sign_up).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvEventName.setText(ssb);

				holder.imgChoose.setVisibility(View.INVISIBLE);
				if (IsFirst) {
					// getView can run many times per row, so the id is added only when not
					// already present.
					if (!popHasChoose.contains(eventBonusEntity.getEvent_group_id())) {
						popHasChoose.add(eventBonusEntity.getEvent_group_id());
					}
				}
			} else if (isRegister.equals("3")) {// 代报名
				holder.imgChoose.setVisibility(View.INVISIBLE);
				// For flag "3", the id is added only for the first such row. IsFirst then turns
				// false, which also stops flag "2" rows from adding ids later in this instance's
				// life.
				if (IsFirst) {
					popHasChoose.add(eventBonusEntity.getEvent_group_id());
					IsFirst = false;
				}
			} else if (isRegister.equals("1")) {// 会员赠送

			}

			// A cost of "0" shows the free text and hides the currency mark. Any other cost is
			// shown as given.
			if (eventBonusEntity.getCost().equals("0")) {
				holder.tvCashFu.setVisibility(View.GONE);
				holder.tvCash.setText(R.string.free);
			} else {
				holder.tvCash.setText(eventBonusEntity.getCost());
			}

			if (leaving.equals("0")) {
				//报满不能选
				holder.tvEventName.setTextColor(context.getResources().getColor(
						R.color.gray_999999));
			}

			// The extra-info list is rebound on every call with this row's fold state. The fold
			// toggle appears only when there are more than two entries.
			if (eventBonusEntity.getAddinfo().size() > 0) {
				holder.addInfoAapter.bindDate(
						eventBonusEntity.getAddinfo(), eventBonusEntity.isbFlod(), position, context);
				holder.lvAddInfos.setAdapter(holder.addInfoAapter);
				holder.lvAddInfos.setVisibility(View.VISIBLE);
				if (eventBonusEntity.getAddinfo().size() > 2) {
					holder.tvFlod.setVisibility(View.VISIBLE);
				} else {
					holder.tvFlod.setVisibility(View.GONE);
				}
			} else {
				holder.lvAddInfos.setVisibility(View.GONE);
				holder.tvFlod.setVisibility(View.GONE);
			}

			final eventViewHolder finalHolder = holder;
			holder.tvFlod.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Flips the entity's bFlod flag and redraws. Expanded (true) shows every entry
					// with the up icon, and collapsed shows at most two entries with the down
					// icon.
					if (finalHolder.addInfoAapter.getFold()) {
						eventBonusEntity.setbFlod(false);
						notifyDataSetChanged();
						ImageView mIv = (ImageView) v;
						mIv.setImageResource(R.drawable.icon_board_inner_down);
					} else {
						eventBonusEntity.setbFlod(true);
						notifyDataSetChanged();
						ImageView mIv = (ImageView) v;
						mIv.setImageResource(R.drawable.icon_board_inner_up);
					}

				}
			});

			return convertView;
		}
	}

	/**
	 * Caches the view lookups of one group row so that recycled rows skip findViewById.
	 */
	class eventViewHolder {
		ImageView imgChoose;
		TextView tvEventName;
		TextView tvPartTime;
		TextView tvDistance;

		TextView tvYuCount;
		TextView tvYu;
		ImageView imgLimite;

		TextView tvCashFu;
		TextView tvCash;
		ImageView imgLine;

		NoDispatchListView lvAddInfos;
		ImageView tvFlod;
		addInfoAapter addInfoAapter;
	}

	/**
	 * Lists tag and content pairs for one group. bindDate must run before the list asks for a
	 * count, because addinfos starts out null.
	 */
	class addInfoAapter extends BaseAdapter {

		private Context mcontext;
		private boolean bFold;
		private ArrayList<EventBonusEntity.addInfo> addinfos;

		@Override
		public int getCount() {
			// When bFold is true every entry is listed, otherwise at most two. Five entries give 2
			// rows and one entry gives 1 row.
			if (bFold) {
				return addinfos.size();
			}

			return (addinfos.size() > 2 ? 2 : addinfos.size());
		}

		@Override
		public Object getItem(int position) {
			return addinfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GroupTagHolder holder = null;
			if (convertView == null) {
				holder = new GroupTagHolder();
				convertView = LayoutInflater.from(mcontext).inflate(
						R.layout.items_group_tag_small, null);
				holder.tvTagName = (TextView) convertView
						.findViewById(R.id.tvTagName);
				holder.tvTagContent = (TextView) convertView
						.findViewById(R.id.tvTagContent);
				convertView.setTag(holder);
			} else {
				holder = (GroupTagHolder) convertView.getTag();
			}

			EventBonusEntity.addInfo dataInfo = addinfos.get(position);

			holder.tvTagName.setText(dataInfo.getTag() + "");
			holder.tvTagContent.setText(dataInfo.getContent() + "");
			return convertView;
		}

		public void bindDate(ArrayList<EventBonusEntity.addInfo> addinfos,
				Boolean bfold, int p, Context context) {
			// Replaces the data, the fold flag and the context. The caller then sets this adapter
			// on the list, which makes the list redraw with the new values.
			this.bFold = bfold;
			this.addinfos = addinfos;
			this.mcontext = context;
		}

		boolean getFold() {
			return bFold;
		}
	}

	private class GroupTagHolder {
		TextView tvTagName;
		TextView tvTagContent;
	}

	/**
	 * 选择赛事类型
	 *
	 * @param activity
	 * @param onItemClick
	 */
	public void selectEventType(Activity activity,
			OnClickListener onItemClick, AdapterView.OnItemClickListener gvItemClick,
			View.OnTouchListener onClickListener, String bikeTpye, String tiesanType,String bike_or_tiesan) {

		// Event-type filter. The three top tabs report to onItemClick, the two grids list class
		// labels with the current choice highlighted, and the grids and tabs are published through
		// the static fields.
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_select_event_type, null);
		gvType = (GridView) mMenuView.findViewById(R.id.gvType);
		gvTiesanType = (GridView) mMenuView.findViewById(R.id.gvTiesanType);
		RelativeLayout rlAll = (RelativeLayout) mMenuView
				.findViewById(R.id.rlAll);
		flType = (FrameLayout) mMenuView.findViewById(R.id.flType);
		tvAll = (TextView) mMenuView.findViewById(R.id.tvAll);
		tvBike = (TextView) mMenuView.findViewById(R.id.tvBike);
		tvTiesan = (TextView) mMenuView.findViewById(R.id.tvTiesan);
		tvTiesan = (TextView) mMenuView.findViewById(R.id.tvTiesan);

		tvAll.setOnClickListener(onItemClick);
		tvBike.setOnClickListener(onItemClick);
		gvType.setOnItemClickListener(gvItemClick);
		rlAll.setOnTouchListener(onClickListener);
		tvTiesan.setOnClickListener(onItemClick);

		// bike_or_tiesan picks the active tab. "全部" hides the grid frame, "铁三" shows the tiesan
		// grid and "自行车" shows the bike grid. Any other value leaves the layout's defaults, and a
		// null value throws.
		if(bike_or_tiesan.equals("全部")){
			flType.setVisibility(View.GONE);
			tvAll.setBackgroundResource(R.color.gray_f0f0f0);
			tvBike.setBackgroundResource(R.color.white);
			tvTiesan.setBackgroundResource(R.color.white);
		}else if(bike_or_tiesan.equals("铁三")){
			flType.setVisibility(View.VISIBLE);
			tvTiesan.setBackgroundResource(R.color.gray_f0f0f0);
			tvBike.setBackgroundResource(R.color.white);
			gvTiesanType.setVisibility(View.VISIBLE);
			gvType.setVisibility(View.GONE);
			tvAll.setBackgroundResource(R.color.white);
		}else if(bike_or_tiesan.equals("自行车")){
			tvBike.setBackgroundResource(R.color.gray_f0f0f0);
			flType.setVisibility(View.VISIBLE);
			gvTiesanType.setVisibility(View.GONE);
			gvType.setVisibility(View.VISIBLE);
			tvTiesan.setBackgroundResource(R.color.white);
			tvAll.setBackgroundResource(R.color.white);
		}
		LogT.d("bikeTypee:"+bikeTpye);
		LogT.d("tiesanType:"+tiesanType);
		String []typePerson=null;
		// A cell is highlighted only when its label equals bikeTpye or tiesanType exactly, for
		// example "A级".
		typePerson = new String[]{"全部",
				"A级",
				"B级",
				"C级",
				"D级","速降","小轮","活动"
		};
		String []typeTiesan=null;
		typeTiesan = new String[]{"全部",
				"A级",
				"B级",
				"C级"
		};

		// A local adapter that captures activity, bikeTpye, tiesanType and onItemClick. Its type
		// argument chooses which current value the cells are compared with.
		class cityAdapter extends BaseAdapter{
			private final String[] allCity;
			private final String type;

			public cityAdapter(String[] alltype,String type) {
				super();
				this.type=type;
				this.allCity = alltype;
			}
			@Override
			public int getCount() {
				return allCity.length;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}
			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				mViewHolder holder = null;
				if (convertView == null) {
					holder = new mViewHolder();
					convertView = activity.getLayoutInflater().inflate(
							R.layout.item_event_type_new, null);
					// Storing the holder as the tag before filling it in works because the tag
					// refers to the same object.
					convertView.setTag(holder);
					holder.cityName = (TextView) convertView
							.findViewById(R.id.tvTypeName);
				} else {
					holder = (mViewHolder) convertView.getTag();
				}
				holder.cityName.setText(allCity[position]);
				if(type.equals("bike")){
					if(bikeTpye.equals(allCity[position])){
						holder.cityName.setBackgroundResource(R.drawable.bg_event_pressed);
					}else{
						holder.cityName.setBackgroundResource(R.drawable.bg_event_unpress);
					}
				}else if(type.equals("tiesan")){
					if(tiesanType.equals(allCity[position])){
						holder.cityName.setBackgroundResource(R.drawable.bg_event_pressed);
					}else{
						holder.cityName.setBackgroundResource(R.drawable.bg_event_unpress);
					}
				}
				// Every cell's text forwards its own clicks to onItemClick. A clickable cell view
				// takes the tap before the grid's item listener gets it.
				holder.cityName.setOnClickListener(onItemClick);
				return convertView;
			}
		}
		gvType.setAdapter(new cityAdapter(typePerson,"bike"));
		gvTiesanType.setAdapter(new cityAdapter(typeTiesan,"tiesan"));

		this.setContentView(mMenuView);

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// Touchable but not focusable. Closing is left to the caller's touch listener on rlAll,
		// and the 0x33 alpha background is lighter than the 0x3C used by the sheets.
		this.setTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x33000000);
		this.setBackgroundDrawable(dw);
	}

	/**
	 * Holds the one TextView of each grid cell for the local grid adapters.
	 */
	class mViewHolder {
		TextView cityName;
	}

	/**
	 * 选择赛事状态
	 *
	 * @param context
	 */
	public void selectEventStatePopuWindow(Activity context,
			String bike_or_tiesan, OnClickListener onclicklistener, OnTouchListener onTouch, int apply_width) {
		// Event-status filter. All five options and the outer area report to the caller, who also
		// handles closing.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_select_event_phase, null);
		RelativeLayout rlAll = (RelativeLayout) mMenuView
				.findViewById(R.id.rlAll);
		//设置弹出菜单内容区宽度
		LinearLayout llContent = (LinearLayout) mMenuView.findViewById(R.id.llContent);
		// Sets the content width to exactly apply_width pixels, the value supplied by the caller.
		ViewGroup.LayoutParams layoutParams = llContent.getLayoutParams();
		layoutParams.width = apply_width;
		llContent.setLayoutParams(layoutParams);

		TextView tvAll = (TextView) mMenuView.findViewById(R.id.tvAll);
		TextView tvNoStart = (TextView) mMenuView.findViewById(R.id.tvNoStart);
		TextView tvApply = (TextView) mMenuView.findViewById(R.id.tvApply);
		TextView tvMatching = (TextView) mMenuView.findViewById(R.id.tvMatching);
		TextView tvEnd = (TextView) mMenuView.findViewById(R.id.tvEnd);

		rlAll.setOnTouchListener(onTouch);
		tvAll.setOnClickListener(onclicklistener);
		tvNoStart.setOnClickListener(onclicklistener);
		tvApply.setOnClickListener(onclicklistener);
		tvMatching.setOnClickListener(onclicklistener);
		tvEnd.setOnClickListener(onclicklistener);

		// The current status is highlighted by an exact text match; an unmatched value highlights
		// nothing.
		if (bike_or_tiesan.equals("不限")) {
			tvAll.setBackgroundResource(R.color.gray_f0f0f0);
		} else if (bike_or_tiesan.equals("未开始")) {
			tvNoStart.setBackgroundResource(R.color.gray_f0f0f0);
		} else if (bike_or_tiesan.equals("报名中")) {
			tvApply.setBackgroundResource(R.color.gray_f0f0f0);
		} else if (bike_or_tiesan.equals("比赛中")) {
			tvMatching.setBackgroundResource(R.color.gray_f0f0f0);
		} else if (bike_or_tiesan.equals("已结束")) {
			tvEnd.setBackgroundResource(R.color.gray_f0f0f0);
		}

		this.setContentView(mMenuView);

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);

		ColorDrawable dw = new ColorDrawable(0x33000000);
		this.setBackgroundDrawable(dw);
	}

	/**
	 * 选择血型
	 *
	 * @param context
	 */
	public void selectBloodTypePopupWindow(Activity context,
			OnClickListener onItemGenderClick) {

		// Blood-type chooser. All four options and the cancel row go to the caller's listener, so
		// the caller decides when to close.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_select_blood, null);

		RelativeLayout typeA = (RelativeLayout) mMenuView
				.findViewById(R.id.typeA);
		RelativeLayout typeB = (RelativeLayout) mMenuView
				.findViewById(R.id.typeB);
		RelativeLayout typeO = (RelativeLayout) mMenuView
				.findViewById(R.id.typeO);
		RelativeLayout typeAb = (RelativeLayout) mMenuView
				.findViewById(R.id.typeAB);
		RelativeLayout btn_cancel = (RelativeLayout) mMenuView
				.findViewById(R.id.apply_cancel);

		// 设置按钮监听
		typeA.setOnClickListener(onItemGenderClick);
		typeB.setOnClickListener(onItemGenderClick);
		typeO.setOnClickListener(onItemGenderClick);
		typeAb.setOnClickListener(onItemGenderClick);
		btn_cancel.setOnClickListener(onItemGenderClick);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		mMenuView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);

		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Releasing above apply_layout's top still closes the window, without involving
				// the caller.
				int height = mMenuView.findViewById(R.id.apply_layout).getTop();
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

	/**
	 * 选择地址称
	 */
	public void selectCityPopupWindow(Activity activity,
			OnItemClickListener onItemClickListener, String str,
			OnClickListener onItemGenderClick) {
		// Region grid. Each cell's text and the outer rlAll report to onItemGenderClick, the grid
		// itself reports to onItemClickListener, and the entry that equals str gets the grey
		// highlight.
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_select_city, null);
		GridView gvCity = (GridView) mMenuView.findViewById(R.id.gvCity);
		RelativeLayout rlAll = (RelativeLayout) mMenuView
				.findViewById(R.id.rlAll);
		String[] city = { "全国", "安徽", "澳门", "北京", "重庆", "福建", "甘肃", "广东",
				"广西", "贵州", "海南", "河北", "黑龙江", "河南", "湖北", "湖南", "江苏",
				"江西", "吉林", "辽宁", "内蒙古", "宁夏", "青海", "陕西", "山东", "上海",
				"山西", "四川", "台湾", "天津", "香港", "新疆", "西藏", "云南", "浙江",
				"" };
		class cityAdapter extends BaseAdapter {
			@Override
			public int getCount() {
				return city.length;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				mViewHolder holder = null;
				if (convertView == null) {
					holder = new mViewHolder();
					convertView = activity.getLayoutInflater().inflate(
							R.layout.item_city_new, null);
					convertView.setTag(holder);
					holder.cityName = (TextView) convertView
							.findViewById(R.id.TvCityName);
				} else {
					holder = (mViewHolder) convertView.getTag();
				}
				holder.cityName.setText(city[position]);
				// The grey background is applied only on a match.
				if (city[position].equals(str)) {
					holder.cityName
							.setBackgroundResource(R.color.gray_f0f0f0);
				}
				holder.cityName.setOnClickListener(onItemGenderClick);
				return convertView;
			}

		}
		gvCity.setAdapter(new cityAdapter());
		gvCity.setOnItemClickListener(onItemClickListener);
		this.setContentView(mMenuView);

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(0x33000000);
		this.setBackgroundDrawable(dw);
		rlAll.setOnClickListener(onItemGenderClick);
	}

	// 起赛时间popuwindow
	public void selectEventTimePopupWindow(Activity activity,
			OnClickListener onItemGenderClick, OnTouchListener onClickListener,
			String str, boolean hasTime, ArrayList<Integer> temp_start,
			ArrayList<Integer> temp_end,
			onDateChangeListener onDateChangeListener, boolean noStart,
			boolean noEnd) {
		// Time filter with preset labels, start and end date labels, and an OK view. The date
		// listener runs right away and again whenever either label changes, so the caller can keep
		// OK in step.
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_event_time_select, null);
		TextView tvTimeNotLimit = (TextView) mMenuView
				.findViewById(R.id.tvTimeNotLimit);
		TextView tvOneWeek = (TextView) mMenuView.findViewById(R.id.tvOneWeek);
		TextView tvOneMouth = (TextView) mMenuView
				.findViewById(R.id.tvOneMouth);
		TextView tvThreeMouths = (TextView) mMenuView
				.findViewById(R.id.tvThreeMouths);
		RelativeLayout rlEndTime = (RelativeLayout) mMenuView
				.findViewById(R.id.rlEndTime);
		RelativeLayout rlStartTime = (RelativeLayout) mMenuView
				.findViewById(R.id.rlStartTime);
		final TextView tvStartTime = (TextView) mMenuView
				.findViewById(R.id.tvStartTime);
		final TextView tvEndTime = (TextView) mMenuView
				.findViewById(R.id.tvEndTime);

		final TextView tvOK = (TextView) mMenuView.findViewById(R.id.tvOK);
		LinearLayout llAll = (LinearLayout) mMenuView.findViewById(R.id.llAll);

		llAll.setOnTouchListener(onClickListener);

		mCallBack = onDateChangeListener;

		if (str.equals("不限")) {
			tvTimeNotLimit.setBackgroundResource(R.color.gray_f0f0f0);
		} else if (str.equals("一周内")) {
			tvOneWeek.setBackgroundResource(R.color.gray_f0f0f0);
		} else if (str.equals("一个月内")) {
			tvOneMouth.setBackgroundResource(R.color.gray_f0f0f0);
		} else if (str.equals("三个月内")) {
			tvThreeMouths.setBackgroundResource(R.color.gray_f0f0f0);
		}

		// The "00" pattern pads the month and day: 3 and 7 print as "03" and "07". Each list must
		// hold year, month and day at indexes 0 to 2.
		DecimalFormat format = new DecimalFormat("00");
		// With hasTime, both labels come from the lists; without it, both read "不限". In either
		// case the listener is called once.
		if (hasTime) {
			tvStartTime.setText(temp_start.get(0) + "-"
					+ format.format(temp_start.get(1)) + "-"
					+ format.format(temp_start.get(2)));
			tvEndTime.setText(temp_end.get(0) + "-"
					+ format.format(temp_end.get(1)) + "-"
					+ format.format(temp_end.get(2)));
			onDateChangeListener.onDateChange(tvStartTime.getText().toString(),
					tvEndTime.getText().toString(), tvOK);
		} else {
			tvStartTime.setText("不限");
			tvEndTime.setText("不限");

			onDateChangeListener.onDateChange(tvStartTime.getText().toString(),
					tvEndTime.getText().toString(), tvOK);
		}
		// noStart and noEnd overwrite a single label from its list whatever hasTime was. The
		// listener is called explicitly each time, because the text watchers are not attached yet.
		if (noStart) {
			tvStartTime.setText(temp_start.get(0) + "-"
					+ format.format(temp_start.get(1)) + "-"
					+ format.format(temp_start.get(2)));
			onDateChangeListener.onDateChange(tvStartTime.getText().toString(),
					tvEndTime.getText().toString(), tvOK);
		}
		if (noEnd) {
			tvEndTime.setText(temp_end.get(0) + "-"
					+ format.format(temp_end.get(1)) + "-"
					+ format.format(temp_end.get(2)));
			onDateChangeListener.onDateChange(tvStartTime.getText().toString(),
					tvEndTime.getText().toString(), tvOK);
		}

		// Attached after the initial text is set, so later changes to the end label trigger a
		// listener call with both current labels.
		tvEndTime.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				onDateChangeListener.onDateChange(tvStartTime.getText()
								.toString(), tvEndTime.getText().toString(),
						tvOK);
			}

		});
		final TextView finalTvEndTime = tvEndTime;
		// Same as the end-label watcher, for changes to the start label.
		tvStartTime.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				onDateChangeListener.onDateChange(tvStartTime.getText()
								.toString(), finalTvEndTime.getText().toString(),
						tvOK);
			}

		});

		// Every control, including both date labels and OK, goes to the caller's click listener;
		// this window does not close itself on OK.
		tvTimeNotLimit.setOnClickListener(onItemGenderClick);
		tvOneWeek.setOnClickListener(onItemGenderClick);
		rlEndTime.setOnClickListener(onItemGenderClick);
		rlStartTime.setOnClickListener(onItemGenderClick);
		tvOneMouth.setOnClickListener(onItemGenderClick);
		tvThreeMouths.setOnClickListener(onItemGenderClick);
		tvStartTime.setOnClickListener(onItemGenderClick);
		tvEndTime.setOnClickListener(onItemGenderClick);
		tvOK.setOnClickListener(onItemGenderClick);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		final ColorDrawable dw = new ColorDrawable(0x33000000);
		this.setBackgroundDrawable(dw);

	}

	/**
	 * 选择衣服尺码
	 */
	public void selectShirtSizePopupWindow(Activity context,
			OnClickListener onItemGenderClick) {

		// Shirt-size chooser. All six sizes and the cancel row go to the caller's listener.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_select_shirt_size, null);

		RelativeLayout S = (RelativeLayout) mMenuView.findViewById(R.id.S);
		RelativeLayout M = (RelativeLayout) mMenuView.findViewById(R.id.M);
		RelativeLayout L = (RelativeLayout) mMenuView.findViewById(R.id.L);
		RelativeLayout XL = (RelativeLayout) mMenuView.findViewById(R.id.XL);
		RelativeLayout XXL = (RelativeLayout) mMenuView.findViewById(R.id.XXL);
		RelativeLayout XXXL = (RelativeLayout) mMenuView
				.findViewById(R.id.XXXL);
		RelativeLayout btn_cancel = (RelativeLayout) mMenuView
				.findViewById(R.id.apply_cancel);

		// 设置按钮监听
		S.setOnClickListener(onItemGenderClick);
		M.setOnClickListener(onItemGenderClick);
		L.setOnClickListener(onItemGenderClick);
		XL.setOnClickListener(onItemGenderClick);
		XXL.setOnClickListener(onItemGenderClick);
		XXXL.setOnClickListener(onItemGenderClick);
		btn_cancel.setOnClickListener(onItemGenderClick);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		mMenuView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);

		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.apply_layout).getTop();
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

	/**
	 * 选择其它选项
	 *
	 * @param context
	 */
	public void selectOthers(Activity context, EntityNewServe.Style style,
							 OnItemClickListener onItemClick, OnClickListener onItemDeliveryWayClick) {
		// Lists the options of one style under its name. style.getOpt() must not be null, because
		// the adapter calls size() on it.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMenuView = inflater.inflate(R.layout.pop_select_others, null);
		ListView lv_select_others = (ListView) mMenuView
				.findViewById(R.id.lv_select_others);
		TextView tv_title = (TextView) mMenuView
				.findViewById(R.id.tv_title);
		tv_title.setText(style.getName());

		RelativeLayout btn_cancel = (RelativeLayout) mMenuView
				.findViewById(R.id.apply_cancel);

		MyAdapter adapter = new MyAdapter(context, style.getOpt());
		// 设置按钮监听
		lv_select_others.setAdapter(adapter);
		btn_cancel.setOnClickListener(onItemDeliveryWayClick);
		lv_select_others.setOnItemClickListener(onItemClick);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		mMenuView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);

		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// This layout's reference block is rlaaaaa: a release above its top closes the
				// window.
				int height = mMenuView.findViewById(R.id.rlaaaaa).getTop();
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

	/**
	 * Shows each option's name. The single viewHolder field is reassigned on every getView call,
	 * so it only refers to the row being bound at that moment.
	 */
	class MyAdapter extends BaseAdapter {
		ViewHolder viewHolder;
		List<EntityNewServe.Opt> list;
		private Context context;

		public MyAdapter(Context context, List<EntityNewServe.Opt> list) {
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.item_pop_select_others, null);
				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.tvName);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Concatenating with "" makes the name a String before it is set on the row.
			viewHolder.tvName.setText("" + list.get(position).getName());
			return convertView;
		}
	}

	class ViewHolder {
		TextView tvName;
	}

	/**
	 * 退出登录
	 *
	 * @param context
	 */
	public void exitLoginPopupWindow(Activity context,
			OnClickListener onItemGenderClick, String remind, String btnName) {
		// Confirmation sheet whose action button label comes from btnName. A null remind hides the
		// message line.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_exitlogin, null);
		TextView textView = (TextView) mMenuView
				.findViewById(R.id.txt_reminder);
		if (remind == null) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setText(remind);
		}

		btn_exit_login = (Button) mMenuView.findViewById(R.id.btn_exit_login);
		btn_exit_login.setText(btnName);

		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);

		// 取消按钮
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		btn_exit_login.setOnClickListener(onItemGenderClick);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		mMenuView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);

		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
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

	/**
	 * 选择位置方式（当前位置、我的标记点、地图选点）
	 *
	 * @param context
	 */
	public void CreateRuteStorePopupWindow(Activity context,
			OnClickListener onItemGenderClick) {
		// Position-source sheet: current position, my marked point or a point picked on the map.
		// All three go to the caller, and cancel closes the window.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_create_rute_store, null);
		btnNowPosition = (Button) mMenuView.findViewById(R.id.btnNowPosition);
		btnMyMarkPoint = (Button) mMenuView.findViewById(R.id.btnMyMarkPoint);
		btnMapChoice = (Button) mMenuView.findViewById(R.id.btnMapChoice);
		btnCancel = (Button) mMenuView.findViewById(R.id.btnCancel);

		// 取消按钮
		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		btnNowPosition.setOnClickListener(onItemGenderClick);
		btnMyMarkPoint.setOnClickListener(onItemGenderClick);
		btnMapChoice.setOnClickListener(onItemGenderClick);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// Here getBackground() belongs to the inflated root, not the window drawable dw set just
		// above.
		mMenuView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);

		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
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

	// 分享
	public void CreateSharePopupWindow(Activity context,
			OnClickListener onItemClick) {
		// Share sheet with seven targets. The targets and the root all report to onItemClick, and
		// a release outside rlTop's vertical span closes the window.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_select_share, null);
		share_weixin = (ImageView) mMenuView.findViewById(R.id.share_weixin_friend);
		share_wx_friend = (ImageView) mMenuView.findViewById(R.id.share_weixin_friend_around);
		share_sina = (ImageView) mMenuView.findViewById(R.id.share_sina);
		share_qzone = (ImageView) mMenuView.findViewById(R.id.share_qzone);
		share_qq = (ImageView) mMenuView.findViewById(R.id.share_qq);
		share_facebook = (ImageView) mMenuView.findViewById(R.id.share_facebook);
		share_twitter = (ImageView) mMenuView
				.findViewById(R.id.share_twitter);

		// 设置按钮监听
		mMenuView.setOnClickListener(onItemClick);
		share_weixin.setOnClickListener(onItemClick);
		share_wx_friend.setOnClickListener(onItemClick);
		share_sina.setOnClickListener(onItemClick);
		share_qzone.setOnClickListener(onItemClick);
		share_qq.setOnClickListener(onItemClick);
		share_facebook.setOnClickListener(onItemClick);
		share_twitter.setOnClickListener(onItemClick);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.rlTop).getTop();
				int bottom = mMenuView.findViewById(R.id.rlTop).getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	// 分享二期
	public void CreateSharePopupWindowTwo(Activity context,
			OnClickListener onItemClick) {
		// Second share sheet. It adds a QR target, also reported to onItemClick, and a cancel text
		// that closes the window itself.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_select_share_two, null);
		share_weixin = (ImageView) mMenuView.findViewById(R.id.share_weixin_friend_two);// 好友
		share_wx_friend = (ImageView) mMenuView.findViewById(R.id.share_weixin_friend_around_two);// 朋友圈
		share_sina = (ImageView) mMenuView.findViewById(R.id.share_sina_two);// 新浪
		share_qzone = (ImageView) mMenuView.findViewById(R.id.share_qzone_two);// 空间
		share_qq = (ImageView) mMenuView.findViewById(R.id.share_qq_two);
		share_twitter = (ImageView) mMenuView.findViewById(R.id.share_twitter_two);// 推特
		share_facebook = (ImageView) mMenuView.findViewById(R.id.share_facebook_two);// 脸谱
		btn_cancel_share = (TextView) mMenuView.findViewById(R.id.btn_cancel_two);// 取消
		share_qrcode = (ImageView) mMenuView.findViewById(R.id.share_qrcode_two);// 二维码
		btn_cancel_share.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		mMenuView.setOnClickListener(onItemClick);
		share_weixin.setOnClickListener(onItemClick);
		share_wx_friend.setOnClickListener(onItemClick);
		share_sina.setOnClickListener(onItemClick);
		share_qzone.setOnClickListener(onItemClick);
		share_qq.setOnClickListener(onItemClick);
		share_twitter.setOnClickListener(onItemClick);
		share_facebook.setOnClickListener(onItemClick);
		share_qrcode.setOnClickListener(onItemClick);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.rlTop).getTop();
				int bottom = mMenuView.findViewById(R.id.rlTop).getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	// 海报分享
	public void CreateSharePopupWindowForPrize(final Activity context,
			OnClickListener onItemClick, String url) {
		// Poster share sheet with four targets and a link field filled with url. A long press on
		// the link copies it.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_select_share_prize2, null);
		share_weixin_prize = (ImageView) mMenuView.findViewById(R.id.share_weixin_friend_prize);
		share_cycle_friend = (ImageView) mMenuView.findViewById(R.id.share_weixin_friend_around_prize);
		share_sina_prize = (ImageView) mMenuView.findViewById(R.id.share_sina_prize);
		share_qzon_prize = (ImageView) mMenuView.findViewById(R.id.share_qzone_prize);
		short_url = (EditText) mMenuView.findViewById(R.id.btn_prize_url);
		Log.d("short_url", "" + url);
		short_url.setText(url);
		short_url.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Uses android.text.ClipboardManager to put the link text on the clipboard, then
				// shows the copy-success tip. Returning true consumes the long press, so the
				// field's own long-press handling does not run.
				ClipboardManager manager = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				manager.setText(short_url.getText().toString());
				YetuUtils.showCustomTip(R.string.str_copy_success);
				return true;
			}
		});

		// The field is declared as a TextView; the cast to Button still works because Button
		// extends TextView.
		btn_cancel_share = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_cancel_share.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});

		// 设置按钮监听
		mMenuView.setOnClickListener(onItemClick);
		share_weixin_prize.setOnClickListener(onItemClick);
		share_cycle_friend.setOnClickListener(onItemClick);
		share_sina_prize.setOnClickListener(onItemClick);
		share_qzon_prize.setOnClickListener(onItemClick);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.pop_layout_prize).getTop();
				int bottom = mMenuView.findViewById(R.id.pop_layout_prize)
						.getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	// 开通结果界面显示失败原因
	public void showRejectReason(Activity context, String reason) {
		// Shows a rejection reason at full height. The cancel text closes the window, and so does
		// a release outside apply_layout.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_reject_reason, null);
		TextView cancel = (TextView) mMenuView.findViewById(R.id.tvCancel);
		TextView reasontext = (TextView) mMenuView.findViewById(R.id.tvReason);

		reasontext.setText(reason);

		// 取消按钮
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.apply_layout).getTop();
				int bottom = mMenuView.findViewById(R.id.apply_layout)
						.getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	// 开通会员选择类型
	public void selectApplyKindPopupWindow(Activity context,
			OnClickListener onItemClick) {

		// Membership-type sheet: personal or team goes to the caller, and cancel closes the window
		// itself.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_select_apply, null);
		apply_personal = (RelativeLayout) mMenuView.findViewById(R.id.apply_personal);
		apply_team = (RelativeLayout) mMenuView.findViewById(R.id.apply_team);
		apply_cancel = (RelativeLayout) mMenuView.findViewById(R.id.rlapply_cancel);

		// 取消按钮
		apply_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		apply_personal.setOnClickListener(onItemClick);
		apply_team.setOnClickListener(onItemClick);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		mMenuView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);

		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.apply_layout).getTop();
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

	/**
	 * 选择证件类型
	 *
	 * @param context
	 * @param onItemGenderClick
	 */
	public void selectCardPopupWindow(Activity context,
			OnClickListener onItemGenderClick) {

		// Document-type sheet with five types, all reported to the caller. The cancel row closes
		// the window itself.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMenuView = inflater.inflate(R.layout.pop_select_card, null);

		RelativeLayout idcard = (RelativeLayout) mMenuView.findViewById(R.id.idcard);
		RelativeLayout office = (RelativeLayout) mMenuView.findViewById(R.id.office);
		RelativeLayout passport = (RelativeLayout) mMenuView.findViewById(R.id.passport);
		RelativeLayout hkmac_passport = (RelativeLayout) mMenuView.findViewById(R.id.hkmac_passport);
		RelativeLayout tw_passport = (RelativeLayout) mMenuView.findViewById(R.id.tw_passport);

		RelativeLayout btn_cancel2 = (RelativeLayout) mMenuView.findViewById(R.id.apply_cancel);

		btn_cancel2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		idcard.setOnClickListener(onItemGenderClick);
		office.setOnClickListener(onItemGenderClick);
		passport.setOnClickListener(onItemGenderClick);
		hkmac_passport.setOnClickListener(onItemGenderClick);
		tw_passport.setOnClickListener(onItemGenderClick);

		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		mMenuView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);

		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.apply_layout).getTop();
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

	/**
	 * 拍照、选择现有照片
	 **/
	public void selectPhotoWayPopupWindows(Activity context,
			OnClickListener onItemDeliveryWayClick) {
		// Camera or album sheet. It slides up, and the slide-down plays when it closes.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMenuView = inflater.inflate(R.layout.pop_select_photo, null);
		rlCamera = (RelativeLayout) mMenuView.findViewById(R.id.take_picture);
		rlAlbum = (RelativeLayout) mMenuView
				.findViewById(R.id.select_from_album);
		apply_cancel = (RelativeLayout) mMenuView.findViewById(R.id.rlapply_cancel);

		// 取消按钮
		apply_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		rlCamera.setOnClickListener(onItemDeliveryWayClick);
		rlAlbum.setOnClickListener(onItemDeliveryWayClick);

		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);

		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.apply_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		setSlideBottomInOut();
	}

	/**
	 * 拍摄、短视频
	 */
	public void selectReleaseWayPopupWindows(Activity context,
			OnClickListener onItemDeliveryWayClick) {

		// Same as the photo sheet, with a short-video row added. All three choices go to the
		// caller.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMenuView = inflater.inflate(R.layout.pop_select_release_way, null);
		rlVideo = (RelativeLayout) mMenuView.findViewById(R.id.rlSmallVideo);
		rlCamera = (RelativeLayout) mMenuView.findViewById(R.id.take_picture);
		rlAlbum = (RelativeLayout) mMenuView
				.findViewById(R.id.select_from_album);
		apply_cancel = (RelativeLayout) mMenuView.findViewById(R.id.rlapply_cancel);

		// 取消按钮
		apply_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听

		rlVideo.setOnClickListener(onItemDeliveryWayClick);
		rlCamera.setOnClickListener(onItemDeliveryWayClick);
		rlAlbum.setOnClickListener(onItemDeliveryWayClick);

		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);

		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.apply_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		setSlideBottomInOut();
	}

	/**
	 * 确定要取消订单？
	 *
	 * @param context
	 */
	public void selectApplyCancel(Activity context,
			OnClickListener onClickListener, String status) {
		// Order confirmation. When status equals the R.string.cancel text the message asks about
		// cancelling, otherwise about deleting. status must not be null.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_apply_cancel, null);
		TextView remind = (TextView) mMenuView.findViewById(R.id.apply_cancel_text);
		if (status.equals(context.getString(R.string.cancel))) {
			remind.setText("确定要取消订单？");
		} else {
			remind.setText("确定要删除订单？");
		}

		tv_cancel = (TextView) mMenuView.findViewById(R.id.apply_cancel_no);
		tv_sure = (TextView) mMenuView.findViewById(R.id.apply_cancel_yes);

		// 设置按钮监听
		tv_cancel .setOnClickListener(onClickListener);
		tv_sure .setOnClickListener(onClickListener);

		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		mMenuView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);

		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.apply_layout).getTop();
				int bottom = mMenuView.findViewById(R.id.apply_layout)
						.getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	public void deleteThePhoto(Activity context, OnClickListener onItemClick) {
		// Photo deletion confirmation. Both the no and yes texts go to the caller, and a release
		// outside apply_layout closes the window.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_delete_photo, null);
		tv_cancel = (TextView) mMenuView.findViewById(R.id.apply_cancel_no);
		tv_sure = (TextView) mMenuView.findViewById(R.id.apply_cancel_yes);

		// 设置按钮监听
		tv_cancel .setOnClickListener(onItemClick);
		tv_sure .setOnClickListener(onItemClick);

		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		mMenuView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);

		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.apply_layout).getTop();
				int bottom = mMenuView.findViewById(R.id.apply_layout)
						.getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * 退出编辑
	 *
	 * @param context
	 *            当前Activity
	 * @param onItemClick
	 *            点击事件
	 */
	public void exitEdit(Activity context, OnClickListener onItemClick) {
		// Leave-editing confirmation, built the same way as the photo deletion one.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_exit_edit, null);
		tv_cancel = (TextView) mMenuView.findViewById(R.id.apply_cancel_no);
		tv_sure = (TextView) mMenuView.findViewById(R.id.apply_cancel_yes);

		// 设置按钮监听
		tv_cancel .setOnClickListener(onItemClick);
		tv_sure .setOnClickListener(onItemClick);

		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		mMenuView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);

		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.apply_layout).getTop();
				int bottom = mMenuView.findViewById(R.id.apply_layout)
						.getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * 确定删除某个俱乐部成员吗？
	 *
	 * @param context
	 * @param onItemClick
	 */
	public void removeClubMember(Activity context, OnClickListener onItemClick) {
		// Reuses the order confirmation layout with a remove-member message in place of the order
		// text.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_apply_cancel, null);
		tv_cancel = (TextView) mMenuView.findViewById(R.id.apply_cancel_no);
		tv_sure = (TextView) mMenuView.findViewById(R.id.apply_cancel_yes);
		sure = (TextView) mMenuView.findViewById(R.id.apply_cancel_text);
		sure.setText("确认移除该队员？");

		// 设置按钮监听
		tv_cancel .setOnClickListener(onItemClick);
		tv_sure .setOnClickListener(onItemClick);

		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		mMenuView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);

		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.apply_layout).getTop();
				int bottom = mMenuView.findViewById(R.id.apply_layout)
						.getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * 购买器材填写领队信息
	 *
	 * @param context
	 * @param onItemClick
	 */
	public void FillLeaderDate(Activity context, OnClickListener onItemClick) {
		// Leader details form. The name field takes focus, and getLeaderName and getLeaderPhone
		// read the fields afterwards.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_fill_leader_date, null);
		btn_cancel = (Button) mMenuView.findViewById(R.id.apply_cancel_no);
		btn_sure = (Button) mMenuView.findViewById(R.id.apply_cancel_yes);
		sure = (TextView) mMenuView.findViewById(R.id.apply_cancel_text);
		etName = (EditText) mMenuView.findViewById(R.id.etName);
		etName.requestFocus();
		etPhone = (EditText) mMenuView.findViewById(R.id.etPhone);

		sure.setText(context.getString(R.string.fill_leader_date));

		// 设置按钮监听
		btn_cancel.setOnClickListener(onItemClick);
		btn_sure.setOnClickListener(onItemClick);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		mMenuView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.apply_layout).getTop();
				int bottom = mMenuView.findViewById(R.id.apply_layout)
						.getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	/**
	 * 删除 我的报名
	 *
	 * @param context
	 * @param onItemClick
	 */
	public void DeleteApplyData(Activity context, OnClickListener onItemClick) {
		// Reuses the order confirmation layout with a delete-registration message.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_apply_cancel, null);
		tv_cancel = (TextView) mMenuView.findViewById(R.id.apply_cancel_no);
		tv_sure = (TextView) mMenuView.findViewById(R.id.apply_cancel_yes);
		sure = (TextView) mMenuView.findViewById(R.id.apply_cancel_text);
		sure.setText("您确定要删除该报名信息？");

		// 设置按钮监听
		tv_cancel .setOnClickListener(onItemClick);
		tv_sure .setOnClickListener(onItemClick);

		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		mMenuView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.apply_layout).getTop();
				int bottom = mMenuView.findViewById(R.id.apply_layout)
						.getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * 清空动态消息
	 *
	 * @param context
	 */
	public void DeleteDiscoverMessage(Activity context,
			OnClickListener onItemClick) {
		// Reuses the order confirmation layout with the clear-messages string.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_apply_cancel, null);
		tv_cancel = (TextView) mMenuView.findViewById(R.id.apply_cancel_no);
		tv_sure = (TextView) mMenuView.findViewById(R.id.apply_cancel_yes);
		sure = (TextView) mMenuView.findViewById(R.id.apply_cancel_text);
		sure.setText(context.getString(R.string.sure_to_clean_message));

		// 设置按钮监听
		tv_cancel .setOnClickListener(onItemClick);
		tv_sure .setOnClickListener(onItemClick);

		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		mMenuView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.apply_layout).getTop();
				int bottom = mMenuView.findViewById(R.id.apply_layout)
						.getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	public String getLeaderName() {
		// Valid only after FillLeaderDate has run, since etName is null until then. The text is
		// returned trimmed.
		return etName.getText().toString().trim();
	}

	public String getLeaderPhone() {
		return etPhone.getText().toString().trim();
	}

	public EditText getLeaderNameEditTexxt() {
		return etName;
	}

	public EditText getLeaderTelEditTexxt() {
		return etPhone;
	}

	/**
	 * The group picker's shared state, filled by addNewGroupPopupWindow and read by its click
	 * handler and by ChoosePartToPayAdapter.
	 */
	private ArrayList<EventBonusEntity> mAllEvents = new ArrayList<EventBonusEntity>();
	private ArrayList<EventBonusEntity> chooseEvents = new ArrayList<EventBonusEntity>();
	private ChoosePartToPayAdapter adapter;
	private onChooseEventListener listener;
	private ArrayList<String> parts = new ArrayList<String>();
	private ArrayList<String> hasChooseFromRigistion = new ArrayList<String>();
	private ArrayList<String> mHasChoose = new ArrayList<String>();
	private ArrayList<String> popHasChoose = new ArrayList<String>();
	/**
	 * Starts true and becomes false after the first row flagged "3" is bound. Nothing sets it
	 * back.
	 */
	private boolean IsFirst = true;
	private CompliteListener mCompliteListener;

	/**
	 * Receives the picker's result when OK is tapped: the chosen entities, every id in
	 * popHasChoose, and the ids ticked in the list.
	 */
	public interface onChooseEventListener {
		void onDateChange(ArrayList<EventBonusEntity> chooseEvents,
				ArrayList<String> popuHasChoose, ArrayList<String> chooseId);
	}

	// 显示活动报名详情
	public void showApplyDetail(Activity context, ArrayList<EntityDetail> edList,
			ArrayList<EntityDetail> edListHead, double coupon, String price,
			boolean showPrize, boolean free, OnClickListener listener) {
		// Registration detail sheet. It lists header and body fee rows, an optional discount and a
		// formatted price, and the confirm text goes to listener.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(
				R.layout.popupwindow_activity_apply_detail, null);
		InnerListView lvDetail = (InnerListView) mMenuView
				.findViewById(R.id.lv_apply_detail);
		TextView tvPrice = (TextView) mMenuView.findViewById(R.id.tv_detail_price);
		TextView tvOk = (TextView) mMenuView.findViewById(R.id.tv_detail_pay);
		TextView tvDiscount = (TextView) mMenuView
				.findViewById(R.id.tv_detail_discount);
		TextView tvVi = (TextView) mMenuView.findViewById(R.id.tv_price_vi);

		RelativeLayout rlDiscount = (RelativeLayout) mMenuView
				.findViewById(R.id.rl_price_discount);
		ImageView iv = (ImageView) mMenuView.findViewById(R.id.iv_detail_cancel);
		if (showPrize) {
			tvOk.setText(R.string.tv_confirm);
		} else {
			tvOk.setText(R.string.confirm_joining_event);
		}

		tvOk.setOnClickListener(listener);
		LinearLayout llCancel = (LinearLayout) mMenuView
				.findViewById(R.id.ll_pay_bottom);
		// Header rows come first, then body rows. headSize tells the adapter where the header rows
		// end.
		ArrayList<EntityDetail> detailList = new ArrayList<EntityDetail>();
		int headSize = edListHead.size();
		detailList.addAll(edListHead);
		detailList.addAll(edList);

		DetailAapter adapter = new DetailAapter(context, detailList, headSize, false);

		lvDetail.setAdapter(adapter);

		// The discount is truncated to whole units: 12.8 shows as "-¥12", and zero or less hides
		// the discount row.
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

		// price must parse as a double. Above 1, a value whose two-decimal form contains ".00"
		// shows as a whole number and any other keeps two decimals: 25.0 shows "25" and 25.5 shows
		// "25.50". Exactly 0 shows the free text or "0". Any other value, 1 included, prints as a
		// float: 1 shows "1.0" and 0.5 shows "0.5".
		double dPrice = Double.valueOf(price);
		DecimalFormat df = new DecimalFormat("0.00");
		if (dPrice > 1) {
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
			if (free) {
				tvPrice.setText(R.string.tv_price_free);
				tvVi.setVisibility(View.INVISIBLE);
			} else {
				tvPrice.setText("0");
				tvVi.setVisibility(View.VISIBLE);
			}
		} else {
			tvPrice.setText(String.valueOf((float) dPrice));
			tvVi.setVisibility(View.VISIBLE);

		}

		llCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);

		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			// A release above the detail panel, in the dimmed area, closes the window.
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.pop_layout).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && (int) event.getY() < top) {
					dismiss();
				}
				return true;
			}
		});
	}

	// 跑车购买器材
	public void showApplyDetail(Activity context, final View detailView,
			boolean isGroup, ArrayList<EntityDetail> detailOthers,
			ArrayList<EntityDetail> detailItems, double discountCost, String cost,
			boolean isPayState, boolean payFree, boolean canPlus,
			OnClickListener onItemClick) {
		// Works on a view the caller already inflated. isGroup is stored in the field and passed
		// to the adapter.
		this.mMenuView = detailView;
		this.isGroupRegistion = isGroup;
		InnerListView lvDetail = (InnerListView) mMenuView
				.findViewById(R.id.lvFee);
		TextView tvFee = (TextView) mMenuView.findViewById(R.id.tvTotalCash);
		TextView tvNext = (TextView) mMenuView.findViewById(R.id.tvNextStep);
		// 优惠金额
		TextView tv_discount_money = (TextView) mMenuView
				.findViewById(R.id.tv_discount_money);
		TextView tvFu = (TextView) mMenuView.findViewById(R.id.tvTotalCashFu);// 付钱符号隐藏
		TextView tvAddGroup = (TextView) mMenuView
				.findViewById(R.id.tvAddGroup);
		RelativeLayout rl_discount = (RelativeLayout) mMenuView
				.findViewById(R.id.rl_discount);
		RelativeLayout rlAll = (RelativeLayout) mMenuView
				.findViewById(R.id.rlAll);

		RelativeLayout rl_add_group = (RelativeLayout) mMenuView
				.findViewById(R.id.rlAddGroup);

		ImageView icon_group = (ImageView) mMenuView
				.findViewById(R.id.iv_icon);
		ImageView imgAddgroup = (ImageView) mMenuView
				.findViewById(R.id.imgAddGroup);

		if (isPayState) {
			tvNext.setText(R.string.str_corfrim_registion);// 确认报名
		} else {
			tvNext.setText(R.string.next_step);
		}

		if (canPlus) {
			tvAddGroup.setVisibility(View.VISIBLE);
			imgAddgroup.setVisibility(View.VISIBLE);
			rl_add_group.setEnabled(true);
		} else {
			tvAddGroup.setVisibility(View.INVISIBLE);
			imgAddgroup.setVisibility(View.INVISIBLE);
			rl_add_group.setEnabled(false);
		}

		tvNext.setOnClickListener(onItemClick);
		LinearLayout llDetail = (LinearLayout) mMenuView
				.findViewById(R.id.llDetail);
		ArrayList<EntityDetail> details = new ArrayList<EntityDetail>();
		// Detail items come first and the other rows after them. size marks where the items end,
		// for the adapter.
		int size = detailItems.size();
		details.addAll(detailItems);
		details.addAll(detailOthers);

		lvDetail.setAdapter(new DetailAapter(context, details, size,
				isGroupRegistion));

		// 优惠金额为0时，隐藏优惠选项条
		if (discountCost > 0f) {
			tv_discount_money.setText("-¥" + (int) discountCost);
			rl_discount.setVisibility(View.VISIBLE);
		} else {
			rl_discount.setVisibility(View.GONE);
		}

		if (discountCost > 0f) {
			tv_discount_money.setText("-¥" + (int) discountCost);
			rl_discount.setVisibility(View.VISIBLE);
		} else {
			rl_discount.setVisibility(View.GONE);
		}

		// 设置小数格式
		double old = Double.valueOf(cost);
		DecimalFormat df = new DecimalFormat("0.00");
		if (old > 1) {
			String b = df.format(Double.valueOf(old));
			String str = "" + b;
			boolean isYuan = str.contains(".00");
			if (isYuan) {

				tvFee.setText("" + (int) old);
				tvFu.setVisibility(View.VISIBLE);
				tvFu.setText("￥");

			} else {

				tvFee.setText("" + df.format(Double.valueOf(cost)));
				tvFu.setVisibility(View.VISIBLE);
				tvFu.setText("￥");
			}
		} else if (old == 0) {
			if (payFree) {
				tvFee.setText(R.string.str_activity_ofmy_motify_event_detail_pay_free);
				tvFu.setText("");
			} else {
				tvFee.setText("0");
				tvFu.setVisibility(View.VISIBLE);
				tvFu.setText("￥");
			}
		} else {
			tvFee.setText("" + (float) old);
			tvFu.setVisibility(View.VISIBLE);
			tvFu.setText("￥");
		}

		// Runs after the isPayState label and overrides it, so only a zero cost decides the final
		// text. Example: isPayState true with cost "30" ends with the settlement label.
		if (old == 0) {
			tvNext.setText(R.string.str_corfrim_registion);// 确认报名
		} else {
			tvNext.setText(R.string.next_settlement_of);// 下一步结算
		}

		rl_add_group.setOnClickListener(onItemClick);
		// Both the add-group row and the outer area report to the caller.
		rlAll.setOnClickListener(onItemClick);

		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Reads the bounds of rl_apply_detail through detailView, the same view that is
				// now mMenuView.
				int top = detailView.findViewById(R.id.rl_apply_detail).getTop();
				int bottom = detailView.findViewById(R.id.rl_apply_detail)
						.getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom) {
						dismiss();
					}
				}
				return true;
			}
		});
		setSlideBottomInOut();
	}

	// 关联赛事购买器材
	public void showApplyDetailResult(Activity context,
			ArrayList<EntityDetail> detailOthers,
			ArrayList<EntityDetail> detailItems, double discountCost,
			String cost, boolean isPayState, boolean payFree, boolean canPlus,
			OnClickListener onItemClick) {
		// Like the previous sheet, but it inflates its own layout and uses whatever
		// isGroupRegistion was left by an earlier call. A free zero hides the mark with INVISIBLE,
		// a non-zero cost labels the button as going to pay, and a click on the outer area closes
		// the window.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_apply_detail, null);
		InnerListView lvDetail = (InnerListView) mMenuView
				.findViewById(R.id.lvFee);
		TextView tvFee = (TextView) mMenuView.findViewById(R.id.tvTotalCash);
		TextView tvNext = (TextView) mMenuView.findViewById(R.id.tvNextStep);
		// 优惠金额
		TextView tv_discount_money = (TextView) mMenuView
				.findViewById(R.id.tv_discount_money);
		TextView tvFu = (TextView) mMenuView.findViewById(R.id.tvTotalCashFu);// 付钱符号隐藏
		TextView tvAddGroup = (TextView) mMenuView
				.findViewById(R.id.tvAddGroup);
		RelativeLayout rl_discount = (RelativeLayout) mMenuView
				.findViewById(R.id.rl_discount);
		RelativeLayout rlAll = (RelativeLayout) mMenuView
				.findViewById(R.id.rlAll);

		RelativeLayout rl_add_group = (RelativeLayout) mMenuView
				.findViewById(R.id.rlAddGroup);

		ImageView icon_group = (ImageView) mMenuView
				.findViewById(R.id.iv_icon);

		ImageView imgAddgroup = (ImageView) mMenuView
				.findViewById(R.id.imgAddGroup);

		if (isPayState) {
			tvNext.setText(R.string.str_corfrim_registion);// 确认报名
		} else {
			tvNext.setText(R.string.next_step);
		}

		if (canPlus) {
			tvAddGroup.setVisibility(View.VISIBLE);
			imgAddgroup.setVisibility(View.VISIBLE);
			rl_add_group.setEnabled(true);
		} else {

			tvAddGroup.setVisibility(View.INVISIBLE);
			imgAddgroup.setVisibility(View.INVISIBLE);
			rl_add_group.setEnabled(false);
		}

		tvNext.setOnClickListener(onItemClick);
		LinearLayout llDetail = (LinearLayout) mMenuView
				.findViewById(R.id.llDetail);

		ArrayList<EntityDetail> details = new ArrayList<EntityDetail>();
		int size = detailItems.size();
		details.addAll(detailItems);
		details.addAll(detailOthers);

		lvDetail.setAdapter(new DetailAapter(context, details, size,
				isGroupRegistion));

		// 优惠金额为0时，隐藏优惠选项条
		if (discountCost > 0f) {
			tv_discount_money.setText("-¥" + (int) discountCost);
			rl_discount.setVisibility(View.VISIBLE);
		} else {
			rl_discount.setVisibility(View.GONE);
		}

		if (discountCost > 0f) {
			tv_discount_money.setText("-¥" + (int) discountCost);
			rl_discount.setVisibility(View.VISIBLE);
		} else {
			rl_discount.setVisibility(View.GONE);
		}

		// 设置小数格式
		double old = Double.valueOf(cost);
		DecimalFormat df = new DecimalFormat("0.00");
		if (old > 1) {
			String b = df.format(Double.valueOf(old));
			String str = "" + b;
			boolean isYuan = str.contains(".00");
			if (isYuan) {

				tvFee.setText("" + (int) old);
				tvFu.setVisibility(View.VISIBLE);
			} else {

				tvFee.setText("" + df.format(Double.valueOf(cost)));
				tvFu.setVisibility(View.VISIBLE);
			}
		} else if (old == 0) {
			if (payFree) {
				tvFee.setText(R.string.str_activity_ofmy_motify_event_detail_pay_free);
				tvFu.setVisibility(View.INVISIBLE);
			} else {
				tvFee.setText("0");
				tvFu.setVisibility(View.VISIBLE);
			}
		} else {
			tvFee.setText("" + (float) old);
			tvFu.setVisibility(View.VISIBLE);
		}

		if (old == 0) {
			tvNext.setText(R.string.str_corfrim_registion);// 确认报名
		} else {
			tvNext.setText(R.string.str_go_to_pay);// 去支付
		}

		rlAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		rl_add_group.setOnClickListener(onItemClick);

		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.rl_apply_detail).getTop();
				int bottom = mMenuView.findViewById(R.id.rl_apply_detail)
						.getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom) {
						dismiss();
					}
				}
				return true;
			}
		});
		setSlideBottomInOut();
	}

	// 价格详情
	public void showPriceDetail(Activity context, String isPayState,
			ArrayList<EntityDetail> detailItems, ArrayList<EntityDetail> detailOthers,
			String totalPrice, OnClickListener onclicklistener) {
		// Price detail. isPayState "0" means per-person text and any other value means group text.
		// The other rows come before the items, and a total of "0" shows the free text.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_apply_detail_new, null);
		ListView lvDetail = (ListView) mMenuView
				.findViewById(R.id.lvFee);
		TextView tv_total_money = (TextView) mMenuView
				.findViewById(R.id.tv_total_money);
		RelativeLayout rlAll = (RelativeLayout) mMenuView
				.findViewById(R.id.rlAll);
		if (isPayState.equals("0")) {
			isGroupRegistion = false;
		} else {
			isGroupRegistion = true;
		}
		rlAll.setOnClickListener(onclicklistener);

		// Other rows come first here, so size is the count of other rows. That is the reverse of
		// the order used by the sheets that list items first.
		List<EntityDetail> details = new LinkedList<EntityDetail>(detailOthers);
		int size = detailOthers.size();
		details.addAll(detailItems);

		lvDetail.setAdapter(new PriceDetailAdapter(context, details, size,
				isGroupRegistion));

		// 支付价格
		if (totalPrice.equals("0")) {
			tv_total_money.setText(R.string.free);
		} else {
			tv_total_money.setText(context
					.getString(R.string.order_cost_total_count_) + totalPrice);
		}

		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);

		// Uses a fade animation style instead of the slide used by several sheets.
		this.setAnimationStyle(R.style.AnimFadeStyle);
	}

	/**
	 * Draws the same rows as DetailAapter with a different layout. It also shows deduction-style
	 * rows when an entry has a prefix.
	 */
	public static class PriceDetailAdapter extends DetailAapter {
		public PriceDetailAdapter(Activity context, List<EntityDetail> list,
				int size, boolean isGroupRegistion) {
			super(context, list, size, isGroupRegistion);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row with parent on every call. Recycled views are not reused, so each
			// row starts from the layout's defaults.
			View viewDetial = context.getLayoutInflater().inflate(
					R.layout.items_fee_detail_for_order_history, parent, false);
			TextView fee = (TextView) viewDetial.findViewById(R.id.tv_name);
			TextView feeCount = (TextView) viewDetial.findViewById(R.id.tv_name_money);// 价钱个数前缀
			TextView feeLine = (TextView) viewDetial.findViewById(R.id.line);
			TextView prefix = (TextView) viewDetial.findViewById(R.id.tv_tag_name);
			TextView t2 = (TextView) viewDetial.findViewById(R.id.tv_price);
			TextView tvCostExplain = (TextView) viewDetial.findViewById(R.id.tvCostExplain);

			// The divider shows on the last row of the first block and on the last row overall.
			// With size 2 and 5 rows, that is positions 1 and 4.
			if (size != (position + 1) && getCount() != (position + 1)) {
				feeLine.setVisibility(View.GONE);
			} else {
				feeLine.setVisibility(View.VISIBLE);
			}

			// Rows at position 0 and at the start of the second block (position == size) get an
			// extra 15 dp of top padding.
			if ((size == position || position == 0)) {
				viewDetial.setPadding(viewDetial.getPaddingLeft(),
						UIHelper.dip2px(context, 15f),
						viewDetial.getPaddingRight(),
						viewDetial.getPaddingBottom());
			}

			EntityDetail entityDetail = list.get(position);
			// A price of "0", "0.00" or "" counts as free. Per-person rows show the free text with
			// a count such as "x2人", and group rows put the free text in the count view.
			if (entityDetail.getFree().equals("0")
					|| entityDetail.getFree().equals("0.00")
					|| entityDetail.getFree().equals("")) {
				if (!isGroupRegistion) {
					t2.setText(R.string.str_activity_ofmy_motify_event_detail_pay_free);
					feeCount.setText(
							"x" + entityDetail.getCount() + "人");

				} else {
					feeCount
							.setText(R.string.str_activity_ofmy_motify_event_detail_pay_free);
				}
			} else {

				// Insurance names, starting with "赛事险" or "活动险" or containing "意外险", are counted
				// in "份". Any other name is per person or per group, as for the free case.
				if (entityDetail.getName().startsWith("赛事险")
						|| entityDetail.getName().startsWith("活动险")
						|| entityDetail.getName().contains("意外险")) {
					t2.setText("¥ " + entityDetail.getFree());
					feeCount.setText(
							"x" + entityDetail.getCount() + "份");
				} else {

					if (!isGroupRegistion) {
						t2.setText("¥ " + entityDetail.getFree());
						feeCount.setText(
								"x" + entityDetail.getCount() + "人");
					} else {

						feeCount.setText("¥ " + entityDetail.getFree());
					}
				}

			}

			if (TextUtils.isEmpty(list.get(position).getCostState())) {
				tvCostExplain.setVisibility(View.GONE);
			} else {
				tvCostExplain.setVisibility(View.VISIBLE);
				tvCostExplain.setText(list.get(position).getCostState());
			}
			// With no prefix the row is a normal single-line fee with the price column. With a
			// prefix the row shows the prefix label and a green "- ¥ amount", the price column is
			// hidden, and the name wraps with less right padding.
			if (entityDetail.getPrefix() == null) {
				t2.setVisibility(View.VISIBLE);
				prefix.setVisibility(View.GONE);
				fee.setSingleLine();
				fee.setPadding(0, 0, UIHelper.dip2px(context, 90), 0);
			} else {
				fee.setSingleLine(false);
				fee.setPadding(0, 0, UIHelper.dip2px(context, 15), 0);
				prefix.setText(entityDetail.getPrefix());
				prefix.setVisibility(View.VISIBLE);
				t2.setVisibility(View.GONE);
				fee.setTextColor(context.getResources().getColor(
						R.color.gray_999999));
				feeCount.setText("- ¥ " + entityDetail.getFree());
				feeCount.setTextColor(context.getResources().getColor(
						R.color.white7bc948));

			}
			fee.setText(entityDetail.getName());// 设置会员费内容

			return viewDetial;
		}
	}

	/**
	 * 订单轨迹价格明细
	 *
	 * @param context
	 * @param isPayState
	 * @param detailOthers
	 * @param details1
	 * @param totalPrice
	 */
	public void showApplyDetailNew(Activity context, String isPayState,
			ArrayList<EntityDetail> detailOthers, ArrayList<EntityDetail> details1,
			double discountCost, String totalPrice, boolean isFree,
			OnClickListener onClickListener) {
		// Order fee detail. Items come first, the discount row shows only when positive, and a
		// total of "0" shows the free text.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_apply_detail_new, null);
		InnerListView lvDetail = (InnerListView) mMenuView
				.findViewById(R.id.lvFee);
		// 优惠金额
		TextView tv_discount_money = (TextView) mMenuView
				.findViewById(R.id.tv_discount_money);

		TextView tv_total_money = (TextView) mMenuView
				.findViewById(R.id.tv_total_money);

		RelativeLayout rl_discount = (RelativeLayout) mMenuView
				.findViewById(R.id.rl_discount);

		RelativeLayout rlAll = (RelativeLayout) mMenuView
				.findViewById(R.id.rlAll);

		if (isPayState.equals("0")) {
			isGroupRegistion = false;
		} else {
			isGroupRegistion = true;
		}

		rlAll.setOnClickListener(onClickListener);

		// 优惠金额为0时，隐藏优惠选项条
		if (discountCost > 0f) {
			tv_discount_money.setText("-¥" + (int) discountCost);
			rl_discount.setVisibility(View.VISIBLE);
		} else {
			rl_discount.setVisibility(View.GONE);
		}

		ArrayList<EntityDetail> details = new ArrayList<EntityDetail>();
		int size = details1.size();
		details.addAll(details1);
		details.addAll(detailOthers);

		lvDetail.setAdapter(new DetailAapter(context, details, size,
				isGroupRegistion));

		// 支付价格
		if (totalPrice.equals("0")) {
			tv_total_money.setText(R.string.free);
		} else {
			tv_total_money.setText("¥" + totalPrice);
		}

		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
	}

	/**
	 * Lists fee rows. size is the boundary between the two blocks the caller concatenated, getItem
	 * returns null, and every row view is inflated anew.
	 */
	public static class DetailAapter extends BaseAdapter {
		protected Activity context;
		protected List<EntityDetail> list;
		protected int size;
		protected boolean isGroupRegistion;

		public DetailAapter(Activity context, List<EntityDetail> list,
				int size, boolean isGroupRegistion) {
			super();
			this.context = context;
			this.list = list;
			this.size = size;
			this.isGroupRegistion = isGroupRegistion;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View viewDetial = context.getLayoutInflater().inflate(
					R.layout.items_fee_detail, null);
			TextView fee = (TextView) viewDetial.findViewById(R.id.tv_name);
			TextView feeCount = (TextView) viewDetial
					.findViewById(R.id.tv_name_money);
			TextView feeLine = (TextView) viewDetial.findViewById(R.id.line);
			TextView tvCostExplain = (TextView) viewDetial
					.findViewById(R.id.tvCostExplain);
			ImageView ivEmpty = (ImageView) viewDetial.findViewById(R.id.ivEmpty);

			// 线的显示
			if (size == (position + 1)) {
				feeLine.setVisibility(View.INVISIBLE);
			} else {
				feeLine.setVisibility(View.INVISIBLE);
			}
			if (size == position) {
				ivEmpty.setVisibility(View.GONE);
			} else {
				ivEmpty.setVisibility(View.GONE);
			}
			// Only "0" and "0.00" count as free here, not "". The spaces pad the gap between the
			// price and the count text.
			if (list.get(position).getFree().equals("0")
					|| list.get(position).getFree().equals("0.00")) {

				if (!isGroupRegistion) {
					feeCount.setText(" "
							+ context
									.getResources()
									.getString(
											R.string.str_activity_ofmy_motify_event_detail_pay_free)
							+ "             x" + list.get(position).getCount()
							+ "人");
				} else {
					feeCount.setText(" "
							+ context
									.getResources()
									.getString(
											R.string.str_activity_ofmy_motify_event_detail_pay_free));
				}

			} else {

				// Here the insurance names are matched with contains for all three words, so any
				// of them anywhere in the name counts rows in "份".
				if (list.get(position).getName().contains("赛事险")
						|| list.get(position).getName().contains("活动险")
						|| list.get(position).getName().contains("意外险")) {

					feeCount.setText("¥" + list.get(position).getFree() + "             x"
							+ list.get(position).getCount() + "份");

				} else {
					if (!isGroupRegistion) {
						feeCount.setText("¥" + list.get(position).getFree()
								+ "             x"
								+ list.get(position).getCount() + "人");
					} else {

						feeCount.setText("¥" + list.get(position).getFree());
					}
				}

			}

			if (TextUtils.isEmpty(list.get(position).getCostState())) {
				tvCostExplain.setVisibility(View.GONE);
			} else {
				tvCostExplain.setVisibility(View.VISIBLE);
				tvCostExplain.setText(list.get(position).getCostState());
			}
			// Names longer than 15 characters are cut to 15 followed by "...". A 20-character name
			// shows its first 15 characters and then "...".
			fee.setText(
					list.get(position).getName().length() > 15 ? list
							.get(position).getName().substring(0, 15)
							+ "..." : list.get(position).getName());// 设置会员费内容
			return viewDetial;
		}
	}

	/**
	 * 保存视频
	 *
	 */

	public void showSaveVideo(Activity context, OnClickListener onItemClickkListener) {
		// Save-video sheet. The save and cancel rows both go to the caller, and they are stored in
		// the rlVideo and rlCamera fields.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMenuView = inflater.inflate(R.layout.pop_select_save_video, null);
		rlVideo = (RelativeLayout) mMenuView.findViewById(R.id.rlSave);
		rlCamera = (RelativeLayout) mMenuView.findViewById(R.id.rlCancel);
		// 设置按钮监听
		rlVideo.setOnClickListener(onItemClickkListener);
		rlCamera.setOnClickListener(onItemClickkListener);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		mMenuView.getBackground().setAlpha(150);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);

		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.apply_layout).getTop();
				int bottom = mMenuView.findViewById(R.id.apply_layout).getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	/**
	 * 选择省份
	 */

	public void showSaveVideo(Activity context, ArrayList<String> province, OnItemClickListener listener) {
		// Province chooser. The grid uses AdapterProvinceOrder over the given names, and item
		// clicks go to listener.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMenuView = inflater.inflate(R.layout.popu_search_select_province, null);
		GridView gvProvince = (GridView) mMenuView.findViewById(R.id.gvProvince);
		AdapterProvinceOrder adapterProvinceOrder = new AdapterProvinceOrder(province, context);
		gvProvince.setAdapter(adapterProvinceOrder);
		gvProvince.setOnItemClickListener(listener);

		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);

		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.rl_apply_detail).getTop();
				int bottom = mMenuView.findViewById(R.id.rl_apply_detail).getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * 联系赛事方
	 * <p/>
	 * 选择两项之一
	 *
	 * @param context        上下文
	 * @param tel            主办方号码
	 * @param onItemClickKey 监听点击选项
	 */
	public void selectContactOriganizer(Activity context, String tel, OnClickListener onItemClickKey) {
		// Contact sheet. A null or empty tel gives the generic organiser label, and any other
		// value is formatted into the label. The two contact options go to the caller, and cancel
		// closes the window.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMenuView = inflater.inflate(R.layout.pop_select_contact_origanizer, null);

		Button btn_contact_origanizer = (Button) mMenuView.findViewById(R.id.btn_contact_origanizer);
		if (tel != null) {
			if (tel.length() == 0) {
				btn_contact_origanizer.setText(R.string.contact_organizer);
			} else {
				btn_contact_origanizer.setText(context.getString(R.string.contact_organizer_, tel));
			}
		} else {
			btn_contact_origanizer.setText(R.string.contact_organizer);
		}
		View btnassistant = mMenuView.findViewById(R.id.btn_assistant);
		View btncancel = mMenuView.findViewById(R.id.btn_cancel);

		btn_contact_origanizer.setOnClickListener(onItemClickKey);
		btnassistant.setOnClickListener(onItemClickKey);
		btncancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		mMenuView.getBackground().setAlpha(150);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.apply_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		setSlideBottomInOut();
	}

	/**
	 * Plain integer value that callers can store on the window through getStr and setStr.
	 */
	private int str;

	public int getStr() {
		return str;
	}

	public void setStr(int str) {
		this.str = str;
	}

	/**
	 * Plain integer value that callers can store on the window through getType and setType.
	 */
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Hook that dismiss() calls in place of closing right away once a slide-out has been
	 * installed.
	 */
	private interface PostDelayDismiss {
		void doOnDismiss();
	}

	private void setSlideBottomInOut() {
		// Starts the 500 ms slide-up built by AnimationUtil. The hook it installs moves the view
		// 200 px down over 400 ms and closes the window after 200 ms. With the default
		// accelerate-decelerate interpolator the view is about 100 px down when it closes.
		mMenuView.startAnimation(AnimationUtil.getInstance()
				.AnimationDownToUp(500));
		mPostDelayDismiss = new PostDelayDismiss() {

			@Override
			public void doOnDismiss() {
				TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
						200);
				animation.setDuration(400l);
				mMenuView.startAnimation(animation);
				mMenuView.postDelayed(new Runnable() {

					@Override
					public void run() {
						superDismiss();
					}
				}, 200);
			}
		};
	}

	private void superDismiss() {
		// Skips the real dismiss while the Activity is finishing. If context is null or not an
		// Activity, the cast or the call throws, and the catch dismisses anyway. Only the
		// (Context, String) constructor sets context, so windows built other ways close through
		// the catch.
		try {
			if (!((Activity) context).isFinishing()) {
				super.dismiss();
			}
		} catch (Exception e) {
			super.dismiss();
		}
	}

	@Override
	public void dismiss() {
		// Slides out first when a slide hook is installed, otherwise closes at once. Every close
		// button and outside-release handler in this class goes through here.
		if (mPostDelayDismiss != null) {
			mPostDelayDismiss.doOnDismiss();
		} else {
			superDismiss();
		}
	}

	/**
	 * 创建消息弹窗
	 *
	 * @param context
	 */
	public void createMessageDialog(Activity context, CharSequence s,String btnCount,
			OnClickListener onClickListener) {
		// Does nothing while the Activity is finishing. A btnCount of "1" shows only the close
		// button; any other value shows cancel plus the go-look button, which reports to
		// onClickListener.
		if (context.isFinishing())
			return;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.dialog_message, null);
		TextView tvContnt = (TextView) mMenuView
				.findViewById(R.id.tv_message_content);

		tvContnt.setText(s);
		TextView knowTextView = (TextView) mMenuView
				.findViewById(R.id.btn_know);
		TextView goLookTextView = (TextView) mMenuView
				.findViewById(R.id.btn_go_look);
		TextView textView = (TextView) mMenuView.findViewById(R.id.btn_go_cancel);
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		knowTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		goLookTextView.setOnClickListener(onClickListener);

		if(btnCount.equals("1")) {
			knowTextView.setVisibility(View.VISIBLE);
			textView.setVisibility(View.GONE);
			goLookTextView.setVisibility(View.GONE);
		} else {
			knowTextView.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			goLookTextView.setVisibility(View.VISIBLE);
		}


		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		mMenuView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Full-height window: a release above or below llcontent closes it.
				int layoutHeight = mMenuView.findViewById(R.id.llcontent).getTop();
				int layoutbuttom = mMenuView.findViewById(R.id.llcontent).getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < layoutHeight || y > layoutbuttom) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * 认证说明
	 *
	 * @param activity
	 */
	public void createAuthentication(final Activity activity) {
		// Authentication notice. Its button closes the window and then opens
		// ActivityAuthentication with the fixed "zgsrc" extra. Nothing happens while the Activity
		// is finishing.
		if (activity.isFinishing())
			return;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.dialog_authentication_explain,
				null);
		TextView tvContnt = (TextView) mMenuView
				.findViewById(R.id.btn_go_authentication);

		tvContnt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				Intent intent = new Intent(activity,
						ActivityAuthentication.class);
				intent.putExtra("zgsrc", "bjzl");
				activity.startActivity(intent);
			}
		});

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		mMenuView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int layoutHeight = mMenuView.findViewById(R.id.llcontent).getTop();
				int layoutbuttom = mMenuView.findViewById(R.id.llcontent).getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < layoutHeight || y > layoutbuttom) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * 绑定微信
	 *
	 * @param activity
	 */
	public void bindWeChatDialog(final Activity activity) {
		// WeChat binding prompt. Its button starts ShareSDK's Wechat authorisation, closes the
		// window, and handles the result in the platform listener.
		if (activity.isFinishing())
			return;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.dialog_wechat_bind,
				null);
		TextView tvContnt = (TextView) mMenuView
				.findViewById(R.id.btn_go_authentication);

		tvContnt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calls, in order: authorize, SSOSetting(false), removeAccount(true), then
				// showUser(null); the result listener is attached after these calls.
				Platform wechat = ShareSDK.getPlatform(activity, Wechat.NAME);
				wechat.authorize();
				wechat.SSOSetting(false);
				wechat.removeAccount(true);
				wechat.showUser(null);
				// 关闭弹窗
				dismiss();
				// 授权结果回调
				wechat.setPlatformActionListener(new PlatformActionListener() {
					// Errors are only printed, and the posted UI runnable is empty.
					public void onError(Platform platform, int action,
										Throwable t) {
						t.printStackTrace();
						activity.runOnUiThread(new Runnable() {
							public void run() {

							}
						});
					}

					public void onComplete(Platform platform, int action,
										   final HashMap<String, Object> res) {
						// The platform callback is moved onto the UI thread before the binding
						// request starts, because that request shows a dialog.
						activity.runOnUiThread(new Runnable() {
							public void run() {
								onPlatformAuthComplete(activity,
										MsgConstants.BIND_WEIXIN, platform,
										action, res);
							}
						});
					}

					public void onCancel(Platform platform, int action) {
					}
				});

			}
		});

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		mMenuView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int layoutHeight = mMenuView.findViewById(R.id.llcontent).getTop();
				int layoutbuttom = mMenuView.findViewById(R.id.llcontent).getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < layoutHeight || y > layoutbuttom) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	final void onPlatformAuthComplete(final Activity activity, final int acount,
									  final Platform platform, final int action,
									  final HashMap<String, Object> res) {
		// Stops early if the Activity is finishing, then shows a non-cancelable loading dialog
		// that every outcome below closes.
		if (activity.isFinishing())
			return;
		final Dialog progressDialog = CustomDialog.createLoadingDialog(activity,
				null, false);
		progressDialog.show();
		// The user id, the "unionid" entry and the user name from the platform's stored data are
		// sent to YetuClient.bindAccount, with acount as the bind type.
		String accessToken = platform.getDb().getUserId();
		String unionId = platform == null || platform.getDb() == null ? null
				: platform.getDb().get("unionid");
		String nickname = platform.getDb().getUserName();

		YetuClient httpClient = new YetuClient();
		httpClient.bindAccount(acount, accessToken, nickname, unionId,
				new BasicHttpListener() {
					@Override
					public void onSuccess(JSONObject content) {
						// A non-empty "msg" in the response is shown in an alert and ends the
						// flow. If reading "msg" throws, the error is logged, routed to onFailure
						// with code 0, and execution continues below.
						try {
							String msg = content.getString("msg");
							if (msg != null && msg.length() > 0) {
								progressDialog.dismiss();
								YetuDialog.showOKAlert(activity, msg, null);
								return;
							}
						} catch (JSONException e) {
							YetuLog.e(e);
							onFailure(0, "后台数据有误");
						}
						// Success opens the bind-success screen with the user's icon and nickname,
						// using the bottom-in transition.
						Intent intent = new Intent(activity,
								ActivityBindWechatSuccess.class);
						intent.putExtra("iconUrl",
								platform.getDb().getUserIcon());
						intent.putExtra("nickname",
								platform.getDb().getUserName());
						activity.startActivity(intent);
						activity.overridePendingTransition(
								R.anim.push_bottom_in, 0);
						progressDialog.dismiss();
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						// Failure closes the loading dialog, and shows an alert only for the codes
						// that YetuUtils.isServerErrorCode accepts.
						super.onFailure(errorCode, errorMessage);
						progressDialog.dismiss();
						if (YetuUtils.isServerErrorCode(errorCode))
							YetuDialog.showOKAlert(activity, errorMessage,
									null);
					}
				});
	}

	public void createContactPopupWindow2(final Activity activity,
			EntityMyApplyDetail.Contact contact) {
		// Contact sheet for registration details. The platform list appears only when it has
		// entries, and the organiser section is hidden when the organiser flag is "0".
		if (activity.isFinishing())
			return;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_contact_detail, null);
		
		
		ListView lvSponsor = (ListView) mMenuView.findViewById(R.id.lvSponsorContact);
		TextView tvSponsor = (TextView) mMenuView.findViewById(R.id.tvSponsor);
		
		ListView lvYetiContact = (ListView) mMenuView.findViewById(R.id.lvYetuContact);

		if(contact.getYetu() != null && contact.getYetu().size() > 0){
			lvYetiContact.setDivider(null);
			lvYetiContact.setDividerHeight(0);
			lvYetiContact.setAdapter(new YetuContactAdapter2(activity, contact.getYetu()));
		}
		
		// Comparing as "0".equals(...) keeps a null flag from throwing, and a null flag shows the
		// organiser section.
		if("0".equals(contact.getOrganizer_flag())){
			tvSponsor.setVisibility(View.GONE);
			lvSponsor.setVisibility(View.GONE);
		}else {
			tvSponsor.setVisibility(View.VISIBLE);
			lvSponsor.setVisibility(View.VISIBLE);
			lvSponsor.setDivider(null);
			lvSponsor.setDividerHeight(0);
			SponsorContactAdapter2 sponsorContactAdapter = new SponsorContactAdapter2(activity,contact.getOrganizer());
			lvSponsor.setAdapter(sponsorContactAdapter);
		}

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		mMenuView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int layoutHeight = mMenuView.findViewById(R.id.llTop).getTop();
				int layoutbuttom = mMenuView.findViewById(R.id.llTop).getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < layoutHeight || y > layoutbuttom) {
						dismiss();
					}
				}
				return true;
			}
		});
	}
	
	public void createContactPopupWindow(final Activity activity,
			EventItemDetailEntity.Contact contact) {
		// Same sheet for event details, using the other entity types. It returns early on a null
		// activity but does not check whether the Activity is finishing.
		if(activity==null){
			return;
		}
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_contact_detail, null);
		
		
		ListView lvSponsor = (ListView) mMenuView.findViewById(R.id.lvSponsorContact);
		TextView tvSponsor = (TextView) mMenuView.findViewById(R.id.tvSponsor);
		
		ListView lvYetiContact = (ListView) mMenuView.findViewById(R.id.lvYetuContact);

		if(contact.getYetu() != null && contact.getYetu().size() > 0){
			lvYetiContact.setDivider(null);
			lvYetiContact.setDividerHeight(0);
			lvYetiContact.setAdapter(new YetuContactAdapter(activity, contact.getYetu()));
		}
		
		if("0".equals(contact.getOrganizer_flag())){
			tvSponsor.setVisibility(View.GONE);
			lvSponsor.setVisibility(View.GONE);
		}else {
			tvSponsor.setVisibility(View.VISIBLE);
			lvSponsor.setVisibility(View.VISIBLE);
			lvSponsor.setDivider(null);
			lvSponsor.setDividerHeight(0);
			SponsorContactAdapter sponsorContactAdapter = new SponsorContactAdapter(activity,contact.getOrganizer());
			lvSponsor.setAdapter(sponsorContactAdapter);
		}

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3C000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		mMenuView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int layoutHeight = mMenuView.findViewById(R.id.llTop).getTop();
				int layoutbuttom = mMenuView.findViewById(R.id.llTop).getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < layoutHeight || y > layoutbuttom) {
						dismiss();
					}
				}
				return true;
			}
		});
	}
	
	/**
	 * 主办方联系方式
	 */
	static class SponsorContactAdapter extends BaseAdapter{
		/**
		 * Organiser contact rows: the info tag, the contact value, and an optional name wrapped in
		 * 「」.
		 */
		List<EventItemDetailEntity.Contact.ContactBean> organizer;
		Context context;

		SponsorContactAdapter(Context context, List<EventItemDetailEntity.Contact.ContactBean> organizer){
			this.context = context;
			this.organizer = organizer;
		}
		@Override
		public int getCount() {
			return organizer.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SponsorContactHolder holder;
			View view;
			if(convertView == null){
				holder = new SponsorContactHolder();
				view = LayoutInflater.from(context).inflate(R.layout.item_sponor_contact_phone, null);
				holder.tvNum = (TextView) view.findViewById(R.id.tvNum);
				holder.tvName = (TextView) view.findViewById(R.id.tvName);
				holder.tvTag = (TextView) view.findViewById(R.id.tvTag);
				holder.space = view.findViewById(R.id.space);
				view.setTag(holder);
			}else {
				holder = (SponsorContactHolder) convertView.getTag();
				view = convertView;
			}
			holder.tvTag.setText(organizer.get(position).getInfo());
			holder.tvNum.setText(organizer.get(position).getContact());
			if(!TextUtils.isEmpty(organizer.get(position).getName())){
				holder.tvName.setVisibility(View.VISIBLE);
				holder.tvName.setText("「" + organizer.get(position).getName() + "」");
			}else {
				holder.tvName.setVisibility(View.GONE);
			}
			final SponsorContactHolder finalHolder = holder;
			// The listener is created on every bind, so it reads the entry at this row's current
			// position. Tag "电话" dials the shown number, "邮箱" opens the mail app with it trimmed,
			// and any other tag does nothing.
			holder.tvNum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("电话".equals(organizer.get(position).getInfo())) {
						YetuUtils.toCall(context, finalHolder.tvNum.getText().toString());
					} else if ("邮箱".equals(organizer.get(position).getInfo())) {
						YetuUtils.toEmailApp(context, finalHolder.tvNum.getText().toString().trim());
					}
				}
			});
			// The spacer below each row is hidden only on the last row.
			if (position == (getCount() - 1)) {
				holder.space.setVisibility(View.GONE);
			}else{
				holder.space.setVisibility(View.VISIBLE);
			}
			return view;
		}
	}
	static class SponsorContactHolder{
		TextView tvNum;
		TextView tvName;
		TextView tvTag;
		View space;
	}

	/**
	 * Same rows as SponsorContactAdapter, built from the registration-detail organiser entities.
	 */
	static class SponsorContactAdapter2 extends BaseAdapter{
		List<EntityMyApplyDetail.Contact.Organizer> organizer;
		Context context;

		SponsorContactAdapter2(Context context, List<EntityMyApplyDetail.Contact.Organizer> organizer){
			this.context = context;
			this.organizer = organizer;
		}
		@Override
		public int getCount() {
			return organizer.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SponsorContactHolder2 holder;
			View view;
			if(convertView == null){
				holder = new SponsorContactHolder2();
				view = LayoutInflater.from(context).inflate(R.layout.item_sponor_contact_phone, null);
				holder.tvNum = (TextView) view.findViewById(R.id.tvNum);
				holder.tvName = (TextView) view.findViewById(R.id.tvName);
				holder.tvTag = (TextView) view.findViewById(R.id.tvTag);
				holder.space = view.findViewById(R.id.space);
				view.setTag(holder);
			}else {
				holder = (SponsorContactHolder2) convertView.getTag();
				view = convertView;
			}
			holder.tvTag.setText(organizer.get(position).getInfo());
			holder.tvNum.setText(organizer.get(position).getContact());
			if(!TextUtils.isEmpty(organizer.get(position).getName())){
				holder.tvName.setVisibility(View.VISIBLE);
				holder.tvName.setText("「" + organizer.get(position).getName() + "」");
			}else {
				holder.tvName.setVisibility(View.GONE);
			}
			final SponsorContactHolder2 finalHolder = holder;
			holder.tvNum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("电话".equals(organizer.get(position).getInfo())) {
						YetuUtils.toCall(context, finalHolder.tvNum.getText().toString());
					} else if ("邮箱".equals(organizer.get(position).getInfo())) {
						YetuUtils.toEmailApp(context, finalHolder.tvNum.getText().toString().trim());
					}
				}
			});
			if (position == (getCount() - 1)) {
				holder.space.setVisibility(View.GONE);
			}else{
				holder.space.setVisibility(View.VISIBLE);
			}
			return view;
		}
	}
	static class SponsorContactHolder2{
		TextView tvNum;
		TextView tvName;
		TextView tvTag;
		View space;
	}
	
	/**
	 * 平台联系方式
	 */
	static class YetuContactAdapter2 extends BaseAdapter{
		/**
		 * Platform contact rows with a name and a contact way. The "客服电话" row is coloured green
		 * and dials on tap.
		 */
		List<EntityMyApplyDetail.Contact.Yetu> yetu;
		Context context;
		
		YetuContactAdapter2(Context context, List<EntityMyApplyDetail.Contact.Yetu> yetu){
			this.context = context;
			this.yetu = yetu;
		}
		@Override
		public int getCount() {
			return yetu.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			YetuContactHolder2 holder;
			View view;
			if(convertView == null){
				holder = new YetuContactHolder2();
				view = LayoutInflater.from(context).inflate(R.layout.item_yetu_contact_phone, null);
				holder.tvName = (TextView) view.findViewById(R.id.tvName);
				holder.tvWay = (TextView) view.findViewById(R.id.tvWay);
				holder.space = view.findViewById(R.id.space);
				view.setTag(holder);
			}else {
				holder = (YetuContactHolder2) convertView.getTag();
				view = convertView;
			}
			holder.tvName.setText(yetu.get(position).getName());
			holder.tvWay.setText(yetu.get(position).getWay());
			if("客服电话".equals(yetu.get(position).getName())){
				holder.tvWay.setTextColor(context.getResources().getColor(R.color.greenolder));
			}else {
				holder.tvWay.setTextColor(context.getResources().getColor(R.color.black666666));
			}
			final YetuContactHolder2 finalHolder = holder;
			holder.tvWay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if("客服电话".equals(yetu.get(position).getName())){
						YetuUtils.toCall(context, finalHolder.tvWay.getText().toString());
					}
				}
			});

			//长按对文字复制
			holder.tvWay.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// For "微信咨询" or "赛事QQ群", only the text before the first "「" is copied, so
					// "abc「x」" copies "abc". For "QQ咨询" the whole text is copied. Returning false
					// leaves the long press unconsumed.
					if ("微信咨询".equals(yetu.get(position).getName())
							|| "赛事QQ群".equals(yetu.get(position).getName())) {
						YetuUtils.copyByDialog(finalHolder.tvWay.getText().toString().split("「")[0], context);
					} else if ("QQ咨询".equals(yetu.get(position).getName())) {
						YetuUtils.copyByDialog(finalHolder.tvWay.getText().toString(), context);
					}
					return false;
				}
			});

			// The spacer below each row is hidden only on the last row.
			if (position == (getCount() - 1)) {
				holder.space.setVisibility(View.GONE);
			}else{
				holder.space.setVisibility(View.VISIBLE);
			}
			return view;
		}
	}
	static class YetuContactHolder2{
		TextView tvName;
		TextView tvWay;
		View space;
	}
	
	/**
	 * 平台联系方式
	 */
	static class YetuContactAdapter extends BaseAdapter{
		/**
		 * Same platform contact rows, built from the event-detail entity type.
		 */
		List<EventItemDetailEntity.Contact.ContactBean>  yetu;
		Context context;
		
		YetuContactAdapter(Context context, List<EventItemDetailEntity.Contact.ContactBean>  yetu){
			this.context = context;
			this.yetu = yetu;
		}
		@Override
		public int getCount() {
			return yetu.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			YetuContactHolder holder;
			View view;
			if(convertView == null){
				holder = new YetuContactHolder();
				view = LayoutInflater.from(context).inflate(R.layout.item_yetu_contact_phone, null);
				holder.tvName = (TextView) view.findViewById(R.id.tvName);
				holder.tvWay = (TextView) view.findViewById(R.id.tvWay);
				holder.space = view.findViewById(R.id.space);
				view.setTag(holder);
			}else {
				holder = (YetuContactHolder) convertView.getTag();
				view = convertView;
			}
			holder.tvName.setText(yetu.get(position).getName());
			holder.tvWay.setText(yetu.get(position).getWay());
			if("客服电话".equals(yetu.get(position).getName())){
				holder.tvWay.setTextColor(context.getResources().getColor(R.color.greenolder));
			}else {
				holder.tvWay.setTextColor(context.getResources().getColor(R.color.black666666));
			}
			final YetuContactHolder  finalHolder = holder;
			holder.tvWay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if("客服电话".equals(yetu.get(position).getName())){
						YetuUtils.toCall(context, finalHolder.tvWay.getText().toString());
					}
				}
			});

			//长按对文字复制
			holder.tvWay.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if("微信咨询".equals(yetu.get(position).getName())
							|| "赛事QQ群".equals(yetu.get(position).getName())){
						YetuUtils.copyByDialog(finalHolder.tvWay.getText().toString().split("「")[0],context);
					}else if("QQ咨询".equals(yetu.get(position).getName())){
						YetuUtils.copyByDialog(finalHolder.tvWay.getText().toString(),context);
					}
					return false;
				}
			});

			if (position == (getCount() - 1)) {
				holder.space.setVisibility(View.GONE);
			}else{
				holder.space.setVisibility(View.VISIBLE);
			}
			return view;
		}
	}
	static class YetuContactHolder{
		TextView tvName;
		TextView tvWay;
		View space;
	}

	/**
	 * 选择年份
	 *
	 * @param context
	 * @param firstYear         年份范围的一端
	 * @param secondYear        年份范围的另一端
	 * @param year              当前选中的年份
	 * @param listener
	 * @param onDismissListener
	 */
	public void selectYearPopupWindow(Context context, int firstYear, int secondYear,
			int year, OnYearPickerListener listener,
			OnDismissListener onDismissListener) {

		// Year wheel. The two ends may come in either order, the wheel lists years from the
		// largest down, and OK reports the chosen year.
		mMenuView = View.inflate(context, R.layout.year_pick_layout, null);
		TextView cancle = (TextView) mMenuView.findViewById(R.id.cancle);
		TextView ok = (TextView) mMenuView.findViewById(R.id.ok);
		TextView tvLabel = (TextView) mMenuView.findViewById(R.id.tv_label);
		WheelView wvNumber = (WheelView) mMenuView.findViewById(R.id.wv_number);

		int minTime;
		int maxTime;
		// Orders the range: first 30 and second 10 give min 10 and max 30. Equal ends take the
		// else branch, so min and max are the same.
		if (secondYear > firstYear) {
			minTime = firstYear;
			maxTime = secondYear;
		} else {
			minTime = secondYear;
			maxTime = firstYear;
		}

		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		final int finalMaxTime = maxTime;
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Index 0 is the largest year, so the chosen year is maxTime minus the index: with
				// max 30, index 5 gives 25.
				int years = finalMaxTime - wvNumber.getCurrentItem();
				// With a null listener, OK does nothing and the window stays open.
				if (listener != null) {
					listener.onYearPick(years);
					dismiss();
				}
			}
		});

		// 为WheelView设置年份数据
		wvNumber.setAdapter(new YearWheelAdapter(minTime, maxTime));
		wvNumber.setCyclic(false);
		wvNumber.setVisibleItems(5);
		wvNumber.setAdditionItemHeight(UIHelper.sp2px(context, 15f));
		// Writes the wheel's public TEXT_SIZE field directly, in sp converted to pixels.
		wvNumber.TEXT_SIZE = UIHelper.sp2px(context, 16f);
		wvNumber.setCenterDrawableResource(R.drawable.wheel_val_number);
		wvNumber.setBackgroundResId(0);

        // 设置当前显示的年份，列表从maxTime倒序排列
        if (year > maxTime) {
            // Clamps the starting year into the range: 40 with max 30 becomes 30, which is index
            // 0.
            year = maxTime;
        } else if (year < minTime) {
            year = minTime;
        }
		// Converts the year to a wheel index: max 30 with year 25 gives index 5.
		wvNumber.setCurrentItem(maxTime - year);

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow关闭监听
		this.setOnDismissListener(onDismissListener);
		this.setAnimationStyle(R.style.AnimTransBottom);
		this.setBackgroundDrawable(new ColorDrawable(0x3C000000));
	}

	/**
	 * Maps wheel indexes to years in descending order, from maxValue down to minValue.
	 */
	public class YearWheelAdapter implements WheelAdapter {

		// 取值范围 minValue 到 maxValue
		private int minValue;
		private int maxValue;

		// format
		private String format;

		/**
		 * Constructor
		 *
		 * @param minValue
		 *            the wheel min value
		 * @param maxValue
		 *            the wheel max value
		 */
		public YearWheelAdapter(int minValue, int maxValue) {
			this.minValue = minValue;
			this.maxValue = maxValue;
		}

		@Override
		public String getItem(int index) {
			// Out-of-range indexes return null. format stays null in this class, so values use the
			// "00" pattern: 5 gives "05" and 123 gives "123".
			if (index >= 0 && index < getItemsCount()) {
				int value = maxValue - index;
				DecimalFormat df = new DecimalFormat("00");
				return format != null ? String.format(format, value) : df
						.format(value);
			}
			return null;
		}

		@Override
		public int getItemsCount() {
			// Counts both ends: min 10 and max 30 give 21 items.
			return maxValue - minValue + 1;
		}

		@Override
		public int getMaximumLength() {
			 // Uses the longer of the two absolute values and adds one for a minus sign when min
			 // is negative: min -5 and max 30 give 2 + 1 = 3.
			 int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
			 int maxLen = Integer.toString(max).length();
			 if (minValue < 0) {
			 maxLen++;
			 }
			 return maxLen;
		}

	}

	public interface OnYearPickerListener {
		void onYearPick(int year);
	}
	
	/**
	 * 选择复制文本
	 * @param context
	 */
	public void selectCopyText(Activity context, final String copyStr) {
		// Wrap-content copy bubble. A release above or below the copy button closes it, and
		// tapping the button closes the bubble, then copies copyStr.
		LayoutInflater inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.select_copy, null);
		Button copyBtn = (Button)mMenuView.findViewById(R.id.tv_copy);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimSlideBottom);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				//点击 复制以外的地方消失
				int top = mMenuView.findViewById(R.id.tv_copy).getTop();
				int bottom = mMenuView.findViewById(R.id.tv_copy).getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom) {
						dismiss();
					}
				}
				return true;
			}
		});
		copyBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				YetuUtils.copy(copyStr, context);
			}
		});
	}

	/**
	 * 骑行方式选择菜单（骑行、步行、自驾）: the route book screen handles the three choices and the cancel.
	 */
	public void CreateRuteStorePopupWindowRidingStyle(Activity context, OnClickListener itemsOnClick) {
		// All four rows, including the cancel row, report to itemsOnClick, and no outside-touch
		// handler is installed, so closing is left to the caller.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_choose_riding_style, null);
		mMenuView.findViewById(R.id.yetu_rute_walkingLayout).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.yetu_rute_walkingLayout1).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.yetu_rute_walkingLayout3).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.yetu_rute_walkingLayout0_cancleSelect).setOnClickListener(itemsOnClick);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0x3C000000));
		this.setContentView(mMenuView);
	}

}
