// Stand-in for ShareSDK (the SDK is not served by Maven Central). No network and no platform apps: a sign-in
// (Platform.authorize) completes with the identity fed for that platform through feedIdentity (a test or the
// start calls it) and fails when none is fed; nothing is ever shared.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShareSDK {

    /** An account on a platform, as the platform would hand it over. */
    static final class Identity {
        final String userId;
        final String userName;
        final String userIcon;
        final String token;
        final HashMap<String, Object> userInfo;
        final List<HashMap<String, Object>> friends;

        Identity(String userId, String userName, String userIcon, String token, HashMap<String, Object> userInfo,
                List<HashMap<String, Object>> friends) {
            this.userId = userId;
            this.userName = userName;
            this.userIcon = userIcon;
            this.token = token;
            this.userInfo = userInfo;
            this.friends = friends;
        }
    }

    private static final Map<String, Identity> IDENTITIES = new HashMap<String, Identity>();
    private static final Map<String, Platform> PLATFORMS = new LinkedHashMap<String, Platform>();
    private static final Map<String, PlatformDb> DBS = new HashMap<String, PlatformDb>();
    private static Context appContext;

    /**
     * The account a sign-in on platformName completes with: its id, name, icon and token, the user info that
     * showUser answers (the platform's own field names, e.g. "nickname"; PlatformDb.get reads it too), and the
     * friends that listFriend answers under "users" (may be null).
     */
    public static synchronized void feedIdentity(String platformName, String userId, String userName, String userIcon,
            String token, HashMap<String, Object> userInfo, List<HashMap<String, Object>> friends) {
        IDENTITIES.put(platformName, new Identity(userId, userName, userIcon, token,
                userInfo == null ? new HashMap<String, Object>() : userInfo, friends));
    }

    /** Takes every fed identity away and signs every platform out. */
    public static synchronized void clearIdentities() {
        IDENTITIES.clear();
        for (PlatformDb db : DBS.values()) {
            db.clear();
        }
    }

    static synchronized PlatformDb db(String platformName) {
        PlatformDb db = DBS.get(platformName);
        if (db == null) {
            db = new PlatformDb(platformName);
            DBS.put(platformName, db);
        }
        return db;
    }

    static synchronized Identity identity(String platformName) {
        return IDENTITIES.get(platformName);
    }

    public static synchronized void initSDK(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (PLATFORMS.isEmpty()) {
            add(new SinaWeibo(appContext));
            add(new Wechat(appContext));
            add(new WechatMoments(appContext));
            add(new QQ(appContext));
            add(new QZone(appContext));
            add(new Facebook(appContext));
            add(new Twitter(appContext));
        }
    }

    private static void add(Platform platform) {
        PLATFORMS.put(platform.getName(), platform);
    }

    public static synchronized void stopSDK(Context context) {
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }

    public static synchronized Platform getPlatform(String name) {
        return PLATFORMS.get(name);
    }

    public static synchronized Platform getPlatform(Context context, String name) {
        if (PLATFORMS.isEmpty()) {
            initSDK(context);
        }
        return PLATFORMS.get(name);
    }

    public static synchronized Platform[] getPlatformList() {
        return PLATFORMS.values().toArray(new Platform[0]);
    }

    public static synchronized Platform[] getPlatformList(Context context) {
        if (PLATFORMS.isEmpty()) {
            initSDK(context);
        }
        return getPlatformList();
    }
}
