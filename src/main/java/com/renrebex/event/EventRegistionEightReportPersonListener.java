/*
 * Loads the list of report persons for the registration activity and restores which of them were
 * chosen before. On success it shows the scroll view, hides the progress bar and parses the "data"
 * array into reportPersons. It then marks as chosen each person whose id appears as a whole token
 * in the cached "haschoose" string and adds that person to participantList. Last, it builds a
 * MemberAdapter over participantList and sets it on memberListView. On failure it only writes a
 * log line.
 */
package com.renrebex.event;

import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.utils.YetuLog;
import com.renrebex.entity.EntityReportPerson;
import com.renrebex.event.ActivityEventRegistionEight.MemberAdapter;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.utils.LogT;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EventRegistionEightReportPersonListener extends BasicHttpListener {
    final ActivityEventRegistionEight outerActivity;

    public void onSuccess(final JSONObject response) {
        this.outerActivity.scrollView.setVisibility(ScrollView.VISIBLE);
        this.outerActivity.progressBar.setVisibility(ProgressBar.GONE);
        JSONArray filterPersons = null;

        try {
            filterPersons = response.getJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Gson needs the TypeToken subclass to keep the element type. Without it, the list would
        // hold generic maps rather than EntityReportPerson objects.
        this.outerActivity.reportPersons = (ArrayList) (new Gson()).fromJson(filterPersons.toString(), (new ReportPersonListToken(this)).getType());

        // "haschoose" defaults to "", so with nothing cached no person is preselected and the
        // adapter starts empty.
        String entityReportPersons = this.outerActivity.cachePrefs.getString("haschoose", "");
        LogT.d("get:" + entityReportPersons);

        for (int i = 0; i < this.outerActivity.reportPersons.size(); ++i) {
            // A whole-id match on the cached "haschoose" string; an id that is only part of a longer
            // stored id does not match, and an empty stored string matches nothing unless an
            // id is empty.
            if (containsId(entityReportPersons, this.outerActivity.reportPersons.get(i).getUser_entrant_id())) {
                EntityReportPerson person = this.outerActivity.reportPersons.get(i);
                person.setChoose(true);
                // refreshCounts and updateBonusVisibility run once for each matched person, right
                // after that person is added, so they always see the current participantList.
                this.outerActivity.participantList.add(person);
                this.outerActivity.refreshCounts();
                this.outerActivity.updateBonusVisibility();
            }
        }

        // The adapter is created after the loop, so the list view opens with every restored person
        // already in place.
        this.outerActivity.memberAdapter = new MemberAdapter(this.outerActivity, this.outerActivity.activityContext, this.outerActivity.participantList);
        this.outerActivity.memberListView.setAdapter(this.outerActivity.memberAdapter);

    }

    @Override
    public void onHttpSuccess(String response) {
    }

    @Override
    public void onFailure(int failureCode, String erroMessage) {
        YetuLog.d("unlock failure");
    }

    EventRegistionEightReportPersonListener(ActivityEventRegistionEight activity) {
        super();
        this.outerActivity = activity;
    }

    /**
     * Tries every occurrence of id in stored, including overlapping ones because the search
     * restarts at at + 1. An occurrence counts only if the string edge or a character that is
     * neither letter nor digit sits on each side. Example: in "12,345" the id "34" is found at
     * index 3 after ',' but is followed by '5', so it fails. The id "345" at index 3 reaches the
     * string end, so it passes.
     */
    private static boolean containsId(String stored, String id) {
        for (int at = stored.indexOf(id); at >= 0; at = stored.indexOf(id, at + 1)) {
            int end = at + id.length();
            if ((at == 0 || !Character.isLetterOrDigit(stored.charAt(at - 1)))
                    && (end == stored.length() || !Character.isLetterOrDigit(stored.charAt(end)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Subclassing TypeToken captures the full ArrayList<EntityReportPerson> type for Gson at
     * runtime. The constructor takes the listener but keeps nothing from it.
     */
    static class ReportPersonListToken extends TypeToken<ArrayList<EntityReportPerson>> {
        ReportPersonListToken(EventRegistionEightReportPersonListener listener) {
        }
    }
}
