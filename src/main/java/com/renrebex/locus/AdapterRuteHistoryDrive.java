/*
 * Binds recorded routes to list rows, showing each route's title, and lets a row upload its route
 * to the server. getView fills each row through ViewHolder, tags the upload button with the row
 * index and gives it a DriveRouteUpdateClickListener. A tap copies that tag into mPosition and
 * calls upHistoryData. That method reads the route at that index from the static list, loads its
 * track points from DBHelper, fills a request map and sends it through YetuClient to httpListener.
 * On success the route id goes into AppSettings and the list is redrawn, which hides that row's
 * button.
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

public class AdapterRuteHistoryDrive extends BaseAdapter {

	public Context mContext = null;
	/**
	 * Static, so the list handed to the latest adapter of this class is what every instance
	 * counts, draws and uploads from; it is held by reference, not copied.
	 */
	public static List<RuteHistory> RuteHistoryList = null;
	/**
	 * Route chosen by upHistoryData; onSuccess reads its id when the response arrives, so a later
	 * upload in between would change the id recorded.
	 */
	public static RuteHistory ruteHistory = null;

	/**
	 * Movement-type codes that choose the row's icon; an unmatched value keeps whatever background
	 * the recycled row had.
	 */
	public final int RIDING = 0;
	public final int FOOT = 1;
	public final int DRIVER = 2;
    public int positonIndex = 0;
    private DBHelper dbHelper;
    private TrackInfos.Summary summary;
    /**
     * Filled from DBHelper on each upload and sent as JSON; summary is loaded alongside it but not
     * put into the request.
     */
    private List<TrackInfos.RuteStoreImformation> ruteStoreList;
    /**
     * A new dialog per upload, closed by onSuccess or onFailure.
     */
    Dialog loadingDialog;
    public int mPosition;
	/**
	 * Creating an adapter also resets the static ruteHistory and repoints the static list for all
	 * instances.
	 */
	public AdapterRuteHistoryDrive(Context mContext,
								   List<RuteHistory> RuteHistoryList) {
		this.mContext = mContext;
		AdapterRuteHistoryDrive.RuteHistoryList = new ArrayList<RuteHistory>();
		AdapterRuteHistoryDrive.RuteHistoryList = RuteHistoryList;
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
		// Gives back the position as an Integer, not the route stored there.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
        // Overwritten on every row drawn; the upload button sets it to its own row before the
        // upload reads it.
        mPosition = position;
        ViewHolder viewHolder = null;
		// Inflates a row only when none is offered for reuse; the ViewHolder in the tag avoids
		// repeated findViewById calls.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.layout_adapter_rutehistorylist_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.imgIcon = (ImageView) view
					.findViewById(R.id.img_rutehissorylist_icon);
			viewHolder.tvGooutFunction = (TextView) view.findViewById(R.id.tv_rutehissorylist_goout_function);
			viewHolder.tvTemperature = (TextView) view.findViewById(R.id.tv_rutehissorylist_temperature);
			viewHolder.tvWeather = (TextView) view.findViewById(R.id.tv_rutehissorylist_weather);
			viewHolder.tvTimeAford = (TextView) view.findViewById(R.id.tv_rutehissorylist_time_aford);
			viewHolder.tvKmContent = (TextView) view.findViewById(R.id.tv_rutehissorylist_km_content);
			viewHolder.tvUpdate = (TextView) view.findViewById(R.id.tv_rutehissorylist_update);
			viewHolder.tvGenerateTime = (TextView) view
					.findViewById(R.id.tv_rutehissorylist_generate_time);
			view.setTag(viewHolder);
		} else {
			// seek cache
			viewHolder = (ViewHolder) view.getTag();
		}

		final RuteHistory ruteHistory = RuteHistoryList.get(position);
		// The local ruteHistory shadows the static field, so binding rows leaves the route
		// recorded by onSuccess alone.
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
		// Shows the title in the generate-time field; appending "" makes it a String even when the
		// title is null, which prints "null".
		viewHolder.tvGenerateTime.setText(ruteHistory.getTitle()+"");
		viewHolder.tvTemperature.setText(ruteHistory.getTemperature()+"");
		viewHolder.tvWeather.setText(ruteHistory.getWeather());
		viewHolder.tvTimeAford.setText(Tools.cookDuration(ruteHistory
				.getRoute_time()) + "");
		viewHolder.tvKmContent.setText(ruteHistory.getRoute_distance() + "");
		YetuLog.d("AdapterruteHistory's img url=========" + ruteHistory.getRoute_image_url());
		// The image path must be non-null. An empty path clears the image, so a recycled row does
		// not keep its old one.
		if (!ruteHistory.getRoute_image_url().equals("")) {
			ImageLoader.getInstance().displayImage("file://"+ruteHistory.getRoute_image_url(), viewHolder.imgIcon);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.imgIcon);
			viewHolder.imgIcon.setImageDrawable(null);
		}
		// The static listener holds only the adapter; it reads the row from the button's tag at
		// click time, so a recycled row uploads whatever route it was last bound to.
		viewHolder.tvUpdate.setOnClickListener(new DriveRouteUpdateClickListener(AdapterRuteHistoryDrive.this));
		// The tag is the row index boxed as an Integer, which onClick casts back.
		viewHolder.tvUpdate.setTag(position);
		// Reset before the check because a recycled row may still be INVISIBLE; INVISIBLE keeps
		// the row's layout from shifting.
		viewHolder.tvUpdate.setVisibility(View.VISIBLE);
		if (ActivityHistoryDetail.isUpdateAlready(mContext,ruteHistory)){
			viewHolder.tvUpdate.setVisibility(View.INVISIBLE);
		}

		return view;
	}
	/**
	 * Needs mPosition set to a valid index by the click listener; otherwise get throws after the
	 * dialog is shown. Builds one untyped key-value map and hands it to YetuClient.
	 */
	protected void upHistoryData() {
        loadingDialog=CustomDialog.createLoadingDialog(mContext, mContext.getString(R.string.upload_routeInfo_treat),false);
        loadingDialog.show();
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        // Same index getView drew, so the uploaded route matches the tapped row.
        ruteHistory= AdapterRuteHistoryDrive.RuteHistoryList.get(mPosition);
        summary = dbHelper.querySummary(Long.valueOf(ruteHistory.getRoute_id()));
        // Track points for this route id, sent below as the route_info JSON string.
        ruteStoreList = dbHelper.queryRuteStore(Long.valueOf(ruteHistory.getRoute_id()));
        map.put("type", "2");
        map.put("user_id", YetuApplication.getCurrentUserAccount()
                        .getUseId());
        map.put("route_appli_id", ruteHistory.getRoute_id());
        // The image goes in as a File built from the same path the row displays.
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
        // Gson writes the list as a JSON array string; an empty list becomes "[]".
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
        // The result arrives at httpListener, which relies on loadingDialog and ruteHistory still
        // holding this upload's values.
        new YetuClient().upRouteHistory(httpListener,
                map);

    }



	/**
	 * A single listener shared by all uploads this adapter starts.
	 */
	BasicHttpListener httpListener = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject response) {
			// Records the id in brackets, e.g. route 7 is stored as "[7]".
			AppSettings.getInstance().addString(
					mContext,
					"ROUTE_LIST_UPDATE_ALREADY",
					"["+ruteHistory.getRoute_id()+"]");
			loadingDialog.dismiss();
			// Redraws rows so getView checks isUpdateAlready again and hides the uploaded route's
			// button.
			notifyDataSetChanged();
			Toast.makeText(mContext,
					R.string.up_route_success, Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onHttpSuccess(String jsonString) {

		}

		@Override
		public void onFailure(int errorCode, String errorString) {
            // Failure records nothing, so the row keeps its upload button for a retry.
            loadingDialog.dismiss();
            Toast.makeText(mContext, R.string.up_route_fail,
							Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Child views of one row, cached once per inflated row through the row's tag.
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
	static class DriveRouteUpdateClickListener implements View.OnClickListener {
		/**
		 * Static nested class with no implicit outer instance, so the adapter is passed in and
		 * kept here.
		 */
		final AdapterRuteHistoryDrive adapter;

		DriveRouteUpdateClickListener(AdapterRuteHistoryDrive adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			// The tag must be the Integer set in getView; a null tag would throw when unboxed.
			adapter.mPosition = (Integer) v.getTag();
			adapter.upHistoryData();
		}
	}
}
