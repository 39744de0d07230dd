/*
 * Bottom popup holding a cyclic numeric wheel; the caller builds it with a number range and a
 * listener, may set a starting value and a label, then shows it, and OK reports the picked number.
 * Wheel indices are offset from values by the range start, and every conversion here relies on
 * that offset.
 */
package com.renrebex.views.wheelview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrebex.appliction.R;
import com.renrebex.utils.UIHelper;

public class NumberPickerDialog extends PopupWindow implements View.OnClickListener {
    Context context;
    OnNumberPickerListener mCallback;
    /**
     * Value at wheel index 0; the constructor replaces this default with its start argument, and
     * setInitItem and onClick convert between values and indices with it.
     */
    int             startNumber = 90;
    WheelView       wvNumber;
    TextView tvLabel;

    public NumberPickerDialog(Context context, int start, int stop, OnNumberPickerListener listener) {
        super();
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体外部可点击
        this.setOutsideTouchable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimTransBottom);

        this.context = context;
        startNumber = start;
        mCallback = listener;

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = mInflater.inflate(R.layout.number_pick_layout, null);
        view.findViewById(R.id.ok).setOnClickListener(this);
        view.findViewById(R.id.cancle).setOnClickListener(this);
        wvNumber = (WheelView) view.findViewById(R.id.wv_number);
        wvNumber.setAdapter(new NumericWheelAdapter(start, stop));
        wvNumber.setCyclic(true);
        wvNumber.setVisibleItems(5);
        wvNumber.setAdditionItemHeight(UIHelper.sp2px(context,15));
        wvNumber.TEXT_SIZE = UIHelper.sp2px(context,16);
        wvNumber.setCenterDrawableResource(R.drawable.wheel_val_number);
        wvNumber.setBackgroundResId(0);

        tvLabel = (TextView) view.findViewById(R.id.tv_label);
        setContentView(view);
    }

    /**
     * Uses the range 90 to 220 when none is given.
     */
    public NumberPickerDialog(Context context,OnNumberPickerListener listener) {
        this(context,90, 220,listener);
    }

    public void setInitItem(int i){
        // Converts a value to an index; with start 90, a value of 120 selects index 30.
        wvNumber.setCurrentItem(i - startNumber);
    }

    public void setLabel(String s){
        tvLabel.setText(s);
    }
    public interface OnNumberPickerListener{
        void onNumberPick(int selectedNumber);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancle:
                dismiss();
                break;
            case R.id.ok:
                // The number is the index plus the start, e.g. index 30 with start 90 reports 120;
                // the popup is dismissed only inside this check, so with no listener OK leaves it
                // open.
                if (mCallback != null){
                    mCallback.onNumberPick(wvNumber.getCurrentItem()+startNumber);
                    dismiss();
                }
                break;

            default:break;
        }
    }
}
