package com.renrebex.video;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import androidx.core.content.ContextCompat;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.video.recorder.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The short videos recorded in the last two weeks, newest first, to pick one for a post (or
 * record a new one). A first tap on a video plays it in its cell; a second tap picks it and opens
 * the publish screen. A long tap starts editing: videos marked for deletion are deleted when
 * editing is finished, and come back when editing is left with the back key.
 */
public class VideoHistoryActivity extends ModelActivity implements VideoHistoryAdapter.OnButtonClickListener {

    private static final int REQUEST_RECORD = 1002;
    private static final int REQUEST_CAMERA_PERMISSION = 1052;

    private VideoHistoryAdapter mAdapter;
    private String from;
    private String eventId;
    private String eventName;
    private String src;
    /** The file a recording started here is written to. */
    private String recordPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_history);
        from = getIntent().getStringExtra("from");
        eventId = getIntent().getStringExtra("eventId");
        eventName = getIntent().getStringExtra("eventName");
        src = getIntent().getStringExtra("src");

        setCenterTitle(View.VISIBLE, getString(R.string.video_history_title));
        GridView gridView = (GridView) findViewById(R.id.gv_video_history);
        mAdapter = new VideoHistoryAdapter(this);
        mAdapter.setOnButtonClickListener(this);
        gridView.setAdapter(mAdapter);
        loadVideos();
    }

    /** Lists the recordings off the UI thread, where the filter also deletes expired ones. */
    private void loadVideos() {
        new AsyncTask<Void, Void, List<File>>() {
            @Override
            protected List<File> doInBackground(Void... params) {
                File[] files = new File(Constants.getRecordPath()).listFiles(new VideoHistoryFilter());
                List<File> list = files == null ? new ArrayList<File>() : new ArrayList<File>(Arrays.asList(files));
                Collections.sort(list, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(VideoUtil.parseFileNameToLong(b.getName()),
                                VideoUtil.parseFileNameToLong(a.getName()));
                    }
                });
                return list;
            }

            @Override
            protected void onPostExecute(List<File> files) {
                mAdapter.clear();
                mAdapter.addAll(files);
                mAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    public void onAddClick() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            record();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    private void record() {
        File dir = new File(Constants.getRecordPath());
        dir.mkdirs();
        // Named by its time, as the history list expects.
        recordPath = new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
        VideoUtil.showRecordPage(recordPath, this, REQUEST_RECORD);
    }

    @Override
    public void onVideoClick(File file) {
        if (mAdapter.isEditMode()) {
            return;
        }
        if (file == mAdapter.getCurrentSelectedFile()) {
            publish(file.getAbsolutePath());
        } else {
            mAdapter.setCurrentSelectedFile(file);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDeleteClick(File file) {
        mAdapter.moveToDelList(file);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onVideoLongClick(File file) {
        if (mAdapter.isEditMode()) {
            return false;
        }
        mAdapter.setIsEditMode(true);
        mAdapter.setCurrentSelectedFile(null);
        mAdapter.notifyDataSetChanged();
        setRightFristButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishEditing();
            }
        }, 0, getString(R.string.video_history_done));
        return true;
    }

    /** Deletes the videos marked in this edit. */
    private void finishEditing() {
        if (mAdapter.getDelFiles() != null) {
            for (File file : mAdapter.getDelFiles()) {
                file.delete();
            }
        }
        mAdapter.clearDelList();
        leaveEditMode();
    }

    private void leaveEditMode() {
        mAdapter.setIsEditMode(false);
        mAdapter.notifyDataSetChanged();
        findViewById(R.id.btnInfoOne).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (mAdapter.isEditMode()) {
            // The marked videos are kept.
            if (mAdapter.getDelFiles() != null) {
                mAdapter.addAll(mAdapter.getDelFiles());
                mAdapter.clearDelList();
            }
            leaveEditMode();
            loadVideos();
            return;
        }
        super.onBackPressed();
    }

    private void publish(String path) {
        startActivity(VideoUtil.handlerEditorResult(path, from, eventId, eventName, src));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            record();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECORD && resultCode == RESULT_OK && recordPath != null) {
            publish(recordPath);
        }
    }
}
