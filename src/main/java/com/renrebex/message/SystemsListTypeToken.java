package com.renrebex.message;

import com.google.gson.reflect.TypeToken;
import com.renrebex.entity.EntitySystems;

import java.util.ArrayList;

/**
 * Gson type of the "system" array read by PushService.SystemMessageListener.
 */
class SystemsListTypeToken extends TypeToken<ArrayList<EntitySystems>> {
	final PushService.SystemMessageListener listener;

	SystemsListTypeToken(PushService.SystemMessageListener listener) {
		this.listener = listener;
	}
}
