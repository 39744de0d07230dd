/*
 * Renders a list of users to befriend, each row with an avatar, a name and a signature, a
 * selection checkbox and a follow button. The checkbox state lives in the checks array by position
 * and is reported to the hosting UserAddActivity, which keeps the chosen friends. Tapping the
 * follow button calls addAttention, which posts a follow request, stores the returned follow flag
 * on the entity and re-renders the list. Tapping the row opens the user's home page.
 */
package com.renrebex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.MsgAddUserEntity;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.interfaces.AnimateFirstDisplayListener2;
import com.renrebex.message.UserAddActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.ofmy.util.FollowUserUtil;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserAddAdapter extends BaseAdapter {
    private Activity activity;
    private List<MsgAddUserEntity> list = new ArrayList<MsgAddUserEntity>();
    private ImageLoader imageLoader;
    /**
     * Picks which analytics source label is sent with row taps and successful follows: search
     * results when true, suggested users otherwise.
     */
    private boolean isSearch = false;

    /**
     * Only later clicks and follow callbacks see the new value, because both read the field when
     * they fire.
     */
    public void setIsSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }

    /**
     * The adapter keeps the caller's list rather than a copy, so addData appends to that same
     * list.
     */
    public UserAddAdapter(Activity activity, List<MsgAddUserEntity> list, boolean isSearch) {
        new AnimateFirstDisplayListener2();
        this.isSearch = isSearch;
        this.activity = activity;
        this.list = list;
        // checks is sized from the list passed in here; getView grows it when the list has gained
        // rows since, such as those appended by addData.
        checks = new boolean[list.size()];
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Appends to the shared list and refreshes, leaving checks at its old length until getView
     * reaches a new position.
     */
    public void addData(List<MsgAddUserEntity> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds one selected flag per list position and stays in step with the checkbox, even when a
     * row view is recycled for another position.
     */
    public boolean checks[];

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // Builds a view and its holder only when no recycled view is passed in; otherwise it
        // reuses the holder stored in the tag.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_add_user_adpter, null);
            viewHolder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rlItem);
            viewHolder.seleBox = (CheckBox) convertView
                    .findViewById(R.id.add_user_select);
            viewHolder.touImage = (AvatarImageView) convertView.findViewById(R.id.add_user_image_tou);
            viewHolder.nickName = (TextView) convertView
                    .findViewById(R.id.add_user_nickname);
            viewHolder.tvAdd = (TextView) convertView.findViewById(R.id.tvAdd);
            viewHolder.intro = (TextView) convertView.findViewById(R.id.add_user_intro);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MsgAddUserEntity msgAddUserEntity = list.get(position);
        // For example, with 20 flags and 40 rows after addData, position 20 grows the array to 40,
        // and the new entries start false.
        if (position >= checks.length) {
            checks = Arrays.copyOf(checks, list.size());
        }
        // The listener is cleared first so that setChecked on a recycled view does not fire the
        // previous row's listener and overwrite that row's flag or friend selection.
        viewHolder.seleBox.setOnCheckedChangeListener(null);
        viewHolder.seleBox.setChecked(checks[position]);

        viewHolder.seleBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // The listener captures position and the entity of this binding, so a
                        // toggle always updates the row currently shown.
                        checks[position] = isChecked;
                        if (isChecked) {

                            // Requires the hosting activity to be a UserAddActivity, or the cast
                            // fails on the first toggle; the contains check stops the same entity
                            // from being added twice.
                            if (!((UserAddActivity) activity)
                                    .containsFriend(msgAddUserEntity)) {
                                ((UserAddActivity) activity)
                                        .addFriends(msgAddUserEntity);
                            }
                        } else {
                            ((UserAddActivity) activity)
                                    .deleFriends(msgAddUserEntity);
                        }

                    }
                });

        imageLoader.displayImage(msgAddUserEntity.getIcon_url(), viewHolder.touImage, YetuApplication.optionsBoard);
        /**
         * 用户认证
         */
        viewHolder.touImage.setShowBadge(msgAddUserEntity.isAuthentication());

        // The nickname wins when present, the user id is the fallback, and when both are empty the
        // text is set to null and the view shows nothing.
        String nickname = null;
        if (!TextUtils.isEmpty(msgAddUserEntity.getUser_id())) {
            nickname = (msgAddUserEntity.getUser_id());
        }
        if (!TextUtils.isEmpty(msgAddUserEntity.getNickname())) {
            nickname = (msgAddUserEntity.getNickname());
        }
        viewHolder.nickName.setText(nickname);
        viewHolder.intro.setText(msgAddUserEntity.getSignature());
        int sex = Integer.valueOf(msgAddUserEntity.getSex()).intValue();

        viewHolder.rlItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("src", "添加好友搜索结果");
                Intent intent = new Intent(activity, ActivityHomePageOfMine.class);
                intent.putExtra("targetId", msgAddUserEntity.getUser_id());
                intent.putExtra("from", "her");
                // The destination page receives the same source label as the one chosen for the
                // follow tracking.
                if (isSearch) {
                    intent.putExtra("zgsrc", "添加好友搜索结果");
                } else {
                    intent.putExtra("zgsrc", "添加好友可能感兴趣的");
                }


                activity.startActivity(intent);
            }
        });
        // isCheck marks a followed user; flag 2 shows the mutual-follow text, any other flag the
        // plain followed text, both in the followed style.
        if (msgAddUserEntity.isCheck()) {
            if (msgAddUserEntity.getAttent_flag() == 2) {
                viewHolder.tvAdd.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
                viewHolder.tvAdd.setText(activity.getString(R.string.followd_each));
                viewHolder.tvAdd.setTextColor(activity.getResources().getColor(R.color.greendeep));
            } else {
                viewHolder.tvAdd.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
                viewHolder.tvAdd.setText(activity.getString(R.string.followd));
                viewHolder.tvAdd.setTextColor(activity.getResources().getColor(R.color.greendeep));

            }
        } else {
            viewHolder.tvAdd.setBackgroundResource(R.drawable.shape_corner_greenlight_green);
            viewHolder.tvAdd.setText(activity.getString(R.string.follow));
            viewHolder.tvAdd.setTextColor(activity.getResources().getColor(R.color.white));
        }
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.tvAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The entity is read from the list at click time, so the current row at this
                // position is used.
                addAttention(list.get(position), finalViewHolder.tvAdd);
            }
        });
        return convertView;
    }

    /**
     * Shows a modal loading dialog, then sends the entity's current follow flag as a string, and
     * the server decides the new state.
     */
    protected void addAttention(final MsgAddUserEntity msgAddUserEntity, final TextView textView) {
        final Dialog progressDialog = CustomDialog.createLoadingDialog(activity,null,false);
        progressDialog.show();
        FollowUserUtil.attentionUser(activity, msgAddUserEntity.getUser_id(), String.valueOf(msgAddUserEntity.getAttent_flag()), new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject repsoneData) {
                progressDialog.dismiss();
                // For example, a reply flag of 2 is stored, records a follow event and sets check
                // true, so the button redraws as mutual follow; any flag other than 1 or 2 sets
                // check false and restores the follow button.
                int attentFlag = FollowUserUtil.getAttentFlag(repsoneData);
                msgAddUserEntity.setAttent_flag(attentFlag);
                if (attentFlag == 1 || attentFlag == 2) {
                    if (isSearch) {
                        StatisticsTrackUtil.simpleTrack(activity, "发现-骑行圈-关注", "来源", "添加好友搜索结果");
                    } else {
                        StatisticsTrackUtil.simpleTrack(activity, "发现-骑行圈-关注", "来源", "添加好友可能感兴趣的");
                    }
                    msgAddUserEntity.setCheck(true);
                } else {
                    msgAddUserEntity.setCheck(false);
                }
                // The button is redrawn through a full refresh from the entity's state, not by
                // editing the passed view directly.
                notifyDataSetChanged();
                Map<String, String> map = new HashMap<>();
                map.put("来源", "添加好友");
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure the entity is left unchanged and the server message is shown as a
                // tip.
                progressDialog.dismiss();
                YetuUtils.showCustomTip(message);
            }
        });
        Map<String, String> map = new HashMap<>();
        map.put("src", "添加好友可能感兴趣的");
    }

    /**
     * Caches the row's child views in the view's tag so that recycled rows skip the lookups by id.
     */
    private class ViewHolder {
        AvatarImageView touImage;
        TextView nickName;
        TextView tvAdd;
        CheckBox seleBox;
        TextView intro;
        RelativeLayout rlItem;
    }
}
