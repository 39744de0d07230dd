/*
 * Shows the team members whose applications are not yet submitted. Each onResume sends
 * regist_team_id, taken from the host activity's intent, through YetuClient.getTeamApply. The
 * shared UnSubmitListListener parses the un_submit_list array from the response, toggles the
 * empty-state views and installs a fresh TeamApplyAdapter. The adapter reads the fragment's
 * status, also from the intent, on every row bind. This works because the lifecycle runs
 * onCreateView, which sets the views and status, before onResume sends the request.
 */
package com.renrebex.teamapply;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrebex.R;
import com.renrebex.entity.UnSubmitList;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuLog;
import com.renrebex.widge.YetuProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentApplyDetailNoSure extends Fragment{
	Context context;
	ListView listView;
	
	String registTeamId;//获取报名和提交报名需要的id
	String eventId;
	String status;
	RelativeLayout emptyLayout;
	TextView emptyText;
	private View rootView;
	YetuProgressBar progressBar;

	/**
	 * Builds a one-entry request map keyed regist_team_id and hands it, with the shared listener,
	 * to a new YetuClient; the result arrives in UnSubmitListListener rather than as a return
	 * value.
	 */
	private void loadTeamApply() {
		Map<Object, Object> sendMap = new HashMap<Object, Object>();
		sendMap.put("regist_team_id", registTeamId);
		new YetuClient().getTeamApply(listener, sendMap);
	}
	/**
	 * Looks up views inside rootView, so it has to run after the layout is inflated in
	 * onCreateView; the listener later toggles the progressBar, emptyLayout and emptyText found
	 * here.
	 */
	private void initViews() {
		progressBar = (YetuProgressBar) rootView.findViewById(R.id.progress_bar);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.l_team_none);
		emptyText = (TextView) rootView.findViewById(R.id.tv_hint_none);
		emptyText.setText(R.string.team_apply_list_none_hint);
		listView = (ListView) rootView.findViewById(R.id.lv_team_apply);

	}
	
	/**
	 * Created with the fragment and reused for every request, so every response updates this same
	 * fragment's views.
	 */
	BasicHttpListener listener = new UnSubmitListListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = View.inflate(getActivity() ,R.layout.fragment_apply_detail, null);
		context = getActivity();
		// These values come from the host activity's intent extras; a missing extra yields null.
		registTeamId =  getActivity().getIntent().getStringExtra("regist_team_id");
		eventId =  getActivity().getIntent().getStringExtra("event_id");
		initViews();
		// TeamApplyAdapter reads status on each row bind to decide whether the join button is
		// disabled.
		status =  getActivity().getIntent().getStringExtra("status");
		return rootView;
	}
	
	@Override
	public void onResume() {
		// Runs before super.onResume and on every resume, so returning to the screen reloads the
		// list.
		loadTeamApply();
		super.onResume();
	}

	/**
	 * Keeps the fragment as a field to reach its views when the request finishes.
	 */
	static class UnSubmitListListener
		extends BasicHttpListener
	{
		final FragmentApplyDetailNoSure fragment;

		UnSubmitListListener(FragmentApplyDetailNoSure fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public void onFailure(int errorCode, String errorMsg)
		{
			// Only the spinner is hidden; the list and empty views keep whatever they last showed.
			this.fragment.progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onHttpSuccess(String response) {}

		@Override
		public void onSuccess(JSONObject response)
		{
			String listJson = "";
			try
			{
				// The data field is read as text and parsed again as an object whose
				// un_submit_list entry is kept as raw JSON for Gson. If any step throws, the trace
				// is printed and listJson keeps its empty initial value.
				String dataJson = response.getString("data");
				YetuLog.d("ccj+===" + dataJson);
				JSONObject jsonData = new JSONObject(dataJson);
				listJson = jsonData.getString("un_submit_list");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			// Gson converts the array into UnSubmitList items using the generic type supplied by
			// UnSubmitListTypeToken.
			ArrayList list = (ArrayList)new Gson().fromJson(listJson, new UnSubmitListTypeToken(this).getType());
			// An empty list shows the empty-state hint; otherwise both hint views are hidden, so
			// an earlier empty result does not linger.
			if (list.size() == 0)
			{
				this.fragment.emptyLayout.setVisibility(View.VISIBLE);
				this.fragment.emptyText.setVisibility(View.VISIBLE);
			}
			else
			{
				this.fragment.emptyLayout.setVisibility(View.GONE);
				this.fragment.emptyText.setVisibility(View.GONE);
			}
			// A new adapter is installed per response instead of updating the old one's data.
			TeamApplyAdapter adapter = new TeamApplyAdapter(this.fragment, this.fragment.context, list);
			this.fragment.listView.setAdapter(adapter);
			this.fragment.progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds UnSubmitList items to rows of item_team_apply_unsubmit, consulting the fragment's
	 * status for every row.
	 */
	public static class TeamApplyAdapter extends BaseAdapter
	{
		final FragmentApplyDetailNoSure fragment;
		private List<UnSubmitList> items = new ArrayList();
		private Context context;

		public TeamApplyAdapter(FragmentApplyDetailNoSure fragment, Context context, List<UnSubmitList> items)
		{
			this.fragment = fragment;
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount()
		{
			return this.items.size();
		}

		/**
		 * Always returns null and 0; getView reads rows by position from items directly.
		 */
		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0L;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// Inflates a row and caches its child views in a ViewHolder tag only when the list
			// view offers no recycled row; recycled rows reuse the cached holder.
			if (convertView == null)
			{
				holder = new ViewHolder(this.fragment);
				convertView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.item_team_apply_unsubmit, null);
				holder.tvName = ((TextView)convertView.findViewById(R.id.tv_member_name));
				holder.tvNumber = ((TextView)convertView.findViewById(R.id.tv_member_number));
				holder.TvFromWhere = ((TextView)convertView.findViewById(R.id.tv_member_from));
				holder.llAll = ((LinearLayout)convertView.findViewById(R.id.ll_member_all));
				holder.btnJoin = ((Button)convertView.findViewById(R.id.btn_member_join));
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			UnSubmitList item = this.items.get(position);
			// alternate row background colours
			if ((1 + position) % 2 == 1) {
				// Position 0 gives (0+1)%2 = 1, a grey row; position 1 gives 0, a white row, and
				// so on.
				holder.llAll.setBackgroundColor(Color.parseColor("#f1f1f1"));
			} else {
				holder.llAll.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			// Shows a one-based row number, e.g. position 0 is displayed as 1.
			holder.tvNumber.setText(1 + position + "");
			String name;
			// Names longer than 15 characters are cut to their first 15 and given an ellipsis, so
			// a 20-character name becomes 18 characters; a 15-character name is shown whole.
			if (item.getName().length() > 15) {
				name = item.getName().substring(0, 15) + "...";
			} else {
				name = item.getName();
			}
			holder.tvName.setText(name);
			holder.TvFromWhere.setText(item.getSource());
			// self_flag 1 shows the join button in place of the source text; any other value shows
			// the source and hides the button.
			if (item.getSelf_flag() == 1)
			{
				holder.btnJoin.setVisibility(View.VISIBLE);
				holder.TvFromWhere.setVisibility(View.GONE);
			}
			else
			{
				holder.btnJoin.setVisibility(View.GONE);
				holder.TvFromWhere.setVisibility(View.VISIBLE);
			}
			// Status 6, 2 or 4 disables the join button and gives it the unjoin background.
			if ((this.fragment.status.equals("6")) || (this.fragment.status.equals("2")) || (this.fragment.status.equals("4")))
			{
				holder.btnJoin.setEnabled(false);
				holder.btnJoin.setBackgroundResource(R.drawable.shape_of_event_unjoin);
			}
			// A new ApplyJoinClickListener holding this adapter is attached on each bind,
			// replacing the one from the row's previous binding.
			holder.btnJoin.setOnClickListener(new ApplyJoinClickListener(this));
			return convertView;
		}
	}

	/**
	 * Caches one row's child views so a recycled row is bound without repeated findViewById calls.
	 */
	public static class ViewHolder
	{
		public TextView tvName;
		public TextView tvNumber;
		public TextView TvFromWhere;
		public Button btnJoin;
		public LinearLayout llAll;
		final FragmentApplyDetailNoSure fragment;

		public ViewHolder(FragmentApplyDetailNoSure fragment)
		{
			this.fragment = fragment;
		}
	}
}
