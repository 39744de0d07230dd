/*
 * Shows a two-tab pager of score rules, one fragment per tab, with a header action that opens a
 * separate rule-detail screen and a back action that closes this one. onCreate inflates the layout
 * and calls initViewPager. initViewPager builds the title lists, wires the click handlers, then
 * attaches MyPagerAdapter to the pager and the tab strip. The adapter reads its page count and
 * titles from the two lists that initViewPager fills, so those lists must be filled before
 * setAdapter runs.
 */
package com.renrebex.board;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.views.PagerSlidingTabStrip;
import com.renrebex.views.ViewPagerListView;

import java.util.ArrayList;

/**
 * 积分规则
 */
public class ActivityRule extends ModelActivity{

    private ActivityRule context;

    private ViewPagerListView mViewPager;
    private PagerSlidingTabStrip tabs;
    private ArrayList<String> tabTitles;
    private ArrayList<String> tabTitleCh;

    private TextView tvRightFirst;
    private ImageView tvModelBack;
    private MyPagerAdapter mruleAdapter;
    /**
     * 定义一个FragmentManager对象来管理Fragment
     */
    public FragmentManager fm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);
        
        hideHead();
        context = this;
        initViewPager();
    }

    private void initViewPager() {
        tabTitles = new ArrayList<>();
        tabTitleCh = new ArrayList<>();

        // tabTitles only decides the page count through getCount, while the visible titles come
        // from tabTitleCh, so both lists must keep the same length and order.
        tabTitles.add("1");
        tabTitles.add("2");
        tabTitleCh.add(getString(R.string.str_bike));
        tabTitleCh.add(getString(R.string.str_tiesan));
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mViewPager = (ViewPagerListView) findViewById(R.id.viewPage);
        tvRightFirst= (TextView) findViewById(R.id.tvRightFirst);
        tvModelBack= (ImageView) findViewById(R.id.tvModelBacka);

        tvRightFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,"my_scoreRule_ruleSpec");
                Intent intent = new Intent(ActivityRule.this,ActivityBoardRule.class);
                ActivityRule.this.startActivity(intent);
            }
        });
        tvModelBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPager.setNestedpParent((ViewGroup) mViewPager.getParent());
        // With only two pages, a limit of 5 keeps both fragments alive, so switching tabs never
        // recreates them.
        mViewPager.setOffscreenPageLimit(5);
        fm = getSupportFragmentManager();
        mruleAdapter = new MyPagerAdapter(fm);
        mViewPager.setAdapter(mruleAdapter);
        tabs.setTextColor(0xFF999999);
        tabs.setTextStyle(1);
        tabs.setViewPager(mViewPager);
        // Highlights tab 0 to match the pager's starting page; after that, onPageSelected keeps
        // the highlight in step with the selected page.
        tabs.updateTextColor(0);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                tabs.updateTextColor(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

        });
        // Two labels are passed, the same number as the tabs.
        tabs.setStatisticsEvents(new String[]{"发现-骑行圈-推荐","发现-骑行圈-关注"});

    }



    /**
     * FragmentPagerAdapter keeps the fragments it creates in the given FragmentManager, so getItem
     * runs only when a page's fragment does not exist yet.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitleCh.get(position);
        }
        @Override
        public int getCount() {
            return tabTitles.size();
        }
        @Override
        public Fragment getItem(int position) {
            // Position 0 maps to FragmentRuleBike and position 1 to FragmentRuleIron, in the same
            // order as the titles in tabTitleCh.
            if (position == 0) {
                return new FragmentRuleBike();
            } else if(position == 1){
                return new FragmentRuleIron();
            }else{
                return null;
            }
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

}
