/*
 * Shows the add-on services bought for an order as a list whose groups are always open: each
 * service whose quantity is not "0" is a group row with its name and per-person price, and its
 * children are the entrant names from getOrder_entrant. The services come from a serialized list
 * in the intent, or from a getOrderDetail request when an EntityMyApplyDetail extra is present,
 * whose data.info object Gson parses into optServes. Both paths end in initData, which rebuilds
 * listGroup and attaches a fresh ListAdapter. If any kept service has no entrants, a tip is shown
 * and the screen finishes after 2.5 seconds instead of showing the list.
 */
package com.renrebex.ofmy;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityMyApplyDetail;
import com.renrebex.entity.EntityOrder;
import com.renrebex.event.ActivityChooseAdditionBuy;
import com.renrebex.event.ActivityChooseInsuranceBuy;
import com.renrebex.event.ActivityPayOnline;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.ActivityManagerMine;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.YetuProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEventServiceDetail extends ModelActivity    {

    private ExpandableListView listView;
    private ListAdapter listAdapter;
    /**
     * Filtered view of optServes that the adapter reads directly; it is replaced on every initData
     * call.
     */
    private List<EntityOrder.Event_opt_serve_arr> listGroup;
    /**
     * Raw service list, first from the intent and replaced by the request result on success.
     */
    private ArrayList<EntityOrder.Event_opt_serve_arr> optServes;
    /**
     * When present, this triggers the order-detail request, and its order id is the one sent.
     */
    private EntityMyApplyDetail entityDetail;
    private YetuProgressBar pb_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_insurance_info);
        initView();
        // Asks ActivityManagerMine to finish the earlier purchase screens by their simple class
        // names, so Back from here does not return into the buying flow.
        ActivityManagerMine.getInstance().finishClass(ActivityChooseInsuranceBuy.class.getSimpleName());
        ActivityManagerMine.getInstance().finishClass(ActivityChooseAdditionBuy.class.getSimpleName());
        ActivityManagerMine.getInstance().finishClass(ActivityPayOnline.class.getSimpleName());
    }

    private void initView() {
        setCenterTitle(0, getString(R.string.str_addition_service));
        pb_detail = (YetuProgressBar) findViewById(R.id.progressBar1);
        getIntent().getStringExtra("order_id");
        optServes = (ArrayList<EntityOrder.Event_opt_serve_arr>) getIntent().getSerializableExtra("event_opt_serve_arr");
        entityDetail = (EntityMyApplyDetail) getIntent().getSerializableExtra("entityDetail");

        listView = (ExpandableListView) findViewById(R.id.listview);
        listView.setGroupIndicator(null);
        // Returning true consumes every group click, so groups can never be collapsed once
        // initData has expanded them.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // The progress bar is hidden here only when the intent list is non-empty; otherwise it
        // stays until the request finishes. When both extras are present, the list is built from
        // the intent first and rebuilt when the response arrives.
        if (optServes != null && optServes.size() > 0) {
            initData();
            pb_detail.setVisibility(View.GONE);
        }
        if (entityDetail != null) {
            getPriceDetail();
        }
    }

    private void initData() {
        listGroup = new ArrayList<>();
        boolean isOldData = false;
        if (optServes != null) {
            for (int i = 0; i < optServes.size(); i++) {
                // The quantity is compared as a string, so only exactly "0" is dropped and a null
                // quantity is kept. For example, quantities "2", "0", "1" keep the first and third
                // services.
                if (!"0".equals(optServes.get(i).getNum())) {
                    listGroup.add(optServes.get(i));
                    // A single kept service without entrants is enough to reject the whole list.
                    if (optServes.get(i).getOrder_entrant() == null || optServes.get(i).getOrder_entrant().size() == 0)
                        isOldData = true;
                }
            }
        }
        if (isOldData) {
            //旧版本增购的附加服务，缺少订单中涉及的对应选手信息，无法展示
            YetuUtils.showCustomTip("旧版本购买的附加服务没有详细信息");
            // The 2500 ms delay leaves time to read the tip before finish, and the return skips
            // the adapter, so such data is never shown.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2500);
            return;
        }
        // A new adapter is built on each call so the list reflects the current listGroup.
        listAdapter = new ListAdapter();
        listView.setAdapter(listAdapter);
        if (listGroup != null && listGroup.size() > 0) {
            for (int i = 0; i < listGroup.size(); i++) {
                // Expanding every group, together with the click listener that swallows group
                // clicks, keeps all entrants visible.
                listView.expandGroup(i);
            }
        }
    }

    /**
     * Sends order_id from entityDetail and a share_user_id taken from the intent.
     * TextUtils.isEmpty treats both null and "" as missing, in which case the current user's id is
     * sent instead.
     */
    public void getPriceDetail() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("order_id", entityDetail.getOrder_id());
        if (TextUtils.isEmpty(getIntent().getStringExtra("share_user_id"))) {
            params.put("share_user_id", YetuApplication.getCurrentUserAccount().getUseId());
        } else
            params.put("share_user_id", getIntent().getStringExtra("share_user_id"));
        YetuClient client = new YetuClient();
        BasicHttpListener listener = new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // getJSONObject throws JSONException when data or info is absent; the catch
                    // below logs it and the list keeps whatever it showed before.
                    JSONObject info = jsonObject.getJSONObject("data").getJSONObject("info");
                    EntityOrder.Info entityOrder = new Gson().fromJson(info.toString(), EntityOrder.Info.class);
                    List<EntityOrder.Event_opt_serve_arr> event_opt_serve_arr = entityOrder.getEvent_opt_serve_arr();
                    optServes = new ArrayList<>();
                    optServes.addAll(event_opt_serve_arr);
                    initData();

                } catch (JSONException e) {
                    YetuLog.e(e);
                }
                // Reached after both a successful parse and a caught JSONException, so the bar
                // never stays visible after a response.
                pb_detail.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int errorNo, String errorMessage) {
                super.onFailure(errorNo, errorMessage);
                // On failure only the bar and a tip change; any list already built from the intent
                // stays on screen.
                pb_detail.setVisibility(View.GONE);
                YetuUtils.showCustomTip(getString(R.string.load_faild_and_check_net_or_refresh), false);
            }
        };
        client.getOrderDetail(listener, params);

    }

    /**
     * Two-level adapter: groups are listGroup entries and children are each group's entrant name
     * strings.
     */
    private class ListAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return listGroup == null ? 0 : listGroup.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            EntityOrder.Event_opt_serve_arr group = getGroup(groupPosition);
            // A null entrant list counts as zero children rather than failing.
            return group.getOrder_entrant() == null ? 0 : group.getOrder_entrant().size();
        }

        @Override
        public EntityOrder.Event_opt_serve_arr getGroup(int groupPosition) {
            return listGroup.get(groupPosition);
        }

        @Override
        public String getChild(int groupPosition, int childPosition) {
            return getGroup(groupPosition).getOrder_entrant().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // All ids are 0, which hasStableIds returning false allows.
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
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ParentViewHolder parentViewHolder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_event_insurance_parent, parent, false);
                parentViewHolder = new ParentViewHolder();
                parentViewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
                parentViewHolder.tvName = (TextView) convertView.findViewById(R.id.tvText);
                parentViewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
                parentViewHolder.spaceHolder = convertView.findViewById(R.id.spaceHolder);
                // The icon is hidden once at inflation; recycled views keep that state, so it
                // never shows.
                parentViewHolder.ivIcon.setVisibility(View.GONE);
                convertView.setTag(parentViewHolder);
            } else
                parentViewHolder = (ParentViewHolder) convertView.getTag();
            EntityOrder.Event_opt_serve_arr insurance = getGroup(groupPosition);
            // A price of exactly "0" shows the free label; otherwise the price is wrapped with a
            // currency sign and a per-person suffix, so "30" becomes "￥30/人".
            parentViewHolder.tvPrice.setText("0".equals(insurance.getPrice()) ? "免费" : "￥" + insurance.getPrice() + "/人");
            parentViewHolder.tvName.setText(insurance.getName());
            // The spacer is hidden above the first group only, so gaps appear between groups but
            // not at the top.
            if (groupPosition == 0)
                parentViewHolder.spaceHolder.setVisibility(View.GONE);
            else
                parentViewHolder.spaceHolder.setVisibility(View.VISIBLE);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ChildViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_apply_detail_service_info, parent, false);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                viewHolder.ivLine = (ImageView) convertView.findViewById(R.id.ivLine);
                viewHolder.ivLineEnd = (ImageView) convertView.findViewById(R.id.ivLineEnd);
                convertView.setTag(viewHolder);
            } else
                viewHolder = (ChildViewHolder) convertView.getTag();
            String childName = getChild(groupPosition, childPosition);
            viewHolder.tvName.setText(childName);
            // The last child shows the end connector image and the others show the continuing
            // line, which draws one vertical line per group that ends at its last entrant.
            if (isLastChild) {
                viewHolder.ivLine.setVisibility(View.GONE);
                viewHolder.ivLineEnd.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivLine.setVisibility(View.VISIBLE);
                viewHolder.ivLineEnd.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are display-only and ignore taps.
            return false;
        }

    }

    /**
     * Caches the child row's views through setTag so recycled rows skip findViewById.
     */
    private static class ChildViewHolder {
        private TextView tvName;
        private ImageView ivLine;
        private ImageView ivLineEnd;
    }

    /**
     * Caches the group row's views through setTag, with the same reuse as the child holder.
     */
    private static class ParentViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvPrice;
        private View spaceHolder;
    }
}
