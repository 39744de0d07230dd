/*
 * Shows the comment thread of one news item in a RecyclerView with pull-to-refresh, loaded page by
 * page through YetuClient, and lets the user post, reply to, like and delete comments. The adapter
 * keeps one flat list: page 1 adds an optional head placeholder, which shows hot comments through
 * a nested adapter of the same class, and a trailing footer placeholder, and later pages are
 * inserted in front of that footer. Rows never call the activity directly; taps and footer binds
 * post CommentEvent objects on EventBus, and onAdapterEvent dispatches them by type on the main
 * thread. replyID and replyNickName form a shared reply target: a tap sets them, the send button
 * reads them to choose between a comment and a reply, and a cancelled menu, a closing keyboard or
 * a sent reply clears them. The activity stays registered with EventBus from onCreate to
 * onDestroy, and paging and row taps depend on that.
 */
package com.renrebex.discover;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.discover.entity.CommentEvent;
import com.renrebex.discover.entity.EntityNewsComment;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.message.FaceConversionUtil;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.TextLengthFilter;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.RotateLoadingLayout;
import com.renrebex.widge.CorrectLinearLayoutManager;
import com.renrebex.widge.SelectPicPopupWindow;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNewsComment extends ModelActivity {
    /**
     * dialog1 holds the menu for the user's own comments and dialog2 the menu for other people's
     * comments; the item callbacks dismiss or cancel through these fields, so each must still
     * point at the dialog on screen when an item is picked.
     */
    MaterialDialog dialog1,dialog2;
    RecyclerView RvAll;

    /**
     * nothing is the empty-list notice and netError the failure notice; showContent() hides both,
     * and loadData() shows one of them after an empty first page or a failed request.
     */
    View nothing, netError;
    /**
     * newsId comes from the launching intent and is sent with every page load, comment, reply and
     * the request that builds the list.
     */
    String newsId;
    NewsCommentADpter allAdapter;
    InputMethodManager imm;
    EditText etSend;
    TextView tvSend;
    /**
     * replyID is the id of the comment a reply goes to; both null and empty mean the send button
     * posts a top-level comment, since every check uses TextUtils.isEmpty. replyNickName pairs
     * with it for the input hint.
     */
    String replyID;
    TextView TVzan;
    String replyNickName;
    /**
     * Maintained by the layout listener in initView; while it is true, a tap on a comment only
     * sets the reply target and opens no menu.
     */
    boolean isKeyBoadShow = false;

    /**
     * The last touch point inside a comment or quoted text, relative to that view, used as the
     * offset of the copy popup. Every row writes the same two fields, so they hold whichever text
     * was touched last.
     */
    private int eventX ;
    private int eventY ;

    TextView tvNothingNotice;
    PtrFrameLayout ptrFrameLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_comment);
        // The news id travels as a CharSequence extra under this key and is cast to String.
        newsId = (String) getIntent().getCharSequenceExtra("com.renrebex.news_id");
        EventBus.getDefault().register(this);
        initView();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    public void initView() {
        setCenterTitle(0, "评论");
        RvAll = (RecyclerView) findViewById(R.id.rv_news_comment);
        RvAll.setLayoutManager(new CorrectLinearLayoutManager(this));
        nothing = findViewById(R.id.rlNothingContent);
        netError = findViewById(R.id.rlNetErrorContent);
        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(getString(R.string.no_pinglun_save));
        allAdapter = new NewsCommentADpter(this, new ArrayList<EntityNewsComment>());
        // Only an outer adapter shows the load-more footer and posts paging events; the nested hot
        // list sets this to false.
        allAdapter.setOut(true);

        RvAll.setAdapter(allAdapter);
        // A drag hides the keyboard; when that change of the content bottom crosses the one-third
        // threshold, the layout listener below also resets the reply target and hint.
        RvAll.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(etSend.getWindowToken(), 0);
                    }
                }
            }
        });
        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
        // The rotating header is both drawn as the pull header and registered as a UI handler, so
        // it follows the pull, release and refresh states.
        RotateLoadingLayout mPtrHeaderLoading = new RotateLoadingLayout(this, PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL,null);
        ptrFrameLayout.setHeaderView(mPtrHeaderLoading);
        ptrFrameLayout.addPtrUIHandler(mPtrHeaderLoading);
        // Every pull, and the delayed autoRefresh below, goes through refresh(), which always
        // restarts from page 1.
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout t) {
                refresh();
            }
        });

        etSend = (EditText) findViewById(R.id.etReply);
        // Input length is limited by TextLengthFilter with a limit of 200.
        etSend.setFilters(new InputFilter[]{new TextLengthFilter(200)});
        tvSend = (TextView) findViewById(R.id.tvSendReply);
        etSend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button's selected state tracks whether the box has text. Once the box
                // is empty again, the hint is restored to match the current target: the plain
                // prompt when replyID is empty, otherwise the reply label and the target's
                // nickname.
                tvSend.setSelected(!TextUtils.isEmpty(s));
                if (TextUtils.isEmpty(s)) {
                    if (TextUtils.isEmpty(replyID)) {
                        etSend.setHint(getString(R.string.say_something));
                    } else {
                        etSend.setHint(getString(R.string.reply) + ": " + replyNickName);

                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text is never sent; the tap just closes the keyboard. Otherwise
                // a non-empty replyID turns the send into a reply to that comment.
                if (etSend.getText().toString().trim().length() > 0) {
                    if (TextUtils.isEmpty(replyID)) {
                        sendComment();
                    } else {
                        replyComment();
                    }
                } else {
                    imm.hideSoftInputFromWindow(etSend.getWindowToken(), 0);
                }


            }
        });
        // One third of the display height is the threshold for telling a keyboard from other
        // layout changes. For example, a 1920-pixel display gives 640; if the content bottom moves
        // from 1920 to 1100 the shrink of 820 exceeds it and the keyboard counts as shown.
        final int keyHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;

        // The content view is resized when the keyboard opens or closes, so its bottom edge is
        // watched; a zero old or new bottom, as on the first layout pass, matches neither branch
        // and changes nothing.
        getWindow().getDecorView().findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int rights, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                //old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值


                //现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {

                    isKeyBoadShow = true;


                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {


                    // Growing back by more than keyHeight means the keyboard closed; the target
                    // and hint are reset so a reply the user walked away from does not turn the
                    // next send into a reply.
                    isKeyBoadShow = false;


                    etSend.setHint(getString(R.string.say_something));

                    replyID = "";
                    replyNickName = "";
                }

            }
        });
        // The first load runs as an auto refresh 300 ms after setup, so the header animation plays
        // and refresh() is reached through the pull handler rather than called directly.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh(false);
            }
        }, 300);


    }

    /**
     * Clearing isLoading here lets a pull start while a page request is still pending; the older
     * response then fails the sequence check in loadData().
     */
    private void refresh() {

        pageIndex = 1;
        isLoading = false;
        loadData();
    }

    /**
     * Like requests react only to failure; on success the row already shows the new count, because
     * the row updated its view and entity before posting the like event.
     */
    BasicHttpListener zanListen = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject json) {
        }

        @Override
        public void onHttpSuccess(String json) {
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            YetuUtils.showCustomTip(getString(R.string.praise_faild));
        }

    };

    /**
     * zanFlag arrives as 1 from the row's like handler; the request also sends type 5, the comment
     * id, and the user id of the current account.
     */
    private void zan(String commentId, int zanFlag) {
        Map<Object, Object> map = new HashMap<>();
        map.put("news_comment_id", commentId);
        map.put("type", "5");
        map.put("status", zanFlag);
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());

        new YetuClient().zan(zanListen, map);

    }

    /**
     * On success the local total grows by one so the head label is right at once; refresh() then
     * reloads page 1, whose setHeadData call replaces allNum with the server's figure.
     */
    BasicHttpListener sendMsgListen = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject json) {
            YetuUtils.showCustomTip(R.string.comment_success);
            imm.hideSoftInputFromWindow(etSend.getWindowToken(), 0);
            etSend.setEnabled(true);
            etSend.setText("");
            allAdapter.setAllNum(allAdapter.getAllNum() + 1);
            refresh();

        }

        @Override
        public void onHttpSuccess(String json) {

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            etSend.setEnabled(true);
            YetuUtils.showCustomTip(getResources().getString(R.string.comment_faild) + strMsg);
        }
    };

    /**
     * Text is trimmed before sending, the same way the send button checked it for emptiness; the
     * result arrives in sendMsgListen.
     */
    private void sendComment() {
        Map<Object, Object> map = new HashMap<>();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("news_id", newsId);
        map.put("type", "6");
        map.put("content", etSend.getText().toString().trim());
        new YetuClient().sendMessage(sendMsgListen, map);

    }

    /**
     * The reply carries the target comment id under reply_news_comment_id; replyID is cleared as
     * soon as the request is queued, so the next send is a top-level comment unless a new target
     * is picked.
     */
    private void replyComment() {
        Map<Object, Object> map = new HashMap<>();
        map.put("news_id", newsId);
        map.put("content", etSend.getText().toString().trim());
        map.put("reply_news_comment_id", replyID);
        new YetuClient().replyNewsComment(map, replyMsgLisen);
        replyID = "";

    }

    /**
     * Same steps as sendMsgListen, except replyID is set to null, which the isEmpty checks treat
     * like an empty string.
     */
    BasicHttpListener replyMsgLisen = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject json) {
            YetuUtils.showCustomTip(R.string.reply_success);
            etSend.setEnabled(true);
            etSend.setText("");
            replyID = null;
            imm.hideSoftInputFromWindow(etSend.getWindowToken(), 0);
            allAdapter.setAllNum(allAdapter.getAllNum() + 1);
            refresh();

        }


        @Override
        public void onFailure(int errorNo, String strMsg) {
            etSend.setEnabled(true);
            YetuUtils.showCustomTip(getResources().getString(R.string.comment_faild) + strMsg);
        }
    };
    /**
     * pageIndex is the next page to request and advances only in the success path. loadSeq numbers
     * each request so a response can check that it is still the latest.
     */
    int pageIndex = 1;
    boolean isLoading;
    int loadSeq;

    public void loadData() {
        // Guards against repeated footer binds starting overlapping requests. refresh() clears it,
        // and a response from an earlier request is ignored.
        // The flag is cleared on both success and failure.
        if (isLoading) return;
        isLoading = true;
        final int seq = ++loadSeq;
        new YetuClient().getNewsComment(newsId, pageIndex, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject object) {
                // A newer request has started since this one, for example from a pull, so this
                // response is dropped without touching isLoading, which now belongs to the newer
                // request.
                if (seq != loadSeq) return;
                isLoading = false;
                ptrFrameLayout.refreshComplete();
                List<EntityNewsComment> newsComments = new ArrayList<>();
                try {
                    JSONObject jsonObject = object.getJSONObject("data");
                    // Both counts arrive as strings and are parsed; hot_comment_num decides
                    // whether a head row is built, and new_comment_num is the total that addData
                    // measures the loaded rows against.
                    int hotCommentNum = Integer.parseInt(jsonObject.getString("hot_comment_num"));
                    int allCommentNum = Integer.parseInt(jsonObject.getString("new_comment_num"));
                    String commentJson = jsonObject.getJSONArray("new_comment").toString();
                    // Gson maps the new_comment array to a list of entities using the list type
                    // built by YetuUtils.
                    List<EntityNewsComment> commentEntity = new Gson().fromJson(commentJson, YetuUtils.getListTypeFromType(EntityNewsComment.class));
                    if (pageIndex == 1) {
                        // An empty first page shows the empty notice and returns before
                        // pageIndex++, so pageIndex stays 1. The list that was on screen is
                        // cleared here, because clearData() below is never reached.
                        if (commentEntity.size() == 0) {

                            allAdapter.clearData();
                            nothing.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            showContent();

                        }

                    }
                    newsComments.addAll(commentEntity);
                    // On page 1 the list is built as: head placeholder first when there are hot
                    // comments, then this page's comments, then a footer placeholder. For example,
                    // 2 hot comments and 10 new ones give 12 rows.
                    if (pageIndex == 1) {
                        // clearData() resets hasHead and hasMore, so it must run before setHasHead
                        // below; it also empties the nested hot list.
                        allAdapter.clearData();
                        if (hotCommentNum != 0) {
                            String hotJson = jsonObject.getJSONArray("hot_comment").toString();
                            List<EntityNewsComment> hot = new Gson().fromJson(hotJson, YetuUtils.getListTypeFromType(EntityNewsComment.class));
                            int hotNumTag = 0;
                            // hotNumTag is the hot list's size, or 0 when Gson returns null or an
                            // empty list; it feeds the hot-comment label.
                            if (hot != null && hot.size() != 0) {
                                hotNumTag = hot.size();

                            }
                            allAdapter.setHeadData(hot, hotNumTag, allCommentNum);
                            // The blank entity at index 0 only reserves the head position;
                            // getItemViewType reports it as type 1, and binding fills it from
                            // hotCmms.
                            newsComments.add(0, new EntityNewsComment());
                            allAdapter.setHasHead(true);
                        } else {
                            // Without hot comments allNum is still stored, because addData uses it
                            // to decide when paging ends.
                            allAdapter.setHeadData(null, 0, allCommentNum);
                            allAdapter.setHasHead(false);
                        }


                        // The blank entity at the end is the load-more footer; later pages go in
                        // front of it, and binding it requests the next page.
                        newsComments.add(new EntityNewsComment());
                    }
                    // On later pages newsComments holds only the comments of this page.
                    allAdapter.addData(newsComments);
                } catch (JSONException e) {
                    // A JSONException is only logged; control still reaches pageIndex++ below.
                    e.printStackTrace();
                }


                // Reached after a non-empty first page or after any later page.
                pageIndex++;
            }


            @Override
            public void onFailure(int errorNo, String strMsg) {
                // The base listener's failure handling runs first, even for a response that is
                // then dropped as stale.
                super.onFailure(errorNo, strMsg);
                if (seq != loadSeq) return;
                isLoading = false;
                ptrFrameLayout.refreshComplete();
                // The error notice replaces any empty notice; rows already in the list stay as
                // they were.
                nothing.setVisibility(View.GONE);
                netError.setVisibility(View.VISIBLE);
                Log.e("error,errmsg", errorNo + " " + strMsg);
            }
        });
    }

    public void showContent() {
        nothing.setVisibility(View.GONE);
        netError.setVisibility(View.GONE);
    }

    /**
     * One adapter class serves both lists: the outer list, with head and footer placeholders and
     * paging, and the nested hot list built by HeadViewhodler, whose rows are all plain comments.
     */
    class NewsCommentADpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public boolean isOut = true;
        public boolean hasHead;
        /**
         * hasMore stays true until addData finds every comment loaded; while it and isOut hold,
         * the last row is the footer. allNum is the total comment count from the server.
         */
        public boolean hasMore = true;
        /**
         * Created when a head holder is built, so it stays null until a head row has been shown;
         * clearData() checks for null before clearing it.
         */
        NewsCommentADpter hotAdpater;
        int allNum;

        ImageLoader imageLoader = ImageLoader.getInstance();
        private List<EntityNewsComment> mData;
        Context mContext;
        /**
         * Stored by setHeadData and applied only when the head row binds.
         */
        List<EntityNewsComment> hotCmms;
        int hotNum;

        public NewsCommentADpter(Context context, List<EntityNewsComment> list) {
            mData = list;
            mContext = context;
        }

        public void setOut(boolean out) {
            isOut = out;
        }

        public void setHasHead(boolean hasHead) {
            this.hasHead = hasHead;
        }

        @Override
        public int getItemViewType(int position) {
            // 1 热评头部，2 普通评论，3 加载更多
            if (getItemCount() - 1 == position) {
                if (isOut && hasMore) {
                    return 3;
                } else {
                    return 2;
                }
            } else {
                if (hasHead && position == 0) {
                    return 1;
                } else {
                    return 2;

                }

            }
        }

        /**
         * The first call takes the whole page-1 list, placeholders included. Later calls insert at
         * size - 1, just before the footer, so the footer stays last.
         */
        public void addData(List<EntityNewsComment> list) {
            if (mData.size() == 0) {
                mData.addAll(list);
            } else {
                mData.addAll(mData.size() - 1, list);
            }

            // The placeholders are left out of the count: the head adds one and the footer adds
            // one. For example, with a head and allNum 3, mData holds head + 3 comments + footer =
            // 5, and 5 - 2 = 3. That count means every comment is loaded, so the footer is dropped
            // and paging stops. A count past allNum, or an empty page, also ends paging.
            if (isOut&&(list.size() == 0 || mData.size() - (hasHead?2:1) >= allNum)) {
                hasMore = false;
                mData.remove(mData.size() - 1);
            }
            notifyDataSetChanged();
        }

        /**
         * Replaces the list reference itself rather than copying, so later changes to the passed
         * list show up here; the nested hot adapter is filled this way each time the head binds.
         */
        public void setData(List<EntityNewsComment> entityNewsComments) {
            mData = entityNewsComments;
            notifyDataSetChanged();
        }

        /**
         * Clearing also resets hasHead and turns paging back on; loadData's page-1 path rebuilds
         * the head and footer right after.
         */
        public void clearData() {
            mData.clear();
            hasHead = false;
            hasMore = true;
            if (hotAdpater != null) {
                hotAdpater.clearData();
            }

            notifyDataSetChanged();

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types match getItemViewType: 1 inflates the head with its nested list, 2 a
            // comment row, 3 the load-more footer.
            if (viewType == 1) {
                View root = LayoutInflater.from(mContext).inflate(R.layout.layout_comment_head, parent, false);

                return new HeadViewhodler(root);
            } else if (viewType == 2) {
                View root = LayoutInflater.from(mContext).inflate(R.layout.item_comment_new, parent, false);
                return new CommentViewHodler(root);

            } else if (viewType == 3) {
                View root = LayoutInflater.from(mContext).inflate(R.layout.layout_load_more, parent, false);

                return new footerViewHodler(root);
            }
            return null;

        }

        /**
         * Lets the send and reply listeners raise the total before the reload arrives.
         */
        public void setAllNum(int allNum) {
            this.allNum = allNum;
        }

        public int getAllNum() {

            return allNum;
        }

        /**
         * The values are read when the head row binds, not here, so a head already on screen
         * changes on the next notifyDataSetChanged, which addData calls.
         */
        public void setHeadData(List<EntityNewsComment> hotCmms, int hotNum, int allNum) {

            this.hotCmms = hotCmms;
            this.hotNum = hotNum;
            this.allNum = allNum;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Only type 2 rows read their entity; head and footer positions hold blank placeholder
            // entities.
            if (getItemViewType(position) == 2) {

                final EntityNewsComment comment = mData.get(position);
                CommentViewHodler viewHodler = (CommentViewHodler) holder;
                // The content goes through FaceConversionUtil with a size argument of 15, and the
                // quoted reply below with 14.
                viewHodler.tvComment.setText(FaceConversionUtil.getInstace().getLinkExpressionString(getApplicationContext(),
                        comment.getContent(), 15));

                viewHodler.tvUserName.setText(comment.getNickname());
                // create_time is parsed as an int and formatted for display by DataUtils; a
                // non-numeric value throws NumberFormatException.
                viewHodler.tvDate.setText(DataUtils.parseTimeToChatShow(Integer.parseInt(comment.getCreate_time())));
                // A like count of "0" hides the counter; any other string is shown as it is.
                if (!"0".equals(comment.getLike_num())) {
                    viewHodler.tvZan.setVisibility(View.VISIBLE);
                    viewHodler.tvZan.setText(comment.getLike_num());
                } else {
                    viewHodler.tvZan.setVisibility(View.GONE);
                }
                imageLoader.displayImage(comment.getIcon_url(), viewHodler.ivAvatar, YetuApplication.optionsBoard);
                if (TextUtils.equals(comment.getVip_flag(), "1")) {

                    viewHodler.ivAvatar.setShowBadge(true);
                } else {
                    viewHodler.ivAvatar.setShowBadge(false);
                }

                // like_flag "0" means this user has not liked the comment; any other value shows
                // the selected icon and green count, and the like handler reads that state back
                // through ivZan.isSelected().
                if (TextUtils.equals(comment.getLike_flag(), "0")) {
                    viewHodler.ivZan.setSelected(false);
                    viewHodler.tvZan.setTextColor(getResources().getColor(R.color.gray_999999));
                } else {
                    viewHodler.ivZan.setSelected(true);
                    viewHodler.tvZan.setTextColor(getResources().getColor(R.color.green_7ec84a));
                }
                // The quoted block has three states: no reply nickname with delete flag "1" shows
                // a deleted notice, no nickname otherwise hides the block, and a nickname shows
                // the quoted reply. Each branch sets visibility and the divider's BELOW rule,
                // since holders are reused between rows.
                if (TextUtils.isEmpty(comment.getReply_nickname())) {
                    if ("1".equals(comment.getReply_content_del_flag())) {

                        viewHodler.replyComment.setVisibility(View.VISIBLE);
                        viewHodler.tvReplyComment.setText(getString(R.string.deleted));
                        viewHodler.replyComment.setClickable(true);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHodler.divider.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.llReply);
                        viewHodler.divider.setLayoutParams(layoutParams);
                        viewHodler.replyComment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YetuUtils.showTip(R.string.deleted);
                            }
                        });
                    } else {
                        viewHodler.replyComment.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHodler.divider.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_comment);
                        viewHodler.divider.setLayoutParams(layoutParams);
                    }


                } else {
                    viewHodler.replyComment.setVisibility(View.VISIBLE);
                    // Only the nickname, from 0 to its length, is clickable and opens that user's
                    // page; the text after ": " is plain. LinkMovementMethod is what delivers taps
                    // to the ClickableSpan.
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(comment.getReply_nickname() + ": " + comment.getReply_news_content());
                    NickClickSpan span = new NickClickSpan(comment.getReply_user_id());

                    spannableStringBuilder.setSpan(span, 0, comment.getReply_nickname().length(), 0);
                    SpannableString spannableString = FaceConversionUtil.getInstace().getLinkExpressionString(getApplicationContext(),
                            spannableStringBuilder, 14);
                    viewHodler.tvReplyComment.setText(spannableString, TextView.BufferType.SPANNABLE);
                    viewHodler.tvReplyComment.setMovementMethod(LinkMovementMethod.getInstance());
                    viewHodler.tvReplyComment.setEllipsize(TextUtils.TruncateAt.END);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHodler.divider.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.llReply);
                    viewHodler.divider.setLayoutParams(layoutParams);
                }

            } else if (getItemViewType(position) == 1) {
                HeadViewhodler hotViewhodler = (HeadViewhodler) holder;
                // Each head bind hands hotCmms to the nested adapter, which shows them as plain
                // comment rows.
                hotAdpater.setData(hotCmms);
                if (hotCmms != null && hotCmms.size() != 0) {
                    hotViewhodler.tvHotTag.setVisibility(View.VISIBLE);
                    // The labels take hotNum and allNum as strings through the str_hot_comment and
                    // str_all_comment formats.
                    hotViewhodler.tvHotTag.setText(String.format(getString(R.string.str_hot_comment), String.valueOf(hotNum)));
                } else {
                    hotViewhodler.tvHotTag.setVisibility(View.GONE);
                }
                hotViewhodler.tvAllTag.setText(String.format(getString(R.string.str_all_comment), String.valueOf(allNum)));
            }
            // Binding the footer is the load-more trigger: the event travels through EventBus to
            // onAdapterEvent, which calls loadData(). The nested list has isOut false and never
            // posts it.
            if (isOut && position == getItemCount() - 1 && hasMore) {
                CommentEvent<EntityNewsComment> commentEvent = new CommentEvent<>();
                commentEvent.type = 1;
                EventBus.getDefault().post(commentEvent);
            }

        }

        @Override
        public int getItemCount() {
            return mData.size();
        }


        /**
         * Listeners are attached once per holder and look up the entity through
         * getAdapterPosition() at tap time, so they follow whichever row the holder is currently
         * bound to.
         */
        class CommentViewHodler extends RecyclerView.ViewHolder {

            public TextView tvUserName, tvZan, tvDate, tvComment, tvReplyComment;
            public AvatarImageView ivAvatar;
            public ImageView ivZan;
            public View llZan, replyComment, divider;

            public CommentViewHodler(View itemView) {
                super(itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CommentEvent<EntityNewsComment> commentEvent = new CommentEvent<>();
                        commentEvent.type = 2;
                        // Type 2 makes this row's comment the reply target.
                        commentEvent.entity = mData.get(getAdapterPosition());
                        EventBus.getDefault().post(commentEvent);

                    }
                });

                llZan = itemView.findViewById(R.id.llZan);
                tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
                tvZan = (TextView) itemView.findViewById(R.id.tv_zan);
                ivZan = (ImageView) itemView.findViewById(R.id.ivZan);
                tvDate = (TextView) itemView.findViewById(R.id.tv_date);
                tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
                ViewStub viewStub = (ViewStub) itemView.findViewById(R.id.viewStub_comment);
                // The ViewStub is inflated when the holder is created, so replyComment always
                // exists and binding only toggles its visibility.
                replyComment = viewStub.inflate();
                tvReplyComment = (TextView) replyComment.findViewById(R.id.tvCommentOnlySub);
                ivAvatar = (AvatarImageView) itemView.findViewById(R.id.iv_avatar);
                divider = itemView.findViewById(R.id.divider);
                // A tap on the quoted text posts type 5, which targets the quoted comment; a tap
                // elsewhere in the quoted block posts type 2, which targets this row's comment.
                tvReplyComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentEvent<EntityNewsComment> commentEvent = new CommentEvent<>();

                        commentEvent.type = 5;
                        commentEvent.entity = mData.get(getAdapterPosition());
                        EventBus.getDefault().post(commentEvent);
                    }
                });

                replyComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CommentEvent<EntityNewsComment> commentEvent = new CommentEvent<>();
                        commentEvent.type = 2;
                        commentEvent.entity = mData.get(getAdapterPosition());
                        EventBus.getDefault().post(commentEvent);
                    }
                });
                // Type 3 opens the commenter's home page.
                ivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CommentEvent<EntityNewsComment> commentEvent = new CommentEvent<>();
                        commentEvent.type = 3;
                        commentEvent.entity = mData.get(getAdapterPosition());
                        EventBus.getDefault().post(commentEvent);


                    }
                });


                llZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The selected icon marks a comment this user already liked, so a second
                        // tap only shows a tip.
                        if (ivZan.isSelected()) {
                            YetuUtils.showTip(getString(R.string.areadly_zan));
                        } else {
                            tvZan.setTextColor(getResources().getColor(R.color.green_7ec84a));
                            // The count is raised in both the view and the entity, and like_flag
                            // is set to "1", so a later rebind keeps the liked look. The counter
                            // text is parsed as an int.
                            tvZan.setText((Integer.parseInt(tvZan.getText() + "") + 1) + "");
                            final CommentEvent<EntityNewsComment> commentEvent = new CommentEvent<>();
                            commentEvent.type = 4;
                            commentEvent.zanFlag = 1;

                            EntityNewsComment comment = mData.get(getAdapterPosition());
                            commentEvent.entity = comment;
                            int num = Integer.parseInt(comment.getLike_num()) + 1;
                            comment.setLike_num(num + "");
                            comment.setLike_flag("1");

                            // Two animations run one after the other: when scale_big ends, the
                            // icon is selected and scale_small starts; when that ends, the list is
                            // refreshed and the like event is posted, so the request goes out only
                            // after both finish.
                            Animation shake = AnimationUtils.loadAnimation(ActivityNewsComment.this, R.anim.scale_big);
                            final Animation scaleSmall = AnimationUtils.loadAnimation(ActivityNewsComment.this, R.anim.scale_small);

                            shake.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {

                                    ivZan.setSelected(true);
                                    ivZan.startAnimation(scaleSmall);

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                            });
                            scaleSmall.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    notifyDataSetChanged();
                                    EventBus.getDefault().post(commentEvent);


                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                            });
                            ivZan.startAnimation(shake);
                        }
                    }
                });
                tvComment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Long-pressing the comment text opens a copy popup offset by the last
                        // touch point recorded below.
                        SelectPicPopupWindow menuWindow = new SelectPicPopupWindow();
                        menuWindow.selectCopyText(ActivityNewsComment.this, tvComment.getText().toString());
                        menuWindow.showAsDropDown(tvComment, eventX, eventY);
                        // The grey pressed background set on ACTION_DOWN is cleared when the popup
                        // opens.
                        tvComment.setBackgroundResource(R.color.transparent);
                        return false;
                    }
                });
                tvComment.setOnTouchListener(new View.OnTouchListener() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Each touch records its position for the popup offset; ACTION_DOWN greys
                        // the text as pressed feedback and ACTION_UP clears it. Returning false
                        // leaves the event to the view's own click and long-click handling.
                        eventX = (int) motionEvent.getX();
                        eventY = (int) motionEvent.getY();
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                tvComment.setBackgroundResource(R.color.gray_e4e4e4);
                                break;
                            case MotionEvent.ACTION_UP:
                                tvComment.setBackgroundResource(R.color.transparent);
                                break;
                        }
                        return false;
                    }
                });

                // Same copy popup for the quoted reply text, using the same shared touch point.
                tvReplyComment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        SelectPicPopupWindow menuWindow = new SelectPicPopupWindow();
                        menuWindow.selectCopyText(ActivityNewsComment.this, tvReplyComment.getText().toString());
                        menuWindow.showAsDropDown(tvReplyComment, eventX, eventY);
                        tvReplyComment.setBackgroundResource(R.color.transparent);
                        return false;
                    }
                });
                tvReplyComment.setOnTouchListener(new View.OnTouchListener() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        eventX = (int) motionEvent.getX();
                        eventY = (int) motionEvent.getY();
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                tvReplyComment.setBackgroundResource(R.color.gray_e4e4e4);
                                break;
                            case MotionEvent.ACTION_UP:
                                tvReplyComment.setBackgroundResource(R.color.transparent);
                                break;
                        }
                        return false;
                    }
                });


            }

        }

        /**
         * Creating a head holder also creates the nested hot adapter and stores it in the outer
         * adapter's hotAdpater field; that adapter has isOut and hasHead false, so every row is
         * type 2 and it never pages.
         */
        class HeadViewhodler extends RecyclerView.ViewHolder {
            TextView tvAllTag, tvHotTag;
            RecyclerView RvHot;


            public HeadViewhodler(View itemView) {
                super(itemView);

                tvAllTag = (TextView) itemView.findViewById(R.id.tv_all_comment_tag);
                tvHotTag = (TextView) itemView.findViewById(R.id.tv_hot_comment_tag);
                RvHot = (RecyclerView) itemView.findViewById(R.id.rv_hot_comment);
                hotAdpater = new NewsCommentADpter(mContext, new ArrayList<EntityNewsComment>());
                hotAdpater.setOut(false);
                hotAdpater.setHasHead(false);
                RvHot.setLayoutManager(new CorrectLinearLayoutManager(mContext));
                RvHot.setAdapter(hotAdpater);


            }
        }


        /**
         * The footer binds no views; its effect comes from onBindViewHolder posting the load-more
         * event.
         */
        class footerViewHodler extends RecyclerView.ViewHolder {

            public footerViewHodler(View itemView) {
                super(itemView);
            }
        }


        /**
         * Colors the nickname and drops the underline; a tap opens the home page of the quoted
         * user, with the same extras as an avatar tap.
         */
        class NickClickSpan extends ClickableSpan {
            String reply_user_id;

            public NickClickSpan(String reply_user_id) {
                this.reply_user_id = reply_user_id;
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.blue_52bfe6));
                ds.setUnderlineText(false); //去掉下划线
            }


            @Override
            public void onClick(View tv) {
                Intent intent = new Intent(mContext, ActivityHomePageOfMine.class);
                intent.putExtra("targetId", reply_user_id);
                intent.putExtra("from", "zixunDetail");
                intent.putExtra("gzsrc", "资讯评论列表页");
                mContext.startActivity(intent);
            }
        }

    }

    /**
     * Runs on the main thread for events from both the outer and the nested adapter. Types: 1
     * loads the next page, 2 targets the tapped comment, 3 opens the author's page, 4 sends a
     * like, 5 targets the quoted comment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdapterEvent(CommentEvent<EntityNewsComment> event) {
        switch (event.type) {
            case 1:
                loadData();
                break;

            case 2:
                // The target is set before any menu opens; cancelling the menu clears it again,
                // choosing reply keeps it.
                replyID = event.entity.getComment_id();
                replyNickName = event.entity.getNickname();
                if (!isKeyBoadShow) {

                    showdialog(event);
                }



                break;

            case 3:
                Intent intent = new Intent(this, ActivityHomePageOfMine.class);
                intent.putExtra("targetId", event.entity.getUser_id());
                intent.putExtra("from", "zixunDetail");
                intent.putExtra("gzsrc", "资讯评论列表页");
                startActivity(intent);
                break;
            case 4:
                TVzan = event.tvZan;
                // The server result matters only on failure, where zanListen shows a tip.
                zan(event.entity.getComment_id(), event.zanFlag);
                break;
            case 5://回复查看
                // Type 5 targets the comment being quoted, by its id and nickname, instead of the
                // row's own comment.
                replyID = event.entity.getReply_news_comment_id();
                replyNickName = event.entity.getReply_nickname();
                if (!isKeyBoadShow) {

                    showReplydialog(event);
                }

                break;
        }
    }

    /**
     * The menu depends on whether the tapped comment's nickname equals the current account's
     * nickname: a match offers reply, delete and cancel from comment_own_menu_items, any other
     * nickname gets reply and cancel. Ownership is judged by nickname text, not by user id.
     */
    public void showdialog(final CommentEvent<EntityNewsComment> event) {
        String str = YetuApplication.getCurrentUserAccount().getNickname();
        if (TextUtils.equals(event.entity.getNickname(), str)) {
            dialog1 = null;

            if (dialog1 == null) {
                dialog1 = new MaterialDialog.Builder(this)
                        .items(R.array.comment_own_menu_items)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                switch (which) {
                                    case 0:
                                        // Choosing reply keeps replyID, shows the target in the
                                        // hint and opens the keyboard; dismiss() does not fire the
                                        // cancel listener, so the target survives.
                                        etSend.setHint(getString(R.string.reply) + " " + replyNickName);
                                        etSend.requestFocus();
                                        showSoftInput();
                                        dialog1.dismiss();
                                        break;
                                    case 1:
                                        dialog1.dismiss();
                                        // Delete sends replyID as the comment id, which at this
                                        // point is the tapped comment.
                                        delComment();
                                        break;
                                    case 2://取消
                                        dialog1.cancel();

                                        break;

                                }
                            }
                        })
                        .show();
                // Cancelling by back, an outside tap or the cancel entry clears the reply target,
                // so the next send is a top-level comment.
                dialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        replyID = null;
                        replyNickName = null;
                    }
                });
            } else {
                dialog1.show();
            }

        } else {
            dialog2 = null;
            if (dialog2 == null) {
                dialog2 = new MaterialDialog.Builder(ActivityNewsComment.this)
                        .items(R.array.comment_menu_items)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                switch (which) {
                                    case 0:

                                        etSend.setHint(getString(R.string.reply) + " " + replyNickName);
                                        etSend.requestFocus();
                                        showSoftInput();
                                        dialog2.dismiss();
                                        break;

                                    case 1://取消
                                        dialog2.cancel();
                                        break;

                                }
                            }
                        })
                        .show();
                // Item 1 calls cancel(), so it reaches this listener just as back or an outside
                // tap do; that is the only path here that clears the target.
                dialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        replyID = null;
                        replyNickName = null;
                    }
                });
            } else {
                dialog2.show();
            }


        }

    }

    /**
     * Same menus as showdialog, but ownership is judged by replyNickName, the quoted author set in
     * case 5, so delete here removes the quoted comment.
     */
    public void showReplydialog(final CommentEvent<EntityNewsComment> event) {
        String str = YetuApplication.getCurrentUserAccount().getNickname();
        if (TextUtils.equals(replyNickName, str)) {
            dialog1 = null;

            if (dialog1 == null) {
                dialog1 = new MaterialDialog.Builder(this)
                        .items(R.array.comment_own_menu_items)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                switch (which) {
                                    case 0:
                                        etSend.setHint(getString(R.string.reply) + " " + replyNickName);
                                        etSend.requestFocus();
                                        showSoftInput();

                                        dialog1.dismiss();
                                        break;
                                    case 1:
                                        dialog1.dismiss();
                                        delComment();
                                        break;
                                    case 2://取消
                                        dialog1.cancel();

                                        break;

                                }
                            }
                        })
                        .show();
                dialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        replyID = null;
                        replyNickName = null;
                    }
                });
            } else {
                dialog1.show();
            }

        } else {
            dialog2 = null;
            if (dialog2 == null) {
                dialog2 = new MaterialDialog.Builder(ActivityNewsComment.this)
                        .items(R.array.comment_menu_items)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                switch (which) {
                                    case 0:

                                        etSend.setHint(getString(R.string.reply) + " " + replyNickName);
                                        etSend.requestFocus();
                                        showSoftInput();
                                        dialog2.dismiss();
                                        break;

                                    case 1://取消
                                        dialog2.cancel();
                                        break;

                                }
                            }
                        })
                        .show();
                dialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        replyID = null;
                        replyNickName = null;
                    }
                });
            } else {
                dialog2.show();
            }


        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering stops adapter events from reaching an activity that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * replyID is sent as the id to delete and cleared right after the request is queued; on
     * success page 1 is reloaded and the deleted tip is shown.
     */
    public void delComment() {
        new YetuClient().delNewsComment(replyID, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject json) {
                refresh();
                YetuUtils.showTip(getString(R.string.deleted));
            }
        });
        replyID = "";
    }

    /**
     * toggleSoftInput flips the keyboard rather than forcing it open; it is called right after the
     * input takes focus, and the menus that call it only open while isKeyBoadShow is false.
     */
    public void showSoftInput() {
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


}
