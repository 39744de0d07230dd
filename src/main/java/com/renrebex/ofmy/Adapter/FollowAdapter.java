/*
 * Shows a list of users with a follow button, built on EventBaseAdapter. onCreateView inflates
 * item_my_follow and stores a FollowViewHolder in the view's tag, and onBindView fills the name,
 * signature, avatar, badge and follow button state. Follow-button taps and end-of-list load
 * requests go out through the FollowAdapterListener from setFollowAdapterListener, which is copied
 * into each holder on every bind.
 */
package com.renrebex.ofmy.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityFollowUser;
import com.renrebex.event.adapter.EventBaseAdapter;
import com.renrebex.views.AvatarImageView;

public class FollowAdapter extends EventBaseAdapter<EntityFollowUser> {
    /**
     * May be null. loadMore is then skipped, but each holder still receives the null value.
     */
    private FollowAdapterListener mListener;

    public void setFollowAdapterListener(FollowAdapterListener listener) {
        mListener = listener;
    }

    public FollowAdapter(Activity context) {
        super(context);
    }

    /**
     * loadMore is called whenever the last position is bound. onFollowClick receives the holder,
     * so the caller can read followEntity.
     */
    public interface FollowAdapterListener {

        void loadMore();

        void onFollowClick(FollowViewHolder viewHolder);
    }

    public static  class FollowViewHolder  {

        public EntityFollowUser followEntity;
        AvatarImageView iv_icon;
        TextView tv_name, tv_focus, tv_intro;
        /**
         * Assigned on each bind from the adapter's listener. The tap handler calls it without a
         * null check, so a listener must be set before rows can be tapped.
         */
        private FollowAdapterListener listener;

        public FollowViewHolder(View view) {
            iv_icon = (AvatarImageView) view.findViewById(R.id.iv_icon);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_intro = (TextView) view.findViewById(R.id.tv_intro);
            tv_focus = (TextView) view.findViewById(R.id.tv_focus);
            tv_focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the holder itself, so the callback sees the entity from the most
                    // recent bind.
                    listener.onFollowClick(FollowViewHolder.this);
                }
            });
        }

    }

    private boolean isCurrentUser(EntityFollowUser follow){
        return follow.isSelf();
    }

    @Override
    public View onCreateView(int i, ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_follow, parent, false);
        convertView.setTag(new FollowViewHolder(convertView));
        return convertView;
    }

    @Override
    public void onBindView(int position, View view) {
        FollowViewHolder holder = (FollowViewHolder) view.getTag();
        EntityFollowUser entity = getItem(position);

        holder.listener = mListener;
        holder.followEntity = entity;
        holder.tv_name.setText(entity.getNickname());
        // The follow button is hidden for the user's own entry and shown again for every other
        // entry.
        if (isCurrentUser(entity)){
            holder.tv_focus.setVisibility(View.GONE);
        }else{
            holder.tv_focus.setVisibility(View.VISIBLE);
            // Flag 1 shows the followed state and flag 2 the mutual state, both on a white
            // background with green text. Any other value shows the follow prompt in white text on
            // light green.
            if (entity.getAttent_flag() == 1) {
                holder.tv_focus.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
                holder.tv_focus.setText(mContext.getString(R.string.followd));
                holder.tv_focus.setTextColor(mContext.getResources().getColor(R.color.greendeep));
            } else if (entity.getAttent_flag() == 2) {
                holder.tv_focus.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
                holder.tv_focus.setText(mContext.getString(R.string.followd_each));
                holder.tv_focus.setTextColor(mContext.getResources().getColor(R.color.greendeep));
            } else {
                holder.tv_focus.setBackgroundResource(R.drawable.shape_corner_greenlight_green);
                holder.tv_focus.setText(mContext.getString(R.string.follow));
                holder.tv_focus.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }

        holder.tv_intro.setText(entity.getSignature());
        ImageLoader.getInstance().displayImage(entity.getIcon_url(), holder.iv_icon,
                YetuApplication.optionsPerson);

        // The avatar badge is set on every bind, so recycled rows never keep another user's badge.
        boolean hasAuth = entity.isAuthentication();
        if (hasAuth) {
            holder.iv_icon.setShowBadge(true);
        } else {
            holder.iv_icon.setShowBadge(false);
        }
        // Example: with 20 items, binding position 19 calls loadMore. Each later rebind of that
        // last row calls it again.
        if (mListener != null && position == getCount() - 1) {
            mListener.loadMore();
        }

    }
}
