/*
 * Binds a list of recorded routes to list rows and lets a row upload its route to the server.
 * getView fills each row through ViewHolder and shows the upload button unless
 * ActivityHistoryDetail.isUpdateAlready reports the route as sent. A tap stores the row position
 * in mPosition and calls upHistoryData. That method reads the route from the static list, loads
 * its track points from DBHelper, fills a request map and passes it to YetuClient with
 * httpListener. On success the listener records the route id in AppSettings, closes the loading
 * dialog and redraws the list. The list and the route being uploaded are static, so every instance
 * shares them.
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

public class AdapterRuteHistory extends BaseAdapter {

	public Context mContext = null;
	/**
	 * Static, so the list given to the most recently built adapter is the one every instance
	 * counts, draws and uploads from. It holds the caller's list by reference, so changes made by
	 * the caller show up here after notifyDataSetChanged.
	 */
	public static List<RuteHistory> RuteHistoryList = null;
	/**
	 * Set by upHistoryData to the route being sent; onSuccess reads its id only when the response
	 * arrives, so it must still hold that route then.
	 */
	public static RuteHistory ruteHistory = null;
    /**
     * Set by the row's click listener just before upHistoryData uses it as an index into
     * RuteHistoryList.
     */
    public int mPosition;

	/**
	 * Values of getMovement_type() that pick the row's mode icon; any other value leaves the
	 * background as it was, which on a recycled row is the previous route's icon.
	 */
	public final int RIDING = 0;
	public final int FOOT = 1;
	public final int DRIVER = 2;
    public int positonIndex = 0;
    private DBHelper dbHelper;
    /**
     * Reloaded from DBHelper on each upload; only ruteStoreList goes into the request, as JSON.
     */
    private TrackInfos.Summary summary;
    private List<TrackInfos.RuteStoreImformation> ruteStoreList;
    /**
     * Created anew for each upload and closed by onSuccess or onFailure.
     */
    Dialog loadingDialog;
	/**
	 * Building an adapter also resets the static ruteHistory to an empty RuteHistory and repoints
	 * the static list, which any other live instance sees too.
	 */
	public AdapterRuteHistory(Context mContext,
			List<RuteHistory> RuteHistoryList) {
		this.mContext = mContext;
		AdapterRuteHistory.RuteHistoryList = new ArrayList<RuteHistory>();
		AdapterRuteHistory.RuteHistoryList = RuteHistoryList;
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
		// Returns the position itself, boxed as an Integer, not the RuteHistory at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final RuteHistory elem = RuteHistoryList.get(RuteHistoryList.size()-1- position);
		ViewHolder viewHolder = null;
		// Inflates only when there is no row to recycle; the holder keeps the child views in the
		// row's tag so later binds skip findViewById.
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
			// 设置标签
			view.setTag(viewHolder);
		} else {
			// 根据标签，进行缓存查找
			viewHolder = (ViewHolder) view.getTag();
		}
		// 取出bean并进行数据加载
		final RuteHistory ruteHistory = RuteHistoryList.get(position);
		// The local ruteHistory read above shadows the static field, so drawing rows does not
		// change the route that onSuccess records. A row at position p shows the same index p that
		// upHistoryData later reads.
		switch (ruteHistory.getMovement_type()) {
		case RIDING:
			// 骑行改变功能系信息
			viewHolder.tvGooutFunction
					.setBackgroundResource(R.drawable.zixingche2);
			break;
		case FOOT:
			// 步行改变功能系信息
			viewHolder.tvGooutFunction
					.setBackgroundResource(R.drawable.buxing2);
			break;
		case DRIVER:
			// 汽车改变功能系信息
			viewHolder.tvGooutFunction
					.setBackgroundResource(R.drawable.qiche2);
			break;
		}
		
		// The route id is shown in the time field; appending "" passes a String, so a number is
		// shown as text and not taken as a string-resource id by setText(int).
		viewHolder.tvGenerateTime.setText(ruteHistory.getRoute_id()+"");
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
		// Reset to VISIBLE before the check, because a recycled row may still be INVISIBLE from a
		// route that was already uploaded. INVISIBLE, not GONE, keeps the row layout from
		// shifting.
		viewHolder.tvUpdate.setVisibility(View.VISIBLE);
		if (ActivityHistoryDetail.isUpdateAlready(mContext,ruteHistory)){
			viewHolder.tvUpdate.setVisibility(View.INVISIBLE);
		}
		// A new listener per bind captures this bind's position, so a tap uploads the route the
		// row shows now.
		viewHolder.tvUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPosition = position;
				upHistoryData();
			}
		});


		return view;
	}
    /**
     * mPosition must be a valid index; otherwise get throws after the loading dialog is already
     * showing. Keys and values go into an untyped map for YetuClient, with numbers passed as their
     * getter types.
     */
    protected void upHistoryData() {
        loadingDialog=CustomDialog.createLoadingDialog(mContext, mContext.getString(R.string.upload_routeInfo_treat),false);
        loadingDialog.show();
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        ruteHistory= AdapterRuteHistory.RuteHistoryList.get(mPosition);
        summary = dbHelper.querySummary(Long.valueOf(ruteHistory.getRoute_id()));
        // Track points for this route, turned into a JSON string under route_info below.
        ruteStoreList = dbHelper.queryRuteStore(Long.valueOf(ruteHistory.getRoute_id()));
        map.put("type", "2");
        map.put("user_id", YetuApplication.getCurrentUserAccount()
                        .getUseId());
        map.put("route_appli_id", ruteHistory.getRoute_id());
        // Sent as a File built from the same path getView displays, not as a path string.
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
        // Gson turns the list into a JSON array string; an empty list gives "[]".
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
        // The answer comes back to httpListener, which uses loadingDialog and the static
        // ruteHistory as they are at that time.
        new YetuClient().upRouteHistory(httpListener,
                map);

    }



	/**
	 * One listener per adapter, reused by every upload it starts.
	 */
	BasicHttpListener httpListener = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject response) {
			// Stores the uploaded route id wrapped in brackets, e.g. id 42 is stored as "[42]".
			AppSettings.getInstance().addString(
					mContext,
					"ROUTE_LIST_UPDATE_ALREADY",
					"["+ruteHistory.getRoute_id()+"]");
			loadingDialog.dismiss();
			// Rebinds visible rows so getView runs isUpdateAlready again and hides this route's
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
            // Nothing is recorded on failure, so the upload button stays visible and the user can
            // tap it again.
            loadingDialog.dismiss();
            Toast.makeText(mContext, R.string.up_route_fail,
							Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Child views of one row, looked up once when the row is inflated and kept in the row's tag.
	 */
	public static class ViewHolder {
		//路线轨迹
		public ImageView imgIcon = null;
		public TextView tvGenerateTime = null;
		public TextView tvGooutFunction = null;
		public TextView tvTemperature = null;
		public TextView tvWeather = null;
		public TextView tvTimeAford = null;
		public TextView tvKmContent = null;
		public TextView tvUpdate = null;

	}
}
