/*
 * Shows the refundable cost items of one order as a checkable list, lets the user pick a refund
 * reason, and submits the refund request. On create the activity reads order and entrant ids from
 * the launching Intent, then requests the items (request type "104"), marks every item checked and
 * refreshes the list. The nested adapter reads the outer static item list and context directly, so
 * replacing mDatas after the response is enough for it to show the new items. Tapping a row
 * toggles its check flag. Submit first runs checkInfo, then sends request type "105" and, on
 * success, opens ActivityRefundDetail with the same ids and closes itself.
 */
package com.renrebex.event.refund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityRefundCast;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.CorrectLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc:退款费用清单
 */
public class ActivityRefund extends ModelActivity implements View.OnClickListener {
    /**
     * Static so the static nested adapter can inflate rows; it is assigned in initView before the
     * adapter is attached.
     */
    private static Context context;
    private RecyclerView rvRefund;
    /**
     * Shared with CastAdapter, which reads it on every bind and item count. It starts as an empty
     * list, so the list shows zero rows until the response replaces it.
     */
    private static List<EntityRefundCast.Refund> mDatas;
    private CastAdapter mAdapter;
    private TextView refundReasonContent;

    /**
     * Set only when a reason is picked in the dialog; checkInfo refuses submission while it is
     * false.
     */
    private boolean hasRefundReason = false;
    private RelativeLayout rlRefundReason;
    private TextView tvSubmit;
    private String orderId;
    /**
     * Launch source: "event" selects the event-entrant ids in both requests, while "activity" only
     * changes the tip layout.
     */
    private String fromWhere;
    private TextView tvCustomRefundTip;

    private String eventId;
    private String eventGroupId;
    //退款总订单报名人的id
    private String order_entrant_id;
    //骑行总订单报名人的id
    private String riding_order_entrant_id;
    //退款订单报名人id
    private String order_entrant_refund_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        initView();
        initData();
    }

    private void initView() {
        context = this;
        setCenterTitle(0, getString(R.string.refund));
        // Built here because getString needs the created activity; the dialog's selected index
        // maps directly into this array.
        strLists = new String[]{getString(R.string.person_no), getString(R.string.refund_no), getString(R.string.gv_no), getString(R.string.input_info_no)};

        mDatas = new ArrayList();
        rvRefund = (RecyclerView) findViewById(R.id.rvRefund);
        tvCustomRefundTip = (TextView) findViewById(R.id.tvCustomRefundTip);
        refundReasonContent = (TextView) findViewById(R.id.refundReasonContent);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvSubmit.setOnClickListener(this);
        rlRefundReason = (RelativeLayout) findViewById(R.id.rlRefundReason);
        rlRefundReason.setOnClickListener(this);
        rvRefund.setLayoutManager(new CorrectLinearLayoutManager(this));
        rvRefund.setAdapter(mAdapter = new CastAdapter());
        mAdapter.SetRefunLinstenr(createRefunListenr());
        orderId = getIntent().getStringExtra("orderId");
        fromWhere = getIntent().getStringExtra("fromWhere");
        eventId = getIntent().getStringExtra("eventId");
        eventGroupId = getIntent().getStringExtra("eventGroupId");
        order_entrant_id = getIntent().getStringExtra("order_entrant_id");
        riding_order_entrant_id = getIntent().getStringExtra("riding_order_entrant_id");
        order_entrant_refund_id = getIntent().getStringExtra("order_entrant_refund_id");
        // For the "activity" source, the tip view becomes a fixed 15dp gray strip instead of
        // wrapping its text.
        if ("activity".equals(fromWhere)) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.height = UIHelper.dip2px(context, 15);
            tvCustomRefundTip.setLayoutParams(linearParams);
            tvCustomRefundTip.setBackgroundResource(R.color.gray_ebebeb);
        }
    }


    /**
     * Toggles the tapped item's check flag. The icon is set directly, but notifyDataSetChanged
     * then rebinds every row from isCheck, so the flag decides what is shown. For example, tapping
     * a checked item sets isCheck to false and its row shows icon_check_t.
     */
    private CastAdapter.RefundListener createRefunListenr() {
        return new CastAdapter.RefundListener() {
            @Override
            public void onItemClickListener(CastAdapter.MyViewHolder holder, List<EntityRefundCast.Refund> mDatas, int p) {
                if (mDatas.get(p).isCheck() == true) {
                    holder.imgChoose.setBackgroundResource(R.drawable.icon_check_t);
                    mDatas.get(p).setCheck(false);
                    mAdapter.notifyDataSetChanged();
                } else {
                    holder.imgChoose.setBackgroundResource(R.drawable.icon_check_p);
                    mDatas.get(p).setCheck(true);
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
    }


    /**
     * For "event" the request sends order_entrant_id, and for any other source it sends
     * riding_order_entrant_id. The event, group and order ids are always included.
     */
    private void initData() {
        HashMap<Object, Object> refundMap = new HashMap<>();
        refundMap.put("type", "104");
        refundMap.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        if ("event".equals(fromWhere)) {
            refundMap.put("order_entrant_id", order_entrant_id);
        } else {
            refundMap.put("riding_order_entrant_id", riding_order_entrant_id);
        }
        refundMap.put("event_group_id", eventGroupId);
        refundMap.put("event_id", eventId);
        refundMap.put("order_sn", orderId);

        new YetuClient().getRefundCast(refundMap, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    JSONObject data = jsonObject.getJSONObject("data");
                    EntityRefundCast entityRefundCast = new Gson().fromJson(data.toString(), EntityRefundCast.class);
                    // Replaces the shared list and checks every item, so by default the whole
                    // order is requested for refund.
                    mDatas = entityRefundCast.getRefund();
                    for (int i = 0; i < mDatas.size(); i++) {
                        mDatas.get(i).setCheck(true);
                    }
                    tvCustomRefundTip.setText(entityRefundCast.getExplain());
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // Failures are only logged. The list stays empty, so checkInfo will refuse a
                // submit.
                YetuLog.e(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlRefundReason:
                refundReason();
                break;
            case R.id.tvSubmit:
                //提交退款费用清单和退款原因
                if (checkInfo()) {
                    subInfo();
                }
                break;
        }

    }

    private String[] strLists = null;

    private void refundReason() {
        // Only a selection changes the shown reason and hasRefundReason.
        YetuDialog.showListDialog(context, strLists, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                refundReasonContent.setText(strLists[which]);
                hasRefundReason = true;
            }

        });
    }

    /**
     * Builds request type "105". riding_order_entrant_id, order_sn and the reason text are sent
     * for every source, and the four event ids only for "event".
     */
    public void subInfo() {
        HashMap<Object, Object> refundApplyMap = new HashMap<>();
        refundApplyMap.put("type", "105");
        refundApplyMap.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        if ("event".equals(fromWhere)) {
            refundApplyMap.put("event_id", eventId);
            refundApplyMap.put("event_group_id", eventGroupId);
            refundApplyMap.put("order_entrant_refund_id", order_entrant_refund_id);
            refundApplyMap.put("order_entrant_id", order_entrant_id);
        }
        refundApplyMap.put("riding_order_entrant_id", riding_order_entrant_id);
        refundApplyMap.put("order_sn", orderId);
        refundApplyMap.put("reason", refundReasonContent.getText().toString());
        ArrayList list = new ArrayList();
        int refundAmountNo = 0;
        int refundPremiumNo = 0;
        // The two fixed fees become 0/1 flags matched by item name, and every other checked item
        // adds its refund_opt_serve_id. For example, "报名费" checked, "保险费" unchecked and a service
        // with id 7 checked give refund_entry_fee "1", refund_premium "0" and refund_opt_serve
        // [7]. If two items share a fee name, the later one decides the flag.
        for (int i = 0; i < mDatas.size(); i++) {
            if ("保险费".equals(mDatas.get(i).getName())) {
                if (mDatas.get(i).isCheck()) {
                    refundPremiumNo = 1;
                } else {
                    refundPremiumNo = 0;
                }
            } else if ("报名费".equals(mDatas.get(i).getName())) {
                if (mDatas.get(i).isCheck()) {
                    refundAmountNo = 1;
                } else {
                    refundAmountNo = 0;
                }
            } else {
                if (mDatas.get(i).isCheck()) {
                    list.add(mDatas.get(i).getRefund_opt_serve_id());
                }
            }
        }
        refundApplyMap.put("refund_entry_fee", refundAmountNo + "");
        refundApplyMap.put("refund_premium", refundPremiumNo + "");
        refundApplyMap.put("refund_opt_serve", list);
        new YetuClient().applyRefund(refundApplyMap, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                YetuUtils.showTip(getString(R.string.submit_feedback_success));
                try {
                    JSONObject object = jsonObject.getJSONObject("data");
                    // The returned refund id replaces the one from the Intent. If parsing fails,
                    // the old value is passed on.
                    order_entrant_refund_id = object.getString("order_entrant_refund_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(context, ActivityRefundDetail.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("fromWhere", fromWhere);
                intent.putExtra("eventId", eventId);
                intent.putExtra("eventGroupId", eventGroupId);
                intent.putExtra("order_entrant_id", order_entrant_id);
                intent.putExtra("riding_order_entrant_id", riding_order_entrant_id);
                intent.putExtra("order_entrant_refund_id", order_entrant_refund_id);
                context.startActivity(intent);
                // Finishing removes this form from the back stack, so leaving the detail screen
                // does not return here.
                finish();

            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // Only logged; the user stays on the form and can submit again.
                YetuLog.e(errorMsg);
            }
        });


    }

    /**
     * Returns true only when at least one item is checked and a reason has been picked. Each
     * failing check shows its own tip and returns false, with the item check running first.
     */
    private boolean checkInfo() {
        boolean isSele = false;
        boolean isSeleRefundReason = false;
        boolean isPreSubmit = false;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isCheck()) {
                isSele = true;
                break;
            }
        }
        if (!isSele) {
            YetuUtils.showTip(getString(R.string.select_refund_content));
            return false;
        }
        if (!hasRefundReason) {
            YetuUtils.showTip(getString(R.string.select_refund_reason));
            return false;
        } else {
            isSeleRefundReason = true;
        }

        //选中退款内容和原因才能点击提交
        if (isSele && isSeleRefundReason) {
            isPreSubmit = true;
        }
        return isPreSubmit;
    }

    /**
     * Has no data of its own and reads the outer static mDatas and context, so it is only usable
     * after initView has set them.
     */
    static class CastAdapter extends RecyclerView.Adapter<CastAdapter.MyViewHolder> {
        /**
         * Given by SetRefunLinstenr and copied into each holder on bind.
         */
        private RefundListener refundListener;


        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView tv;
            ImageView imgChoose;
            LinearLayout llCheck;
            RefundListener callBack;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv = (TextView) itemView.findViewById(R.id.tvRefundCast);
                llCheck = (LinearLayout) itemView.findViewById(R.id.llCheck);
                imgChoose = (ImageView) itemView.findViewById(R.id.imgChoose);
                imgChoose.setOnClickListener(this);
                tv.setOnClickListener(this);
                llCheck.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Clicks before the first bind, while callBack is still null, are ignored. Text
                // and image clicks are rerouted through llCheck.performClick, so all three views
                // toggle through the same branch.
                if (callBack != null) {
                    switch (view.getId()) {
                        case R.id.tvRefundCast:
                        case R.id.imgChoose:
                            llCheck.performClick();
                            return;
                        case R.id.llCheck:
                            // The position currently laid out, used as the index into the shared
                            // item list.
                            int p = getLayoutPosition();
                            callBack.onItemClickListener(this, mDatas, p);
                            return;
                    }

                }

            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder
                    (LayoutInflater.from(context).inflate(R.layout.item_refund,
                            parent, false));
            return holder;
        }

        public void SetRefunLinstenr(RefundListener refundListener) {

            this.refundListener = refundListener;
        }

        public interface RefundListener {
            void onItemClickListener(MyViewHolder myViewHolder, List<EntityRefundCast.Refund> list, int p);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.tv.setText(mDatas.get(position).getName());
            holder.imgChoose.setBackgroundResource(mDatas.get(position).isCheck() ? R.drawable.icon_check_p : R.drawable.icon_check_t);
            // Copied on every bind, so holders created before SetRefunLinstenr still get the
            // listener.
            holder.callBack = refundListener;
        }

        @Override
        public int getItemCount() {
            // Reads the shared list each time, so it reflects the list the response assigned.
            return mDatas.size();
        }
    }


}
