// Stand-in for ApkUpdateInfoCreator of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): reads an ApkUpdateInfo in the order writeToParcel writes it.
package com.qihoo.product;

import android.os.Parcel;
import android.os.Parcelable;

public class ApkUpdateInfoCreator implements Parcelable.Creator<ApkUpdateInfo> {

    @Override
    public ApkUpdateInfo createFromParcel(Parcel in) {
        ApkUpdateInfo info = new ApkUpdateInfo();
        info.apkId = in.readString();
        info.name = in.readString();
        info.size = in.readLong();
        info.apkMd5 = in.readString();
        info.signatureMd5 = in.readString();
        info.downloadUrl = in.readString();
        info.logoUrl = in.readString();
        info.versionName = in.readString();
        info.versionCode = in.readInt();
        info.appId = in.readLong();
        info.diffUrl = in.readString();
        info.diffMd5 = in.readString();
        info.saveSize = in.readLong();
        return info;
    }

    @Override
    public ApkUpdateInfo[] newArray(int size) {
        return new ApkUpdateInfo[size];
    }
}
