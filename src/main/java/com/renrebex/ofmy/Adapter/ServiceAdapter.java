/*
 * Adapts a list of Opt_serve entries to item_apply_detail_insurance rows showing name, price and
 * quantity. Recycled rows reuse the ServiceHolder stored in their tag. Bottom padding goes on the
 * inner rlInsurance layout rather than on the row view.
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

public class ServiceAdapter extends BaseAdapter {
    private Context context;
    private List<EntityMyApplyDetail.Opt_serve> opt_serve;

    public ServiceAdapter(Context context, List<EntityMyApplyDetail.Opt_serve> opt_serve) {
        this.context = context;
        this.opt_serve = opt_serve;
    }

    @Override
    public int getCount() {
        return opt_serve.size();
    }

    @Override
    public Object getItem(int position) {
        return opt_serve.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ServiceHolder holder;
        if (convertView == null) {
            holder = new ServiceHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_apply_detail_insurance, null);
            holder.tv_name = (TextView) convertView
                    .findViewById(R.id.tvText);
            holder.tv_cost = (TextView) convertView
                    .findViewById(R.id.tvDetail);
            holder.tv_num = (TextView) convertView
                    .findViewById(R.id.tvNum);
            holder.rl_service = convertView
                    .findViewById(R.id.rlInsurance);
            convertView.setTag(holder);
        } else {
            holder = (ServiceHolder) convertView.getTag();
        }
        int dp10 = UIHelper.dip2px(context, 10);
        int dp14 = UIHelper.dip2px(context, 14);
        // The last row gets 14dp of bottom padding and the rest get 10dp. Both branches set it so
        // a recycled layout never keeps the other value.
        if (position == getCount() - 1) {
            holder.rl_service.setPadding(holder.rl_service.getPaddingLeft(), holder.rl_service
                    .getPaddingTop(), holder.rl_service.getPaddingRight(), dp14);
        } else {
            holder.rl_service.setPadding(holder.rl_service.getPaddingLeft(), holder.rl_service
                    .getPaddingTop(), holder.rl_service.getPaddingRight(), dp10);
        }
        // A null name skips setting the text. A SpaceText exception is only logged, and binding
        // goes on with the price and count.
        if (opt_serve.get(position).getName() != null && opt_serve.get(position).getName() != "") {
            try {
                holder.tv_name.setText(Tools.SpaceText(context, opt_serve.get(position).getName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String price = null;
        // The price string "0" shows the literal free label. Any other value, null included,
        // becomes rmb_sign + price + people_of_count; for example, "30" sits between those two
        // resource strings.
        if ("0".equals(opt_serve.get(position).getPrice())) {
            price = "免费";
        } else {
            price = context.getString(R.string.rmb_sign) + opt_serve.get(position).getPrice() + context.getString(R.string.people_of_count);
        }
        holder.tv_cost.setText(price);
        // Quantity is a space, the multiplication_sign resource, then getNum; for example, num 2
        // ends in "2".
        holder.tv_num.setText(" " + context.getString(R.string.multiplication_sign) + opt_serve.get(position).getNum());
        return convertView;
    }

    static class ServiceHolder {
        TextView tv_name;
        TextView tv_cost;
        TextView tv_num;
        LinearLayout rl_service;
    }
}
