/*
 * Plays one local video full screen from the "filePath" intent extra with sound on, shows a
 * touch-to-exit hint once one duration of the video has passed, and closes on any finger lift.
 */
package com.renrebex.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.video.videolist.widget.ScalableType;
import com.renrebex.video.videolist.widget.TextureVideoView;

public class VideoPlayActivity extends ModelActivity {

    private TextureVideoView mVideoView;
    private TextView tvTouchExit;
    
    private String videoPath;

    public static final void start(Activity context, String filePath) {
        context.startActivity(createIntent(filePath));
    }

    /**
     * Built on the application context, so an intent can be made without an activity; start then
     * launches it from the given activity.
     */
    public static final Intent createIntent(String filePath) {
        Intent intent = new Intent(YetuApplication.getInstance(), VideoPlayActivity.class);
        intent.putExtra("filePath", filePath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        // Null if the extra is absent; it is passed straight to the player in initPlayer.
        videoPath = getIntent().getStringExtra("filePath");
        
        findViews();
        // Must follow findViews, which assigns mVideoView and tvTouchExit.
        initPlayer();
    }
    
    private void findViews() {
        hideHead();
        mVideoView = (TextureVideoView) findViewById(R.id.video);
        tvTouchExit = (TextView) findViewById(R.id.tv_touch_exit);
        // Center crop fills the view and trims whatever part of the frame overflows.
        mVideoView.setScaleType(ScalableType.CENTER_CROP);
    }
    
    private void initPlayer() {
        mVideoView.setVideoPath(videoPath);
        mVideoView.setMediaPlayerCallback(new TextureVideoView.MediaPlayerCallback() {
            
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                
            }
            
            @Override
            public void onSurfaceUpdate() {
                
            }
            
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Sound is turned on only once the player is prepared, when a MediaPlayer exists
                // to unmute.
                mVideoView.unMute();
                // The delay is the duration in ms, counted from preparation, so the hint appears
                // about when the first play-through ends, e.g. an 8000 ms video shows it after 8
                // seconds.
                mVideoView.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        tvTouchExit.setVisibility(View.VISIBLE);
                    }
                }, mp.getDuration());
            }
            
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                
                return false;
            }
            
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                
                return false;
            }
            
            @Override
            public void onCompletion(MediaPlayer mp) {
                
            }
            
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                
            }
        });
        mVideoView.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reacts to the finger lift only, not the press, and stops playback before the activity
        // finishes.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mVideoView.isPlaying()) {
                mVideoView.stop();
            }
            finish();
        }
        // The event still goes to the base class after handling.
        return super.onTouchEvent(event);
    }

}
