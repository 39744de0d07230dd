/*
 * Shows the review page for one ride, whose id comes from the launching Intent. The page first
 * fetches a summary (average score, review count, and whether the user has already reviewed). That
 * callback then loads 20-row pages of opinions into a list below a header. Pull-up loads the next
 * page, with pageindex counting pages and isloading blocking overlapping list requests. As the
 * header scrolls away, the scroll listener fades the title bar in, measured against a position
 * recorded once after layout.
 */
package com.renrebex.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityOpinion;
import com.renrebex.event.adapter.EventBaseAdapter;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.views.XLHRatingBar;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityActDianping extends ModelActivity implements
		AbsListView.OnScrollListener {
	PullToRefreshListView pullToRefreshListView;
	ListView realListView;
	DianPingAdapter adapter;
	String id;
	RelativeLayout rlTitle;
	TextView tvTitle;

	TextView tvScore;
	TextView tvCommentNum;
	XLHRatingBar ratingBar;
	TextView allCommentTag;
	TextView tvBack;

	/**
	 * Window y of allCommentTag from the first layout where it is positive; onScroll measures the
	 * fade against it, and it stays 0 until that layout happens.
	 */
	int tagDistance;

	Button btPublish;
	
	/**
	 * Stops a second list request from starting while one is in flight; it is cleared in the
	 * success and failure callbacks.
	 */
	boolean isloading = false;
	/**
	 * Next page to request, starting at 1. refresh resets it to 1 and each successful list
	 * response increments it, so a response handled while it is 1 replaces the rows and any later
	 * one appends.
	 */
	int pageindex = 1;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_act_dianping);
		init();
	}

	public void init() {
		hideHead();
		rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
		btPublish = (Button) findViewById(R.id.btPublish);
		tvBack = (TextView) findViewById(R.id.tvBack);
		tvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle = (TextView) findViewById(R.id.tvTitle);

		// mutate() gives this background its own drawable state, so the alpha set here and in
		// onScroll does not change other views drawn from the same resource; the bar starts fully
		// transparent.
		rlTitle.getBackground().mutate().setAlpha(0);
		tvTitle.setText("活动点评");

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		realListView = pullToRefreshListView.getRefreshableView();

		View headView = LayoutInflater.from(this).inflate(
				R.layout.layout_activity_dp, null);

		tvScore = (TextView) headView.findViewById(R.id.tvScore);
		Typeface fontFace = null;  
	    try{  
	        AssetManager mgr=getAssets();
			fontFace = Typeface.createFromAsset(mgr, "DINEngschrift.otf");  
	    }catch(Exception e){  
	    	YetuLog.d(e);
	    } 
	    if(fontFace!=null) tvScore.setTypeface(fontFace);
		ratingBar = (XLHRatingBar) headView.findViewById(R.id.ratingbar);
		tvCommentNum = (TextView) headView.findViewById(R.id.tvCommentNum);
		allCommentTag = (TextView) headView.findViewById(R.id.allCommentTag);

		realListView.addHeaderView(headView);
		adapter = new DianPingAdapter(this);
		realListView.setAdapter(adapter);
		
		id = getIntent().getStringExtra("id");
		
		// Runs after each layout until the tag has a positive y, then removes itself, so
		// tagDistance keeps the tag's resting position. removeOnGlobalLayoutListener needs API 16,
		// hence the annotation.
		allCommentTag.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onGlobalLayout() {
				int locations[] = new int[2];
				allCommentTag.getLocationInWindow(locations);
				tagDistance = locations[1];
				if(tagDistance>0)
					allCommentTag.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
		
		btPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityActDianping.this,ActivityActWriteComment.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});

		// 设置下拉刷新监听器
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refresh();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadData();
					}
				});
		pullToRefreshListView.setOnScrollListener(this);
		
		// Starts the chain refresh, loadDetail, detailListener.onSuccess, loadData, so the first
		// list page is requested only after the summary arrives.
		refresh();
	}

	public void refresh() {
		pageindex = 1;
		loadDetail();
	}

	public void loadData(){
		if(isloading) return;
		isloading = true;
		
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("riding_id", id);
		map.put("page_index", pageindex);
		// The page size of 20 is the same count the list listener compares against to decide
		// whether more pages exist.
		map.put("page_size", 20);
		new YetuClient().getDianPingList(map, listener);
	}
	
	public void loadDetail(){
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("riding_id", id);
		new YetuClient().getDianPingDetail(map, detailListener);
	}

	/**
	 * Fills the header: times goes into the count string, average into both the score text and the
	 * rating bar, and opinion_history 1 hides the publish button. loadData runs after the try
	 * block even when parsing fails. This listener defines no onFailure, so the list is requested
	 * only from onSuccess.
	 */
	BasicHttpListener detailListener = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject response) {
			JSONObject data;
			try {
				data = response.getJSONObject("data");
				String times = data.getString("times");
				String average = data.getString("average");
				btPublish.setVisibility( data.getInt("opinion_history")==1?View.GONE:View.VISIBLE);
				// Parsing and re-printing normalizes the score text: "4.50" shows as 4.5 and "4"
				// as 4.0.
				tvScore.setText(""+Float.parseFloat(average));
				tvCommentNum.setText(getString(R.string.dianping_num, times));
				ratingBar.setCountSelected(Float.parseFloat(average));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			loadData();
		}
	};

	BasicHttpListener listener = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject response) {
			isloading = false;
			pullToRefreshListView.onRefreshComplete();
			List<EntityOpinion> datas = null;
			try {
				JSONObject data = response.getJSONObject("data");
				JSONArray array = data.getJSONArray("opinion_list");
				datas = new Gson().fromJson(array.toString(),
						YetuUtils.getListTypeFromType(EntityOpinion.class));
				// A short page marks the end: 20 rows keep pull-up enabled, while 7 rows disable
				// pulling until a later response with 20 rows turns it back on.
				if(datas.size()<20) pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				else pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				
				// Page 1 follows a refresh, so the old rows are cleared and a reload replaces the
				// list instead of appending duplicates.
				if(pageindex==1){
					adapter.clear();
					adapter.addAll(datas);
					adapter.notifyDataSetChanged();
				}else {
					adapter.addAll(datas);
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pageindex++;
		}

		@Override
		public void onFailure(int statusCode, String content) {
			super.onFailure(statusCode, content);
			// Failure leaves pageindex unchanged, so the next pull-up asks for the same page
			// again.
			isloading = false;
			pullToRefreshListView.onRefreshComplete();
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Sets the title bar from the tag's current y. It is fully transparent while the first item is
	 * at the top or the tag sits at or below its resting y. It fades while the tag is between 200
	 * and tagDistance, and it is opaque otherwise.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		int locations[] = new int[2];
		allCommentTag.getLocationInWindow(locations);
		int currentLocation = locations[1];
		
		if ((currentLocation >= tagDistance&&firstVisibleItem==1) || firstVisibleItem==0) {
			rlTitle.getBackground().setAlpha(0);
			tvTitle.setVisibility(View.GONE);
			return;
		}
		
		if (currentLocation > 200&&firstVisibleItem==1) {
			// The fade is linear in the tag's position. With tagDistance 800 and the tag at 500,
			// alpha is 255 × (1 − 300/600) = 127 and the text alpha is 0.5. Near 200 both approach
			// full.
			int alpha = (int) (255*( 1-(currentLocation-200)/ (double) (tagDistance - 200)));
			float textAlpha = 1 - (currentLocation-200) / (float) (tagDistance - 200);
			rlTitle.getBackground().setAlpha(alpha);
			tvTitle.setAlpha(textAlpha);
			tvTitle.setVisibility(View.VISIBLE);
			return;
		}
		
		setHeadOpacity();
	}

	private void setHeadOpacity() {
		rlTitle.getBackground().setAlpha(255);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setAlpha(1);
	}

	class DianPingAdapter extends EventBaseAdapter<EntityOpinion> {

		public DianPingAdapter(Context context) {
			super(context);
		}

		@Override
		public View onCreateView(int position, ViewGroup parent, int type) {
			View convertView = LayoutInflater.from(ActivityActDianping.this)
					.inflate(R.layout.item_dianping, null);
			ViewHodler viewHodler = new ViewHodler();
			viewHodler.ivAvatar = (AvatarImageView) convertView .findViewById(R.id.ivAvatar);
			viewHodler.ratingbar = (XLHRatingBar) convertView.findViewById(R.id.ratingbar);
			viewHodler.tvBaoming = (TextView) convertView.findViewById(R.id.tvBaoming);
			viewHodler.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			viewHodler.tvNickName = (TextView) convertView.findViewById(R.id.tvNickName);
			viewHodler.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			convertView.setTag(viewHodler);
			return convertView;
		}

		@Override
		public void onBindView(int position, View view) {
			ViewHodler holder = (ViewHodler) view.getTag();
			EntityOpinion opinion = getItem(position);
			holder.ivAvatar.setShowBadge(opinion.getVip_flag()==1);
			// create_at must be numeric text; it is parsed to a long and handed to DataUtils for
			// the chat-style time label.
			holder.tvTime.setText(DataUtils.parseTimeToChatShow(Long.parseLong(opinion.getCreate_at())));
			AvatarClickListener avatarClickListener = new AvatarClickListener(opinion);
			holder.ivAvatar.setOnClickListener(avatarClickListener);
			holder.tvNickName.setOnClickListener(avatarClickListener);
			// Clickability is set back to true on every bind before the anonymity check, so a view
			// earlier bound to someone else's anonymous opinion does not keep clicks disabled.
			holder.ivAvatar.setClickable(true);
			holder.ivAvatar.setShowBadge( 1==opinion.getVip_flag());
			holder.tvNickName.setClickable(true);
			// Anonymous opinions show the real nickname with a suffix only to their author
			// (self_flag 1). Anyone else sees the placeholder name, a fixed default avatar, and
			// cannot open the profile.
			if("1".equals(opinion.getAnonymity())){
				if(1==opinion.getSelf_flag()){
					holder.tvNickName.setText(opinion.getNickname()+"(匿名)");
				}else{
					holder.tvNickName.setText("匿名用户");
					holder.ivAvatar.setClickable(false);
					holder.tvNickName.setClickable(false);
				}
			}else{
				holder.tvNickName.setText(opinion.getNickname());
			}
			holder.tvContent.setText(opinion.getContent());
			if (!TextUtils.equals(opinion.getAnonymity(), "1"))
				ImageLoader.getInstance().displayImage(opinion.getIcon_url(),
						holder.ivAvatar, YetuApplication.optionsBoard);
			else
				holder.ivAvatar.setImageResource(R.drawable.img_loading_avatar_male);
			holder.tvBaoming.setVisibility(1==opinion.getPay_status()?View.VISIBLE:View.GONE);
			holder.ratingbar.setCountSelected(Float.parseFloat(opinion.getGrade()));
		}

		/**
		 * Opens the profile of the opinion's author, passing the author's user_id and this
		 * activity's simple name as the source. One instance is shared by the avatar and the
		 * nickname.
		 */
		class AvatarClickListener implements View.OnClickListener {
			EntityOpinion entity;

			public AvatarClickListener(EntityOpinion entity) {
				this.entity = entity;
			}

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ActivityActDianping.this,
						ActivityHomePageOfMine.class);
				intent.putExtra("targetId", entity.getUser_id());
				intent.putExtra("from", ActivityActDianping.class.getSimpleName());
				startActivity(intent);
			}

		}
		class ViewHodler {
			AvatarImageView ivAvatar;
			TextView tvNickName;
			TextView tvBaoming;
			TextView tvTime;
			XLHRatingBar ratingbar;
			TextView tvContent;
		}
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		// The new id replaces the old one and the page reloads from page 1. setIntent is not
		// called, so getIntent() still returns the first intent and only the id field carries the
		// new value.
		id = intent.getStringExtra("id");
		refresh();
	}
	
	@Override
	public void onBackPressed() {
		// Back reports RESULT_OK to the caller, while leaving through tvBack calls finish()
		// without setting a result.
		setResult(Activity.RESULT_OK);
		super.onBackPressed();
	}

}
