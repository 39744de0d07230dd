/*
 * Binds each EntityReportPerson to a fixed row layout that shows a name, a phone number, a sex
 * icon, a certificate label and a certificate number. convert first sets defaults on every row and
 * then rewrites the phone text. For event types other than "activity", it next chooses a
 * certificate label or an input prompt, based on the three has_need flags and the cert type. A
 * last pass looks only at the cert number: it either shows the number run through
 * Tools.InfoEnCode, or hides the field and sets the add-certificate prompt.
 */
package com.renrebex.views;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityReportPerson;
import com.renrebex.widge.Tools;

import java.util.List;

class SelectAdapter extends BaseQuickAdapter<EntityReportPerson> {
    private Context context;
    private String eventType;
    private boolean fromTabFive;

    /**
     * The row layout is always items_report_person_head_bind; context supplies the sex drawables
     * and label strings used in convert.
     */
    public SelectAdapter(int layoutResId, List<EntityReportPerson> data, Context context, String eventType, boolean fromTabFive) {
        super(R.layout.items_report_person_head_bind, data);
        this.context = context;
        this.eventType = eventType;
        this.fromTabFive = fromTabFive;
    }

    @Override
    protected void convert(BaseViewHolder helper, EntityReportPerson item) {
        // Tel and cert number may be null; the other getters below are dereferenced without null
        // checks, so sex, cert type and flags must be non-null.
        if (item != null) {
            // Defaults: the edit icon, tip and arrow are hidden and the card number is shown; sex
            // "1" gets the male icon and any other value the female one.
            helper.setVisible(R.id.imgEdit, false)
                    .setText(R.id.tvName, item.getName())
                    .setText(R.id.tvPhone, item.getTel() == null ? "" : item.getTel())
                    .setVisible(R.id.tvTip, false)
                    .setVisible(R.id.imgArrow, false)
                    .setImageDrawable(R.id.imgSex, item.getSex().equals("1") ? context.getResources().getDrawable(R.drawable.icon_match_register_gender_man) : context.getResources().getDrawable(R.drawable.icon_match_register_gender_woman))
                    .setVisible(R.id.tvCardNumber, true)
                    .setText(R.id.tvCardNumber, item.getCert_num() == null ? "" : item.getCert_num());
            helper.setText(R.id.tvName, item.getName());
            // A dashed number loses its dashes and the +86 prefix, e.g. "+86-138-0000-0000"
            // becomes "+86 138 0000 0000", then " 138 0000 0000", then "138 0000 0000" after trim;
            // otherwise the raw value, possibly null, is set.
            if (item.getTel() != null && item.getTel().contains("-")) {
                helper.setText(R.id.tvPhone, item.getTel().replace("-", " ").replace("+86", "").trim());
            } else {
                helper.setText(R.id.tvPhone, item.getTel());
            }
            // For "activity" events, tvType is set only by the empty-number branches below.
            if (!eventType.equals("activity")) {
                // All three flags must be exactly "1"; any other value leads to the input prompt.
                if (
                        item.getHas_need_cert().equals("1") &&
                                item.getHas_need_blood().equals("1") &&
                                item.getHas_need_clothing().equals("1")
                ) {
                    helper.setVisible(R.id.tvCardNumber, true);
                    // cert_type must parse as an integer or Integer.valueOf throws; values 1 to 5
                    // choose a label, and any other number leaves tvType as it was.
                    if (Integer.valueOf(item.getCert_type()) == 1) {
                        helper.setText(R.id.tvType, context.getString(R.string.id_card));
                    } else if (Integer.valueOf(item.getCert_type()) == 2) {
                        helper.setText(R.id.tvType, context.getString(R.string.offier_card));
                    } else if (Integer.valueOf(item.getCert_type()) == 3) {
                        helper.setText(R.id.tvType, context.getString(R.string.passport));
                    } else if (Integer.valueOf(item.getCert_type()) == 4) {
                        helper.setText(R.id.tvType, context.getString(R.string.hkmac_passport));
                    } else if (Integer.valueOf(item.getCert_type()) == 5) {
                        helper.setText(R.id.tvType, context.getString(R.string.tw_passport));
                    }

                    // A null or empty number hides the field and replaces the label with the input
                    // prompt.
                    if (item.getCert_num() != null && item.getCert_num().length() > 0) {
                        helper.setText(R.id.tvCardNumber, Tools.InfoEnCode(item.getCert_num(), Integer.valueOf(item.getCert_type())));
                    } else {
                        helper.setVisible(R.id.tvCardNumber, false);
                        helper.setText(R.id.tvType, context.getResources().getString(R.string.str_info_input));
                    }
                } else {
                    helper.setVisible(R.id.tvCardNumber, false);
                    helper.setText(R.id.tvType, context.getResources().getString(R.string.str_info_input));
                }
            }
            //是否增加编辑证件字段判断
            if (fromTabFive) {
                // Both branches apply the same rule after the block above: a non-empty number is
                // encoded again, and an empty one replaces any earlier tvType text with the
                // add-certificate prompt.
                if (item.getCert_num() != null && item.getCert_num().length() > 0) {
                    helper.setText(R.id.tvCardNumber, Tools.InfoEnCode(item.getCert_num(), Integer.valueOf(item.getCert_type())));
                } else {
                    helper.setVisible(R.id.tvCardNumber, false);
                    helper.setText(R.id.tvType, context.getResources().getString(R.string.str_please_add_cert_info));
                }
            } else {
                if (item.getCert_num() != null && item.getCert_num().length() > 0) {
                    helper.setText(R.id.tvCardNumber, Tools.InfoEnCode(item.getCert_num(), Integer.valueOf(item.getCert_type())));
                } else {
                    helper.setVisible(R.id.tvCardNumber, false);
                    helper.setText(R.id.tvType, context.getResources().getString(R.string.str_please_add_cert_info));
                }
            }
        }
    }
}
