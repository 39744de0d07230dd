package com.renrebex.teamapply;

import com.google.gson.reflect.TypeToken;
import com.renrebex.entity.EntityTeamItems;

import java.util.ArrayList;

/**
 * Gson type of the "data" array read by TeamRegisterListListener.
 */
class TeamRegisterListType extends TypeToken<ArrayList<EntityTeamItems>> {
	final TeamRegisterListListener listener;

	TeamRegisterListType(TeamRegisterListListener listener) {
		this.listener = listener;
	}
}
