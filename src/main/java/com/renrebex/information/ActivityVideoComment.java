/*
 * Shows a paged list of comments for one video. From that list the user can post a comment or a
 * reply, like a comment, delete one of their own, and open a commenter's home page.
 * Pull-to-refresh calls refresh, which resets pageIndex and runs loadData: the first page's reply
 * rebuilds the adapter with an optional hot-comment head placeholder and a footer placeholder, and
 * later pages are inserted before the footer. The adapter and its view holders do not call the
 * network methods themselves; they post CommentEvent objects on EventBus, and onAdapterEvent,
 * registered in onCreate and unregistered in onDestroy, acts on each event type. replyID and
 * replyNickName are shared state: a tap on a comment sets them, the send button reads them to
 * choose between a new comment and a reply, and a cancelled dialog, a closing keyboard or a
 * finished reply clears them.
 */
package com.renrebex.information;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

public class ActivityVideoComment extends ModelActivity {
    RecyclerView RvAll;
    NewsCommentADpter allAdapter;
    /**
     * Guards loadData so only one page request is in flight; it is cleared in both the success and
     * failure callbacks, so a lost callback would block all further paging.
     */
    boolean isLoading;
    String newsId;
    View nothing;
    /**
     * Next page to request, starting at 1; refresh resets it to 1 and each successfully handled
     * reply increments it.
     */
    int pageIndex = 1;
    PtrFrameLayout ptrFrameLayout;
    EditText etSend;
    TextView tvSend;
    InputMethodManager imm;
    MaterialDialog dialog1;
    MaterialDialog dialog2;
    View netError;
    TextView TVzan;
    /**
     * Set by the content layout listener; while true, taps on comments only retarget the reply and
     * open no menu dialog.
     */
    boolean isKeyBoadShow = false;
    /**
     * Id of the comment the next send replies to; empty or null makes the send button post a new
     * top-level comment instead.
     */
    String replyID;
    String replyNickName;
    TextView tvNothingNotice;
    /**
     * Last touch position inside a comment text, written by MyOnTouchListener and used as the copy
     * popup's offset by MyLongClickListener.
     */
    private int eventX;
    private int eventY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_comment);
        // The extra is read as a CharSequence and cast, so the caller must store a String under
        // this key; the value is sent as video_id in every request.
        newsId = (String) getIntent().getCharSequenceExtra("com.renrebex.news_id");
        // Must stay paired with the unregister in onDestroy; adapter events posted while binding
        // rows reach onAdapterEvent only while this activity is registered.
        EventBus.getDefault().register(this);
        initView();
        // Fetched after initView, which is fine because the listeners created there read imm only
        // when they fire, after onCreate has returned.
        imm = (InputMethodManager) ActivityVideoComment.this.getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    public void initView() {
        setCenterTitle(0, "评论");
        RvAll = (RecyclerView) findViewById(R.id.rv_news_comment);

        RvAll.setLayoutManager(new CorrectLinearLayoutManager(this));
        nothing = findViewById(R.id.rlNothingContent);
        netError = findViewById(R.id.rlNetErrorContent);
        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(getString(R.string.no_pinglun_save));
        // The list starts empty and fills through addData. setOut(true) marks this as the outer
        // list, which enables the footer view type, the last-page check in addData and the
        // load-more event at the last position; the nested hot list uses false.
        allAdapter = new NewsCommentADpter(this, new ArrayList<EntityNewsComment>());
        allAdapter.setOut(true);
        RvAll.setAdapter(allAdapter);

        //下滑时隐藏键盘
        RvAll.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the start of a user drag hides the keyboard; settling or programmatic
                // scrolls leave it as it is.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING ) {
                    //隐藏软键盘
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(etSend.getWindowToken(), 0);
                    }
                }
            }
        });

        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
        // The rotating header is both the header view and a UI handler, so it receives pull
        // progress and refresh-state callbacks from the frame.
        RotateLoadingLayout header = new RotateLoadingLayout(this, PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // refresh is the only path back to page 1; it also runs after a send, a reply or a
                // delete succeeds.
                refresh();
            }
        });

        //评论框
        etSend = (EditText) findViewById(R.id.etReply);
        // Caps the input with TextLengthFilter using a limit of 200.
        etSend.setFilters(new InputFilter[]{new TextLengthFilter(200)});
        tvSend = (TextView) findViewById(R.id.tvSendReply);
        etSend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button's selected state tracks whether the box holds any text at all,
                // including spaces.
                tvSend.setSelected(!TextUtils.isEmpty(s));
                // When the box becomes empty the hint is restored to match the current target, so
                // clearing the text during a reply still shows the replied-to nickname.
                if (TextUtils.isEmpty(s)) {
                    if(TextUtils.isEmpty(replyID)){
                        ActivityVideoComment.this.etSend.setHint(getString(R.string.say_something));
                    }else{
                        ActivityVideoComment.this.etSend.setHint(getString(R.string.reply) + ": " + replyNickName);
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
                // Trimming means whitespace-only input sends nothing and only hides the keyboard.
                if (etSend.getText().toString().trim().length() > 0) {
                    // Only replyID decides between the two requests; replyNickName plays no part
                    // here.
                    if(TextUtils.isEmpty(replyID)){
                        //发送评论
                        sendComment();
                    }else{
                        //发送评论回复
                        replyComment();
                    }
                } else {
                    imm.hideSoftInputFromWindow(etSend.getWindowToken(), 0);//隐藏软键盘
                }
            }
        });

        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // Threshold for treating a layout change as keyboard show or hide; for example a 1920 px
        // tall screen gives 640, so the content bottom must move by more than 640 px.
        final int keyHeight = screenHeight / 3;//软键盘出现的高度应该大于一个值，具体的值可以设置屏幕键盘的三分之一或者二分之一

        /**
         * 监听键盘出现事件
         */
        getWindow().getDecorView().findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                /**
                 * 根据本次布局的bottom与上一次布局的oldBottom的差值判断键盘是弹起还是收起
                 * */
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                    isKeyBoadShow = true;
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                    isKeyBoadShow = false;
                    ActivityVideoComment.this.etSend.setHint(getString(R.string.say_something));
                    replyID = "";
                    replyNickName = "";
                }
            }
        });


        // The first page is loaded through the pull-to-refresh header rather than a direct
        // loadData call, so the header shows its loading state until refreshComplete runs in a
        // callback; the 300 ms delay lets the frame finish its first layout.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh(false);
            }
        }, 300);
    }

    /**
     * If a page request is still in flight, loadData returns at once; when that reply arrives its
     * requestedPage differs from the reset pageIndex of 1, so it is dropped and page 1 is
     * requested. For example, a refresh during a page 3 load ends with only page 1 shown.
     */
    private void refresh() {
        pageIndex = 1;
        loadData();
    }

    /**
     * Sends a like with type "5" and the given status; the holder always passes zanFlag 1. The
     * local count and icon were already updated before this call, so success does nothing and
     * failure only shows a tip.
     */
    private void zan(String id, int status) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("video_comment_id", id);
        params.put("type", "5");
        params.put("status", status);
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        new YetuClient().zan(zanListen, params);
    }

    /**
     * Listener for new top-level comments. The local allNum bump is temporary, because the page 1
     * reply from refresh resets allNum through setHeadData.
     */
    BasicHttpListener sendMsgListen = new BasicHttpListener() {
        @Override
        public void onHttpSuccess(String msg) {

        }

        @Override
        public void onSuccess(JSONObject joMsg) {

            YetuUtils.showCustomTip(R.string.comment_success);
            //隐藏软键盘
            imm.hideSoftInputFromWindow(etSend.getWindowToken(), 0);//隐藏软键盘
            etSend.setEnabled(true);
            etSend.setText("");
            allAdapter.setAllNum(allAdapter.getAllNum() + 1);
            refresh();
        }

        public void onFailure(int errorNo, String strMsg) {
            etSend.setEnabled(true);
            // The server's message is appended to the localized failure text.
            YetuUtils.showCustomTip(getResources().getString(R.string.comment_faild) + strMsg);
        }
    };
    /**
     * Same steps as sendMsgListen, plus clearing replyID so later sends post top-level comments.
     */
    BasicHttpListener replyMsgLisen = new BasicHttpListener(){
        @Override
        public void onSuccess(JSONObject joMsg) {
            YetuUtils.showCustomTip(R.string.reply_success);
            etSend.setEnabled(true);
            etSend.setText("");
            // replyComment already set it to an empty string; null and empty both read as "no
            // target" through TextUtils.isEmpty.
            replyID = null;
            //隐藏软键盘
            imm.hideSoftInputFromWindow(etSend.getWindowToken(), 0);//隐藏软键盘
            allAdapter.setAllNum(allAdapter.getAllNum() + 1);
            refresh();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            etSend.setEnabled(true);
            YetuUtils.showCustomTip(getResources().getString(R.string.comment_faild) + strMsg);
        }
    };

    BasicHttpListener zanListen = new BasicHttpListener() {
        @Override
        public void onHttpSuccess(String result) {
        }

        @Override
        public void onSuccess(JSONObject response) {

        }

        @Override
        public void onFailure(int errorNo, String errorMsg) {
            YetuUtils.showCustomTip(getString(R.string.praise_faild));
        }
    };

    /**
     * Type "17" marks a video comment; the content is trimmed, matching the length check in the
     * send button's listener.
     */
    private void sendComment() {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", "17");
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("video_id", newsId);
        params.put("content", etSend.getText().toString().trim());
        new YetuClient().sendVideoMessage(sendMsgListen, params);
    }

    /**
     * 评论回复
     */
    private void replyComment(){
        // Unlike sendComment, no type or user_id is added to these parameters.
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("video_id", newsId);
        params.put("content", etSend.getText().toString().trim());
        params.put("reply_video_comment_id", replyID);
        new YetuClient().replyVideoComment(params, replyMsgLisen);
        // Cleared as soon as the request is queued, so any send made before this reply returns
        // already goes out as a top-level comment.
        replyID = "";
    }

    public void loadData() {
        if(isLoading){
            return;
        }
        isLoading = true;
        // Captured so the reply can be matched against pageIndex, which refresh may have reset
        // while the request was out.
        final int requestedPage = pageIndex;
        new YetuClient().getVideoComment(newsId, pageIndex, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // A reply for a page other than the current one (a refresh came in meanwhile) is
                // dropped and the current page is requested instead.
                if (requestedPage != pageIndex) {
                    isLoading = false;
                    loadData();
                    return;
                }
                // isLoading is cleared here on success and also in onFailure.
                isLoading = false;
                // Runs for every successful page, load-more pages included, so the header never
                // stays in its loading state.
                ptrFrameLayout.refreshComplete();
                List<EntityNewsComment> newCmmList = new ArrayList<>();
                try {
                    JSONObject entity = response.getJSONObject("data");
                    // The counts arrive as strings; a non-numeric value throws
                    // NumberFormatException, which the JSONException catch below does not handle.
                    int hotCmmNum = Integer.parseInt(entity.getString("hot_comment_num"));
                    int allCmmNum = Integer.parseInt(entity.getString("new_comment_num"));
                    String str = entity.getJSONArray("new_comment").toString();
                    List<EntityNewsComment> pageList = new Gson().fromJson(str, YetuUtils.getListTypeFromType(EntityNewsComment.class));
                    // On the first page an empty result shows the empty view and returns early.
                    // That return also skips pageIndex++; the adapter's old rows are cleared
                    // first.
                    if (pageIndex == 1) {
                        if(pageList.size() == 0){
                            allAdapter.clearData();
                            nothing.setVisibility(View.VISIBLE);
                            return;
                        }else{
                            // showContent hides both the empty view and the network-error view
                            // left over from an earlier failure.
                            showContent();
                        }
                    }

                    newCmmList.addAll(pageList);
                    if (pageIndex == 1) {//首页
                        //设置header
                        allAdapter.clearData();
                        // hot_comment_num only decides whether a header exists; the hot count
                        // passed to the adapter is the length of the parsed hot list.
                        if (hotCmmNum != 0) {//有热门评论
                            String strHot = entity.getJSONArray("hot_comment").toString();
                            List<EntityNewsComment> list = new Gson().fromJson(strHot, YetuUtils.getListTypeFromType(EntityNewsComment.class));
                            int size = 0;
                            if (list != null && list.size() != 0) {
                                size = list.size();
                            }
                            allAdapter.setHeadData(list, size, allCmmNum);
                            // An empty entity placeholder at index 0, so position 0 maps to the
                            // header view type; its fields are never bound as a comment row.
                            newCmmList.add(0, new EntityNewsComment());//评论列表中加一个head
                            allAdapter.setHasHead(true);
                        } else {
                            allAdapter.setHeadData(null, 0, allCmmNum);
                            allAdapter.setHasHead(false);
                        }
                        // Footer placeholder at the end; addData inserts later pages just before
                        // it while more pages remain.
                        newCmmList.add(new EntityNewsComment());//评论列表中加一个footer
                    }
                    // For example, a first page of 10 rows with hot comments hands 12 elements to
                    // the adapter: head, 10 rows, footer.
                    allAdapter.addData(newCmmList);
                } catch (JSONException e) {
                    // After a parse error the adapter keeps its old rows, and pageIndex still
                    // advances below.
                    e.printStackTrace();
                }
                // Reached after a successful parse and after a caught JSONException, but not after
                // the empty first-page return.
                pageIndex++;
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                super.onFailure(errorNo, errorMsg);
                // pageIndex is not advanced, so the next attempt requests the same page again.
                isLoading = false;
                ptrFrameLayout.refreshComplete();
                nothing.setVisibility(View.GONE);
                netError.setVisibility(View.VISIBLE);
                Log.e("error,errmsg", errorNo + " " + errorMsg);
            }
        });
    }

    /**
     * Used only on a non-empty first page, before the rows are added.
     */
    public void showContent() {
        nothing.setVisibility(View.GONE);
        netError.setVisibility(View.GONE);
    }

    /**
     * Serves two lists: the outer comment list (isOut true), whose data includes head and footer
     * placeholders so that adapter positions equal list indexes, and the nested hot-comment list
     * (isOut false), where every position is a plain comment row.
     */
    class NewsCommentADpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public boolean hasHead;
        public boolean isOut = true;
        public boolean hasMore = true;
        ImageLoader imageLoader = ImageLoader.getInstance();
        private List<EntityNewsComment> mData;
        Context mContext;
        /**
         * Created by each HeadViewhodler constructor and replaced by the newest one; it stays null
         * until a header row is first created.
         */
        NewsCommentADpter hotAdpater;
        List<EntityNewsComment> hotCmms;
        int hotNum;
        /**
         * Total comment count from the server; it drives both the last-page check in addData and
         * the header's "all comments" label.
         */
        int allNum;

        public NewsCommentADpter(Context context, List<EntityNewsComment> newsCommentList) {
            mData = newsCommentList;
            this.mContext = context;
        }

        public void setOut(boolean flag) {
            isOut = flag;
        }

        public void setHasHead(boolean flag) {
            hasHead = flag;
        }

        @Override
        public int getItemViewType(int position) {
            // The last-position test runs before the head test. On the nested list, or after the
            // footer has been removed, the last position is a normal row; for example, a 3-row hot
            // list gives TYPE_ITEM at position 2.
            if (getItemCount() - 1 == position) {
                if (isOut && hasMore == true) {
                    return TYPE_FOOTER;
                } else {
                    return TYPE_ITEM;
                }
            } else if (hasHead && position == 0) {
                return TYPE_HEADER;
            } else {
                return TYPE_ITEM;
            }
        }

        public void addData(List<EntityNewsComment> cmms) {
            // An empty list takes the whole batch, placeholders included; otherwise the batch goes
            // just before the last element, which is the footer while paging continues.
            if (mData.size() == 0) {
                mData.addAll(cmms);
            } else {
                mData.addAll(mData.size() - 1, cmms);
            }
            // The paging-done check subtracts the placeholders: 2 when a head placeholder is
            // present, else 1 for the footer. With a head and allNum 12, the list size reaches 14
            // on the final page, so hasMore turns false and the footer element is removed. Paging
            // also ends when the count passes allNum or a later page comes back empty.
            if (isOut && (cmms.isEmpty() || (mData.size() - (hasHead ? 2 : 1)) >= allNum)) {//加载最后一页，去掉footer
                hasMore = false;
                // With hasMore now false, getItemViewType maps the new last position to TYPE_ITEM,
                // and onBindViewHolder stops posting load-more events.
                mData.remove(mData.size() - 1);
            }
            // A full refresh is used because the insert position varies.
            notifyDataSetChanged();
        }

        /**
         * Stores the caller's list itself, so later changes to it, including clearData on this
         * adapter, act on the same list.
         */
        public void setData(List<EntityNewsComment> list) {
            mData = list;
            notifyDataSetChanged();
        }

        /**
         * Resets the paging flags for a new page 1 and empties the nested hot list so stale hot
         * rows do not show before the header is bound again.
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
            if (viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_comment_head, parent, false);
                HeadViewhodler viewhodler = new HeadViewhodler(view);
                return viewhodler;
            } else if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment_new, parent, false);
                CommentViewHodler hodler = new CommentViewHodler(view);
                return hodler;
            } else if (viewType == TYPE_FOOTER) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_load_more, parent, false);
                footerViewHodler hodler = new footerViewHodler(view);
                return hodler;
            }
            // getItemViewType only yields these three types, so this return is not reached in
            // practice.
            return null;
        }

        public void setAllNum(int allNum) {
            this.allNum = allNum;
        }

        public int getAllNum() {
            return allNum;
        }

        /**
         * Called on each first page; allNum here replaces any local increments made after a send.
         */
        public void setHeadData(List<EntityNewsComment> list, int hotNum, int allNum) {
            hotCmms = list;
            this.hotNum = hotNum;
            this.allNum = allNum;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // On the outer list, the placeholders sit only at header and footer positions, so each
            // position reaching this branch indexes a real comment.
            if (getItemViewType(position) == TYPE_ITEM) {
                EntityNewsComment entity = mData.get(position);
                CommentViewHodler commentHodler = (CommentViewHodler) holder;

                //设置评论的信息
                commentHodler.tvComment.setText(FaceConversionUtil.getInstace().getLinkExpressionString(getApplicationContext(), entity.getContent(), 15));
                commentHodler.tvUserName.setText(entity.getNickname());
                // create_time must be a numeric string, or parseInt throws during binding.
                commentHodler.tvDate.setText(DataUtils.parseTimeToChatShow(Integer.parseInt(entity.getCreate_time())));
                // Only the exact string "0" hides the count; any other value is shown as is.
                if (!TextUtils.equals("0", entity.getLike_num())) {
                    commentHodler.tvZan.setVisibility(View.VISIBLE);
                    commentHodler.tvZan.setText(entity.getLike_num());
                } else {
                    commentHodler.tvZan.setVisibility(View.GONE);
                }

                imageLoader.displayImage(entity.getIcon_url(), commentHodler.ivAvatar, YetuApplication.optionsBoard);
                if (TextUtils.equals(entity.getVip_flag(), "1")) {//判断是否是VIP用户
                    commentHodler.ivAvatar.setShowBadge(true);
                } else {
                    commentHodler.ivAvatar.setShowBadge(false);
                }
                //点赞更改图标
                if (TextUtils.equals(entity.getLike_flag(), "0")) {
                    commentHodler.ivZan.setSelected(false);
                    commentHodler.tvZan.setTextColor(getResources().getColor(R.color.gray_999999));
                } else {
                    commentHodler.ivZan.setSelected(true);
                    commentHodler.tvZan.setTextColor(getResources().getColor(R.color.green_7ec84a));
                }

                //对comment进行处理
                if (TextUtils.isEmpty(entity.getReply_nickname())) {
                    if ("1".equals(entity.getReply_content_del_flag())) {//文案已经删除
                        commentHodler.replyComment.setVisibility(View.VISIBLE);
                        commentHodler.tvReplyComment.setText(getString(R.string.deleted));
                        commentHodler.replyComment.setClickable(true);
                        //设置分割线相对于tv_reply_comment
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) commentHodler.divider.getLayoutParams();
                        // RelativeLayout keeps one anchor per rule, so each branch must set BELOW
                        // again to undo whatever a recycled holder used before.
                        lp.addRule(RelativeLayout.BELOW, R.id.llReply);
                        commentHodler.divider.setLayoutParams(lp);
                        // 弹出提示已删除
                        commentHodler.replyComment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YetuUtils.showTip(R.string.deleted);
                            }
                        });
                    }else{
                        //其他删除，隐藏comment
                        commentHodler.replyComment.setVisibility(View.GONE);
                        // The reply block is gone, so the divider hangs directly under the comment
                        // text.
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) commentHodler.divider.getLayoutParams();
                        lp.addRule(RelativeLayout.BELOW, R.id.tv_comment);
                        commentHodler.divider.setLayoutParams(lp);
                    }
                } else {
                    commentHodler.replyComment.setVisibility(View.VISIBLE);
                    //添加点击跳转个人首页
                    String nickname = entity.getReply_nickname();
                    //创建一个SpannableString对象
                    SpannableStringBuilder sb = new SpannableStringBuilder(entity.getReply_nickname() + ": " + entity.getReply_video_content());
                    //设置点击事件
                    NickClickSpan clickSpan = new NickClickSpan(entity.getReply_user_id());
                    //设置样式用于在TextView上
                    sb.setSpan(clickSpan, 0, nickname.length(), 0);

                    SpannableString str = FaceConversionUtil.getInstace().getLinkExpressionString(getApplicationContext(), sb, 14);
                    commentHodler.tvReplyComment.setText(str, TextView.BufferType.SPANNABLE);
                    // Without LinkMovementMethod the TextView would not deliver clicks to the
                    // ClickableSpan.
                    commentHodler.tvReplyComment.setMovementMethod(LinkMovementMethod.getInstance());
                    commentHodler.tvReplyComment.setEllipsize(TextUtils.TruncateAt.END);

                    //设置分割线相对于tv_reply_comment
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) commentHodler.divider.getLayoutParams();
                    lp.addRule(RelativeLayout.BELOW, R.id.llReply);
                    commentHodler.divider.setLayoutParams(lp);
                }


            } else if (getItemViewType(position) == TYPE_HEADER) {
                final HeadViewhodler hodler = (HeadViewhodler) holder;
                // hotAdpater is non-null here because creating this header holder created it; each
                // header bind pushes the current hot list into it.
                hotAdpater.setData(hotCmms);
                if (hotCmms == null || hotCmms.size() == 0) {//没有热门评论
                    hodler.tvHotTag.setVisibility(View.GONE);
                } else {
                    hodler.tvHotTag.setVisibility(View.VISIBLE);
                    hodler.tvHotTag.setText(String.format(getString(R.string.str_hot_comment), String.valueOf(hotNum)));
                }
                hodler.tvAllTag.setText(String.format(getString(R.string.str_all_comment), String.valueOf(allNum)));
            }

            // Binding the outer list's last position while more pages remain requests the next
            // page through an EventBus event; isLoading in loadData absorbs repeated binds of that
            // position.
            if (isOut && position == getItemCount() - 1 && hasMore) {
                CommentEvent<EntityNewsComment> event = new CommentEvent<>();
                event.type = 1;
                EventBus.getDefault().post(event);
            }
        }

        /**
         * These constants are returned by getItemViewType and matched in onCreateViewHolder and
         * onBindViewHolder.
         */
        final int TYPE_HEADER = 1;
        final int TYPE_ITEM = 2;
        final int TYPE_FOOTER = 3;

        @Override
        public int getItemCount() {
            // The count includes the head and footer placeholders of the outer list.
            return mData.size();
        }


        /**
         * The footer has nothing to bind; its layout alone signals that more rows are loading.
         */
        class footerViewHodler extends RecyclerView.ViewHolder {
            public footerViewHodler(View v) {
                super(v);
            }
        }

        /**
         * Listeners are set once per holder and look up the current row through getAdapterPosition
         * when clicked, so they stay correct after the holder is recycled.
         */
        class CommentViewHodler extends RecyclerView.ViewHolder {
            public TextView tvComment;
            public TextView tvDate;
            public TextView tvUserName;
            public TextView tvZan;
            public ImageView ivZan;
            public View llZan;
            public AvatarImageView ivAvatar;
            public View replyComment;//被回复的评论父布局
            public TextView tvReplyComment;//被回复的评论
            public View divider;

            public CommentViewHodler(View v) {
                super(v);
                // A tap anywhere on the row posts type 2, which opens the reply and delete menu
                // for this comment.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentEvent<EntityNewsComment> event = new CommentEvent<EntityNewsComment>();
                        event.type = 2;
                        event.entity = mData.get(getAdapterPosition());
                        EventBus.getDefault().post(event);
                    }
                });
                llZan = v.findViewById(R.id.llZan);
                tvUserName = (TextView) v.findViewById(R.id.tv_user_name);
                tvZan = (TextView) v.findViewById(R.id.tv_zan);
                ivZan = (ImageView) v.findViewById(R.id.ivZan);
                tvDate = (TextView) v.findViewById(R.id.tv_date);
                tvComment = (TextView) v.findViewById(R.id.tv_comment);
                ViewStub viewStub = (ViewStub) v.findViewById(R.id.viewStub_comment);
                // The stub is inflated once per holder, so the reply block always exists and
                // binding only toggles its visibility.
                replyComment = viewStub.inflate();
                tvReplyComment = (TextView) replyComment.findViewById(R.id.tvCommentOnlySub);
                ivAvatar = (AvatarImageView) v.findViewById(R.id.iv_avatar);
                divider = v.findViewById(R.id.divider);
                // 回复的评论点击，回复..... 或点击自己被回复的评论 弹出对话框删除回复
                tvReplyComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentEvent<EntityNewsComment> event = new CommentEvent<EntityNewsComment>();
                        event.type = 5;
                        event.entity = mData.get(getAdapterPosition());
                        EventBus.getDefault().post(event);
                    }
                });

                replyComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentEvent<EntityNewsComment> event = new CommentEvent<EntityNewsComment>();
                        event.type = 2;
                        event.entity = mData.get(getAdapterPosition());
                        EventBus.getDefault().post(event);
                    }
                });

                //点击头像跳转主页
                ivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentEvent<EntityNewsComment> event = new CommentEvent<EntityNewsComment>();
                        event.type = 3;
                        event.entity = mData.get(getAdapterPosition());
                        EventBus.getDefault().post(event);

                    }
                });
                llZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The icon's selected state, set from like_flag during binding, marks a
                        // comment the user already liked.
                        if (ivZan.isSelected()) {//已经点赞
                            YetuUtils.showTip(getString(R.string.areadly_zan));
                        } else {
                            tvZan.setTextColor(getResources().getColor(R.color.green_7ec84a));
                            // The visible count rises by one right away, for example from "3" to
                            // "4"; like_num on the model is raised separately below so a later
                            // bind shows the same value.
                            tvZan.setText("" + (Integer.parseInt(tvZan.getText() + "") + 1));

                            CommentEvent<EntityNewsComment> event = new CommentEvent<EntityNewsComment>();
                            event.type = 4;
                            event.entity = mData.get(getAdapterPosition());
                            event.zanFlag = 1;
                            int zan = Integer.parseInt(event.entity.getLike_num()) + 1;
                            event.entity.setLike_num(zan + "");
                            // Writing the flag on the model keeps the row in the liked state when
                            // it is rebound.
                            event.entity.setLike_flag("1");

                            // The grow animation runs first, then the icon is marked selected and
                            // shrinks, and only when the shrink ends are the rows refreshed and
                            // the type 4 event posted, which sends the like request.
                            final Animation scaleBig = AnimationUtils.loadAnimation(ActivityVideoComment.this, R.anim.scale_big);
                            final Animation scaleSmall = AnimationUtils.loadAnimation(ActivityVideoComment.this, R.anim.scale_small);

                            scaleBig.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation anim) {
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
                                    EventBus.getDefault().post(event);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                            ivZan.startAnimation(scaleBig);

                        }
                    }
                });

                //评论复制功能long click功能
                tvComment.setOnLongClickListener(new MyLongClickListener());
                tvComment.setOnTouchListener(new MyOnTouchListener());
                tvReplyComment.setOnLongClickListener(new MyLongClickListener());
                tvReplyComment.setOnTouchListener(new MyOnTouchListener());
            }

            private class MyLongClickListener implements View.OnLongClickListener {
                @Override
                public boolean onLongClick(View v) {
                    SelectPicPopupWindow window = new SelectPicPopupWindow();
                    window.selectCopyText(ActivityVideoComment.this, ((TextView) v).getText().toString());
                    // The offset is the last touch point, recorded by MyOnTouchListener on
                    // ACTION_DOWN before the long press fires.
                    window.showAsDropDown(v, eventX, eventY);
                    // 长按后背景设为透明
                    ((TextView) v).setBackgroundResource(R.color.transparent);
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            }

            private class MyOnTouchListener implements View.OnTouchListener {
                @RequiresApi(api = 19)
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Coordinates are relative to the touched view and are updated on every touch
                    // event.
                    eventX = (int) event.getX();
                    eventY = (int) event.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //变位灰色背景
                            v.setBackgroundResource(R.color.gray_e4e4e4);
                            break;
                        case MotionEvent.ACTION_UP:
                            v.setBackgroundResource(R.color.transparent);
                            break;
                    }
                    // Returning false lets the view's own click and long-click handling run after
                    // this listener.
                    return false;
                }
            }
        }

        /**
         * Every new header holder builds a fresh nested adapter and stores it in the outer
         * adapter's hotAdpater field, which bind and clearData then use.
         */
        class HeadViewhodler extends RecyclerView.ViewHolder {
            TextView tvHotTag;
            TextView tvAllTag;
            RecyclerView RvHot;

            public HeadViewhodler(View v) {
                super(v);
                tvAllTag = (TextView) v.findViewById(R.id.tv_all_comment_tag);
                tvHotTag = (TextView) v.findViewById(R.id.tv_hot_comment_tag);
                RvHot = (RecyclerView) v.findViewById(R.id.rv_hot_comment);
                hotAdpater = new NewsCommentADpter(mContext, new ArrayList<EntityNewsComment>());
                hotAdpater.setOut(false);
                // The nested list gets no head or footer, so all its positions are comment rows
                // and it never posts load-more events.
                hotAdpater.setHasHead(false);
                RvHot.setLayoutManager(new CorrectLinearLayoutManager(mContext));
                RvHot.setAdapter(hotAdpater);

            }
        }

        /**
         * Clickable nickname in the replied-to text; it opens the replied user's home page with
         * the same extras as the avatar event.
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
                // Drawn in blue with the default underline turned off.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View v) {
                // mContext is the activity for both adapters, so startActivity needs no new-task
                // flag.
                Intent i = new Intent(mContext, ActivityHomePageOfMine.class);
                i.putExtra("targetId", reply_user_id);
                i.putExtra("from", "zixunDetail");
                i.putExtra("gzsrc", "资讯评论列表页");
                mContext.startActivity(i);
            }
        }

    }

    /**
     * 展示所有的可供选择按钮弹窗
     */
    public void showdialog(CommentEvent<EntityNewsComment> event) {
        final CommentEvent<EntityNewsComment>[] temp = new CommentEvent[1];
        temp[0] = event;
        String mineNickName = YetuApplication.getCurrentUserAccount().getNickname();
        // Ownership is decided by comparing nicknames, not user ids.
        if(TextUtils.equals(temp[0].entity.getNickname(), mineNickName)) {
            // A new dialog is built on each call.
            dialog1 = null;
            if (dialog1 == null) {
                dialog1 = new MaterialDialog.Builder(this)
                        .items(R.array.comment_own_menu_items)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which,
                                                    CharSequence text) {
                                // Positions in comment_own_menu_items act as 0 reply, 1 delete, 2
                                // cancel.
                                switch (which) {
                                    case 0:
                                        // replyNickName was set by onAdapterEvent just before this
                                        // dialog was shown.
                                        etSend.setHint(getString(R.string.reply) + " " + replyNickName);
                                        etSend.requestFocus();
                                        showSoftInput();
                                        // dismiss does not fire the cancel listener, so replyID
                                        // survives for the reply that follows.
                                        dialog1.dismiss();
                                        break;
                                    case 1:
                                        dialog1.dismiss();
                                        // delComment deletes the comment whose id is in replyID.
                                        delComment();
                                        break;
                                    case 2:
                                        dialog1.cancel();
                                        break;
                                }
                            }
                        })
                        .show();
                // Registered after show; back press, an outside touch or the cancel entry all
                // clear the reply target.
                dialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        replyID = null;
                        replyNickName = null;
                    }
                });
            } else {
                dialog1.show();
            }
        }else{
            dialog2 = null;
            if (dialog2 == null) {
                dialog2 = new MaterialDialog.Builder(this)
                        .items(R.array.comment_menu_items)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which,
                                                    CharSequence text) {
                                // Positions in comment_menu_items act as 0 reply, 1 cancel; other
                                // users' comments offer no delete.
                                switch (which) {
                                    case 0:
                                        etSend.setHint(getString(R.string.reply) + " " + replyNickName);
                                        etSend.requestFocus();
                                        showSoftInput();
                                        dialog2.dismiss();
                                        break;
                                    case 1:
                                        dialog2.cancel();
                                        break;
                                }
                            }
                        })
                        .show();
                dialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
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
     * 单独展示回复的评论时的按钮弹窗
     */
    public void showReplydialog(CommentEvent<EntityNewsComment> event) {
        String mineNickName = YetuApplication.getCurrentUserAccount().getNickname();
        // Ownership is checked against replyNickName, which type 5 set to the replied-to comment's
        // author, so a user can delete their own comment from someone else's reply row.
        if(TextUtils.equals(replyNickName, mineNickName)) {
            dialog1 = null;
            if (dialog1 == null) {
                dialog1 = new MaterialDialog.Builder(this)
                        .items(R.array.comment_own_menu_items)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which,
                                                    CharSequence text) {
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
                                    case 2:
                                        dialog1.cancel();
                                        break;
                                }
                            }
                        })
                        .show();
                dialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        replyID = null;
                        replyNickName = null;
                    }
                });
            } else {
                dialog1.show();
            }
        }else{
            dialog2 = null;
            if (dialog2 == null) {
                dialog2 = new MaterialDialog.Builder(this)
                        .items(R.array.comment_menu_items)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which,
                                                    CharSequence text) {
                                switch (which) {
                                    case 0:
                                        etSend.setHint(getString(R.string.reply) + " " + replyNickName);
                                        etSend.requestFocus();
                                        showSoftInput();
                                        dialog2.dismiss();
                                        break;
                                    case 1:
                                        dialog2.cancel();
                                        break;
                                }
                            }
                        })
                        .show();
                dialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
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
        // Unregistering before super stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdapterEvent(CommentEvent<EntityNewsComment> event) {
        // Event types: 1 load next page, 2 row tap, 3 avatar tap, 4 like, 5 tap on the replied-to
        // text.
        switch (event.type) {
            case 1:
                loadData();
                break;
            case 2:
                replyID = event.entity.getComment_id();
                replyNickName = event.entity.getNickname();
                // With the keyboard open, the tap only retargets the reply; the hint is not
                // updated here.
                if(!isKeyBoadShow){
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
                // The holder always sets zanFlag to 1 for a like.
                zan(event.entity.getComment_id(), event.zanFlag);
                break;
            case 5:
                // 点击被回复的评论
                replyID = event.entity.getReply_video_comment_id();
                replyNickName = event.entity.getReply_nickname();
                if(!isKeyBoadShow){
                    showReplydialog(event);
                }
                break;
        }
    }

    /**
     * Deletes the comment whose id is in replyID and reloads from page 1 on success; replyID is
     * cleared as soon as the request is queued.
     */
    public void delComment(){
        new YetuClient().delVideoComment(replyID, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                refresh();
                YetuUtils.showTip(getString(R.string.deleted));
            }
        });
        replyID = "";
    }

    /**
     * 显示软键盘
     */
    public void showSoftInput(){
        InputMethodManager iimm = (InputMethodManager) ActivityVideoComment.this.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, showing it when hidden; the caller has already
        // requested focus on the input box.
        iimm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //切换软键盘的显示状态
    }
}
