/*
 * Lists the hot and newest comments of one news item, whose id comes from the "news_id" extra, and
 * lets the user post a comment, like a comment or copy its text. getCommList requests a page, and
 * getCommlisten merges the reply into the shared mComEntity. ComListAdapter shows that data as hot
 * comments followed by new ones. A pull-down refresh, the reload button and a successfully sent
 * comment each reset pageIndex to 1 and set refreshTag, so the next reply replaces the lists
 * instead of adding to them. A like is sent to the server and counted locally when its scale
 * animation ends.
 */
package com.renrebex.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.InfoComEntity;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.views.YetuDialog;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshBase.Mode;
import com.renrebex.views.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ActivityInfoCommentList extends ModelActivity implements OnClickListener {

    private ActivityInfoCommentList context;
    private String newsId;
    private PullToRefreshListView commentPullRefresh;
    private ListView reallListView;
    private EditText etReply;
    private TextView tvSendReply;
    private ComListAdapter mListAdapter;
    /**
     * Page to request next. It starts at 1, is reset to 1 by each refresh and goes up by one on
     * every successful list reply.
     */
    private int pageIndex = 1;
    /**
     * Holds every comment shown. The adapter reads its two lists directly, so each change to them
     * is followed by notifyDataSetChanged.
     */
    private InfoComEntity mComEntity;
    /**
     * Last touch position inside a comment's text. The touch listener writes it and the long-press
     * copy popup uses it as its offset.
     */
    private int eventX, eventY;
    private RelativeLayout rlNetErrorContent, rlNothingContent;
    private TextView tvNothingNotice;
    private View loadingProgress;
    /**
     * One scale animation shared by all like icons. Each click replaces its listener, so only the
     * listener from the latest click runs when it ends.
     */
    ScaleAnimation animation;
    ImageLoader imageLoader = ImageLoader.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_comment_list);
        initData();
        initUI();
        // initUI runs first because the reply handler uses the adapter, the list and the status
        // views that it creates.
        getCommList();

    }

    private void initData() {
        mComEntity = new InfoComEntity();
        context = this;
        newsId = getIntent().getStringExtra("news_id");
        // Grows the view to 1.4 times its size around its own centre over the 500 ms set on the
        // next line.
        animation = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation.setDuration(500);
    }

    private void initUI() {
        setCenterTitle(0, getResources().getString(R.string.consult_comment));
        setFirstTitle(0, getResources().getString(R.string.back));
        loadingProgress = findViewById(R.id.loadingProgress);

        rlNothingContent = findViewById(R.id.rlNothingContent);
        tvNothingNotice = findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(R.string.consult_no_comment);

        tvSendReply = findViewById(R.id.tvSendReply);
        tvSendReply.setOnClickListener(this);
        etReply = findViewById(R.id.etReply);
        initPullToRefreshList();

        rlNetErrorContent = findViewById(R.id.rlNetErrorContent);

        TextView tvReloading = rlNetErrorContent
                .findViewById(R.id.tvReloading);
        tvReloading.setOnClickListener(this);

        etReply.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button becomes active only for non-blank text of at most 500
                // characters. Trimmed text over 500 shows a warning and greys the button, and
                // blank text also greys it. Text whose trimmed length fits but whose raw length is
                // over 500 matches no branch, so the button keeps its previous background.
                String str = etReply.getText().toString().trim();
                if (str.length() > 0 && etReply.getText().toString().length() <= 500) {
                    tvSendReply.setBackgroundResource(R.drawable.photo_comment_click);
                } else if (str.length() > 500) {
                    Tools.showToast(context, getString(R.string.str_activity_event_comment_over));
                    tvSendReply.setBackgroundResource(R.drawable.send_unclick);

                } else if (str.length() == 0) {
                    tvSendReply.setBackgroundResource(R.drawable.send_unclick);
                }
            }
        });
    }

    private void initPullToRefreshList() {
        commentPullRefresh = findViewById(R.id.commentPullRefresh);
        // Only pull-down is enabled here. The pull-up handler below requests the page at pageIndex
        // as it stands, without a reset, so its reply is appended.
        commentPullRefresh.setMode(Mode.PULL_DOWN_TO_REFRESH);
        reallListView = commentPullRefresh.getRefreshableView();
        // Removes the ListView dividers so rows sit directly against each other.
        reallListView.setDivider(null);
        reallListView.setDividerHeight(0);
        mListAdapter = new ComListAdapter();
        reallListView.setAdapter(mListAdapter);
        commentPullRefresh
                .setOnRefreshListener(new OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        doRefresh();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Stamps the current time as the last-load label before asking for the
                        // next page.
                        String label = DateUtils.formatDateTime(context,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        // 显示最后的刷新时间
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(
                                        getResources().getString(
                                                R.string.the_last_load_time)
                                                + label);
                        getCommList();
                    }
                });
    }

    /**
     * 评论列表请求回调
     */
    BasicHttpListener getCommlisten = new BasicHttpListener() {
        // Parsed form of the data object from the latest reply, built by Gson from its JSON text.
        private InfoComEntity tempEntity;

        @Override
        public void onHttpSuccess(String result) {

        }

        @Override
        public void onSuccess(JSONObject response) {
            // A refresh empties both lists before merging, so the reply replaces what is shown.
            // The flag is then cleared so later page loads append.
            if (refreshTag) {
                mComEntity.getHot_comment().clear();
                mComEntity.getNew_comment().clear();
                refreshTag = false;
            }
            // Each success moves on one page. After the first load of page 1, the value is 2.
            pageIndex++;
            try {
                JSONObject tempobj = response.getJSONObject("data");
                tempEntity = new Gson().fromJson(tempobj.toString(),
                        new TypeToken<InfoComEntity>() {
                        }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Hot comments are replaced by the reply's list, while new comments are appended, so
            // paging only grows the new section.
            mComEntity.setHot_comment(tempEntity.getHot_comment());
            mComEntity.getNew_comment().addAll(tempEntity.getNew_comment());
            mListAdapter.notifyDataSetChanged();
            commentPullRefresh.onRefreshComplete();
            loadingProgress.setVisibility(View.GONE);
            // The empty notice appears only when both sections are empty after the merge.
            if (mComEntity.getNew_comment().size() == 0 && mComEntity.getHot_comment().size() == 0) {
                rlNothingContent.setVisibility(View.VISIBLE);
            } else {
                rlNothingContent.setVisibility(View.GONE);
            }
            if (tempEntity.getNew_comment().size() != 1000) {
                commentPullRefresh.onRefreshComplete();
            }
        }

        @Override
        public void onFailure(int errNo, String strMsg) {
            // Shows the server's message in a dialog, then decides whether to switch to the
            // network error view.
            YetuDialog.showTitleDialog(context, strMsg);
            onRefreshFailure();
        }
    };
    boolean refreshTag = false;

    /**
     * Restarts from page 1. It stamps the refresh label, resets pageIndex and sets refreshTag so
     * that the reply clears both lists first.
     */
    private void doRefresh() {
        String label = DateUtils.formatDateTime(context,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // 显示最后的刷新时间
        commentPullRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(
                getResources().getString(R.string.the_last_load_time) + label);
        pageIndex = 1;
        refreshTag = true;
        getCommList();
    }

    /**
     * Requests page pageIndex of up to 1000 comments for newsId. The reply goes to getCommlisten,
     * which advances pageIndex.
     */
    private void getCommList() {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("page_index", pageIndex);
        params.put("page_size", 1000);
        params.put("news_id", newsId);

        YetuClient yetuClient = new YetuClient();
        yetuClient.getNewsCommList(getCommlisten, params);
    }

    /**
     * Shows the network error view only while pageIndex is 1 or 2, that is, before any reply or
     * after one successful reply. Because doRefresh resets pageIndex to 1 before requesting, any
     * failed refresh shows it. A failed pull-up after two successful replies (pageIndex 3) leaves
     * the screen as it is.
     */
    private void onRefreshFailure() {
        if (pageIndex <= 2) {
            rlNetErrorContent.setVisibility(View.VISIBLE);
            rlNothingContent.setVisibility(View.GONE);
            commentPullRefresh.onRefreshComplete();
        }
    }

    /**
     * Cached views of one row, stored as the row view's tag so that a recycled row skips the
     * findViewById lookups.
     */
    private class ViewHolder {
        AvatarImageView imgUserIcon;
        TextView tvUserName;
        TextView txtTime;
        TextView txtComDetail;
        TextView zanNum, comType;
        ImageView zan;

    }

    /**
     * Presents hot comments first and new comments after them as one list. getView maps each
     * position into mComEntity itself instead of going through getItem.
     */
    class ComListAdapter extends BaseAdapter {
        /**
         * Set again on every getView call, so it refers to the last row bound. The row listeners
         * capture their own references instead.
         */
        ViewHolder holder;

        @Override
        public int getCount() {
            // The count is the two section sizes added together, for example 3 hot plus 20 new
            // gives 23 rows.
            return mComEntity.getHot_comment().size() + mComEntity.getNew_comment().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.item_info_comment, null);
                holder.comType = (TextView) convertView.findViewById(R.id.comType);
                holder.imgUserIcon = (AvatarImageView) convertView
                        .findViewById(R.id.imgUserIcon);
                holder.zan = (ImageView) convertView.findViewById(R.id.zan);
                holder.tvUserName = (TextView) convertView
                        .findViewById(R.id.tvUserName);
                holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
                holder.zanNum = (TextView) convertView.findViewById(R.id.zanNum);
                holder.txtComDetail = (TextView) convertView
                        .findViewById(R.id.txtComDetail);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A recycled row may still carry a section tag or a filled like icon from its last
            // position, so both are reset before binding.
            holder.comType.setVisibility(View.GONE);
            holder.zan.setImageResource(R.drawable.icon_fabulous);
            InfoComEntity.ComInfo fComInfo;
            final List<InfoComEntity.ComInfo> hot_comment = mComEntity.getHot_comment();
            final List<InfoComEntity.ComInfo> new_comment = mComEntity.getNew_comment();

            final int hotSize = hot_comment.size();
            // Position 0 heads the hot section when that section has items, and position hotSize
            // is the first new comment. With 3 hot comments, row 0 gets the red hot tag and row 3
            // the yellow newest tag. With no hot comments, row 0 gets the newest tag.
            if (position == 0 && hotSize != 0) {
                holder.comType.setVisibility(View.VISIBLE);
                holder.comType.setBackgroundResource(R.drawable.ic_tag_red);
                holder.comType.setText(R.string.hot_follow_up);

            } else if (position == hotSize) {
                holder.comType.setVisibility(View.VISIBLE);
                holder.comType.setBackgroundResource(R.drawable.ic_tag_yellow);
                holder.comType.setText(R.string.newest_follow_up);
            }

            // Positions below hotSize index the hot list, and the rest are shifted down. For
            // example, with 3 hot comments, row 5 shows new_comment[2].
            if (position < hotSize) {
                fComInfo  = hot_comment.get(position);
            } else {
                fComInfo = new_comment.get(position - hotSize);
            }
            // A like flag of "1" shows the filled icon. Any other value keeps the outline icon set
            // above.
            if (fComInfo.getLike_flag().equals("1")) {
                holder.zan.setImageResource(R.drawable.icon_fabulous_p);
            }
            imageLoader.displayImage(fComInfo.getIcon_url(), holder.imgUserIcon,
                    YetuApplication.optionsBoard);
            holder.imgUserIcon.setShowBadge(fComInfo
                    .isAuthentication());

            holder.tvUserName.setText(fComInfo
                    .getNickname());
            holder.zanNum.setText(fComInfo.getLike_num());
            holder.txtComDetail.setText(fComInfo.getContent());
            holder.txtTime.setText(com.renrebex.utils.DataUtils.formatDateForInfomation(fComInfo.getCreate_time()));

            final InfoComEntity.ComInfo fComInfo2 = fComInfo;
            holder.zan.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A comment already flagged as liked only shows a tip. Otherwise the like
                    // request is sent at once and the local count rises when the animation ends.
                    // zanListen ignores the reply, so the local change stays whatever the server
                    // answers.
                    if (fComInfo2.getLike_flag().equals("1")) {
                        YetuUtils.showCustomTip(R.string.has_praise);
                    } else {

                        zan(fComInfo2.getComment_id());
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                Integer likeNum;
                                // The same comment can appear in both sections. After raising the
                                // clicked row's count, the loop copies the new count and flag to
                                // any entry with the same comment id in the other section, so a
                                // like_num of "7" becomes "8" in both places.
                                if (position < hotSize) {
                                    InfoComEntity.ComInfo comInfo = mComEntity.getHot_comment().get(position);
                                    // like_num must hold a decimal integer string, because
                                    // Integer.valueOf parses it here.
                                    likeNum = Integer.valueOf(comInfo.getLike_num()) + 1;

                                    int allShoppingSize = mComEntity.getNew_comment().size();
                                    for (int i = 0; i < allShoppingSize; i++) {
                                        if (mComEntity.getNew_comment().get(i).getComment_id()
                                                .equals(comInfo.getComment_id())) {
                                            if (comInfo.getComment_id().equals(new_comment.get(i)
                                                    .getComment_id())) {
                                                mComEntity.getNew_comment().get(i).setLike_num(likeNum + "");
                                                mComEntity.getNew_comment().get(i).setLike_flag("1");
                                            }
                                        }
                                    }
                                    mComEntity.getHot_comment().get(position).setLike_num(likeNum + "");
                                    mComEntity.getHot_comment().get(position).setLike_flag("1");
                                } else {
                                    // The same update for a row in the new section, whose list
                                    // index is position minus hotSize.
                                    InfoComEntity.ComInfo comInfo = mComEntity.getNew_comment().get(position - hotSize);
                                    likeNum = Integer.valueOf(comInfo.getLike_num()) + 1;

                                    int allShoppingSize = mComEntity.getHot_comment().size();
                                    for (int i = 0; i < allShoppingSize; i++) {
                                        if (mComEntity.getHot_comment().get(i).getComment_id()
                                                .equals(comInfo.getComment_id())) {
                                            if (comInfo.getComment_id().equals(hot_comment.get(i)
                                                    .getComment_id())) {
                                                mComEntity.getHot_comment().get(i).setLike_num(likeNum + "");
                                                mComEntity.getHot_comment().get(i).setLike_flag("1");
                                            }
                                        }
                                    }
                                    mComEntity.getNew_comment().get(position - hotSize).setLike_num(likeNum + "");
                                    mComEntity.getNew_comment().get(position - hotSize).setLike_flag("1");
                                }
                                // Redraws the rows so the new counts and filled icons appear.
                                mListAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        // Starting the animation on the tapped icon is what triggers the count
                        // update above when it finishes.
                        v.startAnimation(animation);
                    }
                }
            });

            final InfoComEntity.ComInfo fComInfo1 = fComInfo;
            // Tapping an avatar logs an analytics event and opens the profile screen for that
            // commenter's user id, with the source extras attached.
            holder.imgUserIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> umeng = new HashMap<String, String>();
                    umeng.put("src", "资讯评论列表页");
                    MobclickAgent.onEvent(context, "my_otherUserProfile", umeng);
                    Intent i = new Intent(context, ActivityHomePageOfMine.class);
                    i.putExtra("targetId", fComInfo1.getUser_id());
                    i.putExtra("from", "zixunDetail");
                    i.putExtra("gzsrc", "资讯评论列表页");

                    startActivity(i);
                }
            });

            // 每行的监听器使用本行的holder，而不是最后绑定的那一行
            final ViewHolder itemHolder = holder;
            holder.txtComDetail.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Offers a copy popup for this row's text, placed under the text at the offset
                    // the touch listener recorded, and clears the pressed highlight.
                    SelectPicPopupWindow menuWindow = new SelectPicPopupWindow();
                    menuWindow.selectCopyText(ActivityInfoCommentList.this, itemHolder.txtComDetail.getText().toString());
                    menuWindow.showAsDropDown(itemHolder.txtComDetail, eventX, eventY);
                    itemHolder.txtComDetail.setBackgroundResource(R.color.transparent);
                    return false;
                }
            });

            holder.txtComDetail.setOnTouchListener(new OnTouchListener() {
                @SuppressWarnings("deprecation")
                @Override
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                public boolean onTouch(View v, MotionEvent event) {
                    // Every event stores its position for the popup. Returning false leaves the
                    // event to the view, so the long press still fires. A press turns the text
                    // background grey and a release restores it.
                    eventX = (int) event.getX();
                    eventY = (int) event.getY();

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            itemHolder.txtComDetail.setBackgroundResource(R.color.gray_e4e4e4);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                            itemHolder.txtComDetail.setBackgroundResource(R.color.transparent);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            break;
                        default:
                            break;
                    }

                    return false;
                }
            });

            return convertView;
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvReloading:
                // Shows the refreshing header, hides the error view and reloads from page 1.
                commentPullRefresh.setRefreshing();
                rlNetErrorContent.setVisibility(View.GONE);
                doRefresh();
                break;

            case R.id.tvSendReply:
                // Empty input only hides the keyboard. Otherwise the input is disabled until
                // sendMsgListen re-enables it on either result, which blocks a second send while
                // one is pending.
                if (etReply.getText().toString().length() != 0) {
                    etReply.setEnabled(false);
                    sendComment();
                } else {
                    hideSoftIntput();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the trimmed input as a comment on this news item for the current user, with the reply
     * going to sendMsgListen.
     */
    private void sendComment() {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("news_id", newsId);
        params.put("type", "6");
        params.put("content", etReply.getText().toString().trim());
        YetuClient yetuClient = new YetuClient();
        yetuClient.sendMessage(sendMsgListen, params);
    }

    BasicHttpListener sendMsgListen = new BasicHttpListener() {

        @Override
        public void onHttpSuccess(String result) {
        }

        @Override
        public void onSuccess(JSONObject response) {
            YetuUtils.showCustomTip(R.string.comment_success);
            etReply.setEnabled(true);
            // After a successful send, the input is cleared and the list is reloaded from page 1
            // with refreshTag set, so the new comment appears in a fresh list.
            etReply.setText("");
            pageIndex = 1;
            refreshTag = true;
            getCommList();
        }

        @Override
        public void onFailure(int errNo, String strMsg) {
            etReply.setEnabled(true);
            // On failure the typed text is kept and the input is re-enabled, with the server's
            // message appended to the failure tip.
            YetuUtils.showCustomTip(getResources().getString(R.string.comment_faild) + strMsg);
        }
    };

    /**
     * Sends a like for one comment id on behalf of the current user. Its listener does nothing
     * with the result.
     */
    private void zan(String news_comment_id) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("news_comment_id", news_comment_id);
        params.put("type", "5");
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        YetuClient yetuClient = new YetuClient();
        yetuClient.zan(zanListen, params);
    }

    BasicHttpListener zanListen = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject response) {
        }

        @Override
        public void onHttpSuccess(String result) {
        }

        @Override
        public void onFailure(int errNo, String strMsg) {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("资讯评论列表页面");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page period opened in onResume, under the same page name.
        MobclickAgent.onPageEnd("资讯评论列表页面");
        MobclickAgent.onPause(this);
    }
}
