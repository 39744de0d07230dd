package com.renrebex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.Message;
import com.renrebex.database.MyDatabase;
import com.renrebex.database.User;
import com.renrebex.interfaces.AnimateFirstDisplayListener2;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YeTuMsgClient;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YeTuTimeFormater;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Chat list adapter; each row shows one Message, and the unread badge is read from the User at the
 * same index.
 */
public class ChatListViewAdapter extends BaseAdapter {
    private List<Message> chatRecordList = new ArrayList<Message>();// 聊天记录集合
    private Activity activity;// 上下文环境
    /**
     * 图片加载
     */
    private ImageLoader imageLoader;

    private YeTuMsgClient msgClient = new YeTuMsgClient();
    private String reomveId;
    private int mPosition;
    private String name = "";
    private PreparedQuery<User> querys = null;
    private List<User> users;

    public ChatListViewAdapter(List<Message> objects, Activity context, int resourceId) {
        new AnimateFirstDisplayListener2();

        // The caller's list itself is kept, so the rows it removes leave this adapter too.
        chatRecordList = objects;
        activity = context;
        UIHelper.dip2px(context, 50);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * 判断是不是小秘书消息
     */
    private boolean isAssistantMsg(Message msg) {
        // The assistant is recognised only by this exact nickname.
        if ("野途小秘书".equals(msg.getNickName())) {
            return true;
        }

        return false;
    }

    @Override
    public int getCount() {
        return chatRecordList.size();
    }

    @Override
    public Object getItem(int position) {
        return chatRecordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        int badge = 0;
        // The user list is reloaded only when a new row view is inflated, not when a recycled view
        // is reused.
        if (convertView == null) {
            try {
                QueryBuilder<User, Integer> queryBuilder = MyDatabase.getUserDao().queryBuilder();
                queryBuilder.orderBy("time", false);//排序
                // Users are limited to the current account and sorted newest first by time.
                queryBuilder.where().eq("belongTo", YetuApplication.getCurrentUserAccount().getUseId());
                users = queryBuilder.query();
                // The assistant entry is moved to the front so that user indices line up with a
                // chat list that also has it first.
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).getNickName().equals("野途小秘书")) {
                        User temp_user = users.get(i);
                        users.remove(i);
                        users.add(0, temp_user);
                    }
                }

            } catch (SQLException e) {
                e.printStackTrace();
            }
            holder = new MyViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_activity_fragment_adapter, parent, false);

            holder.chatIcon = (AvatarImageView) convertView.findViewById(R.id.fragment_ico);

            holder.chatName = (TextView) convertView.findViewById(R.id.fragment_name);
            holder.agree = (TextView) convertView.findViewById(R.id.frgment_agree);
            holder.chatTime = (TextView) convertView.findViewById(R.id.fragment_time);
            holder.chatMessage = (TextView) convertView.findViewById(R.id.frgment_content);// 聊天记录
            holder.tvMessageCount = (TextView) convertView.findViewById(R.id.tvMessageCount);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);


        } else {
            holder = (MyViewHolder) convertView.getTag();

        }

        final Message msg = chatRecordList.get(position);
        try {
            // Badges match by position; when users is shorter than the chat list, the exception is
            // swallowed and badge stays 0.
            badge = users.get(position).getBadge();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        int count = badge;
        if (count != 0) {
            holder.tvMessageCount.setText(count + "");
            holder.tvMessageCount.setVisibility(View.VISIBLE);
        } else {
            holder.tvMessageCount.setVisibility(View.GONE);
        }


        try {
            // 设置图标
            if (isAssistantMsg(msg)) {
                // The pending load is cancelled so an avatar for a previous row cannot land on a
                // recycled view that now shows the assistant.
                imageLoader.cancelDisplayTask(holder.chatIcon);
                holder.chatIcon.setImageResource(R.drawable.img_loading_avatar_female);
                holder.chatIcon.setShowBadge(false);

            } else {
                imageLoader.displayImage(msg.getMessageIcon(), holder.chatIcon,
                        YetuApplication.optionsBoard);
                holder.chatIcon.setShowBadge(msg.isAuthencation());
            }
        } catch (Exception e) {
            // The finally block still fills in text, time and name even if setting the icon
            // throws.
            YetuLog.e(e);
        } finally {


            // 聊天内容
            holder.chatMessage.setText(msg.getMessageContent());

            // 设置时间
            String time = YeTuTimeFormater.getTimeString(msg.getMessageDate());
            holder.chatTime.setText(time);

            // 聊天人名字
            String chatName = msg.getNickName();

            holder.chatName.setText(chatName);

            // The agree button starts hidden on every bind; only source 0 messages, which are
            // requests, go on to use it.
            holder.agree.setVisibility(View.GONE);
            if (msg.getMessageSource() != 0)
                holder.agree.setVisibility(View.GONE);
            else {

                try {
                    querys = MyDatabase.getUserDao().queryBuilder().where().eq("userId", msg.getMessageFrom()).prepare();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                List<User> userss = null;
                try {
                    userss = MyDatabase.getUserDao().query(querys);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // More than one stored user with the sender's id hides the button; otherwise its
                // text is set to the agree label.
                if (userss.size() > 1) {
                    holder.agree.setVisibility(View.GONE);
                } else {
                    holder.agree.setText(R.string.agree2);
                }

                // name is a single field shared by all rows, so it holds the sender of whichever
                // row was bound most recently.
                name = msg.getMessageFrom();
                final MyViewHolder viewHolder = holder;
                holder.agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<Object, Object> map = new HashMap<Object, Object>();
                        map.put("message_id", msg.getMessageTitle());
                        map.put("agree_flag", 1);
                        try {


                            msgClient.answerFriendOrShetuan(answerListen, map);
                            // Position and id are stored for answerListen, and a later click
                            // overwrites them.
                            mPosition = position;
                            reomveId = name;
                            // The label changes right after the request is sent, before the server
                            // replies; it goes back only if the call throws.
                            viewHolder.agree.setText(R.string.has_add);


                        } catch (Exception e) {
                            viewHolder.agree.setText(R.string.agree2);
                        }

                    }
                });
            }
            return convertView;
        }
    }


    static class MyViewHolder {


        AvatarImageView chatIcon;// 聊天icon
        TextView chatName;// 聊天对象name
        TextView agree;

        TextView chatTime;// 时间
        TextView chatMessage;// 聊天内容
        TextView tvMessageCount;
        View divider;
    }

    /**
     * On success, the stored users for reomveId are deleted and the chat at mPosition is removed
     * from the list.
     */
    BasicHttpListener answerListen = new BasicHttpListener() {//好友请求

        @Override
        public void onSuccess(JSONObject response) {
            try {
                PreparedQuery<User> query = MyDatabase.getUserDao().queryBuilder().where().eq("userId", reomveId).prepare();
                List<User> userss = MyDatabase.getUserDao().query(query);
                // Removing by index shifts every later row up, so any other stored position now
                // points one row too far.
                chatRecordList.remove(mPosition);
                MyDatabase.getUserDao().delete(userss);
                notifyDataSetChanged();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            YetuUtils.showCustomTip(activity.getString(R.string.str_activity_board_agree_the_request));
        }

        @Override
        public void onFailure(int statusCode, String content) {
            YetuUtils.showCustomTip(activity.getString(R.string.str_activity_board_disagree_the_request));
        }

    };
}
