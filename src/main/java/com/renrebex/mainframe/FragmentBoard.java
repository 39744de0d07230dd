/*
 * Shows the scoreboard page, which stacks a bicycle board and a triathlon board in one container
 * and switches between them with a two-item wheel. init adds both child fragments and shows the
 * first. Each finished scroll of the wheel hides both and shows the fragment at the wheel's item.
 * onRefresh passes incoming data to whichever board the wheel currently selects. onResume and
 * onPause report the page to the analytics agent and track how many whole seconds it stayed
 * visible.
 */
package com.renrebex.mainframe;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.appliction.R;
import com.renrebex.board.FragmentBoardBicycle;
import com.renrebex.board.FragmentBoardTriathlon;
import com.renrebex.spinnerwheel.AbstractWheel;
import com.renrebex.spinnerwheel.ArrayWheelAdapter;
import com.renrebex.spinnerwheel.OnWheelScrollListener;
import com.renrebex.utils.StatisticsTrackUtil;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class FragmentBoard extends Fragment implements RadioBtnRefresh{

    private FragmentBoardBicycle mBicycleFragment;
    private FragmentBoardTriathlon mTriathlonFragment;
    private AbstractWheel whvTop;
    private ArrayWheelAdapter<String> topAdapter;
    FragmentManager fm;
    long startTime;
    /**
     * Position 0 is the bicycle board and position 1 is the triathlon board, the same order as the
     * wheel items. showFragment indexes this list directly.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_board, container, false);
        if(view != null){
            ViewGroup parent = (ViewGroup) view.getParent();
            if(null != parent){
                parent.removeView(view);
            }
        }
        // If this second inflation throws InflateException, the exception is swallowed and view
        // keeps the result of the first inflation.
        try{
            view = inflater.inflate(R.layout.fragment_board, container, false);
        } catch (InflateException e){

        }
        init(view);
        return view;
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("积分榜主页");
        super.onResume();
        // onPause measures the visible time from this value.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("积分榜主页");
        super.onPause();
        // The division truncates to whole seconds. For example, 125400 ms becomes 125, giving
        // "125秒", and 999 ms gives "0秒".
        String timeDuration=String.valueOf((System.currentTimeMillis()-startTime)/1000)+"秒";
        HashMap<String, String> paramar=new HashMap<>();
        paramar.put("时长",timeDuration);

        StatisticsTrackUtil.simpleTrackMobDu(getContext(), "ranking",paramar,(int)(System.currentTimeMillis()-startTime)/1000);

    }

    private void init(View view) {

        mBicycleFragment = new FragmentBoardBicycle();
        mTriathlonFragment = new FragmentBoardTriathlon();
        mBicycleFragment.setFragmentBoard(this);
        mTriathlonFragment.setFragmentBoard(this);
        fm = getFragmentManager();
        // When init runs again for a recreated view, the boards added last time are removed first,
        // so the container does not hold stale copies.
        if (!fragments.isEmpty()) {
            FragmentTransaction oldFt = fm.beginTransaction();
            for (Fragment f : fragments) {
                oldFt.remove(f);
            }
            oldFt.commit();
            fragments.clear();
        }
        fragments.add(mBicycleFragment);
        fragments.add(mTriathlonFragment);

        // Both boards are added to the same container, so they overlap. showFragment(0) then hides
        // both and reveals the bicycle board.
        FragmentTransaction ft = fm.beginTransaction();
        for(Fragment f : fragments) {
            ft.add(R.id.flContentBorad, f);
        }
        ft.commit();

        showFragment(0);

        whvTop = (AbstractWheel) view.findViewById(R.id.whvTop);
        topAdapter = new ArrayWheelAdapter<String>(getActivity(), new String[]{getResources().getString(R.string.str_bike), getResources().getString(R.string.str_tiesan)});
        topAdapter.setItemResource(R.layout.wheel_text_first);
        topAdapter.setItemTextResource(R.id.tvFirst);
        topAdapter.setTextTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        whvTop.setViewAdapter(topAdapter);
        // Item 0 matches the board that showFragment(0) just revealed.
        whvTop.setCurrentItem(0);
        whvTop.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // This takes effect only when scrolling stops. The wheel item maps straight to the
                // list: 0 shows the bicycle board and 1 shows the triathlon board.
                showFragment(wheel.getCurrentItem());
            }
        });

    }

    /**
     * index must be 0 or 1, otherwise get throws. Hiding and showing are two separate
     * transactions, committed in that order.
     */
    public void showFragment(int index) {
        hideFragments();
        Fragment f = fragments.get(index);
        FragmentTransaction ft = fm.beginTransaction();
        ft.show(f);
        ft.commit();
    }

    public void hideFragments() {
        FragmentTransaction ft = fm.beginTransaction();
        for(Fragment f : fragments) {
            if(f!=null) {
                ft.hide(f);
            }
        }
        ft.commit();
    }

    @Override
    public void onRefresh(String data) {
        try {
            if (data != null&& whvTop != null) {
                // Item 1 routes the data to the triathlon board, and any other item routes it to
                // the bicycle board. Null data, or a call made before init has set the wheel, is
                // ignored.
                if (whvTop.getCurrentItem()==1) {
                    mTriathlonFragment.onRefresh(data);
                } else {
                    mBicycleFragment.onRefresh(data);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
