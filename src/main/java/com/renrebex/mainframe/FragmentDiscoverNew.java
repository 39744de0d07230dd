/*
 * Hosts a three-page discover screen: a ViewPager over the child fragment manager with a tab
 * strip, plus two title-bar buttons whose icons and actions change with the selected page. Page 0
 * gives the rules and search buttons; pages 1 and 2 give add-friend and publish. Publishing a
 * moment by video, camera or album goes through runtime permission checks and activity results. A
 * captured photo is compressed and chained into the publish screen with request 102, and a 102
 * result switches the pager to page 2. Two HTTP requests turn server counts into app broadcasts.
 * EventBus subscribers, registered in onCreateView and unregistered in onDestroyView, switch pages
 * after publishing and show or hide red-dot markers on the tab bar.
 */
package com.renrebex.mainframe;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.board.ActivityRule;
import com.renrebex.discover.ActivityAddNewFriends;
import com.renrebex.discover.FragmentMovingGuanzhu;
import com.renrebex.discover.FragmentMovingTuijian;
import com.renrebex.discover.entity.EventTrackFinishDiscover;
import com.renrebex.discover.entity.HasNewDymic;
import com.renrebex.entity.DiscoverInfo;
import com.renrebex.entity.DynamicDelOrPublish;
import com.renrebex.entity.EntitMineInfo;
import com.renrebex.entity.EntitySystems;
import com.renrebex.event.ActivityEventSearch;
import com.renrebex.event.ActivityReportEventNewsNew;
import com.renrebex.event.ActivitySelectPicTwo;
import com.renrebex.event.Bimp;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YeTuMsgClient;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.AlbumHelper;
import com.renrebex.event.ImageBucket;
import com.renrebex.utils.ImageUtil;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.video.VideoUtil;
import com.renrebex.views.PagerSlidingTabStrip;
import com.renrebex.views.ViewPagerListView;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Through RadioBtnRefresh the host can ask this fragment to refresh; onRefresh("3") is forwarded,
 * through the handler, to the page that is currently shown.
 */
@SuppressLint("NewApi")
public class FragmentDiscoverNew extends Fragment implements View.OnClickListener, RadioBtnRefresh {
    /**
     * Built in initViewPager over the child fragment manager; the handler also calls its getItem
     * to reach the current page.
     */
    private MyPagerAdapter mNewsListAdapter;
    private PagerSlidingTabStrip tabs;
    private ViewPagerListView mViewPager;
    private ArrayList<String> mDatas = new ArrayList<>();
    private ArrayList<Fragment> mList = new ArrayList<>();
    /**
     * Only the size of this list is read, and it sets the adapter's page count (three); tabTitleCh
     * holds the shown titles in the same index order.
     */
    private ArrayList<String> tabTitles;
    private ArrayList<String> tabTitleCh;
    /**
     * Cached page instances for positions 0, 1 and 2: getItem fills them lazily and
     * onActivityCreated rebinds them after recreation, so each page has one instance.
     */
    FragmentBoard fragmentBoard;
    FragmentMovingTuijian fragmentMovingTuijian;
    FragmentMovingGuanzhu fragmentMovingGuanzhu;
    private RelativeLayout rlTitleDisc;
    /**
     * Red dot for HasNewDymic events of type 2; created on first need in onDymicTip, then only
     * shown or hidden.
     */
    TextView view;
    /**
     * Red dot for HasNewDymic events of type 1, managed the same way as view.
     */
    TextView thisTimeTip;

    /**
     * Output path of a video recording; set just before the record page opens and read again in
     * onActivityResult for request 1002, so it must survive between the two.
     */
    private String pathUrl = null;

    /**
     * Setup order matters: initTakePicData picks the photo directory and file name, and
     * initViewPager creates picturePath and the button state, before any capture can start.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover_new, container, false);
        initTakePicData();
        initViewPager(view);
        Button btnTest = (Button) view.findViewById(R.id.button1);
        // The button is hidden in both branches; only under DEBUG does it also get a listener that
        // opens the search screen.
        if (YetuApplication.DEBUG) {
            btnTest.setVisibility(View.GONE);
            btnTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.setClass(getActivity(), ActivityEventSearch.class);
                    startActivity(i);
                }
            });
        } else {
            btnTest.setVisibility(View.GONE);
        }
        // Starts the message-count request; its result comes back through messageListen3 as a
        // broadcast.
        getNews();
        // Paired with the unregister in onDestroyView, so the subscribers below live as long as
        // this view.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After recreation, the child manager restores the page fragments. Looking them up by the
        // tags the pager adapter gives its pages rebinds the cached fields, so the adapter's getItem
        // does not build second copies.
        if (null != savedInstanceState && null != fm) {
            // With pager id 42 the page at position 1 is looked up as "android:switcher:42:1", the
            // tag FragmentPagerAdapter gives a page when item ids equal positions.
            String pageTag = "android:switcher:" + mViewPager.getId() + ":";
            fragmentBoard = (FragmentBoard) fm.findFragmentByTag(pageTag + 0);
            fragmentMovingTuijian = (FragmentMovingTuijian) fm.findFragmentByTag(pageTag + 1);
            fragmentMovingGuanzhu = (FragmentMovingGuanzhu) fm.findFragmentByTag(pageTag + 2);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Static, so when initTakePicData switches it to the internal data directory (no mounted
     * external storage), that choice stays for later instances too.
     */
    private static File PHOTO_DIR = new File(AppSettings.IMG_FILE_SD);

    /**
     * Request codes: 1051 is the camera for a photo, 1052 the camera for a video, and 1053 leads
     * to the publish dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 1053 is handled before the empty-array check because it does its own: only a granted
        // first result opens the publish dialog; anything else just returns.
        if (requestCode == 1053) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                publishNewsDialog();
            }
            return;
        }

        // An empty result array means the request was interrupted, so neither the granted nor the
        // denied branch runs.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }

        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1051) {
                takePhoto();
            } else if (requestCode == 1052) {
                // Builds the same kind of timestamped path as the dialog's video item,
                // yetu_<yyyyMMddHHmmss>.mp4 in the external storage root, then opens the recorder
                // with result code 1002.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                pathUrl = Environment.getExternalStorageDirectory() + "/yetu_" + format.format(new Date()) + ".mp4";
                VideoUtil.showRecordPage(pathUrl, this, 1002);
            }
        } else {
            if (requestCode == 1051) {
                YetuUtils.tipNoPermission(getContext(), R.string.hint_no_camera_permission);
            } else if (requestCode == 1052) {
                YetuUtils.tipNoPermission(getContext(), R.string.hint_no_video_permission);
            }
        }
    }

    /**
     * 获取消息数
     */
    BasicHttpListener messageListen3 = new BasicHttpListener() {
        private JSONArray system;
        private JSONObject data;

        // Reads data.system from the response; if either key is missing it logs the error and
        // stops without broadcasting.
        @Override
        public void onSuccess(JSONObject response) {
            try {
                data = response.getJSONObject("data");
                system = data.getJSONArray("system");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            Gson gson = new Gson();
            ArrayList<EntitySystems> oList = gson.fromJson(system.toString(),
                    new TypeToken<ArrayList<EntitySystems>>() {
                    }.getType());
            // 更新消息数
            if (oList != null && oList.size() > 0 && oList.get(0).getSys_id().equals("102")) {
                // Broadcasts only when the parsed list is non-empty and its first entry has sys_id
                // "102"; that entry's msg_num travels as the msgCount extra of a HasNewMessage
                // broadcast.
                Intent intent = new Intent();
                intent.setAction("HasNewMessage");
                intent.putExtra("msgCount", oList.get(0).getMsg_num());
                getActivity().sendBroadcast(intent);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
        }
    };

    /**
     * The child fragment manager, set in initViewPager; onActivityCreated uses it to find restored
     * pages, relying on onCreateView having run first.
     */
    public FragmentManager fm;

    /**
     * Sends the message-count request with empty parameters; the answer is handled by
     * messageListen3.
     */
    private void getNews() {
        HashMap<Object, Object> params = new HashMap<>();
        YeTuMsgClient ytc = new YeTuMsgClient();
        ytc.getGllaryMessageList(messageListen3, params);// 获取消息数
    }

    /**
     * Builds the tabs, the pager and both title-bar buttons; the three titles here fix the page
     * count and order used by MyPagerAdapter.getItem.
     */
    private void initViewPager(View view) {
        tabTitles = new ArrayList<>();
        tabTitleCh = new ArrayList<>();
        tabTitles.add("1");
        tabTitles.add("2");
        tabTitles.add("3");

        tabTitleCh.add(getResources().getString(R.string.the_board));
        tabTitleCh.add(getResources().getString(R.string.str_moment));
        tabTitleCh.add(getResources().getString(R.string.str_focus));
        rlTitleDisc = (RelativeLayout) view.findViewById(R.id.rlTitleDisc);
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        tvAddNewFreind = (TextView) view.findViewById(R.id.add_newFreiend);
        mViewPager = (ViewPagerListView) view.findViewById(R.id.viewPage);
        view.findViewById(R.id.add_newFreiend).setOnClickListener(this);
        tvAddNewFreind.setOnClickListener(this);
        mViewPager.setNestedpParent((ViewGroup) mViewPager.getParent());
        // A limit of 5 is above the two neighbours a three-page pager can have, so once created
        // all three pages stay attached while switching.
        mViewPager.setOffscreenPageLimit(5);// 设置左右缓存的预加载view的数目

        fm = getChildFragmentManager();
        mNewsListAdapter = new MyPagerAdapter(fm);

        mViewPager.setAdapter(mNewsListAdapter);
        // ARGB value: fully opaque grey for the tab text.
        tabs.setTextColor(0xff999999);
        tabs.setViewPager(mViewPager);
        tabs.setTextStyle(Typeface.BOLD);
        // Highlights tab 0 at start; onPageSelected moves the highlight as pages change.
        tabs.updateTextColor(0);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 uses the rule and more icons at 18x18 dp; every other page uses
                // add-friend and take-photo at 21x17 dp. The same sizes are set in initViewPager,
                // onActivityResult and the EventBus handlers and must match.
                if (position == 0) {
                    tvAddNewFreind.setBackgroundResource(R.drawable.select_board_rule_selector);
                    // tvRightFirst is assigned further down this method; this listener relies on
                    // no page change happening before setup completes.
                    tvRightFirst.setBackgroundResource(R.drawable.select_location_team_more_selector);
                    RelativeLayout.LayoutParams flp = (RelativeLayout.LayoutParams) tvAddNewFreind.getLayoutParams();
                    flp.width = UIHelper.dip2px(getActivity(), 18);
                    flp.height = UIHelper.dip2px(getActivity(), 18);
                    RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) tvRightFirst.getLayoutParams();
                    mlp.width = UIHelper.dip2px(getActivity(), 18);
                    mlp.height = UIHelper.dip2px(getActivity(), 18);
                    tvAddNewFreind.setLayoutParams(flp);
                    tvRightFirst.setLayoutParams(mlp);
                } else {
                    tvAddNewFreind.setBackgroundResource(R.drawable.select_add_friend);
                    tvRightFirst.setBackgroundResource(R.drawable.select_take_photo);
                    RelativeLayout.LayoutParams flp = (RelativeLayout.LayoutParams) tvAddNewFreind.getLayoutParams();
                    flp.width = UIHelper.dip2px(getActivity(), 21);
                    flp.height = UIHelper.dip2px(getActivity(), 17);
                    RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) tvRightFirst.getLayoutParams();
                    mlp.width = UIHelper.dip2px(getActivity(), 21);
                    mlp.height = UIHelper.dip2px(getActivity(), 17);
                    tvAddNewFreind.setLayoutParams(flp);
                    tvRightFirst.setLayoutParams(mlp);
                }
                tabs.updateTextColor(position);
            }

        });
        tabs.setStatisticsEvents(new String[]{"发现-骑行圈-推荐", "发现-骑行圈-关注"});

        mDatas.add(getString(R.string.str_tuijian));
        mDatas.add(getString(R.string.str_moment));
        mDatas.add(getString(R.string.str_focus));

        tvRightFirst = (TextView) view.findViewById(R.id.tvRightFirst);
        tvRightFirst.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Long press publishes only on pages 1 and 2; on page 0 it does nothing but still
                // returns true, so the press is consumed there too.
                if (mViewPager.getCurrentItem() != 0) {
                    if (!YetuUtils.networkAvailable()) {
                        YetuUtils.showTip(getString(R.string.str_net_exception));
                        return true;
                    }
                    StatisticsTrackUtil.simpleTrack(getActivity(), "发现-骑行圈-发布动态", "操作", "长按");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("操作", "长按");
                    StatisticsTrackUtil.trackMob(getContext(), "dis_clickPost", params);
                    Intent intent = new Intent(getActivity(), ActivityReportEventNewsNew.class);
                    intent.putExtra("from", "discover");
                    intent.putExtra("ok", "no");
                    intent.putExtra("src", "发现");
                    startActivityForResult(intent, 102);
                }
                return true;
            }
        });
        tvRightFirst.setOnClickListener(this);
        // Holds a single path at index 0 from takePhoto until the 101 result is processed.
        picturePath = new ArrayList<String>();

        // Sets the button icons for whatever page is current after setAdapter, using the same two
        // sizes as onPageSelected.
        if (mViewPager.getCurrentItem() == 0) {
            tvAddNewFreind.setBackgroundResource(R.drawable.select_board_rule_selector);
            tvRightFirst.setBackgroundResource(R.drawable.select_location_team_more_selector);
            RelativeLayout.LayoutParams flp = (RelativeLayout.LayoutParams) tvAddNewFreind.getLayoutParams();
            flp.width = UIHelper.dip2px(getActivity(), 18);
            flp.height = UIHelper.dip2px(getActivity(), 18);
            RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) tvRightFirst.getLayoutParams();
            mlp.width = UIHelper.dip2px(getActivity(), 18);
            mlp.height = UIHelper.dip2px(getActivity(), 18);
            tvAddNewFreind.setLayoutParams(flp);
            tvRightFirst.setLayoutParams(mlp);
        } else {
            tvAddNewFreind.setBackgroundResource(R.drawable.select_add_friend);
            tvRightFirst.setBackgroundResource(R.drawable.select_take_photo);
            RelativeLayout.LayoutParams flp = (RelativeLayout.LayoutParams) tvAddNewFreind.getLayoutParams();
            flp.width = UIHelper.dip2px(getActivity(), 21);
            flp.height = UIHelper.dip2px(getActivity(), 17);
            RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) tvRightFirst.getLayoutParams();
            mlp.width = UIHelper.dip2px(getActivity(), 21);
            mlp.height = UIHelper.dip2px(getActivity(), 17);
            tvAddNewFreind.setLayoutParams(flp);
            tvRightFirst.setLayoutParams(mlp);
        }

    }

    /**
     * Titles come from tabTitleCh and the count from tabTitles. getItem returns the cached field
     * for each position, so repeated calls hand back the same instance, and mList records each new
     * one.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitleCh.get(position);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    // FragmentPagerAdapter calls getItem only when its manager has no fragment
                    // under the page tag; after a restore the field was already rebound in
                    // onActivityCreated.
                    if (fragmentBoard == null) {
                        fragmentBoard = new FragmentBoard();
                        mList.add(fragmentBoard);
                    }
                    return fragmentBoard;
                case 1:
                    if (fragmentMovingTuijian == null) {
                        fragmentMovingTuijian = new FragmentMovingTuijian();
                        mList.add(fragmentMovingTuijian);
                    }
                    return fragmentMovingTuijian;
                case 2:
                    if (fragmentMovingGuanzhu == null) {
                        fragmentMovingGuanzhu = new FragmentMovingGuanzhu();
                        mList.add(fragmentMovingGuanzhu);
                    }
                    return fragmentMovingGuanzhu;
            }
            // Reached only for positions above 2, which getCount never allows; it returns a fresh,
            // uncached instance.
            return new FragmentMovingGuanzhu();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Delegates to FragmentPagerAdapter, which detaches the page rather than removing it,
            // so the cached instance stays valid.
            super.destroyItem(container, position, object);
        }
    }

    private TextView tvAddNewFreind;
    private TextView tvRightFirst;
    private ArrayList<String> picturePath;
    /**
     * Generated once in initTakePicData; takePhoto reuses it, so every capture within the same
     * view writes to the same file name.
     */
    private String picName;
    private File tempFile;

    /**
     * Logs the event, then points the camera at tempFile and starts it with request 101. The file
     * path is stored at picturePath index 0 so onActivityResult can read the picture back.
     */
    private void takePhoto() {
        Map<String, String> events = new HashMap<>();
        events.put("type", "takePhoto");
        MobclickAgent.onEvent(getActivity(), "discovery_moment_photo", events);
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        tempFile = new File(PHOTO_DIR, picName);
        Uri photoURI;
        // From Lollipop on, the camera gets a FileProvider content URI under this authority plus
        // write permission; older systems get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            photoURI = FileProvider.getUriForFile(getActivity(), "com.renrebex.appliction.fileProvider", tempFile);
        } else {
            photoURI = Uri.fromFile(tempFile);
        }
        i.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        // Clearing first keeps exactly one entry, so index 0 is always this capture.
        picturePath.clear();
        picturePath.add(tempFile.toString());
        startActivityForResult(i, 101);
    }

    /**
     * Chooses the photo directory and creates it if missing, so takePhoto and the camera app have
     * somewhere to write.
     */
    private void initTakePicData() {
        picName = getPhotoFileName();

        // Without mounted external storage the internal data directory is used instead.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            PHOTO_DIR = new File(AppSettings.IMG_FILE_DATA);
        }
        if (!PHOTO_DIR.isDirectory()) {
            AppSettings.getInstance().mkdir(PHOTO_DIR.toString());
        }
        tempFile = new File(PHOTO_DIR, picName);

    }

    /**
     * Items are handled by index: 0 records a video, 1 takes a photo and 2 opens the album. Both
     * camera items check the camera permission first and otherwise go through
     * onRequestPermissionsResult.
     */
    private void publishNewsDialog() {
        com.afollestad.materialdialogs.MaterialDialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity()).items(R.array.publish_news_items).itemsCallback(new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {

            @Override
            public void onSelection(com.afollestad.materialdialogs.MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                // The path is set before the permission check so it is ready whether recording
                // starts now or after the 1052 grant.
                if (i == 0) {
                    zhugeTrackPublishNews("video");
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                    pathUrl = Environment.getExternalStorageDirectory() + "/yetu_" + format.format(new Date()) + ".mp4";
                    Log.e("yp>>>>>>>>>>>pathUrl:", pathUrl);
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        VideoUtil.showRecordPage(pathUrl, FragmentDiscoverNew.this, 1002);
                    } else {
                        // For video, once the system advises a rationale only the tip is shown and
                        // no request is made; otherwise the permission is requested with 1052.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            YetuUtils.tipNoPermission(getContext(), R.string.hint_no_video_permission);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1052);
                        }
                    }
                } else if (i == 1) {
                    zhugeTrackPublishNews("takePhoto");
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        takePhoto();
                    } else {
                        // For photos the permission is requested with 1051 in both branches; the
                        // rationale case also shows a tip first.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            YetuUtils.tipNoPermission(getContext(), R.string.hint_no_camera_permission);
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1051);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1051);
                        }
                    }
                } else if (i == 2) {
                    zhugeTrackPublishNews("album");
                    AlbumHelper helper = AlbumHelper.getHelper();
                    helper.init(getActivity().getApplicationContext());
                    // Only the first bucket is passed on: its image list and name go to the picker
                    // screen; an empty bucket list shows a tip instead.
                    List<ImageBucket> dataList = helper.getImagesBucketList(true);

                    if (dataList.size() == 0) {
                        YetuUtils.showTip("您的手机没有图片");
                    } else {
                        Intent i1 = new Intent(getActivity(), ActivitySelectPicTwo.class);
                        i1.putExtra("key", (Serializable) dataList.get(0).imageList);
                        i1.putExtra("state", 0);
                        i1.putExtra("from", "MovingRound"); // 骑行圈Fragment
                        i1.putExtra("eventId", "0");
                        i1.putExtra("bucketName", dataList.get(0).bucketName);
                        i1.putExtra("src", "发现");
                        startActivity(i1);
                    }

                }
            }
        }).show();
    }

    /**
     * Sends the chosen type (video, takePhoto or album) to three trackers, the last two sharing
     * one params map.
     */
    private void zhugeTrackPublishNews(String type) {
        StatisticsTrackUtil.simpleTrack(getActivity(), "发现-骑行圈-选择照片", "类型", type);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        MobclickAgent.onEvent(getActivity(), "discovery_moment_photo", params);

        StatisticsTrackUtil.trackMob(getContext(), "dis_selectPhoto", params);
    }

    /**
     * Both buttons act on the current page: page 0 opens the rules or the search screen, and the
     * other pages open add-friend or publish.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_newFreiend:
                if (mViewPager.getCurrentItem() != 0) {
                    Intent mIntent = new Intent(getActivity(), ActivityAddNewFriends.class);
                    startActivity(mIntent);
                    StatisticsTrackUtil.simpleTrack(getContext(), "发现-添加好友");
                    StatisticsTrackUtil.simpleTrackMob(getContext(), "dis_addFriend");
                } else {
                    startRule();
                    StatisticsTrackUtil.simpleTrackMob(getContext(), "ranking_rule");
                }

                break;
            case R.id.tvRightFirst:
                // Same path as the long press: needs a network and opens the publish screen with
                // request 102, so its result also moves the pager.
                if (mViewPager.getCurrentItem() != 0) {
                    if (!YetuUtils.networkAvailable()) {
                        YetuUtils.showTip(getString(R.string.str_net_exception));
                        return;
                    }
                    StatisticsTrackUtil.simpleTrack(getActivity(), "发现-骑行圈-发布动态", "操作", "长按");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("操作", "长按");
                    StatisticsTrackUtil.trackMob(getContext(), "dis_clickPost", params);
                    Intent intent = new Intent(getActivity(), ActivityReportEventNewsNew.class);
                    intent.putExtra("from", "discover");
                    intent.putExtra("ok", "no");
                    intent.putExtra("src", "发现");
                    startActivityForResult(intent, 102);
                } else {
                    // Page 0: the right button opens search.
                    MobclickAgent.onEvent(getActivity(), "rank_searchClick", "");
                    StatisticsTrackUtil.simpleTrackMob(getContext(), "ranking_clickSearch");
                    startSearch();
                }
                break;
        }
    }

    private void startSearch() {
        Intent i = new Intent();
        i.setClass(getActivity(), ActivityEventSearch.class);
        startActivity(i);
    }

    /**
     * Logs the rules event with source 排行, then opens ActivityRule.
     */
    private void startRule() {
        Map<String, String> params = new HashMap<>();
        params.put("src", "排行");
        MobclickAgent.onEvent(getActivity(), "rank_scoreRule", params);
        Intent i = new Intent();
        i.setClass(getActivity(), ActivityRule.class);
        startActivity(i);
    }

    /**
     * 101 and 102 share a case: 101 turns a captured photo into a publish request, and 102 (a
     * finished publish) moves the pager to page 2. A result that is not RESULT_OK changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1002:
                // recorded video goes on to the publish page
                if (resultCode == Activity.RESULT_OK) {
                    // The editor intent is started with 102, so a completed video publish returns
                    // through the 102 branch below.
                    startActivityForResult(VideoUtil.handlerEditorResult(pathUrl, "discover", "0"), 102);
                }
                break;
            case 101:
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == 101) {
                        YetuLog.d("ccj=", picturePath.size());
                        // Re-saves the captured picture under a fresh timestamped name and trims
                        // the returned path before it is used.
                        String pathorg = ImageUtil.savePicToSdcard(picturePath.get(0), AppSettings.IMG_FILE_SD,
                                getPhotoFileName(), 40).trim();
                        picturePath.set(0, pathorg);
                        Bitmap bm = BitmapFactory.decodeFile(pathorg);
                        // getByteCount is the decoded in-memory size, not the file size: a
                        // 1000x1000 ARGB_8888 bitmap is 4,000,000 bytes, above 204,800, so the
                        // picture is saved once more from the bitmap.
                        if (bm.getByteCount() > 200 * 1024) {
                            pathorg = ImageUtil.savePicToSdcardParsent(bm, AppSettings.IMG_FILE_SD, getPhotoFileName(),
                                    99).trim();
                            picturePath.set(0, pathorg);
                        }
                        // The final path is appended to Bimp.drr and picturePath is emptied, so
                        // the next capture starts from an empty list.
                        Bimp.drr.addAll(picturePath);
                        picturePath.clear();
                        Intent intent = new Intent(getActivity(), ActivityReportEventNewsNew.class);
                        intent.putExtra("from", "MovingRound");
                        intent.putExtra("eventId", "0");
                        intent.putExtra("src", "发现");
                        startActivityForResult(intent, 102);
                    }
                    // After a publish the pager goes to page 2; the icons are set here as well, to
                    // the non-zero-page sizes.
                    if (requestCode == 102) {
                        mViewPager.setCurrentItem(2);
                        tvAddNewFreind.setBackgroundResource(R.drawable.select_add_friend);
                        tvRightFirst.setBackgroundResource(R.drawable.select_take_photo);
                        RelativeLayout.LayoutParams flp = (RelativeLayout.LayoutParams) tvAddNewFreind.getLayoutParams();
                        flp.width = UIHelper.dip2px(getActivity(), 21);
                        flp.height = UIHelper.dip2px(getActivity(), 17);
                        RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) tvRightFirst.getLayoutParams();
                        mlp.width = UIHelper.dip2px(getActivity(), 21);
                        mlp.height = UIHelper.dip2px(getActivity(), 17);
                        tvAddNewFreind.setLayoutParams(flp);
                        tvRightFirst.setLayoutParams(mlp);
                    }
                    break;
                }
        }
    }

    /**
     * Only "3" triggers a refresh, posted through the handler, which calls onRefresh("0") on the
     * current page.
     */
    @Override
    public void onRefresh(String data) {
        if (data.equals("3")) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Uses the looper of the thread that builds the fragment. getItem returns the cached page, and
     * the cast requires every page to implement RadioBtnRefresh.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0 && mViewPager != null) {
                try {
                    ((RadioBtnRefresh) mNewsListAdapter.getItem(mViewPager.getCurrentItem())).onRefresh("0");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }

    };

    /**
     * The quoted IMG is literal, giving names like IMG_yyyyMMdd_HHmmss.jpg; resolution is one
     * second, so two calls within the same second give the same name.
     */
    @SuppressLint("SimpleDateFormat")
    public String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * The discover info is fetched again on every resume, so the broadcast count stays current.
     */
    @Override
    public void onResume() {
        super.onResume();
        initDate();
    }

    /**
     * Requests the current user's list in one page: page_index 1 with page_size 9999.
     */
    private void initDate() {
        Map<Object, Object> m = new HashMap<>();
        m.put("type", "45");
        m.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        m.put("list_type", "1");
        m.put("page_index", "1");
        m.put("page_size", "9999");
        new YetuClient().getDiscoverInfo(discoverInfolisten, m);
    }

    BasicHttpListener discoverInfolisten = new BasicHttpListener() {
        @Override
        public void onFailure(int code, String msg) {
        }

        @Override
        public void onHttpSuccess(String result) {
        }

        // Turns the list into a HasDiscoverMsg broadcast with the item count and the icon URL of
        // the last item.
        @Override
        public void onSuccess(JSONObject data) {
            String jsonstr = null;
            try {
                jsonstr = data.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            Gson gson = new Gson();
            DiscoverInfo discoverinfo = gson.fromJson(jsonstr.toString(),
                    DiscoverInfo.class);
            ArrayList<EntitMineInfo> infolist = discoverinfo.getList();
            Intent intent = new Intent();
            intent.setAction("HasDiscoverMsg");
            // The count is sent as text: three items give "3".
            intent.putExtra("dynamicCount", infolist.size() + "");
            // An empty list sends an empty URL rather than leaving the extra out.
            if (infolist.size() > 0) {
                intent.putExtra("dynamicUrl",
                        infolist.get(infolist.size() - 1).getIcon_url());
            } else {
                intent.putExtra("dynamicUrl", "");
            }
            // The response can arrive after the fragment is detached, when there is no activity to
            // broadcast from.
            if (getActivity() != null) {
                getActivity().sendBroadcast(intent);
            }
        }
    };

    /**
     * Runs on the main thread. action 1 moves to page 1; the icons switch to the non-zero-page
     * style for any action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void publishSuccess(DynamicDelOrPublish d) {
        if (d.action == 1) {
            mViewPager.setCurrentItem(1);
        }
        tvAddNewFreind.setBackgroundResource(R.drawable.select_add_friend);
        tvRightFirst.setBackgroundResource(R.drawable.select_take_photo);
        RelativeLayout.LayoutParams flp = (RelativeLayout.LayoutParams) tvAddNewFreind.getLayoutParams();
        flp.width = UIHelper.dip2px(getActivity(), 21);
        flp.height = UIHelper.dip2px(getActivity(), 17);
        RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) tvRightFirst.getLayoutParams();
        mlp.width = UIHelper.dip2px(getActivity(), 21);
        mlp.height = UIHelper.dip2px(getActivity(), 17);
        tvAddNewFreind.setLayoutParams(flp);
        tvRightFirst.setLayoutParams(mlp);
    }

    /**
     * A finished track also moves the pager to page 1 and sets the non-zero-page icons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void publishTrackSuccess(EventTrackFinishDiscover d) {
        mViewPager.setCurrentItem(1);
        tvAddNewFreind.setBackgroundResource(R.drawable.select_add_friend);
        tvRightFirst.setBackgroundResource(R.drawable.select_take_photo);
        RelativeLayout.LayoutParams flp = (RelativeLayout.LayoutParams) tvAddNewFreind.getLayoutParams();
        flp.width = UIHelper.dip2px(getActivity(), 21);
        flp.height = UIHelper.dip2px(getActivity(), 17);
        RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) tvRightFirst.getLayoutParams();
        mlp.width = UIHelper.dip2px(getActivity(), 21);
        mlp.height = UIHelper.dip2px(getActivity(), 17);
        tvAddNewFreind.setLayoutParams(flp);
        tvRightFirst.setLayoutParams(mlp);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * flag true adds one to the stored newDymicNum counter and shows the dot for the event's type
     * (1 or 2); flag false hides that dot if it exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDymicTip(HasNewDymic hasnew) {
        if (hasnew.flag) {
            int newDymicNum = AppSettings.getInstance().getInt(getContext(), "newDymicNum");
            newDymicNum += 1;
            AppSettings.getInstance().putInt(getContext(), "newDymicNum", newDymicNum);
            if (hasnew.type == 1) {
                // Each dot is created once and later only shown or hidden, so the tab bar never
                // gets more than one dot per type.
                if (thisTimeTip == null) {
                    View tab1 = tabs.getChildAt(0);
                    int[] location = new int[2];
                    tab1.getLocationOnScreen(location);
                    thisTimeTip = new TextView(getActivity());
                    thisTimeTip.setBackgroundResource(R.drawable.cycle_textview);
                    // 16x16 here is in raw pixels, not dp, so the dot's on-screen size changes
                    // with screen density.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(16, 16);
                    // Both dots are placed from the strip's first child. With that child at x=0
                    // and width 360 px at density 2, type 1 sits at 360-140=220 px and type 2 at
                    // 360-30=330 px, each 20 px above the child's top.
                    layoutParams.leftMargin = location[0] + tab1.getWidth() - UIHelper.dip2px(getContext(), 70);
                    layoutParams.topMargin = location[1] - 20;
                    thisTimeTip.setLayoutParams(layoutParams);
                    rlTitleDisc.addView(thisTimeTip);
                }
                thisTimeTip.setVisibility(View.VISIBLE);
            }
            if (hasnew.type == 2) {
                if (view == null) {
                    View tab2 = tabs.getChildAt(0);
                    int[] location = new int[2];
                    tab2.getLocationOnScreen(location);
                    view = new TextView(getActivity());
                    view.setBackgroundResource(R.drawable.cycle_textview);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(16, 16);
                    layoutParams.leftMargin = location[0] + tab2.getWidth() - UIHelper.dip2px(getContext(), 15);
                    layoutParams.topMargin = location[1] - 20;
                    view.setLayoutParams(layoutParams);
                    rlTitleDisc.addView(view);
                }
                view.setVisibility(View.VISIBLE);
            }
        } else {
            // Hiding is skipped when the dot of that type was never created.
            if (hasnew.type == 1 && thisTimeTip != null)
                thisTimeTip.setVisibility(View.GONE);
            if (hasnew.type == 2 && view != null)
                view.setVisibility(View.GONE);
        }
    }
}
