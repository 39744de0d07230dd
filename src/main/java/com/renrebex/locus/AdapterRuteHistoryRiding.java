/*
 * Fills each row of a route history list with one RuteHistory entry: title, duration, distance,
 * temperature, weather and a route picture loaded from a local file. getView reuses recycled rows
 * through the ViewHolder stored as the row's tag. The list is held in a static field, so the
 * adapter and any other code that reads AdapterRuteHistoryRiding.RuteHistoryList see the same
 * object. Callers must call notifyDataSetChanged after changing that list, because getCount and
 * getView read it directly.
 */
package com.renrebex.locus;

import com.renrebex.appliction.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.entity.RuteHistory;
import com.renrebex.utils.DataUtils;
import com.renrebex.widge.ImageLoaderCenterListener;
import com.renrebex.widge.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程记录适配器
 */
public class AdapterRuteHistoryRiding extends BaseAdapter {
    public Context                  mContext;
    /**
     * Static, so each new adapter replaces the list that every instance and outside reader uses;
     * the last constructed adapter wins.
     */
    public static List<RuteHistory> RuteHistoryList;
    public static RuteHistory       ruteHistory;
    private DBHelper                dbHelper;
    private List<TrackInfos.RuteStoreImformation> routeStoreInfos;
    private TrackInfos.Summary      summary;
    /**
     * Holds the position of the last row bound in getView, not the row the user touched; scrolling
     * overwrites it.
     */
    public int                      mPosition;
    public final int RIDING = 0, FOOT = 1, DRIVER = 2;
    public int positonIndex=0;

    public AdapterRuteHistoryRiding(Context mContext, List<RuteHistory> RuteHistoryList) {
        super();
        this.mContext = mContext;
        AdapterRuteHistoryRiding.RuteHistoryList = new ArrayList<RuteHistory>();
        AdapterRuteHistoryRiding.ruteHistory = new RuteHistory();
        AdapterRuteHistoryRiding.RuteHistoryList = RuteHistoryList;
        dbHelper = new DBHelper(mContext);
        routeStoreInfos = new ArrayList<TrackInfos.RuteStoreImformation>();
        summary = new TrackInfos.Summary();
    }

    @Override
    public int getCount() {
        // Throws if the list passed to the constructor was null, because the size is read without
        // a check.
        return RuteHistoryList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the RuteHistory object, so callers must index the list
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 记录list中position位置
        this.mPosition = position;
        ViewHolder viewHolder;
        // A null convertView means a new row: inflate it, look up its views once and cache them in
        // a ViewHolder tag; a recycled row just reads the tag back.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_fragment_rutehistory_riding, null);

            viewHolder = new ViewHolder();
            viewHolder.imgIcon = (ImageView) convertView
                    .findViewById(R.id.fragment_rutehistory_img_icon);
            viewHolder.tvGenerateTime = (TextView) convertView
                    .findViewById(R.id.fragment_rutehistory_tv_generatetime);
            viewHolder.tvTimeAford = (TextView) convertView
                    .findViewById(R.id.fragment_rutehistory_item_time_from_rute_content);
            viewHolder.tvKmContent = (TextView) convertView
                    .findViewById(R.id.fragment_rutehistory_item_km_per_rute_content);
            viewHolder.tvTempliture = (TextView) convertView
                    .findViewById(R.id.item_fragmentrutehistroy_riding_tv_temperature);
            viewHolder.tvWeather = (TextView) convertView
                    .findViewById(R.id.item_fragmentrutehistroy_riding_tv_weather);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 数据初始化
        RuteHistory item = RuteHistoryList.get(position);
        // The title is first parsed as a long for DataUtils.covertTimeString; a title that is not
        // a number, such as "abc", throws NumberFormatException, and the catch shows "abc"
        // unchanged without the suffix.
        try {
            viewHolder.tvGenerateTime.setText(DataUtils.covertTimeString(Long.valueOf(item.getTitle()))
                    + "的行程轨迹");
        } catch (Exception e) {
            viewHolder.tvGenerateTime.setText(item.getTitle());
        }
        // The concatenation turns the result of Tools.cookDuration into text before it is set.
        viewHolder.tvTimeAford.setText(Tools.cookDuration(item.getRoute_time()) + "");
        // The distance is rounded by Tools.roundDecimal with a scale of 2, and then "km" is
        // appended.
        viewHolder.tvKmContent.setText(Tools.roundDecimal(item.getRoute_distance(), 2)
                + "" + "km");
        viewHolder.tvTempliture.setText(item.getTemperature());
        viewHolder.tvWeather.setText(item.getWeather());

        /** imageloder 显示图片 */
        // 显示路线地图
        if (!item.getRoute_image_url().equals("")) {

            ImageLoader.getInstance().displayImage(
                    "file://" + item.getRoute_image_url(), viewHolder.imgIcon,
                    YetuApplication.options, new ImageLoaderCenterListener());

        } else {
            // With no image, any pending load on this recycled ImageView is cancelled and the
            // drawable cleared, so the row cannot show the previous entry's picture.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.imgIcon);
            viewHolder.imgIcon.setImageDrawable(null);
        }
        return convertView;
    }

    /**
     * Caches the views of one inflated row so that getView skips findViewById on recycled rows.
     */
    public static class ViewHolder {
        public TextView  tvGenerateTime;
        public TextView  tvTimeAford;
        public TextView  tvKmContent;
        public ImageView imgIcon;
        public TextView  tvTempliture;
        public TextView  tvWeather;
    }
}
