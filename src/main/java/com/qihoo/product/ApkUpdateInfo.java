package com.qihoo.product;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qihoo.download.task.DownloadTask;

import org.json.JSONObject;

/**
 * 应用的更新信息
 */
public class ApkUpdateInfo extends BaseUpdateInfo implements Parcelable
{
    public String updateText;
    public boolean hasNewVersion;
    public String diffUrl;
    public String diffMd5;
    public long saveSize;

    @Override
    public boolean parseFromJson(JSONObject object)
    {
        super.parseFromJson(object);
        hasNewVersion = object.optBoolean("new_version");
        updateText = object.optString("update_txt");
        diffUrl = object.optString("diff_cdn_url");
        diffMd5 = object.optString("diff_md5");
        saveSize = object.optLong("save_size");
        // 组装差量包信息
        if (!hasPatch() || saveSize >= size)
        {
            diffUrl = null;
            diffMd5 = null;
            saveSize = 0;
        }
        return true;
    }

    public ApkUpdateInfo()
    {

    }

    public boolean hasPatch()
    {
        return !TextUtils.isEmpty(diffUrl) && ((diffUrl.endsWith(".patch")) || diffUrl.endsWith(".patch2"));
    }

    public boolean hasDiffUrl()
    {
        return !TextUtils.isEmpty(diffUrl);
    }

    public DownloadTask toDownloadTask()
    {
        DownloadTask task = new DownloadTask();
        task.apkId = apkId;
        task.mimeType = "application/vnd.android.package-archive";
        task.type = -2;
        task.totalSize = size;
        task.downloadedSize = 0;
        task.mimeType = "application/vnd.android.package-archive";
        task.description = "";
        task.md5 = apkMd5;
        task.signatureMd5 = signatureMd5;
        task.flags = 1;
        // With a patch, url and totalSize point at the patch while the full package URL, MD5 and
        // size are kept in the full fields; without one, those fields are reset so no stale patch
        // data remains.
        if (hasDiffUrl())
        {
            task.patchUrl = diffUrl;
            task.patchMd5 = diffMd5;
            task.patchSize = saveSize;
            task.url = diffUrl;
            task.fullUrl = downloadUrl;
            task.fullMd5 = apkMd5;
            task.fullSize = size;
            // 差量任务大小，这里用增量包大小
            task.totalSize = saveSize;
        }
        else
        {
            task.url = downloadUrl;
            task.patchUrl = null;
            task.patchMd5 = null;
            task.patchSize = 0;
            task.fullUrl = null;
            task.fullMd5 = null;
            task.fullSize = 0;
            task.totalSize = size;
        }

        task.savePath = getApkPath();
        return task;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The reading side must consume the values in exactly this order and type sequence.
        dest.writeString(apkId);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeString(apkMd5);
        dest.writeString(signatureMd5);
        dest.writeString(this.downloadUrl);
        dest.writeString(logoUrl);
        dest.writeString(versionName);
        dest.writeInt(versionCode);
        dest.writeLong(appId);
        dest.writeString(diffUrl);
        dest.writeString(diffMd5);
        dest.writeLong(saveSize);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Parcelable.Creator CREATOR = new ApkUpdateInfoCreator();
}
