/*
 * Renders one list row per entrant from the list it was given, as a ListView adapter. getView
 * inflates a row once, caches its child views in a ViewHolder, and on every call fills them from
 * the entrant at that position: blood type and clothing size, shoe size, address, a masked phone
 * number, the certificate type and number, the audit status, the refund label and a row of
 * certificate file links. Every click on a row element is passed to the
 * OnApplyGroupDetailClickListener together with the clicked entrant. Strings, colours and
 * drawables come from the application-wide Resources, not from the row's context. showCert is read
 * on each getView call, but the item background is applied only when a row is first inflated.
 */
package com.renrebex.ofmy.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.adapterinterface.OnApplyGroupDetailClickListener;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityMyApplyDetail;
import com.renrebex.entity.EntityReportPerson;
import com.renrebex.utils.UIHelper;
import com.renrebex.views.CardTextView;
import com.renrebex.views.FlowLayout;
import com.renrebex.widge.Tools;

import java.util.ArrayList;

public class ApplyPlayerAdapter extends BaseAdapter {

    /**
     * The list is stored by reference, not copied, so getCount and getItem always read the
     * caller's current list contents.
     */
    private final ArrayList<? extends EntityMyApplyDetail.entrants> ety;
    /**
     * Used only by the refund label click handler, where it is passed on to the listener with the
     * entrant.
     */
    private String eventGroupId;
    private OnApplyGroupDetailClickListener listener;
    private boolean showCert = true;//true显示 false不显示
    /**
     * When this is non-empty and differs from the current user's id, the refund label is hidden
     * for every row.
     */
    private String share_user_id; //分享人ID

    public ApplyPlayerAdapter(ArrayList<? extends EntityMyApplyDetail.entrants> ety, String share_user_id, String eventGroupId, OnApplyGroupDetailClickListener listener) {
        this.ety = ety;
        this.eventGroupId = eventGroupId;
        this.listener = listener;
        this.share_user_id = share_user_id;
    }

    /**
     * Uses the application instance, so the adapter needs no Context of its own outside getView.
     */
    private Resources getResources() {
        return YetuApplication.getInstance().getResources();
    }

    private String getString(int id) {
        return getResources().getString(id);
    }

    public void setShowCert(boolean show) {
        showCert = show;
    }

    /**
     * Takes effect only for rows inflated after this call, because the background is set once, at
     * inflation; recycled rows keep the background they were created with.
     */
    public void setItemBackgroundRes(int res) {
        this.itemBackgroundRes = res;
    }
    /**
     * Defaults to 0, which setBackgroundResource treats as "no background".
     */
    int itemBackgroundRes;

    @Override
    public int getCount() {
        return ety.size();
    }

    @Override
    public Object getItem(int i) {
        return ety.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so the adapter offers no per-item ids.
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int i, View convertview, ViewGroup viewGroup) {

        ViewHolder holder;
        if (convertview == null) {
            holder = new ViewHolder();
            convertview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_apply_people, null);

            holder.tv_name = (TextView) convertview.findViewById(R.id.tv_name);
            holder.iv_icon = (ImageView) convertview.findViewById(R.id.iv_icon);
            holder.ivLine = (ImageView) convertview.findViewById(R.id.ivLine);
            holder.tv_phone = (TextView) convertview.findViewById(R.id.tv_phone);
            holder.rl_info = (RelativeLayout) convertview.findViewById(R.id.rl_info);
            holder.rlPersonDetail = (RelativeLayout) convertview.findViewById(R.id.rlPersonDetail);
            holder.tv_card = (TextView) convertview.findViewById(R.id.tv_card);
            holder.tv_card_num = (CardTextView) convertview.findViewById(R.id.tv_card_num);
            holder.tv_result = (TextView) convertview.findViewById(R.id.tv_result);
            holder.ivIcon = (ImageView) convertview.findViewById(R.id.ivIcon);
            holder.rlRejectPop = (LinearLayout) convertview.findViewById(R.id.rlRejectPop);
            holder.tv_blood_clothes = (TextView) convertview.findViewById(R.id.tv_blood_clothes);
            holder.tv_refund_state = (TextView) convertview.findViewById(R.id.tv_refund_state);
            holder.tv_those_size = (TextView) convertview.findViewById(R.id.tv_those_size);
            holder.tv_address_tip = (TextView) convertview.findViewById(R.id.tv_address_tip);
            holder.tv_address = (TextView) convertview.findViewById(R.id.tv_address);
            holder.flCert = (FlowLayout) convertview.findViewById(R.id.fl_cert);
            holder.llResult = (LinearLayout) convertview.findViewById(R.id.llResult);
            // The background is set here and nowhere else, so it is fixed for the life of the
            // inflated row.
            convertview.setBackgroundResource(itemBackgroundRes);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        // Declared final so the click handlers created below can capture the entrant shown in this
        // row.
        final EntityMyApplyDetail.entrants entity = ety.get(i);
        // Both values are cleaned before display. For blood "A型" and size "XXL", the unit "型" is
        // stripped and added back, the size becomes "2XL", and the row shows "  A型  2XL码".
        // "".equals(null) is false, so the null checks after it still decide the null case.
        if(!"".equals(entity.getBlood()) && entity.getBlood() != null && !"".equals(entity.getClothing_size()) && entity.getClothing_size() != null){
            holder.tv_blood_clothes.setText("  " + entity.getBlood().replace("型","") + "型" + "  " + xXLToNumXL(entity.getClothing_size()).replace("码","") + "码");
        }else if(!"".equals(entity.getClothing_size()) && entity.getClothing_size() != null){
            holder.tv_blood_clothes.setText("  " + xXLToNumXL(entity.getClothing_size()).replace("码","") + "码");
        }else if(!"".equals(entity.getBlood()) && entity.getBlood() != null){
            holder.tv_blood_clothes.setText("  " + entity.getBlood().replace("型","") + "型");
        }
        holder.tv_those_size.setText(" " + entity.getShoes());
        if (!"".equals(entity.getAddress()) && entity.getAddress() != null) {
            holder.tv_address.setText(entity.getAddress());
            holder.tv_address.setVisibility(View.VISIBLE);
            holder.tv_address_tip.setVisibility(View.VISIBLE);
        } else {
            holder.tv_address.setVisibility(View.GONE);
            holder.tv_address_tip.setVisibility(View.GONE);
        }
        // The divider below a row is shown on every row except the last one.
        if (i < getCount() - 1) {
            holder.ivLine.setVisibility(View.VISIBLE);
        } else {
            holder.ivLine.setVisibility(View.GONE);
        }

        // The reject-reason click handlers are attached only when a reason exists. Otherwise they
        // are cleared, so a recycled row keeps no handlers from an earlier entrant.
        if (entity.getRejection_reason() != null && entity.getRejection_reason().length() != 0) {
            holder.ivIcon.setVisibility(View.VISIBLE);
            holder.ivIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnRejectionReasonListener(entity);
                    }
                }
            });

            holder.tv_result.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnRejectionReasonListener(entity);
                    }
                }
            });

        } else {
            holder.ivIcon.setVisibility(View.GONE);
            holder.ivIcon.setOnClickListener(null);
            holder.tv_result.setOnClickListener(null);
        }

        // Unlike the reject-reason handlers, this handler is attached on every call, whatever the
        // entrant's state.
        holder.rlRejectPop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnRlRejectPopListener(entity);
                }
            }
        });

        holder.tv_name.setText(entity.getName());
        // Any sex code other than "1" gets the woman icon.
        if (entity.getSex().equals("1")) {
            holder.iv_icon.setBackgroundResource(R.drawable.icon_match_register_gender_man);
        } else {
            holder.iv_icon.setBackgroundResource(R.drawable.icon_match_register_gender_woman);
        }
        // Normalisation first replaces dashes and then drops the "+86" prefix, so
        // "+86-13812345678" becomes "13812345678". A "+" that remains afterwards marks a number
        // with another country code.
        String tel = entity.getTel();
        if (tel != null) {
            tel = tel.replace("-", " ").replace("+86", "").trim();

        }
        holder.tv_phone.setText(tel);
        //手机号码中间部分打码
        String encodeTel = holder.tv_phone.getText().toString();
        if (!TextUtils.isEmpty(encodeTel)) {
            if (!tel.contains("+")) {

                // Only the first 3 and last 4 characters stay visible. For example, "13812345678"
                // has the middle "1234" replaced and shows as "138****5678". Numbers shorter than
                // 7 characters are shown as they are.
                if (encodeTel.length() >= 7) {
                    String target = encodeTel.substring(0, 3) + "****" + encodeTel.substring(encodeTel.length() - 4);
                    holder.tv_phone.setText(target);
                }

            }else{

                    // The prefix and the number are expected to be separated by a space, which
                    // came from a dash. For example, "+852-91234567" splits into "+852" and
                    // "91234567" and shows as "+852 91****67". If there is no second part, or it
                    // is shorter than 4 characters, the number stays unmasked.
                    String[] telParts = tel.split(" ");
                    if (telParts.length > 1 && telParts[1].length() >= 4) {
                        holder.tv_phone.setText(telParts[0] + " " + telParts[1].substring(0, 2) + "****" + telParts[1].substring(telParts[1].length() - 2));
                    }
            }

        }



        // The type label is chosen from codes 1 to 5; any other code leaves the label text
        // unchanged.
        if (showCert) {
            String cert = entity.getCert_type();

            if (cert.equals("1")) {//证件类型:1身份证；2军官证，3护照, 4，港澳通行证，5.台湾通行证
                holder.tv_card.setText(getString(R.string.str_activity_ofmy_choose_idcard));
            } else if (cert.equals("2")) {//证件类型:1身份证；2军官证，3护照, 4，港澳通行证，5.台湾通行证
                holder.tv_card.setText(getString(R.string.offier_card));
            } else if (cert.equals("3")) {//证件类型:1身份证；2军官证，3护照, 4，港澳通行证，5.台湾通行证
                holder.tv_card.setText(getString(R.string.passport));
            } else if (cert.equals("4")) {//证件类型:1身份证；2军官证，3护照, 4，港澳通行证，5.台湾通行证
                holder.tv_card.setText(getString(R.string.hkmac_passport));
            } else if (cert.equals("5")) {//证件类型:1身份证；2军官证，3护照, 4，港澳通行证，5.台湾通行证
                holder.tv_card.setText(getString(R.string.tw_passport));
            }
            // The card view gets both the raw number and the result of Tools.InfoEnCode for the
            // same number and type. Integer.valueOf requires the certificate type to be a numeric
            // string; otherwise it throws NumberFormatException.
            holder.tv_card_num.setText(entity.getCert_num(), Tools.InfoEnCode(entity.getCert_num(), Integer.valueOf(cert)));
            holder.rl_info.setVisibility(View.VISIBLE);
        } else {
            holder.rl_info.setVisibility(View.GONE);
        }


        // Code "0" hides the result text. Codes 1 to 8 each set their own text and colour and make
        // it visible, and any other value leaves the view as it was.
        String result = entity.getOrder_single_status();//0为尚未审核，1为审核通过，2为审核失败-退款中，3为审核失败-退款成功，4为报名取消
        if (result.equals("0")) {
            holder.tv_result.setVisibility(View.GONE);
        } else if (result.equals("1")) {
            holder.tv_result.setText(getString(R.string.auditing_pass));
            holder.tv_result.setTextColor(getResources().getColor(R.color.greenolder));
            holder.tv_result.setVisibility(View.VISIBLE);
        } else if (result.equals("2")) {
            holder.tv_result.setText(getString(R.string.auditing_fail_refunding));
            holder.tv_result.setTextColor(getResources().getColor(R.color.red_ff6633));
            holder.tv_result.setVisibility(View.VISIBLE);
            // This runs after the reject-reason block, so status "2" shows the icon even when
            // there is no rejection reason. In that case the icon has no click handler, because
            // that block cleared it.
            holder.ivIcon.setVisibility(View.VISIBLE);
        } else if (result.equals("3")) {
            holder.tv_result.setText(getString(R.string.auditing_fail_refunded));
            holder.tv_result.setTextColor(getResources().getColor(R.color.red_ff6633));
            holder.tv_result.setVisibility(View.VISIBLE);
        } else if (result.equals("4")) {
            holder.tv_result.setText(getString(R.string.register_cancel));
            holder.tv_result.setTextColor(getResources().getColor(R.color.gray_999999));
            holder.tv_result.setVisibility(View.VISIBLE);
        } else if (result.equals("5")) {
            holder.tv_result.setText(getString(R.string.auditing_pass_free));
            holder.tv_result.setTextColor(getResources().getColor(R.color.red_ff6633));
            holder.tv_result.setVisibility(View.VISIBLE);
        } else if (result.equals("6")) {
            holder.tv_result.setText(getString(R.string.step_apply_success));
            holder.tv_result.setTextColor(getResources().getColor(R.color.greenolder));
            holder.tv_result.setVisibility(View.VISIBLE);
        } else if (result.equals("7")) {
            holder.tv_result.setText(getString(R.string.step_refund));
            holder.tv_result.setTextColor(getResources().getColor(R.color.red_ff6633));
            holder.tv_result.setVisibility(View.VISIBLE);
        } else if (result.equals("8")) {
            holder.tv_result.setText(getString(R.string.pay_status_has_refund));
            holder.tv_result.setTextColor(getResources().getColor(R.color.red_ff6633));
            holder.tv_result.setVisibility(View.VISIBLE);
        }

        //  0:正常；1退款；2退款中；3退款成功；4退款失败
        String refund_flag = entity.getRefund_flag();

        // The refund state is shown only when there is no sharer or when the sharer is the current
        // user; in every other case the label is hidden whatever the flag says.
        if (!TextUtils.isEmpty(share_user_id) && !share_user_id.equals(YetuApplication.getCurrentUserAccount().getUseId())) {
            holder.tv_refund_state.setVisibility(View.GONE);
        } else {
            // Only "0" hides the label. The codes 1 to 4 set its text and make it visible.
            if ("0".equals(refund_flag)) {
                holder.tv_refund_state.setVisibility(View.GONE);
            } else if ("1".equals(refund_flag)) {
                holder.tv_refund_state.setText("退款");
                holder.tv_refund_state.setVisibility(View.VISIBLE);
            } else if ("2".equals(refund_flag)) {
                holder.tv_refund_state.setText("退款中");
                holder.tv_refund_state.setVisibility(View.VISIBLE);
            } else if ("3".equals(refund_flag)) {
                holder.tv_refund_state.setText("退款成功");
                holder.tv_refund_state.setVisibility(View.VISIBLE);
            } else if ("4".equals(refund_flag)) {
                holder.tv_refund_state.setText("退款失败");
                holder.tv_refund_state.setVisibility(View.VISIBLE);
            }
        }

        holder.tv_result.getVisibility();

        // The recycled row's flow layout is emptied first, so certificate links from an earlier
        // entrant never pile up with the new ones.
        holder.flCert.removeAllViews();
        if (entity.getCert_list() != null && entity.getCert_list().size() > 0) {
            for (int index = 0; index < entity.getCert_list().size(); index++) {
                // Each file gets its own label, built with its index in the certificate list, so a
                // click can report which file was chosen.
                holder.flCert.addView(createCertView(viewGroup.getContext(), entity, index));
            }
            holder.flCert.setVisibility(View.VISIBLE);
        } else {
            holder.flCert.setVisibility(View.GONE);
        }

        // Attached on every call, even while the label is hidden, and it passes the event group id
        // given to the constructor.
        holder.tv_refund_state.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnTvRefundStateListener(entity, eventGroupId);
                }
            }
        });
        return convertview;
    }


    /**
     * Holds the views found once per inflated row and stored as the row's tag, so findViewById is
     * not repeated when the row is recycled.
     */
    private class ViewHolder {
        ImageView iv_icon;
        TextView tv_name,tv_refund_state,tv_phone,tv_card, tv_result,tv_address,tv_those_size,tv_blood_clothes,tv_address_tip;
        CardTextView tv_card_num;
        ImageView ivLine;
        RelativeLayout  rlPersonDetail,rl_info;
        LinearLayout rlRejectPop,llResult;
        ImageView ivIcon;
        FlowLayout flCert;
    }



    /**
     * Builds one clickable link for the certificate file at the given position: 12sp text, the
     * file name, a picture icon at the start and 10dp of right padding to space the links inside
     * the flow layout. The position is stored as the view's tag and is passed with the entrant to
     * OnImageShowListener on click.
     */
    private TextView createCertView(Context context, final EntityMyApplyDetail.entrants entity, final int position) {
        EntityReportPerson.CertFiles cf = entity.getCert_list().get(position);
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#ff67bdff"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setPadding(0, 0, UIHelper.dip2px(context, 10), 0);
        textView.setTag(position);
        textView.setText(cf.getName());
        // The icon is drawn at its intrinsic size, with 2dp between it and the text.
        textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_picture_registration_detail), null, null, null);
        textView.setCompoundDrawablePadding(UIHelper.dip2px(context, 2));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnImageShowListener(entity, position);
                }
            }
        });
        return textView;
    }

    /**
     * Turns repeated X sizes into counted ones by counting uppercase 'X' bytes. With two or more,
     * every X is removed and the count plus one "X" goes in front: "XXXL" gives count 3 and
     * becomes "3XL", and "XXS" becomes "2XS". "XL", "L" and "2XL" each have fewer than two X's and
     * come back unchanged.
     */
    private String xXLToNumXL(String size) {
        int count = 0;
        byte[] bytes = size.getBytes();
        for (int index = 0; index < bytes.length; index++) {
            if (bytes[index] == 'X') {
                count++;
            }
        }
        if (count >= 2) {
            // replaceAll takes a regular expression, but "X" has no special meaning in one, so
            // only literal X characters are removed.
            size = count + "X" + size.replaceAll("X", "");
        }
        return size;
    }
}
