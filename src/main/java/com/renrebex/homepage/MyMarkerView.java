package com.renrebex.homepage;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.renrebex.appliction.R;

/**
 * 成就页排名曲线的标记：在被选中的点上方显示该月的排名
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, int dataSetIndex) {
        // 排名是整数
        tvContent.setText(String.valueOf((int) e.getVal()));
    }

    @Override
    public int getXOffset() {
        // 标记水平居中于该点
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        // 标记在该点上方
        return -getHeight();
    }
}
