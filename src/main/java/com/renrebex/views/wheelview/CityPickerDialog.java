package com.renrebex.views.wheelview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrebex.appliction.R;
import com.renrebex.utils.UIHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A popup at the bottom of the screen to pick a province and a city from the assets' city.json
 * (the list the profile's region pages read). The area wheel stays hidden: the list has no areas,
 * so the area handed back is empty.
 */
public class CityPickerDialog extends PopupWindow implements View.OnClickListener {

    /** Hears the picked province, city and area. */
    public interface SetCityListener {
        void citySelect(String province, String city, String area);
    }

    private final List<String> provinces = new ArrayList<String>();
    private final List<String[]> cities = new ArrayList<String[]>();
    private WheelView mProvinceWv;
    private WheelView mCityWv;
    private SetCityListener setCityListener;

    public void showCityDialog(Activity context, SetCityListener listener) {
        setCityListener = listener;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimTransBottom);
        readCities(context);

        View view = LayoutInflater.from(context).inflate(R.layout.city_pick_layout, null);
        view.findViewById(R.id.ok).setOnClickListener(this);
        view.findViewById(R.id.cancle).setOnClickListener(this);
        view.findViewById(R.id.wv_area).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_label)).setText(R.string.choose_city);

        mProvinceWv = setUpWheel(context, (WheelView) view.findViewById(R.id.wv_province));
        mCityWv = setUpWheel(context, (WheelView) view.findViewById(R.id.wv_city));
        mProvinceWv.setAdapter(new ArrayWheelAdapter<String>(provinces.toArray(new String[0])));
        showCities();
        mProvinceWv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                showCities();
            }
        });

        setContentView(view);
        showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private WheelView setUpWheel(Context context, WheelView wheel) {
        wheel.setCyclic(false);
        wheel.setVisibleItems(5);
        wheel.setAdditionItemHeight(UIHelper.sp2px(context, 15));
        wheel.TEXT_SIZE = UIHelper.sp2px(context, 16);
        wheel.setCenterDrawableResource(R.drawable.wheel_val_number);
        wheel.setBackgroundResId(0);
        return wheel;
    }

    private void showCities() {
        String[] list = cities.isEmpty() ? new String[0] : cities.get(mProvinceWv.getCurrentItem());
        mCityWv.setAdapter(new ArrayWheelAdapter<String>(list));
        mCityWv.setCurrentItem(0);
    }

    /** city.json: {"data":[{"state":province,"cities":[city, ...]}, ...]}. */
    private void readCities(Context context) {
        provinces.clear();
        cities.clear();
        try {
            InputStream in = context.getAssets().open("city.json");
            byte[] bytes = new byte[in.available()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            in.close();
            JSONArray data = new JSONObject(new String(bytes, 0, read, "UTF-8")).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject province = data.getJSONObject(i);
                JSONArray cityArray = province.getJSONArray("cities");
                String[] names = new String[cityArray.length()];
                for (int j = 0; j < names.length; j++) {
                    names[j] = cityArray.getString(j);
                }
                provinces.add(province.getString("state"));
                cities.add(names);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok && setCityListener != null && !provinces.isEmpty()) {
            String[] list = cities.get(mProvinceWv.getCurrentItem());
            String city = list.length == 0 ? "" : list[mCityWv.getCurrentItem()];
            setCityListener.citySelect(provinces.get(mProvinceWv.getCurrentItem()), city, "");
        }
        dismiss();
    }
}
