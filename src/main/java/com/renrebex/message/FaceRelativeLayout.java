package com.renrebex.message;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renrebex.appliction.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The input bar's emoji panel. Its child R.id.ll_facechoose (shown and hidden by the screen) gets
 * one page of emojis per page of FaceConversionUtil; the last cell of a page deletes. A chosen
 * emoji is put into the EditText at the cursor as its text ("[微笑]"), drawn as its picture.
 */
public class FaceRelativeLayout extends RelativeLayout {

    public interface OnCorpusSelectedListener {
        void onCorpusSelected(ChatEmoji emoji);

        void onCorpusDeleted();
    }

    private OnCorpusSelectedListener mListener;
    private EditText etSendMessage;

    public FaceRelativeLayout(Context context) {
        super(context);
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnCorpusSelectedListener(OnCorpusSelectedListener listener) {
        mListener = listener;
    }

    public void setEditText(EditText editText) {
        etSendMessage = editText;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewGroup panel = (ViewGroup) findViewById(R.id.ll_facechoose);
        if (panel == null) {
            return;
        }
        FaceConversionUtil util = FaceConversionUtil.getInstace();
        if (FaceConversionUtil.isNull()) {
            util.getFileText(getContext());
        }
        final List<View> pages = new ArrayList<View>();
        for (List<ChatEmoji> page : util.emojiLists) {
            pages.add(createPage(page));
        }
        ViewPager pager = new ViewPager(getContext());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        panel.addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private View createPage(final List<ChatEmoji> emojis) {
        GridView grid = new GridView(getContext());
        grid.setNumColumns(7);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // one more cell: delete
                return emojis.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < emojis.size() ? emojis.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView
                        : new ImageView(parent.getContext());
                image.setImageResource(position < emojis.size() ? emojis.get(position).getId()
                        : R.drawable.emoji_delete);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatEmoji emoji = (ChatEmoji) parent.getAdapter().getItem(position);
                if (emoji == null) {
                    deleteBeforeCursor();
                    if (mListener != null) {
                        mListener.onCorpusDeleted();
                    }
                    return;
                }
                if (etSendMessage != null) {
                    SpannableString face = FaceConversionUtil.getInstace()
                            .getExpressionString(getContext(), emoji.getCharacter());
                    etSendMessage.getText().insert(Math.max(etSendMessage.getSelectionStart(), 0), face);
                }
                if (mListener != null) {
                    mListener.onCorpusSelected(emoji);
                }
            }
        });
        return grid;
    }

    /**
     * Deletes what stands before the cursor: a whole emoji text ("[...]") or one character.
     */
    private void deleteBeforeCursor() {
        if (etSendMessage == null) {
            return;
        }
        Editable text = etSendMessage.getText();
        int end = etSendMessage.getSelectionStart();
        if (TextUtils.isEmpty(text) || end <= 0) {
            return;
        }
        int start = end - 1;
        if (text.charAt(start) == ']') {
            int open = text.toString().lastIndexOf('[', start);
            if (open >= 0) {
                start = open;
            }
        }
        text.delete(start, end);
    }
}
