/*
 * Binds a list of shared routes to rows of item_fragment_rutehistory: a type label, title,
 * distance in kilometres, uploader name, duration, start and end addresses, and a picture fetched
 * by the application's image loader. The adapter keeps the caller's list by reference, so callers
 * change that list in place and then call notifyDataSetChanged. commentEnable decides whether each
 * row shows its comment area. A tap on that area opens ActivityRouteStorecomment for the route
 * bound to that row.
 */
package com.renrebex.locus;

import com.renrebex.appliction.R;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.entity.RuteHistory;
import com.renrebex.utils.DataUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import android.content.Intent;

public  class AdapterTravelHistory extends BaseAdapter{


	/**
	 * Values compared with RuteHistory.getMovement_type() in getView; 0 and 1 both display as
	 * riding.
	 */
	public final int DEFAULT_TYPE = 0;
	public final int RIDING = 1;
	public final int FOOT = 2;
	public final int DRIVER = 3;
	public    Context mContext;
	public List<RuteHistory> RuteHistoryList;
	/**
	 * Read on every getView, so changing it takes effect only after the rows are bound again, for
	 * example after notifyDataSetChanged.
	 */
	public Boolean commentEnable = true;

	public AdapterTravelHistory (Context mContext,List<RuteHistory> RuteHistoryList){
		super();
		this.mContext=mContext;
		this.RuteHistoryList= new ArrayList<RuteHistory>();
		// The adapter keeps the caller's list object, not a copy, so later changes to that list
		// show after notifyDataSetChanged.
		this.RuteHistoryList=RuteHistoryList;

	}

	
	@Override
	public int getCount() {

		// A null list counts as empty, so the list view shows no rows instead of failing.
		return  RuteHistoryList==null?0:RuteHistoryList.size();
	}


	@Override
	public Object getItem(int position) {
		
		return position;
	}


	@Override
	public long getItemId(int position) {
	
		return position;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means a new row: inflate the layout, look up each view once and keep
		// them in a ViewHolder tag for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_rutehistory, null);

			viewHolder = new ViewHolder();
			viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.rute_list_item_img_icon);
			viewHolder.imgGooutFunction = (ImageView) convertView.findViewById(R.id.rute_list_item_img_icon_goout_function);
			viewHolder.tvGenerateTime = (TextView) convertView.findViewById(R.id.fragment_rutehistory_tv_generatetime);
			viewHolder.tvAVGSpeed = (TextView) convertView.findViewById(R.id.fragment_rutehistory_average_speed);
			viewHolder.tvUpdater = (TextView) convertView.findViewById(R.id.tv_upload_name);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.fragment_rutehistory_tv_time);
			viewHolder.tvStart = (TextView) convertView.findViewById(R.id.fragment_rutehistory_tv_start);
			viewHolder.tvEnd = (TextView) convertView.findViewById(R.id.fragment_rutehistory_tv_end);
			viewHolder.rideType = (TextView)convertView.findViewById(R.id.ride_type);
			viewHolder.rlArgument =(RelativeLayout)convertView.findViewById(R.id.rl_comment_argument);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		 
        int  movmentype =  RuteHistoryList.get(position).getMovement_type();
        if(commentEnable){
            
            viewHolder.rlArgument.setVisibility(View.VISIBLE);	
            
        }else{
            
            viewHolder.rlArgument.setVisibility(View.GONE);
        }
        
        // Picks the label text and background for the type; any value other than 0 to 3 leaves the
        // label as it was, which on a recycled row is the previous entry's label.
        switch(movmentype) {
            
        case DEFAULT_TYPE :
            viewHolder.rideType.setText(R.string.riding);
            viewHolder.rideType.setBackgroundResource(R.drawable.ride_type_bg_riding);
            break;
        case RIDING :
            viewHolder.rideType.setText(R.string.riding);
            viewHolder.rideType.setBackgroundResource(R.drawable.ride_type_bg_riding);
            break;
        case FOOT :
            // Type 2 (FOOT) shows R.string.flight on the ride_type_bg_fly background.
            viewHolder.rideType.setText(R.string.flight);
            viewHolder.rideType.setBackgroundResource(R.drawable.ride_type_bg_fly);
            break;
        case DRIVER :
            viewHolder.rideType.setText(R.string.drive);
            viewHolder.rideType.setBackgroundResource(R.drawable.ride_type_bg_driver);
            break;
            default:
            break;
        }
        
        
		/**根据索引读取现有记录*/
		viewHolder.tvGenerateTime.setText(RuteHistoryList.get(position).getTitle()+"");
		// The distance is divided by 1000 and formatted to two decimals in the view held as
		// tvAVGSpeed.
		viewHolder.tvAVGSpeed.setText(formatDistance(RuteHistoryList.get(position).getRoute_distance()));
		viewHolder.tvUpdater.setText(RuteHistoryList.get(position).getuploader_nickname());
		// The route time is converted to a string before DataUtils.formatS2H formats it for
		// display.
		String time=DataUtils.formatS2H(RuteHistoryList.get(position).getRoute_time()+"");
		Log.d("", "时间"+RuteHistoryList.get(position).getRoute_time());
		viewHolder.tvTime.setText(time);
		viewHolder.tvStart.setText(RuteHistoryList.get(position).getRoute_start_address());
		viewHolder.tvEnd.setText(RuteHistoryList.get(position).getRoute_end_address());
  		/**imageloder 显示图片*/
		
		YetuApplication.getInstance().imageLoader.displayImage(RuteHistoryList.get(position).getRoute_image_url(), viewHolder.imgIcon, YetuApplication.getInstance().optionsEvent,  YetuApplication.getInstance().listener);
		
		
		
		
		// A new listener captures this row's current position on each bind, so a recycled row
		// never keeps the position of the entry it showed before.
		viewHolder.rlArgument.setOnClickListener(new RouteRowClickListener(this, position));
		
		return convertView;
	}

	/**
	 * Divides by 1000 and always prints two decimals with at least one integer digit: 1500 gives
	 * "1.50" and 800 gives "0.80".
	 */
	String formatDistance(double val){
		val /=(float)1000.0;
		DecimalFormat decimalFormat=new DecimalFormat("#########0.00");
		String p=decimalFormat.format(val);
		return p;
	}

	/** The comment area of a row opens the comments of that route. */
	static class RouteRowClickListener implements View.OnClickListener {
		final AdapterTravelHistory adapter;
		final int position;

		RouteRowClickListener(AdapterTravelHistory adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(adapter.mContext, ActivityRouteStorecomment.class);
			// The activity receives the route's id under the key "id".
			intent.putExtra("id", adapter.RuteHistoryList.get(position).getRoute_id());
			adapter.mContext.startActivity(intent);
		}
	}

	/**
	 * Caches one row's views; imgGooutFunction is looked up but not set by getView.
	 */
	public static class ViewHolder {
	    public TextView tvGenerateTime;
	    public TextView tvAVGSpeed;
	    public TextView tvUpdater;
	    public TextView rideType;
	    public TextView tvTime;
	    public TextView tvStart;
	    public RelativeLayout rlArgument;
	    public TextView tvEnd;
	    public ImageView imgIcon;
	    public ImageView imgGooutFunction;
	}
}
