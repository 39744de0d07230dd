/*
 * Shows a paged triathlon ranking list under a header of picker wheels, and reloads it whenever a
 * wheel settles. The wheels set rank_type, gender and strTime; refresh() resets paging, bumps
 * mRequestGeneration and calls getRankBoardNew(), whose callbacks drop answers from older
 * generations and add rows to BoardAdapter. Scrolling near the end, through the adapter's onBind
 * callback, asks for the next 20-row page until a short page arrives. A second header for the
 * user's own rank is filled by setMyDataUI from page 1, and taps on rows or like icons open
 * profile, club, claim or praise screens. initUI must run before refresh(), which uses the adapter
 * and footer it creates.
 */
package com.renrebex.board;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.board.adapter.BoardAdapter;
import com.renrebex.board.util.BoardUtil;
import com.renrebex.entity.YetuRankBoardEntity;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.mainframe.FragmentBoard;
import com.renrebex.mainframe.RadioBtnRefresh;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.team.ActivityClubHome;
import com.renrebex.ofmy.tiesan.ActivityTiesanHome;
import com.renrebex.spinnerwheel.AbstractWheel;
import com.renrebex.spinnerwheel.AbstractWheelTextAdapter;
import com.renrebex.spinnerwheel.ArrayWheelAdapter;
import com.renrebex.spinnerwheel.OnWheelScrollListener;
import com.renrebex.utils.PackageUtil;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description ：排行榜铁三版
 */

public class FragmentBoardTriathlon extends Fragment implements RadioBtnRefresh, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Loading view in the list footer; shown while a request is pending, hidden once a page
     * shorter than 20 rows or a failure arrives.
     */
    private View footerView;
    /**
     * Years from 2014 through the last year, as strings; the date wheel lists these while the
     * first type (rank_type 4) is picked.
     */
    private String[] yearArray;

    /**
     * Host that swaps between sport boards; it must be set through setFragmentBoard before the top
     * wheel is scrolled, because that wheel's listener calls it.
     */
    private FragmentBoard fragmentBoard;

    /**
     * Sent as rank_type and decides the response shape: 4 (first type-wheel item) reads data as a
     * plain row array, 3 (second item) reads data.all_rank and data.my_rank. Only these two values
     * are ever assigned here.
     */
    private int rank_type = 4;
    /**
     * Sent as category. invalidateGenderParam maps wheel2 item 0 to 3 and items 1 and 2 to
     * themselves, so once the wheels are set up it is 1, 2 or 3.
     */
    private int gender = 3;


    /**
     * One-based page number sent as page_index; refresh() resets it to 1 and each onBind page load
     * raises it by one.
     */
    private int mPage_index = 1;

    /**
     * True from refresh() until the first answer of that load, which empties the adapter before
     * adding rows so the list starts at page 1; a failure also clears it.
     */
    private boolean isRefresh = false;

    /**
     * Raised by refresh(). A response whose request was sent before the latest refresh is ignored.
     */
    private int mRequestGeneration;

    /**
     * Keeps onBind from asking for the same page twice. It is set to false when a page request
     * goes out and back to true when a current response succeeds. A page with fewer than 20 rows sets it
     * to false again.
     */
    private boolean hasNext = true;
    /**
     * When true, getRankBoardNew sends a ranking statistics event first. User-driven reloads set
     * it; the initial load and page loads clear it so they are not counted.
     */
    private boolean isStatistic;

    /**
     * Number of year/month entries, used only to start the second type's date wheel on its last
     * month.
     */
    private int mothCount;
    private int dateCount;


    /**
     * Entries the date wheel currently shows; it points at yearArray or yearMonthArray and is
     * swapped by resetDateAdapter.
     */
    private String[] dateArray;
    private String[] yearMonthArray;
    /**
     * Sent as time_range: the date wheel's selected entry, such as "2018" or "2018/03".
     */
    private String strTime;

    private View headView;

    private AbstractWheel whvTop;
    private ArrayWheelAdapter<String> topAdapter;
    private AbstractWheel wheel1;
    private AbstractWheel wheel2;
    private AbstractWheel wheel3;
    private AbstractWheelTextAdapter mWheelAdapterType;
    private AbstractWheelTextAdapter mWheelAdapterDate;
    private AbstractWheelTextAdapter mWheelAdapterGender;

    private RelativeLayout rlNoThing;
    private ViewGroup rlNetErrorContent;
    private TextView tvReloading;
    /**
     * Points at wheelValueCTSA or wheelValueWildto, so each type keeps its own gender and date
     * picks while wheel1 switches between them.
     */
    private WheelValue currentWheelValue;
    /**
     * Holds the loaded rows; requests append pages to it and refresh() empties it.
     */
    private BoardAdapter mAdapter;
    private ListView lvBoard;

    private Activity context;

    /**
     * Holder that places the own-rank row as the second list header; heardViewMine inside it stays
     * hidden unless a response has a my_rank entry.
     */
    private LinearLayout heardLayoutHolderMine;
    private View heardViewMine;



    /**
     * Own-rank entries parsed from the last data.my_rank; only the first one is shown.
     */
    List<YetuRankBoardEntity.MyRank> tempMyRankList;


    /**
     * Undoes a like after ActivityPraiseUser returns result code 2 for request 1: the row at
     * mposition gets like_flag "0", can_like "1" and one like less. The count check skips a row
     * that a reload has dropped in the meantime; like_num must parse as an integer, or parseInt
     * throws.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == 2)
        {
            if (mAdapter.getCount() > mposition)
            {
                YetuRankBoardEntity.RankItem obj = mAdapter.getItem(mposition);
                if (obj != null)
                {
                    obj.setLike_flag("0");
                    obj.setCan_like("1");
                    String tempStrNum = obj.getLike_num();
                    int temp_iLikeNum = Integer.parseInt(tempStrNum);
                    obj.setLike_num(String.valueOf(temp_iLikeNum - 1));
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Builds the header, footer and wheels through initUI, then starts the first load with
     * statistics off, so opening the screen sends no ranking event.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_board_content, container, false);
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        try {
            rootView = inflater.inflate(R.layout.fragment_board_content, container, false);

        } catch (InflateException e) {

        }
        initUI(rootView);
        isStatistic = false;
        refresh();
        return rootView;
    }

    public void setFragmentBoard(FragmentBoard fragmentBoard) {
        this.fragmentBoard = fragmentBoard;
    }

    /**
     * Wires the list: the first header holds the wheels (headView), the second holds the own-rank
     * row, and the footer holds the loading view. It then creates BoardAdapter with its like and
     * paging callbacks plus the touch listener, and finally calls initWheel, which also sets
     * gender from wheel2.
     */
    private void initUI(View rootView) {
        context = FragmentBoardTriathlon.this.getActivity();
        rlNoThing = (RelativeLayout) rootView.findViewById(R.id.rlNoThing);
        rlNetErrorContent = (ViewGroup) rootView.findViewById(R.id.rlNetErrorContent);
        tvReloading = (TextView) rlNetErrorContent
                .findViewById(R.id.tvReloading);
        tvReloading.setOnClickListener(this);

        lvBoard = (ListView) rootView.findViewById(R.id.plvBoard);


        //排行榜头部布局
        headView = LayoutInflater.from(getContext()).inflate(R.layout.item_board_heard, lvBoard, false);
        //底部布局
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_pull_down, lvBoard, false);
        //加头部
        FrameLayout heardLayoutHolder = new FrameLayout(getContext());
        heardLayoutHolder.addView(headView);
        lvBoard.addHeaderView(heardLayoutHolder);
        //加底部
        FrameLayout footerHolder = new FrameLayout(getContext());
        footerHolder.addView(footerView);
        lvBoard.addFooterView(footerHolder);
        //个人成绩
        AvatarImageView imgMine;
        heardViewMine = context.getLayoutInflater().inflate(R.layout.item_board_mine, lvBoard, false);
        imgMine = (AvatarImageView) heardViewMine.findViewById(R.id.imgMine);
        imgMine.setShowStrocker(true);

        // 先添加 heardViewMine 到临时 layout 再添加到头部

        heardLayoutHolderMine = new LinearLayout(context);
        heardLayoutHolderMine.addView(heardViewMine, 0,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        lvBoard.addHeaderView(heardLayoutHolderMine);
        // Hidden until a response with a non-empty my_rank arrives.
        heardViewMine.setVisibility(View.GONE);

        // Built with rank_type 4 and gender 3; initWheel later pushes the wheel-chosen category
        // through setCategory.
        mAdapter = new BoardAdapter(getContext(), rank_type, gender);
        mAdapter.setShowSeiral(true);
        mAdapter.setBoardAdapterListener(new BoardAdapter.BoardAdapterListener() {
            // Like tap on a list row. If can_like is "0" the row is already liked, so it opens
            // ActivityPraiseUser with request code 1 and keeps the row index in mposition for
            // onActivityResult. Otherwise it counts the like locally (like_num + 1), sends type 89
            // with status 1 and rank_type 2 without a listener, and updates the row text before
            // the server answers.
            @Override
            public void onZanClick(final BoardAdapter.BoardViewHolder holder) {
                if (holder.item.getCan_like().equals("0")) {
                    Intent obj = new Intent(getContext(), ActivityPraiseUser.class);
                    obj.putExtra("target_user_id", holder.item.getUser_id());
                    obj.putExtra("target_league_id", holder.item.getLeague_id());
                    obj.putExtra("from", "board");
                    obj.putExtra("rank_type", "2");
                    mposition = holder.position;
                    FragmentBoardTriathlon.this.startActivityForResult(obj, 1);
                } else {
                    holder.item.setLike_flag("1");
                    holder.item.setCan_like("0");
                    String tempStrNum = holder.item.getLike_num();
                    int temp_iLikeNum = Integer.parseInt(tempStrNum);
                    holder.item.setLike_num(String.valueOf(temp_iLikeNum + 1));

                    Map<Object, Object> map = new HashMap<Object, Object>();
                    map.put("type", "89");
                    map.put("target_user_id", holder.item.getUser_id());
                    map.put("target_league_id", holder.item.getLeague_id());
                    map.put("status", 1);
                    map.put("rank_type", 2);
                    new YetuClient().zanBoard(null, map, true);
                    holder.tvZan.setTextColor(getResources().getColor(R.color.greendeep));
                    holder.tvZan.setText(holder.item.getLike_num());

                    //监听执行动画
                    Animation addAnim = AnimationUtils.loadAnimation(context, R.anim.scale_big);
                    Animation smallAnim = AnimationUtils.loadAnimation(context, R.anim.scale_small);
                    addAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        // 添加动画执行结束后，切换点赞图标，再执行收缩的动画
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            holder.imgZan.setImageResource(R.drawable.icon_fabulous_p);
                            holder.imgZan.startAnimation(smallAnim);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    holder.imgZan.startAnimation(addAnim);
                }
            }

            // Runs for each bound row; binding the second-to-last row (count - 2) while hasNext is
            // true loads the next page. Example: with 20 rows loaded, binding position 18 sends
            // page_index 2.
            @Override
            public void onBind(int position, final BoardAdapter.BoardViewHolder holder) {
                if (hasNext && position == mAdapter.getCount() - 2) {
                    footerView.setVisibility(View.VISIBLE);
                    mPage_index++;
                    isStatistic = false;
                    // Cleared before the request so later binds of the same rows don't ask again;
                    // a current success sets it back.
                    hasNext = false;
                    getRankBoardNew();
                }
            }
        });
        // The list starts on rank_type 4 (first type item), whose rows show no avatar or praise;
        // wheel1 turns both on for the second type.
        mAdapter.setItemType(1);
        mAdapter.setShowAvatar(false);
        mAdapter.setShowPraise(false);
        mAdapter.setRankType(rank_type);
        lvBoard.setAdapter(mAdapter);
        lvBoard.setOnItemClickListener(this);
        // The first finger-down on the list sends one ranking statistics event for the current
        // picks; isFirst limits this to once per fragment instance. Returning false leaves
        // scrolling and clicks to the list.
        lvBoard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isFirst) {
                        isStatistic = true;
                        boardYouMeng();
                        isFirst = false;

                    }
                }
                return false;
            }
        });
        initWheel(headView);
    }

    /**
     * Builds the header wheels: top sport switcher, type (wheel1), gender (wheel2) and date
     * (wheel3). The date arrays are built before the date adapter, since its count and texts come
     * from dateArray.
     */
    private void initWheel(View view) {
        whvTop = (AbstractWheel) view.findViewById(R.id.whvTop);
        topAdapter = new ArrayWheelAdapter<String>(getActivity(),
                new String[]{getResources().getString(R.string.str_bike), getResources().getString(R.string.str_tiesan)});
        topAdapter.setItemResource(R.layout.wheel_text_first);
        topAdapter.setItemTextResource(R.id.tvFirst);
        topAdapter.setTextTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        whvTop.setViewAdapter(topAdapter);
        // Item 1 is the triathlon entry that this fragment shows.
        whvTop.setCurrentItem(1);

        whvTop.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {

            }

            // Asks the host to show the board for the picked index, then snaps back to item 1 so
            // this fragment's wheel keeps its own entry.
            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                fragmentBoard.showFragment(wheel.getCurrentItem());
                whvTop.setCurrentItem(1);

            }
        });


        // Starts on the year list; for example, years 2014 to 2018 give dateCount 5 and strTime
        // "2018".
        initDateArray();
        dateArray = yearArray;
        mothCount = yearMonthArray.length;
        dateCount = dateArray.length;
        strTime = getDate(dateCount - 1);


        // The first type starts on the last year and the second on the last month; both start
        // genderIndex at 1.
        wheelValueWildto = new WheelValue();
        wheelValueCTSA = new WheelValue();
        wheelValueCTSA.dateIndex = dateCount - 1;
        wheelValueWildto.dateIndex = mothCount - 1;
        currentWheelValue = wheelValueCTSA;


        // find wheel views
        wheel1 = (AbstractWheel) view.findViewById(R.id.whvFirst);
        wheel2 = (AbstractWheel) view.findViewById(R.id.whvSecend);
        wheel3 = (AbstractWheel) view.findViewById(R.id.whvThird);
        //remove wheel4,5,6
        ViewGroup parent = (ViewGroup) wheel1.getParent();
        parent.removeView(view.findViewById(R.id.whvFourth));
        parent.removeView(view.findViewById(R.id.whvFith));
        parent.removeView(view.findViewById(R.id.whvSixth));
        wheel1.setVisibility(View.VISIBLE);
        wheel2.setVisibility(View.VISIBLE);
        wheel3.setVisibility(View.VISIBLE);


        // Item 0 maps to rank_type 4 and item 1 to rank_type 3 in wheel1's listener.
        mWheelAdapterType = new ArrayWheelAdapter<String>(getContext(),
                new String[]{getString(R.string.ctsa), getString(R.string.wildto_score)});
        mWheelAdapterType.setItemResource(R.layout.wheel_text_first);
        mWheelAdapterType.setItemTextResource(R.id.tvFirst);
        mWheelAdapterType.setTextTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));


        // Reads dateCount and dateArray on each call, so after resetDateAdapter swaps the array,
        // setting this adapter again shows the new list.
        mWheelAdapterDate = new AbstractWheelTextAdapter(getContext(), R.layout.wheel_text_third, R.id.text) {
            @Override
            public int getItemsCount() {
                return dateCount;
            }

            @Override
            protected CharSequence getItemText(int index) {
                return getDate(index);
            }
        };
        mWheelAdapterDate.setTextTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));


        wheel1.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {

            }

            // Switching type sets rank_type and the avatar and praise display, picks that type's
            // saved WheelValue, rebuilds the gender wheel (its first label differs per type) and
            // the date wheel, recomputes gender and strTime from the saved picks, then reloads
            // with statistics on. currentWheelValue must switch first, because resetGenderAdapter
            // and resetDateAdapter restore its indexes.
            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                int currentItem = wheel1.getCurrentItem();
                switch (currentItem) {
                    case 0:
                        rank_type = 4;
                        break;
                    case 1:
                        rank_type = 3;
                        break;
                    default:
                        rank_type = 4;
                }
                mAdapter.setShowAvatar(currentItem == 1);
                mAdapter.setShowPraise(currentItem == 1);
                mAdapter.setRankType(rank_type);
                currentWheelValue = currentItem == 0 ? wheelValueCTSA : wheelValueWildto;
                //刷新性别类型
                resetGenderAdapter(currentItem == 0);
                invalidateGenderParam();
                resetDateAdapter(currentItem);
                strTime = getDate(currentWheelValue.dateIndex);
                isStatistic = true;
                refresh();
            }
        });

        wheel2.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {

            }

            // Saves the gender pick in the current type's WheelValue, so switching types and back
            // restores it, then maps it to gender and reloads.
            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                int currentItem = wheel.getCurrentItem();
                currentWheelValue.genderIndex = currentItem;
                invalidateGenderParam();
                isStatistic = true;
                refresh();
            }
        });

        wheel3.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {

            }

            // Saves the date pick and sends its text as time_range in the reload.
            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                int currentItem = wheel.getCurrentItem();
                currentWheelValue.dateIndex = currentItem;
                strTime = getDate(currentItem);
                isStatistic = true;
                refresh();
            }
        });
        wheel1.setViewAdapter(mWheelAdapterType);


        // currentWheelValue is wheelValueCTSA here, so wheel2 lands on item 1 and gender becomes
        // 1; the first request from onCreateView therefore sends category 1, not the initial 3.
        resetGenderAdapter(true);
        invalidateGenderParam();
        wheel3.setViewAdapter(mWheelAdapterDate);
        // Selects the last year, matching the strTime set above.
        wheel3.setCurrentItem(mWheelAdapterDate.getItemsCount() - 1);
    }


    /**
     * Saved gender and date picks for the first and second entry of wheel1.
     */
    private WheelValue wheelValueCTSA;
    private WheelValue wheelValueWildto;

    /**
     * Turns the gender wheel pick into the category. With a three-item adapter, index 0 becomes 3
     * and 1 or 2 stay as they are; an adapter of another size maps index i to i + 1. Example: item
     * 0 gives 3, item 2 gives 2. The adapter gets the same value through setCategory.
     */
    private void invalidateGenderParam() {
        if (mWheelAdapterGender.getItemsCount() == 3) {
            gender = wheel2.getCurrentItem();
            if (gender == 0) {
                gender = 3;
            }
        } else {
            gender = wheel2.getCurrentItem() + 1;
        }

        mAdapter.setCategory(gender);
    }

    /**
     * Builds the year list and the year/month list from 2014 up to the current year and month.
     * maxMonth is read before any fallback, so it stays the current month. Example: in month 3 of
     * 2018, yearArray is "2014" to "2018" (5 entries) and yearMonthArray runs "2014/01" to
     * "2018/03" (51 entries: 4 × 12 + 3).
     */
    private void initDateArray() {
        Calendar calendar = Calendar.getInstance();
        int maxYear = calendar.get(Calendar.YEAR);
        int maxMonth = calendar.get(Calendar.MONTH) + 1;
        List<String> arr = new ArrayList<String>();

        List<String> yearMoth = new ArrayList<String>();
        int theFirstYear = 2014;


        // A clock reading a year before 2017 is replaced by the year of
        // PackageUtil.getBuildTime(), or by 2017 when that returns -1.
        if (maxYear < 2017) {
            //上这一个版本的apk编译时间
            long lastBuildTime = PackageUtil.getBuildTime();
            if (lastBuildTime != -1) {
                calendar.setTimeInMillis(lastBuildTime);
                maxYear = calendar.get(Calendar.YEAR);
            } else {
                maxYear = 2017;
            }
        }
        for (int i = theFirstYear; i <= maxYear; i++) {
            arr.add(String.valueOf(i));
            int maxM = 12;
            if (i == maxYear) {
                maxM = maxMonth;
            }
            for (int m = 1; m <= maxM; m++) {
                // Year, slash, two-digit month: 2018 and 3 give "2018/03".
                yearMoth.add(String.format("%1$d/%2$02d", i, m));
            }
        }
        yearMonthArray = yearMoth.toArray(new String[0]);
        yearArray = arr.toArray(new String[0]);
    }

    /**
     * The index must lie within dateArray; it is not checked here.
     */
    private String getDate(int index) {
        return dateArray[index];
    }

    /**
     * Message "1" scrolls the list back to the first header; other messages do nothing.
     */
    @Override
    public void onRefresh(String message) {

        // 滚动到顶部
        if ("1".equals(message)) {
            lvBoard.setSelection(0);
        }
    }

    /**
     * The reload link on the network error panel; the retry counts as a user-driven load.
     */
    @Override
    public void onClick(View v) {
        if (v == tvReloading) {


            isStatistic = true;
            refresh();
        }
    }

    /**
     * 刷新性别
     */
    private void resetGenderAdapter(boolean isTop) {
        // The first type (isTop) labels item 0 as an amateur team, the other type as a group;
        // items 1 and 2 are man and woman in both, so invalidateGenderParam's three-item mapping
        // applies either way.
        if (isTop) {
            mWheelAdapterGender = new ArrayWheelAdapter<String>(getContext(),
                    new String[]{getString(R.string.amateur_team), getString(R.string.the_man),
                            getString(R.string.the_woman)});
        } else {
            mWheelAdapterGender = new ArrayWheelAdapter<String>(getContext(),
                    new String[]{getString(R.string.tuanti), getString(R.string.the_man),
                            getString(R.string.the_woman)});
        }

        mWheelAdapterGender.setItemResource(R.layout.wheel_text_secend);
        mWheelAdapterGender.setItemTextResource(R.id.text);
        mWheelAdapterGender.setTextTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));


        // Clamps wheel2 to the last index when its position is past the new adapter's end, before
        // the adapter is attached.
        int iLastPos = wheel2.getCurrentItem();
        if (iLastPos >= mWheelAdapterGender.getItemsCount()) {
            wheel2.setCurrentItem(mWheelAdapterGender.getItemsCount() - 1);
        }
        wheel2.setViewAdapter(mWheelAdapterGender);
        // Restores the saved gender pick for the current type.
        wheel2.setCurrentItem(currentWheelValue.genderIndex);
    }

    /**
     * Item 1 of wheel1 shows months, other items show years. dateCount is updated before the
     * adapter is set again so the wheel reads the new count, then the type's saved date pick is
     * restored.
     */
    private void resetDateAdapter(int cur) {
        if (cur == 1) {
            dateArray = yearMonthArray;
        } else {
            dateArray = yearArray;
        }
        dateCount = dateArray.length;
        wheel3.setViewAdapter(mWheelAdapterDate);
        wheel3.setCurrentItem(currentWheelValue.dateIndex);
    }


    /**
     * Starts a load from page 1. The generation bump makes the callbacks of any request still in
     * flight return early, and the adapter is emptied now so old rows disappear at once.
     */
    private void refresh() {
        mPage_index = 1;
        isRefresh = true;
        mRequestGeneration++;
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        footerView.setVisibility(View.VISIBLE);
        getRankBoardNew();
    }

    /**
     * Per-type wheel picks; genderIndex 1 starts gender on item 1.
     */
    private static class WheelValue {
        int genderIndex = 1;
        int dateIndex;

    }

    /**
     * Sends one page request with the current rank_type, category, time_range and page_index, with
     * page size 20, and hides the error, empty and own-rank views while it runs. Both callbacks
     * first compare the captured generation with mRequestGeneration and drop stale answers.
     */
    private void getRankBoardNew() {
        if (isStatistic)
            boardYouMeng();
        rlNetErrorContent.setVisibility(View.GONE);
        rlNoThing.setVisibility(View.GONE);
        heardViewMine.setVisibility(View.GONE);
        footerView.setVisibility(View.VISIBLE);
        Map<Object, Object> map = new HashMap<>();
        map.put("type", "128");

        map.put("page_size", String.valueOf(20));
        map.put("page_index", String.valueOf(mPage_index));
        map.put("category", String.valueOf(gender));
        map.put("rank_type", String.valueOf(rank_type));
        map.put("time_range", strTime);
        final int generation = mRequestGeneration;
        new YetuClient().getRankBoardNew(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject result) {
                if (generation != mRequestGeneration) {
                    return;
                }
                // A current answer reopens paging; a short page below closes it again.
                hasNext = true;

                try {
                    // rank_type 3 answers carry data.all_rank rows plus data.my_rank; rank_type 4
                    // answers carry data as the row array only, so the own-rank row stays hidden
                    // for them.
                    if (rank_type != 4) {
                        JSONObject jsonObject = result.getJSONObject("data");
                        JSONArray dataArray = jsonObject.getJSONArray("all_rank");
                        JSONArray myRanks = jsonObject.getJSONArray("my_rank");
                        Gson gson = new Gson();
                        List<YetuRankBoardEntity.RankItem> list = gson.fromJson(dataArray.toString(), YetuUtils.getListTypeFromType(YetuRankBoardEntity.RankItem.class));
                        tempMyRankList = gson.fromJson(myRanks.toString(),
                                YetuUtils.getListTypeFromType(YetuRankBoardEntity.MyRank.class));

                        //个人成绩为空隐藏，否则展示
                        if (tempMyRankList.size() == 0) {
                            heardViewMine.setVisibility(View.GONE);
                        } else {
                            heardViewMine.setVisibility(View.VISIBLE);
                            if (mPage_index == 1) {
                                setMyDataUI(tempMyRankList);
                            }
                        }

                        //最后一页的数据低于一页时隐藏footerView
                        if (mPage_index > 1 && list.size() < 20) {
                            footerView.setVisibility(View.GONE);
                            hasNext = false;
                        } else {
                            if (list.size() < 20) {
                                footerView.setVisibility(View.GONE);
                                hasNext = false;
                            } else {
                                footerView.setVisibility(View.VISIBLE);
                            }
                        }
                        if (isRefresh) {
                            mAdapter.clear();
                        }
                        isRefresh = false;
                        mAdapter.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        try {
                            JSONArray dataArray = result.getJSONArray("data");
                            Gson gson = new Gson();
                            List<YetuRankBoardEntity.RankItem> list = gson.fromJson(dataArray.toString(), YetuUtils.getListTypeFromType(YetuRankBoardEntity.RankItem.class));
                            //最后一页的数据低于一页时隐藏footerView
                            if (mPage_index > 1 && list.size() < 20) {
                                footerView.setVisibility(View.GONE);
                                hasNext = false;
                            } else {
                                if (list.size() < 20) {
                                    footerView.setVisibility(View.GONE);
                                    hasNext = false;
                                } else {
                                    footerView.setVisibility(View.VISIBLE);
                                }
                            }
                            if (isRefresh) {
                                mAdapter.clear();
                            }
                            isRefresh = false;
                            mAdapter.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Shows the empty panel whenever no rows are loaded, including after a JSON
                    // error caught in the rank_type 4 branch.
                    if (mAdapter.getCount() == 0) {
                        rlNoThing.setVisibility(View.VISIBLE);
                    } else {
                        rlNoThing.setVisibility(View.GONE);
                    }
                    rlNetErrorContent.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A current failure shows the error panel (or a tip if rows exist), hides the footer
            // and ends the refresh state. hasNext is not reset here, so paging resumes only after
            // a reload.
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (generation != mRequestGeneration) {
                    return;
                }
                setNetErrorContentShow();
                footerView.setVisibility(View.GONE);
                isRefresh = false;
            }
        }, map, true);
    }

    /**
     * Fills the own-rank header from the first my_rank entry: rank, name, avatar, notice text by
     * category, dissolve and claim states, like count and icon, score unit, plus click handlers
     * for the like icon and the row. Views are looked up on each call, and each page-1 answer
     * replaces the listeners with ones bound to the new entry.
     */
    private void setMyDataUI(List<YetuRankBoardEntity.MyRank> tempMyRankList) {
        final YetuRankBoardEntity.MyRank myRank = tempMyRankList.get(0);
        LinearLayout llContainer;
        TextView tvName, tvDissolveFlag, tvRank, tvScore, tvUnit,
                tvNotice, tvImgName;
        final ImageView imgZan;
        AvatarImageView imgMine;

        llContainer = (LinearLayout) heardViewMine.findViewById(R.id.llContainer);
        tvName = (TextView) heardViewMine.findViewById(R.id.tvName);
        tvDissolveFlag = (TextView) heardViewMine.findViewById(R.id.tvDissolveFlag);
        tvRank = (TextView) heardViewMine.findViewById(R.id.tvRank);
        tvScore = (TextView) heardViewMine.findViewById(R.id.tvScore);
        tvUnit = (TextView) heardViewMine.findViewById(R.id.tvUnit);
        tvNotice = (TextView) heardViewMine.findViewById(R.id.tvNotice);
        tvImgName = (TextView) heardViewMine.findViewById(R.id.tvImgName);
        RelativeLayout rlFace = (RelativeLayout) heardViewMine.findViewById(R.id.rlFace);
        final TextView tvZan = (TextView) heardViewMine.findViewById(R.id.tvZan);
        TextView tvAddressLocation = (TextView) heardViewMine.findViewById(R.id.tvAddressLocation);
        imgZan = (ImageView) heardViewMine.findViewById(R.id.imgZan);
        imgMine = (AvatarImageView) heardViewMine.findViewById(R.id.imgMine);
        // Delay in milliseconds before opening a profile or club screen from the own-rank row.
        final int tempTime = 100;//过渡时间

        LinearLayout llTeamLocation = (LinearLayout) heardViewMine.findViewById(R.id.llTeamLocation);
        TextView tvTeamLocation = (TextView) heardViewMine.findViewById(R.id.tvTeamLocation);
        RelativeLayout llZan = (RelativeLayout) heardViewMine.findViewById(R.id.llZan);
        //排名的样子
        tvRank.setVisibility(View.VISIBLE);
        tvRank.setTextColor(getResources().getColor(R.color.greendeep));
        imgMine.setShowStrocker(true);
        //设置头像
        ImageLoader.getInstance().displayImage(myRank.getIcon(), imgMine,
                YetuApplication.optionsBoard);
        tvRank.setText(myRank.getRank());
        tvName.setText(myRank.getName());
        //判断名字右边的文字样式
        List<YetuRankBoardEntity.NoIdItem> part = myRank.no_account;
        int teamCount = 0;
        if (part != null) {
            teamCount = part.size();
        }
        if (teamCount > 0) {
            tvNotice.setText(getString(R.string.total_) + teamCount + getString(R.string.people_of_counts));
            tvScore.setVisibility(View.GONE);
        } else {
            tvAddressLocation.setVisibility(View.GONE);
            // Category 3 shows the city and uses the name, or the team when the name is empty,
            // with no notice. Other categories show the name, and the notice ends up as the event
            // count set below, which replaces the team text.
            if (gender == 3) {
                tvAddressLocation.setText(myRank.getCity());//城市
                tvAddressLocation.setVisibility(View.VISIBLE);
                if (!"".equals(myRank.getName()))
                    tvName.setText(myRank.getName());
                else
                    tvName.setText(myRank.getTeam());
                tvNotice.setVisibility(View.GONE);
            } else {

                tvNotice.setVisibility(View.VISIBLE);
                tvName.setText(myRank.getName());
                tvNotice.setText(myRank.getTeam());
            }
            // rank_type 4 gets a plain white background; the other type gets a pressed-state
            // selector.
            if (rank_type == 4) {
                llContainer.setBackgroundResource(R.color.white);
            } else {
                llContainer.setBackgroundResource(R.drawable.selector_white_gray);
            }
            if (gender != 3) {
                tvNotice.setText(getString(R.string.join_the_match)+ myRank.getEvent_num()+ getString(R.string.count_unit_time));
            }

        }

        // Dissolve flag "1" shows the dissolve label and gives the name a 57dp right margin to
        // leave room for it.
        if ("1".equals(myRank.getDissolve_flag())) {
            tvDissolveFlag.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, UIHelper.dip2px(context, 57), 0);
            tvName.setLayoutParams(lp);
        } else {
            tvDissolveFlag.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 0);
            tvName.setLayoutParams(lp);
        }


        ImageLoader.getInstance().displayImage(myRank.getIcon(), imgMine,
                YetuApplication.optionsBoard);
        //1表示是自己
        if ("1".equals(myRank.getSelf_flag())) {
            imgMine.setShowStrocker(true);
        } else {
            imgMine.setShowStrocker(false);
        }

        // Ceil flag "1" marks an unclaimed record: likes and score are hidden, the avatar shows
        // the name's last character ("ABC" gives "C"), and the rank reads "- -" with a notice
        // about claiming.
        if ("1".equals(myRank.getCeil_flag())) {
            imgMine.setShowBadge(false);
            tvImgName.setVisibility(View.VISIBLE);
            int iNameLen = myRank.getName() == null ? 0 : myRank.getName().length();
            if (iNameLen > 0)
                tvImgName.setText(myRank.getName().substring(iNameLen - 1,
                        iNameLen));
            tvZan.setVisibility(View.GONE);
            imgZan.setVisibility(View.GONE);
            tvScore.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= 16) {
                tvRank.setBackground(new ColorDrawable(
                        Color.TRANSPARENT));
            } else {
                tvRank.setBackgroundResource(Color.TRANSPARENT);
            }
            tvRank.setTextColor(getResources().getColor(
                    R.color.gray_999999));
            tvRank.setText("- -");
            tvNotice.setText(R.string.show_rank_after_renling);

        } else {
            imgMine.setShowBadge(myRank.isAuthentication());
            tvZan.setVisibility(View.VISIBLE);
            imgZan.setVisibility(View.VISIBLE);
        }

        //判断点赞数文案
        String zan_num = myRank.getLike_num();
        int praiseNum = 0;
        if (zan_num != null && zan_num.matches("\\d+"))
            praiseNum = Integer.parseInt(zan_num);
        if (praiseNum >= 1000) {
            float k = praiseNum / 100;
            k = k / 10;
            tvZan.setText(k + "k");
        } else
            tvZan.setText(String.valueOf(praiseNum));
        //判断点赞图标
        if ("1".equals(myRank.getLike_flag())) {
            imgZan.setImageResource(R.drawable.icon_fabulous_p);
            tvZan.setTextColor(context.getResources().getColor(R.color.greendeep));
            myRank.setCan_like("0");
        } else {
            imgZan.setImageResource(R.drawable.icon_fabulous);
            tvZan.setTextColor(context
                    .getResources().getColor(R.color.gray_999999));
        }


        //积分排行榜
        if (rank_type == 1) {
            tvScore.setText(myRank.getGrade());
            tvUnit.setText(getString(R.string.str_board_point));
        } else {
            tvScore.setText(myRank.getGrade());
            tvUnit.setText(getString(R.string.str_board_km));

        }

        // Same flow as onZanClick, but for the own entry and with rank_type "1" (extra) and 1
        // (request).
        imgZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myRank.getCan_like().equals("0")) {
                    Intent obj = new Intent(getContext(), ActivityPraiseUser.class);
                    obj.putExtra("target_user_id", myRank.getUser_id());
                    obj.putExtra("target_league_id", myRank.getLeague_id());
                    obj.putExtra("from", "board");
                    obj.putExtra("rank_type", "1");
                    FragmentBoardTriathlon.this.startActivityForResult(obj, 1);
                } else {
                    myRank.setLike_flag("1");
                    myRank.setCan_like("0");
                    String tempStrNum = myRank.getLike_num();
                    int temp_iLikeNum = Integer.parseInt(tempStrNum);
                    myRank.setLike_num(String.valueOf(temp_iLikeNum + 1));

                    Map<Object, Object> map = new HashMap<Object, Object>();
                    map.put("type", "89");
                    map.put("target_user_id", myRank.getUser_id());
                    map.put("target_league_id", myRank.getLeague_id());
                    map.put("status", 1);
                    map.put("rank_type", 1);
                    new YetuClient().zanBoard(null, map, true);
                    imgZan.setImageResource(R.drawable.icon_fabulous_p);
                    tvZan.setTextColor(getResources().getColor(R.color.greendeep));

                    tvZan.setText(myRank.getLike_num());
                }
            }
        });

        // Picks a screen by category: 0 to 2 open the user profile, or the claim flow when the
        // ceil flag is "1"; 3 and 4 open the club home. Both screens open after the 100 ms delay
        // through a Handler on the current thread. A ceil flag other than null, "0" or "1" only
        // redraws the list.
        llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (gender) {
                    case 0:
                    case 1:
                    case 2:
                        // As in onItemClick, a null getCeil_flag() is treated like "0".
                        if (null == myRank.getCeil_flag() || "0".equals(myRank.getCeil_flag())) {
                            HashMap<String, String> maph = new HashMap<>();
                            maph.put("src", "排行");
                            MobclickAgent.onEvent(getActivity(), "my_otherUserProfile", maph);
                            final Intent intent = new Intent(context, ActivityHomePageOfMine.class);
                            intent.putExtra("targetId", myRank.getUser_id());
                            intent.putExtra("from", "排行榜");
                            intent.putExtra("zgsrc", "排行");
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(intent);
                                }
                            }, tempTime);
                        } else {//成绩认领状态
                            if (myRank.getCeil_flag().equals("1")) {
                                scoreClaim(0, myRank);
                                Map<String, String> hm = new HashMap<>();
                                hm.put("src", "成绩查询");
                                MobclickAgent.onEvent(context, "point_claim", hm);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case 3:
                    case 4:
                        HashMap<String, String> map = new HashMap<>();
                        map.put("src", "排行");
                        MobclickAgent.onEvent(context, "discovery_team_profile", map);
                        final Intent intentClub = new Intent(context, ActivityClubHome.class);
                        intentClub.putExtra("league_id", myRank.getLeague_id());
                        intentClub.putExtra("team_name", myRank.getName());
                        intentClub.putExtra("from", "车队排行主页");
                        if (rank_type == 1) {
                            intentClub.putExtra("zgsrc", "积分排行"); //查找车队的来源     积分排行
                        } else {
                            intentClub.putExtra("zgsrc", "里程排行"); //查找车队的来源   里程排行
                        }

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(intentClub);

                            }
                        }, tempTime);

                        break;
                    default:
                        break;
                }

            }
        });

    }

    /**
     * Sends one ranking statistics event: c1 holds the category label (none for other values), and
     * the event name depends on whether rank_type is 3.
     */
    private void boardYouMeng() {
        HashMap<String, String> maph = new HashMap<>();
        switch (gender) {
            case 1:
                maph.put("c1", "男");
                break;
            case 2:
                maph.put("c1", "女");
                break;
            case 3:
                maph.put("c1", "团体");
                break;
            default:
                break;
        }
        if (rank_type == 3) {
            StatisticsTrackUtil.trackMob(getContext(), "ranking_triathlon_wildtoScore", maph);
        } else {
            StatisticsTrackUtil.trackMob(getContext(), "ranking_triathlon_ctsa", maph);
        }
    }

    /**
     * With no rows, shows the error panel pushed down by the header's height so the wheels stay
     * usable above it; if its layout params are not RelativeLayout params it keeps its place. With
     * rows, shows a short tip and keeps the list.
     */
    private void setNetErrorContentShow() {
        if (mAdapter.getCount() == 0) {
            rlNetErrorContent.setVisibility(View.VISIBLE);
            try {
                android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) rlNetErrorContent
                        .getLayoutParams();
                params.topMargin = headView.getHeight();
                rlNetErrorContent.setLayoutParams(params);
            } catch (Exception e) {

            }
        } else {
            YetuUtils.showTip(R.string.net_error_photo);
        }
    }

    /**
     * Cleared by the first list touch; see the touch listener in initUI.
     */
    boolean isFirst = true;

    /**
     * 创建查询成绩的Intent
     */
    public Intent createStartSearchIntent() {
        // Carries the current category and strTime; type "88" and rank_type 1 are fixed.
        Intent intentSearch = new Intent(getContext(), ActivityBoardSearch.class);
        intentSearch.putExtra("type", "88");
        intentSearch.putExtra("rank_type", 1);
        intentSearch.putExtra("category", gender);
        intentSearch.putExtra("strTime", strTime);
        return intentSearch;
    }


    /**
     * 没有userId跳转来认领
     */
    private void scoreClaim(int position, YetuRankBoardEntity.RankItem item) {
        // Both overloads run the claim flow through BoardUtil with the same fixed source tag.
        BoardUtil boardUtil = new BoardUtil();
        boardUtil.setZgsrcForAuth("成绩查询").scoreClaim(position, item, getActivity());
    }

    private void scoreClaim(int position, YetuRankBoardEntity.MyRank myRank) {
        BoardUtil boardUtil = new BoardUtil();
        boardUtil.setZgsrcForAuth("成绩查询").scoreClaim(position, myRank, getActivity());
    }

    /**
     * Row index of the last like tap that opened ActivityPraiseUser; onActivityResult reads it.
     */
    private int mposition;

    /**
     * Header and footer rows report id -1 through the list's header-aware adapter, so id >= 0
     * keeps only data rows, and getItem on lvBoard's adapter uses the same header-shifted
     * position. Taps do nothing on rank_type 4. The group category under the second type opens the
     * triathlon club home; otherwise a null or "0" ceil flag opens the user's profile, "1" starts
     * the claim flow, and any other value redraws the list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (id >= 0 && rank_type != 4) {
            YetuRankBoardEntity.RankItem item = (YetuRankBoardEntity.RankItem) lvBoard.getAdapter().getItem(position);
            Intent intent;
            if (wheel2.getCurrentItem() == 0 && wheel1.getCurrentItem() == 1) {
                intent = new Intent(getContext(), ActivityTiesanHome.class);
                intent.putExtra("league_id", item.getLeague_id());
                intent.putExtra("team_name", item.getName());
                intent.putExtra("zgsrc", "查找铁三俱乐部");   //查找车队来源
                intent.putExtra("from", "查找车队");   //查找车队来源
                startActivityForResult(intent, 1010);
            } else {
                if (null == item.getCeil_flag() || "0".equals(item.getCeil_flag())) {
                    HashMap<String, String> maph = new HashMap<>();
                    maph.put("src", "排行");
                    MobclickAgent.onEvent(getActivity(), "my_otherUserProfile", maph);
                    intent = new Intent(getContext(), ActivityHomePageOfMine.class);
                    intent.putExtra("targetId", item.getUser_id());
                    intent.putExtra("from", "排行榜");
                    intent.putExtra("zgsrc", "排行");
                    startActivity(intent);

                } else if ("1".equals(item.getCeil_flag())) {//成绩认领状态
                    scoreClaim(position, item);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("src", "成绩查询");
                    MobclickAgent.onEvent(getContext(), "point_claim", map);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }

        }
    }
}
