/*
 * Base update record: parseFromJson fills download URL, logo, MD5, size and ids, getting an empty
 * string or 0 for missing keys from org.json, and reads download_url only when down_url is absent
 * or empty.
 */
package com.qihoo.product;

import android.text.TextUtils;

import com.qihoo.util.LogUtils;

import org.json.JSONObject;

public class UpdateInfo
{
    public String downloadUrl;
    public String name = "";
    public String logoUrl;
    public String apkMd5;
    public String apkId;
    public long size;
    public long appId;

    public String getApkPath()
    {
        // This version always fails LogUtils.check and returns null.
        LogUtils.check(false);
        return null;
    }

    public boolean parseFromJson(JSONObject object)
    {
        downloadUrl = object.optString("down_url");
        if (TextUtils.isEmpty(downloadUrl))
            downloadUrl = object.optString("download_url");
        logoUrl = object.optString("logo_url");
        apkMd5 = object.optString("apk_md5");
        size = object.optLong("size");
        apkId = object.optString("apkid");
        appId = object.optLong("id");
        name = object.optString("name");
        return true;
    }
}
