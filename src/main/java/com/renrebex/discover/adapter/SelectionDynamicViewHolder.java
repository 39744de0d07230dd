/*
 * Binds one feed post in the mixed selection list: a cover image or video frame, the author
 * avatar, the converted text, the nickname and the like count, plus markers for video, multi-image
 * and ad entries. The holder reads its item from the parent adapter's shared List<Object>. It also
 * looks two slots back in that list to choose its top padding. Taps are not handled here; they are
 * posted on the default EventBus as AdapterEvent objects carrying the bound entity, with one code
 * for the avatar and another for the rest of the card.
 */
package com.renrebex.discover.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.discover.entity.AdapterEvent;
import com.renrebex.discover.entity.EntityDynamic;
import com.renrebex.message.FaceConversionUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.views.ScaleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectionDynamicViewHolder extends DiscoverSelectionAdapter.BaseViewHolder implements View.OnClickListener {

    public final static SelectionDynamicViewHolder create(LayoutInflater inflater,ViewGroup parent){
        return new SelectionDynamicViewHolder(inflater.inflate(R.layout.item_selection_dynamic,parent,false));
    }

    //用来标识广告
    public ImageView IvAd;
    public final TextView tvContent;
    public final ScaleImageView ivPic;//图片
    public final ImageView ivUser;
    public final ImageView ivPlay;
    public final TextView tvCountZan;//点赞数量
    public final TextView tvCountComment;//评论数量
    public ImageView ivImgsIcon, ivVideoIcon;

    /**
     * Replaced on each bind and read by onClick, so a click reports the most recently bound post.
     */
    private EntityDynamic entity;

    public SelectionDynamicViewHolder(View itemView) {
        super(itemView);
        ivPic = (ScaleImageView) itemView.findViewById(R.id.iv_pic);
        ivPlay = (ImageView) itemView.findViewById(R.id.iv_play);
        ivUser = (ImageView) itemView.findViewById(R.id.ivCmm);
        tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        tvCountZan = (TextView) itemView.findViewById(R.id.tv_count_zan);
        tvCountComment = (TextView) itemView.findViewById(R.id.tv_count_comment);
        IvAd = (ImageView) itemView.findViewById(R.id.ivAd);
        ivImgsIcon = (ImageView) itemView.findViewById(R.id.iv_imgs_icon);
        ivVideoIcon = (ImageView) itemView.findViewById(R.id.iv_video_icon);
        itemView.setOnClickListener(this);
        ivUser.setOnClickListener(this);
    }

    @Override
    public void onBind(int position,List<Object> mList) {

        this.entity = (EntityDynamic) mList.get(position);
        // A null slot returns before any view is touched, so the recycled view keeps whatever an
        // earlier bind put there.
        if (entity == null) return;

        //显示图片或者视频的第一帧图片
        ImageLoader.getInstance().displayImage(entity.file_url,ivPic, YetuApplication.optionsVideo);
        ImageLoader.getInstance().displayImage(entity.icon_url, ivUser, YetuApplication.optionsPerson);
        // File type "2" shows the video marker and hides the multi-image marker. Any other type
        // hides the video marker and shows the multi-image marker only when file_num parses above
        // 1. For example, "3" shows it, while "1" or a null file_num hides it.
        if ("2".equals(entity.file_type)) {
            ivImgsIcon.setVisibility(View.GONE);
            ivVideoIcon.setVisibility(View.VISIBLE);
        } else {
            ivVideoIcon.setVisibility(View.GONE);
            if (entity.file_num != null) {
                int fileNum = Integer.parseInt(entity.file_num);
                if (fileNum > 1) {
                    ivImgsIcon.setVisibility(View.VISIBLE);
                } else {
                    ivImgsIcon.setVisibility(View.GONE);
                }
            } else {
                ivImgsIcon.setVisibility(View.GONE);
            }
        }

        // Only an ad_flag of "1" shows the ad marker; the else branch is needed because recycled
        // views keep the marker from earlier binds.
        if ("1".equals(entity.ad_flag)) {
            IvAd.setVisibility(View.VISIBLE);
        } else {
            IvAd.setVisibility(View.GONE);
        }

        Context context = tvContent.getContext();
        SpannableString spannableString = FaceConversionUtil.getInstace().getLinkExpressionString(context, entity.content, 14);
        tvContent.setText(spannableString);
        // tvCountComment shows the author's nickname here, and tvCountZan shows like_num as given.
        tvCountComment.setText(entity.nickname);
        tvCountZan.setText(entity.like_num);


        // A 15dp top gap is added only when the position is above 2 and the item two slots back is
        // not a post. For example, at position 5 with a tag row at 3, the card gets the gap, while
        // positions 0 to 2 never do. The else branch clears the gap because padding survives
        // recycling, and the bottom padding is kept as it was.
        if (position > 2 && !(mList.get(position - 2) instanceof EntityDynamic)) {
            //如果当前位置大于2 && 前前一个非动态 ， 则设置 padding
            int top = UIHelper.dip2px(itemView.getContext(),15);
            itemView.setPadding(0, top, 0, itemView.getPaddingBottom());
        } else {
            itemView.setPadding(0, 0, 0, itemView.getPaddingBottom());
        }
    }

    @Override
    public void onClick(View view) {
        // The avatar has its own listener and posts code 11; any other tap on the card reaches
        // itemView and posts code 6. Both events carry the entity.
        if (view.getId() == R.id.ivCmm) {
            EventBus.getDefault().post(new AdapterEvent(11,entity));
        } else {
            EventBus.getDefault().post(new AdapterEvent(6,entity));
        }

    }
}
