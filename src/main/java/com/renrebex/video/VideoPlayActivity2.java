/*
 * Plays a local video that waits for a tap on the play button: starting hides the play button and
 * the still frame and slides the top and bottom bars out. While playing, taps on the backdrop
 * slide the bars in or out, and completion brings back the play button and the bars and releases
 * the player. The back text releases the player and closes, and the button passes the intent
 * extras on to ActivityReportVideo, finishes ActivitySelectPicTwo by simple name, then closes this
 * screen.
 */
package com.renrebex.video;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.event.ActivityReportVideo;
import com.renrebex.event.ActivitySelectPicTwo;
import com.renrebex.utils.ActivityManagerMine;
import com.renrebex.utils.MyVideoThumbLoader;
import com.renrebex.video.videolist.widget.ScalableType;
import com.renrebex.video.videolist.widget.TextureVideoView;
import com.renrebex.widge.ImageLoaderCenterListener;

public class VideoPlayActivity2 extends ModelActivity implements View.OnClickListener {

    private TextureVideoView mVideoView;
    private TextView tvTouchExit,tvModelBack;

    private String videoPath,from,eventName,eventId,src;
    private ImageView video_play,video_play_back;
    private Button bt;
    private LinearLayout l_top;
    private RelativeLayout l_bootom;
    /**
     * True while the bars are slid off screen; every slide-out or slide-in pair is matched by a
     * change of this flag so that both stay in step.
     */
    private boolean isHide=false;
    /**
     * Null until onPrepared, so taps on the backdrop before the video is prepared do nothing.
     */
    private MediaPlayer player;
    public static final void start(Activity context, String filePath) {
        context.startActivity(createIntent(filePath));
    }

    public static final Intent createIntent(String filePath) {
        Intent intent = new Intent(YetuApplication.getInstance(), VideoPlayActivity2.class);
        intent.putExtra("filePath", filePath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play2);

        videoPath = getIntent().getStringExtra("filePath");

        from = getIntent().getStringExtra("from");
        eventName = getIntent().getStringExtra("eventName");
        eventId = getIntent().getStringExtra("eventId");
        src = getIntent().getStringExtra("src");
        new MyVideoThumbLoader();
         findViews();
        initPlayer();
    }

    private void findViews() {
        hideHead();
        mVideoView = (TextureVideoView) findViewById(R.id.video);
        // With looping off, playback ends and onCompletion can reset the screen.
        mVideoView.setLoop(false);

        tvTouchExit = (TextView) findViewById(R.id.tv_touch_exit);
        mVideoView.setScaleType(ScalableType.CENTER_CROP);
        video_play=(ImageView) findViewById(R.id.video_play);
        video_play_back=(ImageView) findViewById(R.id.video_play_back);
        tvModelBack=(TextView) findViewById(R.id.tv_back);
        l_top=(LinearLayout) findViewById(R.id.l_top);
        l_bootom=(RelativeLayout) findViewById(R.id.l_bootom);
        bt=(Button) findViewById(R.id.bt);

        tvModelBack.setOnClickListener(this);
        video_play.setOnClickListener(this);
        video_play.setVisibility(View.VISIBLE);
        video_play_back.setVisibility(View.VISIBLE);
        video_play_back.setOnClickListener(this);
        bt.setOnClickListener(this);
        // Loads the video path as a file URI into the backdrop through the shared image loader, as
        // the still shown before playback; starting playback clears it.
        YetuApplication.imageLoader.displayImage("file://" + videoPath , video_play_back, YetuApplication.optionsEvent, new ImageLoaderCenterListener());

    }
    private void initPlayer() {
        // Unlike VideoPlayActivity, start is not called here; playback waits for a tap on
        // video_play.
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

                mVideoView.unMute();
                // Kept so onClick can check isPlaying before toggling the bars.
                player=mp;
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
                // The backdrop stops taking taps after playback ends; the video_play case makes it
                // clickable again.
                video_play_back.setClickable(false);

                video_play.setVisibility(View.VISIBLE);
                // Bars slide back only if hidden, and the flag is reset afterwards so the next
                // start hides them again.
                if (isHide){
                    goTopVideAnim(l_top);
                    goBottomVideAnim(l_bootom);
                }
                isHide= false;
                mVideoView.release(true);

            }

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_play_back:
                // Toggle the top and bottom bars only while the video is playing.

                if (player!=null){
                if (player.isPlaying()) {
                if (isHide) {
                    goTopVideAnim(l_top);
                    goBottomVideAnim(l_bootom);

                } else {
                    goTopHideAnim(l_top);
                    goBottomHideAnim(l_bootom);
                }

                // The flag changes only when a toggle animation actually ran.
                isHide = !isHide;}}
                break;
            case R.id.video_play:

                goTopHideAnim(l_top);
                goBottomHideAnim(l_bootom);
                // Starting always hides the bars and sets the flag, whatever its earlier value.
                isHide=true;
                mVideoView.start();
                video_play.setVisibility(View.GONE);
                // Clears the still frame so the playing video shows through the backdrop.
                video_play_back.setImageBitmap(null);
                video_play_back.setClickable(true);
                break;
            case R.id.tv_back:
                // The player is released before the activity finishes.
                mVideoView.release(true);
                finish();
                break;
            case R.id.bt:
                Intent intent = new Intent(VideoPlayActivity2.this,
                        ActivityReportVideo.class);
                intent.putExtra("from", from);
                intent.putExtra("eventId", eventId);
                intent.putExtra("eventName", eventName);
                intent.putExtra("src", src);
                intent.putExtra("url",videoPath);
                intent.putExtra("tag", "photo_video");
                // Closes any open ActivitySelectPicTwo, found by its simple class name, before
                // opening the report screen.
                ActivityManagerMine.getInstance().finishClass(
                        ActivitySelectPicTwo.class.getSimpleName());
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Slides the view up 200 px in 500 ms; no repeat count is set, so the reverse repeat mode has
     * no effect and the animation runs once.
     */
    private void goTopHideAnim(View target) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(target, "translationY", 0f, -200f);
        anim.setDuration(500);
        anim.setRepeatMode(ObjectAnimator.REVERSE);

       anim.start();

    }

    /**
     * Returns the top bar from -200 px to its resting place in 500 ms.
     */
    private void goTopVideAnim(View target) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(target, "translationY", -200f,0f);
        anim.setDuration(500);
        anim.setRepeatMode(ObjectAnimator.REVERSE);
        anim.start();

    }
    /**
     * Slides the bottom bar down 200 px, off the lower edge, in 500 ms.
     */
    private void goBottomHideAnim(View target) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(target, "translationY", 0f, +200f);
        anim.setDuration(500);
        anim.setRepeatMode(ObjectAnimator.REVERSE);

        anim.start();

    }

    /**
     * Returns the bottom bar from +200 px to its resting place in 500 ms.
     */
    private void goBottomVideAnim(View target) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(target, "translationY",+200f,0f);
        anim.setDuration(500);
        anim.setRepeatMode(ObjectAnimator.REVERSE);
        anim.start();

    }

}
