package com.renrebex.teamapply;

import com.google.gson.reflect.TypeToken;
import com.renrebex.entity.SubmitList;

import java.util.ArrayList;

/**
 * Gson type of the "submit_list" array read by FragmentApplyDetailSure.SubmitListListener.
 */
class SubmitListTypeToken extends TypeToken<ArrayList<SubmitList>> {
	final FragmentApplyDetailSure.SubmitListListener listener;

	SubmitListTypeToken(FragmentApplyDetailSure.SubmitListListener listener) {
		this.listener = listener;
	}
}
