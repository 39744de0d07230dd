package com.renrebex.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.adapter.ChatListViewAdapter;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.board.ActivityFindTeam;
import com.renrebex.board.ActivityTeamBusiness;
import com.renrebex.database.Message;
import com.renrebex.database.MyDatabase;
import com.renrebex.database.User;
import com.renrebex.entity.EntitySystems;
import com.renrebex.entity.UserHomeEntityNew;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityGllaryInformations;
import com.renrebex.ofmy.ActivityMyNewFans;
import com.renrebex.utils.YeTuTimeFormater;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.Tools;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息首页
 */
public class ActivityMessageHome extends ModelActivity implements View.OnClickListener,
        AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, Handler.Callback {


    public static Handler handler;
    private TextView tvBack;
    private LinearLayout llHeadBack;
    private TextView tvNothingNotice, tvOrderMsgCount, tvGalleryMsgCount;
    private RelativeLayout rlNothing, rlOrderMsg, rlTeamApplyMsg,
            rlTiesanApplyMsg, rlFollowApplyMsg;
    private View searchButton;
    private PopupWindow mPopupWindows;
    private Context context;
    private ListView chatListView;
    private LinearLayout llNewFriend, llSerct, llAddFriend, llAddLeague;
    private View llSerctLine;

    private ChatListViewAdapter adapter;
    private ImageView yetu_fragment_ico, chatIcon, imgNewGoFriend;
    private TextView chatName;
    private View rlScoreMsg;
    private RelativeLayout rlAll, rlComment, rlZan;
    private TextView tvScoreMsgCount;
    private TextView tvCommentMsgCount;
    private TextView tvZanMsgCount;
    private List<User> users = new ArrayList<User>();
    private List<Message> msgList = new ArrayList<Message>();
    private List<Message> passList = new ArrayList<Message>();
    private List<Message> tempList = new ArrayList<Message>();
    private ScrollView srcMsgHome;
    private TextView edtSearchBar;
    private TextView tvFollowApplyCount;
    private TextView tvFollowApplyContent, tvTiesanApplyCount, tvTeamApplyTime, tvTiesanApplyTime, tvFollowApplyTime, tvTiesanApplyContent, tvTeamApplyContent, tvTeamApplyCount;
    private int message_num;
    private int orderCount = 0, galleryCount = 0, scoreCount = 0, teamApplyCount = 0;
    private Boolean hasSert = false;
    private BroadcastReceiver mReceiver;
    private String mDeviceID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_message);
        UserHomeEntityNew homeEntityNew = (UserHomeEntityNew) getIntent().getExtras().getSerializable("homeEntity");
        initUI();

        setPushServiceLinster(new IPushServiceLinster() {

            @Override
            public boolean onPushArrive(Context context, Intent intent) {
                InitDataAsyncTask initDataAsyncTask = new InitDataAsyncTask();
                initDataAsyncTask.execute();
                return true;
            }
        });


        //接收新消息广播，更新系统消息计数
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String msg = intent
                        .getStringExtra("systemMsg");
                if (msg != null) {
                    setSystemMsgCount(msg);
                }
            }
        };
        IntentFilter bindFilter = new IntentFilter("HasNewMessage");
        registerReceiver(mReceiver, bindFilter);

    }


    private void initUI() {
        context = ActivityMessageHome.this;
        setFirstTitle(0, getString(R.string.cancel));
        setCenterTitle(0, getString(R.string.message));

        rlNothing = (RelativeLayout) findViewById(R.id.rlNothingContent);

        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);

        rlOrderMsg = (RelativeLayout) findViewById(R.id.rl_order_msg);
        tvOrderMsgCount = (TextView) findViewById(R.id.tvOrderMsgCount);
        rlScoreMsg = findViewById(R.id.rl_score_msg);
        tvScoreMsgCount = (TextView) rlScoreMsg.findViewById(R.id.tvScoreMsgCount);

        tvNothingNotice.setText(R.string.no_informations_2);

        srcMsgHome = (ScrollView) findViewById(R.id.srcMsgHome);

        rlTeamApplyMsg = (RelativeLayout) findViewById(R.id.rl_team_msg);
        tvTeamApplyContent = (TextView) findViewById(R.id.tv_team_apply_content);
        tvTeamApplyCount = (TextView) findViewById(R.id.tv_team_apply_count);
        tvTeamApplyTime = (TextView) findViewById(R.id.tv_team_apply_time);

        rlTiesanApplyMsg = (RelativeLayout) findViewById(R.id.rlTiesanMsg);
        tvTiesanApplyCount = (TextView) findViewById(R.id.tvTiesanApplyCount);
        tvTiesanApplyContent = (TextView) findViewById(R.id.tvTiesanApplyContent);
        tvTiesanApplyTime = (TextView) findViewById(R.id.tvTiesanApplyTime);

        rlFollowApplyMsg = (RelativeLayout) findViewById(R.id.rlFollowMsg);
        tvFollowApplyCount = (TextView) findViewById(R.id.tvFollowApplyCount);
        tvFollowApplyContent = (TextView) findViewById(R.id.tvFollowApplyContent);
        tvFollowApplyTime = (TextView) findViewById(R.id.tvFollowApplyTime);


        searchButton = (View) getFirstButton(R.drawable.select_location_team_more_selector,
                "", 0);
        searchButton.setOnClickListener(this);

        tvBack = (TextView) findViewById(R.id.tvModelBack);
        llHeadBack = (LinearLayout) findViewById(R.id.llHeadBack);
        tvBack.setOnClickListener(this);
        llHeadBack.setOnClickListener(this);

        ViewGroup.LayoutParams layoutParams = rlNothing.getLayoutParams();
        layoutParams.height = getWindowManager().getDefaultDisplay().getHeight();
        rlNothing.setLayoutParams(layoutParams);

        imgNewGoFriend = (ImageView) findViewById(R.id.imgNewGoFriend);
        yetu_fragment_ico = (ImageView) findViewById(R.id.yetu_fragment_ico);

        edtSearchBar = (EditText) findViewById(R.id.edtSearchBar);
        edtSearchBar.setOnClickListener(this);

        tvGalleryMsgCount = (TextView) findViewById(R.id.messageTip);
        tvCommentMsgCount = (TextView) findViewById(R.id.tvCommentMsgCount);
        tvZanMsgCount = (TextView) findViewById(R.id.tvZanCount);

        Intent intent = getIntent();
        message_num = Integer.valueOf(intent.getExtras().getString("total_msg"));
        orderCount = Integer.valueOf(intent.getExtras().getString("order_msg"));
        galleryCount = Integer.valueOf(intent.getExtras().getString("gallery_msg"));
        scoreCount = intent.getIntExtra("score_msg", 0);
        teamApplyCount = intent.getIntExtra("team_apply_msg", 0);

        if (intent.hasExtra("team_apply_msg_content")) {
            String time = intent.getStringExtra("team_apply_msg_time");
            if (time != null && time.trim().length() > 0) {
                rlTeamApplyMsg.setVisibility(View.VISIBLE);
                tvTeamApplyContent.setText(intent.getStringExtra("team_apply_msg_content"));
                try {
                    tvTeamApplyTime.setText(YeTuTimeFormater.getTimeString(Long.parseLong(time)));
                } catch (Exception e) {
                    tvTeamApplyTime.setText(null);
                }
                if (teamApplyCount > 0) {
                    tvTeamApplyCount.setVisibility(View.VISIBLE);
                    tvTeamApplyCount.setText(String.valueOf(teamApplyCount));
                } else {
                    tvTeamApplyCount.setVisibility(View.GONE);
                }
            }
        }

        if (orderCount == 0) {
            tvOrderMsgCount.setVisibility(View.GONE);
        } else {
            tvOrderMsgCount.setVisibility(View.VISIBLE);
            tvOrderMsgCount.setText(orderCount + "");
        }

        if (galleryCount == 0) {
            tvGalleryMsgCount.setVisibility(View.GONE);
        } else {
            tvGalleryMsgCount.setVisibility(View.VISIBLE);
            tvGalleryMsgCount.setText(galleryCount + "");
        }

        if (scoreCount == 0) {
            tvScoreMsgCount.setVisibility(View.GONE);
        } else {
            tvScoreMsgCount.setVisibility(View.VISIBLE);
            tvScoreMsgCount.setText(String.valueOf(scoreCount));
        }

        llAddFriend = (LinearLayout) findViewById(R.id.llAddFriend);
        llAddFriend.setOnClickListener(this);

        llAddLeague = (LinearLayout) findViewById(R.id.llAddLeague);
        llAddLeague.setOnClickListener(this);

        llNewFriend = (LinearLayout) findViewById(R.id.llNewFriend);
        llSerct = (LinearLayout) findViewById(R.id.llSerct);
        llSerctLine = findViewById(R.id.llSerctLine);
        llSerct.setOnClickListener(this);

        chatListView = (ListView) findViewById(R.id.chatList_listView);
        chatIcon = (ImageView) findViewById(R.id.fragment_ico);
        chatName = (TextView) findViewById(R.id.fragment_name);
        rlAll = (RelativeLayout) findViewById(R.id.llAll);
        rlComment = (RelativeLayout) findViewById(R.id.rlComment);
        rlZan = (RelativeLayout) findViewById(R.id.rlZan);
        rlAll.setOnClickListener(this);
        rlComment.setOnClickListener(this);
        rlZan.setOnClickListener(this);
        chatListView.setOnItemClickListener(this);
        chatListView.setOnItemLongClickListener(this);
        addHeadView(null);
    }


    private void deleteChat(int position) {
        if (users == null) return;
        if (passList.size() <= position) return;
        User user = findUserById(passList.get(position).getMessageFrom());
        if (user == null) return;
        if (user.getNickName().equals("野途小秘书") || user.getUserId().equals("Sowmis")) {
            Tools.toast(context, "系统消息不能删除");
            return;
        } else if (user.getUserId().equals("野途")) {
            try {
                String userId = YetuApplication.getCurrentUserAccount().getUseId();
                QueryBuilder<Message, Integer> messageBuilder = MyDatabase.getMessageDao()
                        .queryBuilder().orderBy("id", false);
                Where<Message, Integer> where1 = messageBuilder.where();
                where1.or(
                        where1.and(
                                where1.eq("messageFrom", "野途"),
                                where1.eq("messageTo", userId)),
                        where1.and(
                                where1.eq("messageTo", "野途"),
                                where1.eq("messageFrom", userId))
                );
                List<Message> messages = messageBuilder.query();
                MyDatabase.getMessageDao().delete(messages);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        try {
            MyDatabase.getUserDao().delete(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        passList.remove(position);
        users.remove(user);
        adapter.notifyDataSetChanged();
    }

    private User findUserById(String userId) {
        for (User u : users) {
            if (u.getUserId().equals(userId)) return u;
        }
        return null;
    }

    private void initData() {

        String userId = YetuApplication.getCurrentUserAccount().getUseId();
        tempList.clear();
        try {
            QueryBuilder<User, Integer> builder = MyDatabase.getUserDao().queryBuilder()
                    .orderBy("time", false);
            builder.where().eq("belongTo", YetuApplication.getCurrentUserAccount().getUseId());
            users = builder.query();

            String str_yetu_secretary = getString(R.string.str_yetu_secretary);
            for (int i = 0; i < users.size(); i++) {
                User user = users.get(i);
                if (user.getNickName().equals("野途小秘书") || user.getNickName().equals(str_yetu_secretary)) {
                    users.remove(i);
                    users.add(0, user);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }


        int size = users.size();
        for (int i = 0; i < size; i++) {
            try {
                User user = users.get(i);
                String fromUserId = user.getUserId();
                String toUserId = user.getUserId();

                QueryBuilder<Message, Integer> messageBuilder = MyDatabase.getMessageDao()
                        .queryBuilder().orderBy("messageDate", true);
                Where<Message, Integer> where = messageBuilder.where();
                where.or(
                        where.and(
                                where.eq("messageFrom", fromUserId),
                                where.eq("messageTo", userId)),
                        where.and(
                                where.eq("messageTo", fromUserId),
                                where.eq("messageFrom", userId))
                );
                msgList = messageBuilder.query();
                if (msgList.size() != 0) {
                    Message message = msgList.get(msgList.size() - 1);
                    String nickName = user.getNickName();
                    String url = user.getUserHead();
                    message.setNickName(nickName);
                    message.setMessageIcon(url);
                    message.setMessageFrom(fromUserId);
                    message.setVip_flag(user.getIsAuthencation());
                    tempList.add(message);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void addHeadView(Message message) {
        if (message == null) {
            tvGalleryMsgCount.setVisibility(View.GONE);
            chatName.setText(R.string.gllary_informations);
        } else {
            chatName.setText(message.getNickName());
            if (message.getFoward_id().equals("0")) {
                tvGalleryMsgCount.setVisibility(View.GONE);
            } else {
                tvGalleryMsgCount.setVisibility(View.VISIBLE);
                tvGalleryMsgCount.setText(message.getFoward_id());
            }
        }

        rlOrderMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvOrderMsgCount.setVisibility(View.GONE);
                orderCount = 0;
                Intent orderIntent = new Intent(getApplicationContext(), ActivityOrderMessageList.class);
                startActivity(orderIntent);
            }
        });

        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvGalleryMsgCount.setVisibility(View.GONE);
                galleryCount = 0;
                Intent orderIntent = new Intent(getApplicationContext(), ActivityGllaryInformations.class);
                startActivity(orderIntent);
            }
        });

        rlComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvCommentMsgCount.setVisibility(View.GONE);
                galleryCount = 0;
                Intent intent2 = new Intent(getApplicationContext(), ActivityCommentList.class);
                startActivity(intent2);
            }
        });

        rlZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvZanMsgCount.setVisibility(View.GONE);
                galleryCount = 0;
                Intent intent3 = new Intent(getApplicationContext(), ActivityZanList.class);
                startActivity(intent3);
            }
        });

        rlScoreMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreCount = 0;
                tvScoreMsgCount.setVisibility(View.GONE);
                Intent scoreIntent = new Intent(ActivityMessageHome.this, ActivityScoreMessage.class);
                startActivity(scoreIntent);
            }
        });


        rlTeamApplyMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent orderIntent = new Intent(getApplicationContext(), ActivityTeamBusiness.class);
                startActivity(orderIntent);
            }
        });

        rlTiesanApplyMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent orderIntent = new Intent(getApplicationContext(), ActivityTiesanApply.class);
                startActivity(orderIntent);
            }
        });

        rlFollowApplyMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent orderIntent = new Intent(getApplicationContext(), ActivityMyNewFans.class);
                startActivityForResult(orderIntent, 101);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        startMyService();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("消息主页面");
        InitDataAsyncTask initDataAsyncTask = new InitDataAsyncTask();
        initDataAsyncTask.execute(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("消息主页面");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onBackPressed() {
        goBack();
        finish();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnInfoOne:
                Intent intent = new Intent(context, ActivityMessageHomeSearch.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in,
                        R.anim.fade_out);
                break;
            case R.id.edtSearchBar:
                Intent intent2 = new Intent(context, ActivityMessageHomeSearch.class);
                startActivity(intent2);
                overridePendingTransition(R.anim.fade_in,
                        R.anim.fade_out);
                break;
            case R.id.llHeadBack:
            case R.id.tvModelBack:
                goBack();
                finish();
                break;

            case R.id.llTeamMessage:
                Intent i = new Intent(this, ActivityTeamBusiness.class);
                startActivity(i);
                break;

            case R.id.llAddFriend:
                UserAddActivity.enterActivity(this);
                break;
            case R.id.llSerct:
                try {
                    String str_yetu_secretary = getString(R.string.str_yetu_secretary);
                    for (int i1 = 0; i1 < users.size(); i1++) {
                        User user = users.get(i1);
                        if (user.getNickName().equals("野途小秘书") || user.getNickName().equals(str_yetu_secretary)) {
                            user.setBadge(0);
                            MyDatabase.getUserDao().update(user);
                        }
                    }
                } catch (SQLException e) {

                }
                Intent intent3 = new Intent(context, ChatActivity.class);
                intent3.putExtra("user_id", "Sowmis");
                intent3.putExtra("fromWhere", "message");
                intent3.putExtra("icon", "http://www.app.example/image/icon_my_Secretary.png");
                intent3.putExtra("nikeName", getString(R.string.str_yetu_secretary));
                intent3.putExtra("targettype", "1");
                startActivity(intent3);
                break;
            case R.id.message_create_shetuan:
                startActivity(new Intent(ActivityMessageHome.this, ActivityFindTeam.class));
                if (mPopupWindows != null) {
                    mPopupWindows.dismiss();
                }
                break;
            case R.id.message_add_user:
                UserAddActivity.enterActivity(this);
                //友盟的添加联系人统计
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("src", "消息");
                MobclickAgent.onEvent(context, "my_message_addFriend", map);
                if (mPopupWindows != null) {
                    mPopupWindows.dismiss();
                }
                break;
            default:
                break;
        }
    }

    private void goBack() {
        int badge = 0;
        try {
            QueryBuilder<User, Integer> builder = MyDatabase.getUserDao().queryBuilder();
            builder.where().eq("belongTo", YetuApplication.getCurrentUserAccount().getUseId());
            List<User> userList = builder.query();
            for (int i = 0; i < userList.size(); i++) {
                badge += userList.get(i).getBadge();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent();
        intent.putExtra("msgCount", message_num + badge + "");
        setResult(16, intent);
    }


    private void startMyService() {
        mDeviceID = "2023112216042210";

        SharedPreferences.Editor edit = context.getSharedPreferences("PushService", Context.MODE_PRIVATE).edit();
        edit.putString("deviceID", mDeviceID);
        edit.commit();
    }


    public class InitDataAsyncTask extends AsyncTask<Integer, Message, String> {

        @Override
        protected String doInBackground(Integer... params) {
            try {
                initData();
                for (int i = 0; i < tempList.size(); i++) {
                    if (tempList.get(i).getNickName().equals("野途小秘书")) {
                        Message temp = tempList.get(i);
                        tempList.remove(i);
                        tempList.add(0, temp);
                    }
                }
                for (int j = 0; j < tempList.size(); j++) {
                    if (tempList.get(j).getNickName().equals("野途小秘书")) {
                        hasSert = true;
                        publishProgress();
                    }

                }
            } catch (Exception e) {
                if (YetuApplication.DEBUG) {
                    e.printStackTrace();
                }
            }
            return "";
        }

        @Override
        protected void onProgressUpdate(Message... values) {
            super.onProgressUpdate(values);
            if (values == null || values.length == 0) {
                llSerct.setVisibility(View.GONE);
                llSerctLine.setVisibility(View.GONE);
                return;
            }
        }

        @Override
        protected void onPostExecute(String s) {

            passList.clear();
            passList.addAll(tempList);
            getOrderAndGllaryMsg();
            if (hasSert) {
                llSerct.setVisibility(View.GONE);
                llSerctLine.setVisibility(View.GONE);
            }
            adapter = new ChatListViewAdapter(passList, ActivityMessageHome.this,
                    R.layout.item_activity_fragment_adapter);
            chatListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            srcMsgHome.scrollTo(0, 0);
        }

        @Override
        protected void onPreExecute() {
        }
    }


    public void notifyDataSetChanged() {
        InitDataAsyncTask initDataAsyncTask = new InitDataAsyncTask();
        initDataAsyncTask.execute();
    }


    @Override
    public boolean handleMessage(android.os.Message msg) {
        List<Message> messages = this.msgList;
        Message lastMessage = messages.get(messages.size() - 1);
        return false;
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final String str_delete_this_chat = getString(R.string.delete_this_chat);
        YetuDialog.showListDialog(this, new String[]{str_delete_this_chat}, new
                MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        if (which == 0) {
                            deleteChat(position);
                        }
                    }
                });
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent1 = new Intent(context, ChatActivity.class);
        if (position > passList.size()) {
            return;
        }
        if (position == passList.size()) {
            return;
        }
        Message message = passList.get(position);
        int messageSource = message.getMessageSource();
        HashMap<String, String> map9 = new HashMap<String, String>();
        switch (messageSource) {
            default:
                break;
            case 0:
                map9.put("类型", "野途小秘书");
                break;
            case 1:
                map9.put("类型", "个人");
                break;
            case 2:
                map9.put("类型", "车队");
                break;
        }

        if (message.getMessageSource() == 1 || message.getMessageSource() == 0) {
            intent1.putExtra("user_id", message.getMessageFrom());
            intent1.putExtra("fromWhere", "message");
            intent1.putExtra("icon", message.getMessageIcon());
            intent1.putExtra("nikeName", message.getNickName());
            intent1.putExtra("vip_flag", message.getVip_flag());
            intent1.putExtra("targettype", "1");
            intent1.putExtra("zgsrc", "消息中心");//用于消息跳转，消息统计
            //消息未读清零
            User user = findUserById(message.getMessageFrom());
            user.setBadge(0);
            try {
                MyDatabase.getUserDao().update(user);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            passList.get(position).setMessageContent(passList.get(position).getMessageContent());
            adapter.notifyDataSetChanged();
            startActivity(intent1);
        } else if (message.getMessageSource() == 2 || message
                .getMessageSource() == 3 || message.getMessageSource() == 4) {
            intent1.putExtra("user_id", message.getMessageFrom());
            intent1.putExtra("fromWhere", "车队");
            intent1.putExtra("icon", message.getMessageIcon());
            intent1.putExtra("nikeName", message.getNickName());
            intent1.putExtra("memberNum", message.getLeague_member_num());
            intent1.putExtra("targettype", "2");
            startActivity(intent1);
            //消息未读清零
            User user = findUserById(message.getMessageFrom());
            user.setBadge(0);
            try {
                MyDatabase.getUserDao().update(user);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        HashMap<String, String> map6 = new HashMap<String, String>();
        map6.put("item", passList.get(position).getNickName());
        MobclickAgent.onEvent(context, "my_message_talk", map6);
        adapter.notifyDataSetChanged();
    }


    /**
     * 设置系统通知编号
     *
     * @param content 系统通知的 JSON 数组
     */
    private void setSystemMsgCount(String content) {

        List<EntitySystems> systemsList = new ArrayList<EntitySystems>();

        Gson gson = new Gson();
        systemsList = gson.fromJson(content, new TypeToken<ArrayList<EntitySystems>>() {
        }.getType());

        tvOrderMsgCount.setVisibility(View.GONE);
        tvScoreMsgCount.setVisibility(View.GONE);
        tvCommentMsgCount.setVisibility(View.GONE);
        tvZanMsgCount.setVisibility(View.GONE);
        rlTeamApplyMsg.setVisibility(View.GONE);
        rlTiesanApplyMsg.setVisibility(View.GONE);
        tvFollowApplyContent.setText(getString(R.string.str_activity_ofmy_my_none_new_fans));
        tvFollowApplyCount.setVisibility(View.GONE);
        tvFollowApplyTime.setVisibility(View.GONE);
        if (systemsList != null && systemsList.size() > 0) {
            for (EntitySystems sys : systemsList) {
                if (sys.getSys_id().equals("103")) {
                    orderCount = Integer.valueOf(sys.getMsg_num());
                    tvOrderMsgCount.setText(String.valueOf(sys.getMsg_num()));
                    tvOrderMsgCount.setVisibility(View.VISIBLE);
                } else if (sys.getSys_id().equals("110")) {
                    tvCommentMsgCount.setText(sys.getMsg_num());
                    if (sys.getMsg_num() != null && !"0".equals(sys.getMsg_num())) {
                        tvCommentMsgCount.setVisibility(View.VISIBLE);
                    }

                } else if (sys.getSys_id().equals("111")) {
                    tvZanMsgCount.setText(sys.getMsg_num());
                    if (sys.getMsg_num() != null && !"0".equals(sys.getMsg_num())) {
                        tvZanMsgCount.setVisibility(View.VISIBLE);
                    }

                } else if (sys.getSys_id().equals("102")) {
                    galleryCount = Integer.valueOf(sys.getMsg_num());
                    tvGalleryMsgCount.setVisibility(View.VISIBLE);
                    tvGalleryMsgCount.setText(String.valueOf(galleryCount));
                } else if (sys.getSys_id().equals("106")) {
                    scoreCount = Integer.valueOf(sys.getMsg_num());
                    tvScoreMsgCount.setText(String.valueOf(sys.getMsg_num()));
                    tvScoreMsgCount.setVisibility(View.VISIBLE);
                } else if (sys.getSys_id().equals("107")) {
                    if (sys.getCreate_time() != null && sys.getCreate_time().length() > 0) {
                        rlTeamApplyMsg.setVisibility(View.VISIBLE);
                        tvTeamApplyCount.setText(sys.getMsg_num());
                        tvTeamApplyContent.setText(sys.getContent());
                        tvTeamApplyTime.setText(YeTuTimeFormater.getTimeString(Long.parseLong(sys.getCreate_time())));
                        if (sys.getMsg_num() != null && !"0".equals(sys.getMsg_num())) {
                            tvTeamApplyCount.setVisibility(View.VISIBLE);
                        } else {
                            tvTeamApplyCount.setVisibility(View.GONE);
                        }
                    }
                } else if (sys.getSys_id().equals("108")) {
                    rlTiesanApplyMsg.setVisibility(View.VISIBLE);
                    tvTiesanApplyCount.setText(sys.getMsg_num());
                    tvTiesanApplyContent.setText(sys.getContent());
                    try {
                        tvTiesanApplyTime.setText(YeTuTimeFormater.getTimeString(Long.parseLong(sys.getCreate_time())));
                    } catch (Exception e) {
                        tvTiesanApplyTime.setText(null);
                    }
                    if (sys.getMsg_num() != null && !"0".equals(sys.getMsg_num())) {
                        tvTiesanApplyCount.setVisibility(View.VISIBLE);
                    } else {
                        tvTiesanApplyCount.setVisibility(View.GONE);
                    }
                } else if (sys.getSys_id().equals("109")) {
                    tvFollowApplyCount.setText(sys.getMsg_num());
                    tvFollowApplyContent.setText(sys.getContent());
                    try {
                        tvFollowApplyTime.setText(YeTuTimeFormater.getTimeString(Long.parseLong(sys.getCreate_time())));
                    } catch (Exception e) {
                        tvFollowApplyTime.setText(null);
                    }
                    if (sys.getMsg_num() != null && !"0".equals(sys.getMsg_num())) {
                        tvFollowApplyTime.setVisibility(View.VISIBLE);
                        tvFollowApplyCount.setVisibility(View.VISIBLE);
                    } else {
                        tvFollowApplyContent.setText(getString(R.string.str_activity_ofmy_my_none_new_fans));
                        tvFollowApplyCount.setVisibility(View.GONE);
                    }

                }
            }

            if (passList.size() <= 0) {
                chatListView.setVisibility(View.VISIBLE);
                rlNothing.setVisibility(View.GONE);
            } else {
                chatListView.setVisibility(View.VISIBLE);
                rlNothing.setVisibility(View.GONE);
                orderCount = 0;
                galleryCount = 0;
                scoreCount = 0;
            }
        } else {
            tvGalleryMsgCount.setVisibility(View.GONE);
            tvOrderMsgCount.setVisibility(View.GONE);
            rlTeamApplyMsg.setVisibility(View.GONE);
        }
    }

    private void getOrderAndGllaryMsg() {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("type", "5");
        YetuClient client = new YetuClient();
        client.getOrderGallery(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    JSONObject jsonObject = response.getJSONObject("data");
                    JSONArray jsonArray = jsonObject.getJSONArray("system");
                    setSystemMsgCount(jsonArray.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }
        }, map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 101) {//从新粉丝页面过来，隐藏粉丝信息
            tvFollowApplyContent.setText(getString(R.string.str_activity_ofmy_my_none_new_fans));
            tvFollowApplyCount.setVisibility(View.GONE);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
