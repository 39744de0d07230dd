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

    public void initView() {
        setCenterTitle(0, getString(R.string.discover_video));
        // Adds the fragment on every onCreate, so a recreated activity may hold an extra copy
        // beside the restored one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FragmentNewsVideo fragmentNewsVideo = new FragmentNewsVideo();
        transaction.add(R.id.videos_content, fragmentNewsVideo);
        transaction.commit();
    }
}
