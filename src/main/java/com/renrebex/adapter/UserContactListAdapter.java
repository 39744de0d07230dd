/*
 * Supplies an expandable list with two fixed groups: group 0 shows UserAssociationEntity rows from
 * listLeague and group 1 shows MsgUserEntity rows from listFriends. Each child row gets an image,
 * a name, a secondary text and a letter header derived by converterToFirstSpell. The header is
 * hidden when the previous row in the same list yields the same letter, so a list sorted by that
 * letter shows one header per run. updateFriendsListView swaps both lists and redraws, and
 * section-to-position lookups go to defaultFriends.
 */
package com.renrebex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.MsgUserEntity;
import com.renrebex.entity.UserAssociationEntity;
import com.renrebex.interfaces.DefaultFriends;
import com.renrebex.utils.YetuLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class UserContactListAdapter extends BaseExpandableListAdapter implements SectionIndexer {

	private DefaultFriends defaultFriends;

	private Activity activity;

	/**
	 * Holds the friend entity of the row most recently bound by getChildView; it is overwritten on
	 * every call for group 1.
	 */
	private MsgUserEntity userEntity;

	/**
	 * Holds the association entity of the row most recently bound for group 0; it is overwritten
	 * on every call.
	 */
	private UserAssociationEntity shetuanEntity;

	private List<MsgUserEntity> listFriends;

	private List<UserAssociationEntity> listLeague;

	/**
	 * Group order matters: index 0 must pair with listLeague, because getChild, getChildrenCount
	 * and getChildView send groupPosition 0 to listLeague and every other group to listFriends.
	 */
	private List<String> groupList = new ArrayList<String>();

	private ImageLoader imageLoader;

	/**
	 * Keeps the given list references and fills the two group labels in the order the position
	 * checks rely on.
	 */
	public UserContactListAdapter(Activity activity, List<MsgUserEntity> friendsList, List<UserAssociationEntity> userAssociationList) {
		super();
		this.activity = activity;
		this.listFriends = friendsList;
		this.listLeague = userAssociationList;

		groupList.add("车队");
		groupList.add("好友");

		imageLoader = ImageLoader.getInstance();

	}

	/**
	 * Replaces both list references, then calls notifyDataSetChanged so the list asks again for
	 * counts and rows; changing the lists without that call leaves the view out of step.
	 */
	public void updateFriendsListView(List<MsgUserEntity> friendsList, List<UserAssociationEntity> userAssociationList) {

		this.listFriends = friendsList;
		this.listLeague = userAssociationList;
		this.notifyDataSetChanged();

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (groupPosition == 0) {
			return listLeague.get(childPosition);
		} else {
			return listFriends.get(childPosition);
		}

	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// The id is only the row position, which matches hasStableIds returning false.
		return childPosition;
	}

	@SuppressWarnings("finally")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder cache;
		if (groupPosition == 0) {
			// Rows for group 0 read listLeague; the inflate and holder setup below matches the
			// friends branch, so a recycled row from either group can be reused.
			shetuanEntity = listLeague.get(childPosition);
			if (convertView == null) {
				cache = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_user_contact_adapter, null);
				cache.pinyinGroup = (TextView) convertView.findViewById(R.id.pinyin_group);
				cache.userIco = (ImageView) convertView.findViewById(R.id.fragment_ico);
				cache.nickName = (TextView) convertView.findViewById(R.id.fragment_name);
				cache.content = (TextView) convertView.findViewById(R.id.frgment_content);
				convertView.setTag(cache);
			} else {
				cache = (ViewHolder) convertView.getTag();
			}
			// The image load sits in a try whose finally block always fills the texts and returns
			// the row, so a failure in displayImage still yields a complete view.
			try {
				imageLoader.displayImage(shetuanEntity.getImage_url(), cache.userIco, YetuApplication.optionsMessage);
			} catch (Exception e) {
				YetuLog.e(e);
			} finally {
				cache.content.setText(shetuanEntity.getMember_string());
				cache.nickName.setText(shetuanEntity.getName());

				String py = "";
				// The name is turned into its first letter for the header, for example "Tom"
				// becomes "TOM" and then "T". converterToFirstSpell never returns an empty string,
				// so substring(0, 1) has a character to take.
				if (shetuanEntity.getName() != null && shetuanEntity.getName().trim() != "") {
					try {
						Log.d("UserContactListAdapter", String.format("userEntity.getNickname() == %s", shetuanEntity.getName()));
						py = converterToFirstSpell(shetuanEntity.getName()).substring(0, 1);
					} catch (BadHanyuPinyinOutputFormatCombination e) {
						e.printStackTrace();
					}
				}

				YetuLog.i("ListView.getView ", "position: " + childPosition);
				String lastCatalog = "";
				// The first row of a group always shows its header, since there is no earlier row
				// to compare with.
				if (childPosition == 0) {
					cache.pinyinGroup.setVisibility(View.VISIBLE);
					cache.pinyinGroup.setText(py);
				} else {
					// The header shows only when the letter differs from the previous row's; for
					// example "Anna" then "Alex" both give "A", so the second header is GONE,
					// while a following "Bob" shows "B".
					UserAssociationEntity ue = listLeague.get(childPosition - 1);
					if (ue.getName() != null && ue.getName().trim() != "") {
						try {
							lastCatalog = converterToFirstSpell(ue.getName()).substring(0, 1);
						} catch (BadHanyuPinyinOutputFormatCombination e) {
							YetuLog.e(e);
						}
					}
					if (py.equals(lastCatalog)) {
						cache.pinyinGroup.setVisibility(View.GONE);
					} else {
						cache.pinyinGroup.setVisibility(View.VISIBLE);
						cache.pinyinGroup.setText(py);
					}
				}
				return convertView;
			}
		} else {
			userEntity = listFriends.get(childPosition);
			if (convertView == null) {
				cache = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_user_contact_adapter, null);
				cache.pinyinGroup = (TextView) convertView.findViewById(R.id.pinyin_group);
				cache.userIco = (ImageView) convertView.findViewById(R.id.fragment_ico);
				cache.nickName = (TextView) convertView.findViewById(R.id.fragment_name);
				cache.content = (TextView) convertView.findViewById(R.id.frgment_content);
				convertView.setTag(cache);
			} else {
				cache = (ViewHolder) convertView.getTag();
			}
			try {
				imageLoader.displayImage(userEntity.getIcon_url(), cache.userIco, YetuApplication.optionsMessage);
			} catch (Exception e) {
				YetuLog.e(e);
			} finally {
				// In the friends group the secondary text is the user id, not a description.
				cache.content.setText(userEntity.getUser_id());
				cache.nickName.setText(userEntity.getNickname());

				String pinyinGroup = "";
				if (userEntity.getNickname() != null && userEntity.getNickname().trim() != "") {
					try {
						// Same letter derivation as the association branch, applied to the
						// nickname.
						pinyinGroup = converterToFirstSpell(userEntity.getNickname()).substring(0, 1);
					} catch (BadHanyuPinyinOutputFormatCombination e) {
						YetuLog.e(e);
					}
				}

				String lastCatalog = "";
				if (childPosition == 0) {
					cache.pinyinGroup.setVisibility(View.VISIBLE);
					cache.pinyinGroup.setText(pinyinGroup);
				} else {
					MsgUserEntity user = listFriends.get(childPosition - 1);
					if (user.getNickname() != null && user.getNickname().trim() != "") {
						try {
							lastCatalog = converterToFirstSpell(user.getNickname()).substring(0, 1);
						} catch (BadHanyuPinyinOutputFormatCombination e) {
							YetuLog.e(e);
						}
					}
					if (pinyinGroup.equals(lastCatalog)) {
						cache.pinyinGroup.setVisibility(View.GONE);
					} else {
						cache.pinyinGroup.setVisibility(View.VISIBLE);
						cache.pinyinGroup.setText(pinyinGroup);
					}
				}
				return convertView;
			}
		}
	}

	/**
	 * Caches the four child widgets as the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	private static class ViewHolder {

		ImageView userIco;
		TextView nickName;
		TextView content;
		TextView pinyinGroup;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (groupPosition == 0) {
			return listLeague.size();
		} else {
			return listFriends.size();
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder cache;
		if (convertView == null) {
			cache = new GroupViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_user_contact_group, null);
			convertView.setVisibility(View.VISIBLE);
			cache.groupName = (TextView) convertView.findViewById(R.id.user_contact_group);
			convertView.setTag(cache);
		} else {
			cache = (GroupViewHolder) convertView.getTag();
		}

		// The left icon is picked by comparing the group label with the first label added in the
		// constructor, not by position.
		if ("车队".equals(groupList.get(groupPosition))) {
			Drawable drawableLeft = activity.getResources().getDrawable(R.drawable.user_contact_league);
			// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
			// minimum size first; without bounds the icon would not be drawn.
			drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
			cache.groupName.setCompoundDrawables(drawableLeft, null, null, null);
		} else {
			Drawable drawableLeft = activity.getResources().getDrawable(R.drawable.user_contact_friends);
			drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
			cache.groupName.setCompoundDrawables(drawableLeft, null, null, null);
		}

		cache.groupName.setText(groupList.get(groupPosition));
		return convertView;
	}

	private static class GroupViewHolder {

		TextView groupName;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@SuppressLint("DefaultLocale")
	public static String converterToFirstSpell(String chinese) throws BadHanyuPinyinOutputFormatCombination {
		String pinyinName = "";
		char[] nameChar = StringFilter(chinese).toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < nameChar.length; i++) {
			if (nameChar[i] >= 913 && nameChar[i] <= 65509) {
				try {

					Log.d("" + pinyinName, "xxx");
					// PinyinHelper returns null for a char with no pinyin, so indexing throws
					// here. The catch then returns "#" if nothing was built yet, and otherwise
					// skips that char.
					pinyinName += PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat)[0].charAt(0);
				} catch (Exception e) {
					e.printStackTrace();
					if (pinyinName.length() == 0) {
						return "#";
					}
				}
			} else {
				if ("0123456789.".contains("" + nameChar[i])) {
					return pinyinName + "#";
				}

				pinyinName += nameChar[i];
				pinyinName = pinyinName.toUpperCase();
			}
		}
		// Input that is empty after filtering, such as "!!!", maps to "#", so callers always get
		// at least one character.
		if (pinyinName.equals("")) {
			pinyinName = "#";
		}

		return pinyinName;
	}

	public static String StringFilter(String str) throws PatternSyntaxException {

		// One character class of ASCII and full-width punctuation; each match is removed and the
		// result is trimmed.
		String regEx = "[`~!@#$%^&*()丶+=|{}_':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";

		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Section positions are not computed here but taken from defaultFriends.
		return defaultFriends.getPositionForSection(sectionIndex);
	}

	@Override
	public Object[] getSections() {
		// Returns no section array, and getSectionForPosition maps every position to section 0.
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

}
