/*
 * Shows an event's ranked scores in an expandable list, where each group row is one score entry
 * and, when the event type allows it, a single child row shows that entry's breakdown. The host
 * must call setData with an Intent before the view is created, because initView and the adapter
 * both read the score_type, score list and event type that setData stores. score_type decides
 * which header columns, row fields, claim actions and breakdown layout apply. Tapping a row can
 * start a claim flow that checks real-name status, asks for confirmation and posts the claim, or
 * it can offer an invitation by chat share or SMS. Claim responses hide the tapped view or rewrite
 * the shared list and refresh the adapter.
 */
package com.renrebex.event;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.renrebex.appliction.R;
import com.renrebex.entity.EntitiyTiesanTeamScore;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityAuthentication;
import com.renrebex.ofmy.ActivityAuthenticationNoSuccess;
import com.renrebex.ofmy.ActivityAuthenticationSuccess;
import com.renrebex.ofmy.tiesan.ActivityTiesanHome;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.UIHelper;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds its data in plain fields set by setData rather than in fragment arguments, so every
 * view-building method depends on setData having run first on the same instance.
 */
public class FragmentTieSanTeam extends Fragment {
    /**
     * Rows shown by the adapter. setData takes them from the entity's score list when score_type
     * is "0" and from its team score list otherwise. Binding, click handlers and claim callbacks
     * all read this same list by position.
     */
    private ArrayList<EntitiyTiesanTeamScore.TeamScore> teamScoreList;
    private ExpandableListView lvSocre;
    private ScoreAdapter mAdapter;
    private String user_id;
    private String event_type;
    /**
     * True whenever event_type is anything other than "1". It gives each group exactly one child
     * row, adds the expand or collapse arrow to the score cell and shows the extra title in
     * initView.
     */
    private boolean isTiesan;
    /**
     * Group position scrolled near the top when the view is created. It stays 0 unless the user_id
     * search in initView records a match.
     */
    private int iCoordinate = 0;
    private EntitiyTiesanTeamScore entitiyTiesanTeamScore;
    private RelativeLayout rlScore;
    private TextView tvTip, tvName, textView, tvRank, tvToalScore, tvBoard;
    private String mSoreTip;
    /**
     * Expected to be "0", "1" or "2". It picks the header labels, the row binding branch, the
     * child layout and the breakdown source, and any other value matches none of these branches.
     */
    private String score_type;
    /**
     * Holds -1 when the Intent has no "cert_status" extra. A negative value makes the claim menu
     * read the stored "auth_state" once and cache the parsed result here, so later taps skip that
     * lookup.
     */
    private int certStatus;

    /**
     * The framework needs a public no-argument constructor to recreate fragments, so all data
     * arrives later through setData instead.
     */
    public FragmentTieSanTeam() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_single_score, container, false);
        // initView dereferences score_type and teamScoreList right away, so setData must already
        // have been called when this runs.
        initView(rootView);
        return rootView;

    }


    private void initView(View rootView) {
        lvSocre = (ExpandableListView) rootView.findViewById(R.id.listScore);
        // Passing null removes the default group arrow. When isTiesan is set, the arrow drawn on
        // each row's score cell takes its place.
        lvSocre.setGroupIndicator(null);
        rlScore = (RelativeLayout) rootView.findViewById(R.id.rlScore);
        tvTip = (TextView) rootView.findViewById(R.id.tvTip);
        tvName = (TextView) rootView.findViewById(R.id.tvName);
        textView = (TextView) rootView.findViewById(R.id.textView);
        tvRank = (TextView) rootView.findViewById(R.id.tvRank);
        tvToalScore = (TextView) rootView.findViewById(R.id.tvToalScore);
        tvBoard = (TextView) rootView.findViewById(R.id.tvBoard);
        // "0" keeps every column with the competitor-name header, "1" switches to the team header
        // and hides textView, and "2" keeps the name header but hides the rank column.
        if (score_type.equals("0")) {
            tvName.setText(getString(R.string.str_activity_event_comptition_name));
        } else if (score_type.equals("1")) {
            tvName.setText(getString(R.string.tuanti));
            textView.setVisibility(View.GONE);
        } else if (score_type.equals("2")) {
            tvName.setText(getString(R.string.str_activity_event_comptition_name));
            tvRank.setVisibility(View.GONE);
        }
        mAdapter = new ScoreAdapter();
        lvSocre.setAdapter(mAdapter);

        // The loop only runs when a user_id was supplied. If several rows match, the last matching
        // index is the one kept.
        if (user_id != null) {
            for (int i = 0; i < teamScoreList.size(); i++) {
                if (teamScoreList.get(i).equals(user_id)) {
                    iCoordinate = i;
                }
            }
        }

        // Event types other than "1" show the extra title block and replace the total-score header
        // with a fixed literal label.
        if (isTiesan) {
            rootView.findViewById(R.id.titleAll).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.tvToalScore)).setText("总成绩");
        }

        // The screen height sets how far down the initial row is placed.
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        int height = display.getHeight();

        // The row at iCoordinate is placed a quarter of the screen height below the list's top.
        // For example, on a 1920 px tall display the row lands 480 px down.
        lvSocre.setSelectionFromTop(iCoordinate, height / 4);
        tvTip.setText(mSoreTip);

    }

    /**
     * Binds teamScoreList straight to the expandable list. The group count is the list size, or 0
     * when the list is null. Group and child objects and ids are not used, because the bind
     * methods read the list by position themselves.
     */
    class ScoreAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return teamScoreList == null ? 0 : teamScoreList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // One child row per group when isTiesan is set. Otherwise groups have no children, so
            // expanding a group shows nothing.
            if (isTiesan) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Returns null for groups; getGroupView and getChildView fetch the entry from
            // teamScoreList by position instead.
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

        /**
         * Builds one score row. It first sets the rank badge, then fills fields and claim state
         * according to score_type, and finally sets the expand arrow. Because rows are recycled,
         * every branch has to set each view it changes.
         */
        @Override
        public View getGroupView(final int position, final boolean isExpanded, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflating with a null parent means the layout's root layout parameters are not
                // resolved against the list.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_event_score_detail, null);
                holder.rank = (TextView) convertView.findViewById(R.id.rank);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.num = (TextView) convertView.findViewById(R.id.num);
                holder.score = (TextView) convertView.findViewById(R.id.score);
                holder.claim = (TextView) convertView.findViewById(R.id.claim);
                holder.jifen = (TextView) convertView.findViewById(R.id.jifen);
                holder.teamName = (TextView) convertView.findViewById(R.id.teamName);
                holder.imgRestore = (ImageView) convertView.findViewById(R.id.imgRestore);
                holder.llAll = (LinearLayout) convertView.findViewById(R.id.llAll);
                holder.llRenLing = (LinearLayout) convertView.findViewById(R.id.llRenLing);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final EntitiyTiesanTeamScore.TeamScore teamScore = teamScoreList.get(position);
            String rank = teamScore.getRank();
            // The rank width is reset on every bind because a recycled row may still carry the
            // previous entry's width. Ranks "1" to "3" get a fixed 22 dp badge, and every other
            // rank gets wrap-content width.
            ViewGroup.LayoutParams lp = holder.rank.getLayoutParams();
            int imageWidth = UIHelper.dip2px(getContext(), 22);
            lp.width = imageWidth;
            holder.rank.setLayoutParams(lp);

            // The top three ranks get their own badge drawable with white text. Any other rank
            // string is shown as plain dark text on a transparent background.
            if (rank.equals("1")) {
                holder.rank.setBackgroundResource(R.drawable.icon_board_rank1);
                holder.rank.setTextColor(getResources().getColor(R.color.white));
                holder.rank.setText("1");
            } else if (rank.equals("2")) {
                holder.rank.setBackgroundResource(R.drawable.icon_board_rank2);
                holder.rank.setTextColor(getResources().getColor(R.color.white));
                holder.rank.setText("2");
            } else if (rank.equals("3")) {
                holder.rank.setBackgroundResource(R.drawable.icon_board_rank3);
                holder.rank.setTextColor(getResources().getColor(R.color.white));
                holder.rank.setText("3");
            } else {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.rank.setLayoutParams(lp);
                holder.rank.setBackgroundColor(getResources().getColor(R.color.lucency));
                holder.rank.setTextColor(getResources().getColor(R.color.gray_333333));
                holder.rank.setText(rank);
            }
            // Individual scores. The row shows number, name and score, and the points value is
            // prefixed with "+". For example, an integral of "12" is shown as "+12".
            if (score_type.equals("0")) {
                holder.num.setText(teamScore.getNum());
                holder.name.setText(teamScore.getName());
                holder.score.setText(teamScore.getScore());

                holder.jifen.setText("+" + teamScore.getIntegral());
                final String name = teamScore.getName();
                String claim_flag_new = teamScore.getClaim_flag_new();
                // By default both the claim button and the whole row open the three-item menu that
                // starts with the claim entry. The switch below may then replace or clear the
                // row's listener.
                holder.claim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showInviteFriendClam(3, teamScore, holder.claim);
                    }
                });
                holder.llAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showInviteFriendClam(3, teamScore, holder.claim);
                    }
                });
                // Converts the string flag to an int so the next switch can group the states.
                // Strings other than "0" to "5" stay at -1 and fall into the default branch.
                int set_flag = -1;
                switch (claim_flag_new) {
                    case "0":
                        set_flag = 0;
                        break;
                    case "1":
                        set_flag = 1;
                        break;
                    case "2":
                        set_flag = 2;
                        break;
                    case "3":
                        set_flag = 3;
                        break;
                    case "4":
                        set_flag = 4;
                        break;
                    case "5":
                        set_flag = 5;
                        break;
                }
                // Flags 0, 2 and 3 show the claim button and a fixed unclaimed label. Flag 1 shows
                // the pending text, flag 4 shows the claimed name and league, flag 5 hides the
                // button, and the default branch disables the row.
                switch (set_flag) {
                    //尚未认领
                    case 0:
                        holder.name.setText(name);
                        holder.claim.setVisibility(View.VISIBLE);
                        holder.claim.setText(R.string.str_activity_ofmy_rsults_to_claim2);
                        holder.name.setEnabled(false);
                        holder.claim.setEnabled(true);
                        holder.teamName.setText("未认领");
                        holder.llAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showInviteFriendClam(3, teamScore, holder.claim);
                            }
                        });
                        break;
                    //审核中
                    case 1:
                        holder.name.setText(name);
                        holder.claim.setVisibility(View.VISIBLE);
                        holder.claim.setText("审核中");
                        holder.name.setEnabled(false);
                        holder.claim.setEnabled(true);
                        holder.teamName.setText("未认领");

                        break;
                    // Looks the same as flag 0, and the row also opens the three-item menu.
                    case 2:
                        holder.name.setText(name);
                        holder.claim.setText(R.string.str_activity_ofmy_rsults_to_claim2);
                        holder.claim.setVisibility(View.VISIBLE);
                        holder.name.setEnabled(false);
                        holder.claim.setEnabled(true);
                        holder.teamName.setText("未认领");
                        holder.llAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showInviteFriendClam(3, teamScore, holder.claim);
                            }
                        });
                        break;
                    // The button still reads as a claim, but tapping the row opens the two-item
                    // menu, which has no claim entry and only offers invitations.
                    case 3:
                        holder.name.setText(name);
                        holder.claim.setText(R.string.str_activity_ofmy_rsults_to_claim2);
                        holder.claim.setVisibility(View.VISIBLE);
                        holder.name.setEnabled(false);
                        holder.claim.setEnabled(true);
                        holder.teamName.setText("未认领");
                        holder.llAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showInviteFriendClam(2, teamScore, holder.claim);
                            }
                        });
                        break;
                    //认领成功
                    case 4:
                        SpannableString spannableString = new SpannableString(name);
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_333333)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.name.setText(spannableString);
                        holder.claim.setVisibility(View.GONE);
                        holder.name.setEnabled(true);
                        holder.claim.setEnabled(false);
                        holder.llAll.setEnabled(true);
                        // An empty league string shows a fixed literal label in place of a league
                        // name.
                        if (teamScore.getLeague().length() == 0) {
                            holder.teamName.setText("自由运动员");
                        } else {
                            holder.teamName.setText(teamScore.getLeague());
                        }
                        // Logs an analytics event with a source key before starting the profile
                        // screen for this entry's user_id.
                        holder.llAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("src", "车队成员积分列表");
                                MobclickAgent.onEvent(getActivity(), "my_otherUserProfile", map);
                                Intent intent = new Intent(getActivity(), ActivityHomePageOfMine.class);
                                intent.putExtra("targetId", teamScore.getUser_id());
                                intent.putExtra("from", "成绩界面");
                                intent.putExtra("zgsrc", "车队成员积分列表");
                                startActivity(intent);
                            }
                        });
                        break;

                    // The claim button is hidden and disabled, and tapping the row opens the
                    // two-item invitation menu.
                    case 5:
                        holder.name.setText(name);
                        holder.claim.setVisibility(View.GONE);
                        holder.name.setEnabled(false);
                        holder.claim.setBackgroundResource(R.drawable.selector_bg_green_send);
                        holder.claim.setEnabled(false);
                        holder.teamName.setText("未认领");
                        holder.llAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showInviteFriendClam(2, teamScore, holder.claim);
                            }
                        });
                        break;

                    // Unknown flags hide the claim button, disable the row and clear its click
                    // listener, so tapping the row does nothing.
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

            } else if (score_type.equals("1")) {
                final String team = teamScore.getTeam();
                final String new_claim_flag = teamScore.getClaim_flag();
                holder.llAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "".equals comes first, so a null league id is handled without calling a
                        // method on it. The entry is read from the list at click time, not from
                        // the value captured at bind time.
                        if ("".equals(teamScoreList.get(position).getLeague_id()) || teamScoreList.get(position).getLeague_id() == null) {
                            switch (new_claim_flag) {
                                case "0":

                                    break;
                                case "2":

                                    break;

                            }
                        } else {
                            //跳转到团体车队首页
                            Intent intent = new Intent(getActivity(), ActivityTiesanHome.class);
                            intent.putExtra("league_id", teamScoreList.get(position).getLeague_id());
                            intent.putExtra("zgsrc", "asso");
                            // Opens the team home screen with request code 1010, so that screen's
                            // result comes back to this fragment.
                            startActivityForResult(intent, 1010);
                        }
                    }
                });
                // Team rows have no number column and no secondary team label.
                holder.teamName.setVisibility(View.GONE);
                holder.num.setVisibility(View.GONE);
                holder.name.setText(teamScore.getName());
                holder.score.setText(teamScore.getScore());
                // An empty integral leaves the points cell blank instead of showing a lone "+".
                if (teamScore.getIntegral().length() == 0) {
                    holder.jifen.setText("");
                } else {
                    holder.jifen.setText("+" + teamScore.getIntegral());
                }
                holder.claim.setVisibility(View.VISIBLE);
                // "1" and "2" swap places here: "0" and "2" lead to the unclaimed branch, while
                // "1" and "3" lead to the claimed branch. Any other value leaves set_flag at -1,
                // no case runs, and the recycled row keeps its previous claim views.
                int set_flag = -1;
                switch (new_claim_flag) {
                    case "0":
                        set_flag = 0;
                        break;
                    case "1":
                        set_flag = 2;
                        break;
                    case "2":
                        set_flag = 1;
                        break;
                    case "3":
                        set_flag = 3;
                        break;
                }
                // In both unclaimed cases the button ends up GONE even though its text and
                // listener are set.
                switch (set_flag) {
                    case 0:
                    case 1:
                        holder.name.setText(team);
                        holder.claim.setVisibility(View.VISIBLE);
                        holder.claim.setText(R.string.str_activity_ofmy_rsults_to_claim2);
                        holder.claim.setVisibility(View.GONE);
                        holder.name.setEnabled(false);
                        holder.claim.setEnabled(true);
                        holder.teamName.setText("未认领");
                        // The listener passes the clicked view, which doTeisanTemClaim hides once
                        // the request succeeds.
                        holder.claim.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doTeisanTemClaim(teamScore, v);
                            }
                        });
                        break;
                    case 2:
                    case 3:
                        // Claimed teams get the whole team name colored with a span and the claim
                        // button hidden.
                        SpannableString spannableString = new SpannableString(team);
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_333333)), 0, team.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.name.setText(spannableString);
                        holder.claim.setVisibility(View.GONE);
                        holder.name.setEnabled(true);
                        holder.claim.setEnabled(false);
                        break;
                }
            } else if (score_type.equals("2")) {
                holder.llRenLing.setVisibility(View.GONE);
                holder.teamName.setText(teamScore.getTeam());
                holder.num.setText(teamScore.getNum());
                holder.name.setText(teamScore.getName());
                holder.score.setText(teamScore.getScore());

            }


            // Tapping the score cell toggles the group, using the isExpanded value captured when
            // the row was bound.
            holder.score.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isExpanded) {
                        lvSocre.expandGroup(position);
                    } else {
                        lvSocre.collapseGroup(position);
                    }
                }
            });

            // setBounds is required because setCompoundDrawables draws with the drawable's
            // existing bounds, and a freshly loaded drawable has empty bounds.
            if (isTiesan) {
                if (isExpanded) {
                    Drawable up = getResources().getDrawable(R.drawable.icon_board_inner_up);
                    up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                    holder.score.setCompoundDrawables(null, null, up, null);
                } else {
                    Drawable down = getResources().getDrawable(R.drawable.icon_board_inner_down);
                    down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
                    holder.score.setCompoundDrawables(null, null, down, null);
                }
            } else {
                holder.score.setCompoundDrawables(null, null, null, null);
            }
            // The restore image only changes when isTiesan is set. Otherwise a recycled row keeps
            // whatever visibility it had before.
            if (isTiesan) {
                if (isExpanded) {
                    holder.imgRestore.setVisibility(View.VISIBLE);
                } else {
                    holder.imgRestore.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;

        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            detailHolder holder;
            if (convertView == null) {
                holder = new detailHolder();
                // Only "1" binds the three row containers. The five-row layout leaves llOne to
                // llThree null, and the five-row branch below never touches them.
                if (score_type.equals("1")) {
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.item_tiesan_team_detail, null);
                    holder.llOne = (LinearLayout) convertView.findViewById(R.id.llOne);
                    holder.llTwo = (LinearLayout) convertView.findViewById(R.id.llTwo);
                    holder.llThree = (LinearLayout) convertView.findViewById(R.id.llThree);
                    holder.tvName1 = (TextView) convertView.findViewById(R.id.tvName1);
                    holder.tvName2 = (TextView) convertView.findViewById(R.id.tvName2);
                    holder.tvName3 = (TextView) convertView.findViewById(R.id.tvName3);
                    holder.tvValue1 = (TextView) convertView.findViewById(R.id.tvValue1);
                    holder.tvValue2 = (TextView) convertView.findViewById(R.id.tvValue2);
                    holder.tvValue3 = (TextView) convertView.findViewById(R.id.tvValue3);
                } else if (score_type.equals("2") || score_type.equals("0")) {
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
                }
                convertView.setTag(holder);
            } else {
                holder = (detailHolder) convertView.getTag();
            }
            // Individual scores ("0") read their breakdown from sub_scores. Team and group scores
            // read from member_scores.
            EntitiyTiesanTeamScore.TeamScore teamScore = teamScoreList.get(groupPosition);
            List<EntitiyTiesanTeamScore.MemberScores> sub_scores;
            if (score_type.equals("0")) {
                sub_scores = teamScore.getSub_scores();
            } else {
                sub_scores = teamScore.getMember_scores();
            }
            // An empty breakdown list changes nothing, so a recycled child keeps its earlier text.
            if (sub_scores.size() > 0) {
                if (score_type.equals("1")) {
                    // Team breakdowns show "number/name" with a value. For example, two members
                    // show rows one and two and hide row three. Counts other than 2 or 3 hide all
                    // rows.
                    if (sub_scores.size() == 2) {
                        holder.tvName1.setText(sub_scores.get(0).getNum() + "/" + sub_scores.get(0).getName());
                        holder.tvName2.setText(sub_scores.get(1).getNum() + "/" + sub_scores.get(1).getName());
                        holder.tvValue1.setText(sub_scores.get(0).getValue());
                        holder.tvValue2.setText(sub_scores.get(1).getValue());
                        holder.llOne.setVisibility(View.VISIBLE);
                        holder.llTwo.setVisibility(View.VISIBLE);
                        holder.llThree.setVisibility(View.GONE);
                    } else if (sub_scores.size() == 3) {
                        holder.tvName1.setText(sub_scores.get(0).getNum() + "/" + sub_scores.get(0).getName());
                        holder.tvName2.setText(sub_scores.get(1).getNum() + "/" + sub_scores.get(1).getName());
                        holder.tvName3.setText(sub_scores.get(2).getNum() + "/" + sub_scores.get(2).getName());
                        holder.tvValue1.setText(sub_scores.get(0).getValue());
                        holder.tvValue2.setText(sub_scores.get(1).getValue());
                        holder.tvValue3.setText(sub_scores.get(2).getValue());
                        holder.llOne.setVisibility(View.VISIBLE);
                        holder.llTwo.setVisibility(View.VISIBLE);
                        holder.llThree.setVisibility(View.VISIBLE);

                    } else {
                        holder.llOne.setVisibility(View.GONE);
                        holder.llTwo.setVisibility(View.GONE);
                        holder.llThree.setVisibility(View.GONE);
                    }
                } else if (score_type.equals("2") || score_type.equals("0")) {
                    // This path fills up to five rows. Rows past the end of a shorter list are
                    // left blank.
                    holder.tvName1.setText(sub_scores.get(0).getName());
                    holder.tvName2.setText(sub_scores.size() > 1 ? sub_scores.get(1).getName() : "");
                    holder.tvName3.setText(sub_scores.size() > 2 ? sub_scores.get(2).getName() : "");
                    holder.tvName4.setText(sub_scores.size() > 3 ? sub_scores.get(3).getName() : "");
                    holder.tvName5.setText(sub_scores.size() > 4 ? sub_scores.get(4).getName() : "");
                    holder.tvValue1.setText(sub_scores.get(0).getValue());
                    holder.tvValue2.setText(sub_scores.size() > 1 ? sub_scores.get(1).getValue() : "");
                    holder.tvValue3.setText(sub_scores.size() > 2 ? sub_scores.get(2).getValue() : "");
                    holder.tvValue4.setText(sub_scores.size() > 3 ? sub_scores.get(3).getValue() : "");
                    holder.tvValue5.setText(sub_scores.size() > 4 ? sub_scores.get(4).getValue() : "");
                }
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true lets the list report taps on child rows.
            return true;
        }
    }


    /**
     * Copies the host Intent's extras into fields and picks the row list. It must run before
     * onCreateView. score_type "0" takes the entity's score list, and any other value takes its
     * team score list.
     */
    public void setData(Intent intent) {
        String group_id = intent.getStringExtra("group_id");
        event_type = intent.getStringExtra("event_type");
        String event_name = intent.getStringExtra("event_name");
        user_id = intent.getStringExtra("user_id");
        mSoreTip = intent.getStringExtra("mScoreTip");
        score_type = intent.getStringExtra("score_type");
        entitiyTiesanTeamScore = (EntitiyTiesanTeamScore) intent.getSerializableExtra("mScoreEntity");
        if (score_type.equals("0")) {
            teamScoreList = entitiyTiesanTeamScore.getScore();
        } else {
            teamScoreList = entitiyTiesanTeamScore.getTeam_score();
        }

        // -1 here means the status was not supplied and will be read from settings the first time
        // the claim menu is used.
        certStatus = intent.getIntExtra("cert_status", -1);
        // Any event_type other than "1", including an empty string, turns on the expandable
        // breakdown.
        isTiesan = (!(event_type.equals("1")));

    }


    /**
     * Caches the views of a group row in the row's tag, so recycled rows skip the findViewById
     * calls.
     */
    class ViewHolder {
        TextView rank, name, num, score, claim, jifen, teamName;
        LinearLayout llAll, llRenLing;
        ImageView imgRestore;
    }

    /**
     * Caches the views of a child row. Which fields are filled depends on the layout that
     * score_type chose when the row was created.
     */
    private class detailHolder {
        LinearLayout llOne, llTwo, llThree;
        TextView tvName1, tvName2, tvName3, tvName4, tvName5;
        TextView tvValue1, tvValue2, tvValue3, tvValue4, tvValue5;
    }

    /**
     * Maps a real-name status to a screen: 0 opens the authentication form, 1 and 2 open the
     * failure screen built with that state, and 3 opens the success screen. Any other value
     * creates no intent, so nothing starts.
     */
    private void authenticationRealName(int state) {
        Intent intent = null;
        switch (state) {
            case 0: {
                intent = new Intent(getContext(), ActivityAuthentication.class);
            }
            break;
            case 1:
            case 2:
                intent = ActivityAuthenticationNoSuccess.createIntent(state);
                break;
            case 3: {
                intent = new Intent(getContext(), ActivityAuthenticationSuccess.class);
            }
            break;
        }
        if (intent != null) {
            intent.putExtra("zgsrc", "成绩查询");
            startActivity(intent);
        }
    }

    /**
     * Asks the user to confirm the score is theirs. Only the positive button sends the claim, and
     * the negative button just closes the dialog.
     */
    private void claim(final EntitiyTiesanTeamScore.TeamScore singleScore, View v) {
        new YetuDialog.Builder(getActivity())
                .setTitle(R.string.confirm_is_your_grade)
                .setPositiveText(R.string.is_mine)
                .setNegativeText(R.string.not_mine)
                .setOnPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        doClaim(singleScore, v);
                    }
                }).show();
    }

    /**
     * Posts a team claim using the entry's team score id. On success it hides the tapped view and
     * refreshes every row.
     */
    private void doTeisanTemClaim(EntitiyTiesanTeamScore.TeamScore singleScore, final View v) {
        String event_group_score_id = singleScore.getEvent_group_team_score_id();
        HashMap<Object, Object> params = new HashMap<>();
        params.put("event_group_team_score_id", event_group_score_id);
        new YetuClient().claimTiesanTeam(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject json) {
                v.setVisibility(View.GONE);
                // Every row's claim_flag becomes "1", which the team binding maps to the claimed
                // branch. After the refresh, every team row shows a highlighted name with no claim
                // button.
                for (int i = 0; i < teamScoreList.size(); i++) {
                    teamScoreList.get(i).setClaim_flag("1");
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                // Shows the server's error message as a toast before passing the failure on to the
                // base listener.
                Tools.toast(getActivity(), errorMessage);
                super.onFailure(statusCode, errorMessage);
            }
        }, params);
    }

    /**
     * Posts an individual claim, sending the entry's team score id under the
     * "event_group_score_id" key.
     */
    private void doClaim(EntitiyTiesanTeamScore.TeamScore singleScore, final View v) {
        String event_group_score_id = singleScore.getEvent_group_team_score_id();
        HashMap<Object, Object> params = new HashMap<>();
        params.put("event_group_score_id", event_group_score_id);
        new YetuClient().claimResult(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject json) {
                // Only the tapped view is hidden and the row's data stays the same. The next bind
                // of this row therefore sets the button from its stored flag again.
                v.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                Tools.toast(getActivity(), errorMessage);
                super.onFailure(statusCode, errorMessage);
            }
        }, params);
    }

    /**
     * Shows an action list and maps the chosen index to an action: 0 starts a claim, 1 shares an
     * invite to a chat friend, 2 sends an SMS invite. Type 2 leaves out the claim entry, and every
     * other type shows all three.
     */
    private void showInviteFriendClam(final int type, final EntitiyTiesanTeamScore.TeamScore singleScore, final View v) {
        String[] item = null;
        if (type == 2) {
            item = new String[]{getActivity().getResources().getString(R.string.str_activity_board_invient_wechat),
                    getActivity().getResources().getString(R.string.str_activity_board_invient_sms)};
        } else {
            item = new String[]{getActivity().getResources().getString(R.string.str_activity_board_invient2),
                    getActivity().getResources().getString(R.string.str_activity_board_invient_wechat),
                    getActivity().getResources().getString(R.string.str_activity_board_invient_sms)};
        }
        YetuDialog.showListDialog(getActivity(), item, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                if (type == 2) {
                    // The two-item list has no claim entry, so its indexes move up by one. For
                    // example, picking the second item (1) becomes 2 and sends the SMS.
                    which++;
                }
                switch (which) {
                    case 0:
                        // The stored "auth_state" is read only while certStatus is still negative.
                        // A value that is not all digits is treated as "0", which leads to the
                        // authentication form.
                        if (certStatus < 0) {
                            String authValue = AppSettings.getInstance().getString(getContext().getApplicationContext(), "auth_state");
                            if (!authValue.matches("\\d+")) {
                                authValue = "0";
                            }
                            certStatus = Integer.parseInt(authValue);
                        }

                        // Status 3 goes straight to the confirm dialog. Any other status opens the
                        // matching authentication screen instead of claiming.
                        if (certStatus == 3) {
                            claim(singleScore, v);
                        } else {
                            authenticationRealName(certStatus);
                        }

                        break;
                    case 1:
                        // Shares the invite text and download page link with a chat friend, using
                        // fixed string resources for the title and body.
                        ShowShare showShare = new ShowShare();
                        String sharMore = getActivity().getString(R.string.str_activity_ofmy_rsults_to_invite);
                        String contentSMS = getActivity().getString(R.string.boardinvient_invite_friends);
                        String shareUrlWechat = "www.app-download.example/appdownload.php";
                        showShare.showShareWeiXinFriend(getActivity(), false, sharMore, contentSMS, shareUrlWechat, null, false);
                        break;
                    case 2:
                        sendSmsMessage(getActivity(), getActivity().getString(R.string.boardinvient_invite_friends));
                        break;
                }
            }
        });
    }

    /**
     * Opens the user's SMS app with the message filled in as "sms_body". The "smsto:" URI has no
     * number, so the user chooses the recipient.
     */
    private void sendSmsMessage(Context context, String message) {
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", message);
        context.startActivity(intent);
    }
}
