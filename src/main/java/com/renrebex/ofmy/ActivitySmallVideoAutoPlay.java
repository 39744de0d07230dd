/*
 * Lets the user choose when small videos auto-play: on any network, only on Wi-Fi, or never. The
 * choice is stored as 0, 1 or 2 on the current user account. initUI reads the stored value to mark
 * the current option, and each row tap updates both the visible mark and the account value.
 */
package com.renrebex.ofmy;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.utils.YetuUtils;

public class ActivitySmallVideoAutoPlay extends ModelActivity implements View.OnClickListener{
    private RelativeLayout rlAllNet;
    private RelativeLayout rlOnlyWifi;
    private RelativeLayout rlClose;

    private ImageView ivAllNet;
    private ImageView ivOnlyWifi;
    private ImageView ivClose;

    /**
     * Holds the value read from the account at start; showFlag treats 0, 1 and 2 as the three
     * options.
     */
    private int netType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_video_auto_play);
        initUI();
    }

    private void initUI(){
        setFirstTitle(0,getString(R.string.back));
        setCenterTitle(0,getString(R.string.str_setting_small_video_play));

        rlAllNet=(RelativeLayout)findViewById(R.id.rlAllNet);//全部网络
        rlOnlyWifi=(RelativeLayout)findViewById(R.id.rlOnlyWifi);//仅wifi
        rlClose=(RelativeLayout)findViewById(R.id.rlClose);//关闭

        rlAllNet.setOnClickListener(this);
        rlOnlyWifi.setOnClickListener(this);
        rlClose.setOnClickListener(this);

        ivAllNet=(ImageView)findViewById(R.id.ivAllNet);
        ivOnlyWifi=(ImageView)findViewById(R.id.ivOnlyWifi);
        ivClose=(ImageView)findViewById(R.id.ivClose);

        YetuUtils.getCurrentNetType(this);
        netType=YetuApplication.getCurrentUserAccount().getNetType();
        showFlag(netType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlAllNet://全部网络
                // The mark is updated before the account value. Tapping the row that is already
                // marked just writes the same value again.
                showFlag(0);
                YetuApplication.getCurrentUserAccount().setNetType(0);
                break;
            case R.id.rlOnlyWifi:
                showFlag(1);
                YetuApplication.getCurrentUserAccount().setNetType(1);
                break;
            case R.id.rlClose:
                showFlag(2);
                YetuApplication.getCurrentUserAccount().setNetType(2);
                break;

        }
    }

    /**
     * Hides all three marks first so that exactly one shows for 0, 1 or 2. Any other value, such
     * as 3, leaves none shown.
     */
    private void showFlag(int netType){
        ivAllNet.setVisibility(View.GONE);
        ivOnlyWifi.setVisibility(View.GONE);
        ivClose.setVisibility(View.GONE);
        if(netType==0){
            ivAllNet.setVisibility(View.VISIBLE);
        }else if(netType==1){
            ivOnlyWifi.setVisibility(View.VISIBLE);
        }else if(netType==2){
            ivClose.setVisibility(View.VISIBLE);
        }
    }
}
