package com.renrebex.homepage;

import android.widget.Toast;

import com.google.gson.Gson;
import com.renrebex.applications.YetuApplication;
import com.renrebex.utils.YetuLog;
import com.renrebex.entity.ActivityHomePageEntity;
import com.renrebex.network.BasicHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the response for the requestUserInfo request.
 */
class FragmentHomePage$1 extends BasicHttpListener {
	private String responseData;
	final FragmentHomePage fragment;

	FragmentHomePage$1(final FragmentHomePage fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onFailure(final int errorCode, final String errorMsg) {
		Toast.makeText(this.fragment.activity, 2131100076, 1).show();
		YetuLog.e("获取该用户详情失败~~~:" + errorMsg, "yetulog");
	}

	@Override
	public void onHttpSuccess(final String jsonObj) {
	}

	@Override
	public void onSuccess(final JSONObject response) {
		try {
			// If "data" is missing, getString throws and this response is not used.
			this.responseData = response.getString("data");
		}
		catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		this.fragment.entity = new Gson().fromJson(this.responseData, ActivityHomePageEntity.class);
		// The result of this comparison is discarded. The line only throws when user_id is null.
		this.fragment.entity.getUser_id().equals(YetuApplication.getCurrentUserAccount().getUseId());
		// Called on the callback thread, which must be the UI thread because it touches views.
		this.fragment.bindProfile();
	}
}
