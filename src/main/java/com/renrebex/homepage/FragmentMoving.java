/*
 * Shows one user's posts as a paged list, where each row has a like toggle, a comment entry, a
 * share menu and a photo grid. onCreateView builds the views and adapter and requests page 1;
 * downLoadNewsList appends each page to newsList, which is the adapter's only data. Several fields
 * remember which post a later callback should act on: mPosition for results coming back from
 * detail screens, mNewsPosition for the share menu, and delPosition for deletion. targetId must
 * arrive through setArguments before onCreateView, because the first request already sends it.
 */
package com.renrebex.homepage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.discover.ActivityMovingRound;
import com.renrebex.entity.UserNewsListEntity;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.event.ActivityEventShareItemDetailNew;
import com.renrebex.message.FaceConversionUtil;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityUserComment;
import com.renrebex.ofmy.ActivityUserShareItemDetail;
import com.renrebex.ofmy.AdapterUserShareImageGridItem;
import com.renrebex.ofmy.InnerGridView;
import com.renrebex.utils.ShareItemTimeUitls;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.SelectPicPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FragmentMoving extends Fragment implements AdapterView.OnItemClickListener,View.OnClickListener{
	
	private Activity context;
	private ListView actualListView;	
	/**
	 * Backing data for AdapterEventSharePreview; positions in it are the ListView positions used
	 * by every click handler.
	 */
	private ArrayList<UserNewsListEntity.News> newsList;
	/**
	 * Next page to request; getNewsList reads it and downLoadNewsList increments it after each
	 * successful load.
	 */
	private int mPage_index=1;
	SelectPicPopupWindow menuWindow;
	private ShowShare showShare;
	private AdapterEventSharePreview mAdapter;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private String targetId; //用户的id
	/**
	 * Row index that onActivityResult removes when a detail screen returns data; onItemClick and
	 * the like button set it.
	 */
	private int mPosition;
	/**
	 * Counts getView calls for the log line at the end of getView.
	 */
	int lalala=0;
	/**
	 * Post chosen by the last forward click, read later by onClick to fill the share content.
	 */
	private UserNewsListEntity.News mNewsPosition;
	private Dialog delDialog;
	/**
	 * Row whose post the confirmOk case deletes and deleteListener then drops from newsList.
	 */
	private int delPosition;
	private TextView confirmOk;
	private RelativeLayout rlNothing;
	private TextView tvNothingNotice;
	private TextView tvMovingCount;

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		targetId=args.getString("targetId");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}
	
	private View view;
	public FragmentMoving fragmentMoving;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context=getActivity();
		view=inflater.inflate(R.layout.fragment_homepage_moving, null);
		initView(view);
		// The list must exist before getNewsList runs, because the response is appended to it;
		// page 1 is requested every time the view is created.
		newsList=new ArrayList<UserNewsListEntity.News>();
		showShare=new ShowShare();
		initPullToRefresn();
		mPage_index=1;
		getNewsList();
		return view;
	}
	
	private void initView(View view) {
		fragmentMoving=this;
		rlNothing = (RelativeLayout) view.findViewById(R.id.rlNothingContent);
		tvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
		tvMovingCount=(TextView) view.findViewById(R.id.tvMovingCount);
		tvNothingNotice.setText(R.string.no_pullish_trends);
	}
	
	/**
	 * Attaches the adapter and item clicks to the list view; it uses the inflated view field, so
	 * it must run after onCreateView inflates it.
	 */
	private void initPullToRefresn() {
		actualListView = (ListView) view.findViewById(R.id.listview_share_pre);
		actualListView.setOnItemClickListener(this);
		mAdapter = new AdapterEventSharePreview();
		actualListView.setAdapter(mAdapter);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data!=null){
			newsList.remove(mPosition);
			mAdapter.notifyDataSetChanged();
		}
		// After a report screen (request code INTENT_REPORT) returns result 6757, the host
		// activity closes and the moving-round screen opens in its place.
		if(requestCode==INTENT_REPORT&&resultCode==6757){
			getActivity().finish();
			startActivity(new Intent(getActivity(),ActivityMovingRound.class));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.mPosition=position;
		// Normally opens the tapped post's detail screen for result with request code 100; the
		// else branch instead loads the next page.
		if (position<newsList.size()+1) {
			Intent intent = new Intent(getActivity(), ActivityUserShareItemDetail.class);
			intent.putExtra("UserNewsId", "" + newsList.get(position).getUser_news_id());
			intent.putExtra("ZanNum", newsList.get(position).getLike_num());
			intent.putExtra("ZanFlag", newsList.get(position).getLike_flag());
			intent.putExtra("userId", targetId);
			startActivityForResult(intent, 100);
		} else {
			getNewsList();
		}
	}

	BasicHttpListener downLoadNewsList = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject t) {
			UserNewsListEntity newsEntity = null;
			newsEntity = new Gson().fromJson(t.toString(),
					UserNewsListEntity.class);
			ArrayList<UserNewsListEntity.News> news = newsEntity.getData();
			int footerViewCount = actualListView.getFooterViewsCount();
			int datacount = news.size();
			// Tip for a short later page: page 2 returning 7 items shows it, while page 1 or an
			// empty page never does.
			if (datacount < 20 && datacount != 0 && mPage_index>1) {
				YetuUtils.showCustomTip(R.string.is_lastest_page);
			}
			newsList.addAll(news);
			mAdapter.notifyDataSetChanged();
			// Advanced only on success, so a failed request leaves the same page to be asked for
			// again.
			mPage_index = mPage_index+1;
			if (newsList == null) {
				rlNothing.setVisibility(View.VISIBLE);
			} else if (newsList.size() == 0) {
				rlNothing.setVisibility(View.VISIBLE);
			} else {
				rlNothing.setVisibility(View.GONE);
			}
		}

		@Override
		public void onHttpSuccess(String result) {
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
		}
	};

	BasicHttpListener deleteListener = new BasicHttpListener() {
		
		@Override
		public void onSuccess(JSONObject t) {
			confirmOk.setText(R.string.ok);
			delDialog.cancel();
			YetuUtils.showCustomTip(R.string.delete_success, false);
			newsList.remove(delPosition);
			mAdapter.notifyDataSetChanged();
		}
		
		@Override
		public void onHttpSuccess(String result) {

		}
		
		@Override
		public void onFailure(int errorNo, String strMsg) {
			confirmOk.setText(R.string.ok);
			delDialog.cancel();
			YetuUtils.showCustomTip(R.string.delete_no_success, false);
		}
	};
	
	
	/**
	 * Like requests update the row before being sent, so this listener's only visible effect is a
	 * tip with the server message on failure.
	 */
	BasicHttpListener likeListen = new BasicHttpListener() {
		
		@Override
		public void onSuccess(JSONObject t) {
			
		}
		
		@Override
		public void onHttpSuccess(String result) {
			
		}
		
		@Override
		public void onFailure(int errorNo, String strMsg) {
			YetuUtils.showCustomTip(getResources().getString(R.string.str_activity_event_fall_to_praise)+strMsg);	
		}
	};

	
	/**
	 * Builds one row per entry of newsList; getItem and getItemId carry no data, so click handlers
	 * index newsList directly.
	 */
	class AdapterEventSharePreview extends BaseAdapter {
		
		@Override
		public int getCount() {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches child views once per recycled row; reused rows get every field
			// rebound below, because a recycled view still shows another post's values.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = context.getLayoutInflater().inflate(
						R.layout.item_fragment_event_share, null);
				holder.imgForward = (ImageView) convertView
						.findViewById(R.id.imgForward);
				holder.imgUserIcon = (ImageView) convertView
						.findViewById(R.id.imgUserIcon);
				holder.imgZan = (ImageView) convertView
						.findViewById(R.id.imgZan);
				holder.tvUserName = (TextView) convertView
						.findViewById(R.id.tvUserName);
				holder.txtTime = (TextView) convertView
						.findViewById(R.id.txtTime);
				holder.eventName = (TextView) convertView
						.findViewById(R.id.eventName);
				holder.txtForwardNum = (TextView) convertView
						.findViewById(R.id.txtForwardNum);
				holder.txtZanNum = (TextView) convertView
						.findViewById(R.id.txtZanNum);
				holder.txtShareDetail = (TextView) convertView
						.findViewById(R.id.txtShareDetail);
				holder.txtCommentNum = (TextView) convertView
						.findViewById(R.id.txtCommentNum);
				holder.llForward=(LinearLayout) convertView
						.findViewById(R.id.llForward);
				holder.llLike=(LinearLayout) convertView
						.findViewById(R.id.llLike);
				holder.llComment=(LinearLayout) convertView
						.findViewById(R.id.llComment);
				holder.gridviewPhoto = (InnerGridView) convertView
						.findViewById(R.id.gridview_photo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final UserNewsListEntity.News tempOne= newsList.get(position);
			imageLoader.displayImage(tempOne.getIcon_url(), holder.imgUserIcon, YetuApplication.optionsBoard);
			holder.tvUserName.setOnClickListener(listener(tempOne));
			holder.tvUserName.setText(tempOne.getNickname());

			String time=ShareItemTimeUitls.format(""+ tempOne
					.getCreate_time(), getActivity());
			holder.txtTime.setText(time);
			final String event_name =tempOne.getEvent_name();
			// An empty event name hides the source line; otherwise it reads as the come-from label
			// plus the name.
			if(event_name.equals("")){
				holder.eventName.setVisibility(View.GONE);
			}else{
				holder.eventName.setVisibility(View.VISIBLE);
				holder.eventName.setText(getResources().getString(R.string.come_from)
						+ event_name);
			}
			holder.eventName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, ActivityEventDetailMain.class);
					i.putExtra("event_id", tempOne.getEvent_id());
					startActivity(i);
				}
			});
			// The content string goes through FaceConversionUtil so its expression codes appear as
			// images in the text.
			SpannableString spanna=FaceConversionUtil.getInstace().getExpressionString(context, tempOne.getContent());
			holder.txtShareDetail.setText(spanna);
			final int comment_num = tempOne.getComment_num();
			// Zero comments shows a text label instead of the number; the like count below follows
			// the same rule.
			if (comment_num == 0) {
				holder.txtCommentNum
						.setText(R.string.str_activity_route_store_comment_comment);
			} else {
				holder.txtCommentNum.setText("" + comment_num);
			}

			int like_num = tempOne.getLike_num();
			if (like_num == 0) {
				holder.txtZanNum.setText(R.string.str_activity_event_share_preview_praise);
			} else {
				holder.txtZanNum.setText(like_num + "");
			}

			final int count = newsList.size();
			
			holder.llLike.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.d("zanflag"+tempOne.getLike_flag(), "onclick");
					// Reloads the post by position when clicked rather than using the one captured
					// at bind time.
					UserNewsListEntity.News tempOne=newsList.get(position);
					
					mPosition=position;
					// Toggles the like state and count locally and then tells the server: a post
					// with flag 1 and 5 likes becomes flag 0 with 4 likes, and status 0 is sent.
					if (1 == tempOne.getLike_flag()) { // 当前已赞
						tempOne.setLike_flag(0);
						tempOne.setLike_num(tempOne.getLike_num()-1);
						mAdapter.notifyDataSetChanged();
						likeShare(0,tempOne.getUser_news_id()); 
					} else {
						tempOne.setLike_flag(1);
						tempOne.setLike_num(tempOne.getLike_num()+1);
						mAdapter.notifyDataSetChanged();
						likeShare(1,tempOne.getUser_news_id());
					}
				}
			});
	
			holder.llComment.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UserNewsListEntity.News tempOne= newsList.get(position);
					// comment_num is captured when the row is bound: with comments the post detail
					// opens, and with none the comment composer opens directly, both with request
					// code 100.
					if (comment_num>0) {
						Intent mIntent = new Intent(context,
								ActivityUserShareItemDetail.class);
						mIntent.putExtra("UserNewsId", "" + tempOne.getUser_news_id());
						mIntent.putExtra("ZanNum", tempOne.getLike_num());
						mIntent.putExtra("ZanFlag", tempOne.getLike_flag());
						mIntent.putExtra("userId", targetId);
						startActivityForResult(mIntent, 100);
					} else {
						Intent intent=new Intent(context,ActivityUserComment.class);
						intent.putExtra("userNewsId", ""+tempOne.getUser_news_id());
						startActivityForResult(intent, 100);
					}
				}
			});
			// Flags other than 0 and 1 leave whatever icon the recycled row already had.
			if(1==tempOne.getLike_flag()){
				holder.imgZan.setImageResource(R.drawable.icon_fabulous_p);
			}else if(tempOne.getLike_flag()==0){
				holder.imgZan.setImageResource(R.drawable.icon_fabulous);
			}
			holder.llForward.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Logs a share analytics event, opens the share popup at the bottom of the
					// content view and records the row's post in mNewsPosition for onClick.
					HashMap<String, String> events=new HashMap<String, String>();
					events.put("src", "个人主页");
					MobclickAgent.onEvent(context, "share", events );
					//显示窗口
					menuWindow = new SelectPicPopupWindow();
					// The fragment is passed as the popup's click listener, so its buttons come
					// back to onClick below.
					menuWindow.CreateSharePopupWindow(context,
							fragmentMoving);
					menuWindow.showAtLocation(
							(View) context.getWindow().findViewById(android.R.id.content),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
					mNewsPosition=newsList.get(position);
				}
			});
			
			// The file URL array is copied into a list for the grid adapter; the thumbnail array
			// is set on the adapter separately.
			String[] file_url_list = tempOne.getFile_url();
			ArrayList<String> tempList = new ArrayList<String>();
			for(int i=0;i<file_url_list.length;i++){
				tempList.add(file_url_list[i]);
			}

			AdapterUserShareImageGridItem adapter = new AdapterUserShareImageGridItem(
					context, tempList);
			adapter.setImageUrlThumb(tempOne.getFile_url_thumb());
			holder.gridviewPhoto.setAdapter(adapter);
			// Tapping empty grid space opens the share detail for this row's dynamic id with
			// request code 55; returning false does not consume the touch.
			holder.gridviewPhoto.setOnTouchBlankPositionListener(new InnerGridView.OnTouchBlankPositionListener() {
				@Override
				public boolean onTouchBlankPosition() {
					Intent intent = new Intent(
							context,
							ActivityEventShareItemDetailNew.class);
					intent.putExtra("dynamic_id",
							"" + newsList.get(position)
									.getDynamic_id());
					startActivityForResult(intent, 55);
					return false;
				}
			});
			YetuLog.e("不停的加载位置：" + position + "次数：" + (++lalala));
			return convertView;
		}

		/**
		 * Name clicks log an analytics event and open ActivityHomePageOfMine for targetId, the
		 * profile this list belongs to.
		 */
		private View.OnClickListener listener(final UserNewsListEntity.News tempOne) {

			return new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					HashMap<String, String> events=new HashMap<String, String>();
					events.put("src", "个人主页动态列表");
					MobclickAgent.onEvent(getActivity(), "my_otherUserProfile", events);
					
					Intent intent = new Intent(context,
							ActivityHomePageOfMine.class);
					intent.putExtra("targetId",targetId );
					intent.putExtra("from", "赛事主动态");
					intent.putExtra("zgsrc", "动态详情");
					startActivity(intent);
				}
			};
		}
	}
	
	
	/**
	 * Caches a row's child views in its tag so getView does not search for them again.
	 */
	private class ViewHolder {
		TextView tvUserName;
		InnerGridView gridviewPhoto;
		TextView txtTime;
		TextView eventName;
		TextView txtShareDetail;
		TextView txtForwardNum;
		TextView txtZanNum;
		TextView txtCommentNum;
		ImageView imgForward;
		ImageView imgUserIcon;
		ImageView imgZan;
		LinearLayout llComment;
		LinearLayout llLike;
		LinearLayout llForward;
	}
	
	
	/**
	 * Writes the heading as the whole-trends label followed by the count in parentheses.
	 */
	public void setMovingCount(String count){
		tvMovingCount.setText(getResources().getString(R.string.str_fragment_homepage_ofmine_whole_trends)+"("+count+")");
	}
	
	public static final int INTENT_REPORT = 8585;

	/**
	 * Requests page mPage_index of targetId's posts, 10 per page; results arrive in
	 * downLoadNewsList.
	 */
	public void getNewsList() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "15");
		params.put("user_id", targetId);
		params.put("page_index", mPage_index+"");
		params.put("page_size", "" + 10);
		YetuClient yetuClient = new YetuClient();
		yetuClient.getNewsList(downLoadNewsList, params);
	}
	
	@Override
	public void onClick(View v) {
		// The share fields stay null if mNewsPosition is not set yet, because any exception while
		// reading it is caught and ignored.
		String icon_url = null;
		String share_url = null;
		String user_content_act=getResources().getString(R.string.my_dynamic);
		String weibo_content = null;
		try {
			// The first file URL, if the post has any, is used as the share image.
			icon_url = mNewsPosition.getFile_url().length == 0 ? null : mNewsPosition.getFile_url()[0];
			share_url=mNewsPosition.getShare_url();
			weibo_content=mNewsPosition.getContent();
		} catch (Exception e) {
		}
		// Handles popup buttons and delete-dialog buttons; each share target dismisses the popup
		// first and then gets the same title, content, link and image.
		switch (v.getId()) {
		case R.id.btn_cancel:
			menuWindow.dismiss();
			break;
		case R.id.share_weixin_friend:// 微信朋友
			menuWindow.dismiss();
			showShare.showShareWeiXinFriend(getActivity(), false, user_content_act, weibo_content, share_url, icon_url, false);
			break;
		case R.id.share_weixin_friend_around:// 微信朋友圈
			menuWindow.dismiss();
			// The Moments share passes the post content for both text fields instead of the
			// dynamic title.
			showShare.showShareWeiXinFriendAround(getActivity(), false, weibo_content, weibo_content, share_url, icon_url, false);
			break;
		case R.id.share_qq:// qq
			menuWindow.dismiss();
			showShare.showShareQQ(getActivity(), true, user_content_act, weibo_content, share_url, icon_url,  false);
			break;
		case R.id.share_qzone:// qq空间
			menuWindow.dismiss();
			showShare.showShareQQZone(getActivity(), true, user_content_act, weibo_content, share_url, icon_url, false);
			break;
		case R.id.share_sina:// 新浪微博
			menuWindow.dismiss();
			// The Weibo text is built from a format string that takes both the content and the
			// share link.
			String weibo_cont=getString(R.string.weibo_share_text_, weibo_content, share_url);
			showShare.showShareXinlangWeibo(getActivity(), false, weibo_cont, icon_url,  false);
			break;
		case R.id.share_facebook:
			menuWindow.dismiss();
			showShare.showShareFacebook(getActivity(), true, user_content_act, weibo_content, share_url, icon_url,false);
			break;
		case R.id.share_twitter:
			menuWindow.dismiss();
			showShare.showShareTwitter(getActivity(), true, user_content_act, weibo_content, share_url, icon_url,false);
			break;
		case R.id.confirmCancle:
			delDialog.cancel();
			break;
		case R.id.confirmOk:
			// The label shows progress until deleteListener sets it back, and the request sends
			// the current account id with the id of the post at delPosition.
			confirmOk.setText(R.string.delete_ing);
			String user_id = YetuApplication.getCurrentUserAccount()
			.getUseId();
			HashMap<Object, Object> params8 = new HashMap<Object, Object>();
			params8.put("type", "18");
			params8.put("user_id", user_id);
			params8.put("dynamic_id",
					newsList.get(delPosition).getUser_news_id());
			YetuClient yetuClient6 = new YetuClient();
			yetuClient6.getUserNewsDetail(deleteListener, params8);
			break;
		default:
			break;
		}

	}
	
	/**
	 * Sends the new like state for a post: value 1 likes it and value 0 removes the like.
	 */
	private void likeShare(int value,int dynamicId){
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("dynamic_id",dynamicId);
		params.put("status",value);
		YetuClient yetuClient = new YetuClient();
		yetuClient.likeUserShare(likeListen,params);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Closes the analytics page session that onResume opens, so each visible period is counted
		// once.
		MobclickAgent.onPageEnd("个人主页的  动态片段");
	}

	@Override
	public void onResume() {
		MobclickAgent.onPageStart("个人主页的  动态片段");
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

}
