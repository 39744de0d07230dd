/*
 * Shows the user's collected photos in a grid, loaded ten at a time. getEvents requests the
 * current page, getListListener parses the reply and appends it to the static mAllData, and the
 * adapter draws thumbnails and requests the next page when the last cell is bound. mPage_index,
 * hasNext and isLoading carry the paging state between these steps. An empty first page shows the
 * no-content view, and a failed first page shows a retry view whose button restarts at page 1.
 * Tapping a photo opens the photo detail screen with the whole loaded list.
 */
package com.renrebex.ofmy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityEventPhotos;
import com.renrebex.event.ActivityEventPhotoDetail;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.ShareActivityUilt;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.ImageLoaderCenterListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCollectPhotos extends Fragment implements AdapterView.OnItemClickListener {

	/** 展示收藏图片的gridview */
	public GridView gv_photos;
	/**
	 * Static, so every instance of this fragment shares it; initData replaces it with an empty
	 * list on each onCreateView, dropping earlier content.
	 */
	public static ArrayList<EntityEventPhotos> mAllData;
	private Context context;
	private ImageLoader imageLoader;
	private View footerView;
	/**
	 * Page being requested, starting at 1; raised before each next-page request.
	 */
	private int mPage_index = 1;
	private int mPage_size = 10;// 每页显示数据个数

	public static AdapterEvent mAdapter;
	protected boolean refresh = false;
	/**
	 * Set false once a page's size differs from mPage_size; after that, binding the last cell
	 * requests nothing more.
	 */
	private boolean hasNext = true;
	private boolean isLoading = false;
	private ViewGroup rlNetErrorContent;
	private RelativeLayout rlNothing;
	private TextView tvNothingNotice;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.fragment_collect_photos,
				container, false);
		initView(view);
		initData();
		initPullToRefresn(view);
		new YetuUtils();
		return view;
	}

	private void initView(View view) {
		rlNothing = (RelativeLayout) view.findViewById(R.id.rlNothingContent);
		tvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
		tvNothingNotice.setText(getString(R.string.not_collect_photos));
		rlNetErrorContent = (ViewGroup) view
				.findViewById(R.id.rlNetErrorContent);
		rlNetErrorContent.findViewById(R.id.tvReloading).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retry hides the error view, shows the loading footer again and restarts
						// at page 1.
						rlNetErrorContent.setVisibility(View.GONE);
						footerView.setVisibility(View.VISIBLE);
						mPage_index = 1;
						getEvents();

					}
				});

	}

	private void initData() {
		mAllData = new ArrayList<EntityEventPhotos>();
		// 实例化ImageLoader
		imageLoader = ImageLoader.getInstance();
	}

	private void initPullToRefresn(View view) {
		gv_photos = (GridView) view.findViewById(R.id.gv_photos);
		footerView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.item_pull_down, gv_photos, false);
		FrameLayout fly = new FrameLayout(context);
		fly.addView(footerView, 0, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		mAdapter = new AdapterEvent();
		gv_photos.setAdapter(mAdapter);

		// 在gridview中设置布局之后开始去服务器获取列表
		getEvents();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	BasicHttpListener getListListener = new BasicHttpListener() {
		private JSONObject jsonData;
		private JSONArray list;

		@Override
		public void onSuccess(JSONObject response) {
			isLoading = false;
			try {
				jsonData = response.getJSONObject("data");
				list = jsonData.getJSONArray("list");
				// jsonData.length() counts the keys of the data object, so the footer is hidden
				// only when data is an empty object and nothing has been loaded yet.
				if (jsonData.length() == 0 && mAllData.size() == 0) {
					footerView.setVisibility(View.GONE);
				} else {
					footerView.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				list = null;
			}

			// A reply without "data" or "list" leaves list null, so toString throws and the
			// listener's failure path runs instead of reusing the previous response.
			ArrayList<EntityEventPhotos> tempList = new Gson().fromJson(
					list.toString(),
					new TypeToken<List<EntityEventPhotos>>() {
					}.getType());
			int listSize = tempList.size();

			// Any page whose size differs from mPage_size, empty included, is treated as the last;
			// for example, 7 items with a page size of 10 end paging.
			if (listSize != mPage_size) {
				hasNext = false;
				footerView.setVisibility(View.GONE);
			}
			if (mPage_index == 1) {
				gv_photos.setSelection(0);
			}
			mAllData.addAll(tempList);

			// The tip needs a short, non-empty page after the first and more than 20 items in
			// total. Page 3 returning 4 items after two full pages gives 24 and shows it; page 2
			// returning 5 gives 15 and does not.
			if (listSize < mPage_size && listSize != 0 && listSize != 0
					&& mPage_index > 1 && mAllData.size() > 20) {
				YetuUtils.showCustomTip(R.string.is_lastest_page);

			}

			mAdapter.notifyDataSetChanged();
			// Only an empty first page reaches this, since later pages can only add to mAllData.
			if (mAllData.size() == 0) {
				rlNothing.setVisibility(View.VISIBLE);
				gv_photos.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFailure(int errorCode, String msg) {
			isLoading = false;
			footerView.setVisibility(View.GONE);
			// A failure on page 1 shows the full-screen retry view; failures on later pages only
			// show a tip. mPage_index is stepped back after a failure on a later page.
			if (mPage_index == 1) {
				rlNetErrorContent.setVisibility(View.VISIBLE);

			} else {
				mPage_index -= 1;
				YetuUtils.showCustomTip(R.string.load_faild_and_checkup_net);
			}
		}

		@Override
		public void onHttpSuccess(String response) {
		}
	};

	/**
	 * 获取收藏的图片列表
	 */

	private void getEvents() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		// Values go as strings; type 50 with list_type 2 asks for the collected photos, paged by
		// mPage_index and mPage_size.
		map.put("type", "50");
		map.put("list_type", "2");
		map.put("page_index", mPage_index + "");
		map.put("page_size", mPage_size + "");
		new YetuClient().getCollctions(getListListener, map);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	class photoHolder {
		ImageView mImageView;

	}

	public class AdapterEvent extends BaseAdapter {
		@Override
		public int getCount() {
			return mAllData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the photo; getView reads mAllData directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * One holder field for the whole adapter, reassigned at the start of every getView call.
		 */
		photoHolder holder = null;

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				holder = new photoHolder();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.activity_event_gridview_photo, null);
				holder.mImageView = (ImageView) convertView
						.findViewById(R.id.ivPhoto);
				convertView.setTag(holder);
				// On Lollipop and later the image gets the transition name "image", the same name
				// passed to ShareActivityUilt.goShareActivity on tap.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					holder.mImageView.setTag("image");
					holder.mImageView.setTransitionName("image");
				}
			} else {
				holder = (photoHolder) convertView.getTag();
			}
			EntityEventPhotos itemPhotos = mAllData.get(position);
			String mThumbImgUrl = itemPhotos.getThumb_file_url();
			imageLoader.displayImage(mThumbImgUrl, holder.mImageView,
					YetuApplication.optionsEvent,
					new ImageLoaderCenterListener());

			// Binding the last cell triggers the next page, and hasNext stops the requests once a
			// short page arrives. Rebinding the last cell before the response comes back does
			// not send another request.
			if (position + 1 == mAllData.size() && hasNext && !isLoading)// 预加载数据
			{
				isLoading = true;
				mPage_index += 1;
				// 抓取图片
				getEvents();
			}

			holder.mImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ActivityEventPhotoDetail.class);
					// Sends the full loaded list and the tapped position, plus labels naming the
					// collection list as the source.
					intent.putExtra("list", mAllData);
					intent.putExtra("currentCount", position);
					intent.putExtra("where", "collect");
					intent.putExtra("zgsrc", "列表");
					intent.putExtra("bikeortriathlon", "");
					ShareActivityUilt.goShareActivity((Activity) context,
							intent, v, "image");

				}
			});

			return convertView;
		}

	}

}
