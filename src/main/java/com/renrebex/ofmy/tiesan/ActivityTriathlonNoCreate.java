/*
 * Shows a paged list of nearby triathlon clubs (club_type "2") and routes the user to search,
 * create or open their own club. onCreate wires the views and requests page 1. The shared listener
 * appends each page to teamList, updates hasNext and the footer, and stores the server's club
 * status in userClubNearBy. The adapter requests the next page when the second-to-last row is
 * bound. userClubNearBy's create_flag, join_flag and league_id drive the tip bar and the
 * create-button routing; click handlers, onActivityResult, dialog callbacks and EventBus messages
 * all update them. EventBus registration in initView is paired with unregistration in onDestroy.
 */
package com.renrebex.ofmy.tiesan;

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
import com.renrebex.applications.Constans;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.MessageListEntity;
import com.renrebex.entity.UserAssociationEntity;
import com.renrebex.entity.UserClubNearBy;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.PersistentUtil;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is both the row-click listener for the list and the click listener for every
 * tappable view, so onClick dispatches on view id.
 */
public class ActivityTriathlonNoCreate extends ModelActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private LinearLayout progressBar;
    private LinearLayout llSearch;
    private RelativeLayout rlNothingContent;
    private RelativeLayout rlNetErrorContent;
    private ImageView imgSearch;
    private RelativeLayout rlSearch;
    private TextView btnAdd;
    private TextView tvMyTeam;
    private TextView tvCreateTeam;
    private String userId;
    private TextView tvFirstTitle;
    private TextView tvRightFirst;
    private TextView tvNothingNotice;
    private EditText etSearch;
    private View footerView;
    /**
     * Paging state: page_index is 1-based and only ever incremented by the adapter; page_size is
     * sent to the server and also used to decide whether another page exists.
     */
    private int page_index=1;
    private int page_size=20;
    /**
     * hasNext gates the adapter's prefetch and is cleared before each extra request, so only one
     * page request is in flight from scrolling.
     */
    private boolean hasNext=false;
    /**
     * Rows from every loaded page accumulate here; nothing in this class clears the list.
     */
    private ArrayList<UserAssociationEntity> teamList = new ArrayList<>();
    private AssociationListAdapter adapter;
    ListView listAssociation ;
    private TextView tvReloading;
    /**
     * Static reference to the latest instance, used for inflating, dialogs, analytics and intents
     * throughout the class.
     */
    public static ActivityTriathlonNoCreate context;
    private RelativeLayout rlTeamTip;
    private TextView tvTip;
    private TextView tvCenterTitle;
    /**
     * Club status from the server; null until the first successful response.
     */
    private UserClubNearBy userClubNearBy;
    /**
     * Province and city come from the launching intent and are sent only when no last location is
     * stored.
     */
    private String province;
    private String city;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_association);
        // context must be assigned before initView, because initView inflates the footer through
        // context.getLayoutInflater().
        context=this;
        initView();
        getUserTriathlon();

    }

    private void initView() {
        hideHead();
        // Registered here and unregistered in onDestroy, so events only reach a live screen.
        EventBus.getDefault().register(this);
        // getExtras() is dereferenced directly, so the launcher must pass extras including
        // province and city.
        province =  getIntent().getExtras().getString("province");
        city=  getIntent().getExtras().getString("city");
        llSearch = (LinearLayout) findViewById(R.id.llSearch);
        rlSearch = (RelativeLayout) findViewById(R.id.rlSearch);
        etSearch = (EditText) findViewById(R.id.etSearch);
        etSearch.setHint(getString(R.string.str_tiesan_name));
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        llSearch.setOnClickListener(this);
        rlSearch.setOnClickListener(this);
        etSearch.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        userId = getIntent().getStringExtra("userId");
        if (userId.equals(YetuApplication.getCurrentUserAccount().getUseId())){
        }
        tvTip=(TextView) findViewById(R.id.tvTip);
        progressBar = (LinearLayout) findViewById(R.id.progressBarSmall);
        progressBar.setVisibility(View.VISIBLE);
        tvRightFirst = (TextView) findViewById(R.id.tvRightFirst);
        tvFirstTitle = (TextView) findViewById(R.id.tvFirstTitles);
        tvReloading = (TextView) findViewById(R.id.tvReloading);
        tvCreateTeam = (TextView) findViewById(R.id.tvCreateTeam);
        tvCreateTeam.setText(getString(R.string.str_create_tiesan));
        tvMyTeam = (TextView) findViewById(R.id.tvMyTeam);
        tvMyTeam.setText(getString(R.string.str_tuijian_tiesan));
        tvReloading.setOnClickListener(this);
        tvCreateTeam.setOnClickListener(this);
        tvRightFirst.setOnClickListener(this);
        tvFirstTitle.setOnClickListener(this);
        // Both create entry points stay unclickable until the first successful response, because
        // their handler reads userClubNearBy.
        tvRightFirst.setClickable(false);
        tvCreateTeam.setClickable(false);
        btnAdd = (Button) findViewById(R.id.btnInfoTwo);
        rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        rlNetErrorContent = (RelativeLayout) findViewById(R.id.rlNetErrorContent);
        tvNothingNotice= (TextView) findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(R.string.no_tiesan_near);
        tvCenterTitle= (TextView) findViewById(R.id.tvCenterTitle);
        tvCenterTitle.setText(R.string.str_activity_ofmy_tiesan_club);
        rlTeamTip= (RelativeLayout) findViewById(R.id.rlTeamTip);
        rlTeamTip.setOnClickListener(this);
        listAssociation = (ListView) findViewById(R.id.listAssociation);
        // The footer is wrapped in a FrameLayout so footerView itself can be set to GONE while the
        // list keeps its footer slot; the footer occupies list position teamList.size().
        footerView = context.getLayoutInflater().inflate(R.layout.item_pull_down, listAssociation, false);
        FrameLayout listFooter = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        listFooter.addView(footerView, 0, params);
        listAssociation.addFooterView(listFooter);

        listAssociation.setOnItemClickListener(this);
        adapter = new AssociationListAdapter();
        listAssociation.setAdapter(adapter);

    }

    /**
     * Builds the request for the current page_index. A stored last location takes priority over
     * the intent's province and city.
     */
    private void getUserTriathlon() {
        Map<Object, Object> map = new HashMap<>();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("page_index", page_index);
        map.put("club_type","2");
        map.put("page_size", page_size);
        if ( PersistentUtil.getLastLocation() == null) {
            map.put("province",  province );
            map.put("city",  city);
        }else {
            map.put("province", PersistentUtil.getLastLocation().getProvince());
            map.put("city", PersistentUtil.getLastLocation().getCity());
        }
        YetuClient client = new YetuClient();
        client.getNearTiesan(listen, map);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Skips the footer row: with 20 clubs loaded, rows are positions 0 to 19 and the footer is
        // position 20.
        if (position != teamList.size()) {
            Intent intent = new Intent(this, ActivityTiesanHome.class);
            // league_id is turned into a String by concatenating an empty string.
            intent.putExtra("league_id", (teamList.get(position).getLeague_id()) + "");
            intent.putExtra("zgsrc","附近车队");
            // Launched for a result so onActivityResult can update the club status after the club
            // home screen closes.
            startActivityForResult(intent,Constans.REFRESH_ASSO);
        }
    }

    /**
     * One listener serves every page request, including retries and prefetches.
     */
    BasicHttpListener listen = new BasicHttpListener() {
        private JSONObject jsonObject;
        @Override
        public void onSuccess(JSONObject response) {
            // Enables the create buttons now that userClubNearBy is about to be set.
            progressBar.setVisibility(View.GONE);
            tvRightFirst.setClickable(true);
            tvCreateTeam.setClickable(true);
            try {
                jsonObject = response.getJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            userClubNearBy = gson.fromJson(jsonObject.toString(), UserClubNearBy.class);
            // Appends rather than replaces, so teamList.size() is the total across all loaded
            // pages.
            teamList.addAll(userClubNearBy.getList());
            if (teamList.size()==0){
                rlNothingContent.setVisibility(View.VISIBLE);
            }else{
                rlNothingContent.setVisibility(View.GONE);
            }
            // The tip bar shows when either flag is "1". For create_flag "3" the bar is shown and
            // then tipRevokedTeam hides it again and opens the rejection dialog.
            if( "1".equals( userClubNearBy.getCreate_flag()) || "1".equals(userClubNearBy.getJoin_flag())){
                rlTeamTip.setVisibility(View.VISIBLE);
            }else if("3".equals(userClubNearBy.getCreate_flag())) {
                rlTeamTip.setVisibility(View.VISIBLE);
                tipRevokedTeam();
            }else{
                rlTeamTip.setVisibility(View.GONE);
            }
            // teamListSize is cumulative, not the size of the page just received.
            int teamListSize=teamList.size();
            if (0==teamListSize) {
                footerView.setVisibility(View.GONE);
            }else{
                footerView.setVisibility(View.VISIBLE);
            }
            if ((page_index > 1) && (teamListSize < page_size)) {//表示没有下一页了
                footerView.setVisibility(View.GONE);
                hasNext=false;
            }
            // The empty-state view is made non-interactive when the very first page returns no
            // clubs.
            if(page_index==1 && teamListSize==0){
                rlNothingContent.setVisibility(View.VISIBLE);
                rlNothingContent.setEnabled(false);
                tvNothingNotice.setText(getString(R.string.no_tiesan_near));
            }
            // Final decision on the footer and hasNext, which overrides the settings above. For
            // example, on page 2 with 40 rows, 40 < 40 is false, so hasNext is true. With 35 rows,
            // hasNext is false and the footer is hidden.
            if (teamListSize < page_size*page_index) {
                hasNext=false;
                footerView.setVisibility(View.GONE);
            }else{
                hasNext=true;
                footerView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(int code, String message) {
            // On failure, page_index is left unchanged, so the reload button retries the same
            // page.
            rlNetErrorContent.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvReloading:
                rlNetErrorContent.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                getUserTriathlon();
                break;
            case R.id.tvRightFirst:
            case R.id.tvCreateTeam:
                //创建车队
                MobclickAgent.onEvent(context,"user_assiciation_create_team");
                // Routing order: create_flag "3" first, then join_flag "1", then create_flag "1",
                // then create_flag "0". Any other status, such as "2", does nothing here.
                if("3".equals(userClubNearBy.getCreate_flag())){
                    rlTeamTip.setVisibility(View.VISIBLE);
                    // Flags are reset locally before opening the create screen, so later tip-bar
                    // checks treat the user as having no club.
                    userClubNearBy.setCreate_flag("0");
                    userClubNearBy.setJoin_flag("0");
                    Intent intent5 = new Intent(context, ActivityCreateTiesan.class);
                    intent5.putExtra("fromwhere", "asso");
                    intent5.putExtra("league_id","");
                    intent5.putExtra("rebuild","no");
                    intent5.putExtra("reject_reason", userClubNearBy.getReject_reason());
                    startActivityForResult(intent5,Constans.REFRESH_ASSO);
                }else if("1".equals(userClubNearBy.getJoin_flag())){
                    // A user who has joined a club must confirm first. Only a successful
                    // revokedJionTeam call opens the create screen.
                    YetuDialog.showCancelSureDialog(context,getString(R.string.str_sure_goon),getString(R.string.str_just_jion_oneteam), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            HashMap<Object,Object> map=new HashMap<>();
                            map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                            YetuClient client=new YetuClient();
                            client.revokedJionTeam(new BasicHttpListener(){
                                @Override
                                public void onSuccess(JSONObject response) {
                                    //去创建车队
                                    Intent intent = new Intent(context, ActivityCreateTiesan.class);
                                    intent.putExtra("league_id", "");
                                    intent.putExtra("fromwhere", "asso");
                                    intent.putExtra("rebuild","no");
                                    startActivityForResult(intent,Constans.REFRESH_ASSO);
                                    // Clears the local join flag after the server accepted the
                                    // revoke, then recomputes tip-bar visibility from both flags.
                                    userClubNearBy.setJoin_flag("0");
                                    if("1".equals( userClubNearBy.getCreate_flag()) || "1".equals(userClubNearBy.getJoin_flag())){
                                        rlTeamTip.setVisibility(View.VISIBLE);
                                    }else{
                                        rlTeamTip.setVisibility(View.GONE);
                                    }
                                }
                                @Override
                                public void onFailure(int code, String message) {
                                    super.onFailure(code, message);
                                    YetuUtils.showCustomTip(getResources().getString(R.string.str_revoked));
                                }
                            },map);
                        }
                    }, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    });
                }else if ("1".equals(userClubNearBy.getCreate_flag())) {
                    // With create_flag "1" the existing league id is passed and no result is
                    // awaited.
                    Intent intent5 = new Intent(context, ActivityCreateTiesan.class);
                    intent5.putExtra("league_id", userClubNearBy.getLeague_id() );
                    intent5.putExtra("fromwhere", "asso");
                    intent5.putExtra("rebuild","no");
                    startActivity(intent5);
                }else if("0".equals(userClubNearBy.getCreate_flag()) && "0".equals(userClubNearBy.getCreate_flag())){
                    Intent intent = new Intent(context, ActivityCreateTiesan.class);
                    intent.putExtra("league_id", "");
                    intent.putExtra("fromwhere", "asso");
                    intent.putExtra("rebuild","no");
                    startActivityForResult(intent,Constans.REFRESH_ASSO);
                }
                break;
            case R.id.etSearch:
            case R.id.imgSearch:
            case R.id.llSearch:
            case R.id.rlSearch:
                MobclickAgent.onEvent(context,"user_assiciation_find_team");
                // Opens the search screen with the same request code, so its result also flows
                // into onActivityResult.
                startActivityForResult(new Intent(this, ActivityFindTiesan.class),Constans.REFRESH_ASSO);
                break;
            case R.id.tvFirstTitles:
                finish();
                break;
            case R.id.rlTeamTip:
                // Tip-bar taps route by status: create_flag "1" opens the create screen for the
                // existing league; "3" reopens it in rebuild mode; join_flag "1" opens the club
                // home; "2" in either flag opens the club home and closes this screen.
                if("1".equals( userClubNearBy.getCreate_flag()) ){
                    Intent intentAssociation = new Intent(context, ActivityCreateTiesan.class);
                    intentAssociation.putExtra("league_id", userClubNearBy.getLeague_id());
                    intentAssociation.putExtra("fromwhere", "asso");
                    intentAssociation.putExtra("rebuild","no");
                    startActivity(intentAssociation);
                }else if("3".equals(userClubNearBy.getCreate_flag())){
                    //重新创建车队
                    userClubNearBy.setCreate_flag("0");
                    userClubNearBy.setJoin_flag("0");
                    Intent intent = new Intent(context, ActivityCreateTiesan.class);
                    intent.putExtra("fromwhere", "asso");
                    intent.putExtra("league_id","");
                    // rebuild is "yes" here, while the create button's "3" path passes "no" for
                    // the same status.
                    intent.putExtra("rebuild","yes");
                    intent.putExtra("reject_reason",userClubNearBy.getReject_reason());
                    startActivityForResult(intent,Constans.REFRESH_ASSO);
                } else if ("1".equals(userClubNearBy.getJoin_flag())) {
                    Intent intent = new Intent(context, ActivityTiesanHome.class);
                    intent.putExtra("league_id", userClubNearBy.getLeague_id());
                    intent.putExtra("zgsrc", "asso");
                    startActivityForResult(intent,Constans.REFRESH_ASSO);
                }else if("2".equals( userClubNearBy.getCreate_flag()) ||"2".equals( userClubNearBy.getJoin_flag())  ){
                    Intent intent=new Intent(context,ActivityTiesanHome.class);
                    intent.putExtra("league_id",userClubNearBy.getLeague_id() );
                    intent.putExtra("zgsrc","车队俱乐部");
                    startActivity(intent);
                    // This screen is finished after opening the approved club, so back navigation
                    // skips it.
                    this.finish();
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is compared with REFRESH_ASSO. The returning screen must set that code
        // and supply join_flag, create_flag and league_id extras.
        if(resultCode==Constans.REFRESH_ASSO && data!=null){
            // A user whose create_flag is already "1" keeps the local status; the returned extras
            // are ignored.
            if("1".equals( userClubNearBy.getCreate_flag())){
                return;
            }
            userClubNearBy.setJoin_flag(data.getStringExtra("join_flag"));
            userClubNearBy.setCreate_flag(data.getStringExtra("create_flag"));
            userClubNearBy.setLeague_id(data.getStringExtra("league_id"));
            // The tip bar is shown when either returned flag is "1" and hidden otherwise.
            if("1".equals( userClubNearBy.getCreate_flag()) || "1".equals(userClubNearBy.getJoin_flag())){
                rlTeamTip.setVisibility(View.VISIBLE);
                userClubNearBy.setLeague_id(data.getStringExtra("league_id"));
            }else if("1".equals( userClubNearBy.getCreate_flag())  ){
            }else{
                rlTeamTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the tip bar and shows the rejection dialog, which includes the league name and reject
     * reason. Confirming calls revokedCreateTeam. On success it resets both flags and reopens the
     * create screen in rebuild mode; on failure it shows the tip bar again.
     */
    private void tipRevokedTeam() {
        rlTeamTip.setVisibility(View.GONE);
        YetuDialog.showBasicCancelSureDialog(context, getString(R.string.app_tip), getString(R.string.str_create_team_failure_reason, userClubNearBy.getLeague_name()) + userClubNearBy.getReject_reason()+"。", getString(R.string.str_recreate), getString(R.string.cancel), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Map<Object, Object> map=new HashMap<>();
                map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                YetuClient client=new YetuClient();
                client.revokedCreateTeam(new BasicHttpListener(){
                    @Override
                    public void onSuccess(JSONObject response) {
                        rlTeamTip.setVisibility(View.GONE);
                        userClubNearBy.setCreate_flag("0");
                        userClubNearBy.setJoin_flag("0");
                        Intent intent = new Intent(context, ActivityCreateTiesan.class);
                        intent.putExtra("fromwhere", "asso");
                        intent.putExtra("league_id","");
                        intent.putExtra("rebuild","yes");
                        intent.putExtra("reject_reason",userClubNearBy.getReject_reason());
                        startActivityForResult(intent,Constans.REFRESH_ASSO);
                    }
                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        rlTeamTip.setVisibility(View.VISIBLE);
                    }
                },map);
            }
        },new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        });
    }

    ///////////车队列表adapter
    class AssociationListAdapter extends BaseAdapter {
        /**
         * Counts only clubs; the footer is added by the ListView on top of this count.
         */
        @Override
        public int getCount() {
            return teamList.size();
        }
        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders; onItemClick reads teamList directly by
            // position.
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // View-holder reuse: a recycled row keeps its looked-up child views in its tag.
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_near_tiesan, null);
                viewHolder.imgAssociationIcon = (ImageView) convertView.findViewById(R.id.imgAssociationIcon);
                viewHolder.tvAssociationName = (TextView) convertView.findViewById(R.id.tvAssociationName);
                viewHolder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
                viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
                viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            UserAssociationEntity entity = teamList.get(position);
            // Images are loaded asynchronously with the application's shared group display
            // options.
            ImageLoader.getInstance().displayImage(entity.getImage_url(), viewHolder.imgAssociationIcon, YetuApplication.optionsGroup);
            viewHolder.tvAssociationName.setText(entity.getName());
            viewHolder.tvCount.setText(getString(R.string.str_team_ren_new,entity.getMember_num()+""));
            viewHolder.tvScore.setText(entity.getTotal_integral() + getString(R.string.count_unit));
            // Distance is truncated to whole kilometres by the int cast, but the view is hidden
            // below for every row.
            viewHolder.tvDistance.setText((int)entity.getTotal_distance() + getString(R.string.str_km));
            // Prefetch trigger. With 20 rows, binding position 18 requests page 2. hasNext is
            // cleared first, so rebinding nearby rows cannot issue another request before the
            // response sets it again.
            if (true==hasNext && position==teamList.size()-2){
                footerView.setVisibility(View.VISIBLE);
                hasNext=false;
                page_index++;
                getUserTriathlon();
            }
            viewHolder.tvDistance.setVisibility(View.GONE);
            return convertView;
        }

        private class ViewHolder {
            ImageView imgAssociationIcon;
            TextView tvAssociationName;
            TextView tvCount;
            TextView tvScore;
            TextView tvDistance;
        }
    }

    /**
     * Status messages pushed through EventBus update the tip text and local flags. Events arriving
     * before the views or the first response exist are ignored.
     */
    @Subscribe
    public void onEventMainThread(MessageListEntity  messageListEntity){
        if(tvTip==null || userClubNearBy==null) return ;
        String fowardType=messageListEntity.getFoward_type();
        if("14".equals(fowardType)){//俱乐部申请成功
            tvTip.setText("您申请的俱乐部已经通过审核");
            // Create_flag "2" makes a later tip-bar tap open the approved club with the league id
            // from the message.
            userClubNearBy.setCreate_flag("2");
            userClubNearBy.setLeague_id(messageListEntity.getFoward_id());
        }else if("15".equals(fowardType)){//俱乐部申请被驳回
            tvTip.setText("您的俱乐部申请被驳回,点击查看详情");
            userClubNearBy.setJoin_flag("0");
            // Create_flag "3" makes a later tip-bar tap reopen the create screen in rebuild mode.
            userClubNearBy.setCreate_flag("3");
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page name used for analytics; onPause closes the same page name.
        MobclickAgent.onPageStart("车队未加入"); //统计页面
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
        // Unregistering pairs with the registration in initView; without it EventBus would keep a
        // reference to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
