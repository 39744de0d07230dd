/*
 * Shows a list of recommended users fetched from the server and lets the user tick or untick each
 * one. It then sends the ticked ids in one request before moving to the main screen. onCreate
 * builds the views and starts the fetch. msgGetSystemUserListener fills mList, puts every returned
 * id into TuijianFriends and attaches the adapter. The adapter's check icon changes both the
 * entity's check flag and whether its id is in TuijianFriends, which ToAddFriends sends as JSON.
 * Either request outcome, or the btnInfoOne button, ends in goToMainActivity, which also closes
 * earlier login and registration screens.
 */
package com.renrebex.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.adapter.UserAddAdapter;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.MsgAddUserEntity;
import com.renrebex.entity.MsgAddUserWrapper;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YeTuMsgClient;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.ActivityManagerMine;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 推荐好友页面
 */
public class ActivityTuiJianFriend extends ModelActivity implements View.OnTouchListener, View.OnClickListener {


    /**
     * Same object as this, kept so the anonymous listeners can pass the activity where a Context
     * is needed.
     */
    private ActivityTuiJianFriend context ;

    private Button btn_key;

    private YeTuMsgClient yeTuMsgClient = new YeTuMsgClient();

    /**
     * Replaced by the server list on a successful fetch; the adapter is built on this same list,
     * so one position indexes both.
     */
    private List<MsgAddUserEntity> mList = new ArrayList<MsgAddUserEntity>();
    private ListView friendListView;

    private RelativeLayout loadingProgress;

    private ImageLoader imageLoader = ImageLoader.getInstance();


    private UserAddAdapter adapter;

    /**
     * User ids that will be sent as member_list; it starts with every recommended id and changes
     * as rows are toggled. remove drops one matching id string.
     */
    private ArrayList<String> TuijianFriends = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuijian_friends);
        context = this;
        initView();
        // The fetch starts only after initView, because its listener writes into friendListView.
        getTuijianFriends();

    }

    private void getTuijianFriends() {
        yeTuMsgClient.getSystemRecommend(msgGetSystemUserListener);
    }


    private void initView() {

        setCenterTitle(0, getString(R.string.system_tujian_friends));
        Button button = getFirstButton(R.color.green, "跳过", 0);
        getBackButton(View.INVISIBLE);

        friendListView = (ListView) findViewById(R.id.mlistview);
        loadingProgress = (RelativeLayout) findViewById(R.id.loadingProgress);
        // Hidden until the send request is in flight.
        loadingProgress.setVisibility(View.GONE);
        btn_key = (Button) findViewById(R.id.btn_key);
        btn_key.setOnTouchListener(this);
        btn_key.setOnClickListener(this);
        button.setOnClickListener(this);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.btn_key) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    btn_key.setBackgroundColor(getResources().getColor(R.color.greens_6));
                    break;
                case MotionEvent.ACTION_UP:
                    btn_key.setBackgroundColor(getResources().getColor(R.color.greenolder));
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the click listener on btn_key still
        // fires after the colour change.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_key:
                loadingProgress.setVisibility(View.VISIBLE);
                // Disabled while the request runs so repeated taps do not send the list again;
                // listen turns it back on.
                btn_key.setEnabled(false);
                ToAddFriends();
                break;
            case R.id.btnInfoOne:
                goToMainActivity();
                break;
        }
    }

    private void ToAddFriends() {
        Map<Object, Object> editData = new HashMap<Object, Object>();
        editData.put("type", "5");
        editData.put("account_type", "2");
        // Gson writes the id list as a JSON array string: ids "12" and "34" become ["12","34"],
        // and an empty list gives [].
        editData.put("member_list", new Gson().toJson(TuijianFriends));
        new YetuClient().editAssociationMember(listen, editData);
    }

    private void goToMainActivity() {
        startActivity(new Intent(context, MainActivity.class));

        {//删除相关activity
            // Each call passes a simple class name to ActivityManagerMine, asking it to finish
            // that screen of the login and registration flow.
            ActivityManagerMine.getInstance().finishClass(ActivityLoginNews2.class.getSimpleName());
            ActivityManagerMine.getInstance().finishClass(ActivityAddInfo.class.getSimpleName());
            ActivityManagerMine.getInstance().finishClass(ActivityRegisterNew.class.getSimpleName());
            ActivityManagerMine.getInstance().finishClass(ActivityFindPwd.class.getSimpleName());
            ActivityManagerMine.getInstance().finishClass(ActivityRegisterOrLogin.class.getSimpleName());
        }

        // Closes this screen after MainActivity has been started.
        finish();
    }

    BasicHttpListener msgGetSystemUserListener = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject jsonResponse) {
            Gson gson = new Gson();
            MsgAddUserWrapper msgSystemUserWrapper = gson.fromJson(jsonResponse.toString(), MsgAddUserWrapper.class);
            // The check flags on these parsed entities decide which icon each row shows.
            mList = msgSystemUserWrapper.getData();
            // Every returned id is added, so all recommendations start selected before any row is
            // touched.
            for (int i = 0; i < mList.size(); i++) {
                TuijianFriends.add(mList.get(i).getUser_id());
            }
            TuijianFriendAdapter tuiJianFriendAdapter = new TuijianFriendAdapter(context, mList);
            friendListView.setAdapter(tuiJianFriendAdapter);
            int size = mList.size();

        }
        @Override
        public void onFailure(int statusCode, String errorResponse) {
            YetuUtils.showCustomTip(errorResponse);
        }
    };




    BasicHttpListener listen = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject jsonResponse) {
            loadingProgress.setVisibility(View.GONE);
            btn_key.setEnabled(true);
            goToMainActivity();
        }
        @Override
        public void onFailure(int statusCode, String errorResponse) {
            // Navigation happens on failure as well, so a failed send still leaves this screen;
            // the toast then shows the server's error text.
            goToMainActivity();
            loadingProgress.setVisibility(View.GONE);
            btn_key.setEnabled(true);
            Tools.toast(context, errorResponse);
        }

        @Override
        public void onHttpSuccess(String response) {
        }
    };



    public class TuijianFriendAdapter extends BaseAdapter {

        private Activity activity;
        private List<MsgAddUserEntity> list = new ArrayList<MsgAddUserEntity>();

        public TuijianFriendAdapter(Activity activity, List<MsgAddUserEntity> list) {
            this.activity = activity;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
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
        public View getView(final int pos, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are inflated once and their views cached in a ViewHolder tag, so recycled rows
            // skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = getLayoutInflater().inflate(R.layout.items_tuijian_friend, null);
                viewHolder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
                viewHolder.rlAll = (RelativeLayout) convertView.findViewById(R.id.rlAll);



                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final MsgAddUserEntity msgAddUserEntity = list.get(pos);
            imageLoader.displayImage(msgAddUserEntity.getIcon_url(), viewHolder.img_head, YetuApplication.optionsBoard);
            viewHolder.tv_name.setText(msgAddUserEntity.getNickname());
            // A false flag shows ic_addfriend_check and a true flag shows ic_addfriend_uncheck;
            // the image is set on every bind because a recycled row may still show another
            // entity's icon.
            if (!msgAddUserEntity.isCheck()) {
                viewHolder.img_check.setImageResource(R.drawable.ic_addfriend_check);

            } else {
                viewHolder.img_check.setImageResource(R.drawable.ic_addfriend_uncheck);
            }
            final ViewHolder viewHolder1 = viewHolder;
            // A new listener is attached on each bind because a recycled row may now stand for
            // another position; it captures this row's pos and entity.
            viewHolder.img_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A true flag becomes false and the id is added back; a false flag becomes
                    // true and the id is removed. Storing the flag on the entity keeps the icon
                    // right when the row is rebound after scrolling.
                    if (msgAddUserEntity.isCheck()) {
                        viewHolder1.img_check.setImageResource(R.drawable.ic_addfriend_check);
                        mList.get(pos).setCheck(false);
                        TuijianFriends.add(msgAddUserEntity.getUser_id());

                    } else {
                        viewHolder1.img_check.setImageResource(R.drawable.ic_addfriend_uncheck);
                        TuijianFriends.remove(msgAddUserEntity.getUser_id());
                        mList.get(pos).setCheck(true);
                    }

                }
            });
            return convertView;
        }


    }

    /**
     * Caches one row's child views; only img_head, tv_name and img_check are read in getView.
     */
    private class ViewHolder {
        ImageView img_head;
        TextView tv_name;
        ImageView img_check;
        RelativeLayout rlAll;
        boolean IsCheck;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume started under the same name.
        MobclickAgent.onPageEnd("推荐好友页面");
    }

    public void onResume() {
        super.onResume();
        // Starts analytics tracking under the page name that onPause later ends.
        MobclickAgent.onPageStart("推荐好友页面");
    }


}
