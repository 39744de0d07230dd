/*
 * Renders the top of the selection list: a looping ad banner fed from the header entity, plus four
 * shortcut buttons. All taps are reported as AdapterEvent posts on the default EventBus. onBind
 * installs the banner adapter and calls onResume, which starts a Runnable that advances the pager
 * every 2000 ms and reposts itself while isScroll is true. onPause removes the pending Runnable
 * and clears the flag, so owners must call the two in step with the screen's lifecycle. The holder
 * is marked non-recyclable so RecyclerView does not hand this view and its running timer to
 * another position.
 */
package com.renrebex.discover.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.discover.entity.AdapterEvent;
import com.renrebex.discover.entity.EntitySelectionHeader;
import com.renrebex.entity.EntityBanner;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import xyz.selsaro.bannerview.BaseBannerAdapter;
import xyz.selsaro.bannerview.loopviewpager.LoopViewPager;

public class SelectionHeaderViewHolder extends DiscoverSelectionAdapter.BaseViewHolder implements  View.OnClickListener {


    public final static SelectionHeaderViewHolder create(
            LayoutInflater inflater, ViewGroup parent){
        return new SelectionHeaderViewHolder(
                inflater.inflate(R.layout.item_selection_header,parent,false));
    }

    private LoopViewPager bvAd;

    private View btnNews,btnVideo, btnGallery,btnInsurance;
    private AdsAdapter mAdapter;

    /**
     * 轮播广告自动滚动
     */
    private boolean isScroll;
    /**
     * Each run moves one page forward with animation and reschedules itself only while isScroll is
     * true, so clearing the flag ends the chain after the pending run. If setCurrentItem throws,
     * the exception is swallowed before postDelayed is reached, so the chain stops silently.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                bvAd.setCurrentItem(bvAd.getCurrentItem()+1,true);
                if (isScroll){
                    bvAd.postDelayed(scrollRunnable,2000);
                }
            }catch (Exception e){

            }

        }
    };

    public SelectionHeaderViewHolder(View itemView) {
        super(itemView);
        bvAd = (LoopViewPager) itemView.findViewById(R.id.bv_ad);
        btnNews = itemView.findViewById(R.id.btn_news);
        btnVideo = itemView.findViewById(R.id.btn_video);
        btnGallery = itemView.findViewById(R.id.btn_gallery);
        btnInsurance = itemView.findViewById(R.id.btn_insurance);
        btnNews.setOnClickListener(this);
        btnVideo.setOnClickListener(this);
        btnGallery.setOnClickListener(this);
        btnInsurance.setOnClickListener(this);
        // Keeps this one instance bound to the header slot instead of returning it to the pool.
        this.setIsRecyclable(false);

        bvAd.setOnSingleTouch(new LoopViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch(int position) {

            }

            @Override
            public void onTouchDown() {

            }

            @Override
            public void onTouchUp() {
                // With no ads this returns before the modulo below, which would otherwise divide
                // by zero.
                if (mAdapter.getCount() == 0) return;
                AdapterEvent event = new AdapterEvent(1,
                        mAdapter.data.get(bvAd.getCurrentItem() % mAdapter.data.size()));
                event.position = bvAd.getCurrentItem() % mAdapter.data.size();
                EventBus.getDefault().post(event);
            }
        });
    }


    @Override
    public void onBind(int position,List<Object> mList) {
        EntitySelectionHeader entityDiscoverSelectionList = (EntitySelectionHeader) mList.get(position);
        // Only a null ads list hides the banner; an empty list leaves it visible with zero pages
        // and no auto-scroll.
        if(entityDiscoverSelectionList.ads==null){
            bvAd.setVisibility(View.GONE);
        }else{
            bvAd.setVisibility(View.VISIBLE);
            // The banner adapter is created once per holder from the application context and
            // reused; later binds only replace its data.
            if(mAdapter==null){
                mAdapter = new AdsAdapter(LayoutInflater.from(itemView.getContext().getApplicationContext()));
            }
            mAdapter.data = entityDiscoverSelectionList.ads;
            // setAdapter is called again on each bind so the pager rebuilds its pages from the
            // newly assigned list.
            bvAd.setAdapter(mAdapter);
            // Starting auto-scroll here means a bind resumes it; the isScroll check inside
            // onResume prevents a second timer chain when one is already running.
            onResume();
        }

    }

    @Override
    public void onClick(View view) {
        if (view == btnNews){
            EventBus.getDefault().post(new AdapterEvent(2));
        }else if(view ==btnGallery){
            EventBus.getDefault().post(new AdapterEvent(4));
        }else if(view ==btnVideo){
            EventBus.getDefault().post(new AdapterEvent(3));
        }else if(view ==btnInsurance){
            EventBus.getDefault().post(new AdapterEvent(5));
        }
    }

    public void onResume() {
        // Scrolling is scheduled only for more than one page, so 0 or 1 ads never start the timer.
        // This requires mAdapter, which the first bind with non-null ads creates.
        if (bvAd != null && mAdapter.getCount() > 1){
            if (!isScroll){
                bvAd.postDelayed(scrollRunnable,2000);
                isScroll = true;
            }

        }
    }

    public void onPause() {
        // Removes the pending run and clears the flag, so a later onResume can start a fresh
        // chain.
        if (bvAd != null && mAdapter.getCount() > 1){
            if (isScroll){
                bvAd.removeCallbacks(scrollRunnable);
                isScroll = false;
            }
        }
    }


    /**
     * Pager adapter for the banner: each page is inflated from the banner layout, and bindView
     * loads that ad's image URL. Its data list is assigned directly by onBind.
     */
    private static class AdsAdapter extends BaseBannerAdapter {
        private LayoutInflater inflater;
        public List<EntityBanner> data;

        public AdsAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }


        @Override
        public View createView(ViewGroup parent) {
            return inflater.inflate(R.layout.fragment_event_banner, parent, false);
        }

        @Override
        public void bindView(int position, View view) {
            ImageView img = (ImageView) view.findViewById(R.id.imgEventBanner);
            String url = data.get(position).getImage();
            ImageLoader.getInstance().displayImage(url, img, YetuApplication.optionsEvent);
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }
    }

}
