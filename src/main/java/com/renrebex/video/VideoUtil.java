/*
 * Static helpers for the recording flow, with no shared state. They check and count saved clips in
 * the directory from Constants.getRecordPath and pull a number out of a clip name. They also build
 * a Qupai service preset for square clips, open the system camera to record into a FileProvider
 * URI, and pack a recorded clip's path and event details into an Intent for ActivityReportVideo.
 * The record directory and the application instance are read anew on each call.
 */
package com.renrebex.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.duanqu.qupai.android.app.QupaiServiceImpl;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.recorder.EditorCreateInfo;
import com.renrebex.applications.YetuApplication;
import com.renrebex.event.ActivityReportVideo;
import com.renrebex.utils.UIHelper;
import com.renrebex.video.recorder.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;



public class VideoUtil {
    /**
     * Accepts only a regular file larger than 10240 bytes (10 KiB), so a missing path, a directory
     * or a file of exactly 10240 bytes is rejected.
     */
    public static boolean isValidVideo(File file) {
        return (file.isFile() && !file.isDirectory() && file.length() > 10240);
    }

    /**
     * Counts the entries of the record directory that VideoHistoryFilter accepts; a missing
     * directory, a null listing or no matches all give 0.
     */
    public static int getFileCount() {
        File file = new File(Constants.getRecordPath());
        if (!file.isDirectory()) {
            return 0;
        }

        File[] result = file.listFiles(new VideoHistoryFilter());
        if (result == null || result.length == 0) {
            return 0;
        }

        List<File> files = new ArrayList<>();
        for (int i = 0; i < result.length; i++) {
            files.add(result[i]);
        }
        return files.size();
    }

    /**
     * Returns the first run of digits in the name, so "rec42_7.mp4" gives 42 and a name with no
     * digit gives -1; a run too long for a long makes Long.valueOf throw NumberFormatException.
     */
    public static long parseFileNameToLong(String fileName) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(fileName);
        if (matcher.find()) {
            return Long.valueOf(matcher.group());
        }
        return -1;
    }

    /**
     * Builds a new Qupai service on each call whose session exports 320 by 320 video with a 320 by
     * 320 thumbnail, a capture area 180 dp high converted to pixels, and the movflags +faststart
     * muxer option that moves the MP4 index to the front of the file.
     */
    public static QupaiServiceImpl getQupaiServiceImpl() {


        String thumbnailPath = Constants.getRecordPath() + File.separator + System.currentTimeMillis() + ".mp4";
        MovieExportOptions movieExportOptions = new MovieExportOptions.Builder()
                .setVideoProfile("high")
                .setVideoBitrate(640000)
                .setVideoPreset("faster")
                .setVideoRateCRF(25)
                .setOutputVideoLevel(40)
                .setOutputVideoTune("zerolatency")
                .configureMuxer("movflags", "+faststart")
                .build();

        VideoSessionCreateInfo videoSessionCreateInfo = new VideoSessionCreateInfo.Builder()
                .setOutputDurationLimit(10)
                .setOutputDurationMin(1)
                .setMovieExportOptions(movieExportOptions)
                .setVideoSize(320, 320)
                .setCaptureHeight(UIHelper.dip2px(YetuApplication.getInstance(), 180))
                .setTimelineTimeIndicator(false)
                .build();
        EditorCreateInfo editorCreateInfo = new EditorCreateInfo();
        editorCreateInfo.setSessionCreateInfo(videoSessionCreateInfo);
        editorCreateInfo.setOutputThumbnailSize(320, 320);
        editorCreateInfo.setOutputThumbnailPath(thumbnailPath);
        // This path reads the clock separately from the thumbnail path, so the two time-based
        // names can differ.
        editorCreateInfo.setOutputVideoPath(Constants.getRecordPath() + File.separator + System.currentTimeMillis());
        return new QupaiServiceImpl.Builder()
                .setEditorCreateInfo(editorCreateInfo)
                .build();
    }

    /**
     * Opens the system video-capture activity and asks it to write into fileName through a content
     * URI from the app's FileProvider, granting read access on that URI; the outcome arrives in
     * this fragment's onActivityResult under requestCode. getUriForFile throws
     * IllegalArgumentException when the file lies outside the provider's configured paths.
     */
    public static void showRecordPage(String fileName, Fragment fragmentContext, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        File out = new File(fileName);
        Uri uri = FileProvider.getUriForFile(fragmentContext.getContext(), "com.renrebex.appliction.fileProvider", out);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);


        fragmentContext.startActivityForResult(intent, requestCode);
    }

    /**
     * Works like the fragment variant, but the result returns to this activity's onActivityResult.
     */
    public static void showRecordPage(String fileName, Activity activityContext, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        File out = new File(fileName);
        Uri uri = FileProvider.getUriForFile(activityContext, "com.renrebex.appliction.fileProvider", out);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        activityContext.startActivityForResult(intent, requestCode);
    }




    /**
     * Shorthand for the four-argument form with no event name.
     */
    public static Intent handlerEditorResult(String videoPath, String resultSrc,
                                             String eventID) {
        return handlerEditorResult(videoPath, resultSrc, eventID, null);
    }

    /**
     * Builds the Intent but does not start it. The clip path goes in as url, together with flag
     * record; from and eventName are added only when not null, and a null eventID is sent as "0".
     */
    public static Intent handlerEditorResult(String videoPath, String resultSrc,
                                             String eventID, String eventName) {
        Intent intent = new Intent(YetuApplication.getInstance(), ActivityReportVideo.class);
        if (resultSrc != null) {
            intent.putExtra("from", resultSrc);
        }

        if (eventID == null) {
            intent.putExtra("eventId", "0");
        } else {
            intent.putExtra("eventId", eventID);
        }

        if (eventName != null) {
            intent.putExtra("eventName", eventName);
        }
        intent.putExtra("url", videoPath);
        intent.putExtra("flag", "record");

        return intent;
    }

    /**
     * Puts the same extras as the four-argument form plus src, which is added even when null.
     */
    public static Intent handlerEditorResult(String videoPath, String resultSrc,
                                             String eventID, String eventName, String src) {
        Intent intent = new Intent(YetuApplication.getInstance(), ActivityReportVideo.class);
        if (resultSrc != null) {
            intent.putExtra("from", resultSrc);
        }

        if (eventID == null) {
            intent.putExtra("eventId", "0");
        } else {
            intent.putExtra("eventId", eventID);
        }

        if (eventName != null) {
            intent.putExtra("eventName", eventName);
        }
        intent.putExtra("url", videoPath);
        intent.putExtra("flag", "record");
        intent.putExtra("src", src);
        return intent;
    }
}
