/*
 * Shows a team's member score ranking as a paged list, plus a header row with the current user's
 * own rank. onCreate reads the league id and membership flag, binds the views and attaches the
 * list footer. Each onResume resets paging and requests page 1. The HTTP listener then merges each
 * page into teamBoard, and BoardAdapter requests the next page when it draws the last row.
 * page_index, isLoading, hasNext and needClear are shared by onResume, the listener and the
 * adapter. getData must run before the adapter is attached, and the footer must exist before
 * onResume touches it.
 */
package com.renrebex.board;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.TeamBoardRankEntity;
import com.renrebex.entity.TeamBoardRankEntity.TeamBoardRank;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/****
 * 车队成员积分排行榜
 *
 */
public class ActivityTeamBoardRank extends ModelActivity implements AdapterView.OnItemClickListener {

    private ActivityTeamBoardRank context;

    private ImageView imgMine;
    private TextView tvJoinTimes ;
    private TextView tvScore;
    private TextView tvUserName ;
    private TextView tvRank;
    private TextView tvRankType;
    private RelativeLayout rlPersonDetail;

    /**
     * Holds all rows loaded so far: its rank list is created once in getData and then only cleared
     * or appended to, while my_rank is replaced by each successful response.
     */
    private TeamBoardRankEntity teamBoard = new TeamBoardRankEntity();
    private RelativeLayout progressBarMy ;
    private RelativeLayout rlNothingContent;
    private TextView tvNothingNotice;
    private ListView listView;
    private BoardAdapter mAdapter;
    private int page_index = 1;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private String league_id;
    private boolean is_member;
    private View footerView;
    /**
     * Set on resume so the next successful response replaces the rows instead of appending. It is
     * reset only on success, so after a failure the old rows stay and the next success still
     * clears them.
     */
    private boolean needClear = false;
    /**
     * Becomes false once a page returns fewer than 20 rows, which stops getView from asking for
     * more.
     */
    private boolean hasNext =true;
    /**
     * True from the moment a request is sent until either callback runs; this blocks getView from
     * firing duplicate page requests while rows are redrawn.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_board_rank);
        context = this;
        getData();
        initUI();
        initPulltorefresh();
    }

    /**
     * 参数传递
     */
    private void getData() {
        // The empty list lets BoardAdapter.getCount return 0 before the first response arrives.
        teamBoard.setRank(new ArrayList<TeamBoardRankEntity.TeamBoardRank>());
        Intent intent = getIntent();
        league_id = intent.getStringExtra("league_id");
        // Defaults to false when the extra is missing, and then the own-rank header is never
        // shown.
        is_member = intent.getBooleanExtra("is_member", false);
    }

    private void initUI() {
        setCenterTitle(0,getString(R.string.member_rank));
        setFirstTitle(0,"  ");
        imgMine = (ImageView) findViewById(R.id.imgMine);
        tvJoinTimes = (TextView) findViewById(R.id.tvJoinTimes);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvRankType = (TextView) findViewById(R.id.tvRankType);
        tvRankType.setText(R.string.jifen);
        tvScore = (TextView) findViewById(R.id.tvScore);
        tvRank = (TextView) findViewById(R.id.tvRank);
        rlPersonDetail = (RelativeLayout) findViewById(R.id.rlPersonDetail);
        // Stays hidden until a response brings a my_rank for a member.
        rlPersonDetail.setVisibility(View.GONE);
        progressBarMy = (RelativeLayout) findViewById(R.id.progressBarMy);
        rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(R.string.no_team_rank_detail);
    }


    /****
     * 初始化列表及底部加载视图
     */
    private void initPulltorefresh() {
        listView = (ListView) findViewById(R.id.teamBoard);
        footerView = getLayoutInflater().inflate(R.layout.item_pull_down, listView, false);
        // The footer is wrapped in a FrameLayout so it can be hidden by changing footerView's
        // visibility while the frame stays attached as the list footer.
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.addView(footerView,0 , new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.addFooterView(frameLayout);
        mAdapter=new BoardAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    /****
     * 获取排行榜数据
     */
    private void getTeamRank() {
        Map<Object,Object> map=new HashMap<>();
        map.put("league_id", league_id);
        map.put("rank_type","1");
        // page_index starts at 1, is reset to 1 by onResume and is raised only by BoardAdapter
        // when the last row is drawn.
        map.put("page_index", page_index);
        // Must match the 20 used in onSuccess to detect the last page.
        map.put("page_size", 20);
        // Set before the call so that getView cannot start a second request while this one is
        // pending.
        isLoading = true;
        YetuClient client=new YetuClient();
        client.getTeamMenberBoard(listen, map);
    }

    /***
     * 排行数据回调处理
     */
    BasicHttpListener listen=new BasicHttpListener() {

        @Override
        public void onHttpSuccess(String response) {

        }

        @Override
        public void onSuccess(JSONObject response) {
            // Cleared before parsing, so a JSONException still allows later page requests.
            isLoading = false;
            try {
                JSONObject dataJson=response.getJSONObject("data");
                TeamBoardRankEntity entity = new Gson().fromJson(dataJson.toString(), TeamBoardRankEntity.class);
                TeamBoardRank my_rank = entity.getMy_rank();
                ArrayList<TeamBoardRank> arr = entity.getRank();
                // Replaced even with null, which hides the header in the branch below.
                teamBoard.setMy_rank(my_rank);
                // The clear happens only after the response has parsed, so a malformed reply keeps
                // the rows already shown.
                if (needClear) {
                    teamBoard.getRank().clear();
                    needClear = false;
                }

                if (my_rank != null&&is_member) {
                    rlPersonDetail.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(my_rank.getIcon(), imgMine, YetuApplication.optionsBoard);
                    tvUserName.setText(my_rank.getUser_name());
                    tvRank.setText(my_rank.getRank());
                    tvScore.setText(my_rank.getIntegral());
                    tvJoinTimes.setText(my_rank.getEvent_num());
                }else {
                    rlPersonDetail.setVisibility(View.GONE);
                }
                teamBoard.getRank().addAll(arr);
                // ListView shows the empty view only while the adapter has no rows, so an empty
                // later page leaves the existing rows visible.
                if (arr.size()==0){
                    listView.setEmptyView(rlNothingContent);
                }
                // For example, 45 members arrive as pages of 20, 20 and 5; the page of 5 ends
                // paging and hides the footer. With exactly 40 members, a third, empty page is
                // needed first.
                if (arr.size()<20) {
                    hasNext = false;
                    footerView.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int errorCode, String message) {
            // Leaves the rows and hasNext unchanged and shows the empty view only if no rows are
            // loaded.
            isLoading = false;
            YetuUtils.showCustomTip(message);
            listView.setEmptyView(rlNothingContent);
            mAdapter.notifyDataSetChanged();
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        //已回到前台
        needClear = true;
        // Every return to the foreground, such as coming back from a member's profile, reloads the
        // list from page 1 with the footer shown again.
        page_index = 1;
        hasNext = true;
        footerView.setVisibility(View.VISIBLE);
        getTeamRank();
        MobclickAgent.onPageStart("车队积分排行页面"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("车队积分排行页面");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 底部加载视图不对应任何成员
        if (position >= teamBoard.getRank().size()) {
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("src","车队成员积分列表");
        MobclickAgent.onEvent(context,"my_otherUserProfile",map);
        Intent it = new Intent(this, ActivityHomePageOfMine.class);
        // The position indexes teamBoard's rank list directly, because the list has no header
        // views and the footer is excluded by the guard above.
        it.putExtra("targetId", teamBoard.getRank().get(position).getUser_id());
        it.putExtra("from","车队积分排行");
        startActivity(it);
    }

    /***
     *  数据内容显示
     */
    private class BoardAdapter extends BaseAdapter {
        /**
         * One holder field is reused by every getView call and is reassigned each time from the
         * row's tag.
         */
        ViewHolder viewHolder = null;

        @Override
        public int getCount() {
            return teamBoard.getRank().size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_board, null);
                viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                viewHolder.tvRank = (TextView) convertView.findViewById(R.id.tvRank);
                viewHolder.tvNotice = (TextView) convertView.findViewById(R.id.tvNotice);
                viewHolder.tvImgName = (TextView) convertView.findViewById(R.id.tvImgName);
                viewHolder.imgMine = (ImageView) convertView.findViewById(R.id.imgMine);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A recycled row may still carry a top-three badge and white text, so both are reset
            // before the row is bound.
            viewHolder.tvImgName.setVisibility(View.GONE);
            viewHolder.imgMine.setVisibility(View.VISIBLE);
            viewHolder.tvRank.setBackgroundDrawable(new ColorDrawable(0));
            viewHolder.tvRank.setTextColor(getResources().getColor(R.color.black));

            TeamBoardRank rank = teamBoard.getRank().get(position);
            imageLoader.displayImage(rank.getIcon(),
                    viewHolder.imgMine, YetuApplication.optionsBoard);
            viewHolder.tvScore.setText(rank.getIntegral()  + getString(R.string.count_unit));
            viewHolder.tvNotice.setText(
                    getString(R.string.ride_locus) + " " + rank.getEvent_num() );
            viewHolder.tvName.setText(rank.getUser_name());
            String rankText= rank.getRank();
            viewHolder.tvRank.setText(rankText);
            // Rank is compared as text: "1", "2" and "3" get a badge drawable and white text, and
            // every other rank keeps the plain style set above.
            if(rankText.equals("1")){
                viewHolder.tvRank.setTextColor(getResources().getColor(R.color.white));
                viewHolder.tvRank.setBackgroundResource(R.drawable.icon_board_rank1);
            }else if(rankText.equals("2")){
                viewHolder.tvRank.setTextColor(getResources().getColor(R.color.white));
                viewHolder.tvRank.setBackgroundResource(R.drawable.icon_board_rank2);
            }else if(rankText.equals("3")){
                viewHolder.tvRank.setTextColor(getResources().getColor(R.color.white));
                viewHolder.tvRank.setBackgroundResource(R.drawable.icon_board_rank3);
            }
            // For example, after page 1 loads 20 rows, drawing position 19 raises page_index to 2
            // and sends the request. isLoading then stops that same row from triggering again
            // until the response arrives.
            if (hasNext && !isLoading) { //加载下一页
                if (teamBoard.getRank().size() - 1 == position) {
                    page_index++;
                    getTeamRank();
                }
            }
            return convertView;
        }

        /**
         * Caches the row's child views in the row's tag so recycled rows skip the findViewById
         * lookups.
         */
        private class ViewHolder {
            ImageView  imgMine;
            TextView tvScore;
            TextView tvName;
            TextView tvRank;
            TextView tvNotice;
            TextView tvImgName;
        }
    }

}
