package com.qihoo.update;

import android.text.TextUtils;

import com.qihoo.TaskScheduler;
import com.qihoo.patch.core.LibPatchManager;
import com.qihoo.download.DownloadManager;
import com.qihoo.download.task.DownloadTask;
import com.qihoo.product.ApkUpdateInfo;
import com.qihoo.util.AppContext;
import com.qihoo.util.FileUtils2;
import com.qihoo.util.LogUtils;
import com.qihoo.util.PrefUtils;
import com.qihoo.util.SignatureUtils;
import com.qihoo.util.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateWorker
{

    public boolean verifyAppStoreSignature()
    {
        boolean isCorrect = SignatureUtils.matchesSignature("", null);
        PrefUtils.put("pref_key_is_appstore_signature_correct", isCorrect);
        return isCorrect;
    }

    public boolean queryUpdateInfo(UpdateRequest request)
    {
    	UpdateUtils.startDaemonService(AppContext.getContext(), 2001);
    	if(TextUtils.isEmpty(request.requestUrl)){
    		request.requestUrl = UpdateUtils.buildUpgradeUrl(AppContext.getContext().getApplicationContext(), request.packageName);
    	}

        if(request == null || TextUtils.isEmpty(request.requestUrl)){
            return false;
        }

        HttpRequest httpRequest = new HttpRequest(false);
        String response = httpRequest.get(request.requestUrl);
        if(TextUtils.isEmpty(response)){
            return false;
        }

        try
        {
            JSONObject responseJson = new JSONObject(response);
            request.parseResponse(responseJson);
            UpdateConfig.getInstance().load(responseJson);
            LogUtils.debug("UpdateWorker", new StringBuilder("queryUpdateInfo response = ").append(response).toString());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }
    
    public boolean downloadUpdate(ApkUpdateInfo updateInfo){
        DownloadTask task = DownloadManager.getInstance().findTask(updateInfo.getDownloadKey());
        if(task == null){
            task = updateInfo.toDownloadTask();
        }     
        
        if(!LibPatchManager.getInstance().isPatchDisabled()){
	        if(task.canPatch()) {
	            task.preparePatch();
	        }
        }
        
        if(TextUtils.isEmpty(task.filePath) || !FileUtils2.exists(task.filePath)){
        	DownloadManager.getInstance().enqueueTask(task);
        } else {
        	TaskScheduler.getInstance().install(AppContext.getContext(), task);
        }
        
        return true;
        
    }

}
