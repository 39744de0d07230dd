/*
 * Shows a share card for a recorded ride. newInstance stores a ShareTrackDataEntity in the
 * fragment arguments, and onCreateView reads it back and fills in the name, avatar, date line, day
 * count and distance. getCity starts an asynchronous AMap reverse geocode at the entity's point,
 * and the callback writes the city into the location text. It must run after the view exists,
 * because the callback sets mLocTv.
 */
package com.renrebex.locus;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.ShareTrackDataEntity;
import com.renrebex.utils.YetuLog;

public class FragmentShareTrackCard extends Fragment implements GeocodeSearch.OnGeocodeSearchListener {
    private View mView;
    private ShareTrackDataEntity entity;
    private ImageView mHeadIv;
    private RelativeLayout mHeadRl;
    private TextView mNameTv;
    private TextView mDateTv;
    private RelativeLayout mAllRl;
    private TextView mDayTv;
    private TextView mDistanceTv;
    private TextView mLocTv;
    public ImageView mCardBackIv;
    private ImageLoader loader;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, then reads the entity from the arguments; this requires the
        // arguments that newInstance sets.
        mView = inflater.inflate(R.layout.fragment_track_share_card, null);
        entity = (ShareTrackDataEntity) getArguments().get("ShareTrackDataEntity");
        loader = ImageLoader.getInstance();
        initView(mView);
        return mView;
    }

    private void initView(@NonNull View view) {

        mHeadIv = (ImageView) view.findViewById(R.id.iv_head);
        mHeadRl = (RelativeLayout) view.findViewById(R.id.rl_head);
        mNameTv = (TextView) view.findViewById(R.id.tv_name);
        mDateTv = (TextView) view.findViewById(R.id.tv_date);
        mAllRl = (RelativeLayout) view.findViewById(R.id.rl_all);
        mDayTv = (TextView) view.findViewById(R.id.tv_day);
        mDistanceTv = (TextView) view.findViewById(R.id.tv_distance);
        mLocTv = (TextView) view.findViewById(R.id.tv_loc);
        mCardBackIv = (ImageView) view.findViewById(R.id.iv_card_back);

        mNameTv.setText(entity.getNickName());
        loader.displayImage(entity.getHeadUrl(), mHeadIv, YetuApplication.optionsPerson);
        try {
            // Keeps the text before the first 日 and appends a fixed phrase. A date without that
            // character is used whole, and a null date is caught, leaving the layout's text.
            mDateTv.setText(entity.getTrackDate().split("日")[0] + "在 示例应用 骑行");
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Loads the font from assets on every view creation; if loading fails, both views keep
            // their default typeface and the error is logged.
            Typeface typeface1 = Typeface.createFromAsset(getActivity().getAssets(), "DINEngschrift.otf");
            mDayTv.setTypeface(typeface1);
            mDistanceTv.setTypeface(typeface1);
        } catch (Exception e) {
            YetuLog.d(e);
        }

        mDayTv.setText(entity.getDay());
        mDistanceTv.setText(entity.getTotalDistance());


    }


    /**
     * The entity travels as a Serializable argument, so it is restored when the fragment is
     * re-created.
     */
    public static FragmentShareTrackCard newInstance(ShareTrackDataEntity shareTrackDataEntity) {

        FragmentShareTrackCard fragment = new FragmentShareTrackCard();

        Bundle args = new Bundle();
        args.putSerializable("ShareTrackDataEntity", shareTrackDataEntity);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Each call replaces geocoderSearch with a new searcher that reports back to this fragment.
     */
    public void getCity() {
        geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.setOnGeocodeSearchListener(this);
        // LatLonPoint takes latitude first, so the entity's lat and lon go in that order.
        LatLonPoint latLonPoint = new LatLonPoint(entity.getLat(), entity.getLon());
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    private GeocodeSearch geocoderSearch;

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

        // The rCode is not checked. A lookup that returns no address leaves the text unset.
        if (result == null || result.getRegeocodeAddress() == null) {
            return;
        }
        mLocTv.setText(result.getRegeocodeAddress().getCity());
    }

    /**
     * No forward geocode is requested, so this callback has nothing to do.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }
}
