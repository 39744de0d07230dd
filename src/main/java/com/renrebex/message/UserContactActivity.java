/*
 * Shows the user's contacts in an expandable list, with a header row that opens a chat with the
 * first system entry. Each onResume requests the contacts through YeTuMsgClient. The listener
 * parses the JSON with Gson, replaces and sorts the three lists, builds a fresh adapter, expands
 * every group, feeds the friends to DefaultFriends and builds the PinyinIndex. Clicks on the
 * header and on list children start ChatActivity with extras read from the current lists. The
 * search row plays an animation, then opens the search screen with both lists and a screenshot,
 * and slides the content back in when that screen returns.
 */
package com.renrebex.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.adapter.UserContactListAdapter;
import com.renrebex.applications.BaseLoadActivity;
import com.renrebex.appliction.R;
import com.renrebex.board.ActivityFindTeam;
import com.renrebex.entity.MsgUserContactWrapper;
import com.renrebex.entity.MsgUserEntity;
import com.renrebex.entity.SystemListEntity;
import com.renrebex.entity.UserAssociationEntity;
import com.renrebex.interfaces.DefaultFriends;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YeTuMsgClient;
import com.renrebex.utils.BitmapHelper;
import com.renrebex.utils.PinyinComparator1;
import com.renrebex.utils.PinyinComparator2;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.renrebex.widge.PinyinIndex;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements Callback, but handleMessage only returns false, and the handler field is created
 * without this callback.
 */
public class UserContactActivity extends BaseLoadActivity implements
		Callback, OnClickListener {
	private ExpandableListView expListView;
	private UserContactListAdapter adapter;
	private TextView tvBack, btnAddFriend;
	private RelativeLayout rlSearch, progressBar1;
	private TextView tvTitle;
	private Animation animation, transInAnim;
	private LinearLayout llContent;
	private View mContentView;
	/**
	 * Used only to post the search-screen launch from the raise-up animation's end callback.
	 */
	Handler handler = new Handler();
	private YeTuMsgClient yeTuMsgClient = new YeTuMsgClient();
	/**
	 * These lists start empty and are replaced on each successful load; click handlers index into
	 * whatever the last response delivered.
	 */
	private List<MsgUserEntity> frendsList = new ArrayList<MsgUserEntity>();
	private List<UserAssociationEntity> leagueList = new ArrayList<UserAssociationEntity>();
	private List<SystemListEntity> sysList = new ArrayList<SystemListEntity>();
	/**
	 * Created once per activity and shared with each PinyinIndex built after a load.
	 */
	private DefaultFriends defaultFriends = new DefaultFriends(this,
			2);
	private PinyinIndex pinyinIndex;
	private LinearLayout llYetuSecret;
	private View yetuSecretaryView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before showDown, because showDown attaches its listener to
		// btnAddFriend, which initView looks up.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_contact);
		initView();
		showDown();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// Inflated without a parent so it can become the list header; it is added before any
		// adapter is set, which older platform versions require.
		yetuSecretaryView = getLayoutInflater().inflate(R.layout.layout_yetu_secretary, null);
		//点击一键秘书事件
		llYetuSecret = (LinearLayout)yetuSecretaryView.findViewById(R.id.llYetuSecret);
		// The icon and nickname come from the first system entry, or are empty strings while
		// sysList is empty; targettype 1 matches the one-to-one friend chats below.
		llYetuSecret.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentTwo = new Intent(UserContactActivity.this, ChatActivity.class);
                intentTwo.putExtra("user_id", "Sowmis");
                if(sysList!=null&&sysList.size()>0){
                	intentTwo.putExtra("icon", sysList.get(0).getIcon_url());
                }
                else{
                	intentTwo.putExtra("icon", "");
                }
                intentTwo.putExtra("fromWhere", "friend");
                if(sysList!=null&&sysList.size()>0){
                	intentTwo.putExtra("nikeName",sysList.get(0).getNickname());
                }
                else{
                	intentTwo.putExtra("nikeName", "");
                }
                intentTwo.putExtra("isSecrect", "isSecrect");
                intentTwo.putExtra("targettype", String.valueOf(1));
                startActivity(intentTwo);
			}
		});
		progressBar1 = (RelativeLayout) findViewById(R.id.progressBar1);
		tvBack = (TextView) findViewById(R.id.tvFirstTitle);
		tvBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.txtCenterTitle);
		tvTitle.setText(R.string.contact);
		btnAddFriend = (TextView) findViewById(R.id.checkBtn);
		// Swaps the button background on press and release; returning false leaves the event
		// unconsumed, so the click listener set in showDown still fires.
		btnAddFriend.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btnAddFriend.setBackgroundResource(R.drawable.ic_multi_add_new);
					break;
				case MotionEvent.ACTION_UP:
					btnAddFriend.setBackgroundResource(R.drawable.ic_multi_add_unpress);
					break;
				default:
					break;
				}
				return false;
			}
		});
		llContent = (LinearLayout) findViewById(R.id.user_contact_ll);
		rlSearch = (RelativeLayout) findViewById(R.id.user_contact_rl);
		// The window's content root, captured as the screenshot handed to the search screen.
		mContentView = findViewById(android.R.id.content);
		expListView = (ExpandableListView) findViewById(R.id.user_contact_explistview);
		
		expListView.addHeaderView(yetuSecretaryView);
		// 去掉列表前面的箭头
		expListView.setGroupIndicator(null);
		// 列表子项点击事件
		expListView.setOnChildClickListener(new OnChildClickListener() {

			// Group 0 indexes leagueList and any other group indexes frendsList, so childPosition
			// is only valid against the list that matches its group.
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// 如果groupPosition为0，则是车队的页面响应，如果不在0，则是好友响应
				// 0,点击的车队item，或者成员item，需要讲相应的信息传到chat页面
				if (groupPosition == 0) {
					Intent intent = new Intent(UserContactActivity.this,
							ChatActivity.class);
					UserAssociationEntity entity = leagueList.get(childPosition);
					intent.putExtra("user_id", entity.getLeague_id() + "");
					intent.putExtra("fromWhere", "车队");
					intent.putExtra("nikeName", entity.getName());
					intent.putExtra("icon", entity.getImage_url());
					// The member count is the number of commas plus one, e.g. "12,34,56" has two
					// commas, so memberNum is 3.
					char[] m = entity.getMember_string().toCharArray();
					int n = 0;
					for (int i = 0; i < m.length; i++) {
						if (m[i] == ',') {
							n++;
						}
					}
					intent.putExtra("memberNum", n + 1);
					// League chats use targettype 2, and one-to-one chats use 1.
					intent.putExtra("targettype", String.valueOf(2));
					startActivity(intent);
				} else {
					// 否则的话是一对一聊天，需要将好友的id和图像进行传递
					Intent intent = new Intent(UserContactActivity.this,
							ChatActivity.class);
					intent.putExtra("user_id", frendsList.get(childPosition)
							.getUser_id());
					intent.putExtra("icon", frendsList.get(childPosition)
							.getIcon_url());
					intent.putExtra("fromWhere", "friend");
					intent.putExtra("nikeName", frendsList.get(childPosition)
							.getNickname());
					intent.putExtra("targettype", String.valueOf(1));
					startActivity(intent);
				}
				// Returning true marks the child click as handled.
				return true;
			}

		});
		rlSearch.setOnClickListener(this);
		animation = AnimationUtils.loadAnimation(this, R.anim.raise_up);
		transInAnim = AnimationUtils.loadAnimation(this,
				R.anim.trans_in);
		// The search screen opens only once the raise-up animation ends; onClick merely starts the
		// animation.
		animation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Posting defers the launch until after the animation callback has returned.
				handler.post(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(UserContactActivity.this, UserContactSearchActivity.class);
						// The raw casts assume the lists are ArrayList instances, which holds for
						// the initial fields and for Gson's default List deserialization.
						intent.putParcelableArrayListExtra("friendsList", (ArrayList)frendsList);
						intent.putParcelableArrayListExtra("leagueList", (ArrayList)leagueList);
		                // 获取当前屏幕的截图
		                Bitmap shotBitmap = UIHelper.takeScreenShot(mContentView);  // mContentView是需要截图的view

		                // 将截图存放在BitmapHelper的软引用中，供搜索页面使用
		                BitmapHelper.tmpSoftBitmap = new SoftReference<Bitmap>(shotBitmap);
		                // Request code 101 is what onActivityResult matches to play the slide-in
		                // animation.
		                startActivityForResult(intent, 101);
					}
				});
			}
		});
	}

	BasicHttpListener msgUserContactListener = new BasicHttpListener() {
		public void onSuccess(org.json.JSONObject response) {
			Gson gson = new Gson();
			MsgUserContactWrapper entity = gson.fromJson(response.toString(),
					MsgUserContactWrapper.class);
			long t1 = System.currentTimeMillis();
			YetuLog.e("通讯录请求到数据的时间时间=========" + t1);
			// The lists are replaced rather than merged, so the previous response's data is
			// dropped.
			frendsList = entity.getData().getFriend_list();
			leagueList = entity.getData().getLeague_list();
			sysList = entity.getData().getSys_list();
			// Sorting happens before the adapter and DefaultFriends are fed, so the list order and
			// the pinyin index agree.
			Collections.sort(frendsList, new PinyinComparator1());
			Collections.sort(leagueList, new PinyinComparator2());
			//判断系统列表是否为空
			if(sysList.size()>0){
				ImageView ivIcon = (ImageView)yetuSecretaryView.findViewById(R.id.fragment_ico);
				TextView tvTitle = (TextView)yetuSecretaryView.findViewById(R.id.fragment_name);
				SystemListEntity sl = sysList.get(0);
				tvTitle.setText(sl.getNickname());
				// The same placeholder serves for loading, an empty URI and a failure. RGB_565
				// uses two bytes per pixel instead of four, and images are cached both in memory
				// and on disk.
				DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.yetu_secretary_head)// 加载中图片
                .showImageForEmptyUri(R.drawable.yetu_secretary_head)// empty显示图片
                .showImageOnFail(R.drawable.yetu_secretary_head)// 加载失败图片
                .displayer(new CircleBitmapDisplayer()).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisc(true).build();
				ImageLoader.getInstance().displayImage(sl.getIcon_url(), ivIcon, options);
			}
			long t2 = System.currentTimeMillis();
			YetuLog.e("通讯录本地处理耗时=========" + (t2 - t1));
			// A new adapter is built on each load, replacing the one from the previous resume.
			adapter = new UserContactListAdapter(UserContactActivity.this,
					frendsList, leagueList);
			expListView.setAdapter(adapter);
			int lfriend = frendsList.size();
			int lleague = leagueList.size();
			// The group count comes from the adapter, so every group it reports is expanded.
			int i = adapter.getGroupCount();
			if(lfriend==0&&lleague==0){
				YetuUtils.showCustomTip("您还没有添加好友和车队", false);
			}
			// 遍历所有group,将所有项设置成默认展开
			for (int j = 0; j < i; j++) {
				expListView.expandGroup(j);
			}

			// Friends are handed over in the sorted order.
			for (int m = 0; m < lfriend; m++) {
				defaultFriends.addFriend(frendsList.get(m));
			}
			
			// Built after the adapter is set and the friends are added, so the index sees the
			// current list.
			pinyinIndex = new PinyinIndex(UserContactActivity.this, expListView, defaultFriends);
			progressBar1.setVisibility(View.GONE);

		};

		// On failure, the server message is shown and the existing lists and adapter are left
		// untouched.
		public void onFailure(int errorCode, String strMsg) {
			YetuUtils.showCustomTip(strMsg, false);
			progressBar1.setVisibility(View.GONE);
		};
	};

	@Override
	protected void onResume() {
		// Data is reloaded on every resume, so returning from chat or search refreshes the
		// contacts. The progress bar is hidden in both onSuccess and onFailure.
		progressBar1.setVisibility(View.VISIBLE);
		initData();
		MobclickAgent.onPageStart("好友通讯录页面"); // 统计页面
		MobclickAgent.onResume(this);
		super.onResume();
	}

	/**
	 * The request always carries both keys, with empty values.
	 */
	private void initData() {
		Map<Object, Object> data = new HashMap();
		data.put("keyword", "");
		data.put("league_type", "");
		yeTuMsgClient.getUserContact(msgUserContactListener, data);

	}

	/**
	 * Convenience launcher, so callers don't build the Intent themselves.
	 */
	public static void enterActivity(Activity activity) {
		Intent intent = new Intent(activity, UserContactActivity.class);
		activity.startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		// Handles the title, the search row and the popup items, which showDown routes here.
		switch (v.getId()) {
		case R.id.user_contact_rl:
			llContent.startAnimation(animation);
			break;
		case R.id.tvFirstTitle:
			onBackPressed();
			break;
		case R.id.message_add_user:
			UserAddActivity.enterActivity(this);
			break;
		case R.id.message_add_shetuan:
			Intent intent = new Intent(this,ActivityFindTeam.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code for request 101 triggers the slide-in, including a cancelled return.
		if (requestCode == 101) {
			startBackAnim();
		}
	}

	public void startBackAnim() {
		llContent.startAnimation(transInAnim);
	}
	
	/**
	 * The popup is built once and reused by the toggle below. Because it is focusable and has a
	 * transparent background, touches outside it dismiss it.
	 */
	private void showDown() {
	    View view = LayoutInflater.from(this).inflate(R.layout.layout_add_user, null);
	    final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
	    pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    pop.setOutsideTouchable(true);
	    pop.setAnimationStyle(R.style.AnimFadeStyle);  //设置动画
	    btnAddFriend.setOnClickListener(new OnClickListener() {

	        @Override
	        public void onClick(View v) {
	            if (pop.isShowing()) {
	                pop.dismiss();//关闭
	            } else {
	            	// The 52dp offset is converted to pixels and shifts the drop-down left of the
	            	// button.
	            	int tmp = UIHelper.dip2px(UserContactActivity.this, 52);
	                pop.showAsDropDown(v, -tmp, 0);  //设置在点击view的左下角
	            }
	        }
	    });
	    TextView tv1 = (TextView) view.findViewById(R.id.message_add_user);
	    TextView tv2 = (TextView) view.findViewById(R.id.message_add_shetuan);
	    TextView tv3 = (TextView) view.findViewById(R.id.message_create_shetuan);
	    tv1.setOnClickListener(this);
	    tv2.setOnClickListener(this);
	    tv3.setOnClickListener(this);
	}
	/**
	 * Ends the page timing started in onResume, keeping the analytics calls paired.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("好友通讯录页面"); // 统计页面
		MobclickAgent.onPause(this);
	}

	
}
