/*
 * Shows a three-page friend-finding screen (Weibo, phone contacts, WeChat) in a ViewPager, with a
 * matching row of tabs whose icons and label colours mark the selected page. onCreate reads two
 * badge counts from the Intent, builds the fragment list and then wires the pager and tabs. A tap
 * on a tab row or icon moves the pager, and a swipe is reported through onPageSelected. Both paths
 * restyle the tabs the same way for each index, so the tab bar stays in step with the pager.
 */
package com.renrebex.ofmy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;

import java.util.ArrayList;

public class ActivityNewFriend extends ModelActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Page order is 0 Weibo, 1 phone, 2 WeChat, and the switch statements in onClick and
     * onPageSelected rely on that same order.
     */
    private ArrayList<Fragment> arrFragments;
    private PagerAdapter mAdapter;
    private ViewPager viewPager;
    /**
     * Holds the activity itself and is used only to reach getResources() when label colours are
     * set.
     */
    private ActivityNewFriend context;
    private RelativeLayout rlWeibo, rlPhone,rlWeixin;
    private ImageView iconWeibo, iconPhone, iconWeixin;
    private TextView tvWeibo, tvPhone, tvWechat, tvBadgeWeibo, tvBadgePhone;

    /**
     * Count shown on the phone tab's badge.
     */
    private String newAdsNum;
    /**
     * Count shown on the Weibo tab's badge.
     */
    private String newSinaAdsNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_add_friend_weibo_phone);
        Intent mIntent = getIntent();
        newAdsNum = mIntent.getStringExtra("new_ads_num");
        newSinaAdsNum = mIntent.getStringExtra("new_sina_ads_num");
        // initData must run first, because setAdapter in initUI asks the adapter for getCount and
        // pages from arrFragments.
        initData();
        initUI();
    }

    private void initData() {
        arrFragments = new ArrayList<Fragment>();
        String titleStr = getString(R.string.str_activity_fragment_message_new_friends);
        setCenterTitle(0, titleStr);
        arrFragments.add(new FragmentAddFriendWeibo());
        arrFragments.add(new FragmentAddFriendPhone());
        arrFragments.add(new FragmentAddFriendWeixin());
    }

    private void initUI() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mAdapter = new PagerAdapter(getSupportFragmentManager());
        // A limit of 2 keeps all three pages alive from any position; from page 0, pages 1 and 2
        // both fall within two steps.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(mAdapter);
        // The pager opens on the phone page. The page-change listener is registered on the next
        // line, so this first selection does not go through onPageSelected, and the tabs start in
        // the state the layout declares.
        viewPager.setCurrentItem(1);
        viewPager.setOnPageChangeListener(this);

        rlWeibo = (RelativeLayout) findViewById(R.id.rlWeibo);
        rlPhone = (RelativeLayout) findViewById(R.id.rlPhone);
        rlWeixin = (RelativeLayout) findViewById(R.id.rlWeixin);
        // The row and the icon inside it both take clicks, and onClick treats either id the same
        // way.
        rlWeibo.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
        rlWeixin.setOnClickListener(this);

        iconWeibo = (ImageView) findViewById(R.id.iconWeibo);
        iconPhone = (ImageView) findViewById(R.id.iconPhone);
        iconWeixin = (ImageView) findViewById(R.id.iconWeixin);
        iconWeibo.setOnClickListener(this);
        iconPhone.setOnClickListener(this);
        iconWeixin.setOnClickListener(this);

        tvWechat = (TextView) findViewById(R.id.tvWechat);
        tvWeibo = (TextView) findViewById(R.id.tvWeibo);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvBadgeWeibo = (TextView) findViewById(R.id.tvBadgeWeibo);
        // The badge appears only for a positive count; for example "3" shows a badge reading 3,
        // while null or "0" leave the badge as the layout sets it.
        if (null != newSinaAdsNum && Integer.valueOf(newSinaAdsNum) > 0) {
            tvBadgeWeibo.setText(newSinaAdsNum);
            tvBadgeWeibo.setVisibility(View.VISIBLE);
        }
        tvBadgePhone = (TextView) findViewById(R.id.tvBadgePhone);
        if (null != newAdsNum && Integer.valueOf(newAdsNum) > 0) {
            tvBadgePhone.setText(newAdsNum);
            tvBadgePhone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each tab's row or icon id to its page index (Weibo 0, phone 1, WeChat 2) and
        // restyles the tabs.
        switch (v.getId()) {
            case R.id.rlWeibo:
            case R.id.iconWeibo:
                viewPager.setCurrentItem(0);

                // The selected tab gets its highlighted drawable and a gray_222222 label, while
                // the other two get their selector drawables and gray_c1c1c1 labels.
                iconWeibo.setImageResource(R.drawable.icon_weibo_pre_hd);
                iconPhone.setImageResource(R.drawable.selector_newfriend_phone);
                iconWeixin.setImageResource(R.drawable.selector_newfriend_wechat);

                tvWeibo.setTextColor(context.getResources().getColor(R.color.gray_222222));
                tvPhone.setTextColor(context.getResources().getColor(R.color.gray_c1c1c1));
                tvWechat.setTextColor(context.getResources().getColor(R.color.gray_c1c1c1));
                break;
            case R.id.rlPhone:
            case R.id.iconPhone:
                viewPager.setCurrentItem(1);

                iconWeibo.setImageResource(R.drawable.selector_newfriend_weibo);
                iconPhone.setImageResource(R.drawable.icon_phone_pre_hd);
                iconWeixin.setImageResource(R.drawable.selector_newfriend_wechat);

                tvWeibo.setTextColor(context.getResources().getColor(R.color.gray_c1c1c1));
                tvPhone.setTextColor(context.getResources().getColor(R.color.gray_222222));
                tvWechat.setTextColor(context.getResources().getColor(R.color.gray_c1c1c1));
                break;
            case R.id.rlWeixin:
            case R.id.iconWeixin:
                viewPager.setCurrentItem(2);

                iconWeibo.setImageResource(R.drawable.selector_newfriend_weibo);
                iconPhone.setImageResource(R.drawable.selector_newfriend_phone);
                iconWeixin.setImageResource(R.drawable.icon_wechat_pre_hd);

                tvWeibo.setTextColor(context.getResources().getColor(R.color.gray_c1c1c1));
                tvPhone.setTextColor(context.getResources().getColor(R.color.gray_c1c1c1));
                tvWechat.setTextColor(context.getResources().getColor(R.color.gray_222222));
                break;

        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs on swipes and on setCurrentItem calls from onClick that change the page. It applies
        // the same styling per index as onClick, so a swipe also updates the tabs.
        switch (position) {
            case 0:
                viewPager.setCurrentItem(0);
                iconWeibo.setImageResource(R.drawable.icon_weibo_pre_hd);
                iconPhone.setImageResource(R.drawable.selector_newfriend_phone);
                iconWeixin.setImageResource(R.drawable.selector_newfriend_wechat);

                tvWeibo.setTextColor(context.getResources().getColor(R.color.gray_222222));
                tvPhone.setTextColor(context.getResources().getColor(R.color.gray_c1c1c1));
                tvWechat.setTextColor(context.getResources().getColor(R.color.gray_c1c1c1));
                break;
            case 1:
                viewPager.setCurrentItem(1);

                iconWeibo.setImageResource(R.drawable.selector_newfriend_weibo);
                iconPhone.setImageResource(R.drawable.icon_phone_pre_hd);
                iconWeixin.setImageResource(R.drawable.selector_newfriend_wechat);

                tvWeibo.setTextColor(context.getResources().getColor(R.color.gray_c1c1c1));
                tvPhone.setTextColor(context.getResources().getColor(R.color.gray_222222));
                tvWechat.setTextColor(context.getResources().getColor(R.color.gray_c1c1c1));
                break;
            case 2:
                viewPager.setCurrentItem(2);

                iconWeibo.setImageResource(R.drawable.selector_newfriend_weibo);
                iconPhone.setImageResource(R.drawable.selector_newfriend_phone);
                iconWeixin.setImageResource(R.drawable.icon_wechat_pre_hd);

                tvWeibo.setTextColor(context.getResources().getColor(R.color.gray_c1c1c1));
                tvPhone.setTextColor(context.getResources().getColor(R.color.gray_c1c1c1));
                tvWechat.setTextColor(context.getResources().getColor(R.color.gray_222222));

                break;
            default:
                break;
        }
    }

    /**
     * Serves the prebuilt fragments from arrFragments, so the page count and order follow that
     * list.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Returns the existing instance at this index rather than creating a new fragment.
            return arrFragments.get(position);
        }

        @Override
        public int getCount() {
            return arrFragments.size();
        }
    }

    /**
     * Both lifecycle overrides only delegate to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
