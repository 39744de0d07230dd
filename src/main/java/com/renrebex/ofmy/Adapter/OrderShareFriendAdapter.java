/*
 * Binds each friend entity to a share_friend_item row showing the name, a partly starred phone
 * number and one of two status labels chosen by the entity's status. Tapping the sent-back label
 * passes that row's entity to the listener's reSend method.
 */
package com.renrebex.ofmy.Adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrebex.adapterinterface.OrderShareFriendClickListener;
import com.renrebex.appliction.R;
import com.renrebex.ofmy.entity.OrderSendFriendEntity;

import java.util.List;

public class OrderShareFriendAdapter extends BaseQuickAdapter<OrderSendFriendEntity> {
    /**
     * These view fields are overwritten on every convert call, so they only point at the row
     * currently being bound.
     */
    private TextView mNameTv;
    private TextView mPhoneTv;
    private TextView mStausBackTv;

    private TextView mStausNobackTv;

    private OrderShareFriendClickListener listener;

    public OrderShareFriendAdapter(List<OrderSendFriendEntity> datas, OrderShareFriendClickListener listener) {
                super(R.layout.share_friend_item, datas);
                this.listener = listener;
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder baseViewHolder, final OrderSendFriendEntity data) {
        mNameTv = baseViewHolder.getView(R.id.tv_name);
        mPhoneTv = baseViewHolder.getView(R.id.tv_phone);
        mStausBackTv = baseViewHolder.getView(R.id.tv_staus_back);

        mStausNobackTv = baseViewHolder.getView(R.id.tv_staus_noback);


        if (data != null) {
            mNameTv.setText(data.getName());
            // Mainland numbers keep the first three and last four characters: "13812345678" gives
            // substring(3, 7) = "1234", and replaceAll turns each match of that text into "****",
            // giving "138****5678". The phone needs at least seven characters or substring throws.
            if (data.getAreaCode().equals("86") || data.getAreaCode().equals("+86")) {
                mPhoneTv.setText(data.getPhone().replaceAll(data.getPhone().substring(3, data.getPhone().length() - 4), "****"));
            } else {
                // Other numbers keep two leading and three trailing characters, with one star per
                // hidden character: "61234567" has length 8, so 3 stars replace "234" and area
                // code "852" shows "+852 61***567".
                String str="";
                for (int i=0;i<data.getPhone().length()-3-2;i++){
                    str+="*";
                }
                String str2= data.getPhone().replaceAll(data.getPhone().substring(2, data.getPhone().length() - 3),str);
                mPhoneTv.setText("+"+data.getAreaCode()+" " + str2);
            }
            // Status "0" shows the not-sent-back label and any other value shows the sent-back
            // label; getStatus must not be null here.
            if (data.getStatus().equals("0")) {
                mStausNobackTv.setVisibility(View.VISIBLE);
                mStausBackTv.setVisibility(View.GONE);
            } else {
                mStausNobackTv.setVisibility(View.GONE);
                mStausBackTv.setVisibility(View.VISIBLE);
            }
            // The listener captures the final data parameter, not a field, so each row's button
            // resends its own entity.
            mStausBackTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.reSend(data);
                }
            });
        }
    }
}
