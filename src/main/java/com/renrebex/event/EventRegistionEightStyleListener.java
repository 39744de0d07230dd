/*
 * Loads the registration options into the activity: style list, optional services, relief rules
 * and member limits. On success it reads four entries of the "data" object and parses each with
 * Gson into the activity's fields. It copies the relief parts into reliefParts and the common
 * relief into reliefPerPerson. It then builds the serve and style adapters and attaches them to
 * their list views. On failure it only writes a log line.
 */
package com.renrebex.event;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.utils.YetuLog;
import com.renrebex.entity.EntityMemberLimit;
import com.renrebex.entity.EntityOptServe;
import com.renrebex.entity.EntityRelef;
import com.renrebex.entity.EntityStyle;
import com.renrebex.event.ActivityEventRegistionEight.ServeAdapter;
import com.renrebex.event.ActivityEventRegistionEight.StyleAdapter;
import com.renrebex.network.BasicHttpListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EventRegistionEightStyleListener extends BasicHttpListener {
    final ActivityEventRegistionEight outerActivity;

    public void onSuccess(final JSONObject response) {
        JSONArray style = null;
        JSONArray opt = null;
        JSONObject re = null;
        JSONArray mem = null;
        // The four reads share one try block, so a missing key also skips every read after it. The
        // locals start as null for that reason.
        try {
            JSONObject data = response.getJSONObject("data");
            style = data.getJSONArray("style");
            opt = data.getJSONArray("opt_serve");
            re = data.getJSONObject("relief");
            mem = data.getJSONArray("member_limit");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each list uses its own TypeToken subclass so Gson builds typed elements. The relief is a
        // single object, so it can be read with the plain class.
        this.outerActivity.styles = (ArrayList) (new Gson()).fromJson(style.toString(), (new StyleListToken(this)).getType());
        this.outerActivity.serves = (ArrayList) (new Gson()).fromJson(opt.toString(), (new ServeListToken(this)).getType());
        this.outerActivity.relief = (new Gson()).fromJson(re.toString(), EntityRelef.class);
        this.outerActivity.memberLimits = (ArrayList) (new Gson()).fromJson(mem.toString(), (new MemberLimitListToken(this)).getType());

        // reliefParts is cleared and refilled rather than replaced, so any holder of that same
        // list object sees the new parts.
        this.outerActivity.reliefParts.clear();
        this.outerActivity.reliefParts.addAll(this.outerActivity.relief.getPart());
        // Double.valueOf turns the common relief value into the boxed reliefPerPerson that the
        // activity keeps.
        this.outerActivity.reliefPerPerson = Double.valueOf(this.outerActivity.relief.getCommon_relief());

        // The adapters are built only after the lists are assigned, so they wrap the newly parsed
        // data. The serve adapter goes to participantsView and the style adapter to styleListView.
        this.outerActivity.serveAdapter = new ServeAdapter(this.outerActivity, this.outerActivity.activityContext, this.outerActivity.serves);
        this.outerActivity.participantsView.setAdapter(this.outerActivity.serveAdapter);
        this.outerActivity.styleAdapter = new StyleAdapter(this.outerActivity, this.outerActivity.activityContext, this.outerActivity.styles);
        this.outerActivity.styleListView.setAdapter(this.outerActivity.styleAdapter);
    }

    @Override
    public void onHttpSuccess(String response) {
    }

    @Override
    public void onFailure(int failureCode, String erroMessage) {
        YetuLog.d("unlock failure");
    }

    EventRegistionEightStyleListener(ActivityEventRegistionEight activity) {
        super();
        this.outerActivity = activity;
    }

    /**
     * Each token subclass captures one generic list type for Gson. The listener argument is
     * accepted but not kept.
     */
    static class StyleListToken extends TypeToken<ArrayList<EntityStyle>> {
        StyleListToken(EventRegistionEightStyleListener listener) {
        }
    }

    static class ServeListToken extends TypeToken<ArrayList<EntityOptServe>> {
        ServeListToken(EventRegistionEightStyleListener listener) {
        }
    }

    static class MemberLimitListToken extends TypeToken<ArrayList<EntityMemberLimit>> {
        MemberLimitListToken(EventRegistionEightStyleListener listener) {
        }
    }
}
