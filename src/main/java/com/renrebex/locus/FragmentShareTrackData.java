/*
 * Builds a read-only share card that summarises one recorded track from a ShareTrackDataEntity.
 * newInstance stores the entity in the fragment arguments, and onCreateView reads it back before
 * initView fills the inflated layout. The card shows the map image from a local file, the avatar
 * loaded asynchronously by ImageLoader, the nickname, a date line, and four statistics drawn in an
 * asset font.
 */
package com.renrebex.locus;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.ShareTrackDataEntity;
import com.renrebex.utils.ImageUtil;
import com.renrebex.utils.YetuLog;

public class FragmentShareTrackData extends Fragment
{
	private ShareTrackDataEntity entity;
	private	View mView;
	private TextView mSpeedTv,mCalorieTv,mDistanceTv,mTimeTv,mDateTv,mNameTv;
	private ImageLoader loader;
	private ImageView mDataIv,mMapIv,mHeadIv;
	private RelativeLayout mHeadRl,mAllRl;
	private LinearLayout lin_top;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		mView= inflater.inflate(R.layout.fragment_track_share_data, null);
		// The fragment must be created through newInstance, which stores the entity under this
		// same key; otherwise getArguments() returns null.
		entity=(ShareTrackDataEntity)getArguments().get("ShareTrackDataEntity");
		loader=ImageLoader.getInstance();
		initView(mView);
		
		return mView;
	}
	private void initView(@NonNull View view)
	{
		mHeadIv=(ImageView) view.findViewById(R.id.iv_head);
		mHeadRl=(RelativeLayout) view.findViewById(R.id.rl_head);
		mNameTv=(TextView) view.findViewById(R.id.tv_name);
		mDateTv=(TextView) view.findViewById(R.id.tv_date);
		mAllRl=(RelativeLayout) view.findViewById(R.id.rl_all);
		mDataIv=(ImageView) view.findViewById(R.id.iv_data);
		mMapIv=(ImageView) view.findViewById(R.id.iv_map);
		
		mDistanceTv=(TextView) view.findViewById(R.id.tv_distance);
		mSpeedTv=(TextView) view.findViewById(R.id.tv_speed);
		mTimeTv=(TextView) view.findViewById(R.id.tv_time);
		mCalorieTv=(TextView) view.findViewById(R.id.tv_calorie);
		
		lin_top=(LinearLayout) view.findViewById(R.id.lin_top);
		
		try {
			// If the map bitmap cannot be read, the exception is printed and the map view stays
			// empty, while the rest of the card is still filled.
			Bitmap mBitmap=new ImageUtil(getActivity()).getBitmapByFile(entity.getMapUrl());
			mMapIv.setImageBitmap(mBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		loader.displayImage(entity.getHeadUrl(), mHeadIv, YetuApplication.optionsPerson);
		mNameTv.setText(entity.getNickName());
		try {
			// Keeps only the text before the first "日" and appends a fixed suffix, so "X日Y"
			// becomes "X" plus the suffix; a null date is caught and leaves the layout's default
			// text.
			mDateTv.setText(entity.getTrackDate().split("日")[0]+"在 野途 骑行");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Typeface typeFace;
		try {
			// If the font asset fails to load, the error is logged and the four statistic views
			// keep their default typeface.
			typeFace = Typeface.createFromAsset(getActivity().getAssets(),"DINEngschrift.otf");
			mCalorieTv.setTypeface(typeFace);
			mTimeTv.setTypeface(typeFace);
			mSpeedTv.setTypeface(typeFace);
			mDistanceTv.setTypeface(typeFace);
		} catch (Exception e) {
			YetuLog.d(e);
		}
		mCalorieTv.setText(entity.getKilocalorie());
		mTimeTv.setText(entity.getTotalTime());
		mSpeedTv.setText(entity.getAvgSpeed());
		mDistanceTv.setText(entity.getTotalDistance());
	}
	
	/**
	 * Serializable storage means the entity survives fragment re-creation, which onCreateView
	 * relies on when it reads the argument back.
	 */
	public static FragmentShareTrackData newInstance(ShareTrackDataEntity entity)
	{
		FragmentShareTrackData fragment=new FragmentShareTrackData();
		Bundle bundle=new Bundle();
		bundle.putSerializable("ShareTrackDataEntity", entity);
		fragment.setArguments(bundle);
		return fragment;
	}
}
