/*
 * Holds the shared theme for the update screens: one process-wide instance with a primary colour,
 * plus helpers that build state-list backgrounds, tint text and convert dp to pixels. Each apply
 * method reads primaryColor when it is called, so setPrimaryColor must run before views are built
 * for a new colour to show. Pressed and focused states use darken, and all sizes go through
 * dpToPx, whose display metrics are fetched once from the application context and cached.
 */
package com.qihoo.updatesdk.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.util.AppContext;

public class ThemeHelper {
    /**
     * Created when the class loads, so getInstance never returns null and all callers share one
     * primary colour.
     */
    private static ThemeHelper sInstance = new ThemeHelper();

    public int primaryColor = Color.parseColor("#0A93DB");

    public static ThemeHelper getInstance() {
        return sInstance;
    }

    /**
     * A colour of -1, which as an ARGB int is opaque white, means no change and keeps the current
     * colour; the context is not read.
     */
    public void setPrimaryColor(Context context, int color){
        if(color != -1){
            this.primaryColor = color;
        }
    }

    public void applyRoundRectBackground(View v, float top, float topr, float bottom, float bottomr) {
        int color = primaryColor;
        // Corner radii are x,y pairs clockwise from top-left, so top is the top-left corner, topr
        // top-right, bottomr bottom-right and bottom bottom-left.
        float[] outerR = new float[] {top, top, topr, topr, bottomr, bottomr, bottom, bottom };

        StateListDrawable bg = new StateListDrawable();

        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        RoundRectShape r = new RoundRectShape(outerR, null, null);
        GradientDrawable n = new GradientDrawable();
        n.setColor(color);
        n.setCornerRadius(8);
        n.setStroke(dpToPx(1), color);

        ShapeDrawable s = new ShapeDrawable(r);
        int pc = darken(color);
        s.getPaint().setColor(pc);

        // StateListDrawable uses the first entry whose states all match, so the pressed and
        // focused entries must come before the enabled one, and the empty set last catches every
        // other state. Pressed or focused shows the darkened rounded rectangle, otherwise a
        // primary-colour fill with 8 px corners.
        int[] on = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        bg.addState(on, s);

        on = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        bg.addState(on, s);

        on = new int[]{android.R.attr.state_focused};
        bg.addState(on, s);

        on = new int[]{android.R.attr.state_pressed};
        bg.addState(on, s);

        on = new int[]{android.R.attr.state_enabled };
        bg.addState(on, n);

        on = new int[] {};
        bg.addState(on, n);

        setBackgroundCompat(v, bg);
    }

    /**
     * Gives an outlined button: white fill, a 1 dp primary-colour border and primary-colour text,
     * turning light grey when pressed or focused because darken lowers white's brightness. The
     * state entries keep the same first-match order as applyRoundRectBackground.
     */
    public void applyButtonStyle(Button v, float top, float topr, float bottom, float bottomr) {
        int color = primaryColor;
        int textColor = color;
        float[] outerR = new float[] {top, top, topr, topr, bottomr, bottomr, bottom, bottom };

        StateListDrawable bg = new StateListDrawable();

        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        RoundRectShape r = new RoundRectShape(outerR, null, null);
        GradientDrawable n = new GradientDrawable();
        n.setColor(Color.WHITE);
        n.setCornerRadius(8);
        n.setStroke(dpToPx(1), color);

        GradientDrawable s = new GradientDrawable();
        int pc = darken(Color.WHITE);
        s.setColor(pc);
        s.setCornerRadius(8);
        s.setStroke(dpToPx(1), color);


        int[] on = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        bg.addState(on, s);

        on = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        bg.addState(on, s);

        on = new int[]{android.R.attr.state_focused};
        bg.addState(on, s);

        on = new int[]{android.R.attr.state_pressed};
        bg.addState(on, s);

        on = new int[]{android.R.attr.state_enabled };
        bg.addState(on, n);

        on = new int[] {};
        bg.addState(on, n);

        setBackgroundCompat(v, bg);
        v.setTextColor(textColor);
    }

    public void applyRoundRectFill(View v, int color, float top, float topr, float bottom, float bottomr) {
        float[] outerR = new float[] {top, top, topr, topr, bottomr, bottomr, bottom, bottom };

        StateListDrawable bg = new StateListDrawable();

        GradientDrawable n = new GradientDrawable();
        n.setColor(color);
        n.setCornerRadii(outerR);

        // An empty state set matches every state, so the fill looks the same whether pressed,
        // focused or disabled.
        int[] on = new int[]{};
        bg.addState(on, n);

        setBackgroundCompat(v, bg);
    }

    /**
     * 图片按钮状态
     */
    public void applyImageStateTint(ImageView v, int color) {
        // Sets the two CloseIconDrawable instances as the image rather than the background; for
        // white, the pressed and focused colour from darken is 0xffcccccc.
        StateListDrawable bg = new StateListDrawable();
        //正常
        CloseIconDrawable bk = new CloseIconDrawable();
        bk.setColor(color);

        //焦点
        CloseIconDrawable prs = new CloseIconDrawable();
        prs.setColor(darken(color));

        //聚焦
        int[] on = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        bg.addState(on, prs);

        on = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        bg.addState(on, prs);

        on = new int[]{android.R.attr.state_focused};
        bg.addState(on, prs);

        on = new int[]{android.R.attr.state_pressed};
        bg.addState(on, prs);

        on = new int[]{android.R.attr.state_enabled };
        bg.addState(on, bk);

        on = new int[] {};
        bg.addState(on, bk);

        v.setImageDrawable(bg);
    }

    public void applyPrimaryTextColor(TextView v) {
        v.setTextColor(primaryColor);
    }

    /**
     * Lightens whatever colour the view has now, so each further call lightens the text again.
     */
    public void applyAutoTextColor(TextView v) {
        int textColor = v.getCurrentTextColor();
        v.setTextColor(lighten(textColor));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBackgroundCompat(View v, Drawable d) {
        // setBackground exists only from API 16, so older releases fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            v.setBackgroundDrawable(d);
        } else {
            v.setBackground(d);
        }
    }

    /**
     * Converts to HSV and lowers the value (brightness) by 0.2 while keeping hue and saturation;
     * white has value 1.0, which becomes 0.8 and gives 0xffcccccc. lighten adds 0.2 in the same
     * way.
     */
    public int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] -= 0.2f; // value component
        int darker = Color.HSVToColor(hsv);
        return darker;
    }

    public int lighten(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] += 0.2f; // value component
        int lighter = Color.HSVToColor(hsv);
        return lighter;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; at density 1.5, 5 dp gives 7.5
     * + 0.5 = 8 px.
     */
    public int dpToPx(float dp) {
        DisplayMetrics metrics = getDisplayMetrics();
        int px = (int) (dp * metrics.density + 0.5f);
        return px;
    }

    public static DisplayMetrics displayMetrics = null;

    /**
     * Filled on the first call from the resources of the context that AppContext returns; every
     * later call returns that same object.
     */
    public DisplayMetrics getDisplayMetrics() {
        if (displayMetrics == null) {
            Context context = AppContext.getContext();
            Resources r = context.getResources();
            displayMetrics = r.getDisplayMetrics();
        }
        return displayMetrics;
    }

}
