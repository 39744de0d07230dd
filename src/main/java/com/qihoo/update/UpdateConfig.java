package com.qihoo.update;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.patch.core.LibPatchManager;

import org.json.JSONObject;

public class UpdateConfig {
    public boolean keepAlive;
    public int liveCount;
    String libpatchSoUrl;
    String libpatch1SoUrl;
    
    private static UpdateConfig instance = new UpdateConfig();
    public static UpdateConfig getInstance(){
        return instance;
    }
    private Handler handler = new Handler(Looper.getMainLooper());

    public boolean load(JSONObject json) {
        JSONObject config = json.optJSONObject("config");
        if(config != null){
            keepAlive = config.optInt("keepLive", 1) == 1;
            liveCount = config.optInt("liveCount", 5);
            libpatchSoUrl = config.optString("libpatch_so_url");
            libpatch1SoUrl = config.optString("libpatch1_so_url");
        }

        handler.post(new ConfigApplyTask(this));
        return true;
    }
    
    final void apply() {
        if(keepAlive) {
            liveCount = liveCount > 0? liveCount : 1;
            UpdateUtils.scheduleDaemon(liveCount);
        }
        
        if(!TextUtils.isEmpty(libpatchSoUrl) && !TextUtils.isEmpty(libpatch1SoUrl)){
            LibPatchManager.getInstance().updateLibPatch(libpatchSoUrl, libpatch1SoUrl);
        }
    }
    
}
