/*
 * Shows two sections of Weibo contacts in a RecyclerView, users not yet followed and users not yet
 * invited, each under a header row. Positions map onto the two lists by offset. Row 0 is the first
 * header, rows 1 to n are unfollowed users at index position - 1, row n + 1 is the second header,
 * and later rows are invite entries at index position - n - 2, where n is the unfollowed count.
 * For n = 3 and two invites, rows 5 and 6 read invite indices 0 and 1. Follow and invite taps are
 * not handled here; they are posted as AttentEvent on the default EventBus. Tapping an unfollowed
 * row opens that user's home page.
 */
package com.renrebex.discover.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.discover.entity.AttentEvent;
import com.renrebex.discover.entity.EntityWeiboUnFollow;
import com.renrebex.discover.entity.EntityWeiboUnInvite;
import com.renrebex.homepage.ActivityHomePageOfMine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WeiboFriendAdapter extends RecyclerView.Adapter {
    Context mContext; 
    /**
     * setData replaces both lists by reference. Holders and click listeners read these fields when
     * they run, so the lists must match what was last bound.
     */
    public List<EntityWeiboUnFollow> weiboUnFollowList = new ArrayList<>();
    public List<EntityWeiboUnInvite> weiboUnInviteList = new ArrayList<>();
	
	
	public WeiboFriendAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Returns the live list, not a copy, so changes made by a caller appear after the next notify.
	 */
	public List<EntityWeiboUnFollow> getUnFollowData() {
		return weiboUnFollowList;
	}
	
	/**
	 * Replaces both sections at once and redraws every row. Neither list may be null, since their
	 * sizes are read during binding and counting.
	 */
	public void setData(List<EntityWeiboUnFollow> unFollowList, List<EntityWeiboUnInvite> unInviteList) {
		this.weiboUnFollowList = unFollowList;
		this.weiboUnInviteList = unInviteList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemViewType(int position) {
		if (position == 0 || position == weiboUnFollowList.size() + 1) { //tag条目
			return 0;
		} else if (position > 0 && position < weiboUnFollowList.size() + 1) {//关注的条目
			return 1;
		} else if (position > weiboUnFollowList.size() + 1) {//邀请的条目
			return 2;
		}
		// Only reached for negative positions, because the three tests above cover every position
		// from 0 upward.
		return 0;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		// viewType comes from getItemViewType, which yields only 0, 1 or 2, so holder is always
		// set.
		if (viewType == 1) {
			View v = LayoutInflater.from(mContext).inflate(R.layout.item_my_follow, parent, false);
			holder = new WeiboUnFollow(v);
		} else if (viewType == 0) {
			View v = LayoutInflater.from(mContext).inflate(R.layout.layout_friend_tag, parent, false);
			holder = new FriendTag(v);
		} else if (viewType == 2) {
			View v = LayoutInflater.from(mContext).inflate(R.layout.item_my_invite, parent, false);
			holder = new WeiBoUnInvite(v);
		}
		 
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		int viewType = getItemViewType(position);
		switch (viewType) {
		case 0:
			FriendTag vh = (FriendTag) viewHolder;
			// One header holder type serves both sections. The position tells which count to show,
			// and an empty section hides its header text.
			if (position == 0) {
				vh.tvTag.setText(String.format(mContext.getString(R.string.un_follow), "" + weiboUnFollowList.size()));
				if (weiboUnFollowList.size() == 0) {
					vh.tvTag.setVisibility(View.GONE);
				} else {
					vh.tvTag.setVisibility(View.VISIBLE);
				}
			} else {
				vh.tvTag.setText(String.format(mContext.getString(R.string.un_invite), "" + weiboUnInviteList.size()));
				if (weiboUnInviteList.size() == 0) {
					vh.tvTag.setVisibility(View.GONE);
				} else {
					vh.tvTag.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 1:
			EntityWeiboUnFollow entity = weiboUnFollowList.get(position - 1);
			WeiboUnFollow weiboUnFollowVh = (WeiboUnFollow) viewHolder;
			// position equals the list size only for the last unfollowed row, and that row's
			// divider is hidden.
			if (position == weiboUnFollowList.size()) {
				weiboUnFollowVh.divider.setVisibility(View.GONE);
			} else {
				weiboUnFollowVh.divider.setVisibility(View.VISIBLE);
			}
			// friend_flag is stored as a string, so a non-numeric value makes Integer.parseInt
			// throw NumberFormatException. A value of 0 shows the filled follow button, 1 followed
			// and 2 mutual, while other values keep whatever styling the recycled holder had.
			int friend_flag =  Integer.parseInt(entity.friend_flag);
			switch (friend_flag) {
			case 0: 
				weiboUnFollowVh.tvFocus.setBackgroundResource(R.drawable.shape_corner_greenlight_green);
				weiboUnFollowVh.tvFocus.setText(mContext.getString(R.string.follow));
				weiboUnFollowVh.tvFocus.setTextColor(mContext.getResources().getColor(R.color.white));
				break;
			case 1: 
				weiboUnFollowVh.tvFocus.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
				weiboUnFollowVh.tvFocus.setText(mContext.getString(R.string.followd));
				weiboUnFollowVh.tvFocus.setTextColor(mContext.getResources().getColor(R.color.greendeep));
				break;
			case 2: 
				weiboUnFollowVh.tvFocus.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
				weiboUnFollowVh.tvFocus.setText(mContext.getString(R.string.followd_each));
				weiboUnFollowVh.tvFocus.setTextColor(mContext.getResources().getColor(R.color.greendeep));
				break;
	
			default:
				break;
			}
			
			weiboUnFollowVh.tvIntro.setText(entity.getSource_name());
			weiboUnFollowVh.tvName.setText(entity.getNickname());
			ImageLoader.getInstance().displayImage(entity.getIcon_url(), weiboUnFollowVh.IvIcon, YetuApplication.optionsBoard);
			break;
		case 2:
			// Subtracting the n unfollowed rows and both headers gives the invite index.
			EntityWeiboUnInvite unInvite = weiboUnInviteList.get(position - weiboUnFollowList.size() - 2);
			WeiBoUnInvite unVh = (WeiBoUnInvite) viewHolder;
			unInvite.getSource_name();
			ImageLoader.getInstance().displayImage(unInvite.getIcon_url(), unVh.avatar, YetuApplication.optionsBoard);
			unVh.tvName.setText(unInvite.getSource_name());
			break;
		default:
			break;
		}
	}

    @Override
    public int getItemCount() {
        // Both section headers take a row, the unfollowed one too when it is empty (it is hidden).
        if(weiboUnFollowList.size() != 0){
            return weiboUnFollowList.size() + weiboUnInviteList.size() + 2;
        } else {
            return weiboUnInviteList.size() + 2;
        }
    }

    class FriendTag extends RecyclerView.ViewHolder {
    	TextView tvTag;
		public FriendTag(View itemView) {
			super(itemView);
			tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
		}
    }
    
    class WeiboUnFollow extends RecyclerView.ViewHolder {
    	public View divider;
    	TextView tvFocus;
    	TextView tvIntro;
    	TextView tvName;
    	ImageView IvIcon;
		public WeiboUnFollow(View itemView) {
			super(itemView);
			// The position is read through getAdapterPosition at tap time, so it stays correct
			// after rows move, and the minus one skips the first header.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EntityWeiboUnFollow entity = weiboUnFollowList.get(getAdapterPosition() - 1);
					Intent intent = new Intent(mContext, ActivityHomePageOfMine.class);
					intent.putExtra("targetId", entity.getUser_id());
					mContext.startActivity(intent);
				}
			});
			divider = itemView.findViewById(R.id.divider);
			tvFocus = (TextView) itemView.findViewById(R.id.tv_focus);
			tvIntro = (TextView) itemView.findViewById(R.id.tv_intro);
			tvName = (TextView) itemView.findViewById(R.id.tv_name);
			IvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
			// Type 0 marks a follow request and carries the list index, so a subscriber can update
			// that entry.
			tvFocus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EntityWeiboUnFollow entity = weiboUnFollowList.get(getAdapterPosition() - 1);
					AttentEvent e = new AttentEvent();
					e.entity = entity;
					e.type = 0;
					e.position = getAdapterPosition() - 1;
					EventBus.getDefault().post(e);
				}
			});
		}
    }
    
    class WeiBoUnInvite extends RecyclerView.ViewHolder {
    	public ImageView avatar;
    	public TextView tvName;
    	public TextView tvFocuse;
		public WeiBoUnInvite(View itemView) {
			super(itemView);
			avatar = (ImageView) itemView.findViewById(R.id.iv_icon);
			tvName = (TextView) itemView.findViewById(R.id.tv_name);
			tvFocuse = (TextView) itemView.findViewById(R.id.tv_focus);
			// Invite taps post type 1 with the entity only and no position. The index skips both
			// headers and all unfollowed rows.
			tvFocuse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AttentEvent e = new AttentEvent();
		            e.entity = weiboUnInviteList.get(getAdapterPosition() - 2 - weiboUnFollowList.size()); 
					e.type = 1;
					EventBus.getDefault().post(e);
				}
			});
		}
    }
}
