package com.renrebex.mainframe;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.adapter.ChatListViewAdapter;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.Message;
import com.renrebex.database.MyDatabase;
import com.renrebex.database.User;
import com.renrebex.entity.MessageIdWrapper;
import com.renrebex.entity.MessageListEntity;
import com.renrebex.entity.MessageListWrapper;
import com.renrebex.message.ChatActivity;
import com.renrebex.message.ClubAddActivity;
import com.renrebex.message.UserAddActivity;
import com.renrebex.message.UserContactActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YeTuMsgClient;
import com.renrebex.swipeMenu.SwipeMenu;
import com.renrebex.swipeMenu.SwipeMenuCreator;
import com.renrebex.swipeMenu.SwipeMenuItem;
import com.renrebex.swipeMenu.SwipeMenuListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 1、主界面Fragment 消息
 * 2、消息列表
 */


public class FragmentTabTwo extends Fragment implements View.OnClickListener, Handler.Callback, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
    private LinearLayout llAddFriend;//添加朋友
    private LinearLayout llAddLeague;//添加联赛
    private TextView contactUser, tvBack, tvTitle;//联系人
    private SwipeMenuListView chatListView;//聊天列表
    public static Handler handler;
    ChatListViewAdapter adapter;

    private String mDeviceID;

    List<User> users = new ArrayList<User>();
    List<Message> msgList = new ArrayList<Message>();

    List<Message> passList = new ArrayList<Message>();//传进聊天adapter中的list
    List<Message> tempList = new ArrayList<Message>();//临时的list

    BasicHttpListener messageListen2 = new BasicHttpListener() {
        @Override
        public void onHttpSuccess(String response) {

        }

        @Override
        public void onSuccess(JSONObject object) {
            // Parses the message-list response; every message in one response shares the sender
            // name, icon, type and ids in getData(), and only the per-message fields come from
            // getMsg_list().get(i).
            MessageListWrapper wrapper = new Gson().fromJson(object.toString(), MessageListWrapper.class);
            int list_size=wrapper.getData().getMsg_list().size();
            String currentId=YetuApplication.getCurrentUserAccount().getUseId();//获取当前用户Id
            Message message=null;
            User stranger=null;
            // Each pass stores one message and then either bumps the existing contact's badge by
            // one or creates a stranger with badge 1, so N messages from one sender add N to the
            // badge.
            for(int i=0;i<list_size;i++){//遍历消息列表，插入数据
                message=new Message();
                stranger=new User();
                // The type is read from a freshly created Message before setMessageType runs
                // further down, so these checks see the Message default rather than the server
                // value for this entry.
                if(message.getMessageType()!=3&&message.getMessageType()!=4){//如果是活动推送的消息就不存储
                    message.setNickName(wrapper.getData().getName());
                    message.setMessageSource(wrapper.getData().getType());
                    message.setNickName(wrapper.getData().getName());
                    String imge=wrapper.getData().getIcon_url();
                    String from = wrapper.getData().getUser_id();
                    int messageType=message.getMessageType();
                    if(messageType==0){//系统消息
                        // System messages get the current time in milliseconds as their sender id,
                        // so each one is stored under its own contact row instead of being merged.
                        from=""+ System.currentTimeMillis() ;
                        message.setMessageFrom(from);
                        message.setMessageIcon(imge);
                    }else if(2==messageType) {//如果是群消息,获取联赛头像，name，id
                        from = wrapper.getData().getLeague_id();
                        message.setMessageFrom(from);
                        imge = wrapper.getData().getLeague_icon_url();
                        message.setLeague_member_num(wrapper.getData().getLeague_member_num());//会员人数
                        message.setMessageIcon(wrapper.getData().getMsg_list().get(i).getIcon_url());//用户头像
                        message.setUser_id(wrapper.getData().getMsg_list().get(i).getUser_id());//用户Id
                    }else if(1==messageType){
                        from=wrapper.getData().getUser_id();
                        message.setMessageFrom(from);
                        message.setMessageIcon(imge);
                    }
                    message.setMessageTo(currentId);//绑定当前用户ID
                    message.setMessageContent(wrapper.getData().getMsg_list().get(i).getContent());
                    message.setMessageFile(wrapper.getData().getMsg_list().get(i).getFile_url());
                    message.setMessageType(wrapper.getData().getMsg_list().get(i).getType());
                    message.setMessageDate(wrapper.getData().getMsg_list().get(i).getCreate_time());
                    message.setMessageTitle(wrapper.getData().getMsg_list().get(i).getMsg_id());
                    // Integer.parseInt throws NumberFormatException on a null, empty or
                    // non-numeric voice_len; nothing here catches it, so it ends the whole loop
                    // and the refresh below never runs.
                    message.setMessageFileSize(Integer.parseInt(wrapper.getData().getMsg_list().get(i).getVoice_len()));

                    stranger.setNickName(wrapper.getData().getName());
                    stranger.setUserHead(imge);
                    stranger.setUserType(messageType);

                    try {
                        MyDatabase.getMessageDao().create(message);//消息存储
                        // A contact is matched on both owner and sender id, so the same sender
                        // seen by two local accounts keeps two separate rows.
                        PreparedQuery<User> preparedQuery = MyDatabase.getUserDao().queryBuilder().where().eq("belongTo", currentId).and().eq("userId", from).prepare();
                        List<User> list = MyDatabase.getUserDao().query(preparedQuery);

                        if(list.size()>0){
                            User user = list.get(0);
                            user.setNickName(stranger.getNickName());
                            user.setUserHead(stranger.getUserHead());
                            // Adds one to the stored badge for each message in this batch; three
                            // messages from the same sender raise a badge of 2 to 5.
                            user.setBadge(user.getBadge()+1);//注意！每加载一条数据badge都要+1，而非原值+1
                            user.setTime("" + wrapper.getData().getMsg_list().get(i).getCreate_time());
                            MyDatabase.getUserDao().update(user);//更新定制联系人
                        }else{

                            stranger.setUserId(from);//绑定陌生人ID
                            stranger.setBadge(1);
                            stranger.setBelongTo(currentId);//绑定当前用户ID
                            stranger.setTime("" + wrapper.getData().getMsg_list().get(i).getCreate_time());
                            //存储陌生人
                            MyDatabase.getUserDao().create(stranger);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }




                }
            }


            // Rebuilds the list from the database once every message has been stored, so the
            // screen shows the new rows and badges.
            new InitDataAsyncTask().execute();
        }

        @Override
        public void onFailure(int code, String msg) {

        }
    };

    BasicHttpListener messageListen = new BasicHttpListener() {
        @Override
        public void onHttpSuccess(String response) {

        }

        @Override
        public void onSuccess(JSONObject object) {
            // The first response only carries message ids; they are passed to a second request
            // whose result is handled by messageListen2.
            MessageIdWrapper wrapper = new Gson().fromJson(object.toString(), MessageIdWrapper.class);
            YeTuMsgClient yeTuMsgClient = new YeTuMsgClient();
            yeTuMsgClient.getMessageList(messageListen2, wrapper.getData(), null);

        }

        @Override
        public void onFailure(int code, String msg) {
        }
    };



    /**
     * 注释：初始化数据
     */
    private void initData() {

        // Runs on the AsyncTask worker thread and fills tempList and users, which onPostExecute
        // later copies into passList on the main thread.
        String currentId = YetuApplication.getCurrentUserAccount().getUseId();
        tempList.clear();
        try {
            QueryBuilder<User, Integer> queryBuilder = MyDatabase.getUserDao().queryBuilder();
            // Newest contact first by the stored time string, so list position i matches
            // users.get(i) as long as every contact has at least one message.
            queryBuilder.orderBy("time", false);//逆序排列

            Where where = queryBuilder.where();
            where.eq("belongTo", YetuApplication.getCurrentUserAccount().getUseId());//联系人定制界面 好友或联赛

            users = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        int size = users.size();
        for (int i = 1; i <= size; i++) {
            try {
                User user = users.get(i - 1);
                String userId = user.getUserId();
                QueryBuilder<Message, Integer> messageQueryBuilder = MyDatabase.getMessageDao().queryBuilder();
                messageQueryBuilder.orderBy("messageDate", true);//顺序排列
                Where<Message, Integer> messageWhere = messageQueryBuilder.where();
                //查询消息发送方，数据库存储消息时法送房与接收方固定，并不管分别属于那个用户（当前，陌生人）
                messageWhere.or(messageWhere.and(messageWhere.eq("messageFrom", userId), messageWhere.eq("messageTo", currentId)), messageWhere.and(messageWhere.eq("messageTo", userId), messageWhere.eq("messageFrom", currentId)));

                // Sorted oldest first, so the last element is the latest message and becomes the
                // row preview.
                msgList = messageQueryBuilder.query();

                // A contact with no stored messages gets no row, which shifts passList positions
                // against users positions from that point on.
                if (msgList.size() != 0) {
                    Message message = msgList.get(msgList.size() - 1);
                    String fromname = user.getNickName();
                    String imge_url = user.getUserHead();

                    message.setNickName(fromname);
                    message.setMessageIcon(imge_url);
                    // The sender is overwritten with the contact id so that opening the row starts
                    // the chat with the contact, even when the latest message was sent by the
                    // current user.
                    message.setMessageFrom(userId);//设置聊天页的userId
                    tempList.add(message);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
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
        return inflater.inflate(R.layout.activity_fragment_message, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("TabHost", "Tab_Two__onActivityCreated");
        initUI();
    }

    /**
     * 初始化控件
     */
    private void initUI() {
        View view = getView();
        tvBack = (TextView) view.findViewById(R.id.tvFirstTitle);
        tvBack.setVisibility(View.GONE);
        tvTitle = (TextView) view.findViewById(R.id.txtCenterTitle);
        contactUser = (TextView) view.findViewById(R.id.btnInfoTwo);
        contactUser.setOnClickListener(this);//监听事件
        llAddFriend = (LinearLayout) view.findViewById(R.id.llAddFriend);
        llAddFriend.setOnClickListener(this);
        llAddLeague = (LinearLayout) view.findViewById(R.id.llAddLeague);
        llAddLeague.setOnClickListener(this);
        chatListView = (SwipeMenuListView) view.findViewById(R.id.chatList_listView);
        chatListView.setOnItemLongClickListener(this);
        adapter = new ChatListViewAdapter(passList, getActivity(), R.layout.item_activity_fragment_adapter);
        chatListView.setAdapter(adapter);

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getActivity());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(249,
                        63, 37)));
                // set item width
                openItem.setWidth(dp2px(90));
                // set a icon
                openItem.setIcon(R.drawable.icon_delete_city);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        // set creator
        chatListView.setMenuCreator(creator);

        chatListView.setOnItemClickListener(this);

        chatListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // delete
                        User user = users.get(position);
                        try {
                            MyDatabase.getUserDao().delete(user);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        passList.remove(position);
                        users.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                }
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
        // 统计界面resume事件
        MobclickAgent.onPageStart("聊天列表页面");
        // Reloads from the database on every resume so that badges cleared in the chat screen show
        // up when returning.
        new InitDataAsyncTask().execute(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("聊天列表页面");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnInfoTwo:
                UserContactActivity.enterActivity(getActivity());
                break;
            case R.id.llAddFriend:
                UserAddActivity.enterActivity(getActivity());
                break;
            case R.id.llAddLeague:
                ClubAddActivity.enterActivity(getActivity());
                break;

        }
    }

    /**
     * 注释：保存push Service的设备ID
     */
    private void startMyService() {
        // The device id is fixed and written to the "PushService" preferences each time the
        // fragment starts.
        mDeviceID = "2023112216042210";

        SharedPreferences.Editor editor = getActivity().getSharedPreferences(
                "PushService", getActivity().MODE_PRIVATE).edit();
        editor.putString("deviceID", mDeviceID);
        editor.commit();

    }

    public void notifyDataSetChanged() {//更新数据源

        new InitDataAsyncTask().execute();//将更改好对badge设置为0重新设计到passList中去
    }

    @Override//处理handler消息
    public boolean handleMessage(android.os.Message msg) {
        // Throws IndexOutOfBoundsException if msgList is empty; the value read here is never used,
        // and false is always returned.
        Message message = msgList.get(msgList.size() - 1);
        return false;
    }


    /**
     * Only doInBackground touches the database; passList and the adapter are changed only in
     * onPostExecute on the main thread.
     */
    public class InitDataAsyncTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Integer... params) {

            //数据初始化
            initData();
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            // Replaces passList in place rather than assigning a new list, because the adapter
            // keeps a reference to the list object it was given.
            passList.clear();//清空passlist,接着将tempList中对市容添加进去
            passList.addAll(tempList);
            adapter.notifyDataSetChanged();

        }
    }

    //将dp转换成px
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        Message message = passList.get(position);

        // Source 1 is a one-to-one chat and source 2 a league chat; any other source opens nothing
        // but still refreshes the adapter.
        if (message.getMessageSource() == 1) {//friend

            intent.putExtra("user_id", message.getMessageFrom());//这里的userId是陌生人的userid
            intent.putExtra("fromWhere", "message");
            // The icon is taken from users at the row index, which relies on users and passList
            // being in step.
            intent.putExtra("icon", users.get(position).getUserHead());
            intent.putExtra("nikeName", message.getNickName());
            intent.putExtra("vip_flag", message.getVip_flag());
            intent.putExtra("targettype", "1");
            startActivity(intent);

            User user = users.get(position);
            // The badge is cleared only in the database; the shown row keeps its count until the
            // next InitDataAsyncTask reload.
            user.setBadge(0);
            try {
                MyDatabase.getUserDao().update(user);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (message.getMessageSource() == 2) {//league
            intent.putExtra("user_id", message.getMessageFrom());
            intent.putExtra("fromWhere", "message");
            intent.putExtra("icon", message.getMessageIcon());
            intent.putExtra("nikeName", message.getNickName());
            intent.putExtra("memberNum", message.getLeague_member_num());
            intent.putExtra("targettype", "2");
            startActivity(intent);

            User user = users.get(position);
            user.setBadge(0);
            try {
                MyDatabase.getUserDao().update(user);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}
