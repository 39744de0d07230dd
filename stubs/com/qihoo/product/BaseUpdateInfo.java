// Stand-in for BaseUpdateInfo of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): an update's package, version and signature, besides what
// UpdateInfo holds; its download key and APK path follow the download manager's naming.
package com.qihoo.product;

import com.qihoo.util.DeviceUtils3;
import com.qihoo.util.StorageUtils;

import org.json.JSONObject;

public class BaseUpdateInfo extends UpdateInfo {
    public String packageName;
    public String versionName;
    public int versionCode;
    public String signatureMd5;

    @Override
    public boolean parseFromJson(JSONObject object) {
        super.parseFromJson(object);
        packageName = object.optString("package_name");
        versionName = object.optString("version_name");
        versionCode = object.optInt("version_code");
        signatureMd5 = object.optString("signature_md5");
        return true;
    }

    public boolean parse(JSONObject object) {
        return parseFromJson(object);
    }

    public String getDownloadKey() {
        return DeviceUtils3.hashUrl(downloadUrl);
    }

    @Override
    public String getApkPath() {
        return StorageUtils.getRootPath() + "/360Download/" + getDownloadKey() + ".apk";
    }
}
