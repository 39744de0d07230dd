/*
 * List adapter that shows a list of place names one per row, each with a next arrow whose
 * visibility comes from setNextIconGone, and reuses rows through a ViewHolder tag.
 */
package com.renrebex.ofmy;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrebex.appliction.R;

import java.util.ArrayList;

public class AdapterUserLocationCity extends BaseAdapter {

    Activity activity;
    ArrayList<String> arrCity;
    ViewHolder viewHolder;
    boolean isSetIconGone;

    public AdapterUserLocationCity(Activity act, ArrayList<String> arrCity, int selectedPosition) {

        this.activity = act;
        this.arrCity = arrCity;
    }

    @Override
    public int getCount() {
        // arrCity must be non-null, since its size is read directly.
        return arrCity.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.listview_show_province, null);
            viewHolder.textCity = (TextView) view.findViewById(R.id.txt_province);
            viewHolder.ivNext = (ImageView) view.findViewById(R.id.ivNext);
            // The arrow's visibility is set only when a row is first inflated, so setNextIconGone
            // must be called before rows are created; recycled rows keep the setting they were
            // made with.
            if (isSetIconGone) {
                viewHolder.ivNext.setVisibility(View.GONE);
            } else {
                viewHolder.ivNext.setVisibility(View.VISIBLE);
            }
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Each occurrence of the "市" and "自治区" literals is removed from the name before it is
        // displayed.
        viewHolder.textCity.setText(arrCity.get(position).replace("市", "").replace("自治区", ""));

        return view;
    }

    class ViewHolder {
        TextView textCity;
        ImageView ivNext;
    }

    public void setSelectedPosition(int selectedPosition) {
    }

    public void setNextIconGone(boolean isSetIconGone) {
        this.isSetIconGone = isSetIconGone;
    }
}
