package com.renrebex.teamapply;

import com.renrebex.applications.YetuApplication;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.ParseHttpRetrunHandler;
import com.renrebex.network.YetuUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * The two delete requests of the team entry screens, on the event resource next to
 * getTeamApply (263) and getMyTeamRegister (264): 268 deletes a team registration, 269 removes
 * a submitted member from it (265-267 are YetuClient's publishNewReport, publishSmallVideo and
 * uploadFileToQiNiu).
 */
final class TeamApplyRequest {
	private TeamApplyRequest() {
	}

	static void deleteTeamRegister(String registTeamId, BasicHttpListener listener) {
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "268");
		params.put("regist_team_id", registTeamId);
		post(params, listener);
	}

	static void removeTeamMember(String registTeamId, String eventRegistId, BasicHttpListener listener) {
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "269");
		params.put("regist_team_id", registTeamId);
		params.put("event_regist_id", eventRegistId);
		post(params, listener);
	}

	private static void post(Map<Object, Object> params, BasicHttpListener listener) {
		params.put("user_id", com.renrebex.applications.YetuApplication.getCurrentUserAccount().getUseId());
		new ParseHttpRetrunHandler(YetuUrl.Event.event, true, new HashMap<Object, Object>(), params, listener,
				ParseHttpRetrunHandler.RequestType.POST);
	}
}
