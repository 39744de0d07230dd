package com.renrebex.teamapply;

import com.google.gson.reflect.TypeToken;
import com.renrebex.entity.EntityMyJoinEvent;

import java.util.ArrayList;

/**
 * Gson type of the "data" array read by FragmentMineJoinRegister$1.
 */
class RegisterListTypeToken extends TypeToken<ArrayList<EntityMyJoinEvent>> {
	final FragmentMineJoinRegister$1 listener;

	RegisterListTypeToken(FragmentMineJoinRegister$1 listener) {
		this.listener = listener;
	}
}
