// Stand-in for ShareSDK's Platform (the SDK is not served by Maven Central). authorize and showUser complete with
// the identity fed through ShareSDK.feedIdentity and fail when none is fed; listFriend signs in the same way and
// answers the fed friends.
// Answers come on the main thread. The signed-in account (PlatformDb) is shared by every instance of a platform,
// as the SDK keeps it in storage.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_GETTING_FRIEND_LIST = 2;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_IMAGE = 2;

    private final Context context;
    private final PlatformDb db;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform() {
        this(null);
    }

    protected Platform(Context context) {
        this.context = context;
        db = ShareSDK.db(getName());
    }

    public abstract String getName();

    public Context getContext() {
        return context;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    /** Whether the platform's own app is installed: none is, here. */
    public boolean isClientValid() {
        return false;
    }

    public boolean isAuthValid() {
        return db.isSignedIn();
    }

    public boolean isValid() {
        return db.isSignedIn();
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void removeAccount() {
        db.clear();
    }

    /** Why a sign-in without a fed identity fails on this platform. */
    protected Throwable noIdentity() {
        return new Throwable(getName() + ": no account to sign in with");
    }

    public void authorize() {
        final ShareSDK.Identity identity = ShareSDK.identity(getName());
        if (identity == null) {
            fail(ACTION_AUTHORIZING, noIdentity());
            return;
        }
        db.set(identity);
        complete(ACTION_AUTHORIZING, null);
    }

    public void showUser(String account) {
        final ShareSDK.Identity identity = ShareSDK.identity(getName());
        if (identity == null) {
            fail(ACTION_USER_INFOR, noIdentity());
            return;
        }
        db.set(identity);
        complete(ACTION_USER_INFOR, new HashMap<String, Object>(identity.userInfo));
    }

    /** Signs in with the fed identity first when the platform is not signed in, as authorize does. */
    public void listFriend(int count, int page, String account) {
        ShareSDK.Identity identity = ShareSDK.identity(getName());
        if (identity == null) {
            fail(ACTION_GETTING_FRIEND_LIST, noIdentity());
            return;
        }
        if (!db.isSignedIn()) {
            db.set(identity);
        }
        List<HashMap<String, Object>> friends = identity.friends == null
                ? new ArrayList<HashMap<String, Object>>() : identity.friends;
        int from = Math.min(friends.size(), Math.max(0, page - 1) * count);
        int to = Math.min(friends.size(), from + count);
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("users", new ArrayList<HashMap<String, Object>>(friends.subList(from, to)));
        complete(ACTION_GETTING_FRIEND_LIST, res);
    }

    /**
     * Sends nothing: with the identity fed for this platform it answers as shared, without one it fails as a
     * sign-in does.
     */
    public void share(ShareParams params) {
        if (ShareSDK.identity(getName()) == null) {
            fail(ACTION_SHARE, noIdentity());
            return;
        }
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    /** What is to be shared. */
    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<String, Object>();

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    private void fail(final int action, final Throwable throwable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(Platform.this, action, throwable);
                }
            }
        });
    }
}
