// Stand-in for bannerview's BannerView (xyz.selsaro.bannerview, not served by Maven Central): a LoopViewPager of
// a BaseBannerAdapter's pages that can turn a page every few seconds, with a page click listener.
package xyz.selsaro.bannerview;

import android.content.Context;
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
