package com.qihoo.update;

import android.text.TextUtils;

import com.qihoo.product.ApkUpdateInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UpdateRequest {
    public int id;
    public String packageName;
    public String requestUrl;
    public List updateInfos;
    public UpdateCallback callback;

    public void parseResponse(JSONObject response) {
        ApkUpdateInfo updateInfo = new ApkUpdateInfo();
        updateInfo.parse(response);
        if(TextUtils.isEmpty(updateInfo.packageName)) {
            updateInfo.packageName = packageName;
        }
        updateInfos.add(updateInfo);
    }

    public UpdateRequest() {
        updateInfos = new ArrayList();
    }
}
