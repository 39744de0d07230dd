/*
 * Shows album items (images and videos) handed over in the intent as a grid, lets the user pick
 * images, and passes the chosen paths on. The list comes from the "key" extra when state is 0, and
 * from "imagelist" otherwise. AdapterImgGrid reports the running count through a TextCallback,
 * which updates the finish label and the styling. A video tap plays the video, and an image tap
 * opens the preview screen. The finish button copies the adapter's picked paths into the shared
 * static Bimp.drr list, which holds at most 9 entries. AllImageItem events posted back over
 * EventBus bring the selection state from the preview back into dataList, so the activity
 * registers in onCreate and unregisters in onDestroy.
 */
package com.renrebex.event;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.AllImageItem;
import com.renrebex.message.ChatActivity;
import com.renrebex.utils.AlbumHelper;
import com.renrebex.utils.ImageItem;
import com.renrebex.utils.YetuUtils;
import com.renrebex.video.VideoPlayActivity2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 这个是进入相册显示所有图片的界面
 *
 */
public class ActivitySelectPicTwo extends ModelActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Intent key for the item list when state is not 0.
	 */
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	List<ImageItem> dataList;
	AlbumHelper helper;
	Button firstButton;
	TextView bt;
	TextView tv_preview;
	/**
	 * Placeholder until initView reads the "state" extra; only the value 0 switches the list
	 * source to the "key" extra.
	 */
	int state = 999;
	/**
	 * Decides routing. "MovingRound" is forwarded as is, and every other value is sent on as
	 * "picTwo". On finish, only "MovingRound" and "ChatActivity" open a next screen.
	 */
	String from = "";
	private String eventId = "0";
	private String eventName = null;
	private String src;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EventBus throws if the same subscriber registers twice, so registration is guarded.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		setContentView(R.layout.activity_event_select_two);
		initView();
	}

	@Override
	protected void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	private void initView() {
		// 這個 只是 設置 imageloader
		ImageLoader.getInstance();
		// getExtras() must be non-null here, and "from" must be present, because later code calls
		// from.equals without a null check.
		state = getIntent().getExtras().getInt("state");
		from = getIntent().getExtras().getString("from");
		eventId = getIntent().getExtras().getString("eventId");
		eventName = getIntent().getStringExtra("eventName");
		src = getIntent().getStringExtra("src");
		// Coming from "MovingRound" resets the shared Bimp.drr selection, so the 9-item cap starts
		// from empty.
		if (from.equals("MovingRound")) {
			Bimp.drr.clear();
		}
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		if (state == 0) {
			dataList = (List<ImageItem>) getIntent().getSerializableExtra(
					"key");
		} else {
			dataList = (List<ImageItem>) getIntent().getSerializableExtra(
					EXTRA_IMAGE_LIST);
		}

		setCenterTitle(0, getIntent().getExtras().getString("bucketName"));
		firstButton = getFirstButton(R.color.green, getResources().getString(
				R.string.cancel), 0);
		firstButton.setOnClickListener(this);
		setFirstTitle(0, R.string.str_activity_homepage_ofmine_photo_album);
		tv_preview = (TextView) findViewById(R.id.tv_preview);
		tv_preview.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		bt = (TextView) findViewById(R.id.bt);

		// mHandler lets the adapter raise the picture-limit tip through message 0.
		adapter = new AdapterImgGrid(this, dataList, mHandler);
		if (from.equals("MovingRound")) {
			// Uses the static ActivityEventDetailMain.eventid, not the eventId extra read above.
			adapter.setData(src, ActivityEventDetailMain.eventid, eventName, from);
		} else {
			adapter.setData(src, ActivityEventDetailMain.eventid, eventName, "picTwo");
		}
		gridView.setAdapter(adapter);
		// Called with the current selected count. For example, count 3 gives the label finish(3),
		// active styling and isGo true, while 0 sets isGo false.
		adapter.setTextCallback(new AdapterImgGrid.TextCallback() {
			public void onListen(int count) {
				bt.setText(getResources().getString(R.string.finish) + "(" + count + ")");
				setTextViewBackChange(count);
				if (count > 0) {
					isGo = true;
				} else {
					isGo = false;
				}
			}
		});
		// Back returns to ActivitySelectPicFirst with from and eventId, and this screen finishes
		// so it is not left on the stack.
		setBackLinearLayoutListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ActivitySelectPicTwo.this,
						ActivitySelectPicFirst.class);
				i.putExtra("from", from);
				i.putExtra("eventId", eventId);
				startActivity(i);
				finish();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Re-reads the adapter's list so the tap sees the adapter's current selection
				// state.
				dataList = adapter.getDataList();
				if (dataList.get(position).isVideo()) {
					// A video opens only while adapter.isClick() allows it; otherwise a tip is
					// shown and nothing opens.
					if (adapter.isClick()) {
						Context con = YetuApplication.getInstance();
						Intent i = new Intent(con, VideoPlayActivity2.class);
						i.putExtra("filePath", dataList.get(position).getVideoPath());
						i.putExtra("eventId", eventId);
						i.putExtra("eventName", eventName);
						if (from.equals("MovingRound")) {
							i.putExtra("from", from);
						} else {
							i.putExtra("from", "picTwo");
						}
						i.putExtra("src", src);
						startActivity(i);
					} else {
						YetuUtils.showCustomTip("\u5df2\u9009\u62e9\u56fe\u7247\uff0c\u4e0d\u80fd\u518d\u9009\u62e9\u89c6\u9891");
					}
				}else{
					// Works on a copy so that removing videos leaves dataList untouched. The
					// preview gets only images, plus the tapped path as "ID".
					ArrayList<ImageItem> t = new ArrayList<>();
					List<ImageItem> h = new ArrayList<>();
					t.addAll(dataList);
					for (ImageItem item: t) {
						if (item.isVideo()){
							h.add(item);
						}
					}
					// 移除所有选的视频
					t.removeAll(h);
					Intent intent = new Intent(ActivitySelectPicTwo.this,
							ActivityPhotoPreview.class);
					intent.putExtra("dataList", t);
					String currID = dataList.get(position).getImagePath();
					intent.putExtra("ID", currID);
					if (from.equals("MovingRound")) {
						intent.putExtra("from", from);
					} else {
						intent.putExtra("from", "picTwo");
					}
					intent.putExtra("eventId", eventId);
					startActivity(intent);
				}
			}
		});

		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Collects the picked paths from adapter.map in the map's iteration order.
				ArrayList<String> list = new ArrayList<String>();
				ArrayList<String> list1 = new ArrayList<String>();
				Collection<String> c = adapter.map.values();
				Iterator<String> it = c.iterator();
				for (; it.hasNext();) {
					list.add(it.next());
				}
				if (list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						// Bimp.drr is capped at 9 entries. For example, with 8 already stored and
						// 3 picked, only the first picked path is added, so list1 ends with 1
						// path.
						if (Bimp.drr.size() < 9) {
							Bimp.drr.add(list.get(i));
							list1.add(list.get(i));
						}
					}
				} else {
					// With nothing picked, a tip is shown and the screen stays open.
					YetuUtils.showCustomTip(getResources().getString(R.string.more_than_one));
					return;
				}

				// For other "from" values no screen is started, but the finish() below still
				// closes this one.
				if (from.equals("MovingRound")) {
					Intent intent = new Intent(ActivitySelectPicTwo.this,
							ActivityReportEventNewsNew.class);
					intent.putExtra("eventId", eventId);
					intent.putExtra("eventName", eventName);
					intent.putExtra("from", "photo");
					intent.putExtra("src", src);
					// "ok" tells the next screen whether any paths fit under the cap; "list" is
					// sent only when some did.
					if (list1.size() > 0) {
						intent.putExtra("list", list1);
						intent.putExtra("ok", "yes");
					} else {
						intent.putExtra("ok", "no");
					}
					startActivity(intent);
				} else if (from.equals("ChatActivity")) {
					Intent intent = new Intent(ActivitySelectPicTwo.this,
							ChatActivity.class);
					intent.putExtra("eventId", eventId);
					intent.putExtra("eventName", eventName);
					intent.putExtra("from", "photo");
					intent.putExtra("src", src);
					if (list1.size() > 0) {
						intent.putExtra("list", list1);
						intent.putExtra("ok", "yes");
					} else {
						intent.putExtra("ok", "no");
					}
					startActivity(intent);
				}
				finish();
			}
		});

	}

	/**
	 * A count of 0 gives dimmed preview text and a light button, and any other count gives active
	 * colours. The button background changes only on API 16 (JELLY_BEAN) or later.
	 */
	private void setTextViewBackChange(int count) {
		if (count == 0) {
			tv_preview.setTextColor(getResources().getColor(R.color.c999999));
			bt.setTextColor(getResources().getColor(R.color.whitefourty));
			bt.setGravity(Gravity.CENTER);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				bt.setBackgroundResource(R.drawable.shape_corner_greenlight_small_green);
			}
		} else {
			tv_preview.setTextColor(getResources().getColor(R.color.color_333333));
			bt.setGravity(Gravity.CENTER);
			bt.setTextColor(getResources().getColor(R.color.white));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				bt.setBackground(getResources().getDrawable(R.drawable.shape_corner_greenlight_green));
			}
		}
	}

	/**
	 * Message 0 shows the picture-limit tip; any other message is ignored.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					YetuUtils.showCustomTip(R.string.picture_count_limit);
					break;
			}
		}
	};

	GridView gridView;
	AdapterImgGrid adapter;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btnInfoOne:
				finish();
				break;
			case R.id.tv_preview:
				// Preview needs at least one selected item in dataList; with zero, a tip is shown
				// and nothing opens.
				int cnt = 0;
				for (int i = 0; i < dataList.size(); i++) {
					if (dataList.get(i).isSelected()) {
						cnt++;
					}
				}
				if (cnt == 0) {
					YetuUtils.showCustomTip(getResources().getString(R.string.more_than_one_picture));
					return;
				}
				Intent i = new Intent(ActivitySelectPicTwo.this, ActivityPhotoPreview.class);
				if (from.equals("MovingRound")) {
					i.putExtra("from", from);
				} else {
					i.putExtra("from", "picTwo");
				}
				// Gathers the selected items and sorts them by pick order before handing them to
				// the preview.
				ArrayList<ImageItem> t = new ArrayList<ImageItem>();
				for (int j = 0; j < dataList.size(); j++) {
					if (dataList.get(j).isSelected()) {
						t.add(dataList.get(j));
					}
				}
				sortList(t);
				i.putExtra("dataList", t);
				i.putExtra("eventId", eventId);
				startActivity(i);
				break;
		}
	}

    /**
     * @param list 需要对图片选中顺序排序的集合
     */
    public static void sortList(List<ImageItem> list) {
        // In-place bubble sort, ascending by getPos() parsed as an int, so every pos must be a
        // numeric string. For example, positions "3","1","2" end as "1","2","3". Swaps use set, so
        // the list size never changes during the loops.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int e = 0; e < list.size() - 1 - i; e++) {
                int a = Integer.valueOf(list.get(e).getPos());
                int b = Integer.valueOf(list.get(e + 1).getPos());
                if (a > b) {
                    ImageItem temp = list.get(e);
                    // 注意 这里不要使用add和remove方法
                    list.set(e, list.get(e + 1));
                    list.set(e + 1, temp);
                }
            }
        }
    }

	private boolean isGo;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void imageEvent(AllImageItem event) {
		// A null item list means reset: every non-video item is deselected with pos "0", the
		// adapter map is cleared, and the label shows 0.
		if (event.getImageItems() == null) {
			for (int a = 0; a < dataList.size(); a++) {
				if (!dataList.get(a).isVideo()) {
					dataList.get(a).setSelected(false);
					dataList.get(a).setPos("0");
				}
			}
			adapter.clearMap(dataList);
			bt.setText(getResources().getString(R.string.finish) + "(" + 0 + ")");
			setTextViewBackChange(0);
			return;
		}

        // 动态
		Map<String, ImageItem> map = new HashMap<>();
		List<ImageItem> imageItems = event.getImageItems();
        for (ImageItem item: imageItems) {
            map.put(item.getImagePath(), item);
        }

        // 相册
		int count = 0;
        // For each non-video item, the selected flag and pos are copied from the matching preview
        // item, or reset when there is no match. Count rises for every match, whatever that
        // match's selected flag is. For example, 2 matches give finish(2).
        for (int index = 0; index < dataList.size(); index++) {
            if (!dataList.get(index).isVideo()){
                if (map.get(dataList.get(index).getImagePath()) != null) {
                    dataList.get(index).setSelected(map.get(dataList.get(index).getImagePath()).isSelected());
                    dataList.get(index).setPos(map.get(dataList.get(index).getImagePath()).getPos());
                    count++;
                }else{
                    dataList.get(index).setPos("0");
                    dataList.get(index).setSelected(false);
                }
            }
        }

        bt.setText(getResources().getString(R.string.finish) + "(" + count + ")");
        setTextViewBackChange(count);
        // Hands the updated dataList to the adapter after the label and styling are set.
        adapter.clearMap(dataList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}
