/*
 * Shows an event's photos as a paged grid or list, fetched from the server in pages of 30.
 * initView reads the event id and photo count from the intent, configures the shared image loader
 * and wires both views. doRefreshData then resets paging and calls getPhotos, whose callback
 * downLoadPhotos fills the static dataList. Both adapters read dataList, and when binding near its
 * end they raise page_index and request the next page, with hasNext acting as a guard so they
 * start one request at a time. A shared scroll listener holds back thumbnail loading while
 * scrolling, and tapping an item opens ActivityEventPhotoDetail with the whole list and the tapped
 * index.
 */
package com.renrebex.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityEventPhoto;
import com.renrebex.entity.EntityEventPhotos;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.Rotate3dAnimation;
import com.renrebex.utils.YetuLog;
import com.renrebex.views.GridViewWithHeaderAndFooter;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;
import com.renrebex.widge.ImageLoaderCenterListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEventPhotos extends ModelActivity {
	/**
	 * Public and static, but initView replaces it with a new empty list, so each opening starts
	 * empty. The whole list is sent as the "list" extra when a photo is opened.
	 */
	public static ArrayList<EntityEventPhotos> dataList ;

	private PullToRefreshListView listview;
	private GridViewWithHeaderAndFooter gridView;
	private ViewGroup rlNetErrorContent;
	private Button firstButton;
	private RelativeLayout rlSmallLoading;
	private GridAdapter gridAdapter;
	private ListView lvPhoto;
	private ListAdapter listAdapter;
	private ImageLoader imageLoader;
	private Activity context;
	private String event_id;
	private String photo_num;
	/**
	 * When true, the next successful response replaces dataList instead of appending to it. Every
	 * response, success or failure, resets it to false.
	 */
	private boolean clear2refresh = false;
	/**
	 * True means another page may exist and an adapter may ask for it. The adapters set it false
	 * before requesting, so rows bound while that request is pending do not repeat it; onSuccess
	 * then sets it again from the page size.
	 */
	private boolean hasNext = false;
	private int page_index = 1;
	/**
	 * Also the full-page test in onSuccess: a response of any other size ends paging.
	 */
	private int page_size = 30;
	private boolean firstTime = true;
	/**
	 * Set when the first page comes back empty, so the toggle button keeps showing the empty
	 * layout in either mode.
	 */
	private boolean isNothing = false;
	RelativeLayout rlGridFooter;
	RelativeLayout rlNothingToShow;
	View gridFooterView;
	private View footerView;
	boolean changeFlag = true;//切换列表与九宫格，true表示当前为九宫格，false表示当前为列表
	private boolean isOnscroll = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_photos);
		initView();
		doRefreshData();
	}

	/**
	 * 刷新数据
	 */
	private void doRefreshData() {
		rlNetErrorContent.setVisibility(View.GONE);
		// Needs the "photo_num" extra to be present. A count of "0" shows the empty layout without
		// any request and hides the toggle button.
		if (photo_num.equals("0")) {
			rlNothingToShow.setVisibility(View.VISIBLE);
			rlSmallLoading.setVisibility(View.GONE);
			listview.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
			firstButton.setVisibility(View.GONE);
		} else {
			// Start over from page 1, dropping the current list when the response arrives.
			clear2refresh = true;
			hasNext = true;
			page_index = 1;
			getPhotos();
		}
	}

	@SuppressLint("NewApi")
	private void initView() {
		rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
		rlNetErrorContent.findViewById(R.id.tvReloading)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						doRefreshData();
					}
				});
		event_id = getIntent().getStringExtra("event_id");
		photo_num = getIntent().getStringExtra("photo_num");

		context = this;
		dataList = new ArrayList<EntityEventPhotos>();
		imageLoader = YetuApplication.imageLoader;
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				// 加载低分辨率的图片
				.memoryCacheExtraOptions(320, 480)
				.diskCacheExtraOptions(320, 480, null).threadPoolSize(1)
				// 设置线程的优先权
				.threadPriority(Thread.NORM_PRIORITY - 1)
				// 设置当前线程的序列算法
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache())
				.memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(context))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs()
				.build();// 开始构建
		// Applies the settings to the application-wide loader: one download thread, FIFO order, a
		// weak memory cache and images decoded at up to 320x480.
		imageLoader.init(config);// 初始化ImageLoader

		setCenterTitle(0, getResources().getString(R.string.map_storage));
		rlNothingToShow = (RelativeLayout) findViewById(R.id.rlNothingToshow);
		// 创建在listview和gridView底部的下拉加载
		rlGridFooter = (RelativeLayout) findViewById(R.id.rlGridFooter);
		rlGridFooter.setVisibility(View.GONE);

		firstButton = getFirstButton(R.drawable.ic_listview_logo, null, 0);
		firstButton.setEnabled(false);//刚开始设置不可点击，防止点击数据未加载出来的时候会导致数据显示不准确
		firstButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// changeFlag true means the grid is showing, so this branch switches to
						// the list.
						if (changeFlag) {
							changeFlag = false;
							firstButton.setBackgroundResource(R.drawable.ic_gridview_logo);
							if (isNothing) {//如果数据为空，那么显示空布局
								rlNothingToShow.setVisibility(View.VISIBLE);
								gridView.setVisibility(View.GONE);
								listview.setVisibility(View.GONE);
							}else{
								rlNothingToShow.setVisibility(View.GONE);
								gridView.setVisibility(View.GONE);
								listview.setVisibility(View.VISIBLE);
							}
						} else {
							changeFlag = true;
							firstButton.setBackgroundResource(R.drawable.ic_listview_logo);

							if (isNothing) {//如果数据为空，那么显示空布局
								rlNothingToShow.setVisibility(View.VISIBLE);
								gridView.setVisibility(View.GONE);
								listview.setVisibility(View.GONE);
							}else{
								rlNothingToShow.setVisibility(View.GONE);
								gridView.setVisibility(View.VISIBLE);
								listview.setVisibility(View.GONE);
							}
						}
						// Both adapters are notified, so whichever view has just become visible
						// binds against the current dataList.
						listAdapter.notifyDataSetChanged();
						gridAdapter.notifyDataSetChanged();
					}
				});
		rlSmallLoading = (RelativeLayout) findViewById(R.id.rlSmallLoading);

		// 9宫格的视图
		gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gridview);
		gridFooterView = getLayoutInflater().inflate(R.layout.item_pull_down,
				null);
		// Grid footer shown while more pages may follow; onSuccess removes it once a short page
		// arrives.
		gridView.addFooterView(gridFooterView);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//点击显示大图的时候
				HashMap<String, String> goalEventMap = new HashMap<String, String>();
				goalEventMap.put("src", "九宫格");
				Intent intent = new Intent(context,
						ActivityEventPhotoDetail.class);
				// The grid has no header, so the adapter position is used as the list index.
				intent.putExtra("list", dataList);
				intent.putExtra("currentCount", position);
				intent.putExtra("zgsrc", "列表");
				startActivity(intent);
			}
		});

		// 列表视图
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		listview.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		lvPhoto = listview.getRefreshableView();
		lvPhoto.setDivider(null);
		// 创建在listview和gridView底部的下拉加载
		footerView = context.getLayoutInflater().inflate(R.layout.item_pull_down, lvPhoto, false);
		FrameLayout frameLayout1 = new FrameLayout(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		frameLayout1.addView(footerView, 0, layoutParams);
		lvPhoto.addFooterView(frameLayout1);
		listview.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);
		lvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				changeFlag = false;//改变值
				HashMap<String, String> goalEventMap = new HashMap<String, String>();
				goalEventMap.put("src", "列表");
				// The pull-to-refresh header takes position 0, so tapping position 3 opens index
				// 2.
				Intent intent = new Intent(context,ActivityEventPhotoDetail.class);
				intent.putExtra("list", dataList);
				// 列表带有下拉刷新的头部，位置需减一
				intent.putExtra("currentCount", position - 1);
				intent.putExtra("zgsrc", "列表");
				startActivity(intent);
			}
		});
		// 刷新的监听事件
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Label for the last refresh time, with the current date and time in abbreviated
				// form.
				String label = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getResources().getString(R.string.the_last_refresh_time) + label);
				// Same reset as doRefreshData, but it skips the photo count check.
				page_index = 1;
				clear2refresh = true;
				hasNext = true;
				getPhotos();

			}
		});
		// 显示适配器
		listAdapter = new ListAdapter();
		lvPhoto.setAdapter(listAdapter);
		gridAdapter = new GridAdapter();
		gridView.setAdapter(gridAdapter);
		// 为适配器添加滑动的监听
		lvPhoto.setOnScrollListener(onScrollListener);
		gridView.setOnScrollListener(onScrollListener);
	}

	/**
	 * This listener is shared by both views. It records the scroll state, which the adapters
	 * read before loading images, and rebinds both views when scrolling stops.
	 */
	android.widget.AbsListView.OnScrollListener onScrollListener = new android.widget.AbsListView.OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// 当不滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Both adapters skip image loading while isOnscroll is true, so when scrolling
				// stops they rebind and load thumbnails for the rows now visible.
				isOnscroll = false;
				listAdapter.notifyDataSetChanged();
				gridAdapter.notifyDataSetChanged();
				break;
			// 正在滚动
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				isOnscroll = true;
				break;
			// 当惯性滑动
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				isOnscroll = true;
				break;
			}
		}

	};

	// 开始加载数据
	public void getPhotos() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("event_id", event_id);
		// page_index starts at 1; both values are sent as strings.
		hashMap.put("page_index", "" + page_index);
		hashMap.put("page_size", "" + page_size);

		YetuClient client = new YetuClient();
		// Returns at once; the result arrives in downLoadPhotos.
		client.getEventPhotos(downLoadPhotos, hashMap);
	}

	// 照片请求
	BasicHttpListener downLoadPhotos = new BasicHttpListener() {
		JSONObject jsonObject = new JSONObject();

		public void onHttpSuccess(String json) {

		}

		public void onSuccess(JSONObject object) {
			// onDestroy sets gridView to null, so a response that arrives after the screen is
			// destroyed is dropped here.
			if (gridView == null) {
				return;
			}
			YetuLog.d("result==============!!", object.toString());
			rlGridFooter.setVisibility(View.GONE);
			try {
				// If "data" is missing, jsonObject keeps its earlier value, which starts as an
				// empty object.
				jsonObject = object.getJSONObject("data");
			} catch (JSONException e1) {
				YetuLog.e(e1);
			}
			Gson gson = new Gson();
			EntityEventPhoto res = gson.fromJson(jsonObject.toString(),
					EntityEventPhoto.class);
			// Cleared only now, so the old photos stay visible until the refreshed page arrives.
			if (clear2refresh) {
				dataList.clear();
			}
			clear2refresh = false;
			ArrayList<EntityEventPhotos> dataTmp = res.getList();
			// An empty first page counts as having no photos at all.
			if (dataTmp.size() == 0 && page_index == 1) {// 第一次请求的时候
				isNothing = true;
				rlNothingToShow.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			}

			// 当item返回个数==0的时候,隐藏脚布局
			if (dataTmp.size() == 0) {
				footerView.setVisibility(View.GONE);
			} else {
				footerView.setVisibility(View.VISIBLE);
			}
			// 当上拉请求时，返回数据个数不等于30，则上拉结束
			if (dataTmp.size() != page_size) {
				footerView.setVisibility(View.GONE);
				if (gridView.getVisibility() == View.VISIBLE) {
					gridView.removeFooterView(gridFooterView);
				}
				// Example: a page of 12 items ends paging. The footer is hidden, the grid footer
				// is removed if the grid is showing, and hasNext becomes false. A page of exactly
				// 30 keeps paging, so when the total is a multiple of 30 one more request is made
				// and returns 0 items.
				hasNext = false;
			} else {
				hasNext = true;
			}
			// Appended after any clear, so a refresh holds only the new page.
			dataList.addAll(dataTmp);

			rlSmallLoading.setVisibility(View.GONE);
			// Forces grid mode only once: on the first page of the first load.
			if (page_index == 1 && firstTime == true) {
				firstTime = false;
				gridView.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			}
			// The toggle stays disabled until the first data arrives.
			firstButton.setEnabled(true);
			listAdapter.notifyDataSetChanged();
			gridAdapter.notifyDataSetChanged();
			// Stops the pull-to-refresh animation when the load began from a pull.
			listview.onRefreshComplete();
		}

		public void onFailure(int errorCode, String errorMsg) {
			footerView.setVisibility(View.GONE);
			rlGridFooter.setVisibility(View.GONE);
			rlSmallLoading.setVisibility(View.GONE);
			// hasNext is left unchanged. After a failed page request started by an adapter it
			// stays false, so paging stops until a reload or pull-to-refresh resets it.
			clear2refresh = false;
			rlNetErrorContent.setVisibility(View.VISIBLE);
			listview.onRefreshComplete();
		}
	};

	/**
	 * Grid cells show only the thumbnail; binding the last cell requests the next page.
	 */
	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; clicks go by position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.activity_event_gridview_photo, parent, false);
				holder = new ViewHolder();

				holder.ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// While scrolling, the cell keeps whatever image it last showed; the idle rebind then
			// loads the correct thumbnail.
			if (!isOnscroll) {
				imageLoader.displayImage(dataList.get(position).getThumb_file_url(),
						holder.ivPhoto, YetuApplication.optionsPhoto,
						new ImageLoaderCenterListener());
			}
			// Example: with 30 photos loaded, binding position 29 sets page_index to 2 and
			// requests the second page.
			if (true == hasNext && position == dataList.size() - 1) {// 如果将要显示的条目是最后一条加载下一页数据
				hasNext = false;
				page_index++;
				getPhotos();
			}
			return convertView;
		}
	}

	/**
	 * Holder for grid cells; ListAdapter declares its own holder with the same name and extra text
	 * fields.
	 */
	public static class ViewHolder {
		ImageView ivPhoto;
	}

	/**
	 * Builds a layout animation in which each child rotates from 90 to 0 degrees over 500 ms.
	 */
	public LayoutAnimationController layoutAmination() {
		Animation mAnimation = new Rotate3dAnimation(90.0f, 0f, 0.5f, 0.5f,
				0.5f, false);
		mAnimation.setDuration(500);
		LayoutAnimationController lac = new LayoutAnimationController(
				mAnimation, 0.1f);
		lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return lac;
	}

	// 显示listview
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			EntityEventPhotos dataItem;
			if (convertView == null) {// 显示所需的listview视图
				convertView = getLayoutInflater().inflate(
						R.layout.activity_event_listview_photo, parent, false);

				holder = new ViewHolder();
				holder.ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
				holder.tvDetail = (TextView) convertView.findViewById(R.id.tvDetail);
				holder.tvCollectNum = (TextView) convertView
						.findViewById(R.id.tvCollectNum);
				convertView.setTag(holder);
			} else {
				// Inside ListAdapter this name refers to its own inner ViewHolder, so the tag must
				// have been set by this adapter.
				holder = (ViewHolder) convertView.getTag();// 赋值给viewHolder标签
			}
			dataItem = dataList.get(position);
			if (!isOnscroll) {
				imageLoader.displayImage(dataItem.getThumb_file_url(), holder.ivPhoto,
						YetuApplication.optionsPhoto,
						new ImageLoaderCenterListener());
			}

			holder.tvDetail.setText(dataItem.getTitle());
			holder.tvCollectNum.setText(dataItem.getCollect_num());

			// The list asks for more one row earlier than the grid: with 30 loaded, binding
			// position 28 shows the footer and requests the next page.
			if (true == hasNext && position == dataList.size() - 2) {
				footerView.setVisibility(View.VISIBLE);
				hasNext = false;
				page_index++;
				getPhotos();
			}
			return convertView;
		}

		public class ViewHolder {
			ImageView ivPhoto;
			TextView tvDetail;
			TextView tvCollectNum;
		}
	}
	@Override
	protected void onDestroy() {
		// Clearing gridView is what makes onSuccess ignore late responses.
		lvPhoto = null;
		gridView = null;
		super.onDestroy();
	}

}
