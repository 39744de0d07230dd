package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.message.RecordingServer;
import com.renrebex.utils.PreferencesUtils;
import com.renrebex.views.FilterView;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Filtering the events of a tab by state, time, type and area, and the filter lists the
 * tabs are given.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterListUtilTest {

    private static RecordingServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new RecordingServer().otherwise("{\"result\":1,\"data\":[]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        server.reset();
        YetuApplication.getCurrentUserAccount().setUseId("1001");
        server.answer("news", "201", "{\"result\":1,\"data\":[\"资讯\",\"自行车\",\"铁三\"]}");
    }

    @Test
    public void aChosenStateAndAreaNarrowTheBikeListAndTheAreaIsKept() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabEvent).performClick();
        server.request(103);
        FragmentEventListContentMain bike = bikePage(main);
        bike.getView().findViewById(R.id.rl_filter_label).performClick();
        FilterView filterView = bike.getFilterView();
        List<FilterView.FilterInfo> filters = filterView.getFilterList();
        filters.get(0).selectedFilterElements.add(filters.get(0).filterElements.get(1));
        filters.get(3).selectedFilterElements.add(new FilterView.FilterElement("浙江", "浙江"));
        server.requests.clear();

        ((ViewGroup) filterView).getChildAt(1).performClick();
        JSONObject sent = server.request(103);

        assertEquals("2", sent.getString("state"));
        assertEquals("[\"浙江\"]", sent.getString("province_json"));
        assertEquals("1", sent.getString("page_index"));
        assertEquals("已选：报名中、浙江",
                ((TextView) bike.getView().findViewById(R.id.tv_current_filter)).getText().toString());
        assertEquals("浙江", PreferencesUtils.getString(YetuApplication.getInstance(), "FragmentEventListNew"));
    }

    @Test
    public void theBikeTypesKeepTheirCodesInDisplayOrderAndTheAreasFallBackToTheProvinces() {
        ArrayList<FilterView.FilterInfo> bike = FilterListUtil.generateBikeFilter();
        assertEquals("[state, time, event_level_json, province_json]", names(bike));
        List<String> codes = new ArrayList<String>();
        for (FilterView.FilterElement element : bike.get(2).filterElements) {
            codes.add(element.paramValue);
        }
        assertEquals("[1, 2, 3, 4, 12, 13, 14, 10, 11, 15, 24, 16, 17, 18, 7, 5, 6, 20, 21, 8, 22, 23]",
                codes.toString());
        assertEquals("A级", bike.get(2).filterElements.get(0).elementName);
        assertEquals("福建", bike.get(3).filterElements.get(0).paramValue);
        assertEquals(31, bike.get(3).filterElements.size());
    }

    @Test
    public void triathlonOffersFourLevelsThenOnlineAndRelayAndStatesSayRaceOrActivity() {
        FilterView.FilterInfo types = FilterListUtil.generateTieSanFilter().get(2);
        StringBuilder shown = new StringBuilder();
        for (FilterView.FilterElement element : types.filterElements) {
            shown.append(element.elementName).append('=').append(element.paramValue).append(' ');
        }
        assertEquals("A级=1 B级=2 C级=3 D级=4 " + YetuApplication.getInstance().getString(R.string.online)
                + "=10 " + YetuApplication.getInstance().getString(R.string.relay) + "=17 ", shown.toString());

        assertEquals("比赛进行中", FilterListUtil.generateRunFilter().get(0).filterElements.get(2).elementName);
        FilterView.FilterElement activeEnd = FilterListUtil.generateChuYouFilter().get(0).filterElements.get(3);
        assertEquals("活动已结束=4", activeEnd.elementName + "=" + activeEnd.paramValue);
    }

    private static String names(List<FilterView.FilterInfo> filters) {
        List<String> names = new ArrayList<String>();
        for (FilterView.FilterInfo info : filters) {
            names.add(info.paramsName);
        }
        return names.toString();
    }

    private static FragmentEventListContentMain bikePage(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("main_tab_1");
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if ("FragmentEventListNew".equals(page.getArguments().getString("cacheName"))) {
                return (FragmentEventListContentMain) page;
            }
        }
        throw new AssertionError("no bike page");
    }
}
