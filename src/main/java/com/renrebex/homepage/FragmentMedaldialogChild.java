/*
 * Shows a single MedalEntity given through setT: its name, image, score and creation date, plus a
 * button that opens the medal's H5 page. init finds the views and fills them once, so setT has to
 * be called before init for anything to appear. A click on the finish button first notifies the
 * FinishBtnListener and then starts ActivityFinishGameH5 with the URL and the entity.
 */
package com.renrebex.homepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.BaseLazyFragment;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.MedalEntity;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.LogT;
import com.renrebex.widge.ImageLoaderCenterListener;

/**
 * 勋章DialogFragment
 */
public class FragmentMedaldialogChild extends BaseLazyFragment {

    private FinishBtnListener finishBtnListener;

    private ImageView iv_game;

    private TextView tv_game_name;

    private TextView tv_finish_time;

    private TextView tv_date;

    /**
     * If this is still null when init runs, the views keep their layout defaults and url stays
     * null, so the finish button does nothing.
     */
    private MedalEntity t;

    private String url;

    public void setT(MedalEntity t) {
        this.t = t;
    }

    private TextView tv_finish;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamic_dialog;
    }

    @Override
    public void init(View view) {

        iv_game = (ImageView) view.findViewById(R.id.iv_game);
        tv_game_name = (TextView) view.findViewById(R.id.tv_game_name);
        tv_finish_time = (TextView) view.findViewById(R.id.tv_finish_time);
        tv_date = (TextView) view.findViewById(R.id.tv_date);

        tv_finish = (TextView) view.findViewById(R.id.tv_finish);

        initData();

    }

    @SuppressLint("SetTextI18n")
    private void initData() {

        if (t != null) {

            tv_game_name.setText(t.getName());

            ImageLoader.getInstance().displayImage(t.getMedal_image_url(), iv_game, YetuApplication.optionsVideo, new ImageLoaderCenterListener());


            tv_finish_time.setText(t.getScore());

            try {

                // create_at is a string parsed as a long before formatting; a null or non-numeric
                // value such as "abc" falls back to the current time, and the bad value is logged.
                tv_date.setText(DataUtils.covertDataDay(Long.valueOf(t.getCreate_at())));

            }catch (Exception e){

                e.printStackTrace();
                tv_date.setText(DataUtils.covertDataDay(System.currentTimeMillis()));

                LogT.e("数据类型出错：字符："+(t.getCreate_at()==null?"null":t.getCreate_at())+"不能强转为long类型");

            }


            // url is only set here, so it stays null when no entity was given or the entity has no
            // H5 URL.
            url = t.getMedal_h5_url();


        }


    }

    @Override
    public void listener() {
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (url != null) {
                    // setH5Listener must have been called before a click with a non-null url,
                    // because the listener is used here without a null check.
                    finishBtnListener.goH5Pager();
                    Intent it = new Intent(getActivity(), ActivityFinishGameH5.class);
                    // The extra key is spelled "gmae_finish_url", and the receiving activity reads
                    // it under that key.
                    it.putExtra("gmae_finish_url", url);
                    it.putExtra("MedalEntity", t);
                    startActivity(it);

                }
            }
        });
    }


    public void setH5Listener(FinishBtnListener finishBtnListener) {

        this.finishBtnListener = finishBtnListener;
    }

    public interface FinishBtnListener {
        void goH5Pager();
    }
}
