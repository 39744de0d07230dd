/*
 * Shows the current user's posts as a paged list with pull-to-refresh. Each row can be liked,
 * commented on, shared, deleted, or used to follow its author, and the title button starts a new
 * post from a photo. getShareList asks for ten posts per page; downLoadShareList appends the
 * answer to newsList, which both adapters read, and getView asks for the next page when the last
 * row is drawn. Like, follow, reply and delete change newsList at once and then send the request,
 * whose listeners mostly only log or toast. Reply and share targets are stored in fields when a
 * row is tapped and read later, when the send or share button is pressed.
 */
package com.renrebex.ofmy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.board.ActivityPraiseUser;
import com.renrebex.discover.ActivityDiscoverMessage;
import com.renrebex.discover.ActivityMovingRound;
import com.renrebex.discover.FragmentMovingGuanzhu;
import com.renrebex.entity.EntityDiscover;
import com.renrebex.entity.EventShareListEntity;
import com.renrebex.entity.EventShareListEntity.Comments;
import com.renrebex.entity.EventShareListEntity.likeEntity;
import com.renrebex.entity.UserInfoEntity;
import com.renrebex.entity.UserNewsListEntity;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.event.ActivityEventShareItemDetailNew;
import com.renrebex.event.ActivityReportEventNewsNew;
import com.renrebex.event.ActivitySelectPicTwo;
import com.renrebex.event.Bimp;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.message.ChatEmoji;
import com.renrebex.message.FaceConversionUtil;
import com.renrebex.message.FaceRelativeLayout;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.AlbumHelper;
import com.renrebex.event.ImageBucket;
import com.renrebex.utils.ImageUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.ShareItemTimeUitls;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.YetuLog;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;
import com.renrebex.widge.SelectPicPopupWindow;

import java.io.File;
import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户个人动态列表
 */
public class ActivityUserShareMain extends ModelActivity implements View.OnClickListener,OnItemClickListener{

	/**
	 * Request code checked in onActivityResult: a result with this code and result code 6757
	 * closes this screen and opens ActivityMovingRound.
	 */
	public static final int INTENT_REPORT = 8585;
	private PullToRefreshListView mPullToRefreshListView;
	private AdapterEventSharePreview mAdapter;
	private ListView actualListView;
	private View footerView;
	private View hearView;
	private ImageView img_head;
	private TextView tv_count;
	/**
	 * Public and static so other screens can reach this header strip; its own click also hides
	 * FragmentMovingGuanzhu.rlInfo.
	 */
	public static RelativeLayout rlInfo;
	/**
	 * Page number sent by the next getShareList call. It starts at 1, rises by one after each
	 * successful load, and pull-to-refresh and onResume set it back to 1.
	 */
	private int mPage_index=1;
	private Button btnReport;
	private ImageLoader imageLoader;
	
	/**
	 * Posts shown by mAdapter, in server order. Every local edit (like, follow, reply, delete)
	 * changes these entities directly and then calls notifyDataSetChanged, so the screen never
	 * waits for the server.
	 */
	private ArrayList<EventShareListEntity> newsList;
	/**
	 * Like list of the row most recently bound in getView. It is reassigned for each row and read
	 * only while that row is being bound.
	 */
	private ArrayList<likeEntity> likeEntityList;
	/**
	 * Comment list of the row most recently bound. CommentAdapter copies it when constructed, so
	 * it must be set just before each new CommentAdapter().
	 */
	private ArrayList<Comments> commentsEntityList;
	private RelativeLayout loadingProgress;
	/**
	 * Both fields hold this activity. Inner classes use them where a Context or the outer instance
	 * is needed.
	 */
	ActivityUserShareMain context; 
	ActivityUserShareMain activity; 
	private String myIconUrl="";
	private String myNickname;
	/**
	 * When true, the next successful list answer clears newsList before adding its page, so page 1
	 * replaces the old rows instead of being appended to them.
	 */
	private boolean refresh = false;
	private ShowShare showShare;
	
	private LinearLayout llSend;
	private EditText etReply;
	private TextView tvSendReply;
	/**
	 * Targets for the reply bar. A tap on a row's comment area or on a comment sets them, and the
	 * send button reads them. pinglunDynamicId is empty when the comment is on the post itself.
	 */
	private String personDynamicId;
	private String pinglunDynamicId;
	private String replyUserId;
	private String replyNickname;	
	private ImageView imgFace;
	private FaceRelativeLayout FaceRelativeLayout;
	/**
	 * Becomes false once a page returns a count other than ten. getView then stops asking for more
	 * pages until a pull-to-refresh sets it back.
	 */
	private boolean hasNext = true;
	/**
	 * Set when getView starts a page load and cleared by either list callback, so repeated drawing
	 * of the last row does not send duplicate requests.
	 */
	private boolean mLoadingMore = false;
	/**
	 * Post id of a pending post deletion, used by delDongtaiOrPinglunListen to drop that row. It
	 * is null while a comment is being deleted.
	 */
	private String mDelDynamicId;
	
	private RelativeLayout ll_facechoose, rl_input;
	private View llPic;
	private InputMethodManager imm;
	
	SelectPicPopupWindow menuWindow; // 分享及选图弹出框
	private UserNewsListEntity.News mNewsPosition;
	/**
	 * Row whose share button was pressed last; onClick takes the share text, first thumbnail and
	 * link from it.
	 */
	EventShareListEntity mShareOne;
	private EntityDiscover.New_dynamic_v2 new_dynamic_v2; // 新动态提示
	/**
	 * Both start at 999, used as a "none" marker; the tvZanCount click writes them before opening
	 * ActivityPraiseUser.
	 */
	int thisPosition = 999;
	int picPosition = 999;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initUI must run before initPullToRefresn, which uses the context and imageLoader set
		// there. The first page is then requested, and the list stays hidden until it arrives.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_share_main);
		
		initUI();
		initPullToRefresn();
		getShareList();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	private void initUI(){
		// Sets up the title bar button, the empty lists, and the reply bar with its emoji panel,
		// then hides the input areas so the screen opens without them.
		setFirstTitle(0, getString(R.string.back));
		setCenterTitle(0, getString(R.string.str_activity_homepage_ofmine_trends));
		btnReport = getFirstButton(R.drawable.ic_riding_ring_share_unpress_new, "", 0);
		// The title button opens showPop (camera or album); the touch listener below only swaps
		// the pressed and normal backgrounds.
		btnReport.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPop();
			}
		});
		btnReport.setOnTouchListener(new View.OnTouchListener() {

	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	            	//手指压下屏幕
	            	btnReport.setBackgroundResource(R.drawable.ic_riding_ring_share_new);
	                break;
	            case MotionEvent.ACTION_MOVE:
	                //手指在屏幕上移动
	                break;
	            case MotionEvent.ACTION_UP:
	                //手指离开屏幕
	            	btnReport.setBackgroundResource(R.drawable.ic_riding_ring_share_unpress_new);
	                break;
	            }
	            //返回false，不消费事件，点击事件照常触发
	            return false;
	        }
	    });
		
		newsList = new ArrayList<EventShareListEntity>();
		context = this;
		activity = this;
		showShare=new ShowShare();
		// picturePath must exist before showPop writes index 0 and onActivityResult reads it.
		picturePath = new ArrayList<String>();
		imageLoader=ImageLoader.getInstance();
		newsList = new ArrayList<EventShareListEntity>();
		likeEntityList = new ArrayList<EventShareListEntity.likeEntity>();
		commentsEntityList=new ArrayList<EventShareListEntity.Comments>();
		loadingProgress=(RelativeLayout) findViewById(R.id.loadingProgess);
		llSend=(LinearLayout) findViewById(R.id.llSend);
		tvSendReply=(TextView) findViewById(R.id.tvSendReply);
		tvSendReply.setOnClickListener(this);
		imgFace=(ImageView) findViewById(R.id.imgFace);
		etReply=(EditText) findViewById(R.id.etReply);
		imgFace.setOnClickListener(this);
		FaceRelativeLayout=(FaceRelativeLayout) findViewById(R.id.faceBottom);
		// The emoji panel writes into etReply, the same field that reply() and the send button
		// read.
		FaceRelativeLayout.setEditText(etReply);
		FaceRelativeLayout.setOnCorpusSelectedListener(new FaceRelativeLayout.OnCorpusSelectedListener() {
			@Override
			public void onCorpusSelected(ChatEmoji emoji) {
				
			}

			@Override
			public void onCorpusDeleted() {
			}
		});
		//表情回复
		rl_input = (RelativeLayout) findViewById(R.id.rl_input);
		// The input row, picture row and emoji panel start hidden; a comment tap or the reply flow
		// shows llSend later.
		rl_input.setVisibility(View.GONE);
		llPic = findViewById(R.id.llPic);
		llPic.setVisibility(View.GONE);
		ll_facechoose = (RelativeLayout) findViewById(R.id.ll_facechoose);
		ll_facechoose.setVisibility(View.GONE);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		hideKeyBoard();
		// Tapping the text field closes the emoji panel, so the panel and the soft keyboard are
		// not both open.
		etReply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_facechoose.setVisibility(View.GONE);
			}
		});
	}
	
	private void initPullToRefresn(){
		// Sets up the list: a footer for the load-more indicator, an optional new-message header,
		// the adapter, and pull-to-refresh that restarts from page 1.
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_share_pre);
		actualListView = mPullToRefreshListView.getRefreshableView();
		footerView = context.getLayoutInflater().inflate(R.layout.item_pull_down, actualListView, false);
		// footerView sits in a wrap_content FrameLayout. Setting footerView to GONE collapses the
		// holder to no height, while the list keeps the same footer object and it can be shown
		// again.
		FrameLayout footerLayoutHolder = new FrameLayout(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		footerLayoutHolder.addView(footerView, 0, layoutParams);
		
		actualListView.addFooterView(footerLayoutHolder);
		actualListView.setOnItemClickListener(this);
		
		// 动态list顶部显示个人动态提示语
		hearView = context.getLayoutInflater().inflate(R.layout.layout_discover_info, actualListView, false);
		
		img_head = (ImageView) hearView.findViewById(R.id.img_head);
		tv_count = (TextView) hearView.findViewById(R.id.tv_count);
		rlInfo = (RelativeLayout) hearView.findViewById(R.id.rlInfo);
		// The header is attached only when new_dynamic_v2 is set and its icon URL is non-empty; it
		// then shows the message count and the sender's icon. Otherwise rlInfo stays hidden or is
		// never attached.
		if (new_dynamic_v2 != null){
			String mUrl = new_dynamic_v2.getUser_icon();
			if(mUrl.length() > 0){
				actualListView.addHeaderView(hearView);
				
				rlInfo.setVisibility(View.VISIBLE);
				tv_count.setText((new_dynamic_v2.getMsg_num()) + getString(R.string.discover_new_info));
				imageLoader.displayImage(new_dynamic_v2.getUser_icon(), img_head, YetuApplication.optionsPerson);
			}else {
				rlInfo.setVisibility(View.GONE);
			}
		}
		
		// The list stays hidden until downLoadShareList succeeds; after a failure only the loading
		// state is cleared, and the list remains hidden.
		actualListView.setVisibility(View.GONE);
		rlInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActivityUserShareMain.this, ActivityDiscoverMessage.class));
				rlInfo.setVisibility(View.GONE);
				FragmentMovingGuanzhu.rlInfo.setVisibility(View.GONE);
			}
		});
		
		mAdapter = new AdapterEventSharePreview();
		// The adapter is set while newsList is still empty, so getCount is 0 until the first page
		// arrives.
		actualListView.setAdapter(mAdapter);
		
		// Set a listener to be invoked when the list should be refreshed.
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				
				// The last-refresh label is the current time, with date and time abbreviated,
				// after a localized prefix.
				String label = DateUtils.formatDateTime(context,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				
				String prefix = getResources().getString(R.string.the_last_refresh_time);
				// 显示最后更新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(prefix+label);

				// Page, refresh and hasNext are reset together. The answer then replaces newsList
				// from page 1, and paging works again even if an earlier page was the last.
				mPage_index=1;
				refresh=true;
				hasNext=true;
				// 更新数据
				getShareList();
			}

			
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mPosition = position;
		if(position<newsList.size()+1){
			Intent intent=new Intent(context,ActivityEventShareItemDetailNew.class);
			intent.putExtra("dynamic_id", ""+newsList.get(position-1).getDynamic_id());
			startActivityForResult(intent, 55);
		}else{
			getShareList();
		}
	}
	
	/**
	 * get the moving list
	 */
	public void getShareList(){
		// Sends the current user id, mPage_index and a page size of 10, and the answer goes to
		// downLoadShareList. The size must stay equal to the 10 used there, which decides whether
		// more pages exist.
		HashMap<Object, Object> uInfoMap = new HashMap<Object, Object>();
		uInfoMap.put("type", "15");
		uInfoMap.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		uInfoMap.put("page_index", mPage_index+"");
		uInfoMap.put("page_size","10");
		new YetuClient().getNewsList(downLoadShareList, uInfoMap);
	}
	/**
	 * 关注或取消关注其他用户
	 * @param flag [1：关注，2：取消关注]
	 * @param userId
	 */
	private void guanzhu(String flag,String userId){
		// Sends a follow (flag "1") or unfollow (flag "2") for userId. Callers have already
		// changed attent_flag locally, and guanzhuListen only logs the result.
		Map<Object, Object> map=new HashMap<Object, Object>();
		map.put("type", "41");
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("target_id", userId);
		map.put("attent_flag", flag);
		new YetuClient().UserAttention(guanzhuListen, map);
	}
	
	/**
	 * user like event share
	 * 
	 * @param dynamic_id
	 * @param status
	 */
	void likeEventShare(String dynamic_id,int status){
		// status is 1 to like and 0 to unlike, as the llLike click passes it. The row already
		// shows the new state, and likeListen only logs.
		Map<Object, Object> map=new HashMap<Object, Object>();
		map.put("type", "15");
		map.put("status", status);
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("dynamic_id", dynamic_id);
		new YetuClient().likeEventShare(likeListen, map);
	}
	
	/**
	 * 用户删除自己的动态或评论
	 */
	private void delDongtaiOrPinglun(String target_type,String target_id){
		// target_type "1" deletes a post and "2" a comment, as the callers pass. Only the post
		// case records mDelDynamicId, so the row is dropped on success.
		loadingProgress.setVisibility(View.VISIBLE);
		Map<Object, Object> map=new HashMap<Object, Object>();
		map.put("type", "47");//用户对自己的动态或评论进行删除
		mDelDynamicId = "1".equals(target_type) ? target_id : null;
		map.put("target_type", target_type);
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("target_id", target_id);
		new YetuClient().delMovingOrPinglun(delDongtaiOrPinglunListen, map);
	}
	
	/**
	 * 回复
	 * 
	 * @param dynamic_id
	 * @param user_news_comment_id
	 */
	public void reply(String dynamic_id,String user_news_comment_id){
		// user_news_comment_id names the comment being answered, or is empty for a comment on the
		// post. The text is read from etReply, so this must run before the field is cleared.
		loadingProgress.setVisibility(View.VISIBLE);
		HashMap<Object, Object> uInfoMap = new HashMap<Object, Object>();
		uInfoMap.put("type", "0");
		uInfoMap.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		uInfoMap.put("dynamic_comment_id", user_news_comment_id);
		uInfoMap.put("dynamic_id", dynamic_id);
		uInfoMap.put("forwards_flag", "0");
		uInfoMap.put("content", etReply.getText().toString());
		new YetuClient().eventNewsComment(upDataUserInfoListen, uInfoMap);
	}
	
	
	/**
	 * Handles each page answer: it clears the list on refresh, parses "data" into entities,
	 * updates the paging flags and appends the rows.
	 */
	BasicHttpListener downLoadShareList = new BasicHttpListener() {

		private JSONArray jsonArray;

		@Override
		public void onSuccess(JSONObject result) {
			loadingProgress.setVisibility(View.GONE);
			actualListView.setVisibility(View.VISIBLE);
			if (refresh) {
				// Clearing happens only on success, so a failed refresh keeps the old rows on
				// screen.
				newsList.clear();
			}
			// Both flags drop before parsing, so a later pull or scroll can start another load
			// even if this answer has no usable data.
			refresh = false;
			mLoadingMore = false;
			try {
				jsonArray=result.getJSONArray("data");
			} catch (JSONException e) {
				e.printStackTrace();
				mPullToRefreshListView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				return;
			}
			// Gson parses the "data" array into entities; if getJSONArray failed above, the
			// response is dropped and nothing is added.
			ArrayList<EventShareListEntity> tempList=new Gson().fromJson(jsonArray.toString(),
					new TypeToken<ArrayList<EventShareListEntity>>(){}.getType());
			// Paging rule by example, with a page size of 10. A page of 10 keeps hasNext. A page
			// of 4 on page 3 ends paging, hides the footer and shows the last-page toast. An empty
			// page ends paging without the toast.
			int size=tempList.size();
			if(size!=10){
				hasNext=false;
				footerView.setVisibility(View.GONE);
			}
			if(size<10&&size!=0&&mPage_index>1){
				Toast.makeText(context, R.string.is_lastest_page, Toast.LENGTH_SHORT).show();
			}
			// New rows go after the existing ones, so page 2 follows page 1 in server order.
			newsList.addAll(tempList);
			mPullToRefreshListView.onRefreshComplete();
			mAdapter.notifyDataSetChanged();
			// The page number rises only on success, so a failed request asks for the same page
			// next time.
			mPage_index++;
		}
		
		@Override
		public void onHttpSuccess(String jsonString) {
		}

		@Override
		public void onFailure(int errCode, String errMsg) {
			// newsList, mPage_index and hasNext are left unchanged, so the next load asks for the
			// same page again.
			loadingProgress.setVisibility(View.GONE);
			mLoadingMore = false;
			mPullToRefreshListView.onRefreshComplete();
			return;
		}
	};
	
	
	
	BasicHttpListener guanzhuListen = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject result) {
			YetuLog.e("guanzhu success!");
		}

		@Override
		public void onFailure(int errCode, String errMsg) {
			YetuLog.e("guanzhu failure!");
		}
	};
	
	// 点赞
	BasicHttpListener likeListen = new BasicHttpListener() {

		@Override
		public void onHttpSuccess(String jsonString) {
		}

		@Override
		public void onFailure(int errCode, String errMsg) {
		}

		@Override
		public void onSuccess(JSONObject result) {
			Log.d("点赞成功", "success");
		}
	};
	
	// 删除动态或评论
	BasicHttpListener delDongtaiOrPinglunListen = new BasicHttpListener() {

		@Override
		public void onHttpSuccess(String jsonString) {
		}

		@Override
		public void onSuccess(JSONObject result) {
			loadingProgress.setVisibility(View.GONE);
			Toast.makeText(ActivityUserShareMain.this, R.string.delete_comment_success, Toast.LENGTH_LONG).show();
			for (int i = 0; i < newsList.size(); i++) {
				if (newsList.get(i).getDynamic_id().equals(mDelDynamicId)) {
					newsList.remove(i);
					mAdapter.notifyDataSetChanged();
					break;
				}
			}
		}

		@Override
		public void onFailure(int errCode, String errMsg) {
			loadingProgress.setVisibility(View.GONE);
			Toast.makeText(ActivityUserShareMain.this, R.string.delete_comment_failure, Toast.LENGTH_LONG).show();
		}
	};
	
	/**
	 * 回复评论的回调
	 */
	BasicHttpListener upDataUserInfoListen = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject result) {
			// The reply bar, emoji panel and keyboard close on both success and failure. The
			// comment that onClick added locally stays in either case.
			loadingProgress.setVisibility(View.GONE);
			Toast.makeText(ActivityUserShareMain.this,
					ActivityUserShareMain.this.getResources().getString(R.string.str_activity_event_comment_success), Toast.LENGTH_SHORT).show();
			llSend.setVisibility(View.GONE);
			ll_facechoose.setVisibility(View.GONE);
			hideKeyBoard();
		}

		@Override
		public void onHttpSuccess(String jsonString) {
			
		}

		@Override
		public void onFailure(int errCode, String errMsg) {
			loadingProgress.setVisibility(View.GONE);
			Toast.makeText(ActivityUserShareMain.this,
					ActivityUserShareMain.this.getResources().getString(R.string.str_activity_event_comment_faild) + errMsg, Toast.LENGTH_SHORT).show();
			llSend.setVisibility(View.GONE);
			ll_facechoose.setVisibility(View.GONE);
			hideKeyBoard();
		}
	};
	
	 BasicHttpListener downLoadUserInfoListen = new BasicHttpListener(){

		@Override
		public void onSuccess(JSONObject result) {
			// Copies the icon URL and nickname from a user-info answer into myIconUrl and
			// myNickname.
			UserInfoEntity infoEntity=new Gson().fromJson(result.toString(), new TypeToken<UserInfoEntity>(){}.getType());
			myIconUrl=infoEntity.getData().getIcon_url();
			myNickname=infoEntity.getData().getNickname();
		}
	};
	
	
	
	@Override
	public void onClick(View v) {
		// Handles the emoji toggle, the reply send button and the share buttons. The share cases
		// read mShareOne, which a row's share button set before the popup appeared.
		String imageUrl = "";
		String share_url = "";
		if(mShareOne!=null){
			// With no thumbnails imageUrl becomes null, so the share goes without an image.
			// share_url and content stay empty when no row has been chosen.
			if(mShareOne.getFile_url_thumb().size() == 0){
				imageUrl = null;
			}else {
				imageUrl = mShareOne.getFile_url_thumb().get(0);
			}
			share_url = mShareOne.getShare_url();
			
		}
		
		// Share text comes from mShareOne, which falls back to an empty string when null.
		String content = mShareOne == null ? "" : mShareOne.getContent();
		switch (v.getId()) {
		case R.id.imgFace://点击表情
			// Switches between the emoji panel and the keyboard, so only one is open at a time.
			if(ll_facechoose.getVisibility()==View.GONE){
				hideKeyBoard();
				ll_facechoose.setVisibility(View.VISIBLE);
			}else {
				ll_facechoose.setVisibility(View.GONE);
				showKeyBoard();
			}
			break;
		case R.id.tvSendReply://回复
			// Empty text only shows the input prompt; nothing is sent and no local comment is
			// added.
			if(etReply.getText().toString().equals("")){
				Toast.makeText(this, getResources().getString(R.string.input_content), Toast.LENGTH_LONG).show();
			}else {
				// The comment is sent and also added at once to the matching post in newsList,
				// raising its count by one, so the row updates without waiting for the server. For
				// example, a post showing 2 comments shows 3.
				reply(personDynamicId, pinglunDynamicId);
				//更新数据
				Comments comment=new Comments();
				comment.setContent(etReply.getText().toString());
				comment.setDynamic_comment_id(pinglunDynamicId);
				comment.setDynamic_id(personDynamicId);
				comment.setNickname(YetuApplication.getCurrentUserAccount().getName());
				comment.setReply_nickname(replyNickname);
				comment.setReply_user_id(replyUserId);
				comment.setUser_id(YetuApplication.getCurrentUserAccount().getUseId());
				
				for (int i = 0; i < newsList.size(); i++) {
					if (newsList.get(i).getDynamic_id().equals(personDynamicId)) {
						newsList.get(i).getNews_comment_arr().add(comment);
						int n = newsList.get(i).getComment_num();
						n++;
						newsList.get(i).setComment_num(n);
						break;
					}
				}
				mAdapter.notifyDataSetChanged();
				// The field is cleared only after reply() and the local Comments object have read
				// the text.
				etReply.setText("");
			}
			break;
		case R.id.btn_cancel://分享取消按钮
			// menuWindow here is the share popup created by a row's llForward click.
			menuWindow.dismiss();
			break;
		case R.id.share_weixin_friend://微信好友
			menuWindow.dismiss();
			showShare.showShareWeiXinFriend(context, false, getString(R.string.my_dynamic),
					content, share_url, imageUrl, false);
			break;
		case R.id.share_weixin_friend_around://微信朋友圈
			menuWindow.dismiss();
			showShare.showShareWeiXinFriendAround(context, false, content,
					content, share_url, imageUrl, false);
			break;
		case R.id.share_sina:// 分享到新浪微博
			menuWindow.dismiss();
			// Weibo gets a single text built from the content and the link, plus the image.
			String sinaShareContent = getString(R.string.weibo_share_text_, content, share_url);
			showShare.showShareXinlangWeibo(context, false, sinaShareContent, imageUrl, false);
			break;
		case R.id.share_qzone://QQ空间
			menuWindow.dismiss();
			showShare.showShareQQZone(context, true, getString(R.string.my_dynamic), 
					content, share_url, imageUrl, false);
			break;
		case R.id.share_qq://QQ
			menuWindow.dismiss();
			showShare.showShareQQ(context, true, getString(R.string.my_dynamic), 
					content, share_url, imageUrl, false);
			break;
		case R.id.share_facebook:// 分享facebook
			menuWindow.dismiss();
			showShare.showShareFacebook(context, true, getString(R.string.my_dynamic), 
					content, share_url, imageUrl, false);
			break;
		case R.id.share_twitter:// 分享twitter
			menuWindow.dismiss();
			showShare.showShareTwitter(context, true, getString(R.string.my_dynamic), 
					content, share_url, imageUrl, false);
			break;
		
		default:
			break;
		}
	}
	
	
	/**
	 * 拍照或从相册选图发布动态
	 */
	private void showPop() {
		// 实例化SelectPicPopupWindow
		menuWindow = new SelectPicPopupWindow();
		// Builds the popup for taking a photo or picking from the album; its listener runs the
		// chosen action and dismisses the popup.
		menuWindow.setFocusable(true);
		menuWindow.selectPhotoWayPopupWindows(this,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.take_picture:
							if(menuWindow!=null){
								menuWindow.dismiss();
							}
							// Camera capture needs mounted external storage. The photo is written
							// to a new timestamped file under PHOTO_DIR, and that path becomes the
							// only entry of picturePath, which onActivityResult reads under
							// request code 1001.
							if (Environment.getExternalStorageState()
									.equals(Environment.MEDIA_MOUNTED)) {
								if (!PHOTO_DIR.exists()) {
									PHOTO_DIR.mkdirs();// 创建照片的存储目录
								}
								final String fileName = getPhotoFileName();
								final File tempFile = new File(PHOTO_DIR, fileName);
								Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								YetuLog.d(tempFile.toString());
								cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempFile));
								picturePath.clear();
								picturePath.add(tempFile.toString());
								startActivityForResult(cameraintent, 1001);
							} else {
								Toast.makeText(ActivityUserShareMain.this, "No SDcard!", Toast.LENGTH_LONG).show();
							}
							menuWindow.dismiss();
							break;

						case R.id.select_from_album:
							menuWindow.dismiss();
							// The helper is initialised with the application context before its
							// bucket list is read.
							AlbumHelper helper = AlbumHelper.getHelper();
							helper.init(getApplicationContext());
							List<ImageBucket> dataList = helper.getImagesBucketList(false);
							Intent intentTo = new Intent(ActivityUserShareMain.this,ActivitySelectPicTwo.class);
							// Only the first image bucket from the album helper is passed on; with
							// no buckets, nothing is opened.
							if (dataList.isEmpty()) {
								break;
							}
							intentTo.putExtra("key",(Serializable) dataList.get(0).imageList);
							intentTo.putExtra("state", 0);
							intentTo.putExtra("from", "MovingRound");
							intentTo.putExtra("bucketName",dataList.get(0).bucketName);
							startActivity(intentTo);
							break;
							
						default:
							break;
						}
					}
		});
		// The popup is shown at the bottom centre of the activity's content view.
		menuWindow.showAtLocation((View) findViewById(android.R.id.content),Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,0, 0);
	}
	
	
	private int mPosition;
	
	@Override
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == INTENT_REPORT && resultCode == 6757) {
        	finish();
        	startActivity(new Intent(ActivityUserShareMain.this, ActivityMovingRound.class));
        }
        switch(requestCode){
            case 1001:
                if(resultCode== Activity.RESULT_OK){
                    YetuLog.d("ccj=", picturePath.size());
                    // picturePath[0] is the file named in showPop. It is saved into
                    // AppSettings.IMG_FILE_SD under a new name, and that path replaces it.
                    String picPath = ImageUtil.savePicToSdcard(picturePath.get(0),
                            AppSettings.IMG_FILE_SD,
                            getPhotoFileName(), 40).trim();
                    picturePath.set(0, picPath);
                    Bitmap bmp = BitmapFactory.decodeFile(picPath);
                    // If the decoded bitmap takes more than 200 * 1024 = 204800 bytes in memory,
                    // it is saved again and that path is used. For example, a 1000 x 1000 bitmap
                    // at 4 bytes per pixel is 4,000,000 bytes and gets saved again.
                    if (bmp.getByteCount() > 200 * 1024) {
                        picPath = ImageUtil.savePicToSdcardParsent(bmp,
                                AppSettings.IMG_FILE_SD,
                                getPhotoFileName(), 99).trim();
                        picturePath.set(0, picPath);
                    }
                    // The path is added to the shared Bimp.drr list for the posting screen, which
                    // receives "MovingRound" and event id "0" as extras.
                    Bimp.drr.addAll(picturePath);
                    Intent intent = new Intent(this,ActivityReportEventNewsNew.class);
                    intent.putExtra("from", "MovingRound");
                    intent.putExtra("eventId", "0");
                    startActivity(intent);
                }
                break;
        }
    }
	/**
	 * Camera photos are first written into this folder on external storage.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/yetu");
	  private ArrayList<String> picturePath;
	  @SuppressLint("SimpleDateFormat")
	    public String getPhotoFileName() {
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
			return dateFormat.format(date) + ".jpg";
		}

	/**
	 * Called when the emoji panel opens and when the reply bar closes.
	 */
	public void hideKeyBoard()
	{
		// getCurrentFocus() may be null when no view has focus; then there is nothing to hide from.
		View focus = getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(),0);
		}
	}

	/**
	 * toggleSoftInput switches the keyboard's state, so calling this while the keyboard is already
	 * up hides it.
	 */
	public void showKeyBoard()
	{
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	
	
	/**
	 * Adapter for newsList rows. Each getView call binds one post and also builds that row's
	 * like-icon strip and a new comment adapter.
	 */
	class AdapterEventSharePreview extends BaseAdapter{
		@Override
		public int getCount() {
			// The header and footer are not counted; the ListView adds them itself.
			return newsList.size();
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
			// Views are looked up once per inflated row and kept in its tag. Recycled rows reuse
			// them, so every view state is set again below.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=context.getLayoutInflater().inflate(R.layout.item_fragment_event_share, null);

				holder.lineZanUp=(ImageView) convertView.findViewById(R.id.lineZanUp);
				holder.imgForward=(ImageView) convertView.findViewById(R.id.imgForward);
				holder.imgUserIcon=(ImageView) convertView.findViewById(R.id.imgUserIcon);
				holder.imgZan=(ImageView) convertView.findViewById(R.id.imgZan);
				holder.tvUserName=(TextView) convertView.findViewById(R.id.tvUserName);
				holder.txtTime=(TextView) convertView.findViewById(R.id.txtTime);
				holder.tvOpertion=(TextView) convertView.findViewById(R.id.tvOpertion);
				holder.full=(TextView) convertView.findViewById(R.id.full);
				holder.eventName = (TextView) convertView.findViewById(R.id.eventName);
				holder.txtForwardNum=(TextView) convertView.findViewById(R.id.txtForwardNum);
				holder.txtZanNum=(TextView) convertView.findViewById(R.id.txtZanNum);
				holder.txtShareDetail=(TextView) convertView.findViewById(R.id.txtShareDetail);
				holder.txtCommentNum=(TextView) convertView.findViewById(R.id.txtCommentNum);
				holder.llForward=(LinearLayout) convertView.findViewById(R.id.llForward);
				holder.llLike=(LinearLayout) convertView.findViewById(R.id.llLike);
				holder.llComment=(LinearLayout) convertView.findViewById(R.id.llComment);
				holder.gridviewPhoto=(InnerGridView) convertView.findViewById(R.id.gridview_photo);
				holder.rlZ=(RelativeLayout) convertView.findViewById(R.id.rlZ);
				holder.imgZanTwo=(ImageView) convertView.findViewById(R.id.imgZanTwo);
				holder.llZanIconTwo=(LinearLayout) convertView.findViewById(R.id.llZanIconTwo);
				holder.tvZanCount=(TextView) convertView.findViewById(R.id.tvZanCount);
				holder.lvComment=(InnerListView) convertView.findViewById(R.id.lvComment);
				holder.llMoreComment=(LinearLayout) convertView.findViewById(R.id.llMoreComment);
				holder.tvMoreComment=(TextView) convertView.findViewById(R.id.tvMoreComment);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}

			holder.full.setVisibility(View.VISIBLE);
			if (position == newsList.size() - 1) {
				// 设置最后一条的话灰线不 显示
				holder.full.setVisibility(View.GONE);
			}
			final EventShareListEntity tempOne=newsList.get(position);

			// Sets the shared like list that the icon strip further down in this same call reads.
			likeEntityList=tempOne.getLike_member();
			
			imageLoader.displayImage(tempOne.getIcon_url(), holder.imgUserIcon, YetuApplication.optionsBoard);
			holder.imgUserIcon.setOnClickListener(listener(tempOne));//点击头像进入用户主页
			holder.tvUserName.setOnClickListener(listener(tempOne));//点击姓名进入用户主页
			holder.tvUserName.setText(tempOne.getNickname());
			holder.txtTime.setText(ShareItemTimeUitls.format(tempOne.getCreate_time()+"", context));

			/*
			 * if it's from event,eventName will show while it's not empty
			 */
			String event_name = tempOne.getEvent_name();
			// An empty event name hides the label; otherwise the label reads the "from" prefix
			// followed by the name, and tapping it opens the event.
			if (event_name.equals("")) {
				holder.eventName.setVisibility(View.GONE);
			} else {
				holder.eventName.setVisibility(View.VISIBLE);
				holder.eventName.setText(getString(R.string.event_come_from) + event_name);
			}
			/*
			 * jump to event detail
			 */
			holder.eventName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ActivityEventDetailMain.class);
					intent.putExtra("event_id",tempOne.getEvent_id());
					startActivity(intent);
				}
			});
			
			// The count is captured when the row is bound, so the llComment click uses that value,
			// not later local edits.
			final int comment_num = tempOne.getComment_num();
			SpannableString spannableString = FaceConversionUtil.getInstace().
					getExpressionString(context, tempOne.getContent());
			holder.txtShareDetail.setText(spannableString);
			
			// Counts of zero show a label word instead of "0".
			if(comment_num==0){
				holder.txtCommentNum.setText(R.string.str_activity_event_share_preview_comment);//评论
			}else{
				holder.txtCommentNum.setText(""+comment_num);//评论
			}
			int like_num=tempOne.getLike_num();
			if(like_num==0){
				holder.txtZanNum.setText(R.string.str_activity_event_share_preview_praise);//赞
			}else{
				holder.txtZanNum.setText(""+like_num);//赞
				//赞的总人数
				holder.tvZanCount.setText(""+like_num);
			}
			
			/*
			 * like comment forward
			 */
			// 点赞
			holder.llLike.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the like locally. A liked post with 5 likes becomes unliked with 4,
					// and the current user's entry is removed from like_member. An unliked post
					// with 5 becomes 6, and a new entry for the current user goes first. The
					// request is then sent with status 0 or 1 and the list redraws.
					EventShareListEntity n=newsList.get(position);
					mPosition = position;
					if(1==n.getLike_flag()){
						newsList.get(position).setLike_flag(0);
						newsList.get(position).setLike_num(n.getLike_num()-1);
						
						likeEventShare(newsList.get(position).getDynamic_id(), 0);
						int likeSize = newsList.get(position).getLike_member().size();
						for(int i = 0; i<likeSize;i++){
							if(newsList.get(position).getLike_member().get(i).getUsre_id().equals(YetuApplication.getCurrentUserAccount().getUseId())){
								likeEntity lke = newsList.get(position).getLike_member().get(i);
								newsList.get(position).getLike_member().remove(lke);
								break;
							}
						}
						mAdapter.notifyDataSetChanged();
					}else{
						newsList.get(position).setLike_flag(1);
						newsList.get(position).setLike_num(n.getLike_num()+1);
						likeEntity lke = new likeEntity();
						lke.setAttent_flag("0");
						lke.setIcon(YetuApplication.getCurrentUserAccount().getIconUrl());
						lke.setName(YetuApplication.getCurrentUserAccount().getName());
						// The like time is stored in whole seconds.
						lke.setTime(""+System.currentTimeMillis()/1000);
						lke.setUsre_id(YetuApplication.getCurrentUserAccount().getUseId());
						likeEventShare(newsList.get(position).getDynamic_id(), 1);
						
						//点完赞之后更新数据
						newsList.get(position).getLike_member().add(0,lke);
						mAdapter.notifyDataSetChanged();
					}
				}
			});
			
			//评论
			holder.llComment.setOnClickListener(new OnClickListener() {
				private Intent intent;
				@Override
				public void onClick(View v) {
					// mPosition uses the same one-based offset as onItemClick.
					mPosition = position+1;
					// With comments, the tap opens the detail screen. With none, it opens the
					// reply bar for a comment on the post itself, with an empty pinglunDynamicId.
					if(comment_num>0){
						intent=new Intent(context, ActivityEventShareItemDetailNew.class);
						intent.putExtra("dynamic_id", ""+tempOne.getDynamic_id());
						startActivityForResult(intent, 55);
					}else{
						llSend.setVisibility(View.VISIBLE);
						etReply.requestFocus();
						showKeyBoard();
						personDynamicId = tempOne.getDynamic_id();
						pinglunDynamicId = "";
					}
				}
			});
			
			if(1==tempOne.getLike_flag()){
				holder.imgZan.setImageResource(R.drawable.icon_event_share_zan_yes);
			}else if(tempOne.getLike_flag()==0){
				holder.imgZan.setImageResource(R.drawable.icon_event_share_zan_no);
			}
			
			// 分享
			holder.llForward.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The popup takes this activity as its click listener, so its buttons arrive
					// at onClick, which reads the mShareOne set right after.
					menuWindow= new SelectPicPopupWindow();
					menuWindow.CreateSharePopupWindow(ActivityUserShareMain.this,ActivityUserShareMain.this);
					menuWindow.showAtLocation((View) getWindow().findViewById(android.R.id.content),Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,0,0);
					mShareOne=tempOne;			
				}
			});
			
			// The full-size and thumbnail URL lists both go to the grid adapter for this row.
			AdapterUserShareImageGridItem imageGridAdapter=new AdapterUserShareImageGridItem(ActivityUserShareMain.this,tempOne.getFile_url());
			imageGridAdapter.setImageUrlThumb(tempOne.getFile_url_thumb());
			holder.gridviewPhoto.setAdapter(imageGridAdapter);
			//整个界面的点击事件要与点击"照片"的事件响应分开
			holder.gridviewPhoto.setOnTouchBlankPositionListener(new InnerGridView.OnTouchBlankPositionListener() {
				@Override
				public boolean onTouchBlankPosition() {
					Intent intent = new Intent(context, ActivityEventShareItemDetailNew.class);
					intent.putExtra("dynamic_id", "" + newsList.get(position).getDynamic_id());
					startActivityForResult(intent, 55);
					return false;
				}
			});

			// Reaching the last row while more pages may exist starts the next load from getView,
			// once until it answers; mPage_index is raised in onSuccess.
			if(true==hasNext && !mLoadingMore){
				if(position==newsList.size()-1){
					footerView.setVisibility(View.VISIBLE);
					mLoadingMore = true;
					getShareList();
				}
			}
			
			//个人动态的"关系"按钮"的具体情况
			if(tempOne.getUser_id().equals(YetuApplication.getCurrentUserAccount().getUseId())){
				holder.tvOpertion.setBackgroundResource(R.drawable.moving_opertion);
			}else if("1".equals(tempOne.getAttent_flag())){//1：己关注，2：互相关注
				holder.tvOpertion.setBackgroundResource(R.drawable.icon_follow_yes);
			}else if("2".equals(tempOne.getAttent_flag())){
				holder.tvOpertion.setBackgroundResource(R.drawable.icon_follow_each);
			}else{
				holder.tvOpertion.setBackgroundResource(R.drawable.icon_follow_no);
			}
			
			holder.tvOpertion.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Own post: a confirm dialog appears, and OK deletes the post with target_type
					// "1"; the row disappears when the server confirms.
					if(tempOne.getUser_id().equals(YetuApplication.getCurrentUserAccount().getUseId())){
						holder.tvOpertion.setBackgroundResource(R.drawable.moving_opertion);
						final Dialog mDialog = new Dialog(activity,R.style.loading_dialog);
						mDialog.setCancelable(true);
						View clearImg = getLayoutInflater().inflate(R.layout.dialog_of_confirm, null, false);
						TextView clearImgConfirm = (TextView) clearImg.findViewById(R.id.confirmTxt);
						TextView tvOk = (TextView) clearImg.findViewById(R.id.confirmOk);
						TextView tvCancel = (TextView) clearImg.findViewById(R.id.confirmCancle);
						ImageView iv = (ImageView) clearImg.findViewById(R.id.confirmIcon);
						iv.setImageResource(R.drawable.icon_warn);
						tvOk.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								mDialog.cancel();
								delDongtaiOrPinglun("1", tempOne.getDynamic_id());
							}
						});
						tvOk.setVisibility(View.VISIBLE);

						tvCancel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								mDialog.cancel();
							}
						});
						tvCancel.setVisibility(View.VISIBLE);

						clearImgConfirm.setText(R.string.del_moving);
						mDialog.setContentView(clearImg);
						mDialog.show();
					}else if(tempOne.getAttent_flag().equals("0")){//如果当前是未关注就关注
						guanzhu("1", tempOne.getUser_id());
						//关注之后数据更新，更改attent_flag字段即可
						int size = newsList.size();
						for(int i = 0;i<size;i++){
							if(newsList.get(i).getUser_id().equals(tempOne.getUser_id())){
								newsList.get(i).setAttent_flag("1");
							}
						}
						newsList.get(position).setAttent_flag("1");
						mAdapter.notifyDataSetChanged();
					}else{ //如果当前是已关注就取消关注
						guanzhu("2", tempOne.getUser_id());
						holder.tvOpertion.setBackgroundResource(R.drawable.icon_follow_no);
						int size = newsList.size();
						for(int i = 0;i<size;i++){
							if(newsList.get(i).getUser_id().equals(tempOne.getUser_id())){
								newsList.get(i).setAttent_flag("0");
							}
						}
						newsList.get(position).setAttent_flag("0");
						mAdapter.notifyDataSetChanged();
					}
				}
			});
			
			
			/*
			 * 赞过的用户
			 */
			holder.llZanIconTwo.removeAllViews();
			// likeEntityList is a shared field reassigned for each row in getView, so it is read
			// only while this row is bound; the llZanIconTwo click reads this row's own likers.
			int allSize=likeEntityList.size();
			// The count shows the full number before the cap. For example, 9 likers show "9" with
			// six icons, while 4 likers show four icons and hide the count.
			holder.tvZanCount.setText(""+allSize);
			if(allSize>6){
				allSize=6;
				holder.tvZanCount.setVisibility(View.VISIBLE);//超过6个人点赞就显示人数
			}else{
				holder.tvZanCount.setVisibility(View.GONE);//6个人以内就隐藏
			}
			if(allSize>0){
				holder.rlZ.setVisibility(View.VISIBLE);
				int size=0;
				for (int j = 0; j < allSize; j++) {
					ImageView img = new ImageView(context);
					// Each icon is 30dp square with 6px padding. Its tag holds the liker's user
					// id, which the click reads to open that user's home page.
					img.setLayoutParams(new ViewGroup.LayoutParams(UIHelper.dip2px(context, 30), UIHelper.dip2px(context, 30)));
					img.setPadding(6, 6, 6, 6);
					imageLoader.displayImage(likeEntityList.get(j).getIcon(), img, YetuApplication.optionsMessage);
					img.setTag(likeEntityList.get(j).getUsre_id());
					holder.llZanIconTwo.addView(img);
					size++;
					if(size>=7){
						break;
					}
					img.setOnClickListener(new View.OnClickListener() {//点击头像进入用户主页
						
						@Override
						public void onClick(View v) {
							Intent intent2Person=new Intent(context, ActivityHomePageOfMine.class);
							intent2Person.putExtra("targetId", v.getTag().toString());
							intent2Person.putExtra("from", "赛事主动态");
							intent2Person.putExtra("zgsrc", "赞过的用户");
							startActivity(intent2Person);
						}
					});
				}

			}else{
				// rlZ is hidden for a row with no likes and shown again above for a row with
				// likes.
				holder.rlZ.setVisibility(View.GONE);
				// imgLiness is checked for null before hiding it, since the holder may not hold
				// that view.
				if(holder.imgLiness!=null){
					holder.imgLiness.setVisibility(View.GONE);
				}
			}
			
			// 评论
			commentsEntityList=tempOne.getNews_comment_arr();
			// commentsEntityList was set on the line above, so the new adapter copies this row's
			// comments at construction.
			commentAdapter=new CommentAdapter();
			holder.lvComment.setAdapter(commentAdapter);
			// The "more comments" link appears only above three comments; with 5 it shows the two
			// strings around "5".
			if(tempOne.getComment_num()<=3){
				holder.llMoreComment.setVisibility(View.GONE);
			}else{
				holder.llMoreComment.setVisibility(View.VISIBLE);
				holder.tvMoreComment.setText(getResources().getString(R.string.str_morecomment_first) + 
						tempOne.getComment_num() + getResources().getString(R.string.str_morecomment_second));
			}
			holder.tvMoreComment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the detail screen for this post, where the full comment list is shown.
					Intent intent = new Intent(context, ActivityEventShareItemDetailNew.class);
					intent.putExtra("dynamic_id", "" + tempOne.getDynamic_id());
					startActivityForResult(intent, 55);
				}
			});
			
			/*
			 * 点击"谁赞过"的头像区域，进入点赞用户列表
			 */
			holder.llZanIconTwo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// pos is the current user's index in like_member, or 999 if the user is not
					// among the likers; it is sent as "position".
					int size = tempOne.getLike_member().size();
					int pos=999;
					for (int i = 0; i < size; i++) {
						if (tempOne.getLike_member().get(i).getUsre_id().equals(YetuApplication.getCurrentUserAccount().getUseId())) {
							pos = i;
							break;
						}
					}
					Intent intent = new Intent(ActivityUserShareMain.this,ActivityPraiseUser.class);
					intent.putExtra("from", "MovingRound");
					intent.putExtra("dynamic_id", tempOne.getDynamic_id());
					intent.putExtra("position", pos);
					startActivity(intent);
				}
			});

			/*
			 * 点击"谁赞过"的人数，进入点赞用户列表
			 */
			holder.tvZanCount.setOnClickListener(new OnClickListener() {
				private Intent intent;
				@Override
				public void onClick(View v) {
					// picPosition is written only on a match and the loop does not stop, so the
					// last match wins. With no match it keeps its previous value, which is 999 at
					// first.
					YetuLog.d("ccj==", "" + newsList.get(position).getLike_member().size());
					for(int i = 0;i<newsList.get(position).getLike_member().size();i++){
						YetuLog.d("ccj=", "" + newsList.get(position).getLike_member().get(i).getUsre_id());
						if(newsList.get(position).getLike_member().get(i)
								.getUsre_id().equals(YetuApplication.getCurrentUserAccount().getUseId())){
							picPosition = i;
						}
					}
					thisPosition = position;
					intent = new Intent(ActivityUserShareMain.this,
							ActivityPraiseUser.class);
					intent.putExtra("from", "MovingRound");
					intent.putExtra("dynamic_id", tempOne.getDynamic_id());
					intent.putExtra("mPosition", thisPosition);
					intent.putExtra("position", picPosition);
					startActivity(intent);
				}
			});
			return convertView;
		}
		/**
		 * Builds a click listener that opens the row author's home page with their user id; the
		 * icon and the name share it.
		 */
		private OnClickListener listener(final EventShareListEntity tempOne) {
			OnClickListener listener=new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent2Person=new Intent(context, ActivityHomePageOfMine.class);
					intent2Person.putExtra("targetId", tempOne.getUser_id());
					intent2Person.putExtra("from", "赛事主动态");
					intent2Person.putExtra("zgsrc", "动态详情");
					startActivity(intent2Person);
				}
			};
			return listener;
		}

		class ViewHolder{
			/**
			 * Views of one inflated row, stored in its tag by getView.
			 */
			private ImageView imgUserIcon,lineZanUp,imgZan,imgLiness,imgZanTwo;
			private TextView tvUserName,txtTime,txtShareDetail,txtZanNum,txtCommentNum,txtForwardNum,tvZanCount,eventName,full,tvOpertion;
			private InnerGridView gridviewPhoto;
			private ImageView imgForward;
			private InnerListView lvComment;
			private RelativeLayout rlZ;
			private LinearLayout llLike,llForward,llComment,llZanIconTwo,llMoreComment;
			private TextView tvMoreComment;
		}
		ViewHolder holder;
	}
	
	
	 private static CommentAdapter commentAdapter;
	
	 /**
	  * Lists one post's comments inside its row. The author of a comment can delete it from here,
	  * and others can answer it.
	  */
	 private class CommentAdapter extends BaseAdapter{
			// The comments of the row this adapter was made for, taken from the shared field when
			// getView creates it, so a later row does not replace them.
			private final ArrayList<Comments> commentsEntityList = ActivityUserShareMain.this.commentsEntityList;

			@Override
			public int getCount() {
				return commentsEntityList.size();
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
				if(convertView==null){
					viewholder=new ViewHolders();
					convertView=getLayoutInflater().inflate(R.layout.item_moving_comment, null);
					viewholder.llComment=(LinearLayout) convertView.findViewById(R.id.llComment);
					viewholder.rlComment=(RelativeLayout) convertView.findViewById(R.id.rlComment);
					viewholder.tvCommentUserNameOne=(TextView) convertView.findViewById(R.id.tvCommentUserNameOne);
					viewholder.tvCommentContextOne=(TextView) convertView.findViewById(R.id.tvCommentContextOne);
					viewholder.tvReplyUserName=(TextView) convertView.findViewById(R.id.tvReplyUserName);
					viewholder.tvReplyedUserName=(TextView) convertView.findViewById(R.id.tvReplyedUserName);
					viewholder.tvCommentContextTwo=(TextView) convertView.findViewById(R.id.tvCommentContextTwo);
					convertView.setTag(viewholder);
				}else{
					viewholder=(ViewHolders) convertView.getTag();
				}
				// The comment text has its emoji codes turned into image spans by
				// FaceConversionUtil before binding.
				final Comments comment=commentsEntityList.get(position);
				SpannableString spannableString = FaceConversionUtil.getInstace().
						getExpressionStringMoving(context, comment.getContent());
				//如果是回复人昵称是空的话哪就是仅评论人显示
				if(comment.getReply_nickname()==null||comment.getReply_nickname().equals("")){
					viewholder.tvCommentUserNameOne.setText(comment.getNickname()+":");
					viewholder.tvCommentContextOne.setText(spannableString);
					viewholder.rlComment.setVisibility(View.GONE);
					viewholder.llComment.setVisibility(View.VISIBLE);
				}else{
					viewholder.tvReplyUserName.setText(comment.getNickname());
					viewholder.tvReplyedUserName.setText(comment.getReply_nickname()+":");
					viewholder.tvCommentContextTwo.setText(spannableString);
					viewholder.llComment.setVisibility(View.GONE);
					viewholder.rlComment.setVisibility(View.VISIBLE);
				}
				//评论的布局
				viewholder.llComment.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						etReply.requestFocus();
						// For the user's own comment, a delete dialog appears. For others, the
						// reply bar opens with the post, the comment, and the author's nickname
						// and id, which onClick copies into the local reply.
						if(comment.getUser_id().equals(YetuApplication.getCurrentUserAccount().getUseId())){
							final Dialog mDialog = new Dialog(activity,R.style.loading_dialog);
							mDialog.setCancelable(true);
							View clearImg = getLayoutInflater().inflate(R.layout.dialog_of_confirm, null, false);
							TextView clearImgConfirm = (TextView) clearImg.findViewById(R.id.confirmTxt);
							TextView tvOk = (TextView) clearImg.findViewById(R.id.confirmOk);
							TextView tvCancel = (TextView) clearImg.findViewById(R.id.confirmCancle);
							ImageView iv = (ImageView) clearImg.findViewById(R.id.confirmIcon);
							iv.setImageResource(R.drawable.icon_warn);
							tvOk.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									mDialog.cancel();
									
									//调用删除接口
									delDongtaiOrPinglun("2", comment.getDynamic_comment_id());
									//删除后数据更新
									int size = newsList.size();
									for(int i = 0;i<size;i++){
										if(newsList.get(i).getDynamic_id().equals(comment.getDynamic_id())){
											for(Comments cms : newsList.get(i).getNews_comment_arr()){
												if(cms == comment){
													newsList.get(i).getNews_comment_arr().remove(cms);
													int num = newsList.get(i).getComment_num();
													newsList.get(i).setComment_num(--num);
													break;
												}
											}
										}
									}
									mAdapter.notifyDataSetChanged();
								}
							});
							tvOk.setVisibility(View.VISIBLE);

							tvCancel.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									mDialog.cancel();
								}
							});
							tvCancel.setVisibility(View.VISIBLE);

							clearImgConfirm.setText(R.string.del_pinglun);
							mDialog.setContentView(clearImg);
							mDialog.show();
						}else{ //进入回复界面
							llSend.setVisibility(View.VISIBLE);
							showKeyBoard();
							personDynamicId = comment.getDynamic_id();
							pinglunDynamicId = comment.getDynamic_comment_id();
							replyNickname = comment.getNickname();
							replyUserId = comment.getUser_id();
						}
					}
				});
				//回复的布局
				viewholder.rlComment.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						etReply.requestFocus();
						if(comment.getUser_id().equals(YetuApplication.getCurrentUserAccount().getUseId())){
							final Dialog mDialog = new Dialog(activity,R.style.loading_dialog);
							mDialog.setCancelable(true);
							View clearImg = getLayoutInflater().inflate(R.layout.dialog_of_confirm, null, false);
							TextView clearImgConfirm = (TextView) clearImg.findViewById(R.id.confirmTxt);
							TextView tvOk = (TextView) clearImg.findViewById(R.id.confirmOk);
							TextView tvCancel = (TextView) clearImg.findViewById(R.id.confirmCancle);
							ImageView iv = (ImageView) clearImg.findViewById(R.id.confirmIcon);
							iv.setImageResource(R.drawable.icon_warn);
							tvOk.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									mDialog.cancel();
									
									//调用删除接口
									delDongtaiOrPinglun("2", comment.getDynamic_comment_id());
									//删除后数据更新
									int size = newsList.size();
									for(int i = 0;i<size;i++){
										if(newsList.get(i).getDynamic_id().equals(comment.getDynamic_id())){
											for(Comments cms : newsList.get(i).getNews_comment_arr()){
												if(cms == comment){
													newsList.get(i).getNews_comment_arr().remove(cms);
													int num = newsList.get(i).getComment_num();
													newsList.get(i).setComment_num(--num);
													break;
												}
											}
										}
									}
									mAdapter.notifyDataSetChanged();
								}
							});
							tvOk.setVisibility(View.VISIBLE);

							tvCancel.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									mDialog.cancel();
								}
							});
							tvCancel.setVisibility(View.VISIBLE);

							clearImgConfirm.setText(R.string.del_pinglun);
							mDialog.setContentView(clearImg);
							mDialog.show();
						}else{ //进入回复界面
							llSend.setVisibility(View.VISIBLE);
							showKeyBoard();
							personDynamicId = comment.getDynamic_id();
							pinglunDynamicId = comment.getDynamic_comment_id();
							replyNickname = comment.getNickname();
							replyUserId = comment.getUser_id();
						}
					}
				});
				
				//点击评论人的用户名进入用户主页
				viewholder.tvCommentUserNameOne.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent2Person=new Intent(context, ActivityHomePageOfMine.class);
						intent2Person.putExtra("targetId", comment.getUser_id());
						intent2Person.putExtra("from", "赛事主动态");
						intent2Person.putExtra("zgsrc", "动态评论列表");
						startActivity(intent2Person);
					}
				});
				//点击回复人的用户名进入用户主页
				viewholder.tvReplyUserName.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent2Person=new Intent(context, ActivityHomePageOfMine.class);
						intent2Person.putExtra("targetId", comment.getUser_id());
						intent2Person.putExtra("from", "赛事主动态");
						intent2Person.putExtra("zgsrc", "动态评论列表");
						startActivity(intent2Person);
					}
				});
				
				//点击被回复人的用户名进入用户主页
				viewholder.tvReplyedUserName.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens the home page of the user being answered (reply_user_id) instead
						// of the comment's author.
						Intent intent2Person=new Intent(context, ActivityHomePageOfMine.class);
						intent2Person.putExtra("targetId", comment.getReply_user_id());
						intent2Person.putExtra("from", "赛事主动态");
						intent2Person.putExtra("zgsrc", "动态评论列表");
						startActivity(intent2Person);
					}
				});
				return convertView;
			}
			class ViewHolders{
				private LinearLayout llComment;
				private RelativeLayout rlComment;
				private TextView tvCommentUserNameOne;
				private TextView tvCommentContextOne;
				private TextView tvReplyUserName;
				private TextView tvReplyedUserName;
				private TextView tvCommentContextTwo;
			}
			ViewHolders viewholder;
		}

	@Override
	public void onResume() {
		super.onResume();
		mPage_index=1;
		refresh = true;
		MobclickAgent.onPageStart("用户个人动态列表页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		// Ends the analytics page started in onResume, keeping the two calls paired.
		super.onPause();
		MobclickAgent.onPageEnd("用户个人动态列表页面");
		MobclickAgent.onPause(this);
	}
	
	
}
