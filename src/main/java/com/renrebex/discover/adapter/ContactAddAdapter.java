/*
 * Drives a two-section RecyclerView of contacts: users not yet followed, then contacts not yet
 * invited, each section led by a header row. Every position is derived from the two list sizes.
 * Because of this, getItemViewType, onBindViewHolder, getItemCount and the click handlers share
 * the same offset arithmetic and must change together. setData swaps in both lists and redraws
 * everything. A row click opens a user's home page, while the follow and invite buttons post an
 * AttentEvent on the default EventBus and leave the action to a subscriber.
 */
package com.renrebex.discover.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.renrebex.discover.entity.EntityContactUnInvite;
import com.renrebex.discover.entity.EntityWeiboUnFollow;
import com.renrebex.homepage.ActivityHomePageOfMine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 通讯录添加
 */
public class ContactAddAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows, read strings and colors, and start activities from click handlers.
     */
    Context mContext;

    /**
     * Both lists start empty so the counts work before any data arrives. setData replaces them by
     * reference.
     */
    public List<EntityWeiboUnFollow> ContactUnFollowList = new ArrayList<EntityWeiboUnFollow>();
    public List<EntityContactUnInvite> ContactUnInviteList = new ArrayList<EntityContactUnInvite>();


    public ContactAddAdapter(Context context) {
        this.mContext = context;
    }


    /**
     * Keeps the caller's list objects themselves rather than copies. Neither may be null, because
     * every position calculation calls size() on both.
     */
    public void setData(List<EntityWeiboUnFollow> ContactUnFollowList, List<EntityContactUnInvite> contactUnInviteList) {
        this.ContactUnFollowList = ContactUnFollowList;
        this.ContactUnInviteList = contactUnInviteList;
        notifyDataSetChanged();
    }

    public List<EntityWeiboUnFollow> getUnFollowData() {
        return ContactUnFollowList;
    }

    @Override
    public int getItemViewType(int position) {
        // Let N be the unfollowed count. Positions 0 and N+1 are headers (type 0), 1 to N are
        // unfollowed rows (type 1), and anything past N+1 is an invite row (type 2). With N=3 and
        // two invites the order is: 0 header, 1-3 follow rows, 4 header, 5-6 invite rows.
        if (position == 0 || position == ContactUnFollowList.size() + 1) {
            return 0;
        } else if (position > 0 && position < ContactUnFollowList.size() + 1) {
            return 1;
        } else if (position > ContactUnFollowList.size() + 1) {
            return 2;
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Maps each of the three types from getItemViewType to its own layout and holder class.
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_follow, parent, false);
            return new ContactUnFollow(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_friend_tag, parent, false);
            return new FriendTag(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_contact_invite, parent, false);
            return new ContactUnInvite(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case 0:
                FriendTag friendTag = (FriendTag) holder;

                // Position 0 is the title for the unfollowed section and position N+1 for the
                // uninvited one. Each header puts its list's count into a format string and is set
                // to GONE when that list is empty.
                if (position == 0) {
                    friendTag.tvTag.setText(String.format(mContext.getString(R.string.un_follow), ContactUnFollowList.size() + ""));
                    if (ContactUnFollowList.size() == 0)//列表为空时隐藏
                    {
                        friendTag.tvTag.setVisibility(View.GONE);
                    } else {
                        friendTag.tvTag.setVisibility(View.VISIBLE);
                    }
                } else {
                    friendTag.tvTag.setText(String.format(mContext.getString(R.string.un_invite), ContactUnInviteList.size() + ""));
                    if (ContactUnInviteList.size() == 0)//列表为空时隐藏
                    {
                        friendTag.tvTag.setVisibility(View.GONE);
                    } else {
                        friendTag.tvTag.setVisibility(View.VISIBLE);
                    }
                }


                break;
            case 1:
                ContactUnFollow contactUnFollow = (ContactUnFollow) holder;
                // Unfollowed rows sit one place after the leading header, so list index = position
                // - 1.
                EntityWeiboUnFollow entityWeiboUnFollow = ContactUnFollowList.get(position - 1);

                // The last unfollowed row (position N) hides its divider, so no line is drawn just
                // above the second header.
                if (position == ContactUnFollowList.size()) {
                    contactUnFollow.divider.setVisibility(View.GONE);
                } else {
                    contactUnFollow.divider.setVisibility(View.VISIBLE);
                }

                // friend_flag is parsed as an integer. 0 gives the filled follow style, while 1
                // and 2 give the outlined followed and mutual styles. Any other value changes
                // nothing, so a recycled view keeps its previous styling.
                switch (Integer.parseInt(entityWeiboUnFollow.friend_flag)) {
                    case 0://陌生人
                        contactUnFollow.tvFocus.setBackgroundResource(R.drawable.shape_corner_greenlight_green);
                        contactUnFollow.tvFocus.setText(mContext.getString(R.string.follow));
                        contactUnFollow.tvFocus.setTextColor(mContext.getResources().getColor(R.color.white));
                        break;
                    case 1://已关注
                        contactUnFollow.tvFocus.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
                        contactUnFollow.tvFocus.setText(mContext.getString(R.string.followd));
                        contactUnFollow.tvFocus.setTextColor(mContext.getResources().getColor(R.color.greendeep));
                        break;
                    case 2://互相关注
                        contactUnFollow.tvFocus.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
                        contactUnFollow.tvFocus.setText(mContext.getString(R.string.followd_each));
                        contactUnFollow.tvFocus.setTextColor(mContext.getResources().getColor(R.color.greendeep));
                        break;
                    default:
                        break;
                }
                contactUnFollow.tvIntro.setText(entityWeiboUnFollow.getSource_name());
                contactUnFollow.tvName.setText(entityWeiboUnFollow.getNickname());
                ImageLoader.getInstance().displayImage(entityWeiboUnFollow.getIcon_url(), contactUnFollow.IvIcon, YetuApplication.optionsBoard);
                break;
            case 2:
                // Invite rows come after the first header, the N unfollowed rows and the second
                // header, so index = position - N - 2. With N=3, position 5 maps to index 0.
                EntityContactUnInvite contactUnInvite = ContactUnInviteList.get(position - ContactUnFollowList.size() - 2);
                ContactUnInvite contactUnInvite1 = (ContactUnInvite) holder;
                String name = contactUnInvite.getSource_name();
                // The avatar shows the name's last character. When the name is empty, the avatar
                // text is left as it was.
                if (!TextUtils.isEmpty(name)) {
                    contactUnInvite1.avatar.setText(name.substring(name.length() - 1, name.length()));
                }
                contactUnInvite1.tvName.setText(contactUnInvite.getSource_name());
                break;
            default:
                break;
        }

    }


    @Override
    public int getItemCount() {
        // Both header rows are always counted. With both lists empty the count is 2, and both
        // headers are bound with their text hidden.
        return ContactUnFollowList.size() + ContactUnInviteList.size() + 2;
    }

    /**
     * Holder for unfollowed rows. Its handlers look up the entity from getAdapterPosition() when
     * the click happens, not at bind time.
     */
    class ContactUnFollow extends RecyclerView.ViewHolder {
        ImageView IvIcon;
        TextView tvName;
        TextView tvIntro;
        TextView tvFocus;
        View divider;

        public ContactUnFollow(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subtracts one for the leading header and opens ActivityHomePageOfMine with
                    // that user's id as "targetId".
                    EntityWeiboUnFollow entityWeiboUnFollow = ContactUnFollowList.get(getAdapterPosition() - 1);
                    Intent intent = new Intent(mContext, ActivityHomePageOfMine.class);
                    intent.putExtra("targetId", entityWeiboUnFollow.getUser_id());
                    mContext.startActivity(intent);
                }
            });

            divider = itemView.findViewById(R.id.divider);
            tvFocus = (TextView) itemView.findViewById(R.id.tv_focus);
            tvIntro = (TextView) itemView.findViewById(R.id.tv_intro);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            IvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);

            tvFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts type 0 with the index in the unfollowed list and the entity. Carrying
                    // out the follow is left to whoever subscribes.
                    EntityWeiboUnFollow entityWeiboUnFollow = ContactUnFollowList.get(getAdapterPosition() - 1);
                    AttentEvent attentEvent = new AttentEvent();
                    attentEvent.entity = entityWeiboUnFollow;
                    attentEvent.type = 0;
                    attentEvent.position = getAdapterPosition() - 1;
                    EventBus.getDefault().post(attentEvent);
                }
            });

        }
    }

    /**
     * Holder for uninvited contacts. Its avatar is a TextView that shows a single character, not
     * an image.
     */
    class ContactUnInvite extends RecyclerView.ViewHolder {
        public TextView avatar;
        public TextView tvName;
        public TextView tvFocuse;

        public ContactUnInvite(View itemView) {
            super(itemView);
            avatar = (TextView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvFocuse = (TextView) itemView.findViewById(R.id.tv_focus);
            tvFocuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AttentEvent attentEvent = new AttentEvent();
                    // Uses the same offset as onBindViewHolder: removing the two headers and the N
                    // unfollowed rows gives the invite-list index, which is sent with type 1.
                    int pos = getAdapterPosition() - 2 - ContactUnFollowList.size();
                    attentEvent.position = pos;
                    attentEvent.type = 1;
                    attentEvent.entity = ContactUnInviteList.get(pos);
                    EventBus.getDefault().post(attentEvent);
                }
            });
        }
    }

    /**
     * Header row holder. Its text and visibility are set entirely in onBindViewHolder.
     */
    class FriendTag extends RecyclerView.ViewHolder {
        TextView tvTag;

        public FriendTag(View itemView) {
            super(itemView);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);

        }
    }
}
