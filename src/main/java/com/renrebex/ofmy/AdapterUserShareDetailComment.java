/*
 * List adapter for the comments under one posted item. It reads from the list passed in, which
 * ActivityUserShareItemDetail supplies as newsCommentList and refills in place before notifying.
 * Each row shows the commenter's avatar, nickname, relative time and comment text, and tapping the
 * avatar opens that commenter's home page.
 */
package com.renrebex.ofmy;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserNewsDetailEntity;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.message.FaceConversionUtil;
import com.renrebex.utils.DataUtils;

import java.util.List;

public class AdapterUserShareDetailComment extends BaseAdapter {
    private Activity activity;

    private List<UserNewsDetailEntity.newsCommentArr> news_comment_arrs;

    /**
     * Keeps the caller's list reference rather than a copy, so notifyDataSetChanged after the
     * caller edits that list is enough to refresh the rows.
     */
    public AdapterUserShareDetailComment(Activity aty, List<UserNewsDetailEntity.newsCommentArr> images) {
        activity = aty;
        this.news_comment_arrs = images;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view.
        if (news_comment_arrs == null) {
            return 0;
        } else {
            return news_comment_arrs.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The entity is looked up before the view check so that the click listener below can
        // capture it as a final local.
        final UserNewsDetailEntity.newsCommentArr newsComment = news_comment_arrs.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_comment_list, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_icon);
            holder.name = (TextView) convertView.findViewById(R.id.user_nickname);
            holder.time = (TextView) convertView.findViewById(R.id.text_time);
            holder.comment = (TextView) convertView.findViewById(R.id.text_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        YetuApplication.getInstance().imageLoader.displayImage(newsComment.getIcon_url(), holder.imageView,
                YetuApplication.getInstance().optionsBoard);

        String curTime = newsComment.getCreate_time();
        // create_time is turned into a relative-day label by DataUtils.getDaysInfo.
        String daysInfo = DataUtils.getDaysInfo(curTime);
        holder.time.setText(daysInfo);


        String reply_nickname = newsComment.getReply_nickname();
        SpannableString spannableReplyName = null;
        // A non-empty reply_nickname marks a reply, and the three-argument getExpressionString
        // then receives that name along with the content. reply_nickname must be non-null, since
        // length() is called on it.
        if (reply_nickname.length() > 0) {
            spannableReplyName = FaceConversionUtil.getInstace().getExpressionString(activity, newsComment.getContent(), reply_nickname);
            holder.comment.setText(spannableReplyName);
        } else {
            spannableReplyName = FaceConversionUtil.getInstace().getExpressionString(activity, newsComment.getContent());
            holder.comment.setText(spannableReplyName);
        }

        // A new listener is set on every bind, so a recycled row opens the home page of the
        // comment it now shows, not the one it first held.
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ActivityHomePageOfMine.class);
                intent.putExtra("targetId", newsComment.getUser_id());
                intent.putExtra("zgsrc", "动态评论列表");
                activity.startActivity(intent);

            }
        });
        holder.name.setText(newsComment.getNickname());
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView name;
        TextView time;
        TextView comment;
    }
}
