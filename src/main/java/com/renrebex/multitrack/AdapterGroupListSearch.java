/*
 * Binds group search results to rows and lets the user join a group from its row. getView shows
 * each group's image, its name with a member count and its member list, and labels the action as
 * join or joined depending on in_roup. It attaches a JoinGroupClickListener to each row with the
 * position, group and holder. joinGroup sends type "4", the current user id and the groupId field
 * through YetuClient while a loading dialog is shown. httpListener closes that dialog and reports
 * the result; on success it marks the group at the position field as joined and calls
 * notifyDataSetChanged so the row is relabelled.
 */
package com.renrebex.multitrack;

import com.renrebex.appliction.R;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renrebex.applications.YetuApplication;
import com.renrebex.interfaces.AnimateFirstDisplayListener2;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.dialog.CustomDialog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterGroupListSearch extends BaseAdapter {
	Activity activity;  
	private AnimateFirstDisplayListener2 animateListener = new AnimateFirstDisplayListener2();
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	List<MyGroupListEntity> groups = new ArrayList<MyGroupListEntity>();
	/**
	 * Overwritten by every getView call, and read by onSuccess to pick which group to mark as
	 * joined.
	 */
	int position = 0;
	/**
	 * Sent as a string by joinGroup, so it must hold the target group's id before joinGroup is
	 * called.
	 */
	int groupId;
	/**
	 * Both listener callbacks dismiss this dialog, so they rely on joinGroup having created it
	 * first.
	 */
	Dialog loadingDialog;
	BasicHttpListener httpListener = new BasicHttpListener() {
		@Override
		public void onFailure(int code, String msg) {
			loadingDialog.dismiss();
			// In debug builds the raw server message is shown in addition to the generic failure
			// toast.
			if (YetuApplication.DEBUG) {
				Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
			}
			Toast.makeText(activity, R.string.joinFailed, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onHttpSuccess(String responseString) {
		}

		@Override
		public void onSuccess(JSONObject response) {
			// Updates the local model before notifyDataSetChanged, so getView relabels the row as
			// joined without fetching again.
			groups.get(position).setIn_roup(1);
			loadingDialog.dismiss();
			Toast.makeText(activity, R.string.joinSucessful, Toast.LENGTH_LONG).show();
			notifyDataSetChanged();
		}
	};

	public AdapterGroupListSearch(Activity activity, List<MyGroupListEntity> groups) {
		this.activity = activity;
		this.groups = groups;
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_avatar_board)
				.showImageForEmptyUri(R.drawable.ic_avatar_board)
				.showImageOnFail(R.drawable.ic_avatar_board)
				.displayer(new RoundedBitmapDisplayer(6))
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()
				.cacheOnDisc().build();
	}

	final void joinGroup() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("type", "4"); // 4：加入编组
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("group_id", groupId+"");
		// Each call creates and shows a new loading dialog and replaces the field, so the
		// callbacks dismiss only the one stored last.
		loadingDialog = CustomDialog.createLoadingDialog(activity, activity.getResources().getString(R.string.loadingPage), false);
		loadingDialog.show();
		new YetuClient().jionPosition(httpListener, map);
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.position = position;
		GroupListSearchViewHolder holder;
		if (convertView == null) {
			holder = new GroupListSearchViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_group_list_search, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image_group_list_activity);
			holder.name = (TextView) convertView.findViewById(R.id.text_name_group_list_item);
			holder.members = (TextView) convertView.findViewById(R.id.text_members_group_list_item);
			holder.action = (TextView) convertView.findViewById(R.id.text_time_group_list);
			convertView.setTag(holder);
		} else {
			holder = (GroupListSearchViewHolder) convertView.getTag();
		}

		MyGroupListEntity group = this.groups.get(position);
		// Member count: "a,b,c" gives 3, and an empty list still gives 1 because split returns the
		// whole string when no comma matches.
		String[] matchName = group.getMember_list().split(",");
		try {
			imageLoader.displayImage(group.getImage_url(), holder.image, YetuApplication.optionsBoard);
		} catch (Exception e) {

		}
		holder.name.setText(group.getName() + "(" + matchName.length + ")");
		holder.members.setText(group.getMember_list());
		// The update time is written first and then replaced when in_roup is 0 or 1; any other
		// value leaves the time showing.
		holder.action.setText(group.getUpdate_time() + "");
		if (group.getIn_roup() == 0) {
			holder.action.setText(R.string.toJoinGroup);
		}else if (group.getIn_roup() == 1) {
			holder.action.setText(R.string.joinedGroup);
		}
		// A new listener is attached on every bind, so a recycled row's action always carries the
		// current position and group.
		holder.action.setOnClickListener(new JoinGroupClickListener(this, position, group, holder));
		return convertView;
	}
}
