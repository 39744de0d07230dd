/*
 * Shows phone contacts in a list with one action button per row, chosen by the contact's
 * space-stripped number. Numbers in memberPhones get no button. Numbers in pendingPhones get a
 * white remind button wired to SmsClickListener. All others get a green invite button wired to
 * InviteClickListener. sendSms opens an SMS composer, and inviteMember posts an invite through
 * YetuClient. InviteListener receives the invite result and reads this adapter's activity,
 * contacts, mPosition, memberPhones and dialog, so these fields are shared between the two
 * classes.
 */
package com.renrebex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrebex.R;
import com.renrebex.entity.MsgContact;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PackageName : com.renrebex.adapter
 */
public class AddFromPhoneAdapter extends BaseAdapter {

    Activity activity;
    List<MsgContact> contacts = new ArrayList<>();
    ArrayList<String> memberPhones = new ArrayList<>();
    ArrayList<String> pendingPhones = new ArrayList<>();
    /**
     * InviteListener reads this on success to pick which contact's number to add to memberPhones.
     */
    protected int mPosition;//点击的position
    String smsBody;
    /**
     * One listener instance handles the results of every invite this adapter sends.
     */
    BasicHttpListener listener = new InviteListener(this);
    Dialog dialog;

    public AddFromPhoneAdapter(Activity activity, List<MsgContact> contacts, ArrayList<String> memberPhones, ArrayList<String> pendingPhones,String smsBody) {
        this.activity = activity;
        this.contacts = contacts;
        this.memberPhones = memberPhones;
        this.pendingPhones = pendingPhones;
        this.smsBody=smsBody;
    }


    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.row_add_from_phone, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.row_friend_head_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.row_phone_from_phone);
            holder.actionView = (TextView) convertView.findViewById(R.id.row_action_from_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MsgContact contact = contacts.get(position);
        holder.nameView.setText(contact.getName());
        // Spaces are stripped so a number like "138 0000 0000" matches "13800000000" in
        // memberPhones and pendingPhones.
        final String phone = contact.getPhone().replaceAll(" ", "");
        holder.phoneView.setText(phone);
        // Recycled rows may have been hidden for a member, so visibility is reset before the
        // checks.
        holder.actionView.setVisibility(View.VISIBLE);
        // Membership is checked before pending status, so a number in both lists shows no button.
        if (memberPhones.contains(phone)) {//已经是圈子成员
            holder.actionView.setVisibility(View.GONE);
        } else {
            //如果发过邀请，点击发送短信按钮，提醒邀请；如果没发过，点击邀请
            if (pendingPhones.contains(phone)) {
                holder.actionView.setText(R.string.remind_invite);
                holder.actionView.setBackgroundResource(R.drawable.btn_white_round_s);
                holder.actionView.setOnClickListener(new SmsClickListener(this,position , phone));
            } else {

                holder.actionView.setText(R.string.invite);
                holder.actionView.setBackgroundResource(R.drawable.btn_green_round_s);
                holder.actionView.setOnClickListener(new InviteClickListener(this,phone));
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView actionView;
    }

   

   /**
    * ACTION_SENDTO with an smsto: URI hands the number to an SMS app, and the "sms_body" extra
    * prefills the message, falling back to the built-in text when smsBody is null.
    */
   final void sendSms(String phoneNumber) {

        Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", smsBody != null ? smsBody : "我绝对不会告诉你#山行#是一款绝对bigger的约骑神器，第一手网罗大小骑行赛事。速度加入，让我们一起装B！一起骑！下载地址：http://www.app.example");
        activity.startActivity(intent);
    }

    /**
     * Sends the request fields "type" = "5" and "account_type" = "0" as fixed strings. The member
     * list is a JSON array holding one number, e.g. ["13800000000"], and the result is delivered
     * to the shared listener.
     */
    void inviteMember(final String phone) {
        Map<Object, Object> argsMap = new HashMap<>();
        argsMap.put("type", "5");
        argsMap.put("account_type", "0");
        ArrayList<String> member_id = new ArrayList<>();
        member_id.add(phone);
        argsMap.put("member_list", new Gson().toJson(member_id));
        new YetuClient().editAssociationMember(listener, argsMap);
    }
}
