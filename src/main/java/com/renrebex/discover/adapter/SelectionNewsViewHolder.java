/*
 * Binds one news entry in the selection list: its image, title and watch count. The image loads
 * through a listener whose only effect is printing the cause of a failed load. A divider shows
 * only when the next item in the shared list is also a news entry, so the last entry in a run of
 * news has none. A tap posts the bound entry on the default EventBus with code 6.
 */
package com.renrebex.discover.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.discover.entity.AdapterEvent;
import com.renrebex.entity.NewsInfoListEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectionNewsViewHolder extends DiscoverSelectionAdapter.BaseViewHolder implements View.OnClickListener {

    public final static SelectionNewsViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new SelectionNewsViewHolder(inflater.inflate(R.layout.item_selection_news, parent, false));
    }

    /**
     * Replaced on each bind and read by onClick, so a tap reports the last bound entry.
     */
    private NewsInfoListEntity.NewsList entity;
    private ImageView ivPic;
    private TextView tvContent;
    private TextView tvCountComment;
    private View divider;

    public SelectionNewsViewHolder(View itemView) {
        super(itemView);
        ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
        tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        tvCountComment = (TextView) itemView.findViewById(R.id.tv_count_comment);
        divider = itemView.findViewById(R.id.divider);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onBind(int position, List<Object> mList) {
        entity = (NewsInfoListEntity.NewsList) mList.get(position);
        // Only onLoadingFailed does anything, and only when a cause is present; the other
        // callbacks are left empty.
        ImageLoader.getInstance().displayImage(entity.getImage_url(), ivPic, YetuApplication.optionsVideo, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (failReason.getCause() != null) {
                    failReason.getCause().printStackTrace();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        tvContent.setText(entity.getTitle());
        // tvCountComment receives the watch value from the entity.
        tvCountComment.setText(entity.getWatch());
        // The bounds check covers the last slot, where there is no next item. INVISIBLE is used
        // rather than GONE, so the divider keeps its space and rows stay the same height. For
        // example, news at 3 followed by a tag at 4 hides the divider on row 3.
        int p = position + 1;
        if (p < mList.size() && mList.get(p) instanceof NewsInfoListEntity.NewsList) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new AdapterEvent(6, entity));
    }
}
