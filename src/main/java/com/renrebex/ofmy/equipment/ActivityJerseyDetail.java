/*
 * Shows one personal equipment item received in the "entitypersonequipment" extra: its image,
 * brand logo, brand name and name, with the wheel-size row hidden. When custom_flag is "1", the
 * brand reads as custom and a name row is shown. Tapping that row opens ActivityEquipmentSaveName
 * with request code 103, and the entity it returns replaces the held one and refreshes the name.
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
import com.renrebex.entity.EntityPersonalEquipment;

public class ActivityJerseyDetail extends ModelActivity implements View.OnClickListener {
    private ImageView imgBig, imgBrand, imgGoName;
    private TextView tvBrand, tvBikeModel, tvNameTip;
    private LinearLayout llBikeModel;
    private Context context;
    private RelativeLayout rlRoundRadius;
    private EntityPersonalEquipment entitypersonequipment;

    @Override
    protected void onCreate(Bundle basis) {
        super.onCreate(basis);
        setContentView(R.layout.activity_equipment_bike_detail);
        initView();
    }

    private void initView() {
        context = this;
        setCenterTitle(0, getString(R.string.str_equipment_detail));
        imgBig = (ImageView) findViewById(R.id.imgBig);
        imgBrand = (ImageView) findViewById(R.id.imgBrand);
        imgGoName = (ImageView) findViewById(R.id.imgGoName);
        tvBrand = (TextView) findViewById(R.id.tvBrand);
        llBikeModel = (LinearLayout) findViewById(R.id.llBikeModel);
        tvBikeModel = (TextView) findViewById(R.id.tvBikeModel);
        tvNameTip = (TextView) findViewById(R.id.tvNameTip);
        tvNameTip.setText(getString(R.string.str_name_tip));
        llBikeModel.setOnClickListener(this);
        rlRoundRadius = (RelativeLayout) findViewById(R.id.rlRoundRadius);
        rlRoundRadius.setVisibility(View.GONE);
        // The extra is used directly by the getters below, so this screen expects it to be
        // supplied.
        entitypersonequipment = (EntityPersonalEquipment) getIntent().getSerializableExtra("entitypersonequipment");
        ImageLoader.getInstance().displayImage(entitypersonequipment.getImage(), imgBig);
        ImageLoader.getInstance().displayImage(entitypersonequipment.getLogo(), imgBrand);
        tvBrand.setText(entitypersonequipment.getBrand());
        // For custom items this overrides the brand text set just above.
        if ("1".equals(entitypersonequipment.getCustom_flag())) {
            tvBrand.setText(getString(R.string.str_custom));
        }
        // An empty name shows the custom-name hint instead of blank text.
        if ("".equals(entitypersonequipment.getName())) {
            tvBikeModel.setHint(getString(R.string.str_custom_name));
        } else {
            tvBikeModel.setText(entitypersonequipment.getName());
        }
        if ("1".equals(entitypersonequipment.getCustom_flag())) {
            llBikeModel.setVisibility(View.VISIBLE);
        } else {
            llBikeModel.setVisibility(View.GONE);
        }
        // When this check against "HER" holds, the edit arrow is hidden and the name row stops
        // taking clicks, so the name is view-only.
        if (Constans.isMe == "HER") {
            imgGoName.setVisibility(View.GONE);
            llBikeModel.setClickable(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llBikeModel:
                Intent intent = new Intent(context, ActivityEquipmentSaveName.class);
                intent.putExtra("entitypersonequipment", entitypersonequipment);
                intent.putExtra("title", getString(R.string.str_jersey_name));
                startActivityForResult(intent, 103);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replacing the held entity means a later tap sends the renamed item, not the one this
        // screen started with.
        if (data != null && resultCode == 103) {
            entitypersonequipment = (EntityPersonalEquipment) data.getSerializableExtra("entitypersonequipment");
            tvBikeModel.setText(entitypersonequipment.getName());
        }
    }
}
