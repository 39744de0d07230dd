/*
 * Binds recorded routes to list rows, showing title, weather, temperature, duration and distance,
 * and lets a row upload its route to the server. getView stores the row index in the upload
 * button's tag and attaches a FootRouteUpdateClickListener. A tap moves that index into mPosition
 * and calls upHistoryData. That method reads the route from the static list, loads its track
 * points from DBHelper, builds the request map and passes it to YetuClient with httpListener. A
 * successful reply stores the route id in AppSettings, closes the dialog and redraws the list;
 * success and failure messages are literal text.
 */
package com.renrebex.locus;

import com.renrebex.appliction.R;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.utils.YetuLog;
import com.renrebex.entity.RuteHistory;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.widge.Tools;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdapterRuteHistoryFoot extends BaseAdapter {

	public Context mContext = null;
	/**
	 * Static, so all instances of this class share one list, the one passed to the most recent
	 * constructor, held by reference.
	 */
	public static List<RuteHistory> RuteHistoryList = null;
	/**
	 * Route selected by upHistoryData; onSuccess reads its id when the reply comes, so it has to
	 * still refer to that route then.
	 */
	public static RuteHistory ruteHistory = null;

	/**
	 * Codes compared with getMovement_type() to pick the icon; with no match the recycled row
	 * keeps its previous background.
	 */
	public final int RIDING = 0;
	public final int FOOT = 1;
	public final int DRIVER = 2;
    public int positonIndex = 0;
    private DBHelper dbHelper;
    private TrackInfos.Summary summary;
    /**
     * Loaded from DBHelper per upload and serialized into route_info; summary is loaded too but
     * not sent.
     */
    private List<TrackInfos.RuteStoreImformation> ruteStoreList;
    /**
     * Made for each upload; onSuccess and onFailure both dismiss it.
     */
    Dialog loadingDialog;
    /**
     * Holds the index of the row whose upload button was tapped, read by upHistoryData.
     */
    public int mPosition;
	/**
	 * A new adapter replaces the shared static list and resets the static ruteHistory for every
	 * instance.
	 */
	public AdapterRuteHistoryFoot(Context mContext,
			List<RuteHistory> RuteHistoryList) {
		this.mContext = mContext;
		AdapterRuteHistoryFoot.RuteHistoryList = new ArrayList<RuteHistory>();
		AdapterRuteHistoryFoot.RuteHistoryList = RuteHistoryList;
		ruteHistory = new RuteHistory();
        dbHelper=new DBHelper(mContext);
		ruteStoreList = new ArrayList<TrackInfos.RuteStoreImformation>();
        summary = new TrackInfos.Summary();
	}

	@Override
	public int getCount() {
		return RuteHistoryList.size();
	}

	@Override
	public Object getItem(int position) {
		// The position itself is returned as an Integer, not the route.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
        // Updated on every row drawn; the upload button sets it to its own row before the upload
        // reads it.
        mPosition = position;
        ViewHolder viewHolder = null;
		// Inflates only without a reusable row; the ViewHolder stored in the tag caches the child
		// views.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.layout_adapter_rutehistorylist_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.imgIcon = (ImageView) view
					.findViewById(R.id.img_rutehissorylist_icon);
			viewHolder.tvGenerateTime = (TextView) view.findViewById(R.id.tv_rutehissorylist_generate_time);
			viewHolder.tvGooutFunction = (TextView) view.findViewById(R.id.tv_rutehissorylist_goout_function);
			viewHolder.tvTemperature = (TextView) view.findViewById(R.id.tv_rutehissorylist_temperature);
			viewHolder.tvWeather = (TextView) view.findViewById(R.id.tv_rutehissorylist_weather);
			viewHolder.tvTimeAford = (TextView) view.findViewById(R.id.tv_rutehissorylist_time_aford);
			viewHolder.tvKmContent = (TextView) view.findViewById(R.id.tv_rutehissorylist_km_content);
			viewHolder.tvUpdate = (TextView) view.findViewById(R.id.tv_rutehissorylist_update);
			view.setTag(viewHolder);
		} else {
			// seek cache
			viewHolder = (ViewHolder) view.getTag();
		}
		final RuteHistory ruteHistory = RuteHistoryList.get(position);
		// The local ruteHistory shadows the static field, so drawing does not alter the route
		// onSuccess records.
		switch (ruteHistory.getMovement_type()) {
		case RIDING:
			viewHolder.tvGooutFunction
					.setBackgroundResource(R.drawable.zixingche2);
			break;
		case FOOT:
			viewHolder.tvGooutFunction
					.setBackgroundResource(R.drawable.buxing2);
			break;
		case DRIVER:
			viewHolder.tvGooutFunction
					.setBackgroundResource(R.drawable.qiche2);
			break;
		}
		// Appending "" turns the title into a String, giving "null" for a null title.
		viewHolder.tvGenerateTime.setText(ruteHistory.getTitle()+"");
		viewHolder.tvTemperature.setText(ruteHistory.getTemperature()+"");
		viewHolder.tvWeather.setText(ruteHistory.getWeather());
		viewHolder.tvTimeAford.setText(Tools.cookDuration(ruteHistory
				.getRoute_time()) + "");
		viewHolder.tvKmContent.setText(ruteHistory.getRoute_distance() + "");
		YetuLog.d("AdapterruteHistory's img url=========" + ruteHistory.getRoute_image_url());
		// The image path must be non-null. An empty path clears the image, so a recycled row does
		// not keep its previous one.
		if (!ruteHistory.getRoute_image_url().equals("")) {
			ImageLoader.getInstance().displayImage("file://"+ruteHistory.getRoute_image_url(), viewHolder.imgIcon);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.imgIcon);
			viewHolder.imgIcon.setImageDrawable(null);
		}

		// Stores this row's index, boxed, for the click listener to read when tapped.
		viewHolder.tvUpdate.setTag(position);
		// The listener keeps only the adapter and reads the position from the tag at click time.
		viewHolder.tvUpdate.setOnClickListener(new FootRouteUpdateClickListener(AdapterRuteHistoryFoot.this));
		// Made visible first because a recycled row may be INVISIBLE from an uploaded route;
		// INVISIBLE keeps the layout stable.
		viewHolder.tvUpdate.setVisibility(View.VISIBLE);
		if (ActivityHistoryDetail.isUpdateAlready(mContext,ruteHistory)){
			viewHolder.tvUpdate.setVisibility(View.INVISIBLE);
		}

		return view;
	}
    /**
     * Requires mPosition to index the list; a bad index throws after the loading dialog is shown.
     * Gathers the route's fields into one map for YetuClient.
     */
    protected void upHistoryData() {
        loadingDialog=CustomDialog.createLoadingDialog(mContext, mContext.getString(R.string.upload_routeInfo_treat),false);
        loadingDialog.show();
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        // Same index that getView used for this row, so the tapped route is the one sent.
        ruteHistory= AdapterRuteHistoryFoot.RuteHistoryList.get(mPosition);
        summary = dbHelper.querySummary(Long.valueOf(ruteHistory.getRoute_id()));
        // The route's stored track points, serialized as JSON under route_info.
        ruteStoreList = dbHelper.queryRuteStore(Long.valueOf(ruteHistory.getRoute_id()));
        map.put("type", "2");
        map.put("user_id", YetuApplication.getCurrentUserAccount()
                        .getUseId());
        map.put("route_appli_id", ruteHistory.getRoute_id());
        // Passed as a File made from the path the row shows, not as a plain string.
        map.put("route_icon", new File(ruteHistory.getRoute_image_url()));
        map.put("title", ruteHistory.getTitle());
        map.put("movement_type", ruteHistory.getMovement_type());
        map.put("coor_type","1");
        map.put("route_time", ruteHistory.getRoute_time());
        map.put("route_start_city",ruteHistory.getRoute_start_city());
        map.put("route_start_address",ruteHistory.getRoute_start_address());
        map.put("route_start_lng", ruteHistory.getRoute_start_lng());
        map.put("route_start_lat", ruteHistory.getRoute_start_lat());
        map.put("route_end_city", ruteHistory.getRoute_end_city());
        map.put("route_end_lng",ruteHistory.getRoute_end_lng());
        map.put("route_end_lat", ruteHistory.getRoute_end_lat());
        map.put("route_end_address", ruteHistory.getRoute_end_address());
        map.put("route_distance", ruteHistory.getRoute_distance());
        map.put("route_remark", ruteHistory.getRoute_remark());
        Gson gson =new Gson();
        // Produces a JSON array string; an empty list gives "[]".
        String	json=gson.toJson(ruteStoreList);
        System.out.println("带泛型的list转化为json=="+json);
        map.put("route_info", json);
        map.put("average_speed", ruteHistory.getAverage_speed());
        map.put("max_speed", ruteHistory.getMax_speed());
        map.put("highest_altude", ruteHistory.getHighest_altude());
        map.put("calorie", ruteHistory.getCalorie());
        map.put("pause_time", ruteHistory.getPause_time());
        map.put("route_start_time", ruteHistory.getRoute_start_time());
        map.put("weather", ruteHistory.getWeather());
        map.put("source_type", ruteHistory.getSource_type());
        // The reply reaches httpListener, which uses loadingDialog and ruteHistory as they stand
        // when it arrives.
        new YetuClient().upRouteHistory(httpListener,
                map);

    }



	/**
	 * Shared by every upload this adapter starts.
	 */
	BasicHttpListener httpListener = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject response) {
			// The id is stored wrapped in brackets, e.g. route 15 becomes "[15]".
			AppSettings.getInstance().addString(
					mContext,
					"ROUTE_LIST_UPDATE_ALREADY",
					"["+ruteHistory.getRoute_id()+"]");
			loadingDialog.dismiss();
			// Rebinding rows lets getView call isUpdateAlready again and hide the uploaded route's
			// button.
			notifyDataSetChanged();
			// Success and failure messages here are literal text, not string resources.
			Toast.makeText(mContext,
					"路线上传成功", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onHttpSuccess(String jsonString) {

		}

		@Override
		public void onFailure(int errorCode, String errorString) {
            // Nothing is stored on failure, so the button stays visible for another try.
            loadingDialog.dismiss();
            Toast.makeText(mContext, "路线上传失败",
							Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Views of one list row, found once at inflation and reused via the row's tag.
	 */
	public static class ViewHolder {
		public ImageView imgIcon = null;
		public TextView tvGenerateTime = null;
		public TextView tvGooutFunction = null;
		public TextView tvTemperature = null;
		public TextView tvWeather = null;
		public TextView tvTimeAford = null;
		public TextView tvKmContent = null;
		public TextView tvUpdate = null;

	}

	/** The row's upload button sends the route to the server. */
	static class FootRouteUpdateClickListener implements View.OnClickListener {
		/**
		 * Static nested class, so it keeps an explicit reference to the adapter it uploads
		 * through.
		 */
		final AdapterRuteHistoryFoot adapter;

		FootRouteUpdateClickListener(AdapterRuteHistoryFoot adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			// Expects the Integer tag from getView; a missing tag would fail when unboxed.
			adapter.mPosition = (Integer) v.getTag();
			adapter.upHistoryData();
		}
	}
}
