package com.renrebex.teamapply;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.R;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.widge.YetuProgressBar;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the team members whose sign-up is not yet submitted, fetched again each time the fragment
 * resumes.
 */
public class FragmentApplyDetailNoSure extends Fragment{
	Context context;
	ListView listView;
	
	/**
	 * The id sent with both the list request and the submit request.
	 */
	String registTeamId;//获取报名和提交报名需要的id
	String eventId;
	String status;
	RelativeLayout emptyLayout;
	TextView emptyText;
	private View rootView;
	YetuProgressBar progressBar;

	private void loadTeamApply() {
		Map<Object, Object> sendMap = new HashMap<Object, Object>();
		sendMap.put("regist_team_id", registTeamId);
		new YetuClient().getTeamApply(listener, sendMap);
	}
	private void initViews() {
		progressBar = (YetuProgressBar) rootView.findViewById(R.id.progress_bar);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.l_team_none);
		emptyText = (TextView) rootView.findViewById(R.id.tv_hint_none);
		emptyText.setText(R.string.team_apply_list_none_hint);
		listView = (ListView) rootView.findViewById(R.id.lv_team_apply);

	}
	
	/**
	 * Created with the field, so the fragment must not be reused across instances.
	 */
	BasicHttpListener listener = new FragmentApplyDetailNoSure$1(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = View.inflate(getActivity() ,R.layout.fragment_apply_detail, null);
		context = getActivity();
		registTeamId =  getActivity().getIntent().getStringExtra("regist_team_id");
		eventId =  getActivity().getIntent().getStringExtra("event_id");
		initViews();
		// Read after initViews, so only the adapter sees it, not view setup.
		status =  getActivity().getIntent().getStringExtra("status");
		return rootView;
	}
	
	@Override
	public void onResume() {
		// Runs before super.onResume, so the request starts on every return to the screen.
		loadTeamApply();
		super.onResume();
	}
}
