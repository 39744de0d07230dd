/*
 * Shows a team's announcements for the league id passed in the intent, in pages of 20. The next
 * page loads when the last row is drawn, and every resume reloads from page 1. The flags
 * clearFlag, hasNext and mLoading and the counter mPageIndex are shared by onResume,
 * getTeamNoticeList, the reply listener and the adapter; together they decide whether a reply
 * replaces or extends the list and whether another page may be requested. When a leader id is
 * supplied and differs from the current user, the edit button and delete icons are hidden.
 * Deleting goes through a shared confirm dialog that records the row in mPosition, and the row is
 * removed locally after the server accepts the delete.
 */
package com.renrebex.board;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.TeamNoticeEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.YetuUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 车队公告 
 *
 */
@SuppressLint("ShowToast") public class ActivityTeamNotice <V> extends ModelActivity implements View.OnClickListener{
	private ListView realListView;
	/**
	 * Shown while a further page loads and hidden for good once a page shorter than mPageSize
	 * arrives.
	 */
	private View footerView;
	private AdapterNotice mAdapter;
	/**
	 * Wildcard type because the class is generic; it is passed as the OnClickListener of the
	 * dialog buttons.
	 */
	private ActivityTeamNotice<?> context;
	Dialog dialog;
	private RelativeLayout rlNothingContent;
	private TextView tvNothingNotice;
	private Button firstButton;
	/**
	 * One-based page counter; mPageSize is both the requested size and the threshold for hasNext.
	 */
	private int  mPageIndex = 1;
	private int  mPageSize = 20;
	private String leagueId;
	private String leaderId;
	private String useId;
	/**
	 * Removes the row recorded in mPosition when the delete succeeds; on failure the list is left
	 * unchanged.
	 */
	BasicHttpListener deleteListen = new BasicHttpListener() {

		@Override
		public void onHttpSuccess(String response) {
		}

		@Override
		public void onSuccess(JSONObject rootObject) {
			arrData.remove(mPosition);
			mAdapter.notifyDataSetChanged();
		}

        public void onFailure(int errCode, String errMsg) {
            YetuUtils.showCustomTip(R.string.err_msg_delete_team_notice_failure);
        }
	};
	
	private boolean clearFlag = false;// 如果刷新的数据，则不需要清除,如果重新加载数据，则清除之前的数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_notice);
		this.setResult(1000);
		context = this;
		initData();
		initUI();

	}

	/**
	 * Runs before initUI, which reads leaderId to decide whether the edit button is shown.
	 */
	private void initData() {
		Intent intent = getIntent();
		leagueId = intent.getStringExtra("league_id");
		leaderId = intent.getStringExtra("leader_id");
		useId = YetuApplication.getCurrentUserAccount().getUseId();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Result code 1000 is set in onCreate and again on every stop so the caller always
		// receives it, whatever happened here.
		this.setResult(1000);
	}

	private void initUI() {
		dialog = new Dialog(context, R.style.loading_dialog);
		setFirstTitle(0, "  ");
		setCenterTitle(0, getString(R.string.notice_list));
		firstButton = getFirstButton(R.drawable.ic_riding_ring_share_unpress_new, "", 0);
		// Swaps the pressed and unpressed drawables; returning false lets the click listener still
		// fire.
		firstButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int ev = event.getAction();
				switch (ev) {
				case MotionEvent.ACTION_DOWN:
					firstButton.setBackgroundResource(R.drawable.ic_riding_ring_share_new);
					break;
				case MotionEvent.ACTION_UP:
					firstButton.setBackgroundResource(R.drawable.ic_riding_ring_share_unpress_new);
					break;
				}
				return false;
			}
		});
		firstButton.setOnClickListener(this);

		// A null leader id leaves the button visible; it is hidden only when a leader id is given
		// and differs from the current user.
		if(leaderId != null && !leaderId.equals(YetuApplication.getCurrentUserAccount().getUseId())){
			firstButton.setVisibility(View.GONE);
		}
		realListView = (ListView) findViewById(R.id.pullListTeamNotice);

		footerView = getLayoutInflater().inflate(R.layout.item_pull_down, realListView, false);
		FrameLayout layout = new FrameLayout(context);
		layout.addView(footerView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		// The registered footer is the FrameLayout wrapper, so footerView can later be hidden or
		// shown without removing or re-adding a list footer.
		realListView.addFooterView(layout);
		mAdapter = new AdapterNotice();
		realListView.setAdapter(mAdapter);
		
		rlNothingContent = (RelativeLayout)findViewById(R.id.rlNothingContent);
		tvNothingNotice = (TextView)findViewById(R.id.tvNothingNotice);
		tvNothingNotice.setText(R.string.activity_club_home_no_notice);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirmOk:
			deleteNotice(mPosition);
			YetuUtils.showCustomTip(R.string.delete_success);
			dialog.dismiss();
			break;
		case R.id.confirmCancle:
			dialog.dismiss();
			break;
		case R.id.btnInfoOne:
			// Opens the editor for this league; the new notice appears after returning because
			// onResume reloads page 1.
			Intent intent = new Intent(this, ActivityTeamNoticeEdit.class);
			intent.putExtra("league_id", leagueId);
			this.startActivity(intent);
			break;

		}
	}

	private ArrayList<TeamNoticeEntity.Notice> arrData  =  new ArrayList<TeamNoticeEntity.Notice>();
	/**
	 * Sends only the announcement id with an empty parameter map; local removal happens in
	 * deleteListen.
	 */
	private void deleteNotice(int position){
		TeamNoticeEntity.Notice notice = arrData.get(position);
		YetuClient yc  = new YetuClient();
		HashMap<Object,Object> param = new HashMap<Object, Object>();
		yc.deleteTeamNotice(deleteListen, notice.getAnnouncement_id(), param);
	}

	/**
	 * Resets paging and sets clearFlag so the reply replaces the list rather than extending it,
	 * giving a fresh page 1 on each return.
	 */
	@Override
	protected void onResume() {
		mPageIndex = 1;
		hasNext = true;
		clearFlag = true;
		getTeamNoticeList();
		super.onResume();
		MobclickAgent.onPageStart("车队公告页面");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车队公告页面");
		MobclickAgent.onPause(this);
	}
	private void getTeamNoticeList(){
        YetuClient yc = new YetuClient();
        Map<Object,Object> param = new HashMap<Object, Object>();
        param.put("league_id", leagueId);
        param.put("page_size", mPageSize);
        param.put("page_index", mPageIndex);
        // Set before the request so the adapter cannot start a second load while one is in flight;
        // both callbacks clear it.
        mLoading = true;
        yc.getTeamNoticeList(getNoticeListen, param);
	}
	
	// 车队公告列表
	BasicHttpListener getNoticeListen = new BasicHttpListener() {

        // Only clears mLoading; a pending clearFlag stays set, so the next successful reply still
        // replaces the list.
        public void onFailure(int errCode, String errMsg) {
            mLoading = false;
        }
		
		@Override
		public void onSuccess(JSONObject rootObject) {
			TeamNoticeEntity teamNoticeEntity = new Gson().fromJson(rootObject.toString(), TeamNoticeEntity.class);
			int size = teamNoticeEntity.getData().size();
			// A full page of 20 keeps hasNext true, while a page of 7 sets it false and hides the
			// footer. When exactly 20 remain, one more request returns fewer items and ends
			// paging.
			if(size < mPageSize){// 不足一页说明没有更多数据
				hasNext = false;
				footerView.setVisibility(View.GONE);
			}
			if(clearFlag){// 需要清除原有的数据
				arrData.clear();
			}
			arrData.addAll(teamNoticeEntity.getData());
			realListView.setEmptyView(rlNothingContent);
			mAdapter.notifyDataSetChanged();
			// Later pages requested from the adapter are appended until onResume sets the flag
			// again.
			clearFlag = false;
			mLoading = false;
		}
		
		@Override
		public void onHttpSuccess(String response) {
		}
	};
	
	/**
	 * Index of the row whose delete icon was tapped, read by the confirm OK handler and by
	 * deleteListen.
	 */
	private int mPosition  = 0;
	private boolean hasNext = true;
	private boolean mLoading = false;
	private class AdapterNotice extends BaseAdapter{
		ViewHolder viewHolder;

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
			if (convertView == null) {
				viewHolder = new ViewHolder();
				view = getLayoutInflater().inflate(R.layout.item_team_notice, null);
				viewHolder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
				viewHolder.tvTime = (TextView) view.findViewById(R.id.tvTime);
				viewHolder.imgDelete = (ImageView) view.findViewById(R.id.imgDelete);
				viewHolder.tvContent = (TextView) view.findViewById(R.id.tvContent);
				viewHolder.tvShow = (TextView) view.findViewById(R.id.tvShow);
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}
			
			// leaderId and useId do not change during the activity, so every row gets the same
			// icon state and recycled rows need no reset.
			if(leaderId != null && !leaderId.equals(useId)){
				viewHolder.imgDelete.setVisibility(View.GONE);
			}
			
			final TeamNoticeEntity.Notice entity = arrData.get(position);
			viewHolder.tvTitle.setText(entity.getTitle());
			viewHolder.tvTime.setText(DataUtils.getFormatTime(entity.getTime()));

			viewHolder.tvContent.setText(entity.getContent());
			
			// The expanded state lives on the entity, so it survives row recycling; 999 lines
			// shows the whole text and 3 shows a preview.
			if(entity.isExpend()){
				viewHolder.tvShow.setText(R.string.packup);
				viewHolder.tvContent.setMaxLines(999);
			}else{
				viewHolder.tvShow.setText(R.string.full_text);
				viewHolder.tvContent.setMaxLines(3);
			}
			
			viewHolder.tvShow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Flips this entity's state and redraws the list so the row's line limit and
					// label update.
					boolean bExpend = entity.isExpend();
					entity.setExpend(!bExpend);
					notifyDataSetChanged();
				}
			});
			
			viewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Records the tapped position before the dialog opens, because the OK handler
					// has no other way to know which row to delete.
					mPosition = position;
					View dialogView  = getLayoutInflater().inflate(R.layout.dialog_of_confirm_type3, null);
					TextView txtTopic = (TextView)dialogView.findViewById(R.id.confirmTxt);
					TextView txtOk = (TextView)dialogView.findViewById(R.id.confirmOk);
					TextView txtCancle = (TextView)dialogView.findViewById(R.id.confirmCancle);
					txtTopic.setText(R.string.delete_notice_warm);
					txtOk.setOnClickListener(context);
					txtOk.setVisibility(View.VISIBLE);
					txtCancle.setOnClickListener(context);
					txtCancle.setVisibility(View.VISIBLE);
					dialog.setContentView(dialogView);
					dialog.show();
				}
			});
			
			// Drawing the last row while more pages remain and no load is running starts the next
			// page. With 20 rows loaded, drawing row 19 requests page 2, and mLoading keeps
			// redraws from requesting it twice.
			if(true == hasNext && !mLoading && position == arrData.size() - 1){
				  footerView.setVisibility(View.VISIBLE);
                  mPageIndex++; 
                  getTeamNoticeList();
            }
			
			return view;
		}

		/**
		 * Caches the row's child views, found once per inflated row.
		 */
		private class ViewHolder {
			TextView tvTitle;
			TextView tvTime;
			TextView tvContent;
			ImageView imgDelete;
			TextView tvShow;
		}

	}
}
