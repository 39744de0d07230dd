package com.renrebex.ofmy;

import android.content.Intent;
import android.view.View;

/**
 * The "apply" button of the old my-apply screen: opens the list of events open for sign-up.
 */
public class ApplyClickListener implements View.OnClickListener {
    private final ActivityMyApply activity;

    public ApplyClickListener(ActivityMyApply activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ActivityApplyEventList.class));
    }
}
