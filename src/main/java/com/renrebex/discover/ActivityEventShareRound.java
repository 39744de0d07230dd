/*
 * Pages through the shared ride posts from the server into a pull-to-refresh list and keeps each
 * row's like, comment and forward state in step with the detail and publish screens. getShareList
 * asks for the page in pageIndex, and shareListListener either appends that page to entities or,
 * after a refresh, replaces them. The adapter reads the same entities list. List positions run one
 * ahead of entities indices, so every handler that stores or reads selectedPosition subtracts one
 * to reach the entity. Likes, results coming back from other screens and taps on share targets all
 * change entities in place and then notify the adapter.
 */
package com.renrebex.discover;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.R;
import com.renrebex.adapter.BaseDynamicAdapterListener;
import com.renrebex.adapter.DynamicAdapter;
import com.renrebex.applications.YetuApplication;
import com.renrebex.entity.EventShareListEntity;
import com.renrebex.event.ActivityEventShareItemDetailNew;
import com.renrebex.event.ActivityReportEventNewsNew;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.ShowShare;
import com.renrebex.applications.ModelActivity;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityEventShareRound extends ModelActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	ImageLoader imageLoader;
	PullToRefreshListView refreshListView;
	private ListView listView;
	ArrayList<EventShareListEntity> entities;
	EventShareAdapter adapter;
	EventShareListEntity shareEntity;
	SelectPicPopupWindow popupWindow;
	/**
	 * The next page to request, starting at 1; it only moves forward after a page arrives.
	 */
	int pageIndex = 1;
	/**
	 * When set, the next page to arrive replaces entities instead of being appended to them.
	 */
	protected boolean refresh = false;
	boolean hasMore = true;
	ActivityEventShareRound activity;
	View footerView;
	/**
	 * A list position, not an entities index: handlers read entities.get(selectedPosition - 1).
	 */
	int selectedPosition;
	private Button rightButton;
	RelativeLayout loadingLayout;
	private ShowShare shareHelper;// 分享帮助类

	private void initTitleBar() {
		// entities has to exist before initListView builds the adapter, which keeps this same list
		// as its data.
		entities = new ArrayList<>();
		imageLoader = ImageLoader.getInstance();

		setFirstTitle(0, R.string.back);
		setCenterTitle(0, R.string.round);
		rightButton = getFirstButton(R.drawable.btn_more, "", 0);

		rightButton.setOnClickListener(new FirstButtonClickListener(this));

		// 分享初始化
		shareHelper = new ShowShare();

	}

	private void initListView() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.refersh_listview);
		listView = refreshListView.getRefreshableView();
		footerView = this.getLayoutInflater().inflate(
				R.layout.item_footer_default, listView, false);
		// Uses the activity field, so onCreate must set activity before calling initListView.
		FrameLayout container = new FrameLayout(activity);
		container.addView(footerView, 0, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// Wrapping the footer in a container lets it be hidden while the list still has a footer
		// row, so the row for position entities.size() + 1 stays in place.
		listView.addFooterView(container);
		listView.setOnItemClickListener(this);
		adapter = new EventShareAdapter(this);
		listView.setAdapter(adapter);
		refreshListView
				.setOnRefreshListener(new ShareListRefreshListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_share_lists);
		activity = this;
		initTitleBar();
		initListView();
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		getShareList();
	}

	/**
	 * "state" is sent as "status". If the request fails, likeListener reverses like_flag and
	 * like_num on entities.get(selectedPosition - 1), the tapped row's entity.
	 */
	void likeShare(String shareId, final int state) {
		// The request carries the type code "15", the new state as status, the current user's id
		// and the post id.
		Map<Object, Object> map = new HashMap<>();
		map.put("type", "15");
		map.put("status", state);
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("dynamic_id", shareId);
		// The result goes to the shared likeListener, which reads selectedPosition only when a
		// failure arrives, so it must still point at the liked row then.
		new YetuClient().likeEventShare(likeListener, map);
	}

	BasicHttpListener likeListener = new BasicHttpListener() {

		@Override
		public void onHttpSuccess(String data) {

		}

		@Override
		public void onSuccess(JSONObject rawJsonData) {
			Log.d("点赞成功", "success");
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			EventShareListEntity entity = entities
					.get(selectedPosition - 1);
			String errorString = getResources()
					.getString(R.string.network_error_info);
			Toast.makeText(activity, errorString + strMsg, Toast.LENGTH_SHORT)
					.show();
			if (1 == entity.getLike_flag()) {
				entity.setLike_flag(0);
				entity.setLike_num(entity.getLike_num() - 1);
				adapter.notifyDataSetChanged();
			} else {
				entity.setLike_flag(1);
				entity.setLike_num(entity.getLike_num() + 1);
				adapter.notifyDataSetChanged();
			}
		}
	};

	public void getShareList() {
		HashMap<Object, Object> map = new HashMap<>();
		// page_size is "10" here, and shareListListener treats any page that does not hold exactly
		// 10 rows as the last.
		map.put("page_index", pageIndex + "");
		map.put("page_size", "10");
		new YetuClient().getEventAllShare(shareListListener, map);
	}

	BasicHttpListener shareListListener = new BasicHttpListener() {
		private JSONArray jsonData;

		@Override
		public void onHttpSuccess(String data) {

		}

		@Override
		public void onSuccess(JSONObject rawJsonData) {
			loadingLayout.setVisibility(View.GONE);
			if (refresh) {
				entities.clear();
			}
			refresh = false;
			try {
				jsonData = rawJsonData.getJSONArray("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Gson needs the EventShareListTypeToken subclass to know the list's element type.
			ArrayList<EventShareListEntity> entitieTemp = new Gson().fromJson(
					jsonData.toString(),
					new EventShareListTypeToken().getType());
			int count = entitieTemp.size();
			// Example: page 3 with 4 rows hides the footer and shows the no-more toast; page 1
			// with 4 rows, or any empty page, only hides the footer.
			if (count != 10) {
				hasMore = false;
				footerView.setVisibility(View.GONE);
			}
			if (count < 10 && count != 0 && pageIndex > 1) {
				Toast.makeText(activity, R.string.no_more, Toast.LENGTH_SHORT)
						.show();
			}
			entities.addAll(entitieTemp);
			refreshListView.onRefreshComplete();
			adapter.notifyDataSetChanged();
			// Goes up after every page that arrives, including a short last page.
			pageIndex++;
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			// pageIndex and refresh stay as they were, so the next request asks for the same page
			// again, and a pending refresh still clears the list when a page finally arrives.
			loadingLayout.setVisibility(View.GONE);
			refreshListView.onRefreshComplete();
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 更新点赞数和转发数
		if (666 == resultCode && data != null) {
			// flag is -1 when no like change comes back. With 0 the count drops, but never below
			// zero: 5 becomes 4 and 1 or 0 becomes 0. Any other value adds one.
			int result = data.getIntExtra("flag", -1);
			EventShareListEntity entity = entities.get(selectedPosition - 1);
			if (result != -1) {
				entity.setLike_flag(result);
				int likeNum = entity.getLike_num();
				if (result == 0) {
					if (likeNum > 1) {
						entity.setLike_num(likeNum - 1);
					} else {
						entity.setLike_num(0);
					}
				} else {
					entity.setLike_num(likeNum + 1);
				}
			}
			int index = data.getIntExtra("forWard", -1);
			// 用户已经转发
			if (index != -1) {
				entity.setForward_flag(1);
			}
			// A 666 result must carry commentNum as a numeric string, because Integer.valueOf
			// throws on anything else.
			entity.setComment_num(Integer.valueOf(data
					.getStringExtra("commentNum")));
			adapter.notifyDataSetChanged();
		}
		// Result 1 adds one comment, and result 3 adds one comment and also marks the post as
		// forwarded.
		if (requestCode == 100) {
			if (1 == resultCode) {
				EventShareListEntity entity = entities.get(selectedPosition - 1);
				entity.setComment_num(entity.getComment_num() + 1);
			} else if (3 == resultCode) {
				EventShareListEntity entity = entities.get(selectedPosition - 1);
				entity.setComment_num(entity.getComment_num() + 1);
				entity.setForward_flag(1);
			}
			adapter.notifyDataSetChanged();
		}

		// Any return from the publish screen reloads from page 1, whatever the result code, and
		// the list is replaced when that page arrives.
		if (requestCode == 999) {
			pageIndex = 1;
			refresh = true;
			getShareList();
		}
	}

	@Override
	public void onClick(View v) {
		String imagePath = null;
		// shareEntity and popupWindow must be set before a share target is tapped. Only the first
		// thumbnail is shared, and the image is null when there are none.
		if (shareEntity.getFile_url_thumb().size() == 0) {
			imagePath = null;
		} else {
			imagePath = shareEntity.getFile_url_thumb().get(0);
		}
		String url = shareEntity.getShare_url();
		switch (v.getId()) {
		case R.id.layout_weixin_juquan:
			popupWindow.dismiss();
			shareHelper.showShareWeiXinFriendAround(activity, false, shareEntity.getContent(), shareEntity.getContent(), url, imagePath, false);
			break;
		case R.id.layout_weixin_haoyou:
			popupWindow.dismiss();
			shareHelper.showShareWeiXinFriend(activity, false, shareEntity.getContent(), shareEntity.getContent(), url, imagePath, false);
			break;
		case R.id.cancle:
			popupWindow.dismiss();
			break;
		case R.id.layout_qq: {
			popupWindow.dismiss();
			shareHelper.showShareQQZone(activity, true, shareEntity.getContent(), shareEntity.getContent(), url, imagePath, false);;
		}
		break;
		case R.id.layout_xinlangweibo: {
			popupWindow.dismiss();
			// This target takes no separate url, so the link is joined onto the content to make
			// one title.
			String shareTitle = shareEntity.getContent() + ",详情见" + url;
			shareHelper.showShareXinlangWeibo(activity, false, shareTitle, imagePath, false);

		}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name passed to onPageStart must match the one in onPause's onPageEnd, so the
		// analytics can pair the two calls.
		MobclickAgent.onPageStart("骑行圈页面");
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("骑行圈页面");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedPosition = position;
		// With 10 entities, positions 1 to 10 open the detail screen with request code 55, and
		// position 11, the footer container, loads the next page.
		if (position < entities.size() + 1) {
			Intent i = new Intent(activity,
					ActivityEventShareItemDetailNew.class);
			i.putExtra("dynamic_id", entities.get(position - 1)
					.getDynamic_id() + "");
			startActivityForResult(i, 55);
		} else {
			getShareList();
		}
	}

	/**
	 * The app's moments rows over this screen's entities: pages are added to entities and the
	 * adapter notified. Likes, shares and user taps go through the app's moments listener.
	 */
	static class EventShareAdapter extends DynamicAdapter {
		EventShareAdapter(final ActivityEventShareRound activity) {
			super(activity);
			// The adapter keeps a reference to the activity's list, so after addAll or clear a
			// notify is all it needs to show the change.
			data = activity.entities;
			src = "骑行圈";
			// The activity adds its own footer row in initListView, so the adapter's footer is
			// turned off.
			setShowFooterView(false);
			setDynamicListener(new BaseDynamicAdapterListener(this, activity) {
				@Override
				public void onCallBackViewHodler(DynamicAdapter.DynamicViewHolder holder) {
					// the list's rows are one ahead of entities
					activity.selectedPosition = holder.position + 1;
				}

				@Override
				public void onCommentNewClickListener(DynamicAdapter.DynamicViewHolder holder) {
					activity.selectedPosition = holder.position + 1;
					Intent i = new Intent(activity, ActivityEventShareItemDetailNew.class);
					i.putExtra("dynamic_id", holder.entity.getDynamic_id() + "");
					activity.startActivityForResult(i, 55);
				}

				@Override
				public void onFooterClickListener(DynamicAdapter.DynamicViewHolder holder) {
					activity.getShareList();
				}
			});
		}
	}

	/** The title bar's button opens the publish screen; coming back reloads the list (999). */
	static class FirstButtonClickListener implements View.OnClickListener {
		final ActivityEventShareRound activity;

		FirstButtonClickListener(ActivityEventShareRound activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, ActivityReportEventNewsNew.class);
			// eventId is always sent as "0" from this screen.
			intent.putExtra("eventId", "0");
			activity.startActivityForResult(intent, 999);
		}
	}

	/** Pulling down reloads from page 1; the rows are replaced when it arrives. */
	static class ShareListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
		final ActivityEventShareRound activity;

		ShareListRefreshListener(ActivityEventShareRound activity) {
			this.activity = activity;
		}

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			activity.pageIndex = 1;
			activity.refresh = true;
			// Shows the footer again, since a short page may have hidden it.
			activity.hasMore = true;
			activity.footerView.setVisibility(View.VISIBLE);
			activity.getShareList();
		}
	}

	/**
	 * An empty subclass, so that the generic list type is kept for Gson at run time.
	 */
	static class EventShareListTypeToken extends TypeToken<ArrayList<EventShareListEntity>> {
	}
}
