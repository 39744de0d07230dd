/*
 * Helpers for shared-element transitions between a list or grid screen and another activity.
 * goShareActivity starts the target with scene-transition options and records the transition name
 * in the intent. The two exitActivity overloads read a start and a current position from the
 * intent extras, scroll the list to the current position if it changed, and hold the activity's
 * enter transition until the next pre-draw pass. showBundleData logs every key and value of a
 * bundle.
 */
package com.renrebex.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ListView;

import androidx.core.app.ActivityOptionsCompat;

import java.util.Set;

public class ShareActivityUilt {
    public static final String newTransitionName = "newTransitionName";
    /**
     * The stored key string is "StartPostion", so senders must use this constant rather than its
     * name.
     */
    public static final String StartPosition = "StartPostion";
    public static final String Nowposition = "Nowposition";

    public static void goShareActivity(Activity activity, Intent intent, View shareView, String shareName) {
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity, shareView, shareName);
        // The name is also stored under "shareName" so the started activity can give its view the
        // same transition name.
        intent.putExtra("shareName", shareName);
        Log.d("@@@", "goShareActivity: 传进来的："+shareName);
        // Below API 21 the activity starts without the transition options.
        if (Build.VERSION.SDK_INT >= 21)
            activity.startActivity(intent, optionsCompat.toBundle());
        else
            activity.startActivity(intent);
    }
    public static void exitActivity(Intent intent, final ListView listView, final Activity context) {
        Log.d("@@@", "onMapSharedElements: hehehehhehehe");
        Bundle returnIntent = new Bundle(intent.getExtras());
        if (Build.VERSION.SDK_INT >= 21) {
            // Missing keys default to 0, so with neither extra present both values are 0 and no
            // scroll happens.
            int startPostion=returnIntent.getInt(StartPosition, 0);
            int NowPostion=returnIntent.getInt(Nowposition, 0);
            if(startPostion!=NowPostion){
                listView.smoothScrollToPosition(NowPostion);
            }
            // The enter transition stays paused until startPostponedEnterTransition runs in the
            // pre-draw listener below.
            context.postponeEnterTransition();
            listView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself so it runs only once; returning true
                            // lets that frame draw.
                            listView.getViewTreeObserver()
                                    .removeOnPreDrawListener(this);
                            listView.requestLayout();
                            if (Build.VERSION.SDK_INT >= 21) {
                                context.startPostponedEnterTransition();
                            }
                            return true;
                        }
                    });

        }
    }
    /**
     * Same steps as the ListView overload, applied to a GridView.
     */
    public static void exitActivity(Intent intent, final GridView listView, final Activity context) {
        Log.d("@@@", "onMapSharedElements: 接收");
        Bundle returnIntent = new Bundle(intent.getExtras());
        if (Build.VERSION.SDK_INT >= 21) {
            int startPostion=returnIntent.getInt(StartPosition, 0);
            int NowPostion=returnIntent.getInt(Nowposition, 0);
            if(startPostion!=NowPostion){
                listView.smoothScrollToPosition(NowPostion);
            }
            context.postponeEnterTransition();
            listView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            listView.getViewTreeObserver()
                                    .removeOnPreDrawListener(this);
                            listView.requestLayout();
                            if (Build.VERSION.SDK_INT >= 21) {
                                context.startPostponedEnterTransition();
                            }
                            return true;
                        }
                    });

        }
    }

    public static void showBundleData(Bundle bundle) {
        String string = "Bundle{";
        // A null bundle returns early and logs nothing.
        if (bundle == null) {
            return ;
        } else {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                // Each entry is appended as " key => value;", so one entry a=1 gives "Bundle{ a =>
                // 1; }Bundle".
                string += " " + key + " => " + bundle.get(key) +";";
            }
        }
        string += " }Bundle";

        LogT.d("onLoadingCancelled: " + "传递的bundle内容" + string);

    }
}
