/*
 * Shows a four-page swipe guide and, when the user drags past the last page, routes to a login
 * screen or the main screen. The pager listener keeps the last scroll state, so a scroll report on
 * the last page with no offset only counts while dragging. On destruction, the static image list
 * held by MyFragmentGuider is recycled and emptied.
 */
package com.renrebex.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.mainframe.MainActivity;

/**
 * 引导页面
 */
public class ActivityGuider extends ModelActivity {

    private ViewPager mViewPager;
    /**
     * Last scroll state from onPageScrollStateChanged; ViewPager reports 1 while the user is
     * dragging.
     */
    private int pageState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_guider);
        initView();
    }

    private void initView() {
        hideHead();
        mViewPager = (ViewPager)findViewById(R.id.MyViewPager);

        ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), this);

        mViewPager.setAdapter(mViewPagerAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position 3 is the last of the four pages, and a zero pixel offset while dragging
                // there means the user is pulling beyond it. pageState is reset first so gotoMain
                // runs once per drag.
                if (position == 3 && positionOffsetPixels == 0 && pageState == 1) {
                    pageState = 0;
                    gotoMain();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                pageState = state;
            }
        });

    }


    class ViewPagerAdapter extends FragmentPagerAdapter {

        private Context ctx;

        public ViewPagerAdapter(FragmentManager fm, Context ctx) {
            super(fm);
            this.ctx = ctx;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a MyFragmentGuider built from its position, 0 through 3.
            return new MyFragmentGuider(ctx, position);
        }

        @Override
        public int getCount() {
            return 4;
        }
    }


    private Intent intent;

    private void gotoMain() {

        // A token shorter than two characters counts as not logged in, so a login page opens, with
        // Meizu devices getting their own login activity.
        if (YetuApplication.getCurrentUserAccount().getToken().length() < 2) {

            if (YetuApplication.getInstance().isMeizuOS()) {
                intent = new Intent(ActivityGuider.this, ActivityLoginMeizu.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent = new Intent(ActivityGuider.this, ActivityLoginNews2.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            }
            startActivity(intent);

            finish();
        } else {
            startActivity(new Intent(ActivityGuider.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }


    }

    @Override
    protected void onDestroy() {
        //销毁的时候将引导页面中的图片资源都回收
        for (int index = 0; index < MyFragmentGuider.list.size(); index++) {
            MyFragmentGuider.list.get(index).recycle();
        }
        // Emptying the static list after recycling means a later guider run starts with no
        // recycled entries left in it.
        MyFragmentGuider.list.clear();
        super.onDestroy();
    }
}
