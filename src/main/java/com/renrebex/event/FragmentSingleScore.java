/*
 * Shows an event's individual scores as an expandable list, with one group row per entry and, for
 * the two combined event kinds, one child row holding up to five split results. The host calls
 * setData with an Intent first. It fills the entry list, the tip text and the certification
 * status, and it derives three flags from event_type and event_level that initView and the adapter
 * then read. Each group row's controls depend on the entry's new_claim_flag: a row may start the
 * claim flow, open a list of claim and invite options, or open that user's profile page. Claiming
 * first resolves the real-name status, and only status 3 leads to a confirmation dialog and a
 * claim request; other statuses open the matching authentication screen.
 */
package com.renrebex.event;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.Constans;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityScoreTeamOrSingle;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityAuthentication;
import com.renrebex.ofmy.ActivityAuthenticationNoSuccess;
import com.renrebex.ofmy.ActivityAuthenticationSuccess;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.UIHelper;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FragmentSingleScore extends Fragment {
    /**
     * event_type and event_level come from the Intent in setData, where they are only compared
     * with fixed string codes to derive isTiesan, isRun and isDuathlon.
     */
    private String event_type;
    private String event_level;
    private ExpandableListView lvSocre;

    /**
     * Tip text from the "mScoreTip" extra, which initView shows in tvTip; it is null if the Intent
     * lacked that extra.
     */
    private String mSoreTip;

    /**
     * Entries from the "mScoreEntity" extra. The adapter indexes this list directly, and a null
     * list gives zero groups.
     */
    private ArrayList<EntityScoreTeamOrSingle.Single> single;
    private ScoreAdapter mAdapter;

    //是否是铁三
    private boolean isTiesan;
    /**
     * Group index that the delayed scroll in initView brings into view; it starts at 0.
     */
    private int selectPosition = 0;
    private RelativeLayout rlScore;
    private TextView tvTip,tvRank;
    /**
     * isRun is true when event_type is "3", and isDuathlon when event_type is "1" and event_level
     * is "8". Both hide the rank header and turn each row into a read-only layout without the
     * claim area.
     */
    private boolean isRun;
    private boolean isDuathlon;
    /**
     * Real-name certification status from the "cert_status" extra. -1 means the extra was absent;
     * the claim paths then read the stored "auth_state" once and keep the parsed value here.
     */
    private int certStatus;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setData must already have run, because initView reads the flags and the tip text only
        // once, while building the view.
        View convertView = inflater.inflate(R.layout.fragment_single_score, container, false);
        initView(convertView);
        return convertView;
    }

    private void initView(View view) {
        lvSocre = (ExpandableListView) view.findViewById(R.id.listScore);
        lvSocre.setGroupIndicator(null);
        rlScore =(RelativeLayout)view.findViewById(R.id.rlScore);
        tvTip =(TextView)view.findViewById(R.id.tvTip);
        tvRank =(TextView)view.findViewById(R.id.tvRank);
        mAdapter = new ScoreAdapter();
        lvSocre.setAdapter(mAdapter);
        // Combined events (isTiesan or isDuathlon) show the extra title row and label the column
        // as the total score; other events use the plain score label.
        if (isTiesan||isDuathlon) {
            view.findViewById(R.id.titleAll).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.tvToalScore)).setText("总成绩");
        }else {
            ((TextView)view.findViewById(R.id.tvToalScore)).setText("成绩");
        }
        // Display height in pixels, used below to place the scrolled-to row.
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        tvTip.setText(mSoreTip);
        // Runs one second later on the main thread's handler. It puts group selectPosition a
        // quarter of the screen height below the list top, for example 480 px down on a 1920 px
        // tall display.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lvSocre.setSelectionFromTop(selectPosition,height/4);
            }
        },1000);

        // Running and duathlon events hide the rank header column.
        if (isRun||isDuathlon) {
            tvRank.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the Intent's extras into fields and derives the event flags. Call it before the
     * fragment's view is created: initView reads mSoreTip and the flags once, while the adapter
     * reads single and the flags on every bind.
     */
    public void setData(Intent intent) {
        String group_id = intent.getStringExtra("group_id");
        event_type = intent.getStringExtra("event_type");
        String event_name = intent.getStringExtra("event_name");
        event_level = intent.getStringExtra("event_level");
        String user_id = intent.getStringExtra("user_id");
        mSoreTip = intent.getStringExtra("mScoreTip");
        single= (ArrayList<EntityScoreTeamOrSingle.Single>) intent.getSerializableExtra("mScoreEntity");
        certStatus = intent.getIntExtra("cert_status", -1);
        // The flags come from string codes: isTiesan when event_type is "2", isRun when it is "3",
        // and isDuathlon for type "1" with level "8". Any other pair leaves all three false, so
        // rows use the claim layout.
        isTiesan = "2".equals(event_type);
        String score_type = intent.getStringExtra("score_type");
        isRun = "3".equals(event_type);
        isDuathlon = "1".equals(event_type)&&"8".equals(event_level);
    }



    /**
     * Serves group rows straight from single and gives one child row per group for combined
     * events. getGroup and getChild return null and every id is 0, so any code needing an entry
     * must index single rather than ask the adapter.
     */
    class ScoreAdapter extends BaseExpandableListAdapter{
        ViewHolder holder;
        @Override
        public int getGroupCount() {
            return single==null?0:single.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Only combined events give each group exactly one child, the split-results row; for
            // other events a group has nothing to expand into.
            return isTiesan||isDuathlon?1:0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            // A new row inflates the layout and caches its views in a tag, and a recycled row
            // reuses that holder. Each bind below must therefore reset every property that an
            // earlier entry may have changed.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_event_score_detail, null);
                holder.rank = (TextView) convertView.findViewById(R.id.rank);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.num = (TextView) convertView.findViewById(R.id.num);
                holder.score = (TextView) convertView.findViewById(R.id.score);
                holder.claim = (TextView) convertView.findViewById(R.id.claim);
                holder.jifen = (TextView) convertView.findViewById(R.id.jifen);
                holder.teamName = (TextView) convertView.findViewById(R.id.teamName);
                holder.imgRestore=(ImageView) convertView.findViewById(R.id.imgRestore);
                holder.llAll=(LinearLayout)convertView.findViewById(R.id.llAll);
                holder.llRenLing=(LinearLayout)convertView.findViewById(R.id.llRenLing);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            final EntityScoreTeamOrSingle.Single single1 = single.get(groupPosition);
                // Highlights the row whose name equals Constans.shouldSelectAchievementUserName,
                // or contains it when that value is non-empty. The empty check matters because
                // every string contains "", so without it every row would be highlighted.
                if (Constans.shouldSelectAchievementUserName.equals(single1.getName())||(!TextUtils.isEmpty(Constans.shouldSelectAchievementUserName)&&single1.getName().contains(Constans.shouldSelectAchievementUserName))) {
                    holder.llAll.setBackgroundResource(R.color.gray_f4f4f4);
                } else {
                    holder.llAll.setBackgroundResource(R.drawable.select_pic_selector);
                }
                // The rank view is set to 22 dp on every bind and widened back to wrap content for
                // ranks past 3, because a recycled row may carry either width.
                ViewGroup.LayoutParams layoutParams = holder.rank.getLayoutParams();
                layoutParams.width = UIHelper.dip2px(getContext(),22);
                holder.rank.setLayoutParams(layoutParams);
                // Ranks "1" to "3" get a badge drawable with white text. Any other rank string,
                // for example "12", shows as plain dark text on a transparent background.
                if (single1.getRank().equals("1")) {
                    holder.rank.setBackgroundResource(R.drawable.icon_board_rank1);
                    holder.rank.setTextColor(getResources().getColor(R.color.white));
                    holder.rank.setText("1");
                }else if(single1.getRank().equals("2")) {
                    holder.rank.setBackgroundResource(R.drawable.icon_board_rank2);
                    holder.rank.setTextColor(getResources().getColor(R.color.white));
                    holder.rank.setText("2");
                }else if(single1.getRank().equals("3")) {
                    holder.rank.setBackgroundResource(R.drawable.icon_board_rank3);
                    holder.rank.setTextColor(getResources().getColor(R.color.white));
                    holder.rank.setText("3");
                }else {
                    layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    holder.rank.setLayoutParams(layoutParams);
                    holder.rank.setBackgroundColor(getResources().getColor(R.color.lucency));
                    holder.rank.setTextColor(getResources().getColor(R.color.gray_333333));
                    holder.rank.setText(single1.getRank());
                }
                holder.num.setText(single1.getNum());
                holder.score.setText(single1.getScore());

                // An empty integral leaves the points column blank; an integral of "5" shows as
                // "+5".
                if (single1.getIntegral().length() == 0) {
                    holder.jifen.setText("");
                } else {
                    holder.jifen.setText("+" + single1.getIntegral());
                }
                // These are defaults for every row, and the branches below may override them. The
                // claim button always calls onClaimClick for this entry.
                holder.claim.setVisibility(View.VISIBLE);
                holder.name.setEnabled(false);
                holder.llAll.setEnabled(true);
            holder.claim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClaimClick(single1, v);
                }
            });

            final String name = single1.getName();
            final String new_claim_flag = single1.getNew_claim_flag();
            // Running rows show only the name and disable the whole row, hiding both the claim
            // area and the team name.
            if (isRun) {
                holder.llRenLing.setVisibility(View.GONE);
                holder.llAll.setEnabled(false);
                holder.name.setText(name);
                holder.teamName.setVisibility(View.GONE);
            } else if (isDuathlon) {
                holder.llRenLing.setVisibility(View.GONE);
                holder.llAll.setEnabled(false);
                holder.name.setText(name);
                if (single1.getLeague().length() == 0) {
                    holder.teamName.setText("自由运动员");
                }
                else {
                    holder.teamName.setText(single1.getLeague());
                }
            } else {
                // Other events choose the row's controls from new_claim_flag. On a row tap, "0"
                // and "2" open the three-option invite dialog, "3" and "5" open the two-option
                // dialog, and "4" opens the entry user's profile. "1" and any other value clear
                // the row's click listener.
                switch (new_claim_flag){
                    case "0"://未认领
                        holder.name.setText(name);
                        holder.claim.setVisibility(View.VISIBLE);
                        holder.claim.setText(R.string.str_activity_ofmy_rsults_to_claim2);
                        holder.name.setEnabled(false);
                        holder.claim.setEnabled(true);
                        holder.teamName.setText("未认领");
                        holder.llAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showInviteFriendClam(3,single1,holder.claim);
                            }
                        });
                        break;
                    case "1"://审核中
                        holder.name.setText(name);
                        holder.claim.setVisibility(View.VISIBLE);
                        holder.claim.setText("审核中");
                        holder.name.setEnabled(false);
                        holder.claim.setEnabled(true);
                        // An entry under review disables the row and clears its listener, so a
                        // recycled row cannot keep an earlier entry's click action.
                        holder.llAll.setEnabled(false);
                        holder.teamName.setText("未认领");
                        holder.llAll.setOnClickListener(null);
                        break;
                    case "2":
                        holder.name.setText(name);
                        holder.claim.setVisibility(View.VISIBLE);
                        holder.claim.setText(R.string.str_activity_ofmy_rsults_to_claim2);
                        holder.name.setEnabled(false);
                        holder.claim.setEnabled(true);
                        holder.teamName.setText("未认领");
                        holder.llAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showInviteFriendClam(3,single1,holder.claim);
                            }
                        });
                        break;
                    case "3":
                        holder.name.setText(name);
                        holder.claim.setVisibility(View.VISIBLE);
                        holder.claim.setText(R.string.str_activity_ofmy_rsults_to_claim2);
                        holder.name.setEnabled(false);
                        holder.claim.setEnabled(true);
                        holder.llAll.setEnabled(true);
                        holder.teamName.setText("未认领");
                        holder.llAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showInviteFriendClam(2,single1,holder.claim);
                            }
                        });
                        break;
                    case "4":
                        // A colour span covers the whole name, and this case alone enables the
                        // name view and hides the claim button.
                        SpannableString spannableString=new SpannableString(name);
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_333333)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.name.setText(spannableString);
                        holder.claim.setVisibility(View.GONE);
                        holder.name.setEnabled(true);
                        holder.claim.setEnabled(false);
                        holder.llAll.setEnabled(true);
                        if (single1.getLeague().length() == 0) {
                            holder.teamName.setText("自由运动员");
                        } else {
                            holder.teamName.setText(single1.getLeague());
                        }
                        holder.llAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Logs an analytics event tagged with the source screen, then
                                // opens the profile page for the entry's user_id.
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("src","车队成员积分列表");
                                MobclickAgent.onEvent(getActivity(), "my_otherUserProfile",map);

                                Intent intent = new Intent(getActivity(), ActivityHomePageOfMine.class);
                                intent.putExtra("targetId", single1.getUser_id());
                                intent.putExtra("from", "成绩界面");
                                intent.putExtra("zgsrc", "车队成员积分列表");
                                startActivity(intent);
                            }
                        });
                        break;
                    case "5":
                        holder.name.setText(name);
                        // Hides the claim button, yet a tap on the row still opens the two-option
                        // invite dialog.
                        holder.claim.setVisibility(View.GONE);
                        holder.name.setEnabled(false);
                        holder.claim.setEnabled(false);
                        holder.teamName.setText("未认领");
                        holder.llAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showInviteFriendClam(2,single1,holder.claim);
                            }
                        });
                        break;
                    default:
                        holder.name.setText(name);
                        holder.claim.setVisibility(View.GONE);
                        holder.claim.setText("审核中");
                        holder.name.setEnabled(false);
                        holder.claim.setEnabled(false);
                        holder.llAll.setEnabled(false);
                        holder.teamName.setText("未认领");
                        holder.llAll.setOnClickListener(null);
                        break;
                }
            }

            // Tapping the score toggles this group. The choice between expand and collapse comes
            // from the isExpanded value this row was bound with.
            holder.score.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isExpanded) {
                        lvSocre.expandGroup(groupPosition);
                    } else {
                        lvSocre.collapseGroup(groupPosition);
                    }
                }
            });
            // Combined events show an up or down arrow after the score. setCompoundDrawables draws
            // a drawable within its own bounds, so the bounds are set to the minimum size first;
            // with empty bounds the arrow would not show.
            if (isTiesan||isDuathlon) {
                if (isExpanded) {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_board_inner_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.score.setCompoundDrawables(null, null, drawable, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_board_inner_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.score.setCompoundDrawables(null, null, drawable, null);
                }
            } else {
                holder.score.setCompoundDrawables(null, null, null, null);
            }
            // imgRestore shows only while a combined event's group is expanded. INVISIBLE keeps
            // its space, so the row layout does not shift when it toggles.
            if (isTiesan||isDuathlon) {
                if (isExpanded) {
                    holder.imgRestore.setVisibility(View.VISIBLE);
                }else {
                    holder.imgRestore.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Builds the split-results row. Only combined events reach it, because other groups
            // report no children.
            detailHolder holder;
            if (convertView == null) {
                holder = new detailHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_tiesan_detail, null);
                holder.tvName1 = (TextView) convertView.findViewById(R.id.tvName1);
                holder.tvName2 = (TextView) convertView.findViewById(R.id.tvName2);
                holder.tvName3 = (TextView) convertView.findViewById(R.id.tvName3);
                holder.tvName4 = (TextView) convertView.findViewById(R.id.tvName4);
                holder.tvName5 = (TextView) convertView.findViewById(R.id.tvName5);
                holder.tvValue1 = (TextView) convertView.findViewById(R.id.tvValue1);
                holder.tvValue2 = (TextView) convertView.findViewById(R.id.tvValue2);
                holder.tvValue3 = (TextView) convertView.findViewById(R.id.tvValue3);
                holder.tvValue4 = (TextView) convertView.findViewById(R.id.tvValue4);
                holder.tvValue5 = (TextView) convertView.findViewById(R.id.tvValue5);
                convertView.setTag(holder);
            } else {
                holder = (detailHolder) convertView.getTag();
            }
            // The detail layout has five fixed slots. Slots past the end of a shorter list and
            // empty values clear the slot's text.
            List<EntityScoreTeamOrSingle.Sub_scores> sub_scores = single.get(groupPosition).getSub_scores();
            // The first item is read without a null check because this branch needs at least one.
            // For example, a list of three fills slots 1 to 3 and blanks slots 4 and 5.
            if (sub_scores.size()>0) {
                EntityScoreTeamOrSingle.Sub_scores sub_scores1 = sub_scores.get(0);
                EntityScoreTeamOrSingle.Sub_scores sub_scores2 = sub_scores.size() > 1 ? sub_scores.get(1) : null;
                EntityScoreTeamOrSingle.Sub_scores sub_scores3 = sub_scores.size() > 2 ? sub_scores.get(2) : null;
                EntityScoreTeamOrSingle.Sub_scores sub_scores4 = sub_scores.size() > 3 ? sub_scores.get(3) : null;
                EntityScoreTeamOrSingle.Sub_scores sub_scores5 = sub_scores.size() > 4 ? sub_scores.get(4) : null;
                if (!sub_scores1.getValue().isEmpty()) {
                    holder.tvValue1.setText(sub_scores1.getValue());
                } else {
                    holder.tvValue1.setText("");
                }
                if (sub_scores2 != null && !sub_scores2.getValue().isEmpty()) {
                    holder.tvValue2.setText(sub_scores2.getValue());
                } else {
                    holder.tvValue2.setText("");
                }
                if (sub_scores3 != null && !sub_scores3.getValue().isEmpty()) {
                    holder.tvValue3.setText(sub_scores3.getValue());
                } else {
                    holder.tvValue3.setText("");
                }
                if (sub_scores4 != null && !sub_scores4.getValue().isEmpty()) {
                    holder.tvValue4.setText(sub_scores4.getValue());
                } else {
                    holder.tvValue4.setText("");
                }
                if (sub_scores5 != null && !sub_scores5.getValue().isEmpty()) {
                    holder.tvValue5.setText(sub_scores5.getValue());
                } else {
                    holder.tvValue5.setText("");
                }
                holder.tvName1.setText(sub_scores1.getName());
                holder.tvName2.setText(sub_scores2 != null ? sub_scores2.getName() : "");
                holder.tvName3.setText(sub_scores3 != null ? sub_scores3.getName() : "");
                holder.tvName4.setText(sub_scores4 != null ? sub_scores4.getName() : "");
                holder.tvName5.setText(sub_scores5 != null ? sub_scores5.getName() : "");
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
    /**
     * Resolves the certification status, reading the stored "auth_state" setting only while
     * certStatus is still negative. Status 3 opens the claim dialog; any other status goes to the
     * matching authentication screen.
     */
    private void onClaimClick(EntityScoreTeamOrSingle.Single single, View v) {
        if (certStatus < 0) {
            String auth_state = AppSettings.getInstance().getString(getContext().getApplicationContext(), "auth_state");
            // A stored value that is not all digits, such as "abc", counts as 0, which leads to
            // ActivityAuthentication.
            if (!auth_state.matches("\\d+")) {
                auth_state = "0";
            }
            // The parsed value is cached in the field, so later taps skip the settings lookup.
            certStatus = Integer.parseInt(auth_state);
        }
        if (certStatus == 3) {
            claim(single, v);
        }else {
            authenticationRealName(certStatus);
        }
    }



    /**
     * A status outside 0 to 3 leaves intent null, so nothing is started. Every screen that does
     * start gets the same "zgsrc" source tag.
     */
    private void authenticationRealName(int certStatus) {
        Intent intent =null ;
        switch (certStatus){
            case 0://未认证
                intent=new Intent(getContext(),ActivityAuthentication.class);
                break;
            case 1://审核中
                intent = ActivityAuthenticationNoSuccess.createIntent(certStatus);
                break;
            case 2://认证失败
                intent = ActivityAuthenticationNoSuccess.createIntent(certStatus);
                break;
            case 3://认证成功
                intent=new Intent(getContext(),ActivityAuthenticationSuccess.class);
                break;
        }
        if (intent!=null) {
            intent.putExtra("zgsrc", "成绩查询");
            startActivity(intent);
        }
    }

    /**
     * Asks the user to confirm the score is theirs. Only the positive button sends the claim, and
     * it passes along the view to hide afterwards.
     */
    private void claim(final EntityScoreTeamOrSingle.Single single, final View view) {
        new YetuDialog.Builder(getActivity())
                .setTitle(R.string.confirm_is_your_grade)
                .setPositiveText(R.string.is_mine)
                .setNegativeText(R.string.not_mine)
                .setOnPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        doClaim(single,view);
                    }
                }).show();
    }

    /**
     * Sends the entry's event_group_score_id to the claim request. On success the view passed in,
     * the tapped claim button, is hidden.
     */
    private void doClaim(final EntityScoreTeamOrSingle.Single single,final View v) {
        String event_group_score_id = single.getEvent_group_score_id();
        HashMap<Object, Object> map = new HashMap<>();
        map.put("event_group_score_id", event_group_score_id);
        new YetuClient().claimResult(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                    v.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int error_code, String msg) {
                // On failure the server message is shown as a toast, and the base listener then
                // handles the error as well.
                Tools.toast(getActivity(), msg);
                super.onFailure(error_code, msg);
            }
        }, map);
    }

    /**
     * 提示邀请好友领取成绩
     *
     * @param claim_flag 为2时不显示认领选项
     */
    private void showInviteFriendClam(int claim_flag, final EntityScoreTeamOrSingle.Single single, final View v) {

        // The option list depends on claim_flag: 2 leaves only the WeChat and SMS invites, and any
        // other value puts the claim option first.
        String[] strs;
        if (claim_flag == 2) {
            strs = new String[]{
                    getActivity().getResources().getString(
                            R.string.str_activity_board_invient_wechat),
                    getActivity().getResources().getString(
                            R.string.str_activity_board_invient_sms)};
        } else {
            strs = new String[]{
                    getActivity().getResources().getString(
                            R.string.str_activity_board_invient2),
                    getActivity().getResources().getString(
                            R.string.str_activity_board_invient_wechat),
                    getActivity().getResources().getString(
                            R.string.str_activity_board_invient_sms)};
        }
        final int finalClaim_flag = claim_flag;
        YetuDialog.showListDialog(getActivity(), strs, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                // For the two-item list, which is shifted by one so that both lists share one
                // switch. With claim_flag 2, tapping the first item (WeChat) gives 0 + 1 = 1.
                if (finalClaim_flag == 2) {
                    which += 1;
                }

                switch (which) {
                    case 0:
                         /*选择认领*/
                        if (certStatus < 0) {
                            // Resolves the status the same way as onClaimClick: the setting is
                            // read only while certStatus is negative, non-digit values count as 0,
                            // and only status 3 leads to the claim dialog.
                            String auth_state = AppSettings.getInstance().getString(getContext().getApplicationContext(), "auth_state");
                            if (!auth_state.matches("\\d+")) {
                                auth_state = "0";
                            }
                            certStatus = Integer.parseInt(auth_state);
                        }
                        if (certStatus == 3) {
                            claim(single,v);
                        }else {
                            authenticationRealName(certStatus);
                        }
                        break;
                    case 1:
                        String url = "www.sportsapp.example/appdownload.php";
                        // Shares the download link with the invite title and text to a WeChat
                        // friend through ShowShare.
                        ShowShare showShare = new ShowShare();
                        showShare.showShareWeiXinFriend(getActivity(), false,
                                getActivity().getString(R.string.str_activity_ofmy_rsults_to_invite),
                                getActivity().getString(R.string.boardinvient_invite_friends),
                                url, null, false);
                        break;
                    case 2:
                        // Opens the SMS app with the invite text already filled in.
                        sendSmsMessage(getActivity(), getActivity().getString(R.string.boardinvient_invite_friends));
                        break;
                }
            }
        });

    }

    /*进入短信息界面，并且有内容*/
    private void sendSmsMessage(Context context, String content) {
        // An "smsto:" URI with no recipient opens a compose screen where the user picks the
        // recipient; the "sms_body" extra supplies the text.
        Uri smsTo = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsTo);
        sendIntent.putExtra("sms_body", content);
        context.startActivity(sendIntent);
    }
}
