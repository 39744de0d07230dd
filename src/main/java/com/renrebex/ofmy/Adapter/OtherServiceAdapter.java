/*
 * Adapts a list of Style entries to item_apply_other_service rows, each showing a spaced-out name
 * and a selected-count text. A holder stored in each row's tag lets recycled rows skip inflating
 * and looking up their views again.
 */
package com.renrebex.ofmy.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrebex.appliction.R;
import com.renrebex.entity.EntityMyApplyDetail;
import com.renrebex.utils.UIHelper;
import com.renrebex.widge.Tools;

import java.util.List;

public class OtherServiceAdapter extends BaseAdapter {

    private Context context;
    private List<EntityMyApplyDetail.Style> style;


    public OtherServiceAdapter(Context context, List<EntityMyApplyDetail.Style> style) {
        this.style = style;
        this.context = context;

    }

    @Override
    public int getCount() {
        return style.size();
    }

    @Override
    public Object getItem(int i) {
        return style.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        OtherServiceHolder holder;
        if (view == null) {
            holder = new OtherServiceHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_apply_other_service, null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
            holder.rl_click = view.findViewById(R.id.rl_click);
            view.setTag(holder);
        } else {
            holder = (OtherServiceHolder) view.getTag();
        }
        int dp10 = UIHelper.dip2px(context, 10);
        int dp14 = UIHelper.dip2px(context, 14);
        // The last row gets 14dp of bottom padding and the others 10dp. Both branches set it
        // because a recycled row may arrive with either value, and dip2px turns the dp counts into
        // pixels for this screen.
        if (i == getCount() - 1) {
            view.setPadding(view.getPaddingLeft(), view
                    .getPaddingTop(), view.getPaddingRight(), dp14);
        } else {
            view.setPadding(view.getPaddingLeft(), view
                    .getPaddingTop(), view.getPaddingRight(), dp10);
        }
        // If Tools.SpaceText throws, the error is only logged and the row is still returned with
        // its count text.
        try {
            holder.tv_name.setText(Tools.SpaceText(context, style.get(i).getName()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Builds has_selected + sele_num + people_of_counts; for example, a sele_num of 3 puts "3"
        // between the two resource strings.
        holder.tv_num.setText(context.getString(R.string.has_selected) + style.get(i).getSele_num() + context.getString(R.string.people_of_counts));
        return view;
    }

    static class OtherServiceHolder {

        TextView tv_name;
        TextView tv_num;

        LinearLayout rl_click;
    }

}
