/*
 * Shows a team's member mileage ranking as a paged list, with an optional panel for the viewer's
 * own rank. The league id and membership flag are read from the launching intent, and each resume
 * resets paging and requests page 1. The shared listener merges each answer into teamBoard and
 * refreshes the adapter. The adapter asks for the next page once the last loaded row is drawn.
 * Tapping a member row opens that member's profile page. The flags needClear, hasNext and loading,
 * together with page_index, link resume, the listener and the adapter, and decide when a request
 * is sent and when the old rows are dropped.
 */
package com.renrebex.board;

import android.annotation.SuppressLint;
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
import com.renrebex.entity.TeamBoardTotalEntity;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车队总排名
 */
public class ActivityTeamBoardTotal extends ModelActivity implements AdapterView.OnItemClickListener {


    private ListView listView;
    private View footerView;
    /**
     * Holds every row loaded so far plus the viewer's own rank entry. It is the single source both
     * the adapter and the click handler read from.
     */
    private TeamBoardTotalEntity teamBoard = new TeamBoardTotalEntity();
    private BoardAdapter mAdapter;
    /**
     * One-based page number sent with each request, with 20 rows per page. It is reset to 1 on
     * every resume.
     */
    private int page_index = 1;

    private ImageView imgMine;
    private TextView tvJoinTimes;//所有骑行次数
    private TextView tvUserName;
    private TextView tvRankType;
    private TextView tvScore;
    private TextView tvRank;
    private String league_id;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private RelativeLayout rlPersonDetail;
    private RelativeLayout progressBarMy;
    /**
     * Set on resume so the next successful answer replaces the old rows instead of being added
     * after them.
     */
    private boolean needClear = false;
    private boolean hasNext = true;
    /**
     * True from the moment a request is sent until the listener answers. While it is true, the
     * adapter won't ask for another page.
     */
    private boolean loading = false;
    private TextView tvNothingNotice;
    private RelativeLayout rlNothingContent;
    private boolean is_member;
    private ActivityTeamBoardTotal context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_board_rank);
        context = this;
        getData();
        initUI();
        initPulltorefresh();
    }

    private void getData() {
        // Gives the adapter an empty list to count and draw before the first page arrives.
        teamBoard.setRank(new ArrayList<TeamBoardTotalEntity.TeamBoardTotal>());
        Intent intent = getIntent();
        league_id = intent.getStringExtra("league_id");
        // Without the extra, this defaults to false, and the own-rank panel then stays hidden even
        // when the server returns one.
        is_member = intent.getBooleanExtra("is_member", false);
    }

    private void initUI() {
        setCenterTitle(0, getString(R.string.member_distance_rank));
        setFirstTitle(0, "  ");
        imgMine = (ImageView) findViewById(R.id.imgMine);
        tvJoinTimes = (TextView) findViewById(R.id.tvJoinTimes);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvRankType = (TextView) findViewById(R.id.tvRankType);
        tvRankType.setText(R.string.licheng);
        tvScore = (TextView) findViewById(R.id.tvScore);
        tvRank = (TextView) findViewById(R.id.tvRank);
        rlPersonDetail = (RelativeLayout) findViewById(R.id.rlPersonDetail);
        // The panel stays hidden until a response shows it.
        rlPersonDetail.setVisibility(View.GONE);
        progressBarMy = (RelativeLayout) findViewById(R.id.progressBarMy);
        rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);

        tvNothingNotice.setText(R.string.no_team_rank_total);

    }

    /**
     * 车队排行
     */
    private void initPulltorefresh() {
        listView = (ListView) findViewById(R.id.teamBoard);
        footerView = getLayoutInflater().inflate(R.layout.item_pull_down, listView, false);
        FrameLayout frameLayout = new FrameLayout(this);
        // The footer is wrapped in a frame, so hiding footerView later collapses its content while
        // the list keeps the same footer row.
        frameLayout.addView(footerView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        listView.addFooterView(frameLayout);
        mAdapter = new BoardAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    BasicHttpListener listen = new BasicHttpListener() {

        @Override
        public void onSuccess(final JSONObject response) {
            // The flag is cleared first, so paging can continue even if parsing below throws.
            loading = false;
            try {
                JSONObject data = response.getJSONObject("data");
                // The "data" object is mapped by Gson onto the entity. my_rank is null when the
                // server sends no own-rank entry.
                TeamBoardTotalEntity t = new Gson().fromJson(data.toString(), TeamBoardTotalEntity.class);
                TeamBoardTotalEntity.TeamBoardTotal my_rank = t.getMy_rank();
                ArrayList<TeamBoardTotalEntity.TeamBoardTotal> rank = t.getRank();
                teamBoard.setMy_rank(my_rank);
                // The old rows are dropped only when the fresh first page arrives, so the previous
                // list stays on screen while the reload is in flight.
                if (needClear) {
                    teamBoard.getRank().clear();
                    needClear = false;
                }
                // The own rank is shown only to team members. Otherwise, or when the entry is
                // missing, the panel is hidden.
                if (my_rank != null && is_member) {
                    rlPersonDetail.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(my_rank.getIcon(), imgMine, YetuApplication.optionsBoard);
                    tvUserName.setText(my_rank.getUser_name());
                    tvRank.setText(my_rank.getRank());
                    tvScore.setText(my_rank.getDistance() + "km");
                    tvJoinTimes.setText(my_rank.getRoute_num());

                } else {
                    rlPersonDetail.setVisibility(View.GONE);
                }
                teamBoard.getRank().addAll(rank);
                // The empty view shows only when the adapter also has no rows. So an empty later
                // page leaves the rows already loaded on screen.
                if (rank.size() == 0) {
                    listView.setEmptyView(rlNothingContent);
                }
                // For example, a page of 20 rows keeps hasNext true, while a page of 13 rows sets
                // it false and hides the loading footer. A full final page leads to one more
                // request that returns 0 rows.
                if (rank.size() < 20) {
                    hasNext = false;
                    footerView.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        @SuppressLint("ShowToast")
        public void onFailure(final int statusCode, final String message) {
            // Clears the flag so the adapter can try again when the last row is redrawn. Rows
            // already loaded stay in the list.
            loading = false;
            YetuUtils.showCustomTip(message);
            listView.setEmptyView(rlNothingContent);
            mAdapter.notifyDataSetChanged();

        }

        @Override
        public void onHttpSuccess(String response) {

        }
    };

    /**
     * 车队排行榜
     */
    private void getTeamRank() {
        Map map = new HashMap();
        map.put("league_id", league_id);
        // The rank type value "2" is passed unchanged to the server. Paired with this activity's
        // mileage title and columns, it selects the distance ranking.
        map.put("rank_type", "2");
        map.put("page_index", page_index);
        map.put("page_size", 20);
        YetuClient yetuClient = new YetuClient();
        // The flag is set before the call, so a getView running meanwhile sees a request already
        // in flight.
        loading = true;
        yetuClient.getTeamMenberBoard(listen, map);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Together with the page reset, this makes a return to the activity reload the ranking
        // from the top.
        needClear = true;
        // the list is cleared on reload, so start again from the first page
        page_index = 1;
        hasNext = true;
        getTeamRank();
        MobclickAgent.onPageStart("车队里程排行页面");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("车队里程排行页面");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the row count belong to the footer frame. For example, with 20
        // rows, the footer sits at position 20 and is ignored here.
        if (position >= teamBoard.getRank().size()) {
            return;
        }
        HashMap<String, String> eventmaps = new HashMap<>();
        eventmaps.put("src", "车队成员里程列表");
        MobclickAgent.onEvent(context, "my_otherUserProfile", eventmaps);
        Intent i = new Intent(ActivityTeamBoardTotal.this, ActivityHomePageOfMine.class);
        // The member's user id is passed so the profile screen can load that user.
        i.putExtra("targetId", teamBoard.getRank().get(position).getUser_id());
        i.putExtra("from", "车队成员里程列表");
        i.putExtra("zgsrc", "车队成员里程列表");
        startActivity(i);
    }

    private class BoardAdapter extends BaseAdapter {
        /**
         * The holder is kept as a field but reassigned on every getView call, so it only refers to
         * the row being drawn.
         */
        ViewHolder viewHolder = null;

        @Override
        public int getCount() {
            // Row count comes straight from the shared list. Each notifyDataSetChanged call from
            // the listener redraws against it.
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
        public View getView(int position, View convertView, ViewGroup parent) {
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
            // Recycled rows may still carry the white text and medal background of a top-three
            // row. These lines reset them to plain before the row is filled.
            viewHolder.tvImgName.setVisibility(View.GONE);
            viewHolder.imgMine.setVisibility(View.VISIBLE);
            viewHolder.tvRank.setBackgroundDrawable(new ColorDrawable(0));
            viewHolder.tvRank.setTextColor(getResources().getColor(R.color.black));
            TeamBoardTotalEntity.TeamBoardTotal team = teamBoard.getRank().get(position);
            imageLoader.displayImage(team.getIcon(), viewHolder.imgMine, YetuApplication.optionsBoard);
            viewHolder.tvScore.setText(team.getDistance() + "km");
            // The ride count is formatted into a string resource that takes one argument.
            viewHolder.tvNotice.setText(getString(R.string.cycling_count_, team.getRoute_num()));
            viewHolder.tvName.setText(team.getUser_name());
            String rank = team.getRank();
            viewHolder.tvRank.setText(rank);
            // Ranks arrive as strings, so positions 1 to 3 are matched as "1", "2" and "3" and get
            // a medal background with white text. Every other rank keeps the plain style set
            // above.
            if (rank.equals("1")) {
                viewHolder.tvRank.setTextColor(getResources().getColor(R.color.white));
                viewHolder.tvRank.setBackgroundResource(R.drawable.icon_board_rank1);
            } else if (rank.equals("2")) {
                viewHolder.tvRank.setTextColor(getResources().getColor(R.color.white));
                viewHolder.tvRank.setBackgroundResource(R.drawable.icon_board_rank2);
            } else if (rank.equals("3")) {
                viewHolder.tvRank.setTextColor(getResources().getColor(R.color.white));
                viewHolder.tvRank.setBackgroundResource(R.drawable.icon_board_rank3);
            }

            // Reaching the last row triggers the next page request. hasNext stays true until a
            // page returns fewer than 20 rows, so the final short page stops further requests.
            // No new request is made while a previous one is still waiting for its answer.
            if (hasNext && !loading && teamBoard.getRank().size() - 1 == position) {
                // The page number is advanced before the request, so the call asks for the page
                // after the last one loaded.
                page_index++;
                getTeamRank();
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView imgMine;
            TextView tvName;
            TextView tvNotice;
            TextView tvImgName;
            TextView tvRank;
            TextView tvScore;
        }
    }
}
