/*
 * Shows the friends an order is shared with and lets the user resend, cancel or add shares.
 * shareDetail loads the list by calling wildtoShareOrder with only order_id and user_id, and
 * parses the response's data array into arrayList, which is also handed to the adapter. A long
 * press confirms and cancels one share, removing that row on success and closing the screen once
 * none remain. Resending posts a single entry with way set to rewire and then reloads the list,
 * and the send-more text opens ActivityOrderShareFriend for the same order.
 */
package com.renrebex.ofmy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.adapterinterface.OrderShareFriendClickListener;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.Adapter.OrderShareFriendAdapter;
import com.renrebex.ofmy.entity.OrderSendFriendEntity;
import com.renrebex.utils.ActivityManagerMine;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 共享订单 - 共享订单页面
 */
public class ActivityOrderShareingDetail extends ModelActivity {
    private RecyclerView mShareFriendRv;
    private ArrayList<OrderSendFriendEntity> arrayList = new ArrayList<>();
    private OrderShareFriendAdapter adapter;
    private String order_id;
    private TextView mMoreSend;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_shareing_detail);
        // Order id from the launching intent; every request here and the send-more screen use it.
        order_id = getIntent().getStringExtra("order_id");
        initView();
        setCenterTitle(0,getString(R.string.share_order_detail));
        // Records the opening of this screen as the "orderDetail_sharedDetail" event.
        StatisticsTrackUtil.simpleTrackMob(this,"orderDetail_sharedDetail");
    }

    private void initView() {
        mShareFriendRv = findViewById(R.id.rv_share_friend);
        mMoreSend = findViewById(R.id.send_more);
        mShareFriendRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderShareFriendAdapter(arrayList, new OrderShareFriendClickListener() {
            @Override
            public void reSend(OrderSendFriendEntity orderSendFriendEntity) {
                // The tapped entry is resent alone; its phone is stripped of spaces in place, so
                // the object shown in the list changes too.
                ArrayList<OrderSendFriendEntity> entities = new ArrayList<>();
                String replace = orderSendFriendEntity.getPhone().replaceAll(" ", "");
                orderSendFriendEntity.setPhone(replace);
                entities.add(orderSendFriendEntity);
                shareOrder(entities,true);

            }
        });
        // A long press asks for confirmation: the first callback handles the OK button and the
        // second, empty one handles the other button, which just closes the dialog. Returning
        // false reports the long click as not consumed.
        adapter.setOnRecyclerViewItemLongClickListener(new BaseQuickAdapter.OnRecyclerViewItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, final int position) {
                 //长按取消共享交互
                YetuDialog.showBasicCancelSureDialogNotitle(ActivityOrderShareingDetail.this,"确定要取消共享订单吗？",getString(R.string.ok), getString(R.string.temporarily) , new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Map<Object, Object> map = new HashMap<>();
                        map.put("order_id",order_id);
                        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                        ArrayList<OrderSendFriendEntity> friendEntities = new ArrayList<>();
                        // Only the pressed entry is sent under share_json, wrapped in a
                        // one-element list in the same form the share requests use.
                        friendEntities.add(arrayList.get(position));
                        map.put("share_json", new Gson().toJson(friendEntities));
                        final Dialog progressDialog = CustomDialog.createLoadingDialog(ActivityOrderShareingDetail.this, null, false);
                        progressDialog.setCanceledOnTouchOutside(true);
                        progressDialog.show();
                        new YetuClient().wildtoCancleShareOrder(new BasicHttpListener() {
                            @Override
                            public void onSuccess(JSONObject object) {
                                progressDialog.dismiss();
                                // position was captured when the row was pressed; that row is
                                // removed from arrayList, and the screen closes when it was the
                                // last one.
                                arrayList.remove(position);
                                if (arrayList.size() == 0) {
                                    finish();
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String errMsg) {
                                super.onFailure(errorCode, errMsg);
                                YetuUtils.showCustomTip(errMsg,true);
                                progressDialog.dismiss();
                            }
                        },map);

                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                });
                return false;
            }
        });
        mShareFriendRv.setAdapter(adapter);
        mMoreSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManagerMine.getInstance().finishClass(ActivityOrderShareFriend.class.getSimpleName());
                Intent intent = new Intent();
                intent.setClass(ActivityOrderShareingDetail.this,ActivityOrderShareFriend.class);
                intent.putExtra("order_id",order_id);
                startActivity(intent);
            }
        });
        // The list is loaded only after the adapter is set, so the result has somewhere to go.
        shareDetail();
    }


    /**
     * 共享详情
     */
    public void shareDetail() {
        // Calls the same endpoint as shareOrder but without share_json; the response's data array
        // holds the current shares.
        Map<Object, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        new YetuClient().wildtoShareOrder(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONArray jsonArray = null;
                try {
                    jsonArray = jsonObject.getJSONArray("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // arrayList is replaced and the same list is given to the adapter, so the
                // long-press handler, which reads and removes by index from arrayList, stays in
                // step with the rows shown.
                arrayList = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<OrderSendFriendEntity>>() {
                }.getType());
                adapter.setNewData(arrayList);
            }

            @Override
            public void onFailure(int errorCode, String errMsg) {
                super.onFailure(errorCode, errMsg);
                YetuUtils.showCustomTip(errMsg,true);
            }
        },map);
    }

    /**
     * 分享订单
     */
    public void shareOrder(ArrayList<OrderSendFriendEntity> list, boolean isResent) {
        final Dialog progressDialog = CustomDialog.createLoadingDialog(this, null, false);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.show();
        Map<Object, Object> map = new HashMap<>();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("order_id", order_id);
        map.put("share_json", new Gson().toJson(list));
        // isResent adds way=rewire; without it the call is a plain share of the given list.
        if (isResent){
            map.put("way", "rewire");
        }
        new YetuClient().wildtoShareOrder(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                progressDialog.dismiss();
                YetuUtils.showTip(getString(R.string.send_friend_too));
                // After a successful send the whole list is reloaded from the server rather than
                // updated locally.
                shareDetail();
            }

            @Override
            public void onFailure(int errorCode, String errMsg) {
                // Unlike the other failure handlers here, this one does not call super.onFailure.
                progressDialog.dismiss();
                YetuUtils.showCustomTip(errMsg, true);
            }
        },map);
    }
}
