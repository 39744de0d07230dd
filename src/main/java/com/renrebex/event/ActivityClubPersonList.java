/*
 * Shows the members of one club or league and returns the one the user taps. initView reads the
 * league id, the currently chosen member and the "where" extra, then requests the league detail.
 * The success listener merges current and past members into the shared list shown by the
 * RecyclerView adapter. Tapping a row sends that member's id and name back with result code 0 and
 * closes the screen.
 */
package com.renrebex.event;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.AssociationDetailEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.YetuProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成员列表
 *
 */

public class ActivityClubPersonList extends ModelActivity implements OnClickListener {
	private String leagueId;
	/**
	 * Id of the member chosen earlier; the adapter marks the row whose user id equals it.
	 */
	private String member_id;
	private RecyclerView mClubPersonRv;
	private ClubAdapter adapter;
	/**
	 * The list handed to the adapter; the network callback appends to this same object.
	 */
	private ArrayList<AssociationDetailEntity.TeamMember> arrayList = new ArrayList<AssociationDetailEntity.TeamMember>();
	private AssociationDetailEntity associationDetailEntity ;
	private RelativeLayout mRlNetErrorContent;
	private TextView mTvReloading;
	private LinearLayout mLinner;
	private YetuProgressBar mProgressBar1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_person_list);
		initView();
		initAdapter();
	}

	private void initAdapter() {
		mClubPersonRv.setLayoutManager(new LinearLayoutManager(this));
		adapter = new ClubAdapter(0, arrayList);
		mClubPersonRv.setAdapter(adapter);
		adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int i) {
				Intent intent = new Intent();
				intent.putExtra("member_id", arrayList.get(i).getUser_id());
				intent.putExtra("member_name", arrayList.get(i).getName());
				setResult(0,intent);
				finish();
			}
		});
	}

	private void initView() {
		mClubPersonRv = findViewById(R.id.rv_club_person);
		/*无网状态布局*/
		mTvReloading = findViewById(R.id.tvReloading);
		mLinner = findViewById(R.id.linner);
		mRlNetErrorContent = findViewById(R.id.rlNetErrorContent);
		mRlNetErrorContent.setOnClickListener(this);
		mProgressBar1 = findViewById(R.id.progressBar1);
		leagueId = getIntent().getStringExtra("leagueId");
		member_id = getIntent().getStringExtra("member_id");

		// The intent must carry a "where" extra, since equals is called on it directly; "bike"
		// picks the club title and club_type "1", and any other value picks the other title and
		// "2".
		if(getIntent().getStringExtra("where").equals("bike")) {
			setCenterTitle(0, getString(R.string.member_club));
		}else{
			setCenterTitle(0, getString(R.string.member_tiesan));
		}

		// With no leagueId no request is sent and the list stays empty.
		if (leagueId!=null){
			getClubDetail();
		}

	}

	private void getClubDetail() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		// Request type "37" for the current user and league goes through YetuClient.getTeamDetail,
		// whose reply arrives in teamDetaiListen.
		map.put("type", "37");
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("league_id", leagueId);
		if(getIntent().getStringExtra("where").equals("bike")) {
			map.put("club_type", "1");
		}else{
			map.put("club_type", "2");
		}
		new YetuClient().getTeamDetail(teamDetaiListen, map);
	}

	BasicHttpListener teamDetaiListen = new BasicHttpListener() {
		private JSONObject data;

		@Override
		public void onSuccess(JSONObject response) {
			try {
				data = response.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			associationDetailEntity = (AssociationDetailEntity) new Gson().fromJson(data.toString(),
					new TypeToken<AssociationDetailEntity>(){}.getType());
			// Current members are added before past members, so past members always follow in the
			// list.
			arrayList.addAll(associationDetailEntity.getMember_list());
			arrayList.addAll(associationDetailEntity.getMember_list_history());
			adapter.setNewData(arrayList);

		}

		@Override
		public void onHttpSuccess(String jsonString) {
		}

		@Override
		public void onFailure(int status, String msg) {
			YetuUtils.showTip(msg);
			// Every failure shows the message, but only status 2 closes the screen.
			if (status == 2) {
				ActivityClubPersonList.this.finish();
			}
		}

	};

	public class ClubAdapter extends BaseQuickAdapter<AssociationDetailEntity.TeamMember> {


		public ClubAdapter(int layoutResId, List<AssociationDetailEntity.TeamMember> data) {
			// The row layout is always item_member, whatever layoutResId is passed.
			super(R.layout.item_member, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, AssociationDetailEntity.TeamMember item) {
			if (item != null){
				helper.setText(R.id.club_name,item.getName());
				// The selected mark shows only when member_id is non-empty and equals this row's
				// user id.
				if(!TextUtils.isEmpty(member_id) && member_id.equals(item.getUser_id())){
					helper.setVisible(R.id.iv_selected,true);
				}else{
					helper.setVisible(R.id.iv_selected,false);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.rlNetErrorContent:

				break;
		}
	}
}
