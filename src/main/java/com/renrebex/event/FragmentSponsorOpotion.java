/*
 * Shows the paged comments left on one sponsor, identified by the SponsorEntity passed in the
 * arguments. onCreateView binds views and builds the adapter; onResume, the reload tap and
 * load-more then go through loadData, whose single listener replaces the rows on page 1 or appends
 * later pages, using pageIndex as it stands when the response arrives. When the list ends up
 * empty, an empty-state view appears, and a button leading to write a review is shown only if
 * targetId matches the current user. Deleting a comment asks for confirmation, calls the server
 * and then removes the row locally.
 */
package com.renrebex.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityItemOpinion;
import com.renrebex.entity.SponsorEntity;
import com.renrebex.homepage.OpinionAdapter;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityMyApplyNew2;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.CorrectLinearLayoutManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSponsorOpotion extends Fragment implements View.OnClickListener {

    private View view;
    private RecyclerView mRecyclerView;
    private LinearLayout progess;
    private RelativeLayout rlNetErrorContent;
    private TextView tvReloading;
    private String targetId;
    private LinearLayout llNothingContent;
    private TextView tvNothingNotice;
    private Button btnGo;
    private SponsorEntity sponsorEntity;

    /**
     * targetId is captured as soon as arguments are attached, before onCreateView; args must be
     * non-null here, and targetId is later compared with the current user's id.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        targetId = args.getString("targetId");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_opinion, container, false);
        // loadData does nothing while this entity or its organizer id is null.
        sponsorEntity = (SponsorEntity) getArguments().getSerializable("SponsorEntity");
        initView(view);
        initAdapter();
        return view;
    }

    /**
     * 初始化界面组件
     */
    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new CorrectLinearLayoutManager(getActivity()));
        progess = view.findViewById(R.id.progess);
        // The spinner starts visible and is hidden only in the listener's onSuccess.
        progess.setVisibility(View.VISIBLE);
        rlNetErrorContent = view.findViewById(R.id.rlNetErrorContent);
        tvReloading = view.findViewById(R.id.tvReloading);
        tvReloading.setOnClickListener(this);
        llNothingContent = view.findViewById(R.id.llNothingContent);
        tvNothingNotice = view.findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText("该主办方暂未收到点评");
        btnGo = view.findViewById(R.id.btnGo);
        // Hidden until a response or a delete leaves the list empty while targetId matches the
        // current user.
        btnGo.setVisibility(View.GONE);
        btnGo.setText("去点评");
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records two tracking events, then opens ActivityMyApplyNew2 with fromWhere
                // "fragmentOpinion" and pos 4.
                StatisticsTrackUtil.simpleTrack(getContext(), "我的主页-我的点评-去点评");
                StatisticsTrackUtil.simpleTrackMob(getContext(), "my_profile_toReview");
                Intent intent = new Intent(getContext(), ActivityMyApplyNew2.class);
                intent.putExtra("fromWhere", "fragmentOpinion");
                intent.putExtra("pos", 4);
                startActivity(intent);

            }
        });

    }

    /**
     * 1-based page number and rows per request; pageSize also serves as the full-page threshold in
     * onSuccess and in openLoadMore.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    //获取主办方评论列表
    public void loadData() {
        if (sponsorEntity == null || sponsorEntity.getOrganizers_id() == null) {
            return;
        }

        // The error view is hidden before each request and shown again only by onFailure.
        rlNetErrorContent.setVisibility(View.GONE);
        Map<Object, Object> map = new HashMap<>();
        // Paging values are sent as integers, together with the sponsor's organizer id.
        map.put("page_index", pageIndex);
        map.put("page_size", pageSize);
        map.put("organizers_id", sponsorEntity.getOrganizers_id());
        new YetuClient().getSponsorOpinion(map, listener);
    }

    BasicHttpListener listener = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject response) {
            progess.setVisibility(View.GONE);
            JSONArray jsonArray = null;

            List<EntityItemOpinion> data = null;
            try {
                jsonArray = response.getJSONArray("data");
                Gson gson = new Gson();
                data = gson.fromJson(jsonArray.toString(), YetuUtils.getListTypeFromType(EntityItemOpinion.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A missing "data" array or a null parse returns here, leaving rows, load-more state
            // and the empty-state view unchanged.
            if (data == null) {
                return;
            }

            // Page 1 replaces the list, so each onResume or reload starts over; later pages are
            // appended.
            if (pageIndex == 1) {
                homeAdapter.setNewData(data);
            } else {
                homeAdapter.addData(data);
            }

            int len = data.size();

            // A page of pageSize rows or more (20 of 20) keeps load-more on; fewer (e.g. 12) ends
            // paging.
            if (len >= pageSize) {
                homeAdapter.notifyDataChangedAfterLoadMore(true);
            } else {
                homeAdapter.notifyDataChangedAfterLoadMore(false);
            }
            homeAdapter.notifyDataSetChanged();

            // Checks the whole list, so an empty page after page 1 leaves existing rows without the
            // empty state.
            if (homeAdapter.getData().size() == 0) {
                llNothingContent.setVisibility(View.VISIBLE);
                if (targetId.equals(YetuApplication.getCurrentUserAccount().getUseId())) {
                    btnGo.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFailure(int errorType, String errorMessage) {
            rlNetErrorContent.setVisibility(View.VISIBLE);
            super.onFailure(errorType, errorMessage);
        }
    };

    OpinionAdapter homeAdapter;

    /**
     * Row child clicks handle only ivDelete; other child ids fall through the switch.
     */
    private void initAdapter() {
        homeAdapter = new OpinionAdapter(R.layout.item_opinion, null, getContext());
        homeAdapter.openLoadAnimation();
        homeAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()){
                    case R.id.ivDelete:
                        YetuDialog.showBasicDialog(getContext(), null, "要删除此评论？", "删除", "取消",
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // The comment is fetched when delete is confirmed, using
                                        // the position captured when the icon was tapped;
                                        // cancelling does nothing.
                                        EntityItemOpinion entityItemOpinion1 = (EntityItemOpinion) adapter.getData().get(position);
                                        delOpinion(entityItemOpinion1,position);
                                    }
                                }, new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    }
                                });

                        break;
                }
            }
        });

        View footerView1 = View.inflate(getContext(), R.layout.item_pull_down, null);
        homeAdapter.setLoadingView(footerView1);
        homeAdapter.openLoadMore(pageSize, true);
        homeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Runs the page increment and the request after the current RecyclerView pass
                // instead of inside the load-more callback.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex++;
                        loadData();
                    }
                });
            }
        });
        mRecyclerView.setAdapter(homeAdapter);
    }

    /**
     * The comment id is sent to the server; only on success is the toast shown, the row at the
     * given position removed, and the empty state rechecked, with the review button again limited
     * to the sponsor's owner.
     */
    public void delOpinion(EntityItemOpinion entityItemOpinion, final int position) {
        Map<Object, Object> args = new HashMap<>();
        args.put("event_opinion_id", entityItemOpinion.getEvent_opinion_id());
        new YetuClient().delOpinion(args, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                YetuUtils.showTip(R.string.deleted);
                homeAdapter.remove(position);
                if (homeAdapter.getData().size() == 0){
                    llNothingContent.setVisibility(View.VISIBLE);
                    if (targetId.equals(YetuApplication.getCurrentUserAccount().getUseId())) {
                        btnGo.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Only tvReloading is registered with this listener; it reloads from page 1.
        switch (v.getId()) {
            case R.id.tvReloading:
                pageIndex = 1;
                loadData();
                break;
        }
    }
}
