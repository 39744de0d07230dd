/*
 * Binds one recommended-user cell: an avatar with a verification badge, a display name, and a
 * follow button whose background, label and text color follow the attention flag. Labels are
 * Chinese when YetuApplication.LGE equals "zh" and English otherwise. Clicks are posted on the
 * default EventBus. Delete and follow events carry both the user entity and the owning
 * RecommendUserCellAdapter, so the handler receives the strip's adapter alongside the user.
 */
package com.renrebex.discover.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.discover.entity.AdapterEvent;
import com.renrebex.entity.EntityMyNewFriends;
import com.renrebex.views.AvatarImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectionRecommendUserCellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private AvatarImageView ivAvatar;
    private ImageButton btnDelete;
    private TextView tvUserName;
    private TextView tvAttention;
    /**
     * Replaced on each bind and read by onClick, so events carry the last bound user.
     */
    private EntityMyNewFriends entity;
    /**
     * Assigned by RecommendUserCellAdapter in onBindViewHolder right after onBind, and null until
     * the first bind.
     */
    public RecommendUserCellAdapter mAdapter;

    public SelectionRecommendUserCellViewHolder(View itemView) {
        super(itemView);
        ivAvatar = (AvatarImageView) itemView.findViewById(R.id.iv_avatar);
        btnDelete = (ImageButton) itemView.findViewById(R.id.btn_delete);
        tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
        tvAttention = (TextView) itemView.findViewById(R.id.tvAttention);

        ivAvatar.setOnClickListener(this);
        tvAttention.setOnClickListener(this);

        btnDelete.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void onBind(int position, List<EntityMyNewFriends> myNewFriendsList) {
        entity = myNewFriendsList.get(position);
        ImageLoader.getInstance().displayImage(entity.getIcon_url(), ivAvatar, YetuApplication.optionsPerson);
        ivAvatar.setShowBadge(entity.isAuthentication());

        String userName = null;
        // The name falls back step by step: a non-empty nickname first, then a non-empty user id,
        // otherwise null. For example, a nickname of "" with user id "42" shows "42".
        String userId = entity.getUser_id() != null && !TextUtils.isEmpty(entity.getUser_id()) ? entity.getUser_id() : null;
        userName = (entity.getNickname() != null && !TextUtils.isEmpty(entity.getNickname()))
                ? entity.getNickname() : userId;
        tvUserName.setText(userName);

        // Flags 1 and 2 share the whiteboard_green background and the 0xff31c06c text color and
        // differ only in label ("followed" versus "each follow"). Any other value gets the
        // greenlight background with white text.
        if (entity.getAttent_flag() == 1) {
            tvAttention.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
            if (YetuApplication.LGE.equals("zh")) {
                tvAttention.setText("已关注");
            } else {
                tvAttention.setText("followed");
            }
            tvAttention.setTextColor(0xff31c06c);
        } else if (entity.getAttent_flag() == 2) {//互相关注
            tvAttention.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
            if (YetuApplication.LGE.equals("zh")) {
                tvAttention.setText("互相关注");
            } else {
                tvAttention.setText("each follow");
            }
            tvAttention.setTextColor(0xff31c06c);
        } else {
            tvAttention.setBackgroundResource(R.drawable.shape_corner_greenlight_green);
            if (YetuApplication.LGE.equals("zh")) {
                tvAttention.setText("关注");
            } else {
                tvAttention.setText("follow");
            }
            tvAttention.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by identity. Delete posts 7 and the follow button posts 8, both
        // with the entity and adapter. A tap on the cell body posts 6 with the entity, and the
        // avatar posts 10 with only the user id.
        if (v == btnDelete) {
            EventBus.getDefault().post(new AdapterEvent(7, entity, mAdapter));
        } else if (v == tvAttention) {
            EventBus.getDefault().post(new AdapterEvent(8, entity, mAdapter));
        } else if (v == itemView) {
            EventBus.getDefault().post(new AdapterEvent(6, entity));
        } else if (v == ivAvatar) {
            EventBus.getDefault().post(new AdapterEvent(10, entity.getUser_id()));
        }
    }
}
