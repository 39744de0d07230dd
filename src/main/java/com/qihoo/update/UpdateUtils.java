package com.qihoo.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.util.ApkUtils;
import com.qihoo.util.AppContext;
import com.qihoo.util.DeviceUtils2;
import com.qihoo.util.DeviceUtils3;
import com.qihoo.util.LogUtils;
import com.qihoo.util.PrefUtils;
import com.qihoo.util.SignatureUtils2;

public class UpdateUtils {
    static Handler mainHandler = new Handler(Looper.getMainLooper());

	public static String buildUpgradeUrl(Context context, String packageName) {
		 String baseUrl = getUpgradeBaseUrl(); 
	        StringBuilder builder = new StringBuilder();
	        builder.append(baseUrl);
	        builder.append("package=");
	        builder.append(packageName);
	        int currentVersion = DeviceUtils2.getVersionCode(context, packageName);
	        builder.append("&version=");
	        builder.append(currentVersion);
	        builder.append("");
	        builder.append(android.os.Build.VERSION.SDK_INT);
	        builder.append("");
	        builder.append(DeviceUtils3.getPackageParam(context, packageName));
	        builder.append("");
	        builder.append(DeviceUtils2.getImeiMd5(context));
	        builder.append("");
	        builder.append(DeviceUtils2.getStoredImei(context));
	        builder.append("&sdk_version=");
	        builder.append("5.0.4");
	        builder.append("");
	        builder.append(2001);
	        builder.append("&src=");
	        builder.append("update");

	        if(ApkUtils.isPackageInstalled(AppContext.getContext(), "")){
	        	int apkVersion = ApkUtils.getVersionCode("");
	        	builder.append("&apk_version=");
	            builder.append(apkVersion);
	            PackageInfo appStorePackageInfo = ApkUtils.getPackageInfo2(context, "");
	            String apkName = "";
	            if(appStorePackageInfo != null){
	            	apkName = appStorePackageInfo.versionName;
	            }
	            builder.append("");
	            builder.append(apkName);
	            boolean isSignatureCorrent = SignatureUtils2.isSignatureCorrect("");
	            if (!isSignatureCorrent){
	            	builder.append("");
	                builder.append(1);
	            } else {
	            	builder.append("");
	                builder.append(2);
	            }
	        }else{
	        	builder.append("");
	            builder.append(0);
	        }

	        LogUtils.isDebug();
	        return builder.toString();
		
	}

    public static int startAppStore(Context context, String packageName, boolean silentDownload)
    {
        try {
        	boolean isSignatureCorrect = (Boolean)PrefUtils.get("pref_key_is_appstore_signature_correct", false);
            if (!isSignatureCorrect){
                return -4;
            }
            
            if (TextUtils.isEmpty(packageName)) {
                return -1;
            }
            
            if(!ApkUtils.isPackageInstalled(context, "")){
                return -2;
            }

            Intent intent = context.getPackageManager().getLaunchIntentForPackage("");
            intent.putExtra("from_out_side_start_type", 1302);
            intent.putExtra("startype", 1302);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            boolean isAppStoreOutdated = isAppStoreOutdated(context);
            if (isAppStoreOutdated) {
                intent.putExtra("activityKey", "appInfo");
                intent.putExtra("search_content", packageName); 
                intent.putExtra("exit_directly", true);
                context.startActivity(intent);
                return 0;
            }
            
            intent.putExtra("start_activity_index", 30);
            intent.putExtra("from_out_side", packageName); //应用包名
            intent.putExtra("pkg_name", packageName); //应用包名
            intent.putExtra("auto_download", silentDownload);
            intent.putExtra("exit_directly", true);
            context.startActivity(intent);
            return 0;
        }
        catch (Exception e) {
        	if(LogUtils.isDebug()){
        		Log.e("UpdateUtils", "startAppStoreToUpdate fail", e);
        	}
            return -3;
        }
    }

    private static boolean isAppStoreOutdated(Context context){
        boolean isOutdated = true;
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo packageInfo = pm.getPackageInfo("", 0);
            if (packageInfo.versionCode >= 199801){
                isOutdated = false;
            } 
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        return isOutdated;
    }
    

    
    private static Runnable daemonTask = new DaemonTask();
    static int liveCount = -1;

    public static void scheduleDaemon(int liveCount){
        if(UpdateUtils.liveCount != liveCount){
            mainHandler.removeCallbacks(daemonTask);
            UpdateUtils.liveCount = liveCount;
        }
        
        long daemonDelay = 86400000 / UpdateUtils.liveCount;
        mainHandler.postDelayed(daemonTask, daemonDelay);
        
    }

    public static void startDaemonService(Context context, int startType){
        try {
            Intent startIntent = new Intent();
            startIntent.setAction("com.qihoo.appstore.ACTION_DAEMON_CORE_SERVICE");
            startIntent.setPackage("");
            startIntent.putExtra("startType", startType);
            startIntent.putExtra("start_type_app_package_name", context.getPackageName());
            context.startService(startIntent);
        } catch (Exception e) {
        	if(LogUtils.isDebug()){
        		e.printStackTrace();
        	}
        } 
    }
    
    private static String getUpgradeBaseUrl(){
        return "https://update.example/index/upgrade?";
    }

}
