package com.renrebex.locus;

import com.renrebex.appliction.R;
import android.widget.Toast;

import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

/**
 * Handles the delete response; on success it reloads the list rather than removing the row
 * locally.
 */
class FragmentRuteStore$2 extends BasicHttpListener{
 final FragmentRuteStore fragment;
	FragmentRuteStore$2(FragmentRuteStore fragment) {
		super();
		this.fragment = fragment;
	}
	@Override
	public void onSuccess(JSONObject data) {
		fragment.loadRouteStore();//删除成功后重新获取数据
		Toast.makeText(fragment.getActivity(), R.string.delete_successed,
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onHttpSuccess(String info) {
		
	}

	@Override
	public void onFailure(int code, String info) {
		// The server message is appended directly to the failure text.
		Toast.makeText(fragment.getActivity(),
				fragment.getString(R.string.delete_failed) + info,
				Toast.LENGTH_LONG).show();
		
	}

 }
