package com.renrebex.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserAccount;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * App-wide helpers: tips, keyboard, permissions, network state, input rules, files and the
 * logged-in session.
 */
public class YetuUtils {

    /** Id that GaodeService shows the background location notice under. */
    private static final int NOTIFY_ID_LOCATION = 20000;
    private static final String CHANNEL_LOCATION = "location";

    private static YetuUtils instance;
    private ProgressDialog loadingDialog;

    public static YetuUtils getInstance() {
        if (instance == null) {
            instance = new YetuUtils();
        }
        return instance;
    }

    private static Context app() {
        return YetuApplication.getInstance();
    }

    // ---------------------------------------------------------------- tips

    public static void showTip(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // tips asked for from a worker thread are shown from the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showTip(msg);
                }
            });
            return;
        }
        Toast.makeText(app(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showTip(int resId) {
        showTip(app().getString(resId));
    }

    /**
     * The app's own tip: white text on a dark rounded box in the middle of the screen.
     */
    public static void showCustomTip(String msg) {
        showCustomTip(msg, false);
    }

    public static void showCustomTip(int resId) {
        showCustomTip(app().getString(resId), false);
    }

    public static void showCustomTip(int resId, boolean isLong) {
        showCustomTip(app().getString(resId), isLong);
    }

    /**
     * @param isLong the tip stays longer (used for messages from the server)
     */
    public static void showCustomTip(final String msg, final boolean isLong) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showCustomTip(msg, isLong);
                }
            });
            return;
        }
        Context context = app();
        int padding = UIHelper.dip2px(context, 12);
        TextView tv = new TextView(context);
        tv.setText(msg);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(15);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(UIHelper.dip2px(context, 6));
        tv.setBackground(bg);
        Toast toast = new Toast(context);
        toast.setView(tv);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * A dialog with a title, a message and one button that closes it.
     */
    public static void dialogTip(Context context, String title, String msg, String okText) {
        new MaterialDialog.Builder(context).title(title).content(msg).positiveText(okText).show();
    }

    /**
     * A dialog telling the user the account was signed out (e.g. logged in on another device).
     */
    public static void showNotify(Context context, String notify) {
        new MaterialDialog.Builder(context).content(notify).positiveText("确定").show();
    }

    /**
     * Tells the user that a permission the action needs was refused.
     */
    public static void tipNoPermission(Context context, int resId) {
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_LONG).show();
    }

    /**
     * A small popup that shows the text and closes when touched outside.
     */
    public static PopupWindow createTipWindow(Activity activity, int resId) {
        int padding = UIHelper.dip2px(activity, 8);
        TextView tv = new TextView(activity);
        tv.setText(resId);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(13);
        tv.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(UIHelper.dip2px(activity, 4));
        tv.setBackground(bg);
        final PopupWindow window = new PopupWindow(tv, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        return window;
    }

    public void showLoadingDialog(Context context, String msg, boolean cancelable) {
        cancelLoadingDialog();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void cancelLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    // ---------------------------------------------------------------- keyboard

    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        if (focus == null) {
            focus = ((Activity) context).getWindow().getDecorView();
        }
        hideKeyboard(focus.getWindowToken());
    }

    public static void hideKeyboard(IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) app().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The keyboard counts as shown when the visible part of the window is shorter than the
     * screen by more than a quarter of it.
     */
    public static boolean isKeyboardShow(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        android.graphics.Rect rect = new android.graphics.Rect();
        decor.getWindowVisibleDisplayFrame(rect);
        int screenHeight = decor.getRootView().getHeight();
        return screenHeight - rect.bottom > screenHeight / 4;
    }

    // ---------------------------------------------------------------- permissions

    /**
     * Checks the permissions and asks for the missing ones (the answer comes to the activity's
     * onRequestPermissionsResult with requestCode).
     *
     * @return PackageManager.PERMISSION_GRANTED when all are granted already
     */
    private static int checkPermission(Activity activity, int requestCode, String... permissions) {
        int result = PackageManager.PERMISSION_GRANTED;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                result = PackageManager.PERMISSION_DENIED;
            }
        }
        if (result != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
        return result;
    }

    public static int checkStoragePermission(Activity activity, int requestCode) {
        return checkPermission(activity, requestCode, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static int checkCameraPermission(Activity activity, int requestCode) {
        return checkPermission(activity, requestCode, Manifest.permission.CAMERA);
    }

    /** 1 when contacts may be read; the callers ask the system themselves when not. */
    public static int checkContactPermission(Activity activity, int requestCode) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED ? 1 : PackageManager.PERMISSION_DENIED;
    }

    public static int checkCallPhonePermission(Activity activity, int requestCode) {
        return checkPermission(activity, requestCode, Manifest.permission.CALL_PHONE);
    }

    // ---------------------------------------------------------------- network

    public static boolean networkAvailable() {
        return isNetworkAvailable(app());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * @return "null" without a connection, "wifi", or "2g", "3g", "4g" for a mobile network
     *         ("mobile" when its generation is not known)
     */
    public static String getCurrentNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "null";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "mobile";
        }
    }

    /**
     * Whether a failure code came from the server (its result code, always positive). Network
     * failures (HttpCode.NET_ERROR), other exceptions (HttpCode.UNKOWN_EXCEPTION) and responses
     * that could not be read (0) are not.
     */
    public static boolean isServerErrorCode(int code) {
        return code > 0;
    }

    // ---------------------------------------------------------------- input rules

    /**
     * A number, possibly with a sign and a decimal part: "12", "-3", "14.5".
     */
    public static boolean isNumber(String str) {
        return str != null && str.matches("-?\\d+(\\.\\d+)?");
    }

    /** Only digits, at least one. */
    public static boolean isDigit(String str) {
        return str != null && str.matches("\\d+");
    }

    /**
     * Names (nicknames, team names) may hold Chinese characters, letters, digits, "_" and "-"
     * only.
     */
    public static boolean checkTheRegular(String str) {
        return str != null && str.matches("[\\u4e00-\\u9fa5a-zA-Z0-9_\\-]+");
    }

    public static boolean checkEmail(String email) {
        return email != null && email.matches("[\\w.+\\-]+@[\\w\\-]+(\\.[\\w\\-]+)*\\.[a-zA-Z]{2,}");
    }

    /**
     * Joins the area code and the number the way the server keeps phone numbers: a mainland
     * number (area code 86) as the bare number, any other as "+code-number". The spaces that
     * the input fields put into numbers are removed.
     */
    public static String splitPhone(String phone, String areaCode) {
        String number = phone.replace(" ", "");
        String code = areaCode == null ? "" : areaCode.replace("+", "").trim();
        if (code.length() == 0 || "86".equals(code)) {
            return number;
        }
        return "+" + code + "-" + number;
    }

    // ---------------------------------------------------------------- labels, resources, json

    /**
     * The name of an event's label from its code (the codes of the event type filter).
     */
    public static String numToLabelName(Context context, String num) {
        int resId;
        switch (num == null ? "" : num) {
            case "5": resId = R.string.sujiang; break;
            case "6": resId = R.string.xiaolun; break;
            case "7": resId = R.string.qiyou; break;
            case "8": resId = R.string.qipao; break;
            case "10": resId = R.string.online; break;
            case "11": resId = R.string.challenge; break;
            case "12": resId = R.string.road; break;
            case "13": resId = R.string.hill_cross; break;
            case "14": resId = R.string.hill_marathon; break;
            case "15": resId = R.string.climbing; break;
            case "16": resId = R.string.orienteering; break;
            case "17": resId = R.string.relay; break;
            case "18": resId = R.string.place; break;
            case "20": resId = R.string.long_journey; break;
            case "21": resId = R.string.four_two; break;
            case "22": resId = R.string.event_activity; break;
            case "23": resId = R.string.type_other; break;
            case "24": resId = R.string.type_round; break;
            default: return num;
        }
        return context.getString(resId);
    }

    /**
     * A drawable's id from its name (e.g. "weather3"), 0 when there is none.
     */
    public static int getimages(String name) {
        return app().getResources().getIdentifier(name, "drawable", app().getPackageName());
    }

    /** The type List&lt;clazz&gt;, for Gson. */
    public static Type getListTypeFromType(Class<?> clazz) {
        return TypeToken.getParameterized(List.class, clazz).getType();
    }

    /**
     * The type List&lt;T&gt; where T is the type argument that clazz gives its generic
     * superclass (e.g. an anonymous BaseCallback&lt;Item&gt; gives List&lt;Item&gt;).
     */
    public static Type getListTypeFromGeneric(Class<?> clazz) {
        Type superType = clazz.getGenericSuperclass();
        Type item = ((ParameterizedType) superType).getActualTypeArguments()[0];
        return TypeToken.getParameterized(List.class, item).getType();
    }

    // ---------------------------------------------------------------- copy, call, mail

    public static void copy(String content, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, content));
        showTip("已复制到剪贴板");
    }

    /** Offers to copy the text, copies it when the user agrees. */
    public static void copyByDialog(final String content, final Context context) {
        new MaterialDialog.Builder(context).items("复制").itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                copy(content, context);
            }
        }).show();
    }

    /** Opens the dialer with the number. */
    public static void toCall(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens a mail app writing to the address. */
    public static void toEmailApp(Context context, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            showTip("没有可以发送邮件的应用");
        }
    }

    // ---------------------------------------------------------------- pictures

    /** "IMG_yyyyMMdd_HHmmss.jpg" of now, for a photo about to be taken. */
    public static String generatePhotoFileName() {
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
    }

    public static String genPhotoFileName() {
        return generatePhotoFileName();
    }

    private static File pictureDir() {
        File dir = new File(AppSettings.IMG_FILE_SD);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = new File(AppSettings.IMG_FILE_DATA);
            dir.mkdirs();
        }
        return dir;
    }

    private static String saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(format, 100, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            YetuLog.e(e);
            return null;
        }
    }

    /**
     * Saves the bitmap as name + ".png" in the app's picture folder.
     *
     * @return the file's path, null when it could not be written
     */
    public static String savePic(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        return saveBitmap(bitmap, new File(pictureDir(), name + ".png"), Bitmap.CompressFormat.PNG);
    }

    /**
     * Saves the map picture of a track as routeId + ".png" (the name it is uploaded under),
     * cut to the square in its middle. status is the map's screenshot status: 0 when the map
     * had not drawn everything yet; the picture is kept either way.
     *
     * @return the file's path, null when it could not be written
     */
    public static String mapClipping(Bitmap bitmap, int status, String routeId) {
        if (status == 0) {
            YetuLog.w("map screenshot taken before the map was fully drawn");
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        return saveBitmap(square, new File(pictureDir(), routeId + ".png"), Bitmap.CompressFormat.PNG);
    }

    /**
     * Saves the bitmap into the phone's gallery.
     *
     * @return the saved picture's path, null when it could not be saved
     */
    public static String saveImageSystem(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            showTip("保存失败");
            return null;
        }
        String path = saveBitmap(bitmap, new File(pictureDir(), generatePhotoFileName()), Bitmap.CompressFormat.JPEG);
        if (path == null) {
            showTip("保存失败");
            return null;
        }
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, new File(path).getName(), null);
        } catch (Exception e) {
            YetuLog.e(e);
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        showTip("已保存到相册");
        return path;
    }

    /**
     * Loads the picture (http or file:// url) and saves it into the phone's gallery.
     */
    public static void saveImageSystem(final Context context, String url) {
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                saveImageSystem(context, loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                showTip("保存失败");
            }
        });
    }

    // ---------------------------------------------------------------- background location notice

    /**
     * The notice shown while the location keeps running in the background.
     */
    public static Notification buildNotification(Context context) {
        Context appContext = context.getApplicationContext();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_LOCATION, "后台定位",
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(appContext, CHANNEL_LOCATION);
        } else {
            builder = new Notification.Builder(appContext);
        }
        return builder.setSmallIcon(appContext.getApplicationInfo().icon)
                .setContentTitle(appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()))
                .setContentText("正在后台定位")
                .setWhen(System.currentTimeMillis())
                .build();
    }

    /** Takes the background location notice away. */
    public static void CancelNotice() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(NOTIFY_ID_LOCATION);
    }

    // ---------------------------------------------------------------- session

    /**
     * Starts push for the signed-in user: the alias and tags that the server gave at login
     * address the pushes to this user.
     */
    public static void startJPush() {
        UserAccount account = YetuApplication.getCurrentUserAccount();
        JPushInterface.resumePush(app());
        if (!TextUtils.isEmpty(account.getPushAlias())) {
            JPushInterface.setAlias(app(), 0, account.getPushAlias());
        }
        if (account.getPushTags() != null && account.getPushTags().length > 0) {
            JPushInterface.setTags(app(), 0, new HashSet<String>(Arrays.asList(account.getPushTags())));
        }
    }

    /** Tells the server that the user signs out; the answer is not waited for. */
    public static void logoutFromNet() {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", "3");
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        new YetuClient().logout(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
            }
        }, params);
    }

    /**
     * Signs the user out on this device: the account is emptied (and saved so) and the third
     * party sign-ins are forgotten.
     */
    public static void logout(Context context) {
        YetuApplication.setCurrentUserAccount(null);
        for (Platform plat : ShareSDK.getPlatformList(context)) {
            plat.removeAccount(true);
        }
        ShareSDK.removeCookieOnAuthorize(true);
    }
}
