package com.renrebex.discover;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import server.YetuServer;

/** Weibo friends of 添加好友, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityWeiboAddTest {
    private String oldBaseUrl;

    @Before
    public void setUp() throws Exception {
        oldBaseUrl = YetuUrl.BASE_URL;
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        YetuApplication.getCurrentUserAccount().setUseId("1001");
    }

    @After
    public void tearDown() {
        YetuServer.stop();
        YetuUrl.BASE_URL = oldBaseUrl;
        ShareSDK.clearIdentities();
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Weibo not signed in yet: the friends list signs in with the account and lists its friends. */
    @Test
    public void theWeiboFriendsOfAnAccountNotSignedInAreListed() {
        ShareSDK.initSDK(RuntimeEnvironment.getApplication());
        List<HashMap<String, Object>> friends = new ArrayList<HashMap<String, Object>>();
        for (String[] f : new String[][] {{"wb-2001", "山间小路"}, {"wb-2002", "湖边慢跑"}}) {
            HashMap<String, Object> friend = new HashMap<String, Object>();
            friend.put("id", f[0]);
            friend.put("name", f[1]);
            friend.put("profile_image_url", "");
            friends.add(friend);
        }
        ShareSDK.feedIdentity(SinaWeibo.NAME, "wb-1001", "骑行者", "", "tok", null, friends);

        ActivityAddNewFriends add = Robolectric.buildActivity(ActivityAddNewFriends.class).setup().get();
        ListView list = ((PullToRefreshListView) add.findViewById(R.id.pullRefreshContent)).getRefreshableView();
        View weiboAdd = null;
        for (int i = 0; weiboAdd == null && i < list.getHeaderViewsCount(); i++) {
            weiboAdd = list.getAdapter().getView(i, null, list).findViewById(R.id.weiboAdd);
        }
        weiboAdd.performClick();
        ActivityWeiboAdd weibo = Robolectric.buildActivity(ActivityWeiboAdd.class,
                shadowOf(add).getNextStartedActivity()).setup().get();

        RecyclerView rows = weibo.findViewById(R.id.recyclerview);
        // friends without an account here are offered to invite
        RecordingServer.await(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 480, 4000);
            return shows(rows, "山间小路") && shows(rows, "湖边慢跑");
        });
    }
}
