/*
 * Shows the detail screen for an event organizer that arrives in the launching Intent. The screen
 * has a collapsing header (logo, name, expandable intro, follow button) above two tabbed pages.
 * onCreate reads the entity and list position, fills the header from that data through setDetail,
 * and then calls getSponsorDetail. The server response copies counts, follow state and share URL
 * onto the same sponsorEntity instance, rebuilds the tab titles in mList and creates the pager
 * adapter on the first successful load. Follow changes flip isRefresh, and finish then posts a
 * SponsorBus event with the new follow state and the original list position.
 */
package com.renrebex.event;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.SponsorBus;
import com.renrebex.entity.SponsorEntity;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.photoshow.ImagePagerActivity;
import com.renrebex.utils.ShareActivityUilt;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.SelectPicPopupWindow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the header views and for the share popup's buttons, because the
 * popup is created with this activity as its listener; onClick routes them all by view id.
 */
public class ActivitySponsor extends AppCompatActivity implements View.OnClickListener {
    private Activity context;
    private AppBarLayout mAppbar;
    private TabLayout mTabs;
    private ViewPager mViewpager;
    private InfoAdapter adapter;
    private Toolbar mToolbar;
    private CollapsingToolbarLayout mToolbarCollapsing;
    private CoordinatorLayout mCoordinatorlayout;

    /**
     * Position of the last selected tab, written by the listener that initViewPage installs.
     */
    private int tabSelectIndex = 0;
    /**
     * Tab titles, which also set the page count through InfoAdapter; the list is empty until the
     * first successful detail response fills it.
     */
    private ArrayList<String> mList = new ArrayList<>();

    private ImageView mImgBg;
    private ImageView mImgClubWrap;
    private AvatarImageView mImgMine;
    private ImageView mVipIv;
    private TextView mTvUserName;
    private TextView mTvInfo;
    private TextView mTvFold;
    private TextView mTvAddFriend;
    /**
     * True while the intro is limited to 3 lines; the tvFold click handler flips it after it swaps
     * the label and icon.
     */
    private boolean isFold = true;
    private RelativeLayout mRlBgImageUrl;
    private TextView mTvFirstTitles;
    private TextView mTvCenterTitle;
    private LinearLayout mLlCenter;
    private TextView mTvCenterTitleOne;
    private TextView mTvCenterTitleTwo;
    private TextView mTvRightFirst;
    private RelativeLayout mRlHead;
    private LinearLayout mLinner;
    private LinearLayout lay_info;
    private YetuProgressBar mProgressBar1;
    private TextView mTvReloading;
    private RelativeLayout mRlNetErrorContent;
    /**
     * Comes from the Intent and is then changed in place by the detail response and by the follow
     * toggle; the header, share actions, follow request and fragment arguments all read this one
     * instance.
     */
    private SponsorEntity sponsorEntity;
    /**
     * Rebuilt on every share-icon tap; the share-target cases in onClick dismiss whichever
     * instance was created last.
     */
    private SelectPicPopupWindow menuWindow;
    private ShowShare showShare;
    /**
     * Row position in the caller's list (default 0); it is only echoed back in the SponsorBus
     * event from finish.
     */
    private int position;
    private SwipeRefreshLayout mSwipeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Precondition: the Intent must carry a SponsorEntity under "SponsorEntity", because
        // initView, setDetail and getSponsorDetail all dereference it straight away.
        sponsorEntity = (SponsorEntity) getIntent().getSerializableExtra("SponsorEntity");
        position = getIntent().getIntExtra("position", 0);
        // setContentView must come before initView because initView looks up views by id. initView
        // must come before setDetail because setDetail writes into those views. getSponsorDetail
        // then starts an asynchronous request.
        setContentView(R.layout.sponsor_detail);
        showShare = new ShowShare();
        initView();
        setDetail();
        getSponsorDetail();

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSponsorDetail();
                // The spinner closes on a fixed timer, whether or not the request has returned by
                // then.
                new Handler().postDelayed(new Runnable() {//使用Handler延时1秒关闭刷新进度条
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        // Offsets are in pixels: the spinner starts 20 px above the top and comes to rest 100 px
        // down, and it scales as it appears.
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.green_32c36f, R.color.green_32c36f, R.color.green_32c36f, R.color.green_32c36f);

        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded, and it grows more negative
                // as the header collapses. Pull-to-refresh is allowed only at 0 so the gesture
                // does not fight the header scroll. Past 180 dp of collapse, converted by
                // UIHelper.dip2px, the header switches to the dark title style. For example, an
                // offset of -40 disables refresh and keeps the light style.
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                    setHeardUI(false);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                    if (Math.abs(verticalOffset) >= UIHelper.dip2px(getApplicationContext(), 180)) {
                        setHeardUI(true);
                    } else {
                        setHeardUI(false);
                    }
                }
            }
        });

//=========解决截图拖动图片头部背景无法下拉的冲突
        mViewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mSwipeRefreshLayout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mSwipeRefreshLayout.setEnabled(false);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 获取主办方详情
     */
    private void getSponsorDetail() {
        // Both ids go to the request. getCurrentUserAccount() must return an account here.
        Map<Object, Object> map = new HashMap<>();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("organizers_id", sponsorEntity.getOrganizers_id());
        new YetuClient().getSponsorDetail(new BasicHttpListener() {
                                              @Override
                                              public void onSuccess(JSONObject jsonObject) {
                                                  // The follow button was hidden by setDetail, and it
                                                  // is shown as soon as any successful response
                                                  // arrives, before the follow state is parsed.
                                                  mTvAddFriend.setVisibility(View.VISIBLE);
                                                  try {
                                                      JSONObject data = jsonObject.getJSONObject("data");
                                                      // The local shadows the field. Only event_num,
                                                      // dynamic_num, is_attention and share_url are copied
                                                      // onto the field's instance, so the name, logo and
                                                      // intro from the Intent stay as displayed.
                                                      SponsorEntity sponsorEntity = new Gson().fromJson(data.toString(), SponsorEntity.class);
                                                      if (sponsorEntity != null) {
                                                          ActivitySponsor.this.sponsorEntity.setEvent_num(sponsorEntity.getEvent_num());
                                                          ActivitySponsor.this.sponsorEntity.setDynamic_num(sponsorEntity.getDynamic_num());
                                                          ActivitySponsor.this.sponsorEntity.setIs_attention(sponsorEntity.getIs_attention());
                                                          ActivitySponsor.this.sponsorEntity.setShare_url(sponsorEntity.getShare_url());

                                                          // Rebuilt on each response, with a count added only
                                                          // when it is positive. For example, event_num 3 and
                                                          // dynamic_num 0 give the first title with "(3)" and
                                                          // the second title bare.
                                                          mList.clear();
                                                          if (sponsorEntity.getEvent_num() > 0) {
                                                              mList.add("赛事("+ sponsorEntity.getEvent_num()+")");
                                                          }else {
                                                              mList.add("赛事");
                                                          }
                                                          if (sponsorEntity.getDynamic_num() > 0) {
                                                              mList.add("点评("+sponsorEntity.getDynamic_num()+")");
                                                          }else {
                                                              mList.add("点评");
                                                          }

                                                          // Reads the value just copied from the server; "1"
                                                          // gets the followed styling and any other value gets
                                                          // the follow styling.
                                                          if (ActivitySponsor.this.sponsorEntity.getIs_attention().equals("1")) {
                                                              mTvAddFriend.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
                                                              mTvAddFriend.setText(getString(R.string.followd));
                                                              mTvAddFriend.setTextColor(getResources().getColor(R.color.greenolder));
                                                          } else {
                                                              mTvAddFriend.setBackgroundResource(R.drawable.shape_corner_greenlight_green);
                                                              mTvAddFriend.setText(getString(R.string.follow));
                                                              mTvAddFriend.setTextColor(getResources().getColor(R.color.white));
                                                          }
                                                      }
                                                      // Runs even when parsing gave null, in which case
                                                      // mList keeps its earlier contents. After the first
                                                      // call it does nothing, because the adapter already
                                                      // exists.
                                                      initViewPage();
                                                  } catch (JSONException e) {
                                                      e.printStackTrace();
                                                  }
                                              }

                                              @Override
                                              public void onFailure(int errorCode, String msg) {
                                                  super.onFailure(errorCode, msg);
                                                  // Shows the server's message text unchanged.
                                                  YetuUtils.showCustomTip(msg);
                                              }
                                          },
                map);
    }

    /**
     * Binds the views, routes their clicks to this activity and sets the intro to its folded
     * state. It must run after setContentView.
     */
    private void initView() {
        mImgBg = ((ImageView) findViewById(R.id.imgBg));
        mImgClubWrap = ((ImageView) findViewById(R.id.imgClubWrap));
        mImgMine = (AvatarImageView) findViewById(R.id.imgMine);
        mImgMine.setOnClickListener(this);
        mVipIv = (ImageView) findViewById(R.id.iv_Vip);

        mTvUserName = ((TextView) findViewById(R.id.tvUserName));
        mTvInfo = ((TextView) findViewById(R.id.tvInfo));
        lay_info = (LinearLayout) findViewById(R.id.lay_info);
        mTvInfo.setOnClickListener(this);
        //展开折叠
        mTvFold = ((TextView) findViewById(R.id.tvFold));
        mTvFold.setOnClickListener(this);
        mTvAddFriend = ((TextView) findViewById(R.id.tvAddFriend));
        mTvAddFriend.setOnClickListener(this);

        mRlBgImageUrl = ((RelativeLayout) findViewById(R.id.rlBgImageUrl));//背景图片
        //====标题
        mTvFirstTitles = ((TextView) findViewById(R.id.tvFirstTitles));
        mTvCenterTitle = ((TextView) findViewById(R.id.tvCenterTitle));
        mTvCenterTitleOne = ((TextView) findViewById(R.id.tvCenterTitleOne));
        mTvCenterTitleOne.setOnClickListener(this);
        mTvCenterTitleTwo = ((TextView) findViewById(R.id.tvCenterTitleTwo));
        mTvCenterTitleTwo.setOnClickListener(this);
        mLlCenter = ((LinearLayout) findViewById(R.id.llCenter));
        mTvRightFirst = ((TextView) findViewById(R.id.tvRightFirst));
        mTvRightFirst.setOnClickListener(this);


        mRlHead = ((RelativeLayout) findViewById(R.id.rlHead));//头部状态栏颜色

        mToolbar = ((Toolbar) findViewById(R.id.toolbar));
        mToolbarCollapsing = ((CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar));
        mAppbar = ((AppBarLayout) findViewById(R.id.appbar));
        mTabs = ((TabLayout) findViewById(R.id.tabs));
        mViewpager = ((ViewPager) findViewById(R.id.viewpager));
        mCoordinatorlayout = ((CoordinatorLayout) findViewById(R.id.coordinatorlayout));

        mProgressBar1 = ((YetuProgressBar) findViewById(R.id.progressBar1));
        mProgressBar1.setVisibility(View.GONE);
        mTvReloading = (TextView) findViewById(R.id.tvReloading);
        mLinner = ((LinearLayout) findViewById(R.id.linner));

        mRlNetErrorContent = ((RelativeLayout) findViewById(R.id.rlNetErrorContent));
        mRlNetErrorContent.setOnClickListener(this);

        mTvCenterTitle.setText(sponsorEntity.getSponsor_name());
        //展开折叠
        mTvInfo.setMaxLines(3);
        mTvFold.setText(R.string.str_unfold_all);
        Drawable end = getResources().getDrawable(R.drawable.icon_onall);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
        // first; here they are 16×12 dp.
        end.setBounds(0, 0, UIHelper.dip2px(context, 16), UIHelper.dip2px(context, 12));
        mTvFold.setCompoundDrawables(null, null, end, null);
        mTvFold.setCompoundDrawablePadding(UIHelper.dip2px(context, 15));

//=======选中导航栏属性========
        mToolbarCollapsing = ((CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar));
        // An empty title stops the collapsing layout from drawing its own text; the custom title
        // views show the name instead.
        mToolbarCollapsing.setTitle("");
        mToolbarCollapsing.setCollapsedTitleGravity(Gravity.CENTER);
        // Back goes through the overridden finish, so it may post the follow-state event.
        mTvFirstTitles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }


    /**
     * 设置头部标题栏样式
     */
    private void setHeardUI(boolean flag) {

        // true means the header has collapsed past the threshold: dark back and share icons with
        // the centered name showing. false means white icons over the image and no name. mLlCenter
        // stays hidden either way.
        if (flag) {
            mTvFirstTitles.setBackgroundResource(R.drawable.btn_back_unpress_black);
            mTvRightFirst.setBackgroundResource(R.drawable.nav_share_t);
            mTvCenterTitle.setVisibility(View.VISIBLE);
            mLlCenter.setVisibility(View.GONE);
        } else {
            mTvCenterTitle.setVisibility(View.GONE);
            mLlCenter.setVisibility(View.GONE);
            mTvFirstTitles.setBackgroundResource(R.drawable.btn_back_white);
            mTvRightFirst.setBackgroundResource(R.drawable.nav_share);
        }

    }

    /**
     * Fills the header only from the entity passed in the Intent, and hides the follow button
     * until the server reports the follow state.
     */
    private void setDetail() {
        mTvAddFriend.setVisibility(View.GONE);

        ImageLoader imageLoader = ImageLoader.getInstance();
        String url;
        // With a logo, the same URL loads into both the avatar and the background. Without one,
        // Universal Image Loader's drawable scheme wraps a resource id into a URI, so both views
        // load the default profile picture through the same loader path.
        if (!TextUtils.isEmpty(sponsorEntity.getLogo())) {
            url = sponsorEntity.getLogo();
            imageLoader.displayImage(url, mImgMine, YetuApplication.optionsPersonNew);
            // The background shows the same grey placeholder while loading, for an empty URI and
            // on failure.
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.bg_dadada)
                    .showImageOnFail(R.drawable.bg_dadada).showImageOnLoading(R.drawable.bg_dadada).build();
            imageLoader.displayImage(url, mImgBg, options);
        } else {
            url = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.pic_sponsorprofile));
            imageLoader.displayImage(url, mImgMine, YetuApplication.optionsPersonNew);
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.bg_dadada)
                    .showImageOnFail(R.drawable.bg_dadada).showImageOnLoading(R.drawable.bg_dadada).build();
            imageLoader.displayImage(url, mImgBg, options);
        }

        mTvCenterTitle.setText(sponsorEntity.getSponsor_name());
        mTvCenterTitleOne.setText(sponsorEntity.getSponsor_name());
        mTvUserName.setText(sponsorEntity.getSponsor_name());
        mTvInfo.setText(sponsorEntity.getSponsor_intro());
        // TextUtils.isEmpty treats null as empty, so a missing intro hides the whole block.
        if(!TextUtils.isEmpty(sponsorEntity.getSponsor_intro())){
            lay_info.setVisibility(View.VISIBLE);
        }else{
            lay_info.setVisibility(View.GONE);
        }


        // Counts characters, not lines: a 51-character intro shows the toggle and a 50-character
        // one hides it, whatever the wrapped line count.
        if (!TextUtils.isEmpty(sponsorEntity.getSponsor_intro()) && sponsorEntity.getSponsor_intro().length() > 50) {
            mTvFold.setVisibility(View.VISIBLE);
        } else {
            mTvFold.setVisibility(View.GONE);
        }

    }


    /**
     * Uses reflection to read the field "mTabStrip", declared on the exact runtime class of tabs,
     * as the LinearLayout that holds the tab views. Each child then gets zero padding, the given
     * margins and a fixed width. Dp values are converted with the system display metrics and
     * truncated: 7 dp at density 1.5 gives 10.5, stored as 10 px.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip, int width) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        int widths = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // The MATCH_PARENT width passed to the constructor is replaced by the fixed width two
            // lines below.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = left;
            params.rightMargin = right;
            params.width = widths;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * viewPager初始化
     */
    private void initViewPage() {
        // Only the first call builds and attaches the adapter and the tab styling; later calls
        // return at once.
        if (adapter == null) {
            adapter = new InfoAdapter(getSupportFragmentManager());
            mViewpager.setAdapter(adapter);
            //这个方法会把 tabLayout和viewPager关联在一起
            mTabs.setupWithViewPager(mViewpager);
            mTabs.setBackgroundResource(R.color.white);
            //=======选中后底部的颜色
            mTabs.setSelectedTabIndicatorColor(getResources().getColor(R.color.green_32c32f));
            // Replaces any earlier tab listener. Each selection records the index and clears the
            // second center title.
            mTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    tabSelectIndex = tab.getPosition();
                    mTvCenterTitleTwo.setText("");
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    /**
     * The activity finishes first and then the event goes out. isRefresh flips on each successful
     * follow change, so an even number of changes (follow then unfollow) leaves it false and posts
     * nothing.
     */
    @Override
    public void finish() {
        super.finish();
        if (isRefresh) {
            SponsorBus sponsorBus = new SponsorBus();
            sponsorBus.setIs_attention(sponsorEntity.getIs_attention());
            sponsorBus.setPosition(position);
            EventBus.getDefault().post(sponsorBus);
        }
    }

    /**
     * The page count and titles come from mList. Each fragment is kept in a field, and both get
     * sponsorEntity under the "SponsorEntity" argument key.
     */
    public class InfoAdapter extends FragmentPagerAdapter {

        FragmentSponsorEvent fragmentCollectEvents;
        FragmentSponsorOpotion fragmentOpinion;

        public InfoAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return mList.get(position).toString();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is returned only on the first request for position 0 or 1. A later
            // request for the same position returns null, and so does any other position.
            if (position == 0) {
                if (fragmentCollectEvents == null) {
                    fragmentCollectEvents = new FragmentSponsorEvent();
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("SponsorEntity",sponsorEntity);
                    fragmentCollectEvents.setArguments(bundle);
                    return fragmentCollectEvents;
                }
            } else if (position == 1) {
                if (fragmentOpinion == null) {
                    fragmentOpinion = new FragmentSponsorOpotion();
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("SponsorEntity",sponsorEntity);
                    fragmentOpinion.setArguments(bundle);
                    return fragmentOpinion;
                }
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

    }

    /**
     * Flipped on each successful follow change and read only in finish.
     */
    private boolean isRefresh = false;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Opens the image pager with a single photo. When the logo is empty, the literal
            // "head_person_cycle" is passed in place of a URL.
            case R.id.imgMine://显示用户头像
                Intent intent = new Intent(this, ImagePagerActivity.class);
                Bundle bundle1 = new Bundle();
                intent.putExtra("need_what_type", 1);
                ArrayList<UserPhotoDataEntity.PhotoData> datas = new ArrayList<>();
                UserPhotoDataEntity.PhotoData data = new UserPhotoDataEntity.PhotoData();
                data.setImage_url(TextUtils.isEmpty(sponsorEntity.getLogo()) ? "head_person_cycle" : sponsorEntity.getLogo());
                datas.add(data);
                bundle1.putSerializable("photo_detail", datas);
                intent.putExtras(bundle1);
                ShareActivityUilt.goShareActivity(this, intent, mImgMine, "image");
                break;
            case R.id.tvRightFirst:
                // Logs an analytics event with a source key when the popup opens. Because the
                // popup is given this activity as its listener, its buttons arrive at the share
                // cases below.
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("src", "个人主页");
                MobclickAgent.onEvent(context, "share", eventMap);
                menuWindow = new SelectPicPopupWindow();
                menuWindow.CreateSharePopupWindow(this, this);
                menuWindow.showAtLocation((View) this.getWindow().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);// 显示窗口
                break;
            // Each share target dismisses the popup and passes the name, intro, share URL and
            // logo. The share URL holds the Intent's value until a detail response overwrites it.
            case R.id.share_weixin_friend:
                menuWindow.dismiss();//微信好友
                showShare.showShareWeiXinFriend(context, true, sponsorEntity.getSponsor_name(), sponsorEntity.getSponsor_intro(), sponsorEntity.getShare_url(), sponsorEntity.getLogo(), false);
                shareGZEvent();
                break;
            case R.id.share_weixin_friend_around:
                menuWindow.dismiss();//微信朋友圈
                showShare.showShareWeiXinFriendAround(context, false, sponsorEntity.getSponsor_name(), sponsorEntity.getSponsor_intro(), sponsorEntity.getShare_url(), sponsorEntity.getLogo(), false);
                shareGZEvent();
                break;
            case R.id.share_facebook:
                menuWindow.dismiss();//facebook
                showShare.showShareFacebook(context, false, sponsorEntity.getSponsor_name(), sponsorEntity.getSponsor_intro(), sponsorEntity.getShare_url(), sponsorEntity.getLogo(), false);
                shareGZEvent();
                break;
            case R.id.share_twitter:
                menuWindow.dismiss();//twitter
                showShare.showShareTwitter(context, true, sponsorEntity.getSponsor_name(), sponsorEntity.getSponsor_intro(), sponsorEntity.getShare_url(), sponsorEntity.getLogo(), false);
                shareGZEvent();
                break;
            case R.id.share_sina:
                menuWindow.dismiss();//微博
                // The Weibo call takes no intro argument, unlike the other targets.
                showShare.showShareXinlangWeiboUrl(context, false, sponsorEntity.getSponsor_name(), sponsorEntity.getShare_url(), sponsorEntity.getLogo(), false);
                shareGZEvent();
                break;
            case R.id.share_qq:
                menuWindow.dismiss();//QQ
                showShare.showShareQQ(context, false, sponsorEntity.getSponsor_name(), sponsorEntity.getSponsor_intro(), sponsorEntity.getShare_url(), sponsorEntity.getLogo(), false);
                shareGZEvent();
                break;
            case R.id.share_qzone:
                menuWindow.dismiss();//QQ空间
                showShare.showShareQQZone(context, false, sponsorEntity.getSponsor_name(), sponsorEntity.getSponsor_intro(), sponsorEntity.getShare_url(), sponsorEntity.getLogo(), false);
                shareGZEvent();
                break;
            case R.id.btn_cancel://取消
                menuWindow.dismiss();
                break;
            case R.id.tvFold:
                // Expanding allows up to 200 lines. Both branches set the icon bounds and padding
                // again, because each branch creates a new drawable.
                if (isFold) {
                    mTvInfo.setMaxLines(200);
                    mTvFold.setText(R.string.str_retract);
                    Drawable end = getResources().getDrawable(R.drawable.icon_packup);
                    end.setBounds(0, 0, UIHelper.dip2px(context, 16), UIHelper.dip2px(context, 12));
                    mTvFold.setCompoundDrawables(null, null, end, null);
                    mTvFold.setCompoundDrawablePadding(UIHelper.dip2px(context, 15));
                } else {
                    mTvInfo.setMaxLines(3);
                    mTvFold.setText(R.string.str_unfold_all);
                    Drawable end = getResources().getDrawable(R.drawable.icon_onall);
                    end.setBounds(0, 0, UIHelper.dip2px(context, 16), UIHelper.dip2px(context, 12));
                    mTvFold.setCompoundDrawables(null, null, end, null);
                    mTvFold.setCompoundDrawablePadding(UIHelper.dip2px(context, 15));
                }
                // Flipped after the views change, so the next tap takes the other branch.
                isFold = !isFold;
                break;
            case R.id.tvAddFriend:
                if (sponsorEntity != null) {
                    Map<Object, Object> map = new HashMap<>();
                    map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                    map.put("organizers_id", sponsorEntity.getOrganizers_id());
                    // Requests the opposite of the current state: "0" sends "1" to follow, and any
                    // other value sends "0".
                    final String flag = sponsorEntity.getIs_attention().equals("0") ? "1" : "0";
                    map.put("flag", flag);
                    new YetuClient().setAttention(map, new BasicHttpListener() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            // Local state and button styling change only after success; on failure
                            // the button stays as it was and a fixed network message appears.
                            isRefresh = !isRefresh;
                            sponsorEntity.setIs_attention(flag);
                            if (flag.equals("1")) {
                                mTvAddFriend.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
                                mTvAddFriend.setText(getString(R.string.followd));
                                mTvAddFriend.setTextColor(getResources().getColor(R.color.greenolder));
                            } else {
                                mTvAddFriend.setBackgroundResource(R.drawable.shape_corner_greenlight_green);
                                mTvAddFriend.setText(getString(R.string.follow));
                                mTvAddFriend.setTextColor(getResources().getColor(R.color.white));
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            super.onFailure(errorCode, msg);
                            YetuUtils.showCustomTip("请求失败，请检查网络连接");
                        }
                    });
                }
                break;
            case R.id.rlNetErrorContent:
                // Tapping the network-error overlay only hides it.
                mRlNetErrorContent.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Records the chosen share target through StatisticsTrackUtil with a source key. This is a
     * second tracking call, separate from the one made when the popup opened.
     */
    private void shareGZEvent() {
        HashMap<String, String> map = new HashMap<>();
        map.put("来源", "个人主页");
        StatisticsTrackUtil.trackMob(this, "share", map);
    }
}
