/*
 * Binds each personal equipment entry to one row of the list layout: a detail arrow for the owner,
 * a retired or in-use label, a display name and two remotely loaded images. The fragment passes in
 * its own list, so rows show that list's current contents whenever the adapter is notified.
 */
package com.renrebex.homepage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityPersonalEquipment;

import java.util.List;

public class EquipmentAdapter extends BaseQuickAdapter<EntityPersonalEquipment> {

    Context context;
    /**
     * True when the page belongs to the signed-in user. It is fixed at construction, so it does
     * not follow a later change of account.
     */
    boolean isMe;

    public EquipmentAdapter(int layoutResId, List data, Context context, boolean isMe) {
        super(layoutResId, data);
        this.context = context;
        this.isMe = isMe;
    }


    @Override
    protected void convert(final BaseViewHolder baseViewHolder, EntityPersonalEquipment equipment) {
        if (isMe) {
            ((ImageView) baseViewHolder.getView(R.id.imgGoDetail)).setVisibility(View.VISIBLE);
        } else ((ImageView) baseViewHolder.getView(R.id.imgGoDetail)).setVisibility(View.GONE);


        // Only the exact string "0" counts as retired; any other value, including null, is shown
        // as in use.
        if ("0".equals(equipment.getComeback_flag())) {
            ((TextView) baseViewHolder.getView(R.id.tvEquipmentState)).setText(context.getString(R.string.str_has_retired));
        } else {
            ((TextView) baseViewHolder.getView(R.id.tvEquipmentState)).setText(context.getString(R.string.str_using));
        }


        // Type "6" entries use the name only when custom_flag is "1", even if that name is empty,
        // and fall back to the brand otherwise.
        if ("6".equals(equipment.getType())) {//服饰
            if ("1".equals(equipment.getCustom_flag())) {
                ((TextView) baseViewHolder.getView(R.id.tvEquipmentName)).setText(equipment.getName());
            } else {
                ((TextView) baseViewHolder.getView(R.id.tvEquipmentName)).setText(equipment.getBrand());
            }
        } else {
            // For other types the name wins unless it is null or empty; for example, an empty name
            // with a brand set shows the brand.
            if (!"".equals(equipment.getName()) && equipment.getName() != null) {
                ((TextView) baseViewHolder.getView(R.id.tvEquipmentName)).setText(equipment.getName());//装备名称
            } else {
                ((TextView) baseViewHolder.getView(R.id.tvEquipmentName)).setText(equipment.getBrand());
            }
        }


        // Both images use the same application-wide options object, so every row loads them the
        // same way.
        ImageLoader.getInstance().displayImage(equipment.getImage(), (ImageView) baseViewHolder.getView(R.id.imgEquipmentCategory), YetuApplication.options);//装备类型的图片
        ImageLoader.getInstance().displayImage(equipment.getLogo(), (ImageView) baseViewHolder.getView(R.id.imgEquipmentLogo), YetuApplication.options);//装备logo的图片

    }
}
