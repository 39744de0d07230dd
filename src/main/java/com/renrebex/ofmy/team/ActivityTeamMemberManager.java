/*
 * Lists the members of one team taken from the intent extras and lets the user remove a non-leader
 * member. The member list inside detailEntity is shared state: the adapter reads every row and its
 * count from it, and a successful removal request deletes the entry from that same list before
 * refreshing the adapter. A long press on a non-leader row opens a confirm dialog, confirming
 * sends the removal request through YetuClient, and the result is shown as a tip.
 */
package com.renrebex.ofmy.team;

import android.content.Context;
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
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.AssociationDetailEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.CorrectLinearLayoutManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityTeamMemberManager extends ModelActivity {
    private RecyclerView mRecyclerView;
    private Context context;
    private MemberAdapter mAdapter;
    /**
     * Backing data for the title, every adapter row and the removal callback; it is read directly
     * from the intent extra and not copied here.
     */
    private AssociationDetailEntity detailEntity;
    /**
     * Sent as the league_id parameter of the removal request; getStringExtra gives null when the
     * extra is absent.
     */
    private String league_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_menber_manager);
        initView();
    }

    private void initView() {
        context = this;
        getIntent().getStringExtra("fromwhere");
        // Precondition: the "team_info" extra must hold an AssociationDetailEntity with a non-null
        // member list, because the title and the adapter dereference it straight away.
        detailEntity = (AssociationDetailEntity) getIntent().getSerializableExtra("team_info");
        league_id = getIntent().getStringExtra("league_id");
        // The member count fills the title format as a string, e.g. a list of 5 members passes
        // "5"; it is read once here.
        setCenterTitle(0, getString(R.string.str_member_manager, detailEntity.getMember_list().size() + ""));

        mRecyclerView = (RecyclerView) findViewById(R.id.rcView);
        mRecyclerView.setLayoutManager(new CorrectLinearLayoutManager(this));
        mAdapter = new MemberAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
            }
        });
    }

    /**
     * Reads positions and the count straight from detailEntity's member list, so a change to that
     * list shows only after a notify call.
     */
    class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_team_member_manager, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Loads the member's image URL into the avatar view with the application's shared
            // loader and its group display options.
            YetuApplication.imageLoader.displayImage(detailEntity.getMember_list().get(position).getImage_url(), holder.imgAssociationIcon, YetuApplication.optionsGroup);
            holder.tvAssociationName.setText(detailEntity.getMember_list().get(position).getName());
            DataUtils.getYMD(detailEntity.getMember_list().get(position).getCreate_at());
            // The join-time label is the fixed prefix string followed by create_at formatted
            // through DataUtils.getYMD.
            holder.tvJoinTime.setText(getString(R.string.str_add_team_time) + DataUtils.getYMD(detailEntity.getMember_list().get(position).getCreate_at()));
            // Only the exact string "1" marks a leader, and calling equals on the literal also
            // covers a null flag; both branches set visibility because recycled holders keep the
            // state of their previous row.
            if ("1".equals(detailEntity.getMember_list().get(position).getIs_leader())) {
                holder.tvTeamLeader.setVisibility(View.VISIBLE);
            } else {
                holder.tvTeamLeader.setVisibility(View.GONE);
            }
            // Same "1" check for the VIP flag, which toggles the avatar badge; both branches run
            // for the same reason as the leader tag.
            if ("1".equals(detailEntity.getMember_list().get(position).getVip_flag())) {
                holder.imgAssociationIcon.setShowBadge(true);
            }else {
                holder.imgAssociationIcon.setShowBadge(false);
            }
            // A new listener is attached on every bind, and it uses the position captured at bind
            // time.
            holder.llMenber.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Leaders are skipped, so a long press on a leader row opens no dialog.
                    if (!"1".equals(detailEntity.getMember_list().get(position).getIs_leader())) {
                        // The member object itself is kept so that the success callback removes
                        // that entry by equality rather than by index.
                        final Object member = detailEntity.getMember_list().get(position);
                        final Object targetId = detailEntity.getMember_list().get(position).getUser_id();
                        YetuDialog.showBasicCancelSureNoTitleDialog(context, getString(R.string.str_del_team, detailEntity.getMember_list().get(position).getName())
                                , getString(R.string.str_remove), getString(R.string.cancle), new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Request body: the current account's id as user_id, type
                                        // "6", this screen's league_id and the chosen member's
                                        // user id as target_id.
                                        Map<Object, Object> params = new HashMap<>();
                                        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                                        params.put("type", "6");
                                        params.put("league_id", league_id);
                                        params.put("target_id", targetId);
                                        YetuClient client = new YetuClient();
                                        client.removeAssociationMember(new BasicHttpListener() {
                                            @Override
                                            public void onSuccess(JSONObject response) {
                                                // List.remove(Object) drops the first matching
                                                // entry, and the full refresh then rebinds every row
                                                // so later rows pick up their shifted positions.
                                                detailEntity.getMember_list().remove(member);
                                                YetuUtils.showCustomTip(getString(R.string.str_has_remove), false);
                                                mAdapter.notifyDataSetChanged();
                                            }
                                            @Override
                                            public void onFailure(int httpcode, String error) {
                                                // The failure tip shows the removal-failed text, a
                                                // colon, and the error string passed to onFailure.
                                                YetuUtils.showCustomTip(getString(R.string.str_remove_failure) + ":" + error, false);
                                            }
                                        }, params);
                                    }
                                }, new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    }

                                }

                        );
                    }
                    // Returning false leaves the long press unconsumed, so the view's other
                    // handling of the event still runs.
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the live list size, so it drops by one after a successful removal
            // and refresh.
            return detailEntity.getMember_list().size();
        }

        /**
         * Looks up the row's child views once per holder so that binding does not search the
         * layout again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout llMenber;
            AvatarImageView imgAssociationIcon;
            TextView tvAssociationName, tvTeamLeader, tvClubCount, tvJoinTime;

            public MyViewHolder(View itemView) {
                super(itemView);
                llMenber = (LinearLayout) itemView.findViewById(R.id.llMenber);
                imgAssociationIcon = (AvatarImageView) itemView.findViewById(R.id.imgAssociationIcon);
                tvAssociationName = (TextView) itemView.findViewById(R.id.tvAssociationName);
                tvTeamLeader = (TextView) itemView.findViewById(R.id.tvTeamLeader);
                tvClubCount = (TextView) itemView.findViewById(R.id.tvClubCount);
                tvJoinTime = (TextView) itemView.findViewById(R.id.tvJoinTime);
            }
        }
    }

}
