package com.renrebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Screen sizes, dp/sp to px, screenshots and the event label tags.
 */
public class UIHelper {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** dp to px, rounded. */
    public static int dip2px(Context context, float dpValue) {
        float scale = getDisplayMetrics(context).density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** sp to px, rounded. */
    public static int sp2px(Context context, float spValue) {
        float fontScale = getDisplayMetrics(context).scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getDisplayWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /** The status bar's height in px, 0 when the system does not tell it. */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** What the view shows now, drawn into a bitmap of its size. */
    public static Bitmap takeScreenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A label tag of an event row: small orange text in a thin orange frame, 5dp from the one
     * before it.
     */
    public static TextView creatTag(Context context, String text) {
        int color = Color.parseColor("#ff8a00");
        TextView tag = new TextView(context);
        tag.setText(text);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tag.setTextColor(color);
        tag.setGravity(Gravity.CENTER);
        tag.setSingleLine(true);
        tag.setPadding(dip2px(context, 3), 0, dip2px(context, 3), 0);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(Math.max(1, dip2px(context, 0.5f)), color);
        frame.setCornerRadius(dip2px(context, 2));
        tag.setBackground(frame);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = dip2px(context, 5);
        tag.setLayoutParams(params);
        return tag;
    }

    /**
     * Keeps only the tags that fit: while the tags (tagsWidth wide) and the online badge
     * (onlineWidth) together are wider than maxWidth, the last tag is taken away.
     */
    public static void filterTag(int tagsWidth, int maxWidth, ViewGroup tags, int onlineWidth) {
        int width = tagsWidth + onlineWidth;
        while (width > maxWidth && tags.getChildCount() > 0) {
            View last = tags.getChildAt(tags.getChildCount() - 1);
            last.measure(0, 0);
            ViewGroup.LayoutParams lp = last.getLayoutParams();
            int margins = lp instanceof ViewGroup.MarginLayoutParams
                    ? ((ViewGroup.MarginLayoutParams) lp).leftMargin + ((ViewGroup.MarginLayoutParams) lp).rightMargin : 0;
            width -= last.getMeasuredWidth() + margins;
            tags.removeViewAt(tags.getChildCount() - 1);
        }
    }
}
