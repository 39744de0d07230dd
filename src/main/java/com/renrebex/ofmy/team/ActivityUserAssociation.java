/*
 * Shows a paged list of teams near the user and a status banner driven by the user's own team
 * create and join application. onResume resets to page 1 and calls getUserAssociation, and every
 * page's response lands in the shared listen callback. That callback parses the data object into
 * userClubNearBy, replaces or extends teamList, and updates the empty views, the footer, hasNext
 * and the banner, while the adapter asks for the next page as rows near the end are bound. Clicks
 * on the banner and the create buttons branch on create_flag and join_flag, and activity results,
 * EventBus messages and the revoke dialogs rewrite those flags locally until the next response
 * replaces the object.
 */
package com.renrebex.ofmy.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.Constans;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.board.ActivityFindTeam;
import com.renrebex.entity.MessageListEntity;
import com.renrebex.entity.UserAssociationEntity;
import com.renrebex.entity.UserClubNearBy;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.PersistentUtil;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.views.YetuDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the list's item-click listener and the single click listener for the search,
 * banner, create, title and reload views, telling them apart by view id.
 */
public class ActivityUserAssociation extends ModelActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private TextView tvTip;
    private TextView tvCreateTeam;
    ListView listAssociation;
    private RelativeLayout progressBar;
    private UserClubNearBy userClubNearBy;
    private String userId;
    /**
     * Set in onCreate to the newest instance, and used as the Context for the footer inflation,
     * dialogs, intents and the listeners below.
     */
    public static ActivityUserAssociation context;
    private AssociationListAdapter adapter;
    /**
     * Page number sent to the server: 1 means a fresh load that replaces teamList, and higher
     * values append.
     */
    private int page_index = 1;
    private int page_size = 20;
    /**
     * Read by the adapter to decide whether binding a row near the end may request another page;
     * only onSuccess sets it to true.
     */
    private boolean hasNext = false;
    private RelativeLayout rlTeamTip;
    /**
     * Backs the adapter and accumulates every page received since the last page-1 response.
     */
    private ArrayList<UserAssociationEntity> teamList = new ArrayList<>();
    private TextView btnAdd;
    private RelativeLayout rlNothingContent;
    private RelativeLayout rlNetErrorContent;
    private TextView tvNothingNotice;
    private LinearLayout llSearch;
    private RelativeLayout rlSearch;
    private EditText etSearch;
    private ImageView imgSearch;
    private TextView tvFirstTitle;
    private TextView tvReloading;
    private TextView tvRightFirst;
    private View footerView;
    private String province;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_association);
        // Must be assigned before initView, which uses context to inflate the footer and build its
        // FrameLayout container.
        context = this;
        initView();
    }

    /**
     * A single listener instance serves the first page, later pages and reloads, so every response
     * is handled the same way and told apart only by page_index.
     */
    BasicHttpListener listen = new BasicHttpListener() {
        // Kept as a field of this listener, so if getJSONObject throws, the parse below reads
        // whatever object the previous response stored.
        private JSONObject jsonObject;

        @Override
        public void onSuccess(JSONObject response) {
            // The create actions are enabled only after the first response, because
            // onClick reads userClubNearBy, which is null until then.
            progressBar.setVisibility(View.GONE);
            tvRightFirst.setClickable(true);
            tvCreateTeam.setClickable(true);
            /**
             * create_flag:
             * 0:未申请建立车队
             * 1:审核中
             * 2:审核已通过
             * 3:审核已驳回
             */
            try {
                jsonObject = response.getJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            userClubNearBy = new Gson().fromJson(jsonObject.toString(), UserClubNearBy.class);
            // Clearing on page 1 means a refresh from onResume replaces the list instead of adding
            // the same teams a second time.
            if (page_index == 1) {
                teamList.clear();
            }
            teamList.addAll(userClubNearBy.getList());
            if (teamList.size() == 0) {
                rlNothingContent.setVisibility(View.VISIBLE);
            } else {
                rlNothingContent.setVisibility(View.GONE);
            }
            // Per the flag table above, "1" means under review, so a pending create or join keeps
            // the banner shown; a rejected create ("3") shows it too, but tipRevokedTeam hides it
            // again while its dialog is open.
            if ("1".equals(userClubNearBy.getCreate_flag()) || "1".equals(userClubNearBy.getJoin_flag())) {
                rlTeamTip.setVisibility(View.VISIBLE);
            } else {
                if ("3".equals(userClubNearBy.getCreate_flag())) {
                    rlTeamTip.setVisibility(View.VISIBLE);
                    AppSettings.getInstance().putString(context, "team_ch", "yes");
                    //需要提示被驳回车队，请重新创建车队
                    tipRevokedTeam();
                } else {
                    rlTeamTip.setVisibility(View.GONE);
                }
            }
            // size is the total of all pages loaded so far, not the count in this response.
            int size = teamList.size();
            // 没有数据时去掉底部加载更多
            if (size == 0) {
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }
            // 如果是第一页以上，如果数据小于每页的个数，说明后面没数据了去掉底部加载更多视图
            if (page_index > 1 && size < 20) {
                footerView.setVisibility(View.GONE);
                hasNext = false;
            }
            // An empty first page replaces the no-team text set in initView with the nearby-team
            // message.
            if (page_index == 1 && size == 0) {
                rlNothingContent.setVisibility(View.VISIBLE);
                rlNothingContent.setEnabled(false);
                tvNothingNotice.setText(getString(R.string.str_noteam_nearby));
            }
            // This check runs last, so it decides hasNext and the footer over the earlier checks;
            // with page_size 20 and page_index 2 the limit is 40, so 35 rows stop paging and 40
            // rows allow a third page.
            if (size < page_size * page_index) {
                hasNext = false;
                footerView.setVisibility(View.GONE);
            } else {
                hasNext = true;
                footerView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(int statusCode, String msg) {
            // The net error view stays up until tvReloading is tapped, and the list keeps its
            // earlier contents.
            rlNetErrorContent.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    /**
     * The request uses the current page_index, so a call from the reload button asks for whichever
     * page was last reached. onResume resets page_index to 1 first.
     */
    private void getUserAssociation() {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());//用户id
        params.put("page_index", page_index);//返回车队信息的页码
        params.put("page_size", page_size);//页面大小
        // A stored last location takes priority; the province and city from the starting intent
        // are only sent when none is stored.
        if (PersistentUtil.getLastLocation() == null) {
            //使用用户默认所在的省和市
            params.put("province", province);
            params.put("city", city);
        } else {//使用用户当前所在的地点
            params.put("province", PersistentUtil.getLastLocation().getProvince());
            params.put("city", PersistentUtil.getLastLocation().getCity());
        }
        new YetuClient().getNearClub(listen, params);
    }

    private void initView() {
        hideHead();
        // Registered here and unregistered in onDestroy, so events reach onEventMainThread for the
        // activity's whole life.
        EventBus.getDefault().register(this);
        // The starting intent must carry extras and a userId string, or these reads and the equals
        // call below throw during onCreate.
        province = getIntent().getExtras().getString("province");
        city = getIntent().getExtras().getString("city");
        llSearch = (LinearLayout) findViewById(R.id.llSearch);
        rlSearch = (RelativeLayout) findViewById(R.id.rlSearch);
        etSearch = (EditText) findViewById(R.id.etSearch);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        llSearch.setOnClickListener(this);
        rlSearch.setOnClickListener(this);
        etSearch.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        userId = getIntent().getStringExtra("userId");
        userId.equals(YetuApplication.getCurrentUserAccount().getUseId());
        tvTip = (TextView) findViewById(R.id.tvTip);
        progressBar = (RelativeLayout) findViewById(R.id.rlSmallLoadings);
        // Stays visible until the first response succeeds or fails.
        progressBar.setVisibility(View.VISIBLE);
        tvRightFirst = (TextView) findViewById(R.id.tvRightFirst);
        tvFirstTitle = (TextView) findViewById(R.id.tvFirstTitles);
        tvReloading = (TextView) findViewById(R.id.tvReloading);
        tvCreateTeam = (TextView) findViewById(R.id.tvCreateTeam);
        tvReloading.setOnClickListener(this);
        tvCreateTeam.setOnClickListener(this);
        tvRightFirst.setOnClickListener(this);
        tvFirstTitle.setOnClickListener(this);
        tvRightFirst.setClickable(false);
        tvCreateTeam.setClickable(false);
        btnAdd = (Button) findViewById(R.id.btnInfoTwo);
        rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        rlNetErrorContent = (RelativeLayout) findViewById(R.id.rlNetErrorContent);
        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(R.string.no_team_near);
        rlTeamTip = (RelativeLayout) findViewById(R.id.rlTeamTip);
        rlTeamTip.setOnClickListener(this);
        listAssociation = (ListView) findViewById(R.id.listAssociation);
        // Inflated against the list for layout params without being attached; the FrameLayout
        // container becomes the list footer, so the visibility calls elsewhere act on footerView
        // inside it.
        footerView = context.getLayoutInflater().inflate(R.layout.item_pull_down, listAssociation, false);
        FrameLayout flFrameLayoutContainer = new FrameLayout(context);
        flFrameLayoutContainer.addView(footerView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listAssociation.addFooterView(flFrameLayoutContainer);
        listAssociation.setOnItemClickListener(this);
        adapter = new AssociationListAdapter();
        listAssociation.setAdapter(adapter);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 最后一项是底部加载更多视图
        if (position != teamList.size()) {
            Intent intent = new Intent(this, ActivityClubHome.class);
            intent.putExtra("league_id", "" + teamList.get(position).getLeague_id());
            intent.putExtra("zgsrc", "附近车队");
            startActivityForResult(intent, Constans.REFRESH_ASSO);
        }
    }

    /**
     * 附近车队列表，滑到倒数第二项时加载下一页
     */
    class AssociationListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return teamList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows read teamList directly, so getItem and getItemId are not used by this class.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AssociationListAdapter.ViewHolder holder;
            // A recycled row reuses the holder stored in its tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_user_association, null);
                holder = new AssociationListAdapter.ViewHolder();
                holder.imgAssociationIcon = (AvatarImageView) convertView.findViewById(R.id.imgAssociationIcon);
                holder.imgAssociationIcon.setBadgeDrawable(0);
                holder.tvAssociationName = (TextView) convertView.findViewById(R.id.tvAssociationName);
                holder.tvTeamLeader = (TextView) convertView.findViewById(R.id.tvTeamLeader);
                holder.tvClubCount = (TextView) convertView.findViewById(R.id.tvClubCount);
                holder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
                holder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
                convertView.setTag(holder);
            } else {
                holder = (AssociationListAdapter.ViewHolder) convertView.getTag();
            }
            UserAssociationEntity entity = teamList.get(position);
            ImageLoader.getInstance().displayImage(entity.getImage_url(), holder.imgAssociationIcon, YetuApplication.optionsGroup);
            // The name line is formatted from the team name and member count, and the leader line
            // is always hidden.
            holder.tvAssociationName.setText(getString(R.string.str_team_ren, entity.getName(), entity.getMember_num() + ""));
            holder.tvTeamLeader.setVisibility(View.GONE);
            holder.tvClubCount.setText(entity.getMember_num() + "");
            holder.tvScore.setText(entity.getTotal_integral() + getString(R.string.count_unit));
            // The cast drops the fraction, so a distance of 12.9 shows as 12 followed by the km
            // unit.
            holder.tvDistance.setText((int) entity.getTotal_distance() + getString(R.string.str_km));
            // Loading starts when the second-to-last row is bound and hasNext is true. page_index
            // is bumped before the request, so onSuccess appends the result instead of clearing
            // the list. getView can run again for the same row before the response arrives, so
            // hasNext is cleared until onSuccess works it out again.
            if (true == hasNext && position == (teamList.size() - 2)) {
                footerView.setVisibility(View.VISIBLE);
                hasNext = false;
                page_index += 1;
                getUserAssociation();

            }
            return convertView;
        }

        private class ViewHolder {
            AvatarImageView imgAssociationIcon;
            TextView tvAssociationName;
            TextView tvTeamLeader;
            TextView tvClubCount;
            TextView tvScore;
            TextView tvDistance;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etSearch:
            case R.id.imgSearch:
            case R.id.llSearch:
            case R.id.rlSearch:
                MobclickAgent.onEvent(context, "user_assiciation_find_team");
                // onActivityResult looks at the result code, not this request code, so any child
                // that returns REFRESH_ASSO with data can update the flags.
                startActivityForResult(new Intent(this, ActivityFindTeam.class), Constans.REFRESH_ASSO);
                StatisticsTrackUtil.simpleTrack(context, "车队俱乐部-点击搜索车队");
                StatisticsTrackUtil.simpleTrackMob(context, "team_clickSearch");
                break;
            case R.id.rlTeamTip:
                // Checked in order: a create under review opens that application, a rejected
                // create restarts creation with rebuild "yes", a pending join opens that team's
                // home, and an approved create or join opens the team home and closes this screen.
                if ("1".equals(userClubNearBy.getCreate_flag())) {
                    //车队审核中，进入创建车队页面查看
                    Intent intent1 = new Intent(context, ActivityCreateTeam.class);
                    intent1.putExtra("league_id", userClubNearBy.getLeague_id());
                    intent1.putExtra("fromwhere", "asso");
                    intent1.putExtra("rebuild", "no");
                    startActivity(intent1);
                    StatisticsTrackUtil.simpleTrack(context, "车队俱乐部-正在审核中的申请");
                    StatisticsTrackUtil.simpleTrackMob(context, "team_auditing");

                } else {
                    if ("3".equals(userClubNearBy.getCreate_flag())) {
                        //更新状态
                        userClubNearBy.setCreate_flag("0");
                        userClubNearBy.setJoin_flag("0");
                        //车队建立失败了，进入填写界面重新创建，不管之前的状态
                        Intent intent1 = new Intent(context, ActivityCreateTeam.class);
                        intent1.putExtra("fromwhere", "asso");
                        intent1.putExtra("league_id", "");//清空league_id，条件：create_flag==0&&jion_flag==0
                        intent1.putExtra("rebuild", "yes");
                        intent1.putExtra("reject_reason", userClubNearBy.getReject_reason());
                        startActivityForResult(intent1, Constans.REFRESH_ASSO);//创建者需要重新填写车队信息
                    } else {
                        if ("1".equals(userClubNearBy.getJoin_flag())) {
                            //如果加入了车队，只显示加入车队的车队ID的信息。
                            Intent intent1 = new Intent(context, ActivityClubHome.class);
                            intent1.putExtra("league_id", userClubNearBy.getLeague_id());
                            intent1.putExtra("zgsrc", "asso");
                            startActivityForResult(intent1, Constans.REFRESH_ASSO);

                        } else {
                            //审核已通过，进入车队首页
                            if ("2".equals(userClubNearBy.getCreate_flag()) || "2".equals(userClubNearBy.getJoin_flag())) {

                                Intent intent1 = new Intent(context, ActivityClubHome.class);
                                intent1.putExtra("league_id", userClubNearBy.getLeague_id());
                                intent1.putExtra("zgsrc", "车队俱乐部");
                                startActivity(intent1);
                                // Approval is the only branch that closes this screen, and it
                                // starts the team home without asking for a result.
                                finish();
                            }
                        }

                    }
                }
                break;
            case R.id.tvCreateTeam:
            case R.id.tvRightFirst://右上角车队操作
                StatisticsTrackUtil.simpleTrack(context, "车队俱乐部-点击创建车队");
                StatisticsTrackUtil.simpleTrackMob(context, "team_clickCreate");
                // Unlike the banner path, the rejected case here reopens creation with rebuild
                // "no"; a pending join instead asks first, because the user's join application is
                // withdrawn before creating.
                if ("3".equals(userClubNearBy.getCreate_flag())) {
                    //更新状态
                    userClubNearBy.setCreate_flag("0");
                    userClubNearBy.setJoin_flag("0");
                    //车队建立失败了，点击右上角的创建按钮，进入填写界面，废弃不管之前的状态就行了。
                    Intent intent1 = new Intent(context, ActivityCreateTeam.class);
                    intent1.putExtra("fromwhere", "asso");
                    intent1.putExtra("league_id", "");//清空league_id，条件：create_flag==0&&jion_flag==0
                    intent1.putExtra("rebuild", "no");
                    intent1.putExtra("reject_reason", userClubNearBy.getReject_reason());
                    startActivityForResult(intent1, Constans.REFRESH_ASSO);
                } else {
                    if ("1".equals(userClubNearBy.getJoin_flag())) {
                        //已经申请加入车队，点击创建，需要提示是否要撤销加入车队，这里删除用户上次提交的加入车队申请，然后让用户创建车队。
                        YetuDialog.showCancelSureDialog(context, getString(R.string.str_sure_goon), getString(R.string.str_just_jion_oneteam), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The withdrawal request sends only the user id, so it targets the
                                // user's current join application rather than a chosen team.
                                HashMap<Object, Object> params = new HashMap<>();
                                params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                                new YetuClient().revokedJionTeam(new BasicHttpListener() {
                                    @Override
                                    public void onSuccess(JSONObject response) {
                                        //删除用户上次提交的加入记录后，需要改变一些值
                                        Intent intent = new Intent(context, ActivityCreateTeam.class);
                                        intent.putExtra("league_id", "");//清空league_id，条件：create_flag==0&&jion_flag==0
                                        intent.putExtra("fromwhere", "asso");
                                        intent.putExtra("rebuild", "no");
                                        startActivityForResult(intent, Constans.REFRESH_ASSO);
                                        userClubNearBy.setJoin_flag("0");
                                        // With join_flag now "0", the banner stays only if the
                                        // user's own create application is still under review.
                                        if ("1".equals(userClubNearBy.getCreate_flag()) || "1".equals(userClubNearBy.getJoin_flag())) {
                                            rlTeamTip.setVisibility(View.VISIBLE);//显示审核中的提示框
                                        } else {
                                            rlTeamTip.setVisibility(View.GONE);
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String msg) {
                                        super.onFailure(statusCode, msg);
                                        // On failure the flags and banner are left unchanged and
                                        // only a tip is shown.
                                        YetuUtils.showCustomTip(getResources().getString(R.string.str_revoked));
                                    }
                                }, params);//撤销加入车队的申请
                            }
                        }, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            }
                        });
                    } else {
                        if ("1".equals(userClubNearBy.getCreate_flag())) {
                            //车队审核中，进入创建车队页面查看
                            Intent intent = new Intent(context, ActivityCreateTeam.class);
                            intent.putExtra("league_id", userClubNearBy.getLeague_id());
                            intent.putExtra("fromwhere", "asso");
                            intent.putExtra("rebuild", "no");
                            startActivity(intent);
                        } else {
                            // Only create_flag "0" opens a blank create screen; other values such
                            // as "2" reach no branch and the tap does nothing.
                            if ("0".equals(userClubNearBy.getCreate_flag()) && "0".equals(userClubNearBy.getCreate_flag())) {
                                //会跳转到创建车队页面
                                Intent intent = new Intent(context, ActivityCreateTeam.class);
                                intent.putExtra("league_id", "");
                                intent.putExtra("fromwhere", "asso");
                                intent.putExtra("rebuild", "no");
                                startActivityForResult(intent, Constans.REFRESH_ASSO);
                            }
                        }
                    }
                }
                break;
            case R.id.tvFirstTitles:
                finish();
                break;
            case R.id.tvReloading:
                rlNetErrorContent.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                getUserAssociation();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //结果码为1010时，带回车队状态
        if (resultCode == Constans.REFRESH_ASSO && data != null) {
            // A result that arrives before the first response has no state to update.
            if (userClubNearBy == null) return;
            // While the user's own application is under review, returned flags are not applied.
            if ("1".equals(userClubNearBy.getCreate_flag())) return;
            // A missing extra sets the flag to null, which matches none of the string checks, so
            // the banner is hidden below.
            userClubNearBy.setJoin_flag(data.getStringExtra("join_flag"));
            userClubNearBy.setCreate_flag(data.getStringExtra("create_flag"));
            userClubNearBy.setLeague_id(data.getStringExtra("league_id"));
            if ("1".equals(userClubNearBy.getCreate_flag()) || "1".equals(userClubNearBy.getJoin_flag())) {
                rlTeamTip.setVisibility(View.VISIBLE);//显示审核中的提示框
                userClubNearBy.setLeague_id(data.getStringExtra("league_id"));
            } else {
                //非审核状态
                if (!"1".equals(userClubNearBy.getCreate_flag())) {
                    rlTeamTip.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 车队创建失败了，进行提示，提示框有2个选项：1重新建车队2取消。
     */
    private void tipRevokedTeam() {
        // Hidden while the dialog is open; a failed withdrawal shows it again.
        rlTeamTip.setVisibility(View.GONE);
        YetuDialog.showBasicCancelSureDialog(context,
                getString(R.string.app_tip),
                getString(R.string.str_create_team_failure_reason, userClubNearBy.getLeague_name()) + userClubNearBy.getReject_reason() + "。",
                getString(R.string.str_recreate),
                getString(R.string.cancel),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Map<Object, Object> params = new HashMap<>();
                        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                        new YetuClient().revokedCreateTeam(new BasicHttpListener() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                AppSettings.getInstance().putString(context, "team_ch", "yes");//标记重新创建车队
                                rlTeamTip.setVisibility(View.GONE);//不用显示提示框了
                                // Clearing both flags matches the empty league_id passed to the
                                // create screen.
                                userClubNearBy.setCreate_flag("0");
                                userClubNearBy.setJoin_flag("0");
                                //进入填写界面重新创建车队
                                Intent intent1 = new Intent(context, ActivityCreateTeam.class);
                                intent1.putExtra("fromwhere", "asso");
                                intent1.putExtra("league_id", "");//清空league_id，条件：create_flag==0&&jion_flag==0
                                intent1.putExtra("rebuild", "yes");
                                // Resetting the flags leaves the reject reason in place, so it is
                                // still passed to the create screen.
                                intent1.putExtra("reject_reason", userClubNearBy.getReject_reason());
                                startActivityForResult(intent1, Constans.REFRESH_ASSO);//创建者需要重新填写车队信息
                            }

                            @Override
                            public void onFailure(int statusCode, String msg) {
                                super.onFailure(statusCode, msg);
                                rlTeamTip.setVisibility(View.VISIBLE);
                            }
                        }, params);//撤销创建车队的申请
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                });
    }

    @Subscribe
    public void onEventMainThread(MessageListEntity event) {
        // Events that arrive before the views or the first response exist are dropped without
        // changing state.
        if (tvTip == null || userClubNearBy == null) return;
        String foward_type = event.getFoward_type();
        //14-车队审核通过，15-车队申请被驳回
        if ("14".equals(foward_type)) {
            tvTip.setText("您申请的车队已经通过审核");
            userClubNearBy.setCreate_flag("2");
            userClubNearBy.setLeague_id(event.getFoward_id());
        } else if ("15".equals(foward_type)) {
            tvTip.setText("您的车队申请被驳回,点击查看详情");
            userClubNearBy.setJoin_flag("0");
            userClubNearBy.setCreate_flag("3");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after the create, search and team
        // screens, so the list and flags are reloaded from page 1.
        page_index = 1;
        getUserAssociation();
        // The page name here must match the one ended in onPause for the analytics page timing to
        // pair up.
        MobclickAgent.onPageStart("车队未加入");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("车队未加入");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
