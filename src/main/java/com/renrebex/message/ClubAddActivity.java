/*
 * Shows a searchable list of clubs the user can join and opens a club's detail screen when a row
 * is tapped. onCreate builds the views, builds the category popup, then loads every club with an
 * empty keyword. The search box only updates keyWord as the user types; a request goes out when
 * the search button is pressed or a category is picked from the popup. Each reply replaces mList
 * and the adapter, and row clicks read from that same mList. isShetuanLoad is toggled by both the
 * popup label's touch handling and the category clicks, and it decides which arrow the label
 * shows.
 */
package com.renrebex.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.adapter.AddClubAdapter;
import com.renrebex.applications.BaseLoadActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.ClubAddEntity;
import com.renrebex.entity.ClubAddWrapper;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YeTuMsgClient;
import com.renrebex.ofmy.ActivityUserAssociationDetail;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Method:(添加社团Activity)
 * @function [添加社团Activity]
 */
public class ClubAddActivity extends BaseLoadActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView txtFirst, txtCenter;
    private TextView btnInfoTow;
	
	/**
	 * Kept so listeners in anonymous and inner classes can pass the activity itself instead of the
	 * inner instance.
	 */
	private ClubAddActivity activity;
	private Context context;
	//发现标题的处理
	private ButtonListener btnlistener;
	private TextView tvShetuan;
	private TextView tvRiding,tvOutSport,tvFitnessEvent,tvHiking;
	private PopupWindow popShetuan = null;
	
	//搜索按钮
	private TextView search_button,search_clear;
	private EditText search_et;
	//上拉加载
	private PullToRefreshListView rfListView;
	private ListView listView;
	
	//Adapter
	private AddClubAdapter adapter;
	
	//网络请求
	private YeTuMsgClient yeTuMsgClient = new YeTuMsgClient();
	
	//集合数据
	private List<ClubAddEntity> mList = new ArrayList<ClubAddEntity>();
	
	//搜索关键字
	private String keyWord= "";
	/**
	 * Arrow state for the category label: true shows the up arrow, false the down arrow, as
	 * applied by ButtonListener.setUpDownLoader.
	 */
	private boolean isShetuanLoad=false;
	
	private Drawable img1_Up = null;
	private Drawable img2_down = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this runs ahead of it.
		super.onCreate(savedInstanceState); 
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
        setContentView(R.layout.activity_add_club);
        initUI();
        // The popup has to exist before the label can be touched, because the touch handler and
        // cancelPopAndGetData call popShetuan without a null check.
        showShetuanFunction();
        // An empty keyword is sent on start, so the first list is the unfiltered one.
        getData("");
	}
	
	//初始化UI
	private void initUI(){
		context= this;
		txtFirst =  (TextView) findViewById(R.id.tvFirstTitle);
		txtCenter =  (TextView) findViewById(R.id.txtCenterTitle);
		
		btnInfoTow =  (TextView) findViewById(R.id.btnInfoTwo);
		btnInfoTow.setText(R.string.menu_create_teams);
		btnInfoTow.setVisibility(View.VISIBLE);
		btnInfoTow.setOnClickListener(this);
		
		
		txtCenter.setText(R.string.str_activity_club_data_join);
		
		Resources res = getResources();
		img1_Up = res.getDrawable(R.drawable.ic_up);
		img2_down = res.getDrawable(R.drawable.ic_down);
		
		// Both arrows are sized from the down arrow's minimum size, so swapping them never changes
		// the label's layout.
		img1_Up.setBounds(0, 0, img2_down.getMinimumWidth(), img2_down.getMinimumHeight());

		img2_down.setBounds(0, 0, img2_down.getMinimumWidth(), img2_down.getMinimumHeight());
		
		btnlistener  = new ButtonListener();
		tvShetuan = (TextView) this.findViewById(R.id.tvShetuan);
		
		search_button = (TextView) this.findViewById(R.id.msg_search_tv);
		search_et = (EditText) this.findViewById(R.id.msg_search_et);
		search_clear =  (TextView) this.findViewById(R.id.msg_search_clear);
		
		rfListView = (PullToRefreshListView) this.findViewById(R.id.add_shetuan_ptrlistview);
		search_clear.setVisibility(View.GONE);
		

		//隐藏首部和底部分割线
		listView = rfListView.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
		//禁用刷新
		rfListView.setMode(PullToRefreshBase.Mode.DISABLED);
		rfListView.setOnItemClickListener(activity);
		txtFirst.setOnClickListener(this);
		tvShetuan.setOnTouchListener(btnlistener );
		search_button.setOnClickListener(this);
		search_clear.setOnClickListener(this);
		search_et.addTextChangedListener(new TextWatcher() {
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
				// keyWord mirrors the box text, falling back to an empty string when the box is
				// emptied, so clearing the box and searching again reloads the full list.
				if (search_et.getText().toString()!=null&&!search_et.getText().toString().equals("")) {
					keyWord = search_et.getText().toString();
				}else {
					keyWord="";
				}
			}
		});
	}
	//网络请求
	BasicHttpListener searchClubListener = new BasicHttpListener() {
		
		@Override
		public void onSuccess(JSONObject response) {
		// The whole JSON reply is mapped onto ClubAddWrapper, and its data list becomes both mList
		// and the new adapter's source, so row clicks and displayed rows use the same list.
		Gson gson = new Gson();
			ClubAddWrapper clubWrapper = gson.fromJson(response.toString(),
					ClubAddWrapper.class);
			mList = clubWrapper.getData();
			adapter = new AddClubAdapter(activity, mList);
			rfListView.setAdapter(adapter);
		}
		
		@Override
		public void onFailure(int errorNo, String strMsg) {
			// Failures are shown to the user only in debug builds; otherwise the current list
			// stays as it is.
			if(YetuApplication.DEBUG){
				YetuUtils.showCustomTip(strMsg, false);
			}
		}
	};
	/**
	 * Sends the keyword as the single request parameter; the result arrives asynchronously in
	 * searchClubListener.
	 */
	private void getData(String keyword){
		Map<Object, Object> params  = new HashMap<Object, Object>();
		params.put("keyword", keyword);
		 yeTuMsgClient.getClub(searchClubListener, params);
	}
	/**
	 * Method:(跳转至ClubAddActivity)
	 * @function [跳转至ClubAddActivity]
	 * @param activity 跳转页面
	 */
	public static void enterActivity(Activity activity) {
		Intent intent = new Intent(activity, ClubAddActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_from_cellphone_ll:
			AddFromPhoneActivity.enterActivity(activity);
			break;
		case R.id.add_from_weibo_ll:
			enterActivity(activity);
			break;
		case R.id.msg_search_tv: //搜索按钮
			getData(keyWord);
			break;
		case R.id.msg_search_clear: //清空输入框
			search_et.setText("");
			break;
		case  R.id.btnInfoTwo:
			Intent i = new Intent(this, ActivityBuildingLeague.class);
			startActivity(i);
			break;
		case R.id.tvFirstTitle:
			this.onBackPressed();
			break;
		case R.id.tvRiding: //跨界骑行
			// The touch on the label already flipped isShetuanLoad, so flipping it again here
			// restores the down arrow once a category is chosen. Each category case repeats this,
			// then sets the label text and reloads.
			isShetuanLoad=!isShetuanLoad;
			btnlistener.setUpDownLoader();
			tvShetuan.setText(R.string.str_activity_ofmy_riding_cross_country);
			cancelPopAndGetData();
			break;
		case R.id.tvOutSport://户外运动
			isShetuanLoad=!isShetuanLoad;
			btnlistener.setUpDownLoader();
			tvShetuan.setText(R.string.str_activity_ofmy_riding_outdoor);
			cancelPopAndGetData();
			break;
		case R.id.tvFitnessEvent://健身赛
			isShetuanLoad=!isShetuanLoad;
			btnlistener.setUpDownLoader();
			tvShetuan.setText(R.string.str_activity_ofmy_fitness);
			cancelPopAndGetData();
			break;
		case R.id.tvHiking://路跑
			isShetuanLoad=!isShetuanLoad;
			btnlistener.setUpDownLoader();
			tvShetuan.setText(R.string.str_activity_ofmy_onfoot);
			cancelPopAndGetData();
			break;
		default:
			// Clicks from any other view still refresh the arrow to match the current
			// isShetuanLoad.
			btnlistener.setUpDownLoader();
			break;
		}
	}
	
	private void cancelPopAndGetData(){
		 // Closes the popup first, then requests data with whatever keyWord currently holds.
		 popShetuan.dismiss();
		getData(keyWord);
	}
	/**
	 * Handles the category label: press turns it gray and flips the arrow state, release restores
	 * white, redraws the arrow and toggles the popup.
	 */
	public class ButtonListener implements View.OnClickListener,View.OnTouchListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tvShetuan:

				break;
			default:
				break;
			}
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			
			switch (v.getId()) {
			case R.id.tvShetuan:
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					tvShetuan.setBackgroundResource(R.color.gray);
					// Flipping on ACTION_DOWN means the arrow drawn at ACTION_UP shows up while
					// the popup opens and down when a second tap closes it.
					isShetuanLoad= !isShetuanLoad;
				}else if (event.getAction()==MotionEvent.ACTION_UP) {
					
					tvShetuan.setBackgroundResource(R.color.white);
					setUpDownLoader();
					if (popShetuan.isShowing()) {
						popShetuan.dismiss();
					} else {
						int shishihuoWidth = getWindowManager().getDefaultDisplay().getWidth()/20;
						popShetuan.showAsDropDown(v,0, 0);
					}
				}
				break;
			default:
				break;
			}
			// Returning false leaves the touch unconsumed, so other handlers on the view still
			// receive it.
			return false;
		}
	
		public void setUpDownLoader (){
			// Two separate checks cover both states, so exactly one arrow is set for either value.
			if (isShetuanLoad) {
				tvShetuan.setCompoundDrawables(null, null, img1_Up, null);
			}
			if (!isShetuanLoad) {
				tvShetuan.setCompoundDrawables(null, null, img2_down, null);
			}
		}
	}
	
	//显示社团功能类别
	private void showShetuanFunction(){
		View view = LayoutInflater.from(this).inflate(R.layout.layout_shetuan_leibie, null);
		// Focusable with a background and outside-touchable set, so a touch outside the popup
		// dismisses it.
		popShetuan = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		popShetuan.setBackgroundDrawable(new BitmapDrawable());
		popShetuan.setOutsideTouchable(true);
		popShetuan.setFocusable(true);
		tvRiding = (TextView) view.findViewById(R.id.tvRiding);
		tvOutSport = (TextView) view.findViewById(R.id.tvOutSport);
		tvFitnessEvent = (TextView) view.findViewById(R.id.tvFitnessEvent);
		tvHiking = (TextView) view.findViewById(R.id.tvHiking);
		tvRiding.setOnClickListener(this);
		tvOutSport.setOnClickListener(this);
		tvFitnessEvent.setOnClickListener(this);
		tvHiking.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is shifted down by one before indexing mList, so position 1 opens the
		// first club; the league_id from that entity is passed on to the detail screen.
		ClubAddEntity entity = mList.get(position -1);
		Intent intent = new Intent(activity, ActivityUserAssociationDetail.class);
		intent.putExtra("league_id", entity.getLeague_id());
		startActivity(intent);
	}
	
	@Override
    public void onResume() {
        super.onResume();
        //友盟
    	MobclickAgent.onPageStart("加入车队页面");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟
    	MobclickAgent.onPageEnd("加入车队页面");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
}
