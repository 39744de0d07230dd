/*
 * Lets the user pick a wheel diameter from the list passed in "lunjinglist", or open
 * ActivityCustomLunjing for a custom value. The "fromWhere" extra picks the mode. "bikedetail"
 * writes the chosen diameter into the passed entity, saves it through YetuClient.etBikeParameter
 * and returns the entity. Any other value returns just the diameter string under "lunjing". Both
 * modes finish with result code 101, and results from the custom screen are relayed back in the
 * same two shapes.
 */
package com.renrebex.ofmy.equipment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityBikeParameter;
import com.renrebex.entity.EntityPersonalEquipment;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 选择轮径
 */
public class ActivityBikeLunjing extends ModelActivity {
    private Context context;
    private LinearLayout llCustom;
    private ArrayList<EntityBikeParameter.Lunjing> lunjingList = new ArrayList<EntityBikeParameter.Lunjing>();
    private ListView lvLunjing;
    private LunjingAdapter lunjingAdapter;
    /**
     * Mode flag from the intent. Only "bikedetail" is told apart; null and every other value take
     * the plain-return path.
     */
    private String fromWhere;
    private EntityPersonalEquipment entitypersonequipment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_lunjing);
        initView();
    }

    private void initView() {
        context = this;
        setCenterTitle(0, getString(R.string.str_round_radius));
        // A missing extra becomes an empty list, so the adapter's size and get calls never see
        // null.
        lunjingList = (ArrayList<EntityBikeParameter.Lunjing>) getIntent().getSerializableExtra("lunjinglist");
        if (lunjingList == null) {
            lunjingList = new ArrayList<EntityBikeParameter.Lunjing>();
        }
        entitypersonequipment = (EntityPersonalEquipment) getIntent().getSerializableExtra("entitypersonequipment");
        fromWhere = getIntent().getStringExtra("fromWhere");
        llCustom = (LinearLayout) findViewById(R.id.llCustom);
        // Both branches open the custom screen with request 101 and differ only in the fromWhere
        // they pass on, so it replies in the shape this screen expects.
        llCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("bikedetail".equals(fromWhere)) {
                    Intent intent = new Intent(context, ActivityCustomLunjing.class);
                    intent.putExtra("entitypersonequipment", entitypersonequipment);
                    intent.putExtra("fromWhere", "bikedetail");
                    startActivityForResult(intent, 101);
                } else {
                    Intent intent = new Intent(context, ActivityCustomLunjing.class);
                    intent.putExtra("entitypersonequipment", entitypersonequipment);
                    intent.putExtra("fromWhere", "addlunjing");
                    startActivityForResult(intent, 101);
                }
            }
        });
        lvLunjing = (ListView) findViewById(R.id.lvLunjing);
        lunjingAdapter = new LunjingAdapter();
        lvLunjing.setAdapter(lunjingAdapter);
        lvLunjing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if ("bikedetail".equals(fromWhere)) {
                    // The diameter (params_3) is written into the entity before the request, so
                    // onSuccess returns it already updated. The entity must be non-null in this
                    // mode.
                    entitypersonequipment.setDiameter(lunjingList.get(i).getEquipment_params_3());
                    etBikeName(i);
                } else {
                    // The chosen centimetre value goes back under "lunjing" with result code 101,
                    // and the screen closes at once with no network call.
                    Intent intent = new Intent(context, ActivityInputBikeInfo.class);
                    intent.putExtra("lunjing", lunjingList.get(i).getEquipment_params_3());
                    setResult(101, intent);
                    finish();
                }
            }
        });

    }

    /**
     * 修改自行车参数
     */
    private void etBikeName(int position) {
        // The request body carries type "78", the entity's name, id and new diameter, and
        // custom_flag "0".
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("type", "78");
        map.put("name", entitypersonequipment.getName());
        map.put("user_equipment_id", entitypersonequipment.getUser_equipment_id());
        map.put("diameter", entitypersonequipment.getDiameter());
        map.put("custom_flag", "0");
        YetuClient client = new YetuClient();
        client.etBikeParameter(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Only on success is the updated entity returned with result 101 and the screen
                // finished.
                Intent data3 = new Intent(context, ActivityBikeDetail.class);
                data3.putExtra("entitypersonequipment", entitypersonequipment);
                setResult(101, data3);
                finish();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // On failure the server message is shown and the screen stays open, though the
                // entity already carries the new diameter.
                YetuUtils.showTip(strMsg);
                super.onFailure(errorNo, strMsg);
            }
        }, map);
    }

    /**
     * Reads the outer lunjingList field directly, so it reflects whatever list initView set.
     */
    private class LunjingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lunjingList.size();
        }

        @Override
        public Object getItem(int i) {
            return lunjingList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are the row positions.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_select_lunjing, null);
                viewHolder.tvParameterOne = (TextView) view.findViewById(R.id.tvParameterOne);
                viewHolder.tvParameterTwo = (TextView) view.findViewById(R.id.tvParameterTwo);
                viewHolder.tvParameterThree = (TextView) view.findViewById(R.id.tvParameterThree);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // params_1 is hidden only when it is exactly empty. The else branch sets VISIBLE again
            // because a recycled row may have been hidden.
            if ("".equals(lunjingList.get(i).getEquipment_params_1())) {
                viewHolder.tvParameterOne.setVisibility(View.GONE);
            } else {
                viewHolder.tvParameterOne.setText(lunjingList.get(i).getEquipment_params_1());
                viewHolder.tvParameterOne.setVisibility(View.VISIBLE);
            }
            viewHolder.tvParameterTwo.setText(lunjingList.get(i).getEquipment_params_2());
            // Shown as params_3, a space, then the str_cm unit.
            viewHolder.tvParameterThree.setText(lunjingList.get(i).getEquipment_params_3() + " " + getString(R.string.str_cm));
            return view;
        }
    }

    private class ViewHolder {
        /**
         * 类型名称
         */
        TextView tvParameterOne;
        /**
         * 英寸* 尺寸
         */
        TextView tvParameterTwo;
        /**
         * 厘米
         */
        TextView tvParameterThree;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 with data is handled; any other result leaves this screen open.
        if (resultCode == 101 && data != null) {
            new EntityBikeParameter.Lunjing();
            // In plain mode the "lunjing" string from the custom screen is passed through. It must
            // be present, since toString is called on it.
            if (!"bikedetail".equals(fromWhere)) {
                Intent intent = new Intent(context, ActivityInputBikeInfo.class);
                intent.putExtra("lunjing", data.getStringExtra("lunjing").toString());
                setResult(101, intent);
                finish();
            } else {
                // In bikedetail mode, the custom screen's returned entity replaces the local one
                // and is relayed under the same key ActivityBikeDetail reads.
                Intent intent = new Intent(context, ActivityInputBikeInfo.class);
                EntityPersonalEquipment equipment = (EntityPersonalEquipment) data.getSerializableExtra("entitypersonequipment");
                entitypersonequipment = equipment;
                intent.putExtra("entitypersonequipment", equipment);
                setResult(101, intent);
                finish();
            }
        }
    }

}
