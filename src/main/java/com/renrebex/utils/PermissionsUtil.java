/*
 * Runtime-permission helpers for a fixed group of storage and camera permissions. One checks
 * whether all are granted, and another requests only the ones still denied. A separate first-run
 * flag is kept in the "config" preferences file.
 */
package com.renrebex.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class PermissionsUtil {

    /**
     * 设置需要动态申请的权限数组
     */
    private static String[] PERMISSIONS_GROUP = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * 判断是否授予了需要的权限
     */
    public static boolean isPermissions(Activity mActivity){
        // Stops at the first denied permission, so true means every permission in the group is
        // granted.
        for (String perssion: PERMISSIONS_GROUP) {
            int nRet = ContextCompat.checkSelfPermission(mActivity, perssion);
            if(nRet == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 授予需要的权限
     */
    public static void checkAndRequestPermissions(Activity mActivity) {
        // Only permissions still denied are requested; if all are granted, no dialog is shown.
        ArrayList<String> listNeedRequestPermission = new ArrayList<>();
        for (String perssion: PERMISSIONS_GROUP) {
            int nRet = ContextCompat.checkSelfPermission(mActivity, perssion);
            if(nRet == PackageManager.PERMISSION_DENIED) {
                listNeedRequestPermission.add(perssion);
            }
        }

        String[] needReqPermissions = listNeedRequestPermission.toArray(new String[listNeedRequestPermission.size()]);

         if (needReqPermissions.length>0) {
             for (String permission : listNeedRequestPermission) {
                 showRationaleUI(mActivity, permission);
                 break;
             }
             // The user's answer comes back asynchronously in the activity's
             // onRequestPermissionsResult with request code 1, not as a return value here.
             requestPermissions(mActivity, needReqPermissions);
         }
    }

    /**
     * 申请了权限之后的处理，shouldShowRequestPermissionRationale返回的是一个boolean类型
     * 如果用户拒绝过这个权限，则该方法将返回true。如果应用第一次请求权限或 用户在过去拒绝了权限请求，
     * 并在权限请求系统对话框中选择了 Don't ask again 选项，此方法将返回 false。
     *
     */
    public static boolean showRationaleUI(Activity mContext, String permission) {
        // Only reads the state; no UI is shown by this method.
        boolean bRet = ActivityCompat.shouldShowRequestPermissionRationale(mContext, permission);
        return bRet;
    }

    /**
     * 申请权限
     */
    public static void requestPermissions(Activity mContext, String[] permissions) {
        ActivityCompat.requestPermissions(mContext, permissions, 1);
    }

    /**
     * 程序是否第一次运行
     */
    public static boolean isAppFirstRun(Activity mActivity) {
        // Reads "first_run" with a default of true and always writes false back, so only the first
        // call after install, or after app data is cleared, returns true.
        boolean isFirstRun = true;
        //对数据进行保存
        SharedPreferences sp = mActivity.getSharedPreferences("config",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        isFirstRun = sp.getBoolean("first_run", true);

        if(isFirstRun){
            //如果是第一次运行 吧first run改为false
            editor.putBoolean("first_run",false);
            editor.commit();
            return true;
        }
        editor.putBoolean("first_run",false);
        editor.commit();
        return false;
    }

}
