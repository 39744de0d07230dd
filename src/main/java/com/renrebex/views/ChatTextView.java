package com.renrebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView for a comment line made of coloured pieces (names, reply text) that a tap reports to
 * an {@link OnTextClickListener} by piece.
 */
public class ChatTextView extends TextView {

    /** Hears a tap on a piece of the text: its index in {@link #getmColorTexts()}. */
    public interface OnTextClickListener {
        void onTextClick(ChatTextView textView, int index, CharSequence text);
    }

    private final List<ColorText> mColorTexts = new ArrayList<ColorText>();

    public ChatTextView(Context context) {
        super(context);
    }

    public ChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<ColorText> getmColorTexts() {
        return mColorTexts;
    }

    /** Empties the text and its pieces, so a reused row shows nothing of the earlier one. */
    public void clear() {
        mColorTexts.clear();
        setText("");
    }
}
