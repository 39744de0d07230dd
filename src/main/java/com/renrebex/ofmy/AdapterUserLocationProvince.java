package com.renrebex.ofmy;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrebex.appliction.R;

import java.util.List;

/**
 * List of province names. A province with only one city has no "next" arrow, since choosing it
 * ends the selection; the current province, if given, is shown in green.
 */
public class AdapterUserLocationProvince extends BaseAdapter {

    Activity activity;
    List<String> provinces;
    List<Boolean> onlyOneCity;
    String provinceNow;

    public AdapterUserLocationProvince(Activity act, List<String> provinces, List<Boolean> onlyOneCity, String provinceNow) {
        this.activity = act;
        this.provinces = provinces;
        this.onlyOneCity = onlyOneCity;
        this.provinceNow = provinceNow;
    }

    @Override
    public int getCount() {
        return provinces.size();
    }

    @Override
    public Object getItem(int position) {
        return provinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.listview_show_province, null);
            viewHolder.textProvince = (TextView) view.findViewById(R.id.txt_province);
            viewHolder.ivNext = (ImageView) view.findViewById(R.id.ivNext);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String province = provinces.get(position);
        viewHolder.textProvince.setText(province);
        viewHolder.textProvince.setTextColor(activity.getResources().getColor(
                province.equals(provinceNow) ? R.color.green : R.color.black222222));
        viewHolder.ivNext.setVisibility(onlyOneCity.get(position) ? View.GONE : View.VISIBLE);
        return view;
    }

    class ViewHolder {
        TextView textProvince;
        ImageView ivNext;
    }
}
