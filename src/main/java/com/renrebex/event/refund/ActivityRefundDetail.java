/*
 * Shows the status of one refund request and lets the user act on it. onCreate reads the ids from
 * the launching Intent and binds the views, then initData asks the server for the refund detail.
 * The reply sets refund_type, which picks the status icon, the texts and the single action button,
 * and it fills a list of message rows through the inner adapter. A click on the action button is
 * routed by refund_type: a pending refund is revoked after a confirm dialog, and a failed one
 * opens either the order detail screen or the refund form. For failed refunds outside the reject
 * flow, a background thread ticks once a second so the handler can hide the button after
 * applyEndTime, and onDestroy stops that thread and clears the handler.
 */
package com.renrebex.event.refund;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityRefundDetail;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityApplyDetailNew;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.CorrectLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRefundDetail extends ModelActivity implements View.OnClickListener{
    /**
     * Assigned in initView and used by the dialogs, the adapter's inflater and the startActivity
     * calls; because it is static it holds whichever instance last ran initView.
     */
    private static Context context;
    /**
     * Id of the refund being shown; it is sent with both the detail and the revoke requests and is
     * forwarded to the refund form.
     */
    private String order_entrant_refund_id;
    private RecyclerView recyclerView;
    private List<EntityRefundDetail.RefundMsg> mDatas;
    private RefundDetailAdapter mAdapter;
    private ImageView imgState;
    private TextView tvState,tvWarn,tvRevokeRefund,tvReloading;
    /**
     * Server status code: "0" selects the in-progress display, "1" the success display and "2" the
     * failure display. It stays null until the first successful reply, so a button click before
     * then does nothing.
     */
    private String refund_type;
    private YetuProgressBar progressBar1;

    /**
     * Error panel shown by onFailure; its tvReloading button reruns initData.
     */
    private RelativeLayout rlNetErrorContent;
    private String orderId;
    private String eventId;
    private String eventGroupId;
    private String order_entrant_id;
    private String riding_order_entrant_id;
    /**
     * Deadline in seconds, compared against currentTimeMillis()/1000; null disables every deadline
     * check.
     */
    private String applyEndTime;
    private String fromWhere;
    /**
     * When "reject", a failed refund's button opens the order detail screen instead of the refund
     * form, and no tick thread is started.
     */
    private String flag;
    private Dialog mDialog;
    /**
     * Both handler and timeThread are created only on a failed, non-reject load, so either may
     * still be null in onDestroy.
     */
    private Handler handler;
    private Thread timeThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_detail);
        initView();
        // initView must run first, because initData reads order_entrant_refund_id and touches the
        // views bound there.
        initData();
    }

    private void initView() {
        context=this;
        setCenterTitle(0,getString(R.string.str_refund_state));
        mDatas=new ArrayList<>();
        // Any extra missing from the Intent reads as null.
        order_entrant_refund_id=getIntent().getStringExtra("order_entrant_refund_id");
        orderId=getIntent().getStringExtra("orderId");
        eventId=getIntent().getStringExtra("eventId");
        eventGroupId=getIntent().getStringExtra("eventGroupId");
        order_entrant_id=getIntent().getStringExtra("order_entrant_id");
        riding_order_entrant_id=getIntent().getStringExtra("riding_order_entrant_id");
        applyEndTime=getIntent().getStringExtra("applyEndTime");
        fromWhere=getIntent().getStringExtra("fromWhere");
        flag=getIntent().getStringExtra("flag");
        imgState=findViewById(R.id.imgState);
        tvState=findViewById(R.id.tvState);
        tvWarn=findViewById(R.id.tvWarn);
        tvRevokeRefund=findViewById(R.id.tvRevokeRefund);
        tvReloading=findViewById(R.id.tvReloading);
        tvRevokeRefund.setOnClickListener(this);
        tvReloading.setOnClickListener(this);
        recyclerView=findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new CorrectLinearLayoutManager(this));
        progressBar1=findViewById(R.id.progressBar1);
        rlNetErrorContent=findViewById(R.id.rlNetErrorContent);
    }

    /**
     * Posts request type "106" with the user id and refund id, and shows the progress bar until
     * either callback hides it; the retry button calls it again.
     */
    private void initData() {
        progressBar1.setVisibility(View.VISIBLE);
        HashMap<Object,Object> map=new HashMap<>();
        map.put("type","106");
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("order_entrant_refund_id", order_entrant_refund_id);
        YetuClient yetuClient =new YetuClient();
        yetuClient.getRefundDetail(map, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject data) {
                progressBar1.setVisibility(View.GONE);
                rlNetErrorContent.setVisibility(View.GONE);
                try {
                    // If "data" is missing, the JSONException skips the status display, but the
                    // adapter below is still rebuilt from whatever mDatas already holds.
                    JSONObject jsonObject=data.getJSONObject("data");
                    EntityRefundDetail refundDetail=new Gson().fromJson(jsonObject.toString(),EntityRefundDetail.class);
                    mDatas=refundDetail.getRefund_msg();
                    refund_type=refundDetail.getRefund_type();
                    // Any refund_type other than these three leaves the status views as the layout
                    // or a previous load left them.
                    if ("0".equals(refund_type)){
                        tvState.setText(getString(R.string.str_refunding));
                        tvState.setTextColor(getResources().getColor(R.color.blue_67BDFF));
                        tvWarn.setText(getString(R.string.str_refund_check));
                        imgState.setBackgroundResource(R.drawable.icon_refund_doing);
                        tvRevokeRefund.setBackgroundResource(R.drawable.selector_bg_red_corner);
                        tvRevokeRefund.setVisibility(View.VISIBLE);
                        tvRevokeRefund.setText(getString(R.string.str_revoke_refund));
                     } else if ("1".equals(refund_type)){
                        imgState.setBackgroundResource(R.drawable.icon_refund_ok);
                        tvWarn.setText(getString(R.string.str_refund_ok_data));
                        tvState.setText(getString(R.string.str_refund_success));
                        tvRevokeRefund.setVisibility(View.GONE);
                    } else if ("2".equals(refund_type)){
                        imgState.setBackgroundResource(R.drawable.icon_refund_failure);
                        tvWarn.setText(refundDetail.getStageStr());
                        tvState.setText(getString(R.string.str_refund_failure));
                        tvState.setTextColor(getResources().getColor(R.color.red_e94f4f));
                        tvRevokeRefund.setVisibility(View.VISIBLE);
                        if ("reject".equals(flag)){
                            tvRevokeRefund.setText("查看报名详情");
                        }else {
                            tvRevokeRefund.setText("重新申请退款");
                            // Hides the button at once if the deadline has already passed.
                            // Example: applyEndTime "100" with the clock at 150 seconds gives 100
                            // < 150, so the button is hidden.
                            if (applyEndTime!=null && Long.valueOf(applyEndTime)<System.currentTimeMillis()/1000){
                                tvRevokeRefund.setVisibility(View.GONE);
                            }
                            // Repeats the deadline check on every tick so that a deadline passing
                            // while the screen is open also hides the button; nothing here shows
                            // it again.
                            handler = new Handler() {
                                public void handleMessage(Message msg) {
                                    if (applyEndTime!=null)if (Long.valueOf(applyEndTime)<System.currentTimeMillis()/1000){
                                        tvRevokeRefund.setVisibility(View.GONE);
                                    }
                                    super.handleMessage(msg);
                                }
                            };
                            // Each time a failed, non-reject refund loads, the previous tick
                            // thread is interrupted and a new one is started.
                            if (timeThread!=null) timeThread.interrupt();
                            timeThread=new Thread(new TimeThread());
                            timeThread.start();
                        }
                        // This background applies to both the reject and the re-apply variants of
                        // the failed state.
                        tvRevokeRefund.setBackgroundResource(R.drawable.selector_report_bg_corner);
                     }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A new adapter is built on every successful load, since the adapter copies its
                // list instead of tracking mDatas.
                mAdapter=new RefundDetailAdapter(mDatas);
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, String errorResponse) {
                progressBar1.setVisibility(View.GONE);
                rlNetErrorContent.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Asks for confirmation; only the positive callback acts, and cancelling leaves the refund
     * untouched.
     */
    private void revokeDialg() {
        YetuDialog.showBasicCancelSureDialogNotitle(context,
                getString(R.string.sure_refund),
                getString(R.string.app_ok),
                getString(R.string.cancel),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        revokeRefund();
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                });

    }

    /**
     * Sends request type "110" through the same client call as the detail request while a loading
     * dialog is shown.
     */
    private void revokeRefund() {
        mDialog= CustomDialog.createLoadingDialog(context, "", false);
        mDialog.show();
        progressBar1.setVisibility(View.VISIBLE);
        HashMap<Object,Object> map=new HashMap<>();
        map.put("type","110");
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("order_entrant_refund_id", order_entrant_refund_id);
        YetuClient yetuClient =new YetuClient();
        yetuClient.getRefundDetail(map, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject data) {
                // These local updates matter only until finish() below closes the screen.
                refund_type="2";
                tvRevokeRefund.setText("重新申请退款");
                tvRevokeRefund.setBackgroundResource(R.drawable.selector_report_bg_corner);
                mDialog.dismiss();
                YetuUtils.showCustomTip(getString(R.string.str_revoked_success));
                finish();
            }

            @Override
            public void onFailure(int statusCode, String errorResponse) {
                // On failure the screen stays open and the server's message is shown.
                mDialog.dismiss();
                YetuUtils.showTip(errorResponse);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the retry button and the action button are registered with this listener in
        // initView.
        switch (v.getId()){
            case R.id.tvReloading:
                initData();
                break;
            case R.id.tvRevokeRefund:
                // A refund_type of "1", or null before any load, falls through with no action.
                if ("0".equals(refund_type)){
                    revokeDialg();
                }else if ("2".equals(refund_type)){
                    if ("reject".equals(flag)){
                        tvRevokeRefund.setText("查看报名详情");
                        tvRevokeRefund.setBackgroundResource(R.drawable.selector_report_bg_corner);
                        // The order detail screen gets the order id under the key order_id, while
                        // the refund form below receives it as orderId.
                        Intent intent=new Intent(context, ActivityApplyDetailNew.class);
                        intent.putExtra("order_id",orderId);
                        context.startActivity(intent);
                    }else {
                        tvRevokeRefund.setText("重新申请退款");
                        tvRevokeRefund.setBackgroundResource(R.drawable.selector_report_bg_corner);
                        // Forwards every id that this screen received, then closes this screen so
                        // it is not left behind the form.
                        Intent intent=new Intent(context, ActivityRefund.class);
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("eventId",eventId);
                        intent.putExtra("eventGroupId",eventGroupId);
                        intent.putExtra("order_entrant_id",order_entrant_id);
                        intent.putExtra("riding_order_entrant_id",riding_order_entrant_id);
                        intent.putExtra("order_entrant_refund_id", order_entrant_refund_id);
                        intent.putExtra("fromWhere",fromWhere);
                        context.startActivity(intent);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Copies the given list at construction, so a null list fails here, and later changes to
     * mDatas appear only after a new adapter is set.
     */
    private class RefundDetailAdapter extends RecyclerView.Adapter<RefundDetailAdapter.MyViewHolder>{
        List<EntityRefundDetail.RefundMsg> datalist;
        public RefundDetailAdapter(List<EntityRefundDetail.RefundMsg> list) {
            this.datalist=new ArrayList<>();
            this.datalist.addAll(list);
        }

        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating against the parent with attach set to false lets the row take its layout
            // params while RecyclerView adds it itself.
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_refund_detail, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // Each row shows the name and the info text of one refund message, in the server's
            // order.
            holder.tvRefundName.setText(datalist.get(position).getMsgName());
            holder.tvRefundContent.setText(datalist.get(position).getInfo());
        }
        @Override
        public int getItemCount() {
            return datalist.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvRefundName,tvRefundContent;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvRefundName=itemView.findViewById(R.id.tvRefundName);
                tvRefundContent=itemView.findViewById(R.id.tvRefundContent);
            }
        }
    }

    // Sends a message every second so the handler can hide the re-apply button once the deadline passes.
    public class TimeThread implements Runnable {
        @Override
        public void run() {
            // Loops until interrupted; an interrupt ends the thread. Messages go to whichever
            // handler the field holds at send time.
            do {
                try {
                    // Sleeping before sending means the first tick arrives one second after start,
                    // after the immediate check in onSuccess.
                    Thread.sleep(1000);
                    Message msg = new Message();
                    // The handler ignores what and rechecks the deadline on every message.
                    msg.what = 1;
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            } while (true);
        }
    }

    @Override
    protected void onDestroy() {
        // The interrupt lands in the InterruptedException branch of TimeThread, which returns and
        // ends the loop.
        if (timeThread!=null){
            timeThread.interrupt();
        }
        if (handler!=null){
            // Drops queued tick messages so no queued tick reaches the views after the activity is
            // gone; the sending thread has been interrupted above.
            handler.removeCallbacksAndMessages(null);
        }
        // super.onDestroy runs last, after the tick thread and its queued messages are cleared.
        super.onDestroy();
    }
}
