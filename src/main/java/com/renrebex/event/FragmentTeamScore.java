/*
 * Shows a ranked list of teams with their number, score, name and points, plus a tip line above
 * it. A caller hands over an Intent through setData, which keeps the team list and the tip text in
 * fields. onCreateView then inflates the layout, and initView binds ScoreAdapter and shows the
 * tip. setData therefore has to run before the view is created, since initView reads mSoreTip and
 * the adapter reads team when the list asks for its count. ScoreAdapter reuses row views through a
 * ViewHolder stored as each row's tag.
 */
package com.renrebex.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renrebex.appliction.R;
import com.renrebex.entity.EntityScoreTeamOrSingle;
import com.renrebex.ofmy.InnerListView;
import com.renrebex.utils.UIHelper;

import java.util.ArrayList;

public class FragmentTeamScore extends Fragment {

	private InnerListView lvSocre;
	private ScoreAdapter mAdapter;
	private TextView tvTip;
	/**
	 * Rows shown by ScoreAdapter, one per team in list order, taken from the "mScoreEntity" extra.
	 */
	private ArrayList<EntityScoreTeamOrSingle.Team> team;
	private String mSoreTip;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_team_score, container,
				false);
		initView(root);
		return root;
	}

	/**
	 * Binds the adapter to the list and shows the tip text kept by setData.
	 */
	private void initView(View root) {
		lvSocre = (InnerListView) root.findViewById(R.id.listScore);
		tvTip = (TextView) root.findViewById(R.id.tvTip);
		mAdapter = new ScoreAdapter();
		lvSocre.setAdapter(mAdapter);
		tvTip.setText(mSoreTip);
	}

	/**
	 * Keeps the team list from the "mScoreEntity" extra and the tip from "mScoreTip"; the cast
	 * expects that extra to be an ArrayList of Team.
	 */
	public void setData(Intent intent) {
		intent.getStringExtra("group_id");
		intent.getStringExtra("event_type");
		intent.getStringExtra("event_name");
		team = (ArrayList<EntityScoreTeamOrSingle.Team>) intent.getSerializableExtra("mScoreEntity");
		mSoreTip = intent.getStringExtra("mScoreTip");
		intent.getIntExtra("cert_status", -1);
	}

	class ScoreAdapter extends BaseAdapter {

		/**
		 * Reassigned on every getView call to the holder of the row being bound.
		 */
		ViewHolder holder;

		@Override
		public int getCount() {
			return team.size();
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
			View itemView = convertView;
			// A new row builds its holder once and stores it as the view tag; a recycled row gets
			// the same holder back from the tag.
			if (itemView == null) {
				holder = new ViewHolder();
				itemView = getActivity().getLayoutInflater().inflate(
						R.layout.item_team_score, null);
				holder.tvRank = (TextView) itemView.findViewById(R.id.tvRank);
				holder.tvNumber = (TextView) itemView
						.findViewById(R.id.tvNumber);
				holder.tvScore = (TextView) itemView.findViewById(R.id.tvScore);
				holder.tvTeamName = (TextView) itemView
						.findViewById(R.id.tvTeamName);
				holder.tvIntegral = (TextView) itemView
						.findViewById(R.id.tvIntegral);
				itemView.setTag(holder);
			} else {
				holder = (ViewHolder) itemView.getTag();
			}
			EntityScoreTeamOrSingle.Team mTeam = team.get(position);
			String rank = mTeam.getRank();
			// The width is reset to 22 dp on every bind because a recycled row may still have
			// WRAP_CONTENT from a rank outside the top three.
			ViewGroup.LayoutParams params = holder.tvRank.getLayoutParams();
			params.width = UIHelper.dip2px(getContext(), 22);
			holder.tvRank.setLayoutParams(params);
			// Ranks "1" to "3" get a medal background and white text; any other rank, such as
			// "12", is shown as dark text on a transparent background with wrapping width.
			if (rank.equals("1")) {
				holder.tvRank.setBackgroundResource(R.drawable.icon_board_rank1);
				holder.tvRank.setTextColor(getResources().getColor(
						R.color.white));
				holder.tvRank.setText("1");
			} else if (rank.equals("2")) {
				holder.tvRank.setBackgroundResource(R.drawable.icon_board_rank2);
				holder.tvRank.setTextColor(getResources().getColor(
						R.color.white));
				holder.tvRank.setText("2");
			} else if (rank.equals("3")) {
				holder.tvRank.setBackgroundResource(R.drawable.icon_board_rank3);
				holder.tvRank.setTextColor(getResources().getColor(
						R.color.white));
				holder.tvRank.setText("3");
			} else {
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.tvRank.setLayoutParams(params);
				holder.tvRank
						.setBackgroundColor(getResources().getColor(R.color.lucency));
				holder.tvRank.setTextColor(getResources().getColor(
						R.color.gray_333333));
				holder.tvRank.setText(rank);
			}
			holder.tvNumber.setText(mTeam.getNum());
			holder.tvScore.setText(mTeam.getScore());
			holder.tvTeamName.setText(mTeam.getLeague());
			// Points get a leading plus sign, so an integral of "5" shows as "+5".
			holder.tvIntegral.setText("+" + mTeam.getIntegral());
			return itemView;
		}
	}

	class ViewHolder {
		TextView tvRank;
		TextView tvNumber;
		TextView tvScore;
		TextView tvTeamName;
		TextView tvIntegral;
	}
}
