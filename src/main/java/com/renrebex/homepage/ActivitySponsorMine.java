package com.renrebex.homepage;

import android.os.Bundle;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.SponsorBus;
import com.renrebex.event.FragmentSponsorList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我关注的主办方：“我的”页进入，列出当前用户关注的主办方（FragmentSponsorList 不带分类时的列表）。
 */
public class ActivitySponsorMine extends ModelActivity {

    private FragmentSponsorList fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 与 onDestroy 中的注销成对：主办方详情里关注状态变化时刷新列表
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_success);
        setCenterTitle(0, getString(R.string.my_sponsor));
        setFirstTitle(0, getString(R.string.back));
        if (savedInstanceState != null) {
            fragment = (FragmentSponsorList) getSupportFragmentManager().findFragmentById(R.id.rlContainer);
        }
        if (fragment == null) {
            fragment = FragmentSponsorList.newInstance(null, "ActivitySponsorMine");
            getSupportFragmentManager().beginTransaction().add(R.id.rlContainer, fragment).commit();
        }
    }

    @Subscribe
    public void refresh(SponsorBus bean) {
        fragment.refresh(bean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
