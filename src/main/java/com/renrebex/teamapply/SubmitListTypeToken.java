package com.renrebex.teamapply;

import com.google.gson.reflect.TypeToken;
import com.renrebex.entity.SubmitList;

import java.util.ArrayList;

/**
 * Gson type of the "submit_list" array read by FragmentApplyDetailSure$1.
 */
class SubmitListTypeToken extends TypeToken<ArrayList<SubmitList>> {
	final FragmentApplyDetailSure$1 listener;

	SubmitListTypeToken(FragmentApplyDetailSure$1 listener) {
		this.listener = listener;
	}
}
