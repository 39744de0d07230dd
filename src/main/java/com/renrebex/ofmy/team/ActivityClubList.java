/*
 * Shows the signed-in user's teams in a list so the user can pick one, and shows a nearby-team
 * count in a header. onCreate builds the views and requests the discover data once, while onResume
 * reloads the team list on every return to the foreground. Both requests answer through
 * BasicHttpListener fields that fill shared fields: the team list, which the adapter reads
 * directly, and the discover entity. Tapping a row asks for confirmation, saves that team on the
 * server, opens the team's home page, posts a ClubChoiceEventBus event and closes this screen.
 */
package com.renrebex.ofmy.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.ClubChoiceEventBus;
import com.renrebex.entity.EntityDiscover;
import com.renrebex.entity.UserAssociationEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.views.AvatarImageView;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityClubList extends ModelActivity implements  AdapterView.OnItemClickListener,View.OnClickListener {
    /**
     * Set to the current instance in onCreate and used as the Context for dialogs, toasts and
     * intents, including inside the network callbacks.
     */
    public static ActivityClubList context;
    /**
     * Holds the rows shown by the adapter. onSuccess replaces this reference rather than filling
     * it, which works because the adapter reads the field on every call.
     */
    private ArrayList<UserAssociationEntity> mArrUserAssociation;
    private RelativeLayout rlNetErrorContent;
    private RelativeLayout progressBar;
    private AssociationListAdapter adapter;
    private TextView tvReloading;
    private RelativeLayout rlNothingContent;
    private TextView tvNothingNotice;

    private TextView tv_team;
    private String near_league;
    private EntityDiscover entityDiscover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_list);
        // Assigned before initView so that any listener created from here on already has a
        // Context.
        context=this;
        // initView must run before either request, because both response listeners write into
        // views that it looks up.
        initView();
        initData();
        // Runs only once per creation, while the team list is fetched in onResume instead.
        getDisCover();


    }


    private void initData() {
        mArrUserAssociation = new ArrayList<>();

    }

    private void getUserAssociation() {
        HashMap<Object,Object> params = new HashMap<>();
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        // The type value "21" is sent exactly as written here.
        params.put("type" , "21");
        new YetuClient().getUserAssociation(listen, params);
    }
    BasicHttpListener listen = new BasicHttpListener() {

        private JSONArray data;

        @Override
        public void onSuccess(JSONObject object) {
            progressBar.setVisibility(View.GONE);
            try {
                // The rows come from the "league_list" array inside the response's "data" object.
                data = object.getJSONObject("data").getJSONArray("league_list");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            // Gson turns the JSON array into UserAssociationEntity objects, using a TypeToken so
            // that the generic List type survives erasure.
            mArrUserAssociation = gson.fromJson(data.toString(), new TypeToken<List<UserAssociationEntity>>(){}.getType());

            // The adapter sizes itself from mArrUserAssociation, so this refresh shows the list
            // that was just assigned.
            adapter.notifyDataSetChanged();
            rlNetErrorContent.setVisibility(View.GONE);
            // An empty list shows the "nothing" panel, whose notice text was set in initView. A
            // non-empty list hides it again after an earlier empty load.
            if (mArrUserAssociation.size() == 0) {
                rlNothingContent.setVisibility(View.VISIBLE);
            }else {
                rlNothingContent.setVisibility(View.GONE);
            }
        }

        @Override
        public void onHttpSuccess(String response) {

        }

        @Override
        public void onFailure(int statusCode, String error) {
            // Shows the network-error panel and stops the spinner, but leaves any rows that are
            // already listed.
            rlNetErrorContent.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

    };

    private void initView() {
        setCenterTitle(0, getString(R.string.str_choice_team));
        progressBar = (RelativeLayout) findViewById(R.id.rlSmallLoading);
        // The spinner stays visible until the first team-list response, whether it succeeds or
        // fails.
        progressBar.setVisibility(View.VISIBLE);
        tvReloading = (TextView) findViewById(R.id.tvReloading);
        tvReloading.setOnClickListener(this);
        rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        rlNetErrorContent = (RelativeLayout) findViewById(R.id.rlNetErrorContent);
        tv_team = (TextView) findViewById(R.id.tv_team);

        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(R.string.no_crete_or_no_join);

        ListView listAssociation = (ListView) findViewById(R.id.listAssociation);
        listAssociation.setOnItemClickListener(this);
        adapter = new AssociationListAdapter();
        listAssociation.setAdapter(adapter);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The dialog title puts the tapped team's name into the str_save_team format. Nothing is
        // sent until the user confirms.
        YetuDialog.showCancelSureDialog(context,getResources().
                        getString(R.string.str_save_team, mArrUserAssociation.get(position).getName())
                ,getString(R.string.str_save_team_content),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Map<Object, Object> params = new HashMap<Object, Object>();
                        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                        // Reads the row at the captured position when the user confirms, so it
                        // uses the list as it stands at that moment.
                        params.put("league_id" , mArrUserAssociation.get(position).getLeague_id());
                        new YetuClient().saveOneTeam(new BasicHttpListener(){
                            @Override
                            public void onSuccess(JSONObject object) {
                                // After a successful save, opens ActivityClubHome for the same
                                // league_id together with a fixed "zgsrc" extra.
                                Intent intent=new Intent(context,ActivityClubHome.class);
                                intent.putExtra("league_id",mArrUserAssociation.get(position).getLeague_id());
                                intent.putExtra("zgsrc","车队俱乐部");
                                startActivity(intent);

                                ClubChoiceEventBus choiceEventBus=new ClubChoiceEventBus();
                                choiceEventBus.setLeague_id(mArrUserAssociation.get(position).getLeague_id());
                                // The event carries the chosen league_id with league_mum set to 1,
                                // for subscribers on the default EventBus.
                                choiceEventBus.setLeague_mum(1);
                                EventBus.getDefault().post(choiceEventBus);
                                // Closes this picker so that Back from the team home does not
                                // return here.
                                finish();
                            }

                            @Override
                            public void onFailure(int statusCode, String error) {
                                super.onFailure(statusCode, error);
                                // Shows the server's error text and keeps the picker open so the
                                // user can try again.
                                Tools.showToast(context,error);
                            }
                        } ,params);
                    }
                },
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                });
    }
    private void getDisCover() {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        new YetuClient().getDiscover(getdiscover, params);
    }

    BasicHttpListener getdiscover = new BasicHttpListener() {
        private JSONObject data;

        @Override
        public void onSuccess(JSONObject object) {
            try {
                data = object.getJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            // The whole "data" object maps onto EntityDiscover. Only its near_league value is
            // shown, through the near_have_team_count_ format string.
            entityDiscover = gson.fromJson(data.toString(), EntityDiscover.class);
            near_league=entityDiscover.getNear_league();
            tv_team.setText(getString(R.string.near_have_team_count_,near_league));
        }

        @Override
        public void onHttpSuccess(String response) {

        }
    };
    class AssociationListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 while the list is null, so the ListView can be drawn before any data
            // arrives.
            return mArrUserAssociation == null ? 0 : mArrUserAssociation.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            View v = view;
            // Inflates a row and caches its child views in a ViewHolder tag only when no recycled
            // view is available. Recycled rows reuse the tagged holder.
            if (view == null) {
                viewHolder = new ViewHolder();
                v = getLayoutInflater().inflate(R.layout.item_user_association, null);
                viewHolder.imgAssociationIcon = (AvatarImageView) v.findViewById(R.id.imgAssociationIcon);
                viewHolder.imgAssociationIcon.setBadgeDrawable(0);
                viewHolder.tvTeamLeader = (TextView) v.findViewById(R.id.tvTeamLeader);
                viewHolder.txtAssociationName = (TextView) v.findViewById(R.id.tvAssociationName);
                viewHolder.tvClubCount = (TextView) v.findViewById(R.id.tvClubCount);
                viewHolder.tvScore = (TextView) v.findViewById(R.id.tvScore);
                viewHolder.tvDistance = (TextView) v.findViewById(R.id.tvDistance);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            UserAssociationEntity associationEntity = mArrUserAssociation.get(i);
            ImageLoader.getInstance().displayImage(associationEntity.getImage_url(), viewHolder.imgAssociationIcon, YetuApplication.optionsGroup);
            // The name line formats the team name together with its member count, which also
            // appears on its own in tvClubCount.
            viewHolder.txtAssociationName.setText(getString(R.string.str_team_ren,associationEntity.getName(),""+associationEntity.getMember_num()));
            viewHolder.tvClubCount.setText("" + associationEntity.getMember_num());
            viewHolder.tvScore.setText(associationEntity.getTotal_integral() + getString(R.string.count_unit));
            // The distance is cut to a whole number before "km" is added, so 12.7 shows as "12km".
            viewHolder.tvDistance.setText( (int)associationEntity.getTotal_distance() + "km");
            // The leader badge is hidden on every row in this list.
            viewHolder.tvTeamLeader.setVisibility(View.GONE);
            return v;
        }

        private class ViewHolder {

            AvatarImageView imgAssociationIcon;
            TextView txtAssociationName;
            TextView tvTeamLeader;
            TextView tvClubCount;
            TextView tvScore;
            TextView tvDistance;
        }
    }

    @Override
    public void onClick(View view) {
    }



    @Override
    public void onResume() {
        super.onResume();

        // Reloads the teams on each resume, so changes made on other screens appear on return.
        getUserAssociation();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
