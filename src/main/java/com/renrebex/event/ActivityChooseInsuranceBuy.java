/*
 * Lets the user buy insurance for entrants of an existing order who are not yet insured. onCreate
 * reads the order detail, insurance items and type from the intent and calls getEventInsurance.
 * Its success handler fills the shared entrants list and only then calls initView, so the views
 * and adapters exist only after that response arrives. Each insurance row holds a nested person
 * list bound to the same entrants list; tapping a person sets or clears its ins_case and
 * re-evaluates the submit button. Submit posts the selection through buy_buyAddition, and
 * subListener then continues to the payment screen.
 */
package com.renrebex.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.BackOrder;
import com.renrebex.entity.EntityEventInsurance;
import com.renrebex.entity.EntityInsntrant;
import com.renrebex.entity.EntityMyApplyDetail;
import com.renrebex.entity.EntityNewOrder;
import com.renrebex.entity.EntityNewServe.INS_item;
import com.renrebex.entity.EntityOrder;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.InnerListView;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.LogT;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.SelectPicPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未购买保险或者有新增报名者的时候，补买保险
 */
public class ActivityChooseInsuranceBuy extends ModelActivity implements View.OnClickListener{

	private RelativeLayout rlAll;
	private SelectPicPopupWindow popRule;
	private TextView tvSubmit;
	private chooseInsuanceAdapter chooseAdapter;
	private Context context;
	/**
	 * Replaced in onCreate by the "INS_items" intent extra; initView and the loops over it assume
	 * that extra is present.
	 */
	ArrayList<INS_item> ins_items = new ArrayList<INS_item>();
	private EntityMyApplyDetail entityDetail;

	private Animation alphaOccurAnimation;
	private Animation alphaDismissAnimation;
	
	/**
	 * Set to the live instance in onCreate and cleared in onDestroy, so other screens can reach
	 * this screen while it exists.
	 */
	public static ActivityChooseInsuranceBuy additionBuy;
	/**
	 * Filled by getEventInsurance from the response's "data" array of insurance groups.
	 */
	private List<EntityEventInsurance.EntityInsGroup> listGroup;
	private InnerListView lvChooseInsurance;
	private int chooseCount;
	/**
	 * Comes from the "type" intent extra and only chooses the analytics label when a detail icon
	 * is tapped.
	 */
	private String type;
	/**
	 * Written by buy_buyAddition from its flag and read by subListener to choose between opening
	 * the payment screen and handing it a new order.
	 */
	private boolean createNewOrder = false;
	/**
	 * Shared by both adapters and by the submit logic. Each element's ins_case holds the case name
	 * of the item it is chosen for, or an empty string for none.
	 */
	private ArrayList<EntityMyApplyDetail.entrants> entrants = new ArrayList<EntityMyApplyDetail.entrants>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_insurance);
		context=this;
		additionBuy = this;
		entityDetail= (EntityMyApplyDetail) getIntent().getSerializableExtra("entityDetail");
		ins_items= (ArrayList<INS_item>) getIntent().getSerializableExtra("INS_items");
		type = getIntent().getStringExtra("type");
		// initView is not called here; it runs from the insurance response handler once entrants
		// has been built.
		getEventInsurance();
	}

	public void initView() {
		setFirstTitle(0, getResources().getString(R.string.back));
		setCenterTitle(0, this.getString(R.string.str_choose_insurance_person));
		
		popRule = new SelectPicPopupWindow();
		lvChooseInsurance = (InnerListView) findViewById(R.id.lvChooseInsurance);
		rlAll = (RelativeLayout) findViewById(R.id.rlAll);
		tvSubmit = (TextView) findViewById(R.id.tvSubmit);
		// With no insurance items no adapter is set, so the list shows nothing.
		if(ins_items.size() > 0){
			chooseAdapter = new chooseInsuanceAdapter(context,ins_items);
			lvChooseInsurance.setAdapter(chooseAdapter);
		}
		tvSubmit.setOnClickListener(this);
		
		//初始化动画
        alphaDismissAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_dismiss);
        alphaDismissAnimation.setDuration(300);
        alphaOccurAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_occur);
        alphaOccurAnimation.setDuration(300);
		// Starts disabled; isEnableClick turns it on once any entrant is chosen for an item.
		tvSubmit.setEnabled(false);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgDetail :
			// The rule page is chosen by the name of the first insurance item, so ins_items must
			// not be empty here.
			if(ins_items.get(0).getName().equals("活动险")) {
				popRule.showH5(context, "http://www.insurance-app.example/share/insurance_rule_activity.html");
				popRule.showAtLocation(rlAll, Gravity.NO_GRAVITY, 0, 0);
			} else {
				popRule.showH5(context, "http://www.insurance-app.example/share/insurance_rule_event.html");
				popRule.showAtLocation(rlAll, Gravity.NO_GRAVITY, 0, 0);
			}
			break;
			case R.id.tvSubmit :
				// Flag "1" makes buy_buyAddition set createNewOrder to false, so a successful
				// response opens the payment screen.
				buy_buyAddition("1");
			break;
		default :
			break;
		}
	}

	/**
	 * 获取未选择的保险人数
	 */
	private void getChooseCount() {
		chooseCount = 0;
		for (int i = 0; i < entrants.size(); i++) {
			if(entrants.get(i).isChooseIns() == false) {
				chooseCount++;
			}
		}
		// Only the first insurance item receives the count, and nothing is set if ins_items is empty.
		if (ins_items.size() > 0) {
			ins_items.get(0).setChooseCount(chooseCount);
		}
	}
	/**
	 * Outer list with one row per insurance item; each row embeds a person list for that item.
	 */
	class chooseInsuanceAdapter extends BaseAdapter {

		private final ArrayList<INS_item> list;
		private final Context context;

		public chooseInsuanceAdapter(Context context, ArrayList<INS_item> ins_items) {
			this.context = context;
			this.list = ins_items;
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

			chooseInsuranceHolder holder = null;
			if (null == convertView) {
				holder = new chooseInsuranceHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_choose_insurance, null);

				holder.tvInsName = (TextView) convertView
						.findViewById(R.id.tvInsName);

				holder.imgDetail = (ImageView) convertView
						.findViewById(R.id.imgDetail);

				holder.tvInsFee = (TextView) convertView
						.findViewById(R.id.tvInsFee);

				holder.lvPersons = (InnerListView) convertView
						.findViewById(R.id.lvPersons);

				holder.vLine = convertView.findViewById(R.id.vLine);

				// Each recycled row keeps its own inner adapter, which is rebound to the current
				// item on every getView call.
				holder.insuranceAdapter = new insuranceAdapter();
				holder.tvMsg = (TextView) convertView.findViewById(R.id.tvMsg);
				convertView.setTag(holder);
			} else {
				holder = (chooseInsuranceHolder) convertView.getTag();
			}

			INS_item ins_item = list.get(position);
			holder.tvInsFee.setText("￥" + ins_item.getUnit_cost()
					+ "/" + "份");
			holder.tvInsName.setText(ins_item.getName());
			if(ins_item.getInsMsg() == null){
				holder.tvMsg.setVisibility(View.GONE);
			}else{
				holder.tvMsg.setVisibility(View.VISIBLE);
				holder.tvMsg.setText(ins_item.getInsMsg());
			}
			// The inner adapter receives this row's item and the shared entrants list, so every
			// item row lists the same people.
			holder.insuranceAdapter.bindDate(context, list.get(position),entrants,position);
			// Setting the adapter again after rebinding makes the inner list redraw for the item
			// now shown in this recycled row.
			holder.lvPersons.setAdapter(holder.insuranceAdapter);

			// The divider above a row is hidden for the first row only.
			if (position == 0) {
				holder.vLine.setVisibility(View.GONE);
			} else {
				holder.vLine.setVisibility(View.VISIBLE);
			}
			// Copied into a final local so the click listener opens this row's description page.
			final String des_url = ins_item.getDes_url();
			holder.imgDetail.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
						popRule.showH5(context, des_url);
					popRule.showAtLocation(rlAll, Gravity.NO_GRAVITY, 0, 0);
					Map<String, String> map = new HashMap<String, String>();
					// A null type adds no type label; "1" and "2" get their own labels and any
					// other value gets the activity label.
					if(null != type) {
						if (type.equals("1")) {
							map.put("类型", "自行车");
						} else if (type.equals("2")) {
							map.put("类型", "铁三");
						} else {
							map.put("类型", "活动");
						}
					}
					map.put("来源", "选择被保险人");
					MobclickAgent.onEvent(context, "insure_desc", map);
				}

			});

			return convertView;
		}
	}

	/**
	 * Person list for one insurance item. bindDate must run before the adapter is attached,
	 * because getCount and getView read the list and item it sets.
	 */
	class insuranceAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<EntityMyApplyDetail.entrants> list;
		private INS_item ins_item;

		public insuranceAdapter() {}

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
			personHolder holder=null;
			if(convertView==null){
				holder=new personHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.items_choose_insurance,null);
				holder.imgChoose=(ImageView)convertView.findViewById(R.id.imgChoose);
				holder.tvName=(TextView)convertView.findViewById(R.id.tvName);
				holder.tvInfo=(TextView)convertView.findViewById(R.id.tvInfo);
				holder.rlChoose=(RelativeLayout)convertView.findViewById(R.id.rlChoose);
				holder.line=convertView.findViewById(R.id.line);
				holder.line2=convertView.findViewById(R.id.line2);
				convertView.setTag(holder);
			}else{
				holder=(personHolder)convertView.getTag();
			}

			final EntityMyApplyDetail.entrants person = list.get(position);
			// Age in years from the birth value, compared against each case's inclusive limits
			// below.
			int age = DataUtils.getAge(person.getBirth());
			// For "EA"/"EB" a person may be chosen only with a cert type other than "4" or "5", a
			// mainland phone number and an age from 3 to 85. An ineligible row hides the check
			// icon, disables the click area and shows the first failing reason: a person aged 2
			// passes the cert and phone checks and gets the age message.
			if ("EA".equals(ins_item.getCase_name()) || "EB".equals(ins_item.getCase_name())) {
				if (!"4".equals(person.getCert_type()) && !"5".equals(person.getCert_type()) && isChinaTel(person.getTel()) && (age >= 3 && age <= 85)) {
					// 支持投保
					holder.imgChoose.setVisibility(View.VISIBLE);
					holder.rlChoose.setEnabled(true);
					holder.tvInfo.setVisibility(View.GONE);
					holder.tvName.setTextColor(getResources().getColor(R.color.gray_4b4b4b));
				} else {
					holder.imgChoose.setVisibility(View.INVISIBLE);
					holder.rlChoose.setEnabled(false);
					holder.tvInfo.setVisibility(View.VISIBLE);
					holder.tvName.setTextColor(getResources().getColor(R.color.gray_999999));
					if ("4".equals(person.getCert_type())) {
						holder.tvInfo.setText("不支持用港澳通行证投保");
					} else if ("5".equals(person.getCert_type())) {
						holder.tvInfo.setText("不支持用台胞证投保");
					} else if (!isChinaTel(person.getTel())) {
						holder.tvInfo.setText("不支持非中国大陆地区手机号投保");
					} else if (age < 3 || age > 85) {
						holder.tvInfo.setText("年龄不符合投保要求");
					}
				}
			} else if ("ED".equals(ins_item.getCase_name())) {
				// "ED" applies the same cert and phone checks with an age range of 1 to 70, so a
				// two-year-old who is refused above is accepted here.
				if (!"4".equals(person.getCert_type()) && !"5".equals(person.getCert_type()) && isChinaTel(person.getTel()) && (age >= 1 && age <= 70)) {
					// 支持投保
					holder.imgChoose.setVisibility(View.VISIBLE);
					holder.rlChoose.setEnabled(true);
					holder.tvInfo.setVisibility(View.GONE);
					holder.tvName.setTextColor(getResources().getColor(R.color.gray_4b4b4b));
				} else {
					holder.imgChoose.setVisibility(View.INVISIBLE);
					holder.rlChoose.setEnabled(false);
					holder.tvInfo.setVisibility(View.VISIBLE);
					holder.tvName.setTextColor(getResources().getColor(R.color.gray_999999));
					if ("4".equals(person.getCert_type())) {
						holder.tvInfo.setText("不支持用港澳通行证投保");
					} else if ("5".equals(person.getCert_type())) {
						holder.tvInfo.setText("不支持用台胞证投保");
					} else if (!isChinaTel(person.getTel())) {
						holder.tvInfo.setText("不支持非中国大陆地区手机号投保");
					} else if (age < 1 || age > 70) {
						holder.tvInfo.setText("年龄不符合投保要求");
					}
				}
			} else if ("EC".equals(ins_item.getCase_name())) {
				// "EC" ignores the cert type and needs a mainland phone number and an age from 18
				// to 60.
				if (isChinaTel(person.getTel()) && (age >= 18 && age <= 60)) {
					// 支持投保
					holder.imgChoose.setVisibility(View.VISIBLE);
					holder.rlChoose.setEnabled(true);
					holder.tvInfo.setVisibility(View.GONE);
					holder.tvName.setTextColor(getResources().getColor(R.color.gray_4b4b4b));
				} else {
					holder.imgChoose.setVisibility(View.INVISIBLE);
					holder.rlChoose.setEnabled(false);
					holder.tvInfo.setVisibility(View.VISIBLE);
					holder.tvName.setTextColor(getResources().getColor(R.color.gray_999999));
					if (!isChinaTel(person.getTel())) {
						holder.tvInfo.setText("不支持非中国大陆地区手机号投保");
					} else if (age < 18 || age > 60) {
						holder.tvInfo.setText("年龄不符合投保要求");
					}
				}
			} else if ("RA".equals(ins_item.getCase_name())) {
				// "RA" also ignores the cert type and needs a mainland phone number and an age
				// from 1 to 65.
				if (isChinaTel(person.getTel()) && (age >= 1 && age <= 65)) {
					// 支持投保
					holder.imgChoose.setVisibility(View.VISIBLE);
					holder.rlChoose.setEnabled(true);
					holder.tvInfo.setVisibility(View.GONE);
					holder.tvName.setTextColor(getResources().getColor(R.color.gray_4b4b4b));
				} else {
					holder.imgChoose.setVisibility(View.INVISIBLE);
					holder.rlChoose.setEnabled(false);
					holder.tvInfo.setVisibility(View.VISIBLE);
					holder.tvName.setTextColor(getResources().getColor(R.color.gray_999999));
					if (!isChinaTel(person.getTel())) {
						holder.tvInfo.setText("不支持非中国大陆地区手机号投保");
					} else if (age < 1 || age > 65) {
						holder.tvInfo.setText("年龄不符合投保要求");
					}
				}
			}

			// Because ins_case holds one case name, a person shows as checked under at most one
			// insurance item.
			if(ins_item.getCase_name().equals(person.getIns_case())){
				holder.imgChoose.setImageResource(R.drawable.icon_check_p);
			}else{
				holder.imgChoose.setImageResource(R.drawable.icon_check_t);
			}

			OnClickListener clickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping a checked person clears its case; tapping an unchecked one assigns
					// this item's case, which also removes it from any other item. The outer
					// adapter is refreshed so every item's inner list redraws with the new state.
					if(ins_item.getCase_name().equals(person.getIns_case())){
						entrants.get(position).setIns_case("");
						chooseAdapter.notifyDataSetChanged();
					} else {
						entrants.get(position).setIns_case(ins_item.getCase_name());
						chooseAdapter.notifyDataSetChanged();
					}

					isEnableClick();
				}
			};
			holder.rlChoose.setOnClickListener(clickListener);

			holder.tvName.setText(entrants.get(position).getName());

			// The last person row hides both dividers; the other rows show only line, and line2
			// stays hidden in every row.
			if(position == entrants.size() -1){
				holder.line2.setVisibility(View.GONE);
				holder.line.setVisibility(View.GONE);
			}else{
				holder.line2.setVisibility(View.GONE);
				holder.line.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		
		
		/**
		 * Stores the context, person list and item that getView reads.
		 */
		public void  bindDate(Context context,INS_item ins_item,ArrayList<EntityMyApplyDetail.entrants>  list,int position) {
			this.context = context;
			this.list = list;
			this.ins_item = ins_item;
		}
	}

	/**
	 * 校验是否是中国大陆手机号
	 */
	private boolean isChinaTel(String tel) {
		// A number without "-" counts as mainland. Otherwise the part before the first "-", with
		// "+" removed, must equal "86": "+86-…" gives "86" and passes, while "+852-…" gives "852"
		// and fails. tel must be non-null.
		if (tel.contains("-")) {
			String[] telPartStrings = tel.split("-");
			if("86".equals(telPartStrings[0].replace("+", ""))) {
				// 中国+86手机号码
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
	public class chooseInsuranceHolder {
		public TextView tvInsName;

		public ImageView imgDetail;

		public TextView tvInsFee;

		public InnerListView lvPersons;

		public View vLine;

		public insuranceAdapter insuranceAdapter;
		public TextView tvMsg;
	}

	public class personHolder {
		View line;
		View line2;
		/**参与者*/
		TextView tvName;
		/**无法投保的提示*/
		TextView tvInfo;
		/**选择保险*/
		RelativeLayout rlChoose;
		/**选择的状态图标*/
		ImageView imgChoose;
	}
	/**
	 * Builds the supplementary purchase request from the order detail, the current selections and
	 * flag, which is sent as budget_flag.
	 */
	public void buy_buyAddition(String flag){
		Map<Object,Object> map=new HashMap<Object,Object>();
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("event_id",entityDetail.getEvent_id());
		map.put("contact_tel", entityDetail.getContact_tel());
		map.put("source", "app");
		map.put("unit_flag", entityDetail.getUnit_flag());
		map.put("order_id",entityDetail.getOrder_id());
		map.put("budget_flag",flag );

		// For each item, collects the user_entrant_ids of entrants whose ins_case equals its case
		// name and stores them on the item.
		for (int i = 0; i < ins_items.size(); i++) {
			ArrayList<String> users = new ArrayList<String>();
			for (int j = 0; j < entrants.size(); j++) {
				if(ins_items.get(i).getCase_name().equals(entrants.get(j).getIns_case())) {
					users.add(entrants.get(j).getUser_entrant_id());
				}
			}
			ins_items.get(i).setChoosePerson(users);
		}
		ArrayList<EntityInsntrant> ent = new ArrayList<>();
		// Items with nobody chosen are left out of the ins_entrant JSON.
		for (int i = 0; i < ins_items.size(); i++) {

			INS_item ins_item = ins_items.get(i);
			EntityInsntrant entityInsntrant = new EntityInsntrant(ins_item.getCase_name(), ins_item.getChoosePerson());
			if(ins_item.getChoosePerson().size() > 0) {
				ent.add(entityInsntrant);
			}
		}
		String insEntrants = new Gson().toJson(ent);
		map.put("ins_entrant",insEntrants);
		ent.size();

		// 分别获取每个报名者在哪个组中
		for (int i = 0; i < entrants.size(); i++) {
			ArrayList<String> groupIds = new ArrayList<String>();
			for (int j = 0; j < entityDetail.getGroups().size(); j++) {
				for (int k = 0; k < entityDetail.getGroups().get(j).getEntrants().size(); k++) {
					if (entrants.get(i).getUser_entrant_id().equals(entityDetail.getGroups().get(j).getEntrants().get(k).getUser_entrant_id())) {
						if(groupIds.size() == 0) {
							groupIds.add(entityDetail.getGroups().get(j).getEvent_group_id());
						} else {
							if(!groupIds.contains(entityDetail.getGroups().get(j).getEvent_group_id())) {
								groupIds.add(entityDetail.getGroups().get(j).getEvent_group_id());
							}
						}
					}
				}
			}
			entrants.get(i).setEvent_group_id_arr(groupIds);
		}
		// entry_list contains only entrants with a non-empty ins_case, each with its group ids.
		ArrayList<EntityNewOrder> entries=new ArrayList<EntityNewOrder>();
		for(int i=0;i<entrants.size();i++) {
			if(!TextUtils.isEmpty(entrants.get(i).getIns_case())) {
				EntityNewOrder entityNewOrder=new EntityNewOrder();
				entityNewOrder.setUser_entrant_id(entrants.get(i).getUser_entrant_id());
				entityNewOrder.setEvent_group(entrants.get(i).getEvent_group_id_arr());
				entries.add(entityNewOrder);
			}
		}
		String jsonEntry=new Gson().toJson(entries);
		map.put("entry_list",jsonEntry);
		// Only "1" leaves createNewOrder false; any other flag makes the response be handed to the
		// existing payment screen as a new order.
		if(flag.equals("1")){
			createNewOrder = false;
		}else{
			createNewOrder = true;
		}
		YetuClient client=new YetuClient();
		client.buy_Buy_Buy(subListener, map);
	}

	/**
	 * Handles the purchase response; the outcome depends on createNewOrder as set by the call that
	 * sent the request.
	 */
	BasicHttpListener subListener=new BasicHttpListener() {
		private JSONObject data;

		@Override
		public void onSuccess(JSONObject jsonObject) {
			LogT.json(jsonObject.toString());
			try {
				data=jsonObject.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			Gson gson=new Gson();
			// A response without "data" is dropped above, so data holds this call's value here.
			EntityOrder orderDetails=gson.fromJson(data.toString(),EntityOrder.class);
			// Without a new order, the payment screen opens with the final cost and the order
			// detail. Otherwise a BackOrder is built from the response and passed to the static
			// ActivityPayOnline instance, which must still exist.
			if (!createNewOrder) {
				Intent intent = new Intent();
				intent.setClass(context, ActivityPayOnline.class);
				intent.putExtra("cost", orderDetails.getFinal_cost());
				intent.putExtra("eventTitle", "补买保险");
				intent.putExtra("buy_buy", "buy_buy");
				intent.putExtra("entityDetail", entityDetail);
				startActivity(intent);
			} else {
				BackOrder backOrder = new BackOrder();
				backOrder.setIt_b_pay(orderDetails.getIt_b_pay());
				backOrder.setTotal_price(Double.valueOf(orderDetails.getFinal_cost()));
				backOrder.setOrder_id(orderDetails.getOrder_id());
				ActivityPayOnline.activityPayOnline.createNewOrder(backOrder);
			}
		}

		@Override
		public void onFailure(int statusCode, String error_msg) {
			super.onFailure(statusCode, error_msg);
			// The server's error message is shown to the user.
			YetuUtils.showCustomTip(error_msg,true);
		}
	};

	/**
	 * Enables submit as soon as any entrant's ins_case matches any item's case name, and disables
	 * it when none does.
	 */
	public void isEnableClick() {
		for (int i = 0; i < ins_items.size(); i++) {
			for (int j = 0; j < entrants.size(); j++) {
				if(ins_items.get(i).getCase_name().equals(entrants.get(j).getIns_case())) {
					tvSubmit.setEnabled(true);
					return;
				}
			}
		}
		tvSubmit.setEnabled(false);
	}

	/**
	 * Keeps an entrant listed in several groups from being added to entrants more than once.
	 */
	private boolean hasEntrant(String userEntrantId) {
		for (EntityMyApplyDetail.entrants entrant : entrants) {
			if (entrant.getUser_entrant_id().equals(userEntrantId)) {
				return true;
			}
		}
		return false;
	}

	/** Whether a person of the insurance response's groups has this user_entrant_id. */
	private boolean isInsured(JSONArray insJsonArray, String userEntrantId) {
		for (int i = 0; i < insJsonArray.length(); i++) {
			// A group without an "items" array yields null and is skipped by the inner loop
			// condition.
			JSONArray items = insJsonArray.optJSONObject(i).optJSONArray("items");
			for (int j = 0; items != null && j < items.length(); j++) {
				if (userEntrantId.equals(items.optJSONObject(j).optString("user_entrant_id"))) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so it does not point at a destroyed activity.
		additionBuy = null;
	}

	/**
	 * 获取事件的保险信息
	 */
	public void getEventInsurance() {
		// Requests the order's existing insurance by order_id and share_user_id.
		HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
		hashMap.put("order_id", entityDetail.getOrder_id());
		if (!TextUtils.isEmpty(entityDetail.getShare_user_id())) {
			hashMap.put("share_user_id", entityDetail.getShare_user_id());
		} else {
			hashMap.put("share_user_id", entityDetail.getShare_user_id());
		}
		YetuClient client = new YetuClient();
		client.getEventInsurance(new BasicHttpListener() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				JSONArray insJsonArray = null;
				try {
					insJsonArray = jsonObject.getJSONArray("data");
				} catch (JSONException e) {
					e.printStackTrace();
					// On a malformed response a tip is shown and initView never runs, so the
					// screen stays unpopulated.
					YetuUtils.showTip(R.string.load_faild_and_check_net_or_refresh);
					return;
				}
				Gson gson = new Gson();
				// If reading "data" threw above, the handler has already returned.
				listGroup = gson.fromJson(insJsonArray.toString(),
						YetuUtils.getListTypeFromType(EntityEventInsurance.EntityInsGroup.class));
				for (int j = 0; j < entityDetail.getGroups().size(); j++) {
					for (int k = 0; k < entityDetail.getGroups().get(j).getEntrants().size(); k++) {
						// An entrant is listed once, only if its order single status is "0", "1" or "6"
						// and no insured person of the insurance response has its user_entrant_id.
						if ((entityDetail.getGroups().get(j).getEntrants().get(k).getOrder_single_status().equals("0") || entityDetail.getGroups().get(j).getEntrants().get(k).getOrder_single_status().equals("1") || entityDetail.getGroups().get(j).getEntrants().get(k).getOrder_single_status().equals("6"))
										&& !isInsured(insJsonArray, entityDetail.getGroups().get(j).getEntrants().get(k).getUser_entrant_id())
										&& !hasEntrant(entityDetail.getGroups().get(j).getEntrants().get(k).getUser_entrant_id())) {
							entrants.add(entityDetail.getGroups().get(j).getEntrants().get(k));
						}
					}
				}
				// The count is written to the first item before initView builds the adapters from
				// ins_items.
				getChooseCount();
				initView();
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				// A failed request only shows a tip; entrants stays empty and initView is not
				// called.
				YetuUtils.showTip(R.string.load_faild_and_check_net_or_refresh);
			}
		}, hashMap);
	}
}
