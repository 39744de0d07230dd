package com.renrebex.teamapply;

import com.google.gson.reflect.TypeToken;
import com.renrebex.entity.UnSubmitList;

import java.util.ArrayList;

/**
 * Gson type of the "un_submit_list" array read by FragmentApplyDetailNoSure$1.
 */
class UnSubmitListTypeToken extends TypeToken<ArrayList<UnSubmitList>> {
	final FragmentApplyDetailNoSure$1 listener;

	UnSubmitListTypeToken(FragmentApplyDetailNoSure$1 listener) {
		this.listener = listener;
	}
}
