/*
 * Binds each medal entry to a row showing its image, name and a formatted date taken from
 * create_at, with null entries left unbound.
 */
package com.renrebex.homepage;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.MedalEntity;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.LogT;
import com.renrebex.widge.ImageLoaderCenterListener;

import java.util.List;

public class MedalAdapter extends BaseQuickAdapter<MedalEntity> {
    public MedalAdapter(int layoutResId, List<MedalEntity> data) {
        super(R.layout.home_medal_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MedalEntity item) {
        if (item!=null){
            ImageView medalImage= (ImageView) helper.getView(R.id.image_medal);
            // Loads the image asynchronously with the shared display options and a listener from
            // the widget package.
            ImageLoader.getInstance().displayImage(item.getMedal_image_url(),medalImage,YetuApplication.optionsVideo,new ImageLoaderCenterListener());
            helper.setText(R.id.tv_game_name,item.getName());
            try {
                // create_at must be a numeric string in the unit DataUtils.covertDataDay expects.
                // If parsing fails, the current time is shown instead and the bad value is logged.
                helper.setText(R.id.tv_game_time, DataUtils.covertDataDay(Long.valueOf(item.getCreate_at())));
            }catch (Exception e){
                e.printStackTrace();
                helper.setText(R.id.tv_game_time, DataUtils.covertDataDay(System.currentTimeMillis()));
                // Logs the raw create_at text, or "null", so the bad value can be traced.
                LogT.e("数据类型出错：字符："+(item.getCreate_at()==null?"null":item.getCreate_at())+"不能强转为long类型");
            }
        }

    }
}
