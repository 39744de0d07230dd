/*
 * Binds a list of chat Message records to list rows and shows them in reverse of list order, so
 * the last element of the list is the top row. getView maps the row position back to a list index
 * and inflates one of three row layouts chosen by getItemViewType. It then fills in the avatar or
 * the assistant card, the timestamp, the message body and the send state. Every tap and long press
 * on a row's views goes through its ViewHolder to one shared dispatcher, which routes by view id
 * to handlers that open screens, play voice clips, copy, save or delete. Holders of outgoing rows
 * are kept so setMessageState can redraw a visible row's send indicator directly; otherwise only
 * the model is updated, on a shared single-thread executor.
 */
package com.renrebex.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.j256.ormlite.dao.Dao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.board.ActivityPraiseUser;
import com.renrebex.database.Message;
import com.renrebex.database.MyDatabase;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.event.ActivityActWriteComment;
import com.renrebex.event.ActivityEventActivitiesDetail;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.event.ActivityEventWriteComment;
import com.renrebex.information.ActivityNewsInfoDetail;
import com.renrebex.ofmy.ActivityApplyDetailNew;
import com.renrebex.ofmy.ActivityAuthenticationNoSuccess;
import com.renrebex.ofmy.ActivityAuthenticationSuccess;
import com.renrebex.ofmy.team.ActivityClubHome;
import com.renrebex.ofmy.tiesan.ActivityTiesanHome;
import com.renrebex.photoshow.ImagePagerActivity;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.ShareActivityUilt;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.ImageLoaderCenterListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChatMessageAdapter extends BaseAdapter {

    /**
     * Backing messages: the caller's own list, held by reference. Rows index it from the end, and
     * deleteMessage and the background search in setMessageState both change it in place.
     */
    private List<Message> coll;
    /**
     * 待发送中的消息数组
     */
    private List<ViewHolder> mViewHolderList;

    private LayoutInflater mInflater;
    private Context context;

    /**
     * 图片加载
     */
    private ImageLoader imageLoader;

    /**
     * Static, so one worker thread serves every adapter instance. Because it has a single thread,
     * submitted state searches run one at a time in the order they were submitted.
     */
    private static ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    /**
     * Ids of messages whose share-canceled alert this adapter instance has already raised. Set.add
     * returning false marks a repeat.
     */
    private Set<Long> mCancelAlertShown = new HashSet<Long>();

    /**
     * Field initializers such as mMessageClickListener run before this body, so createViewHolder
     * always has a listener to hand out. The context inflates rows and starts activities, and the
     * picture and avatar handlers cast it to Activity, so it must be one.
     */
    public ChatMessageAdapter(Context context, List<Message> coll) {
        this.coll = coll;
        mInflater = LayoutInflater.from(context);
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        mViewHolderList = new ArrayList<ViewHolder>();
    }

    public int getCount() {
        return coll.size();
    }

    public Object getItem(int position) {
        return coll.get(position);
    }

    /**
     * The id is the row position itself, so it does not follow a message when rows shift after a
     * delete.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each row layout is recycled separately. The IMsgViewType codes are 0, 1 and 2, inside the 0
     * to count-1 range the adapter framework requires.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same reversed index as getView: with five messages, position 0 reads
        // coll.get(4) and position 4 reads coll.get(0).
        Message entity = coll.get(coll.size() - position - 1);
        String uid = YetuApplication.getCurrentUserAccount().getUseId();
        // A message counts as incoming when it is addressed to the current user. Among those,
        // messages carrying the assistant nickname get their own type, so an outgoing message
        // never gets the assistant layout.
        if ((entity.getMessageTo()).equals(uid) && isAssistantMsg(entity)) {
            return IMsgViewType.IMVT_ASSISTANT_MSG;
        }
        return (entity.getMessageTo()).equals(uid) ? IMsgViewType.IMVT_COM_MSG : IMsgViewType.IMVT_TO_MSG;
    }


    /**
     * 是否是来自会话小秘书
     *
     * @param message
     * @return
     */
    private boolean isAssistantMsg(Message message) {
        // The assistant is identified by nickname text alone. The literal comes first, so a null
        // nickname just yields false.
        return "野途小秘书".equals(message.getNickName());
    }

    /**
     * Inflates the layout for the row's view type and tags the view with a new ViewHolder. It runs
     * only when the list offers no recycled view. Recycling is per type, so a reused view always
     * carries the matching layout.
     */
    private View createViewHolder(Message entity, ViewGroup parent, int position) {


        View convertView = null;
        switch (getItemViewType(position)) {
            case IMsgViewType.IMVT_ASSISTANT_MSG:
            case IMsgViewType.IMVT_COM_MSG:

                // 会话小秘书单独处理
                if (isAssistantMsg(entity)) {
                    // Both incoming types land here, and the nickname check picks the assistant
                    // card layout for type 2 rows and the plain left layout for type 0.
                    convertView = mInflater.inflate(R.layout.chatting_item_msg_text_serect, parent,
                            false);

                    convertView.setTag(new ViewHolder(convertView, mMessageClickListener));

                } else {
                    convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, parent,
                            false);
                    convertView.setTag(new ViewHolder(convertView, mMessageClickListener));
                }
                break;
            case IMsgViewType.IMVT_TO_MSG:
                /**
                 * 聊天界面向右，调用这个布局
                 */
                convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right, parent,
                        false);
                ViewHolder vh = new ViewHolder(convertView, mMessageClickListener);

                convertView.setTag(vh);

                // Only outgoing holders are registered, since only their rows carry send progress.
                // Nothing removes a holder, and its msg changes each time the view is rebound.
                mViewHolderList.add(vh);
                break;
            default:
                convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, parent, false);
                convertView.setTag(new ViewHolder(convertView, mMessageClickListener));

                break;
        }


        return convertView;
    }

    @SuppressLint({"ResourceAsColor", "NewApi"})
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        final Message entity = coll.get(coll.size() - position - 1);

        String uid = YetuApplication.getCurrentUserAccount().getUseId();

        // A recycled view is reused as it is, so every setter below must overwrite whatever the
        // previous message left in it.
        if (convertView == null) {
            convertView = createViewHolder(entity, parent, position);
        }

        viewHolder = (ViewHolder) convertView.getTag();

        // isComMsg is true when the current user sent the message. It is judged by the sender
        // field, while getItemViewType uses the recipient field.
        viewHolder.isComMsg = entity.getMessageFrom().equals(uid);
        viewHolder.msg = entity;

        // The global sending index is compared with this row position. A match starts the round
        // progress animation on imgSending, and nothing in this method stops it.
        boolean messageSending = (position == YetuApplication.messageSendingIndex);
        if (messageSending) {
            Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.progress_round);
            viewHolder.imgSending.startAnimation(loadAnimation);
        }

        // 显示消息类型
        if (isAssistantMsg(entity)) {

            // Assistant rows get the card-style treatment; all other rows only load an avatar.
            setForAssistant(viewHolder, entity, position);
        } else {
            setForNormal(viewHolder, entity, position);
        }


        // 设置消息时间显示
        setMessageTimeShow(viewHolder, entity, position);


        // 消息内容
        setChatMessageContentShow(viewHolder, entity, position);

        // On outgoing layouts this shows the spinner or the retry button according to getMsgState;
        // on layouts without them it returns at once.
        setSendStateShow(entity, viewHolder);


        // 转场动画所需
        try {
            // These keys, with the "image" prefix, name the views for shared-element transitions.
            // onImgSentPicClick and onImgHeadClick build their transition keys with the same
            // prefix.
            String keySentPic = "image" + entity.getMessageFile();
            String keyHeard = "image" + entity.getMessageIcon();
            // setTransitionName exists only from API level 21, so older devices skip naming the
            // views. The surrounding try keeps an exception here from breaking the row.
            if (Build.VERSION.SDK_INT >= 21) {
                viewHolder.imgSentPic.setTag(keySentPic);
                viewHolder.imgSentPic.setTransitionName(keySentPic);
                viewHolder.imgHeard.setTag(keyHeard);
                viewHolder.imgHeard.setTransitionName(keyHeard);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    /**
     * 会话小秘书，特别处理
     *
     * @param viewHolder
     * @param entity
     * @param position
     */
    private void setForAssistant(final ViewHolder viewHolder, final Message entity, int position) {

        // 消息头像设置
        viewHolder.ivMsgAvatar.setVisibility(View.GONE);


        // Every optional part is reset first, because the row may be recycled from another forward
        // type. The null checks cover layouts that lack these views.
        if (viewHolder.flShowDetail != null) {
            viewHolder.flShowDetail.setVisibility(View.GONE);
        }

        // 个人子消息控制
        if (viewHolder.containerPersonInfo != null) {
            viewHolder.containerPersonInfo.setVisibility(View.GONE);
        }
        // 动态子消息控制
        if (viewHolder.containerDynamicInfo != null) {
            viewHolder.containerDynamicInfo.setVisibility(View.GONE);
        }


        viewHolder.tvIconTitle.setText(entity.getIcon_title());


        // 消息内容

        if (entity.getMessageFile() != null && !"".equals(entity.getMessageFile())) {
            // A non-empty file swaps the title text for the picture block, and the picture is made
            // tappable to open the viewer.
            viewHolder.rlIcon.setVisibility(View.VISIBLE);
            viewHolder.tvIconTitle.setVisibility(View.GONE);
            imageLoader.displayImage(entity.getMessageFile(),
                    viewHolder.imgIcon, YetuApplication.optionsEvent, new ImageLoaderCenterListener());

            viewHolder.imgIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onImgSentPicClick(entity, viewHolder.imgIcon);
                }
            });
        } else {
            // Without a file, the title text takes the picture's place.
            viewHolder.rlIcon.setVisibility(View.GONE);
            viewHolder.tvIconTitle.setVisibility(View.VISIBLE);
        }

        final String type = entity.getFoward_type();
        // Only all-digit forward types go further, so null, empty or values like "12a" keep just
        // the reset state. A value that parses to 0 also stops at the next check; "11", for
        // example, parses to 11 and shows the person card.
        if (type != null && type.matches("\\d+")) {
            int iType = Integer.parseInt(type);
            if (iType > 0) {


                // Each case reveals the parts its card needs on top of the reset above. Numbers
                // without a case hide the detail button.
                switch (iType) {
                    case 9:     // 赛事积分排行榜公开
                    case 10:     // 赛队积分排行榜公开
                        // 头像处理
                        imageLoader.displayImage(entity.getIcon(),
                                viewHolder.ivMsgAvatar, YetuApplication.optionsMessage);
                        // The avatar hidden during the reset is shown again only for the two
                        // ranking cases, and the picture block is hidden in its place.
                        viewHolder.ivMsgAvatar.setVisibility(View.VISIBLE);
                        if (viewHolder.rlIcon != null) {
                            viewHolder.rlIcon.setVisibility(View.GONE);
                        }

                        viewHolder.flShowDetail.setVisibility(View.VISIBLE);
                        break;
                    case 11:
                        viewHolder.containerPersonInfo.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(entity.getIcon(),
                                viewHolder.ivPersonAvatar, YetuApplication.optionsPerson);
                        viewHolder.tvPersonName.setText(entity.getReal_name());

                        // Score and race count fall back to null text when absent, so a recycled
                        // row does not keep the previous person's numbers.
                        if (entity.getIntegral() != null) {
                            viewHolder.tvPersonScore.setText(context.getString(R.string.board_score_, entity.getIntegral()));
                        } else {
                            viewHolder.tvPersonScore.setText(null);
                        }


                        if (entity.getEvent_num() != null) {
                            viewHolder.tvPersonRaceCount.setText(context.getString(R.string.join_match_count_, entity.getEvent_num()));
                        } else {
                            viewHolder.tvPersonRaceCount.setText(null);
                        }

                        viewHolder.flShowDetail.setVisibility(View.VISIBLE);
                        break;
                    case 12:        // 审核未通过
                        viewHolder.containerPersonInfo.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(entity.getIcon(),
                                viewHolder.ivPersonAvatar, YetuApplication.optionsPerson);

                        viewHolder.tvPersonName.setText(entity.getReal_name());
                        viewHolder.tvPersonScore.setText(null);
                        // The rejected case clears the score and replaces the race count with a
                        // fixed prompt string.
                        viewHolder.tvPersonRaceCount.setText(R.string.show_rank_after_renling);
                        viewHolder.flShowDetail.setVisibility(View.VISIBLE);
                        break;
                    case 13:
                        viewHolder.containerDynamicInfo.setVisibility(View.VISIBLE);
                        // The dynamic card reuses icon_title as its text and does not reveal the
                        // detail button, so the button stays hidden from the reset.
                        imageLoader.displayImage(entity.getIcon(), viewHolder.ivDynamicIcon, YetuApplication.optionsVideo);
                        viewHolder.tvDynamicContent.setText(entity.getIcon_title());
                        break;
                    case 14:    // 圈子公告
                    case 16:    // 赛事公告
                        viewHolder.flShowDetail.setVisibility(View.VISIBLE);
                        break;
                    case 31:
                        viewHolder.flShowDetail.setVisibility(View.VISIBLE);
                        break;
                    case 30:    // 赛事报名审核后
                    case 28: // 您所发布的野途号动态有人评论了
                    case 29: // 您所发布的活动有人评论了
                    case 22: // 您所回复的活动有人评论了
                    case 21: // 您加入的圈子有人评论了
                        viewHolder.flShowDetail.setVisibility(View.VISIBLE);
                        break;

                    // This alert is raised from inside getView, so it appears only the first time
                    // each message is bound.
                    case 32:    // 分享被取消
                        // 分享取消提示
                        if (!mCancelAlertShown.add((long) entity.getId())) {
                            // A repeated id leaves at once, so the row keeps only the reset
                            // layout.
                            break;
                        }
                        // The alert's button callback is empty, so pressing it only closes the
                        // dialog.
                        YetuDialog.showAlert2(context,
                                context.getString(R.string.share_canceled_one),
                                context.getString(R.string.share_canceled_to), new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog,
                                                        @NonNull DialogAction which) {
                                    }
                                });

                        break;
                    default:
                        viewHolder.flShowDetail.setVisibility(View.GONE);
                        break;


                }


            }

        }


    }

    /**
     * 普通消息头显示
     *
     * @param holder
     * @param entity
     * @param position
     */
    private void setForNormal(ViewHolder holder, Message entity, int position) {

        // Only full http or https addresses are loaded as the sender's picture. Anything else,
        // null included, falls back to the app-wide avatar file, so every normal row shows some
        // avatar.
        String icon = entity.getMessageIcon();
        // 头像特殊，走单独逻辑
        if (icon != null && (icon.contains("http://") || icon.contains("https://"))) {
            imageLoader.displayImage(icon,
                    holder.imgHeard, YetuApplication.optionsMessage);
        } else {

            String heardIconFile = YetuApplication.heardIconFile;
            imageLoader.displayImage(heardIconFile,
                    holder.imgHeard, YetuApplication.optionsMessage);
        }

    }

    /**
     * Chooses the body view by getMessageType: 0 is text, 2 is voice and 1 is an image. Any other
     * value leaves the content views as they were last bound.
     */
    private void setChatMessageContentShow(ViewHolder viewHolder, Message entity, int position) {

        SpannableString spann = null;
        if (entity.getMessageType() == 0) { // 文本消息
            if (entity.getMessageContent() != null) {
                // Text goes through the expression converter so that face codes in the content
                // become inline images in a SpannableString. Null content leaves spann null, which
                // clears the text.
                spann = FaceConversionUtil.getInstace().getExpressionString(context, entity.getMessageContent());
            }


            viewHolder.tvContent.setText(spann);
            viewHolder.imgSentPic.setVisibility(View.GONE);
            viewHolder.tvContent.setVisibility(View.VISIBLE);

        } else if (entity.getMessageType() == 2) { // 语音消息
            viewHolder.imgSentPic.setVisibility(View.GONE);
            viewHolder.tvContent.setVisibility(View.VISIBLE);
            // Voice messages show only their length, built from the file size field; for example,
            // 12 becomes "12s". Playback starts when the row is tapped.
            viewHolder.tvContent.setText(entity.getMessageFileSize() + "s");
        } else if (entity.getMessageType() == 1) { // 图片消息

            viewHolder.imgSentPic.setVisibility(View.VISIBLE);
            viewHolder.tvContent.setVisibility(View.GONE);
            String imagePath = entity.getMessageFile();


            if (imagePath.contains("http")) {
                imageLoader.displayImage(imagePath, viewHolder.imgSentPic, YetuApplication.optionsEvent, new ImageLoaderCenterListener());
            } else {
                imagePath = "file://" + imagePath;
                imageLoader.displayImage(imagePath, viewHolder.imgSentPic, YetuApplication.optionsEvent, new ImageLoaderCenterListener());
            }
        }

    }

    /**
     * Shows the timestamp on the top row and on any row whose date differs from the row above by
     * more than 120. The text is always set, and only its visibility changes.
     */
    private void setMessageTimeShow(ViewHolder viewHolder, Message entity, int position) {

        viewHolder.tvSendTime.setVisibility(View.GONE);
        long msgtime = entity.getMessageDate();

        if (position == 0) {
            viewHolder.tvSendTime.setVisibility(View.VISIBLE);
        } else {
            // 判断消息间隔
            int showPostion = coll.size() - position;

            // The row above position p sits at index size-p, one past this row's index size-p-1.
            // For example, with size 5 and position 2, this row is coll[2] and it is compared with
            // coll[3].
            if (showPostion >= 0) {
                Message prevEntity = coll.get(showPostion);
                long prevTime = prevEntity.getMessageDate();
                long timeInterval = Math.abs(msgtime - prevTime);

                // The difference is taken as an absolute value, so the order of the two dates does
                // not matter. A gap of exactly 120 keeps the time hidden.
                if (timeInterval > 120l) {
                    viewHolder.tvSendTime.setVisibility(View.VISIBLE);
                }

            }

        }

        // The label is set whether or not it is visible, using DataUtils' chat-style formatting of
        // the raw date.
        viewHolder.tvSendTime.setText(DataUtils.parseTimeToChatShow(msgtime));

    }

    /**
     * 设置消息发送状态显示
     *
     * @param entity
     * @param holder
     */
    private void setSendStateShow(Message entity, ViewHolder holder) {

        // Layouts missing either the spinner or the retry button stop here without changing
        // anything.
        if (holder.progress == null || holder.btnFailure == null) {
            return;
        }
        // 消息发送状态显示
        if (entity.getMsgState() == 1) {// 正在发送
            // State 1 means the message is sending, so only the spinner is shown.
            holder.progress.setVisibility(View.VISIBLE);
            holder.btnFailure.setVisibility(View.GONE);
        } else if (entity.getMsgState() == 2) {// 发送失败
            holder.progress.setVisibility(View.GONE);
            holder.btnFailure.setVisibility(View.VISIBLE);
        } else {// 成功
            // Any state other than 1 or 2, including 0, is treated as sent and hides both
            // indicators.
            holder.progress.setVisibility(View.GONE);
            holder.btnFailure.setVisibility(View.GONE);
        }
    }

    /**
     * One player is shared by all rows, so starting a clip ends any clip already playing.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * 录音播放
     *
     * @param filepath
     */
    private void recorderPlay(String filepath) {
        Uri uri = Uri.parse(filepath);
        // The previous player is reset and released before a new one is created, so at most one
        // player is held at a time.
        mediaPlayReset();
        mMediaPlayer = MediaPlayer.create(context, uri);
        // MediaPlayer.create returns null when the source cannot be prepared; then nothing plays
        // and the field stays null.
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            Log.d("recorderPlay", "paly start");
        }
    }

    /**
     * Public so the host can stop playback. Calling it again does nothing, because the field is
     * set to null after release.
     */
    public void mediaPlayReset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
    /**
     * Holds a row's views and its current message. It forwards every tap and long press, with
     * itself and the view id, to one MessageClickListener, so the handlers can read holder.msg.
     */
    private static class ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {

        public View containerDynamicInfo;
        public TextView tvDynamicContent;
        public ImageView ivDynamicIcon;


        public View containerPersonInfo;
        public ImageView ivPersonAvatar;
        public TextView tvPersonName;
        public TextView tvPersonRaceCount;
        public TextView tvPersonScore;


        public TextView tvSendTime;
        public TextView tvContent;
        public ImageView imgSentPic;
        public ImageView imgIcon;
        public TextView tvIconTitle;
        public RelativeLayout rlIcon;
        public ProgressBar progress;
        public ImageButton btnFailure;
        public ImageView imgSending;

        public FrameLayout flShowDetail;
        public ImageView ivMsgAvatar;
        public MessageClickListener listener;
        public boolean isComMsg;
        public AvatarImageView imgHeard;

        /**
         * Replaced on each getView, so a click always acts on the message currently bound to this
         * row.
         */
        public Message msg;


        /**
         * Views inside the optional blocks are looked up only when their container exists in the
         * inflated layout; otherwise those fields stay null.
         */
        public ViewHolder(View convertView, MessageClickListener listener) {

            this.tvSendTime = (TextView) convertView
                    .findViewById(R.id.tv_sendtime);
            this.tvContent = (TextView) convertView
                    .findViewById(R.id.tv_chatcontent);
            this.imgSentPic = (ImageView) convertView
                    .findViewById(R.id.imgSentPic);
            this.imgSending = (ImageView) convertView.findViewById(R.id
                    .imgSending);
            this.imgHeard = (AvatarImageView) convertView.findViewById(R.id.iv_userhead);
            this.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            this.tvIconTitle = (TextView) convertView
                    .findViewById(R.id.tvIconTitle);

            this.rlIcon = (RelativeLayout) convertView.findViewById(R.id.rlIcon);


            this.progress = (ProgressBar) convertView
                    .findViewById(R.id.pb_sending);
            this.btnFailure = (ImageButton) convertView
                    .findViewById(R.id.ibtn_failure);


            this.flShowDetail = (FrameLayout) convertView.findViewById(R.id.fl_show_detail);
            this.ivMsgAvatar = (ImageView) convertView.findViewById(R.id.ivMsgAvatar);


            // 根布局id
            this.containerDynamicInfo = convertView.findViewById(R.id.container_dynamic);
            if (containerDynamicInfo != null) {
                this.tvDynamicContent = (TextView) containerDynamicInfo.findViewById(R.id
                        .tv_dynamic_content);
                this.ivDynamicIcon = (ImageView) containerDynamicInfo.findViewById(R.id
                        .iv_dynamic_icon);
            }


            this.containerPersonInfo = convertView.findViewById(R.id.container_person_info);

            if (containerPersonInfo != null) {
                this.ivPersonAvatar = (ImageView) containerPersonInfo.findViewById(R.id.iv_person_avatar);
                this.tvPersonName = (TextView) containerPersonInfo.findViewById(R.id.tv_person_name);
                this.tvPersonRaceCount = (TextView) containerPersonInfo.findViewById(R.id.tv_person_race_count);
                this.tvPersonScore = (TextView) containerPersonInfo.findViewById(R.id.tv_person_score);
            }

            this.listener = listener;


            // tvContent, imgSentPic, tvIconTitle, imgIcon and imgHeard are used without null
            // checks, so every row layout must contain them.
            tvContent.setOnLongClickListener(this);
            imgSentPic.setOnLongClickListener(this);
            if (flShowDetail != null) {
                flShowDetail.setOnClickListener(this);
            }


            tvContent.setOnClickListener(this);
            imgSentPic.setOnClickListener(this);
            tvIconTitle.setOnClickListener(this);
            imgIcon.setOnClickListener(this);

            imgHeard.setOnClickListener(this);
            // A tap on the row's root view reaches the default branch of the dispatcher and is
            // handled like a content tap.
            convertView.setOnClickListener(this);

            if (btnFailure != null) {
                btnFailure.setOnClickListener(this);
            }


        }

        @Override
        public void onClick(View v) {

            if (listener != null) {
                // Only the view id is passed on, so the dispatcher routes by which child view was
                // touched.
                listener.onClick(this, v.getId());
            }

        }

        @Override
        public boolean onLongClick(View v) {

            if (listener != null) {
                // Returning the listener's result lets an unhandled id fall back to normal
                // long-press behaviour.
                return listener.onLongClick(this, v.getId());
            }

            return false;
        }
    }

    interface MessageClickListener {

        void onClick(ViewHolder holder, int viewId);


        boolean onLongClick(ViewHolder holder, int viewId);
    }


    /**
     * 消息控件点击事件
     */
    private MessageClickListener mMessageClickListener = new MessageClickListener() {


        @Override
        public void onClick(ViewHolder holder, int viewId) {
            // One dispatcher serves all rows: the holder supplies the message, and the view id
            // picks the handler.
            final Message msg = holder.msg;

            switch (viewId) {
                // The detail button, the plain content and any unlisted id all share the content
                // handler.
                case R.id.fl_show_detail:
                    onTvContentClick(msg);

                    break;
                case
                        R.id.ibtn_failure:
                    onBtnFailureClick(msg, holder);
                    break;
                case R.id.iv_userhead:
                    onImgHeadClick(msg, holder.imgHeard);
                    break;
                case R.id.imgIcon:
                    onImgIconClick(msg);
                    break;
                case R.id.imgSentPic:
                    onImgSentPicClick(msg, holder.imgIcon);
                    break;
                case R.id.tvContent:
                case R.id.tv_chatcontent:
                    onTvContentClick(msg);
                    break;
                case R.id.tvIconTitle:
                    onTvIconTitleClick(msg);
                    break;
                default:
                    onTvContentClick(msg);
                    break;
            }

        }

        @Override
        public boolean onLongClick(ViewHolder holder, int viewId) {

            final Message msg = holder.msg;
            // Only the picture and text bodies offer menus. Other ids return false, so the system
            // treats the press normally.
            switch (viewId) {
                case R.id.imgSentPic:
                    return onImgSentPicLongClick(msg);
                case R.id.tvContent:
                case R.id.tv_chatcontent:
                    return onTvContentLongClick(msg);

            }
            return false;
        }
    };


    /**
     * 内容点击事件处理
     *
     * @param msg
     */
    protected void onTvContentClick(Message msg) {
        String messageFile = msg.getMessageFile();

        // Voice messages start playback first, and can still navigate below if they carry a
        // forward type.
        if (msg.getMessageType() == 2) { // 语音消息
            recorderPlay(messageFile);
        }


        // 对消息类型做处理
        String forwardType = msg.getFoward_type();
        // A null forward type, "3" or "4" takes no action. Each other listed type opens its screen
        // with the forward id, while "31" and unlisted values do nothing.
        if (forwardType != null && !msg.getFoward_type().equals("3")
                && !msg.getFoward_type().equals("4")) {

            if (msg.getFoward_type().equals("5")) {
                Intent intent = new Intent();
                intent.setClass(context, ActivityApplyDetailNew.class);
                intent.putExtra("order_id", msg.getFoward_id());
                context.startActivity(intent);


            } else if (msg.getFoward_type().equals("6")) {
                Intent intent = new Intent(context, ActivityNewsInfoDetail.class);
                intent.putExtra("newsType", "资讯");
                // news_id is passed as a string, made by appending an empty string to the forward
                // id.
                intent.putExtra("news_id", msg.getFoward_id() + "");
                // 消息 --小秘书资讯详情
                intent.putExtra("src", "消息");
                intent.putExtra("category", "赛事");
                context.startActivity(intent);

            } else if (forwardType.equals("7")) {
                Intent intent = new Intent(context, ActivityEventDetailMain.class);
                intent.putExtra("event_id", msg.getFoward_id());
                intent.putExtra("type", "1");
                intent.putExtra("zgsrc", "订单消息");
                context.startActivity(intent);

            } else if (forwardType.equals("8")) {
                Intent intent = new Intent(context, ActivityEventActivitiesDetail.class);
                intent.putExtra("event_id", msg.getFoward_id());
                intent.putExtra("src", "小秘书");
                intent.putExtra("type", "0");
                intent.putExtra("zgsrc", "订单消息");
                context.startActivity(intent);
            } else if (forwardType.equals("9")) {
                // Types 9 and 10 open the same praise screen. They pass the forward id under a
                // user key or a league key respectively, together with the rank type.
                Intent intent = new Intent(context, ActivityPraiseUser.class);
                intent.putExtra("target_user_id", msg.getFoward_id());
                intent.putExtra("from", "board");
                intent.putExtra("rank_type", msg.getRank_type());
                context.startActivity(intent);
            } else if (forwardType.equals("10")) {
                Intent intent = new Intent(context, ActivityPraiseUser.class);
                intent.putExtra("target_league_id", msg.getFoward_id());
                intent.putExtra("from", "board");
                intent.putExtra("rank_type", msg.getRank_type());
                context.startActivity(intent);
            } else if (forwardType.equals("11")) {
                Intent intent = new Intent(context, ActivityAuthenticationSuccess.class);
                context.startActivity(intent);
            } else if (forwardType.equals("12")) {
                Intent intent = ActivityAuthenticationNoSuccess.createIntent(2);
                intent.putExtra("zgsrc", "野途小秘书");
                context.startActivity(intent);
            } else if (forwardType.equals("14") || forwardType.equals("16")) {
                // 14-圈子公告 16赛事公告
                Intent intent = new Intent(context, ActivityClubHome.class);
                intent.putExtra("league_id", msg.getFoward_id());
                intent.putExtra("zgsrc", "野途小秘书");
                context.startActivity(intent);

            } else if (forwardType.equals("21") || forwardType.equals("22")) {
                // 21-您加入的圈子有人评论了
                // 22-您所回复的活动有人评论了
                Intent intent = new Intent(context, ActivityTiesanHome.class);
                intent.putExtra("league_id", msg.getFoward_id());
                intent.putExtra("zgsrc", "野途小秘书");
                context.startActivity(intent);

            } else if (forwardType.equals("28")) {
                // 您所发布的野途号动态有人评论了
                Intent intent = new Intent(context, ActivityEventWriteComment.class);
                intent.putExtra("id", msg.getFoward_id());
                intent.putExtra("zgsrc", "小秘书");
                context.startActivity(intent);

            } else if (forwardType.equals("29")) {
                // 您所发布的活动有人评论了
                Intent intent = new Intent(context, ActivityActWriteComment.class);
                intent.putExtra("id", msg.getFoward_id());
                intent.putExtra("zgsrc", "野途小秘书");
                context.startActivity(intent);

            } else if (forwardType.equals("30")) {
                // 赛事报名审核后
                Intent intent = new Intent(context, ActivityEventDetailMain.class);
                intent.putExtra("src", "野途小秘书");
                intent.putExtra("event_id", msg.getFoward_id());
                intent.putExtra("type", "1");
                context.startActivity(intent);

            } else if (forwardType.equals("31")) {

            }
        }


    }

    /**
     * 内容文本长按事件处理
     *
     * @param msg
     * @return
     */
    protected boolean onTvContentLongClick(final Message msg) {
        String[] options;
        // 处理拷贝，删除动作
        if (msg.getMessageType() == 0) {
            // Copy is offered only for text messages, so the menu has two entries for text and one
            // otherwise.
            options = new String[]{"复制文字", "删除"};
        } else {
            options = new String[]{"删除"};
        }
        final String[] items = options;
        new AlertDialog.Builder(context).setItems(options, new DialogInterface.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Which entry means delete depends on the menu length. With the two-entry text
                // menu, index 1 deletes and index 0 copies; a one-entry menu deletes on any
                // choice.
                boolean isDelete = (items.length == 2 && which == 1) || items.length == 1;
                if (isDelete) {
                    deleteMessage(msg);


                } else {
                    String messageContent = msg.getMessageContent();

                    // The raw content string, not the expression span, goes to the clipboard as
                    // plain text.
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

                    ClipData clip = ClipData
                            .newPlainText("simple text", messageContent);
                    clipboard.setPrimaryClip(clip);
                }
            }
        }).show();

        // The dialog has been shown, so the long press is reported as consumed.
        return true;
    }

    /**
     * 图片长按删除点击事件
     *
     * @param msg
     * @return
     */
    protected boolean onImgSentPicLongClick(final Message msg) {
        new AlertDialog.Builder(context).setItems(new String[]{"保存图片", "删除"}, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) { // 保存图片
                    String messageFile = msg.getMessageFile();// 图片的路径
                    if (msg.getMessageType() == 1) {
                        if (!messageFile.contains("http://") && !messageFile.contains("https://")) {
                            messageFile = "file://" + messageFile;
                        }
                        YetuUtils.saveImageSystem(context, messageFile);

                    }

                } else {// 删除
                    // Index 1 deletes whatever the message type.
                    deleteMessage(msg);
                }

            }
        }).show();

        return true;
    }


    /**
     * 删除消息列表中的其中一条消息
     *
     * @param message
     */
    private void deleteMessage(final Message message) {

        // The database delete runs off the UI thread, and coll is modified on the UI thread in
        // onProgressUpdate. publishProgress in finally makes the list
        // refresh even when the delete fails.
        AsyncTask<Message, Void, Void> task = new AsyncTask<Message, Void, Void>() {
            // Written on the worker thread before publishProgress and read later on the UI thread.
            // It stays false when the delete throws.
            private boolean deleted;
            @Override
            protected Void doInBackground(Message... params) {
                // Guards against being run without an argument. execute below always passes the
                // single message.
                boolean isValid = params != null && params.length != 0;
                if (!isValid) {
                    return null;
                }

                // 在数据库中删除
                Message msg = params[0];
                Dao<Message, Integer> messageDao = MyDatabase.getMessageDao();

                try {
                    messageDao.delete(msg);
                    deleted = true;

                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    this.publishProgress();
                }

                return null;


            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
                if (deleted) {
                    // 列表中删除
                    int index = coll.indexOf(message);

                    // When the entry is the last in coll, which is the top row, and there is no
                    // current user id, this branch removes it, refreshes and returns early.
                    // Otherwise it is removed at the same index below.
                    if (index == coll.size() - 1) {
                        if (YetuApplication.getCurrentUserAccount().getUseId() == null) {
                            coll.remove(index);
                            notifyDataSetChanged();
                            return;
                        }
                    }

                    coll.remove(index);
                }
                // The list is refreshed in every case, including a failed delete.
                notifyDataSetChanged();
            }


        };

        task.execute(message);
    }

    /**
     * 图片点击事件处理
     *
     * @param msg
     */
    protected void onImgSentPicClick(final Message msg, ImageView imageView) {
        String messageFile = msg.getMessageFile();// 图片的路径

        // Only image messages open the viewer; taps on other types are ignored.
        if (msg.getMessageType() == 1) {
            Intent intent = new Intent(context, ImagePagerActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("need_what_type", 1);
            ArrayList<UserPhotoDataEntity.PhotoData> images = new ArrayList<UserPhotoDataEntity.PhotoData>();// 图片实体类
            UserPhotoDataEntity.PhotoData data = new UserPhotoDataEntity.PhotoData();
            if (messageFile.contains("http://") || messageFile.contains("https://")) {
                data.setImage_url(messageFile);
            } else {
                data.setImage_url("file://" + messageFile);
            }
            images.add(data);

            bundle.putSerializable("photo_detail", images);
            intent.putExtras(bundle);
            // The context is cast to Activity for the shared-element start, and the transition key
            // uses the "image" prefix with the final image URL.
            ShareActivityUilt.goShareActivity((Activity) context,
                    intent, imageView, "image" + data.getImage_url());

        }


    }

    /**
     * icon对应的title处理
     *
     * @param msg
     */
    protected void onTvIconTitleClick(final Message msg) {
        // A smaller routing than the content tap: only types 5 and 6 navigate, and the news screen
        // opens without the source and category extras that the content tap adds.
        if (msg.getFoward_type() != null && !msg.getFoward_type().equals("3")
                && !msg.getFoward_type().equals("4")) {
            if (msg.getFoward_type().equals("5")) {
                Intent intent = new Intent();
                intent.setClass(context, ActivityApplyDetailNew.class);
                intent.putExtra("order_id", msg.getFoward_id());
                context.startActivity(intent);
            } else if (msg.getFoward_type().equals("6")) {
                Intent intent = new Intent(context, ActivityNewsInfoDetail.class);
                intent.putExtra("newsType", "资讯");
                intent.putExtra("news_id", msg.getFoward_id() + "");
                context.startActivity(intent);
            }

        }
    }

    /**
     * 图片图标点击事件
     *
     * @param msg
     */
    protected void onImgIconClick(final Message msg) {
        // Same routing as the title tap, for taps on the picture block.
        if (msg.getFoward_type() != null && !msg.getFoward_type().equals("3")
                && !msg.getFoward_type().equals("4")) {
            if (msg.getFoward_type().equals("5")) {
                Intent intent = new Intent();
                intent.setClass(context, ActivityApplyDetailNew.class);
                intent.putExtra("order_id", msg.getFoward_id());
                context.startActivity(intent);
            } else if (msg.getFoward_type().equals("6")) {
                Intent intent = new Intent(context, ActivityNewsInfoDetail.class);
                intent.putExtra("newsType", "资讯");
                intent.putExtra("news_id", msg.getFoward_id() + "");
                context.startActivity(intent);
            }

        }
    }

    /**
     * 头像点击事件
     *
     * @param msg
     * @param imageView
     */
    protected void onImgHeadClick(final Message msg, ImageView imageView) {
        // Reads getIcon; when it is null there is nothing to show, so the tap is ignored.
        String icon = msg.getIcon();//头像地址
        if (icon == null) {
            return;
        }
        Intent intent = new Intent(context, ImagePagerActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("need_what_type", 1);
        ArrayList<UserPhotoDataEntity.PhotoData> images = new ArrayList<UserPhotoDataEntity.PhotoData>();
        UserPhotoDataEntity.PhotoData data = new UserPhotoDataEntity.PhotoData();
        if (icon.contains("http://") || icon.contains("https://")) {
            data.setImage_url(icon);
        } else {
            icon = "file://" + icon;
            data.setImage_url(icon);

        }
        images.add(data);

        bundle.putSerializable("photo_detail", images);
        intent.putExtras(bundle);
        ShareActivityUilt.goShareActivity((Activity) context,
                intent, imageView, "image" + data.getImage_url());
    }

    /**
     * 消息发送错误点击事件
     *
     * @param msg
     * @param holder
     */
    protected void onBtnFailureClick(final Message msg, ViewHolder holder) {
        // 隐藏失败按钮图标,显示进度条图标
        holder.btnFailure.setVisibility(View.GONE);
        // The row switches to the spinner at once rather than waiting for a rebind.
        holder.progress.setVisibility(View.VISIBLE);
        // 将数据库中的消息状态改为sending
        SendMessageUtil.updateMessageState(msg.getId(), 1);

        // The stored state is first set to 1, the value setSendStateShow reads as sending, and
        // then the message is sent again.
        SendMessageUtil.sendMessage(context, msg, 0);
    }


    /**
     * 变更消息状态
     *
     * @param msgId
     * @param state
     */
    public void setMessageState(final long msgId, final int state) {
        // Ids of zero or below are ignored.
        if (msgId <= 0) {
            return;
        }
        // 从待发送消息中变更状态
        for (int i = 0; i < mViewHolderList.size(); i++) {

            // Outgoing holders are searched first. A match updates the in-memory message and
            // redraws its indicators immediately.
            ViewHolder holder = mViewHolderList.get(i);
            // A holder's msg is the message it last bound, so a match means that row shows or last
            // showed this message.
            if (holder.msg.getId() == msgId) {
                // 已经找到，变更状态并直接返回
                holder.msg.setMsgState(state);

                // 设置失败或者成功图标
                setSendStateShow(holder.msg, holder);
                return;
            }

        }


        // 异步中查找
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                // With no matching holder, only the model changes, on the background thread and
                // without notifyDataSetChanged. The new state appears the next time the row is
                // bound.
                for (int i = 0; i < coll.size(); i++) {
                    Message msg = coll.get(i);
                    // Ids of zero or below never match here.
                    if (msg.getId() > 0 && (msg.getId() == msgId)) {
                        msg.setMsgState(state);
                        return;
                    }
                }
            }
        });

    }

    /**
     * Row type codes returned by getItemViewType. They must stay below the 3 that getViewTypeCount
     * reports.
     */
    public interface IMsgViewType {
        int IMVT_COM_MSG = 0;
        int IMVT_TO_MSG = 1;
        int IMVT_ASSISTANT_MSG = 2;
    }


}
