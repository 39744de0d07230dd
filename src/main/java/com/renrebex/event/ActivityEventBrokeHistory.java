/*
 * Shows the signed-in user's own event reports as a paged, searchable list and lets the user
 * delete or act on each one. getBrokeHistory sends a request, and getBHlisten appends each
 * returned page to arrBrokeHistory, which BrokeHistoryAdapter renders. page_index,
 * arrBrokeHistory, clickFlag, dropPosition and resetPosition are shared by the click, long-press,
 * refresh and network callbacks. A single confirm dialog serves both delete and re-edit, and
 * clickFlag tells onClick which action its OK button means. A rejected entry can be handed back to
 * the calling screen for editing, and an approved one opens its event details.
 */
package com.renrebex.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.renrebex.entity.BrokeHistoryEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;
import com.renrebex.widge.ImageLoaderCenterListener;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赛事爆料历史界面
 */
@SuppressLint("NewApi")
public class ActivityEventBrokeHistory extends ModelActivity implements
		View.OnClickListener  , AdapterView.OnItemLongClickListener{

	private TextView searchComfirm, tvNothingNotice;
	private EditText searchBar;
	private ImageView clearAll;
	private ImageLoader imageLoader;
	private Activity activity;
	private InputMethodManager imm;
	private PullToRefreshListView pullRefreshContent;
	/**
	 * dialog is the one confirm dialog reused by the long-press and row-tap paths; dialogTime is
	 * the loading dialog shown while a delete request runs.
	 */
	private Dialog dialog , dialogTime;
	private BrokeHistoryAdapter mListAdapter;
	/**
	 * 1 means the last dialog came from a row tap (re-edit), 2 from a long press (delete);
	 * confirmOk in onClick acts on neither while it is still 0.
	 */
	private int clickFlag = 0 ;
	/**
	 * Index into arrBrokeHistory, already shifted by one from the long-click position; dropListen
	 * removes this index once the server accepts the delete.
	 */
	private int dropPosition ;//删除位置
	private int resetPosition;//重新编辑位置
	private RelativeLayout rlNothingContent; //暂无赛事内容
	private PullToRefreshListView mPullToRefreshListView;

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_broke_history);
		activity = this;
		// Order matters: initData creates arrBrokeHistory before the adapter is attached, and
		// initUI finds loadingProgress and rlNothingContent before getBrokeHistory uses them.
		initData();
		initUI();
		initPullToRefreshList();
		// The first load uses an empty keyword, so it is not filtered by search text.
		getBrokeHistory("");
	}
	/**
	 * Backing list for the adapter, grown page by page by getBHlisten and cleared whenever a
	 * search restarts from page one.
	 */
	ArrayList<BrokeHistoryEntity> arrBrokeHistory;

	private void initData() {
		imageLoader = ImageLoader.getInstance();
		arrBrokeHistory=new ArrayList<BrokeHistoryEntity>();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
	}
	private YetuProgressBar loadingProgress; //加载更多提示
	@SuppressWarnings("deprecation")
	private void initUI() {
		dialog = new Dialog(this, R.style.loading_dialog);

		setFirstTitle(0, getResources().getString(R.string.back));
		setCenterTitle(0, getResources().getString(R.string.provider_history));
		pullRefreshContent=(PullToRefreshListView) findViewById(R.id.pullRefreshContent);
		loadingProgress=(YetuProgressBar)findViewById(R.id.progressBar1);
		searchComfirm = (TextView) findViewById(R.id.searchComfirm);
		searchComfirm.setOnClickListener(this);
		searchBar = (EditText) findViewById(R.id.searchBar);
		clearAll = (ImageView) findViewById(R.id.clearAll);
		clearAll.setOnClickListener(this);
		
		
		// Only afterTextChanged acts; the clear and search buttons are shown only while the box
		// holds text.
		searchBar.addTextChangedListener(new TextWatcher() {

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
				if (searchBar.getText().toString().equals("")) {
					clearAll.setVisibility(View.GONE);
					searchComfirm.setVisibility(View.GONE);
				} else {
					clearAll.setVisibility(View.VISIBLE);
					searchComfirm.setVisibility(View.VISIBLE);
				}
			}
		});
		rlNothingContent=(RelativeLayout)findViewById(R.id.rlNothingContent);
		tvNothingNotice=(TextView) findViewById(R.id.tvNothingNotice);
		tvNothingNotice.setText(R.string.no_provider_history);
		
	}
	private void initPullToRefreshList() {
		mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pullRefreshContent);
        // BOTH enables pull-down (reload from page one) and pull-up (next page).
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ListView actualListView = mPullToRefreshListView.getRefreshableView();
		actualListView.setOnItemLongClickListener(this);
		actualListView.setAdapter(mListAdapter=new BrokeHistoryAdapter());
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The current time becomes the "last refreshed" label shown on the pull-down
                // header.
                String label = DateUtils.formatDateTime(activity,System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);                
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getResources().getString(R.string.the_last_refresh_time)+ label);  
                // Resetting the page, clearing the list and notifying the adapter before the
                // request makes the reload replace the rows rather than append to them.
                page_index=1;
                arrBrokeHistory.clear();
                mListAdapter.notifyDataSetChanged();
                getBrokeHistory(searchBar.getText().toString());
            }  
            @Override  
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) { 
            	// No reset here: page_index was already advanced by the last successful load, so
            	// this asks for the next page with the same keyword.
            	getBrokeHistory(searchBar.getText().toString());
            }  
        });
    }
	/**
	 *删除历史爆料
	 */
	void dropBroke(Object broke_the_news_id){
		// Type "12" selects the delete call; the row stays in the list until dropListen reports
		// success.
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("type", "12");
		map.put("broke_the_news_id", broke_the_news_id);
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		new YetuClient().dropBroke(dropListen, map);
	}
	/**
	 * 获取赛事报料信息
	 */
	
	private int page_index=1;
	/**
	 * Requests one page of ten entries for the current user, using type "11", page_index and the
	 * keyword. The empty-content view is hidden first so it is not shown while loading;
	 * getBHlisten shows it again if the list is still empty afterwards.
	 */
	void getBrokeHistory(String keyword){
		loadingProgress.setVisibility(View.VISIBLE);
		rlNothingContent.setVisibility(View.GONE);
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("type", "11");
		map.put("page_size", "10");
		map.put("page_index",page_index) ;
		map.put("keyword", keyword);
		new YetuClient().getBrokeHistoryList(getBHlisten, map);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clearAll:
			// Hides the soft keyboard, then restarts the listing without a keyword; setText("")
			// also fires afterTextChanged, which hides the clear and search buttons.
			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), 0);
			page_index=1;
			searchBar.setText("");
			arrBrokeHistory.clear();
			mListAdapter.notifyDataSetChanged();
			getBrokeHistory(searchBar.getText().toString());
			break;
		case R.id.confirmCancle:
			dialog.dismiss();
			break;
		case R.id.confirmOk:
			// The same OK button is reused by both dialogs, so clickFlag decides whether it
			// deletes or returns an entry for re-editing.
			if (clickFlag == 2) {
				dialogTime = CustomDialog.createLoadingDialog(activity,
						getResources().getString(R.string.event_deleteing),
						false);
				dialog.dismiss();
				dialogTime.show();
				// The loading dialog stays up until dropListen dismisses it on success or failure.
				dropBroke(arrBrokeHistory.get(dropPosition).getBroke_the_news_id());
			} else if(clickFlag == 1){
				dialog.dismiss();
				Intent intent = new Intent();
				// resetPosition was stored by the row-tap listener; the entry's id is passed back
				// to the starting activity under result code 9119 before this screen finishes.
				intent.putExtra("broke_the_news_id",arrBrokeHistory.get(resetPosition).getBroke_the_news_id());
				setResult(9119, intent);
				finish();
			}
			break;
		case R.id.searchComfirm:
			// A search always starts from page one with an emptied list, matching the pull-down
			// path.
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
			page_index=1;
			arrBrokeHistory.clear();
			mListAdapter.notifyDataSetChanged();
			getBrokeHistory(searchBar.getText().toString());
			break;

		}
	}

	class BrokeHistoryAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return arrBrokeHistory.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		/**
		 * One holder field is reassigned on every getView call, so it always refers to the row
		 * currently being bound.
		 */
		HistoryHolder holder;
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Subviews are looked up only when a row is first inflated; recycled rows take their
			// holder back from the view tag.
			if (convertView == null) {
				holder = new HistoryHolder();
				convertView=getLayoutInflater().inflate(R.layout.item_event_broke_history, null);
				holder.imgEventPoster=(ImageView)convertView.findViewById(R.id.imgEventPoster);
				holder.eventLocal=(TextView)convertView.findViewById(R.id.eventLocal);
				holder.eventName=(TextView)convertView.findViewById(R.id.eventName);
				holder.eventHost=(TextView)convertView.findViewById(R.id.eventHost);
				holder.eventSE=(TextView)convertView.findViewById(R.id.eventSE);
				holder.eventStatu=(TextView)convertView.findViewById(R.id.eventStatu);
				holder.viewNum=(TextView)convertView.findViewById(R.id.viewNum);
				holder.commentNum=(TextView)convertView.findViewById(R.id.commentNum);
				holder.rlVC=(RelativeLayout)convertView.findViewById(R.id.rlVC);
				holder.llContent=(LinearLayout)convertView.findViewById(R.id.llContent);
				convertView.setTag(holder);
			}else{
				holder = (HistoryHolder) convertView.getTag();
			}
			BrokeHistoryEntity item=arrBrokeHistory.get(position);
			imageLoader.displayImage(item.getImage_url(), holder.imgEventPoster,
					YetuApplication.getInstance().optionsEvent,new ImageLoaderCenterListener());
			holder.eventName.setText(item.getName());
			holder.eventLocal.setText(item.getAddress());
			holder.eventHost.setText(getResources().getString(R.string.str_activity_event_sponsor)+item.getOrganizer());
			// The begin time is a count in seconds and is turned into a date by formatTime.
			holder.eventSE.setText(getResources().getString(R.string.str_activity_event_detail_time)+formatTime( item.getEvent_begin_time()));
			// Status is a numeric string; because rows are recycled, each case sets background,
			// status text and counter visibility again.
			switch (Integer.valueOf(item.getStatus())) {
			case 0://不通过
				holder.llContent.setBackgroundResource(R.color.gray_light);
				holder.eventStatu.setVisibility(View.VISIBLE);
				holder.rlVC.setVisibility(View.GONE);
				holder.eventStatu.setTextColor(getResources().getColor(R.color.red));
				holder.eventStatu.setText(R.string.no_pass_and_click);
				break;
			case 1://审核中
				holder.llContent.setBackgroundResource(R.color.gray_light);
				holder.eventStatu.setVisibility(View.VISIBLE);
				holder.rlVC.setVisibility(View.GONE);
				holder.eventStatu.setTextColor(getResources().getColor(R.color.cyan));
				holder.eventStatu.setText(R.string.checking);
				break;
			case 2://通过
				holder.llContent.setBackgroundResource(R.color.white);
				holder.eventStatu.setVisibility(View.GONE);
				holder.rlVC.setVisibility(View.VISIBLE);
				// An empty count string is shown as "0".
				holder.viewNum.setText( item.getWatch_num().equals("")?"0":item.getWatch_num());
				holder.commentNum.setText(item.getNews_num().equals("")?"0":item.getNews_num());
				break;
			}
			holder.llContent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// clickFlag and resetPosition are set on every tap, including status 1, which
					// opens nothing.
					clickFlag = 1 ;
					resetPosition= position;
					Log.d("onClick:"+position, "ph");
					final BrokeHistoryEntity item=arrBrokeHistory.get(position);
					// A rejected entry shows the server's reason with a re-edit button; its OK and
					// Cancel clicks go to the activity's onClick.
					if(item.getStatus().equals("0")){//不通过重新编辑
						View viewDialog = getLayoutInflater().inflate(R.layout.dialog_of_confirm, null);
						((TextView) viewDialog.findViewById(R.id.confirmTxt)).setText(arrBrokeHistory.get(position).getReason());
						((ImageView) viewDialog.findViewById(R.id.confirmIcon)).setImageResource(R.drawable.icon_warn);
						TextView confirmOk=(TextView) viewDialog.findViewById(R.id.confirmOk);
						confirmOk.setText(R.string.again_edit);
						confirmOk.setTextColor(getResources().getColor(R.color.white));
						confirmOk.setBackgroundResource(R.drawable.selector_bg_red);
						confirmOk.setOnClickListener(ActivityEventBrokeHistory.this);
						confirmOk.setVisibility(View.VISIBLE);
						TextView confirmCancle=(TextView) viewDialog.findViewById(R.id.confirmCancle);
						confirmCancle.setText(R.string.cancel);
						confirmCancle.setOnClickListener(ActivityEventBrokeHistory.this);
						confirmCancle.setVisibility(View.VISIBLE);
						dialog.setContentView(viewDialog);
						dialog.show();
					}else if(item.getStatus().equals("2")){//通过跳转赛事详情
						Intent intent = new Intent(activity, ActivityEventDetailMain.class);
						intent.putExtra("event_id", item.getEvent_id());
						startActivity(intent);
					}
				}
			});
			return convertView;
		}

	}
	/**
	 * Caches one row's subviews so getView can rebind them without searching the layout again.
	 */
	class HistoryHolder {
		ImageView imgEventPoster;
		TextView eventStatu, eventName, eventLocal, eventHost, commentNum,viewNum, eventSE;
		RelativeLayout rlVC;
		LinearLayout llContent;
	}


	@SuppressLint("SimpleDateFormat")
	String formatTime(int time){
		// Appending "000" turns seconds into milliseconds as text; for example, 86400 becomes
		// "86400000", which Long.parseLong reads as 86400000 ms.
		String first_time =time+"";
		first_time+="000";
		long number = Long.parseLong(first_time);
		Date date = new Date(number);
		// The pattern has no zero padding on month or day, giving output of the form
		// year/month/day with one-digit months and days shown as a single digit.
		SimpleDateFormat fimat = new SimpleDateFormat("yyyy/M/d");
		String dateTime =fimat.format(date);
		return dateTime;
	}
	/*
	 * 加载历史爆料监听
	 */
	BasicHttpListener getBHlisten = new BasicHttpListener() {
		private JSONArray data;

		@Override
		public void onSuccess(JSONObject response) {
			// The pull gesture is ended and the progress bar hidden before parsing, so both happen
			// even when "data" is missing.
			mPullToRefreshListView.onRefreshComplete();
			loadingProgress.setVisibility(View.GONE);
			try {
				data = response.getJSONArray("data");
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			// If "data" was missing, nothing is parsed or appended for this response.
			ArrayList<BrokeHistoryEntity> jsonArr = new Gson().fromJson(data.toString(),
                    new TypeToken<ArrayList<BrokeHistoryEntity>>(){}.getType());
			@SuppressWarnings("unused")
			int arrNum=0;
			if(page_index!=1){
				arrNum=jsonArr.size();
			}
			// New rows are appended after any earlier pages, so a restart must have cleared the
			// list beforehand.
			arrBrokeHistory.addAll(jsonArr);
			mListAdapter.notifyDataSetChanged();
			// The empty notice appears only when the whole list is empty, not when a later page
			// comes back empty.
			if(arrBrokeHistory.size()==0){
				rlNothingContent.setVisibility(View.VISIBLE);
			}
			// Advancing only after a successful parse means the next pull-up asks for the page
			// after the last one received.
			page_index+=1;
		}
			
		@Override
		public void onHttpSuccess(String result) {
			
		}
		
		@Override
		public void onFailure(int statusCode, String error) {
			// On failure only the pull gesture is ended; page_index and the list stay unchanged,
			// so a retry asks for the same page.
			mPullToRefreshListView.onRefreshComplete();

		}
	};

	/*
	 * 删除监听
	 */
	BasicHttpListener dropListen = new BasicHttpListener() {


		@Override
		public void onSuccess(JSONObject response) {
			// dropPosition is read when the response arrives, so it is the value set by the most
			// recent long press.
			arrBrokeHistory.remove(dropPosition);
			mListAdapter.notifyDataSetChanged();
			dialogTime.dismiss();
		}

		@Override
		public void onHttpSuccess(String result) {
			
		}
		@Override
		public void onFailure(int statusCode, String error) {
			dialogTime.dismiss();
			// The server's error text is appended to the localized delete-failed message.
			YetuUtils.showCustomTip(getResources().getString(R.string.delete_faild)+error);
		}
	};

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// Marks the shared dialog as a delete confirmation so that the OK button in onClick
		// deletes the row.
		clickFlag = 2 ;
		View viewDialog = getLayoutInflater().inflate(R.layout.dialog_of_confirm, null);
		((TextView) viewDialog.findViewById(R.id.confirmTxt)).setText(R.string.sure_delete_the_message);
		((ImageView) viewDialog.findViewById(R.id.confirmIcon)).setImageResource(R.drawable.icon_warn);
		TextView confirmOk=(TextView) viewDialog.findViewById(R.id.confirmOk);
		confirmOk.setOnClickListener(this);
		confirmOk.setVisibility(View.VISIBLE);
		TextView confirmCancle=(TextView) viewDialog.findViewById(R.id.confirmCancle);
		confirmCancle.setOnClickListener(this);
		confirmCancle.setVisibility(View.VISIBLE);
		dialog.setContentView(viewDialog);
		dialog.show();
		// The reported position is one above the list index; a long click at position 3 targets
		// arrBrokeHistory index 2.
		dropPosition = position-1;
		Log.d("长按了："+position, "ph");
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
	@Override
	public void onResume() {
	    super.onResume();
	    // Page start and end calls use the same page name and must stay paired between onResume
	    // and onPause for the analytics page timing.
	    MobclickAgent.onPageStart("赛事爆料历史");//统计页面
	    MobclickAgent.onResume(this);//统计时长
	}
	
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("赛事爆料历史"); 
	    MobclickAgent.onPause(this);
	}

	
}
