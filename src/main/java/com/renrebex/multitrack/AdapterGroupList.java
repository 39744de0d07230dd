/*
 * Binds a list of groups to rows that show the group image, the name with a member count, the raw
 * member list and the update time. getView recycles rows through a GroupListViewHolder kept in the
 * view's tag and fills every field on each call. The member count comes from splitting member_list
 * on commas.
 */
package com.renrebex.multitrack;

import com.renrebex.appliction.R;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renrebex.applications.YetuApplication;
import com.renrebex.interfaces.AnimateFirstDisplayListener2;

import java.util.ArrayList;
import java.util.List;

public class AdapterGroupList extends BaseAdapter {
	private Activity activity;
	private AnimateFirstDisplayListener2 animateListener = new AnimateFirstDisplayListener2();
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Replaced by the constructor argument; getCount calls size() on it, so the caller must pass a
	 * non-null list.
	 */
	private List<MyGroupListEntity> groups = new ArrayList<MyGroupListEntity>();

	public AdapterGroupList(Activity activity, List<MyGroupListEntity> groups) {
		this.activity = activity;
		this.groups = groups;
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_avatar_board)
				.showImageForEmptyUri(R.drawable.ic_avatar_board)
				.showImageOnFail(R.drawable.ic_avatar_board)
				.displayer(new RoundedBitmapDisplayer(6))
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565). cacheInMemory()
				.cacheOnDisc().build();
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
		GroupListViewHolder holder;
		if (convertView == null) {
			holder = new GroupListViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_group_list, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.image_group_list_activity);
			holder.name = (TextView) convertView
					.findViewById(R.id.text_name_group_list_item);
			holder.members = (TextView) convertView
					.findViewById(R.id.text_members_group_list_item);
			holder.time = (TextView) convertView
					.findViewById(R.id.text_time_group_list);
			convertView.setTag(holder);
		} else {
			holder = (GroupListViewHolder) convertView.getTag();
		}

		MyGroupListEntity group = this.groups.get(position);
		
		// The count is the number of comma-separated entries: "a,b,c" gives 3, "a,b," gives 2
		// because split drops trailing empty strings, and an empty string still gives 1 because
		// split returns the whole string when nothing matches.
		String[] matchName = group.getMember_list().split(",");
		// Load errors are ignored, so the text fields below are still set.
		try {
			imageLoader.displayImage(group.getImage_url(),
					holder.image, YetuApplication.optionsBoard);
		} catch (Exception e) {

		}
		// For example, the name "Run" with member_list "a,b" shows "Run(2)".
		holder.name.setText(group.getName()+"("+matchName.length+")");
		
		holder.members.setText(group.getMember_list());
		// update_time is shown as its raw string form, with no formatting.
		holder.time.setText(group.getUpdate_time() + "");
		return convertView;
	}
}
