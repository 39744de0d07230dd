package com.renrebex.photoshow;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.renrebex.appliction.R;

import java.util.List;

/**
 * One page of a photo viewer: the picture fitted to the screen, zoomed with two fingers. While
 * the full picture loads, the smaller copy already shown on the screen before (oldUrl), if any,
 * stands in for it. A tap closes the viewer unless the page was made to keep it open.
 */
public class ImageDetailFragment extends Fragment {
    private static final String ARG_OLD_URL = "old_url";
    private static final String ARG_URL = "url";
    private static final String ARG_TITLE = "title";
    private static final String ARG_KEEP_ON_TAP = "keep_on_tap";
    private static final float MAX_ZOOM = 3f;

    private float zoom = 1f;

    /** A page that shows the picture at url, with oldUrl's picture meanwhile; a tap closes it. */
    public static ImageDetailFragment newInstance(String oldUrl, String url) {
        ImageDetailFragment f = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_OLD_URL, oldUrl);
        args.putString(ARG_URL, url);
        f.setArguments(args);
        return f;
    }

    /** A page that shows the picture at url, described by title; keepOnTap keeps a tap from closing. */
    public static ImageDetailFragment newInstance(String url, String title, boolean keepOnTap) {
        ImageDetailFragment f = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_KEEP_ON_TAP, keepOnTap);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        FrameLayout root = new FrameLayout(inflater.getContext());
        final ImageView imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setContentDescription(args.getString(ARG_TITLE));
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final ProgressBar progressBar = new ProgressBar(inflater.getContext());
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        final boolean keepOnTap = args.getBoolean(ARG_KEEP_ON_TAP, false);
        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(inflater.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                        imageView.setScaleX(zoom);
                        imageView.setScaleY(zoom);
                        return true;
                    }
                });
        final GestureDetector tapDetector = new GestureDetector(inflater.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (!keepOnTap && getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                        return true;
                    }
                });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleDetector.onTouchEvent(event);
                tapDetector.onTouchEvent(event);
                return true;
            }
        });

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        String oldUrl = args.getString(ARG_OLD_URL);
        if (oldUrl != null && ImageLoader.getInstance().isInited()) {
            List<Bitmap> shown = MemoryCacheUtils.findCachedBitmapsForImageUri(oldUrl,
                    ImageLoader.getInstance().getMemoryCache());
            if (!shown.isEmpty()) {
                builder.showImageOnLoading(new BitmapDrawable(getResources(), shown.get(0)));
            }
        }
        DisplayImageOptions options = builder
                .showImageOnFail(R.drawable.temp_error)
                .showImageForEmptyUri(R.drawable.temp_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(args.getString(ARG_URL), imageView, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
        return root;
    }
}
