package com.renrebex.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.Message;
import com.renrebex.database.MyDatabase;
import com.renrebex.database.User;
import com.renrebex.event.ActivitySelectPicFirst;
import com.renrebex.event.Bimp;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.ofmy.team.ActivityClubHome;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A conversation with a user (targettype "1") or a club's group (targettype "2"): the messages
 * kept in the local table, newest page first and older pages on scrolling up; text, emoji, voice
 * and pictures are sent through SendMessageUtil, and the rows follow the send state that
 * SendMessageService broadcasts. Pushed messages are stored by the push receivers, which this
 * screen asks not to count as unread while it is open.
 * <p>
 * Extras: user_id (or league_id for a club opened from a push), nikeName, icon, targettype,
 * memberNum. The picture picker comes back to this (single task) screen
 * with from "photo", ok "yes" and the picked paths in list.
 */
public class ChatActivity extends ModelActivity implements View.OnClickListener {

    private static final String TAG = "ChatActivity";
    /** Messages read from the table at a time. */
    static final int PAGE_SIZE = 20;

    private String targetId;
    private String targetType;
    private String nickName;
    private String icon;
    private String myId;

    private ListView lvChat;
    private EditText etReply;
    private TextView tvSendReply;
    private ImageView imgFace;
    private ImageView imgVoice;
    private ImageView imgAddPic;
    private TextView tvRecord;
    private RelativeLayout llFaceChoose;

    /** Newest first, as ChatMessageAdapter shows it (reversed). */
    private final List<Message> messages = new ArrayList<Message>();
    private ChatMessageAdapter adapter;
    private boolean hasOlder = true;

    private final RecorderHelper recorder = new RecorderHelper();
    private String recordPath;
    private long recordStartTime;

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(SendMessageService.EXTRA_MSG_ID, 0);
            int state = intent.getIntExtra(SendMessageService.EXTRA_MSG_STATE, 0);
            YetuApplication.messageSendingIndex = -1;
            adapter.setMessageState(id, state);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        myId = YetuApplication.getCurrentUserAccount().getUseId();
        initView();
        readTarget(getIntent());
        registerReceiver(stateReceiver, new IntentFilter(SendMessageService.ACTION_MSG_STATE_CHANGE));
        setPushServiceLinster(new IPushServiceLinster() {
            @Override
            public boolean onPushArrive(Context context, Intent intent) {
                loadNewer();
                return true;
            }
        });
    }

    private void initView() {
        lvChat = (ListView) findViewById(R.id.lvChat);
        etReply = (EditText) findViewById(R.id.etReply);
        tvSendReply = (TextView) findViewById(R.id.tvSendReply);
        imgFace = (ImageView) findViewById(R.id.imgFace);
        imgVoice = (ImageView) findViewById(R.id.imgVoice);
        imgAddPic = (ImageView) findViewById(R.id.imgAddPic);
        tvRecord = (TextView) findViewById(R.id.tvRecord);
        llFaceChoose = (RelativeLayout) findViewById(R.id.ll_facechoose);
        FaceRelativeLayout faceBottom = (FaceRelativeLayout) findViewById(R.id.faceBottom);
        faceBottom.setEditText(etReply);

        tvSendReply.setOnClickListener(this);
        imgFace.setOnClickListener(this);
        imgVoice.setOnClickListener(this);
        imgAddPic.setOnClickListener(this);
        etReply.setOnClickListener(this);
        tvRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecord();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRecord();
                }
                return true;
            }
        });
        recorder.setOnTimeLimitListener(new RecorderHelper.OnTimeLimitListener() {
            @Override
            public void onRecordComplete() {
                sendRecord();
            }
        });

        adapter = new ChatMessageAdapter(this, messages);
        lvChat.setAdapter(adapter);
        lvChat.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // older messages when the top is reached
                if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0 && hasOlder) {
                    loadOlder();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Reads whom this conversation is with and shows its newest messages.
     */
    private void readTarget(Intent intent) {
        targetId = intent.getStringExtra("user_id");
        targetType = intent.getStringExtra("targettype");
        if (targetId == null && intent.getStringExtra("league_id") != null) {
            targetId = intent.getStringExtra("league_id");
            targetType = "2";
        }
        if (targetType == null) {
            targetType = "1";
        }
        nickName = intent.getStringExtra("nikeName");
        icon = intent.getStringExtra("icon");
        // Callers put the member count as a String or as an int.
        Object memberExtra = intent.getExtras() == null ? null : intent.getExtras().get("memberNum");
        String memberNum = memberExtra == null ? null : String.valueOf(memberExtra);

        String title = nickName == null ? "" : nickName;
        if ("2".equals(targetType) && !TextUtils.isEmpty(memberNum)) {
            title = title + "(" + memberNum + ")";
        }
        setCenterTitle(0, title);
        Button btnInfo = getFirstButton(0, getString("2".equals(targetType)
                ? R.string.str_chat_club : R.string.str_chat_profile), View.VISIBLE);
        btnInfo.setOnClickListener(this);

        messages.clear();
        hasOlder = true;
        loadOlder();
        clearUnread();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ("photo".equals(intent.getStringExtra("from"))) {
            // back from the picture picker
            if ("yes".equals(intent.getStringExtra("ok"))) {
                @SuppressWarnings("unchecked")
                ArrayList<String> paths = (ArrayList<String>) intent.getSerializableExtra("list");
                if (paths != null) {
                    sendPictures(paths);
                }
            }
            return;
        }
        setIntent(intent);
        readTarget(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pushes of this conversation are not counted as unread while it is open
        PushMessageReceiver.setCurrentChatId(targetId);
        MiPushReciver.setCurrentChatId(targetId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PushMessageReceiver.setCurrentChatId(null);
        MiPushReciver.setCurrentChatId(null);
        if (adapter != null) {
            adapter.mediaPlayReset();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(stateReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSendReply:
                sendText();
                break;
            case R.id.imgFace:
                YetuUtils.hideKeyboard(this);
                llFaceChoose.setVisibility(llFaceChoose.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.etReply:
                llFaceChoose.setVisibility(View.GONE);
                break;
            case R.id.imgVoice:
                // switches between typing and holding to talk
                boolean toVoice = tvRecord.getVisibility() != View.VISIBLE;
                tvRecord.setVisibility(toVoice ? View.VISIBLE : View.GONE);
                etReply.setVisibility(toVoice ? View.GONE : View.VISIBLE);
                tvSendReply.setVisibility(toVoice ? View.GONE : View.VISIBLE);
                llFaceChoose.setVisibility(View.GONE);
                if (toVoice) {
                    YetuUtils.hideKeyboard(this);
                }
                break;
            case R.id.imgAddPic:
                Intent pick = new Intent(this, ActivitySelectPicFirst.class);
                pick.putExtra("from", "ChatActivity");
                startActivity(pick);
                break;
            case R.id.btnInfoOne:
                if ("2".equals(targetType)) {
                    Intent club = new Intent(this, ActivityClubHome.class);
                    club.putExtra("league_id", targetId);
                    startActivity(club);
                } else {
                    Intent home = new Intent(this, ActivityHomePageOfMine.class);
                    home.putExtra("targetId", targetId);
                    home.putExtra("from", "聊天界面");
                    startActivity(home);
                }
                break;
            default:
                break;
        }
    }

    private void sendText() {
        String text = etReply.getText().toString();
        if (text.trim().length() == 0) {
            YetuUtils.showTip(R.string.input_content);
            return;
        }
        Message msg = newMessage(SendMessageService.MSG_TYPE_NORMAL);
        msg.setMessageContent(text);
        send(msg, 0);
        etReply.setText("");
    }

    private void sendPictures(List<String> paths) {
        for (String path : paths) {
            Message msg = newMessage(SendMessageService.MSG_TYPE_PIC);
            msg.setMessageFile(path);
            send(msg, paths.size());
        }
        // the picker's selection is used up
        Bimp.drr.removeAll(paths);
    }

    private void startRecord() {
        recordPath = recorder.recordStart();
        recordStartTime = System.currentTimeMillis();
        if (recordPath == null) {
            YetuUtils.showTip(R.string.record_failed);
        } else {
            tvRecord.setText(R.string.record_release_to_send);
        }
    }

    private void stopRecord() {
        if (recorder.getIsRecording()) {
            recorder.recorderStop();
            sendRecord();
        }
    }

    /**
     * Sends what was recorded; under one second is too short and is dropped.
     */
    private void sendRecord() {
        tvRecord.setText(R.string.record_hold_to_talk);
        if (recordPath == null) {
            return;
        }
        String path = recordPath;
        recordPath = null;
        int seconds = (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
        if (seconds < 1) {
            new File(path).delete();
            YetuUtils.showTip(R.string.record_too_short);
            return;
        }
        Message msg = newMessage(SendMessageService.MSG_TYPE_SOUND);
        msg.setMessageContent("");
        msg.setMessageFile(path);
        msg.setMessageFileSize(seconds);
        send(msg, 0);
    }

    private Message newMessage(int type) {
        Message msg = new Message();
        msg.setMessageFrom(myId);
        msg.setMessageTo(targetId);
        msg.setMessageType(type);
        msg.setMessageSource(Integer.parseInt(targetType));
        msg.setNickName(YetuApplication.getCurrentUserAccount().getNickname());
        msg.setIcon(YetuApplication.heardIconFile);
        // seconds, as the server's time that replaces it once sent
        msg.setMessageDate(System.currentTimeMillis() / 1000);
        msg.setMsgState(1);
        return msg;
    }

    /**
     * Stores the message as sending, shows it and hands it to SendMessageService.
     */
    private void send(Message msg, int arrayIndex) {
        try {
            MyDatabase.getMessageDao().create(msg);
        } catch (SQLException e) {
            YetuLog.e(TAG, "store message", e);
        }
        saveConversation(msg);
        messages.add(0, msg);
        YetuApplication.messageSendingIndex = messages.size() - 1;
        adapter.notifyDataSetChanged();
        lvChat.setSelection(adapter.getCount() - 1);
        SendMessageUtil.sendMessage(this, msg, arrayIndex);
    }

    /**
     * Creates or updates this conversation's row of the conversation list.
     */
    private void saveConversation(Message msg) {
        try {
            Dao<User, Integer> dao = MyDatabase.getUserDao();
            List<User> users = dao.queryBuilder().where().eq("belongTo", myId).and()
                    .eq("userId", targetId).query();
            User user = users.isEmpty() ? new User() : users.get(0);
            user.setUserId(targetId);
            user.setBelongTo(myId);
            if (nickName != null) {
                user.setNickName(nickName);
            }
            if (icon != null) {
                user.setUserHead(icon);
            }
            user.setUserType(msg.getMessageSource());
            user.setTime(String.valueOf(msg.getMessageDate()));
            user.setBadge(0);
            if (users.isEmpty()) {
                dao.create(user);
            } else {
                dao.update(user);
            }
        } catch (SQLException e) {
            YetuLog.e(TAG, "store conversation", e);
        }
    }

    /**
     * Marks this conversation read in the conversation list.
     */
    private void clearUnread() {
        try {
            Dao<User, Integer> dao = MyDatabase.getUserDao();
            List<User> users = dao.queryBuilder().where().eq("belongTo", myId).and()
                    .eq("userId", targetId).query();
            for (User user : users) {
                if (user.getBadge() != 0) {
                    user.setBadge(0);
                    dao.update(user);
                }
            }
        } catch (SQLException e) {
            YetuLog.e(TAG, "clear unread", e);
        }
    }

    private QueryBuilder<Message, Integer> conversationQuery(Integer newerThanId) throws SQLException {
        QueryBuilder<Message, Integer> builder = MyDatabase.getMessageDao().queryBuilder()
                .orderBy("id", false);
        Where<Message, Integer> where = builder.where();
        where.or(
                where.and(where.eq("messageFrom", targetId), where.eq("messageTo", myId)),
                where.and(where.eq("messageTo", targetId), where.eq("messageFrom", myId)));
        if (newerThanId != null) {
            where.and().gt("id", newerThanId);
        }
        return builder;
    }

    /**
     * The next page of older messages, kept above the ones shown.
     */
    void loadOlder() {
        try {
            List<Message> page = conversationQuery(null).offset((long) messages.size())
                    .limit((long) PAGE_SIZE).query();
            hasOlder = page.size() == PAGE_SIZE;
            boolean first = messages.isEmpty();
            messages.addAll(page);
            adapter.notifyDataSetChanged();
            // the first page opens at the newest message, a later one where the reader was
            lvChat.setSelection(first ? adapter.getCount() - 1 : page.size());
        } catch (SQLException e) {
            YetuLog.e(TAG, "load messages", e);
        }
    }

    /**
     * Messages stored since the newest one shown (pushed while the screen is open).
     */
    void loadNewer() {
        try {
            Integer newest = messages.isEmpty() ? null : messages.get(0).getId();
            List<Message> fresh = conversationQuery(newest).query();
            if (fresh.isEmpty()) {
                return;
            }
            messages.addAll(0, fresh);
            adapter.notifyDataSetChanged();
            lvChat.setSelection(adapter.getCount() - 1);
            clearUnread();
        } catch (SQLException e) {
            YetuLog.e(TAG, "load new messages", e);
        }
    }
}
