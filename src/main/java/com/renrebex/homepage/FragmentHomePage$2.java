package com.renrebex.homepage;

import com.google.gson.Gson;
import com.renrebex.entity.UserInfoEntity;
import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

/**
 * Parses the whole response, not its "data" field. setText assumes the fragment's view has been
 * created.
 */
class FragmentHomePage$2 extends BasicHttpListener {
	final FragmentHomePage fragment;

	FragmentHomePage$2(final FragmentHomePage fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onFailure(final int errorCode, final String errorMsg) {
	}

	@Override
	public void onHttpSuccess(final String jsonObj) {
	}

	@Override
	public void onSuccess(final JSONObject response) {
		this.fragment.userInfo = new Gson().fromJson(response.toString(), UserInfoEntity.class);
		// Throws if the parsed entity has no data object.
		this.fragment.socialNameText.setText(this.fragment.userInfo.getData().getNickname());
	}
}
