/*
 * Lets the user enter a bicycle: a name from a separate input screen, a model picked from a list
 * fetched from the server, and a wheel size from another screen, then posts them. initData fetches
 * parameters (type 71) for the entity's brand when opened from the equipment list, and otherwise
 * for the custom brand string. The response fills bikeParameterList and bikeModelList at matching
 * indexes. Choosing a model in showModelDialog sets equipType and the wheel-size options that the
 * wheel-size screen receives. saveBikeInfo checks the fields, posts type 72, and on success hands
 * back the entity and the server's id with result code 101 before finishing.
 */
package com.renrebex.ofmy.equipment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityBikeParameter;
import com.renrebex.entity.EquipmentEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityInputBikeInfo extends ModelActivity implements View.OnClickListener {
    private LinearLayout llBikeName, llBikeModel, llRoundRadius;
    private Button btnSave;
    private EquipmentEntity equipmentEntity = new EquipmentEntity();
    private String title, fromWhere;
    /**
     * bikeParameterList and bikeModelList are parallel: index i of one describes the same model as
     * index i of the other, which lets the dialog's selected index read both.
     */
    private ArrayList<EntityBikeParameter> bikeParameterList = new ArrayList<>();
    private ArrayList<EntityBikeParameter.Lunjing> lunjingList = new ArrayList<>();
    private ArrayList<String> bikeModelList = new ArrayList<>();
    private Context context;
    /**
     * Set when the model row is tapped before any models are loaded; the fetch callback then opens
     * the dialog itself and clears the flag.
     */
    private boolean isSelectBikeModel = false;
    private TextView tvBikeName, tvBikeModel, tvRoundRadius;
    private RelativeLayout rlRoundRadius;
    /**
     * Stays null until a model is chosen in the dialog; the value "5" hides the wheel-size row and
     * makes wheel size optional when saving.
     */
    private String equipType;

    @Override
    protected void onCreate(Bundle basis) {
        super.onCreate(basis);
        setContentView(R.layout.activity_input_bikeinfo);
        initView();
        initData();
    }

    private void initView() {
        context = this;
        fromWhere = getIntent().getStringExtra("fromWhere");
        title = getIntent().getStringExtra("title");
        setCenterTitle(0, title);
        // May yield null when no "equipment" extra was passed; the check below swaps in an empty
        // entity so later getBrand and setBrand calls have an object.
        equipmentEntity = (EquipmentEntity) getIntent().getSerializableExtra("equipment");
        btnSave = getFirstButton(R.color.green, getString(R.string.save), 0);
        btnSave.setTextColor(getResources().getColor(R.color.black_666666));
        btnSave.setOnClickListener(this);
        llBikeName = (LinearLayout) findViewById(R.id.llBikeName);
        llBikeModel = (LinearLayout) findViewById(R.id.llBikeModel);
        rlRoundRadius = (RelativeLayout) findViewById(R.id.rlRoundRadius);
        llRoundRadius = (LinearLayout) findViewById(R.id.llRoundRadius);
        llBikeName.setOnClickListener(this);
        llBikeModel.setOnClickListener(this);
        rlRoundRadius.setOnClickListener(this);
        llRoundRadius.setOnClickListener(this);
        tvBikeName = (TextView) findViewById(R.id.tvBikeName);
        tvBikeModel = (TextView) findViewById(R.id.tvBikeModel);
        tvRoundRadius = (TextView) findViewById(R.id.tvRoundRadius);
        if (equipmentEntity == null) {
            equipmentEntity = new EquipmentEntity();
        }
    }


    private void initData() {
        // Calling equals on the literal keeps a missing fromWhere extra from throwing; it simply
        // falls to the custom brand.
        if ("equipmentList".equals(fromWhere)) {
            getBikeParameter(equipmentEntity.getBrand());
        } else {
            getBikeParameter(getString(R.string.str_custom));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnInfoOne:
                saveBikeInfo();
                break;
            case R.id.llBikeModel:
                // An empty list means no fetch has succeeded yet, so this fetches again and lets
                // the callback open the dialog once data arrives.
                if (bikeModelList.size() == 0) {
                    isSelectBikeModel = true;
                    initData();
                } else {
                    showModelDialog();
                }
                break;

            case R.id.llBikeName:
                Intent intent = new Intent(context, ActivityEquipmentNameInput.class);
                intent.putExtra("title", getString(R.string.str_bike_name));
                intent.putExtra("name", tvBikeName.getText().toString());
                // Request codes 100 and 101 start the name and wheel-size screens;
                // onActivityResult below branches on the result code those screens return.
                startActivityForResult(intent, 100);
                break;
            case R.id.llRoundRadius:
            case R.id.rlRoundRadius:
                Intent intentLunjing = new Intent(context, ActivityBikeLunjing.class);
                intentLunjing.putExtra("lunjinglist", lunjingList);
                startActivityForResult(intentLunjing, 101);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode rather than requestCode, so the name screen is read as answering
        // with 100 and the wheel-size screen with 101.
        if (resultCode == 100 && data != null) {
            String bikeName = data.getStringExtra("bikeName");
            tvBikeName.setText(bikeName);
        } else if (resultCode == 101 && data != null) {
            // The centimetre unit is appended for display, and saveBikeInfo strips that same
            // string before sending the value.
            tvRoundRadius.setText(data.getStringExtra("lunjing").toString() + getString(R.string.str_cm));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getBikeParameter(String brand) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("type", "71");
        params.put("brand", brand);
        new YetuClient().getBikeParameter(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject t) {
                String data = "";
                try {
                    // If "data" is missing, the string stays empty and the parse below runs on
                    // that.
                    data = t.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                bikeParameterList = gson.fromJson(data, new TypeToken<ArrayList<EntityBikeParameter>>() {
                }.getType());
                // Clearing before refilling keeps repeated fetches from duplicating models and
                // keeps the indexes aligned with bikeParameterList.
                bikeModelList.clear();
                for (int i = 0; i < bikeParameterList.size(); i++) {
                    bikeModelList.add(bikeParameterList.get(i).getChexing());
                }
                if (isSelectBikeModel) {
                    isSelectBikeModel = false;
                    showModelDialog();
                }
            }

            public void onFailure(int errorNo, String strMsg) {
                // Clears the pending-dialog flag so that a later successful fetch does not open
                // the dialog unasked.
                isSelectBikeModel = false;
                super.onFailure(errorNo, strMsg);
            }
        }, params);
    }


    private void saveBikeInfo() {
        String bikeName = tvBikeName.getText().toString();
        String bikeModel = tvBikeModel.getText().toString();
        // Removes the unit added in onActivityResult, so a shown value of 26 followed by the unit
        // is sent as "26".
        String bikeRadius = tvRoundRadius.getText().toString().replace(getString(R.string.str_cm), "");
        if ("".equals(bikeName)) {
            YetuUtils.showTip(getString(R.string.str_input_carname));
            return;
        }
        if ("".equals(bikeModel)) {
            YetuUtils.showTip(getString(R.string.str_select_bike_model));
            return;
        }
        // An empty wheel size is accepted only when the chosen model's equipType is "5", the same
        // case in which the row is hidden.
        if ("".equals(bikeRadius)) {
            if (!"5".equals(equipType)) {
                YetuUtils.showTip(getString(R.string.str_select_bike_roundradius));
                return;
            }
        }
        // event attributes that are built but never sent
        new HashMap<>().put("\u7c7b\u578b", "\u88c5\u5907");
        String brand, custom_flag;
        // A brand from the equipment list is sent with custom_flag "0", and anything else is sent
        // as the custom brand with flag "1".
        if ("equipmentList".equals(fromWhere)) {
            brand = equipmentEntity.getBrand();
            custom_flag = "0";
        } else {
            brand = getString(R.string.str_custom);
            custom_flag = "1";
        }
        equipmentEntity.setBrand(brand);
        // The icon value is a drawable URI for the custom bicycle icon.
        equipmentEntity.setIcon("drawable://" + R.drawable.icon_custom_bicycle);
        HashMap<Object, Object> params = new HashMap<>();
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("type", "72");
        params.put("name", bikeName);
        // A non-empty model text means the dialog ran, so equipType has been set by then.
        params.put("equip_type", equipType);
        params.put("diameter", bikeRadius);
        params.put("brand", brand);
        params.put("custom_flag", custom_flag);
        new YetuClient().saveBikeParameter(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject t) {
                String data = "";
                try {
                    data = t.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                YetuUtils.showTip(getString(R.string.str_add_success));
                Intent intent = new Intent(context, ActivityEquipmentList.class);
                intent.putExtra("equipment", equipmentEntity);
                intent.putExtra("user_equipment_id", data);
                // The caller receives the entity and the server's "data" string as
                // user_equipment_id under result code 101.
                setResult(101, intent);
                finish();
            }

            public void onFailure(int errorNo, String strMsg) {
                isSelectBikeModel = false;
                super.onFailure(errorNo, strMsg);
                YetuUtils.showTip(strMsg);
            }
        }, params);
    }


    private void showModelDialog() {
        YetuDialog.showListDialog(context, bikeModelList, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence content) {
                tvBikeModel.setText(bikeModelList.get(which));
                // which indexes both parallel lists, so the model's type and wheel sizes come from
                // the same entry as the shown name.
                equipType = bikeParameterList.get(which).getEquip_type();
                lunjingList.clear();
                lunjingList.addAll(bikeParameterList.get(which).getLunjing());
                if (!"5".equals(equipType)) {
                    rlRoundRadius.setVisibility(View.VISIBLE);
                } else {
                    rlRoundRadius.setVisibility(View.GONE);
                }
                // Resets the wheel size because the previous choice came from the old model's
                // list; the hint asks for a new choice.
                tvRoundRadius.setText("");
                tvRoundRadius.setHint(getString(R.string.str_activity_login_no_choose));
            }
        });
    }
}
