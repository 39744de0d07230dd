package com.renrebex.applications;

import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.renrebex.database.MyDatabase;
import com.renrebex.entity.UserAccount;
import com.renrebex.utils.YetuPreferenceManager;

import cn.sharesdk.framework.ShareSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The application: holds the logged-in account, the image loader with its display options and
 * the app-wide values that screens share.
 */
public class YetuApplication extends Application {
    /** Picks the test or the production server in YetuUrl, and turns logging on. */
    public static boolean DEBUG = false;
    /** The language, sent with every request. */
    public static String LGE = "zh";
    /** The app version, sent with every request. */
    public static String VERSION_2 = "";

    public static BaseActivity mFrontActivity;
    public static int toolbarHeight;
    public static int mScreenWidth;
    /** 0: no group ride running, 1: the group ride screen is up. */
    public static int activityTrackingState = 0;
    /** The chat row whose message is being sent, -1 for none. */
    public static int messageSendingIndex = -1;
    /** The user's avatar url. */
    public static String heardIconFile;
    /** Where the image loader keeps its files. */
    public static File imageLocalFile;

    public static ImageLoader imageLoader;
    public static DisplayImageOptions options;
    public static DisplayImageOptions optionsBoard;
    public static DisplayImageOptions optionsEvent;
    public static DisplayImageOptions optionsPerson;
    public static DisplayImageOptions optionsPersonNew;
    public static DisplayImageOptions optionsVideo;
    public static DisplayImageOptions optionsClub;
    public static DisplayImageOptions optionsMessage;
    public static DisplayImageOptions optionsGroup;
    public static DisplayImageOptions optionsLocation;
    public static DisplayImageOptions optionsPhoto;
    public static DisplayImageOptions optionsHomepageMine;

    public ImageLoadingListener listener = new SimpleImageLoadingListener();

    private static YetuApplication instance;
    private static final UserAccount currentUserAccount = new UserAccount();
    private final MarkUpRouteId markUpRouteId = new MarkUpRouteId();

    public static YetuApplication getInstance() {
        return instance;
    }

    public static UserAccount getCurrentUserAccount() {
        return currentUserAccount;
    }

    /** Replaces the current account in place and keeps it for the next start. */
    public static void setCurrentUserAccount(UserAccount account) {
        currentUserAccount.copy(account);
        YetuPreferenceManager.saveUserAccount();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LGE = Locale.getDefault().getLanguage();
        try {
            VERSION_2 = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            VERSION_2 = "";
        }
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        toolbarHeight = statusBarId > 0 ? getResources().getDimensionPixelSize(statusBarId) : 0;
        currentUserAccount.copy(YetuPreferenceManager.loadUserAccount());
        MyDatabase.init(this);
        initImageLoader();
        SDKInitializer.initialize(this);
        ShareSDK.initSDK(this);
    }

    private void initImageLoader() {
        imageLocalFile = new File(getCacheDir(), "images");
        imageLocalFile.mkdirs();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(imageLocalFile))
                .build());
        options = plain(Color.LTGRAY);
        optionsBoard = round(Color.LTGRAY);
        optionsEvent = plain(Color.LTGRAY);
        optionsPerson = round(Color.LTGRAY);
        optionsPersonNew = round(Color.LTGRAY);
        optionsVideo = plain(Color.BLACK);
        optionsClub = round(Color.LTGRAY);
        optionsMessage = round(Color.LTGRAY);
        optionsGroup = round(Color.LTGRAY);
        optionsLocation = plain(Color.LTGRAY);
        optionsPhoto = plain(Color.LTGRAY);
        optionsHomepageMine = round(Color.LTGRAY);
    }

    private static DisplayImageOptions.Builder builder(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(new ColorDrawable(placeholder))
                .showImageForEmptyUri(new ColorDrawable(placeholder))
                .showImageOnFail(new ColorDrawable(placeholder))
                .cacheInMemory(true)
                .cacheOnDisk(true);
    }

    private static DisplayImageOptions plain(int placeholder) {
        return builder(placeholder).build();
    }

    /** Avatars and club logos are shown round. */
    private static DisplayImageOptions round(int placeholder) {
        return builder(placeholder).displayer(new CircleBitmapDisplayer()).build();
    }

    /** Meizu's Flyme system. */
    public boolean isMeizuOS() {
        return Build.MANUFACTURER.equalsIgnoreCase("meizu") || Build.DISPLAY.toLowerCase(Locale.ROOT).contains("flyme");
    }

    /** The marks picked for the route being made. */
    public MarkUpRouteId getMarkUpRouteId() {
        return markUpRouteId;
    }

    /**
     * The ids of the marks that belong to the route being made; sent to the server joined by commas.
     */
    public static class MarkUpRouteId {
        private final List<String> ids = new ArrayList<String>();

        public void addToList(String id) {
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }

        public void removeID(String id) {
            ids.remove(id);
        }

        public String getStrArr() {
            return TextUtils.join(",", ids);
        }
    }
}
