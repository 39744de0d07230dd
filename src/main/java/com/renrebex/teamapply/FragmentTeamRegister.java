/*
 * Shows the user's team registrations in a list. onResume asks YetuClient for them with role "1".
 * TeamRegisterListListener, built once per fragment and shared by every load, then hides the
 * progress bar and either installs a new TeamRegisterAdapter or shows the empty view. The adapter
 * binds each EntityTeamItems row and gives its click listeners the adapter and the row position.
 * The delete path reaches back to this fragment's popupWindow and loadTeamRegister.
 */
package com.renrebex.teamapply;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.appliction.R;
import com.renrebex.entity.EntityTeamItems;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.YetuProgressBar;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentTeamRegister extends Fragment {
	private View rootView;
	ListView listView;
	private TextView titleView;
	RelativeLayout emptyView;
	TeamRegisterAdapter adapter;
	YetuProgressBar progressBar;
	/**
	 * One popup per fragment; DeleteConfirmHttpListener dismisses it after either delete reply.
	 */
	SelectPicPopupWindow popupWindow = new SelectPicPopupWindow();

	/**
	 * Shared by every loadTeamRegister call; it writes this fragment's adapter, listView,
	 * emptyView and progressBar, so initViews must have run before a reply arrives.
	 */
	BasicHttpListener httpListener = new TeamRegisterListListener(
			FragmentTeamRegister.this);
	Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The list listener reads context to build the adapter and its failure toast, so context
		// is set here, before onResume starts a load.
		context = getActivity();
		rootView = View.inflate(context, R.layout.layout_team_registlist, null);
		initViews();

		return rootView;

	}

	@Override
	public void onResume() {
		// Reloads on every resume, so a return to this screen fetches the list again rather than
		// keeping the old rows.
		loadTeamRegister();
		super.onResume();
	}

	/**
	 * Package-private so DeleteConfirmHttpListener can reload after a successful delete; the reply
	 * goes to httpListener.
	 */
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
		// The spinner stays visible until the list listener hides it on success or failure.
		progressBar.setVisibility(View.VISIBLE);

	}

	/**
	 * Takes a unix time in seconds as text and appends "000" to get milliseconds, e.g.
	 * "1494000000" becomes 1494000000000, printed as a yyyy-MM-dd day. A parse failure is caught
	 * and leaves date null.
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
	 * The same seconds-to-milliseconds step as formatDate, printed to the minute as yyyy-MM-dd
	 * HH:mm.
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

	/**
	 * Binds a fixed list of EntityTeamItems; each load builds a new adapter with the new list
	 * instead of changing this one.
	 */
	public static class TeamRegisterAdapter extends BaseAdapter{

		public TeamRegisterAdapter(FragmentTeamRegister fragment, Context context, List items) {
			this.fragment = fragment;
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			  ViewHolder holder;
			// Views are inflated and looked up only for a new row; a recycled row reuses the
			// ViewHolder kept in its tag.
			if (convertView == null) {
				holder = new ViewHolder(fragment);
				convertView = LayoutInflater.from(fragment.getActivity()).inflate(
						R.layout.layout_team_regist_item, null);
				holder.tvEventName = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.rlEvent = (RelativeLayout) convertView
						.findViewById(R.id.rl_event);
				holder.tvPeopleCount = (TextView) convertView
						.findViewById(R.id.tv_peoplecount);

				holder.tvTimeUseful = (TextView) convertView
						.findViewById(R.id.tv_event_timeuseful);

				holder.tvLastTime = (TextView) convertView
						.findViewById(R.id.tv_event_lasttime);

				holder.tvCreateTime = (TextView) convertView
						.findViewById(R.id.tv_event_createtime);
				holder.tvRegistState = (TextView) convertView
						.findViewById(R.id.tv_event_registstate);
				holder.llEventDetail = (LinearLayout) convertView
						.findViewById(R.id.ll_eventdetail);
				holder.rlEvent = (RelativeLayout) convertView
						.findViewById(R.id.rl_event);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				holder.rldelete = (RelativeLayout) convertView
						.findViewById(R.id.rl_delete);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// currentItem is a field and holds only the row bound last, so the click listeners get
			// the position instead of the item.
			currentItem = items.get(position);
			holder.tvEventName.setText(currentItem.getName());
			// Shows joined over total, e.g. join_num 3 and total_num 10 give "3/10人".
			holder.tvPeopleCount.setText(currentItem.getJoin_num() + "/"
					+ currentItem.getTotal_num() + "人");
			holder.tvTimeUseful.setText(currentItem.getValid_end_time_fat());
			// apply_end_time and create_time are turned into strings and go through the fragment's
			// seconds formatters.
			holder.tvLastTime.setText(fragment.formatDate(currentItem
					.getApply_end_time() + ""));
			holder.tvCreateTime.setText(fragment.formatDateMinute(currentItem
					.getCreate_time() + ""));
			holder.tvRegistState.setText(currentItem.getStatus());
			// Delete is offered only when the status text equals one of these three strings.
			// Otherwise the area is hidden, which also clears it on a recycled row that showed it
			// before.
			if (holder.tvRegistState.getText().equals("报名超时")
					|| holder.tvRegistState.getText().equals("已取消")
					||holder.tvRegistState.getText().equals("未支付")) {

				holder.rldelete.setVisibility(View.VISIBLE);
			} else {
				holder.rldelete.setVisibility(View.GONE);
			}
			// Listeners are set on every bind, not only on inflate, so a recycled row acts on its
			// new position.
			holder.rldelete.setOnClickListener(new DeleteClickListener(
					this, position));
			holder.llEventDetail.setOnClickListener(new DetailClickListener(
					this, position));
			holder.tvEventName.setOnClickListener(new TitleClickListener(
					this, position));

			return convertView;

		}

		private EntityTeamItems currentItem;
		final FragmentTeamRegister fragment;
		private Context context;
		List<EntityTeamItems> items = new ArrayList();

	}

	/**
	 * Holds a row's looked-up views in the row's tag so getView skips findViewById on reuse.
	 */
	public static class ViewHolder {
		public TextView tvEventName;
		public RelativeLayout rlEvent;
		public TextView tvPeopleCount;
		public TextView tvTimeUseful;
		public TextView tvLastTime;
		public TextView tvCreateTime;
		public TextView tvRegistState;
		public LinearLayout llEventDetail;
		public ImageView iv;
		public RelativeLayout rldelete;
		final FragmentTeamRegister fragment;

		public ViewHolder(FragmentTeamRegister fragment) {
			this.fragment = fragment;
		}

	}
}
