/*
 * Holds two child tabs, the bicycle news list at index 0 and the video list at index 1, and
 * switches them inside one container through FragmentCustomUtil. Tapping a tab header restyles
 * both headers, shows that child, logs an analytics event and records the choice in selectedTab. A
 * refresh with code "20" is passed through a Handler to whichever child selectedTab names, using
 * that child's own code.
 */
package com.renrebex.information;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.appliction.R;
import com.renrebex.mainframe.RadioBtnRefresh;
import com.renrebex.utils.FragmentCustomUtil;

import java.util.ArrayList;

public class FragmentInfoInfomation extends Fragment implements View.OnClickListener, RadioBtnRefresh {
    private RelativeLayout newsTab;
    private TextView newsTabText;
    private ImageView newsTabIcon;
    private RelativeLayout videoTab;
    private TextView videoTabText;
    private ImageView videoTabIcon;
    private Fragment newsFragment;
    private Fragment videoFragment;
    private FragmentCustomUtil tabSwitcher;
    private View rootView;
    ArrayList<Fragment> fragments;
    /**
     * The index into fragments of the tab on show; it is reset to 0 each time the view is created.
     */
    int selectedTab = 0;
    RadioBtnRefresh refreshTarget;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_info_infomation, container, false);
        initViews(inflater, rootView);
        return rootView;
    }

    private void initViews(LayoutInflater inflater, View view) {

        // 新闻tab的控件，并设置点击事件
        newsTab = (RelativeLayout) view.findViewById(R.id.tab_bike_news);
        newsTabText = (TextView) view.findViewById(R.id.txt_bike_news);
        newsTabIcon = (ImageView) view.findViewById(R.id.indicator_bike_news);
        newsTab.setOnClickListener(this);
        // 视频tab的控件，并设置点击事件
        videoTab = (RelativeLayout) view.findViewById(R.id.tab_bike_video);
        videoTabText = (TextView) view.findViewById(R.id.txt_bike_video);
        videoTabIcon = (ImageView) view.findViewById(R.id.indicator_bike_video);
        videoTab.setOnClickListener(this);
        // 创建fragment列表，并放入两个Fragment
        fragments = new ArrayList<Fragment>();
        // The fragments are created only once per instance; when the view is recreated the
        // existing fragments go into the new list.
        if (newsFragment == null) {
            newsFragment = new FragmentInfoBike();
        }
        // Index 0 is news and index 1 is video, and both showFragment and TabRefreshHandler rely
        // on this order.
        fragments.add(newsFragment);
        if (videoFragment == null) {
            videoFragment = new FragmentInfoVideo();
        }
        fragments.add(videoFragment);
        // Built on this fragment's child manager, using R.id.pager_bike as the container.
        tabSwitcher = FragmentCustomUtil.getInstance(
                getChildFragmentManager(), fragments, R.id.pager_bike);
        tabSwitcher.showFragment(0);// 默认显示的是新闻的fragment
        selectedTab = 0;

    }

    @Override
    public void onClick(View v) {
        // 切换tab：设置字体颜色、指示器和显示的Fragment，并上报统计
        switch (v.getId()) {
            case R.id.tab_bike_news:
                newsTabText.setTextColor(getResources().getColor(
                        R.color.text_gray_dark));
                videoTabText.setTextColor(getResources().getColor(
                        R.color.text_gray_light));
                newsTabIcon.setVisibility(View.VISIBLE);
                videoTabIcon.setVisibility(View.INVISIBLE);
                tabSwitcher.showFragment(0);
                selectedTab = 0;
                // 统计埋点
                MobclickAgent.onEvent(getActivity(), "news_bike_news");
                break;

            case R.id.tab_bike_video:
                newsTabText.setTextColor(getResources().getColor(
                        R.color.text_gray_light));
                videoTabText.setTextColor(getResources().getColor(
                        R.color.text_gray_dark));
                newsTabIcon.setVisibility(View.INVISIBLE);
                videoTabIcon.setVisibility(View.VISIBLE);
                tabSwitcher.showFragment(1);
                selectedTab = 1;
                // 统计埋点
                MobclickAgent.onEvent(getActivity(), "news_bike_vedio");
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh(String str) {
        // Only code "20" is forwarded, and the work then runs as message 0 on the handler.
        if (str.equals("20")) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Field initialisers run at construction, so the handler exists before any onRefresh call even
     * though it is declared below it.
     */
    Handler handler = new TabRefreshHandler(this);

    /**
     * Message 0 passes the refresh on to the open tab, in the code each tab answers to: "200" for
     * the news list, "22" for the videos.
     */
    static class TabRefreshHandler extends Handler {
        final FragmentInfoInfomation fragment;

        TabRefreshHandler(FragmentInfoInfomation fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The cast needs the selected child to implement RadioBtnRefresh, which
                // FragmentInfoBike does.
                fragment.refreshTarget = (RadioBtnRefresh) fragment.fragments.get(fragment.selectedTab);
                fragment.refreshTarget.onRefresh(fragment.selectedTab == 0 ? "200" : "22");
            }
        }
    }
}
