package com.renrebex.locus;

import com.google.gson.reflect.TypeToken;
import com.renrebex.entity.RuteHistory;

import java.util.List;

/**
 * The Gson type of a route list from the server.
 */
class RuteHistoryListType extends TypeToken<List<RuteHistory>> {

	RuteHistoryListType(Object requester) {
	}
}
