package com.renrebex.multitrack;

import com.google.gson.reflect.TypeToken;
import com.renrebex.entity.PositionFriendsData;

import java.util.List;

/**
 * The Gson type of the friends' positions the group refresh returns.
 */
class TrackListTypeToken extends TypeToken<List<PositionFriendsData>> {

	TrackListTypeToken(Object requester) {
	}
}
