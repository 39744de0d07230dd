/*
 * Shows a three-tab collections screen where the event, chuyou and gallery labels drive a
 * ViewPager of three fragments, through an adapter class declared inside this activity. initView
 * binds the labels and underlines into parallel lists, and initViewPager fills the fragment list.
 * tabSelected recolors the labels and toggles the underlines on both taps and swipes, and the
 * pager sends a tracking event when page 1 or 2 is selected. On API 21 and above, the screen also
 * remaps the shared-element exit transition after returning from another activity.
 * onActivityReenter stores the returned extras in bundle, and the exit callback reads and clears
 * them.
 */
package com.renrebex.ofmy;

import android.app.SharedElementCallback;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.utils.StatisticsTrackUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityMineCollctions extends ModelActivity implements View.OnClickListener {
    private ViewPager collectViewPager;
    public ArrayList<Fragment> fragmentLists;
    private ArrayList<TextView> tabTitle, tabBg;
    /**
     * Non-null only between onActivityReenter receiving resultCode 1000 and the next
     * onMapSharedElements call, which consumes the bundle and resets it to null.
     */
    private Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collections);
        initView();
        // Activity shared-element transitions start at API 21, so older devices keep no remapping
        // callback.
        if (Build.VERSION.SDK_INT >= 21) {
            setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    // With no stored bundle, the framework's default names and views are left
                    // unchanged.
                    if(bundle!=null){
                        //取出值修改
                        int startPosition=bundle.getInt("StartPostion");
                        int nowPosition=bundle.getInt("Nowposition");
                        String newTransitionName=bundle.getString("newTransitionName");
                        // Finds the view inside the pager whose tag equals the transition name, so
                        // only views tagged this way can be matched.
                        View newSharedView = collectViewPager.findViewWithTag(newTransitionName);
                        // If the user ended where they started, the default mapping already
                        // targets the right view. Only when the positions differ (for example
                        // start 2, now 5) is the mapping replaced by the one view tagged with the
                        // new name. If that view is not found, the default mapping is kept.
                        if(startPosition!=nowPosition) {
                            if (newSharedView != null) {
                                names.clear();
                                names.add(newTransitionName);
                                sharedElements.clear();
                                sharedElements.put(newTransitionName, newSharedView);
                            }
                        }
                        // Cleared on every pass, so a later exit that is not preceded by a reenter
                        // result uses the default mapping.
                        bundle=null;
                    }
                }
            });
        }
    }
    public void initView() {
        setCenterTitle(0, getString(R.string.mine_collections));
        TextView event = (TextView) findViewById(R.id.Event);
        TextView chuyou = (TextView) findViewById(R.id.ChuYou);
        TextView gallary = (TextView) findViewById(R.id.Gallery);
        // Index order is event 0, chuyou 1, gallery 2, matching the fragment order and the onClick
        // cases.
        tabTitle = new ArrayList<>();
        tabTitle.add(event);
        tabTitle.add(chuyou);
        tabTitle.add(gallary);
        for(int i=0;i<tabTitle.size();i++){
            tabTitle.get(i).setOnClickListener(this);
        }
        TextView eventbg = (TextView) findViewById(R.id.Eventbg);
        TextView chuyoubg = (TextView) findViewById(R.id.ChuYoubg);
        TextView gallarybg = (TextView) findViewById(R.id.Gallerybg);
        collectViewPager = (ViewPager) findViewById(R.id.collectViewPager);
        tabBg = new ArrayList<>();
        tabBg.add(eventbg);
        tabBg.add(chuyoubg);
        tabBg.add(gallarybg);
        fragmentLists = new ArrayList<>();
        initViewPager();
    }


    /**
     * 初始化ViewPager;
     */
    private void initViewPager() {
        // The fragments become pages 0, 1 and 2 in this order. The tracking labels in
        // onPageSelected depend on that order.
        Fragment fragment_result01 = new FragmentCollectEventNew();
        if(!fragment_result01.isAdded()){
            fragmentLists.add(fragment_result01);
        }
        Fragment fragment_result02 = new FragmentCollectNews();
        if(!fragment_result02.isAdded()){
            fragmentLists.add(fragment_result02);
        }
        Fragment fragment_result03 = new FragmentCollectPhotos();
        if(!fragment_result03.isAdded()){
            fragmentLists.add(fragment_result03);
        }
        // The MyPageAdapter used here is the inner class declared below, which shadows the one in
        // com.renrebex.locus.
        collectViewPager.setAdapter(new MyPageAdapter
                (getSupportFragmentManager(), fragmentLists));
        collectViewPager.setCurrentItem(0);
        // The listener is not yet attached, so this direct call sets the initial highlight.
        tabSelected(0);
        // With three pages, a limit of 3 keeps every fragment alive.
        collectViewPager.setOffscreenPageLimit(3);
        collectViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tabSelected(i);
                // Events are sent only when the pager reports a page change, including one caused
                // by a tab tap. Page 0 and the initial selection send nothing.
                if(i==1){
                    StatisticsTrackUtil.simpleTrackMob(ActivityMineCollctions.this,"favorite_news");
                }else if(i==2){
                    StatisticsTrackUtil.simpleTrackMob(ActivityMineCollctions.this,"favorite_photos");
                }
               }

             @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * The selected index gets the greenolder color and a visible underline, and every other tab is
     * grayed with its underline INVISIBLE. An out-of-range index grays all tabs.
     */
    void tabSelected(int index) {

        for (int i = 0; i < tabTitle.size(); i++) {
            if (i == index) {
                tabTitle.get(i).setTextColor(getResources().getColor(R.color.greenolder));
            } else {
                tabTitle.get(i).setTextColor(getResources().getColor(R.color.gray));
            }
        }

        for (int i = 0; i < tabBg.size(); i++) {
            if (i == index) {
                tabBg.get(i).setVisibility(View.VISIBLE);
            } else {
                tabBg.get(i).setVisibility(View.INVISIBLE);
            }
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Event:
                tabSelected(0);
                collectViewPager.setCurrentItem(0);
                break;
            case R.id.ChuYou:
                tabSelected(1);
                collectViewPager.setCurrentItem(1);
                break;
            case R.id.Gallery:
                tabSelected(2);
                collectViewPager.setCurrentItem(2);
                break;

        }
    }

    /**
     * Serves fragments by position from the list passed to the constructor, which replaces the
     * initializer's empty list.
     */
    public class MyPageAdapter extends FragmentPagerAdapter {
        List<Fragment> list = new ArrayList<Fragment>();

        public MyPageAdapter(FragmentManager fm, ArrayList<Fragment> list2) {
            super(fm);
            this.list = list2;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Defers to the base result, which for PagerAdapter is POSITION_UNCHANGED, so existing
            // pages are kept on notifyDataSetChanged.
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return list.size();
        }

    }

    /**
     * Runs on API 21 and above when a launched activity finishes and this one returns, before its
     * return transition. Only resultCode 1000 stores the extras, and the exit callback later reads
     * them.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        if(resultCode==1000) {
            bundle = new Bundle(data.getExtras());
        }
    }

}
