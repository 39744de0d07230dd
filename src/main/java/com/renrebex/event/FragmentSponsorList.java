/*
 * Shows a paged list of sponsors in one of two modes, chosen by whether the "pos" argument is
 * non-null: sponsors filtered by event type, or the sponsors the current user follows. Nothing is
 * set up until the fragment is first visible; then views, adapter and listeners are wired in that
 * order and page 1 is requested. The first load, pull-to-refresh, load-more and error-retry all go
 * through getSponsorList or getSponsorMineList using the shared page_index and page_size fields.
 * Every response lands in downLoadFansList, which replaces or appends rows and decides whether
 * another page exists. Follow toggles update single rows, and refresh(SponsorBus) applies a follow
 * change delivered from outside.
 */
package com.renrebex.event;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.renrebex.applications.LazyFragment;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.SponsorBus;
import com.renrebex.entity.SponsorEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.widge.YetuProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSponsorList extends LazyFragment {


    private View view;
    private RecyclerView mMyApplyRv;
    private View footerView;
    private ApplyAdapter applyAdapter;
    /**
     * 1-based page number sent with each request; refresh and retry reset it to 1, load-more
     * increments it, and onFailure steps it back when a later page fails.
     */
    private int page_index = 1;
    /**
     * Rows per request, also handed to openLoadMore and compared with lastSize to decide whether
     * another page may exist.
     */
    private int page_size = 10;
    /**
     * Row count of the most recent response, 0 when it was empty; only used for the full-page
     * check in onSuccess.
     */
    private int lastSize;
    private ImageView mLogoIv;
    private TextView mTvNothingNotice;
    private Button mResetBtn;
    private Button mBtnGoMatch;
    private RelativeLayout mRlNothingContent;
    private TextView mTvReloading;
    private LinearLayout mLinner;
    private RelativeLayout mRlNetErrorContent;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private YetuProgressBar mProgressBar1;

    /**
     * Any non-null "pos" selects the event-type list and a null one the followed list; every mode
     * check in this class reads this argument.
     */
    public static FragmentSponsorList newInstance(String pos, String where) {
        android.os.Bundle args = new android.os.Bundle();

        args.putString("pos", pos);
        args.putString("where", where);
        FragmentSponsorList fragment = new FragmentSponsorList();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent, so layout_* attributes on the layout's root are not applied;
        // child views are looked up later in onFirstUserVisible.
        view = inflater.inflate(R.layout.fragment_apply, null);
        return view;

    }


    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        ImageLoader.getInstance();
        initView(view);
        initAdapter();
        initListener();
        if (getArguments().get("pos") != null) {
            getSponsorList();
        } else {
            getSponsorMineList();

        }

    }


    /**
     * The adapter starts with no rows; item_pull_down is the footer shown while a further page is
     * loading.
     */
    private void initAdapter() {
        applyAdapter = new ApplyAdapter(0);
        mMyApplyRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        footerView = View.inflate(getActivity(), R.layout.item_pull_down, null);
        applyAdapter.setLoadingView(footerView);
        mMyApplyRv.setAdapter(applyAdapter);
        // Turns on load-more with page_size as the page length, so scrolling to the end fires
        // onLoadMoreRequested in initListener.
        applyAdapter.openLoadMore(page_size, true);
    }


    /**
     * Numeric parameters are sent as strings; the result is delivered to downLoadFansList.
     */
    public void getSponsorList() {
        YetuClient client = new YetuClient();
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("page_index", "" + page_index);
        map.put("page_size", "" + page_size);
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        String pos = (String) getArguments().get("pos");
        // A "pos" containing "4" swaps in a fixed query (event_level "19", flag "1", event_type
        // "1"), so "4" and "14" both take this branch; any other value, e.g. "2", is sent as
        // event_type "2" with flag "0".
        if (pos.contains("4")) {
            map.put("event_level", "19");
            map.put("flag", "1");
            map.put("event_type", "1");

        } else {
            map.put("event_type", getArguments().get("pos"));

            map.put("flag", "0");

        }
        // Both list modes share this listener, so their responses are handled identically.
        client.getSponsorList(downLoadFansList, map);
    }

    public void getSponsorMineList() {
        // Sets the empty-state text for the followed list before the request goes out.
        mTvNothingNotice.setText("暂无关注的主办方");
        YetuClient client = new YetuClient();
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("page_index", "" + page_index);
        map.put("page_size", "" + page_size);
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        client.getSponsorMineList(downLoadFansList, map);
    }

    /**
     * Uses page_index as it stands when the response arrives, not when the request was sent, to
     * choose between replacing and appending rows.
     */
    BasicHttpListener downLoadFansList = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject response) {
            // Both loading indicators are cleared on every successful response, including the
            // early returns below.
            mProgressBar1.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            JSONArray data = null;
            try {
                data = response.getJSONArray("data");
            } catch (JSONException e) {
                // A missing "data" array on page 1 clears the list, and the check just below then
                // shows the empty state.
                if (view != null) {
                    if (page_index == 1) {
                        applyAdapter.setNewData(new ArrayList<SponsorEntity>());
                    }

                }
                e.printStackTrace();
            }
            // Returns before notifyDataChangedAfterLoadMore, so the load-more state stays as it
            // was when "data" is missing.
            if (data == null) {
                mRlNothingContent.setVisibility(View.VISIBLE);
                mRlNothingContent.setEnabled(false);
                mRlNetErrorContent.setVisibility(View.GONE);
                return;
            }
            Gson gson = new Gson();
            // Gson maps each element of "data" onto a SponsorEntity through the list type built by
            // YetuUtils.
            ArrayList<SponsorEntity> newDatas = gson.fromJson(data.toString(), YetuUtils.getListTypeFromType(SponsorEntity.class));
            if (newDatas == null || newDatas.size() == 0) {//没有数据了
                // Only an empty first page shows the empty state; an empty later page leaves the
                // rows already shown and just stops paging.
                if (page_index == 1) {
                    mRlNothingContent.setVisibility(View.VISIBLE);
                    mRlNothingContent.setEnabled(false);
                    mRlNetErrorContent.setVisibility(View.GONE);
                    // The go-match button, which opens ActivitySponsorList, is shown only when the
                    // fragment has no arguments bundle at all.
                    if (getArguments() != null) {
                        mBtnGoMatch.setVisibility(View.GONE);
                    } else {
                        mBtnGoMatch.setVisibility(View.VISIBLE);
                        mBtnGoMatch.setText("去看看");
                    }

                }
                // Zero here makes the check below report that no more pages exist.
                lastSize = 0;
            } else {
                mRlNothingContent.setVisibility(View.GONE);
                mRlNetErrorContent.setVisibility(View.GONE);
                lastSize = newDatas.size();
                // Pages after the first are appended; page 1 replaces the list, which is how
                // refresh and retry discard old rows.
                if (page_index > 1) {
                    applyAdapter.addData(newDatas);
                } else {
                    applyAdapter.setNewData(newDatas);
                }
            }

            // A full page (10 rows when page_size is 10) keeps load-more on; a short page such as
            // 7 or 0 rows ends paging.
            if (lastSize == page_size) {
                applyAdapter.notifyDataChangedAfterLoadMore(true);
            } else {
                applyAdapter.notifyDataChangedAfterLoadMore(false);
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onFailure(int errorType, String errorMessage) {
            mProgressBar1.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            if (page_index > 1) {
                page_index--;
                applyAdapter.notifyDataChangedAfterLoadMore(false);
            }
            mRlNetErrorContent.setVisibility(View.VISIBLE);
        }
    };

    /**
     * The bus position indexes the adapter's data and is checked against its size first. In the
     * event-type mode the row is updated and rebound; in the followed mode it is removed, whatever
     * is_attention value arrived.
     */
    public void refresh(SponsorBus sponsorBus) {

        if (applyAdapter != null && applyAdapter.getData() != null && applyAdapter.getData().size() > sponsorBus.getPosition()) {
            applyAdapter.getData().get(sponsorBus.getPosition()).setIs_attention(sponsorBus.getIs_attention());
            if (getArguments().get("pos") != null) {
                applyAdapter.notifyItemChanged(sponsorBus.getPosition());
            } else {
                applyAdapter.remove(sponsorBus.getPosition());
            }

        }
    }


    /**
     * Binds SponsorEntity rows to item_sponsor; rows arrive only through setNewData, addData and
     * remove called by the fragment.
     */
    public class ApplyAdapter extends BaseQuickAdapter<SponsorEntity> {
        public ApplyAdapter(int type) {
            super(R.layout.item_sponsor, null);
        }

        @Override
        protected void convert(final BaseViewHolder helper, SponsorEntity item) {
            if (item != null) {
                AvatarImageView ivIcon = (AvatarImageView) helper.getView(R.id.iv_icon);
                TextView tvName = (TextView) helper.getView(R.id.tv_name);
                TextView tvDetail = (TextView) helper.getView(R.id.tv_detail);
                TextView tvFrom = (TextView) helper.getView(R.id.tv_from);
                TextView tvFocus = (TextView) helper.getView(R.id.tv_focus_yes);
                TextView tv_empty = (TextView) helper.getView(R.id.tv_empty);
                // tv_empty is shown only on the row at adapter position 0 and hidden on every
                // other row, since recycled views keep the last visibility set.
                int pos = helper.getAdapterPosition();
                if (pos == 0) {
                    tv_empty.setVisibility(View.VISIBLE);
                } else {
                    tv_empty.setVisibility(View.GONE);
                }
                // Registers the follow button as a child view so its taps reach onItemChildClick
                // set in initListener.
                helper.setOnClickListener(R.id.tv_focus_yes, new OnItemChildClickListener());
                // With no logo URL the row falls back to the bundled pic_sponsorprofile drawable,
                // loaded through Universal Image Loader's drawable scheme.
                if (!TextUtils.isEmpty(item.getLogo())) {
                    ImageLoader.getInstance().displayImage(item.getLogo(), ivIcon, YetuApplication.optionsPersonNew);
                } else {
                    String drawableUrl = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.pic_sponsorprofile));
                    ImageLoader.getInstance().displayImage(drawableUrl, ivIcon, YetuApplication.optionsPersonNew);

                }
                tvName.setText(item.getSponsor_name());
                tvDetail.setText(item.getSponsor_intro());
                tvFrom.setText("赛事 " + item.getEvent_num());
                // The follow button appears only in the event-type mode: is_attention "0" gets the
                // green "follow" style, and any other value gets the outlined "followed" style.
                if (getArguments().get("pos") != null) {
                    tvFocus.setVisibility(View.VISIBLE);
                    if (item.getIs_attention().equals("0")) {
                        tvFocus.setBackgroundResource(R.drawable.shape_corner_greenlight_green);
                        tvFocus.setText(getString(R.string.follow));
                        tvFocus.setTextColor(getResources().getColor(R.color.white));


                    } else {
                        tvFocus.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
                        tvFocus.setText(getString(R.string.followd));
                        tvFocus.setTextColor(getResources().getColor(R.color.greenolder));

                    }
                } else {
                    tvFocus.setVisibility(View.GONE);
                }
            }
        }
    }


    private void initListener() {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes onSuccess replace the list instead of appending to it.
                page_index = 1;
                if (getArguments().get("pos") != null) {
                    getSponsorList();
                } else {
                    getSponsorMineList();
                }
            }
        });
        applyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request; onFailure undoes it if that page fails.
                page_index++;
                if (getArguments().get("pos") != null) {
                    getSponsorList();
                } else {
                    getSponsorMineList();
                }
            }
        });
        applyAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the tapped entity and its adapter position to ActivitySponsor.
                SponsorEntity sponsorEntity = applyAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), ActivitySponsor.class);
                intent.putExtra("SponsorEntity", sponsorEntity);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        applyAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Map<Object, Object> map = new HashMap<Object, Object>();
                map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());



                SponsorEntity item = applyAdapter.getData().get(position);
                map.put("organizers_id", item.getOrganizers_id());

                // Toggles the follow state: is_attention "0" sends flag "1", and any other value
                // sends "0".
                String is_attention = item.getIs_attention();
                String flag = "0";
                if (is_attention.equals("0")) {
                    flag = "1";
                }
                map.put("flag", flag);
                // An effectively final copy of flag, so the anonymous listener below can read it.
                String finalFlag = flag;
                new YetuClient().setAttention(map, new BasicHttpListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // On success the row takes the sent flag and is rebound; the position is
                        // the one captured when the button was tapped.
                        applyAdapter.getData().get(position).setIs_attention(finalFlag);
                        applyAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onFailure(int errorType, String errorMessage) {
                        super.onFailure(errorType, errorMessage);
                        // The tip tells the user the request failed and to check the network
                        // connection; the row keeps its old state.
                        YetuUtils.showCustomTip("请求失败，请检查网络连接");
                    }
                });
            }
        });
        // Tapping the error view resets paging to page 1 of 10 rows and shows the spinner until
        // the response hides it.
        mRlNetErrorContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page_index = 1;
                page_size = 10;
                mProgressBar1.setVisibility(View.VISIBLE);
                if (getArguments().get("pos") != null) {
                    getSponsorList();
                } else {
                    getSponsorMineList();
                }

            }
        });

    }


    @SuppressLint("SetTextI18n")
    private void initView(@NonNull View view) {
        mProgressBar1 = (YetuProgressBar) view.findViewById(R.id.progressBar1);
        mLogoIv = (ImageView) view.findViewById(R.id.iv_logo);
        mTvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
        mResetBtn = (Button) view.findViewById(R.id.btn_reset);
        mBtnGoMatch = (Button) view.findViewById(R.id.btnGoMatch);
        mRlNothingContent = (RelativeLayout) view.findViewById(R.id.rlNothingContent);
        mTvReloading = (TextView) view.findViewById(R.id.tvReloading);
        mLinner = (LinearLayout) view.findViewById(R.id.linner);
        mRlNetErrorContent = (RelativeLayout) view.findViewById(R.id.rlNetErrorContent);
        mMyApplyRv = (RecyclerView) view.findViewById(R.id.rv_my_apply);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // The refresh spinner scales in and moves from -20px to 100px from the top.
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.green_32c36f, R.color.green_32c36f, R.color.green_32c36f, R.color.green_32c36f);
        mBtnGoMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivitySponsorList.class);
                startActivity(intent);
            }
        });

    }
}
