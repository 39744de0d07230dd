/*
 * Screen that inflates the tiesan-application layout and sets its centered title. It has no other
 * behavior of its own.
 */
package com.renrebex.message;

import android.os.Bundle;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;

public class ActivityTiesanApply extends ModelActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiesan_apply);
        setCenterTitle(0, R.string.tiesan_apply);
    }
}
