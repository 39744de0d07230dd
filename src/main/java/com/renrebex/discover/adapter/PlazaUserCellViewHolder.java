/*
 * View holder for one recommended-user cell. onBind shows the avatar, a verification badge, the
 * name and a follow button styled by the attention flag, and it keeps the bound entity. All clicks
 * go through one onClick, which checks which view was tapped and posts an AdapterEvent with its
 * own code on the default EventBus. Delete and follow clicks also carry the owning adapter, which
 * PlazaUserCellAdapter sets after each bind.
 */
package com.renrebex.discover.adapter;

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

/**
 * 广场用户ViewHolder
 */

public class PlazaUserCellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private AvatarImageView ivAvatar;
    private TextView tvUserName;
    private ImageButton btnDelete;
    private TextView tvAttention;
    /**
     * Entity from the latest bind, and the one every click event sends.
     */
    private EntityMyNewFriends entity;

    /**
     * Set by the adapter right after onBind, so it is null until the first bind has finished.
     */
    public PlazaUserCellAdapter mAdapter;

    public PlazaUserCellViewHolder(View itemView) {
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

    public void onBind(int position, List<EntityMyNewFriends> data) {
        entity = data.get(position);
        ImageLoader.getInstance().displayImage(entity.getIcon_url(), ivAvatar, YetuApplication.optionsPerson);
        ivAvatar.setShowBadge(entity.isAuthentication());
        // The nickname takes precedence over the user id. If both are empty, the text is set to
        // null and the name view shows nothing.
        String userName = null;
        if (!TextUtils.isEmpty(entity.getUser_id())) {
            userName = entity.getUser_id();
        }
        if (!TextUtils.isEmpty(entity.getNickname())) {
            userName = entity.getNickname();
        }
        tvUserName.setText(userName);
        // Flags 1 and 2 get the outlined background with one fixed text color, and any other flag
        // gets the filled background with another. The wording is Chinese when YetuApplication.LGE
        // is "zh" and English otherwise.
        if (entity.getAttent_flag() == 1) {
            tvAttention.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
            if (YetuApplication.LGE.equals("zh")) {
                tvAttention.setText("已关注");
            } else {
                tvAttention.setText("followed");
            }
            tvAttention.setTextColor(0xff31c06c);
        } else if (entity.getAttent_flag() == 2) {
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
            tvAttention.setTextColor(0xffffffff);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch posts one event and stops: codes 12 and 13 carry the entity and the adapter,
        // while 14 and 15 carry only the entity.
        if (v == btnDelete) {
            EventBus.getDefault().post(new AdapterEvent(12, entity, mAdapter));
            return;
        }
        if (v == tvAttention) {
            EventBus.getDefault().post(new AdapterEvent(13, entity, mAdapter));
            return;
        }
        if (v == itemView) {
            EventBus.getDefault().post(new AdapterEvent(14, entity));
            return;
        }
        if (v == ivAvatar) {
            EventBus.getDefault().post(new AdapterEvent(15, entity));
        }
    }
}
