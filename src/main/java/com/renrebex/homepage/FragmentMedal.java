/*
 * Shows one user's medals in a three-column grid and loads them from the server when the fragment
 * initializes. The bundle given to setArguments supplies targetId and an optional where value, and
 * where decides whether loading, empty and error states sit at the top or in the middle, plus
 * which empty-state text is used. The request listener either fills the adapter and reports the
 * medal count through an optional Handler, or shows an empty or error state whose retry calls
 * initData again. Tapping a medal records tracking events and opens a ViewpagerDialog for it.
 */
package com.renrebex.homepage;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.applications.BaseLazyFragment;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.MedalEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.LoadingUilt;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.views.ViewPagerIndicators.ViewpagerDialog;
import com.renrebex.widge.CorrectGridLayoutManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述:奖章列表
 */
public class FragmentMedal extends BaseLazyFragment {

    private RecyclerView recyclerview_home;

    private String targetId;

    private MedalAdapter medalAdapter;

    private String where;

    private Handler handler;

    private String nodata;

    private FrameLayout frameLayout;

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);

        // May be null if the bundle has no "targetId"; it is sent as target_id in the request and
        // compared with the signed-in user's id when an item is tapped.
        targetId = bundle.getString("targetId");

        //如果不传入属性，默认为空字符串
        where = bundle.getString("where") != null ? bundle.getString("where") : "";
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_homepage_medal;
    }

    @Override
    public void init(View view) {

        // Views must be found before the adapter is attached, and the adapter must exist before
        // initData starts the request whose listener fills it.
        initView(view);

        intiAdapter();

        initData();
    }

    private void initView(View view) {
        recyclerview_home = (RecyclerView) view.findViewById(R.id.recyclerview_home);
        frameLayout = (FrameLayout) view.findViewById(R.id.layout_framelayout);
    }


    /**
     * 初始化adapter
     */
    public void intiAdapter() {
        // The adapter starts with no items; onSuccess supplies the list through setNewData.
        medalAdapter = new MedalAdapter(0, null);

        CorrectGridLayoutManager gridLayoutManager = new CorrectGridLayoutManager(getActivity(), 3);

        recyclerview_home.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                outRect.top = 0;

                // Every cell gets a 15dp left inset and no other spacing, so the first column is
                // indented from the edge as well.
                outRect.left = UIHelper.dip2px(getActivity(), 15.0F);

                outRect.right = 0;

                outRect.bottom = 0;

            }
        });

        recyclerview_home.setLayoutManager(gridLayoutManager);

        recyclerview_home.setAdapter(medalAdapter);

        medalAdapter.openLoadAnimation(0);

    }


    public void initData() {

        // "home" picks the top-placed states and the text saying no medal has been earned yet; any
        // other value, including the default empty string, picks the middle-placed states and a
        // prompt to join online races to win medals.
        if (where.equals("home")) {

            LoadingUilt.getInstance().dataStatus(frameLayout, null, LoadingUilt.LoadStatus.loading_top, null);

            // nodata is set here, before the request, so both the empty branch and onFailure show
            // the text that matches the placement chosen above.
            nodata = "还没有获得勋章哦";
        } else {

            LoadingUilt.getInstance().dataStatus(frameLayout, null, LoadingUilt.LoadStatus.loading_middle, null);

            nodata = "快去参加线上赛赢取勋章吧";
        }
        Map<Object, Object> map = new HashMap<>();

        map.put("target_id", targetId);

        new YetuClient().getMedalList(map, httpListener);
    }


    /**
     * 接收网络请求(勋章列表）
     */
    private BasicHttpListener httpListener = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject response) {

            // Removes the loading state first, so the list or an empty state replaces it.
            LoadingUilt.getInstance().viewClear(frameLayout);
            try {
                LoadingUilt.getInstance().viewClear(frameLayout);

                try {
                    // The "data" array is turned back into a string for Gson to map into
                    // MedalEntity objects; if the key is missing or the JSON does not match, the
                    // exception is only printed, so neither the list nor an empty state appears.
                    JSONArray array = response.getJSONArray("data");

                    Gson gson = new Gson();

                    List<MedalEntity> medalEntities = gson.fromJson(array.toString(), new TypeToken<List<MedalEntity>>() {
                    }.getType());

                    if (medalEntities != null && medalEntities.size() > 0) {

                        medalAdapter.setNewData(medalEntities);

                        if (handler != null) {

                            // The message's what field carries the count, e.g. five medals send
                            // what = 5; nothing is sent unless setHandler was called.
                            handler.sendEmptyMessage(medalEntities.size());
                        }

                    } else {

                        // Reached for an empty array or a null parse result, and shows the nodata
                        // text in the same position as the loading state.
                        if (where.equals("home")) {

                            LoadingUilt.getInstance().dataStatus(frameLayout, nodata, LoadingUilt.LoadStatus.nodata_top, null);
                        } else {

                            LoadingUilt.getInstance().dataStatus(frameLayout, nodata, LoadingUilt.LoadStatus.nodata_middle, null);
                        }


                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onFailure(int code, String msg) {
            super.onFailure(code, msg);

            if (where.equals("home")) {

                // The retry callback runs initData again, which shows the loading state and
                // repeats the request with the same targetId.
                LoadingUilt.getInstance().dataStatus(frameLayout, nodata, LoadingUilt.LoadStatus.error_top, new LoadingUilt.ReLoadData() {
                    @Override
                    public void reLoading() {
                        initData();
                    }
                });

            } else {

                LoadingUilt.getInstance().dataStatus(frameLayout, nodata, LoadingUilt.LoadStatus.errop_middle, new LoadingUilt.ReLoadData() {
                    @Override
                    public void reLoading() {
                        initData();
                    }
                });

            }


        }

    };

    /**
     * Lets the host receive the number of medals loaded; it can be set at any time before a
     * successful response arrives.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void listener() {
        //设置单击事件
        medalAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                HashMap<String, Object> parame = new HashMap<>();
                // Comparing the signed-in user's id with targetId labels the event source as "my
                // medals" or "TA's medals".
                if (YetuApplication.getCurrentUserAccount().getUseId().equals(targetId)) {

                    parame.put("来源", "我的勋章");
                } else {

                    parame.put("来源", "TA的勋章");
                }
                StatisticsTrackUtil.track(getActivity(), "轨迹详情-完赛信息", parame);

                StatisticsTrackUtil.trackMob(getActivity(), "trackDetail_achievement", parame);

                ViewpagerDialog viewpagerDialog = new ViewpagerDialog();

                // position indexes the adapter's current list, which is the one set in onSuccess.
                viewpagerDialog.addData(medalAdapter.getData().get(position));

                viewpagerDialog.show(getFragmentManager(), "");
            }
        });
    }
}
