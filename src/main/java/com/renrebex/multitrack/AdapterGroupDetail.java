/*
 * Binds a list of group members to rows that show a 1-based index, an avatar, a nickname, a
 * distance and a leader badge. The constructor captures the current user's id once and stores the
 * mode, and getView uses both to choose the badge. Rows are recycled through a
 * GroupDetailViewHolder stored as the view's tag, so every field of the holder is rewritten on
 * each call. A null member list yields a count of zero.
 */
package com.renrebex.multitrack;

import com.renrebex.appliction.R;
import android.content.Context;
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

public class AdapterGroupDetail extends BaseAdapter {
	private Context context;
	private AnimateFirstDisplayListener2 animateListener = new AnimateFirstDisplayListener2();
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private List<MyFriendEntity> friends = new ArrayList<MyFriendEntity>();
	// 标识当前的模式：0 为观察者模式，1 为领航者模式
	private int mode = 0;
	/**
	 * Read once in the constructor and compared with each member's user_id in getView.
	 */
	private String currentUserId = "";
	
	public AdapterGroupDetail(Context context, List<MyFriendEntity> friends, int mode) {
		currentUserId = YetuApplication.getCurrentUserAccount().getUseId();
		this.context = context;
		this.friends = friends;
		this.mode = mode;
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

	@Override
	public int getCount() {
		// A null list shows as empty rather than throwing.
		return friends == null ? 0 : friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupDetailViewHolder holder;
		if (convertView == null) {
			holder = new GroupDetailViewHolder(this);
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.item_group_member, null);
			holder.indexText = (TextView) convertView
					.findViewById(R.id.text_index);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.image_avatar_friend_list);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.text_nickname_group_detail);
			holder.distance = (TextView) convertView
					.findViewById(R.id.text_distance_list);
			holder.leaderIcon = (ImageView) convertView
					.findViewById(R.id.image_show_group_detail);

			convertView.setTag(holder);
		} else {
			holder = (GroupDetailViewHolder) convertView.getTag();
		}

		MyFriendEntity friend = friends.get(position);

		// Only the first comma-separated entry of icon_url is used as the avatar, and a value with
		// no comma is used whole. A null icon_url would throw here, outside the try.
		String[] match = friend.getIcon_url().split(",");
		// Any exception from the load is ignored, and the row's text fields are still filled in
		// below.
		try {
			imageLoader.displayImage(match[0],
					holder.avatar, YetuApplication.optionsBoard);
		} catch (Exception ex) {

		}

		// The displayed index is 1-based, so position 0 shows "1".
		holder.indexText.setText((position + 1) + "");
		holder.nickname.setText(friend.getNickname());
		holder.distance.setText(friend.getDistance() + "");
		// Visibility is reset first because a recycled row may have had its badge hidden by an
		// earlier non-leader member.
		holder.leaderIcon.setVisibility(View.VISIBLE);
		//如果为领航者模式，自己的不做改变 为观察者模式，自己的为领航
		if (friend.getUser_id().equals(currentUserId)) {
			// For the current user the badge stays visible: leading_st in mode 1 and leading_show
			// in mode 0. Any other mode keeps whatever background the recycled view already had.
			if (mode == 1) {
				holder.leaderIcon.setBackgroundResource(R.drawable.leading_st);
			}else if (mode == 0) {
				holder.leaderIcon
				.setBackgroundResource(R.drawable.leading_show);
			}
		}else if (!friend.getUser_id().equals(currentUserId)) {
			if (friend.getLeader_flag() == 1) {
				holder.leaderIcon.setBackgroundResource(R.drawable.leading_st);
			}else {
				holder.leaderIcon.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
