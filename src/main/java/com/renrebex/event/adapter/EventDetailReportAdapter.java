/*
 * Binds event reports to list rows, choosing one of two layouts by item type: type 2 items use the
 * video layout and all others use the report layout. Type 1 items fill title, subtitle, picture,
 * formatted source time and a shortened view count. Every other type gets its title, a picture
 * loaded from getSrc and the duration text. One ReportViewHolder is created per inflated view and
 * stored as its tag, and onBindView reloads it with the current item and listener. Taps on the row
 * container or footer go to the ReportListener.
 */
package com.renrebex.event.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityEventDetailReport;
import com.renrebex.utils.YeTuTimeFormater;
import com.renrebex.widge.ImageLoaderCenterListener;

/**
 * 活动详情报道 适配器
 *
 */
public class EventDetailReportAdapter extends EventBaseAdapter<EntityEventDetailReport> {

	public interface ReportListener {
		void onContainerClickListener(ReportViewHolder holder);

		void onFooterClickListener(ReportViewHolder holder);
	}

	private ReportListener mReportListener;

	public EventDetailReportAdapter(Activity ctx) {
		super(ctx);
	}

	public void setReportListener(ReportListener mReportListener) {
		this.mReportListener = mReportListener;
	}

	@Override
	public int getItemViewType(int position) {
		// Maps item type 2 to view type 1 and everything else to 0, matching the two types
		// declared in getViewTypeCount, so a recycled view is reused only for a row with the same
		// layout.
		if (getItem(position).getType() == 2) {
			return 1;
		}
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View onCreateView(int position, ViewGroup parent, int itemViewType) {
		int resId = R.layout.item_event_detail_report;
		// The layout is chosen by view type: view type 1 inflates the video layout and every other
		// view type inflates the report layout.
		if (getItemViewType(position) == 1) {
			resId = R.layout.item_event_detail_video;
		}
		View view = LayoutInflater.from(mContext).inflate(resId, parent, false);
		view.setTag(new ReportViewHolder(view));
		return view;
	}

	@Override
	public void onBindView(int position, View convertView) {
		ReportViewHolder holder = (ReportViewHolder) convertView.getTag();

		holder.entity = getItem(position);
		holder.callback = mReportListener;
		// The title is set for every item; the remaining fields depend on whether the type is 1.
		EntityEventDetailReport.Data entity = holder.entity.getData();
		holder.newsTitle.setText(entity.getTitle());
		if(holder.entity.getType()==1){
			mImageLoader.displayImage(entity.getImage_url(), holder.imgNewsPic, YetuApplication.optionsEvent,new ImageLoaderCenterListener());
			holder.newsSubTitle.setText(entity.getContent().trim());
			holder.newsTime.setText(YeTuTimeFormater.formatDateAffine(entity.getSource_time()));
		// 阅读数达到一万时以"万"为单位显示，保留一位小数并四舍五入
		int views = entity.getWatch();
		// m is the whole number of ten-thousands and p the thousands digit; the hundreds digit
		// decides rounding. For example, 12,345 gives m=1, p=2 and hundreds digit 3, so the text
		// is 1.2, while 15,560 rounds up to 1.6.
		int m = views /10000;
		int p = views % 10000/1000;
		String newsViewNum;
		// Counts under ten thousand, negative ones included, and counts above 999,999,999 are
		// shown as plain digits.
		if(views<10000||views>999999999){
			newsViewNum = String.valueOf(views);
		}else{
			if(views % 1000/100>=5){
				// Rounding a thousands digit of 9 up carries into the whole part: 19,950 gives
				// m=1, p=9 and hundreds digit 9, so the text becomes 2.0.
				if (p + 1 >= 10) {
					newsViewNum = mContext.getString(R.string.unit_wan_, (m+1)+".0");
				} else {
					newsViewNum = mContext.getString(R.string.unit_wan_, m+"."+String.valueOf(p+1));
				}
			}else{
				newsViewNum = mContext.getString(R.string.unit_wan_, m+"."+String.valueOf(p));
			}
		}


			holder.newsViewNum.setText(newsViewNum);
		}else{
			mImageLoader.displayImage(entity.getSrc(), holder.imgNewsPic, YetuApplication.optionsEvent,new ImageLoaderCenterListener());
			holder.tvDuration.setText(entity.getDuration());
		}


		holder.reportLoading.setVisibility(View.GONE);

		// The footer shows only on the last item and only while more pages exist; it is hidden in
		// every other case, so a recycled view does not keep showing it.
		if (position == getCount() - 1 && hasMore()) {
			holder.footer.setVisibility(View.VISIBLE);
		} else {
			holder.footer.setVisibility(View.GONE);
		}
		
		// The last item drops its divider, and every other item shows it again.
		if(position==getCount()-1){
			holder.divider.setVisibility(View.GONE);
		}
		else{
			holder.divider.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Static, so it holds no reference to the adapter; the adapter sets entity and callback on
	 * each bind.
	 */
	public static class ReportViewHolder implements View.OnClickListener {
		public EntityEventDetailReport entity;

		public ImageView imgNewsPic;
		public TextView newsSubTitle;
		public TextView newsViewNum;
		public TextView newsTitle;
		public TextView newsTime;
		public ImageView newsViewIcon;
		public TextView tvDuration;

		public TextView footer;
		public RelativeLayout reportLoading;
		public RelativeLayout container;

		public ReportListener callback;
		public View divider;

		ReportViewHolder(View v) {
			imgNewsPic = (ImageView) v.findViewById(R.id.iv_image);
			newsSubTitle = (TextView) v.findViewById(R.id.newsSubTitle);
			newsViewNum = (TextView) v.findViewById(R.id.newsViewNum);
			newsTitle = (TextView) v.findViewById(R.id.newsTitle);
			newsTime = (TextView) v.findViewById(R.id.newsSource);
			newsViewIcon = (ImageView) v.findViewById(R.id.newsViewIcon);

			tvDuration = (TextView) v.findViewById(R.id.tvDuration);

			footer = (TextView) v.findViewById(R.id.footer);
			reportLoading = (RelativeLayout) v.findViewById(R.id.reportLoading);

			container = (RelativeLayout) v.findViewById(R.id.container);

			divider = v.findViewById(R.id.divider);
			// Only the container and the footer get click listeners, so taps on the image or text
			// views are not forwarded to the callback.
			container.setOnClickListener(this);
			footer.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (callback == null) {
				return;
			}

			if (v == container) {
				callback.onContainerClickListener(this);
			} else if (v == footer) {
				callback.onFooterClickListener(this);
			}
		}
	}

}
