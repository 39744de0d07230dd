/*
 * Builds the nested reply rows shown under a photo comment, in either an expanded form holding one
 * reply or a collapsed placeholder, inflating a fresh view each call. The expanded row wires three
 * taps: the body prepares a reply through static members of ActivityPhotoComments, the name opens
 * the author's profile after logging an analytics event, and an expand icon shows long text in
 * full.
 */
package com.renrebex.widge;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityPhotoComments;
import com.renrebex.event.ActivityPhotoComments;
import com.renrebex.homepage.ActivityHomePageOfMine;

import java.util.HashMap;

public class SubFloorFactory {

    private View.OnClickListener onClickListener;
    /**
     * The click handlers use this for strings, analytics and starting activities; the no-argument
     * constructor leaves it null, so build with a context when those taps are needed.
     */
    private Context context;
    public String seq = "";

    public SubFloorFactory(ActivityPhotoComments activity) {
        this.context = activity;
    }

    public SubFloorFactory() {
    }

    public SubFloorFactory(Context activity, View.OnClickListener onClickListener) {
        this.context = activity;
        this.onClickListener = onClickListener;
    }

    public View buildSubFloor(final EntityPhotoComments.reply_info cmt, int fCount, ViewGroup parent){
        View convertView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.comment_sub_floor, null);
        RelativeLayout showSubFloorContent = (RelativeLayout) convertView.findViewById(R.id.show_sub_floor_content);
        RelativeLayout hideSubFloorContent = (RelativeLayout) convertView.findViewById(R.id.hide_sub_floor_content);
        showSubFloorContent.setVisibility(View.VISIBLE);
        hideSubFloorContent.setVisibility(View.GONE);
        TextView sub_floor_num = (TextView)convertView.findViewById(R.id.sub_floor_num);
        TextView sub_floor_username = (TextView)convertView.findViewById(R.id.sub_floor_username);
        final TextView sub_floor_content = (TextView)convertView.findViewById(R.id.sub_floor_content);
        final ImageView floor_refer_all = (ImageView) convertView.findViewById(R.id.floor_refer_all);
        sub_floor_username.setText(cmt.getNickname());
        sub_floor_num.setText(cmt.getSeq());
        sub_floor_content.setText(cmt.getContent());

        // Overwritten on every call, so it holds the seq of the most recently built row.
        seq = cmt.getSeq();

        // More than 150 characters shows the expand icon: 151 characters shows it, exactly 150
        // hides it.
        if (sub_floor_content.getText().toString().length() > 150){
            floor_refer_all.setVisibility(View.VISIBLE);
        }else {
            floor_refer_all.setVisibility(View.GONE);
        }

        showSubFloorContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reply state lives in static members of ActivityPhotoComments: the hint names the
                // author, the field is focused and the keyboard raised, then the author's name and
                // comment id are stored there.
                ActivityPhotoComments.etReply.setHint(context.getString(R.string.reply) + ":" + cmt.getNickname());
                ActivityPhotoComments.etReply.requestFocus();
                ActivityPhotoComments.showKeyBoard();
                ActivityPhotoComments.replyName=cmt.getNickname();
                ActivityPhotoComments.replyID=cmt.getEvent_file_storage_comment_id();
            }
        });
        sub_floor_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 友盟自定义事件
                HashMap<String, String> map = new HashMap<>();
                // Logs the profile-view event with a fixed source label, then opens the profile
                // with the author's user id as targetId and a fixed origin label as from.
                map.put("src", "图库评论");
                MobclickAgent.onEvent(context, "my_otherUserProfile", map);

                Intent intent = new Intent(context, ActivityHomePageOfMine.class);
                intent.putExtra("targetId", cmt.getUser_id());
                intent.putExtra("from","赞过的用户");
                context.startActivity(intent);
            }
        });
        floor_refer_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floor_refer_all.setVisibility(View.GONE);
                // A limit of 9999 lines lets the whole text show, and the icon is hidden since
                // there is nothing left to expand.
                sub_floor_content.setMaxLines(9999);
            }
        });
        return convertView;
    }

    public View buildSubHideFloor(EntityPhotoComments.reply_info subCmt,ViewGroup parent){
        View convertView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.comment_sub_floor, null);
        RelativeLayout showSubFloorContent = (RelativeLayout) convertView.findViewById(R.id.show_sub_floor_content);
        RelativeLayout hideSubFloorContent = (RelativeLayout) convertView.findViewById(R.id.hide_sub_floor_content);
        showSubFloorContent.setVisibility(View.GONE);
        // The collapsed form hides the reply body and the progress bar, showing only the
        // placeholder text with a down arrow on its right.
        hideSubFloorContent.setVisibility(View.VISIBLE);
        TextView hideText = (TextView) convertView.findViewById(R.id.hide_text);
        hideText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_detail_down, 0);
        convertView.findViewById(R.id.hide_pb).setVisibility(View.GONE);
        return convertView;
    }

    private String getSeq(String tmpSeq){
        return  tmpSeq;
    }
}
