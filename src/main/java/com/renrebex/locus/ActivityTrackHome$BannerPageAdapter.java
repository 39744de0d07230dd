package com.renrebex.locus;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renrebex.entity.MainBannerEntity;
import com.renrebex.mainframe.FragmentMainBanner;

public class ActivityTrackHome$BannerPageAdapter extends FragmentPagerAdapter {

    final ActivityTrackHome outer;


    public ActivityTrackHome$BannerPageAdapter(ActivityTrackHome activitytrackhome, FragmentManager fragmentmanager)
    {
        super(fragmentmanager);
        outer = activitytrackhome;
    }

    /**
     * A fixed 99999 while any banner exists, matching virtualPageCount in the activity; 0 when
     * empty so no page is built.
     */
    public int getCount()
    {
        return !outer.banners.isEmpty() ? 99999 : 0;
    }

    public Fragment getItem(int i)
    {
        FragmentMainBanner fragmentmainbanner;
        int j = outer.banners.size();
        if(1 == j)
        {
            fragmentmainbanner = new FragmentMainBanner();
            fragmentmainbanner.setPath(((MainBannerEntity) outer.banners.get(0)).getImage_url());
        } else
        {
            fragmentmainbanner = new FragmentMainBanner();
            // Maps a virtual page to its banner, e.g. page 7 with 3 banners shows banner 1.
            int k = i % j;
            fragmentmainbanner.setPath(((MainBannerEntity) outer.banners.get(k)).getImage_url());
        }
        return fragmentmainbanner;
    }
}
