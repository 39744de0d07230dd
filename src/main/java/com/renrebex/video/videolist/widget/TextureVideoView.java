package com.renrebex.video.videolist.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewParent;

/**
 * Plays one video on a TextureView (so it can sit in scrolling lists), scaled per its
 * {@link ScalableType}. The player is made on start and released on stop. Unless turned off with
 * {@link #setScaleSize(boolean)}, two fingers zoom the picture where no parent takes its taps.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "TextureVideoView";
    private static final float MAX_ZOOM = 3f;

    /** Hears the player's events and each new frame drawn on the view. */
    public interface MediaPlayerCallback {
        void onPrepared(MediaPlayer mp);

        void onCompletion(MediaPlayer mp);

        void onBufferingUpdate(MediaPlayer mp, int percent);

        void onVideoSizeChanged(MediaPlayer mp, int width, int height);

        boolean onInfo(MediaPlayer mp, int what, int extra);

        boolean onError(MediaPlayer mp, int what, int extra);

        void onSurfaceUpdate();
    }

    private Uri mUri;
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private boolean mPrepared;
    private boolean mTargetPlaying;
    private boolean mMute;
    private boolean mLoop = true;
    private boolean mScaleSize = true;
    private ScalableType mScaleType = ScalableType.CENTER_CROP;
    private int mVideoWidth, mVideoHeight;
    private MediaPlayerCallback mMediaPlayerCallback;
    private final ScaleGestureDetector mScaleDetector;
    private float mZoom = 1f;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mZoom = Math.max(1f, Math.min(MAX_ZOOM, mZoom * detector.getScaleFactor()));
                setScaleX(mZoom);
                setScaleY(mZoom);
                return true;
            }
        });
    }

    public void setMediaPlayerCallback(MediaPlayerCallback callback) {
        mMediaPlayerCallback = callback;
    }

    public void setScaleType(ScalableType scaleType) {
        mScaleType = scaleType;
        updateTextureViewSize();
    }

    /** Whether two fingers may zoom the picture. */
    public void setScaleSize(boolean scaleSize) {
        mScaleSize = scaleSize;
        if (!scaleSize) {
            mZoom = 1f;
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    /** Whether the video starts over when it ends. */
    public void setLoop(boolean loop) {
        mLoop = loop;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(loop);
        }
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /** A new video: the one playing is released. */
    public void setVideoURI(Uri uri) {
        release(false);
        mUri = uri;
    }

    public Uri getVideoURI() {
        return mUri;
    }

    /** Plays the video: at once when ready, else as soon as it is prepared. */
    public void start() {
        mTargetPlaying = true;
        if (mMediaPlayer == null) {
            openVideo();
        } else if (mPrepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    /** Stops playback and frees the player; start plays again from the beginning. */
    public void stop() {
        release(true);
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
    }

    public void mute() {
        mMute = true;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(0f, 0f);
        }
    }

    public void unMute() {
        mMute = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(1f, 1f);
        }
    }

    /** Frees the player; with clearTargetState a pending start is dropped too. */
    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        if (clearTargetState) {
            mTargetPlaying = false;
        }
    }

    private void openVideo() {
        if (mUri == null || mSurface == null) {
            // Opened from onSurfaceTextureAvailable once the surface exists.
            return;
        }
        release(false);
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPrepared = true;
                    if (mMediaPlayerCallback != null) {
                        mMediaPlayerCallback.onPrepared(mp);
                    }
                    if (mTargetPlaying) {
                        mp.start();
                    }
                }
            });
            mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    mVideoWidth = width;
                    mVideoHeight = height;
                    updateTextureViewSize();
                    if (mMediaPlayerCallback != null) {
                        mMediaPlayerCallback.onVideoSizeChanged(mp, width, height);
                    }
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mMediaPlayerCallback != null) {
                        mMediaPlayerCallback.onCompletion(mp);
                    }
                }
            });
            mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (mMediaPlayerCallback != null) {
                        mMediaPlayerCallback.onBufferingUpdate(mp, percent);
                    }
                }
            });
            mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return mMediaPlayerCallback != null && mMediaPlayerCallback.onInfo(mp, what, extra);
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mTargetPlaying = false;
                    return mMediaPlayerCallback != null && mMediaPlayerCallback.onError(mp, what, extra);
                }
            });
            mMediaPlayer.setDataSource(getContext(), mUri);
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.setLooping(mLoop);
            if (mMute) {
                mMediaPlayer.setVolume(0f, 0f);
            }
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "Unable to open " + mUri, e);
            release(true);
        }
    }

    /** Scales the texture so the video covers the view (CENTER_CROP), keeping its ratio. */
    private void updateTextureViewSize() {
        float viewWidth = getWidth(), viewHeight = getHeight();
        if (mVideoWidth == 0 || mVideoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float sx = mVideoWidth / viewWidth, sy = mVideoHeight / viewHeight;
        float scale = Math.max(viewWidth / mVideoWidth, viewHeight / mVideoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(sx * scale, sy * scale, viewWidth / 2, viewHeight / 2);
        setTransform(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mScaleSize) {
            mScaleDetector.onTouchEvent(event);
            if (event.getPointerCount() > 1) {
                return true;
            }
            // The first finger is kept, so that a second one reaches the detector, unless a parent
            // takes the tap (the share detail's rlVideo, a list's row).
            return super.onTouchEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN && !tapTakenAbove();
        }
        return super.onTouchEvent(event);
    }

    private boolean tapTakenAbove() {
        for (ViewParent p = getParent(); p instanceof View; p = p.getParent()) {
            if (((View) p).isClickable()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mTargetPlaying) {
            openVideo();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        updateTextureViewSize();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        release(false);
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (mMediaPlayerCallback != null) {
            mMediaPlayerCallback.onSurfaceUpdate();
        }
    }
}
