/*
 * Binds each entrant of an order into one list row: name, gender icon, phone, blood type and
 * clothing size, certificate type and number, enrolment status, refund state, and a row of
 * certificate file links. Row views are recycled through a ViewHolder kept in the view's tag. The
 * holder is also the click listener for the certificate links and opens an image pager over all of
 * that entrant's certificate files. Tapping the refund label opens either the refund screen or the
 * refund detail screen, chosen by the entrant's refund flag, and passes the order and event ids
 * given to the constructor. setShowCert and setItemBackgroundRes change what later calls to
 * getView produce.
 */
package com.renrebex.ofmy.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renrebex.appliction.R;
import com.renrebex.entity.EntityReportPerson;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.event.refund.ActivityRefund;
import com.renrebex.event.refund.ActivityRefundDetail;
import com.renrebex.ofmy.EntityChuYouOrderDetail;
import com.renrebex.photoshow.ImagePagerActivity;
import com.renrebex.utils.UIHelper;
import com.renrebex.views.CardTextView;
import com.renrebex.views.FlowLayout;
import com.renrebex.widge.Tools;

import java.util.ArrayList;

public class ApplyPlayerAdapterChuyou extends BaseAdapter {
    /**
     * Held by reference and read on every getCount and getView call, so the rows always reflect
     * the list's current contents.
     */
    private final ArrayList<EntityChuYouOrderDetail.Entrant> ety;
    private Activity context;
    private String orderId;

    private String eventId;
    /**
     * Read on every bind, so a change shows up the next time rows are redrawn.
     */
    private boolean showCert = true;

    /**
     * Defaults to 0. It is applied only when a row view is first inflated, so rows that already
     * exist keep the background they were created with.
     */
    int itemBackgroundRes;

    public ApplyPlayerAdapterChuyou(@NonNull Activity context, ArrayList<EntityChuYouOrderDetail.Entrant> ety,String eventId,String orderId) {
        this.ety = ety;
        this.context = context;
        this.eventId = eventId;
        this.orderId = orderId;
    }

    private LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }


    private String getString(int resId) {
        return context.getString(resId);
    }

    private Resources getResources() {
        return context.getResources();
    }

    public void setShowCert(boolean ifShow) {
        showCert = ifShow;
    }

    public void setItemBackgroundRes(int resId) {
        itemBackgroundRes = resId;
    }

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
        // Every row reports id 0, so ids cannot be used to tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.item_apply_people, null);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            viewHolder.ivLine = (ImageView) view.findViewById(R.id.ivLine);
            viewHolder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            viewHolder.rl_info = (RelativeLayout) view.findViewById(R.id.rl_info);
            viewHolder.tv_card = (TextView) view.findViewById(R.id.tv_card);
            viewHolder.tv_card_num = (CardTextView) view.findViewById(R.id.tv_card_num);
            viewHolder.tv_refund_state = (TextView) view.findViewById(R.id.tv_refund_state);
            viewHolder.tv_result = (TextView) view.findViewById(R.id.tv_result);
            viewHolder.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
            viewHolder.rlRejectPop = (LinearLayout) view.findViewById(R.id.rlRejectPop);
            viewHolder.tv_blood_clothes = (TextView) view.findViewById(R.id.tv_blood_clothes);
            viewHolder.flCert = (FlowLayout) view.findViewById(R.id.fl_cert);

            // Runs only for a new view; recycled views skip this branch and keep their earlier
            // background.
            view.setBackgroundResource(itemBackgroundRes);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        // The holder's entity is replaced on every bind. This makes the certificate click handler
        // use the entrant now shown in the row, not the one the view was created for.
        final EntityChuYouOrderDetail.Entrant entity = ety.get(i);
        viewHolder.entity = entity;

        // The divider is hidden under the last row only. With 3 entrants, row 2 hides it and rows
        // 0 and 1 show it. Both branches are needed because a recycled view may carry the other
        // state.
        if (i == ety.size() - 1) {
            viewHolder.ivLine.setVisibility(View.GONE);
        } else {
            viewHolder.ivLine.setVisibility(View.VISIBLE);
        }

        // The marker shows only for a non-null, non-empty rejection reason.
        if (entity.getRejection_reason() != null && entity.getRejection_reason().length() != 0) {
            viewHolder.ivIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivIcon.setVisibility(View.GONE);
        }
        viewHolder.rlRejectPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        viewHolder.tv_name.setText(entity.getName());
        String strSex = entity.getSex();
        // Only "1" picks the male icon; any other value picks the female icon. getSex must not
        // return null, because equals is called on it.
        if (strSex.equals("1")) { //1 男 2 女
            viewHolder.iv_icon.setBackgroundResource(R.drawable.icon_match_register_gender_man);
        } else {
            viewHolder.iv_icon.setBackgroundResource(R.drawable.icon_match_register_gender_woman);
        }

        // Example: "+86-138-0000" becomes "+86 138 0000" after the dash swap, then " 138 0000",
        // then "138 0000" after trim. A null phone is passed to setText unchanged.
        String strPhone = entity.getTel();
        if (strPhone != null) {
            strPhone = strPhone.replace("-", " ");
            strPhone = strPhone.replace("+86", "").trim();
        }
        viewHolder.tv_phone.setText(strPhone);
        viewHolder.entity = entity;

        // Empty and null values both count as not given. The blood and size suffixes are
        // stripped and then put back, so a value already ending in 型 or 码 is not shown with the
        // suffix twice.
        if (!"".equals(entity.getBlood()) && null != entity.getBlood() && !"".equals(entity.getClothing_size()) && null != entity.getClothing_size()) {
            // Example: blood "A型" and size "XL" give "  A型  XL码".
            if (null != entity.getClothing_size() && !"".equals(entity.getClothing_size()) && null != entity.getBlood() && !"".equals(entity.getBlood())) {
                String bloodStr = "";
                String clothingSize = "";
                if (entity.getBlood().replace("型", "") != null)
                    bloodStr = entity.getBlood().replace("型", "");
                if (entity.getClothing_size().replace("码", "") != null)
                    clothingSize = entity.getClothing_size().replace("码", "");
                viewHolder.tv_blood_clothes.setText("  " + bloodStr + "型" + "  " + clothingSize + "码");
            }
        } else if (!"".equals(entity.getClothing_size()) && null != entity.getClothing_size()) {
            viewHolder.tv_blood_clothes.setText("  " + entity.getClothing_size().replace("码", "") + "码");

        } else if (!"".equals(entity.getBlood()) && null != entity.getBlood()) {
            viewHolder.tv_blood_clothes.setText("  " + entity.getBlood().replace("型", "") + "型");
        }

        if (showCert) {
            String txt = null;
            // The certificate type must be a non-null numeric string. equals is called on it here,
            // and Integer.valueOf parses it below. Codes "1" to "5" pick a label.
            String cardId = entity.getCert_type();
            if (cardId.equals("1")) {
                txt = getString(R.string.str_activity_ofmy_choose_idcard);
            } else if (cardId.equals("2")) {
                txt = getString(R.string.offier_card);
            } else if (cardId.equals("3"))
                txt = getString(R.string.passport);
            else if (cardId.equals("4"))
                txt = getString(R.string.hkmac_passport);
            else if (cardId.equals("5"))
                txt = getString(R.string.tw_passport);

            // an unknown certificate type leaves the label as it was
            if (txt != null)
                viewHolder.tv_card.setText(txt);
            // The raw number and the value Tools.InfoEnCode derives from it and the numeric type
            // are both handed to the CardTextView.
            viewHolder.tv_card_num.setText(entity.getCert_num(),
                    Tools.InfoEnCode(entity.getCert_num(), Integer.valueOf(cardId)));
            // The certificate block shows only while showCert is true.
            viewHolder.rl_info.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rl_info.setVisibility(View.GONE);
        }
        // Must not be null. "0" hides the result label. "1" shows a success label in green. "2"
        // shows a cancelled label and "3" an in-progress refund label, both in red.
        String riding_order_single_status = entity.getRiding_order_single_status();//报名状态 1 成功 2 取消 3 退款中
        if (riding_order_single_status.equals("0")) {
            viewHolder.tv_result.setVisibility(View.GONE);
        } else if (riding_order_single_status.equals("1")) {
            viewHolder.tv_result.setText(getString(R.string.step_apply_success));
            viewHolder.tv_result.setTextColor(getResources().getColor(R.color.greenolder));
            viewHolder.tv_result.setVisibility(View.VISIBLE);
        } else if (riding_order_single_status.equals("2")) {
            viewHolder.tv_result.setText(getString(R.string.register_cancel));
            viewHolder.tv_result.setTextColor(getResources().getColor(R.color.red_ff6633));
            viewHolder.tv_result.setVisibility(View.VISIBLE);
        } else if (riding_order_single_status.equals("3")) {
            viewHolder.tv_result.setText("退款中");
            viewHolder.tv_result.setTextColor(getResources().getColor(R.color.red_ff6633));
            viewHolder.tv_result.setVisibility(View.VISIBLE);
        } else if (riding_order_single_status.equals("3")) {
            viewHolder.tv_result.setText("已款中");
            viewHolder.tv_result.setTextColor(getResources().getColor(R.color.red_ff6633));
            viewHolder.tv_result.setVisibility(View.VISIBLE);
        }
/*refundStatus
        0不显示
        1显示可退款
        2显示退款中
        3显示已退款
        4显示退款失败*/
        final String strRefundStatus = entity.getRefund_flag();
        // Made visible first, so a recycled row that an earlier "0" flag hid appears again for the
        // other flags.
        viewHolder.tv_refund_state.setVisibility(View.VISIBLE);
        if ("0".equals(strRefundStatus)) {
            viewHolder.tv_refund_state.setVisibility(View.GONE);
        } else if ("1".equals(strRefundStatus)) {
            viewHolder.tv_refund_state.setText("退款");
        } else if ("2".equals(strRefundStatus)) {
            viewHolder.tv_refund_state.setText("退款中");
        } else if ("3".equals(strRefundStatus)) {
            viewHolder.tv_refund_state.setText("退款成功");
        } else if ("4".equals(strRefundStatus)) {
            viewHolder.tv_refund_state.setText("退款失败");
        }

        // Clearing first stops a recycled row from collecting the links of earlier entrants. Each
        // link's tag is its index in the certificate list.
        viewHolder.flCert.removeAllViews();

        if (viewHolder.entity.getCert_list() != null && viewHolder.entity.getCert_list().size() > 0) {
            for (int j = 0; j < viewHolder.entity.getCert_list().size(); j++) {
                TextView certView = createCertView(viewHolder, j);
                viewHolder.flCert.addView(certView);
            }

            viewHolder.flCert.setVisibility(View.VISIBLE);
        } else {
            viewHolder.flCert.setVisibility(View.GONE);
        }

        // The listener is set again on every bind and captures this bind's flag and entrant. Flag
        // "1" opens ActivityRefund. Flags "2", "3" and "4" open ActivityRefundDetail. Any other
        // flag does nothing. Both screens get the order, event and entrant ids and the "activity"
        // origin.
        viewHolder.tv_refund_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(strRefundStatus)) {
                    Intent intent = new Intent(context, ActivityRefund.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("eventId", eventId);
                    intent.putExtra("order_entrant_id", entity.getOrder_entrant_id());
                    intent.putExtra("riding_order_entrant_id",entity.getRiding_order_entrant_id());
                    intent.putExtra("order_entrant_refund_id", entity.getOrder_entrant_refund_id());
                    intent.putExtra("fromWhere","activity");
                    context.startActivity(intent);
                } else if ("2".equals(strRefundStatus) || "3".equals(strRefundStatus) || "4".equals(strRefundStatus)) {
                    Intent intent = new Intent(context, ActivityRefundDetail.class);
                    intent.putExtra("order_entrant_refund_id", entity.getOrder_entrant_refund_id());
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("eventId", eventId);
                    intent.putExtra("fromWhere","activity");
                    intent.putExtra("order_entrant_id", entity.getOrder_entrant_id());
                    intent.putExtra("riding_order_entrant_id",entity.getRiding_order_entrant_id());
                    context.startActivity(intent);
                }

            }
        });

        viewHolder.flCert.removeAllViews();

        if (viewHolder.entity.getCert_list() != null && viewHolder.entity.getCert_list().size() > 0) {
            for (int j = 0; j < viewHolder.entity.getCert_list().size(); j++) {
                TextView certView = createCertView(viewHolder, j);
                viewHolder.flCert.addView(certView);
            }

            viewHolder.flCert.setVisibility(View.VISIBLE);
        } else {
            viewHolder.flCert.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Builds one tappable certificate link. The tag holds index j, which ViewHolder.onClick reads
     * back to find the file. The 10dp right padding spaces the links apart inside the flow layout.
     */
    private TextView createCertView(ViewHolder holder, int j) {
        EntityReportPerson.CertFiles temp = holder.entity.getCert_list().get(j);
        TextView certView = new TextView(context);
        certView.setTextColor(Color.parseColor("#ff67bdff"));
        certView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        certView.setPadding(0, 0, UIHelper.dip2px(context, 10), 0);
        certView.setTag(j);
        certView.setText(temp.getName());
        certView.setOnClickListener((View.OnClickListener) holder);
        return certView;
    }

    /**
     * Caches the row's views and the entrant last bound to it. It handles taps on the certificate
     * links created for that row.
     */
    private class ViewHolder implements View.OnClickListener {
        EntityChuYouOrderDetail.Entrant entity;
        TextView tv_name, tv_card, tv_result, tv_refund_state;
        CardTextView tv_card_num;
        TextView tv_phone, tv_blood_clothes;
        RelativeLayout rl_info;
        ImageView iv_icon, ivLine, ivIcon;
        LinearLayout rlRejectPop;
        FlowLayout flCert;

        @Override
        public void onClick(View v) {


            // Clicks from views whose tag is not an Integer index are ignored.
            Object tagObj = v.getTag();
            if (tagObj == null || !(tagObj instanceof Integer)) {
                return;
            }
            int tag = (int) tagObj;
            // The index is resolved against the entrant bound now, so a recycled row opens the
            // right person's file.
            showCertPhoto(entity.getCert_list().get(tag), tag, v);

        }

        /**
         * Opens the image pager over every certificate of the current entrant, starting at index.
         * Example: tapping the second of three links sends image_index 1 with three photos built
         * from the full-size file urls.
         */
        private void showCertPhoto(EntityReportPerson.CertFiles entity, int index, View view) {

            Intent intent = new Intent(context, ImagePagerActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("need_what_type", 2);
            intent.putExtra("image_index", index);

            ArrayList<UserPhotoDataEntity.PhotoData> alPhotos = new ArrayList<UserPhotoDataEntity.PhotoData>();
            ArrayList<String> alImage = new ArrayList<>();
            for (int i = 0; i < this.entity.getCert_list().size(); i++) {
                UserPhotoDataEntity.PhotoData photoData = new UserPhotoDataEntity.PhotoData();
                photoData.setImage_url(this.entity.getCert_list().get(i).getFile_url());
                alPhotos.add(photoData);
                alImage.add(this.entity.getCert_list().get(i).getThumb_file_url());

            }
            // The photo list is passed as a Serializable bundle extra under "photo_detail",
            // together with type 2 and the start index.
            bundle.putSerializable("photo_detail", alPhotos);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

}
