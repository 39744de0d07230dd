/*
 * Lets the user pick club members to invite and hands the picks back to the launching screen.
 * onCreate shows a progress bar, sends the association detail request with the league id and the
 * previously selected users taken from the intent, then sets up the title bar, the avatar strip
 * and the confirm button. When the reply arrives, MemberListLoader fills memberList and
 * extraSelectedUsers and calls refreshSelectedAvatars, which also runs on every row tap. Confirm
 * returns the selected and unselected users with result code 2.
 */
package com.renrebex.teamapply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.R;
import com.renrebex.applications.YetuApplication;
import com.renrebex.entity.AssociationDetailEntity;
import com.renrebex.entity.MsgUserEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.UIHelper;
import com.renrebex.applications.ModelActivity;
import com.renrebex.widge.YetuProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityInviteClubFriend extends ModelActivity implements Handler.Callback,
		View.OnClickListener {
	ListView friendListView;
	AssociationDetailEntity associationDetail;
	InviteClubFriendAdapter adapter;
	YetuProgressBar progressBar;
	private int leagueId;
	List<MsgUserEntity> memberList = new ArrayList<MsgUserEntity>();
	ArrayList<MsgUserEntity> selectedUsers = new ArrayList<MsgUserEntity>();
	ArrayList<MsgUserEntity> preselectedUsers = new ArrayList<MsgUserEntity>();
	ArrayList<MsgUserEntity> unselectedUsers = new ArrayList<MsgUserEntity>();
	ArrayList<MsgUserEntity> extraSelectedUsers = new ArrayList<MsgUserEntity>();
	ImageLoader imageLoader;
	private LinearLayout selectedContainer;
	private TextView confirmButton;
	private Context context;
	/**
	 * Created during field initialization so it exists before requestAssociationDetail passes it
	 * to the client; it writes its results back into this activity's fields.
	 */
	BasicHttpListener httpListener = new MemberListLoader(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_club_friend);


		friendListView = (ListView) findViewById(R.id.memberlistview);
		progressBar = (YetuProgressBar) findViewById(R.id.progressbar);
		progressBar.setVisibility(View.VISIBLE);
		friendListView.setVisibility(View.GONE);
		// The request goes out before initView, and the loader's reply uses the adapter and
		// context that initView assigns.
		requestAssociationDetail();

		initView();

	}
	
	private void initView() {
		adapter = new InviteClubFriendAdapter(ActivityInviteClubFriend.this);
		// context must be set before refreshSelectedAvatars below, because that method builds its
		// ImageViews with it.
		context = this; 
		imageLoader = ImageLoader.getInstance();

		setFirstTitle(0, getString(R.string.cancel));
		setCenterTitle(0, getString(R.string.select_more_people));
		setBackButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		selectedContainer = (LinearLayout) findViewById(R.id.selected_image_container);
		confirmButton = (TextView) findViewById(R.id.confirm_btn);
		confirmButton.setBackgroundResource(R.drawable.ic_btn_normal);
		confirmButton.setOnClickListener(this);
		// memberList and extraSelectedUsers are still empty here, so the strip shows only the
		// placeholder and the button reads the sure string plus (0).
		refreshSelectedAvatars();

		friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Flips the selected flag on the user stored in the tapped row's tag, then redraws
				// both the avatar strip and the list.
				MsgUserEntity user = (MsgUserEntity) view.getTag();
				if (user.isSelected()) {
					user.setSelected(false);
				} else {
					user.setSelected(true);
				}
				refreshSelectedAvatars();
				adapter.notifyDataSetChanged();
			}

		});

	}
	/**
	 * 刷新头像列表
	 */
	final void refreshSelectedAvatars() {
		
		selectedContainer.removeAllViews();
		// Extra users are appended for this pass only, so that preselected users absent from the
		// member list get avatars when their own flag is set.
		memberList.addAll(extraSelectedUsers);
		int selectCount = 0;
		for (int i = 0; i < memberList.size(); i++) {
			MsgUserEntity user = memberList.get(i);
			if (user.isSelected()) {
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(
						UIHelper.dip2px(context, 40),
						UIHelper.dip2px(context, 40)));
				// The image size is 40dp converted with dip2px, while the padding is 6 raw pixels.
				imageView.setPadding(6, 6, 6, 6);
				imageLoader.displayImage(user.getIcon_url(), imageView,
						YetuApplication.optionsMessage);
				selectedContainer.addView(imageView);
				selectCount++;
			} 
		}
		confirmButton.setEnabled(true);
		// The count covers members and extra users whose flag is set; for example, two selected
		// members give the sure string followed by (2).
		confirmButton.setText(getString(R.string.sure) + "("+selectCount+")");

		// A fixed placeholder image keeps the strip from being empty when nothing is selected.
		if (selectCount == 0) {
			addPlaceholderView();
		}
		// removeAll drops every element equal to an extra user, which undoes the addAll above so
		// memberList again holds only server members.
		memberList.removeAll(extraSelectedUsers);

	}

	private void addPlaceholderView() {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
				UIHelper.dip2px(context, 40),
				UIHelper.dip2px(context, 40)));
		imageView.setPadding(6, 6, 6, 6);
		imageView.setImageResource(R.drawable.ic_beer_stupid);
		selectedContainer.addView(imageView);
	}

	private void requestAssociationDetail() {
		
		Bundle bundle = getIntent().getExtras();

		// getExtras is used without a null check, so the caller must supply league_id and a
		// serializable "selected" list.
		leagueId = bundle.getInt("league_id");
		preselectedUsers =  (ArrayList<MsgUserEntity>) getIntent().getSerializableExtra("selected");
		Map<Object, Object> map = new HashMap<Object, Object>();
		// The query is type 2 with the current user id and the league id, and the reply is routed
		// to httpListener.
		map.put("type", "2");
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("league_id", leagueId);
		new YetuClient().getAssociationDetail(httpListener, map);
	}

	@Override
	public boolean handleMessage(Message msg) {

		// Returning false leaves every message unhandled by this callback.
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// This page name pairs with onPageStart in onResume for analytics page timing.
		MobclickAgent.onPageEnd("添加好友到车队页面");
		MobclickAgent.onPause(this); 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加好友到车队页面"); 
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			
			// The list is rebuilt from scratch: all extra users come first whatever their flag,
			// then the selected members in list order.
			selectedUsers.clear();
			selectedUsers.addAll(extraSelectedUsers);
			for (int i = 0; i < memberList.size(); i++) {
				if (memberList.get(i).isSelected()) {
					selectedUsers.add(memberList.get(i));
					
				} else {
					unselectedUsers.add(memberList.get(i));
				}
			}
			Intent data = new Intent();
			data.putExtra("selected", selectedUsers);
			data.putExtra("unselected", unselectedUsers);
			// Result code 2 carries the "selected" and "unselected" extras back to the launching
			// screen.
			setResult(2, data);
			finish();
			break;
		}
	}

}
