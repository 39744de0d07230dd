/*
 * Shows a paged, pull-to-refresh list of event moments and lets the user comment on, share, delete
 * and follow from them. onCreateView wires the views and requests page 1. ShareListListener
 * appends each page of up to 10 rows to entities, builds the adapter on page 1 and advances
 * pageIndex. Sending a comment posts it through reply() and at once prepends a local copy to the
 * matching row. Static fields (firstTime, rlInfo) and flags owned by other screens
 * (ActivityPraiseUser.state, ActivityReportEventNewsNew.isSendNew), read in onResume, carry state
 * between this fragment and the screens it opens.
 */
package com.renrebex.event;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.adapter.BaseDynamicAdapterListener;
import com.renrebex.adapter.DynamicAdapter;
import com.renrebex.appliction.R;
import com.renrebex.applications.YetuApplication;
import com.renrebex.board.ActivityPraiseUser;
import com.renrebex.entity.EventShareListEntity;
import com.renrebex.entity.EventShareListEntity.Comments;
import com.renrebex.entity.UserInfoEntity;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.message.ChatEmoji;
import com.renrebex.message.FaceRelativeLayout;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.YetuLog;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赛事详情动态
 * 
 */

public class FragmentEventDetailDynamic extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * Wraps listView; its onRefreshComplete must be called after every answer, success or failure,
	 * to end the pull animation.
	 */
	PullToRefreshListView pullRefreshListView;
	ListView listView;
	private View headerView;
	private TextView tvInfo;
	/**
	 * Static, so it holds the header row of whichever instance last ran initListView.
	 */
	public static RelativeLayout rlInfo;
	/**
	 * Null until the first page arrives; each page-1 answer replaces it with a new adapter.
	 */
	EventDynamicAdapter adapter;
	/**
	 * The shown rows, shared by reference with the adapter. List positions run one ahead of these
	 * indexes because of the header, so row i is list position i + 1.
	 */
	ArrayList<EventShareListEntity> entities;
	RelativeLayout rlLoading;

	ImageLoader imageLoader;
	/**
	 * Next page to request: starts at 1, goes up by one after each parsed page, and is set back to
	 * 1 by a pull refresh or a newly sent post.
	 */
	int pageIndex = 1;
	/**
	 * When true, the next successful page answer clears entities before adding rows; only that
	 * success sets it back to false.
	 */
	protected boolean refresh = false;
	/**
	 * Set to false once a page comes back with other than exactly 10 rows.
	 */
	boolean hasMore = true;
	Context context;

	private InputMethodManager inputMethodManager;
	LinearLayout llCommentBar;
	private FaceRelativeLayout faceLayout;
	private TextView tvSend;
	private ImageView ivInfo;
	private ImageView ivEmoji;
	private RelativeLayout rlTopEmpty;
	private View llFooterHint;
	/**
	 * Filled by UserInfoListener from the user-info answer, along with userNickname.
	 */
	String userIconUrl = "";
	RelativeLayout rlEmojiPanel;
	View footerView;

	Dialog deleteDialog;
	/**
	 * An index into entities, not a list position; the delete confirm button sends that row's
	 * dynamic id.
	 */
	int deletePosition;

	EditText etComment;

	/**
	 * dynamicId and dynamicCommentId name the moment and parent comment that the next sent comment
	 * attaches to; replyUserId and replyNickname are copied into the local comment.
	 */
	String dynamicId;
	String replyUserId;
	String dynamicCommentId;
	String replyNickname;

	String userNickname;
	private ShowShare showShare;
	SelectPicPopupWindow popupWindow;
	EventShareListEntity selectedEntity;
	String wildToId;
	RelativeLayout rlProgress;

	/**
	 * An index into entities; onResume reads it, together with likeMemberPosition, when the
	 * praise-user screen reports a removed like.
	 */
	int likePosition = 999;//点赞的 位置 
	int likeMemberPosition = 999;//点赞成员的 位置
	/**
	 * Static, so it is shared by every instance; onResume sets it to false after its first run.
	 */
	public static boolean firstTime = true;
	ArrayList<EventShareListEntity.likeEntity> likeList;
	ArrayList<EventShareListEntity.Comments> commentList;

	/**
	 * Makes the first nickName.length() characters of text tappable, so text must begin with
	 * nickName. Example: "Ann: hi" with nickName "Ann" marks characters 0 to 3, and a tap opens
	 * the comment author's page.
	 */
	final SpannableStringBuilder buildNameSpan(String text, String nickName, EventShareListEntity.Comments commentEntity)
	{
		SpannableStringBuilder ss = new SpannableStringBuilder(text);
		ss.setSpan(new ClickSpan(this, commentEntity), 0, nickName.length(), 0);
		return ss;
	}

	/**
	 * Assumes text is nickName, then two separator characters, then replyNickName. Example:
	 * nickName "Bob" and replyNickName "Ann" mark 0 to 3 for the commenter and 5 to 8 for the user
	 * replied to.
	 */
	final SpannableStringBuilder buildReplySpan(String text, String nickName, String replyNickName, EventShareListEntity.Comments commentEntity)
	{
		SpannableStringBuilder ss = new SpannableStringBuilder(text);
		ss.setSpan(new ClickSpanTwo(this, commentEntity), 0, nickName.length(), 0);
		ss.setSpan(new ClickSpanThree(this, commentEntity), nickName.length() + 2, nickName.length() + 2 + replyNickName.length(),
				0);
		return ss;
	}

	/**
	 * Called after initViews and before initListView; it needs only getActivity(), so it just has
	 * to run after the fragment is attached.
	 */
	private void initData()
	{
		imageLoader = ImageLoader.getInstance();
		entities = new ArrayList<EventShareListEntity>();
		// Reads key "WILDTOID" from the private preferences file "wildToId", falling back to "d"
		// when the key is absent.
		wildToId = getActivity().getSharedPreferences("wildToId", Context.MODE_PRIVATE).getString("WILDTOID", "d");
		likeList = new ArrayList<EventShareListEntity.likeEntity>();
		commentList = new ArrayList<EventShareListEntity.Comments>();
		showShare = new ShowShare();// 分享
	}

	/**
	 * Binds the comment bar and emoji panel and starts the empty-data views and the panel hidden;
	 * the list touch listener later hides them again.
	 */
	private void initViews(View rootView)
	{
		rlLoading = (RelativeLayout) rootView.findViewById(R.id.rl_loading);
		rlProgress = (RelativeLayout) rootView.findViewById(R.id.rl_loading_progress);

		llCommentBar = (LinearLayout) rootView.findViewById(R.id.ll_comment_send_bar);

		tvSend = (TextView) rootView.findViewById(R.id.tv_event_detail_comment_pub);
		tvSend.setOnClickListener(this);

		ivEmoji = (ImageView) rootView.findViewById(R.id.iv_famous_persons_emoji);
		etComment = (EditText) rootView.findViewById(R.id.et_famous_persons_comment);
		ivEmoji.setOnClickListener(this);

		faceLayout = (FaceRelativeLayout) rootView.findViewById(R.id.faceRelativeLayout);
		// Emoji picked in the face panel go straight into the comment box, so
		// CorpusSelectedListener has nothing to do.
		faceLayout.setEditText(etComment);
		faceLayout.setOnCorpusSelectedListener(new CorpusSelectedListener(this));

		rlTopEmpty = (RelativeLayout) rootView.findViewById(R.id.rl_event_dynamic_no_data);
		rlTopEmpty.setVisibility(View.GONE);
		llFooterHint = (LinearLayout) rootView.findViewById(R.id.ll_list_isEmptyDataView);
		llFooterHint.setVisibility(View.GONE);
		rlEmojiPanel = (RelativeLayout) rootView.findViewById(R.id.rl_smiley);
		rlEmojiPanel.setVisibility(View.GONE);
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
		
		etComment.setOnClickListener(new CommentEditClickListener(this));
	}

	/**
	 * Needs context already set, because it casts context to Activity to get an inflater.
	 */
	private void initListView(View rootView)
	{
		pullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.refresh_eventShare_list);
		listView = pullRefreshListView.getRefreshableView();

		// add footer of listView
		// 创建listview 的底部显示正在加载视图
		LayoutInflater mInflater = ((Activity) context).getLayoutInflater();
		footerView = mInflater.inflate(R.layout.view_list_footer, listView, false);
		// footerView is the view shown and hidden later; the FrameLayout around it stays
		// registered as the list footer.
		FrameLayout fl = new FrameLayout(context);

		fl.addView(footerView, 0, new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

		// The footer and the header are both added here, before ShareListListener first calls
		// setAdapter.
		listView.addFooterView(fl);

		listView.setOnItemClickListener(this);

		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		headerView = inflater.inflate(R.layout.header_msg_cat_at_me, listView, false);

		ivInfo = (ImageView) headerView.findViewById(R.id.iv_msg_at_me);
		tvInfo = (TextView) headerView.findViewById(R.id.tv_msg_cat_at_me);
		rlInfo = (RelativeLayout) headerView.findViewById(R.id.rl_msg_cat_at_me);
		// The header takes list position 0, which is why every row position is offset by one.
		listView.addHeaderView(headerView);
		rlInfo.setVisibility(View.GONE);

		// Stays hidden until the first successful page answer makes it visible.
		listView.setVisibility(View.GONE);

		pullRefreshListView.setOnRefreshListener(new ShareListRefreshListener(this));

		listView.setOnTouchListener(new ListTouchListener(this));

	}

	/**
	 * Sends a follow request for user_id, with attent_flag passed through as given, and logs an
	 * analytics event tagged with this screen's source label. The answer only logs and shows a
	 * toast; no row is changed.
	 */
	private void followUser(String attent_flag, String user_id)
	{
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "41");
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		params.put("target_id", user_id);
		params.put("attent_flag", attent_flag);

		new YetuClient().UserAttention(followListener, params);
		
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("src", "期行圈");
		MobclickAgent.onEvent(context, "discovery_moment_followUser",hm);
	}

	// 供外部类调用关注
	static void followUser(FragmentEventDetailDynamic fragment, String attent_flag, String user_id)
	{
		fragment.followUser(attent_flag, user_id);
	}

	BasicHttpListener followListener = new FollowListener(this);

	/**
	 * 删除动态或评论
	 * 
	 * @param dynamicFlag
	 * @param dynamicId
	 */
	final void deleteMovingOrComment(String dynamicFlag, String dynamicId)
	{
		rlProgress.setVisibility(View.VISIBLE);
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "47");
		params.put("target_type", dynamicFlag);
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		params.put("target_id", dynamicId);
		new YetuClient().delMovingOrPinglun(deleteListener, params);
	}

	BasicHttpListener deleteListener = new DeleteListener(this);

	/**
	 * status is passed through unchanged. LikeListener only logs the answer, so any change to the
	 * shown like count has to be made by the caller.
	 */
	void likeShare(String eventId, int status)
	{
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "15");
		params.put("status", status);
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		params.put("dynamic_id", eventId);
		new YetuClient().likeEventShare(likeListener, params);
	}

	BasicHttpListener likeListener = new LikeListener(this);

	/** 获取分享列表 **/
	public void getShareList()
	{
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("page_index", pageIndex + "");
		params.put("page_size", "10");
		params.put("list_type", "1");
		new YetuClient().getEventAllShare(shareListListener, params);
	}

	BasicHttpListener shareListListener = new ShareListListener(this);

	/**
	 * The list position, header included, of the row last opened; onActivityResult looks the row
	 * up by it.
	 */
	int clickPosition;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		this.clickPosition = position;
		if (position < entities.size() + 1)
		{
			Intent intent = new Intent(context, ActivityEventShareItemDetailNew.class);
			intent.putExtra("dynamic_id", entities.get(position - 1).getDynamic_id() + "");
			startActivityForResult(intent, 55);
		}
		else
		// 点击底部加载更多
		{
			getShareList();
		}
	}

	@Override
	public void onResume()
	{
		MobclickAgent.onPageStart("赛事动态详情页面");
		if (!firstTime)
		{
			if (ActivityPraiseUser.state == 1)
			{
				entities.get(likePosition).setLike_num(entities.get(likePosition).getLike_num() - 1);
				entities.get(likePosition).setLike_flag(0);
				entities.get(likePosition).getLike_member().remove(likeMemberPosition);
				adapter.notifyDataSetChanged();
				ActivityPraiseUser.state = 0;
			}
		}
		firstTime = false;
		
		if(ActivityReportEventNewsNew.isSendNew)
		{
			pageIndex = 1;
			refresh = true;
			hasMore = true;
			rlLoading.setVisibility(View.VISIBLE);
			getShareList();
			ActivityReportEventNewsNew.isSendNew = false;
		}
		
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (666 == resultCode && data != null)
		{
			int updateFlag = data.getIntExtra("flag", -1);
			EventShareListEntity entity = entities.get(clickPosition - 1);
			if (updateFlag != -1)
			{
				entity.setLike_flag(updateFlag);
				int likeNum = entity.getLike_num();
				if (updateFlag == 0)
				{
					entity.setLike_num(likeNum - 1);
				}
				else
				{
					entity.setLike_num(likeNum + 1);
				}
			}

			int isForward = data.getIntExtra("forWard", -1);
			if (isForward != -1)
			{
				entity.setForward_flag(1);
			}
			entity.setComment_num(Integer.valueOf(data.getStringExtra("commentNum")));
			adapter.notifyDataSetChanged();
		}
		// For request 100, result 1 adds one comment, and result 3 adds one comment and also marks
		// the row forwarded.
		if (requestCode == 100)
		{
			if (1 == resultCode)
			{
				EventShareListEntity entity = entities.get(clickPosition);
				entity.setComment_num(entity.getComment_num() + 1);
			}
			else if (3 == resultCode)
			{
				EventShareListEntity entity = entities.get(clickPosition);
				entity.setComment_num(entity.getComment_num() + 1);
				entity.setForward_flag(1);
			}
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onClick(View v)
	{
		String shareImageUrl = "";
		String shareUrl = "";
		if (selectedEntity != null)
		{
			shareImageUrl = selectedEntity.getFile_url_thumb().size() == 0 ? null : selectedEntity.getFile_url_thumb().get(0);
			shareUrl = selectedEntity.getShare_url();
		}

		switch (v.getId())
		{
		// Empty text only shows a toast. Otherwise the comment is sent, and a local copy is put
		// first in the first row whose dynamic id matches and that row's count goes up by one,
		// without waiting for the answer. CommentListener never touches entities, so the copy
		// stays whatever the answer is.
		case R.id.tv_event_detail_comment_pub:// 发布评论
			String submit = etComment.getText().toString();
			if (submit.equals(""))
			{
				Toast.makeText(getActivity(), getResources().getString(R.string.comment_fail2), Toast.LENGTH_LONG).show();
			}
			else
			{
				// reply() and the local copy both read etComment, so the box may only be cleared
				// afterwards.
				reply(dynamicId, dynamicCommentId);
				Comments comments = new Comments();
				comments.setContent(etComment.getText().toString());
				comments.setDynamic_comment_id(dynamicCommentId);
				comments.setDynamic_id(dynamicId);
				comments.setNickname(YetuApplication.getCurrentUserAccount().getNickname());
				comments.setReply_nickname(replyNickname);
				comments.setReply_user_id(replyUserId);
				comments.setUser_id(YetuApplication.getCurrentUserAccount().getUseId());
				for (int i = 0; i < entities.size(); ++i)
				{
					if (entities.get(i).getDynamic_id().equals(dynamicId))
					{
						entities.get(i).getNews_comment_arr().add(0, comments);
						int commentNum = entities.get(i).getComment_num();
						entities.get(i).setComment_num(commentNum + 1);
						break;
					}
				}
				adapter.notifyDataSetChanged();
				etComment.setText("");// 动态评论发布后，清空原来内容
			}
			break;
		case R.id.iv_famous_persons_emoji:// 表情
			// Opening the panel hides the keyboard first; closing it toggles the keyboard back.
			if (rlEmojiPanel.getVisibility() == View.GONE)
			{
				hideKeyBoard();
				rlEmojiPanel.setVisibility(View.VISIBLE);
			}
			else
			{
				rlEmojiPanel.setVisibility(View.GONE);
				showKeyBoard();
			}
			break;
		// Each share button below first dismisses the popup, then hands selectedEntity's content,
		// URLs and thumbnail to ShowShare.
		case R.id.btn_cancle:
			popupWindow.dismiss();
			break;
		case R.id.btn_share_to_qq:// 分享到QQ
			popupWindow.dismiss();
			showShare.showShareQQ(context, true, selectedEntity.getContent(), selectedEntity.getContent(), selectedEntity.getShare_url(), shareImageUrl, false);
			break;
		case R.id.btn_share_to_tencent_weibo:// 分享到QQ空间
			popupWindow.dismiss();
			showShare.showShareQQZone(context, true, selectedEntity.getContent(), selectedEntity.getContent(), shareUrl, shareImageUrl, false);
			break;
		case R.id.btn_share_to_xinlang_weibo:// 分享到新浪微博
			popupWindow.dismiss();
			showShare.showShareXinlangWeibo(getActivity(), false, selectedEntity.getContent(), shareImageUrl, false);
			break;
		case R.id.btn_share_to_weixin_firend:// 分享给微信好友
			popupWindow.dismiss();
			showShare.showShareWeiXinFriend(context, false, selectedEntity.getContent(), selectedEntity.getContent(), shareUrl, shareImageUrl, false);
			break;
		case R.id.btn_share_to_weixin_firends_quan:// 分享到微信朋友圈
			popupWindow.dismiss();
			showShare.showShareWeiXinFriendAround(context, false, selectedEntity.getContent(), selectedEntity.getContent(), shareUrl, shareImageUrl, false);
			break;

		case R.id.btn_delete_comment_ok:
			// The dialog is cancelled before the request; target type "1" is sent together with
			// the dynamic id of entities[deletePosition].
			deleteDialog.cancel();
			deleteMovingOrComment("1", entities.get(deletePosition).getDynamic_id());
			break;

		}
	}

	/** 评论 **/
	public void reply(String dynamic_id, String dynamic_comment_id)
	{
		rlProgress.setVisibility(View.VISIBLE);
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "0");
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		params.put("dynamic_comment_id", dynamic_comment_id);
		params.put("dynamic_id", dynamic_id);
		params.put("forwards_flag", "0");
		params.put("content", etComment.getText().toString());
		new YetuClient().eventNewsComment(commentListener, params);
	}

	BasicHttpListener commentListener = new CommentListener(this);

	BasicHttpListener userInfoListener = new UserInfoListener(this);

	public void showKeyBoard()
	{
		// toggleSoftInput flips the keyboard's current state, so this shows it only when it is
		// hidden.
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void hideKeyBoard()
	{
		// The window token comes from the focused view, so nothing is hidden when no view has
		// focus.
		View focusView = getActivity().getCurrentFocus();
		if (focusView != null)
		{
			inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);// 强制隐藏键盘
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		context = getActivity();
		View rootView = inflater.inflate(R.layout.fragment_event_detail_dynamic, container, false);
		
		initViews(rootView);
		initData();
		initListView(rootView);
		
		getShareList();
		
		return rootView;
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	/**
	 * The moments rows of the app over this fragment's entities: later pages are added to
	 * entities and the adapter is notified. Likes, comments and user taps go through the app's
	 * moments listener.
	 */
	static class EventDynamicAdapter extends DynamicAdapter
	{
		/**
		 * Shares fragment.entities by reference, so rows appended by ShareListListener appear
		 * after notifyDataSetChanged without being copied.
		 */
		EventDynamicAdapter(final FragmentEventDetailDynamic fragment)
		{
			super(fragment.getActivity());
			data = fragment.entities;
			src = "赛事详情";
			setShowFooterView(false);
			setShowEventName(false);
			setDynamicListener(new BaseDynamicAdapterListener(this, fragment.getActivity())
			{
				@Override
				public void onCallBackViewHodler(DynamicAdapter.DynamicViewHolder holder)
				{
					// the rows' own handlers do the work; no tapped row is kept here
				}

				@Override
				public void onCommentNewClickListener(DynamicAdapter.DynamicViewHolder holder)
				{
					// the list's positions are one ahead of entities because of the header
					fragment.clickPosition = holder.position + 1;
					Intent intent = new Intent(fragment.context, ActivityEventShareItemDetailNew.class);
					intent.putExtra("dynamic_id", holder.entity.getDynamic_id() + "");
					fragment.startActivityForResult(intent, 55);
				}

				@Override
				public void onFooterClickListener(DynamicAdapter.DynamicViewHolder holder)
				{
					// Loads the page pageIndex points at; ShareListListener appends it to the rows
					// already shown.
					fragment.getShareList();
				}
			});
		}
	}

	/**
	 * A name in a comment: a tap opens that user's home page.
	 */
	static class ClickSpan extends ClickableSpan
	{
		final FragmentEventDetailDynamic fragment;
		final String userId;

		/**
		 * Subclasses choose which user id a tap opens: the comment author or the user being
		 * replied to.
		 */
		ClickSpan(FragmentEventDetailDynamic fragment, EventShareListEntity.Comments comment)
		{
			this(fragment, comment.getUser_id());
		}

		ClickSpan(FragmentEventDetailDynamic fragment, String userId)
		{
			this.fragment = fragment;
			this.userId = userId;
		}

		@Override
		public void onClick(View widget)
		{
			Intent intent = new Intent(fragment.context, ActivityHomePageOfMine.class);
			intent.putExtra("targetId", userId);
			fragment.startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds)
		{
			super.updateDrawState(ds);
			// Tapped names are drawn in the app's gray-blue color without the default link
			// underline.
			ds.setColor(fragment.context.getResources().getColor(R.color.gray_5b6c9d));
			ds.setUnderlineText(false);
		}
	}

	/** The replying user's name in a reply. */
	static class ClickSpanTwo extends ClickSpan
	{
		ClickSpanTwo(FragmentEventDetailDynamic fragment, EventShareListEntity.Comments comment)
		{
			super(fragment, comment.getUser_id());
		}
	}

	/** The name of the user replied to. */
	static class ClickSpanThree extends ClickSpan
	{
		ClickSpanThree(FragmentEventDetailDynamic fragment, EventShareListEntity.Comments comment)
		{
			super(fragment, comment.getReply_user_id());
		}
	}

	/** The face panel writes the chosen emoji into the comment box itself. */
	static class CorpusSelectedListener implements FaceRelativeLayout.OnCorpusSelectedListener
	{
		CorpusSelectedListener(FragmentEventDetailDynamic fragment)
		{
		}

		@Override
		public void onCorpusSelected(ChatEmoji emoji)
		{
		}

		@Override
		public void onCorpusDeleted()
		{
		}
	}

	/** Typing in the comment box puts the emoji panel away. */
	static class CommentEditClickListener implements View.OnClickListener
	{
		final FragmentEventDetailDynamic fragment;

		CommentEditClickListener(FragmentEventDetailDynamic fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v)
		{
			fragment.rlEmojiPanel.setVisibility(View.GONE);
		}
	}

	/** Pulling down reloads from the first page; the list is cleared when it arrives. */
	static class ShareListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
	{
		final FragmentEventDetailDynamic fragment;

		ShareListRefreshListener(FragmentEventDetailDynamic fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView)
		{
			// Resets paging and shows the footer again, which a short page may have hid; the old
			// rows stay visible until the answer clears them.
			fragment.pageIndex = 1;
			fragment.refresh = true;
			fragment.hasMore = true;
			fragment.footerView.setVisibility(View.VISIBLE);
			fragment.getShareList();
		}
	}

	/** Touching the list closes the comment bar, the emoji panel and the keyboard. */
	static class ListTouchListener implements View.OnTouchListener
	{
		final FragmentEventDetailDynamic fragment;

		ListTouchListener(FragmentEventDetailDynamic fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			fragment.llCommentBar.setVisibility(View.GONE);
			fragment.rlEmojiPanel.setVisibility(View.GONE);
			fragment.hideKeyBoard();
			// Returning false leaves the touch to the list, so scrolling and item clicks still
			// work.
			return false;
		}
	}

	static class ShareListListener extends BasicHttpListener
	{
		private JSONArray listArray;
		private JSONObject dataObject;
		final FragmentEventDetailDynamic fragment;

		ShareListListener(FragmentEventDetailDynamic fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public void onFailure(int errorNo, String strMsg)
		{
			this.fragment.rlLoading.setVisibility(View.GONE);
			this.fragment.pullRefreshListView.onRefreshComplete();
		}

		@Override
		public void onHttpSuccess(String result)
		{
		}

		@Override
		public void onSuccess(JSONObject response)
		{
			this.fragment.rlLoading.setVisibility(View.GONE);
			this.fragment.listView.setVisibility(View.VISIBLE);
			// Clearing happens before parsing, so after a refresh a malformed answer leaves the
			// list empty; pageIndex is not advanced on that path.
			if (this.fragment.refresh)
				this.fragment.entities.clear();
			this.fragment.refresh = false;
			try
			{
				this.dataObject = response.getJSONObject("data");
				// On a JSON error the page is abandoned, so a previous or missing listArray is never
				// parsed below.
				this.listArray = this.dataObject.getJSONArray("list");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				if (this.fragment.adapter != null)
					this.fragment.adapter.notifyDataSetChanged();
				this.fragment.pullRefreshListView.onRefreshComplete();
				return;
			}
			// The TypeToken subclass keeps ArrayList<EventShareListEntity> at runtime, so Gson
			// builds entity objects rather than maps.
			ArrayList newEntities = (ArrayList)new Gson().fromJson(this.listArray.toString(), new DynamicListTypeToken(this).getType());
			int nums = newEntities.size();
			// A full page of 10 means more may follow. Example: 7 rows sets hasMore to false and
			// hides the footer, and on page 2 or later also shows the no-more-data toast. Zero
			// rows hides the footer without a toast.
			if (nums != 10)
			{
				this.fragment.hasMore = false;
				this.fragment.footerView.setVisibility(View.GONE);
			}
			if ((nums < 10) && (nums != 0) && (this.fragment.pageIndex > 1))
				Toast.makeText(this.fragment.context, R.string.no_more_data, Toast.LENGTH_SHORT).show();
			this.fragment.entities.addAll(newEntities);
			this.fragment.pullRefreshListView.onRefreshComplete();
			// Page 1 scrolls to the top and installs a fresh adapter; later pages only notify the
			// existing one.
			if (this.fragment.pageIndex == 1)
			{
				this.fragment.listView.setSelection(0);
				this.fragment.adapter = new EventDynamicAdapter(this.fragment);
				this.fragment.listView.setAdapter(this.fragment.adapter);
			}
			this.fragment.adapter.notifyDataSetChanged();
			// Only a parsed answer moves paging on: after page 1, pageIndex is 2.
			this.fragment.pageIndex++;
		}

		static class DynamicListTypeToken extends TypeToken<ArrayList<EventShareListEntity>>
		{
			DynamicListTypeToken(ShareListListener listener)
			{
			}
		}
	}

	/**
	 * Success logs and shows a toast; failure only logs. Neither answer changes any row.
	 */
	static class FollowListener extends BasicHttpListener
	{
		final FragmentEventDetailDynamic fragment;

		FollowListener(FragmentEventDetailDynamic fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public void onFailure(int errorNo, String strMsg)
		{
			YetuLog.e("guanzhu failure!");
		}

		@Override
		public void onHttpSuccess(String result)
		{
		}

		@Override
		public void onSuccess(JSONObject response)
		{
			YetuLog.e("guanzhu success!");
			Toast.makeText(this.fragment.context, R.string.follow_success, Toast.LENGTH_SHORT).show();
		}
	}

	static class LikeListener extends BasicHttpListener
	{
		final FragmentEventDetailDynamic fragment;

		LikeListener(FragmentEventDetailDynamic fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public void onFailure(int errorNo, String strMsg)
		{
		}

		@Override
		public void onHttpSuccess(String result)
		{
		}

		@Override
		public void onSuccess(JSONObject response)
		{
			Log.d("点赞成功", "success");
		}
	}

	/**
	 * Both answers hide rlProgress and show a toast. No row is removed from entities on success.
	 */
	static class DeleteListener extends BasicHttpListener
	{
		final FragmentEventDetailDynamic fragment;

		DeleteListener(FragmentEventDetailDynamic fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public void onFailure(int errorNo, String strMsg)
		{
			this.fragment.rlProgress.setVisibility(View.GONE);
			Toast.makeText(this.fragment.getActivity(), "删除失败！", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onHttpSuccess(String result)
		{
		}

		@Override
		public void onSuccess(JSONObject response)
		{
			this.fragment.rlProgress.setVisibility(View.GONE);
			Toast.makeText(this.fragment.getActivity(), "删除成功！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Both answers hide the progress view, close the comment bar and emoji panel, and hide the
	 * keyboard. A failure adds the server's message to the toast.
	 */
	static class CommentListener extends BasicHttpListener
	{
		final FragmentEventDetailDynamic fragment;

		CommentListener(FragmentEventDetailDynamic fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public void onFailure(int errorNo, String strMsg)
		{
			this.fragment.rlProgress.setVisibility(View.GONE);
			Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.str_activity_event_comment_faild) + strMsg, Toast.LENGTH_SHORT).show();
			this.fragment.llCommentBar.setVisibility(View.GONE);
			this.fragment.rlEmojiPanel.setVisibility(View.GONE);
			this.fragment.hideKeyBoard();
		}

		@Override
		public void onHttpSuccess(String result)
		{
		}

		@Override
		public void onSuccess(JSONObject response)
		{
			this.fragment.rlProgress.setVisibility(View.GONE);
			Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.str_activity_event_comment_success), Toast.LENGTH_SHORT).show();
			this.fragment.llCommentBar.setVisibility(View.GONE);
			this.fragment.rlEmojiPanel.setVisibility(View.GONE);
			this.fragment.hideKeyBoard();
		}
	}

	static class UserInfoListener extends BasicHttpListener
	{
		final FragmentEventDetailDynamic fragment;

		UserInfoListener(FragmentEventDetailDynamic fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public void onHttpSuccess(String result)
		{
		}

		@Override
		public void onSuccess(JSONObject response)
		{
			// The whole response is parsed, and the icon URL and nickname are read from its data
			// object.
			UserInfoEntity userInfoEntity = new Gson().fromJson(response.toString(), UserInfoEntity.class);
			this.fragment.userIconUrl = userInfoEntity.getData().getIcon_url();
			this.fragment.userNickname = userInfoEntity.getData().getNickname();
		}
	}
}
