package com.renrebex.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.appliction.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A keypad for identity card numbers: the keys 1 to 9, X, 0 and delete in a grid of three
 * columns, under a bar that closes it. The screen using it handles the key taps through
 * {@link #getGridView()}; each key's text is under "name" in {@link #getValueList()}.
 */
public class VirtualKeyboardView extends RelativeLayout {

    private final GridView gridView;
    private final RelativeLayout layoutBack;
    private final ArrayList<Map<String, String>> valueList = new ArrayList<Map<String, String>>();

    public VirtualKeyboardView(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "X", "0", ""};
        for (String key : keys) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", key);
            valueList.add(map);
        }
        int barHeight = dp(36);
        layoutBack = new RelativeLayout(context);
        layoutBack.setId(View.generateViewId());
        ImageView close = new ImageView(context);
        close.setImageResource(R.drawable.keyboard_back);
        LayoutParams closeLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeLp.addRule(CENTER_IN_PARENT);
        layoutBack.addView(close, closeLp);
        addView(layoutBack, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));

        gridView = new GridView(context);
        gridView.setNumColumns(3);
        gridView.setAdapter(new KeyAdapter());
        LayoutParams gridLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        gridLp.addRule(BELOW, layoutBack.getId());
        addView(gridView, gridLp);
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }

    public GridView getGridView() {
        return gridView;
    }

    /** The bar above the keys that closes the keypad. */
    public RelativeLayout getLayoutBack() {
        return layoutBack;
    }

    private class KeyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return valueList.size();
        }

        @Override
        public Object getItem(int position) {
            return valueList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView key = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            key.setGravity(Gravity.CENTER);
            key.setHeight(dp(50));
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            key.setText(position == 11 ? getContext().getString(R.string.keyboard_delete) : valueList.get(position).get("name"));
            return key;
        }
    }
}
