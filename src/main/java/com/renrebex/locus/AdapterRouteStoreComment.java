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
import com.renrebex.entity.CommentOfAllEntity;
import com.renrebex.utils.DataUtils;

import java.util.List;

/**
 * The comments of a route: the reviewer's picture and name, the time and the text. The list is the
 * screen's own, refilled in place.
 */
public class AdapterRouteStoreComment extends BaseAdapter {

	private final Context context;
	private final List<CommentOfAllEntity.CommentList> comments;

	public AdapterRouteStoreComment(Context context, List<CommentOfAllEntity.CommentList> comments) {
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_route_store_comment, parent, false);
			holder = new ViewHolder();
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgCommentIcon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvCommentName);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvCommentTime);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvCommentContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentOfAllEntity.CommentList comment = comments.get(position);
		YetuApplication.imageLoader.displayImage(comment.getReviewer_icon_url(), holder.imgIcon, YetuApplication.optionsPerson);
		holder.tvName.setText(comment.getReviewer_nickname());
		// create_time is in seconds.
		holder.tvTime.setText(DataUtils.covertTimeString(comment.getCreate_time() * 1000L));
		holder.tvContent.setText(comment.getContent());
		return convertView;
	}

	static class ViewHolder {
		ImageView imgIcon;
		TextView tvName, tvTime, tvContent;
	}
}
