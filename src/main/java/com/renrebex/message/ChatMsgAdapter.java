/*
 * Supplies chat message rows to a list view from a list of ChatMsgEntity items that the caller
 * owns. Each entity's message type picks one of two layouts, received or sent. getItemViewType
 * reports the same choice, so the list only hands back recycled rows of the matching layout. Each
 * row keeps its text fields in a ChatMsgViewHolder stored as the view's tag.
 */
package com.renrebex.message;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrebex.R;

import java.util.List;

public class ChatMsgAdapter extends BaseAdapter {
    /**
     * Kept by reference, so the caller's later edits to this list show on the next refresh.
     */
    private List<ChatMsgEntity> messages = null;
    private Context context;
    private LayoutInflater inflater;

    public ChatMsgAdapter(Context context, List<ChatMsgEntity> messages) {
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A true message type maps to 0 and false to 1, the same split getView uses to pick a layout,
     * which keeps recycled rows matched to their layout.
     */
    @Override
    public int getItemViewType(int position) {
        ChatMsgEntity entity = messages.get(position);

        if (entity.getMsgType()) {
            return IMsgViewType.IMVT_COM_MSG;
        } else {
            return IMsgViewType.IMVT_TO_MSG;
        }
    }

    /**
     * Must equal the number of IMsgViewType constants, whose values 0 and 1 fall in the range 0 to
     * count minus 1 that the framework expects.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMsgEntity entity = messages.get(position);

        boolean isComMsg = entity.getMsgType();

        ChatMsgViewHolder viewHolder = null;
        if (convertView == null) {

            if (isComMsg) {
                convertView = inflater.inflate(R.layout.layout_chat_receive, null);
            } else {
                convertView = inflater.inflate(R.layout.layout_chat_sent, null);
            }
            viewHolder = new ChatMsgViewHolder(this);
            viewHolder.dateText = (TextView) convertView
                    .findViewById(R.id.tv_time);
            viewHolder.contentText = (TextView) convertView
                    .findViewById(R.id.msgTextView);
            viewHolder.msgType = isComMsg;

            // The tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChatMsgViewHolder) convertView.getTag();
        }

        viewHolder.dateText.setText(entity.getDate());
        SpannableString contentSpannableString = FaceConversionUtil.getInstace().getExpressionString(
                context, entity.getText());

        viewHolder.contentText.setText(contentSpannableString);

        return convertView;
    }

    public interface IMsgViewType {
        public static final int IMVT_COM_MSG = 0;
        public static final int IMVT_TO_MSG = 1;
    }
}
