/*
 * Shows a paged list of team matters that have already been dealt with. onCreate builds the views
 * and then requests page 1. Pulling up from the list end requests the next page through the same
 * listener, which appends the results and advances pageIndex only when parsing succeeds. The
 * header button opens a confirm dialog; its OK asks the server to clear the matters, and a
 * successful reply empties the local list. The nested adapter draws each entity, picking team or
 * person wording and its click target by type, and picking the outcome text by reply status.
 */
package com.renrebex.board;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.TeamBusinessItemEntity;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.team.ActivityClubHome;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车队已处理事务页面
 *
 */
public class ActivityTeamBusinessChecked extends ModelActivity implements View.OnClickListener{
	/**
	 * Holds this activity so the anonymous listeners inside the adapter can pass it as the Context
	 * of their Intents.
	 */
	private ActivityTeamBusinessChecked context;
	private PullToRefreshListView pullRefresh;
	private ListView refreshableView;
	private PendingAdapter mAdapter;
	private RelativeLayout rlNothingContent;
	private TextView tvNothingNotice;
	/**
	 * One Dialog shared by every confirm prompt; clearDialog swaps in a fresh content view each
	 * time it is shown.
	 */
	Dialog dialog;
	/**
	 * Backing list of the adapter; getCount reads its size, so every change here is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<TeamBusinessItemEntity> arrData = new ArrayList<TeamBusinessItemEntity>();
	/**
	 * Receives the clear request's reply; the local list is emptied only in onSuccess.
	 */
	BasicHttpListener clearListenter = new BasicHttpListener() {
		
		@Override
		public void onHttpSuccess(String response) {

		}
		
		@Override
		public void onSuccess(JSONObject rootObject) {
			if(dialog != null || dialog.isShowing()){
				dialog.dismiss();
			}
			YetuUtils.showCustomTip("清除成功~");
			// 清除成功后直接删除所有的条目
			arrData.clear();
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_checked);
		context = this;
		initUI();
		// initUI runs first because getBusinessListen dereferences pullRefresh, refreshableView
		// and mAdapter when the reply arrives.
		getBusiness();
	}

	private void initUI(){
		rlNothingContent = (RelativeLayout)findViewById(R.id.rlNothingContent);
		tvNothingNotice = (TextView)findViewById(R.id.tvNothingNotice);
		tvNothingNotice.setText(R.string.no_has_dealwith_matter);
		setFirstTitle(0, " ");// 占位用
		setCenterTitle(0, getString(R.string.has_dealwith_matter));
		// This activity is the button's click listener, so taps reach onClick and are routed by
		// view id.
		Button button = getFirstButton(R.color.green, getString(R.string.clear),0);
		button.setOnClickListener(this);
		dialog = new Dialog(this, R.style.loading_dialog);
		pullRefresh = (PullToRefreshListView) findViewById(R.id.pullRefresh);
        // Only pulling up from the bottom triggers onRefresh, so a refresh here loads the next
        // page and appends it rather than reloading page 1.
        pullRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 刷新上一次更新时间
                String label = DateUtils.formatDateTime(context,System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                // The label is the string resource followed by the current date and time, both
                // shown in abbreviated form.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.the_last_load_time)+label);
				getBusiness();
			}		
		});
        
        refreshableView = pullRefresh.getRefreshableView();
        // A null divider with zero height removes row separators entirely.
        refreshableView.setDivider(null);
        refreshableView.setDividerHeight(0);
        mAdapter = new PendingAdapter();
        refreshableView.setAdapter(mAdapter);
	}
	
	/**
	 * Sends no parameters; the reply is handled by clearListenter.
	 */
	private void clearBusiness(){
		YetuClient yc = new YetuClient();
		yc.deleteTeamBussiness(clearListenter,null);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("车队已处理事项页面");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车队已处理事项页面");
		MobclickAgent.onPause(this);
	}

	/**
	 * Parses the "data" array with Gson into entities and appends them to arrData, then redraws
	 * the list.
	 */
	private BasicHttpListener getBusinessListen = new BasicHttpListener() {
		@Override
		public void onHttpSuccess(String response) {

		}

		@Override
		public void onSuccess(JSONObject rootObject) {

			try {
				JSONArray jsonArray = rootObject.getJSONArray("data");
				ArrayList<TeamBusinessItemEntity> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<TeamBusinessItemEntity>>() {}.getType());
				arrData.addAll(list);
				// rlNothingContent becomes the list's empty view only once a page has been parsed.
				refreshableView.setEmptyView(rlNothingContent);
				mAdapter.notifyDataSetChanged();

                // The page counter moves on only after a successful parse: after page 1 it becomes
                // 2. A failed request retries the same page on the next pull.
                pageIndex ++;
                pullRefresh.onRefreshComplete();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		
		// A failure only stops the pull indicator; arrData and pageIndex stay as they were.
		public void onFailure(int errCode, String errMsg) {
            pullRefresh.onRefreshComplete();
        };
	};
	
	
	/**
	 * One-based page counter, sent as page_index.
	 */
	private int pageIndex = 1;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Requests backlog_type "2" for the current page with a fixed page size of 20; the reply goes
	 * to getBusinessListen.
	 */
	private void getBusiness(){
		YetuClient yc = new YetuClient();
		Map<Object, Object> param = new HashMap<Object, Object>();
		param.put("backlog_type", "2");
		param.put("page_index", pageIndex);
		param.put("page_size", 20);
		yc.getTeamBusiness(getBusinessListen,param);
	}
	
	/**
	 * Builds a new confirm view for every prompt and makes this activity the listener for OK and
	 * cancel, so both taps return to onClick by id.
	 */
	private void clearDialog(){
		View view = getLayoutInflater().inflate(com.renrebex.appliction.R.layout.dialog_of_confirm,null);
		TextView txtView = (TextView)view.findViewById(com.renrebex.appliction.R.id.confirmTxt);
		txtView.setText(R.string.clear_warm);
		ImageView imgIcon = (ImageView)view.findViewById(com.renrebex.appliction.R.id.confirmIcon);
		imgIcon.setImageResource(com.renrebex.appliction.R.drawable.icon_warn);
		TextView txtOk = (TextView)view.findViewById(com.renrebex.appliction.R.id.confirmOk);
		txtOk.setOnClickListener(this);
		txtOk.setVisibility(View.VISIBLE);
		TextView txtCancle = (TextView)view.findViewById(com.renrebex.appliction.R.id.confirmCancle);
		txtCancle.setOnClickListener(this);
		txtCancle.setVisibility(View.VISIBLE);
		dialog.setContentView(view);
        dialog.show();
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnInfoOne:
			clearDialog();
			break;
		// OK only starts the request; the dialog is dismissed in clearListenter once the clear
		// succeeds.
		case com.renrebex.appliction.R.id.confirmOk:
            // 调用服务器提供的清除事务接口
			clearBusiness();
			break;
		case com.renrebex.appliction.R.id.confirmCancle:
			dialog.dismiss();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * getItem returns null and getItemId returns 0, so rows are identified only by their position
	 * in arrData.
	 */
	private class PendingAdapter extends BaseAdapter{
		/**
		 * Reassigned on every getView call, so it is only meaningful during that call.
		 */
		private ViewHolder holder;
		@Override
		public int getCount() {
			return arrData.size();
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
			View view;
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// stored in the view's tag is reused.
			if(convertView == null){
			    holder = new ViewHolder();
			    view = getLayoutInflater().inflate(R.layout.item_team_pending, null);
			    holder.tvMessageContent = (TextView)view.findViewById(R.id.tvMessageContent);
				holder.tvTime = (TextView)view.findViewById(R.id.tvTime);
				holder.tvTeamName = (TextView)view.findViewById(R.id.tvTeamName);
				holder.tvTeamScore = (TextView)view.findViewById(R.id.tvTeamScore);
				holder.tvTeamTotal = (TextView)view.findViewById(R.id.tvTeamTotal);
				holder.confirmCancle = (TextView)view.findViewById(R.id.confirmCancle);
				holder.confirmOk = (TextView)view.findViewById(R.id.confirmOk);
				holder.imgTeamIcon = (ImageView)view.findViewById(R.id.imgTeamIcon);
				holder.tvRequest = (TextView)view.findViewById(R.id.tvRequest);
				holder.tvIgnore = (TextView)view.findViewById(R.id.tvIgnore);
				holder.llOperation = (LinearLayout)view.findViewById(R.id.llOperation);
				holder.rlTeamDetail = (RelativeLayout)view.findViewById(R.id.rlTeamDetail);
				view.setTag(holder);
			}else{
				view = convertView;
				holder = (ViewHolder)view.getTag();
			}
			
			// Recycled rows may still carry GONE from a previous item, so everything is made
			// visible first and each branch below hides what does not apply.
			holder.llOperation.setVisibility(View.VISIBLE);
			holder.tvRequest.setVisibility(View.VISIBLE);
			holder.tvIgnore.setVisibility(View.VISIBLE);
			final TeamBusinessItemEntity itemEntity = arrData.get(position);
			imageLoader.displayImage(itemEntity.getIcon_url(), holder.imgTeamIcon, YetuApplication.optionsBoard);
			holder.tvTeamName.setText(itemEntity.getName());
			holder.tvMessageContent.setText(itemEntity.getContent());
			
			final String type = itemEntity.getType();
			// Type "1" rows hide the request text, show team integral and distance, and open the
			// club home with the league id and name when tapped.
			if("1".equals(type)){// 车队
				holder.tvRequest.setVisibility(View.GONE);
				holder.tvTeamScore.setText(getResources().getString(R.string.the_teams_integral)+itemEntity.getIntegral());
				holder.tvTeamTotal.setText(getResources().getString(R.string.the_teams_distance)+itemEntity.getDistance()+"km");
				
				holder.rlTeamDetail.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent  = new Intent(ActivityTeamBusinessChecked.this.context,ActivityClubHome.class);
						intent.putExtra("league_id", itemEntity.getLeague_id());
						intent.putExtra("team_name", itemEntity.getName());
						intent.putExtra("from", "车队待处理页");
						intent.putExtra("zgsrc","野途小秘书");
						startActivity(intent);
					}
				});
			}else{// 个人
				// Any other type, including null, is drawn as a person: person integral and
				// distance, and a tap opens that user's home page.
				holder.tvTeamScore.setText(getResources().getString(R.string.the_person_integral)+itemEntity.getIntegral());
				holder.tvTeamTotal.setText(getResources().getString(R.string.the_person_distance)+itemEntity.getDistance()+"km");
				
				holder.rlTeamDetail.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent  = new Intent(ActivityTeamBusinessChecked.this.context,ActivityHomePageOfMine.class);
						intent.putExtra("targetId", itemEntity.getUser_id());
						intent.putExtra("from", "车队已处理页");
						intent.putExtra("zgsrc","车队已处理事项");
						startActivity(intent);
					}
				});
				
				// The sub content is filled in only for person rows, because team rows hide
				// tvRequest.
				String sub_content = itemEntity.getSub_content();
				
				holder.tvRequest.setText(sub_content);
				
			}
			
			
			String replyStatus = "";
			// Appending to an empty string turns the status into text whatever its type; if it
			// returns null, the text is "null" and matches no branch, so the visibilities set at
			// the top remain.
			replyStatus = replyStatus + itemEntity.getReply_status();
			// "0" keeps the operation area and hides the outcome text; "1" and "2" do the reverse,
			// and the outcome wording also depends on whether the row is a team.
			if("0".equals(replyStatus)){// 未处理
				holder.llOperation.setVisibility(View.VISIBLE);
				holder.tvIgnore.setVisibility(View.GONE);
			}else if("1".equals(replyStatus)){// 同意
				holder.llOperation.setVisibility(View.GONE);
				holder.tvIgnore.setVisibility(View.VISIBLE);
				if("1".equals(type)){// 车队
					holder.tvIgnore.setText(getResources().getString(R.string.str_activity_team_business_intent_pass));
				}else{
					holder.tvIgnore.setText(getResources().getString(R.string.str_activity_team_business_pass));
				}
				
			}else if("2".equals(replyStatus)){// 忽略
				holder.llOperation.setVisibility(View.GONE);
				holder.tvIgnore.setVisibility(View.VISIBLE);
				if("1".equals(type)){// 车队
					holder.tvIgnore.setText(getResources().getString(R.string.str_activity_team_business_intent_ignore));
				}else{
					holder.tvIgnore.setText(getResources().getString(R.string.str_activity_team_business_ignore));
				}
			}
			
			// The item time is formatted by the project's own DataUtils, not
			// android.text.format.DateUtils imported above.
			holder.tvTime.setText(com.renrebex.utils.DataUtils.getFormatTime(itemEntity.getTime()));
			
			
			return view;
		}
		
		/**
		 * Caches each row's child views, found once per inflated row.
		 */
		private class ViewHolder{
			TextView tvMessageContent;
			TextView tvTime;
			TextView tvTeamName;
			TextView tvTeamScore;
			TextView tvTeamTotal;
			TextView confirmCancle;
			TextView confirmOk;
			ImageView imgTeamIcon;
			LinearLayout llOperation;
			TextView tvRequest;
			TextView tvIgnore;
			RelativeLayout rlTeamDetail;
		}
		
	}
	

}
