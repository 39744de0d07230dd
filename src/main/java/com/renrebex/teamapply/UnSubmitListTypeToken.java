package com.renrebex.teamapply;

import com.google.gson.reflect.TypeToken;
import com.renrebex.entity.UnSubmitList;

import java.util.ArrayList;

/**
 * Gson type of the "un_submit_list" array read by FragmentApplyDetailNoSure.UnSubmitListListener.
 */
class UnSubmitListTypeToken extends TypeToken<ArrayList<UnSubmitList>> {
	final FragmentApplyDetailNoSure.UnSubmitListListener listener;

	UnSubmitListTypeToken(FragmentApplyDetailNoSure.UnSubmitListListener listener) {
		this.listener = listener;
	}
}
