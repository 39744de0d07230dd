/*
 * Screen listing recommended users page by page, with a header of ways to add friends: reading
 * contacts, sharing the app through ShowShare, and opening ActivityWeiboAdd. A title button leads
 * to ActivityUserSearch. onCreate builds the list, then requests page 1, and each pull-up calls
 * loadData again; msgGetSystemUserListener appends the returned users and advances pageindex. The
 * isloading flag is set in loadData and cleared in both callbacks, so only one request is in
 * flight at a time. The contacts button goes through a permission prompt whose answer returns,
 * under request code 1, through onRequestPermissionsResult to RequestPermission.
 */
package com.renrebex.discover;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.renrebex.adapter.UserAddAdapter;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.MsgAddUserEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YeTuMsgClient;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加新的好友
 */
public class ActivityAddNewFriends extends ModelActivity implements View.OnClickListener, Handler.Callback {

    PullToRefreshListView pullToRefreshListView;
     UserAddAdapter adapter;
    /**
     * True while a page request is pending; loadData returns early while it is set.
     */
    boolean isloading;
    /**
     * Image passed to both share methods.
     */
    private String imageUrl = "http://static.outdoor-app.example/images/logo2.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_newfriend);
        initview();
        loadData();
    }

    public void initview() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 加载和空的时候显示
        findViewById(R.id.loading_include).setVisibility(View.VISIBLE);
        setCenterTitle(0, getString(R.string.add_newFreiend));
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullRefreshContent);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END); // 设置上拉加载模式
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull-up requests the page held in pageindex, which only a successful
                // response advances.
                loadData();
            }
        });//上拉加载
        // Starts empty; each loaded page is appended through addData.
        adapter = new UserAddAdapter(ActivityAddNewFriends.this, new ArrayList<MsgAddUserEntity>(), false);
        pullToRefreshListView.setAdapter(adapter);
        // Header holding the four add options; it is attached to the ListView at the end of
        // initview.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_head_addfriend, null);


        setRightSecondButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityAddNewFriends.this.startActivity(new Intent(ActivityAddNewFriends.this, ActivityUserSearch.class));
            }
        }, R.drawable.select_location_team_more_selector, "");

            view.findViewById(R.id.contactAdd).setOnClickListener(this);
        view.findViewById(R.id.qqAdd).setOnClickListener(this);
        view.findViewById(R.id.weiboAdd).setOnClickListener(this);
        view.findViewById(R.id.weixinAdd).setOnClickListener(this);

        //为listview加入头布局
        pullToRefreshListView.getRefreshableView().addHeaderView(view);
    }

    YeTuMsgClient yeTuMsgClient = new YeTuMsgClient();
    /**
     * Page number sent as page_index, starting at 1 so the call in onCreate fetches the first
     * page.
     */
    int pageindex = 1;

    /**
     * 获取推荐用户数据
     */
    public void loadData() {
        // A second call while a request is pending, such as a repeated pull-up, is dropped, so the
        // same page is never requested twice at once.
        if (isloading) {
            return;
        }
        isloading = true;
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("page_index", pageindex);
        map.put("page_size", 20);
        yeTuMsgClient.getCommandUser(msgGetSystemUserListener, map);
    }

    /**
     * 推荐用户列表回调
     */
    BasicHttpListener msgGetSystemUserListener = new BasicHttpListener() {

        @Override
        public void onFailure(int errorno, String strmsg) {
            super.onFailure(errorno, strmsg);
            // Clearing the flag and ending the refresh animation lets the user pull again;
            // pageindex is left as is, so the retry asks for the same page.
            isloading = false;
            pullToRefreshListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(JSONObject t) {
            // The loading overlay shown in initview is hidden only here, so it stays up until a
            // page loads successfully.
            findViewById(R.id.loading_include).setVisibility(View.GONE);
            isloading = false;
            pullToRefreshListView.onRefreshComplete();
            // If data is absent or not an array, the JSONException is printed and list stays null,
            // so nothing is appended.
            List<MsgAddUserEntity> list = null;
            try {
                JSONArray jsonarry = t.getJSONArray("data");
                list = new Gson().fromJson(jsonarry.toString(), YetuUtils.getListTypeFromType(MsgAddUserEntity.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (null != list) {
                adapter.addData(list);
            }
            // Example: after page 1 arrives, the next pull-up sends page_index 2.
            pageindex++;
        }
    };




    //微信分享
    public void weixinShare() {
        // Shares the app title, share text, download page and imageUrl through ShowShare; QQShare
        // passes the same values to a different share method.
        ShowShare show = new ShowShare();
        show.showShareWeiXinFriend(this, true, "户外app", getString(R.string.share_app_text), "http://www.outdoor-app.example/appdownload.php",
                imageUrl, false);
    }

    public void QQShare() {
        ShowShare show = new ShowShare();
        show.showShareQQ(this, true, "户外app", getString(R.string.share_app_text), "http://www.outdoor-app.example/appdownload.php",
                imageUrl, false);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // When checkContactPermission returns 1 the contacts are read at once; otherwise the
            // user is first asked in a dialog.
            case R.id.contactAdd:
                //判断是否有权限
                if (YetuUtils.checkContactPermission(this, 1)==1) {
                    RequestPermission();
                } else {
                    YetuDialog.showBasicDialog(this, getString(R.string.app_tip), getString(R.string.allow_upload_Contact), getString(R.string.allow), getString(R.string.deny), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            // From API 23 the runtime permission is requested with code 1 and
                            // answered in onRequestPermissionsResult. On older versions the check
                            // is repeated, and contacts are read only if it now returns 1;
                            // otherwise nothing happens.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                ActivityCompat.requestPermissions(ActivityAddNewFriends.this,
                                        new String[]{Manifest.permission.READ_CONTACTS},
                                        1);
                            } else {
                                if (YetuUtils.checkContactPermission(ActivityAddNewFriends.this, 1)==1) {
                                    RequestPermission();
                                }
                            }


                        }
                    }, new MaterialDialog.SingleButtonCallback() {


                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Deny just closes the prompt without requesting anything.
                            dialog.dismiss();
                        }
                    });
                }

                break;
            case R.id.qqAdd:
                QQShare();
                break;

            case R.id.weixinAdd:
                weixinShare();
                break;
            case R.id.weiboAdd:
                startActivity(new Intent(this, ActivityWeiboAdd.class));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 0 shows a tip; returning false leaves the message marked as not handled.
        if (msg.what == 0) {
            YetuUtils.showCustomTip(R.string.no_install_wechat_or_version_too_low);
        }
        return false;
    }

    /**
     * 读取通讯录，有联系人时打开通讯录添加页面
     */
    public void RequestPermission() {
        // ActivityPhoneAdd opens only when at least one contact exists. A null cursor or any
        // exception is reported as missing permission, and an empty cursor as no contacts. The
        // cursor is used only for its count and is closed before the tip or the navigation.
        try {

            Cursor cursor = this.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            if (cursor == null) {
                YetuUtils.showTip(getString(R.string.no_permission));
            } else if (cursor.getCount() == 0) {
                cursor.close();
                YetuUtils.showTip(getString(R.string.no_contact));
            } else {
                cursor.close();
                Intent myIntent = new Intent(this, ActivityPhoneAdd.class);
                this.startActivity(myIntent);
            }
        } catch (final Exception ex) {
            YetuUtils.showTip(getString(R.string.no_permission));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        // Only code 1, the contacts request, is handled; a grant reads the contacts immediately.
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                RequestPermission();
            } else {
                YetuUtils.showTip(getString(R.string.no_permission));
            }
        }
    }

}
