package com.renrebex.board;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.renrebex.appliction.R;
import com.renrebex.network.YetuUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The leaderboard's points rules: the rules pages of the chosen race, group and sex. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRuleTest {

    private static View page(ActivityRule activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    private static String shown(View page) {
        return shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl();
    }

    @Test
    public void theBikeRulesFollowTheWheelsAndTheTriathlonRulesHaveTheirOwnPage() {
        ActivityRule activity = Robolectric.buildActivity(ActivityRule.class).setup().get();
        View bike = page(activity, FragmentRuleBike.class);
        assertEquals(YetuUrl.BASE_URL_HEAD + "integral-rule-new/index?type=1&level=1&sex=3", shown(bike));
        assertEquals(YetuUrl.BASE_URL_HEAD + "integral-rule-new/index_t3?type=1&level=1&team=1",
                shown(page(activity, FragmentRuleIron.class)));

        // the last race type has no groups and only men and women: the group wheel goes, men are shown
        FragmentBoardBicycleTest.turnToLast(bike.findViewById(R.id.whvRuleFirst));
        assertEquals(YetuUrl.BASE_URL_HEAD + "integral-rule-new/index?type=4&level=1&sex=1", shown(bike));
        assertEquals(View.GONE, bike.findViewById(R.id.whvRuleSecond).getVisibility());
        FragmentBoardBicycleTest.turnToLast(bike.findViewById(R.id.whvRuleThird));
        assertEquals(YetuUrl.BASE_URL_HEAD + "integral-rule-new/index?type=4&level=1&sex=2", shown(bike));

        activity.findViewById(R.id.tvRightFirst).performClick();
        assertEquals(ActivityBoardRule.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
