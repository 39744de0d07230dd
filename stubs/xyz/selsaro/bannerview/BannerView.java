// Stand-in for bannerview's BannerView (xyz.selsaro.bannerview, not served by Maven Central): a LoopViewPager of
// a BaseBannerAdapter's pages that can turn a page every few seconds, with a page click listener. It is as tall as its
// layout's layout_height where its parent does not fix its height.
package xyz.selsaro.bannerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import xyz.selsaro.bannerview.loopviewpager.LoopViewPager;

public class BannerView extends FrameLayout {

    public interface OnBannerClickListener {
        void onClick(BannerView bannerView, int position);
    }

    private final LoopViewPager pager;
    private BaseBannerAdapter adapter;
    private long scrollDelayMs = 3000;
    private boolean autoScrolling;
    private boolean showIndicator = true;
    private OnBannerClickListener onBannerClickListener;
    /** The layout's android:layout_height, kept for an inflate without a parent, which drops the layout params. */
    private final int height;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoScrolling && adapter != null && adapter.getCount() > 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                postDelayed(this, scrollDelayMs);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.layout_height});
        height = a.getLayoutDimension(0, 0);
        a.recycle();
        pager = new LoopViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.setOnSingleTouch(new LoopViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch(int position) {
                if (onBannerClickListener != null) {
                    onBannerClickListener.onClick(BannerView.this, position);
                }
            }

            @Override
            public void onTouchDown() {
            }

            @Override
            public void onTouchUp() {
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (height > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(height, heightMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAdapter(BaseBannerAdapter adapter) {
        this.adapter = adapter;
        pager.setAdapter(adapter);
    }

    public BaseBannerAdapter getAdapter() {
        return adapter;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        onBannerClickListener = listener;
    }

    public void setAutoScrollDelay(int delayMs) {
        scrollDelayMs = delayMs;
    }

    public void startAutoScroll() {
        removeCallbacks(scrollRunnable);
        autoScrolling = true;
        postDelayed(scrollRunnable, scrollDelayMs);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        removeCallbacks(scrollRunnable);
    }

    public boolean isAutoScrolling() {
        return autoScrolling;
    }
}
