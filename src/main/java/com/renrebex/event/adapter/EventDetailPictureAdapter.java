/*
 * Lays out event photos two per list row: the row count is half the photo count rounded up, and
 * row n shows photos 2n and 2n+1, hiding the right image when the count is odd. Each row's view
 * holder keeps the photos it shows and passes image and footer clicks to the PictureListener set
 * on the adapter. When the last row is bound while more pages exist, the adapter calls
 * onFooterClickListener itself, so reaching the bottom requests the next page without a tap.
 */
package com.renrebex.event.adapter;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityEventPhotos;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.ImageLoaderCenterListener;

/**
 * 活动详情图片 适配器，每行显示两张图片
 *
 */
public class EventDetailPictureAdapter extends EventBaseAdapter<EntityEventPhotos> {

	/**
	 * Receives row events; the String passed to onImgClick is "0" for the left image and "1" for
	 * the right.
	 */
	public interface PictureListener {
		void onImgClick(View v,VideoViewHolder holder, EntityEventPhotos entity,String i);

		void onFooterClickListener(VideoViewHolder holder);
	}

	private PictureListener mPictureListener;
	/**
	 * Top padding of the first row, 15dp converted to pixels; every later row gets smallPadding,
	 * 5dp.
	 */
	private int bigPadding;
	private int smallPadding;
	private YetuUtils yetuUtils;

	public EventDetailPictureAdapter(Activity ctx) {
		super(ctx);
		bigPadding = UIHelper.dip2px(ctx, 15);
		smallPadding = UIHelper.dip2px(ctx, 5);
		yetuUtils = new YetuUtils();
	}

	public void setPictureListener(PictureListener mReportListener) {
		this.mPictureListener = mReportListener;
	}

	public YetuUtils getYetuUtils(){
		return this.yetuUtils;
	}

	@Override
	public int getCount() {
		if (data != null) {
			// Rounds up so an odd last photo still gets a row: 5 photos give (5+1)/2 = 3 rows, and
			// the third row shows only photo index 4.
			return (data.size()+1)/2;

		} else {
			return 0;
		}

	}

	/**
	 * Holds the holder of the most recently bound row; getView reassigns it on every call.
	 */
	private VideoViewHolder holder = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_event_detail_picture, parent, false);
			convertView.setTag(holder = new VideoViewHolder(convertView));
		} else {
			holder = (VideoViewHolder)convertView.getTag();
		}
		int first = position * 2;

		holder.picture1 = getItem(first);
		mImageLoader.displayImage(holder.picture1.getThumb_file_url(), holder.ivLeft, YetuApplication.optionsEvent,new ImageLoaderCenterListener());
		// The thumbnail is displayed, but the full-size URL is stored as the view's tag, so code
		// handling a click can read the larger image from the view.
		holder.ivLeft.setTag(holder.picture1.getFile_url());

		int second = first + 1;
		if (second < data.size()) {
			holder.picture2 = getItem(second);

			holder.ivRight.setVisibility(View.VISIBLE);
			mImageLoader.displayImage(holder.picture2.getThumb_file_url(), holder.ivRight, YetuApplication.optionsEvent,new ImageLoaderCenterListener());
			holder.ivRight.setTag(holder.picture2.getFile_url());
		} else {
			holder.ivRight.setVisibility(View.GONE);
		}

		holder.setTags();


		
		holder.callback = mPictureListener;

		holder.reportLoading.setVisibility(View.GONE);



		// Binding the last row while more pages exist starts loading at once; the footer stays
		// hidden in both branches.
		if (position == getCount() - 1 && hasMore()) {
			//不显示 更多，直接加载下一页
			holder.footer.setVisibility(View.GONE);

			if (mPictureListener != null) {
				mPictureListener.onFooterClickListener(holder);
			}
		} else {
			holder.footer.setVisibility(View.GONE);
		}

		// Only the first row, with photos 0 and 1, gets the larger top gap; bottom padding is
		// always set to zero.
		if (first == 0) {
			convertView.setPadding(convertView.getPaddingLeft(), bigPadding, convertView.getPaddingRight(), 0);
		} else {
			convertView.setPadding(convertView.getPaddingLeft(), smallPadding, convertView.getPaddingRight(), 0);
		}

		return convertView;
	}

	@Override
	public View onCreateView(int position, ViewGroup parent, int itemViewType) {
		return null;
	}

	@Override
	public void onBindView(int position, View convertView) {
	}



	public class VideoViewHolder implements View.OnClickListener {

		private EntityEventPhotos picture1;
		private EntityEventPhotos picture2;
		public ImageView ivLeft;
		public ImageView ivRight;
		public TextView footer;
		public RelativeLayout reportLoading;
		public PictureListener callback;

		public VideoViewHolder(View root) {
			ivLeft = (ImageView) root.findViewById(R.id.ivLeft);
            ivRight = (ImageView) root.findViewById(R.id.ivRight);
			footer = (TextView) root.findViewById(R.id.footer);
			reportLoading = (RelativeLayout) root.findViewById(R.id.reportLoading);
			
			ivLeft.setOnClickListener(this);
            ivRight.setOnClickListener(this);
			footer.setOnClickListener(this);
		}

		public void setTags() {
			// Transition names exist only from API 21; the right image gets one only once a second
			// photo has been assigned to this holder.
			if (Build.VERSION.SDK_INT >= 21) {
				ivLeft.setTransitionName("image");
				if(null != picture2){
					ivRight.setTransitionName("image");
				}
			}
		}


		@Override
		public void onClick(View v) {
			// Clicks that arrive before a listener is set are ignored.
			if (callback == null) {
				return;
			}

			if (v == ivLeft) {
				callback.onImgClick(ivLeft,this,picture1,"0");
			} else if (v == ivRight) {
				callback.onImgClick(ivRight,this,picture2,"1");
			} else if (v == footer) {
				callback.onFooterClickListener(this);
			}

		}
	}

}
