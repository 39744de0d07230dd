package com.renrebex.views.ViewPagerIndicators;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renrebex.appliction.R;
import com.renrebex.entity.MedalEntity;
import com.renrebex.homepage.FragmentMedaldialogChild;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that pages through medals, one {@link FragmentMedaldialogChild} each; it closes when a
 * page opens the medal's finish page.
 */
public class ViewpagerDialog extends DialogFragment {

    private final List<MedalEntity> medals = new ArrayList<MedalEntity>();

    /** Adds one medal page; call before show. */
    public void addData(MedalEntity medal) {
        medals.add(medal);
    }

    /** Adds a page per medal; call before show. */
    public void addDataList(List<MedalEntity> list) {
        if (list != null) {
            medals.addAll(list);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_medal_pager, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.vp_medal);
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                FragmentMedaldialogChild child = new FragmentMedaldialogChild();
                child.setT(medals.get(position));
                child.setH5Listener(new FragmentMedaldialogChild.FinishBtnListener() {
                    @Override
                    public void goH5Pager() {
                        dismissAllowingStateLoss();
                    }
                });
                return child;
            }

            @Override
            public int getCount() {
                return medals.size();
            }
        });
        return view;
    }
}
