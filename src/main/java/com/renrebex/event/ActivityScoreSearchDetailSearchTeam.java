package com.renrebex.event;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityScoreTeamOrSingle;
import com.renrebex.utils.YetuUtils;

import java.util.ArrayList;

/**
 * 团队成绩查询：在成绩页带来的团队成绩（extra "mScoreEntity"）里按号码或团队名称查找，
 * 和个人成绩查询（ActivityScoreSearchDetailSearch）一样，输入停顿500毫秒后开始查找。
 */
public class ActivityScoreSearchDetailSearchTeam extends ModelActivity {

    private ArrayList<EntityScoreTeamOrSingle.Team> teamList, tempTeamList;
    private EditText edtSearch;
    private View rlWarm;
    private RelativeLayout rlNothingContent;
    private TextView tvNothingNotice;
    private TeamAdapter mAdapter;
    private Handler searchHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_search_detail_search_team);
        teamList = (ArrayList<EntityScoreTeamOrSingle.Team>) getIntent().getSerializableExtra("mScoreEntity");
        if (teamList == null) {
            teamList = new ArrayList<>();
        }
        tempTeamList = new ArrayList<>();
        initUI();
    }

    private void initUI() {
        hideHead();
        rlWarm = findViewById(R.id.rlWarm);
        rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        ListView lvTeam = (ListView) findViewById(R.id.lvTeam);
        mAdapter = new TeamAdapter();
        lvTeam.setAdapter(mAdapter);

        edtSearch = (EditText) findViewById(R.id.searchBar);
        edtSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (textView.getText().toString().length() == 0) {
                    return false;
                }
                YetuUtils.hideKeyboard(ActivityScoreSearchDetailSearchTeam.this);
                return true;
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchHandler.removeCallbacks(searchRunnable);
                if (s.toString().trim().length() == 0) {
                    tempTeamList.clear();
                    rlWarm.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                } else {
                    searchHandler.postDelayed(searchRunnable, 500);
                }
            }
        });
        findViewById(R.id.tvCencel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            doSearch(edtSearch.getText().toString().trim());
        }
    };

    void doSearch(String strSearch) {
        String key = strSearch.toLowerCase();
        tempTeamList.clear();
        for (EntityScoreTeamOrSingle.Team team : teamList) {
            if ((team.getNum() != null && team.getNum().toLowerCase().contains(key))
                    || (team.getLeague() != null && team.getLeague().toLowerCase().contains(key))) {
                tempTeamList.add(team);
            }
        }
        if (tempTeamList.size() == 0) {
            rlWarm.setVisibility(View.GONE);
            tvNothingNotice.setText(R.string.no_result);
            rlNothingContent.setVisibility(View.VISIBLE);
        } else {
            rlNothingContent.setVisibility(View.GONE);
            rlWarm.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchHandler.removeCallbacks(searchRunnable);
    }

    class TeamAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tempTeamList.size();
        }

        @Override
        public Object getItem(int position) {
            return tempTeamList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_team_score, null);
            }
            EntityScoreTeamOrSingle.Team team = tempTeamList.get(position);
            ((TextView) convertView.findViewById(R.id.tvRank)).setText(team.getRank());
            ((TextView) convertView.findViewById(R.id.tvNumber)).setText(team.getNum());
            ((TextView) convertView.findViewById(R.id.tvScore)).setText(team.getScore());
            ((TextView) convertView.findViewById(R.id.tvTeamName)).setText(team.getLeague());
            ((TextView) convertView.findViewById(R.id.tvIntegral)).setText("+" + team.getIntegral());
            return convertView;
        }
    }
}
