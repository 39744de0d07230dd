/*
 * Turns every click on a row of the dynamic feed into navigation, a confirm dialog, a local edit
 * of the adapter's entities, or a server request. Each listener method first hands the view holder
 * to onCallBackViewHodler, then acts on viewHolder.entity. The host is either an Activity or a
 * Fragment, and the private helpers send context lookups and activity starts to whichever one was
 * given. Likes, follows and deletions change the adapter's data before the server answers; a
 * successful deletion is also posted on EventBus. A post with no dynamic_id counts as still
 * publishing, and most actions on it stop with a wait tip.
 */
package com.renrebex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.board.ActivityPraiseUser;
import com.renrebex.entity.DynamicDelOrPublish;
import com.renrebex.entity.EventShareListEntity;
import com.renrebex.event.ActivityEventActivitiesDetail;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.event.ActivityEventShareItemDetailNew;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.util.FollowUserUtil;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.video.VideoPlayActivity;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Subclasses can override the empty hooks onNothingToShow and otherUserComment; everything else is
 * handled here against the shared adapter.
 */
public abstract class BaseDynamicAdapterListener implements DynamicAdapter.DynamicListener {
    /**
     * Set only by the Fragment constructor; when it is set, the helpers below prefer it over
     * mActivity.
     */
    private Fragment mFragment;
    /**
     * Set only by the Activity constructor; it is used when no fragment was given.
     */
    private Activity mActivity;
    /**
     * The list whose entities are edited in place by like, follow and delete actions; each such
     * edit is followed by notifyDataSetChanged or a direct view update.
     */
    private DynamicAdapter mAdapter;
    // 分享动态详情页
    public static final int REQUEST_EVENT_SHARE_ITEM_DETAIL = 55;
    // 分享动态详情页个人主页
    public static final int REQUEST_EVENT_SHARE_ITEM_HOMEPAGE = 56;

    /**
     * Activity host: mFragment stays null, so every helper falls through to mActivity.
     */
    public BaseDynamicAdapterListener(@NonNull DynamicAdapter adapter, @NonNull Activity activity) {
        mAdapter = adapter;
        mActivity = activity;
    }

    /**
     * Fragment host: activity starts go through the fragment, so results for request codes 55 and
     * 56 come back to the fragment rather than its activity.
     */
    public BaseDynamicAdapterListener(@NonNull DynamicAdapter adapter, @NonNull Fragment fragment) {
        mAdapter = adapter;
        mFragment = fragment;
    }

    /**
     * Tries the fragment's activity first, then the activity; the application instance is returned
     * only when neither host was set. The fallback keeps dialogs, string lookups and toasts from
     * receiving a null context in that case.
     */
    private Context getContext() {
        if (mFragment != null) {
            return mFragment.getActivity();
        } else if (mActivity != null) {
            return mActivity;
        } else {
            return YetuApplication.getInstance();
        }
    }

    /**
     * Unlike getContext there is no application fallback here, because callers need a real
     * Activity for its window and layout inflater.
     */
    private Activity getContextActivity() {
        if (mFragment != null) {
            return mFragment.getActivity();
        } else {
            return mActivity;
        }
    }

    /**
     * Throws IllegalAccessError instead of starting anything when neither host is present, so a
     * listener built without a host fails loudly.
     */
    private void startActivity(Intent intent) {
        if (mFragment != null) {
            mFragment.startActivity(intent);
        } else if (mActivity != null) {
            mActivity.startActivity(intent);
        } else {
            throw new IllegalAccessError("没有Activity也没有Fragment，启动不了Activity");
        }
    }

    /**
     * Same routing as startActivity; the request code reaches the onActivityResult of whichever
     * host launched it.
     */
    private void startActivityForResult(Intent intent, int requestCode) {
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else if (mActivity != null) {
            mActivity.startActivityForResult(intent, requestCode);
        } else {
            throw new IllegalAccessError("没有Activity也没有Fragment，启动不了Activity");
        }
    }

    /**
     * Inflates with the host's context so that host's theme applies to the dialog layouts.
     */
    private LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }

    /**
     * 点击关注/菜单 按钮
     */
    @Override
    public void onOpertionClickListener(final DynamicAdapter.DynamicViewHolder viewHolder) {
        onCallBackViewHodler(viewHolder);
        // 点击菜单
        if (viewHolder.entity.getUser_id().equals(
                YetuApplication.getCurrentUserAccount().getUseId())) {
            // Own post: the menu button gets the operation background, then a cancelable
            // delete-confirmation dialog is built from the shared confirm layout.
            viewHolder.tvOpertion.setBackgroundResource(R.drawable.moving_opertion);
            final Dialog mDialog = new Dialog(getContext(), R.style.loading_dialog);
            mDialog.setCancelable(true);
            View view = getLayoutInflater().inflate(R.layout.dialog_of_confirm,
                    null);
            TextView txt = (TextView) view.findViewById(R.id.confirmTxt);
            TextView confirmOk = (TextView) view.findViewById(R.id.confirmOk);
            TextView confirmCancle = (TextView) view.findViewById(R.id.confirmCancle);
            ImageView icon = (ImageView) view.findViewById(R.id.confirmIcon);
            icon.setImageResource(R.drawable.icon_warn);
            confirmOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.cancel();
                    // The row is removed and the list refreshed before the server call;
                    // delDongtaiOrPinglun's failure branch only shows a toast, so the row stays
                    // gone locally.
                    mAdapter.remove(viewHolder.entity);
                    mAdapter.notifyDataSetChanged();
                    // Target type "1" marks the deletion of a whole post, as opposed to "2" for a
                    // comment.
                    delDongtaiOrPinglun("1",
                            viewHolder.entity.getDynamic_id());
                }
            });
            confirmOk.setVisibility(View.VISIBLE);
            confirmCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.cancel();
                }
            });
            confirmCancle.setVisibility(View.VISIBLE);

            txt.setText(R.string.del_moving);
            mDialog.setContentView(view);
            mDialog.show();
        } else {
            // 点击关注
            StatisticsTrackUtil.simpleTrack(getContext(), "发现-骑行圈-关注他人", "来源", "骑行圈");
            HashMap<String, String> valueMap = new HashMap<>();
            valueMap.put("来源", "赛事详情");
            // The request is started before the loop below runs, so FollowUserUtil receives the
            // entity's follow flag from before the click; onSuccess later overwrites the clicked
            // entity with the flag the server returns.
            guanzhu("1", viewHolder.entity, viewHolder.position);
            // 关注后，把adapter的+关注先隐藏
            int count = mAdapter.getCount();
            // Every ordinary row by the same author is marked followed, so its follow button
            // disappears across the whole list. Rows carrying a recommendUser are skipped before
            // getUser_id is compared.
            for (int position = 0; position < count; position++) {
                EventShareListEntity current = mAdapter.getItem(position);
                if (current.getRecommendUser() != null) {
                    continue;
                }
                if (current.getUser_id().equals(viewHolder.entity.getUser_id())) {
                    current.setAttent_flag("1");
                }
            }
        }
    }

    @Override
    public void onEventNameClickListener(DynamicAdapter.DynamicViewHolder viewHolder) {
        onCallBackViewHodler(viewHolder);
        // 跳转到赛事详情
        Intent intent = new Intent(getContext(), ActivityEventDetailMain.class);
        intent.putExtra("event_id", viewHolder.entity.getEvent_id());
        intent.putExtra("type", viewHolder.entity.getEventType());
        intent.putExtra("fromWhere", "dynamicList");
        intent.putExtra("src", "期行圈");
        startActivity(intent);
    }

    @Override
    public void onEventNameClickListener2(DynamicAdapter.DynamicViewHolder viewHolder) {
        onCallBackViewHodler(viewHolder);
        // 跳转到活动详情
        Intent intent = new Intent(getContext(), ActivityEventActivitiesDetail.class);
        intent.putExtra("event_id", viewHolder.entity.getEvent_id());
        intent.putExtra("type", viewHolder.entity.getEventType());
        startActivity(intent);
    }

    /**
     * dynamic_id 存在，表明已经发布成功了
     */
    public boolean isPublishSuccess(EventShareListEntity item) {
        return !StringUtils.isEmpty(item.getDynamic_id());
    }

    /**
     * 显示全文
     */
    @Override
    public void onShowAllTextClickListener(DynamicAdapter.DynamicViewHolder viewHolder) {
        // Compares the toggle's current label with the full-text string: if it reads full text the
        // content expands, otherwise it collapses.
        onCallBackViewHodler(viewHolder);
        viewHolder.showAllText(viewHolder.tvShowAllText.getText().equals(getContext().getString(R.string.str_full_text)));
    }

    @Override
    public void onLikeClickListener(final DynamicAdapter.DynamicViewHolder viewHolder) {
        onCallBackViewHodler(viewHolder);
        // 没发布成功，是不能赞的
        if (!isPublishSuccess(viewHolder.entity)) {
            YetuUtils.showTip(R.string.dynamic_publishing_wait);
            return;
        }
        final EventShareListEntity eventShareListEntity = viewHolder.entity;
        // 没发布成功，是不能赞的
        if (!isPublishSuccess(eventShareListEntity)) {
            YetuUtils.showTip(R.string.dynamic_publishing_wait);
            return;
        }

        // 已赞过，则取消赞
        if (1 == eventShareListEntity.getLike_flag()) {
            eventShareListEntity.setLike_flag(0);
            eventShareListEntity.setLike_num(eventShareListEntity.getLike_num() - 1);
            // The request is sent right after the flag and count change; a failed request only
            // shows a tip and does not restore them.
            likeEventShare(eventShareListEntity.getDynamic_id(), 0, viewHolder.position);
            if (eventShareListEntity.getLike_num() == 0) {
                viewHolder.txtZanNum.setText(R.string.str_activity_event_share_preview_praise);
            } else {
                viewHolder.txtZanNum.setText("" + eventShareListEntity.getLike_num());
            }
            viewHolder.txtZanNum.setTextColor(getContext().getResources().getColor(R.color.gray_666666));
            // Removes only the first liker entry whose id matches the current user, then stops.
            for (int i = 0; i < eventShareListEntity.getLike_member().size(); i++) {
                if (eventShareListEntity.getLike_member().get(i)
                        .getUsre_id()
                        .equals(
                                YetuApplication.getCurrentUserAccount()
                                        .getUseId())) {
                    EventShareListEntity.likeEntity likeEntity = eventShareListEntity.getLike_member().get(i);
                    eventShareListEntity.getLike_member().remove(likeEntity);
                    break;
                }
            }

        } else {
            eventShareListEntity.setLike_flag(1);
            eventShareListEntity.setLike_num(
                    eventShareListEntity.getLike_num() + 1);

            EventShareListEntity.likeEntity likeMember = new EventShareListEntity.likeEntity();
            likeMember.setAttent_flag("0");
            likeMember.setIcon(YetuApplication.getCurrentUserAccount().getIconUrl());
            likeMember.setName(YetuApplication.getCurrentUserAccount().getName());
            // Timestamp in whole seconds since the epoch, stored as a string like the other liker
            // entries.
            likeMember.setTime("" + System.currentTimeMillis() / 1000);
            likeMember.setUsre_id(YetuApplication.getCurrentUserAccount()
                    .getUseId());
            likeEventShare(eventShareListEntity.getDynamic_id(), 1, viewHolder.position);
            viewHolder.txtZanNum.setText("" + eventShareListEntity.getLike_num());
            viewHolder.txtZanNum.setTextColor(getContext().getResources().getColor(R.color.green_7ec84a));
            // Inserted at index 0 so the current user appears first among the likers.
            eventShareListEntity.getLike_member().add(0, likeMember);

            // 如果是点赞（不是取消点赞），则这儿统计
            HashMap<String, String> valueMap = new HashMap<>();
            valueMap.put("来源", viewHolder.src);
            StatisticsTrackUtil.trackMob(getContext(), "feedDetail_like", valueMap);
        }

        // 动画
        final Animation scaleBig = AnimationUtils.loadAnimation(getContext(), R.anim.scale_big);
        final Animation scaleSmall = AnimationUtils.loadAnimation(getContext(), R.anim.scale_small);
        scaleBig.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (1 == eventShareListEntity.getLike_flag()) {
                    viewHolder.imgZan.setImageResource(R.drawable.icon_fabulous_p);
                } else {
                    viewHolder.imgZan.setImageResource(R.drawable.icon_fabulous_find_dynamics);
                }
                viewHolder.imgZan.startAnimation(scaleSmall);
            }
        });
        viewHolder.imgZan.startAnimation(scaleBig);
    }

    @Override
    public void onCommentClickListener(DynamicAdapter.DynamicViewHolder viewHolder) {
        onCallBackViewHodler(viewHolder);
        // 没发布成功，是不能评论的
        if (!isPublishSuccess(viewHolder.entity)) {
            YetuUtils.showTip(R.string.dynamic_publishing_wait);
            return;
        }
        Intent intent = new Intent(getContext(), ActivityEventShareItemDetailNew.class);
        intent.putExtra("position", viewHolder.position);
        intent.putExtra("dynamic_id", viewHolder.entity.getDynamic_id() + "");
        startActivityForResult(intent, REQUEST_EVENT_SHARE_ITEM_DETAIL);
    }

    @Override
    public void onForwardClickListener(DynamicAdapter.DynamicViewHolder viewHolder) {
        onCallBackViewHodler(viewHolder);
        // 没发布成功，是不能转发的
        if (!isPublishSuccess(viewHolder.entity)) {
            YetuUtils.showTip(R.string.dynamic_publishing_wait);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("src", "个人主页");
        MobclickAgent.onEvent(getContext(), "share", map);
        //转发
        SelectPicPopupWindow menuWindow = new SelectPicPopupWindow();
        // The popup and the entity both go into OnShareClickListener, which needs the popup to
        // dismiss it after a choice.
        menuWindow.CreateSharePopupWindow(getContextActivity(), new OnShareClickListener(getContextActivity(), menuWindow, viewHolder.entity));
        //显示窗口
        menuWindow.showAtLocation((View) getContextActivity().getWindow().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    @Override
    public void onVideoClickListener(DynamicAdapter.DynamicViewHolder viewHolder, File videoFile) {
        onCallBackViewHodler(viewHolder);
        startActivity(VideoPlayActivity.createIntent(videoFile.getAbsolutePath()));
    }

    @Override
    public void onDeleteClickListener(DynamicAdapter.DynamicViewHolder viewHolder) {
    }

    @Override
    public void onContentClickListener(DynamicAdapter.DynamicViewHolder viewHolder) {
        onCallBackViewHodler(viewHolder);
        // 没发布成功，是不能查看详情的
        if (!isPublishSuccess(viewHolder.entity)) {
            YetuUtils.showTip(R.string.dynamic_publishing_wait);
            return;
        }
        Intent intent = new Intent(getContext(), ActivityEventShareItemDetailNew.class);
        intent.putExtra("position", viewHolder.position);
        intent.putExtra("dynamic_id", viewHolder.entity.getDynamic_id() + "");
        startActivityForResult(intent, REQUEST_EVENT_SHARE_ITEM_DETAIL);
    }

    @Override
    public void onPraiseClickListener(DynamicAdapter.DynamicViewHolder viewHolder) {
        onCallBackViewHodler(viewHolder);
        // 没发布成功，不能看赞的详情
        if (!isPublishSuccess(viewHolder.entity)) {
            YetuUtils.showTip(R.string.dynamic_publishing_wait);
            return;
        }
        // 检查当前自己是不是在赞列表中，若有，则拿到其位置
        int selfPosition = 0;
        for (int index = 0; index < viewHolder.entity.getLike_member().size(); index++) {
            YetuLog.d("ccj=", "" + viewHolder.entity.getLike_member().get(index).getUsre_id());
            if (viewHolder.entity.getLike_member().get(index).getUsre_id()
                    .equals(
                            YetuApplication.getCurrentUserAccount()
                                    .getUseId())) {
                selfPosition = index;
            }
        }

        Intent intent = new Intent(getContext(), ActivityPraiseUser.class);
        intent.putExtra("from", "MovingRound");
        intent.putExtra("dynamic_id", viewHolder.entity.getDynamic_id());
        intent.putExtra("mPosition", viewHolder.position);
        intent.putExtra("position", selfPosition);
        startActivity(intent);
    }

    @Override
    public void onZanIconTwoClickListener(DynamicAdapter.DynamicViewHolder viewHolder) {
        onCallBackViewHodler(viewHolder);
        // 没发布成功，不能看赞的详情
        if (!isPublishSuccess(viewHolder.entity)) {
            YetuUtils.showTip(R.string.dynamic_publishing_wait);
            return;
        }
        // 检查当前自己是不是在赞列表中，若有，则拿到其位置
        int selfPosition = 999;
        ArrayList<EventShareListEntity.likeEntity> likeMembers = viewHolder.entity.getLike_member();
        int likeSize = likeMembers.size();
        for (int index = 0; index < likeSize; index++) {
            if (likeMembers.get(index).getUsre_id()
                    .equals(YetuApplication.getCurrentUserAccount().getUseId())) {
                selfPosition = index;
                break;
            }
        }

        Intent intent = new Intent(getContext(), ActivityPraiseUser.class);
        intent.putExtra("from", "MovingRound");
        intent.putExtra("dynamic_id", viewHolder.entity.getDynamic_id());
        intent.putExtra("position", selfPosition);
        startActivity(intent);
    }

    @Override
    public void onZanCountClickListener(DynamicAdapter.DynamicViewHolder viewHolder) {
        onCallBackViewHodler(viewHolder);
        // 没发布成功，不能看赞的详情
        if (!isPublishSuccess(viewHolder.entity)) {
            YetuUtils.showTip(R.string.dynamic_publishing_wait);
            return;
        }
        // 检查当前自己是不是在赞列表中，若有，则拿到其位置
        int selfPosition = 0;
        for (int index = 0; index < viewHolder.entity.getLike_member().size(); index++) {
            YetuLog.d("ccj=", "" + viewHolder.entity.getLike_member().get(index).getUsre_id());
            if (viewHolder.entity.getLike_member().get(index).getUsre_id()
                    .equals(
                            YetuApplication.getCurrentUserAccount()
                                    .getUseId())) {
                selfPosition = index;
            }
        }

        Intent intent = new Intent(getContext(), ActivityPraiseUser.class);
        intent.putExtra("from", "MovingRound");
        intent.putExtra("dynamic_id", viewHolder.entity.getDynamic_id());
        intent.putExtra("mPosition", viewHolder.position);
        intent.putExtra("position", selfPosition);
        startActivity(intent);
    }

    @Override
    public void onUserPortraitClickListener(DynamicAdapter.DynamicViewHolder viewHolder) {
        onCallBackViewHodler(viewHolder);
        // 查看个人首页
        Intent intent = new Intent(getContext(), ActivityHomePageOfMine.class);
        if (viewHolder.entity.getNickname().equals(
                YetuApplication.getCurrentUserAccount().getNickname())) {
            intent.putExtra("targetId",
                    YetuApplication.getCurrentUserAccount().getUseId());
        } else {
            intent.putExtra("targetId", viewHolder.entity.getUser_id());
        }
        intent.putExtra("from", "赛事主动态");
        intent.putExtra("zgsrc", " 骑行圈");
        startActivityForResult(intent, REQUEST_EVENT_SHARE_ITEM_HOMEPAGE);
    }

    @Override
    public void onUserNickClickListener(DynamicAdapter.DynamicViewHolder viewHolder) {
        onCallBackViewHodler(viewHolder);
        // 查看个人主页
        Intent intent = new Intent(getContext(), ActivityHomePageOfMine.class);
        if (viewHolder.entity.getNickname().equals(
                YetuApplication.getCurrentUserAccount().getNickname())) {
            intent.putExtra("targetId",
                    YetuApplication.getCurrentUserAccount().getUseId());
        } else {
            intent.putExtra("targetId", viewHolder.entity.getUser_id());
        }
        intent.putExtra("from", "赛事主动态");
        intent.putExtra("zgsrc", "骑行圈");
        startActivityForResult(intent, 56);
    }

    @Override
    public void onPhotoBlankListener(DynamicAdapter.DynamicViewHolder viewHolder) {
        onCallBackViewHodler(viewHolder);
        // 没发布成功，是不能查看详情的
        if (!isPublishSuccess(viewHolder.entity)) {
            YetuUtils.showTip(R.string.dynamic_publishing_wait);
            return;
        }
        Intent intent = new Intent(getContext(), ActivityEventShareItemDetailNew.class);
        intent.putExtra("position", viewHolder.position);
        intent.putExtra("dynamic_id", viewHolder.entity.getDynamic_id() + "");
        startActivityForResult(intent, REQUEST_EVENT_SHARE_ITEM_DETAIL);
    }

    @Override
    public void afterBindView(DynamicAdapter.DynamicViewHolder viewHolder, int position) {
        onCallBackViewHodler(viewHolder);
    }

    /**
     * 评论头像和评论姓名点击
     */
    @Override
    public void toUserId(String userid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("src", "期行圈");
        MobclickAgent.onEvent(getContext(), "my_otherUserProfile", map);

        Intent intent = new Intent(getContext(), ActivityHomePageOfMine.class);
        intent.putExtra("targetId", userid);
        intent.putExtra("from", "赛事主动态");
        intent.putExtra("zgsrc", "骑行圈");
        startActivityForResult(intent, 56);
    }

    /**
     * 点击评论
     */
    @Override
    public void onCommentClick(final EventShareListEntity.Comments comment) {
        // 自己评论，可删
        if (comment.getUser_id().equals(
                YetuApplication.getCurrentUserAccount().getUseId())) {
            Activity activity = getContextActivity();
            // 加个提示框，让删掉
            final Dialog mDialog = new Dialog(activity, R.style.loading_dialog);
            mDialog.setCancelable(true);
            View view = activity.getLayoutInflater().inflate(R.layout.dialog_of_confirm, null);
            TextView txt = (TextView) view.findViewById(R.id.confirmTxt);
            TextView confirmOk = (TextView) view.findViewById(R.id.confirmOk);
            TextView confirmCancle = (TextView) view.findViewById(R.id.confirmCancle);
            ImageView icon = (ImageView) view.findViewById(R.id.confirmIcon);
            icon.setImageResource(R.drawable.icon_warn);
            confirmOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.cancel();
                    // 删除，并更新adapter
                    delDongtaiOrPinglun("2", comment.getDynamic_comment_id());
                    for (int position = 0; position < mAdapter.getCount(); position++) {
                        EventShareListEntity current = mAdapter.getItem(position);
                        if (current.getRecommendUser() != null) {
                            continue;
                        }
                        // Only published rows can hold the comment, so they are matched by
                        // dynamic_id. The comment is found by reference, so only this exact object
                        // is removed, and comment_num drops by one.
                        if (isPublishSuccess(current) && current.getDynamic_id().equals(
                                comment.getDynamic_id())) {
                            for (EventShareListEntity.Comments item : current.getNews_comment_arr()) {
                                if (item == comment) {
                                    current.getNews_comment_arr().remove(item);
                                    current.setComment_num(current.getComment_num() - 1);
                                    // Breaking right after remove leaves the for-each loop before
                                    // its iterator moves again, avoiding a
                                    // ConcurrentModificationException.
                                    break;
                                }
                            }
                        }
                    }
                    // A single refresh after scanning every row, since several rows could share
                    // the dynamic_id.
                    mAdapter.notifyDataSetChanged();
                }
            });
            confirmOk.setVisibility(View.VISIBLE);
            confirmCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.cancel();
                }
            });
            confirmCancle.setVisibility(View.VISIBLE);

            txt.setText(R.string.del_pinglun);
            mDialog.setContentView(view);
            mDialog.show();
        } else {
            // 别人的评论
            otherUserComment(comment);
        }
    }

    /**
     * Empty hook for subclasses.
     */
    protected void onNothingToShow() {
    }

    /**
     * 别人的评论
     */
    public void otherUserComment(final EventShareListEntity.Comments comments) {
    }

    /**
     * 删除我的动态和评论
     */
    private void delDongtaiOrPinglun(String type, final String id) {
        Map<Object, Object> map = new HashMap<>();
        map.put("type", "47");
        map.put("target_type", type);
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("target_id", id);
        new YetuClient().delMovingOrPinglun(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject obj) {
                Tools.toast(getContext(), getContext().getString(R.string.delete_success));
                EventBus.getDefault().post(DynamicDelOrPublish.getDelete());
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Tools.toast(getContext(), getContext().getString(R.string.delete_no_success));
            }
        }, map);
    }

    // 关注
    private void guanzhu(String status, final EventShareListEntity entity, final int position) {
        Dialog proDialog = CustomDialog.createLoadingDialog(getContext(), null, false);
        proDialog.setCanceledOnTouchOutside(true);
        proDialog.show();
        // Final copy so the anonymous listener can dismiss the dialog on both success and failure.
        final Dialog progressDialog = proDialog;
        FollowUserUtil.attentionUser(getContext(), entity.getUser_id(),
                entity.getAttent_flag(), new BasicHttpListener() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        int attentionFlag = FollowUserUtil.getAttentFlag(obj);
                        entity.setAttent_flag(String.valueOf(attentionFlag));
                        mAdapter.showFollowYes = true;
                        mAdapter.clickTag = position;
                        mAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        progressDialog.dismiss();
                        // Server error codes show the server's message; any other failure shows
                        // the generic network tip.
                        if (YetuUtils.isServerErrorCode(errorCode)) {
                            YetuUtils.showTip(msg);
                        } else {
                            YetuUtils.showTip(R.string.network_invalid);
                        }
                    }
                });

        // The analytics event fires when the request starts, whatever its outcome.
        HashMap<String, String> map = new HashMap<>();
        map.put("src", "骑行圈");
        MobclickAgent.onEvent(getContext(), "discovery_moment_followUser", map);
    }

    /**
     * 动态转发
     */
    private static class OnShareClickListener implements View.OnClickListener {
        Activity activity;
        SelectPicPopupWindow menuWindow;
        EventShareListEntity mShareEntity;

        OnShareClickListener(Activity activity,
                             SelectPicPopupWindow menuWindow, EventShareListEntity mShareEntity) {
            this.activity = activity;
            this.menuWindow = menuWindow;
            this.mShareEntity = mShareEntity;
        }

        @Override
        public void onClick(View v) {
            // The finally block dismisses the popup and clears the fields after any click,
            // including cancel and unknown ids.
            try {
                //隐藏弹出窗口
                if (v.getId() == R.id.btn_cancel) {
                    return;
                }
                HashMap<String, String> valueMap = new HashMap<>();
                valueMap.put("来源", "动态");
                short shareType;
                // Maps the clicked share button to the numeric type passed to ShowShare. Both
                // Facebook ids map to 6 and both Twitter ids to 7; an unknown id gives -1 and
                // nothing is shared.
                switch (v.getId()) {
                    // 点击QQ好友
                    case R.id.share_qq:
                        shareType = 1;
                        break;
                    // 点击QQ空间
                    case R.id.share_qzone:
                        shareType = 2;
                        break;
                    // 点击微信好友
                    case R.id.share_weixin_friend:
                        shareType = 3;
                        break;
                    // 朋友圈
                    case R.id.share_weixin_friend_around:
                        shareType = 4;
                        break;
                    // 微博
                    case R.id.share_sina:
                        shareType = 5;
                        break;
                    // facebook
                    case R.id.share_facebook:
                    case R.id.share_facebook_two:
                        shareType = 6;
                        break;
                    // 推特
                    case R.id.share_twitter:
                    case R.id.share_twitter_two:
                        shareType = 7;
                        break;
                    default:
                        shareType = -1;
                        break;
                }
                if (shareType < 0) {
                    return;
                }
                // 分享
                new ShowShare().showShareEvent(activity, mShareEntity, shareType);
            } finally {
                // help GC
                menuWindow.dismiss();
                menuWindow = null;
                activity = null;
                mShareEntity = null;
            }
        }
    }

    /**
     * Does nothing when the id is empty. Request type "15" with status 1 to like and 0 to unlike;
     * success only logs.
     */
    private void likeEventShare(String dynamic_id, int status,
                                final int position) {
        if (StringUtils.isEmpty(dynamic_id)) {
            return;
        }
        Map<Object, Object> map = new HashMap<>();
        map.put("type", "15");
        map.put("status", status);
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("dynamic_id", dynamic_id);
        new YetuClient().likeEventShare(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject obj) {
                Log.d("点赞成功", "success");
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Server error codes show the server's message; other failures show the praise
                // error tip, and the optimistic local change stays.
                if (YetuUtils.isServerErrorCode(errorCode)) {
                    YetuUtils.showTip(msg);
                } else {
                    YetuUtils.showTip(R.string.praise_error);
                }
            }
        }, map);

    }

}
