/*
 * Backs a grid of shared images, one cell per URL in the list given to the constructor. getView
 * inflates or reuses a cell and sizes it: a square three-across cell when there is more than one
 * URL, or one larger box shaped by the setWH ratio when there is just one. It then loads the
 * thumbnail URL for that position if one exists, or else the full URL. It also wires three
 * handlers: a tap opens ImagePagerActivity through a shared-element transition, a press darkens
 * the image, and taps on the cell's blank area go to the registered listeners. setImageUrlThumb,
 * setWH and the listener setters should be called before cells are built, since getView reads them
 * as it runs.
 */
package com.renrebex.ofmy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renrebex.adapter.DynamicAdapter;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.photoshow.ImagePagerActivity;
import com.renrebex.utils.ShareActivityUilt;
import com.renrebex.utils.UIHelper;
import com.renrebex.widge.ImageLoaderCenterListener;

import java.util.ArrayList;

public class AdapterUserShareImageGridItem extends BaseAdapter {
	// 图片显示部分
	private ArrayList<String> imageUrl = null;
	/**
	 * Optional thumbnail URLs that line up index by index with imageUrl; getView uses one whenever
	 * it has an entry for the position.
	 */
	private ArrayList<String> imageUrlThumb = null;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Context mContext;
	/**
	 * Sets the aspect ratio for the single-image layout; only the ratio matters, and 320x240
	 * applies until setWH is called.
	 */
	private int bigWidth = 320;
	private int bigHeight = 240;

	public AdapterUserShareImageGridItem(Context mContext,
			ArrayList<String> imageUrl) {
		this.imageUrl = imageUrl;
		this.mContext = mContext;
		// Every cell uses the same placeholder while loading, for an empty URI and on failure,
		// with corners rounded by 6 and caching in memory and on disc.
		imageLoader = YetuApplication.imageLoader;
		// 设置显示图片选项
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_dadada)
				.showImageForEmptyUri(R.drawable.bg_dadada)
				.showImageOnFail(R.drawable.bg_dadada)
				.displayer(new RoundedBitmapDisplayer(6))
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
	}

	@Override
	public int getCount() {
		// A null list gives zero cells, so getView, which indexes imageUrl without a null check,
		// is never reached in that case.
		return imageUrl == null ? 0 : imageUrl.size();
	}

	/**
	 * Set together with mDynamicListener and passed back to it on a blank-area click.
	 */
	DynamicAdapter.DynamicViewHolder dynamicViewHolder;
	DynamicAdapter.DynamicListener mDynamicListener;
	private onBlankClickListener onBlankClickListener;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final viewHolder holder;
		// Size and transition key are set only when a view is first inflated, so setWH and the URL
		// list must be in place before the grid is first laid out.
		if (convertView == null) {
			holder = new viewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_user_share_picture_gridview, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			holder.relativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlImage);
			convertView.setTag(holder);
			if (imageUrl.size() > 1) {
				autoSetWH(holder.imageView);
			} else {
				BigSetWHajust(holder.imageView);// 当post share 里面只有一张图片时候
			}
			// The key "image"+URL matches the shared-element name given to ShareActivityUilt on
			// tap; the transition name exists only from API 21.
			final String key = "image" + imageUrl.get(position);
			if (Build.VERSION.SDK_INT >= 21) {
				holder.imageView.setTag(key);
				holder.imageView.setTransitionName(key);
			}
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		String imageUri;
		// Picks the thumbnail when the list is non-empty and covers this position; for example,
		// with 3 URLs and 2 thumbnails, positions 0 and 1 load thumbnails and position 2 loads its
		// full URL.
		if (null != imageUrlThumb && 0 != imageUrlThumb.size()) {
			if (position < imageUrlThumb.size()) {
				imageUri = imageUrlThumb.get(position);
			} else {
				imageUri = imageUrl.get(position);
			}

		} else {
			imageUri = imageUrl.get(position);
		}
		imageLoader.displayImage(imageUri, holder.imageView, options,
				new ImageLoaderCenterListener());

		holder.imageView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Sends need_what_type 2, the tapped index, every full URL wrapped as PhotoData
				// under photo_detail, and the thumbnails under oldUrlList.
				Intent intent_browse = new Intent(mContext,
						ImagePagerActivity.class);
				Bundle bundle = new Bundle();
				// 图片地址集合
				intent_browse.putExtra("need_what_type", 2);
				intent_browse.putExtra("image_index", position);// 图片位置
				ArrayList<UserPhotoDataEntity.PhotoData> photoDatas = new ArrayList<UserPhotoDataEntity.PhotoData>();
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 0; i < imageUrl.size(); i++) {
					UserPhotoDataEntity.PhotoData photodata = new UserPhotoDataEntity.PhotoData();
					photodata.setImage_url(imageUrl.get(i));
					photoDatas.add(photodata);
				}
				// 压缩过后的图片列表用于transition效果，数量不一致时不传递列表
				if (null != imageUrlThumb
						&& imageUrlThumb.size() == imageUrl.size()) {
					list.addAll(imageUrlThumb);
				}
				bundle.putSerializable("photo_detail", photoDatas);
				intent_browse.putExtras(bundle);
				intent_browse.putStringArrayListExtra("oldUrlList", list);
				if (!(mContext instanceof Activity)) {
					intent_browse.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}

				ShareActivityUilt.goShareActivity((Activity) mContext,
						intent_browse, v, "image"
								+ imageUrl.get(position));
			}
		});
		// Returning false leaves the event unconsumed, so the click listener still fires; any
		// move, lift or cancel restores full brightness.
		holder.imageView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 颜色变暗
					changeLight(holder.imageView, -40);
					break;
				case MotionEvent.ACTION_MOVE:
					changeLight(holder.imageView, 0);
					break;
				case MotionEvent.ACTION_UP:
					changeLight(holder.imageView, 0);
					break;
				case MotionEvent.ACTION_CANCEL:
					changeLight(holder.imageView, 0);
					break;
				default:
					break;
				}
				return false;
			}
		});
		// A tap on the layout around the image notifies the dynamic listener first, then the
		// blank-click listener; each is skipped when null.
		holder.relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDynamicListener != null) {
					mDynamicListener.onPhotoBlankListener(dynamicViewHolder);
				}
				if (onBlankClickListener != null) {
					onBlankClickListener.onBlankClick();
				}
			}
		});

		return convertView;
	}

	/**
	 * 图片变色设置
	 * @param mImageView  imageView
	 * @param size   变化传入量
	 */
	private void changeLight(ImageView mImageView, int size) {
		// The 4x5 matrix adds size to red, green and blue and leaves alpha alone: -40 darkens each
		// channel by 40, and 0 gives the identity.
		ColorMatrix matrix = new ColorMatrix();
		matrix.set(new float[] { 1, 0, 0, 0, size, 0, 1, 0, 0, size, 0, 0, 1,
				0, size, 0, 0, 0, 1, 0 });
		mImageView.setColorFilter(new ColorMatrixColorFilter(matrix));
	}

	/**
	 * 自动设置GridView 宽高
	 */
	private void autoSetWH(ImageView imageView) {
		ViewGroup.LayoutParams imgLayoutParams = imageView.getLayoutParams();
		int dp = UIHelper.dip2px(imageView.getContext(), 42);
		// The cell side is (screen width − dip2px(42)) / 3; for example, a width of 1080 and 126
		// from dip2px give 318.
		imgLayoutParams.width = imgLayoutParams.height = (UIHelper.getScreenWidth(mContext) - dp) / 3;
		imageView.setLayoutParams(imgLayoutParams);
	}

	/**
	 * 把图片的显示变大
	 */
	private void BigSetWHajust(ImageView imageView) {
		ViewGroup.LayoutParams imgLayoutParams = imageView.getLayoutParams();
		// The longer side is fixed at 231 and the shorter is scaled with integer division before
		// dip2px. The default 320x240 gives 231 by 173 (55440/320), and equal sides take the else
		// branch as 231 by 231. A zero divisor throws ArithmeticException.
		if (bigHeight > bigWidth) {
			imgLayoutParams.height = UIHelper.dip2px(
					imageView.getContext(), 231);
			imgLayoutParams.width = UIHelper.dip2px(
					imageView.getContext(), bigWidth * 231 / bigHeight);
		} else {
			imgLayoutParams.height = UIHelper.dip2px(
					imageView.getContext(), bigHeight * 231 / bigWidth);
			imgLayoutParams.width = UIHelper.dip2px(
					imageView.getContext(), 231);
		}
		imageView.setLayoutParams(imgLayoutParams);
	}

	public ArrayList<String> getImageUrlThumb() {
		return imageUrlThumb;
	}

	public void setImageUrlThumb(ArrayList<String> imageUrlThumb) {
		this.imageUrlThumb = imageUrlThumb;
	}

	@Override
	public Object getItem(int position) {
		// No item objects or stable IDs are offered; callers work from the position alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private static class viewHolder {
		ImageView imageView;
		RelativeLayout relativeLayout;

	}

	/**
	 * Only affects cells inflated after the call, and only when the list holds exactly one URL.
	 */
	public void setWH(int bigWidth, int bigHeight) {
		this.bigHeight = bigHeight;
		this.bigWidth = bigWidth;
	}

	public void setDynamicListener(DynamicAdapter.DynamicListener mDynamicListener,
			DynamicAdapter.DynamicViewHolder dynamicViewHolder) {
		this.dynamicViewHolder = dynamicViewHolder;
		this.mDynamicListener = mDynamicListener;
	}

	public void setOnBlankClickListener(onBlankClickListener onBlankClickListener) {
		this.onBlankClickListener = onBlankClickListener;
	}

	public interface onBlankClickListener {
		void onBlankClick();
	}

}
