/*
 * Collects a list of friends (name, area code and phone) to share one order with, and submits that
 * list to the server. Rows live in arrayList and are edited through OrderSendFriendAdapter's
 * callbacks, while a footer row appends blank entries. Picking an area code or a phone contact
 * starts another activity, and the row that asked is kept in position so onActivityResult can
 * write the result back into that entry. The finish button runs checkInfo and only then
 * shareOrder, which serializes the whole list to JSON and, on success, replaces any open
 * sharing-detail screen with a fresh one for the same order.
 */
package com.renrebex.ofmy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renrebex.adapterinterface.OrderSendFriendClickListener;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.login.ActivityChooseAreaCode;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.Adapter.OrderSendFriendAdapter;
import com.renrebex.ofmy.entity.OrderSendFriendEntity;
import com.renrebex.utils.ActivityManagerMine;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 共享订单 - 添加分享好友 页面
 */
public class ActivityOrderShareFriend extends ModelActivity {
    private View footView;
    private RecyclerView mShareFriendRv;
    private ArrayList<OrderSendFriendEntity> arrayList = new ArrayList<>();
    private OrderSendFriendAdapter adapter;
    /**
     * Order to share, read from the launching intent; it is sent with the request and passed on to
     * the detail screen.
     */
    private String order_id;
    private Button btnSubmit;
    /**
     * Index of the row that started the last area-code or contact pick; onActivityResult writes
     * the picked value into arrayList at this index.
     */
    private int position = 0;//当前选中
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_share_friend);
        order_id = getIntent().getStringExtra("order_id");
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        setCenterTitle(0,getString(R.string.share_order_friend));//添加分享好友
        mShareFriendRv = findViewById(R.id.rv_share_friend);
        // Inflated without a parent and then attached to the adapter as its footer; tapping it
        // adds a row.
        footView = LayoutInflater.from(this).inflate(R.layout.item_friden_add,null);
        btnSubmit = findViewById(R.id.btnInfoOne);
        // The list starts with one empty entry so the user has a row to fill in at once.
        arrayList.add(new OrderSendFriendEntity());
        mShareFriendRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderSendFriendAdapter(arrayList, new OrderSendFriendClickListener() {
            @Override
            public void goAreaCodeAddressClick(int pos) {
                //去选择国际区号
                position = pos;
                Intent intent = new Intent();
                intent.setClass(ActivityOrderShareFriend.this, ActivityChooseAreaCode.class);
                startActivityForResult(intent, 100);
            }

            @Override
            public void deleteItem(int pos) {
                //删除当前item
                arrayList.remove(pos);
                // A full refresh is used because removing a row shifts the position of every later
                // row.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void goPhoneAddress(int pos) {
                //去手机地址添加
                position = pos;
                hideKeyBoard();
                // When YetuUtils.checkContactPermission returns 1 the contact picker is opened at
                // once; otherwise READ_CONTACTS is requested with request code 1 on API 23 and
                // above, and below 23 the same check is simply repeated.
                if (YetuUtils.checkContactPermission(ActivityOrderShareFriend.this, 1) == 1) {
                    RequestPermission();
                } else {
                    if (Build.VERSION.SDK_INT >= 23) {
                        ActivityCompat.requestPermissions(ActivityOrderShareFriend.this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
                    } else if (YetuUtils.checkContactPermission(ActivityOrderShareFriend.this, 1) == 1) {
                        RequestPermission();
                    }
                }
            }
        });
        adapter.addFooterView(footView);
        mShareFriendRv.setAdapter(adapter);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends a blank entry, refreshes, and scrolls to the adapter's last position so
                // the new row comes into view.
                arrayList.add(new OrderSendFriendEntity());
                adapter.notifyDataSetChanged();
                mShareFriendRv.scrollToPosition(adapter.getItemCount()-1);
            }
        });
        btnSubmit.setTextColor(getResources().getColorStateList(R.color.btn_gray_666));
        btnSubmit.setBackgroundResource(R.color.green);
        // The width is forced to MATCH_PARENT; when the button has no layout params yet, new
        // LinearLayout params filling both directions are created instead.
        ViewGroup.LayoutParams inParams = btnSubmit.getLayoutParams();
        if (inParams == null){
            inParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }else {
            inParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        btnSubmit.setLayoutParams(inParams);
        btnSubmit.setText(R.string.finish);
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every row passes checkInfo, which shows its own tip on
                // the first failure.
                if (checkInfo()) {
                    //生成共享订单
                    shareOrder();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The area-code result is only accepted with request code 100, the one
        // goAreaCodeAddressClick uses, together with result code 1002.
        if (resultCode == 1002 && requestCode == 100) {
            //区号页面回调
            String areaCode = data.getStringExtra("areaCode");
            // The code is stored with a leading plus, so "86" becomes "+86", the form checkInfo
            // compares against and shareOrder strips again.
            arrayList.get(position).setAreaCode(String.format("+%s",areaCode));
            adapter.notifyItemChanged(position);
        }

        String contactNumber = "";
        // Any RESULT_OK result is handled as a contact pick (request code 1 from
        // RequestPermission); the area-code branch needs result code 1002, so the two branches do
        // not overlap.
        if (resultCode == RESULT_OK) {
            try {
                Uri contactData = data.getData();
                @SuppressLint("Recycle")
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                cursor.moveToFirst();
                contactNumber = getContactPhone(cursor);
                // Spaces are removed, so a picked "138 0000 0000" is stored as "13800000000".
                contactNumber = contactNumber.replaceAll(" ", "");
                // 取得联系人名字
                int nameFieldColumnIndex = cursor
                        .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                String name = cursor.getString(nameFieldColumnIndex);

                // The row is updated before the checks below, so a contact with no usable number
                // still fills in its name, with an empty phone.
                arrayList.get(position).setPhone(contactNumber);
                arrayList.get(position).setName(name);
                adapter.notifyItemChanged(position);

                String uri = data.getData().toString();
                // An empty URI string shows the missing-permission tip and returns before the
                // empty-number tip can appear.
                if (uri.length() == 0) {//返回参数中没有联系人相关的返回参数，这个是没有获取到相关权限的时候出现的情况
                    Tools.toast(this, R.string.app_not_have_contacts_permission);
                    return;
                }
                if(contactNumber.length()==0){
                    Tools.toast(this, R.string.info_imperfect_input_manual);
                }
            } catch (Exception e) {
                // Any failure while reading the contact, such as a missing column, ends here with
                // a tip asking for manual input.
                Tools.toast(this, R.string.parse_error_input_manual);
            }
        }

    }

    public void hideKeyBoard() {
        YetuUtils.hideKeyboard(this);
    }

    /**
     * Probes contact access with a query before opening the picker: a null cursor or an exception
     * shows the no-permission tip, an empty result shows the no-contact tip, and only when
     * contacts exist does ACTION_PICK start with request code 1, whose result arrives in
     * onActivityResult.
     */
    public void RequestPermission() {
        try {
            Cursor cursor = getContentResolver().query(
                    ContactsContract.Contacts.CONTENT_URI,
                    null, null, null, null);
            if (cursor == null) {
                YetuUtils.showTip(getString(R.string.no_permission));
                return;
            }

            if (cursor.getCount() == 0) {
                YetuUtils.showTip(getString(R.string.no_contact));
                return;
            }
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            YetuUtils.showTip(getString(R.string.no_permission));
        }
    }

    /**
     * Returns the contact's phone number, or "" when HAS_PHONE_NUMBER is zero or no phone row has
     * TYPE 2; all phone rows for the contact are scanned, so with several matching rows the last
     * one wins.
     */
    private String getContactPhone(Cursor cursor) {
        int phoneNum = cursor
                .getInt(cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
        String result = "";
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
            // The contact id is concatenated into the selection below, which matches phone rows
            // whose CONTACT_ID equals it.
            String contactId = cursor.getString(idColumn);
            // 获得联系人电话的cursor
            Cursor phone = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
                            + contactId,
                    null,
                    null);
            if (phone.moveToFirst()) {
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    int phone_type = phone.getInt(typeindex);
                    String phoneNumber = phone.getString(index);
                    switch (phone_type) {
                        case 2:
                            result = phoneNumber;
                            break;

                        default:
                            break;
                    }
                }
                if (!phone.isClosed()) {
                    phone.close();
                }
            }
        }
        return result;
    }

    /**
     * Returns false with a tip on the first problem found: an empty list, a missing name or phone,
     * a phone of the wrong length, or two rows with the same phone.
     */
    private boolean checkInfo() {
        if (arrayList.size() == 0) {
            YetuUtils.showCustomTip(getString(R.string.share_friend_check_tip_one));
            return false;
        } else {
            for (OrderSendFriendEntity bean : arrayList) {
                if (TextUtils.isEmpty(bean.getName())) {
                    YetuUtils.showCustomTip(getString(R.string.str_activity_ofmy_motify_event_name_can_no_miss));
                    return false;
                }
                if (TextUtils.isEmpty(bean.getPhone())) {
                    YetuUtils.showCustomTip(getString(R.string.phone_number_error2));
                    return false;
                }
                // For area code "+86" the phone, spaces removed, must be exactly 11 characters;
                // any other code needs at least 6, so "12345" fails and "123456" passes.
                if (bean.getAreaCode().equals("+86")) {
                    if (bean.getPhone().replaceAll(" ","").length() != 11) {
                        YetuUtils.showCustomTip(getString(R.string.phone_format_error));
                        return false;
                    }
                } else {
                    if (bean.getPhone().replaceAll(" ","").length() < 6) {
                        YetuUtils.showCustomTip(getString(R.string.phone_format_error));
                        return false;
                    }
                }
            }
        }
        // Pairwise check over every i<j; phones are compared exactly as stored, so only identical
        // strings count as duplicates, whatever their area codes.
        for (int i = 0; i < arrayList.size() - 1; i++) {
            for (int j = i + 1; j < arrayList.size(); j++) {
                if (arrayList.get(i).getPhone().equals(arrayList.get(j).getPhone())) {
                    YetuUtils.showCustomTip(getString(R.string.phone_is_used));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 分享订单
     */
    public void shareOrder() {
        // The loading dialog is dismissed in both callbacks; touching outside it also closes it.
        final Dialog progressDialog = CustomDialog.createLoadingDialog(this, null, false);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.show();
        Map<Object, Object> map = new HashMap<>();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("order_id", order_id);

        // The entries are changed in place before sending: spaces leave the phone and the plus
        // leaves the area code, so "+86" is sent as "86".
        for (OrderSendFriendEntity orderSendFriendEntity : arrayList) {
            String replace = orderSendFriendEntity.getPhone().replaceAll(" ", "");
            orderSendFriendEntity.setPhone(replace);
            orderSendFriendEntity.setAreaCode(orderSendFriendEntity.getAreaCode().replaceAll("\\+",""));
        }

        // The whole list goes as one JSON array under share_json, with field names as Gson maps
        // them from OrderSendFriendEntity.
        map.put("share_json", new Gson().toJson(arrayList));
        new YetuClient().wildtoShareOrder(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                progressDialog.dismiss();
                // Any open sharing-detail screen is finished first so that the one started next,
                // which loads the list for this order, takes its place; this screen then closes.
                ActivityManagerMine.getInstance().finishClass(ActivityOrderShareingDetail.class.getSimpleName());
                Intent intent = new Intent();
                intent.setClass(ActivityOrderShareFriend.this,ActivityOrderShareingDetail.class);
                intent.putExtra("order_id",order_id);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errMsg) {
                super.onFailure(errorCode, errMsg);
                progressDialog.dismiss();
                YetuUtils.showCustomTip(errMsg, true);
            }
        },map);
    }
}
