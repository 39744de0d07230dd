/*
 * Activity that only runs ModelActivity's onCreate and adds nothing of its own.
 */
package com.renrebex.event;

import android.os.Bundle;

import com.renrebex.applications.ModelActivity;

public class ActvitySubmitOrder extends ModelActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
