package com.renrebex.message;

import com.google.gson.reflect.TypeToken;
import com.renrebex.entity.EntitySystems;

import java.util.ArrayList;

/**
 * Gson type of the "system" array read by PushService$MQTTConnection$3.
 */
class SystemsListTypeToken extends TypeToken<ArrayList<EntitySystems>> {
	final PushService$MQTTConnection$3 listener;

	SystemsListTypeToken(PushService$MQTTConnection$3 listener) {
		this.listener = listener;
	}
}
