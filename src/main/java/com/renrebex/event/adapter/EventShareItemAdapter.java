/*
 * Binds each comment of an event share list to one row, filling in the commenter's nickname,
 * avatar, text with expressions, like state and time. Each row also shows one of three things: a
 * quoted reply, a deleted notice, or nothing. Taps on rows, names, avatars and the like icon go to
 * an OnEventShareItemClickListener. The replied-to nickname inside the quoted text is a
 * NickClickSpan, which opens that user's home page directly. Touch listeners on the text views
 * record the last touch point in eventX and eventY, and the long-click handlers use that point to
 * place a copy popup, so each long press relies on that view's touch listener having run first.
 */
package com.renrebex.event.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.adapterinterface.OnEventShareItemClickListener;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EventShareListEntity;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.message.FaceConversionUtil;
import com.renrebex.utils.ShareItemTimeUitls;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.views.ChatTextView;
import com.renrebex.widge.SelectPicPopupWindow;

import java.util.List;

/**
 * BaseQuickAdapter calls convert once for each row it binds, passing the item at that row's
 * position.
 */
public class EventShareItemAdapter extends BaseQuickAdapter<EventShareListEntity.Comments> {
    private ImageLoader imageLoader;
    /**
     * Held as an Activity rather than a plain Context because NickClickSpan calls
     * startActivityForResult on it; it also supplies colors and strings.
     */
    private Activity mContext;
    private OnEventShareItemClickListener listener;
    /**
     * Last touch coordinates, relative to the touched text view. Every touch listener in convert
     * writes them and every long-click handler reads them. Being adapter fields, they are shared
     * by all rows, so they hold the most recent touch anywhere in the list.
     */
    private int eventX;
    private int eventY;


    public EventShareItemAdapter(List<EventShareListEntity.Comments> list, ImageLoader imageLoader,
                                 OnEventShareItemClickListener listener, Activity mContext) {
        // Every row uses the one item_moving_comment2 layout, so convert has to set again each
        // view property it changes, since a recycled row still carries the previous item's state.
        super(R.layout.item_moving_comment2, list);
        this.imageLoader = imageLoader;
        this.mContext = mContext;
        this.listener = listener;
    }

    /**
     * Runs on every bind, recycled rows included, so visibility, layout rules and listeners are
     * assigned again each time. The anonymous listeners capture newsComment, which is why they are
     * created anew per bind rather than set once. A null item leaves the row as it was.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    protected void convert(BaseViewHolder helper, EventShareListEntity.Comments newsComment) {
        //直接评论的总布局
        RelativeLayout llComment = helper.getView(R.id.llComment);
        //回复评价的总布局
        RelativeLayout rlComment = helper.getView(R.id.rlComment);
        //直接评价人的用户昵称
        TextView tvCommentUserNameOne = helper.getView(R.id.tvCommentUserNameOne);
        //直接评价内容
        TextView tvCommentContextOne = helper.getView(R.id.tvCommentContextOne);
        //直接评价人的头像
        AvatarImageView imgHead = helper.getView(R.id.imgHead);
        //回复评价人的头像
        AvatarImageView imgHead2 = helper.getView(R.id.imgHead2);
        //回复评价---回复人的用户昵称
        TextView tvReplyUserName = helper.getView(R.id.tvReplyUserName);
        //回复评价---被回复人的用户昵称
        TextView tvReplyedUserName = helper.getView(R.id.tvReplyedUserName);
        //回复评价的内容(回复评价的人 回复 被回复的人)
        TextView tvCommentContextTwo = helper.getView(R.id.tvCommentContextTwo);
        TextView tvTime2 = helper.getView(R.id.TvTime2);
        TextView tvTime = helper.getView(R.id.TvTime);
        //回复评价---被回复的人发表的评论内容
        ChatTextView tvReply = helper.getView(R.id.tvReply);
        //回复此评论的总布局
        View viewStubComment = helper.getView(R.id.viewStub_comment);

        View divider = helper.getView(R.id.divider);

        final TextView tvReplyCmm = helper.getView(R.id.tvCommentOnlySub);
        final ImageView IvZan = helper.getView(R.id.IvZan);

        final TextView tvZan = helper.getView(R.id.tvZan);


        if (newsComment != null) {
            // The comment text goes through FaceConversionUtil, and the SpannableString it returns
            // is what the content view shows.
            SpannableString sp = FaceConversionUtil.getInstace()
                    .getExpressionStringMoving(mContext, newsComment.getContent());
            tvReply.clear();
            tvCommentUserNameOne.setText(newsComment.getNickname());
            tvCommentContextOne.setText(sp);
            // Only imgHead2 receives the avatar, and it shows the badge when isAuthentication is
            // true.
            imageLoader.displayImage(newsComment.getIcon_url(), imgHead2,
                    YetuApplication.optionsBoard);
            imgHead2.setShowBadge(newsComment.isAuthentication());
            // With like_flag 1 and like_num 3, the icon is selected and tvZan shows 3 in green.
            // With like_num 0 the count view is hidden, though its text is still set to 0.
            IvZan.setSelected(newsComment.getLike_flag() == 1);
            if (newsComment.getLike_num() == 0) {
                tvZan.setVisibility(View.GONE);
            } else {
                tvZan.setVisibility(View.VISIBLE);
            }
            tvZan.setText(newsComment.getLike_num() + "");
            tvZan.setTextColor(newsComment.getLike_flag() == 1 ? mContext.getResources().getColor(R.color.green_7ec84a) : mContext.getResources().getColor(R.color.gray_666666));
            //若没有回复评论，回复评论的总布局隐藏
            if (newsComment.getReply_nickname() == null || newsComment.getReply_nickname().length() == 0) {
                // The constant is on the left of equals, so a null flag falls through to the plain
                // comment layout instead of throwing.
                if ("1".equals(newsComment.getReply_content_del_flag())) {
                    viewStubComment.setVisibility(View.VISIBLE);
                    viewStubComment.setClickable(true);
                    // addRule replaces any earlier BELOW anchor in the same params, so a recycled
                    // row's divider moves under the quote area instead of keeping its old anchor.
                    RelativeLayout.LayoutParams layoutParamsA = (RelativeLayout.LayoutParams) divider.getLayoutParams();
                    layoutParamsA.addRule(RelativeLayout.BELOW, R.id.viewStub_comment);
                    divider.setLayoutParams(layoutParamsA);

                    tvReplyCmm.setText(mContext.getString(R.string.deleted));

                    viewStubComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            YetuUtils.showTip(R.string.deleted);
                        }
                    });
                } else {
                    // Plain comment: the direct comment block is shown, the quote area is hidden
                    // and the divider is anchored under the comment text.
                    rlComment.setVisibility(View.GONE);
                    llComment.setVisibility(View.VISIBLE);
                    viewStubComment.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParamsB = (RelativeLayout.LayoutParams) divider.getLayoutParams();
                    layoutParamsB.addRule(RelativeLayout.BELOW, R.id.tvCommentContextOne);
                    divider.setLayoutParams(layoutParamsB);
                }
            } else {
                // Quote present: the area itself is set not clickable, leaving taps to tvReplyCmm
                // and its span.
                viewStubComment.setVisibility(View.VISIBLE);
                viewStubComment.setClickable(false);
                // Builds "nickname: content" as one string so the span range below can start at 0.
                // With the nickname Ann, the span covers characters 0 to 3, and the ": " and the
                // content stay plain.
                SpannableString sp2 = FaceConversionUtil.getInstace()
                                                        .getExpressionStringMoving(mContext,
                                                                                   newsComment.getReply_nickname() + ": " + newsComment.getReply_content());
                sp2.setSpan(new NickClickSpan(newsComment.getReply_user_id()), 0,
                            newsComment.getReply_nickname().length(),
                            0);


                // The SPANNABLE buffer keeps the span attached. LinkMovementMethod is what lets a
                // tap on the nickname reach NickClickSpan.onClick; without it the span would only
                // be colored.
                tvReplyCmm.setText(sp2, TextView.BufferType.SPANNABLE);
                tvReplyCmm.setMovementMethod(LinkMovementMethod.getInstance());
                RelativeLayout.LayoutParams layoutParamsB = (RelativeLayout.LayoutParams) divider.getLayoutParams();
                layoutParamsB.addRule(RelativeLayout.BELOW, R.id.viewStub_comment);
                divider.setLayoutParams(layoutParamsB);
            }
            // The listener gets the icon and count views together with the item.
            IvZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.IvZan(newsComment, IvZan, tvZan);
                    }
                }
            });

            // A null create time shows the time_just string in both time views. Otherwise the
            // value is turned into text by string concatenation and formatted by
            // ShareItemTimeUitls for both views.
            if (newsComment.getCreate_time() == null) {
                tvTime2.setText(R.string.time_just);
                tvTime.setText(R.string.time_just);
            } else {
                tvTime2.setText(ShareItemTimeUitls.format(newsComment.getCreate_time() + "", mContext));
                tvTime.setText(ShareItemTimeUitls.format(newsComment.getCreate_time() + "", mContext));
            }


            // Every listener call is guarded by a null check, since the constructor accepts a null
            // listener; these taps then do nothing.
            llComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.llComment(newsComment);
                    }
                }
            });

            tvReplyCmm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.tvReplyCmm(newsComment);
                    }
                }

            });

            rlComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.rlComment(newsComment);
                    }

                }
            });

            // Both name views and the avatar make the same call with newsComment and true, so the
            // listener cannot tell which of them was tapped.
            tvCommentUserNameOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.goActivityHomePageOfMine(newsComment, true);

                    }
                }
            });
            tvReplyUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.goActivityHomePageOfMine(newsComment, true);
                    }
                }
            });
            tvReplyedUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.goActivityHomePageOfMine(newsComment, true);
                    }
                }
            });
            imgHead2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.goActivityHomePageOfMine(newsComment, true);
                    }
                }
            });


            //长按弹出复制
            tvCommentContextOne.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A new popup is built for each long press and placed at the last recorded
                    // touch point. The background is reset here because the finger is still down,
                    // so ACTION_UP has not cleared the highlight yet.
                    SelectPicPopupWindow selectPicPopupWindow = new SelectPicPopupWindow();
                    selectPicPopupWindow.selectCopyText(mContext, tvCommentContextOne.getText().toString());
                    selectPicPopupWindow.showAsDropDown(tvCommentContextOne, eventX, eventY);
                    tvCommentContextOne.setBackgroundResource(R.color.transparent);
                    // Returning false leaves the press unconsumed, so the view's normal click
                    // handling still runs on release.
                    return false;
                }
            });
            tvCommentContextOne.setOnTouchListener(new View.OnTouchListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Coordinates are stored on every event, moves included, before the action
                    // switch. The long press therefore uses wherever the finger was last reported.
                    eventX = (int) event.getX();
                    eventY = (int) event.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Gray while pressed and transparent on release, as touch feedback.
                            tvCommentContextOne.setBackgroundResource(R.color.gray_e4e4e4);
                            break;
                        case MotionEvent.ACTION_UP:
                            tvCommentContextOne.setBackgroundResource(R.color.transparent);
                            break;
                    }
                    // Returning false lets the view's own touch handling run, which is what
                    // detects the long press.
                    return false;
                }
            });
            //长按
            tvCommentContextTwo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    SelectPicPopupWindow selectPicPopupWindow = new SelectPicPopupWindow();
                    selectPicPopupWindow.selectCopyText(mContext, tvCommentContextTwo.getText()
                                                                                     .toString());
                    selectPicPopupWindow.showAsDropDown(tvCommentContextTwo, eventX, eventY);
                    tvCommentContextTwo.setBackgroundResource(R.color.transparent);
                    return false;
                }
            });
            tvCommentContextTwo.setOnTouchListener(new View.OnTouchListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    eventX = (int) event.getX();
                    eventY = (int) event.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            tvCommentContextTwo.setBackgroundResource(R.color.gray_e4e4e4);
                            break;
                        case MotionEvent.ACTION_UP:
                            tvCommentContextTwo.setBackgroundResource(R.color.transparent);
                            break;
                    }
                    return false;
                }
            });
            //长按
            tvReply.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    SelectPicPopupWindow selectPicPopupWindow = new SelectPicPopupWindow();
                    selectPicPopupWindow.selectCopyText(mContext, tvReply.getText().toString());
                    selectPicPopupWindow.showAsDropDown(tvReply, eventX, eventY);
                    tvReply.setBackgroundResource(R.color.transparent);
                    return false;
                }
            });
            // Because this listener returns false, the event also reaches the view's
            // LinkMovementMethod, so the nickname span still receives taps.
            tvReplyCmm.setOnTouchListener(new View.OnTouchListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    eventX = (int) event.getX();
                    eventY = (int) event.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            tvReplyCmm.setBackgroundResource(R.color.gray_e4e4e4);
                            break;
                        case MotionEvent.ACTION_UP:
                            tvReplyCmm.setBackgroundResource(R.color.transparent);
                            break;
                    }
                    return false;
                }
            });
            //长按
            tvReplyCmm.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    SelectPicPopupWindow selectPicPopupWindow = new SelectPicPopupWindow();
                    selectPicPopupWindow.selectCopyText(mContext, tvReplyCmm.getText().toString());
                    selectPicPopupWindow.showAsDropDown(tvReplyCmm, eventX, eventY);
                    tvReplyCmm.setBackgroundResource(R.color.transparent);
                    // Unlike the other long-click handlers this one returns true. That consumes
                    // the press, so the tvReplyCmm click listener does not also fire on release
                    // after the copy popup opens.
                    return true;
                }
            });
            tvReply.setOnTouchListener(new View.OnTouchListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    eventX = (int) event.getX();
                    eventY = (int) event.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            tvReply.setBackgroundResource(R.color.gray_e4e4e4);
                            break;
                        case MotionEvent.ACTION_UP:
                            tvReply.setBackgroundResource(R.color.transparent);
                            break;
                    }
                    return false;
                }
            });
        }

    }

    /**
     * Clickable span over the replied-to nickname, holding that user's id captured at bind time.
     * As an inner class it reads mContext from the adapter.
     */
    class NickClickSpan extends ClickableSpan {
        String reply_user_id;

        public NickClickSpan(String reply_user_id) {
            this.reply_user_id = reply_user_id;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the nickname in blue, without the default link underline.
            super.updateDrawState(ds);
            ds.setColor(mContext.getResources()
                    .getColor(R.color.blue_52bfe6));
            ds.setUnderlineText(false);

        }

        @Override
        public void onClick(View widget) {
            // Opens the replied-to user's home page, passing fixed source extras. Request code 56
            // routes the result back to mContext's onActivityResult.
            Intent intent = new Intent(mContext, ActivityHomePageOfMine.class);
            intent.putExtra("targetId", reply_user_id);
            intent.putExtra("from", "dymicDetail");
            intent.putExtra("gzsrc", "动态详情页");
            mContext.startActivityForResult(intent, 56);

        }

    }



}
