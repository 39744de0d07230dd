/*
 * Shows the comments on one stored image, identified by the "event_file_storage_id" extra, and
 * lets the user comment, reply, like, delete and copy text. A refresh first loads up to 5 hot
 * comments (list_type 1). Its success handler clears the adapter and then requests page 1 of all
 * comments (list_type 2, 20 per page); later pages load when the footer row binds. Rows and their
 * holders report taps by posting CommentEvent objects on EventBus, and onAdapterEvent dispatches
 * them by type. The fields replyID, replyNickName and comment hold the current reply target, so
 * the send button, the menu dialogs and the keyboard listener all read and reset them.
 */
package com.renrebex.discover;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.discover.entity.CommentEvent;
import com.renrebex.entity.EntityPhotoComments;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.message.FaceConversionUtil;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.TextLengthFilter;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.RotateLoadingLayout;
import com.renrebex.widge.CorrectLinearLayoutManager;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.Tools;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityImageBoxComment extends ModelActivity {

    RecyclerView RvAll;
    View nothing;
    View netError;

    EditText etSend;
    TextView tvSend;

    PtrFrameLayout ptrFrameLayout;

    /**
     * Next page of the full list to request. refresh() resets it to 1, and each page-list success
     * that gets past the empty-first-page check increments it.
     */
    int pageIndex = 1;
    /**
     * Guards loadData so the footer binding several times cannot stack page requests; only a
     * successful page response clears it.
     */
    boolean isLoading;
    InputMethodManager imm;

    NewsCommentADpter allAdapter;

    TextView TVzan;
    /**
     * Image whose comments are shown; sent with every list, comment and reply request.
     */
    String event_file_storage_id;
    /**
     * 回复评论
     */
    public String replyNickName;
    /**
     * Id of the comment being replied to; empty or null means the send button posts a new
     * top-level comment instead of a reply.
     */
    String replyID;
    /**
     * Row entity last tapped (events 2 and 5); delPhotoComment deletes this entity's comment id.
     */
    EntityPhotoComments comment;

    /* 长按复制PopUpWindows窗口弹出位置相关 */
    private int eventX;
    /**
     * Last touch coordinates inside a comment or reply text view, shared by all rows, used as the
     * drop-down offsets of the copy popup on long click.
     */
    private int eventY;

    /**
     * Handles pages of the full comment list. On page 1 it adds an empty placeholder entity at
     * index 0 for the header row and another at the end for the load-more footer. It also takes
     * the total from "comment_total", which addData compares against to decide when the footer
     * goes.
     */
    BasicHttpListener downLoadFansList = new BasicHttpListener() {

        private JSONObject jsonData;
        private JSONArray comments;
        private String comment_total;

        @Override
        public void onSuccess(JSONObject response) {
            // Cleared first so a parse failure below still allows the next load-more attempt.
            isLoading = false;
            ptrFrameLayout
                    .refreshComplete();

            // Any missing key aborts the whole page without touching the adapter or pageIndex.
            try {
                jsonData = response.getJSONObject("data");
                comments = jsonData.getJSONArray("list");
                comment_total = jsonData.getString("comment_total");
            } catch (JSONException e) {
                YetuLog.e(e);
                return;
            }

            Gson gson = new Gson();
            ArrayList<EntityPhotoComments> dataSets = gson.fromJson(comments.toString(), new TypeToken<List<EntityPhotoComments>>() {
            }.getType());

            // An empty first page only shows the empty view and adds nothing, so the header with
            // hot comments is not shown either and pageIndex stays 1.
            if (pageIndex == 1) {
                if (dataSets.size() == 0) {
                    nothing.setVisibility(View.VISIBLE);
                    return;
                } else {
                    showContent();
                }
            }

            if (pageIndex == 1) {
                // hasHead is set by downHotComments just before this request, so the placeholder
                // lines up with the header row that getItemViewType reports at position 0.
                if (allAdapter.hasHead) {
                    dataSets.add(0, new EntityPhotoComments());
                }
                // Trailing placeholder that becomes the footer row; addData inserts later pages in
                // front of it.
                dataSets.add(new EntityPhotoComments());
                // Throws NumberFormatException if "comment_total" is not an integer string, which
                // would happen after the data is parsed but before it is added.
                allAdapter.setAllNum(Integer.parseInt(comment_total));
            }

            allAdapter.addData(dataSets);
            // Only reached once the page has been handed to the adapter, so a failed or unparsable
            // response retries the same page.
            pageIndex++;
        }

        @Override
        public void onFailure(int errCode, String errStr) {
            ptrFrameLayout.refreshComplete();
            // Shows the network error view while leaving any rows already loaded in the adapter.
            netError.setVisibility(View.VISIBLE);
            nothing.setVisibility(View.GONE);
            Tools.toast(
                    ActivityImageBoxComment.this,
                    getString(R.string.load_error)
                            + errStr);
        }

        @Override
        public void onHttpSuccess(String response) {
        }
    };

    /**
     * First step of every refresh. It empties the adapter, stores the hot list for the header and
     * then chains to getComments, which fetches page 1 of the full list.
     */
    BasicHttpListener downHotComments = new BasicHttpListener() {

        private JSONObject jsonData;
        private JSONArray comments;

        @Override
        public void onSuccess(JSONObject response) {
            // Cleared before parsing, so even a malformed response empties the list; clearData
            // also resets hasHead and hasMore and empties the nested hot adapter.
            allAdapter.clearData();
            try {
                jsonData = response.getJSONObject("data");
                comments = jsonData.getJSONArray("list");
            } catch (JSONException e) {
                YetuLog.e(e);
                ptrFrameLayout.refreshComplete();
                return;
            }
            Gson gson = new Gson();
            ArrayList<EntityPhotoComments> dataSets = gson.fromJson(comments.toString(), new TypeToken<List<EntityPhotoComments>>() {
            }.getType());

            int hotNum = dataSets.size();
            // Both branches turn the header on: with no hot comments the header still shows the
            // "all comments" title, and onBindViewHolder hides the hot title. setHeadData also
            // zeroes allNum until page 1 supplies the real total.
            if (hotNum != 0) {
                allAdapter.setHeadData(dataSets, hotNum, 0);
                allAdapter.setHasHead(true);
            } else {
                allAdapter.setHeadData(new ArrayList<EntityPhotoComments>(), 0, 0);
                allAdapter.setHasHead(true);
            }
            // refreshComplete is left to the page-list handler, so the pull-to-refresh indicator
            // stays up until page 1 arrives.
            getComments();
        }

        @Override
        public void onFailure(int errCode, String errStr) {
            // The full list is not requested after this failure, so the adapter keeps whatever it
            // had.
            ptrFrameLayout.refreshComplete();
            Tools.toast(
                    ActivityImageBoxComment.this,
                    "加载失败:"
                            + errStr);
        }

        @Override
        public void onHttpSuccess(String response) {
        }
    };

    /**
     * Reads the target image id, registers for adapter events and builds the views; the first load
     * is started by initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_comment);
        String newsID = (String) getIntent().getCharSequenceExtra(
                "com.renrebex.image_box_id");
        event_file_storage_id = getIntent().getStringExtra(
                "event_file_storage_id");
        // Needed before any row is bound, because rows post CommentEvent objects that only
        // onAdapterEvent handles; onDestroy unregisters.
        EventBus.getDefault().register(this);

        initView();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); //得到InputMethodManager的实例

    }

    /**
     * Wires the main list, pull-to-refresh, the input bar and a keyboard detector, then schedules
     * the first refresh.
     */
    public void initView() {
        setCenterTitle(0, getString(R.string.str_comment));
        RvAll = (RecyclerView) findViewById(R.id.rv_news_comment);
        RvAll.setLayoutManager(new CorrectLinearLayoutManager(this));
        TextView tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(getString(R.string.no_pinglun_save));
        // The outer adapter (isOut true) owns the header and footer rows and creates the nested
        // hot-comment adapter when its header holder is built.
        allAdapter = new NewsCommentADpter(this, new ArrayList<EntityPhotoComments>());
        allAdapter.setOut(true);
        RvAll.setAdapter(allAdapter);

        nothing = findViewById(R.id.rlNothingContent);
        netError = findViewById(R.id.rlNetErrorContent);

        // Hides the keyboard as soon as the user starts dragging the list; etSend is assigned
        // further down but before any scroll can happen.
        RvAll.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //拖动列表时收起键盘
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(etSend.getWindowToken(), 0); //强制隐藏键盘
                    }
                }
            }
        });

        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);

        final RotateLoadingLayout header = new RotateLoadingLayout(this, PullToRefreshBase.Mode.PULL_FROM_START,
                PullToRefreshBase.Orientation.VERTICAL, null);

        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        // Every pull, and the delayed autoRefresh below, goes through refresh(), so the
        // hot-then-all request order always holds.
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        etSend = (EditText) findViewById(R.id.etReply);
        // Input is filtered by TextLengthFilter configured with 200.
        InputFilter[] filters = {new TextLengthFilter(200)};
        etSend.setFilters(filters);
        tvSend = (TextView) findViewById(R.id.tvSendReply);
        etSend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The selected state of the send button tracks whether there is any text,
                // including whitespace only.
                tvSend.setSelected(!TextUtils.isEmpty(s));

                // The hint is only rewritten when the field becomes empty, so it reflects the
                // reply target current at that moment.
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
                // Whitespace-only text does not send; it just closes the keyboard. replyID picks
                // between a new comment and a reply.
                if (etSend.getText().toString().trim().length() > 0) {
                    if (TextUtils.isEmpty(replyID)) {
                        sendComment();
                    } else {
                        replyComment();
                    }
                } else {
                    imm.hideSoftInputFromWindow(etSend.getWindowToken(), 0); //强制隐藏键盘
                }
            }
        });

        // A third of the display height is the threshold used to tell a keyboard from smaller
        // layout changes; with a 1920-pixel display it is 640, so the content bottom must move by
        // more than 640 pixels.
        int keyHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;
        (getWindow().getDecorView().findViewById(android.R.id.content)).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                //内容区高度变化超过屏幕高度的1/3，视为键盘弹起或收起
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                    // Example: bottom moving from 1800 to 1000 (a drop of 800 > 640) counts as the
                    // keyboard opening. The zero checks skip the first layout, where old values
                    // are 0.
                    isKeyBoadShow = true;
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                    // Keyboard closed: the reply target is dropped so the next send becomes a new
                    // comment and the hint goes back to the default.
                    isKeyBoadShow = false;
                    etSend.setHint(getString(R.string.say_something));
                    replyID = "";
                    replyNickName = "";

                }
            }
        });

        // Starts the first load through the pull-to-refresh handler after a short delay, so it
        // runs after the layout has been set up.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh(false);
            }
        }, 300);

    }

    /**
     * Resets paging and starts the two-step load; getHotComments' success handler is what requests
     * page 1 of the full list.
     */
    private void refresh() {
        pageIndex = 1;
        getHotComments();
    }

    /**
     * Uses the current pageIndex. Called by downHotComments for page 1 and by loadData for later
     * pages; both reply to downLoadFansList.
     */
    private void getComments() {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("event_file_storage_id", event_file_storage_id);
        params.put("list_type", "2");
        params.put("page_index", pageIndex + "");
        params.put("page_size", "20");
        YetuClient client = new YetuClient();
        client.getPhotoComments(
                downLoadFansList, params);
    }

    /**
     * Always asks for the first 5 hot comments; the response replaces the header data.
     */
    private void getHotComments() {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("event_file_storage_id", event_file_storage_id);
        params.put("list_type", "1");
        params.put("page_index", 1 + "");
        params.put("page_size", "5");
        YetuClient client = new YetuClient();
        client.getPhotoComments(
                downHotComments, params);
    }

    /**
     * Hides both placeholder views; the list itself is always visible.
     */
    public void showContent() {
        nothing.setVisibility(View.GONE);
        netError.setVisibility(View.GONE);
    }

    /**
     * Serves two roles: the outer list (isOut true) with header, comment rows and a load-more
     * footer, and the nested hot list (isOut false, no header) inside the header row. Holders post
     * CommentEvent objects, and likes are mirrored between the two lists through zan.
     */
    class NewsCommentADpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * True only for the outer adapter; enables the footer row, the load-more trigger and the
         * end-of-list check in addData.
         */
        public boolean isOut = true;
        private List<EntityPhotoComments> mData;
        Context mContext;
        /**
         * When true, mData[0] is an empty placeholder rendered as the header row.
         */
        public boolean hasHead = false;
        /**
         * While true, the last element of mData is an empty placeholder rendered as the footer;
         * addData clears it and removes that element once every comment is loaded.
         */
        public boolean hasMore = true;
        ImageLoader imageLoader = ImageLoader.getInstance();
        /**
         * Total number of comments from the server, shown in the header and compared with the
         * loaded row count.
         */
        int allNum;
        int hotNum;
        /**
         * Hot comments for the header. The nested adapter's setData receives this same list
         * object, so changes made through zan(true, ...) show in the nested list.
         */
        List<EntityPhotoComments> hotCmms;
        /**
         * Created by this adapter's header holder, so only the outer adapter has one; clearData
         * empties it along with the outer list.
         */
        NewsCommentADpter hotAdapter;

        public void setOut(boolean isOut) {
            this.isOut = isOut;
        }

        public void setHasHead(boolean hasHead) {
            this.hasHead = hasHead;
        }

        /**
         * Decides the row kind from position alone: 3 is the footer (last row of the outer list
         * while more pages remain), 1 the header (position 0 when hasHead), 2 a comment. Once
         * hasMore is false the last row is a real comment and gets 2.
         */
        @Override
        public int getItemViewType(int position) {
            int totalCount = getItemCount();
            if (totalCount - 1 == position) {
                if (isOut && hasMore) {
                    return 3;
                }
                return 2;
            } else {
                if (hasHead && position == 0) {
                    return 1;
                }
                return 2;
            }
        }

        public NewsCommentADpter(Context context, List<EntityPhotoComments> data) {
            mData = data;
            mContext = context;
        }

        /**
         * Inserts new rows in front of the last element so the footer placeholder stays last; into
         * an empty list (page 1) it adds everything as given, since page 1 already carries its own
         * header and footer placeholders.
         */
        public void addData(List<EntityPhotoComments> dataSet) {
            if (mData.size() == 0) {
                mData.addAll(dataSet);
            } else {
                mData.addAll(mData.size() - 1, dataSet);
            }

            // Rows minus placeholders equals the server total when all comments are in. Example:
            // allNum 3 with a header, page 1 gives 3 comments plus 2 placeholders = 5, 5 - 2 = 3,
            // so hasMore becomes false and the footer placeholder is removed.
            if (isOut) {
                int addheadcount = hasHead ? 2 : 1;
                if (mData.size() - addheadcount == allNum) {
                    hasMore = false;
                    mData.remove(mData.size() - 1);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Replaces the backing list by reference, so the caller's list is displayed and shared,
         * not copied.
         */
        public void setData(List<EntityPhotoComments> data) {
            mData = data;
            notifyDataSetChanged();
        }

        /**
         * Toggles the like state of the entry with the given comment id in itmes, the other list
         * from the one the user tapped, so hot and full lists agree. When several entries match,
         * the last one wins. With no list or no match it only redraws.
         */
        public void zan(boolean isHot, List<EntityPhotoComments> itmes, String id) {
            if (itmes == null) {
                notifyDataSetChanged();
                return;
            }
            int flag = -1;
            for (int i = 0; i < itmes.size(); i++) {
                if (TextUtils.equals(itmes.get(i)
                        .getEvent_file_storage_comment_id(), id)) {
                    flag = i;
                }
            }
            if (flag == -1) {
                notifyDataSetChanged();
                return;
            }
            // Flips by the entry's own stored flag, not by the tapped row, because the two lists
            // hold separate objects parsed from separate responses. Example: flag "0", count "4"
            // becomes flag "1", count "5".
            if (itmes.get(flag).getLike_flag().equals("0")) {
                itmes.get(flag).setLike_flag("1");
                int num = Integer.parseInt(itmes.get(flag).getLike_num())
                        + 1;
                itmes.get(flag).setLike_num("" + num);
            } else {
                itmes.get(flag).setLike_flag("0");
                int num = Integer.parseInt(itmes.get(flag).getLike_num())
                        - 1;
                itmes.get(flag).setLike_num("" + num);
            }
            // isHot is true when the tap came from the outer list; redrawing that adapter rebinds
            // its header, which passes hotCmms to the nested adapter again. Otherwise the outer
            // adapter is redrawn directly.
            if (isHot) {
                notifyDataSetChanged();
            } else {
                allAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Resets to the state before any page: no rows, no header, footer expected.
         */
        public void clearData() {
            mData.clear();
            hasHead = false;
            hasMore = true;
            if (hotAdapter != null) {
                hotAdapter.clearData();
            }
            notifyDataSetChanged();
        }

        public void setAllNum(int num) {
            allNum = num;
        }

        public int getAllNum() {
            return allNum;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_comment_head,
                        parent, false);
                HeadViewhodler hodler = new HeadViewhodler(itemView);
                return hodler;
            } else if (viewType == 2) {
                View itemView = LayoutInflater.from(mContext).
                        inflate(R.layout.item_comment_new, parent, false);
                CommentViewHodler hodler = new CommentViewHodler(itemView);
                return hodler;
            } else if (viewType == 3) {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_load_more,
                        parent, false);
                footerViewHodler hodler = new footerViewHodler(itemView);
                return hodler;
            }
            return null;
        }

        /**
         * Also zeroes allNum; downLoadFansList sets the real total on page 1.
         */
        public void setHeadData(List<EntityPhotoComments> hotCmms, int hotNum, int allNum) {
            this.hotCmms = hotCmms;
            this.hotNum = hotNum;
            this.allNum = allNum;
        }

        /**
         * Binds comment rows, or the header with its nested hot list. On the outer list it also
         * uses the binding of the last row, while more pages remain, as the load-more trigger.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (getItemViewType(position) == 2) {
                final EntityPhotoComments cmm = mData.get(position);
                final CommentViewHodler myholder = (CommentViewHodler) holder;
                myholder.tvComment.setText(FaceConversionUtil.getInstace().getLinkExpressionString(getApplicationContext(), cmm.getContent(), 15));
                myholder.tvUserName.setText(cmm.getNickname());
                myholder.tvDate.setText(DataUtils.parseTimeToChatShow(Long.valueOf(cmm.getCreate_time())));
                // The count is hidden at zero; only the exact string "0" counts as zero here.
                if ("0".equals(cmm.getLike_num())) {
                    myholder.tvZan.setVisibility(View.GONE);
                } else {
                    myholder.tvZan.setVisibility(View.VISIBLE);
                }
                myholder.tvZan.setText(cmm.getLike_num());
                imageLoader.displayImage(cmm.getUser_icon(),
                        myholder.ivAvatar,
                        YetuApplication.optionsBoard);

                if (TextUtils.equals(cmm.getVip_flag(), "1")) {
                    myholder.ivAvatar.setShowBadge(true);
                } else {
                    myholder.ivAvatar.setShowBadge(false);
                }

                if (TextUtils.equals(cmm.getLike_flag(), "0")) {
                    myholder.ivZan.setSelected(false);
                    myholder.tvZan.setTextColor(getResources().getColor(R.color.gray_999999));
                } else {
                    myholder.ivZan.setSelected(true);
                    myholder.tvZan.setTextColor(getResources().getColor(R.color.green_7ec84a));
                }

                // An empty reply_user_id means the comment quotes nobody visible: either the
                // quoted comment was deleted (flag "1") and a placeholder is shown, or there is no
                // quote and the reply block is hidden.
                if (TextUtils.isEmpty(cmm.getReply_user_id())) {
                    if ("1".equals(cmm.getReply_content_del_flag())) {
                        myholder.replyComment.setVisibility(View.VISIBLE);
                        myholder.tvReplyComment.setText(getString(R.string.deleted));
                        myholder.replyComment.setClickable(true);
                        // Holders are reused, so the divider rule is set on every bind;
                        // RelativeLayout.addRule replaces any earlier BELOW anchor for this view.
                        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) myholder.divider.getLayoutParams();
                        lp1.addRule(RelativeLayout.BELOW, R.id.llReply);
                        myholder.divider.setLayoutParams(lp1);
                        // For a deleted quote, tapping the block shows a tip instead of posting
                        // the type 2 event set in the holder constructor.
                        myholder.replyComment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YetuUtils.showTip(R.string.deleted);
                            }
                        });

                    } else {
                        myholder.replyComment.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) myholder.divider.getLayoutParams();
                        lp1.addRule(RelativeLayout.BELOW, R.id.tv_comment);
                        myholder.divider.setLayoutParams(lp1);
                    }


                } else {
                    myholder.replyComment.setClickable(false);
                    myholder.replyComment.setVisibility(View.VISIBLE);
                    // Quoted text reads "nickname：content"; only the nickname range gets the
                    // clickable span that opens that user's page.
                    SpannableStringBuilder ssb = new SpannableStringBuilder(cmm.getReply_nickname() + "：" + cmm.getReply_event_file_storage_comment_content());
                    ssb.setSpan(new NickClickSpan(cmm.getReply_user_id()), 0, cmm.getReply_nickname().length(), 0);
                    myholder.tvReplyComment.setText(FaceConversionUtil.getInstace().getLinkExpressionString(getApplicationContext(), ssb, 14), TextView.BufferType.SPANNABLE);
                    // Without LinkMovementMethod the NickClickSpan would not receive clicks.
                    myholder.tvReplyComment.setMovementMethod(LinkMovementMethod.getInstance());

                    RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) myholder.divider.getLayoutParams();
                    lp1.addRule(RelativeLayout.BELOW, R.id.llReply);
                    myholder.divider.setLayoutParams(lp1);
                }
            } else if (getItemViewType(position) == 1) {
                HeadViewhodler myholder = (HeadViewhodler) holder;
                // Hands the hot list to the nested adapter on every header bind, which is how like
                // changes made through zan(true, ...) reach the nested list.
                hotAdapter.setData(hotCmms);
                if (hotCmms != null && hotCmms.size() != 0) {
                    myholder.tvHotTag.setVisibility(View.VISIBLE);
                    myholder.tvHotTag.setText(String.format(
                            getString(R.string.str_hot_comment),
                            String.valueOf(hotNum)));
                } else {
                    myholder.tvHotTag.setVisibility(View.GONE);
                }
                myholder.tvAllTag.setText(String.format(getString(R.string.str_all_comment),
                        String.valueOf(allNum)));


            }

            // Binding the last row while more pages remain posts type 1, and onAdapterEvent turns
            // that into loadData, so scrolling to the footer fetches the next page.
            if (isOut && (position == getItemCount() - 1) && hasMore) {
                CommentEvent<EntityPhotoComments> cmmE = new CommentEvent();
                cmmE.type = 1;
                EventBus.getDefault().post(cmmE);
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Holds one comment row and sets up its listeners once. Taps on the row, the reply block,
         * the quoted text and the avatar post events 2, 2, 5 and 3; the like button updates
         * locally and then posts event 4.
         */
        class CommentViewHodler extends RecyclerView.ViewHolder {

            public View llZan;
            public TextView tvUserName;
            public TextView tvZan;
            public TextView tvDate;
            public TextView tvComment;
            public ImageView ivZan;
            public AvatarImageView ivAvatar;
            public View replyComment;
            public TextView tvReplyComment;
            public View divider;

            public CommentViewHodler(View itemView) {
                super(itemView);
                // Tapping the row posts event 2; the activity makes this comment the reply target
                // and may show the menu.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentEvent<EntityPhotoComments> cmmE = new CommentEvent();
                        //点击评论条目弹出dialog
                        cmmE.type = 2;
                        cmmE.entity = mData.get(getAdapterPosition());
                        EventBus.getDefault().post(cmmE);

                    }
                });

                llZan = itemView.findViewById(R.id.llZan);
                ivZan = (ImageView) itemView.findViewById(R.id.ivZan);
                tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
                tvZan = (TextView) itemView.findViewById(R.id.tv_zan);
                tvDate = (TextView) itemView.findViewById(R.id.tv_date);
                tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
                ViewStub viewStub = (ViewStub) itemView.findViewById(R.id.viewStub_comment);
                // The stub is inflated once per holder, so replyComment and tvReplyComment always
                // exist and bind only toggles their visibility.
                replyComment = viewStub.inflate();
                tvReplyComment = (TextView) replyComment.findViewById(R.id.tvCommentOnlySub);
                ivAvatar = (AvatarImageView) itemView.findViewById(R.id.iv_avatar);
                divider = itemView.findViewById(R.id.divider);

                replyComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentEvent<EntityPhotoComments> cmmE = new CommentEvent();
                        //点击评论条目弹出dialog
                        cmmE.type = 2;
                        cmmE.entity = mData.get(getAdapterPosition());
                        EventBus.getDefault().post(cmmE);
                    }
                });

                // Type 5 targets the quoted comment and its author as the reply target, while the
                // row entity is still what delete would remove.
                tvReplyComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentEvent<EntityPhotoComments> cmmE = new CommentEvent();
                        //点击评论条目弹出dialog
                        cmmE.type = 5;
                        cmmE.entity = mData.get(getAdapterPosition());
                        EventBus.getDefault().post(cmmE);
                    }
                });

                ivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentEvent<EntityPhotoComments> cmmE = new CommentEvent();
                        //点击用户头像进入个人主页
                        cmmE.type = 3;
                        cmmE.entity = mData.get(getAdapterPosition());
                        EventBus.getDefault().post(cmmE);
                    }
                });

                // Updates the count text and the entity at once, plays a grow-then-shrink
                // animation and flips the icon's selected state halfway. Only after the animation
                // does it post event 4 (server request) and mirror the change into the other list.
                llZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final CommentEvent<EntityPhotoComments> cmmE = new CommentEvent();
                        // 点赞,修改UI并播放缩放动画
                        if (ivZan.isSelected()) {//已点过赞
                            // Unliking: count text and entity count both drop by one and zanFlag 0
                            // is sent. Example: "5" becomes "4".
                            tvZan.setText(Integer.parseInt(tvZan.getText() + "") - 1 + "");
                            tvZan.setTextColor(getResources().getColor(R.color.gray_999999));
                            cmmE.type = 4;
                            cmmE.entity = mData.get(getAdapterPosition());
                            cmmE.zanFlag = 0;
                            int i = Integer.parseInt(cmmE.entity.getLike_num()) - 1;
                            cmmE.entity.setLike_num(i + "");
                            cmmE.entity.setLike_flag("0");
                        } else {
                            tvZan.setTextColor(getResources().getColor(R.color.green_7ec84a));
                            tvZan.setText(Integer.parseInt(tvZan.getText() + "") + 1 + "");
                            cmmE.type = 4;
                            cmmE.entity = mData.get(getAdapterPosition());
                            cmmE.entity.setLike_flag("1");
                            cmmE.zanFlag = 1;
                            // Liking: zanFlag 1 is sent and the count rises by one; the icon is
                            // switched in onAnimationEnd below, not here.
                            int i = Integer.parseInt(mData.get(getAdapterPosition()).getLike_num()) + 1;
                            cmmE.entity.setLike_num(i + "");
                        }

                        Animation scaleBig = AnimationUtils.loadAnimation(ActivityImageBoxComment.this, R.anim.scale_big);
                        final Animation scaleSmall = AnimationUtils.loadAnimation(ActivityImageBoxComment.this, R.anim.scale_small);

                        scaleBig.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Flipping here, between the two animations, makes the icon change
                                // while it is at full size.
                                if (ivZan.isSelected()) {
                                    ivZan.setSelected(false);
                                } else {
                                    ivZan.setSelected(true);

                                }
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
                                // getAdapterPosition is read after the animation, so a list
                                // refresh during it can make it point at a different row.
                                EventBus.getDefault().post(cmmE);
                                // The nested adapter mirrors into the outer list
                                // (allAdapter.mData); the outer adapter mirrors into hotCmms.
                                if (!isOut) {
                                    NewsCommentADpter.this.zan(false, allAdapter.mData, mData.get(getAdapterPosition()).getEvent_file_storage_comment_id());
                                } else {
                                    NewsCommentADpter.this.zan(true, hotCmms, mData.get(getAdapterPosition()).getEvent_file_storage_comment_id());
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        ivZan.startAnimation(scaleBig);

                    }
                });

                // Opens a copy popup for the comment text, offset by the last touch point recorded
                // below; returning false leaves the event to other handlers.
                tvComment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        SelectPicPopupWindow view = new SelectPicPopupWindow();
                        view.selectCopyText(ActivityImageBoxComment.this, tvComment.getText().toString());
                        view.showAsDropDown(tvComment, eventX, eventY);
                        tvComment.setBackgroundResource(R.color.transparent);
                        return false;
                    }
                });

                tvComment.setOnTouchListener(new View.OnTouchListener() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Records coordinates on every touch event for the long-click popup and
                        // highlights the text while pressed.
                        eventX = (int) event.getX();
                        eventY = (int) event.getY();
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                tvComment.setBackgroundResource(R.color.gray_e4e4e4);
                                break;
                            case MotionEvent.ACTION_UP:
                                tvComment.setBackgroundResource(R.color.transparent);
                                break;
                        }
                        // Returning false keeps click and long-click handling working on this
                        // view.
                        return false;
                    }
                });

                // Same copy popup for the quoted reply text, using the shared touch coordinates.
                tvReplyComment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        SelectPicPopupWindow view = new SelectPicPopupWindow();
                        view.selectCopyText(ActivityImageBoxComment.this, tvReplyComment.getText().toString());
                        view.showAsDropDown(tvReplyComment, eventX, eventY);
                        tvReplyComment.setBackgroundResource(R.color.transparent);
                        return false;
                    }
                });

                tvReplyComment.setOnTouchListener(new View.OnTouchListener() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        eventX = (int) event.getX();
                        eventY = (int) event.getY();
                        switch (event.getAction()) {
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
         * Colors the quoted nickname without underline and opens that user's home page when
         * tapped.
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
                ds.setUnderlineText(false);
            }

            /**
             * The extras identify the user and the page that opened the profile.
             */
            @Override
            public void onClick(View widget) {
                Intent userPage = new Intent(mContext,
                        ActivityHomePageOfMine.class);

                userPage.putExtra("targetId", reply_user_id);
                userPage.putExtra("from", "zixunDetail");
                userPage.putExtra("gzsrc", "资讯评论列表页");
                mContext.startActivity(userPage);
            }
        }

        /**
         * Header row: titles for hot and all comments plus the nested hot list.
         */
        class HeadViewhodler extends RecyclerView.ViewHolder {
            TextView tvAllTag;
            TextView tvHotTag;
            RecyclerView RvHot;

            public HeadViewhodler(View itemView) {
                super(itemView);
                tvAllTag = (TextView) itemView.findViewById(R.id.tv_all_comment_tag);
                tvHotTag = (TextView) itemView.findViewById(R.id.tv_hot_comment_tag);
                RvHot = (RecyclerView) itemView.findViewById(R.id.rv_hot_comment);
                // Assigns the enclosing outer adapter's hotAdapter, so each newly built header
                // holder replaces it. isOut false and hasHead false mean the nested list has no
                // header or footer and never triggers load more.
                hotAdapter = new NewsCommentADpter(mContext, new ArrayList<EntityPhotoComments>());
                hotAdapter.setOut(false);
                hotAdapter.setHasHead(false);
                RvHot.setLayoutManager(new CorrectLinearLayoutManager(mContext));
                RvHot.setAdapter(hotAdapter);

            }
        }

        /**
         * Footer row with no bound data; its binding position is what triggers the next page.
         */
        class footerViewHodler extends RecyclerView.ViewHolder {
            public footerViewHodler(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Deletes the comment of the last tapped row (field comment) and reloads the whole list on
     * success. Only menu option 1 of the own-comment dialog calls it.
     */
    public void delPhotoComment() {
        YetuClient client = new YetuClient();
        client.delPhotoComment(comment.getEvent_file_storage_comment_id(), new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                refresh();
                YetuUtils.showTip("已删除");
            }

            @Override
            public void onFailure(int statusCode, String errorResponse) {
                super.onFailure(statusCode, errorResponse);
                YetuUtils.showTip(errorResponse);
            }


        });
    }

    /**
     * Next-page entry point used by the footer trigger; returns at once while a page request is
     * already running.
     */
    public void loadData() {

        if (isLoading) {
            return;
        }
        isLoading = true;

        getComments();
    }

    /**
     * Dispatches adapter events on the main thread: 1 load more, 2 tapped a comment, 3 open the
     * author's page, 4 send a like change, 5 tapped a quoted reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) // default ThreadMode is POSTING
    public void onAdapterEvent(CommentEvent<EntityPhotoComments> event) {

        switch (event.type) {
            case 1:
                loadData();
                return;
            case 2:
                // The reply target is set even when the dialog is skipped, so tapping a row while
                // the keyboard is open switches whom the next send replies to.
                replyID = event.entity.getEvent_file_storage_comment_id();
                replyNickName = event.entity.getNickname();
                comment = event.entity;
                // The menu only opens while the keyboard is considered hidden, as tracked by the
                // layout listener in initView.
                if (!isKeyBoadShow)
                showdialog(event);
                return;
            case 3:
                Intent userPage = new Intent(ActivityImageBoxComment.this,
                        ActivityHomePageOfMine.class);
                userPage.putExtra("targetId", event.entity.getUser_id());
                userPage.putExtra("from", "imageBoxDetail");
                userPage.putExtra("gzsrc", "图库评论列表页");
                startActivity(userPage);
                return;
            case 4:
                TVzan = event.tvZan;
                // zanFlag was set by the holder: 1 to like, 0 to unlike.
                zan(event.entity.getEvent_file_storage_comment_id(), event.zanFlag);
                return;

            case 5:
                // Replies go to the quoted comment and its author, not to the row that quotes
                // them.
                replyID = event.entity.getReply_event_file_storage_comment_id();
                replyNickName = event.entity.getReply_nickname();
                comment = event.entity;
                if (!isKeyBoadShow)
                    showdialog(event);
                return;

            default:
                return;
        }
    }

    /**
     * Sends the like state to the server; the UI was already changed by the holder, and a failure
     * only shows a tip without rolling it back.
     */
    private void zan(String comment_id, final int zanFlag) {
        Map<Object, Object> params = new HashMap<Object, Object>();

        params.put("event_file_storage_comment_id", comment_id);
        params.put("type", "15");
        params.put("status", zanFlag);
        YetuClient client = new YetuClient();
        client.zanImageboxComment(params, zanListen);
    }

    BasicHttpListener zanListen = new BasicHttpListener() {

        @Override
        public void onFailure(int errCode, String errStr) {
            YetuUtils.showCustomTip(getString(R.string.praise_faild));
        }

        @Override
        public void onSuccess(JSONObject response) {
        }

        @Override
        public void onHttpSuccess(String response) {
        }

    };

    /**
     * Posts a new top-level comment from the trimmed text as the current user; sendMsgListen
     * handles the result.
     */
    private void sendComment() {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("event_file_storage_id", event_file_storage_id);
        params.put("type", "6");
        params.put("content", etSend.getText().toString().trim());

        YetuClient client = new YetuClient();
        client.commentPicture(
                sendMsgListen, params);
    }

    /**
     * Replies to replyID with the trimmed text; replyMsgLisen handles the result.
     */
    private void replyComment() {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("event_file_storage_id", event_file_storage_id);
        params.put("content", etSend.getText().toString().trim());
        params.put("event_file_storage_comment_id", replyID);
        YetuClient client = new YetuClient();
        client.replyImageBoxCommment(params,
                replyMsgLisen);
    }

    /**
     * On success clears the input, closes the keyboard and reloads from the top so the new comment
     * appears.
     */
    BasicHttpListener sendMsgListen = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject response) {
            YetuUtils.showCustomTip(R.string.comment_success);
            // 隐藏软键盘
            imm.hideSoftInputFromWindow(
                    etSend.getWindowToken(), 0);
            etSend.setEnabled(true);
            etSend.setText("");
            // The +1 lasts only until the refresh's first page arrives, because setHeadData zeroes
            // allNum and page 1 sets the server total.
            allAdapter.setAllNum(allAdapter.getAllNum() + 1);
            refresh();
        }

        @Override
        public void onFailure(int errCode, String errStr) {
            etSend.setEnabled(true);
            YetuUtils.showCustomTip(getResources().getString(R.string.comment_faild)
                    + errStr);
        }

        @Override
        public void onHttpSuccess(String response) {
        }
    };

    /**
     * Like sendMsgListen, but also drops the reply target so the next send is a plain comment.
     */
    BasicHttpListener replyMsgLisen = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject response) {
            YetuUtils.showCustomTip(R.string.reply_success);
            etSend.setEnabled(true);
            etSend.setText("");
            replyID = null;
            imm.hideSoftInputFromWindow(etSend.getWindowToken(), 0);
            allAdapter.setAllNum(allAdapter.getAllNum() + 1);
            refresh();
        }

        @Override
        public void onFailure(int errCode, String errStr) {
            etSend.setEnabled(true);
            YetuUtils.showCustomTip(getResources()
                    .getString(R.string.comment_faild) + errStr);
        }
    };

    MaterialDialog dialog1;
    MaterialDialog dialog2;

    /**
     * Shows the action menu for the tapped comment: the own-comment dialog (self_flag "1") offers
     * reply (0), delete (1) and close (2), the other one reply (0) and close (1). Each dialog is
     * built once and reused, and its callbacks read the current replyNickName and comment fields.
     */
    public void showdialog(final CommentEvent<EntityPhotoComments> event) {

        String userName = YetuApplication.getCurrentUserAccount()
                .getNickname();
        if (TextUtils.equals(event.entity.getSelf_flag(), "1")) {
            // The builder's show() both displays the dialog and returns it, so the first tap
            // builds and shows it in one step.
            if (dialog1 == null) {
                dialog1 = new MaterialDialog.Builder(this)
                        .items(R.array.comment_own_menu_items)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position,
                                                    CharSequence text) {
                                switch (position) {
                                    case 0:
                                        // dismiss() rather than cancel() keeps the reply target,
                                        // because only cancel runs the listener that clears it.
                                        etSend.setHint(getString(R.string.reply) + " " + replyNickName);
                                        etSend.requestFocus();
                                        showSoftInput();
                                        dialog1.dismiss();
                                        break;
                                    case 1:
                                        // cancel() clears replyID first, but delPhotoComment uses
                                        // the comment field, which still holds the tapped row.
                                        dialog1.cancel();
                                        delPhotoComment();
                                        break;
                                    case 2:
                                        dialog1.cancel();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                        .show();
                // Closing the menu without choosing reply forgets the reply target, so the next
                // send posts a new comment.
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
        } else {
            if (dialog2 == null) {
                dialog2 = new MaterialDialog.Builder(this)
                        .items(R.array.comment_menu_items)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position,
                                                    CharSequence text) {
                                switch (position) {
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
                        }).show();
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
     * Unregisters from EventBus so events posted after the activity is gone are not delivered to
     * it.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Toggles the keyboard rather than forcing it open, so calling it while the keyboard is
     * already showing hides it.
     */
    public void showSoftInput() {
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Set only by the layout listener in initView; events 2 and 5 check it before showing the
     * menu.
     */
    boolean isKeyBoadShow = false;

}
