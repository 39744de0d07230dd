/*
 * Shows an order's insurance information as an always-expanded list of insurance groups, each
 * holding the insured people. onCreate wires the header button to a dialog offering the first
 * group's service phone, then initView reads order_id and sets up the list, and getEventInsurance
 * fetches the groups. The response's "data" array is parsed into listGroup, a new ListAdapter is
 * attached and every group is expanded. ListAdapter builds group headers and one child row per
 * person, and which parts of the row show depends on the person's app_ins_status. Tapping a header
 * icon posts its holder on the default EventBus. The activity receives it only while resumed and
 * opens the group's description URL in a popup.
 */
package com.renrebex.ofmy;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityEventInsurance;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YeTuTimeFormater;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.SelectPicPopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEventInsuranceDetail extends ModelActivity {
    private Button btnSave;
    private ExpandableListView listView;
    private ListAdapter listAdapter;
    private List<EntityEventInsurance.EntityInsGroup> listGroup;
    private String order_id;
    private YetuProgressBar pb_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_insurance_info);
        btnSave = getFirstButton(R.color.green,
                getString(R.string.Insurance_title), 0);

        // The dialog reads the first group's service phone, so taps before the data loads or
        // with an empty list are ignored.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listGroup == null || listGroup.isEmpty()) {
                    return;
                }
                // The message joins two string resources around the first group's service phone;
                // the positive button opens the dialer and the negative one only closes the
                // dialog.
                YetuDialog.showBasicDialog(ActivityEventInsuranceDetail.this,
                        getString(R.string.Insurance_title), getString(R.string.Insurance_content_one) + listGroup.get(0).getService_tel() +
                                getString(R.string.Insurance_content_two), "立即拨打", "知道了",
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                materialDialog.cancel();
                                // ACTION_DIAL opens the dialer with the number filled in; it does
                                // not place the call itself.
                                Intent intentphone = new Intent("android.intent.action.DIAL",
                                        Uri.parse("tel:" + listGroup.get(0).getService_tel()));
                                intentphone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intentphone);
                            }
                        },
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                materialDialog.cancel();
                            }
                        }
                );
            }
        });
        // initView must run first because it reads order_id and finds listView and pb_detail,
        // which the request and its callbacks use.
        initView();
        getEventInsurance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration lasts from onResume to onPause, so icon-tap events are handled only while
        // this screen is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        setCenterTitle(0, getString(R.string.str_insurance_info));
        order_id = getIntent().getStringExtra("order_id");
        getIntent().getStringExtra("src");
        listView = (ExpandableListView) findViewById(R.id.listview);
        pb_detail = (YetuProgressBar) findViewById(R.id.progressBar1);
        // With no indicator and a group-click handler that consumes every click, groups cannot be
        // collapsed and stay as expanded after loading.
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });

    }

    public void getEventInsurance() {
        Map<Object, Object> parmas = new HashMap<>();
        parmas.put("order_id", order_id);
        // share_user_id falls back to the signed-in user's id when the extra is missing or empty;
        // otherwise the passed id is sent.
        if (TextUtils.isEmpty(getIntent().getStringExtra("share_user_id"))) {
            parmas.put("share_user_id", YetuApplication.getCurrentUserAccount().getUseId());
        } else {
            parmas.put("share_user_id", getIntent().getStringExtra("share_user_id"));
        }
        new YetuClient().getEventInsurance(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONArray array = null;
                try {
                    array = data.getJSONArray("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Gson turns the "data" array into a list of EntityInsGroup through the list type
                // built by YetuUtils.getListTypeFromType.
                Gson gson = new Gson();
                listGroup = gson.fromJson(array.toString(),
                        YetuUtils.getListTypeFromType(EntityEventInsurance.EntityInsGroup.class));
                // A new adapter is attached on each successful load, and every group is then
                // expanded so all people are visible at once.
                listAdapter = new ListAdapter();
                listView.setAdapter(listAdapter);
                if (listGroup != null && listGroup.size() > 0) {
                    for (int i = 0; i < listGroup.size(); i++) {
                        listView.expandGroup(i);
                    }
                }

                // The progress bar is hidden and the list revealed only after the adapter is
                // attached and the groups are expanded.
                pb_detail.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                // On failure only the progress bar is hidden and a reload tip is shown; the list
                // is left as it was.
                pb_detail.setVisibility(View.GONE);
                YetuUtils.showTip(R.string.load_faild_and_check_net_or_refresh);
            }
        }, parmas);

    }

    @SuppressLint("NewApi")
    private void copy(String content, Context context) {
        // The policy number is trimmed before it goes on the clipboard, and a success tip follows.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
        YetuUtils.showCustomTip(R.string.str_copy_success, false);
    }

    private class ListAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            // Reports zero groups while listGroup is still null, before the first response
            // arrives.
            return listGroup == null ? 0 : listGroup.size();
        }

        @Override
        public int getChildrenCount(int i) {
            EntityEventInsurance.EntityInsGroup insGroup = getGroup(i);
            // A group whose items list is null has zero children.
            return insGroup.getItems() == null ? 0 : insGroup.getItems().size();
        }

        @Override
        public EntityEventInsurance.EntityInsGroup getGroup(int position) {
            return listGroup.get(position);
        }

        @Override
        public EntityEventInsurance.EntityInsPerson getChild(int groupPostion, int childPosition) {
            return getGroup(groupPostion).getItems().get(childPosition);
        }

        @Override
        public long getGroupId(int i) {
            return 0;
        }

        @Override
        public long getChildId(int i, int i1) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            ParentViewHolder viewHolder;
            // The icon's click listener is the holder itself and is set once, when the row is
            // inflated. h5Url is refreshed on every bind, so a recycled header posts the URL of
            // the group it currently shows.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_event_insurance_parent, viewGroup, false);
                viewHolder = new ParentViewHolder();
                viewHolder.ivIcon = view.findViewById(R.id.ivIcon);
                viewHolder.tvName = view.findViewById(R.id.tvText);
                viewHolder.tvPrice = view.findViewById(R.id.tvPrice);
                viewHolder.spaceHolder = view.findViewById(R.id.spaceHolder);
                viewHolder.ivIcon.setOnClickListener(viewHolder);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ParentViewHolder) view.getTag();
            }
            EntityEventInsurance.EntityInsGroup group = getGroup(i);
            viewHolder.h5Url = group.getDes_url();
            // The price line fills the insurance_price format string with the group's unit cost.
            viewHolder.tvPrice.setText(getString(R.string.insurance_price,group.getIns_unit_cost()));
            viewHolder.tvName.setText(group.getName());
            // The spacer is hidden above the first group only, so gaps appear only between groups.
            if(i==0){
                viewHolder.spaceHolder.setVisibility(View.GONE);
            }else{
                viewHolder.spaceHolder.setVisibility(View.VISIBLE);
            }

            return view;
        }

        @Override
        public View getChildView(final int i, int i1, boolean b, View view, ViewGroup viewGroup) {
            ChildViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ChildViewHolder();
                view = getLayoutInflater().inflate(R.layout.item_apply_detail_insurance_info,
                        viewGroup, false);

                viewHolder.tvName = view.findViewById(R.id.tvName);
                viewHolder.tvState = view.findViewById(R.id.tvState);

                viewHolder.rlOrder = view.findViewById(R.id.rlOrder);
                viewHolder.tvOrderNum = view.findViewById(R.id.tvOrderNum);
                viewHolder.tvCopy = view.findViewById(R.id.tvCopy);

                viewHolder.rlTime = view.findViewById(R.id.rlTime);
                viewHolder.tvTime = view.findViewById(R.id.tvTime);

                viewHolder.rlErroe = view.findViewById(R.id.rlErroe);
                viewHolder.tvError = view.findViewById(R.id.tvError);

                viewHolder.ivLine = view.findViewById(R.id.ivLine);
                viewHolder.ivLineEnd = view.findViewById(R.id.ivLineEnd);
                viewHolder.tvSeeInsu = view.findViewById(R.id.tvSeeInsu);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ChildViewHolder) view.getTag();
            }
            final EntityEventInsurance.EntityInsPerson person = getChild(i, i1);

            viewHolder.tvName.setText(person.getName());
            viewHolder.tvState.setText(person.getStatus_text());
            // b is the last-child flag: the last person in a group shows the end-line image
            // instead of the running line.
            if (b) {
                viewHolder.ivLine.setVisibility(View.INVISIBLE);
                viewHolder.ivLineEnd.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivLine.setVisibility(View.VISIBLE);
                viewHolder.ivLineEnd.setVisibility(View.GONE);
            }
            // Status "0" grey with all extra sections hidden; "1" green with policy number, start
            // time and view link; "2" red with the error text; "3" grey with the policy number
            // only; "4" green and "5" grey with all sections hidden. Any other value matches no
            // branch, so a recycled row keeps its earlier colour and section visibility.
            if (person.getApp_ins_status().equals("0")) {
                viewHolder.tvState.setTextColor(getResources().getColor(R.color.gray_999999));

                viewHolder.rlOrder.setVisibility(View.GONE);
                viewHolder.rlTime.setVisibility(View.GONE);
                viewHolder.rlErroe.setVisibility(View.GONE);
                viewHolder.tvSeeInsu.setVisibility(View.GONE);

            } else if (person.getApp_ins_status().equals("1")) {
                viewHolder.tvState.setTextColor(getResources().getColor(R.color.green_7fc84b));

                viewHolder.rlOrder.setVisibility(View.VISIBLE);
                viewHolder.rlTime.setVisibility(View.VISIBLE);
                viewHolder.rlErroe.setVisibility(View.GONE);
                viewHolder.tvSeeInsu.setVisibility(View.VISIBLE);
                viewHolder.tvOrderNum.setText(person.getPolicyNo());
                // The start time is shown through YeTuTimeFormater.formatYMDHSM.
                viewHolder.tvTime.setText(YeTuTimeFormater.formatYMDHSM(person.getStartTime()));
            } else if (person.getApp_ins_status().equals("2")) {
                viewHolder.tvState.setTextColor(getResources().getColor(R.color.red_ff6633));

                viewHolder.rlOrder.setVisibility(View.GONE);
                viewHolder.rlTime.setVisibility(View.GONE);
                viewHolder.rlErroe.setVisibility(View.VISIBLE);
                viewHolder.tvSeeInsu.setVisibility(View.GONE);
                viewHolder.tvError.setText(person.getError());
            } else if (person.getApp_ins_status().equals("3")) {
                viewHolder.tvState.setTextColor(getResources().getColor(R.color.gray_999999));

                viewHolder.rlOrder.setVisibility(View.VISIBLE);
                viewHolder.rlTime.setVisibility(View.GONE);
                viewHolder.rlErroe.setVisibility(View.GONE);
                viewHolder.tvSeeInsu.setVisibility(View.GONE);
                viewHolder.tvOrderNum.setText(person.getPolicyNo());
            } else if (person.getApp_ins_status().equals("4")) {
                viewHolder.tvState.setTextColor(getResources().getColor(R.color.green_7fc84b));

                viewHolder.rlOrder.setVisibility(View.GONE);
                viewHolder.rlTime.setVisibility(View.GONE);
                viewHolder.rlErroe.setVisibility(View.GONE);
                viewHolder.tvSeeInsu.setVisibility(View.GONE);

            } else if (person.getApp_ins_status().equals("5")) {
                viewHolder.tvState.setTextColor(getResources().getColor(R.color.gray_999999));

                viewHolder.rlOrder.setVisibility(View.GONE);
                viewHolder.rlTime.setVisibility(View.GONE);
                viewHolder.rlErroe.setVisibility(View.GONE);
                viewHolder.tvSeeInsu.setVisibility(View.GONE);
            }
            // Listeners are set again on every bind and capture the current person, so a recycled
            // row copies or opens the policy of the person it now shows.
            viewHolder.tvCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    copy(person.getPolicyNo(), ActivityEventInsuranceDetail.this);
                }
            });
            viewHolder.tvSeeInsu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The person's PDF URL is handed to ACTION_VIEW, so any app that handles that
                    // URI opens it.
                    Uri uri = Uri.parse(person.getPdfUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            return view;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return false;
        }
    }

    /**
     * Receives the holder posted by a header icon tap, opens the group's description URL in a
     * SelectPicPopupWindow anchored on the list at (0, 0), and records two tracking events.
     */
    @Subscribe
    public void showH5Rule(final ParentViewHolder viewHolder) {
        SelectPicPopupWindow menuWindow = new SelectPicPopupWindow();
        menuWindow.showH5(ActivityEventInsuranceDetail.this, viewHolder.h5Url);
        menuWindow.showAtLocation(listView, Gravity.NO_GRAVITY, 0, 0);
        StatisticsTrackUtil.simpleTrack(this, "我的-报名详情-保险信息-查看保单");
        StatisticsTrackUtil.simpleTrackMob(this, "my_order_insureInfo_view");
    }
    /**
     * EventBus delivers by event type, so any String posted on the default bus while this screen
     * is resumed opens a popup for that URL with the same tracking.
     */
    @Subscribe
    public void showH5Rule(String url) {
        SelectPicPopupWindow menuWindow = new SelectPicPopupWindow();
        menuWindow.showH5(ActivityEventInsuranceDetail.this, url);
        menuWindow.showAtLocation(listView, Gravity.NO_GRAVITY, 0, 0);
        StatisticsTrackUtil.simpleTrack(this, "我的-报名详情-保险信息-查看保单");
        StatisticsTrackUtil.simpleTrackMob(this, "my_order_insureInfo_view");
    }

    /**
     * Static holder for a group header that also acts as the icon's click listener; a tap on the
     * icon posts the holder itself, carrying the bound h5Url.
     */
    private static class ParentViewHolder implements View.OnClickListener {
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvPrice;
        private String h5Url;
        private View spaceHolder;


        @Override
        public void onClick(View view) {
            if(view == ivIcon){
                EventBus.getDefault().post(this);
            }
        }
    }

    /**
     * Caches the views of one person row; the three layouts group the policy number with its copy
     * link, the start time, and the error text.
     */
    private static class ChildViewHolder {
        private RelativeLayout rlOrder;
        private RelativeLayout rlTime;
        private RelativeLayout rlErroe;

        private TextView tvOrderNum;

        private TextView tvName;
        private TextView tvState;
        private TextView tvTime;
        private TextView tvCopy;
        private TextView tvError;

        private TextView tvSeeInsu;
        private ImageView ivLine;
        private ImageView ivLineEnd;
    }
}
