/*
 * Edits a list of friends that an order is sent to, on BaseQuickAdapter. Each row has name and
 * phone fields, an area-code label, a delete button and a contact-picker area. Typed text is
 * written straight back into the list passed to the constructor, found by the holder's adapter
 * position. Taps on the area code, delete button and picker area report that position to the
 * OrderSendFriendClickListener.
 */
package com.renrebex.ofmy.Adapter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrebex.adapterinterface.OrderSendFriendClickListener;
import com.renrebex.appliction.R;
import com.renrebex.ofmy.entity.OrderSendFriendEntity;
import com.renrebex.utils.InputFilterUilt;
import com.renrebex.views.ClearEditText;
import com.renrebex.widge.PhoneNumberFormat;

import java.util.List;

public class OrderSendFriendAdapter extends BaseQuickAdapter<OrderSendFriendEntity> {


    private OrderSendFriendClickListener listener;

    /**
     * The same list object given to super, so edits written here are visible to the caller and to
     * the adapter.
     */
    private List<OrderSendFriendEntity> data;


    public OrderSendFriendAdapter(List<OrderSendFriendEntity> http_lists, OrderSendFriendClickListener listener) {
        super(R.layout.item_order_friend, http_lists);
        this.listener = listener;
        data = http_lists;
    }


    @Override
    protected void convert(final BaseViewHolder baseViewHolder, OrderSendFriendEntity item) {

        ImageView iv_detele = baseViewHolder.getView(R.id.iv_detele);
        ClearEditText etName = baseViewHolder.getView(R.id.etName);
        ClearEditText etPhone = baseViewHolder.getView(R.id.etPhone);
        LinearLayout rl_phone_address = baseViewHolder.getView(R.id.rl_phone_address);
        TextView tvAreaCode = baseViewHolder.getView(R.id.tvAreaCode);
        // The 13-character limit counts any spaces the phone formatter inserts.
        etPhone.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(13)
        });
        etName.setFilters(new InputFilter[]{
                InputFilterUilt.getInstance().setDiyInputFilter(20),
        });
        // isChinaArea is recomputed from the area-code label before the formatter's own handling
        // runs. Formatting therefore follows the code shown now; only "+86" counts as China.
        PhoneNumberFormat phoneNumberFormat = new PhoneNumberFormat(etPhone) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isChinaArea = tvAreaCode.getText().toString().equals("+86");
                super.onTextChanged(s, start, before, count);
            }
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                try {
                    // Spaces are stripped before storing, so a shown "138 0000 0000" is saved as
                    // "13800000000". A failed position lookup is printed and skipped.
                    data.get(baseViewHolder.getAdapterPosition()).setPhone(etPhone.getText().toString().replaceAll(" ", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        // Only the position is reported, so the caller must update the list entry at that index
        // itself.
        tvAreaCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.goAreaCodeAddressClick(baseViewHolder.getAdapterPosition());
            }
        });

        iv_detele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null)
                listener.deleteItem(baseViewHolder.getAdapterPosition());
            }
        });

        rl_phone_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.goPhoneAddress(baseViewHolder.getAdapterPosition());
            }
        });

        etPhone.addTextChangedListener(phoneNumberFormat);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The name is stored exactly as typed, without trimming.
                    data.get(baseViewHolder.getAdapterPosition()).setName(etName.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The text is set after the watchers are attached. These setText calls therefore run them
        // too, which formats the phone and writes both values back into the entry at this
        // position.
        if(item != null){
            tvAreaCode.setText(item.getAreaCode());
            etName.setText(item.getName());
            etPhone.setText(item.getPhone());
        }
    }
}
