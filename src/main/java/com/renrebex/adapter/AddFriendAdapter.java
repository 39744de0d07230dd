/*
 * Backs an expandable list holding a single group of friends, drawing each friend as an avatar, a
 * nickname, a select toggle and a letter header. The header shows only when the row's first letter
 * differs from the row before it. Rows are read from childrenByGroup index 0, which
 * updateFriendsListView swaps out. Whether a row is selected comes from the static
 * ActivityAddFriends.frendsListSelect, and taps go to FriendSelectListener. Section lookup is
 * delegated to defaultFriends.
 */
package com.renrebex.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renrebex.R;
import com.renrebex.entity.MsgUserEntity;
import com.renrebex.interfaces.AnimateFirstDisplayListener2;
import com.renrebex.interfaces.DefaultFriends;
import com.renrebex.message.ActivityAddFriends;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class AddFriendAdapter extends BaseExpandableListAdapter implements SectionIndexer {

	/**
	 * Titles pair by index with childrenByGroup; the constructor adds exactly one entry, so group
	 * 0 is the only group.
	 */
	List<String> groupTitles = new ArrayList<String>();
	/**
	 * Index 0 always exists after construction, which updateFriendsListView relies on when it
	 * calls set(0, ...).
	 */
	List<List<MsgUserEntity>> childrenByGroup = new ArrayList<List<MsgUserEntity>>();
	List<MsgUserEntity> users;
	private DefaultFriends defaultFriends;
	Activity activity;
	private AnimateFirstDisplayListener2 displayListener = new AnimateFirstDisplayListener2();
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public AddFriendAdapter(Activity activity, List<MsgUserEntity> users) {
		this.activity = activity;
		this.users = users;
		groupTitles.add("好友");
		// Stores the caller's list reference, so later changes to that list appear after
		// notifyDataSetChanged.
		childrenByGroup.add(users);
		
		
		imageLoader = ImageLoader.getInstance();
		// The same placeholder drawable covers loading, an empty URI and a failed load; RGB_565
		// uses two bytes per pixel, and images are cached in memory and on disc.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.yetutou).showImageForEmptyUri(R.drawable.yetutou)
				.showImageOnFail(R.drawable.yetutou)
				.displayer(new RoundedBitmapDisplayer(6))
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()
				.cacheOnDisc().build();

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childrenByGroup.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder = null;
		// ViewHolder reuse: inflate and look up views once, then recover them from the tag on
		// recycled rows.
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.message_center_member_item, null);
			childViewHolder.category = (TextView) convertView.findViewById(R.id.catagory);
			childViewHolder.riderImg = (ImageView) convertView.findViewById(R.id.riderImg);
			childViewHolder.name = (TextView) convertView.findViewById(R.id.name);
			childViewHolder.select = (ImageView) convertView.findViewById(R.id.bSelect);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		final MsgUserEntity userEntity = childrenByGroup.get(groupPosition)
				.get(childPosition);
		// Exceptions from the image loader are swallowed so the rest of the row is still bound.
		try {
			imageLoader.displayImage(userEntity.getIcon_url(),
					childViewHolder.riderImg, displayOptions, displayListener);
		}
		catch(Exception e) {
			
		}
		finally{
			
		}
		// A fresh listener is attached on every bind because a recycled view may have shown a
		// different user.
		childViewHolder.select.setOnClickListener(new FriendSelectListener(this, childViewHolder, userEntity));
		final List<MsgUserEntity> list = ActivityAddFriends.frendsListSelect;
		// Membership uses List.contains, so it depends on MsgUserEntity's equals.
		if(list.contains(userEntity)){
			childViewHolder.select.setImageResource(R.drawable.checkin_member_sign); 
		}else{
			childViewHolder.select.setImageResource(R.drawable.checkin_member_unsign); 
		}
		
		childViewHolder.name.setText(userEntity.getNickname());
		String currentStr;
		String previewStr;
		
		// A null or blank nickname gives an empty letter; otherwise it is the first character of
		// the converted nickname, and any exception also gives an empty letter.
		if(userEntity.getNickname()==null || userEntity.getNickname().trim().isEmpty() ){
			currentStr = "";
		}else{
			try {
				Log.d("userEntity.getNickname()",userEntity.getNickname());
				currentStr = UserContactListAdapter.converterToFirstSpell(
						userEntity.getNickname()).substring(0, 1);
			} catch (Exception e) {
				currentStr = "";
				e.printStackTrace();
			}
		}
		
		Log.i("ListView.getView ", "position: " + childPosition);
		// Example: nicknames converting to "a…", "a…", "b…" show header "a" at 0, hide it at 1 and
		// show "b" at 2; the first row always shows its header, even when empty.
		if (childPosition == 0) {
			childViewHolder.category.setVisibility(View.VISIBLE);
			childViewHolder.category.setText(currentStr);
		} else {
			MsgUserEntity preUserEntity = childrenByGroup.get(groupPosition)
					.get(childPosition - 1);
			// The previous row's letter is derived the same way so the two values compare like for
			// like.
			if(preUserEntity.getNickname()==null || preUserEntity.getNickname().trim().isEmpty() ){
				previewStr = "";
			}else{
				try {
					previewStr = UserContactListAdapter.converterToFirstSpell(
							preUserEntity.getNickname()).substring(0, 1);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					previewStr = "";
					e.printStackTrace();
				}
			}
			
			if (currentStr.equals(previewStr)) {
				childViewHolder.category.setVisibility(View.GONE);
			} else {
				childViewHolder.category.setVisibility(View.VISIBLE);
				childViewHolder.category.setText(currentStr);
			}
		}
		return convertView;
	}

	/**
	 * Keeps users and group 0 pointing at the same list before the view is refreshed.
	 */
	public void updateFriendsListView(List<MsgUserEntity> friendsList){
		users = friendsList;
		childrenByGroup.set(0, users);
		notifyDataSetChanged();
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		return childrenByGroup.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupTitles.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder = null;
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.group_item2, null);
			groupViewHolder.title = (TextView) convertView
					.findViewById(2131100485);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}

		// Only the "社团" title gets the user_account icon and its text set; any other title gets
		// the group_account icon and keeps the layout's text.
		if ("社团".equals(groupTitles.get(groupPosition))) {
			Drawable groupImg = activity.getResources().getDrawable(R.drawable.user_account);
			// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
			// minimum size.
			groupImg.setBounds(0, 0, groupImg.getMinimumWidth(), groupImg.getMinimumHeight());
			groupViewHolder.title.setCompoundDrawables(groupImg,null,null,null);
			groupViewHolder.title.setText(groupTitles.get(groupPosition));
		} else {
			Drawable groupImg = activity.getResources().getDrawable(R.drawable.group_account);
			groupImg.setBounds(0, 0, groupImg.getMinimumWidth(), groupImg.getMinimumHeight());
			groupViewHolder.title.setCompoundDrawables(groupImg,null,null,null);
		}
		return convertView;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		return defaultFriends.getPositionForSection(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
