package com.renrebex.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Styled parts of texts, and the links inside the text of a dynamic.
 */
public class SpannableUtil {

    /** The word that stands in a dynamic's text where a web link was. */
    private static final String LINK_WORD = "网页链接";
    /** The mark put before a link written without "http". */
    private static final String LINK_MARK = "[]";

    private static final Pattern HTTP_LINK = Pattern.compile("https?://[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");
    private static final Pattern WWW_LINK = Pattern.compile("www\\.[A-Za-z0-9\\-._~:/?#@!$&'()*+,;=%]+");

    /**
     * Takes the web links out of the text: each becomes the word "网页链接".
     *
     * @return the links in the order they stand, then (last) the text with the words
     */
    public static List<String> addLinkFace(CharSequence text) {
        List<String> result = new ArrayList<String>();
        Matcher m = HTTP_LINK.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            result.add(m.group());
            m.appendReplacement(sb, LINK_WORD);
        }
        m.appendTail(sb);
        result.add(sb.toString());
        return result;
    }

    /**
     * Marks the links written without "http" ("www.…"): each gets "[]" before it.
     *
     * @return the links in the order they stand, then (last) the text with the marks
     */
    public static List<String> addLinkFaceNoCustom(CharSequence text) {
        List<String> result = new ArrayList<String>();
        Matcher m = WWW_LINK.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            result.add(m.group());
            m.appendReplacement(sb, Matcher.quoteReplacement(LINK_MARK + m.group()));
        }
        m.appendTail(sb);
        result.add(sb.toString());
        return result;
    }

    /** The text with the characters from start to end (exclusive) in bold. */
    public static SpannableString setTextBold(String text, int start, int end) {
        SpannableString sp = new SpannableString(text);
        sp.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /** The text with the characters from start to end (exclusive) in the colour ("#rrggbb"). */
    public static SpannableString setTextForeground(String text, int start, int end, String color) {
        SpannableString sp = new SpannableString(text);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }
}
