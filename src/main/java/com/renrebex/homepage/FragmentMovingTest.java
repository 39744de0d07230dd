/*
 * Loads one user's posted moments from the server a page at a time, keeps them in entities, and
 * rebuilds every row view in listContainer from that list whenever the data changes. onCreateView
 * reads targetId from the host activity's intent, then runs initViews, initData and getShareList
 * in that order; shareListListener appends each page and calls renderMovingList. Row taps go to
 * small static listener classes that hold the fragment and write shared fields (currentPosition,
 * dialogPosition, selectedEntity, likedPosition, the reply ids), which onClick, onActivityResult,
 * onResume and deleteListener read later. Likes, follows and comments change the local entity
 * first and then send their request.
 */
package com.renrebex.homepage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.R;
import com.renrebex.applications.YetuApplication;
import com.renrebex.utils.YetuLog;
import com.renrebex.board.ActivityPraiseUser;
import com.renrebex.entity.EventShareListEntity;
import com.renrebex.entity.EventShareListEntity.Comments;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.event.ActivityEventShareItemDetailNew;
import com.renrebex.message.ChatEmoji;
import com.renrebex.message.FaceConversionUtil;
import com.renrebex.message.FaceRelativeLayout;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.AdapterUserShareImageGridItem;
import com.renrebex.ofmy.InnerGridView;
import com.renrebex.ofmy.InnerListView;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.ShareItemTimeUitls;
import com.renrebex.utils.ShowShare;
import com.renrebex.widge.SelectPicPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is silenced because of the constructor that takes fullHeight; a fragment the
 * platform re-creates is built through the no-argument constructor, leaving fullHeight at 0.
 */
@SuppressLint("ValidFragment")
public class FragmentMovingTest extends Fragment implements OnClickListener, OnItemClickListener {

	/**
	 * Its rows are the views already built in listContainer. Only tv_send's branch of onClick
	 * calls notifyDataSetChanged on it.
	 */
	private ShareListAdapter listAdapter;

	LinearLayout listContainer;

	LinearLayout inputLayout;

	private TextView sendButton, movingCountView;

	private InputMethodManager inputMethodManager;

	private TextView actionText;

	/**
	 * loadingLayout covers delete and comment requests, loadingView covers page loads, and
	 * emptyView replaces the list when the first page comes back empty.
	 */
	RelativeLayout loadingLayout, headerLayout, loadingView, emptyView;

	InnerListView movingList;

	/**
	 * One-based page number sent as page_index. LoadMoreClickListener raises it before each
	 * further request.
	 */
	int pageIndex = 1;

	/**
	 * CommentClickListener sets replyDynamicId to the row's moment and the other three to empty
	 * strings; tv_send in onClick reads all four.
	 */
	String replyUserId, replyDynamicId, replyCommentId, replyNickname;

	/**
	 * Moments in the order the pages arrived. Row i in listContainer shows entities[i], which
	 * deleteListener and tv_send's branch of onClick rely on when they touch rows by index.
	 */
	ArrayList<EventShareListEntity> entities;

	/**
	 * CommentClickListener writes the row index, ContentClickListener writes index + 1, and
	 * onItemClick writes the list position. onActivityResult subtracts one for result 666 but uses
	 * the value as it stands for request 100.
	 */
	int currentPosition;

	private ImageLoader imageLoader;

	Context context;

	/**
	 * Cleared once a page returns fewer than five entities; renderMovingList shows the load-more
	 * view on the last row only while it is set.
	 */
	boolean hasMore = true;

	private ShowShare shareHelper;

	private ArrayList<Comments> pendingComments;

	// 表情
	private FaceRelativeLayout faceLayout;

	/**
	 * Toggles the face panel. Opening the panel hides the keyboard and closing it shows the
	 * keyboard again.
	 */
	private ImageView faceButton;

	RelativeLayout facePanel;

	// 编辑输入框
	EditText inputEdit;

	// 回复提示
	private String replyHint = "";

	// 更多操作
	private RelativeLayout optionsLayout;

	// 更多选项的整体布局
	private View optionsPanel;

	// 选中的分享Entity
	EventShareListEntity selectedEntity;

	/**
	 * Built anew by ForwardClickListener on each share tap. Each share button and cancel dismiss
	 * it in onClick.
	 */
	SelectPicPopupWindow popupWindow;

	/**
	 * Index of the row whose delete dialog was opened. tv_yes and deleteListener both read it, so
	 * it must still point at that row when the server answers.
	 */
	int dialogPosition;
	Dialog dialog;

	// 点赞的位置
	int likedPosition = 999;
	/**
	 * Index of the signed-in user inside like_member of row likedPosition, set by
	 * LikeListClickListener. 999 is the start value and stands for "not found"; onResume uses both
	 * positions.
	 */
	int likedMemberPosition = 999;

	// cache the height of devie
	public int fullHeight = 0;

	// 主页用户的id，来自宿主页面的 targetId
	String targetId;

	/**
	 * fullHeight becomes emptyView's height in initViews.
	 */
	public FragmentMovingTest(int fullHeight) {

		this.fullHeight = fullHeight;

	}

	public FragmentMovingTest() {
	}

	/**
	 * Opens the poster's home page. It passes user_id under "targetId", the same extra
	 * onCreateView reads for the page's owner.
	 */
	private OnClickListener createEntityClickListener(
			final EventShareListEntity entity) {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(),
						ActivityHomePageOfMine.class);
				intent.putExtra("targetId", entity.getUser_id());
				startActivity(intent);
			}
		};
	}

	/**
	 * Runs after initViews and before getShareList, so entities exists by the time
	 * shareListListener appends to it.
	 */
	private void initData() {
		imageLoader = ImageLoader.getInstance();
		entities = new ArrayList<EventShareListEntity>();
		pendingComments = new ArrayList<EventShareListEntity.Comments>();
		shareHelper = new ShowShare();
		listAdapter = new ShareListAdapter(this);
	}

	/**
	 * Needs targetId already set, because it compares targetId with the signed-in user's id to
	 * choose the header action text.
	 */
	@SuppressLint("NewApi")
	private void initViews(View rootView) {
		listContainer = (LinearLayout) rootView
				.findViewById(R.id.listContainer);
		loadingView = (RelativeLayout) rootView.findViewById(R.id.loadingView);
		movingCountView = (TextView) rootView.findViewById(R.id.movingCount);
		emptyView = (RelativeLayout) rootView.findViewById(R.id.emptyView);
		// Gives the empty view the full height passed to the constructor. With the no-argument
		// constructor the height is 0.
		LayoutParams layoutParams = emptyView.getLayoutParams();
		layoutParams.height = fullHeight;
		emptyView.setLayoutParams(layoutParams);
		headerLayout = (RelativeLayout) rootView
				.findViewById(R.id.headLayout_listTop);
		// After each layout the header's measured height is written into its own LayoutParams
		// object. setLayoutParams is not called, so the value applies at the next layout pass and
		// pins the header to that height.
		headerLayout
				.addOnLayoutChangeListener(new OnLayoutChangeListener() {

					@Override
					public void onLayoutChange(View v, int left, int top,
							int right, int bottom, int oldLeft, int oldTop, int oldRight,
							int oldBottom) {
						LayoutParams layoutParams = headerLayout
								.getLayoutParams();
						layoutParams.height = headerLayout.getHeight();

					}

				});
		actionText = (TextView) rootView.findViewById(R.id.textView_top_action);

		// The owner of the page sees the share action and a visitor sees the praise text.
		if (targetId.equals(YetuApplication
				.getCurrentUserAccount().getUseId())) {
			actionText.setText(getString(R.string.home_page_share_action));
		} else {
			actionText.setText(getString(R.string.home_page_praise));
		}

		loadingLayout = (RelativeLayout) rootView
				.findViewById(R.id.sharingLayout);

		inputLayout = (LinearLayout) rootView.findViewById(R.id.ll_edit_send);
		sendButton = (TextView) rootView.findViewById(R.id.tv_send);
		sendButton.setOnClickListener(this);

		if (targetId.equals(YetuApplication
				.getCurrentUserAccount().getUseId())) {

			actionText.setText(getString(R.string.home_page_share_action));
		} else {
			actionText.setText(getString(R.string.home_page_praise));
		}
		faceButton = (ImageView) rootView
				.findViewById(R.id.iv_chat_activity_facebutton);
		inputEdit = (EditText) rootView.findViewById(R.id.edit_send);

		faceButton.setOnClickListener(this);
		faceLayout = (FaceRelativeLayout) rootView
				.findViewById(R.id.sv_face_layout);

		faceLayout.setEditText(inputEdit);
		// Both callbacks are empty; the face layout is only given inputEdit through setEditText.
		faceLayout
				.setOnCorpusSelectedListener(new CorpusSelectedListener() {

					@Override
					public void onCorpusSelected(CharSequence emoji) {

					}

					@Override
					public void onCorpusDeleted() {

					}
				});
		// 更多操作
		optionsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_options);

		// The options row, the options panel and the face panel all start hidden.
		optionsLayout.setVisibility(View.GONE);

		// 更多选项的整体布局
		optionsPanel = (LinearLayout) rootView
				.findViewById(R.id.rl_options_panel);
		optionsPanel.setVisibility(View.GONE);

		facePanel = (RelativeLayout) rootView
				.findViewById(R.id.rl_face_panel);
		facePanel.setVisibility(View.GONE);

		// Used by both showKeyBoard and hideKeyBoard.
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		// Tapping the input while the face panel is open swaps the panel for the keyboard. With
		// the panel hidden the tap does nothing extra.
		inputEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (facePanel.getVisibility() == View.VISIBLE) {
					facePanel.setVisibility(View.GONE);
					showKeyBoard();
				}

			}
		});

	}

	/**
	 * Rebuilds the strip of liker avatars for entities[position], drawing at most six. For
	 * example, 9 members give six avatars and a visible count "9"; 3 members give three avatars
	 * with the count hidden; 0 hides the whole like list and returns early.
	 */
	final void bindLikeAvatars(ShareItemHolder holder, int position,
			final ArrayList<EventShareListEntity> entities) {
		// Cleared first, so binding the same holder again does not stack avatars.
		holder.likeAvatarsLayout.removeAllViews();

		int realViewNum = 0;
		int likeNum = entities.get(position).getLike_member().size();
		// The count is the size of like_member. It overwrites the like_num text that
		// renderMovingList put into likeNumView just before calling here.
		holder.likeNumView.setText(likeNum + "");
		// 最多显示6个点赞头像
		if (likeNum > 6) {
			holder.likeNumView.setVisibility(View.VISIBLE);
			realViewNum = 6;
		} else {
			holder.likeNumView.setVisibility(View.GONE);
			realViewNum = likeNum;
		}

		if (realViewNum > 0) {
			holder.likeListLayout.setVisibility(View.VISIBLE);
		} else {
			holder.likeListLayout.setVisibility(View.GONE);
			return;
		}

		int realChildIndex = 0;

		for (int index = 0; index < realViewNum; index++) {

			ImageView likeAvatar = new ImageView(context);

			// Each avatar is 30 dp square, converted to pixels through UIHelper.dip2px. The
			// padding on the next lines is in raw pixels.
			LayoutParams imvageLayoutParams = new LayoutParams(
					UIHelper.dip2px(context, 30),
					UIHelper.dip2px(context, 30));

			// 设置点赞人的图标
			likeAvatar.setLayoutParams(imvageLayoutParams);

			likeAvatar.setPadding(6, 6, 6, 6);

			imageLoader.displayImage(entities.get(position).getLike_member()
					.get(index).getIcon(), likeAvatar,
					YetuApplication.optionsMessage);

			// The tag carries the member's user id, and the click listener below reads it back as
			// the home page's targetId.
			likeAvatar.setTag(entities.get(position).getLike_member().get(index)
					.getUsre_id());

			holder.likeAvatarsLayout.addView(likeAvatar);

			realChildIndex++;

			if (realChildIndex >= 7) {
				break;
			}

			// Each avatar opens that liker's home page.
			likeAvatar.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ActivityHomePageOfMine.class);
					intent.putExtra("targetId", String.valueOf(v.getTag()));
					startActivity(intent);
				}
			});

		}
	}

	// 关注
	BasicHttpListener attentionListener = new BasicHttpListener() {

		// Only logs. AttentionClickListener has already changed the entity and the button before
		// sending the request.
		@Override
		public void onSuccess(JSONObject result) {
			YetuLog.d("guanzhu success!");
		}

		// A failure is only logged; the entity and the button keep the new follow state.
		@Override
		public void onFailure(int statusCode, String error_msg) {
			YetuLog.d("guanzhu failure!");

		}

		@Override
		public void onHttpSuccess(String response) {
		}

	};

	// 点赞或取消点赞
	void likeMoving(String dynamicId, final int status) {

		// Like request for the signed-in user. LikeClickListener passes status 1 to like and 0 to
		// withdraw.
		Map<Object, Object> likeMap = new HashMap<Object, Object>();
		likeMap.put("type", "15");
		likeMap.put("status", status);
		likeMap.put("user_id", YetuApplication.getCurrentUserAccount()
				.getUseId());
		likeMap.put("dynamic_id", dynamicId);

		new YetuClient().likeEventShare(likeListener, likeMap);
	}

	/**
	 * Only logs on success. The row was already redrawn by LikeClickListener, and a failure is
	 * ignored.
	 */
	BasicHttpListener likeListener = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject result) {
			Log.d("点赞成功", "success");

		}

		@Override
		public void onFailure(int statusCode, String error_msg) {

		}

		@Override
		public void onHttpSuccess(String response) {

		}
	};

	/**
	 * Finishes a delete started by deleteMoving. On status "1" it drops the entity at
	 * dialogPosition and its row, then rebuilds the list. The rebuild is needed because the later
	 * rows' listeners still hold their old indexes, one too high after the removal.
	 */
	BasicHttpListener deleteListener = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject result) {

			try {
				String status = result.getString("status");
				YetuLog.d("#################" + status
						+ new Gson().toJson(result));
				// The overlay is hidden before the status is checked, so it clears for either
				// answer.
				loadingLayout.setVisibility(View.GONE);
				if (status.equals("1")) {
					dialog.cancel();
					entities.remove(dialogPosition);
					listContainer.removeViewAt(dialogPosition);
					setMovingCount("" + entities.size());
					renderMovingList();
				} else {
					YetuLog.d("shanchu error");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, String error_msg) {
			YetuLog.d("event del failure!");
			// The overlay shown by deleteMoving is hidden here too, so a failed delete does not
			// leave it up.
			loadingLayout.setVisibility(View.GONE);
		}

		@Override
		public void onHttpSuccess(String response) {
			YetuLog.d("event del http return!");

		}
	};

	// 根据entities渲染动态列表
	final void renderMovingList() {
		// Throws away every row and builds one per entity, so each listener captures the entity's
		// current index. It runs after every page load, like, delete and detail-screen return.
		listContainer.removeAllViews();
		int size = entities.size();
		// This overwrites the server total that shareListListener sets just before calling here,
		// so the header ends up showing how many moments are loaded.
		setMovingCount(size + "");

		for (int index = 0; index < size; index++) {
			// The holder lives on only through the listeners that capture it:
			// AttentionClickListener, CommentClickListener and LoadMoreClickListener.
			ShareItemHolder holder = new ShareItemHolder(this);
			View listItemView = getActivity().getLayoutInflater().inflate(
					R.layout.share_list_item, null);
			holder.sideIcon = (ImageView) listItemView
					.findViewById(R.id.share_item_moreoptions);
			// Each holder view is tagged with its row index, the same index used for entities.
			holder.sideIcon.setTag(index);

			holder.commentIcon = (ImageView) listItemView
					.findViewById(R.id.iv_listcomment_icon);
			holder.commentIcon.setTag(index);

			holder.avatarView = (ImageView) listItemView
					.findViewById(R.id.share_item_icon);
			holder.avatarView.setTag(index);

			holder.topLayout = (RelativeLayout) listItemView
					.findViewById(R.id.rl_top);
			holder.topLayout.setTag(index);

			holder.likeIcon = (ImageView) listItemView
					.findViewById(R.id.iv_listlike_icon);
			holder.likeIcon.setTag(index);

			holder.nicknameView = (TextView) listItemView
					.findViewById(R.id.share_item_nickname);
			holder.nicknameView.setTag(index);

			holder.loadMoreView = (TextView) listItemView
					.findViewById(R.id.tv_load_more);
			holder.loadMoreView.setTag(index);

			holder.timeView = (TextView) listItemView
					.findViewById(R.id.share_item_date);
			holder.timeView.setTag(index);

			holder.attentionView = (TextView) listItemView
					.findViewById(R.id.tv_follow_owner);
			holder.attentionView.setTag(index);

			holder.likeCountLabel = (TextView) listItemView
					.findViewById(R.id.tv_listlike_count);
			holder.likeCountLabel.setTag(index);

			holder.eventNameView = (TextView) listItemView
					.findViewById(R.id.share_item_eventname);
			holder.eventNameView.setTag(index);

			// 包含点赞信息和评论列表的布局
			holder.contentLayout = (LinearLayout) listItemView
					.findViewById(R.id.share_item_content);
			holder.contentLayout.setTag(index);

			holder.forwardCountView = (TextView) listItemView
					.findViewById(R.id.share_item_forward);
			holder.forwardCountView.setTag(index);

			holder.likeTextView = (TextView) listItemView
					.findViewById(R.id.share_item_like);
			holder.likeTextView.setTag(index);

			holder.contentView = (TextView) listItemView
					.findViewById(R.id.share_item_briefIntro);
			holder.contentView.setTag(index);

			// 评论数量
			holder.commentCountView = (TextView) listItemView
					.findViewById(R.id.share_item_comment);
			holder.commentCountView.setTag(index);

			// 点赞按钮
			holder.likeLayout = (LinearLayout) listItemView
					.findViewById(R.id.rl_like);
			holder.likeLayout.setTag(index);

			// 评论按钮
			holder.commentLayout = (LinearLayout) listItemView
					.findViewById(R.id.rl_comment);
			holder.commentLayout.setTag(index);

			// 转发按钮
			holder.forwardLayout = (LinearLayout) listItemView
					.findViewById(R.id.rl_forward);
			holder.forwardLayout.setTag(index);

			holder.imageGrid = ((InnerGridView) listItemView
					.findViewById(R.id.share_item_gridview));
			holder.imageGrid.setTag(index);

			// 点赞列表
			holder.likeListLayout = ((RelativeLayout) listItemView
					.findViewById(R.id.rl_praise));
			holder.likeListLayout.setTag(index);

			// 点赞列表展开查看更多按钮
			holder.moreIcon = (ImageView) listItemView
					.findViewById(R.id.iv_praise_more);
			holder.moreIcon.setTag(index);

			// 点赞头像列表
			holder.likeAvatarsLayout = ((LinearLayout) listItemView
					.findViewById(R.id.ll_praise));
			holder.likeAvatarsLayout.setTag(index);

			// 点赞数量
			holder.likeNumView = ((TextView) listItemView
					.findViewById(R.id.tv_praise));
			holder.likeNumView.setTag(index);

			// 评论内容列表
			holder.commentList = ((InnerListView) listItemView
					.findViewById(R.id.share_item_comment_list));

			holder.commentList.setTag(index);

			holder.replyLayout = ((LinearLayout) listItemView
					.findViewById(R.id.ll_comments));
			holder.replyLayout.setTag(index);

			holder.replyCountView = (TextView) listItemView
					.findViewById(R.id.share_item_commentnum);
			holder.replyCountView.setTag(index);

			holder.deleteView = (TextView) listItemView
					.findViewById(R.id.tv_delete_share_itme);
			holder.deleteView.setTag(index);

			holder.likeCountLabel.setVisibility(View.VISIBLE);

			listItemView.setTag(index);

			final EventShareListEntity entity = entities.get(index);
			// The top layout is hidden on every row.
			holder.topLayout.setVisibility(View.GONE);

			// On one's own page each row offers delete. On another user's page each row offers
			// follow, orange when attent_flag is "0" and blue otherwise; AttentionClickListener
			// flips both the flag and the colour.
			if (targetId.equals(YetuApplication
					.getCurrentUserAccount().getUseId())) {
				holder.deleteView.setVisibility(View.VISIBLE);
				holder.attentionView.setVisibility(View.GONE);
			} else {
				holder.deleteView.setVisibility(View.GONE);
				holder.attentionView.setVisibility(View.VISIBLE);
				if (entity.getAttent_flag().equals("0")) {
					holder.attentionView
							.setBackgroundResource(R.drawable.orange_button);
				} else {
					holder.attentionView
							.setBackgroundResource(R.drawable.blue_button);
				}
			}

			holder.deleteView.setOnClickListener(new DeleteMovingListener(this,
					index, entity));
			holder.attentionView.setOnClickListener(new AttentionClickListener(this,
					entity, holder));

			imageLoader.displayImage(entity.getIcon_url(), holder.avatarView,
					YetuApplication.optionsBoard);
			holder.avatarView.setOnClickListener(createEntityClickListener(entity));
			holder.nicknameView.setOnClickListener(createEntityClickListener(entity));
			holder.nicknameView.setText(entity.getNickname());
			// create_time is turned into a string before ShareItemTimeUitls.format formats it for
			// display.
			holder.timeView.setText(ShareItemTimeUitls.format(
					entity.getCreate_time() + "", context));

			String eventName = entity.getEvent_name();

			// 赛事名称
			if (eventName.equals("")) {
				// An empty event name hides the label. Otherwise the label shows the
				// chat_ask_event string followed by the name.
				holder.eventNameView.setVisibility(View.GONE);
			} else {
				holder.eventNameView.setVisibility(View.VISIBLE);
				holder.eventNameView.setText(getString(R.string.chat_ask_event)
						+ eventName);
			}
			holder.eventNameView.setOnClickListener(new EventNameClickListener(this, entity));

			// The text shown is the SpannableString returned by FaceConversionUtil's
			// getExpressionString for the moment's content.
			SpannableString spanContent = FaceConversionUtil.getInstace()
					.getExpressionString(context, entity.getContent());

			holder.contentView.setText(spanContent);

			// 评论数
			int commentNum = entity.getComment_num();
			// A count of zero shows the default text instead of "0".
			if (commentNum == 0) {
				holder.commentCountView.setText(R.string.share_item_default_comments_text);
			} else {
				holder.commentCountView.setText(commentNum + "");
			}

			// 点赞数
			int likeNum = entity.getLike_num();

			// With zero likes the label shows default text. likeNumView is set only for a non-zero
			// count, and bindLikeAvatars replaces it later either way.
			if (likeNum == 0) {
				holder.likeTextView.setText(R.string.share_item_default_like_text);
			} else {
				holder.likeTextView.setText(likeNum + "");
				holder.likeNumView.setText(likeNum + "");
			}

			// 点赞状态
			int pariseStatus = entity.getLike_flag();

			// like_flag 1 shows the praised icon and 0 shows the selector. Any other value keeps
			// the icon from the layout.
			if (1 == pariseStatus) {
				holder.likeIcon.setImageResource(R.drawable.praised);
			} else if (entity.getLike_flag() == 0) {
				holder.likeIcon.setImageResource(R.drawable.like_selector);
			}
			holder.commentLayout.setOnClickListener(new CommentClickListener(this, index, holder));
			holder.likeLayout.setOnClickListener(new LikeClickListener(this, index, entity));
			
			holder.forwardLayout.setOnClickListener(new ForwardClickListener(this, entity));

			AdapterUserShareImageGridItem adapter = new AdapterUserShareImageGridItem(
					getActivity(), entity.getFile_url());

			// Both branches hand the grid file_url; only the column count depends on the
			// thumbnails. For example, exactly one thumbnail gives 2 columns, and 0 or 4 give 3.
			if (entity.getFile_url_thumb().size() == 1) {
				adapter.setImageUrlThumb(entity.getFile_url());
				holder.imageGrid.setNumColumns(2);
			} else {
				adapter.setImageUrlThumb(entity.getFile_url());
				holder.imageGrid.setNumColumns(3);
			}

			holder.imageGrid.setAdapter(adapter);
			// A touch on the grid's blank area opens the detail screen, the same as tapping the
			// content.
			holder.imageGrid.setOnTouchBlankPositionListener(new BlankPositionTouchListener(this, index));

			holder.contentLayout.setOnClickListener(new ContentClickListener(this, index));

			// Runs after the like label is set, because it overwrites likeNumView.
			bindLikeAvatars(holder, index, entities);

			holder.likeListLayout.setOnClickListener(new ShareDetailClickListener(this, index, entity));

			// The reply block is always hidden, and commentList is not filled here.
			holder.replyLayout.setVisibility(View.GONE);

			holder.likeAvatarsLayout.setOnClickListener(new LikeListClickListener(this, 
					index, entity));

			holder.likeNumView.setOnClickListener(new LikeCountClickListener(this, index, entity));

			// Only the last row can show "load more", and only while hasMore is set. For example,
			// pages of 5, 5 and 3 leave it hidden after the third page.
			if (index == entities.size() - 1 && hasMore) {
				holder.loadMoreView.setVisibility(View.VISIBLE);
			} else {
				holder.loadMoreView.setVisibility(View.GONE);
			}

			holder.loadMoreView.setOnClickListener(new LoadMoreClickListener(this, holder));

			listContainer.addView(listItemView);

		}

	}

	/**
	 * Handles each page from getShareList: turns "data" into entities, appends them and rebuilds
	 * the list.
	 */
	BasicHttpListener shareListListener = new BasicHttpListener() {

		// Kept on the listener and replaced on every response.
		JSONArray jsonArray;

		@Override
		public void onSuccess(JSONObject result) {

			// The spinner is hidden before parsing, so a response without "data" still clears it.
			loadingView.setVisibility(View.GONE);
			try {
				jsonArray = result.getJSONArray("data");

			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}

			// The "data" array is turned into entities with Gson. A response without "data" is
			// dropped above.
			ArrayList<EventShareListEntity> pageEntities = new Gson().fromJson(
					jsonArray.toString(),
					new TypeToken<ArrayList<EventShareListEntity>>() {
					}.getType());

			int resultSize = pageEntities.size();
			// An empty first page switches to the empty view. For a non-empty page the total count
			// shown in the header is taken from the first entity of the page, not from the list size.
			if (resultSize == 0 && pageIndex == 1) {
				emptyView.setVisibility(View.VISIBLE);
				listContainer.setVisibility(View.GONE);
			} else if (resultSize > 0) {
				EventShareListEntity listEntity = pageEntities.get(0);

				setMovingCount(listEntity.getUser_news_num());
			}

			// Pages are appended in request order; entities is not cleared here.
			entities.addAll(pageEntities);
			listContainer.invalidate();

			// Five matches page_size in getShareList, so a short page means no more pages. For
			// example, 3 results clear hasMore. Exactly 5 keep it set, so the next page may come
			// back empty; on pageIndex 2 or above an empty page only rebuilds the list.
			if (resultSize < 5) {
				hasMore = false;
			}

			renderMovingList();
		}

		@Override
		public void onFailure(int statusCode, String error_msg) {

			// Only the spinner is hidden. pageIndex keeps any increment LoadMoreClickListener made
			// before the request.
			loadingView.setVisibility(View.GONE);
		}

		@Override
		public void onHttpSuccess(String response) {

		}
	};

	/**
	 * Asks for page pageIndex of targetId's moments, five per page; shareListListener handles the
	 * reply. onCreateView, LoadMoreClickListener and onItemClick call it.
	 */
	public void getShareList() {

		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "15");
		params.put("user_id", targetId);
		params.put("page_index", pageIndex + "");
		params.put("page_size", "5");

		new YetuClient().getNewsList(shareListListener, params);
	}

	BasicHttpListener commentListener = new BasicHttpListener() {

		// The comment was already added to the entity by tv_send's branch of onClick, so success
		// only hides the overlay; a failure does not remove it.
		@Override
		public void onSuccess(JSONObject result) {
			loadingLayout.setVisibility(View.GONE);
			try {
				String status = result.getString("status");
				YetuLog.d("#################" + status);
				if (status.equals("1")) {
					loadingLayout.setVisibility(View.GONE);
				} else {
					YetuLog.d("pinglun error");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(int statusCode, String error_msg) {
			YetuLog.d("commit failure!");
			loadingLayout.setVisibility(View.GONE);
		}

		@Override
		public void onHttpSuccess(String response) {
		}

	};

	/**
	 * A view in the activity must have focus, because the window token comes from getCurrentFocus.
	 */
	public void hideKeyBoard() {
		inputMethodManager.hideSoftInputFromWindow(getActivity()
				.getCurrentFocus().getWindowToken(), 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 666 comes back from the detail screen opened by ContentClickListener, which
		// stored index + 1, hence the minus one. flag 0 takes a like away and any other flag
		// except -1 adds one; for example like_num 4 with flag 1 becomes 5. "commentNum" must be a
		// numeric string, since Integer.valueOf throws on null or non-digits.
		if (666 == resultCode && data != null) {
			int flag = data.getIntExtra("flag", -1);
			EventShareListEntity entity = entities.get(currentPosition - 1);
			if (flag != -1) {
				entity.setLike_flag(flag);
				int oldLikeNum = entity.getLike_num();
				if (flag == 0) {
					entity.setLike_num(oldLikeNum - 1);
				} else {
					entity.setLike_num(oldLikeNum + 1);
				}
			}

			int forWard = data.getIntExtra("forWard", -1);

			if (forWard != -1) {
				entity.setForward_flag(1);
			}

			entity.setComment_num(Integer.valueOf(data
					.getStringExtra("commentNum")));
			listContainer.invalidate();
			renderMovingList();
		}
		// Checked separately from the 666 branch, and it indexes currentPosition with no offset.
		// Result 1 adds one comment, result 3 also marks the moment as forwarded, and any other
		// result only rebuilds the list.
		if (requestCode == 100) {
			if (1 == resultCode) {
				// 刷新评论
				EventShareListEntity entity = entities.get(currentPosition);
				entity.setComment_num(entity.getComment_num() + 1);
			} else if (3 == resultCode) {
				EventShareListEntity entity = entities.get(currentPosition);
				entity.setComment_num(entity.getComment_num() + 1);
				entity.setForward_flag(1);
			}
			listContainer.invalidate();
			renderMovingList();
		}
	}

	@Override
	public void onClick(View v) {

		// 分享
		String imageUrl = "";
		String shareUrl = "";
		// The share data comes from the row last picked by ForwardClickListener. imageUrl is the
		// first thumbnail, or null when there are none; both values stay empty strings while no
		// row has been picked.
		if (selectedEntity != null) {
			imageUrl = selectedEntity.getFile_url_thumb().size() == 0 ? null
					: selectedEntity.getFile_url_thumb().get(0);
			shareUrl = selectedEntity.getShare_url();
		}

		switch (v.getId()) {
		case R.id.tv_send:
			// Only a completely empty field is refused; whitespace-only text passes.
			if (inputEdit.getText().toString().equals("")) {
				Toast.makeText(getActivity(),
						getResources().getString(R.string.send_content_empty),
						Toast.LENGTH_LONG).show();
				return;
			} else {
				// Must run before the field is cleared below, because reply reads the text
				// straight from inputEdit.
				reply(replyDynamicId, replyCommentId);

				// The new comment is shown at once. It goes to the first entity whose dynamic id
				// matches, and that row's count label is updated in place without a rebuild, which
				// relies on row index equalling entity index.
				Comments toReply = new Comments();
				toReply.setContent(inputEdit.getText().toString());
				toReply.setDynamic_comment_id(replyCommentId);
				toReply.setDynamic_id(replyDynamicId);
				toReply.setNickname(YetuApplication.getCurrentUserAccount()
						.getName());
				toReply.setReply_nickname(replyNickname);
				toReply.setReply_user_id(replyUserId);
				toReply.setUser_id(YetuApplication.getCurrentUserAccount()
						.getUseId());

				for (int index = 0; index < entities.size(); index++) {
					if (entities.get(index).getDynamic_id().equals(replyDynamicId)) {

						entities.get(index).getNews_comment_arr().add(toReply);
						int commentCount = entities.get(index).getComment_num() + 1;
						entities.get(index).setComment_num(commentCount);

						((TextView) listContainer.getChildAt(index).findViewById(
								R.id.share_item_comment))
								.setText(commentCount + "");
						break;
					}
				}

				listAdapter.notifyDataSetChanged();
				listContainer.invalidate();

				// Cleared only after both reply and the local Comments have read the text.
				inputEdit.setText("");
			}
			break;
		case R.id.iv_chat_activity_facebutton:
			// Switches between the face panel and the keyboard, so only one of the two is open at
			// a time.
			if(facePanel.getVisibility() == View.GONE){
			hideKeyBoard();
			facePanel.setVisibility(View.VISIBLE);
			
			}else {
				facePanel.setVisibility(View.GONE);
			showKeyBoard();
			}

			break;
		case R.id.tv_wechat_firend:
			// Each share button first dismisses the popup and then shares selectedEntity, passing
			// its content as both title and text.
			popupWindow.dismiss();
			shareHelper.showShareWeiXinFriend(context, false, selectedEntity.getContent(),
					selectedEntity.getContent(), shareUrl, imageUrl, false);
			break;
		case R.id.tv_moments:
			popupWindow.dismiss();
			shareHelper.showShareWeiXinFriendAround(context, false, selectedEntity.getContent(),
					selectedEntity.getContent(), shareUrl, imageUrl, false);
			break;
		case R.id.tv_qq_firend:
			popupWindow.dismiss();
			shareHelper.showShareQQ(context, true, selectedEntity.getContent(),
					selectedEntity.getContent(), selectedEntity.getShare_url(), imageUrl, false);
			break;
		case R.id.tv_qq_around:
			popupWindow.dismiss();
			shareHelper.showShareQQZone(context, true, selectedEntity.getContent(),
					selectedEntity.getContent(), shareUrl, imageUrl, false);
			break;
		case R.id.tv_cancle:
			popupWindow.dismiss();
			break;
		case R.id.tv_yes:
			// Closes the confirmation dialog, then deletes the row at dialogPosition with
			// target_type "1". deleteListener takes the row out once the server answers.
			dialog.cancel();
			deleteMoving("1", entities.get(dialogPosition).getDynamic_id());
			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// context and targetId are set first because initViews and renderMovingList use them. The
		// host activity's intent must carry "targetId", or the comparisons in initViews fail on
		// null.
		context = getActivity();
		targetId = getActivity().getIntent().getStringExtra("targetId");
		View view = inflater.inflate(R.layout.activity_moving_test, container,
				false);
		initViews(view);
		initData();
		getShareList();

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are offset by one: position p opens entities[p - 1] with request code 55. A
		// position beyond the last entity requests getShareList again with the current pageIndex.
		currentPosition = position;
		if (position < entities.size() + 1) {
			Intent intent = new Intent(context,
					ActivityEventShareItemDetailNew.class);

			intent.putExtra(
					"dynamic_id",
					entities.get(position - 1).getDynamic_id() + "");

			startActivityForResult(intent, 55);
		} else {
			getShareList();
		}

	}

	/**
	 * Follow request. status is the new attent_flag chosen by AttentionClickListener, "1" or "0".
	 */
	private void attentUser(String status, String user_id) {

		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "41");
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		params.put("target_id", user_id);
		params.put("attent_flag", status);

		new YetuClient().UserAttention(attentionListener, params);
	}

	final void deleteMoving(String target_type, String target_id) {
		// Shows the overlay that deleteListener hides on either outcome.
		loadingLayout.setVisibility(View.VISIBLE);
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "47");
		params.put("target_type", target_type);
		params.put("user_id", YetuApplication.getCurrentUserAccount()
				.getUseId());
		params.put("target_id", target_id);

		new YetuClient().delMovingOrPinglun(deleteListener, params);
	}

	public void setMovingCount(String count) {
		// The label text is followed by the count in parentheses, for example label + "(12)".
		movingCountView.setText(getString(R.string.person_home_page_move)+ "(" + count + ")");
	}
	

	// 分享列表条目点赞后返回需要刷新的
	@Override
	public void onResume() {
		// On every resume after the first, if ActivityPraiseUser.state is 1, the signed-in user's
		// like is taken off row likedPosition: count minus one, flag 0, and the member at
		// likedMemberPosition removed. Both positions must have come from LikeListClickListener,
		// since the 999 start values are out of range. state is then reset to 0 so the change is
		// applied once.
		MobclickAgent.onPageStart("赛事动态详情页面");
		if (!firstTime) {
			if (ActivityPraiseUser.state == 1) {
				entities.get(likedPosition).setLike_num(
						entities.get(likedPosition).getLike_num() - 1);
				entities.get(likedPosition).setLike_flag(0);
				entities.get(likedPosition).getLike_member()
						.remove(likedMemberPosition);
				listContainer.invalidate();
				renderMovingList();
				ActivityPraiseUser.state = 0;
			}
		}

		firstTime = false;
		super.onResume();
	}

	/**
	 * Static, so it is shared by every instance in the process. After any instance's first
	 * onResume it stays false, and later instances do not skip their first resume.
	 */
	public static boolean firstTime = true;

	@Override
	public void onPause() {
		// Ends the analytics page opened in onResume, using the same page name.
		MobclickAgent.onPageEnd("赛事动态详情页面");

		super.onPause();
	}

	/**
	 * Comment request with type "0" and forwards_flag "0". dynamic_comment_id is empty when
	 * CommentClickListener started the reply. The content is read from inputEdit at call time.
	 */
	public void reply(String dynamic_id, String dynamic_commens_id) {
		loadingLayout.setVisibility(View.VISIBLE);

		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("type", "0");
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("dynamic_comment_id", dynamic_commens_id);
		map.put("dynamic_id", dynamic_id);
		map.put("forwards_flag", "0");
		map.put("content", inputEdit.getText().toString());
		new YetuClient().eventNewsComment(commentListener, map);
	}

	/**
	 * toggleSoftInput switches the keyboard's state, so calling it while the keyboard is already
	 * up hides it.
	 */
	public void showKeyBoard() {
		inputMethodManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * The moments rows: renderMovingList builds one row per entity into listContainer, and this
	 * adapter hands them out by position.
	 */
	static class ShareListAdapter extends BaseAdapter {
		final FragmentMovingTest fragment;

		ShareListAdapter(FragmentMovingTest fragment) {
			this.fragment = fragment;
		}

		@Override
		public int getCount() {
			// Counts entities, which matches the number of rows after each renderMovingList.
			return fragment.entities.size();
		}

		@Override
		public Object getItem(int position) {
			return fragment.entities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Returns the row already built at position instead of creating one. convertView is
		 * ignored, and a position past listContainer's children gives null.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return fragment.listContainer.getChildAt(position);
		}
	}

	/** The views of one moments row. */
	static class ShareItemHolder {
		final FragmentMovingTest fragment;
		/**
		 * Filled by renderMovingList for one row; each view carries the row index as its tag.
		 */
		ImageView sideIcon, commentIcon, avatarView, likeIcon, moreIcon;
		RelativeLayout topLayout, likeListLayout;
		TextView nicknameView, loadMoreView, timeView, attentionView, likeCountLabel, eventNameView;
		TextView forwardCountView, likeTextView, contentView, commentCountView, likeNumView;
		TextView replyCountView, deleteView;
		LinearLayout contentLayout, likeLayout, commentLayout, forwardLayout, likeAvatarsLayout, replyLayout;
		InnerGridView imageGrid;
		InnerListView commentList;

		ShareItemHolder(FragmentMovingTest fragment) {
			this.fragment = fragment;
		}
	}

	/** The face panel's choices, the chosen emoji as its text. */
	abstract static class CorpusSelectedListener implements FaceRelativeLayout.OnCorpusSelectedListener {
		public abstract void onCorpusSelected(CharSequence emoji);

		/**
		 * Adapts the face layout's ChatEmoji callback to the CharSequence form through
		 * getCharacter. Subclasses implement the CharSequence version and onCorpusDeleted.
		 */
		@Override
		public void onCorpusSelected(ChatEmoji emoji) {
			onCorpusSelected(emoji.getCharacter());
		}
	}

	/** Asks before deleting one's own moment; yes (tv_yes) goes to the fragment's onClick. */
	static class DeleteMovingListener implements OnClickListener {
		final FragmentMovingTest fragment;
		final int index;
		final EventShareListEntity entity;

		DeleteMovingListener(FragmentMovingTest fragment, int index, EventShareListEntity entity) {
			this.fragment = fragment;
			this.index = index;
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			// dialogPosition is set before the dialog appears so tv_yes and deleteListener act on
			// this row. Each tap builds a new Dialog and replaces the field.
			fragment.dialogPosition = index;
			fragment.dialog = new Dialog(fragment.context, R.style.loading_dialog);
			View view = LayoutInflater.from(fragment.context).inflate(R.layout.dialog_delete_moving, null);
			view.findViewById(R.id.tv_yes).setOnClickListener(fragment);
			view.findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.dialog.cancel();
				}
			});
			fragment.dialog.setContentView(view);
			fragment.dialog.show();
		}
	}

	/** Follows or unfollows the poster; the button's colour follows the state. */
	static class AttentionClickListener implements OnClickListener {
		final FragmentMovingTest fragment;
		final EventShareListEntity entity;
		final ShareItemHolder holder;

		AttentionClickListener(FragmentMovingTest fragment, EventShareListEntity entity, ShareItemHolder holder) {
			this.fragment = fragment;
			this.entity = entity;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// Flips the flag and colour before sending. For example, "0" turns blue and sends "1";
			// any other value turns orange and sends "0".
			if (entity.getAttent_flag().equals("0")) {
				entity.setAttent_flag("1");
				holder.attentionView.setBackgroundResource(R.drawable.blue_button);
			} else {
				entity.setAttent_flag("0");
				holder.attentionView.setBackgroundResource(R.drawable.orange_button);
			}
			fragment.attentUser(entity.getAttent_flag(), entity.getUser_id());
		}
	}

	/** Opens the event the moment was posted from. */
	static class EventNameClickListener implements OnClickListener {
		final FragmentMovingTest fragment;
		final EventShareListEntity entity;

		EventNameClickListener(FragmentMovingTest fragment, EventShareListEntity entity) {
			this.fragment = fragment;
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			// The moment's event_id is passed to the event detail screen.
			Intent intent = new Intent(fragment.context, ActivityEventDetailMain.class);
			intent.putExtra("event_id", entity.getEvent_id());
			fragment.startActivity(intent);
		}
	}

	/** Opens the input bar to comment on the row's moment; tv_send posts it. */
	static class CommentClickListener implements OnClickListener {
		final FragmentMovingTest fragment;
		final int index;
		final ShareItemHolder holder;

		CommentClickListener(FragmentMovingTest fragment, int index, ShareItemHolder holder) {
			this.fragment = fragment;
			this.index = index;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// currentPosition is stored without the +1 that ContentClickListener adds. Emptying
			// the reply comment, user and nickname makes the comment target the moment itself.
			fragment.currentPosition = index;
			fragment.replyDynamicId = fragment.entities.get(index).getDynamic_id();
			fragment.replyCommentId = "";
			fragment.replyUserId = "";
			fragment.replyNickname = "";
			fragment.inputLayout.setVisibility(View.VISIBLE);
			fragment.inputEdit.requestFocus();
			fragment.showKeyBoard();
		}
	}

	/** Likes or takes back the like at once, then tells the server. */
	static class LikeClickListener implements OnClickListener {
		final FragmentMovingTest fragment;
		final int index;
		final EventShareListEntity entity;

		LikeClickListener(FragmentMovingTest fragment, int index, EventShareListEntity entity) {
			this.fragment = fragment;
			this.index = index;
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			fragment.likedPosition = index;
			// Changes the entity at once, then sends the new status and rebuilds the list. For
			// example, like_flag 1 with like_num 4 becomes flag 0, count 3, and sends status 0.
			// like_member is not touched, so the avatar strip stays the same.
			int status = entity.getLike_flag() == 1 ? 0 : 1;
			entity.setLike_flag(status);
			entity.setLike_num(entity.getLike_num() + (status == 1 ? 1 : -1));
			fragment.likeMoving(entity.getDynamic_id(), status);
			fragment.renderMovingList();
		}
	}

	/** Shows the share popup for the row; its choices go to the fragment's onClick. */
	static class ForwardClickListener implements OnClickListener {
		final FragmentMovingTest fragment;
		final EventShareListEntity entity;

		ForwardClickListener(FragmentMovingTest fragment, EventShareListEntity entity) {
			this.fragment = fragment;
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			// Set first, because onClick builds the share title, link and image from
			// selectedEntity.
			fragment.selectedEntity = entity;
			View view = LayoutInflater.from(fragment.context).inflate(R.layout.popu_moving_share, null);
			// The four share buttons and cancel all go to the fragment's onClick.
			int[] ids = { R.id.tv_wechat_firend, R.id.tv_moments, R.id.tv_qq_firend, R.id.tv_qq_around, R.id.tv_cancle };
			for (int id : ids) {
				view.findViewById(id).setOnClickListener(fragment);
			}
			fragment.popupWindow = new SelectPicPopupWindow();
			fragment.popupWindow.setContentView(view);
			fragment.popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			fragment.popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			fragment.popupWindow.setFocusable(true);
			// Shown at the bottom of the activity's content view, across its full width.
			fragment.popupWindow.showAtLocation((View) fragment.getActivity().findViewById(android.R.id.content),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/** Opens the moment's detail screen; its answer (666) updates the row. */
	static class ContentClickListener implements OnClickListener {
		final FragmentMovingTest fragment;
		final int index;

		ContentClickListener(FragmentMovingTest fragment, int index) {
			this.fragment = fragment;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// onActivityResult reads entities at currentPosition - 1
			fragment.currentPosition = index + 1;
			// Request code 55. onActivityResult matches this answer by result code 666, not by
			// request code.
			Intent intent = new Intent(fragment.context, ActivityEventShareItemDetailNew.class);
			intent.putExtra("dynamic_id", fragment.entities.get(index).getDynamic_id() + "");
			fragment.startActivityForResult(intent, 55);
		}
	}

	/** A touch between the pictures opens the moment's detail. */
	static class BlankPositionTouchListener implements InnerGridView.OnTouchBlankPositionListener {
		final ContentClickListener open;

		BlankPositionTouchListener(FragmentMovingTest fragment, int index) {
			open = new ContentClickListener(fragment, index);
		}

		@Override
		public boolean onTouchBlankPosition() {
			// Passing null is fine because ContentClickListener does not use its view argument.
			open.onClick(null);
			return false;
		}
	}

	/** The likes row opens the moment's detail. */
	static class ShareDetailClickListener extends ContentClickListener {
		/**
		 * Behaves exactly like ContentClickListener; entity is accepted but not used.
		 */
		ShareDetailClickListener(FragmentMovingTest fragment, int index, EventShareListEntity entity) {
			super(fragment, index);
		}
	}

	/**
	 * Opens the users who liked the moment, with the signed-in user's place among them (999 when
	 * absent); onResume takes that like away if it was withdrawn there.
	 */
	static class LikeListClickListener implements OnClickListener {
		final FragmentMovingTest fragment;
		final int index;
		final EventShareListEntity entity;

		LikeListClickListener(FragmentMovingTest fragment, int index, EventShareListEntity entity) {
			this.fragment = fragment;
			this.index = index;
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			// The scan keeps the last index whose user id matches the signed-in user. For example,
			// the user at index 2 of five likers gives 2, and no match leaves 999.
			int selfPosition = 999;
			for (int i = 0; i < entity.getLike_member().size(); i++) {
				if (entity.getLike_member().get(i).getUsre_id().equals(YetuApplication.getCurrentUserAccount().getUseId())) {
					selfPosition = i;
				}
			}
			fragment.likedPosition = index;
			fragment.likedMemberPosition = selfPosition;
			Intent intent = new Intent(fragment.context, ActivityPraiseUser.class);
			intent.putExtra("from", "MovingRound");
			intent.putExtra("dynamic_id", entity.getDynamic_id());
			intent.putExtra("position", selfPosition);
			fragment.startActivity(intent);
		}
	}

	/** The like count opens the same list as the avatars. */
	static class LikeCountClickListener extends LikeListClickListener {
		/**
		 * Same behaviour as LikeListClickListener, attached to the like count.
		 */
		LikeCountClickListener(FragmentMovingTest fragment, int index, EventShareListEntity entity) {
			super(fragment, index, entity);
		}
	}

	/** Under the last row: asks for the next page. */
	static class LoadMoreClickListener implements OnClickListener {
		final FragmentMovingTest fragment;
		final ShareItemHolder holder;

		LoadMoreClickListener(FragmentMovingTest fragment, ShareItemHolder holder) {
			this.fragment = fragment;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// The button hides itself and the spinner shows. pageIndex rises before getShareList,
			// so the request asks for the next page. After that page arrives the rebuild puts the
			// button back on the new last row if hasMore is still set.
			holder.loadMoreView.setVisibility(View.GONE);
			fragment.loadingView.setVisibility(View.VISIBLE);
			fragment.pageIndex++;
			fragment.getShareList();
		}
	}
}
