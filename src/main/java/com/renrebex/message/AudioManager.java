/*
 * Singleton MediaManager for audio. It supplies an Audio cache subdirectory and the .amr suffix,
 * and names temp files from the current time when no hint is given. It also returns a merge-files
 * folder under the app data folder.
 */
package com.renrebex.message;

import com.renrebex.utils.StorageUtil;

import java.io.File;

public class AudioManager extends MediaManager {

    private static AudioManager mInstance = new AudioManager();

    public static AudioManager getInstance() {
        return mInstance;
    }

    @Override
	protected String getCacheDirName() {
        return File.separator + "Audio";
    }

    @Override
	protected String getTempFileName(String hint) {
        // A null hint at time 1000 gives "temp_record_1000.amr". A non-null hint is returned
        // unchanged, with no suffix added.
        return (hint==null)?("temp_record_"+System.currentTimeMillis()+".amr"):hint;
    }

    public String getFriendMergenPath(String userId){
    	// Ends with a separator, so callers can append a file name directly.
    	String basePath = StorageUtil.getAppDataFolder() + "mergenfiles" + File.separator;
    	MediaManager.ensureDirectory(basePath);  
    	return basePath;
    }
    
	@Override
	protected String getFileSuffixName() {
		return ".amr";
	}


}
