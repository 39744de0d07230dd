/*
 * Shows an association's members in a grid and lets the user remove or add members. onCreate reads
 * the association detail and league id from the launching intent, then builds the dialog and the
 * grid. Confirming removal sends a request for the member at selectedIndex. On success,
 * RemoveMemberListener drops that same index from memberList and refreshes the adapter. A result
 * from the friend picker becomes an add request, answered by EditMembersListener.
 */
package com.renrebex.ofmy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.R;
import com.renrebex.applications.YetuApplication;
import com.renrebex.entity.AssociationDetailEntity;
import com.renrebex.entity.MsgUserEntity;
import com.renrebex.message.ActivityAddFriends;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.applications.ModelActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户车队成员管理界面
 */

public class ActivityUserAssociationMemberEdit extends ModelActivity implements View.OnClickListener {

	
	
	
	private GridView memberGrid;
	MemberGridAdapter memberAdapter;
	Context activityContext;
	ArrayList<MsgUserEntity> memberList;
	
	private AssociationDetailEntity associationDetail;
	int role;
	private String ownerUserId;
	private String currentUserId;
	
	ImageLoader imageLoader;
	String leagueId;
	
	/**
	 * The listener callbacks read memberList, selectedIndex, dialog and memberAdapter directly, so
	 * those fields must stay visible within this package.
	 */
	BasicHttpListener removeMemberListener = new RemoveMemberListener(this); 
	BasicHttpListener editMembersListener = new EditMembersListener(this); //添加好友的回调
	 
	private ArrayList<MsgUserEntity> selectedMembers;
	Dialog dialog;
	
	/**
	 * Read twice: when removal is confirmed, to pick the target, and again when the server
	 * answers, to remove the local entry.
	 */
	int selectedIndex;
	
	Boolean hasChanged = false;
	

	private void initData() {
		imageLoader = ImageLoader.getInstance();
		// The activity needs a "data" extra; without extras or without the entity, these lines
		// throw.
		associationDetail = (AssociationDetailEntity) getIntent().getExtras().get("data");//车队详细信息数据
		leagueId = getIntent().getStringExtra("league_id");	//车队id
		memberList = associationDetail.getMember_list();	//所有车队成员
		role = associationDetail.getRole();
		ownerUserId = associationDetail.getUser_id();
		currentUserId = YetuApplication.getCurrentUserAccount().getUseId();
		selectedMembers = new ArrayList<MsgUserEntity>();//要添加的成员列表
	}
	private void initViews() {
		dialog = new Dialog(this, R.style.UploadDialog);		
		setFirstTitle(0, this.getString(R.string.back));
		setCenterTitle(0, this.getString(R.string.member_manage));
		
		memberGrid = (GridView)findViewById(R.id.member_grid);
		memberAdapter = new MemberGridAdapter(this);
		memberGrid.setAdapter(memberAdapter);
	}
	
	/** 移除车队成员的请求
	 * @param targetId 所要移除的成员id
	 */
	void removeMember(String targetId)
	{
		// Removal sends type 6 and additions send type 5; the requester is the current user and
		// the target is the removed member's user id.
		Map<Object, Object> listParams = new HashMap<Object, Object>();
		listParams.put("user_id", currentUserId);
		listParams.put("type", 6);
		listParams.put("league_id", leagueId );
		listParams.put("target_id", targetId);
		new YetuClient().removeAssociationMember(removeMemberListener, listParams);
	}
	
	/** 增加车队成员的请求
	 * 就是把ActivityAddFriends里面选中的成员加入车队中
	 * @param memberList
	 */
	void editMembers(ArrayList<MsgUserEntity> memberList)
	{	
		
		// Keeps only user ids, in list order, and serializes them with Gson as a JSON string
		// array. For example, users a and b become ["a","b"], and an empty list becomes "[]".
		String[] memberArr = new String[memberList.size()];

		for (int i =0; i< memberList.size();i++)
		{
			memberArr[i] = memberList.get(i).getUser_id();
		}
		Gson gson = new Gson();
		String memberStr = gson.toJson(memberArr);
		
		
		Map<Object, Object> listParams = new HashMap<Object, Object>();
		listParams.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		listParams.put("type", 5);
		listParams.put("league_id", leagueId );
		listParams.put("account_type", 2);
		//添加成员的请求
		listParams.put("member_list", memberStr);
		new YetuClient().editAssociationMember(editMembersListener, listParams);
		
	}

	/* ******************************************管理成员列表的界面处理*START***********************************************  */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		super.onActivityResult(requestCode, resultCode, data);
		
		//当onActivityResult接受到数据不为空的情况下         	

		if (null != data) {		
			// 当requestCode等于679的时候         			
			if (679 == requestCode) {
 				// 先清空数据，再加入选中的成员
				selectedMembers.clear();
				// Copying before clearing the picker's static list keeps this selection and leaves
				// the next pick starting empty.
				selectedMembers.addAll(ActivityAddFriends.frendsListSelect);
				ActivityAddFriends.frendsListSelect.clear();
			}
			// Sends whatever selectedMembers holds; an empty selection still sends member_list
			// "[]".
			editMembers(selectedMembers);
		}
		
	}
	
	@Override
	public void onClick(View view)
	{
		// Confirming leaves the dialog open until RemoveMemberListener closes it on success, and
		// sets result 997 before the server answers.
		switch(view.getId()){
		//点击了取消按键
		case R.id.remove_member_cancel:
			//关闭对话框
			dialog.cancel();
			dialog.dismiss();
			break;
		//点击了确认按键
		case R.id.remove_member_ok:
			//把选中的成员从车队中移除
			removeMember(memberList.get(selectedIndex).getUser_id());
			//设置移除成功的标志
			this.setResult(997);
			
			break;
			default:
				break;
		}
	}
	/*  ***********************************************管理成员列表的界面处理 END*********************************************  */
	
	
	/* *********************************************onCreate onResume START********************************************  */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_users_association_members_manage);
		
		activityContext = this;
		
		// initData runs first, so the data fields are filled before initViews creates the grid
		// adapter.
		initData();
		initViews();
	}
	
	@Override
	public void onPause() {
		
		super.onPause();
		//统计
		 MobclickAgent.onPageEnd("车队成员管理界面"); 
		 MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		//统计
		 MobclickAgent.onPageStart("车队成员管理界面"); 
		 MobclickAgent.onResume(this);
	}
	/* *********************************************onCreate onResume END********************************************  */
	
}
