/*
 * Lets the club leader hand leadership to another member. initView reads team_info from the
 * Intent, stores the member whose is_leader is "1" in teamMemberLeader, and removes that member
 * from the list, so the RecyclerView shows only the other members. Tapping a member opens a
 * confirm dialog; confirming sends a type "34" request with that member as target_id. On success
 * the flags are rewritten, the old leader is demoted and put back into the list, the role is set
 * to 1, and the entity is returned with REFRESH_LEADER. onBackPressed also puts the leader back
 * and returns the entity the same way.
 */
package com.renrebex.ofmy.team;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renrebex.applications.Constans;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.AssociationDetailEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.CorrectLinearLayoutManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 俱乐部成员信息----领队进入
 */
public class ActivityTeamLeaderChange extends ModelActivity  {
	private Context context;
	private AssociationDetailEntity detailEntity;

	private RecyclerView mRecyclerView;
	private MemberAdapter mAdapter;

	private String fromWhere;
	private String league_id;
	/**
	 * The member flagged as leader when the screen opened; kept out of the list while it is shown
	 * and added back on leaving.
	 */
	private AssociationDetailEntity.TeamMember teamMemberLeader = null;
	
	/**
	 * Set on a successful change; onBackPressed then demotes teamMemberLeader and sets role 1
	 * before returning.
	 */
	private boolean hasChangeLeader = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_menber_manager);
		initView();
	}

	private void initView() {
		this.context = this;
		this.fromWhere = getIntent().getStringExtra("fromwhere");
		detailEntity = (AssociationDetailEntity) getIntent().getSerializableExtra("team_info");
		
		// Scans the whole list, so if several members carry is_leader "1" the last match is kept.
		for (int i = 0; i < detailEntity.getMember_list().size(); i++) {
			if ("1".equals(detailEntity.getMember_list().get(i).getIs_leader())) {
				teamMemberLeader = detailEntity.getMember_list().get(i);
			}
		}
		
		// The list inside detailEntity is changed in place, which is why both exit paths add
		// teamMemberLeader back before returning the entity.
		if(teamMemberLeader != null)
			detailEntity.getMember_list().remove(teamMemberLeader);
		
		this.league_id = getIntent().getStringExtra("league_id");
		setCenterTitle(0, getString(R.string.str_choice_leader));
		
		mRecyclerView = (RecyclerView) findViewById(R.id.rcView);
		mRecyclerView.setLayoutManager(new CorrectLinearLayoutManager(this));
		mAdapter = new MemberAdapter();
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// This decoration only calls super in onDrawOver, so it draws nothing beyond the default.
		mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
				super.onDrawOver(c, parent, state);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// On back, the leader goes back at index 0, while the success path appends it at the end
		// of the list.
		if (hasChangeLeader) {
			teamMemberLeader.setIs_leader("0");
			detailEntity.setRole(1);
		}
		detailEntity.getMember_list().add(0, teamMemberLeader);
		Intent intent = new Intent(context, ActivityTeamInfoLeader.class);
		intent.putExtra("team_info", detailEntity);
		setResult(Constans.REFRESH_LEADER, intent);
		finish();
	}
	
	class MemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_association, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			// Each row reads the member at position from detailEntity's list and shows avatar,
			// name, total integral with the unit string, and distance in km.
			YetuApplication.imageLoader.displayImage(detailEntity.getMember_list().get(position).getImage_url(), ((MyViewHolder) holder).imgAssociationIcon,
					YetuApplication.optionsGroup);
			((MyViewHolder) holder).tvAssociationName.setText(detailEntity.getMember_list().get(position).getName());
			((MyViewHolder) holder).tvScore.setText(detailEntity.getMember_list().get(position).getTotal_integral()+getString(R.string.str_unit));
			((MyViewHolder) holder).tvDistance.setText(detailEntity.getMember_list().get(position).getTotal_distance()+"km");

			// A row flagged as leader only shows the leader label and gets no click handler; any
			// other row sets the VIP badge, hides the distance for 铁三俱乐部, and opens the change
			// dialog on tap.
			if ("1".equals(detailEntity.getMember_list().get(position).getIs_leader())) {
				((MyViewHolder) holder).tvTeamLeader.setVisibility(View.VISIBLE);
			} else {
				((MyViewHolder) holder).tvTeamLeader.setVisibility(View.GONE);
				if ("1".equals(detailEntity.getMember_list().get(position).getVip_flag())) {
					((MyViewHolder) holder).imgAssociationIcon.setShowBadge(true);
				} else {
					((MyViewHolder) holder).imgAssociationIcon.setShowBadge(false);
				}
				if(fromWhere.equals("铁三俱乐部")){
					((MyViewHolder) holder).tvDistance.setVisibility(View.GONE);
				}
				((MyViewHolder) holder).llMenber.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Checks the flag again at tap time, because a successful change rewrites
						// is_leader on every member.
						if (!"1".equals(detailEntity.getMember_list().get(position).getIs_leader()))
							YetuDialog.showBasicCancelSureDialog(context, getString(R.string.str_change_team, detailEntity.getMember_list().get(position).getName()), 
									getString(R.string.str_forgive_leader), getString(R.string.app_ok), getString(R.string.cancle),
									new MaterialDialog.SingleButtonCallback() {
										
										@Override
										public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
											// The request carries the current user's id, type "34"
											// as a string, league_id, and the chosen member's
											// user_id as target_id.
											Map<Object, Object> map = new HashMap<Object, Object>();
											map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
											map.put("type", "34");
											map.put("league_id", league_id);
											map.put("target_id", detailEntity.getMember_list().get(position).getUser_id());
											new YetuClient().changeTeamLeader(new BasicHttpListener() {
												
												@Override
												public void onSuccess(JSONObject response) {
													// Clears is_leader on every listed member, then
													// marks the chosen one, so only that row shows the
													// leader label after the refresh.
													for (int i = 0; i < detailEntity.getMember_list().size(); i++) {
														detailEntity.getMember_list().get(i).setIs_leader("0");
													}
													detailEntity.getMember_list().get(position).setIs_leader("1");
													mAdapter.notifyDataSetChanged();
													
													hasChangeLeader = true;
													
													YetuUtils.showCustomTip(getString(R.string.str_change_leader_success), false);
													
													// teamMemberLeader is demoted and appended, the role
													// becomes 1, and the entity goes back with
													// REFRESH_LEADER; finish is called directly, so
													// onBackPressed does not run on this path.
													if (hasChangeLeader) {
														teamMemberLeader.setIs_leader("0");
														detailEntity.setRole(1);
													}
													detailEntity.getMember_list().add(teamMemberLeader);
													Intent intent = new Intent(context, ActivityTeamInfoLeader.class);
													intent.putExtra("team_info", detailEntity);
													setResult(Constans.REFRESH_LEADER, intent);
													finish();
												}
												
												@Override
												public void onFailure(int statusCode, String message) {
													// On failure the list and its flags stay unchanged,
													// and the server message is shown after the failure
													// text.
													YetuUtils.showCustomTip(getString(R.string.str_change_leader_failure)+":"+message, false);
												}
											}, map);
										}
									}, new MaterialDialog.SingleButtonCallback() {
										@Override
										public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

										}
									});
					}
				});

			}
		}

		@Override
		public int getItemCount() {
			return detailEntity.getMember_list().size();
		}

		/**
		 * Holds the views of one item_user_association row, looked up once when the row is
		 * inflated.
		 */
		class MyViewHolder extends RecyclerView.ViewHolder {
			AvatarImageView imgAssociationIcon;
			TextView tvAssociationName;
			TextView tvTeamLeader, tvClubCount, tvScore, tvDistance;
			LinearLayout llMenber;

			public MyViewHolder(View view) {
				super(view);
				llMenber = (LinearLayout) view.findViewById(R.id.llMenber);
				imgAssociationIcon = (AvatarImageView) view.findViewById(R.id.imgAssociationIcon);
				tvAssociationName = (TextView) view.findViewById(R.id.tvAssociationName);
				tvTeamLeader = (TextView) view.findViewById(R.id.tvTeamLeader);
				tvClubCount = (TextView) view.findViewById(R.id.tvClubCount);
				tvScore = (TextView) view.findViewById(R.id.tvScore);
				tvDistance = (TextView) view.findViewById(R.id.tvDistance);
			}
		}
	}
}
