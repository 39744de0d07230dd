/*
 * Hosts a single FragmentNewsVideo in the videos_content container under the discover-video title;
 * the list itself lives in that fragment.
 */
package com.renrebex.discover;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.information.FragmentNewsVideo;

/*********
 * 发现视频列表
 */
public class ActivityVideos extends ModelActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        initView();
    }

    /**
     * Called from onCreate after setContentView, since the container it looks up comes from that
     * layout.
     */
    public void initView() {
        setCenterTitle(0, getString(R.string.discover_video));
        // Adds the fragment only when none is already present, so a recreated activity keeps
        // the restored one.
        if (getSupportFragmentManager().findFragmentById(R.id.videos_content) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            FragmentNewsVideo fragmentNewsVideo = new FragmentNewsVideo();
            transaction.add(R.id.videos_content, fragmentNewsVideo);
            transaction.commit();
        }
    }
}
