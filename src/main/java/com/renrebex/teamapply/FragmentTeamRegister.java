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

import com.renrebex.appliction.R;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.YetuProgressBar;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the user's team registrations. The list is reloaded from the server every time the
 * fragment resumes.
 */
public class FragmentTeamRegister extends Fragment {
	private View rootView;
	ListView listView;
	private TextView titleView;
	RelativeLayout emptyView;
	FragmentTeamRegister$TeamRegisterAdapter adapter;
	YetuProgressBar progressBar;
	SelectPicPopupWindow popupWindow = new SelectPicPopupWindow();

	/**
	 * The listener holds this fragment and writes its adapter and views when a response arrives.
	 */
	BasicHttpListener httpListener = new TeamRegisterListListener(
			FragmentTeamRegister.this);
	Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		rootView = View.inflate(context, R.layout.layout_team_registlist, null);
		initViews();

		return rootView;

	}

	@Override
	public void onResume() {
		// Loading here rather than in onCreateView refreshes the list each time the fragment comes
		// back into view.
		loadTeamRegister();
		super.onResume();
	}

	final void loadTeamRegister() {
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("role", "1");
		YetuClient cclient = new YetuClient();
		cclient.getMyTeamRegister(httpListener, params);
	}

	private void initViews() {

		progressBar = (YetuProgressBar) rootView
				.findViewById(R.id.base_loadingBar);
		emptyView = (RelativeLayout) rootView.findViewById(R.id.empty_view);
		titleView = (TextView) rootView.findViewById(R.id.title_name);
		titleView.setText(R.string.actionbar_title_myregisterlist);
		listView = (ListView) rootView.findViewById(R.id.regist_listView);
		// The spinner stays visible until a non-empty list or a failure response hides it.
		progressBar.setVisibility(View.VISIBLE);

	}

	/**
	 * str is Unix seconds as text. Appending "000" turns it into milliseconds, e.g. "1400000000"
	 * becomes 1400000000000.
	 */
	String formatDate(String str) {
		Date date = null;
		try {
			long time = Long.parseLong(str + "000");
			date = new Date(time);
		} catch (Exception e) {
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String sb = sdf.format(date);
		return sb;
	}
	
	/**
	 * Same seconds-to-milliseconds step as formatDate, but the time of day is kept down to the
	 * minute.
	 */
	String formatDateMinute(String str) {
		Date date = null;
		try {
			long time = Long.parseLong(str + "000");
			date = new Date(time);
		} catch (Exception e) {
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String sb = sdf.format(date);
		return sb;
	}
}
