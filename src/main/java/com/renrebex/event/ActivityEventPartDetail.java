/*
 * Shows the details of one event stage or group, loaded from the server by group id, and offers a
 * sign-up button that hands off to the event's main screen. onCreate runs initData, then initUI,
 * then getPartDetail. The listener parses the reply's "data" object with Gson into an
 * EventPartDetailEntity and fills the views. It wires the two image viewers and the cash-rank
 * list, then sets canTouch so the sign-up button starts to work. onResume and onPause open and
 * close a Umeng page-tracking span.
 */
package com.renrebex.event;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.EventPartDetailEntity;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.photoshow.ImagePagerActivity;
import com.renrebex.utils.ShareActivityUilt;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.ImageLoaderCenterListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赛段详情
 */
public class ActivityEventPartDetail extends ModelActivity {

    /**
     * 赛段基本信息
     */
    private TextView startTime, endTime, distance, peopleNum;
    /**
     * Shows other_note; its row llOther is hidden when the note is null or empty.
     */
    private TextView Other;
    /**
     * 折线图片以及高程图
     */
    private ImageView imgLineMapOne, imgLineMapTwo, imageDetail;
    /**
     * Holds the altitude image; hidden when the altitude URL is empty.
     */
    private ImageView imgLevel;

    /**
     * 人数下方的分割线
     */
    private View dividerPeople;

    /**
     * 加载数据上现实界面
     */
    private View llAll;

    /**
     * 赛段现金名次
     */
    private ListView cashList;

    /**
     * 名次布局
     */
    private LinearLayout LlRanks, llCloseTime, llCloseDivider;

    /**
     * 分割线
     */
    private View divderGroupBonus;

    /**
     * 组别id与入口标识
     */
    private String groupId, flag;
    // title判断是组别还是赛段
    private String title;
    /**
     * 赛段名
     */
    private String partMsg;
    /**
     * Label of the cash-rank section; hidden together with LlRanks and its divider when there are
     * no bonuses.
     */
    private TextView tvGroupBonus;
    /**
     * 控制能否点击报名的标识
     */
    private boolean canTouch = false;

    /**
     * 组别名或赛段名的标题
     */
    private TextView tvGroupNameTip;

    /**
     * Loading frame; it is hidden, and content shown, only at the end of a successful load, so on
     * failure the spinner stays up.
     */
    private FrameLayout progess;
    private LinearLayout content;
    /**
     * llMap wraps the route image block and llOther wraps the note row; each is toggled by whether
     * its data is present.
     */
    private LinearLayout llMap, llOther;
    //骑行，跑步、铁三还是
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initUI because initUI writes partMsg into tvGroupName. The
        // request goes last because its listener writes to the views that initUI binds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_part_detail);
        initData();
        initUI();
        getPartDetail();

    }

    /**
     * A title extra of "2" selects the group headings; any other value, or none, selects the stage
     * headings.
     */
    private void initUI() {
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");

        tvGroupNameTip = (TextView) findViewById(R.id.tvGroupNameTip);
        setFirstTitle(0, getResources().getString(R.string.back));
        if (title != null && title.equals("2")) {
            setCenterTitle(0, getResources().getString(R.string.event_groups_details));
            tvGroupNameTip.setText(getString(R.string.str_group_name));
        } else {
            //还是赛段
            setCenterTitle(0, getResources().getString(R.string.event_section_details));
            tvGroupNameTip.setText(getString(R.string.str_stage_name));
        }
        ((TextView) findViewById(R.id.tvGroupName)).setText(partMsg);
        progess = (FrameLayout) findViewById(R.id.progess);
        content = (LinearLayout) findViewById(R.id.content);
        startTime = (TextView) findViewById(R.id.tvStartTime);
        endTime = (TextView) findViewById(R.id.tvCloseTime);
        llCloseTime = (LinearLayout) findViewById(R.id.llCloseTime);
        llCloseDivider = (LinearLayout) findViewById(R.id.llCloseDivider);
        distance = (TextView) findViewById(R.id.tvDistance);
        Other = (TextView) findViewById(R.id.tvOther);
        imgLineMapOne = (ImageView) findViewById(R.id.imgLineMapOne);
        imgLineMapTwo = (ImageView) findViewById(R.id.imgLineMapTwo);
        dividerPeople = findViewById(R.id.deviderPeople);
        peopleNum = (TextView) findViewById(R.id.tvPeopleCount);
        imageDetail = (ImageView) findViewById(R.id.imageDetail);
        imgLevel = (ImageView) findViewById(R.id.imgLevel);

        cashList = (ListView) findViewById(R.id.cashList);
        LlRanks = (LinearLayout) findViewById(R.id.LlRanks);
        divderGroupBonus = findViewById(R.id.divderGroupBonus);
        tvGroupBonus = (TextView) findViewById(R.id.tvGroupBonus);
        llAll = findViewById(R.id.LlAll);
        llMap = (LinearLayout) findViewById(R.id.llMap);
        llOther = (LinearLayout) findViewById(R.id.llOther);
        // With focusability turned off, the requestFocus call below cannot give the list focus.
        cashList.setFocusable(false);
        cashList.setFocusableInTouchMode(false);
        cashList.requestFocus();

    }

    /**
     * The flag extra is required: flag.equals is called on it directly, so a missing extra throws.
     */
    private void initData() {
        groupId = getIntent().getStringExtra("groupId");
        partMsg = getIntent().getStringExtra("partMsg");

        getIntent().getStringExtra("event_id");
        getIntent().getStringExtra("eventName");
        flag = getIntent().getStringExtra("flag");
        tvApply = (TextView) findViewById(R.id.tvApply);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);

        // A flag of "0" or "4" hides the bottom sign-up bar; any other value shows it.
        if (flag.equals("0")) {
            llBottom.setVisibility(View.GONE);
        } else if (flag.equals("4")) {
            llBottom.setVisibility(View.GONE);
        } else {
            llBottom.setVisibility(View.VISIBLE);
        }

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canTouch is false until onSuccess finishes filling the page, so taps before
                // then, or after a failed load, do nothing.
                if (canTouch) {
                    HashMap<String, String> nodeMap = new HashMap<>();
                    if (title != null && title.equals("2")) {
                        //组别详情
                        nodeMap.put("来源", "组别详情");
                    } else {
                        //赛段详情
                        nodeMap.put("来源", "赛段详情");
                    }

                    // Type "1" logs a bike event, "2" triathlon, "3" running, and any other
                    // non-empty value a pushbike event; a null or empty type logs none.
                    if(!TextUtils.isEmpty(type)){
                        if(type.equals("1")){
                            StatisticsTrackUtil.trackMob(ActivityEventPartDetail.this,"bike_detail_register",nodeMap);
                        }else if(type.equals("2")){
                            StatisticsTrackUtil.trackMob(ActivityEventPartDetail.this,"triathlon_detail_register",nodeMap);
                        }else if(type.equals("3")){
                            StatisticsTrackUtil.trackMob(ActivityEventPartDetail.this,"running_detail_register",nodeMap);
                        }else{
                            StatisticsTrackUtil.trackMob(ActivityEventPartDetail.this,"pushbike_detail_register",nodeMap);
                        }
                    }

                    // Depends on the static instance kept by ActivityEventDetailMain. When it is
                    // null, only a tip is shown and no payment screen opens.
                    ActivityEventDetailMain activityEventDetailMain = ActivityEventDetailMain.activityEventDetailMain;
                    if(activityEventDetailMain != null){
                        activityEventDetailMain.startActivitytoChoosePartTopayNoZhuge();
                    }else {
                        YetuUtils.showTip("系统资源不足，请到首页报名详情页面报名。");
                    }


                    // This Umeng event is sent whether or not the hand-off above took place.
                    HashMap<String, String> eventRegisterMaps = new HashMap<>();
                    eventRegisterMaps.put("portal", "赛段详情");
                    MobclickAgent.onEvent(ActivityEventPartDetail.this, "event_register", eventRegisterMaps);
                }
            }
        });

        // Both the route and altitude images use these options: icon_nomap for the loading, empty
        // and failed states, corners rounded with radius 6, RGB_565 decoding at two bytes per
        // pixel, and caching in both memory and disk.
        picOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_nomap) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_nomap) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_nomap) // 设置图片加载或解码过程中发生错误显示的图片
                .displayer(new RoundedBitmapDisplayer(6)).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 设置图片的解码类型
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build(); // 创建配置过得DisplayImageOption对象
    }

    /**
     * 获取赛段详情
     */
    void getPartDetail() {
        // The request always sends type "10" plus the group id from the intent; a missing id is
        // put into the map as null.
        Map<Object, Object> map = new HashMap<>();
        map.put("type", "10");
        map.put("event_group_id", groupId);

        YetuClient client = new YetuClient();
        client.getEventPartDetail(listen, map);
    }

    /**
     * Created with the activity, but its callbacks touch views, so it relies on initUI having
     * bound them before the reply arrives.
     */
    BasicHttpListener listen = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject jsonObject) {
            // Shown before parsing, so if "data" is missing the layout stays visible while the
            // spinner keeps spinning.
            llAll.setVisibility(View.VISIBLE);
            JSONObject data = null;
            try {
                // If "data" is missing, the exception is printed and the reply is ignored, as on
                // failure.
                data = jsonObject.getJSONObject("data");

            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            // Gson maps the fields of the data object onto the entity's properties by name.
            EventPartDetailEntity detailEntity = new Gson().fromJson(data.toString(), EventPartDetailEntity.class);
            //开始时间
            if ("0".equals(detailEntity.getTime_flag())) {
                // A time_flag of "0" means the start is fixed: the begin time is formatted and the
                // close-time row shown. Any other value shows the undetermined text and hides that
                // row and its divider.
                startTime.setText(formatTime(detailEntity.getBegin_time()));
                llCloseTime.setVisibility(View.VISIBLE);
                llCloseDivider.setVisibility(View.VISIBLE);
            } else {
                startTime.setText(getResources().getString(R.string.start_time_undetermined3));
                llCloseTime.setVisibility(View.GONE);
                llCloseDivider.setVisibility(View.GONE);
            }

            //关门时间
            endTime.setText(detailEntity.getEnd_time());
            //距离
            distance.setText(formatDistance(detailEntity));
            //注释
            String other_note = detailEntity.getOther_note();
            if(other_note != null && other_note.length() != 0){
                llOther.setVisibility(View.VISIBLE);
                dividerPeople.setVisibility(View.VISIBLE);
                Other.setText(other_note);
            }else{
                llOther.setVisibility(View.GONE);
                dividerPeople.setVisibility(View.GONE);
            }
            //人数，-1为不限
            if (!detailEntity.getMember_num().equals("-1")) {
                peopleNum.setText(detailEntity.getMember_num());
            } else {
                peopleNum.setText(getString(R.string.unlimited));
            }
            ImageLoader load = ImageLoader.getInstance();

            //赛程地图。线路地图
            if (detailEntity.getImage_url().equals("")) {
                // An empty route URL hides the whole map block. Otherwise the image is loaded into
                // imageDetail, and the two line-map views keep their layout visibility.
                imgLineMapOne.setVisibility(View.GONE);
                imgLineMapTwo.setVisibility(View.GONE);
                llMap.setVisibility(View.GONE);
            } else {
                //得到数据在去加载图片
                load.displayImage(detailEntity.getImage_url(), imageDetail, picOptions, new ImageLoaderCenterListener());
                llMap.setVisibility(View.VISIBLE);
            }

            //赛程图海拔图
            if (detailEntity.getAltitude_img_url().equals("")) {
                imgLevel.setVisibility(View.GONE);
            } else {
                // The altitude image loads through the same ImageLoader instance and the same
                // options as the route image.
                load.displayImage(detailEntity.getAltitude_img_url(), imgLevel, picOptions, new ImageLoaderCenterListener());
                imgLevel.setVisibility(View.VISIBLE);
            }
            //放大查看

            imageDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the pager with a one-element list wrapping the route URL and
                    // need_what_type 3. The shared-element name is "image" plus the URL, so
                    // "a.png" gives "imagea.png". The handler captures this reply's entity, so it
                    // always shows the URL loaded by this response.
                    Intent intent = new Intent(ActivityEventPartDetail.this, ImagePagerActivity.class);

                    Bundle bundle = new Bundle();
                    intent.putExtra("need_what_type", 3);
                    ArrayList<Serializable> serializables = new ArrayList<Serializable>();
                    UserPhotoDataEntity.PhotoData entity = new UserPhotoDataEntity.PhotoData();
                    entity.setImage_url(detailEntity.getImage_url());
                    serializables.add(entity);
                    bundle.putSerializable("photo_detail", serializables);
                    intent.putExtras(bundle);
                    ShareActivityUilt.goShareActivity(ActivityEventPartDetail.this, intent, v,
                            "image" + detailEntity.getImage_url());
                }
            });

            imgLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same as the route-image handler, but it wraps the altitude URL and builds
                    // the transition name from that URL.
                    Intent intent = new Intent(ActivityEventPartDetail.this, ImagePagerActivity.class);

                    Bundle bundle = new Bundle();
                    intent.putExtra("need_what_type", 3);
                    ArrayList<Serializable> serializables = new ArrayList<Serializable>();
                    UserPhotoDataEntity.PhotoData entity = new UserPhotoDataEntity.PhotoData();
                    entity.setImage_url(detailEntity.getAltitude_img_url());
                    serializables.add(entity);
                    bundle.putSerializable("photo_detail", serializables);
                    intent.putExtras(bundle);
                    ShareActivityUilt.goShareActivity(ActivityEventPartDetail.this, intent, v,
                            "image" + detailEntity.getAltitude_img_url());
                }
            });
            //现金名次
            ArrayList<EventPartDetailEntity.Bonus> groupBonus = detailEntity.getBonus();
            if (groupBonus == null || groupBonus.size() == 0) {
                LlRanks.setVisibility(View.GONE);
            }
            //现金名次
            if (groupBonus != null && groupBonus.size() != 0) {
                // A non-empty bonus list becomes one row per rank. A null or empty list hides the
                // label, the rank layout and the divider instead.
                CashAdapter adapter = new CashAdapter(groupBonus);
                cashList.setAdapter(adapter);
            } else {
                tvGroupBonus.setVisibility(View.GONE);
                LlRanks.setVisibility(View.GONE);
                divderGroupBonus.setVisibility(View.GONE);
            }

            // The spinner is swapped for the content only here, after every field above has been
            // set.
            content.setVisibility(View.VISIBLE);
            progess.setVisibility(View.GONE);

            //详情加载完成后才允许报名
            canTouch = true;
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            // Only the base handling runs, so the spinner stays, the content stays hidden and
            // canTouch stays false.
            super.onFailure(errorCode, msg);

        }
    };

    /**
     * Adapter for the cash-rank list, one row per bonus showing its name and amount. getItem
     * returns null and getItemId returns 0, so callers cannot fetch rows through the adapter.
     * getView casts each element to Bonus, so the list must hold only Bonus objects.
     */
    class CashAdapter extends BaseAdapter {

        ArrayList<?> list;

        public CashAdapter(ArrayList<?> infos) {
            list = infos;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row is reused as is. A new one is inflated without a parent, and its
                // fields are overwritten below in either case.
                convertView = getLayoutInflater().inflate(R.layout.item_event_cash_child_list_item, null);
            }
            TextView rank = (TextView) convertView.findViewById(R.id.rank);
            TextView cash = (TextView) convertView.findViewById(R.id.cash);

            EventPartDetailEntity.Bonus bean = (EventPartDetailEntity.Bonus) list.get(position);
            rank.setText(bean.getBonus_name());
            cash.setText(bean.getBonus_item());

            return convertView;
        }
    }

    /**
     * 时间转换
     *
     * @return String
     */
    @SuppressLint("SimpleDateFormat")
    String formatTime(String time) {
        // Strings shorter than 6 characters give "-". Otherwise the time is read as seconds, and
        // appending "000" turns it into milliseconds: "1500000000" becomes 1500000000000 ms. The
        // result is formatted in the device's default time zone. A null string throws, and so does
        // a non-numeric one.
        if (time.length() < 6) {
            return "-";
        }
        long lcc = Long.valueOf(time + "000");
        Date date = new Date(lcc);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(date) + "";

    }

    String formatDistance(EventPartDetailEntity entity) {
        // Distance "42" with detail "full" gives "42km(full)", while a null or empty detail gives
        // "42km". A null distance prints as "nullkm".
        return String.format((entity.getDistance_detail() != null && entity.getDistance_detail().length() != 0) ? "%1$skm(%2$s)" : "%1$skm", entity.getDistance(), entity.getDistance_detail());
    }

    /**
     * 定长的立即报名布局
     */
    private LinearLayout llBottom;
    /**
     * Assigned in initData, where its click handler is set.
     */
    private TextView tvApply;
    /**
     * Built once in initData and shared by both image loads in onSuccess.
     */
    private DisplayImageOptions picOptions;

    @Override
    public void onResume() {
        // Starts the page span named for the stage-detail screen and the session-time count;
        // onPause closes both.
        super.onResume();
        MobclickAgent.onPageStart("赛段详情页面"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        // Ends the same page name that onResume started, so the two calls stay paired.
        super.onPause();
        MobclickAgent.onPageEnd("赛段详情页面");
        MobclickAgent.onPause(this);
    }
}
