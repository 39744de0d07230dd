/*
 * Screen that inflates the score-message layout and sets its centered title. It has no other
 * behavior of its own.
 */
package com.renrebex.message;

import android.os.Bundle;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;

public class ActivityScoreMessage extends ModelActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_message);
        setCenterTitle(0, R.string.score_msg);
    }
}
