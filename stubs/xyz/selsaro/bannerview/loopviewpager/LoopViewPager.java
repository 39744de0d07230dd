// Stand-in for bannerview's LoopViewPager (xyz.selsaro.bannerview, not served by Maven Central), on androidx
// ViewPager: shows a BaseBannerAdapter's pages in an endless loop (page n shows item n % count) and tells its
// single-touch listener of touches (a tap, the finger down, the finger up).
package xyz.selsaro.bannerview.loopviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import xyz.selsaro.bannerview.BaseBannerAdapter;

public class LoopViewPager extends ViewPager {

    /** Pages on each side of the start, so the loop can be scrolled both ways. */
    private static final int LOOPS = 1000;

    public interface OnSingleTouchListener {
        void onSingleTouch(int position);

        void onTouchDown();

        void onTouchUp();
    }

    private BaseBannerAdapter bannerAdapter;
    private OnSingleTouchListener onSingleTouchListener;
    private float downX;
    private float downY;

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseBannerAdapter adapter) {
        bannerAdapter = adapter;
        setAdapter(new LoopAdapter(adapter));
        int count = adapter.getCount();
        if (count > 1) {
            setCurrentItem(count * LOOPS, false);
        }
    }

    public BaseBannerAdapter getBannerAdapter() {
        return bannerAdapter;
    }

    public void setOnSingleTouch(OnSingleTouchListener listener) {
        onSingleTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (onSingleTouchListener != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    onSingleTouchListener.onTouchDown();
                    break;
                case MotionEvent.ACTION_UP:
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop
                            && bannerAdapter != null && bannerAdapter.getCount() > 0) {
                        onSingleTouchListener.onSingleTouch(getCurrentItem() % bannerAdapter.getCount());
                    }
                    onSingleTouchListener.onTouchUp();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private static final class LoopAdapter extends PagerAdapter {
        private final BaseBannerAdapter adapter;

        LoopAdapter(BaseBannerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            int count = adapter.getCount();
            return count > 1 ? count * LOOPS * 2 : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = adapter.createView(container);
            adapter.bindView(position % adapter.getCount(), view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
