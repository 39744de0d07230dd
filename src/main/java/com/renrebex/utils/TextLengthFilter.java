package com.renrebex.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits an input to a length in which a Chinese character counts 2 and any other character 1
 * (so a limit of 200 takes 100 Chinese characters).
 */
public class TextLengthFilter implements InputFilter {

    private final int maxLength;

    public TextLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
        int room = maxLength - length(kept);
        int index = start;
        while (index < end) {
            int len = isChinese(source.charAt(index)) ? 2 : 1;
            if (room < len) {
                break;
            }
            room -= len;
            index++;
        }
        if (index == end) {
            // all of it fits: keep the input as it is
            return null;
        }
        return source.subSequence(start, index);
    }

    private static boolean isChinese(char c) {
        return c >= '\u4e00' && c <= '\u9fa5';
    }

    private static int length(String text) {
        return text.length() + getChineseCount(text);
    }

    /** How many Chinese characters the text holds. */
    public static int getChineseCount(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (isChinese(text.charAt(i))) {
                count++;
            }
        }
        return count;
    }
}
