/*
 * Shows one bike from the EntityPersonalEquipment passed in the intent: images, brand, model name
 * and wheel diameter. Tapping the model row opens ActivityEquipmentSaveName with request 103.
 * Tapping the diameter row opens ActivityBikeLunjing with request 101 and the wheel list.
 * onActivityResult reads the returned entity and refreshes the three texts. When Constans.isMe is
 * "HER", both rows are made non-clickable and their arrows are hidden.
 */
package com.renrebex.ofmy.equipment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.Constans;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityBikeParameter;
import com.renrebex.entity.EntityPersonalEquipment;
import com.renrebex.utils.StatisticsTrackUtil;

import java.util.ArrayList;

/**
 * 自行车详情页
 */

public class ActivityBikeDetail extends ModelActivity implements View.OnClickListener {
    private Context context;

    /**
     * 大圆图
     */
    private ImageView imgBig;
    /**
     * 品牌logo
     */
    private ImageView imgBrand;
    /**
     * 自行车名字右上角箭头
     */
    private ImageView imgGoName;
    /**
     * 自行车品牌与型号
     */
    private TextView tvBrand;

    private LinearLayout llBikeModel;
    /**
     * 型号名字
     */
    private TextView tvBikeModel;
    /**
     * 轮径右侧箭头
     */
    private ImageView imgGoLunjing;
    /**
     * The current equipment. It is replaced by the entity a child screen returns, so later taps
     * send the updated copy.
     */
    private EntityPersonalEquipment entitypersonequipment;
    private RelativeLayout rlRoundRadius;

    /**
     * 轮径
     */
    private TextView tvRoundRadius;

    /**
     * Wheel options from the "lunjing" extra, passed on unchanged to the diameter picker. The cast
     * in initView replaces this empty list and leaves null if the extra is absent.
     */
    private ArrayList<EntityBikeParameter.Lunjing> lunjingList = new ArrayList<EntityBikeParameter.Lunjing>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_bike_detail);
        initView();
    }

    private void initView() {
        context = this;
        StatisticsTrackUtil.simpleTrack(this, "我的-我的装备-装备详情");
        StatisticsTrackUtil.simpleTrackMob(context, "my_gear_detail");
        setCenterTitle(0, getString(R.string.str_equipment_detail));
        imgBig = (ImageView) findViewById(R.id.imgBig);
        imgBrand = (ImageView) findViewById(R.id.imgBrand);
        imgGoName = (ImageView) findViewById(R.id.imgGoName);
        imgGoLunjing = (ImageView) findViewById(R.id.imgGoLunjing);
        tvBrand = (TextView) findViewById(R.id.tvBrand);

        llBikeModel = (LinearLayout) findViewById(R.id.llBikeModel);

        tvBikeModel = (TextView) findViewById(R.id.tvBikeModel);
        rlRoundRadius = (RelativeLayout) findViewById(R.id.rlRoundRadius);
        tvRoundRadius = (TextView) findViewById(R.id.tvRoundRadius);

        llBikeModel.setOnClickListener(this);
        rlRoundRadius.setOnClickListener(this);

        entitypersonequipment = (EntityPersonalEquipment) getIntent().getSerializableExtra("entitypersonequipment");
        lunjingList = (ArrayList<EntityBikeParameter.Lunjing>) getIntent().getSerializableExtra("lunjing");
        // With no entity extra, the texts keep their layout defaults, but the click handlers still
        // forward the null entity.
        if (entitypersonequipment != null) {
            ImageLoader.getInstance().displayImage(entitypersonequipment.getImage(), imgBig);
            ImageLoader.getInstance().displayImage(entitypersonequipment.getLogo(), imgBrand);
            tvBrand.setText(entitypersonequipment.getBrand());
            tvBikeModel.setText(entitypersonequipment.getName());
            // The diameter is followed by the str_cm unit string.
            tvRoundRadius.setText(entitypersonequipment.getDiameter() + getString(R.string.str_cm));
            String type = entitypersonequipment.getType();
            String custom_flag = entitypersonequipment.getCustom_flag();
            // Type "5" hides the diameter row. custom_flag "1" then overrides the brand text set
            // just above with str_custom.
            if ("5".equals(type)) {
                rlRoundRadius.setVisibility(View.GONE);
            }
            if ("1".equals(custom_flag)) {
                tvBrand.setText(getString(R.string.str_custom));
            }
        }


        // This comes after setOnClickListener, which marks views clickable, so setClickable(false)
        // has to come later to take effect.
        if (Constans.isMe == "HER") {
            imgGoName.setVisibility(View.GONE);
            imgGoLunjing.setVisibility(View.GONE);
            llBikeModel.setClickable(false);
            rlRoundRadius.setClickable(false);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBikeModel:
                // Uses request code 103, and the entity goes along under the same key this screen
                // reads back.
                Intent intent1 = new Intent(context, ActivityEquipmentSaveName.class);
                intent1.putExtra("entitypersonequipment", entitypersonequipment);
                intent1.putExtra("title", getString(R.string.str_bike_name));
                startActivityForResult(intent1, 103);
                break;
            case R.id.rlRoundRadius:
                // fromWhere "bikedetail" makes the picker save the diameter itself and return the
                // updated entity with result code 101.
                Intent inten2 = new Intent(context, ActivityBikeLunjing.class);
                inten2.putExtra("entitypersonequipment", entitypersonequipment);
                inten2.putExtra("fromWhere", "bikedetail");
                inten2.putExtra("lunjinglist", lunjingList);
                startActivityForResult(inten2, 101);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Refreshes when the result code is 103 or the request code is 101. The returned
            // "entitypersonequipment" extra must be present, because its getters are called
            // directly.
            if (resultCode == 103 || requestCode == 101) {
                entitypersonequipment = null;
                EntityPersonalEquipment equipment = (EntityPersonalEquipment) data.getSerializableExtra("entitypersonequipment");
                entitypersonequipment = equipment;
                tvBikeModel.setText(equipment.getName());
                tvBrand.setText(equipment.getBrand());
                tvRoundRadius.setText(equipment.getDiameter() + getString(R.string.str_cm));
            }
        }
    }

}
