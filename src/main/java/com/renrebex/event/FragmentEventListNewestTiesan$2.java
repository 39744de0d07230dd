package com.renrebex.event;

import android.content.SharedPreferences;

import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

class FragmentEventListNewestTiesan$2 extends BasicHttpListener {
	final FragmentEventListNewestTiesan fragment;

	FragmentEventListNewestTiesan$2(FragmentEventListNewestTiesan fragmenteventlistnewesttiesan) {
		super();
		fragment = fragmenteventlistnewesttiesan;
	}

	@Override
	public void onFailure(int statusCode, String errorMsg) {
		// When the request fails, shows the last banner JSON stored under "result"; "nothing"
		// means no banner response has ever been saved.
		fragment.lastResult = fragment.preferences.getString("result", "nothing");
		if (!fragment.lastResult.equals("nothing")) {
			fragment.showBanners(fragment.lastResult);
		}
	}

	@Override
	public void onHttpSuccess(String content) {
	};

	@Override
	public void onSuccess(JSONObject response) {
		// The response is written to preferences before it is shown, so a later failure can replay
		// it.
		SharedPreferences.Editor editor = fragment.preferences.edit();
		editor.putString("result", response.toString());
		editor.commit();
		fragment.showBanners(response.toString());//显示
	};
}
