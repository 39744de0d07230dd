/*
 * Sets a view's width, in pixels, to frist/last of the screen width divided by sacle.
 */
package com.renrebex.utils;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import java.math.BigDecimal;

public class PercentageUtils {
   //计算百分比
    public static void setPercent(Context mContext,View textView,int last,int frist,Double sacle){
        Double xx=0.0;
        int screenWidth= PhoneInfo.getScreenWidth();
        if (last!=0){
            // The percentage is rounded to one decimal, half-up (mode 4). Example: frist 1 and
            // last 3 give 33.3; with a 1080 screen and sacle 2.0 the width is (int)(540*33.3/100)
            // = 179.
            xx+=(Double.parseDouble(frist+"")/last)*100;
            BigDecimal b = new BigDecimal(xx);
            xx = Double.valueOf(b.setScale(1, 4).toString());
            
        }
        
        int mm= (int) ((int) (screenWidth/sacle)*xx/100);
        // The view must carry RelativeLayout.LayoutParams, or this cast throws.
        RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) textView.getLayoutParams(); 
        if (mm>0){
            linearParams.width=mm;
        }else if(mm<=0){
            // When last is 0 the percentage stays 0, so the width is clamped to 1 pixel, never 0.
            linearParams.width=1;
        }
        
        textView.setLayoutParams(linearParams);
    }
}
