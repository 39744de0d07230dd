/*
 * Shows a two-tab screen where the comments and parises labels switch a ViewPager between two
 * fragments. onCreate stores the instance in a static field and then calls initView. initView
 * binds the labels and their underline views into parallel lists, and initViewPager then builds
 * the fragment list and the adapter. tabSelected recolors the labels and shows only the matching
 * underline. It runs both when a label is tapped and when the pager reports a newly selected page,
 * so the header follows swipes as well as taps.
 */
package com.renrebex.ofmy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.locus.MyPageAdapter;

import java.util.ArrayList;

public class ActivityGllaryInformations extends ModelActivity implements View.OnClickListener {
    private ViewPager collectViewPager;
    public ArrayList<Fragment> fragmentLists;
    /**
     * comments and parises are static, so they refer to the labels of whichever instance ran
     * initView most recently.
     */
    public static TextView comments;
    public static TextView parises;
    private ArrayList<TextView> tabTitle, tabBg;
    private boolean isFirst = true;
    /**
     * Assigned in onCreate to the newest instance and never cleared in this file.
     */
    public static ActivityGllaryInformations activityGllaryInformations;
    private FragmentGllaryComments framgentgllarycomments;
    private FragmentGllaryParises fragmentGllaryParises;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gllary_informations);
        // The static reference is set before initView, so it already points at this instance while
        // the views and pager are being built.
        activityGllaryInformations=this;
        initView();
    }

    public void initView() {
        setCenterTitle(0, getString(R.string.gllary_informations));
        comments = (TextView) findViewById(R.id.Comments);
        comments.setOnClickListener(this);
        TextView commentbg = (TextView) findViewById(R.id.Commentbg);
        parises = (TextView) findViewById(R.id.Parises);
        parises.setOnClickListener(this);
        TextView pariseBg = (TextView) findViewById(R.id.Parisesbg);
        collectViewPager = (ViewPager) findViewById(R.id.collectViewPager);
        // tabTitle and tabBg are parallel lists: index 0 is comments and index 1 is parises. This
        // matches the fragment order in initViewPager and the indices used in onClick.
        tabTitle = new ArrayList<>();
        tabTitle.add(comments);
        tabTitle.add(parises);
        for(int i=0;i<tabTitle.size();i++){
            tabTitle.get(i).setOnClickListener(this);
        }
        tabBg = new ArrayList<>();
        tabBg.add(commentbg);
        tabBg.add(pariseBg);
        // The list must exist before initViewPager appends the fragments to it.
        fragmentLists = new ArrayList<>();
        initViewPager();
    }


    /**
     * 初始化ViewPager;
     */
    private void initViewPager() {
        framgentgllarycomments = new FragmentGllaryComments();
        if(!framgentgllarycomments.isAdded()){
            fragmentLists.add(framgentgllarycomments);
        }

        fragmentGllaryParises = new FragmentGllaryParises();
        if(!fragmentGllaryParises.isAdded()){
            fragmentLists.add(fragmentGllaryParises);
        }
        // The pages follow the order of fragmentLists, with comments at position 0 and parises at
        // position 1.
        collectViewPager.setAdapter(new MyPageAdapter
                (getSupportFragmentManager(), fragmentLists));
        collectViewPager.setCurrentItem(0);
        // The page-change listener is attached only below, so setCurrentItem(0) cannot reach
        // tabSelected. This direct call gives the header its initial highlight.
        tabSelected(0);
        // With only two pages, a limit of 3 keeps both fragments alive while switching.
        collectViewPager.setOffscreenPageLimit(3);
        collectViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the header in step when the user swipes rather than taps.
                tabSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * For index 1, the comments label turns gray and its underline becomes INVISIBLE, which keeps
     * its layout space. The parises label turns green and its underline is shown. An index outside
     * 0..1 grays every label and hides every underline.
     */
    void tabSelected(int index) {
        isFirst = false;
        for (int i = 0; i < tabTitle.size(); i++) {
            if (i == index) {
                tabTitle.get(i).setTextColor(getResources().getColor(R.color.green_7ec84a));
            } else {
                tabTitle.get(i).setTextColor(getResources().getColor(R.color.gray_c1c1c1));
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
            case R.id.Comments:
                // Recolors the header at once, then moves the pager to the same page.
                tabSelected(0);
                collectViewPager.setCurrentItem(0);
                break;
            case R.id.Parises:
                tabSelected(1);
                collectViewPager.setCurrentItem(1);
                break;

        }
    }
}
