/*
 * Shows recorded video files in an adapter that, outside edit mode, adds one extra "add" cell
 * after the last file. getView binds each row through a reused ViewHolder, starts a background
 * task that makes or reuses a cached JPEG frame for the thumbnail, and plays the selected file
 * muted in its row while masking the other rows. Taps on a row go to the OnButtonClickListener
 * copied into its holder. moveToDelList moves files out of the shown list into a separate delete
 * list, which callers read back with getDelFiles.
 */
package com.renrebex.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.renrebex.appliction.R;
import com.renrebex.video.recorder.Constants;
import com.renrebex.video.videolist.widget.ScalableType;
import com.renrebex.video.videolist.widget.TextureVideoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoHistoryAdapter extends BaseAdapter {
    
    /**
     * Files shown as cells, in display order; add, addAll, clear, getItem and moveToDelList lock
     * on this list, while getCount and getItemViewType read its size without the lock.
     */
    private List<File> data;
    /**
     * Created on the first moveToDelList, so it is null until then: getDelFiles returns null and
     * getDelCount returns 0.
     */
    private List<File> delData;
    private boolean isEditMode;
    private LayoutInflater mInflater;
    private OnButtonClickListener mOnButtonClickListener;
    /**
     * getView compares this with == against each row's file, so it must be the same File object
     * held in data, not just an equal path.
     */
    private File mCurrentSelectedFile = null;
    
    public VideoHistoryAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        data = new ArrayList<File>();
    }
    
    @Override
    public int getViewTypeCount() {
        // Type 0 is a file cell and type 1 is the add cell; both inflate the same layout and
        // differ only in how getView binds them.
        return 2;
    }

    @Override
    public int getCount() {
        // One extra slot holds the add cell except in edit mode, e.g. 3 files give 4 rows normally
        // and 3 rows while editing.
        return isEditMode ? data.size() : data.size()+1;
    }

    @Override
    public File getItem(int position) {
        synchronized (data) {
            return data.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public int getItemViewType(int position) {
        // The add cell sits at the index just past the last file (position 3 with 3 files); in
        // edit mode getCount stops before that index, so every row is type 0.
        return position == data.size() && !isEditMode ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder h;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_video_history, parent, false);
            h = new ViewHolder(convertView);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        // Copied on every bind, so a listener set after rows were created reaches each row once it
        // is bound again.
        h.listener = mOnButtonClickListener;
        if (type == 1) {
            // A null file marks the holder as the add cell: ViewHolder sends its thumbnail taps to
            // onAddClick and ignores long presses.
            h.file = null;
            h.ivThumb.setBackgroundResource(R.drawable.btn_video_history_add_video);
            h.btnDelete.setVisibility(View.GONE);
            h.ivThumb.setSoundEffectsEnabled(true);
        } else {
            h.ivThumb.setSoundEffectsEnabled(false);
            File file = getItem(position);
            // Each bind starts a new task; the task tags the ImageView with its path and draws
            // only if the tag still matches, so a recycled view shows the latest file's frame
            // rather than a stale one.
            new DisplayImage(h.ivThumb).execute(file.getAbsolutePath());
            h.file = file;
            if (isEditMode) {
                h.btnDelete.setVisibility(View.VISIBLE);
            } else {
                h.btnDelete.setVisibility(View.GONE);
            }
            // Three cases: with no selection every row stops and hides its player, mask and hint;
            // the selected row plays; every other row stops and is covered by the mask.
            if (mCurrentSelectedFile == null) {
                if (h.tvvVideoPlay.isPlaying()) {
                    h.tvvVideoPlay.stop();
                }
                h.tvvVideoPlay.setVisibility(View.GONE);
                h.vMask.setVisibility(View.GONE);
                h.tvHint.setVisibility(View.GONE);
            } else if (mCurrentSelectedFile == h.file) {
                // The player's URI is compared with the file's absolute path, so a row rebound
                // while already holding this file only resumes instead of reloading from the
                // start.
                if (h.tvvVideoPlay.getVideoURI() != null && h.tvvVideoPlay.getVideoURI().toString().equals(h.file.getAbsolutePath())) {
                    if (!h.tvvVideoPlay.isPlaying()) {
                        h.tvvVideoPlay.start();
                    }
                } else {
                    h.tvvVideoPlay.setVideoPath(h.file.getAbsolutePath());
                    h.tvvVideoPlay.mute();
                    h.tvvVideoPlay.start();
                }
                h.tvvVideoPlay.setVisibility(View.VISIBLE);
                h.tvHint.setVisibility(View.VISIBLE);
                // In edit mode the hint view stays visible but empty; otherwise it shows the
                // select prompt, and a tap on it acts like a tap on the video.
                if (isEditMode()) {
                    h.tvHint.setText(null);
                } else {
                    h.tvHint.setText(R.string.video_touch_select);
                }
                h.vMask.setVisibility(View.GONE);
            } else {
                h.tvvVideoPlay.stop();
                h.tvvVideoPlay.setVisibility(View.GONE);
                h.vMask.setVisibility(View.VISIBLE);
                h.tvHint.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
    
    /**
     * A location that is negative or at or past the end appends, e.g. with 3 files location 5 adds
     * at index 3 and location 0 inserts first.
     */
    public void add(File file, int location) {
        synchronized (data) {
            if (location < 0 || location >= data.size()) {
                data.add(file);
            } else {
                data.add(location, file);
            }
        }
    }
    
    /**
     * Appends in array order; a null array throws NullPointerException when its length is read.
     */
    public void addAll(File[] files) {
        synchronized (data) {
            for (int i = 0; i < files.length; i++) {
                data.add(files[i]);
            }
        }
    }
    
    public void addAll(Collection<File> collection) {
        synchronized (data) {
            data.addAll(collection);
        }
    }
    
    public void clear() {
        synchronized (data) {
            data.clear();
        }
    }
    
    /**
     * Empties the delete list but keeps it, and does not put its files back into data.
     */
    public void clearDelList() {
        if (delData != null) {
            delData.clear();
        }
    }
    
    /**
     * data.remove uses equals and drops only the first match; the file is added to the delete list
     * even if it was not in data.
     */
    public void moveToDelList(File file) {
        synchronized (data) {
            data.remove(file);
            if (delData == null) {
                delData = new ArrayList<File>();
            }
            delData.add(file);
        }
    }
    
    public int getDelCount() {
        return delData == null ? 0 : delData.size();
    }

    public List<File> getDelFiles() {
        // Returns the live list, not a copy, as getData does, so changes made through it bypass
        // the lock on data.
        return delData;
    }
    
    public List<File> getData() {
        return data;
    }
    
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }
    
    public OnButtonClickListener getOnButtonClickListener() {
        return mOnButtonClickListener;
    }

    public void setIsEditMode(boolean isEdit) {
        isEditMode = isEdit;
    }
    
    public boolean isEditMode() {
        return isEditMode;
    }
    
    public File getCurrentSelectedFile() {
        return mCurrentSelectedFile;
    }
    
    public void setCurrentSelectedFile(File file) {
        mCurrentSelectedFile = file;
    }
    
    /**
     * Callbacks from a row: thumbnail tap on the add cell, thumbnail or hint tap on a file, delete
     * button tap, and thumbnail long press, whose return value decides whether the press is
     * consumed.
     */
    public static interface OnButtonClickListener {
        void onAddClick();
        void onVideoClick(File file);
        void onDeleteClick(File file);
        boolean onVideoLongClick(File file);
    }
    
    /**
     * One holder per inflated row listens on its own views and dispatches using its file and
     * listener fields, which getView rewrites on each bind.
     */
    private static class ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        
        ImageView ivThumb;
        ImageButton btnDelete;
        TextView tvHint;
        TextureVideoView tvvVideoPlay;
        View vMask;
        File file;
        OnButtonClickListener listener;
        
        ViewHolder(View convertView) {
            ivThumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
            btnDelete = (ImageButton) convertView.findViewById(R.id.btn_delete);
            tvHint = (TextView) convertView.findViewById(R.id.tv_hint_select);
            vMask = convertView.findViewById(R.id.v_mask);
            tvvVideoPlay = (TextureVideoView) convertView.findViewById(R.id.tvv_play_video);
            tvvVideoPlay.setScaleType(ScalableType.CENTER_CROP);
            ivThumb.setOnClickListener(this);
            ivThumb.setOnLongClickListener(this);
            btnDelete.setOnClickListener(this);
            tvHint.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps do nothing.
            if (listener == null) {
                return;
            }
            if (v == ivThumb) {
                if (file == null) {
                    listener.onAddClick();
                } else {
                    listener.onVideoClick(file);
                }
            } else if (v == btnDelete) {
                listener.onDeleteClick(file);
            } else if (v == tvHint) {
                listener.onVideoClick(file);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener == null) {
                return false;
            }
            if (v == ivThumb && file != null) {
                // Only file cells report long presses; the add cell returns false so the press is
                // not consumed.
                return listener.onVideoLongClick(file);
            }
            return false;
        }
    }
    
    /**
     * Takes a video path, passes that same path back to the main thread as progress for tagging,
     * and returns the thumbnail's JPEG path or null when no frame can be read.
     */
    private static class DisplayImage extends AsyncTask<String, String, String> {

        ImageView iv;
        String filePath;
        
        DisplayImage(ImageView iv) {
            this.iv = iv;
        }
        
        
        @Override
        protected String doInBackground(String... params) {
            // Publishing first tags the ImageView on the main thread before the slow decode;
            // filePath is also kept for the tag check in onPostExecute.
            publishProgress(filePath=params[0]);
            File videoFile = new File(filePath);
            // The cache key is the first run of digits in the file name, e.g. "123.mp4" gives
            // "123"; a name with no digits makes group() throw IllegalStateException.
            Pattern pattern = Pattern.compile("\\d+"); 
            Matcher matcher = pattern.matcher(videoFile.getName());
            matcher.find();
            String date = matcher.group();
            File thumbDirector = new File(Constants.THUMB_DIRECTOR);
            File thumbFile = new File(thumbDirector, date);
            // A missing folder is created and the cache check skipped, since nothing can be cached
            // yet; an existing thumbnail of zero length counts as missing and is regenerated.
            if (!thumbDirector.isDirectory()) {
                thumbDirector.mkdirs();
            } else if (thumbFile.exists() && thumbFile.length() != 0) {
                return thumbFile.getAbsolutePath();
            }
            // A full-screen-sized frame (kind 0, which only older systems took, now throws). The
            // result may be null for an unreadable video.
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
            if (thumb == null) {
                return null;
            }
            try {
                // Written as JPEG at quality 100; on FileNotFoundException the error is logged and
                // the path is still returned, and the bitmap is recycled either way.
                thumb.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(thumbFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                thumb.recycle();
            }
            return thumbFile.getAbsolutePath();
        }
        
        @Override
        protected void onProgressUpdate(String... values) {
            iv.setTag(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Memory cache on, disk cache off, and exact scaling; a failed load shows the error
            // drawable.
            DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(false)
            .imageScaleType(ImageScaleType.EXACTLY)
            .showImageOnFail(R.drawable.temp_error)
            .build();
            // Draws only if the view still carries this task's path, so a task for a recycled row
            // does not overwrite the newer file's thumbnail.
            if (filePath.equals(iv.getTag())) {
                if (result == null) {
                    // When no frame could be read, a fixed drawable resource is shown through the
                    // loader instead.
                    ImageLoader.getInstance().displayImage("drawable://2131232736", iv, displayOptions);
                } else {
                    ImageLoader.getInstance().displayImage("file:///"+result, iv, displayOptions);
                }
            }
        }
    }
}
