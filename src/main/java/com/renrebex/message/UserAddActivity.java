/*
 * Screen for adding friends. On creation it loads a system-recommended user list into the list
 * view. Typing in the search box replaces that list with keyword search results, and emptying the
 * box reloads the recommendations. Each server response builds a new UserAddAdapter over the
 * returned list. Picked users collect in addFriends, and the title-bar confirm button sends their
 * ids in one request, guarded by the addAble flag so that only one request is in flight.
 */
package com.renrebex.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.adapter.UserAddAdapter;
import com.renrebex.applications.BaseLoadActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.MsgAddUserEntity;
import com.renrebex.entity.MsgAddUserWrapper;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YeTuMsgClient;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Title: 添加好友页面
 */
public class UserAddActivity extends BaseLoadActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView txtCenter, txtFirst;
    /**
     * Static, so it is shared by every instance of this activity; it holds the title-bar confirm
     * button, which is hidden during setup.
     */
    private static TextView btnInfoTow;
    private YetuProgressBar progressBar1;
    private TextView search_button, search_clear;
    private LinearLayout add_from_cellPhone, add_from_weibo;
    private EditText search_et;
    /**
     * Reused for every search; getDataBySearch overwrites the same three keys each time, so the
     * map never grows.
     */
    private Map<Object, Object> map;
    private PullToRefreshListView rfListView;
    private ListView listView;
    private UserAddAdapter adapter;
    private YeTuMsgClient yeTuMsgClient = new YeTuMsgClient();
    private UserAddActivity activity;
    /**
     * Users picked for adding. confirm() sends their ids, and a successful response removes them
     * from mList.
     */
    private List<MsgAddUserEntity> addFriends = new ArrayList<MsgAddUserEntity>();
    /**
     * Recommended users. The response list replaces this list rather than being appended to it.
     */
    private List<MsgAddUserEntity> mList = new ArrayList<>();
    /**
     * Search results, also replaced whole on each response.
     */
    private List<MsgAddUserEntity> mListSearch = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView below, because Android throws if a window feature is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Kept so the anonymous listeners can reach the activity, since inside them "this" is the
        // listener.
        this.activity = this;
        this.setContentView(R.layout.layout_search_bar3);
        initUI();
        getData();// 第一次获取数据
    }

    /**
     * @Title: 初始化UI
     */
    private void initUI() {
        txtFirst = (TextView) findViewById(R.id.tvFirstTitle);
        txtCenter = (TextView) findViewById(R.id.txtCenterTitle);
        btnInfoTow = (TextView) findViewById(R.id.btnInfoTwo);
        btnInfoTow.setVisibility(View.GONE);
        progressBar1 = (YetuProgressBar) findViewById(R.id.progressBar1);
        btnInfoTow.setOnClickListener(this.activity);
        btnInfoTow.setText(R.string.ok);
        txtCenter.setText(R.string.str_activity_ofmy_add_friend);
        search_button = (TextView) findViewById(R.id.msg_search_tv);
        add_from_cellPhone = (LinearLayout) findViewById(R.id.add_from_cellphone_ll);
        add_from_weibo = (LinearLayout) findViewById(R.id.add_from_weibo_ll);
        search_et = (EditText) findViewById(R.id.msg_search_et);
        search_clear = (TextView) findViewById(R.id.msg_search_clear);
        rfListView = (PullToRefreshListView) findViewById(R.id.add_friend_ptrlistview);
        // The inner ListView receives the adapters and item clicks. Mode DISABLED below turns off
        // pull gestures, so it behaves as a plain list.
        listView = rfListView.getRefreshableView();
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setOnItemClickListener(this);
        rfListView.setMode(PullToRefreshBase.Mode.DISABLED);

        txtFirst.setOnClickListener(this);
        search_button.setOnClickListener(this);
        add_from_cellPhone.setOnClickListener(this);
        add_from_weibo.setOnClickListener(this);
        search_clear.setOnClickListener(this);

        map = new HashMap<>();
        // 搜索框监听
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke sends a search. A box holding only
                // spaces counts as non-empty and searches with the trimmed keyword "". An empty
                // box, including after the clear button, goes back to recommendations.
                if (!search_et.getText().toString().equals("")
                        && search_et.getText().toString() != null) {
                    search_clear.setVisibility(View.VISIBLE);
                    if (adapter != null) adapter.setIsSearch(true);
                    getDataBySearch(map);
                } else {
                    if (adapter != null) adapter.setIsSearch(false);
                    search_clear.setVisibility(View.INVISIBLE);
                    getData();
                }
            }
        });
    }

    private void getData() {
        yeTuMsgClient.getSystemRecommend(msgGetSystemUserListener);
    }


    /**
     * @Title: 搜索功能
     */

    private void getDataBySearch(Map<Object, Object> map) {
        // Every search sends type 13, the current user's id and the trimmed keyword, so " abc "
        // searches "abc".
        map.put("type", 13);
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("keyword", search_et.getText().toString().trim());
        yeTuMsgClient.getSystemRecommendBySearch(msgGetSystemUserBySearchListener, map);
        // 友盟统计
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("keyword", search_et.getText().toString().trim());
        MobclickAgent.onEvent(this, "my_message_addFriend_search", map1);
    }

    /**
     * @Title: 接收数据
     * @Description: 展示推荐好友的数据
     */
    BasicHttpListener msgGetSystemUserListener = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject response) {
            Gson gson = new Gson();
            // The whole response is parsed into the wrapper, and its data list becomes mList. A
            // fresh adapter is set, so any per-row state held by the previous adapter is dropped
            // with it.
            MsgAddUserWrapper wrapper = new Gson().fromJson(response.toString(), MsgAddUserWrapper.class);
            mList = wrapper.getData();
            adapter = new UserAddAdapter(activity, mList, false);
            listView.setAdapter(adapter);
            int size = mList.size();
        }

        @Override
        public void onFailure(int errorCode, String errorInfo) {
            YetuUtils.showCustomTip(errorInfo);
        }
    };

    /**
     * @Title: 展示搜索的数据
     */
    BasicHttpListener msgGetSystemUserBySearchListener = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject response) {
            MsgAddUserWrapper wrapper = new Gson().fromJson(response.toString(), MsgAddUserWrapper.class);
            mListSearch = wrapper.getData();
            adapter = new UserAddAdapter(activity, mListSearch, false);
            listView.setAdapter(adapter);
            // An empty result still replaces the adapter, so the old rows vanish, and a "no user
            // found" tip is shown.
            if (mListSearch.size() == 0) {
                YetuUtils.showCustomTip(R.string.no_found_user);
            }
        }
        @Override
        public void onFailure(int errorCode, String errorInfo) {
            YetuUtils.showCustomTip(errorInfo);
        }
    };

    /**
     * @Title: 页面转换
     */
    public static void enterActivity(Activity fromActivity) {
        // Static entry point, so callers need only their own activity to open this screen.
        Intent intent = new Intent(fromActivity, UserAddActivity.class);
        fromActivity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvFirstTitle:
                this.onBackPressed();
                break;
            case R.id.add_from_cellphone_ll:
                AddFromPhoneActivity.enterActivity(activity);
                break;
            case R.id.add_from_weibo_ll:
                AddFromWeiBoActivity.enterActivity(activity);
                break;
            case R.id.btnInfoTwo:
                // addAble is cleared right after the request starts, so repeated taps send nothing
                // more. Both callbacks of msgAddFriendsListener set it back to true.
                if (addAble){
                    confirm();
                    addAble=false;
                }
                break;
            case R.id.msg_search_clear:
                // Setting empty text fires the text watcher, which reloads the recommendations.
                search_et.setText("");
                break;
            // 搜索
            case R.id.msg_search_tv:
                // Runs the same search as typing, using the current box text.
                if (adapter != null) adapter.setIsSearch(true);
                getDataBySearch(map);
                break;
        }
    }

    /**
     * 添加要加的好友到list集合
     */
    public void addFriends(MsgAddUserEntity msgAddUserEntity){
        // No duplicate check is made, so the same entity can be added twice. deleFriends removes
        // only the first matching occurrence per call.
        addFriends.add(msgAddUserEntity);
        setButtonVisible();
    }

    /**
     * 判断list集合里面是否包含这个好友
     */
    public boolean containsFriend(MsgAddUserEntity msgAddUserEntity){
        // Matching uses the entity's equals, as List.contains does.
        if (addFriends.contains(msgAddUserEntity)){
            return true;
        }else {
            return false;
        }
    }

    private void setButtonVisible() {
        addFriends.size();
    }

    /**
     * 删除选中的邀请好友
     */
    public void deleFriends(MsgAddUserEntity msgAddUserEntity) {
        addFriends.remove(msgAddUserEntity);
        setButtonVisible();
    }

    BasicHttpListener msgAddFriendsListener = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject response) {
            // Drops the sent users from the recommendation list before the activity closes.
            mList.removeAll(addFriends);
            adapter.notifyDataSetChanged();
            progressBar1.setVisibility(View.GONE);
            addFriends.retainAll(addFriends);
            addAble = true;
            activity.finish();
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            addAble = true;
            progressBar1.setVisibility(View.GONE);
            YetuUtils.showCustomTip(getString(R.string.str_activity_board_add_friends_faild));
        }
    };

    /**
     * Shared by onClick and the add-friends callbacks; it starts true, so the first tap can
     * submit.
     */
    private boolean addAble=true;

    private void confirm() {
        Map<Object, Object> map = new HashMap<Object, Object>();
        // For picked ids 12 and 34, the request carries account_type "2" and member_list
        // "[\"12\",\"34\"]". An empty selection sends "[]".
        map.put("account_type", "2");
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < addFriends.size(); i++) {
            list.add(addFriends.get(i).getUser_id());
        }
        Gson gson = new Gson();
        map.put("member_list", gson.toJson(list));
        // The progress bar stays visible until either callback of msgAddFriendsListener hides it.
        progressBar1.setVisibility(View.VISIBLE);
        yeTuMsgClient.addFriends(msgAddFriendsListener, map);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page start and end analytics calls pair across onResume and onPause, so time on this
        // screen is measured while it is in the foreground.
        MobclickAgent.onPageStart("添加好友页面");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("添加好友页面");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flips the check flag of the tapped row in whichever adapter was set last. Position 1
        // maps to checks[0], so a position of 0 would index -1 and throw.
        adapter.checks[position - 1] = !adapter.checks[position - 1];
        adapter.notifyDataSetChanged();
        setButtonVisible();
        Log.d("tag", "位置：" + position);
    }

    /**
     * Removes the row at index position from mList and redraws the current adapter. An index
     * outside 0 to size-1 makes List.remove throw IndexOutOfBoundsException.
     */
    public void Refresh(int position) {
        mList.remove(position);
        adapter.notifyDataSetChanged();
    }
}
