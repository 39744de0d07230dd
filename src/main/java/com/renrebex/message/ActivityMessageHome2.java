/*
 * Shows the current account's conversation list with a header row for a system or gallery notice.
 * On each resume, InitDataAsyncTask calls initData on a background thread. initData reads the
 * account's contacts from the local ORMLite database and keeps the latest message exchanged with
 * each one. onPostExecute then copies the result into passList, the list the adapter is bound to.
 * The header comes from an HTTP request whose fields are cached in SharedPreferences, with the
 * cache used as a fallback. Typing in the search bar filters passList into searchList, and a swipe
 * deletes a contact. finish() returns the summed unread counts as the activity result.
 */
package com.renrebex.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YeTuMsgClient;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityGllaryInformations;
import com.renrebex.swipeMenu.SwipeMenu;
import com.renrebex.swipeMenu.SwipeMenuCreator;
import com.renrebex.swipeMenu.SwipeMenuItem;
import com.renrebex.swipeMenu.SwipeMenuListView;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YeTuTimeFormater;
import com.renrebex.utils.YetuLog;
import com.renrebex.views.BadgeView;
import com.renrebex.widge.Tools;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMessageHome2 extends ModelActivity implements View.OnClickListener,
        AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, Handler.Callback {
    /**
     * Contacts that findUser searches to map a list entry's peer id back to its User.
     * onPostExecute replaces it with tempUsers after each reload.
     */
    private List<User> users = new ArrayList<User>();
    /**
     * Filled by initData on the background thread, and published to users only in onPostExecute.
     */
    private List<User> tempUsers = new ArrayList<User>();
    /**
     * Scratch list that holds one peer's messages in ascending date order while initData loops
     * over the contacts.
     */
    private List<Message> msgList = new ArrayList<Message>();
    /**
     * The list the adapter shows when the search text is empty. It changes only on the UI thread.
     */
    private List<Message> passList = new ArrayList<Message>();
    /**
     * Entries of passList whose nickname contains the search text. It is rebuilt on every text
     * change.
     */
    private List<Message> searchList = new ArrayList<Message>();
    /**
     * Latest message per contact, built by initData and reordered in doInBackground before it is
     * copied into passList.
     */
    private List<Message> tempList = new ArrayList<Message>();
    private ScrollView srcMsgHome;
    private RelativeLayout rlNothing;
    private RelativeLayout rlOrderMsg;
    private TextView tvOrderMsgCount;
    private TextView tvNothingNotice;
    private LinearLayout llAll;
    private Button btnFirst;
    private ChatListViewAdapter adapter;
    private TextView edtSearchBar;
    private Context context;
    private ImageView chatIcon;
    private TextView chatName;
    private RelativeLayout rlAll;
    private SwipeMenuListView chatListView;
    private LinearLayout llAddFriend;
    private ImageView imgNewGoFriend;
    private ImageView imgGoTeamBusiness;
    private LinearLayout llAddLeague;
    private PopupWindow mPopupWindows;
    private String mDeviceID;
    /**
     * Header message built from the last successful HTTP response. Once it is set, every later
     * reload republishes it instead of reading the cache.
     */
    private Message message2;
    private LinearLayout llNewFriend;
    private LinearLayout llSerct;
    private View llSerctLine;
    private LinearLayout llTeamMessage;
    private SharedPreferences sharedPreferences;
    /**
     * Count from the launching intent as a string. It is null when the extra is missing or the int
     * value is zero, and countOf treats null as 0.
     */
    private String new_ads_num;
    private String new_sina_ads_num;
    private BadgeView badgeNewFriend;
    private BadgeView badgeTeamBusiness;
    private TextView messageTip;
    /**
     * Unread total passed in by the caller and shown in the title. It stays 0 when the extra is
     * absent.
     */
    private int message_num;
    /**
     * Makes only the first header click adjust the title and the tip.
     */
    private boolean isFirst = true;
    private BroadcastReceiver mReceiver;
    private ImageView yetu_fragment_ico;

    public static Handler handler;
    private Button firstButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_message);
        // This preferences file caches the header notice fields that msgListener writes and the
        // reload task reads back.
        sharedPreferences = getSharedPreferences("gllayMsg", Context.MODE_PRIVATE);

        // initUI runs first because the push listener and the receiver below both touch views it
        // looks up.
        initUI();

        // A push arrival reruns the whole reload. Returning true reports the push as handled by
        // this screen.
        setPushServiceLinster(new ModelActivity.IPushServiceLinster() {

            @Override
            public boolean onPushArrive(final Context context, Intent intent) {
                new InitDataAsyncTask().execute();

                return true;
            }
        });

        // Shows the msgCount extra of each HasNewMessage broadcast on the header tip. That text is
        // later parsed as an integer when the header is clicked.
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String messageCount = intent.getStringExtra("msgCount");
                messageTip.setVisibility(View.VISIBLE);
                messageTip.setText(messageCount);
            }
        };

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter filter = new IntentFilter("HasNewMessage");
        registerReceiver(mReceiver, filter);
    }

    private void initUI() {
        context = this;
        setFirstTitle(0, getString(R.string.cancel));
        rlNothing = (RelativeLayout) findViewById(R.id.rlNothingContent);
        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        rlOrderMsg = (RelativeLayout) findViewById(R.id.rl_order_msg);
        tvOrderMsgCount = (TextView) findViewById(R.id.tv_order_msg_count);

        llAll = (LinearLayout) findViewById(R.id.llAll);
        tvNothingNotice.setText(R.string.no_informations_2);
        srcMsgHome = (ScrollView) findViewById(R.id.srcMsgHome);
        // Makes the empty-state view as tall as the display.
        ViewGroup.LayoutParams lp = rlNothing.getLayoutParams();
        lp.height = getWindowManager().getDefaultDisplay().getHeight();
        rlNothing.setLayoutParams(lp);

        // The title shows the count only when it is positive, for example 3 gives the message
        // title followed by "(3)".
        if (getIntent().hasExtra("message_num")) {
            message_num = getIntent().getIntExtra("message_num", 0);
        }
        YetuLog.d(message_num + "");
        if (message_num > 0) {
            setCenterTitle(0, getString(R.string.message) + "(" + message_num + ")");
        } else {
            setCenterTitle(0, getString(R.string.message));
        }

        firstButton = getFirstButton(R.drawable.select_location_team_create_selector, "", 0);
        imgNewGoFriend = (ImageView) findViewById(R.id.imgNewGoFriend);

        yetu_fragment_ico = (ImageView) findViewById(R.id.yetu_fragment_ico);

        edtSearchBar = (EditText) findViewById(R.id.searchBar);

        imgGoTeamBusiness = (ImageView) findViewById(R.id.imgGoTeamBusiness);

        Intent intent = getIntent();
        // The extra is read as an int first, and zero becomes null. If that read throws, the
        // string form of the extra is used instead.
        if (intent.hasExtra("new_ads_num")) {
            try {
                int count = intent.getIntExtra("new_ads_num", 0);
                new_ads_num = count == 0 ? null : String.valueOf(count);
            } catch (Exception e) {
                new_ads_num = intent.getStringExtra("new_ads_num");
            }
        }
        if (intent.hasExtra("new_sina_ads_num")) {
            try {
                int count = intent.getIntExtra("new_sina_ads_num", 0);
                new_sina_ads_num = count == 0 ? null : String.valueOf(count);
            } catch (Exception e) {
                new_sina_ads_num = intent.getStringExtra("new_sina_ads_num");
            }
        }

        // The friend badge is painted only when both counts are present. For example "2" and "3"
        // give a badge of "5". Both strings must parse as integers.
        if (new_ads_num != null && new_sina_ads_num != null
                && !new_ads_num.equals("") && !new_sina_ads_num.equals("")) {
            paintBadgeOfNewFriend(String.valueOf(Integer.valueOf(new_ads_num)
                    + Integer.valueOf(new_sina_ads_num)));
        }

        btnFirst = (Button) findViewById(R.id.btnInfoOne);
        btnFirst.setOnClickListener(this);
        llAddFriend = (LinearLayout) findViewById(R.id.llAddFriend);
        llAddFriend.setOnClickListener(this);
        llAddLeague = (LinearLayout) findViewById(R.id.llAddLeague);
        llAddLeague.setOnClickListener(this);
        llNewFriend = (LinearLayout) findViewById(R.id.llNewFriend);
        llSerct = (LinearLayout) findViewById(R.id.llSerct);
        llSerctLine = findViewById(R.id.llSerctLine);
        llSerct.setOnClickListener(this);
        llTeamMessage = (LinearLayout) findViewById(R.id.llTeamMessage);
        llTeamMessage.setOnClickListener(this);

        chatListView = (SwipeMenuListView) findViewById(R.id.chatList_listView);
        chatIcon = (ImageView) findViewById(R.id.fragment_ico);
        chatName = (TextView) findViewById(R.id.fragment_name);

        rlAll = (RelativeLayout) findViewById(R.id.rlAll);


        messageTip = (TextView) findViewById(R.id.messageTip);

        // Builds one red delete item 90 dp wide, which the menu click handler sees as index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.icon_delete_city);
                menu.addMenuItem(deleteItem);
            }
        };

        chatListView.setMenuCreator(creator);
        chatListView.setOnItemClickListener(this);
        chatListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // delete; position indexes the list the adapter shows (searchList while
                        // searching)
                        Message chat = (Message) adapter.getItem(position);
                        User user = findUser(chat.getMessageFrom());
                        // The secretary and system entries are refused before anything is deleted.
                        if (user.getNickName().equals("野途小秘书") || user.getUserId().equals("Sowmis")) {
                            Tools.toast(context, "系统消息不能删除");
                            break;
                        }
                        // For this special peer, every message in either direction between it and
                        // the current account is also removed. The query ORs two AND clauses, from
                        // peer to me and from me to peer.
                        if (user.getUserId().equals("野途")) {
                            try {
                                String belongTo = YetuApplication.getCurrentUserAccount()
                                        .getUseId();
                                QueryBuilder<Message, Integer> queryBuilder = MyDatabase
                                        .getMessageDao().queryBuilder()
                                        .orderBy("id", false);
                                Where<Message, Integer> where1 = queryBuilder.where();
                                where1.or(
                                        where1.and(where1.eq("messageFrom", "野途"),
                                                where1.eq("messageTo", belongTo)),
                                        where1.and(where1.eq("messageTo", "野途"),
                                                where1.eq("messageFrom", belongTo)));
                                List<Message> list = queryBuilder.query();
                                MyDatabase.getMessageDao().delete(list);
                            } catch (SQLException e1) {
                                e1.printStackTrace();
                            }
                        }
                        // The contact row is deleted for every entry that gets past the system
                        // check. Only this one peer's messages are removed above.
                        try {
                            MyDatabase.getUserDao().delete(user);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // Removes the entry from passList and searchList and the matching user
                        // from users.
                        passList.remove(chat);
                        searchList.remove(chat);
                        users.remove(user);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        // Starts the header in its default state with the tip hidden until the notice request
        // answers.
        addHeadView(null);
        // The adapter wraps passList itself, so refilling passList and calling
        // notifyDataSetChanged is enough to refresh the list.
        adapter = new ChatListViewAdapter(passList, this, R.layout.item_activity_fragment_adapter);
        chatListView.setAdapter(adapter);
        chatListView.setOnItemLongClickListener(this);
        // showDown builds the add popup and installs its own click listener on btnFirst, which
        // replaces the activity listener set above.
        showDown();
        edtSearchBar.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // An empty query rebinds a new adapter to passList. Otherwise searchList is rebuilt
            // with a case-sensitive substring match on the nickname, for example "an" matches
            // "Dana" but not "ANDY". A fresh adapter is bound on every keystroke.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    adapter = new ChatListViewAdapter(passList, ActivityMessageHome2.this,
                            R.layout.item_activity_fragment_adapter);
                    chatListView.setAdapter(adapter);
                } else {
                    searchList.clear();
                    for (int i = 0; i < passList.size(); i++) {
                        if (passList.get(i).getNickName().contains(s)) {
                            searchList.add(passList.get(i));
                        }
                    }
                    adapter = new ChatListViewAdapter(searchList, ActivityMessageHome2.this,
                            R.layout.item_activity_fragment_adapter);
                    chatListView.setAdapter(adapter);

                }
            }
        });

        // Requests the header notice once per creation. The answer arrives in msgListener.
        getGllaryMessages();

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Runs on the background thread from doInBackground, so it must not touch views. It fills
        // tempUsers and tempList for onPostExecute to publish.
        String belongTo = YetuApplication.getCurrentUserAccount().getUseId();
        tempList.clear();
        try {
            // Contacts of the current account, newest first by time.
            QueryBuilder<User, Integer> queryBuilder = MyDatabase.getUserDao().queryBuilder().orderBy("time", false);
            queryBuilder
                    .where().eq("belongTo", YetuApplication.getCurrentUserAccount().getUseId());
            tempUsers = queryBuilder.query();

            // Moves the secretary contact to the front. After remove(i) and add(0), the element
            // now at i was already checked, so the loop skips nothing.
            for (int i = 0; i < tempUsers.size(); i++) {
                if (tempUsers.get(i).getNickName().equals("野途小秘书")) {
                    User user2 = tempUsers.get(i);
                    tempUsers.remove(i);
                    tempUsers.add(0, user2);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The users list and the tempList built from it must stay in the same order. onItemClick
        // and the swipe delete find the user by the peer id of the passList entry.
        int num = tempUsers.size();
        // For each contact, the messages in both directions are read in ascending date order, so
        // the last element is the latest one.
        for (int i = 0; i < num; i++) {
            User user = null;

            try {
                user = tempUsers.get(i);
                String userId = user.getUserId();
                Message message = null;
                String myId = user.getUserId();
                QueryBuilder<Message, Integer> queryBuilder = MyDatabase.getMessageDao()
                        .queryBuilder()
                        .orderBy("messageDate", true);
                Where<Message, Integer> where = queryBuilder.where();
                where.or(
                        where.and(
                                where.eq("messageFrom", userId),
                                where.eq("messageTo", belongTo)
                        ),
                        where.and(
                                where.eq("messageTo", userId),
                                where.eq("messageFrom", belongTo)
                        )
                );
                msgList = queryBuilder.query();

                // A contact with no messages produces no entry, so tempList can be shorter than
                // tempUsers.
                if (msgList.size() != 0) {
                    message = msgList.get(msgList.size() - 1);
                    String nickName = user.getNickName();
                    final String icon = user.getUserHead();
                    // These setters change only the queried object in memory. messageFrom is set
                    // to the peer id even for outgoing messages, and findUser relies on that.
                    message.setNickName(nickName);
                    message.setMessageIcon(icon);
                    message.setMessageFrom(userId);
                    tempList.add(message);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加头部信息
     */
    public void addHeadView(Message message) {
        // A null message resets the header to its default title with the tip hidden.
        if (message == null) {
            messageTip.setVisibility(View.GONE);
            chatName.setText("图库消息");
            sharedPreferences.getString("create_time", "0000").equals("0000");
        } else {
            String createTime = YeTuTimeFormater.getTimeString(message.getMessageDate());
            chatName.setText(message.getNickName());
            // The forward id carries the notice's unread count. "0" hides the tip and any other
            // value is shown as the tip text.
            if (message.getFoward_id().equals("0")) {
                messageTip.setVisibility(View.GONE);
            } else {
                messageTip.setVisibility(View.VISIBLE);
                messageTip.setText("" + message.getFoward_id());
            }
        }

        // The click listeners are set again on every call, and each replaces the previous one.
        rlAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityGllaryInformations.class);
                // On the first click only, the tip is hidden and its count is subtracted from
                // message_num to choose the title. The tip text must parse as an integer. With 4
                // and 4 the difference is 0 and the plain title is set; with 5 and 2 the title
                // shows "(5)".
                if (isFirst == true) {
                    isFirst = false;
                    messageTip.setVisibility(View.GONE);

                    int tip = Integer.valueOf(messageTip.getText().toString());
                    int num = message_num - tip;
                    if (num < 0 || num == 0) {
                        setCenterTitle(0, getString(R.string.message));
                    } else {
                        setCenterTitle(0,
                                getString(R.string.message) + "(" + message_num + ")");
                    }

                }
                startActivity(intent);
            }
        });

        rlOrderMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ActivityOrderMessageList.class));
            }
        });
    }

    /**
     * Creates the badge on first use and reuses it afterwards. count must parse as an integer: a
     * positive value shows the badge and zero or a negative value hides it.
     */
    private void paintBadgeOfNewFriend(String count) {
        if (badgeNewFriend == null)
            badgeNewFriend = new BadgeView(context, imgNewGoFriend);
        badgeNewFriend.setText("" + count);
        badgeNewFriend.setTextColor(Color.WHITE);
        badgeNewFriend.setBadgeMargin(0, 0);
        badgeNewFriend.setBadgeBackgroundColor(Color.RED);
        badgeNewFriend.setBadgePosition(2);
        if (Integer.valueOf(count) > 0) {
            badgeNewFriend.show();
        } else {
            badgeNewFriend.hide();
        }
    }

    /**
     * Fetches the team business count and paints data.backlog_num on the team badge. A missing
     * field is printed and leaves the badge unchanged.
     */
    private void getTeamBusinessCount() {
        new YetuClient().getTeamBusinessCount(new BasicHttpListener() {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    String badgeNum = response.getJSONObject("data")
                            .getString("backlog_num");
                    paintBadgeOfTeam(badgeNum);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        });
    }

    /**
     * Same lazy creation and show-or-hide rule as the friend badge, applied to the team business
     * icon.
     */
    private void paintBadgeOfTeam(String count) {
        if (badgeTeamBusiness == null)
            badgeTeamBusiness = new BadgeView(context, imgGoTeamBusiness);
        badgeTeamBusiness.setText("" + count);
        badgeTeamBusiness.setTextColor(Color.WHITE);
        badgeTeamBusiness.setBadgeMargin(0, 0);
        badgeTeamBusiness.setBadgeBackgroundColor(Color.RED);
        badgeTeamBusiness.setBadgePosition(2);
        if (Integer.valueOf(count) > 0) {
            badgeTeamBusiness.show();
        } else {
            badgeTeamBusiness.hide();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The device ID is stored again on every start.
        startMyService();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here pairs with the page end in onPause for the analytics agent.
        MobclickAgent.onPageStart("消息主页面");
        // The list and the team badge are reloaded on every resume, so the list reflects chats
        // read in other screens.
        new InitDataAsyncTask().execute(0);
        getTeamBusinessCount();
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

    /**
     * The receiver is unregistered here, so no broadcast reaches views that are being torn down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    public void finish() {
        // goBack runs before super.finish so that setResult is recorded before the activity closes
        // and the result reaches the caller.
        goBack();
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnInfoOne:
                // Sets a touch listener that swaps the button background on press and release. It
                // returns false so the click is still delivered.
                btnFirst.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                btnFirst.setBackgroundResource(R.drawable.ic_multi_add_new);
                                break;
                            case MotionEvent.ACTION_UP:
                                btnFirst.setBackgroundResource(R.drawable.ic_multi_add_unpress);
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                break;
            // Both team items open the team search screen and then close the popup if it exists.
            case R.id.message_add_shetuan:
            case R.id.message_create_shetuan:
                startActivity(new Intent(this, ActivityFindTeam.class));
                if (mPopupWindows != null) {
                    mPopupWindows.dismiss();
                }
                break;
            // Records an add-friend event with its source before closing the popup.
            case R.id.message_add_user:
                UserAddActivity.enterActivity(this);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("src", "消息");
                MobclickAgent.onEvent(context, "my_message_addFriend", map);
                if (mPopupWindows != null) {
                    mPopupWindows.dismiss();
                }
                break;
            case R.id.llAddFriend:
                UserAddActivity.enterActivity(this);
                break;
            case R.id.llSerct:
                // Opens the secretary chat directly with its fixed id and person target type "1".
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("user_id", "Sowmis");
                intent.putExtra("fromWhere", "message");
                intent.putExtra("icon", "http://www.app.example/image/icon_my_Secretary.png");
                intent.putExtra("nikeName", "野途小秘书");
                intent.putExtra("targettype", "1");
                startActivity(intent);
                break;
            case R.id.llTeamMessage:
                startActivity(new Intent(this, ActivityTeamBusiness.class));
                break;
            default:
                break;
        }
    }

    /**
     * Sums the badge of every contact of the current account and adds the two new-friend counts.
     * For example "2", null and badges of 3 give "5". The total goes under both result keys with
     * result code 16. A database error leaves badgeCount at whatever it had reached.
     */
    private void goBack() {
        int badgeCount = 0;
        try {
            QueryBuilder<User, Integer> queryBuilder = MyDatabase.getUserDao().queryBuilder();
            queryBuilder
                    .where().eq("belongTo", YetuApplication.getCurrentUserAccount().getUseId());
            List<User> list = queryBuilder.query();

            for (int i = 0; i < list.size(); i++) {
                badgeCount += list.get(i).getBadge();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        String total = String.valueOf(countOf(new_ads_num) + countOf(new_sina_ads_num) + badgeCount);
        intent.putExtra("msgCount", total);
        intent.putExtra("wodeCount", total);
        setResult(16, intent);
    }

    private void startMyService() {
        // fixed device ID stored for the push service
        mDeviceID = "2023112216042210";
        // commit writes synchronously, so the push service can read the ID as soon as this
        // returns.
        Context ctx = this.context;
        SharedPreferences sp = ctx.getSharedPreferences("PushService",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("deviceID", mDeviceID);
        editor.commit();
    }

    public void notifyDataSetChanged() {
        // Public entry point for a reload, using the same background path as onResume.
        new InitDataAsyncTask().execute();
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        Message message = msgList.get(msgList.size() - 1);
        // Returning false leaves the message unconsumed for other handlers.
        return false;
    }

    private int countOf(String value) {
        // Treats null and "" as 0; any other value must parse as an integer.
        return value == null || value.equals("") ? 0 : Integer.valueOf(value);
    }

    /**
     * Linear scan that returns the first contact whose id matches, or null when none does.
     */
    private User findUser(String userId) {
        for (User u : users) {
            if (u.getUserId().equals(userId)) {
                return u;
            }
        }
        return null;
    }

    private int dp2px(int dp) {
        // Converts using the display density, for example 90 dp at density 2.0 gives 180 px. The
        // cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, ChatActivity.class);
        // Picks the list the adapter is currently showing, so position indexes the same entry the
        // user tapped.
        List<Message> shown = edtSearchBar.getText().length() == 0 ? passList : searchList;
        Message m = shown.get(position);
        User u = findUser(m.getMessageFrom());
        // Source 1 opens a person chat with the contact's head image. Sources 2 to 4 open a team
        // chat with the message icon and member count. Either way the contact's badge is reset to
        // 0 and saved. Any other source opens nothing, but the analytics event is still logged.
        if (m.getMessageSource() == 1) {
            intent.putExtra("user_id", m.getMessageFrom());
            intent.putExtra("fromWhere", "message");
            intent.putExtra("icon", u.getUserHead());
            intent.putExtra("nikeName", m.getNickName());
            intent.putExtra("vip_flag", m.getVip_flag());
            intent.putExtra("targettype", "1");
            startActivity(intent);

            u.setBadge(0);

            try {
                MyDatabase.getUserDao().update(u);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (m.getMessageSource() == 2 || m.getMessageSource() == 3 || m.getMessageSource() == 4) {
            intent.putExtra("user_id", m.getMessageFrom());
            intent.putExtra("fromWhere", "车队");
            intent.putExtra("icon", m.getMessageIcon());
            intent.putExtra("nikeName", m.getNickName());
            intent.putExtra("memberNum", m.getLeague_member_num());// 车队人数
            intent.putExtra("targettype", "2");
            startActivity(intent);

            u.setBadge(0);
            try {
                MyDatabase.getUserDao().update(u);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("item", m.getNickName());
        MobclickAgent.onEvent(context, "my_message_talk", map);
        // Redraws the current adapter so the cleared badge disappears.
        adapter.notifyDataSetChanged();
    }

    private void showDown() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_add_user,
                null);
        // The popup is focusable, and with a transparent background plus outside touch enabled, a
        // tap outside it dismisses it.
        mPopupWindows = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindows.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindows.setOutsideTouchable(true);
        mPopupWindows.setAnimationStyle(R.style.AnimFadeStyle);

        // Toggles the popup. It opens below the button, shifted 52 dp left and 10 dp down.
        btnFirst.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopupWindows.isShowing()) {
                    mPopupWindows.dismiss();
                } else {
                    int width = UIHelper.dip2px(ActivityMessageHome2.this.context, 52.0F);
                    int height = UIHelper.dip2px(ActivityMessageHome2.this.context, 10.0F);
                    mPopupWindows.showAsDropDown(v, -width, height);
                }
            }
        });

        TextView imgAdd = (TextView) contentView.findViewById(R.id.message_add_user);
        TextView createShetuan = (TextView) contentView.findViewById(R.id.message_add_shetuan);
        ImageView imgLineOne = (ImageView) contentView.findViewById(R.id.imgLineOne);
        TextView joinShetuan = (TextView) contentView.findViewById(R.id.message_create_shetuan);
        // The popup items are handled by the activity's onClick through their view ids.
        imgAdd.setOnClickListener(this);
        createShetuan.setOnClickListener(this);
        joinShetuan.setOnClickListener(this);
    }

    private void getGllaryMessages() {
        // The request carries no parameters, and the answer goes to msgListener.
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        YeTuMsgClient msgClient = new YeTuMsgClient();
        msgClient.getGllaryMessageList(msgListener, params);
    }

    BasicHttpListener msgListener = new BasicHttpListener() {
        private JSONObject data;
        private JSONArray system;

        // Caches the first system entry, marks hasInfo, and builds message2 with the unread count
        // as its forward id so the header tip shows it. create_time and sys_id must parse as
        // numbers.
        @Override
        public void onSuccess(JSONObject response) {
            try {
                data = response.getJSONObject("data");
                system = data.getJSONArray("system");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            ArrayList<EntitySystems> messList = gson.fromJson(system.toString(),
                    new TypeToken<ArrayList<EntitySystems>>() {
                    }.getType());
            if (messList != null && messList.size() > 0) {
                EntitySystems system = messList.get(0);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("sys_id", system.getSys_id());
                editor.putString("sys_name", system.getSys_name());
                editor.putString("msg_num", system.getMsg_num());
                editor.putString("content", system.getContent());
                editor.putString("create_time", system.getCreate_time());
                editor.putBoolean("hasInfo", true);
                editor.commit();

                message2 = new Message();
                message2.setNickName(system.getSys_name());
                message2.setUser_id(system.getSys_id());
                message2.setMessageContent(system.getContent());
                message2.setMessageDate(Long.valueOf(system.getCreate_time()));
                message2.setFoward_id(system.getMsg_num());
                message2.setFoward_type("");
                message2.setIcon("");
                message2.setId(Integer.valueOf(system.getSys_id()));
                message2.setIcon_title("");
                message2.setLeague_member_num(0);
                message2.setMessageFile("");
                message2.setMessageFileSize(0);
                message2.setMessageFrom("");
                message2.setMessageIcon("");
                message2.setMessageSource(0);
                message2.setMessageTitle("");
                message2.setMessageTo("");
                message2.setMessageType(0);
                addHeadView(message2);

                boolean hasInfo = sharedPreferences.getBoolean("hasInfo", false);

                // Either way the list is made visible and the empty-state view hidden.
                if (passList.size() > 0 || hasInfo) {
                    chatListView.setVisibility(View.VISIBLE);
                    rlNothing.setVisibility(View.GONE);
                } else {
                    chatListView.setVisibility(View.VISIBLE);
                    rlNothing.setVisibility(View.GONE);
                }
            } else {

                // With no entries, the header is rebuilt from the cached fields with forward id
                // "0", so the tip stays hidden. These defaults apply when nothing was cached.
                String sys_id = sharedPreferences.getString("sys_id", "102");
                String sys_name = sharedPreferences.getString("sys_name", "图库消息");
                String msg_num = sharedPreferences.getString("msg_num", "0");
                String content = sharedPreferences.getString("content", "102");
                String create_time = sharedPreferences.getString("create_time", new Date() + "");
                message2 = new Message();
                message2.setNickName(sys_name);
                message2.setUser_id(sys_id);
                message2.setMessageContent(content);
                message2.setMessageDate(YeTuTimeFormater.parseTime(create_time));
                message2.setFoward_id("0");
                message2.setFoward_type("");
                message2.setIcon("");
                message2.setId(Integer.valueOf(sys_id));
                message2.setIcon_title("");
                message2.setLeague_member_num(0);
                message2.setMessageFile("");
                message2.setMessageFileSize(0);
                message2.setMessageFrom("");
                message2.setMessageIcon("");
                message2.setMessageSource(0);
                message2.setMessageTitle("");
                message2.setMessageTo("");
                message2.setMessageType(0);
                addHeadView(message2);
            }
        }

        @Override
        public void onHttpSuccess(String response) {

        }

        @Override
        public void onFailure(int statusCode, String errorResponse) {

        }
    };

    /**
     * Reloads on a background thread and hands results to the UI thread. Progress calls update the
     * header and the secretary row, and onPostExecute swaps in the list.
     */
    public class InitDataAsyncTask extends AsyncTask<Integer, Message, String> {
        @Override
        protected String doInBackground(Integer... params) {
            try {
                // Runs the database reads that fill tempUsers and tempList.
                initData();

                Message arg = null;
                // passList is the list the adapter is bound to. It is refilled from tempList in
                // onPostExecute, on the UI thread.

                // move the secretary conversation to the top
                for (int i = 0; i < tempList.size(); i++) {
                    if (tempList.get(i).getNickName().equals("野途小秘书")) {
                        arg = tempList.get(i);
                        tempList.remove(i);
                        tempList.add(0, arg);
                    }
                }

                // Publishes one empty progress update for each secretary entry in the list.
                for (int i = 0; i < tempList.size(); i++) {
                    if (tempList.get(i).getNickName().equals("野途小秘书")) {
                        // an empty progress update hides the separate secretary entry
                        publishProgress();
                    }
                }

                // A header from the network is republished with its forward id set to "0". Because
                // the object is shared, each reload after the first response shows the header with
                // its tip hidden.
                if (message2 != null) {
                    message2.setFoward_id("0");
                    publishProgress(message2);
                } else {
                    // Without a network header, one is built from the cache. The cached
                    // create_time must be a numeric string for Long.valueOf.
                    Message entity = new Message();
                    String sys_id = sharedPreferences.getString("sys_id", "102");
                    String sys_name = sharedPreferences.getString("sys_name", "图库消息");
                    String msg_num = sharedPreferences.getString("msg_num", "0");
                    String content = sharedPreferences.getString("content", "102");
                    String create_time = sharedPreferences.getString("create_time", new Date() + "");
                    entity.setUser_id(sys_id);
                    entity.setNickName(sys_name);
                    entity.setMessageContent(content);
                    entity.setMessageDate(Long.valueOf(create_time));
                    entity.setFoward_id("0");
                    entity.setFoward_type("");
                    entity.setIcon("");
                    entity.setId(Integer.valueOf(sys_id));
                    entity.setIcon_title("");
                    entity.setLeague_member_num(0);
                    entity.setMessageFile("");
                    entity.setMessageFileSize(0);
                    entity.setMessageFrom("");
                    entity.setMessageIcon("");
                    entity.setMessageSource(0);
                    entity.setMessageTitle("");
                    entity.setMessageTo("");
                    entity.setMessageType(0);
                    publishProgress(entity);
                }
            } catch (Exception e) {
                // Any failure is swallowed and printed only in debug builds. onPostExecute still
                // publishes whatever tempList holds at that point.
                if (YetuApplication.DEBUG) e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onProgressUpdate(Message... values) {
            super.onProgressUpdate(values);
            // An empty update means a secretary conversation is in the list, so the separate
            // secretary row and its divider are hidden.
            if (values == null || values.length == 0) {
                llSerct.setVisibility(View.GONE);
                llSerctLine.setVisibility(View.GONE);
            } else {
                addHeadView(values[0]);
            }

        }

        @Override
        protected void onPreExecute() {
            // The secretary row is shown before each reload and hidden again only if the
            // conversation is found.
            llSerct.setVisibility(View.VISIBLE);
            llSerctLine.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread. users and tempUsers then refer to the same list until
            // initData assigns a new query result. passList is refilled in place so the adapter
            // bound to it sees the change, and the scroll view returns to the top.
            users = tempUsers;
            passList.clear();
            passList.addAll(tempList);
            adapter.notifyDataSetChanged();
            srcMsgHome.scrollTo(0, 0);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position,
            long id) {
        // Returning false leaves the long press unconsumed, so it triggers no action here.
        return false;
    }

}
