/*
 * Shows a paged list of reviews for the user whose id arrives as "targetId", fetched twenty per
 * page and drawn by OpinionAdapter. onCreateView builds the views and then the adapter. onResume
 * and the retry link reset to page one and call loadData, while the adapter's load-more callback
 * advances pageIndex first. The shared listener merges each response into opinionList, the list
 * handed to the adapter, and then notifies the adapter. Deleting a row asks for confirmation,
 * calls the server, removes the row and shows the empty state once nothing is left.
 */
package com.renrebex.homepage;

import android.app.Activity;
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
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityMyApplyNew2;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.CorrectLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的点评
 */
public class FragmentOpinion extends Fragment implements View.OnClickListener  {
    private View view;
    private RecyclerView mRecyclerView;
    /**
     * One-based page number; the listener replaces the list only when it is 1 and appends
     * otherwise.
     */
    private int pageIndex =1;
    /**
     * Sent as page_size, passed to openLoadMore and used in the has-more check, so all three stay
     * in step.
     */
    private int pageSize=20;
    /**
     * Set only through setArguments; sent as target_id and compared with the current user's id to
     * decide whether the empty state offers btnGo.
     */
    private String targetId;
    /**
     * The same list instance is shown by the adapter, so clearing or appending here changes what
     * the rows display.
     */
    List<EntityItemOpinion> opinionList;
    BaseQuickAdapter homeAdapter;
    private LinearLayout progess;
    private RelativeLayout rlNetErrorContent;
    private LinearLayout llNothingContent;
    private TextView tvNothingNotice;
    private TextView tvReloading;
    private Button btnGo;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Arguments must be set before onResume triggers the first loadData, or the request goes
        // out without this id.
        targetId = args.getString("targetId");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated against the container without attaching it, since the fragment returns the root
        // and the host adds it.
        view=inflater.inflate(R.layout.fragment_opinion,container,false);
        // Must run before initAdapter, which needs the list and the RecyclerView created here.
        initView(view);
        initAdapter();
        return view;
    }

    private void initView(View view) {
        opinionList=new ArrayList<>();
        opinionList.clear();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new CorrectLinearLayoutManager(getActivity()));

        progess = (LinearLayout) view.findViewById(R.id.progess);
        // Stays visible until the first successful response hides it.
        progess.setVisibility(View.VISIBLE);

        rlNetErrorContent = (RelativeLayout) view.findViewById(R.id.rlNetErrorContent);
        tvReloading = (TextView) view.findViewById(R.id.tvReloading);
        tvReloading.setOnClickListener(this);

        llNothingContent = (LinearLayout) view.findViewById(R.id.llNothingContent);
        tvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText("还没有点评记录哦");
        btnGo = (Button) view.findViewById(R.id.btnGo);
        btnGo.setText("去点评");
        // After two tracking events, opens ActivityMyApplyNew2 with "fromWhere" set to
        // "fragmentOpinion" and "pos" set to 4.
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsTrackUtil.simpleTrack(getContext(),"我的主页-我的点评-去点评");
                StatisticsTrackUtil.simpleTrackMob(getContext(),"my_profile_toReview");
                Intent intent=new Intent(getContext(), ActivityMyApplyNew2.class);
                intent.putExtra("fromWhere","fragmentOpinion");
                intent.putExtra("pos",4);
                startActivity(intent);
            }
        });

    }


    /**
     * Callers set pageIndex before calling this; the reply, success or failure, goes to the shared
     * listener. The error layout is hidden first so a retry starts without it.
     */
    public void loadData() {
        rlNetErrorContent.setVisibility(View.GONE);
        Map<Object,Object> map=new HashMap<>();
        map.put("page_index",pageIndex);
        map.put("page_size",pageSize);
        map.put("target_id",targetId);
        YetuClient client=new YetuClient();
        client.getOpinion(map,listener);
    }


    private void initAdapter() {

        homeAdapter=new OpinionAdapter(R.layout.item_opinion,opinionList,getContext());
        homeAdapter.openLoadAnimation();
        homeAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Only the delete icon is handled; OpinionAdapter shows it only on rows whose
                // self_flag is "1".
                if(view.getId() == R.id.ivDelete){
                    YetuDialog.showBasicDialog(getContext(),null, "要删除此评论？","删除", "取消",
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The position captured at click time picks the entry now and
                                    // the row to remove once the server confirms.
                                    delOpinion(opinionList.get(position),position);
                                }
                            },
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                }
                            });
                }
            }
        });

        View loadingView = View.inflate(getContext(), R.layout.item_pull_down, null);
        homeAdapter.setLoadingView(loadingView);
        homeAdapter.openLoadMore(pageSize,true);

        homeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting runs the increment and request on a later turn of the message loop,
                // outside the adapter's callback.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Advancing before the request keeps the listener from clearing, e.g. 1
                        // becomes 2 so page two is appended to the first 20.
                        pageIndex++;
                        loadData();
                    }
                });

            }
        });
        mRecyclerView.setAdapter(homeAdapter);

    }

    /**
     * Sends only event_opinion_id. On success it removes the row at the given position, and if the
     * list is then empty it shows the empty state, adding btnGo only when the list belongs to the
     * current user.
     */
    public void delOpinion(final EntityItemOpinion opinion, final int position) {
        Map<Object,Object> map=new HashMap<>();
        map.put("event_opinion_id",opinion.getEvent_opinion_id());
        YetuClient client=new YetuClient();
        client.delOpinion(map,new BasicHttpListener(){
            @Override
            public void onSuccess(JSONObject response) {
                YetuUtils.showTip(R.string.deleted);
                homeAdapter.remove(position);
                if (opinionList.size()==0){
                    llNothingContent.setVisibility(View.VISIBLE);
                    if (targetId.equals((YetuApplication.getCurrentUserAccount().getUseId()))){
                        btnGo.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * One listener serves every page, so it reads pageIndex at reply time to decide between
     * replacing and appending.
     */
    BasicHttpListener listener=new BasicHttpListener(){
        @Override
        public void onSuccess(JSONObject response) {

            progess.setVisibility(View.GONE);

            JSONObject object = null;
            try {
                object = response.getJSONObject("data");
                // A resume or retry after reaching page 3 resets pageIndex to 1, so the list is
                // cleared and refilled with the first 20 only.
                if (pageIndex == 1) {
                    opinionList.clear();
                }
                Gson gson = new Gson();
                // Gson turns the "list" array into entities through a list type built for
                // EntityItemOpinion.
                List<EntityItemOpinion> list = gson.fromJson(object.getJSONArray("list").toString(),
                        YetuUtils.getListTypeFromType(EntityItemOpinion.class));
                opinionList.addAll(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // An opinion_flag of "1" hides btnGo.
                if ("1".equals(object.getString("opinion_flag"))){
                    btnGo.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A full page means more may exist: at pageIndex 2 and pageSize 20, 40 items keeps
            // load-more on, while 35 turns it off.
            if (opinionList.size()>=(pageIndex*pageSize)) {
                homeAdapter.notifyDataChangedAfterLoadMore(true);
            } else {
                homeAdapter.notifyDataChangedAfterLoadMore(false);
            }
            homeAdapter.notifyDataSetChanged();
            // Evaluated after every page, so the empty view appears only when the whole list is
            // empty.
            if (opinionList.size()==0){
                llNothingContent.setVisibility(View.VISIBLE);
                if (targetId.equals((YetuApplication.getCurrentUserAccount().getUseId()))){
                    btnGo.setVisibility(View.VISIBLE);
                }
            } else {
                llNothingContent.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            // Leaves the current list in place and shows the error layout whose retry link
            // restarts from page one.
            rlNetErrorContent.setVisibility(View.VISIBLE);
            super.onFailure(errorCode, msg);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment reloads from page one, so reviews added elsewhere appear.
        pageIndex=1;
        loadData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.tvReloading){
            // Clears the list as well, so a retry after an error starts from an empty list.
            pageIndex=1;
            opinionList.clear();
            loadData();
        }
    }
}
