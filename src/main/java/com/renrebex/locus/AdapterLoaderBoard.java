package com.renrebex.locus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.RuteHistoryLoaderBoard;
import com.renrebex.entity.RuteHistoryLoaderBoardContent;
import com.renrebex.widge.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the leaderboard: rank, rider and distance in km.
 */
public class AdapterLoaderBoard extends BaseAdapter {

	private final Context context;
	private final List<RuteHistoryLoaderBoardContent> ranking;

	public AdapterLoaderBoard(Context context, RuteHistoryLoaderBoard board) {
		this.context = context;
		this.ranking = board.getRanking() == null ? new ArrayList<RuteHistoryLoaderBoardContent>() : board.getRanking();
	}

	@Override
	public int getCount() {
		return ranking.size();
	}

	@Override
	public Object getItem(int position) {
		return ranking.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_loader_board, parent, false);
			holder = new ViewHolder();
			holder.tvRank = (TextView) convertView.findViewById(R.id.tvBoardRank);
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgBoardIcon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvBoardName);
			holder.tvDistance = (TextView) convertView.findViewById(R.id.tvBoardDistance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RuteHistoryLoaderBoardContent item = ranking.get(position);
		holder.tvRank.setText(item.getRanking() == null ? String.valueOf(position + 1) : item.getRanking());
		YetuApplication.imageLoader.displayImage(item.getIcon_url(), holder.imgIcon, YetuApplication.optionsPerson);
		holder.tvName.setText(item.getNickname());
		double meters = item.getDistance() == null || item.getDistance().equals("") ? 0 : Double.valueOf(item.getDistance());
		holder.tvDistance.setText(Tools.roundStringDecimal(meters / 1000, 2) + "KM");
		return convertView;
	}

	static class ViewHolder {
		TextView tvRank, tvName, tvDistance;
		ImageView imgIcon;
	}
}
