/*
 * Backs a user-search list whose rows show each user's avatar, nickname, signature and a follow
 * button, with an optional load-more row at the end. setData or addData stores the entities and
 * sets count, and count decides whether that footer row exists. getView draws either a user row or
 * the footer, and drawing the footer posts a LoadMore event on the default EventBus. Tapping a
 * row's button calls addAttention, which sends the request and, on success, updates the same
 * entity inside mData and redraws the list.
 */
package com.renrebex.discover.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.discover.entity.LoadMore;
import com.renrebex.entity.MsgAddUserEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.ofmy.util.FollowUserUtil;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserSearchAdapter extends BaseAdapter {
	/**
	 * A single footer view, inflated once in the constructor and returned for every load-more
	 * position without going through convertView.
	 */
	private View loadmoreView;
	int count = 0;
public List<MsgAddUserEntity> mData = new ArrayList<>();
	public Context mContext;
	
	public UserSearchAdapter(Context context) {
		mContext = context;
		loadmoreView = LayoutInflater.from(context).inflate(R.layout.layout_load_more, null, false);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setData(List<MsgAddUserEntity> data) {
		mData = data;
		// A page of 20 or more entries adds a footer row: 20 entries give count 21, so position 20
		// is the footer, while 7 entries give count 7 and no footer.
		if (mData.size() < 20) {
			count = mData.size();
		} else {
			count = mData.size() + 1;
		}
		notifyDataSetChanged();
	}
	
	public void addData(List<MsgAddUserEntity> data) {
		mData.addAll(data);
		// Here the footer test uses the size of the new page rather than the total: 20 loaded plus
		// 5 added gives count 25 and no footer.
		if (data.size() < 20) {
			count = mData.size();
		} else {
			count = mData.size() + 1;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Any position at or past the data size is the footer, and that position only exists when
		// count is larger than mData.size().
		if (position < mData.size()) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 1) {
			// Each time the footer is drawn, a LoadMore event is posted so that a subscriber can
			// fetch the next page.
			EventBus.getDefault().post(new LoadMore());
			return loadmoreView;
		}
		final MsgAddUserEntity entity = mData.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_search,parent, false);
			ViewHodler vh = new ViewHodler();
			vh.IvAvatar = (AvatarImageView) convertView.findViewById(R.id.add_user_image_tou);
			vh.TvNickName = (TextView) convertView.findViewById(R.id.add_user_nickname);
			vh.tvAdd = (TextView) convertView.findViewById(R.id.tvAdd);
			vh.tvIntro = (TextView) convertView.findViewById(R.id.add_user_intro);
			convertView.setTag(vh);
		}
		ViewHodler vh = (ViewHodler) convertView.getTag();
		vh.IvAvatar.setShowBadge(entity.isAuthentication());
		ImageLoader.getInstance().displayImage(entity.getIcon_url(), vh.IvAvatar, YetuApplication.optionsBoard);
		vh.TvNickName.setText(entity.getNickname());
		vh.tvIntro.setText(entity.getSignature());
		// check marks a followed user. An attent_flag of 2 shows the mutual-follow label and any
		// other flag the plain followed label, both in the outlined style.
		if (entity.isCheck()) {
			if (entity.getAttent_flag() == 2) {
				vh.tvAdd.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
				vh.tvAdd.setText(mContext.getString(R.string.followd_each));
				vh.tvAdd.setTextColor(mContext.getResources().getColor(R.color.greendeep));
			} else {
				vh.tvAdd.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
				vh.tvAdd.setText(mContext.getString(R.string.followd));
				vh.tvAdd.setTextColor(mContext.getResources().getColor(R.color.greendeep));
			}
		} else {
			vh.tvAdd.setBackgroundResource(R.drawable.shape_corner_greenlight_green);
			vh.tvAdd.setText(mContext.getString(R.string.follow));
			vh.tvAdd.setTextColor(mContext.getResources().getColor(R.color.white));
		}
		// A new listener is set on every bind, so the button always acts on the entity now shown
		// at this position.
		vh.tvAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addAttention(entity);
			}
		});
		return convertView;
	}
	
	class ViewHodler {
		public AvatarImageView IvAvatar; 
		public TextView TvNickName;
		public TextView tvIntro;
		public TextView tvAdd;
	}
	
	
	
	/**
	 * 关注或取消关注
	 */
	
	protected void addAttention(final MsgAddUserEntity msgAddUserEntity) {
		final Dialog progressDialog  = CustomDialog.createLoadingDialog(mContext, null, false);
		progressDialog.show();
		// The user id and the current attent_flag, as a string, are sent together, and the
		// response decides the new state.
		FollowUserUtil.attentionUser(mContext, msgAddUserEntity.getUser_id(), String.valueOf(msgAddUserEntity.getAttent_flag()), new BasicHttpListener() {
			@Override
			public void onSuccess(JSONObject jObj) {
				progressDialog.dismiss();
				int friend_flag = FollowUserUtil.getAttentFlag(jObj);
				msgAddUserEntity.setAttent_flag(friend_flag);
				// Flags 1 and 2 count as followed. Any other returned flag clears check, so the
				// redraw shows the follow button again.
				if (friend_flag == 1 || friend_flag == 2) {
					msgAddUserEntity.setCheck(true);
				} else {
					msgAddUserEntity.setCheck(false);
				}
				UserSearchAdapter.this.notifyDataSetChanged();
				Map<String, String> map = new HashMap<String, String>();
				map.put("来源", "搜索好友");
			}

			@Override
			public void onFailure(int code, String errMsg) {
				progressDialog.dismiss();
				// On failure the entity is left as it was and the server's message is shown.
				YetuUtils.showCustomTip(errMsg);
			}
		});
	}
	
}
