package com.renrebex.teamapply;

import com.google.gson.reflect.TypeToken;
import com.renrebex.entity.EntityMyJoinEvent;

import java.util.ArrayList;

/**
 * Gson type of the "data" array read by FragmentMineJoinRegister.RegisterListListener.
 */
class RegisterListTypeToken extends TypeToken<ArrayList<EntityMyJoinEvent>> {
	final FragmentMineJoinRegister.RegisterListListener listener;

	RegisterListTypeToken(FragmentMineJoinRegister.RegisterListListener listener) {
		this.listener = listener;
	}
}
