/*
 * Bottom popup showing one non-cyclic wheel of strings and reporting the picked string and its
 * index. It reuses a three-wheel layout, hiding the outer two wheels and using the middle one.
 * showSimpleDialog does all setup and shows the popup, so it has to run before any click can reach
 * onClick, which reads the array and label it stored.
 */
package com.renrebex.views.wheelview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renrebex.appliction.R;
import com.renrebex.utils.UIHelper;

public class SimplePickerDialog extends PopupWindow implements View.OnClickListener {

    Context context;
    private WheelView mProvinceWv;
    private WheelView mCityWv;
    private WheelView  mAreaWv;

    private TextView mOk;
    private TextView mCancle;
    private TextView  tvLabel;

    private SetSimpleListener setCityListener;
    /**
     * Items on the wheel; an item's array index is the wheel index passed back to the listener.
     */
    private String[] simples;
    private String label;

    public void showSimpleDialog(Activity context, String[] province,String label,SetSimpleListener listener) {
        setCityListener = listener;
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体外部可点击
        this.setOutsideTouchable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimTransBottom);

        // These fields are set before initView because it builds the adapter from simples, sizes
        // text with context and shows label.
        this.context = context;
        this.simples = province;
        this.label = label;

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View viewCity = mInflater.inflate(R.layout.city_pick_layout, null);
        initView(viewCity);

        this.setContentView(viewCity);
        this.setOutsideTouchable(true);
        // 显示窗口
        this.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM,
                0, 0);
    }

    private void initView(@NonNull View view) {
        mCancle = (TextView) view.findViewById(R.id.cancle);
        mOk = (TextView) view.findViewById(R.id.ok);

        mProvinceWv = (WheelView) view.findViewById(R.id.wv_province);
        mCityWv = (WheelView) view.findViewById(R.id.wv_city);
        mAreaWv = (WheelView) view.findViewById(R.id.wv_area);

        tvLabel = (TextView) view.findViewById(R.id.tv_label);

        // Only the middle wheel is used; the other two are removed from layout with GONE.
        mProvinceWv.setVisibility(View.GONE);
        mAreaWv.setVisibility(View.GONE);

        mOk.setOnClickListener(this);
        mCancle.setOnClickListener(this);



        mCityWv.setAdapter(new ArrayWheelAdapter<>(simples));
        mCityWv.setCyclic(false);
        mCityWv.setVisibleItems(5);
        mCityWv.setAdditionItemHeight(UIHelper.sp2px(context,15));
        mCityWv.TEXT_SIZE = UIHelper.sp2px(context,16);
        mCityWv.setCenterDrawableResource(R.drawable.wheel_val_number);
        mCityWv.setBackgroundResId(0);

        tvLabel.setText(label);
    }

    /**
     * Receives the chosen string, its index in the array and the label given to showSimpleDialog.
     */
    public interface SetSimpleListener {
        void citySelect(String province, int item, String label);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cancle:
                dismiss();
                break;
            case R.id.ok:
                int cur = 0;
                cur = mCityWv.getCurrentItem();
                // The index is checked against the array before use; with items {A, B, C} and
                // index 1 the listener gets (B, 1, label). Every outcome of OK, and a click on any
                // other view, dismisses the popup.
                if (setCityListener != null && cur >= 0 && cur < simples.length) {
                    setCityListener.citySelect(simples[cur],cur,label);
                }
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }
}
