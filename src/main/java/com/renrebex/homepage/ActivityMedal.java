/*
 * Hosts a medal fragment in the container and keeps the title's count in step with it: the
 * fragment gets this activity's handler and sends the medal count as the message's what value,
 * which becomes the title.
 */
package com.renrebex.homepage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentTransaction;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;

/**
 * 勋章页面
 *
 */
public class ActivityMedal extends ModelActivity {
    /**
     * Example: a message with what = 3 sets the title to "勋章(3)".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setCenterTitle(0, "勋章(" + msg.what + ")");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
        setCenterTitle(0, "勋章");
        init();
    }


    /**
     * 初始化
     */
    private void init() {
        FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
        Bundle b = new Bundle();
        b.putString("targetId", getIntent().getStringExtra("targetId"));
        // Tells the fragment it is hosted by an activity.
        b.putString("where", "activity");
        FragmentMedal f = new FragmentMedal();
        f.setHandler(handler);
        f.setArguments(b);
        // Add when the container is empty; otherwise replace the restored fragment so the new one gets the handler.
        if(getSupportFragmentManager().findFragmentById(R.id.rlContainer) == null){
            fts.add(R.id.rlContainer, f).commit();
        }else{
            fts.replace(R.id.rlContainer, f).commit();
        }
    }

}
