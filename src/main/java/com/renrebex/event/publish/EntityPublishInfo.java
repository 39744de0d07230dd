/*
 * Tracks one publish attempt: its id, one of the STATE_ constants, the content being published,
 * and the server's JSON reply once one arrives. Both getters read a field from the reply's "data"
 * object. They return null when there is no reply yet or when the key is missing, and log the
 * parse error.
 */
package com.renrebex.event.publish;

import com.renrebex.utils.YetuLog;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityPublishInfo {
    public static final short STATE_IDLE = 0;
    public static final short STATE_PUBLISHING = 1;
    public static final short STATE_FINISH = 2;
    public static final short STATE_FAILURE = 3;
    public EntityPublishContent publishContent;
    public JSONObject result;
    public long id;
    public short state;

    public EntityPublishInfo(long id, short state, EntityPublishContent content) {
        this.id = id;
        this.state = state;
        this.publishContent = content;
    }

    /**
     * Equality looks only at id, ignoring state and content, so list lookups such as contains or
     * remove find an attempt by id alone.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof EntityPublishInfo) {
            if (((EntityPublishInfo) o).id == this.id) {
                return true;
            }
        }
        return false;
    }

    public String getDynamicId() {
        if (this.result == null) {
            return null;
        }

        try {
            // Expects a reply shaped like {"data": {"dynamic_id": ...}}. A missing "data" or key
            // throws JSONException, which ends in null.
            return this.result.getJSONObject("data").getString("dynamic_id");
        } catch (JSONException e) {
            YetuLog.e(e);
            return null;
        }
    }

    public String getShareUrl() {
        if (this.result == null) {
            return null;
        }

        try {
            return this.result.getJSONObject("data").getString("share_url");
        } catch (JSONException e) {
            YetuLog.e(e);
            return null;
        }
    }
}
