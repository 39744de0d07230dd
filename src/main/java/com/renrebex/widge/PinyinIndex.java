package com.renrebex.widge;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrebex.interfaces.DefaultFriends;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * The pinyin of names: their spelling, and a bar of initials (A to Z and #) at the right edge of
 * a friend list's screen; touching a letter jumps the list to the first friend under it.
 */
public class PinyinIndex {
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private static final String BAR_TAG = "pinyin_index_bar";

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public PinyinIndex() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /** Puts the bar of initials over the right edge of the activity's content. */
    public PinyinIndex(Activity activity, final ListView listView, final DefaultFriends friends) {
        this();
        final LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, activity.getResources().getDisplayMetrics());
        bar.setPadding(pad, 0, pad, 0);
        for (int i = 0; i < LETTERS.length(); i++) {
            TextView letter = new TextView(activity);
            letter.setText(String.valueOf(LETTERS.charAt(i)));
            letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            letter.setTextColor(Color.GRAY);
            letter.setGravity(Gravity.CENTER);
            bar.addView(letter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1));
        }
        bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int i = (int) (event.getY() / v.getHeight() * LETTERS.length());
                if (i >= 0 && i < LETTERS.length()) {
                    int position = friends.getPositionForSection(LETTERS.charAt(i));
                    if (position != -1) {
                        listView.setSelection(position);
                    }
                }
                return true;
            }
        });
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // A list that is loaded again gets a new bar in place of the old one.
        View old = content.findViewWithTag(BAR_TAG);
        if (old != null) {
            content.removeView(old);
        }
        bar.setTag(BAR_TAG);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        content.addView(bar, lp);
    }

    /** The text's pinyin in lower case without tones; other characters are kept. */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception e) {
                // Not a Hanzi reading: the character is kept as it is.
            }
            if (pinyin != null && pinyin.length > 0) {
                sb.append(pinyin[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
