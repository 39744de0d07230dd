package com.renrebex.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The emojis of messages and comments: a text like "[微笑]" in a message is shown as the
 * emoji's picture. The emojis are listed in the asset "emoji", a line each:
 * "drawable name,[text]".
 */
public class FaceConversionUtil {

    /** Emojis on one page of the emoji panel (the last cell of a page deletes). */
    public static final int PAGE_SIZE = 20;

    /** Emoji size (sp) in texts. */
    private static final int SIZE_TEXT = 18;
    /** Emoji size (sp) in the comments under a dynamic. */
    private static final int SIZE_MOVING = 15;

    private static final Pattern EMOJI_TEXT = Pattern.compile("\\[[^\\[\\]]+\\]");

    private static FaceConversionUtil instance;

    /** Emoji text to its drawable. */
    private final HashMap<String, Integer> emojiIds = new HashMap<String, Integer>();
    /** The emojis page by page, for the emoji panel. */
    public List<List<ChatEmoji>> emojiLists = new ArrayList<List<ChatEmoji>>();

    public static synchronized FaceConversionUtil getInstace() {
        if (instance == null) {
            instance = new FaceConversionUtil();
        }
        return instance;
    }

    /** Whether the emojis are not read yet (getFileText reads them). */
    public static boolean isNull() {
        return instance == null || instance.emojiLists.isEmpty();
    }

    /**
     * Reads the emoji list from the asset "emoji" (once).
     */
    public synchronized void getFileText(Context context) {
        if (!emojiLists.isEmpty()) {
            return;
        }
        List<ChatEmoji> all = new ArrayList<ChatEmoji>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("emoji"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split(",");
                if (parts.length != 2) {
                    continue;
                }
                int resId = context.getResources().getIdentifier(parts[0], "drawable", context.getPackageName());
                if (resId == 0) {
                    continue;
                }
                ChatEmoji emoji = new ChatEmoji();
                emoji.setId(resId);
                emoji.setFaceName(parts[0]);
                emoji.setCharacter(parts[1]);
                emojiIds.put(parts[1], resId);
                all.add(emoji);
            }
            reader.close();
        } catch (Exception e) {
            YetuLog.e(e);
        }
        for (int i = 0; i < all.size(); i += PAGE_SIZE) {
            emojiLists.add(new ArrayList<ChatEmoji>(all.subList(i, Math.min(i + PAGE_SIZE, all.size()))));
        }
    }

    /** The text with its emojis drawn. */
    public SpannableString getExpressionString(Context context, String content) {
        SpannableString sp = new SpannableString(content == null ? "" : content);
        addEmojis(context, sp, SIZE_TEXT);
        return sp;
    }

    /**
     * A reply: "回复" and the nickname replied to (in blue), "：" and the text with its emojis
     * drawn.
     */
    public SpannableString getExpressionString(Context context, String content, String replyNickname) {
        String head = "回复" + replyNickname + "：";
        SpannableString sp = new SpannableString(head + (content == null ? "" : content));
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#3a8ee6")), 2, 2 + replyNickname.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        addEmojis(context, sp, SIZE_TEXT);
        return sp;
    }

    /** A comment under a dynamic with its emojis drawn (smaller). */
    public SpannableString getExpressionStringMoving(Context context, String content) {
        SpannableString sp = new SpannableString(content == null ? "" : content);
        addEmojis(context, sp, SIZE_MOVING);
        return sp;
    }

    /** A text that holds links, with its emojis drawn. */
    public SpannableString getLinkExpressionString(Context context, String content) {
        return getLinkExpressionString(context, content, SIZE_TEXT);
    }

    /**
     * The text (its own spans, e.g. clickable names, are kept) with its emojis drawn at sizeSp.
     */
    public SpannableString getLinkExpressionString(Context context, CharSequence content, int sizeSp) {
        SpannableString sp = new SpannableString(content == null ? "" : content);
        addEmojis(context, sp, sizeSp);
        return sp;
    }

    private void addEmojis(Context context, SpannableString sp, int sizeSp) {
        if (TextUtils.isEmpty(sp)) {
            return;
        }
        if (emojiLists.isEmpty()) {
            getFileText(context);
        }
        int size = UIHelper.sp2px(context, sizeSp);
        Matcher m = EMOJI_TEXT.matcher(sp);
        while (m.find()) {
            Integer resId = emojiIds.get(m.group());
            if (resId == null) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, size, size);
            sp.setSpan(new ImageSpan(drawable), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
