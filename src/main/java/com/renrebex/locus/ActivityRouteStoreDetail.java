/*
 * Shows details for one route. The route id and map image URL come from intent extras, and a
 * detail request of type "0" goes through YetuClient.downLoadRouteDetail. Its listener parses the
 * response's "data" JSON with Gson into a RuteHistory and fills the text views and map image. The
 * download row shows only when the needDownLoad extra is 1; tapping it sends a type "5" request,
 * and either outcome hides the row. The comment row opens the comment screen with the same route
 * id.
 */
package com.renrebex.locus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.RuteHistory;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.ImageLoaderCenterListener;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRouteStoreDetail extends ModelActivity{
	ImageView imgMap;
	private ImageView imgGooutFunction;
	private TextView tvGenerateTime;
	private TextView tvAVGSpeed; 
	private TextView tvUpdater;
	private TextView tvTime;
	private TextView tvStart;
	private TextView tvEnd;
	private RelativeLayout rlDownLoad;
	private TextView tvCommentNum;
	
	private String routeID;
	private String imgURL;
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_store_detail);
		mContext =this;
		initUI();
		// getRuteDetail must run after initUI, because it needs routeID and its listener writes to
		// the views.
		getRuteDetail();
	}

	private void initUI() {
		setFirstTitle(0, this.getString(R.string.back));
		setCenterTitle(0, this.getString(R.string.road_lib_details));
		// The detail request, the download request and the comment screen all use this id.
		routeID = this.getIntent().getStringExtra("routeID");
		imgURL = this.getIntent().getStringExtra("imgURL");
		imgMap = (ImageView) this.findViewById(R.id.imgMap);
		imgGooutFunction = (ImageView) this.findViewById(R.id.imgGooutFunction);
		tvGenerateTime = (TextView) this.findViewById(R.id.tvGenerateTime);
		tvAVGSpeed = (TextView) this.findViewById(R.id.tvKmContent);
		tvUpdater = (TextView) this.findViewById(R.id.tvUpdater);
		tvTime = (TextView) this.findViewById(R.id.tvTime);
		tvStart = (TextView) this.findViewById(R.id.tvStart);
		tvEnd = (TextView) this.findViewById(R.id.tvEnd);
		rlDownLoad = (RelativeLayout) this.findViewById(R.id.rlDownLoad);
		// A missing extra defaults to 0, which hides the row; INVISIBLE keeps its layout space.
		int type = this.getIntent().getIntExtra("needDownLoad", 0);
		if(type!=1){
			rlDownLoad.setVisibility(View.INVISIBLE);
		}
		rlDownLoad.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				downLoadRoute();
			}
		});
		tvCommentNum = (TextView) this.findViewById(R.id.tvCommentNum);
		RelativeLayout rlComent = (RelativeLayout) this.findViewById(R.id.rlComment);
		rlComent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ActivityRouteStorecomment.class);
				intent.putExtra("id", routeID);
				startActivity(intent);
			}
		});
	}

	
	
	private void getRuteDetail() {
		YetuLog.i("getRuteDetail:获取路线详情");
		// The same endpoint serves details when type is "0" and downloads when type is "5".
		HashMap<Object, Object> params = new HashMap<Object ,Object>();
		params.put("type", "0");
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		params.put("route_id", routeID);
		YetuClient yetuClient = new YetuClient();
		yetuClient.downLoadRouteDetail(downLoadRuteStoreListen, params);
	}

	
	/**
	 * Type "5" requests a download through the same endpoint and reports the result through
	 * the download listener.
	 */
	private void downLoadRoute() {
		HashMap<Object, Object> params = new HashMap<Object ,Object>();
		params.put("type", "5");
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		params.put("route_id", routeID);
		YetuClient yetuClient = new YetuClient();
		yetuClient.downLoadRouteDetail(downLoadRuteListen, params);
	} 

	BasicHttpListener downLoadRuteStoreListen = new BasicHttpListener() {
		
		@Override
		public void onSuccess(JSONObject response) {
			  // If the response has no "data" key, the value stays an empty string.
			  String data = "";
			try {
				data = response.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			} 
            RuteHistory createRute = new Gson().fromJson(data, RuteHistory.class);
			// The map image comes from the imgURL extra, not from the response.
			YetuApplication.imageLoader.displayImage(imgURL, imgMap,YetuApplication.optionsEvent , new ImageLoaderCenterListener());
			tvStart.setText(createRute.getRoute_start_address());
			tvEnd.setText(createRute.getRoute_end_address());
			// Appending "" turns the numeric route time into the string that DataUtils.formatS2H
			// expects.
			String time = DataUtils.formatS2H(createRute.getRoute_time()+"");
			tvTime.setText(time);
			tvUpdater.setText(createRute.getuploader_nickname());
			tvGenerateTime.setText(createRute.getTitle());
			// The view labelled for average speed receives the route distance in kilometres.
			tvAVGSpeed.setText(formatKm(createRute.getRoute_distance()));
			tvCommentNum.setText(createRute.getRoute_comment_num() + "");

		}
		@Override
		public void onHttpSuccess(String response) {
		}
		@Override
		public void onFailure(int returnCode, String errorResponse) {
			YetuUtils.dialogTip(mContext, getString(R.string.error), errorResponse, getString(R.string.ok));
		}
	};
	
	BasicHttpListener downLoadRuteListen = new BasicHttpListener() {
		
		public void onSuccess(JSONObject response) {
			// "下载完成"
			YetuUtils.showCustomTip(R.string.locus_lib_has_download);
			// The download row is hidden after either a successful or a failed download.
			rlDownLoad.setVisibility(View.INVISIBLE);
		}
		@Override
		public void onHttpSuccess(String response) {
			
		}
		@Override
		public void onFailure(int returnCode, String errorResponse) {
			// 下载失败
			YetuUtils.showCustomTip(R.string.locus_lib_has_download_faild);
			rlDownLoad.setVisibility(View.INVISIBLE);
		}
	};
	
	/**
	 * Metres become kilometres with two decimals, e.g. 1500 gives "1.50". The trailing 0 before
	 * the point keeps a leading zero, so 250 gives "0.25".
	 */
	String formatKm(double distance){
		DecimalFormat df = new DecimalFormat("#########0.00");
		distance = distance/ 1000.0;
		return df.format(distance);
	}
}
