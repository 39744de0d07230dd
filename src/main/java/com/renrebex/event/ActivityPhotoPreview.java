package com.renrebex.event;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.AllImageItem;
import com.renrebex.utils.ImageItem;
import com.renrebex.utils.YetuUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 图片预览：逐张查看相册页带来的图片（extra "dataList"，从路径为 "ID" 的那张开始），可选中或取消；
 * 离开时把这些图片的选中状态和顺序通过AllImageItem发回相册页（ActivitySelectPicTwo）。
 */
public class ActivityPhotoPreview extends ModelActivity implements View.OnClickListener {

    private ArrayList<ImageItem> dataList;
    private ViewPager viewPager;
    private TextView tvSelect;
    private TextView bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        dataList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("dataList");
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        String currID = getIntent().getStringExtra("ID");
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tvSelect = (TextView) findViewById(R.id.tvSelect);
        bt = (TextView) findViewById(R.id.bt);
        tvSelect.setOnClickListener(this);
        bt.setOnClickListener(this);
        viewPager.setAdapter(new PreviewAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showState(position);
            }
        });
        int start = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getImagePath() != null && dataList.get(i).getImagePath().equals(currID)) {
                start = i;
            }
        }
        viewPager.setCurrentItem(start);
        showState(start);
    }

    private int selectedCount() {
        int count = 0;
        for (ImageItem item : dataList) {
            if (item.isSelected()) {
                count++;
            }
        }
        return count;
    }

    private void showState(int position) {
        if (dataList.size() > 0) {
            setCenterTitle(0, (position + 1) + "/" + dataList.size());
            tvSelect.setSelected(dataList.get(position).isSelected());
        }
        bt.setText(getResources().getString(R.string.finish) + "(" + selectedCount() + ")");
    }

    /**
     * 选中排在已选的后面；取消时后面的序号依次前移（与相册页的做法一样），最多9张（含已加入动态的）
     */
    private void toggle(int position) {
        ImageItem item = dataList.get(position);
        if (item.isSelected()) {
            int tempPos = Integer.valueOf(item.getPos());
            for (ImageItem other : dataList) {
                int pos = Integer.valueOf(other.getPos());
                if (pos == tempPos) {
                    other.setPos("0");
                    other.setSelected(false);
                } else if (pos > tempPos) {
                    other.setPos((pos - 1) + "");
                }
            }
        } else {
            int count = selectedCount();
            if (Bimp.drr.size() + count >= 9) {
                YetuUtils.showCustomTip(R.string.picture_count_limit);
                return;
            }
            item.setSelected(true);
            item.setPos((count + 1) + "");
        }
        showState(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSelect:
                if (dataList.size() > 0) {
                    toggle(viewPager.getCurrentItem());
                }
                break;
            case R.id.bt:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        EventBus.getDefault().post(new AllImageItem(selectedCount() == 0 ? null : dataList));
        super.finish();
    }

    class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(ActivityPhotoPreview.this);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            YetuApplication.imageLoader.displayImage("file://" + dataList.get(position).getImagePath(), iv,
                    YetuApplication.optionsEvent);
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
