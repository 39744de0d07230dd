// Stand-in for ShareSDK's PlatformDb (the SDK is not served by Maven Central): the signed-in account of a platform.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

    private final String platformName;
    private String userId;
    private String userName;
    private String userIcon;
    private String token;
    private HashMap<String, Object> userInfo;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    void set(ShareSDK.Identity identity) {
        userId = identity.userId;
        userName = identity.userName;
        userIcon = identity.userIcon;
        token = identity.token;
        userInfo = identity.userInfo;
    }

    void clear() {
        userId = null;
        userName = null;
        userIcon = null;
        token = null;
        userInfo = null;
    }

    boolean isSignedIn() {
        return token != null || userId != null;
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getToken() {
        return token;
    }

    /** Any other field of the account (such as "unionid"), from the user info it was fed with. */
    public String get(String key) {
        Object value = userInfo == null ? null : userInfo.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
