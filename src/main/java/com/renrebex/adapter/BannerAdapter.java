/*
 * Feeds pages to a banner view from a list of banner entities set by setBannerEntities. createView
 * inflates a page layout, and bindView fills it for one position by hiding its caption and loading
 * the entity's image through Universal Image Loader with the application's shared event options.
 * Until a list is set, getCount reports no pages.
 */
package com.renrebex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EventBannerEntity;

import java.util.List;

import xyz.selsaro.bannerview.BaseBannerAdapter;

public class BannerAdapter extends BaseBannerAdapter {
    /**
     * Holds the caller's list by reference, so changes the caller makes to that list show up on
     * the next bind.
     */
    public List<EventBannerEntity> bannerEntities;
    LayoutInflater inflater;
    public BannerAdapter(LayoutInflater inflater){
        super();
        new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_dadada)
                .showImageOnFail(R.drawable.bg_dadada)
                .showImageForEmptyUri(R.drawable.bg_dadada)
                .cacheOnDisk(true)
                .build();
        this.inflater=inflater;
    }
    @Override
    public View createView(ViewGroup parent) {
        return inflater.inflate(R.layout.item_banner,parent,false);
    }

    @Override
    public void bindView(int position, View v) {
        // The position must be below getCount, or the list lookup throws.
        EventBannerEntity bannerEntity=bannerEntities.get(position);

        ImageView imageView=(ImageView)v.findViewById(R.id.iv_pic);
        TextView textView=(TextView)v.findViewById(R.id.tv_text);
        // Every page hides its caption and shows only the image.
        textView.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(bannerEntity.getImage_url(),imageView, YetuApplication.optionsEvent);

    }

    @Override
    public int getCount() {
        // A banner created before its data arrives reports zero pages instead of throwing.
        if(bannerEntities==null){
            return 0;
        }
        return bannerEntities.size();
    }

    public void setBannerEntities(List<EventBannerEntity> bannerEntities) {
        this.bannerEntities = bannerEntities;
    }
}
