/*
 * Shows a paged list of comment messages and lets the user reply to any of them inline or open the
 * item each comment belongs to. getGllaryComments asks the server for one page, and
 * getCommentListener appends the parsed rows to mList and refreshes commentAdapter. The adapter's
 * getView asks for the next page when it binds the last row. Tapping a row's reply text stores
 * jumpID, replyID, replyNickName and commentType in fields, and the send button later reads them
 * to choose which reply request to build. Rows opened for a result with request code 55 are
 * removed from the list when the detail screen answers with 998.
 */
package com.renrebex.ofmy;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.discover.ActivityImageBoxComment;
import com.renrebex.discover.ActivityNewsComment;
import com.renrebex.entity.EntitiyGllaryComment;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.event.ActivityEventDetailVideo;
import com.renrebex.event.ActivityEventShareItemDetailNew;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.information.ActivityNewsInfoDetail;
import com.renrebex.information.ActivityNewsPhotoDetail;
import com.renrebex.information.ActivityVideoComment;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YeTuMsgClient;
import com.renrebex.network.YetuClient;
import com.renrebex.photoshow.ImagePagerActivity;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.TextLengthFilter;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.views.ChatTextView;
import com.renrebex.views.ColorText;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.ImageLoaderCenterListener;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论消息列表的 fragment
 */
public class FragmentGllaryComments extends Fragment implements ChatTextView.OnTextClickListener, AdapterView.OnItemClickListener {
    private ListView lv_comments;
    /**
     * The loading row under the list. It becomes visible when a next page is requested and is
     * hidden once a short page or a failure arrives.
     */
    private View footerView;
    private YetuProgressBar progressBar;
    /**
     * The hosting activity, set in onCreateView before initView runs. Adapter code, listeners and
     * intents all use it.
     */
    private Context context;
    /**
     * Paging state. mPage_index starts at 1 and goes up by one each time the last row is bound
     * while hasNext is true and no page request is pending; mPage_size is also the threshold that
     * decides whether another page exists.
     */
    private int mPage_index = 1, mPage_size = 10;
    /**
     * Rows in the order the server returned them. Each successful page is appended, and
     * onActivityResult may remove one row. Every position used by the click handlers and by
     * clickPosition is an index into this list.
     */
    private ArrayList<EntitiyGllaryComment> mList = new ArrayList<>();
    /**
     * hasNext turns false once a page comes back with a size other than mPage_size, and nothing in
     * this class sets it back to true. isLoading is set when getView starts a next-page request
     * and is cleared by both listener callbacks, so getView starts at most one page request at a
     * time.
     */
    private boolean hasNext = true;
    private boolean isLoading = false;
    private commentAdapter mAdapter;
    /**
     * Reply target, filled in by a row's reply click. jumpID is the item the comment belongs to
     * and replyID is the comment being answered. replyNickName only feeds the input hint.
     */
    private String jumpID, replyID, replyNickName;
    private ImageLoader imageLoader;
    private EditText etSend;
    private TextView tvSend;
    private RelativeLayout rlNothing;
    private TextView tvNothingNotice;
    private LinearLayout llSend;   // 输入框
    /**
     * Used to show and hide the keyboard around the reply bar llSend.
     */
    InputMethodManager imm;
    Dialog mDialog;
    /**
     * Selects which reply request the send button builds. "1" and "4" go to replyEvent, "2" to
     * replyImageBox, "3" and "6" to replyCommentNews, and "5" to replyCommentVideos. Any other
     * value sends nothing, but the bar is still hidden and the input cleared.
     */
    private String commentType = "1";
    /**
     * 10000 is the marker for no recorded row. onActivityResult removes a row only when the value
     * differs from it, then puts the marker back, so a second result cannot remove another row.
     */
    private int clickPosition = 10000;// 记录 进入活链详情后 返回来 时被点击的item的位置，用于删除帖子

    /**
     * Caches one row's views in the row's tag so a recycled convertView skips the findViewById
     * calls. The fields for both stub layouts are filled, even though each bind shows only one of
     * them.
     */
    class CommentHolder {
        AvatarImageView ivAvatar, imgThumb;
        TextView tvUserName, tvDate, tvComment, tvFrom, tvEventOrNewsName, tvReply, tvCommentSub, tvCommentOnlySub;
        LinearLayout llSource, lay_lin;    // 来自 原图 时候的布局
        ImageView imgVideo;
        // 被描述成 是 来自的 评论 或者 帖子
        ViewStub viewStubDynamic, viewStubComment;
    }

    public FragmentGllaryComments() {
    }

    /**
     * initView runs before initData because it casts context to Activity to inflate the footer.
     * initData then sets imageLoader, which getView reads when it binds rows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_gllary_comments, container, false);
        initView(view);
        initData();
        return view;
    }

    // 初始化 view
    private void initView(View view) {
        // The progress bar stays visible until getCommentListener hides it, on success or on
        // failure.
        progressBar = (YetuProgressBar) view.findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        mDialog = new Dialog(getActivity(), R.style.loading_dialog);
        mDialog.setCancelable(true);// 可以用“返回键”取消
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        // The reply bar starts hidden and only appears after a row's reply text is tapped.
        llSend = (LinearLayout) view.findViewById(R.id.llSend);
        llSend.setVisibility(View.GONE);
        rlNothing = (RelativeLayout) view.findViewById(R.id.rlNothingContent);
        tvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
        //如果没有数据则显示此提示
        tvNothingNotice.setText(getString(R.string.not_comments_info));
        lv_comments = (ListView) view.findViewById(R.id.lv_comments);
        // The footer is inflated with the list as parent only for layout parameters, then wrapped
        // in a FrameLayout that becomes the list's footer. Later code toggles footerView's own
        // visibility while the wrapper stays as the footer row at position mList.size().
        footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_pull_down, lv_comments, false);
        FrameLayout f = new FrameLayout(context);
        f.addView(footerView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lv_comments.addFooterView(f);
        mAdapter = new commentAdapter();
        lv_comments.setAdapter(mAdapter);
        // The fragment handles row clicks in onItemClick. Child views that get their own click
        // listeners in getView handle their taps themselves.
        lv_comments.setOnItemClickListener(this);
        //输入框留言
        etSend = (EditText) view.findViewById(R.id.etReply);
        // Limits the reply to what TextLengthFilter allows for 200; how length is counted is
        // decided by that filter.
        etSend.setFilters(new InputFilter[]{new TextLengthFilter(200)});
        tvSend = (TextView) view.findViewById(R.id.tvSendReply);
        // Keeps the send button's selected state in step with whether the field has any text.
        etSend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvSend.setSelected(TextUtils.isEmpty(s) ? false : true);
                // When the field is emptied, the hint is restored. It is the general comment hint
                // when no replyID is set, and otherwise the reply prefix followed by
                // replyNickName.
                if (TextUtils.isEmpty(s)) {
                    if (TextUtils.isEmpty(replyID)) {
                        etSend.setHint(getString(R.string.comment_hint));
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
                // Only text that is non-blank after trim is sent. Blank input just hides the
                // keyboard and leaves the reply bar open.
                if (etSend.getText().toString().trim().length() > 0) {// 有输入内容
                    // Each reply method reads etSend while it builds its parameters, so it must
                    // run before the field is cleared below. Clearing first would send empty
                    // content.
                    if (commentType.equals("1") || commentType.equals("4")) {
                        // 活链
                        replyEvent();
                    } else if (commentType.equals("2")) {
                        // 原图的评论
                        replyImageBox();
                    } else if (commentType.equals("3")) {
                        // 帖子评论
                        replyCommentNews();
                        Map<String, String> umAccountMap = new HashMap<>();
                        umAccountMap.put("来源", "消息-评论");
                    } else if (commentType.equals("5")) {
                        // 视频帖子评论
                        replyCommentVideos();
                    } else if (commentType.equals("6")) {
                        // 图帖子评论
                        replyCommentNews();
                    }
                    // After dispatching, the bar is hidden, the keyboard closed and the field
                    // cleared. Clearing fires onTextChanged, which restores the hint for the
                    // current replyID.
                    llSend.setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(etSend.getWindowToken(), 0);
                    etSend.setEnabled(true);
                    etSend.setText("");
                } else {
                    imm.hideSoftInputFromWindow(etSend.getWindowToken(), 0);
                }
            }
        });
        // Touching the list hides the reply bar and keyboard whenever the input method reports
        // being active. getCurrentFocus can return null, and the catch absorbs the resulting
        // exception. Returning false lets the list still scroll and receive item clicks.
        lv_comments.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (imm.isActive()) {
                    llSend.setVisibility(View.GONE);
                    try {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        // The first page, with mPage_index at 1, is requested as soon as the views exist.
        getGllaryComments();
    }

    /**
     * 打开键盘
     */
    public void showSoftInput() {
        // toggleSoftInput flips the keyboard state rather than forcing it open. Callers therefore
        // request focus on etSend first, as the reply click does.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 回复原图
     */
    private void replyImageBox() {
        // Builds a reply to an image comment from three values: jumpID as the stored file id, the
        // trimmed text, and replyID as the comment being answered. replyMsgLisen only shows a tip
        // with the outcome.
        Map<Object, Object> params = new HashMap<>();
        params.put("event_file_storage_id", jumpID);
        params.put("content", etSend.getText().toString().trim());
        params.put("event_file_storage_comment_id", replyID);
        YetuClient client = new YetuClient();
        client.replyImageBoxCommment(params, replyMsgLisen);
    }

    /**
     * 新闻评论回复
     */
    private void replyCommentNews() {
        // Same pattern for news and picture-post replies, with jumpID sent as news_id and replyID
        // as reply_news_comment_id. replyMsgLisen reports the outcome.
        Map<Object, Object> params = new HashMap<>();
        params.put("news_id", jumpID);              //新闻的唯一标识
        params.put("content", etSend.getText().toString().trim());
        params.put("reply_news_comment_id", replyID);
        YetuClient client = new YetuClient();
        client.replyNewsComment(params, replyMsgLisen);

        Map<String, String> umAccountMap = new HashMap<>();
        umAccountMap.put("来源", "消息-评论");
    }

    /**
     * 视频 回复
     */
    private void replyCommentVideos() {
        // Video reply: jumpID goes out as video_id and replyID as reply_video_comment_id, and the
        // outcome is again reported through replyMsgLisen.
        Map<Object, Object> params = new HashMap<>();
        params.put("video_id", jumpID);              //视频的唯一标识
        params.put("content", etSend.getText().toString().trim());
        params.put("reply_video_comment_id", replyID);
        YetuClient client = new YetuClient();
        client.replyVideoComment(params, replyMsgLisen);
    }

    /**
     * 点击条目，按评论类型跳转到对应的详情或评论页
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer wrapper sits at position mList.size(), so taps on it return here before
        // mList.get could go out of range.
        if (position >= mList.size()) {
            return;
        }
        // Types "1" and "4" open the dynamic detail for a result and remember the row in
        // clickPosition; request code 55 pairs with onActivityResult. Other types open their
        // screens without a result, so their rows are never removed from here.
        if (mList.get(position).getComment_type().equals("1")
                || mList.get(position).getComment_type().equals("4")) {
            Intent refresh = new Intent(context, ActivityEventShareItemDetailNew.class);
            refresh.putExtra("dynamic_id", mList.get(position).getJump_id());
            refresh.putExtra("zgsrc", "消息-评论");
            clickPosition = position;
            startActivityForResult(refresh, 55);
        } else if (mList.get(position).getComment_type().equals("2")) {
            final Intent intent = new Intent();
            intent.putExtra("event_file_storage_id", "" + mList.get(position).getJump_id());
            intent.setClass(context, ActivityImageBoxComment.class);
            startActivity(intent);
        } else if (mList.get(position).getComment_type().equals("3")) {
            //评论列表
            Intent intent = new Intent(context, ActivityNewsComment.class);
            // Type "3" prefixes the id with an empty string, so this extra is always put as a
            // String. Types "5" and "6" pass the value exactly as getJump_id returns it.
            intent.putExtra("com.renrebex.news_id", "" + mList.get(position).getJump_id());
            startActivity(intent);
        } else if (mList.get(position).getComment_type().equals("5")) {
            //视频评论
            Intent intent = new Intent(context, ActivityVideoComment.class);
            intent.putExtra("com.renrebex.news_id", mList.get(position).getJump_id());
            startActivity(intent);
        } else if (mList.get(position).getComment_type().equals("6")) {
            // 图文评论
            Intent intent = new Intent(context, ActivityNewsComment.class);
            intent.putExtra("com.renrebex.news_id", mList.get(position).getJump_id());
            startActivity(intent);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 998 for request 55 removes a row. For example, tapping row 3 sets
        // clickPosition to 3. When the detail returns 998, row 3 is removed from mList, later rows
        // shift up by one, and clickPosition goes back to 10000.
        if (requestCode == 55 && resultCode == 998) {
            if (clickPosition != 10000) {
                mList.remove(clickPosition);
                mAdapter.notifyDataSetChanged();
                clickPosition = 10000;
            }
        }
    }

    /**
     * Binds mList rows to item_gllary_comment views. It also drives paging, because binding the
     * last row starts the next page request.
     */
    class commentAdapter extends BaseAdapter implements ChatTextView.OnTextClickListener {

        @Override
        public int getCount() {
            // The count covers data rows only; the ListView adds the footer row itself.
            return mList.size();
        }

        /**
         * getItem returns null and getItemId returns 0 for every row. Handlers read mList directly
         * by position instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Makes a range of text clickable in the link color without an underline. A click opens
         * the home page of the user id passed to the constructor.
         */
        class NickClickSpan extends ClickableSpan {
            String reply_user_id = "";

            public NickClickSpan(String reply_user_id) {
                this.reply_user_id = reply_user_id;
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue_52bfe6));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, ActivityHomePageOfMine.class);
                intent.putExtra("targetId", reply_user_id);
                intent.putExtra("from", "zixunDetail");
                intent.putExtra("gzsrc", "评论列表页");
                context.startActivity(intent);
            }
        }

        /**
         * Rows reuse convertView. Every listener is set again on each bind so that a recycled view
         * acts on its new position and entity.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CommentHolder holder;
            if (convertView == null) {
                holder = new CommentHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_gllary_comment, null);
                holder.tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                holder.tvComment = (TextView) convertView.findViewById(R.id.tvComment);
                holder.tvReply = (TextView) convertView.findViewById(R.id.tvReply);
                holder.ivAvatar = (AvatarImageView) convertView.findViewById(R.id.ivAvatar);
                // Each ViewStub is inflated once, when the row is created. After that,
                // setVisibility on the stub reference is passed on to the inflated layout, which
                // is how the bind code switches between the two layouts.
                holder.viewStubDynamic = (ViewStub) convertView.findViewById(R.id.viewStubDynamic);
                holder.viewStubDynamic.inflate();
                holder.viewStubComment = (ViewStub) convertView.findViewById(R.id.viewStubComment);
                holder.viewStubComment.inflate();
                holder.viewStubDynamic.setVisibility(View.VISIBLE);
                holder.viewStubComment.setVisibility(View.VISIBLE);
                holder.imgThumb = (AvatarImageView) convertView.findViewById(R.id.imgThumb);
                holder.imgVideo = (ImageView) convertView.findViewById(R.id.imgVideo);
                holder.tvCommentSub = (TextView) convertView.findViewById(R.id.tvCommentSub);
                holder.lay_lin = (LinearLayout) convertView.findViewById(R.id.lay_lin);
                holder.tvCommentOnlySub = (TextView) convertView.findViewById(R.id.tvCommentOnlySub);
                holder.llSource = (LinearLayout) convertView.findViewById(R.id.llSource);
                holder.tvFrom = (TextView) convertView.findViewById(R.id.tvFrom);
                holder.tvEventOrNewsName = (TextView) convertView.findViewById(R.id.tvEventOrNewsName);
                convertView.setTag(holder);
            } else {
                holder = (CommentHolder) convertView.getTag();
            }
            final EntitiyGllaryComment entity = mList.get(position);

            holder.tvUserName.setText(entity.getReply_nickname());
            // reply_time must be a numeric string. Long.parseLong throws NumberFormatException on
            // null or non-numeric text.
            holder.tvDate.setText(DataUtils.parseTimeToChatShow(Long.parseLong(entity.getReply_time())));
            imageLoader.displayImage(entity.getReply_icon_url(), holder.ivAvatar, YetuApplication.optionsBoard);
            // The badge shows only when vip_flag equals "1". The comparison is called on the
            // literal, so a null flag simply hides the badge.
            if ("1".equals(entity.getVip_flag())) {
                holder.ivAvatar.setShowBadge(true);
            } else {
                holder.ivAvatar.setShowBadge(false);
            }
            // Only an exactly empty reply_content hides the text. Any other value, including null,
            // leaves the view visible.
            if ("".equals(entity.getReply_content())) {
                holder.tvComment.setVisibility(View.GONE);
            } else {
                holder.tvComment.setVisibility(View.VISIBLE);
                holder.tvComment.setText(entity.getReply_content());
            }
            // Format "1" shows the comment-only layout: a line made of the current account's
            // nickname, " : " and the content. Any other format shows the thumbnail layout with
            // the content below it.
            if ("1".equals(entity.getFormat_type())) {
                holder.viewStubDynamic.setVisibility(View.GONE);
                holder.viewStubComment.setVisibility(View.VISIBLE);
                String myComment = entity.getContent();
                holder.tvCommentOnlySub.setText(myComment);
                // Content of 20 or more characters gets "......" appended before it goes into the
                // spannable. A 25-character comment becomes 31 characters, while a 19-character
                // one is kept as it is. Two lines with an end ellipsis then bound the display.
                if (myComment.length() >= 20) {
                    myComment += "......";
                }
                holder.tvCommentOnlySub.setMaxLines(2);
                holder.tvCommentOnlySub.setEllipsize(TextUtils.TruncateAt.END);
                SpannableStringBuilder builder = new SpannableStringBuilder(YetuApplication.getCurrentUserAccount().getNickname() + " : " + myComment);
                NickClickSpan clickspan = new NickClickSpan(YetuApplication.getCurrentUserAccount().getUseId());
                // The span covers only the nickname. With a 3-character nickname it spans 0 to 3,
                // leaving " : " and the content plain. LinkMovementMethod is what lets the span's
                // onClick receive taps.
                builder.setSpan(clickspan, 0, YetuApplication.getCurrentUserAccount().getNickname().length(), 0);
                holder.tvCommentOnlySub.setText(builder, TextView.BufferType.SPANNABLE);
                holder.tvCommentOnlySub.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                holder.viewStubDynamic.setVisibility(View.VISIBLE);
                holder.viewStubComment.setVisibility(View.GONE);

                // A null or empty file_url hides the thumbnail. Any other value is loaded into
                // imgThumb with ImageLoaderCenterListener.
                if (entity.getFile_url() == null || "".equals(entity.getFile_url())) {
                    holder.imgThumb.setVisibility(View.GONE);
                } else {
                    holder.imgThumb.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(entity.getFile_url(), holder.imgThumb, YetuApplication.optionsEvent, new ImageLoaderCenterListener());
                }
                // In the thumbnail layout file_type must be present, because equals is called on
                // it. The value "1" shows the video mark over the thumbnail.
                if (entity.getFile_type().equals("1")) {
                    holder.imgVideo.setVisibility(View.VISIBLE);
                } else {
                    holder.imgVideo.setVisibility(View.GONE);
                }
                holder.tvCommentSub.setText(entity.getContent());
            }

            // Writes the row's type into the shared commentType field, then picks the source
            // strip. "2" labels it as the original image, and "3", "5" and "6" as the original
            // text, each with item_name. Other types hide the strip.
            commentType = entity.getComment_type();
            if (commentType.equals("2")) {
                holder.llSource.setVisibility(View.VISIBLE);
                holder.tvFrom.setText(getString(R.string.str_yuantu));
                holder.tvEventOrNewsName.setText(entity.getItem_name());
            } else if (commentType.equals("3") || commentType.equals("5") || commentType.equals("6")) {// 新闻评论 或者 视频评论
                holder.llSource.setVisibility(View.VISIBLE);
                holder.tvFrom.setText(getString(R.string.str_yuanwen));
                holder.tvEventOrNewsName.setText(entity.getItem_name());
            } else {
                holder.llSource.setVisibility(View.GONE);
            }
            // The source strip opens the item itself rather than its comment list. Type "2" opens
            // a one-image ImagePagerActivity with item_pic_url at index 0. "3" opens the news
            // detail, "5" the video detail with content and jump id, and "6" the picture-post
            // detail.
            holder.llSource.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentType = entity.getComment_type();
                    if (commentType.equals("2")) {//跳到原图
                        Intent intent = new Intent(context, ImagePagerActivity.class);
                        Bundle bundle = new Bundle();
                        intent.putExtra("need_what_type", 1);
                        intent.putExtra("image_index", 0);
                        ArrayList<UserPhotoDataEntity.PhotoData> photoData = new ArrayList<>();
                        UserPhotoDataEntity.PhotoData temp = new UserPhotoDataEntity.PhotoData();
                        temp.setImage_url(entity.getItem_pic_url());
                        photoData.add(temp);
                        bundle.putSerializable("photo_detail", photoData);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (commentType.equals("3")) {//跳到新闻
                        Intent toNewsDetail = new Intent(context, ActivityNewsInfoDetail.class);
                        toNewsDetail.putExtra("news_id", entity.getJump_id());
                        startActivity(toNewsDetail);
                    } else if (commentType.equals("5")) {//跳到视频
                        Intent intent = new Intent(getContext(), ActivityEventDetailVideo.class);
                        intent.putExtra("content", entity.getContent());
                        intent.putExtra("newId", entity.getJump_id());
                        startActivity(intent);
                    } else if (commentType.equals("6")) {// 跳到图文
                        Intent intent = new Intent(context, ActivityNewsPhotoDetail.class);
                        intent.putExtra("newsId", entity.getJump_id());
                        startActivity(intent);
                    }
                }
            });

            // The avatar and the nickname both open the replying user's home page. They read
            // reply_user_id from mList at tap time, using the bound position.
            holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityHomePageOfMine.class);
                    intent.putExtra("targetId", mList.get(position).getReply_user_id());
                    intent.putExtra("zgsrc", "图库消息_评论");
                    startActivity(intent);
                }
            });

            //名字点击
            holder.tvUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityHomePageOfMine.class);
                    intent.putExtra("targetId", mList.get(position).getReply_user_id());
                    intent.putExtra("zgsrc", "图库消息_评论");
                    startActivity(intent);
                }
            });

            //回复点击
            holder.tvReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies this row's type and ids into the fragment fields that the send button
                    // reads, opens the bar and sets the hint. Focus is requested before
                    // showSoftInput so the toggled keyboard targets etSend.
                    commentType = entity.getComment_type();
                    llSend.setVisibility(View.VISIBLE);
                    etSend.requestFocus();       //先获取焦点
                    showSoftInput();                 //再打开键盘
                    jumpID = entity.getJump_id();
                    replyID = entity.getComment_id();
                    replyNickName = entity.getReply_nickname();
                    etSend.setHint(getString(R.string.reply) + ": " + replyNickName);
                }
            });

            // Taps on views with their own click listener do not reach onItemClick. So lay_lin and
            // tvCommentOnlySub route by type themselves, in the same way, and types "1" and "4"
            // again record clickPosition for removal.
            holder.lay_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mList.get(position).getComment_type().equals("1")
                            || mList.get(position).getComment_type().equals("4")) {
                        Intent intent = new Intent(context, ActivityEventShareItemDetailNew.class);
                        intent.putExtra("dynamic_id", mList.get(position).getJump_id());
                        intent.putExtra("zgsrc", "消息-评论");
                        clickPosition = position;
                        startActivityForResult(intent, 55);
                    } else if (mList.get(position).getComment_type().equals("2")) {
                        final Intent intent = new Intent();
                        intent.putExtra("event_file_storage_id", "" + mList.get(position).getJump_id());
                        intent.setClass(context, ActivityImageBoxComment.class);
                        startActivity(intent);
                    } else if (mList.get(position).getComment_type().equals("3")) {
                        //评论列表
                        Intent intent = new Intent(context, ActivityNewsComment.class);
                        intent.putExtra("com.renrebex.news_id", "" + mList.get(position).getJump_id());
                        startActivity(intent);
                    } else if (mList.get(position).getComment_type().equals("5")) {
                        //评论列表
                        Intent intent = new Intent(context, ActivityVideoComment.class);
                        intent.putExtra("com.renrebex.news_id", mList.get(position).getJump_id());
                        startActivity(intent);
                    } else if (mList.get(position).getComment_type().equals("6")) {
                        // 图文进入 评论界面
                        Intent intent = new Intent(context, ActivityNewsComment.class);
                        intent.putExtra("com.renrebex.news_id", mList.get(position).getJump_id());
                        startActivity(intent);
                    }
                }
            });

            holder.tvCommentOnlySub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mList.get(position).getComment_type().equals("1")
                            || mList.get(position).getComment_type().equals("4")) {
                        Intent intent = new Intent(context, ActivityEventShareItemDetailNew.class);
                        intent.putExtra("dynamic_id", mList.get(position).getJump_id());
                        intent.putExtra("zgsrc", "消息-评论");
                        clickPosition = position;
                        startActivityForResult(intent, 55);
                    } else if (mList.get(position).getComment_type().equals("2")) {
                        final Intent intent = new Intent();
                        intent.putExtra("event_file_storage_id", "" + mList.get(position).getJump_id());
                        intent.setClass(context, ActivityImageBoxComment.class);
                        startActivity(intent);
                    } else if (mList.get(position).getComment_type().equals("3")) {
                        //评论列表
                        Intent intent = new Intent(context, ActivityNewsComment.class);
                        intent.putExtra("com.renrebex.news_id", "" + mList.get(position).getJump_id());
                        startActivity(intent);
                    } else if (mList.get(position).getComment_type().equals("5")) {
                        //评论列表
                        Intent intent = new Intent(context, ActivityVideoComment.class);
                        intent.putExtra("com.renrebex.news_id", mList.get(position).getJump_id());
                        startActivity(intent);
                    } else if (mList.get(position).getComment_type().equals("6")) {
                        // 图文进入 评论界面
                        Intent intent = new Intent(context, ActivityNewsComment.class);
                        intent.putExtra("com.renrebex.news_id", mList.get(position).getJump_id());
                        startActivity(intent);
                    }
                }
            });

            // 显示到最后一项时加载下一页
            if ((true == hasNext) && !isLoading && (position == mList.size() - 1)) {
                // Runs only when the last data row is bound while hasNext is true and no request
                // is pending. With 10 rows loaded, binding position 9 requests page 2, and binding
                // it again while that request is pending does nothing. After a failure the index
                // is rolled back, so the next bind of the last row retries the same page.
                footerView.setVisibility(View.VISIBLE);
                isLoading = true;
                mPage_index++;
                getGllaryComments();
            }
            final CommentHolder holderx = holder;
            // A long press on the reply text opens the copy popup at the last touch point stored
            // in eventX and eventY, then clears the pressed highlight. Returning false means the
            // long press is not reported as consumed.
            holder.tvComment.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    SelectPicPopupWindow selectPicPopupWindow = new SelectPicPopupWindow();
                    selectPicPopupWindow.selectCopyText(getActivity(), holderx.tvComment.getText().toString());
                    selectPicPopupWindow.showAsDropDown(holderx.tvComment, eventX, eventY);
                    holderx.tvComment.setBackgroundResource(R.color.transparent);
                    return false;
                }
            });
            // Records the touch point in the view's own coordinates for the copy popup, greys the
            // background on press and clears it on release. Returning false keeps normal click and
            // long-press handling.
            holder.tvComment.setOnTouchListener(new View.OnTouchListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    eventX = (int) event.getX();
                    eventY = (int) event.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            holderx.tvComment.setBackgroundResource(R.color.gray_e4e4e4);
                            break;
                        case MotionEvent.ACTION_MOVE:

                            break;
                        case MotionEvent.ACTION_UP:
                            holderx.tvComment.setBackgroundResource(R.color.transparent);
                            break;
                        default:

                            break;
                    }
                    return false;
                }
            });
            // Same copy-popup and highlight handling for tvCommentSub in the thumbnail layout.
            holder.tvCommentSub.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    SelectPicPopupWindow selectPicPopupWindow = new SelectPicPopupWindow();
                    selectPicPopupWindow.selectCopyText(getActivity(), holderx.tvCommentSub.getText().toString());
                    selectPicPopupWindow.showAsDropDown(holderx.tvCommentSub, eventX, eventY);
                    holderx.tvCommentSub.setBackgroundResource(R.color.transparent);
                    return false;
                }
            });
            holder.tvCommentSub.setOnTouchListener(new View.OnTouchListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    eventX = (int) event.getX();
                    eventY = (int) event.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            holderx.tvCommentSub.setBackgroundResource(R.color.gray_e4e4e4);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                            holderx.tvCommentSub.setBackgroundResource(R.color.transparent);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
            // Same handling for tvCommentOnlySub. Its text holds the nickname prefix and any
            // appended dots, so that whole string is what the popup copies.
            holder.tvCommentOnlySub.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    SelectPicPopupWindow selectPicPopupWindow = new SelectPicPopupWindow();
                    selectPicPopupWindow.selectCopyText(getActivity(), holderx.tvCommentOnlySub.getText().toString());
                    selectPicPopupWindow.showAsDropDown(holderx.tvCommentOnlySub, eventX, eventY);
                    holderx.tvCommentOnlySub.setBackgroundResource(R.color.transparent);
                    return false;
                }
            });
            holder.tvCommentOnlySub.setOnTouchListener(new View.OnTouchListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    eventX = (int) event.getX();
                    eventY = (int) event.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            holderx.tvCommentOnlySub.setBackgroundResource(R.color.gray_e4e4e4);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                            holderx.tvCommentOnlySub.setBackgroundResource(R.color.transparent);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

            return convertView;
        }

        /**
         * Called when a ChatTextView reports a click on one of its colored parts. getClickpos
         * gives the mList row. Part positions 2 and 4 both open that row's replying user, and any
         * other position is shown as a toast.
         */
        @Override
        public void onTextClick(ChatTextView chatTextView, int index, CharSequence text) {
            List<ColorText> mColorTexts = chatTextView.getmColorTexts();
            int pos = mColorTexts.get(index).getClickpos();
            switch (chatTextView.getmColorTexts().get(index).getPostion()) {
                case 2:
                    Intent intent = new Intent(context, ActivityHomePageOfMine.class);
                    intent.putExtra("targetId", mList.get(pos).getReply_user_id());
                    intent.putExtra("zgsrc", "图库消息_评论");
                    startActivity(intent);
                    break;
                case 4:
                    Intent intent2 = new Intent(context, ActivityHomePageOfMine.class);
                    intent2.putExtra("targetId", mList.get(pos).getReply_user_id());
                    intent2.putExtra("zgsrc", "图库消息_评论");
                    startActivity(intent2);
                    break;
                default:
                    Tools.toast(context, "" + mColorTexts.get(index).getPostion());
            }
        }
    }

    /**
     * 首次加载时候
     */
    private void initData() {
        // Sets the ImageLoader singleton that getView uses for avatars and thumbnails.
        ArrayList<EntitiyGllaryComment> mList = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * 获取评论数据1
     */
    BasicHttpListener getCommentListener = new BasicHttpListener() {
        // Hold the last parsed page; each success overwrites them.
        private JSONObject jsonData;
        private JSONArray list;

        @Override
        public void onSuccess(JSONObject response) {
            // Progress and isLoading are reset before parsing, so they are cleared whatever the
            // parse does.
            progressBar.setVisibility(View.GONE);
            isLoading = false;
            try {
                jsonData = response.getJSONObject("data");
                list = jsonData.getJSONArray("list");
            } catch (JSONException e) {
                e.printStackTrace();
                list = null;
            }
            Gson gson = new Gson();
            // A reply without "data" or "list" leaves list null, so toString throws and the
            // listener's failure path runs instead of adding the previous page again.
            ArrayList<EntitiyGllaryComment> temps = gson.fromJson(list.toString(),
                    new TypeToken<List<EntitiyGllaryComment>>() {
                    }.getType());
            int size = temps.size();
            // Any size other than mPage_size ends paging. With mPage_size 10, a page of 7 or 0
            // rows sets hasNext false and hides the footer. A full page of 10 keeps paging open,
            // even when it happens to be the last page.
            if (size != mPage_size) {//如果下一页没有数据，则隐藏加载更多模块
                hasNext = false;
                footerView.setVisibility(View.GONE);
            }
            // The last-page tip needs a non-empty short page after the first. Page 3 returning 4
            // rows shows it, but page 1 returning 4 rows or page 3 returning 0 does not.
            if (size < mPage_size && size != 0 && mPage_index > 1) {//如果下一页没有数据，则提示已经是最后一页
                YetuUtils.showCustomTip(R.string.is_lastest_page);
            }
            mList.addAll(temps);
            // The empty notice appears only when nothing has been loaded at all, and nothing here
            // hides it again.
            if (mList.size() == 0) {
                rlNothing.setVisibility(View.VISIBLE);
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(final int errorCode, String msg) {
            // On failure the page index is rolled back, never below 1, and hasNext keeps its
            // value. For example, a failure while asking for page 3 puts mPage_index back to 2, so
            // the next bind of the last row asks for page 3 again.
            progressBar.setVisibility(View.GONE);
            isLoading = false;
            if (mPage_index > 1) {
                mPage_index--;
            }
            footerView.setVisibility(View.GONE);
            YetuUtils.showCustomTip(R.string.load_faild_and_checkup_net);
        }
    };

    /**
     * 获取评论数据2
     */
    private void getGllaryComments() {
        // Builds the request for page mPage_index with mPage_size rows, both sent as strings. The
        // type and list_type values are fixed for this list, and the answer goes to
        // getCommentListener.
        Map body = new HashMap();
        body.put("type", "10");
        body.put("list_type", "1");
        body.put("page_index", "" + mPage_index);
        body.put("page_size", "" + mPage_size);
        new YeTuMsgClient().getCommentsAndParise(getCommentListener, body);
    }

    /**
     * Reply for types "1" and "4". It sends replyID as dynamic_comment_id, jumpID as dynamic_id,
     * and the current account's user id. Unlike the other reply methods, the content is sent
     * without trimming, and the outcome comes through upDataUserInfoListen.
     */
    public void replyEvent() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("type", "0");
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("dynamic_comment_id", replyID);
        params.put("dynamic_id", jumpID);
        params.put("forwards_flag", "0");
        params.put("content", etSend.getText().toString());
        YetuClient client = new YetuClient();
        client.eventNewsComment(upDataUserInfoListen, params);
    }

    /*回复结果回调*/
    BasicHttpListener replyMsgLisen = new BasicHttpListener() {
        // Shared by replyImageBox, replyCommentNews and replyCommentVideos. It only shows a
        // success or failure tip and does not reload the list.
        @Override
        public void onSuccess(JSONObject response) {
            YetuUtils.showCustomTip(R.string.reply_success);
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            YetuUtils.showCustomTip(getResources().getString(R.string.reply_failure));
        }
    };


    //活链评论回复结果回调
    BasicHttpListener upDataUserInfoListen = new BasicHttpListener() {
        // Shows the same success and failure tips for replyEvent.
        @Override
        public void onSuccess(JSONObject response) {
            YetuUtils.showCustomTip(R.string.reply_success);
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            YetuUtils.showCustomTip(getResources().getString(R.string.reply_failure));
        }
    };

    /**
     * Fragment-level text click handler. Indices 0, 1 and 2 each show a toast reading "1", and any
     * other index does nothing.
     */
    @Override
    public void onTextClick(ChatTextView chatTextView, int index, CharSequence text) {
        switch (index) {
            case 0:
                Tools.toast(context, "1");
                break;
            case 1:
                Tools.toast(context, "1");
                break;
            case 2:
                Tools.toast(context, "1");
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * The last touch point inside whichever comment text view was touched, shared across all rows.
     * The long-press handlers use it as the popup offset.
     */
    int eventX = 0, eventY = 0;

}
