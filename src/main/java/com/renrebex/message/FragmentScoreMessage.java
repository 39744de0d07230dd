/*
 * Lists the current user's score messages and routes a tap to the matching screen. The base list
 * fragment drives loading and rows through the callback from createCallback: onLoadData fetches a
 * page by offset, onCreateItemView inflates a row and stores its holder as the tag, and
 * onBindItemView fills it. Messages carrying a league_id are club or team messages. Any other
 * message belongs to the user, and is_double "1" marks a name that may be shared with other users.
 */
package com.renrebex.message;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityScoreMessage;
import com.renrebex.event.ActivityScoreSearchDetail;
import com.renrebex.network.IHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityMyAchievement;
import com.renrebex.ofmy.team.ActivityClubHome;
import com.renrebex.ofmy.tiesan.ActivityTiesanHome;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.UIHelper;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.widge.YetuListFragment;

/**
 * Method:(积分消息)
 * @function [积分消息]
 * @package com.renrebex.message
 */
public class FragmentScoreMessage extends
		YetuListFragment<EntityScoreMessage> {

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ListView listView = getController().getPullToRefreshListView()
				.getRefreshableView();
		// A color of 0 is fully transparent, so the 20dp divider shows as blank space between
		// cards and the selector hides the press highlight.
		ColorDrawable colorDrawable = new ColorDrawable(0);
		listView.setDivider(colorDrawable);
		listView.setDividerHeight(UIHelper.dip2px(getContext(), 20));
		listView.setFooterDividersEnabled(true);
		listView.setHeaderDividersEnabled(true);
		listView.setSelector(colorDrawable);
		getController().getPullToRefreshListView().setMode(
				PullToRefreshBase.Mode.DISABLED);
		getController().setNothingMessage(getString(R.string.no_score_message));
	}

	@Override
	protected YetuListFragmentCallback<EntityScoreMessage> createCallback() {

		return new BaseCallback<EntityScoreMessage>() {

			@Override
			public void onLoadData(boolean fromCache, int offset,
					EntityScoreMessage entityScoreMessage, IHttpListener listener) {
				// Only the offset is forwarded for paging; the entity argument is not used by this
				// request.
				new YetuClient().getScoreMessage(offset, listener);
			}

			@Override
			public String getCacheName() {
				// Returning null gives no cache name for this list.
				return null;
			}

			@Override
			public View onCreateItemView(
					YetuListFragmentController<EntityScoreMessage> controller,
					ViewGroup parent, EntityScoreMessage entity, int position) {
				View view = LayoutInflater.from(getContext()).inflate(
						R.layout.item_score_message, parent, false);
				view.setTag(ScoreMessageViewHolder.create(view));
				return view;
			}

			@Override
			public void onBindItemView(
					YetuListFragmentController<EntityScoreMessage> controller,
					View view, EntityScoreMessage entity, int position) {
				ScoreMessageViewHolder viewHolder = (ScoreMessageViewHolder) view
						.getTag();
				viewHolder.tvEventName.setText(entity.event_name);
				viewHolder.tvGroupName.setText(entity.event_group_name);
				// create_at must be a numeric string; a non-numeric value makes Long.parseLong
				// throw.
				viewHolder.tvTime.setText(DataUtils.parseTimeToChatShow(Long.parseLong(entity.create_at)));
				// An empty or null rank clears the text, so no rank line shows for that message.
				if (entity.rank != null && entity.rank.length() != 0) {
					viewHolder.tvRank.setText(getString(
							R.string.score_message_rank_, entity.rank));
				}else{
					viewHolder.tvRank.setText(null);
				}

				if (entity.pic == null || entity.pic.length() == 0) {
					viewHolder.ivMsgIcon.setImageResource(R.color.gray_dadada);
				} else {
					ImageLoader.getInstance().displayImage(entity.pic,
							viewHolder.ivMsgIcon, YetuApplication.optionsEvent);
				}
				// club_type 团队类型（1-团队，2-俱乐部）
				String league_id = entity.league_id;
				// With a league_id the nickname is hidden and club_type picks the title: "1" uses
				// the team string, "2" the club string, and any other value leaves the title
				// untouched.
				if (league_id!=null&&!"".equals(league_id)) {
					viewHolder.tvNick.setVisibility(View.GONE);
					if ("1".equals(entity.club_type)) {
						viewHolder.tvMsgTitle.setText(getString(
								R.string.event_score_add_team, entity.integral));
					}else if ("2".equals(entity.club_type)) {
						viewHolder.tvMsgTitle.setText(getString(
								R.string.event_score_add_club, entity.integral));
					}
				}else {
					viewHolder.tvNick.setVisibility(View.VISIBLE);
					viewHolder.tvNick.setText(entity.user_name);
					// For a possibly shared name the title includes user_name and asks the user to
					// claim the score; otherwise it only shows the points gained.
					if (isDuplicationName(entity)) {

						viewHolder.tvMsgTitle.setText(getString(
								R.string.event_score_need_claim_is_yours_,
								entity.user_name, entity.integral));

					} else {

						viewHolder.tvMsgTitle.setText(getString(
								R.string.event_score_add_, entity.integral));

					}
				}
			}

			@Override
			public void onItemClick(
					YetuListFragmentController<EntityScoreMessage> controller,
					View view, int position, long id) {
				// Unlike the club list, the position is passed to getItem unchanged.
				EntityScoreMessage entity = getController().getItem(position);
				if (entity.league_id != null && !"".equals(entity.league_id)) {
					if ("1".equals(entity.club_type)) {
						Intent intent = new Intent(getActivity(),
								ActivityClubHome.class);
						intent.putExtra("league_id", entity.league_id);
						intent.putExtra("zgsrc", "积分消息");
						startActivity(intent);
					} else if ("2".equals(entity.club_type)) {

						Intent intent = new Intent(getActivity(),
								ActivityTiesanHome.class);
						intent.putExtra("league_id", entity.league_id);
						intent.putExtra("zgsrc", "积分消息");
						startActivity(intent);
					}
					// Returning here keeps league messages out of the personal-score branch even
					// when club_type matches neither case.
					return;
				}
				if (isDuplicationName(entity)) {
					// 重名
					startActivity(ActivityScoreSearchDetail.createIntent(
							entity.event_group_id,
							YetuApplication.getCurrentUserAccount().getUseId(),
							entity.event_type, entity.event_name,
							entity.score_type,
							entity.event_level));

				} else {
					// 非重名直接跳转
					Intent intent = new Intent(getActivity(),
							ActivityMyAchievement.class);
					intent.putExtra("user_id",YetuApplication.getCurrentUserAccount().getUseId());
					intent.putExtra("fromWhere", "我的");
					startActivity(intent);
				}

			}
		};
	}

	/**
	 * Only the exact string "1" counts; null or any other value means the name is treated as
	 * unique.
	 */
	private boolean isDuplicationName(EntityScoreMessage entity) {
		return "1".equals(entity.is_double);
	}

	public static class ScoreMessageViewHolder {
		public final TextView tvMsgTitle;
		public final ImageView ivMsgIcon;
		public final TextView tvEventName;
		public final TextView tvGroupName;
		public final TextView tvNick;
		public final TextView tvRank;
		public final TextView tvTime;

		/**
		 * Parameter order differs from field order, with tvTime first; create passes the views in
		 * this same order.
		 */
		private ScoreMessageViewHolder(TextView tvTime, TextView tvMsgTitle,
				ImageView ivMsgIcon, TextView tvEventName, TextView tvGroupName,
				TextView tvNick, TextView tvRank) {
			super();
			this.tvMsgTitle = tvMsgTitle;
			this.ivMsgIcon = ivMsgIcon;
			this.tvEventName = tvEventName;
			this.tvGroupName = tvGroupName;
			this.tvNick = tvNick;
			this.tvRank = tvRank;
			this.tvTime = tvTime;
		}

		public static ScoreMessageViewHolder create(View converView) {
			TextView tvMsgTitle = (TextView) converView
					.findViewById(R.id.tvMsgTitle);
			ImageView ivMsgIcon = (ImageView) converView
					.findViewById(R.id.iv_msg_icon);
			TextView tvEventName = (TextView) converView
					.findViewById(R.id.tv_event_name);
			TextView tvGroupName = (TextView) converView
					.findViewById(R.id.tv_group_name);
			TextView tvNick = (TextView) converView.findViewById(R.id.tv_nick);
			TextView tvRank = (TextView) converView.findViewById(R.id.tv_rank);
			TextView tvTime = (TextView) converView.findViewById(R.id.tv_time);
			return new ScoreMessageViewHolder(tvTime, tvMsgTitle, ivMsgIcon,
					tvEventName, tvGroupName, tvNick, tvRank);
		}
	}

}
