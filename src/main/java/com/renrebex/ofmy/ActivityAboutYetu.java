/*
 * An about screen that shows the app version and a support phone number, and sends taps on its
 * rows to other screens: an insurance page, the user agreement or privacy policy through one
 * shared agreement screen, a push preference toggle kept in AppSettings under YetuUrl.CHOSEPUSH,
 * and a fixed tip. Tapping the phone number places a call only when YetuUtils reports the
 * permission, using request code 10, which onRequestPermissionsResult also checks. A getMessage
 * view handler starts a two-step fetch: message ids first, then the message list for those ids,
 * whose entries are written to the local Message and User tables. Page start and end are reported
 * to the analytics agent in onResume and onPause.
 */
package com.renrebex.ofmy;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.j256.ormlite.stmt.PreparedQuery;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.Message;
import com.renrebex.database.MyDatabase;
import com.renrebex.database.User;
import com.renrebex.entity.MessageIdWrapper;
import com.renrebex.entity.MessageListWrapper;
import com.renrebex.login.ActivityAgreement;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YeTuMsgClient;
import com.renrebex.network.YetuUrl;
import com.renrebex.utils.YetuUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ActivityAboutYetu extends ModelActivity {
    private TextView tvVersion;
    private TextView tvPhoneNo;
    private TextView close_push;
    /**
     * Clickable rows from the layout; initView gives each one exactly one action.
     */
    private RelativeLayout rltop3,rltop4,rltop5,rltop6,rltop7;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_yetu);
        initView();
    }

    private void initView() {
        setFirstTitle(0, getString(R.string.back));
        setCenterTitle(0,getString(R.string.str_activity_ofmy_about_yetu));
        tvVersion=(TextView)findViewById(R.id.tvVersion);
        tvPhoneNo=(TextView)findViewById(R.id.tvPhoneNo);
        rltop3=(RelativeLayout)findViewById(R.id.rltop3);
        rltop4=(RelativeLayout)findViewById(R.id.rltop4);
        rltop5=(RelativeLayout)findViewById(R.id.rltop5);
        rltop6=(RelativeLayout)findViewById(R.id.rltop6);
        rltop7=(RelativeLayout)findViewById(R.id.rltop7);
        close_push=(TextView)findViewById(R.id.close_push);
        // The label is chosen from the stored flag when the screen opens; the rltop6 handler
        // rewrites label and flag together, so the two stay matched across later taps.
        if(AppSettings.getInstance().getBool(ActivityAboutYetu.this, YetuUrl.CHOSEPUSH)){
            close_push.setText("打开定向推送");
        }else {
            close_push.setText("关闭定向推送");
        }
        tvPhoneNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A return of 0 is taken as permission granted; 10 is the request code that
                // onRequestPermissionsResult checks. The dialled number is the TextView's
                // displayed text, so the layout must show a dialable number.
                if (YetuUtils.checkCallPhonePermission(ActivityAboutYetu.this, 10) == 0) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tvPhoneNo.getText().toString()));
                    startActivity(intent);
                } else {
                    YetuUtils.showTip(R.string.no_call_permission);
                }

            }
        });
        // The version shown is a static constant on YetuApplication, not a value read from the
        // package manager.
        tvVersion.setText(YetuApplication.VERSION_2);
        rltop3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityAboutYetu.this,ActivityAboutInsurance.class));
            }
        });
        rltop5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy page is loaded from a remote address, while the user agreement below
                // is bundled in the app's assets; both go through toAgreenment.
                toAgreenment("隐私政策","https://static.outdoor.example/privacy_agreement_37.html");
            }
        });
        rltop4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAgreenment("用户协议","file:///android_asset/user_agreement.html");
            }
        });
        rltop6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current flag and flips it. For example, with the flag true, the label
                // becomes the second text, the first tip shows and false is stored; the next tap
                // reverses all three.
                if(AppSettings.getInstance().getBool(ActivityAboutYetu.this, YetuUrl.CHOSEPUSH)){
                    close_push.setText("关闭定向推送");
                    YetuUtils.showTip("打开成功");
                    AppSettings.getInstance().putBool(ActivityAboutYetu.this, YetuUrl.CHOSEPUSH,false);
                }else {
                    close_push.setText("打开定向推送");
                    YetuUtils.showTip("关闭成功");
                    AppSettings.getInstance().putBool(ActivityAboutYetu.this, YetuUrl.CHOSEPUSH,true);
                }
            }
        });
        rltop7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows a fixed confirmation tip; nothing is sent or stored here.
                YetuUtils.showTip("申请成功，3个工作日内会有工作人员与您联系，请留意消息");
            }
        });

    }

    /**
     * Packs the title and page address under the keys "title" and "url" and opens
     * ActivityAgreement with them.
     */
    private void toAgreenment(String title,String url){
        Intent intent = new Intent(ActivityAboutYetu.this,ActivityAgreement.class);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        startActivity(intent);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // When the call permission is refused, only a tip is shown; the call is not retried, so
        // the user has to tap the number again after granting.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 电话
        if (requestCode == 10) {
            if (grantResults == null || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                YetuUtils.showTip(R.string.no_call_permission);
            }
        } else if (requestCode == 10) {
            if (grantResults == null || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                YetuUtils.showTip(R.string.no_call_permission);
            }

        }
    }
    /**
     * Public and taking a View, so it can be bound as a click handler from the layout; the view
     * argument is not used.
     */
    public void getMessage(View view) {
        getMessageList();
    }

    /**
     * One client is shared by both callbacks, so the second request goes out on the same instance
     * as the first.
     */
    YeTuMsgClient yeTuMsgClient = new YeTuMsgClient();

    private void getMessageList() {
        // No request parameters are added; the map is sent empty.
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        yeTuMsgClient.getMessageIds(messageListen1, map);
    }

    BasicHttpListener messageListen1 = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject response) {
            Gson gson = new Gson();
            // The ids are passed straight into the list request with messageListen2, chaining the
            // second stage. The empty onFailure means a failed id request ends the fetch silently.
            MessageIdWrapper mbud = gson.fromJson(response.toString(), MessageIdWrapper.class);
            yeTuMsgClient.getMessageList(messageListen2, mbud.getData(), new HashMap<Object, Object>());
        }
        @Override
        public void onFailure(int statusCode, String message) {

        }
    };

    /**
     * 消息列表回调，保存消息和发送者到数据库
     */
    BasicHttpListener messageListen2 = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject response) {
            int count;
            Gson gson = new Gson();
            MessageListWrapper mbud = gson.fromJson(response.toString(), MessageListWrapper.class);
            // Every sender field below comes from the wrapper's top-level data, so all messages in
            // one response are stored with the same sender, name and icon.
            count = mbud.getData().getMsg_list().size();
            String yourUserID = YetuApplication.getCurrentUserAccount().getUseId();
            for (int i = 0; i < count; i++) {
                Message msg = new Message();
                User user = new User();
                int type = mbud.getData().getMsg_list().get(i).getType();
                // Types 3 and 4 are skipped entirely; neither a message row nor a user row is
                // written for them.
                if (type != 3 && type != 4) {
                    msg.setNickName(mbud.getData().getName());
                    msg.setMessageSource(mbud.getData().getType());
                    msg.setMessageIcon(mbud.getData().getIcon_url());
                    msg.setMessageFrom(mbud.getData().getUser_id());
                    msg.setMessageTo(yourUserID);
                    msg.setMessageContent(mbud.getData().getMsg_list().get(i).getContent());
                    msg.setMessageFile(mbud.getData().getMsg_list().get(i).getFile_url());
                    msg.setMessageType(mbud.getData().getMsg_list().get(i).getType());
                    msg.setMessageDate(mbud.getData().getMsg_list().get(i).getCreate_time());
                    msg.setMessageTitle(mbud.getData().getMsg_list().get(i).getMsg_id());
                    // voice_len arrives as a string and is parsed with Integer.parseInt; a value
                    // that is not a decimal integer throws NumberFormatException, which the
                    // SQLException catch below does not cover.
                    msg.setMessageFileSize(Integer.parseInt(mbud.getData().getMsg_list().get(i).getVoice_len()));
                    String guestUserID = mbud.getData().getUser_id();
                    user.setNickName(mbud.getData().getName());
                    user.setUserHead(mbud.getData().getIcon_url());
                    user.setUserType(mbud.getData().getType());
                    try {
                        MyDatabase.getMessageDao().create(msg);
                        // 用户表信息
                        PreparedQuery<User> query = MyDatabase.getUserDao().queryBuilder().where()
                                .eq("userId", guestUserID).prepare();
                        // Looks up the sender by userId. An empty result means the sender is new,
                        // so the id is set and a row is created; otherwise the update path is
                        // taken.
                        List<User> list= MyDatabase.getUserDao().query(query);

                        if (list.size() <= 0) {
                            user.setUserId(guestUserID);
                            MyDatabase.getUserDao().create(user);
                        } else {
                            MyDatabase.getUserDao().update(user);
                        }
                    } catch (SQLException e) {
                        // A database error only prints the stack trace, and the loop carries on
                        // with the next message.
                        e.printStackTrace();
                    }
                }
            }
        }
        @Override
        public void onHttpSuccess(String result) {

        }
        @Override
        public void onFailure(int statusCode, String message) {

        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause, so the analytics agent
        // can pair start and end for this screen.
        MobclickAgent.onPageStart("关于山行页面");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("关于山行页面");
        MobclickAgent.onPause(this);
    }
}
