package com.renrebex.event;

import android.os.Handler;
import android.widget.Toast;

import com.renrebex.entity.EntityChche;
import com.renrebex.event.FragmentEventListNewestTiesan.CacheSaveTask3;
import com.renrebex.event.FragmentEventListNewestTiesan.DelayedRefreshTask;
import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

class FragmentEventListNewestTiesan$3 extends BasicHttpListener {
	final FragmentEventListNewestTiesan fragment;

	FragmentEventListNewestTiesan$3(FragmentEventListNewestTiesan fragmenteventlistnewesttiesan) {
		super();
		fragment = fragmenteventlistnewesttiesan;
	}

	public void onFailure(int statusCode, String errorMsg) {
		// 8 is View.GONE and 0 is View.VISIBLE in these setVisibility calls.
		fragment.footerView.setVisibility(8);
		(new Handler()).postDelayed(new DelayedRefreshTask(this), 500L);
		fragment.clear2refresh = false;
		// A full error screen only when no events are loaded; otherwise the loaded list stays and
		// a retry footer plus toast are shown.
		if (fragment.eventLists.size() == 0) {
			fragment.errorLayout.setVisibility(0);
			return;
		} else {
			fragment.errorLayout.setVisibility(8);
			fragment.moreFooterView.setVisibility(0);
			fragment.footerView.setVisibility(8);
			Toast.makeText(fragment.getActivity(), fragment.getString(0x7f060140), 0).show();
			return;
		}
	}

	public void onHttpSuccess(String content) {
	}

	public void onSuccess(JSONObject response) {
		// The response is saved to the cache first; the cache task is what displays the events.
		EntityChche entityChche = new EntityChche("FragmentEventListNewTiesan", response.toString(),
				"save");
		(new CacheSaveTask3(fragment)).execute(new EntityChche[] { entityChche });
	}
}
