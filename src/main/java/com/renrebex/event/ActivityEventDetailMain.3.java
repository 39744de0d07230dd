package com.renrebex.event;

import android.annotation.SuppressLint;
import android.app.SharedElementCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.adapter.DynamicAdapter;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityEventDetailReport;
import com.renrebex.entity.EntityEventPhotos;
import com.renrebex.entity.EventItemDetailEntity;
import com.renrebex.entity.EventShareListEntity;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.event.adapter.EventDetailPictureAdapter;
import com.renrebex.event.adapter.EventDetailReportAdapter;
import com.renrebex.event.publish.PublishLocalEntityUtil;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.photoshow.ImagePagerActivity;
import com.renrebex.utils.ActivityManagerMine;
import com.renrebex.utils.MySharedPreferences;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.YetuUtils;
import com.renrebex.video.VideoUtil;
import com.renrebex.views.pulltozoom.PullToZoomListView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description 活动详情页面的Activity
 * 
 */
@SuppressLint("NewApi")
public class ActivityEventDetailMain extends ModelActivity implements View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener
{

	private PullToZoomListView zoomAll;

	public static  ActivityEventDetailMain activityEventDetailMain;//作为单例运用，每个这个页面finish要置为空引用，以保证下一次进来可以重新获取
	public static boolean forResult;
	public static boolean intentToPhotos = true;
	private EventDetailReportAdapter mReportAdapter;     //	活动感言列表adapter

	private EventDetailPictureAdapter mPictureAdapter; //	活动图集列表adapter

	private Bundle bundle;
	private ActivityEventDetailMain context;
	
	// 分享的弹框
	private ShowShare showShare;

	private EventItemDetailEntity tempDetailEntity;   //	活动详情实体

	private LinearLayout progressBar1 = null; //	进度条
	RelativeLayout smallLoading;    // 底部pro
	RelativeLayout rlNothingToshow; // 无数据的时候提示
	private RelativeLayout rlNetErrorContent; // 网络错误界面
	private FrameLayout footViewHodler;
	private DynamicAdapter mDynamicAdapter;
	private List<EventShareListEntity> publishingEntity; //正在发布的项目

	boolean hasNextShare = false;
	int page_index_share = 1;
	boolean hasNextReport = false;
	int page_index_report = 1;
	boolean hasNextPicture = false;
	int page_index_picture = 1;
	boolean hasShare = true, hasReport = true, hasPicture = true;
	private RelativeLayout ll_facechoose;
	

	//用于记录点击图片跳转时的Y轴和X轴
		private Point scrollState;



	boolean refresh;
	boolean isloading;
	AtomicInteger stateProgress = new AtomicInteger(0);
	private int indexTab = 0;
	public boolean hasSend = false;
	private boolean jumpApply = true;
	private boolean jumpKnow = true;
	private boolean jumpCash = true;
	private boolean jumpGroup = true;
	private boolean jumpResult = true;
	private boolean jumpAddress = true;
	private String pathUrl = null;

	private String personDynamicId; //	个人动态Id
	private String eventId;       //	活动Id
	private EditText etReply;   //	回复动态输入框
	private LinearLayout llSend;  //	回复动态包裹的父布局
	private RelativeLayout llbottom_1;
	private String totalPictureCount;
	private boolean isGoToOpinion;//记录 是否是跳到了评论界面去
	private RelativeLayout rlActivity;
	private RelativeLayout rlActivity2;
	private RelativeLayout rlVideo;
	private RelativeLayout rlVideo2;
	private RelativeLayout rlReport;
	private RelativeLayout rlReport2;
	private WebView webView;

	public ActivityEventDetailMain()
	{
		// This handler is never stored, so it can never receive the what == 0 message; mHandler is
		// the one that receives message 1.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					mDynamicAdapter.notifyDataSetChanged();
					refresh = false;
				}
			}
		};
		isloading = false;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) //	Activity创建时调用的回调函数
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_detail_main);
		ActivityManagerMine.getInstance().addActivity(this);//	将Activity添加到Activity管理类中
		MySharedPreferences.WritBoolean(this, "ISPULL", "ISPULL", false);
		showShare= new ShowShare();
			context = this;
			activityEventDetailMain = this;
		initUI();
		initAdapter();
		initCalculator();
		initData();

		IntentFilter filter = new IntentFilter("Refresh");
		registerReceiver(refreshReceiver, filter);

						EventBus.getDefault().register(this);
						if (Build.VERSION.SDK_INT >= 21) {
						    //如果API lv>=21 ，官方提供了setExitSharedElementCallback方法
							setExitSharedElementCallback(new SharedElementCallback() {
								@Override
								public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) { //	共享相关列表元素
									if (bundle != null) {
										int start = bundle.getInt("StartPostion");//开始的id
										int now = bundle.getInt("Nowposition");//点击后退返回的id
										//getString(“newTransitionName”)这个字符串，可以点击回去一一对应，不然会混层
										String sharedElementName = bundle.getString("newTransitionName");
										//用该sharedElementName作为标签寻找需要返回的view
										View sharedElement = zoomAll.findViewWithTag(sharedElementName);

										// The mapping is replaced only when the pager moved to
										// another image and its view is still in the list;
										// otherwise the default return transition is used.
										if (start != now && sharedElement != null) {
											//重新设置共享元素
											names.clear();
											names.add(sharedElementName);
											sharedElements.clear();
											sharedElements.put(sharedElementName, sharedElement);
										}

										// Cleared so a later exit transition without fresh reenter
										// data falls back to the default mapping.
										bundle = null;
									}
								}
							});
						}

		Log.e("dev>>>>>>>>>>>>>>>>:", "进来啦啦啦啦 ");
				
	}


	/**
	 * 添加webview
	 */
	private void addfootView() {
		View view = LayoutInflater.from(this).inflate(R.layout.adapter_webview, null);
		webView = (WebView) view.findViewById(R.id.webView);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JavascriptInterfaces(this), "imagelistener");
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				// This runs on every resource load, so the asset script is read and injected again
				// each time.
				addImageClickListener();
			}
		});
		webView.setWebChromeClient(new WCC());
		if (tempDetailEntity != null) {
			webView.loadUrl(tempDetailEntity.getNote_url());
		}
		zoomAll.addFooterView(view);
	}


	/**
	 * 为WEBVIEW添加图片点击JS监听
	 */
	private void addImageClickListener() {
		String jsStr = getFromAssets("imageload.js");
		if (!TextUtils.isEmpty(jsStr)) {
			// The asset content is passed straight to loadUrl, so the file has to hold a complete
			// "javascript:" URL.
			webView.loadUrl(jsStr);
		}
	}
	/**
	 * 读取Assets文件夹中的文本文件
	 */
	private String getFromAssets(String fileName) {
		try {
			InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null) {
				// Lines are joined without separators, so the script must not depend on line
				// breaks, such as line comments.
				Result += line;
			}
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any read error returns an empty string, which addImageClickListener skips.
		return "";
	}

	//网页加载进度回调
	class WCC extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			super.onProgressChanged(view, newProgress);


		}

	}

	public class JavascriptInterfaces {
		private Context context;
		public JavascriptInterfaces(Context context) {
			this. context = context;
		}
		@JavascriptInterface
		//js调用本地的方法功能
		public void openImage(String img,int position) {
					Intent intent = new Intent(context, ImagePagerActivity.class);
					Bundle bundle = new Bundle();

			intent.putExtra("need_what_type",  2);
					// position is passed on as given and not checked against the number of URLs.
					intent.putExtra("image_index", position);
			ArrayList<UserPhotoDataEntity.PhotoData> dataList = new ArrayList<>();
			String[] split = img.split(",");
			for (int i = 0; i < split.length; i++) {
				UserPhotoDataEntity.PhotoData photoData = new UserPhotoDataEntity.PhotoData();
				photoData.setImage_url(split[i]);
				dataList.add(photoData);
			}

					bundle.putSerializable("photo_detail", dataList);

					intent.putExtras(bundle);

					startActivity(intent);

				}

			}

	
	@Override
	public void onResume()//	Activity恢复到前台
	{
		super.onResume();
		// The jump flags are reset each time the page returns, so one tap per destination is
		// allowed again after coming back.
		jumpApply = true;
		jumpKnow = true;
		jumpCash = true;
		jumpGroup = true;
		jumpResult = true;
		jumpAddress = true;
		intentToPhotos = true;
		//取出点击图片是传入的位置，再让PullToZoomListView回到指定的位置
		if(scrollState!=null)
		{
			// Restores the row and offset saved in onPause, so coming back from the image viewer
			// keeps the list where it was.
			zoomAll.setSelectionFromTop(scrollState.x, scrollState.y);
		}

		// Reloads the detail once after returning from the comment page, then clears the flag so
		// later resumes skip the reload.
		if(isGoToOpinion)
		{
			isGoToOpinion = false;
			         getEventDetail();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		try
		{
			// getChildAt(0) returns null when the list has no visible rows; the catch then leaves
			// the previously saved position in place.
			scrollState = new Point(zoomAll.getFirstVisiblePosition(), zoomAll.getChildAt(0).getTop() + zoomAll.getPaddingTop());
		}catch(Exception e)
		{

		}

	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}


	/**
	 * 通知handler发送协议更新数据
	 * 
	 * */
	private void notifyStateProgressChange() 
	{
		synchronized (this){
			// Only the fourth completion triggers the handler's message 1; hasSend keeps a later
			// count (for example a refresh pushing the count to 5 or more) from sending it again.
			// The counter is never reset here, so it fires at most once per instance unless
			// hasSend is cleared elsewhere.
			if (stateProgress.addAndGet(1) == (4) && !hasSend) {
				hasSend = true;
				mHandler.sendEmptyMessage(1);
			}
		}

	}
	
	@Override
	protected void onDestroy()//	Activity销毁前调用的回调函数
	{
		super.onDestroy();
		// Removes any pending message 1 so the handler does not touch views after they are torn
		// down.
		mHandler.removeMessages(1);
		unregisterReceiver(refreshReceiver);
		EventBus.getDefault().unregister(this);//解绑
		ActivityManagerMine.getInstance().removeActivity(this);//	从Activity管理类中将该Activity移除
		// The static reference is cleared so the next time the page opens it registers a new
		// instance.
		activityEventDetailMain = null;
		//把控件置为空
		webView.destroyDrawingCache();
		webView.clearCache(true);
		webView.setWebChromeClient(null);
		webView.setWebViewClient(null);
		webView.destroy();
		webView = null;
	}

	
	@SuppressLint("NewApi")
	private void dofromWhere() //	根据来源处理传过来的Intent
	{
		Intent intent = getIntent();
		CharSequence src = intent
				.getCharSequenceExtra("src");
		
		if (TextUtils.equals(src, "图集列表")) {
			 tabSelected(2);
			 showView(2);
			 zoomAll.post(new Runnable()
			 {
				 @Override
				public void run()
				 {  //	智能感应滑动（快速）到ListItem为指定位置
                         // Runs after the list lays out so the scroll target exists; position 4 is
                         // counted over header rows as well as items.
                         zoomAll.smoothScrollToPosition(4);
				 }
			 });
		}
	}
	/**
	 * 接口回调部分
	 * */

	BasicHttpListener downLoadShareList = new BasicHttpListener() //	下载列表的监听器，监听后台传回的结果并显示在界面上
	{   
		private JSONArray jsonArray;

		@Override
		public void onSuccess(JSONObject response)
		{
			// Counted before any parsing, so a malformed response still advances the progress
			// counter toward the one-time handler message.
			notifyStateProgressChange();
			smallLoading.setVisibility(View.GONE);
			refresh = true;
			isloading = false;
			try
			{
				jsonArray = response.getJSONArray("data");
			}catch(JSONException e)
			{
				e.printStackTrace();
			}

			// If "data" is missing, jsonArray keeps its value from an earlier response, or is
			// still null on the first call, and that is what gets parsed here.
			List<EventShareListEntity> eventlist = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<EventShareListEntity>>(){}.getType());

			if (eventlist.size() == 0)
			{
				hasShare = false;//没有动态后最出口显示暂无动态
				if (mDynamicAdapter.getData() != null && mDynamicAdapter.getData().size() == 0)
				{
					rlActivity.setVisibility(View.GONE);
					rlActivity2.setVisibility(View.GONE);
				}
			}else
			{
				rlActivity.setVisibility(View.VISIBLE);
				rlActivity2.setVisibility(View.VISIBLE);
			}
			//判断是否还有更多，若有就添加底部HOLDER，去更新数据，并且把是否还有更多的标志传给adapter中处理

			hasNextShare = eventlist.size() >= 10;

			mDynamicAdapter.setHasMore(hasNextShare);

			if(!hasNextShare)
			{
				// The same footViewHodler is shared by the share list and the picture list, so
				// whichever response arrives last decides whether the footer stays.
				zoomAll.removeFooterView(footViewHodler);
			}
			else
			{
				// The check runs on the total footer count, so if any other footer is already
				// attached, footViewHodler is not added here.
				if (zoomAll.getFooterViewsCount() == 0)
				{
					zoomAll.addFooterView(footViewHodler);
				}
			}

			//添加点击全文和收起标志False收起：真全文

			for(int i = 0;i <eventlist.size();i++)
			{
				eventlist.get(i).setFull_text(false);
			}


			// 刷新的时候
			if (page_index_share == 1)
			{
				mDynamicAdapter.clear();
				//如果包含发布列表，就要重新把这个数据在加进去
				publishingEntity = PublishLocalEntityUtil.loadByEventId(eventId);
				mDynamicAdapter.addAll(publishingEntity);
			}
			//获取activity动态后添加数据
			mDynamicAdapter.addAll(eventlist);
			
			
			mDynamicAdapter.notifyDataSetChanged();
			hideTab();
			rlNetErrorContent.setVisibility(View.GONE);
			if (eventlist != null && eventlist.size() > 0) {
				hasShare = true;
				if (indexTab == 0) {
					rlNothingToshow.setVisibility(View.GONE);
				}
			}

			if(forResult) //	如果是刚发布完动态需要刷新界面
			{
				progressBar1.setVisibility(View.GONE);
				forResult = false;
			}else
			{
				progressBar1.setVisibility(View.GONE);
			}
		}
		
		
		@Override
		public void onFailure(int errorNo, String strMsg)
		{
			isloading = false;
			// Failures count toward the same total as successes, so the handler message is sent
			// once four callbacks of any outcome have arrived.
			notifyStateProgressChange();
		}
	};
	
	BasicHttpListener getReportListener = new BasicHttpListener()
	{
		@Override
		public void onHttpSuccess(String response)
		{
		}
		
		@Override
		public void onSuccess(JSONObject response)
		{
			notifyStateProgressChange();
			JSONArray reportArray = null;
			try
			{
				reportArray = response.getJSONArray("data");
			} catch (JSONException e)
			{
				e.printStackTrace();
				// A parse error is passed to onFailure, which increments the counter again;
				// together with the increment above, one bad response counts twice.
				onFailure(0, "解析出错");
				return ;
			}
			List < EntityEventDetailReport > eventlist =
			        new Gson().fromJson(reportArray.toString(),
			                YetuUtils.getListTypeFromType(EntityEventDetailReport.class));
			
			if( 0 == eventlist.size())
			{
				hasReport = false;
				if (mReportAdapter.getData() != null && mReportAdapter.getData().size() == 0)
				{
					rlReport.setVisibility(View.GONE);
					rlReport2.setVisibility(View.GONE);
				}

			}else
			{
				rlReport.setVisibility(View.VISIBLE);
				rlReport2.setVisibility(View.VISIBLE);
			}
			
			hasNextReport = eventlist.size() >= 10 ? true: false;
			
			mReportAdapter.setHasMore(hasNextReport);
			
			if(page_index_report == 1)
			{
				mReportAdapter.clear();
			}
			mReportAdapter.addAll(eventlist);

			mReportAdapter.notifyDataSetChanged();
			hideTab();
			
			
		}

		@Override
		public void onFailure(int errorNo, String strMsg)
		{
			notifyStateProgressChange();
		
		}

	};
	
	BasicHttpListener getPictureListener = new BasicHttpListener()
	{
		
		@Override
		public void onSuccess(JSONObject response)
		{
			JSONArray PictureArray = new JSONArray();
			// The counter advances before parsing, so a parse error still counts as one arrival.
			notifyStateProgressChange();
			try
			{
				JSONObject jsonObject = response.getJSONObject("data");
				PictureArray = jsonObject.getJSONArray("list");
				totalPictureCount = jsonObject.getString("file_total");
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			// When "data" or "list" is missing, PictureArray stays the empty array created above,
			// and the page parses as zero items.
			List < EntityEventPhotos > eventlist = new Gson().fromJson(PictureArray.toString(), YetuUtils.getListTypeFromType(EntityEventPhotos.class));
			// Hidden only when both the adapter and this page are empty, so a later empty page
			// never hides pictures already shown.
			if(mPictureAdapter.getCount() ==0 && eventlist.size() == 0)
			{
				hasPicture = false;
				if (mPictureAdapter.getData() != null && mPictureAdapter.getData().size() == 0) {
					rlVideo.setVisibility(View.GONE);
					rlVideo2.setVisibility(View.GONE);
				}
			}else
			{
				rlVideo.setVisibility(View.VISIBLE);
				rlVideo2.setVisibility(View.VISIBLE);
			}
			
			hasNextPicture = eventlist.size() >= 10 ? true: false;
			
			mPictureAdapter.setHasMore(hasNextPicture);
			if(!hasNextPicture)
			{
				zoomAll.removeFooterView(footViewHodler);
			}
			else
			{
				if ( zoomAll.getFooterViewsCount()==0 )
				{
					zoomAll.addFooterView(footViewHodler);
				}
			}
			
			if(page_index_picture == 1)
			{
				mPictureAdapter.clear();
			}
			mPictureAdapter.addAll(eventlist);

			mPictureAdapter.notifyDataSetChanged();
			hideTab();
		}
		
		@Override
		public void onFailure(int errorNo, String strMsg)
		{
			notifyStateProgressChange();
		}
	};

	BasicHttpListener upDataUserInfoListen =  new BasicHttpListener()
	{
		
		@Override
		public void onHttpSuccess(String response)
		{
		
		}
		
		@Override
		public void onSuccess(JSONObject response)
		{
			progressBar1.setVisibility(View.GONE);
			YetuUtils.showCustomTip(getResources().getString(
					R.string.str_activity_event_comment_success));
			llSend.setVisibility(View.GONE);
			ll_facechoose.setVisibility(View.GONE);
			hideKeyBoard();

			JSONObject jsonObject = null;
			try {
				jsonObject = response.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (null == jsonObject)
				return;
			EventShareListEntity.Comments result = new Gson().fromJson(jsonObject.toString(),
					EventShareListEntity.Comments.class);
			// Only the first item whose id matches gets the new comment, placed at index 0 so the
			// newest appears first, and its count goes up by one.
			for (int j = 0; j < mDynamicAdapter.getCount(); j++) {
				EventShareListEntity temp = (EventShareListEntity) mDynamicAdapter.getItem(j);
				// Pending publish entries share this adapter, so an item whose dynamic id is null
				// would throw here.
				if (temp.getDynamic_id().equals(personDynamicId)) {
					temp.getNews_comment_arr().add(0, result);
					temp.setComment_num(temp.getComment_num() + 1);
					break;
				}
			}
			mDynamicAdapter.notifyDataSetChanged();
			etReply.setText("");
			llbottom_1.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onFailure(int errorNo, String strMsg)
		{
			YetuUtils.showCustomTip(getResources().getString(R.string.str_activity_event_comment_faild) + strMsg);
			progressBar1.setVisibility(View.GONE);
			llSend.setVisibility(View.GONE);
			ll_facechoose.setVisibility(View.GONE);
			llbottom_1.setVisibility(View.VISIBLE);
			hideKeyBoard();
		}
		
	};



	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Request 1053 only opens the publish dialog when granted and shows no hint when denied.
		if (requestCode == 1053)
		{
			if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				showPublishDialog();
			}
		}
		else if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			if (requestCode == 1051)
			{
				takePhoto();

			} else if (requestCode == 1052)
			{
				/** 视频录制：创建路径后传入录制页面 */
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

				// The file name uses the time down to the second, for example
				// yetu_20240101093005.mp4, so two recordings started in the same second share a
				// path.
				pathUrl = Environment.getExternalStorageDirectory() + "/yetu_" + format.format(new Date()) + ".mp4";

				VideoUtil.showRecordPage(pathUrl, this, 1031);
			}
		}
		else
		{
			if (requestCode == 1051)
			{
				// 提示需要授权
				YetuUtils.tipNoPermission(this, R.string.hint_no_camera_permission);
				return;
			} else if (requestCode == 1052)
			{
				// 提示需要授权
				YetuUtils.tipNoPermission(this, R.string.hint_no_video_permission);
			}

		}
	}


	private BroadcastReceiver refreshReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A broadcast always reloads from the first page, clearing the list and putting back
			// pending publish entries.
			page_index_share = 1;
			getShareList();
		}
	};

}
