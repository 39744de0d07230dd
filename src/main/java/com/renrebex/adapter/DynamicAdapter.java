/*
 * Turns a list of EventShareListEntity items into feed rows: a post row with avatar, name, text
 * with clickable links, images or a video, like and comment counts, up to three comments and a
 * route or event card, and, in plaza mode, a horizontal strip of recommended users. onCreateView
 * inflates a row and stores its holder as the view tag, and onBindView reads that tag back and
 * fills it for the current position. Each DynamicViewHolder sends taps to the DynamicListener set
 * on the adapter. It also handles video rows: a callback shared by all holders tracks one active
 * holder, and activating a holder plays the cached file or starts a download through
 * VideoDownloadManager. holderList maps holders to their last bound positions so getListItem can
 * serve the ItemsProvider lookups of the visibility scroll code. The static context and the static
 * touch coordinates are shared by every holder and comment row for the long-press copy popup.
 */
package com.renrebex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.discover.ActivityAddNewFriends;
import com.renrebex.discover.ActivitySafe;
import com.renrebex.discover.adapter.PlazaUserCellAdapter;
import com.renrebex.discover.adapter.RecommendUserLayoutDecorator;
import com.renrebex.entity.EventShareListEntity;
import com.renrebex.event.ActivityEventActivitiesDetail;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.event.ActivityOnlineEventWeb;
import com.renrebex.event.adapter.EventBaseAdapter;
import com.renrebex.locus.ActivityTrackDetail;
import com.renrebex.message.FaceConversionUtil;
import com.renrebex.ofmy.AdapterUserShareImageGridItem;
import com.renrebex.ofmy.InnerGridView;
import com.renrebex.ofmy.InnerListView;
import com.renrebex.utils.ShareItemTimeUitls;
import com.renrebex.utils.SpannableUtil;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YeTuTimeFormater;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.video.VideoDownloadManager;
import com.renrebex.video.videolist.visibility.items.ListItem;
import com.renrebex.video.videolist.visibility.scroll.ItemsProvider;
import com.renrebex.video.videolist.widget.ScalableType;
import com.renrebex.video.videolist.widget.TextureVideoView;
import com.renrebex.views.AvatarImageView;
import com.renrebex.views.RoundProgressBar;
import com.renrebex.views.XLHRatingBar;
import com.renrebex.widge.CorrectLinearLayoutManager;
import com.renrebex.widge.HorizonlRecyclerView;
import com.renrebex.widge.ImageLoaderCenterListener;
import com.renrebex.widge.SelectPicPopupWindow;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data access (getData, getItem, getCount), mContext, mImageLoader and hasMore are inherited from
 * EventBaseAdapter. ItemsProvider lets scroll-visibility code ask which bound row sits at a list
 * position.
 */
public class DynamicAdapter extends EventBaseAdapter<EventShareListEntity> implements ItemsProvider {

    /**
     * Row position whose follow button should show the followed state; it only matters while
     * showFollowYes is true.
     */
    public int clickTag;
    /**
     * Created on the first recommend-row bind and then shared by every recommend row, so each bind
     * replaces the data all of them show.
     */
    PlazaUserCellAdapter plazaUserCellAdapter;
    /**
     * Keyed by holder, so rebinding a recycled holder replaces its entry with the new position
     * instead of adding one.
     */
    HashMap<DynamicViewHolder, Integer> holderList = new HashMap<>();
    /**
     * Last touch point inside any post text or comment text. Static, so the long-press popup uses
     * wherever the most recent touch landed in any row.
     */
    private static int eventX, eventY;
    /**
     * Static because DynamicViewHolder and CommentAdapter are static nested classes and can't
     * reach the adapter instance. Each new adapter overwrites it, so the most recently constructed
     * adapter's activity is the one used.
     */
    private static Activity context;
    /**
     * Set once in the constructor from the screen width; see the worked example there.
     */
    private int maxZanIconCount;
    private boolean showAttention = true; //是否显示关注按钮
    private boolean showFooterView = true;
    private boolean showComment = true;
    private boolean showEventName = true;
    /**
     * When true the adapter reports two view types and shows recommended-user rows for entities
     * that carry recommend users.
     */
    private boolean isFromPlaza;
    private DynamicListener mDynamicListener;
    /**
     * Written only through mActiveViewHolderCallback, so the adapter and every holder see the same
     * active holder.
     */
    private DynamicViewHolder mCurrentActive;
    /**
     * Must be set through setViewPager before the first recommend row is created, because
     * RecommendUserViewHolder calls findViewById on it in its constructor.
     */
    public ViewGroup parent;
    /**
     * Number of list rows that sit before the adapter's data. getListItem subtracts it to turn a
     * list position into a data position.
     */
    private int mHeadViewCount = 1;//第一个说说的v
    /**
     * Copied into each DynamicViewHolder when it is created. A later change reaches only holders
     * created after it.
     */
    public String src;//数据来源

    public boolean showFollowYes;
    /**
     * Copied into the holder on every bind. The holder's setActive stops before autoplay when it
     * is false.
     */
    private boolean isShow = true;

    /**
     * One instance is handed to every post holder, so all of them read and write the single active
     * slot held in mCurrentActive.
     */
    private ActiveViewHolderCallback mActiveViewHolderCallback = new ActiveViewHolderCallback() {
        @Override
        public void onActive(DynamicViewHolder activeViewHolder) {
            mCurrentActive = activeViewHolder;
        }

        @Override
        public DynamicViewHolder getActive() {
            return mCurrentActive;
        }
    };

    public DynamicAdapter(Activity context) {
        super(context);
        DynamicAdapter.context = context;
        // Counts how many 30dp icons fit across the screen after 32dp of margins, minus one. For
        // example, if dip2px gives 96 for 32 and 90 for 30 on a 1080px screen, that is (1080 - 96)
        // / 90 = 10 by integer division, less 1, giving 9.
        maxZanIconCount = (UIHelper.getScreenWidth(context) - UIHelper.dip2px(context, 32)) / UIHelper.dip2px(context, 30) - 1;
    }

    public void setShowAttention(boolean showAttention) {
        this.showAttention = showAttention;
    }

    public boolean isShowAttention() {
        return showAttention;
    }

    public void setShowFooterView(boolean showFooterView) {

        this.showFooterView = showFooterView;
    }

    public boolean isShowFooterView() {
        return showFooterView;
    }

    public void setShowComment(boolean showComment) {
        this.showComment = showComment;
    }

    public boolean isShowComment() {
        return showComment;
    }

    public void setShowEventName(boolean showEventName) {
        this.showEventName = showEventName;
    }

    public boolean isShowEventName() {
        return showEventName;
    }

    public void setFromPlaza(boolean isFromPlaza) {
        this.isFromPlaza = isFromPlaza;
    }

    public void setHeadViewCount(int i) {
        mHeadViewCount = i;
    }

    public int getHeadViewCount() {
        return mHeadViewCount;
    }

    public void setDynamicListener(DynamicListener l) {
        mDynamicListener = l;
    }

    public DynamicViewHolder getCurrentActive() {
        return mCurrentActive;
    }

    /**
     * Activeview 是否正在显示
     *
     * @param isShow
     */
    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }

    @Override
    public View onCreateView(int type, ViewGroup parent, int position) {
        View view;
        if (type == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_plaza_recommend_user, parent, false);
            RecommendUserViewHolder holder = new RecommendUserViewHolder(view);
            view.setTag(holder);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_event_share, parent, false);
            DynamicViewHolder holder = new DynamicViewHolder(view);
            holder.src = src;
            // All post holders share this callback, which is how tapping one video can stop the
            // video in another row.
            holder.activeCallback = mActiveViewHolderCallback;
            view.setTag(holder);
        }
        return view;
    }

    @Override
    public com.renrebex.video.videolist.visibility.items.ListItem getListItem(int position) {
        if ((position -= mHeadViewCount) < 0) {
            return null;
        }
        for (Map.Entry<DynamicViewHolder, Integer> entry : holderList.entrySet()) {
            if (entry.getValue() == position) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public int listItemSize() {
        return getCount();
    }

    /**
     * Only a self_flag of exactly "1" counts as the viewer's own post.
     */
    private boolean isMe(EventShareListEntity entity) {
        return "1".equals(entity.getSelf_flag());
    }

    /**
     * A missing self_flag or "0" allows the follow button. "1" and any other value suppress it.
     */
    private boolean shouldShowAttention(EventShareListEntity entity) {
        return entity.getSelf_flag() == null || "0".equals(entity.getSelf_flag());
    }

    /**
     * 根据position判断item类型，必须*返回某个整数值*
     */
    @Override
    public int getItemViewType(int position) {
        if (isFromPlaza) {
            if (getData().get(position).getRecommendUser() != null) {
                return 1;
            } else {
                return 0;
            }
        }
        return super.getItemViewType(position);
    }

    //必须实现了getItemViewType，才需要实现这个方法，返回增加的ViewType个数
    @Override
    public int getViewTypeCount() {
        if (isFromPlaza) {
            return 2;
        }
        return super.getViewTypeCount();
    }

    @Override
    public void onBindView(final int position, View view) {
        if (getItemViewType(position) == 1) {
            RecommendUserViewHolder holder = (RecommendUserViewHolder) view.getTag();
            // One shared inner adapter serves all recommend rows; the layout manager and adapter
            // are attached to each holder's recycler view the first time it is bound.
            if (plazaUserCellAdapter == null) {
                plazaUserCellAdapter = new PlazaUserCellAdapter(mContext);
            }
            // The identity check attaches a layout manager and the shared adapter only once per
            // recycler view, not on every rebind.
            if (holder.rvRecommendUser.getAdapter() != plazaUserCellAdapter) {
                holder.rvRecommendUser.setLayoutManager(new CorrectLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                holder.rvRecommendUser.setAdapter(plazaUserCellAdapter);
            }
            plazaUserCellAdapter.setData(getItem(position).getRecommendUser());
            plazaUserCellAdapter.notifyDataSetChanged();
        } else {
            final EventShareListEntity entity = getItem(position);
            DynamicViewHolder holder = (DynamicViewHolder) view.getTag();
            // These holder fields are reassigned on every bind because click handlers and video
            // callbacks read them later, and the view may have last shown a different entity.
            holder.isShow = isShow();
            holder.callback = mDynamicListener;
            holder.entity = entity;
            holder.position = position;
            // Records the position used by getListItem.
            holderList.put(holder, position);

            // The comment area is hidden when the entity reports no comments at all.
            if (entity.getComment_num() == 0) {
                holder.llCmm.setVisibility(View.GONE);
            } else {
                holder.llCmm.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(entity.getContent())) {
                holder.txtShareDetail.setVisibility(View.GONE);
            } else {
                holder.txtShareDetail.setVisibility(View.VISIBLE);
            }

            /**
             * 是否加精图标的显示误
             */
            if ("1".equals(entity.getChoiceness_flag()) && "0".equals(entity.getAd_flag())) {
                holder.IvChoiceness.setVisibility(View.VISIBLE);
            } else {
                holder.IvChoiceness.setVisibility(View.GONE);
            }

            // Ad rows show the ad badge in place of the time.
            if ("1".equals(entity.getAd_flag())) {
                holder.containerAdFlag.setVisibility(View.VISIBLE);
                holder.txtTime.setVisibility(View.GONE);
            } else {
                holder.containerAdFlag.setVisibility(View.GONE);
                holder.txtTime.setVisibility(View.VISIBLE);
            }
            holder.full.setVisibility(View.VISIBLE);
            /**
             *是否关注显示
             */
            YetuLog.d("useId=", entity.getSelf_flag() + "=" + entity.getUser_id());
            // Traced by self_flag: "1" falls to the else branch and hides both controls. null or
            // "0" takes this branch with the follow button possible. Any other value takes this
            // branch but shouldShowAttention is false, so the button hides. The delete button is
            // hidden in every case.
            if (!isMe(entity) || shouldShowAttention(entity)) {
                holder.btnDelete.setVisibility(View.GONE);
                if (isShowAttention() && shouldShowAttention(entity)) {//  非自己的动态
                    holder.tvOpertion.setVisibility(View.VISIBLE);
                    // Attent flag "2" and "1" show their followed label only on the row at
                    // clickTag while showFollowYes is set, and otherwise hide the button. Any
                    // other flag shows the follow label.
                    if (entity.getAttent_flag().equals("2")) { //相互关注显示
                        if (showFollowYes && clickTag == position) {
                            holder.tvOpertion.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
                            holder.tvOpertion.setText(mContext.getString(R.string.followd_each));
                            holder.tvOpertion.setTextColor(mContext.getResources().getColor(R.color.greendeep));
                            holder.tvOpertion.setClickable(true);
                        } else {
                            holder.tvOpertion.setVisibility(View.GONE);
                        }
                    } else if ("1".equals(entity.getAttent_flag())) { //已关注显示
                        if (showFollowYes && clickTag == position) {
                            holder.tvOpertion.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);

                            holder.tvOpertion.setText(mContext.getString(R.string.followd));
                            holder.tvOpertion.setTextColor(mContext.getResources().getColor(R.color.greendeep));
                            holder.tvOpertion.setClickable(true);

                        } else {
                            holder.tvOpertion.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tvOpertion.setBackgroundResource(R.drawable.shape_corner_greenlight_green);
                        holder.tvOpertion.setText(mContext.getString(R.string.follow));
                        holder.tvOpertion.setTextColor(mContext.getResources().getColor(R.color.white));
                        holder.tvOpertion.setClickable(true);
                    }
                } else {
                    holder.tvOpertion.setVisibility(View.GONE);
                }
            } else { //自己的动态，暂时不显示，并且移除
                holder.btnDelete.setVisibility(View.GONE);
                holder.tvOpertion.setVisibility(View.GONE);
            }

            /**
             * 头像显示
             */
            mImageLoader.displayImage(entity.getIcon_url(), holder.imgUserIcon, YetuApplication.optionsBoard);
            // The badge on the avatar follows the entity's authentication flag.
            holder.imgUserIcon.setShowBadge(entity.isAuthentication());

            /**
             * 用户名称显示
             */
            String userId = null;
            // An empty user id stays null, so a post with neither a nickname nor a user id shows
            // an empty name.
            if (!TextUtils.isEmpty(entity.getUser_id())) {
                userId = entity.getUser_id();
            }

            String nickName = null;
            // An empty nickname falls back to the user id.
            if (!TextUtils.isEmpty(entity.getNickname())) {
                nickName = entity.getNickname();
            } else {
                nickName = userId;
            }
            holder.tvUserName.setText(nickName);

            /**
             * 互动时间显示
             */
            holder.txtTime.setText(ShareItemTimeUitls.format(entity.getCreate_time() + "", mContext));
            /**
             * 活动名称显示
             */
            if ("1".equals(entity.getItem_type())) {
                String eventName = entity.getEvent_name();
                if (isShowEventName() && eventName != null && eventName.length() > 0) {
                    holder.eventName.setText(entity.getEvent_name());
                    holder.eventName.setVisibility(View.VISIBLE);
                } else {
                    holder.eventName.setVisibility(View.GONE);
                }
            } else {
                holder.eventName.setVisibility(View.GONE);
            }

            /**
             * 内容显示
             */
            holder.txtShareDetail.setText(entity.getContent());

            // The raw content is set first so this check and the parsers read it. SpannableUtil
            // returns a list whose last element is the text to render and whose earlier elements
            // are the URLs in order. The text is converted for expressions and then has a
            // clickable span attached for each URL.
            if (holder.txtShareDetail.getText().toString().contains("http")) {
                List<String> linkList = SpannableUtil.addLinkFace(holder.txtShareDetail.getText());
                SpannableString spannableString = FaceConversionUtil.getInstace().getLinkExpressionString(mContext, linkList.remove(linkList.size() - 1));
                holder.txtShareDetail.setText(changeLink(spannableString, linkList));
            } else {
                //对文字表情进行解析
                List<String> linkList = SpannableUtil.addLinkFaceNoCustom(holder.txtShareDetail.getText());
                // Same split of the returned list as the http branch, but the URLs go to
                // changeLinkNoCustom, which looks for "[]" markers.
                SpannableString spannableString = FaceConversionUtil.getInstace().getLinkExpressionString(mContext, linkList.remove(linkList.size() - 1));
                // If span placement throws, the exception is dropped and the view keeps the plain
                // content set above.
                try {
                    holder.txtShareDetail.setText(changeLinkNoCustom(spannableString, linkList));
                } catch (Exception ignored) {

                }
            }

            //文字添加点击事件
            holder.txtShareDetail.setMovementMethod(LinkMovementMethod.getInstance());

            //求评论数
            int num = entity.getComment_num();

            // Zero counts show a label string instead of "0".
            if (num == 0) {
                holder.txtCommentNum.setText(R.string.str_activity_event_share_preview_comment);
            } else {
                holder.txtCommentNum.setText(num + "");
            }

            //求赞数
            int zanNum = entity.getLike_num();
            if (zanNum == 0) {
                holder.txtZanNum.setText(R.string.str_activity_event_share_preview_praise);
            } else {
                holder.txtZanNum.setText(zanNum + "");
            }

            //赞显示
            if (1 == entity.getLike_flag()) {
                holder.imgZan.setImageResource(R.drawable.icon_fabulous_p);
                holder.txtZanNum.setTextColor(mContext.getResources().getColor(R.color.green_7ec84a));
            } else if (entity.getLike_flag() == 0) {
                holder.imgZan.setImageResource(R.drawable.icon_fabulous_find_dynamics);
                holder.txtZanNum.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
            }

            //显示图片
            if ("1".equals(entity.getItem_type()) || "3".equals(entity.getItem_type()) || "5".equals(entity.getItem_type())) {
                if (entity.getFile_type().equals("1")) { // 图片
                    holder.rlVideo.setVisibility(View.GONE);
                    // A new grid adapter is built on every bind. It also gets the listener and
                    // this holder so image taps can report which row they came from.
                    AdapterUserShareImageGridItem adapterUserShareImageGridItem = new AdapterUserShareImageGridItem(mContext, entity.getFile_url());
                    adapterUserShareImageGridItem.setDynamicListener(mDynamicListener, holder);
                    if (entity.getFile_url().size() == 0) {
                        holder.gridviewPhoto.setVisibility(View.GONE);
                    } else {
                        holder.gridviewPhoto.setVisibility(View.VISIBLE);
                    }
                    // A single thumbnail gets one column and, when both sizes are present, the
                    // image's own width and height. Any other count uses a three-column grid.
                    if (entity.getFile_url_thumb() != null && entity.getFile_url_thumb().size() == 1) {
                        adapterUserShareImageGridItem.setImageUrlThumb(entity.getFile_url_thumb());
                        if (!TextUtils.isEmpty(entity.getImage_width()) && !TextUtils.isEmpty(entity.getImage_height())) {
                            adapterUserShareImageGridItem.setWH(Integer.parseInt(entity.getImage_width()), Integer.parseInt(entity.getImage_height()));
                        }
                        holder.gridviewPhoto.setNumColumns(1);
                    } else {
                        adapterUserShareImageGridItem.setImageUrlThumb(entity.getFile_url_thumb());
                        holder.gridviewPhoto.setNumColumns(3);
                    }
                    holder.gridviewPhoto.setAdapter(adapterUserShareImageGridItem);
                } else { //视频
                    // The video view gets its path but does not start playing here. The thumbnail
                    // stays visible until play() and onSurfaceUpdate hide it.
                    holder.rlVideo.setVisibility(View.VISIBLE);
                    holder.gridviewPhoto.setVisibility(View.GONE);
                    holder.ivVideoThumb.setVisibility(View.VISIBLE);

                    holder.tvvVideo.setVideoPath(entity.getFile_url().get(0));

                    if (entity.getFile_url_thumb().size() == 1) {
                        mImageLoader.displayImage(entity.getFile_url_thumb().get(0), holder.ivVideoThumb, YetuApplication.optionsEvent);
                    }
                }
            } else {
                holder.rlVideo.setVisibility(View.GONE);
                holder.gridviewPhoto.setVisibility(View.GONE);
                holder.ivVideoThumb.setVisibility(View.GONE);
            }

            // Hidden here first. setCommentShow below shows it again when there are more than
            // three comments.
            holder.llMoreComment.setVisibility(View.GONE);
            /** 底部footer **/
            if (position == getCount() - 1 && hasMore && isShowFooterView()) {
                holder.footer.setVisibility(View.VISIBLE);
            } else {
                holder.footer.setVisibility(View.GONE);
            }
            /** 分享加载中 **/
            holder.shareLoading.setVisibility(View.GONE);
            // The first row activates itself on bind, which may autoplay its video under the
            // network rules in setActive.
            if (position == 0) {
                holder.setActive(view, 0);
            }

            setCommentShow(holder, entity);
            // Runs before the item-type switch below, so any change the listener makes to the
            // rating bar or to the route and event cards is overwritten by that switch.
            if (mDynamicListener != null) {
                mDynamicListener.afterBindView(holder, position);
            }

            // Each case sets the rating bar and both card layouts, because a reused view may still
            // show the last row's card. Types with no case leave them as they were.
            switch (entity.getItem_type()) {
                //图文
                case "1":
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.includeTrackLayout.setVisibility(View.GONE);
                    holder.includeEventLayout.setVisibility(View.GONE);
                    break;
                case "3":
                // Route rows show the route text and map image. Their click listener is set again
                // on every bind so the intent uses this row's entity and not one captured by an
                // earlier bind.
                case "5":
                    //创建于路线
                    holder.ratingBar.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(entity.getContent())) {
                        holder.txtShareDetail.setVisibility(View.GONE);
                    } else {
                        holder.txtShareDetail.setVisibility(View.VISIBLE);
                    }
                    holder.tvTrackDetail.setText(entity.getRoute_content());
                    ImageLoader.getInstance().displayImage(entity.getRoute_image(), holder.ivTrackMap, YetuApplication.optionsEvent,
                            new ImageLoaderCenterListener());
                    holder.includeTrackLayout.setVisibility(View.VISIBLE);
                    holder.includeEventLayout.setVisibility(View.GONE);
                    holder.includeTrackLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> s = new HashMap<>();
                            s.put("来源","动态");
                            Intent intent = new Intent(mContext, ActivityTrackDetail.class);
                            intent.putExtra("route_id", entity.getRoute_app_id());
                            // The receiving screen gets the simple class name of the hosting
                            // context as its origin.
                            intent.putExtra("fromWhere", mContext.getClass().getSimpleName());
                            intent.putExtra("share_url", entity.getRoute_share_url());
                            // Ownership for the detail screen uses the same "1" self_flag test as
                            // isMe.
                            intent.putExtra("isMyRoute", "1".equals(entity.getSelf_flag()));
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                case "2":

                    //赛事
                    holder.ratingBar.setVisibility(View.VISIBLE);
                    // The rating bar is set only when a user grade is present. Otherwise it keeps
                    // whatever value it last had.
                    if (!TextUtils.isEmpty(entity.getUser_grade())) {
                        holder.ratingBar.setCountSelected(Float.parseFloat(entity.getUser_grade()));
                    }
                    holder.txtShareDetail.setVisibility(View.VISIBLE);
                    holder.includeTrackLayout.setVisibility(View.GONE);
                    holder.includeEventLayout.setVisibility(View.VISIBLE);
                    //跳转到活动or赛事
                    holder.includeEventLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Entity type "2" opens one event detail screen and type "1" the
                            // other, each only with a non-empty event id. Any other type makes the
                            // tap do nothing.
                            if (TextUtils.equals(entity.getType(), "2") && !TextUtils.isEmpty(entity.getEvent_id())) {
                                Intent intent = new Intent(mContext, ActivityEventActivitiesDetail.class);
                                intent.putExtra("event_id", entity.getEvent_id());
                                intent.putExtra("src", "点评");
                                mContext.startActivity(intent);
                            }
                            if (TextUtils.equals(entity.getType(), "1") && !TextUtils.isEmpty(entity.getEvent_id())) {
                                Intent intent = new Intent(mContext, ActivityEventDetailMain.class);
                                intent.putExtra("event_id", entity.getEvent_id());
                                intent.putExtra("src", "点评");
                                mContext.startActivity(intent);
                            }
                        }
                    });

                    if (entity.getFile_url_thumb() != null && entity.getFile_url_thumb().size() != 0) {
                        ImageLoader.getInstance().displayImage(entity.getFile_url_thumb().get(0),
                                holder.ivEventThumb, YetuApplication.optionsEvent);
                    }
                    holder.tvEventTitle.setText(entity.getEvent_name());
                    // The score and opinion count are inserted into format strings from resources.
                    holder.tvScore.setText(mContext.getString(R.string.score_num, entity.getEvent_grade()));
                    holder.tvPeopleCount.setText(mContext.getString(R.string.dianping_num, entity.getOpinion_num()));
                    break;
                case "4":
                    //双旗
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.txtShareDetail.setVisibility(View.VISIBLE);
                    holder.includeTrackLayout.setVisibility(View.GONE);
                    holder.includeEventLayout.setVisibility(View.VISIBLE);
                    holder.includeEventLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The card opens the web screen only when an online URL exists. That
                            // URL is passed under both keys, and the first thumbnail is passed
                            // when there is one.
                            if (!TextUtils.isEmpty(entity.getOnline_url())) {
                                Intent intent = new Intent(mContext, ActivityOnlineEventWeb.class);
                                intent.putExtra("url", entity.getOnline_url());
                                intent.putExtra("eventDetailUrl", entity.getOnline_url());
                                intent.putExtra("eventTitle", entity.getEvent_name());
                                if (entity.getFile_url_thumb() != null && entity.getFile_url_thumb().size() != 0) {
                                    intent.putExtra("imageUrl", entity.getFile_url_thumb().get(0));
                                }
                                mContext.startActivity(intent);
                            }
                        }
                    });

                    if (entity.getFile_url_thumb() != null && entity.getFile_url_thumb().size() != 0) {
                        ImageLoader.getInstance().displayImage(entity.getFile_url_thumb().get(0),
                                holder.ivEventThumb, YetuApplication.optionsEvent);
                    }
                    holder.tvEventTitle.setText(entity.getEvent_name());
                    // Shows the online start and end times as a date range, and clears the count
                    // line.
                    holder.tvScore.setText("赛事时间：" + YeTuTimeFormater.formatYMD(entity.getOnline_begin_time()) + "-"
                            + YeTuTimeFormater.formatYMD(entity.getOnline_end_time()));
                    holder.tvPeopleCount.setText("");
                    break;
            }
        }
    }

    /**
     * Pairs the i-th URL with the i-th occurrence of the 网页链接 label and makes that label
     * clickable. The text is not changed. Each URL needs a matching label, in the same order.
     */
    public SpannableStringBuilder changeLink(SpannableString spannableString, List<String> linkList) {
        SpannableStringBuilder builder = new SpannableStringBuilder(spannableString);
        // Without URLs the text comes back as a builder with no added spans.
        if (linkList.size() == 0) {
            return builder;
        }
        String str = spannableString.toString();
        boolean sTwo = true;
        int num = 0;
        int i = 0;
        while (sTwo) {
            // Adding 1 to the match makes the next indexOf start past this label. In "看 网页链接 和
            // 网页链接" the first match is at 2, so the span covers [2,6). The next search from 3
            // finds 9, so that span covers [9,13).
            num = str.indexOf("网页链接", num);
            num = num + 1;
            String url = linkList.get(i);

            //处理span
            ClickableSpan clickableSpan = new IntentSpan(new View.OnClickListener() {
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ActivitySafe.class);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                }
            });
            builder.setSpan(clickableSpan, num - 1, num + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The loop runs exactly once per URL.
            if ((i + 1) == linkList.size()) {
                sTwo = false;
            } else {
                i = i + 1;
            }
        }
        return builder;
    }

    /**
     * For each URL, finds the next "[]" marker, puts a clickable span over the marker and the URL,
     * then deletes the two marker characters. str is never changed, but the builder loses two
     * characters per marker already handled, hence the 2 * i offsets. Trace "a[]u1 b[]u2": marker
     * 0 is at 1, so the span is [1,5), leaving "au1 b[]u2". Marker 1 is at 7 in str, so the span
     * is [5,9), giving "au1 bu2".
     */
    public SpannableStringBuilder changeLinkNoCustom(SpannableString spannableString, List<String> linkList) {
        SpannableStringBuilder builder = new SpannableStringBuilder(spannableString);
        if (linkList.size() == 0) {
            return builder;
        }
        String str = spannableString.toString();
        boolean sTwo = true;
        int num = 0;
        int i = 0;
        while (sTwo) {
            num = str.indexOf("[]", num);
            num = num + 1;
            String url = linkList.get(i);

            //处理span
            ClickableSpan clickableSpan = new IntentSpan(new View.OnClickListener() {
                public void onClick(View widget) {
                    // new Handler() uses the looper of the thread handling the tap, so the screen
                    // opens 100 ms after the tap on that same thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setClass(mContext, ActivitySafe.class);
                            intent.putExtra("url", url);
                            mContext.startActivity(intent);
                        }
                    }, 100);
                }
            });
            // The span covers the marker and this URL, shifted by the two characters removed per
            // earlier marker; once the marker is deleted it covers the URL. With flags 0 the span
            // takes default spanning behaviour.
            builder.setSpan(clickableSpan, num - 1 - 2 * i, num + 1 - 2 * i + url.length(), 0);

            //删除无用
            builder.delete(num - 1 - 2 * i, num + 1 - 2 * i);
            // Stops after the last URL, the same way changeLink does.
            if ((i + 1) == linkList.size()) {
                sTwo = false;
            } else {
                i = i + 1;
            }

        }
        return builder;
    }

    /**
     * Each holder keeps its own CommentAdapter, created once. Its comments, parent holder and
     * listener are reassigned on every bind because the holder may now show another entity.
     * notifyDataSetInvalidated makes the list redraw from the new data.
     */
    public void setCommentShow(DynamicViewHolder holder, EventShareListEntity entity) {
        if (isShowComment()) {
            if (holder.commentAdapter == null) {
                holder.commentAdapter = new CommentAdapter(LayoutInflater.from(mContext));
                holder.lvComment.setAdapter(holder.commentAdapter);
            }
            holder.commentAdapter.comments = entity.getNews_comment_arr();

            holder.commentAdapter.viewholder = holder;
            holder.commentAdapter.listener = mDynamicListener;
            holder.commentAdapter.notifyDataSetInvalidated();


            // The more-comments row appears when the total is above 3, the number of rows
            // CommentAdapter shows.
            if (entity.getComment_num() > 3) {
                holder.llMoreComment.setVisibility(View.VISIBLE);
            } else {
                holder.llMoreComment.setVisibility(View.GONE);
            }
        } else {
            holder.llMoreComment.setVisibility(View.GONE);
            holder.lvComment.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the container that recommend rows search for R.id.viewPage, so it must be called
     * before such rows are created.
     */
    public void setViewPager(ViewGroup viewpager) {
        parent = viewpager;
    }

    public void setIsMe(boolean isMe) {
    }

    /**
     * An inner (non-static) class, so it can read the adapter's parent and mContext.
     */
    public class RecommendUserViewHolder implements View.OnClickListener {
        public Button btnMore; //更多
        public HorizonlRecyclerView rvRecommendUser;//用户cellView


        RecommendUserViewHolder(View view) {

            btnMore = (Button) view.findViewById(R.id.btnMore);
            rvRecommendUser = (HorizonlRecyclerView) view.findViewById(R.id.rvRecommendUser);

            btnMore.setOnClickListener(this);
            /**
             * NestedScrollingEnabled 和 ViewPager 滑动 冲突处理
             */
            rvRecommendUser.setNestedScrollingEnabled(true);
            // Hands the recycler view the pager found inside the adapter's parent container.
            rvRecommendUser.setViewPager((ViewGroup) parent.findViewById(R.id.viewPage));
            rvRecommendUser.addItemDecoration(new RecommendUserLayoutDecorator());
        }

        @Override
        public void onClick(View v) {
            // Records two tracking events, then opens the add-friends screen.
            if (v.getId() == R.id.btnMore) {
                StatisticsTrackUtil.simpleTrack(mContext,"推荐用户-更多");
                StatisticsTrackUtil.simpleTrackMob(mContext,"dis_recommendUser_more");
                Intent intent = new Intent(mContext, ActivityAddNewFriends.class);
                mContext.startActivity(intent);
            }
        }

    }

    /**
     * Static, so it holds no adapter reference. It relies on the fields the adapter sets on each
     * bind (entity, position, callback, isShow) and on the shared activeCallback. It reports
     * downloads and playback through its VideoDownloadManager and TextureVideoView callbacks.
     */
    public static class DynamicViewHolder implements View.OnClickListener, InnerGridView.OnTouchBlankPositionListener, ListItem,
            VideoDownloadManager.DownloadListener, TextureVideoView.MediaPlayerCallback {
        public TextureVideoView tvvVideo;
        public ImageView ivMask;
        public RelativeLayout rlVideo;
        public RoundProgressBar pbVideo;
        public ImageView ivVideoThumb;
        public TextView footer;
        public TextView txtTime;
        public TextView tvOpertion;
        public TextView full;
        public TextView eventName;
        public LinearLayout content;
        public TextView txtForwardNum;
        public TextView txtZanNum;
        public TextView txtShareDetail;
        public TextView txtCommentNum;

        public ImageView imgForward, imgZan;
        public AvatarImageView imgUserIcon;
        public TextView tvUserName;
        public LinearLayout llForward, llLike, llComment;
        private LinearLayout llCmm;
        public InnerGridView gridviewPhoto;
        public InnerListView lvComment;
        public LinearLayout llMoreComment;
        public TextView tvMoreComment;
        public EventShareListEntity entity;
        public ImageButton btnDelete;
        /**
         * Copied from the adapter on every bind and checked in setActive.
         */
        private boolean isShow;// 是否在说说列表中显示
        public RelativeLayout shareLoading;
        private ImageView IvChoiceness;
        /**
         * The position of the latest bind. It is passed on to deactivate when another holder takes
         * over.
         */
        public int position;
        public TextView tvShowAllText;
        public DynamicListener callback;
        public ActiveViewHolderCallback activeCallback;
        /**
         * Created lazily by setCommentShow and reused for later binds of this holder.
         */
        private CommentAdapter commentAdapter;
        public View containerAdFlag;
        public String src;

        public RelativeLayout includeEventLayout;
        public ImageView ivEventThumb;
        public TextView tvEventTitle;
        public TextView tvScore, tvPeopleCount;
        public LinearLayout includeTrackLayout;
        public TextView tvTrackDetail;
        public ImageView ivTrackMap;
        public XLHRatingBar ratingBar;

        /**
         * Looks up every view once and wires one click handler for most of them. The content
         * container is found through an id from the com.yalantis.ucrop R class.
         */
        DynamicViewHolder(View view) {

            includeEventLayout = (RelativeLayout) view.findViewById(R.id.include_event_layout);
            ivEventThumb = (ImageView) view.findViewById(R.id.ivEventThumb);
            tvEventTitle = (TextView) view.findViewById(R.id.tvEventTitle);
            tvScore = (TextView) view.findViewById(R.id.tvScore);
            tvPeopleCount = (TextView) view.findViewById(R.id.tvPeopleCount);
            includeTrackLayout = (LinearLayout) view.findViewById(R.id.include_track_layout);
            tvTrackDetail = (TextView) view.findViewById(R.id.tvTrackDetail);
            ivTrackMap = (ImageView) view.findViewById(R.id.ivTrackMap);

            ratingBar = (XLHRatingBar) view.findViewById(R.id.ratingbar);

            llCmm = (LinearLayout) view.findViewById(R.id.llCommentArea);
            IvChoiceness = (ImageView) view.findViewById(R.id.IvChoiceness);
            containerAdFlag = view.findViewById(R.id.container_ad_flag);
            imgForward = (ImageView) view.findViewById(R.id.imgForward);
            imgUserIcon = (AvatarImageView) view.findViewById(R.id.imgUserIcon);
            imgZan = (ImageView) view.findViewById(R.id.imgZan);
            tvUserName = (TextView) view.findViewById(R.id.tvUserName);

            tvvVideo = (TextureVideoView) view.findViewById(R.id.tvVideo);
            ivMask = (ImageView) view.findViewById(R.id.ivMask);
            rlVideo = (RelativeLayout) view.findViewById(R.id.rlVideo);
            pbVideo = (RoundProgressBar) view.findViewById(R.id.pbVideo);
            ivVideoThumb = (ImageView) view.findViewById(R.id.ivVideoThumb);
            footer = (TextView) view.findViewById(R.id.footer);
            txtTime = (TextView) view.findViewById(R.id.txtTime);
            tvOpertion = (TextView) view.findViewById(R.id.tvOpertion);
            full = (TextView) view.findViewById(R.id.full);
            eventName = (TextView) view.findViewById(R.id.eventName);
            content = (LinearLayout) view.findViewById(com.yalantis.ucrop.R.id.content);
            txtForwardNum = (TextView) view.findViewById(R.id.txtForwardNum);
            txtZanNum = (TextView) view.findViewById(R.id.txtZanNum);
            txtShareDetail = (TextView) view.findViewById(R.id.txtShareDetail);
            txtCommentNum = (TextView) view.findViewById(R.id.txtCommentNum);
            llForward = (LinearLayout) view.findViewById(R.id.llForward);
            llLike = (LinearLayout) view.findViewById(R.id.llLike);
            llComment = (LinearLayout) view.findViewById(R.id.llComment);
            gridviewPhoto = (InnerGridView) view.findViewById(R.id.gridview_photo);
            lvComment = (InnerListView) view.findViewById(R.id.lvComment);
            llMoreComment = (LinearLayout) view.findViewById(R.id.llMoreComment);
            tvMoreComment = (TextView) view.findViewById(R.id.tvMoreComment);
            btnDelete = (ImageButton) view.findViewById(R.id.btnDelete);
            tvShowAllText = (TextView) view.findViewById(R.id.tvShowAllText);
            shareLoading = (RelativeLayout) view.findViewById(R.id.shareLoading);

            // Opens a copy popup for the post text, offset by the last touch point, when the
            // static context is set. Returning false leaves the long press unconsumed, so the
            // view's click can still fire when the finger lifts.
            txtShareDetail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (context != null) {
                        SelectPicPopupWindow sp = new SelectPicPopupWindow();
                        sp.selectCopyText(context, txtShareDetail.getText().toString());
                        sp.showAsDropDown(txtShareDetail, eventX, eventY);
                    }
                    txtShareDetail.setBackgroundResource(R.color.transparent);
                    return false;
                }
            });

            txtShareDetail.setOnTouchListener(new View.OnTouchListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Coordinates are recorded on every touch event, so the long-press popup uses
                    // where the finger last was. Returning false lets normal click and long-click
                    // handling go on.
                    eventX = (int) event.getX();
                    eventY = (int) event.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            txtShareDetail.setBackgroundResource(R.color.gray_e4e4e4);
                            break;
                        case MotionEvent.ACTION_UP:
                            txtShareDetail.setBackgroundResource(R.color.transparent);
                            break;
                    }
                    return false;
                }
            });

            txtShareDetail.setOnClickListener(this);

            llCmm.setOnClickListener(this);
            btnDelete.setOnClickListener(this);
            tvOpertion.setOnClickListener(this);
            eventName.setOnClickListener(this);
            tvShowAllText.setOnClickListener(this);
            llLike.setOnClickListener(this);
            llComment.setOnClickListener(this);
            tvMoreComment.setOnClickListener(this);
            llForward.setOnClickListener(this);
            rlVideo.setOnClickListener(this);
            content.setOnClickListener(this);
            footer.setOnClickListener(this);
            imgUserIcon.setOnClickListener(this);
            tvUserName.setOnClickListener(this);
            ivMask.setOnClickListener(this);
            gridviewPhoto.setOnTouchBlankPositionListener(this);

            tvvVideo.setMediaPlayerCallback(this);
            tvvVideo.setScaleType(ScalableType.CENTER_CROP);
            // Registers the pre-draw listener once per holder. Later binds reuse it.
            observerTxt();
        }

        @Override
        public void onClick(View v) {
            // Pressed state is cleared first. Nothing happens when no listener has been set.
            v.setPressed(false);
            if (callback == null) return;
            // A tap on the post text fires onCallBackViewHodler here and then, because none of the
            // earlier branches below match it, onContentClickListener as well.
            if (v == txtShareDetail) {
                callback.onCallBackViewHodler(this);
            }
            // Matches by instance or by id.
            if (v == btnDelete || v.getId() == R.id.btnDelete) {
                callback.onDeleteClickListener(this);
            } else if (v == tvOpertion) {//加关注
                callback.onOpertionClickListener(this);
            } else if (v == eventName) {
                // Entity type "2" goes to the second event-name callback, and any other type to
                // the first.
                if (("2").equals(entity.getType())) {
                    callback.onEventNameClickListener2(this);
                } else {
                    callback.onEventNameClickListener(this);
                }
            } else if (v == tvShowAllText) {
                callback.onShowAllTextClickListener(this);
            } else if (v == llLike) {//点赞
                callback.onLikeClickListener(this);
            } else if (v == llComment || v == tvMoreComment) {//评论
                callback.onCommentClickListener(this);
            } else if (v == llForward) {//转发
                callback.onForwardClickListener(this);
            } else if (v == rlVideo) {
                // Reported only when the first video URL already has a cached file. Otherwise the
                // tap does nothing.
                File file = VideoDownloadManager.getCacheFile(entity.getFile_url().get(0));
                if (file != null) {
                    callback.onVideoClickListener(this, file);
                }
            } else if (v == content || v == txtShareDetail) {
                callback.onContentClickListener(this);
            } else if (v == footer) {
                callback.onFooterClickListener(this);
            } else if (v == imgUserIcon) {
                callback.onUserPortraitClickListener(this);
            } else if (v == tvUserName) {
                callback.onUserNickClickListener(this);
            } else if (v == ivMask) {
                // Tapping the mask switches the single active slot to this holder. It stops the
                // previous holder's video first, then marks this holder and activates it. When
                // this holder is already active and not playing, it only activates again, for
                // example after a failed download.
                DynamicViewHolder lastActiveViewHolder = activeCallback.getActive();
                if (lastActiveViewHolder != this) {
                    if (lastActiveViewHolder != null) {
                        lastActiveViewHolder.deactivate(lastActiveViewHolder.content, lastActiveViewHolder.position);
                    }
                    activeCallback.onActive(this);
                    doActive();
                } else if (!tvvVideo.isPlaying()) {
                    doActive();
                }
            }
        }

        @Override
        public boolean onTouchBlankPosition() {
            if (callback == null) return false;
            callback.onPhotoBlankListener(this);
            return false;
        }

        public boolean isVideoDynamic() {
            return entity.isVideoDynamic();
        }

        /**
         * A cached file plays at once. Without one, this holder is registered for the URL and a
         * download starts, and onFinish plays it. The holder marks itself active either way, and
         * posts that aren't video only get marked.
         */
        public void doActive() {
            if (isVideoDynamic()) {
                String url = entity.getFile_url().get(0);
                File file = VideoDownloadManager.getCacheFile(url);
                if (file == null) {//未下载
                    VideoDownloadManager.registerListener(url, this);
                    VideoDownloadManager.download(YetuApplication.getInstance(), url);
                } else {
                    play(file);
                }
            }
            activeCallback.onActive(this);
        }

        @Override
        public void setActive(View newActiveView, int newActiveViewPosition) {
            activeCallback.onActive(this);

            if (!isShow) return;//如果不显示，就不要播放了。
            if (isVideoDynamic()) {
                int netType = YetuApplication.getCurrentUserAccount().getNetType();//获取当前设置
                String currentNetType = YetuUtils.getCurrentNetType(YetuApplication.getInstance());//获取当前实际链接状态
                if (netType == 0 || (netType == 1 && "wifi".equals(currentNetType))) {//如果不是Wifi模式，就不要进行推荐。
                    doActive();
                }
            }

        }

        /**
         * Expanding removes the line limit and sets the text again from the raw content with
         * expressions converted, without the link spans built in onBindView. Collapsing limits the
         * view to six lines with an end ellipsis but keeps the current text.
         */
        public void showAllText(boolean isShowAllText) {
            if (isShowAllText) {
                txtShareDetail.setSingleLine(false);
                txtShareDetail.setEllipsize(null);
                SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(txtShareDetail.getContext(), entity.getContent());
                txtShareDetail.setText(spannableString);
                tvShowAllText.setText(R.string.str_retract);
            } else {
                txtShareDetail.setMaxLines(6);
                txtShareDetail.setEllipsize(TextUtils.TruncateAt.END);
                tvShowAllText.setText(R.string.str_full_text);
            }
        }

        /**
         * Runs before every draw of the post text. It stores on the bound entity whether the last
         * laid-out line is unellipsized, meaning the whole text is shown. It shows the full-text
         * toggle when the last line is ellipsized or more than six lines are laid out, so an
         * expanded long post keeps the toggle for collapsing. Returning true lets the draw go
         * ahead.
         */
        private void observerTxt() {
            txtShareDetail.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    Layout l = txtShareDetail.getLayout();
                    if (l != null) {
                        int lines = l.getLineCount();
                        if (lines > 0) {
                            //判断是否全文
                            if (l.getEllipsisCount(lines - 1) == 0) {
                                entity.setFull_text(true);
                            } else {
                                entity.setFull_text(false);
                            }
                        } else {
                            entity.setFull_text(true);
                        }
                        // Collapsed at six lines, a nine-line text ends in an ellipsis, so the
                        // toggle shows. Expanded, it lays out nine lines, which is more than 6, so
                        // the toggle still shows.
                        if (l.getEllipsisCount(lines - 1) > 0 || lines > 6) {
                            if (tvShowAllText.getVisibility() == View.GONE) {
                                tvShowAllText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            //隐藏查看全文
                            if (tvShowAllText.getVisibility() == View.VISIBLE) {
                                tvShowAllText.setVisibility(View.GONE);
                            }
                        }
                    }
                    return true;
                }
            });
        }

        /**
         * Clearing the thumbnail tag before starting arms onSurfaceUpdate, which hides the
         * thumbnail on the second surface update. Playback is muted. An already playing video is
         * left alone, apart from the visibility changes.
         */
        public void play(File file) {
            pbVideo.setVisibility(View.GONE);
            ivMask.setVisibility(View.GONE);
            tvvVideo.setVisibility(View.VISIBLE);
            if (!tvvVideo.isPlaying()) {
                ivVideoThumb.setTag(null);
                tvvVideo.setVideoPath(file.getAbsolutePath());
                tvvVideo.mute();
                tvvVideo.start();
            }
        }

        /**
         * Only non-image posts with at least one file URL are reset. The download listener is
         * removed, playback stops, and the thumbnail and mask return so a tap can start the video
         * again.
         */
        public void doDeactivate() {
            if (!entity.getFile_type().equals("1") && entity.getFile_url().size() > 0) {
                VideoDownloadManager.unregisterListener(entity.getFile_url().get(0), this);
                tvvVideo.stop();
                ivVideoThumb.setTag(null);
                tvvVideo.setVisibility(View.GONE);
                pbVideo.setVisibility(View.GONE);
                ivVideoThumb.setVisibility(View.VISIBLE);
                ivMask.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void deactivate(View oldActiveView, int oldActiveViewPosition) {
            doDeactivate();
        }

        /**
         * Download started: the progress ring replaces the mask.
         */
        @Override
        public void onStart(String url) {
            pbVideo.setVisibility(View.VISIBLE);
            ivMask.setVisibility(View.GONE);
        }

        @Override
        public void onProgress(String url, long downloadedBytes, long downloadTotalBytes) {
            if (pbVideo.getMax() != 100) {
                pbVideo.setMax(100);
            }
            pbVideo.setProgress((int) (100 * downloadedBytes / downloadTotalBytes));
        }

        /**
         * A finished download plays straight away in this holder.
         */
        @Override
        public void onFinish(String url, File file) {
            play(file);
        }

        /**
         * On failure the mask comes back, and tapping it calls doActive again to retry.
         */
        @Override
        public void onFailure(String url, Throwable error) {
            pbVideo.setVisibility(View.GONE);
            ivMask.setVisibility(View.VISIBLE);
        }

        /**
         * The player callbacks below have no work to do here. onError and onInfo return false.
         */
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {

        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return false;
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        }

        @Override
        public void onCompletion(MediaPlayer mp) {

        }

        @Override
        public void onPrepared(MediaPlayer mp) {
        }

        @Override
        public void onSurfaceUpdate() {
            if (ivVideoThumb.getTag() != null && ivVideoThumb.getVisibility() == View.VISIBLE) {
                ivVideoThumb.setVisibility(View.GONE);
            } else {
                ivVideoThumb.setTag(System.currentTimeMillis());
            }
        }
    }

    /**
     * Reassigned on every getView so a recycled comment row reports the right parent holder. Taps
     * are forwarded only when both a listener and a comment are set.
     */
    private static class CommentViewHolder implements View.OnClickListener {
        private DynamicListener listener;
        private DynamicViewHolder viewHolder;
        private EventShareListEntity.Comments comment;
        private TextView tvCommentContext;
        private LinearLayout llComment;

        private CommentViewHolder(View view) {
            tvCommentContext = (TextView) view.findViewById(R.id.tvCommentContext);
            llComment = (LinearLayout) view.findViewById(R.id.llComment);
            llComment.setOnClickListener(this);
            tvCommentContext.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null && comment != null) {
                if (v == llComment || v == tvCommentContext) {
                    listener.onCommentNewClickListener(viewHolder);
                }
            }
        }
    }

    /**
     * Shows at most three comments of the bound entity. Its fields are set directly by
     * setCommentShow before each refresh.
     */
    private static class CommentAdapter extends BaseAdapter {
        private List<EventShareListEntity.Comments> comments;
        private DynamicListener listener;
        private LayoutInflater layoutInflater;
        private DynamicViewHolder viewholder;

        CommentAdapter(LayoutInflater layoutInflater) {
            this.layoutInflater = layoutInflater;
        }

        @Override
        public int getCount() {
            if (comments == null) {
                return 0;
            }
            if (comments.size() > 3) {
                return 3;
            }
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CommentViewHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_moving_comment, null);
                holder = new CommentViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }
            final Context context = layoutInflater.getContext();
            final EventShareListEntity.Comments comment = comments.get(position);
            holder.comment = comment;
            holder.listener = listener;
            holder.viewHolder = viewholder;
            //这句是处理大表情的
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionStringMoving(context, comment.getContent());
            String reply = context.getResources().getString(R.string.reply);
            String singleCommentTextDefault = comment.getNickname() + "：" + spannableString;
            holder.tvCommentContext.setMovementMethod(LinkMovementMethod.getInstance());
            if (TextUtils.isEmpty(comment.getReply_nickname())) {
                holder.tvCommentContext.setText(addClickablePart(singleCommentTextDefault, comment.getNickname(), comment),
                        TextView.BufferType.SPANNABLE);
            } else {
                String singleCommentTextReply = comment.getNickname() + reply + comment.getReply_nickname() + "：" + spannableString;
                // Same content as singleCommentTextReply.
                String comm = "" + singleCommentTextReply;
                holder.tvCommentContext.setText(addClickablePartTwo(comm, comment.getNickname(), comment.getReply_nickname(),
                        comment), TextView.BufferType.SPANNABLE);
            }
            // Same copy popup as the post text, using the static context and last touch point
            // shared with post rows.
            holder.tvCommentContext.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (DynamicAdapter.context != null) {
                        SelectPicPopupWindow sp = new SelectPicPopupWindow();
                        sp.selectCopyText(DynamicAdapter.context, holder.tvCommentContext.getText().toString());
                        sp.showAsDropDown(holder.tvCommentContext, eventX, eventY);
                    }
                    holder.tvCommentContext.setBackgroundResource(R.color.transparent);
                    return false;
                }
            });
            holder.tvCommentContext.setOnTouchListener(new View.OnTouchListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    eventX = (int) event.getX();
                    eventY = (int) event.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            holder.tvCommentContext.setBackgroundResource(R.color.gray_e4e4e4);
                            break;
                        case MotionEvent.ACTION_UP:
                            holder.tvCommentContext.setBackgroundResource(R.color.transparent);
                            break;
                    }
                    return false;
                }
            });
            return convertView;
        }

        /**
         * Converts the whole line for expressions, then makes the first nickname.length()
         * characters a grey, non-underlined link that sends the commenter's user id to the
         * listener.
         */
        private SpannableStringBuilder addClickablePart(String str, final String nickname, final EventShareListEntity.Comments comment) {
            final Context context = layoutInflater.getContext();
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionStringMoving(context, str);
            SpannableStringBuilder ssb = new SpannableStringBuilder(spannableString);
            ssb.setSpan(new ClickableSpan() {
                public void onClick(View view) {
                    if (listener != null) {
                        listener.toUserId(comment.getUser_id());
                    }

                }

                public void updateDrawState(TextPaint ds) {// 改变字体颜色
                    super.updateDrawState(ds);
                    ds.setColor(layoutInflater.getContext().getResources().getColor(R.color.gray_5b6c9d));
                    ds.setUnderlineText(false);
                }

            }, 0, nickname.length(), 0);
            return ssb;
        }

        /**
         * Two name links. The first covers the commenter's nickname. The second starts after the
         * nickname plus two characters, the length the R.string.reply text must have for it to
         * cover the reply nickname. For nickname "Ann" and reply nickname "Bo" the second span is
         * [5,7).
         */
        private SpannableStringBuilder addClickablePartTwo(String str, final String nickname, final String replyNickname,
                                                           final EventShareListEntity.Comments comment) {
            final Context context = layoutInflater.getContext();
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionStringMoving(context, str);
            SpannableStringBuilder ssb = new SpannableStringBuilder(spannableString);
            ssb.setSpan(new ClickableSpan() {
                public void onClick(View view) {
                    if (listener != null) {
                        listener.toUserId(comment.getUser_id());
                    }
                }

                public void updateDrawState(TextPaint ds) {// 改变字体颜色
                    super.updateDrawState(ds);
                    ds.setColor(layoutInflater.getContext().getResources().getColor(R.color.gray_5b6c9d));
                    // 去掉下划线
                    ds.setUnderlineText(false);
                }
            }, 0, nickname.length(), 0);
            ssb.setSpan(new ClickableSpan() {
                public void onClick(View view) {
                    if (listener != null) {
                        listener.toUserId(comment.getReply_user_id());
                    }

                }

                public void updateDrawState(TextPaint ds) {// 改变字体颜色
                    super.updateDrawState(ds);
                    ds.setColor(layoutInflater.getContext().getResources().getColor(R.color.gray_5b6c9d));
                    // 去掉下划线
                    ds.setUnderlineText(false);
                }

            }, nickname.length() + 2, nickname.length() + 2 + replyNickname.length(), 0);

            return ssb;
        }
    }

    /**
     * Receives every tap from post rows, comment rows and name links, plus afterBindView after
     * each post bind. Each callback gets the holder, so implementers can read its entity and
     * position.
     */
    public interface DynamicListener {
        /**
         * A field in an interface is implicitly public static final, so this is a constant that is
         * always null.
         */
        DynamicViewHolder holder = null;

        /**
         * Called from a tap on an empty part of the image grid.
         */
        void onPhotoBlankListener(DynamicViewHolder someHolder);

        /**
         * Called near the end of onBindView, before the item-type switch resets the rating bar and
         * the cards.
         */
        void afterBindView(DynamicViewHolder someHolder, int position);

        /**
         * Receives the cached file for the tapped video. It isn't called when no cached file
         * exists.
         */
        void onVideoClickListener(DynamicViewHolder someHolder, File file);

        /**
         * 关注
         *
         * @param someHolder
         */
        void onOpertionClickListener(DynamicViewHolder someHolder);

        /**
         * 根据Id进入
         *
         * @param toUserId
         */
        void toUserId(String toUserId);

        /* 点击跳入活动主页面
         *
         * @param someHolder
         */
        void onEventNameClickListener(DynamicViewHolder someHolder);

        /* 点击跳入赛事主页面
        *
        * @param someHolder
        */
        void onEventNameClickListener2(DynamicViewHolder someHolder);

        /**
         * 赞
         *
         * @param someHolder
         */
        void onLikeClickListener(DynamicViewHolder someHolder);

        /**
         * 评论
         *
         * @param someHolder
         */
        void onCommentClickListener(DynamicViewHolder someHolder);

        /**
         * 新评论
         *
         * @param someHolder
         */
        void onCommentNewClickListener(DynamicViewHolder someHolder);

        /**
         * 删除
         *
         * @param someHolder
         */
        void onDeleteClickListener(DynamicViewHolder someHolder);

        /**
         * 全文
         *
         * @param someHolder
         */
        void onShowAllTextClickListener(DynamicViewHolder someHolder);

        /**
         * 说说区域
         *
         * @param someHolder
         */
        void onContentClickListener(DynamicViewHolder someHolder);

        /**
         * Called from a tap on the forward area.
         */
        void onForwardClickListener(DynamicViewHolder someHolder);

        /**
         * Called from a tap on the load-more footer of the last row.
         */
        void onFooterClickListener(DynamicViewHolder someHolder);

        /**
         * Called from a tap on the nickname.
         */
        void onUserNickClickListener(DynamicViewHolder someHolder);

        /**
         * Called from a tap on the avatar.
         */
        void onUserPortraitClickListener(DynamicViewHolder someHolder);

        void onCommentClick(EventShareListEntity.Comments comment);

        void onPraiseClickListener(DynamicViewHolder someHolder);

        //点赞头像
        void onZanIconTwoClickListener(DynamicViewHolder someHolder);

        //点赞数量
        void onZanCountClickListener(DynamicViewHolder someHolder);

        /**
         * Fired by a tap on the post text, just before onContentClickListener for the same tap.
         */
        void onCallBackViewHodler(DynamicViewHolder someHolder);
    }

    /**
     * Holds a single active holder. onActive replaces it, and getActive reads it.
     */
    interface ActiveViewHolderCallback {
        void onActive(DynamicViewHolder activeViewHolder);

        DynamicViewHolder getActive();
    }

    /**
     * An inner class, so it reads the adapter's mContext for its link colour. The click is passed
     * to the wrapped listener, which opens the link.
     */
    public class IntentSpan extends ClickableSpan {
        private final View.OnClickListener listener;

        public IntentSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Grey, non-underlined links, matching the nickname links in comments.
            ds.setColor(mContext.getResources().getColor(R.color.gray_5b6c9d));

            // 去掉下划线
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }
    }


}
