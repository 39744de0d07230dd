/*
 * Screen that reuses the comment-list layout under the praise title and places a
 * FragmentGllaryParises into its flComment container.
 */
package com.renrebex.message;

import android.os.Bundle;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.ofmy.FragmentGllaryParises;

public class ActivityZanList extends ModelActivity {
    private FragmentGllaryParises fragmentGllaryParises;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        setCenterTitle(0, R.string.str_activity_event_share_preview_praise );

        fragmentGllaryParises = new FragmentGllaryParises();
        // A new fragment instance replaces whatever flComment holds each time onCreate runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.flComment, fragmentGllaryParises).commit();
    }

}
