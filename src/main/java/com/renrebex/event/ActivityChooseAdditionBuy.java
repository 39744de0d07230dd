/*
 * Lets the user add optional services for entrants of an existing event application and submits
 * them as a supplementary order. initView reads the application detail, the optional-service list
 * and the already-bought services from the intent. It keeps entrants whose order status is 0, 1 or
 * 6, records who already holds each service, and drops services that no remaining entrant can
 * still take. An outer adapter shows one row per service, each with a nested adapter of selectable
 * entrants; tapping a person toggles the service id in that entrant's shared opt_serves list, and
 * isEnableClick then updates the submit button. buy_buyAddition turns those lists into request
 * JSON, and subListener either opens a detail or payment screen or hands the order to the payment
 * screen's static instance.
 */
package com.renrebex.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.BackOrder;
import com.renrebex.entity.EntityMyApplyDetail;
import com.renrebex.entity.EntityNewOrder;
import com.renrebex.entity.EntityNewOrderServe;
import com.renrebex.entity.EntityNewServe;
import com.renrebex.entity.EntityOrder;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityEventServiceDetail;
import com.renrebex.ofmy.InnerListView;
import com.renrebex.utils.LogT;
import com.renrebex.utils.YetuUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityChooseAdditionBuy extends ModelActivity implements View.OnClickListener {
    private Context context;
    private InnerListView lvChooseAddition;
    private TextView tvSubmit;
    /**
     * Replaced by the intent extra in initView; after filtering it holds only services that at
     * least one listed entrant has not yet bought, and it is the same list object the outer
     * adapter reads.
     */
    ArrayList<EntityNewServe.Opt_serve> serveList = new ArrayList<EntityNewServe.Opt_serve>();
    private EntityMyApplyDetail entityDetail;
    private Animation alphaDismissAnimation;
    private Animation alphaOccurAnimation;
    private String share_user_id;
    /**
     * Services already on the order; each item's name and order_entrant are matched against
     * serveList by name in initView.
     */
    private ArrayList<EntityOrder.Event_opt_serve_arr> optServes;
    private ChooseAdditionAdapter chooseAdditionAdapter;
    /**
     * Set from budget_flag before each request and read in subListener to choose between opening a
     * screen and passing the result to the payment screen.
     */
    private boolean createNewOrder = false;
    /**
     * Distinct eligible entrants; their opt_serves lists record the services ticked on this screen
     * and feed both the button state and the request.
     */
    private ArrayList<EntityMyApplyDetail.entrants> entrants = new ArrayList<>();
    /**
     * Set in initView and cleared in onDestroy, so it is null whenever no instance sits between
     * those two calls.
     */
    public static ActivityChooseAdditionBuy additionBuy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_insurance);
        context = this;
        initView();
    }

    public void initView() {
        setFirstTitle(0, getResources().getString(R.string.back));
        setCenterTitle(0, getString(R.string.str_choose_addition_person));
        lvChooseAddition = (InnerListView) findViewById(R.id.lvChooseInsurance);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        additionBuy = this;
        // Submit starts disabled; only isEnableClick turns it on, once some entrant has a service
        // ticked.
        tvSubmit.setEnabled(false);
        entityDetail = (EntityMyApplyDetail) getIntent().getSerializableExtra("entityDetail");
        serveList = (ArrayList<EntityNewServe.Opt_serve>) getIntent().getSerializableExtra("Opt_serve");
        share_user_id = getIntent().getStringExtra("share_user_id");
        //已经选择的选项
        optServes = (ArrayList<EntityOrder.Event_opt_serve_arr>) getIntent().getSerializableExtra("event_opt_serve_arr");
        //筛选订单状态为0、1、6的参赛人
        for (int i = 0; i < entityDetail.getGroups().size(); i++) {
            // An entrant who appears in several groups is added once, because hasEntrant checks
            // the user_entrant_id values already collected; the same person in groups A and B
            // yields a single entry.
            for (int j = 0; j < entityDetail.getGroups().get(i).getEntrants().size(); j++) {
                if (entityDetail.getGroups().get(i).getEntrants().get(j).getOrder_single_status().equals("0") || entityDetail.getGroups().get(i).getEntrants().get(j).getOrder_single_status().equals("1") || entityDetail.getGroups().get(i).getEntrants().get(j).getOrder_single_status().equals("6")) {
                    if (!hasEntrant(entityDetail.getGroups().get(i).getEntrants().get(j).getUser_entrant_id())) {
                        entrants.add(entityDetail.getGroups().get(i).getEntrants().get(j));
                    }
                }
            }
        }
        // With no optional services in the intent, no adapter is set and the list stays empty.
        if (serveList.size() > 0) {
            //已经选过的附加服务
            if (optServes.size() > 0) {
                for (int i = 0; i < serveList.size(); i++) {
                    for (int j = 0; j < optServes.size(); j++) {
                        // Matching is by service name, so personFlag becomes the order_entrant of
                        // the bought service with the same name; if two bought items share a name,
                        // the later one wins.
                        if (serveList.get(i).getName().equals(optServes.get(j).getName())) {
                            serveList.get(i).setPersonFlag(optServes.get(j).getOrder_entrant());
                        }
                    }
                }
                //————————————————去除已经选过的附加服务——————————————
                ArrayList<EntityNewServe.Opt_serve> temp = new ArrayList<>();
                for (int i = 0; i < serveList.size(); i++) {
                    ArrayList<EntityMyApplyDetail.entrants> temp1 = new ArrayList<>();
                    for (int j = 0; j < entrants.size(); j++) {
                        if (serveList.get(i).getPersonFlag() != null && serveList.get(i).getPersonFlag().size() > 0) {
                            // personFlag is compared with entrant names, not ids; with entrants Li
                            // and Wang, a personFlag of [Li] keeps the service, while [Li, Wang]
                            // leaves temp1 empty and drops it.
                            if (!serveList.get(i).getPersonFlag().contains(entrants.get(j).getName())) {
                                temp1.add(entrants.get(j));
                            }
                        } else {
                            temp1.add(entrants.get(j));
                        }
                    }
                    if (temp1.size() > 0) {
                        temp.add(serveList.get(i));
                    }
                }
                // Clearing and refilling keeps the same list instance instead of reassigning the
                // field.
                serveList.clear();
                serveList.addAll(temp);
            }
            chooseAdditionAdapter = new ChooseAdditionAdapter(context, serveList);
            lvChooseAddition.setAdapter(chooseAdditionAdapter);
        }

        tvSubmit.setOnClickListener(this);
        alphaDismissAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_dismiss);
        alphaDismissAnimation.setDuration(300);
        alphaOccurAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_occur);
        alphaOccurAnimation.setDuration(300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSubmit:
                // Submit always sends budget_flag "1", so createNewOrder becomes false and the
                // reply opens a detail or payment screen.
                buy_buyAddition("1");
                break;
        }

    }

    /**
     * Builds the supplementary-order request from the current ticks: service ids with their chosen
     * entrant ids, then each chosen entrant with its distinct group ids. Any budget_flag other
     * than "1" marks the reply as a new order for the payment screen.
     */
    public void buy_buyAddition(String budget_flag) {
        Map<Object, Object> param = new HashMap<Object, Object>();
        param.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        param.put("event_id", entityDetail.getEvent_id());
        param.put("contact_tel", entityDetail.getContact_tel());
        param.put("source", "app");
        param.put("unit_flag", entityDetail.getUnit_flag());
        param.put("order_id", entityDetail.getOrder_id());
        param.put("budget_flag", budget_flag);
        // 循环附加服务，把选择的参与人填写进去
        for (int i = 0; i < serveList.size(); i++) {
            ArrayList<String> temp = new ArrayList<>();
            for (int j = 0; j < entrants.size(); j++) {
                // If service S1 is ticked for entrants E1 and E3, choosePerson becomes [E1 id, E3
                // id] and the count sent below is "2".
                if (entrants.get(j).getOpt_serves().contains(serveList.get(i).getEvent_opt_serve_id())) {
                    temp.add(entrants.get(j).getUser_entrant_id());
                }
            }
            serveList.get(i).setChoosePerson(temp);
        }
        ArrayList<EntityNewOrderServe> optServeArrList = new ArrayList<>();
        for (int i = 0; i < serveList.size(); i++) {
            // Services with a null id are left out of event_opt_serve_arr.
            if (serveList.get(i).getEvent_opt_serve_id() != null) {
                optServeArrList.add(new EntityNewOrderServe(serveList.get(i).getEvent_opt_serve_id(), serveList.get(i).getChoosePerson().size() + "", serveList.get(i).getChoosePerson()));
            }
        }
        param.put("event_opt_serve_arr", new Gson().toJson(optServeArrList));
        //******************************循环个人，取出参赛组的id，并添加****************************
        for (int i = 0; i < entrants.size(); i++) {
            ArrayList<String> temp = new ArrayList<>();
            for (int j = 0; j < entityDetail.getGroups().size(); j++) {
                for (int k = 0; k < entityDetail.getGroups().get(j).getEntrants().size(); k++) {
                    // The same user_entrant_id can appear in several groups; each group id is kept
                    // once in group order, so E1 in groups G1 and G2 gets [G1, G2].
                    if (entrants.get(i).getUser_entrant_id().equals(entityDetail.getGroups().get(j).getEntrants().get(k).getUser_entrant_id())) {
                        if (temp.size() == 0) {
                            temp.add(entityDetail.getGroups().get(j).getEvent_group_id());
                        } else {
                            if (!temp.contains(entityDetail.getGroups().get(j).getEvent_group_id())) {
                                temp.add(entityDetail.getGroups().get(j).getEvent_group_id());
                            }
                        }
                    }
                }
            }
            entrants.get(i).setEvent_group_id_arr(temp);
        }
        ArrayList<EntityNewOrder> listEntry = new ArrayList<>();
        for (int i = 0; i < entrants.size(); i++) {
            // Entrants with no ticked service are left out of entry_list, so the order names only
            // people who receive an add-on.
            if (entrants.get(i).getOpt_serves() != null && entrants.get(i).getOpt_serves().size() > 0) {
                EntityNewOrder entityNewOrder = new EntityNewOrder();
                entityNewOrder.setUser_entrant_id(entrants.get(i).getUser_entrant_id());
                entityNewOrder.setEvent_group(entrants.get(i).getEvent_group_id_arr());
                listEntry.add(entityNewOrder);
            }
        }
        param.put("entry_list", new Gson().toJson(listEntry));

        // Set before the request goes out so the callback sees this call's flag; a second submit
        // before the first reply arrives overwrites it.
        createNewOrder = !budget_flag.equals("1");
        YetuClient client = new YetuClient();
        client.buy_Buy_Buy(subListener, param);
    }

    BasicHttpListener subListener = new BasicHttpListener() {
        // Field of the single listener instance, so it keeps the last reply's "data" object across
        // calls.
        private JSONObject data;

        @Override
        public void onSuccess(JSONObject content) {
            LogT.json(content.toString());
            try {
                data = content.getJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            EntityOrder entityOrder = gson.fromJson(data.toString(), EntityOrder.class);
            if (!createNewOrder) {
                Intent intent = new Intent();
                try {
                    // final_cost is parsed as a Double; a zero cost opens the service detail
                    // screen, and any other cost opens the payment screen with the cost and
                    // share_user_id. A non-numeric cost throws inside the try, shows a tip and
                    // starts no screen.
                    if (Double.valueOf(entityOrder.getFinal_cost()) == 0) {
                        intent.setClass(context, ActivityEventServiceDetail.class);
                        intent.putExtra("entityDetail", entityDetail);
                        startActivity(intent);
                    } else {
                        intent.setClass(context, ActivityPayOnline.class);
                        intent.putExtra("cost", entityOrder.getFinal_cost());
                        intent.putExtra("eventTitle", "补买附加服务");
                        intent.putExtra("buy_buy", "buy_buy");
                        intent.putExtra("share_user_id", share_user_id);
                        intent.putExtra("entityDetail", entityDetail);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    YetuUtils.showTip("Final_cost非数字");
                }
            } else {
                // The new-order branch relies on ActivityPayOnline.activityPayOnline being set
                // when the reply arrives; it passes the payment key, total and order id through a
                // BackOrder.
                BackOrder backOrder = new BackOrder();
                backOrder.setIt_b_pay(entityOrder.getIt_b_pay());
                backOrder.setTotal_price(Double.valueOf(entityOrder.getFinal_cost()));
                backOrder.setOrder_id(entityOrder.getOrder_id());
                ActivityPayOnline.activityPayOnline.createNewOrder(backOrder);
            }

        }

        @Override
        public void onFailure(int errorCode, String message) {
            super.onFailure(errorCode, message);
            // The server's message is shown as a tip after the base handling.
            YetuUtils.showCustomTip(message, true);
        }
    };

    /**
     * Enables submit and returns as soon as any entrant's opt_serves holds any listed service id,
     * otherwise disables it; unticking the only chosen person leaves no match, so the button turns
     * off. Services scanned before the first match get an empty choosePerson, which
     * buy_buyAddition recomputes before sending.
     */
    public void isEnableClick() {
        for (int i = 0; i < serveList.size(); i++) {
            ArrayList<String> temp = new ArrayList<>();
            for (int j = 0; j < entrants.size(); j++) {
                if (entrants.get(j).getOpt_serves().contains(serveList.get(i).getEvent_opt_serve_id())) {
                    tvSubmit.setEnabled(true);
                    return;
                }
            }
            serveList.get(i).setChoosePerson(temp);
        }
        tvSubmit.setEnabled(false);
    }

    /**
     * Linear search by user_entrant_id, used while initView builds entrants.
     */
    private boolean hasEntrant(String userEntrantId) {
        for (EntityMyApplyDetail.entrants entrant : entrants) {
            if (entrant.getUser_entrant_id().equals(userEntrantId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not outlive this screen.
        additionBuy = null;
    }

    /**
     * 选择可选附加服务的Adapter
     */
    class ChooseAdditionAdapter extends BaseAdapter {

        /**
         * Shares the list instance with serveList, so the filtering done in initView is what
         * getCount sees.
         */
        private final Context context;
        private final ArrayList<EntityNewServe.Opt_serve> list;

        public ChooseAdditionAdapter(Context context, ArrayList<EntityNewServe.Opt_serve> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            chooseAdditionHolder holder;
            // Each recycled row keeps its own nested additionAdapter, which bindDate rebinds
            // whenever the row is shown.
            if (convertView == null) {
                holder = new chooseAdditionHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_addition, null);
                holder.tvOptName = (TextView) convertView.findViewById(R.id.tvOptName);
                holder.tvOptFee = (TextView) convertView.findViewById(R.id.tvOptFee);
                holder.lvPersons = (InnerListView) convertView.findViewById(R.id.lvPersons);
                holder.vLine = convertView.findViewById(R.id.vLine);
                holder.vLine2 = convertView.findViewById(R.id.vLine2);
                holder.additionAdapter = new additionAdapter();
                convertView.setTag(holder);
            } else {
                holder = (chooseAdditionHolder) convertView.getTag();
            }
            EntityNewServe.Opt_serve opt_serve = list.get(position);
            // A price of "0" shows the free label; otherwise the currency sign, the price and a
            // per-person suffix are joined, so "50" becomes "¥50/人".
            holder.tvOptFee.setText("0".equals(opt_serve.getPrice()) ? "免费" : "\uffe5" + opt_serve.getPrice() + "/人");
            holder.tvOptName.setText(opt_serve.getName());
            // bindDate must run before setAdapter, because getCount reads the list that bindDate
            // builds; re-setting the adapter makes the nested list redraw.
            holder.additionAdapter.bindDate(context, list.get(position), entrants, position);
            holder.lvPersons.setAdapter(holder.additionAdapter);
            // The top divider is hidden on the first row and the bottom divider is shown only on
            // the last.
            if (position == 0) {
                holder.vLine.setVisibility(View.GONE);
            } else {
                holder.vLine.setVisibility(View.VISIBLE);
            }
            if (position == getCount() - 1) {
                holder.vLine2.setVisibility(View.VISIBLE);
            } else {
                holder.vLine2.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    public class chooseAdditionHolder {
        public TextView tvOptName; //option name
        public TextView tvOptFee; //option fee
        public InnerListView lvPersons; //可选人
        public additionAdapter additionAdapter; //可选人适配器
        public View vLine; //分割线
        public View vLine2; //最下面的分割线
    }

    /**
     * Lists the entrants who can still take one service and toggles that service for a tapped
     * person.
     */
    class additionAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<EntityMyApplyDetail.entrants> list;
        /**
         * Set by bindDate together with list and context; getView reads it to draw ticks and to
         * toggle.
         */
        private EntityNewServe.Opt_serve opt_serve;

        public additionAdapter() {
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            personHolder holder;
            if (convertView == null) {
                holder = new personHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.items_choose_insurance, null);
                holder.imgChoose = (ImageView) convertView.findViewById(R.id.imgChoose);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.rlChoose = (RelativeLayout) convertView.findViewById(R.id.rlChoose);
                holder.line = convertView.findViewById(R.id.line);
                holder.line2 = convertView.findViewById(R.id.line2);
                convertView.setTag(holder);
            } else {
                holder = (personHolder) convertView.getTag();
            }
            final EntityMyApplyDetail.entrants person = list.get(position);
            // The tick icon shows whether this entrant's opt_serves contains the row's service id.
            if (person.getOpt_serves().contains(opt_serve.getEvent_opt_serve_id())) {
                holder.imgChoose.setImageResource(R.drawable.icon_check_p);
            } else {
                holder.imgChoose.setImageResource(R.drawable.icon_check_t);
            }
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Entrants are matched by name here, not by id; the service id is removed or
                    // added both through that match and on the row's own entrant.
                    // notifyDataSetChanged on the outer adapter rebinds every service row so all
                    // ticks redraw.
                    if (person.getOpt_serves().contains(opt_serve.getEvent_opt_serve_id())) {
                        //要取消此人  去掉此人的此附加服务
                        for (int i = 0; i < entrants.size(); i++) {
                            if (entrants.get(i).getName().equals(list.get(position).getName())) {
                                entrants.get(i).getOpt_serves().remove(opt_serve.getEvent_opt_serve_id());
                            }
                        }
                        list.get(position).getOpt_serves().remove(opt_serve.getEvent_opt_serve_id());
                        chooseAdditionAdapter.notifyDataSetChanged();
                    } else {
                        //要添加此人
                        for (int i = 0; i < entrants.size(); i++) {
                            if (entrants.get(i).getName().equals(list.get(position).getName())) {
                                entrants.get(i).getOpt_serves().add(opt_serve.getEvent_opt_serve_id());
                            }
                        }
                        list.get(position).getOpt_serves().add(opt_serve.getEvent_opt_serve_id());
                        chooseAdditionAdapter.notifyDataSetChanged();
                    }
                    // The submit button is re-evaluated after every toggle.
                    isEnableClick();
                }
            };
            holder.rlChoose.setOnClickListener(clickListener);
            holder.tvName.setText(list.get(position).getName());
            // The last row hides both dividers; every other row shows only the inner line.
            if (position == list.size() - 1) {
                holder.line2.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line2.setVisibility(View.GONE);
                holder.line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Copies references to the entrants whose name is not in the service's personFlag; with
         * entrants Li and Wang and a personFlag of [Li], only Wang is listed. An empty or null
         * personFlag lists everyone.
         */
        public void bindDate(Context context, EntityNewServe.Opt_serve optServe, ArrayList<EntityMyApplyDetail.entrants> list, int i) {
            this.context = context;
            this.list = new ArrayList<>();
            this.opt_serve = optServe;
            for (int j = 0; j < list.size(); j++) {
                if (optServe.getPersonFlag() != null && optServe.getPersonFlag().size() > 0) {
                    if (!optServe.getPersonFlag().contains(list.get(j).getName())) {
                        this.list.add(list.get(j));
                    }
                } else {
                    this.list.add(list.get(j));
                }
            }
        }

    }

    public class personHolder {
        ImageView imgChoose; //选择当前人
        TextView tvName; //姓名
        RelativeLayout rlChoose; //选择当前人的点击区域
        View line; //分割线
        View line2; //最下面的分割线
    }
}
