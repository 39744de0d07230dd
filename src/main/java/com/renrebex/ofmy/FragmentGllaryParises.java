/*
 * Shows the signed-in user's paged list of "like" messages, fetched from the message service with
 * type 11 and list_type 1, and sends each tapped row to a screen chosen by its like_type.
 * onCreateView runs initView, which builds the list, footer, adapter and listeners and asks for
 * page 1; getCommentListener appends each reply to mList. CommentAdapter.getView then asks for the
 * next page once the last row is drawn. mList, mPage_index, hasNext, isLoading and clickPosition
 * are shared by the listener, the adapter and the click handlers. onActivityResult uses
 * clickPosition to drop a row after a detail screen returns result 998.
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
import com.renrebex.board.ActivityPraiseUser;
import com.renrebex.discover.ActivityImageBoxComment;
import com.renrebex.discover.ActivityNewsComment;
import com.renrebex.entity.EntitiyGllaryZan;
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
import com.renrebex.ofmy.team.ActivityClubHome;
import com.renrebex.ofmy.tiesan.ActivityTiesanHome;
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
 * 图库_消息_赞
 */
public class FragmentGllaryParises extends Fragment implements ChatTextView.OnTextClickListener,AdapterView.OnItemClickListener{

    /**
     * Holds the hosting activity, set in onCreateView before initView runs; it builds the intents
     * and is cast to Activity to inflate the footer.
     */
    private Context context;

    /**
     * Loading row shown under the list while a further page is requested; a short page or a failed
     * request hides it again.
     */
    private View footerView;
    private YetuProgressBar progressBar;
    private ListView lv_comments;
    private EditText etSend;
    private CommentAdapter mAdapter;
    private TextView tvSend;
    /**
     * Page number sent with each request; it starts at 1, rises by one before each follow-up
     * request and falls back by one on failure, but never below 1. A reply holding exactly
     * mPage_size items means more may follow.
     */
    private int mPage_index = 1;
    private int mPage_size = 10;
    private LinearLayout llSend;
    private RelativeLayout rlNothing;
    private TextView tvNothingNotice;

    private ImageLoader imageLoader;

    /**
     * Every item loaded so far, page after page. Adapter positions and onItemClick positions index
     * straight into it.
     */
    private ArrayList<EntitiyGllaryZan> mList = new ArrayList<>();
    InputMethodManager imm;
    Dialog mDialog;//加载图标
    /**
     * hasNext stops further page requests once a short page arrives; isLoading blocks a second
     * request while one is in flight.
     */
    private boolean hasNext = true;
    private boolean isLoading = false;
    /**
     * Picks the request tvSend makes: "2" calls replyEvent, "3" calls replyCommentNews, and any
     * other value sends nothing.
     */
    private String commentType = "1";//1：图片评论回复，2：活动评论回复 3：资讯评论回复图片

    /**
     * replyID switches the input hint to "reply: nickname" and goes into both reply requests as
     * the id of the comment being answered.
     */
    private String replyID;//回复的ID
    private String replyNickName;//回复人昵称
    private String jumpID;
    /**
     * 10000 is the marker for "no row pending removal". Taps on like_type 1 or 4 set it just
     * before they open the detail screen with request code 55.
     */
    private int clickPosition = 10000;// 点击哪一条

    //资讯评论回复
    BasicHttpListener replyMsgLisen = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject object) {

            YetuUtils.showCustomTip(R.string.comment_success);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {

            YetuUtils.showCustomTip(getResources().getString(R.string.comment_faild)+strMsg);

        }
    };
    //获取消息
    BasicHttpListener getCommentListener = new BasicHttpListener() {
        // Kept on the listener and overwritten by each reply; a parse failure resets list to null.
        private JSONObject jsonData;
        private JSONArray list;

        @Override
        public void onSuccess(JSONObject object) {

            progressBar.setVisibility(View.GONE);
            isLoading = false;
            try {
                jsonData = object.getJSONObject("data");
                list = jsonData.getJSONArray("list");
            } catch (JSONException e) {
                e.printStackTrace();
                list = null;
            }

            // A reply without "data" or "list" leaves list null, so toString throws and the
            // listener's failure path runs instead of adding the previous page again.
            ArrayList<EntitiyGllaryZan> glist = new Gson().fromJson(list.toString(),
                    new TypeToken<List<EntitiyGllaryZan>>() {}.getType());
            // If the page size differs from mPage_size, paging ends. With 7 items, hasNext becomes
            // false and the footer hides. With exactly 10, paging goes on, so 20 items on the
            // server take a third request that comes back with 0.
            int len = glist.size();

            if (len != mPage_size){
                hasNext = false;
                footerView.setVisibility(View.GONE);
            }

            // The "last page" tip needs a short, non-empty page past the first. Page 3 with 4
            // items shows it; page 1 with 4 items, or any empty page, does not.
            if (len < mPage_size && len != 0 && mPage_index > 1) {
                YetuUtils.showCustomTip(R.string.is_lastest_page);
            }

            // Pages are only ever appended; nothing here clears mList, so a refresh would add
            // duplicates.
            mList.addAll(glist);

            // The empty notice appears only when nothing at all has loaded. Nothing in this file
            // hides it again.
            if (mList.size() == 0){
                rlNothing.setVisibility(View.VISIBLE);
            }
            mAdapter.notifyDataSetChanged();

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {

            // On failure the page number steps back, so the next trigger asks for the same page
            // again. If page 3 fails, the index returns to 2 and the next last-row render raises
            // it to 3 again. hasNext stays true, so retrying stays possible.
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
     * 回复活动消息的回调
     */
    BasicHttpListener upDataUserInfoListen = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject object) {
            YetuUtils.showCustomTip(R.string.comment_success);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            YetuUtils.showCustomTip(getResources().getString(R.string.comment_faild)+strMsg);
        }
    };

    /**
     * 每个item的布局
     */
    class CommentHolder {

        TextView tvUserName ;
        TextView tvDate ;
        TextView tvReply ;
        TextView tvComment ;
        TextView tvCommentSub ;
        AvatarImageView ivAvatar;
        ImageView imgThumb ;
        ImageView imgVideo ;
        TextView tvCommentOnlySub;//仅有文本
        LinearLayout lay_lin;
        LinearLayout llSocoreDistance;//评分和距离
        TextView tvScore;
        TextView tvDistance;
        LinearLayout llSource;//来源
        TextView tvFrom;
        TextView tvEventOrNewsName;

        /**
         * Both stubs are inflated when a row is created. After inflation, ViewStub.setVisibility
         * is passed on to the view the stub inflated, which is how each bind switches between the
         * two sub-layouts.
         */
        ViewStub viewStubDynamic;
        ViewStub viewStubComment;
    }

    /**
     * 评论列表适配器
     */
    class CommentAdapter extends BaseAdapter implements ChatTextView.OnTextClickListener{

        @Override
        public int getCount() {

            // The count leaves out the footer. The ListView places the footer at position
            // mList.size(), which is why onItemClick checks that bound.
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            final CommentHolder viewHolder ;
            View view = convertView;
            // A fresh row is inflated only when the ListView has no recycled view to hand back;
            // otherwise the cached holder is reused.
            if (null == convertView){
                viewHolder = new CommentHolder();
                view = getActivity().getLayoutInflater().inflate(R.layout.item_gllary_comment,null);

                viewHolder.tvUserName = (TextView) view.findViewById(R.id.tvUserName);
                viewHolder.tvDate = (TextView) view.findViewById(R.id.tvDate);
                viewHolder.tvComment = (TextView) view.findViewById(R.id.tvComment);
                viewHolder.tvReply = (TextView) view.findViewById(R.id.tvReply);
                viewHolder.ivAvatar = (AvatarImageView) view.findViewById(R.id.ivAvatar);
                viewHolder.viewStubDynamic = (ViewStub) view.findViewById(R.id.viewStubDynamic);
                viewHolder.viewStubDynamic.inflate();
                viewHolder.viewStubComment = (ViewStub) view.findViewById(R.id.viewStubComment);
                viewHolder.viewStubComment.inflate();
                viewHolder.viewStubDynamic.setVisibility(View.VISIBLE);
                viewHolder.viewStubComment.setVisibility(View.VISIBLE);

                // These lookups run after both stubs are inflated, so they can reach views from
                // either stubbed layout.
                viewHolder.imgThumb = (ImageView) view.findViewById(R.id.imgThumb);
                viewHolder.imgVideo = (ImageView) view.findViewById(R.id.imgVideo);
                viewHolder.tvCommentSub = (TextView) view.findViewById(R.id.tvCommentSub);
                viewHolder.lay_lin = (LinearLayout)view.findViewById(R.id.lay_lin);
                viewHolder.tvCommentOnlySub = (TextView) view.findViewById(R.id.tvCommentOnlySub);
                viewHolder.llSocoreDistance = (LinearLayout) view.findViewById(R.id.llScoreDistance);
                viewHolder.tvScore =  view.findViewById(R.id.tvScore);
                viewHolder.tvDistance =  view.findViewById(R.id.tvDistance);
                viewHolder.llSource =  view.findViewById(R.id.llSource);
                viewHolder.tvFrom =  view.findViewById(R.id.tvFrom);
                viewHolder.tvEventOrNewsName =  view.findViewById(R.id.tvEventOrNewsName);

                view.setTag(viewHolder);
            }else{
                viewHolder = (CommentHolder)view.getTag();
            }
            // The reply label is hidden on every bind, including recycled rows.
            viewHolder.tvReply.setVisibility(View.GONE);
            final EntitiyGllaryZan entity = mList.get(position );

            viewHolder.tvUserName.setText(entity.getLike_nickname());
            // like_time must be a numeric string; Long.parseLong throws NumberFormatException on
            // anything else.
            viewHolder.tvDate.setText(DataUtils.parseTimeToChatShow(Long.parseLong(entity.getLike_time())));
            imageLoader.displayImage(entity.getLike_icon_url(), viewHolder.ivAvatar, YetuApplication.optionsBoard);

            // Both branches set the badge, because a recycled row may still carry the badge from
            // an earlier VIP item.
            if ("1".equals(entity.getVip_flag())){
                viewHolder.ivAvatar.setShowBadge(true);
            } else {
                viewHolder.ivAvatar.setShowBadge(false);
            }

            // Only an exact empty string hides the text. Any other value, null included, makes the
            // line visible.
            if ("".equals(entity.getTxt_content())) {//没有评论
                viewHolder.tvComment.setVisibility(View.GONE);
            }else{
                viewHolder.tvComment.setVisibility(View.VISIBLE);
                viewHolder.tvComment.setText(entity.getTxt_content());
            }

            // format_type "1" shows the text-only layout. It prints the current user's nickname, "
            // : " and the content, and only the nickname part is clickable. For nickname "Ann" and
            // content "hi", the text is "Ann : hi" and the span covers characters 0 to 3.
            if ("1".equals(entity.getFormat_type())) {//仅有文本
                viewHolder.viewStubDynamic.setVisibility(View.GONE);
                viewHolder.viewStubComment.setVisibility(View.VISIBLE);
                String newstr = YetuApplication.getCurrentUserAccount().getNickname()+" : " + entity.getContent();
                SpannableStringBuilder style=new SpannableStringBuilder(newstr);
                NickClickSpan nickClickSpan = new NickClickSpan(YetuApplication.getCurrentUserAccount().getUseId());
                style.setSpan(nickClickSpan, 0,YetuApplication.getCurrentUserAccount().getNickname().length(),0);
                viewHolder.tvCommentOnlySub.setText(style, TextView.BufferType.SPANNABLE);
                // LinkMovementMethod is what passes taps to the ClickableSpan; without it,
                // NickClickSpan.onClick never fires.
                viewHolder.tvCommentOnlySub.setMovementMethod(LinkMovementMethod.getInstance());
            }else{
                viewHolder.viewStubDynamic.setVisibility(View.VISIBLE);
                viewHolder.viewStubComment.setVisibility(View.GONE);
                if (entity.getFile_url()!=null&&!"".equals(entity.getFile_url())){
                    viewHolder.imgThumb.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(entity.getFile_url(), viewHolder.imgThumb, YetuApplication.optionsEvent, new ImageLoaderCenterListener());
                }else{
                    viewHolder.imgThumb.setVisibility(View.GONE);
                }

                if (entity.getFile_type().equals("1")){
                    viewHolder.imgVideo.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.imgVideo.setVisibility(View.GONE);
                }

                viewHolder.tvCommentSub.setText(entity.getContent());
            }
            // This local copies the item's like_type and hides the fragment's commentType field
            // inside getView.
            final String commentType=entity.getLike_type();
            // For like_type 3, 6, 7 and 8, the content just set is replaced with the nickname, and
            // score and distance are shown. 2 shows the source as the original image; 5, 9 and 10
            // show it as the original text. Each branch sets both rows' visibility so recycled
            // rows don't keep stale state.
            if (commentType.equals("3")||commentType.equals("6")||commentType.equals("7")||commentType.equals("8")){
                viewHolder.llSocoreDistance.setVisibility(View.VISIBLE);
                viewHolder.tvCommentSub.setText(entity.getNickname());
                viewHolder.tvScore.setText(entity.getIntegral());
                viewHolder.tvDistance.setText(entity.getDistance());
                viewHolder.llSource.setVisibility(View.GONE);
            }else if(commentType.equals("2")){
                viewHolder.llSource.setVisibility(View.VISIBLE);
                viewHolder.llSocoreDistance.setVisibility(View.GONE);
                viewHolder.tvFrom.setText(getString(R.string.str_yuantu));
                viewHolder.tvEventOrNewsName.setText(entity.getItem_name());
            }else if(commentType.equals("5")||commentType.equals("9")||commentType.equals("10")){
                viewHolder.llSource.setVisibility(View.VISIBLE);
                viewHolder.llSocoreDistance.setVisibility(View.GONE);
                viewHolder.tvFrom.setText(getString(R.string.str_yuanwen));
                viewHolder.tvEventOrNewsName.setText(entity.getItem_name());
            }else{
                viewHolder.llSocoreDistance.setVisibility(View.GONE);
                viewHolder.llSource.setVisibility(View.GONE);
            }

            //评论栏的点击事件
            viewHolder.lay_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is read from mList when the tap happens, not when the row was
                    // bound, so position must still be valid at that moment.
                    String likeType=mList.get(position).getLike_type();
                    if("2".equals(likeType)){
                        Intent intent=new Intent();
                        intent.putExtra("event_file_storage_id", ""+mList.get(position).getJump_id());
                        intent.setClass(context, ActivityImageBoxComment.class);
                        startActivity(intent);
                    }else if("3".equals(likeType)){//跳转到赛事
                        Intent intent = null;
                        intent = new Intent(getActivity(), ActivityTiesanHome.class);
                        intent.putExtra("league_id", mList.get(position).getJump_id());
                        intent.putExtra("zgsrc", "铁三俱乐部");//来自消息中心点赞/评论
                        startActivityForResult(intent,1009);
                    }else if("4".equals(likeType)||"1".equals(likeType)){
                        Intent intent = new Intent(context, ActivityEventShareItemDetailNew.class);
                        intent.putExtra("zgsrc", "消息-赞");
                        intent.putExtra("dynamic_id", mList.get(position).getJump_id());
                        // Records the row so onActivityResult can remove it if the detail screen
                        // returns 998.
                        clickPosition = position;
                        startActivityForResult(intent,55);
                    }else if("5".equals(likeType)){//跳转到资讯评论详情
                        Intent intent = new Intent(context, ActivityNewsComment.class);
                        intent.putExtra("com.renrebex.news_id",""+mList.get(position).getJump_id());
                        startActivity(intent);
                    }else if("6".equals(likeType)){//跳转到车队
                        Intent intent = null;
                        intent = new Intent(getActivity(), ActivityClubHome.class);
                        intent.putExtra("league_id", mList.get(position).getJump_id());
                        intent.putExtra("zgsrc","车队俱乐部");//来自消息中心点赞/评论
                        startActivityForResult(intent,1009);
                    }else if("7".equals(likeType)){//跳转到赛事觉赞
                        Intent intent = null;
                        intent = new Intent(getContext(), ActivityPraiseUser.class);
                        intent.putExtra("target_user_id", mList.get(position).getLike_user_id());
                        intent.putExtra("target_league_id", mList.get(position).getJump_id());
                        intent.putExtra("from", "board");
                        intent.putExtra("rank_type","1");
                        startActivityForResult(intent,1);
                    }else if("8".equals(likeType)){//跳转到车队觉赞
                        Intent intent = null;
                        intent = new Intent(getContext(), ActivityPraiseUser.class);
                        intent.putExtra("target_user_id", mList.get(position).getLike_user_id());
                        intent.putExtra("target_league_id", mList.get(position).getJump_id());
                        intent.putExtra("from", "board");
                        intent.putExtra("rank_type","2");
                        startActivityForResult(intent,1);
                    }else if("9".equals(likeType)){
                        /**
                         * 视频评论详情
                         */
                        Intent intent = new Intent(context, ActivityVideoComment.class);
                        intent.putExtra("com.renrebex.news_id",mList.get(position).getJump_id());
                        startActivity(intent);
                    }else if("10".equals(likeType)){
                        Intent intent = new Intent(context, ActivityNewsComment.class);
                        intent.putExtra("com.renrebex.news_id", mList.get(position).getJump_id());
                        startActivity(intent);
                    }

                }
            });

            //来源的点击事件
            viewHolder.llSource.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(commentType.equals("1")||commentType.equals("2")){
                        Intent intent = new Intent(context, ImagePagerActivity.class);
                        Bundle bundle = new Bundle();
                        intent.putExtra("need_what_type", 1);
                        intent.putExtra("image_index", 0);
                        // The pager gets a one-element list built from item_pic_url, opened at
                        // index 0.
                        ArrayList<UserPhotoDataEntity.PhotoData> imgs=new ArrayList<>();
                        UserPhotoDataEntity.PhotoData photo=new UserPhotoDataEntity.PhotoData();
                        photo.setImage_url(entity.getItem_pic_url());
                        imgs.add(photo);
                        bundle.putSerializable("photo_detail", imgs);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else if(commentType.equals("5")){
                        Intent intent = new Intent(context, ActivityNewsInfoDetail.class);
                        intent.putExtra("news_id", entity.getJump_id());
                        startActivity(intent);
                    }else if(commentType.equals("9")){
                        Intent intent = new Intent(getContext(), ActivityEventDetailVideo.class);
                        intent.putExtra("content",entity.getContent());
                        intent.putExtra("newId",entity.getJump_id());
                        startActivity(intent);
                    }else if(commentType.equals("10")){
                        Intent intent = new Intent(context, ActivityNewsPhotoDetail.class);
                        intent.putExtra("newsId", entity.getJump_id());
                        startActivity(intent);
                    }
                }
            });

            // The avatar and the name both open the profile of the user who left the like.
            viewHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, ActivityHomePageOfMine.class);
                    intent.putExtra("targetId", mList.get(position).getLike_user_id());
                    intent.putExtra("zgsrc", "图库消息_评论");
                    startActivity(intent);
                }
            });

            viewHolder.tvUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityHomePageOfMine.class);
                    intent.putExtra("targetId", mList.get(position).getLike_user_id());
                    intent.putExtra("zgsrc", "图库消息_评论");
                    startActivity(intent);
                }
            });

            // Mirrors the row-body routing so a tap on the text-only body leads to the same
            // screen. The nickname span on this view handles its own taps.
            viewHolder.tvCommentOnlySub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String likeType=mList.get(position).getLike_type();
                    if("2".equals(likeType)){
                        Intent intent=new Intent();
                        intent.putExtra("event_file_storage_id", ""+mList.get(position).getJump_id());
                        intent.setClass(context, ActivityImageBoxComment.class);
                        startActivity(intent);
                    }else if("3".equals(likeType)){//跳转到赛事
                        Intent intent = null;
                        intent = new Intent(getActivity(), ActivityTiesanHome.class);
                        intent.putExtra("league_id", mList.get(position).getJump_id());
                        intent.putExtra("zgsrc", "铁三俱乐部");//来自消息中心点赞/评论
                        startActivityForResult(intent,1009);
                    }else if("4".equals(likeType)||"1".equals(likeType)){
                        Intent intent = new Intent(context, ActivityEventShareItemDetailNew.class);
                        intent.putExtra("zgsrc", "消息-赞");
                        intent.putExtra("dynamic_id", mList.get(position).getJump_id());
                        clickPosition = position;
                        startActivityForResult(intent,55);
                    }else if("5".equals(likeType)){//跳转到资讯评论详情
                        Intent intent = new Intent(context, ActivityNewsComment.class);
                        intent.putExtra("com.renrebex.news_id",""+mList.get(position).getJump_id());
                        startActivity(intent);
                    }else if("6".equals(likeType)){//跳转到车队
                        Intent intent = null;
                        intent = new Intent(getActivity(), ActivityClubHome.class);
                        intent.putExtra("league_id", mList.get(position).getJump_id());
                        intent.putExtra("zgsrc", "车队俱乐部");//来自消息中心点赞/评论
                        startActivityForResult(intent,1009);
                    } else if("7".equals(likeType)){//跳转到赛事觉赞
                        Intent intent = null;
                        intent = new Intent(getContext(), ActivityPraiseUser.class);
                        intent.putExtra("target_user_id", mList.get(position).getLike_user_id());
                        intent.putExtra("target_league_id", mList.get(position).getJump_id());
                        intent.putExtra("from", "board");
                        intent.putExtra("rank_type","1");
                        startActivityForResult(intent,1);
                    }else if("8".equals(likeType)){//跳转到车队觉赞
                        Intent intent = null;
                        intent = new Intent(getContext(), ActivityPraiseUser.class);
                        intent.putExtra("target_user_id", mList.get(position).getLike_user_id());
                        intent.putExtra("target_league_id", mList.get(position).getJump_id());
                        intent.putExtra("from", "board");
                        intent.putExtra("rank_type","2");
                        startActivityForResult(intent,1);
                    }else if("9".equals(likeType)){
                        /**
                         * 视频评论详情
                         */
                        Intent intent = new Intent(context, ActivityVideoComment.class);
                        intent.putExtra("com.renrebex.news_id",mList.get(position).getJump_id());
                        startActivity(intent);
                    }else if("10".equals(likeType)){
                        Intent intent = new Intent(context, ActivityNewsComment.class);
                        intent.putExtra("com.renrebex.news_id", mList.get(position).getJump_id());
                        startActivity(intent);
                    }
                }
            });

            // Paging is driven from getView: rendering the last row while hasNext is true advances
            // mPage_index and requests the next page. isLoading keeps a repeated getView for that
            // same row from requesting again before the response arrives; hasNext only drops to
            // false once a page returns with a size other than mPage_size.
            if ((true == hasNext) && !isLoading && (position == mList.size() - 1)){
                isLoading = true;
                footerView.setVisibility(View.VISIBLE);
                mPage_index ++;
                getGllaryComments();
            }

            // A long press opens a copy popup at the last touch point recorded by the touch
            // listener below. Returning false leaves the long press unconsumed, so the view's
            // normal handling continues.
            viewHolder.tvCommentSub.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                SelectPicPopupWindow mPopWindow= new SelectPicPopupWindow();
                mPopWindow.selectCopyText(getActivity(),viewHolder.tvCommentSub.getText().toString());
                mPopWindow.showAsDropDown(viewHolder.tvCommentSub, eventX, eventY);
                viewHolder.tvCommentSub.setBackgroundResource(R.color.transparent);
                return false;
            }
        });

            // Records the touch point into the fragment-wide eventX and eventY, and highlights the
            // text while the finger is down. Returning false lets click and long-press handling
            // still see the events.
            viewHolder.tvCommentSub.setOnTouchListener(new View.OnTouchListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                eventX= (int) event.getX();
                eventY= (int) event.getY();
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        viewHolder.tvCommentSub.setBackgroundResource(R.color.gray_e4e4e4);
                        break;
                    case MotionEvent.ACTION_UP:
                        viewHolder.tvCommentSub.setBackgroundResource(R.color.transparent);
                        break;
                }
                return false;
            }
        });

            viewHolder.tvCommentOnlySub.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                SelectPicPopupWindow mPopWindow= new SelectPicPopupWindow();
                mPopWindow.selectCopyText(getActivity(),viewHolder.tvCommentOnlySub.getText().toString());
                mPopWindow.showAsDropDown(viewHolder.tvCommentOnlySub, eventX, eventY);
                viewHolder.tvCommentOnlySub.setBackgroundResource(R.color.transparent);
                return false;
            }
        });

            viewHolder.tvCommentOnlySub.setOnTouchListener(new View.OnTouchListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                eventX= (int) event.getX();
                eventY= (int) event.getY();
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        viewHolder.tvCommentOnlySub.setBackgroundResource(R.color.gray_e4e4e4);
                        break;
                    case MotionEvent.ACTION_UP:
                        viewHolder.tvCommentOnlySub.setBackgroundResource(R.color.transparent);
                        break;
                }
                return false;
            }
        });
            return view;

        }

        /**
         * Looks up the ColorText at index: clickpos gives the row and getPostion the segment.
         * Segments 2 and 4 both open the profile for that row's jump_id; any other segment shows
         * its number in a toast.
         */
        @Override
        public void onTextClick(ChatTextView chatTextView, int index, CharSequence content) {

            int clickpos = chatTextView.getmColorTexts().get(index).getClickpos();

            switch (chatTextView.getmColorTexts().get(index).getPostion()) {
                case 2://用户名被点击
                    Intent intent = new Intent(context, ActivityHomePageOfMine.class);
                    intent.putExtra("targetId", mList.get(clickpos).getJump_id());
                    intent.putExtra("zgsrc", "图库消息_评论");
                    startActivity(intent);
                    break;
                case 4://用户名被点击
                    Intent intent2 = new Intent(context, ActivityHomePageOfMine.class);
                    intent2.putExtra("targetId", mList.get(clickpos).getJump_id());
                    intent2.putExtra("zgsrc", "图库消息_评论");
                    startActivity(intent2);
                    break;
                default:
                    Tools.toast(context, "" + chatTextView.getmColorTexts().get(index).getPostion());
                    break;
            }
        }

        /**
         * Span for the nickname prefix; it draws in blue without an underline and opens the
         * profile of the user id it was built with.
         */
        class NickClickSpan extends ClickableSpan{
            String reply_user_id = null;
            public NickClickSpan(String reply_user_id) {
                super();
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
                intent.putExtra("from","zixunDetail");
                intent.putExtra("gzsrc","评论列表页");
                context.startActivity(intent);
            }
        }
    }

    /**
     * context has to be set before initView, which inflates the footer and builds intents through
     * it. initData runs afterward and assigns imageLoader.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_gllary_comments, container, false);

        initView(view);
        initData();
        return view;
    }

    /**
     * Shared by every row's touch and long-press listeners, so the most recent touch on any row
     * sets where the copy popup appears.
     */
    private int eventX, eventY;

    /**
     * The progress bar stays visible until the first page request succeeds or fails.
     */
    private void initView(View view) {

        progressBar = (YetuProgressBar) view.findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);

        // 点击隐藏软键盘
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Loading dialog is cancelable; its cancel listener does nothing.
        mDialog = new Dialog(getActivity(), R.style.loading_dialog);
        mDialog.setCancelable(true);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        llSend = (LinearLayout) view.findViewById(R.id.llSend);
        // The reply bar starts hidden.
        llSend.setVisibility(View.GONE);

        rlNothing = (RelativeLayout) view.findViewById(R.id.rlNothingContent);
        tvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(getString(R.string.not_parise_info));
        lv_comments = (ListView) view.findViewById(R.id.lv_comments);

        // The footer is inflated against lv_comments for its layout params, without being
        // attached, and then wrapped in a FrameLayout. Hiding footerView collapses it inside the
        // wrapper while the wrapper stays registered as the footer. The footer is added before
        // setAdapter, which older platform versions require.
        footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_pull_down, lv_comments, false);
        FrameLayout container = new FrameLayout(context);
        container.addView(footerView, 0, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lv_comments.addFooterView(container);
        mAdapter = new CommentAdapter();
        lv_comments.setAdapter(mAdapter);
        lv_comments.setOnItemClickListener(this);

        etSend = (EditText) view.findViewById(R.id.etReply);
        // Input is limited through TextLengthFilter with a limit of 200.
        etSend.setFilters(new InputFilter[]{new TextLengthFilter(200)});
        tvSend = (TextView) view.findViewById(R.id.tvSendReply);
        // The send button is selected only while there is text. When the text is empty, the hint
        // shows the plain comment prompt if there is no replyID, and "reply: nickname" otherwise.
        etSend.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

                tvSend.setSelected(!TextUtils.isEmpty(text));
                if (TextUtils.isEmpty(text)){
                    if (TextUtils.isEmpty(replyID))
                        etSend.setHint(getString(R.string.comment_hint));
                    else
                        etSend.setHint(getString(R.string.reply) + ": " + replyNickName);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /**
         * 发送评论或者回复
         */
        tvSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(etSend.getText().toString().trim().length() > 0){

                    if (!commentType.equals("1")){
                        if (commentType.equals("2")){
                            replyEvent();
                        }else if(commentType.equals("3")){
                            replyCommentNews();
                        }
                    }

                    llSend.setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(etSend.getWindowToken(), 0);
                    etSend.setEnabled(true);
                    etSend.setText("");
                }else{
                    imm.hideSoftInputFromWindow(etSend.getWindowToken(), 0);
                }
            }
        });

        //listView OnTouchListener 点击任意键
        lv_comments.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (imm.isActive()) {
                    //隐藏评论框
                    llSend.setVisibility(View.GONE);
                    try {//隐藏软键盘，这里需要对异常进行抓取
                        imm.hideSoftInputFromWindow(getActivity()
                                .getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }

        });
        // The first page is requested only after the adapter, footer and progress bar exist,
        // because getCommentListener updates all three.
        getGllaryComments();

    }

    /**
     * 弹出软键盘
     */
    public void showSoftInput() {
        // Toggles the soft keyboard with the HIDE_NOT_ALWAYS flag.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 回复资讯评论
     */
    private void replyCommentNews() {

        Map<Object,Object> paramsMap = new HashMap<>();
        paramsMap.put("news_id", jumpID);
        paramsMap.put("content", etSend.getText().toString().trim());
        paramsMap.put("reply_news_comment_id", replyID);
        YetuClient mClient = new YetuClient();
        mClient.replyNewsComment(paramsMap, replyMsgLisen);
    }

    /**
     * 初始化图片加载器
     */
    private void initData() {
        List<String> imageUrls = new ArrayList<>();

        // getView loads the avatars and thumbnails through this shared singleton.
        imageLoader = ImageLoader.getInstance();//getInstance()获取ImageLoader单例对象
    }


    /**
     * 图库消息_赞、评论
     */
    private void getGllaryComments() {

        Map<Object,Object> paramsMap = new HashMap<>();
        paramsMap.put("type", "11");
        paramsMap.put("list_type", "1");
        paramsMap.put("page_index", "" + mPage_index);
        paramsMap.put("page_size", "" + mPage_size);
        YeTuMsgClient mClient = new YeTuMsgClient();
        mClient.getCommentsAndParise(getCommentListener, paramsMap);
    }

    /**
     * 回复活动消息
     */
    public void replyEvent() {
        HashMap<Object, Object> paramsMap = new HashMap<>();//最终生成json传给服务器的参数
        paramsMap.put("type", "0");
        paramsMap.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        paramsMap.put("dynamic_comment_id", replyID);//活动评论id
        paramsMap.put("dynamic_id", jumpID); //动态id
        paramsMap.put("forwards_flag", "0");// 该评论是否被关注 1：是 0：否
        paramsMap.put("content", etSend.getText().toString());
        YetuClient mClient = new YetuClient();
        mClient.eventNewsComment(upDataUserInfoListen, paramsMap);
    }

    /**
     * The fragment-level text callback shows a toast for indexes 0 to 2 and ignores any other
     * index.
     */
    @Override
    public void onTextClick(ChatTextView chatTextView, int index, CharSequence content) {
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
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only request code 55 with result 998 is handled: the row recorded in clickPosition is
     * removed and the marker is reset to 10000. If row 4 opened the detail and 998 comes back, row
     * 4 goes and the later rows shift up one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        //从活动详情中返回
        if (requestCode == 55 && resultCode == 998) {

            if (clickPosition != 10000){
                mList.remove(clickPosition);
                mAdapter.notifyDataSetChanged();
                clickPosition = 10000;
            }
        }
    }

    /**
     * The list has no header, so a list position equals an mList index. The bound check drops taps
     * on the footer, which sits at position mList.size(). The routing by like_type is the same as
     * in the adapter's row-body handler.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        if (position >= mList.size()) {
            return;
        }
        String likeType = mList.get(position).getLike_type();
        if("2".equals(likeType)){
            /**
             * 跳转到图片详情评论
             */
            Intent intent=new Intent();
            intent.putExtra("event_file_storage_id", ""+mList.get(position).getJump_id());
            intent.setClass(context, ActivityImageBoxComment.class);
            startActivity(intent);
        }else if("3".equals(likeType)){//跳转到赛事
            Intent intent = null;
            intent = new Intent(getActivity(), ActivityTiesanHome.class);
            intent.putExtra("league_id", mList.get(position).getJump_id());
            intent.putExtra("zgsrc", "铁三俱乐部");//来自消息中心点赞/评论
            startActivityForResult(intent,1009);
        }else if("4".equals(likeType)||"1".equals(likeType)){
            Intent intent = new Intent(context, ActivityEventShareItemDetailNew.class);
            intent.putExtra("zgsrc", "消息-赞");
            intent.putExtra("dynamic_id", mList.get(position).getJump_id());
            clickPosition = position;
            startActivityForResult(intent,55);
        }else if("5".equals(likeType)){//跳转到资讯评论详情
            Intent intent = new Intent(context, ActivityNewsComment.class);
            intent.putExtra("com.renrebex.news_id",""+mList.get(position).getJump_id());
            startActivity(intent);
        }else if("6".equals(likeType)){//跳转到车队
            Intent intent = null;
            intent = new Intent(getActivity(), ActivityClubHome.class);
            intent.putExtra("league_id", mList.get(position).getJump_id());
            intent.putExtra("zgsrc", "车队俱乐部");//来自消息中心点赞/评论
            startActivityForResult(intent,1009);
        }else if("7".equals(likeType)){//跳转到赛事觉赞
            Intent intent = null;
            intent = new Intent(getContext(), ActivityPraiseUser.class);
            intent.putExtra("target_user_id", mList.get(position).getLike_user_id());
            intent.putExtra("target_league_id", mList.get(position).getJump_id());
            intent.putExtra("from", "board");
            intent.putExtra("rank_type","1");
            startActivityForResult(intent,1);
        }else if("8".equals(likeType)){//跳转到车队觉赞
            Intent intent = null;
            intent = new Intent(getContext(), ActivityPraiseUser.class);
            intent.putExtra("target_user_id", mList.get(position).getLike_user_id());
            intent.putExtra("target_league_id", mList.get(position).getJump_id());
            intent.putExtra("from", "board");
            intent.putExtra("rank_type","2");
            startActivityForResult(intent,1);
        }else if("9".equals(likeType)){
            /**
             * 视频评论详情
             */
            Intent intent = new Intent(context, ActivityVideoComment.class);
            intent.putExtra("com.renrebex.news_id",mList.get(position).getJump_id());
            startActivity(intent);
        }else if("10".equals(likeType)){
            Intent intent = new Intent(context, ActivityNewsComment.class);
            intent.putExtra("com.renrebex.news_id", mList.get(position).getJump_id());
            startActivity(intent);
        }
    }
}
