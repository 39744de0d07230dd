/*
 * Shows the insurance plans passed in by the caller, each with a nested list of the people from
 * the same "ChooseList", and lets the user assign each person to at most one plan. Selection is
 * stored on the people themselves: a tick under a plan sets that person's ins_case to the plan's
 * case name, and a second tick clears it. After each tick the outer adapter is refreshed, which
 * rebinds every nested list. A person is greyed out and cannot be ticked when the plan's case name
 * has eligibility rules that they fail. Submitting hands the edited people and plans back to the
 * caller with result code 102.
 */
package com.renrebex.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityNewServe;
import com.renrebex.entity.EntityReportPerson;
import com.renrebex.ofmy.InnerListView;
import com.renrebex.utils.DataUtils;
import com.renrebex.widge.SelectPicPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityChooseInsurance extends ModelActivity implements OnClickListener{

	private Context context;
	private InnerListView lvChooseInsurance;
	ArrayList<EntityReportPerson> mlist = new ArrayList<EntityReportPerson>();
	ArrayList<EntityNewServe.INS_item> ins_items = new ArrayList<EntityNewServe.INS_item>();
	private chooseInsuanceAdapter insAdapter;
	private TextView tvSubmit;
	private SelectPicPopupWindow popRule;
	private Animation alphaDismissAnimation;
	private Animation alphaOccurAnimation;
	private RelativeLayout rlAll;
	/**
	 * Number of people whose isChooseIns() is false, computed once by getChooseCount() in
	 * onCreate.
	 */
	private int chooseCount;
	/**
	 * Event category from the "type" extra, used only to label the analytics event when a plan's
	 * detail page is opened.
	 */
	private String type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_insurance);
		context = this;
		// Both lists come from the launching intent; mlist.size() and ins_items.size() are called
		// below without a null check, so the caller must supply "ChooseList" and "INS_items".
		mlist = (ArrayList<EntityReportPerson>)getIntent().getSerializableExtra("ChooseList");
		ins_items = (ArrayList<EntityNewServe.INS_item>)getIntent().getSerializableExtra("INS_items");
		type = getIntent().getStringExtra("type");
		for(int i = 0; i < mlist.size();i++){
			
		}
		initView();
		// Runs after initView() so the count is stored on the plans the adapter already holds.
		getChooseCount();
	}
	
	public void initView(){
		setFirstTitle(0, getResources().getString(R.string.back));
		setCenterTitle(0, getString(R.string.str_choose_insurance_person));
		popRule = new SelectPicPopupWindow();
		lvChooseInsurance = (InnerListView) findViewById(R.id.lvChooseInsurance);
		rlAll = (RelativeLayout) findViewById(R.id.rlAll);
		tvSubmit = (TextView) findViewById(R.id.tvSubmit);
		// With no plans the outer list gets no adapter, and getChooseCount() stores no
		// count on any plan.
		if(ins_items.size()>0){
			insAdapter = new chooseInsuanceAdapter(context, ins_items);
			lvChooseInsurance.setAdapter(insAdapter);
		}
		tvSubmit.setOnClickListener(this);
		// Both fade animations are loaded with a 300 ms duration.
		alphaDismissAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_dismiss);
		alphaDismissAnimation.setDuration(300);
		alphaOccurAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_occur);
		alphaOccurAnimation.setDuration(300);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgDetail:
			// The rule page depends on whether the first plan's name matches the fixed string; the
			// page is shown as H5 content in a popup anchored on the root layout.
			if(ins_items.get(0).getName().equals("活动险")){
				popRule.showH5(context, "http://www.app-site.example/share/insurance_rule_activity.html");
				popRule.showAtLocation(rlAll, Gravity.NO_GRAVITY, Gravity.NO_GRAVITY, Gravity.NO_GRAVITY);
			}else{
				popRule.showH5(context, "http://www.app-site.example/share/insurance_rule_event.html");
				popRule.showAtLocation(rlAll, Gravity.NO_GRAVITY, Gravity.NO_GRAVITY, Gravity.NO_GRAVITY);
			}
			break;
		case R.id.tvSubmit:
			Intent intent2= new Intent();
			intent2.putExtra("ChooseList", mlist);
			// The plans go back under the lower-case key "ins_items", not the "INS_items" key read
			// in onCreate, so the caller must read that key.
			intent2.putExtra("ins_items", ins_items);
			// Returns both lists as received, so each person's ins_case carries the choices made
			// on this screen.
			setResult(102, intent2);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Outer adapter with one row per plan, each row holding a nested person list; getItem returns
	 * null and getItemId returns 0, so rows are addressed only by position.
	 */
	class chooseInsuanceAdapter extends BaseAdapter{

		private final ArrayList<EntityNewServe.INS_item> list;
		private final Context context;

		public chooseInsuanceAdapter(Context context,ArrayList<EntityNewServe.INS_item> list) {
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
			chooseInsuranceHolder hold = null;
			if(convertView == null){
				hold = new chooseInsuranceHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_insurance, null);
				hold.tvInsName = (TextView) convertView.findViewById(R.id.tvInsName);
				hold.imgDetail = (ImageView) convertView.findViewById(R.id.imgDetail);
				hold.tvInsFee = (TextView) convertView.findViewById(R.id.tvInsFee);
				hold.lvPersons = (InnerListView) convertView.findViewById(R.id.lvPersons);
				hold.vLine = convertView.findViewById(R.id.vLine);
				// Each recycled row keeps one nested adapter, which is re-pointed at the current
				// plan by bindDate() on every bind.
				hold.insuranceAdapter = new insuranceAdapter();
				hold.tvMsg = (TextView) convertView.findViewById(R.id.tvMsg);
				convertView.setTag(hold);
			}else{
				hold = (chooseInsuranceHolder) convertView.getTag();
			}
			EntityNewServe.INS_item insItem = list.get(position);
			hold.tvInsFee.setText("￥"+insItem.getUnit_cost()+"/份");
			hold.tvInsName.setText(insItem.getName());
			// The message line is shown only when the plan has a message and is hidden otherwise,
			// so a recycled row never keeps an earlier plan's text.
			if(insItem.getInsMsg() == null){
				hold.tvMsg.setVisibility(View.GONE);
			}else{
				hold.tvMsg.setVisibility(View.VISIBLE);
				hold.tvMsg.setText(insItem.getInsMsg());
			}
			// bindDate() receives the activity's mlist, so every nested adapter lists all people
			// and shares the same person objects.
			hold.insuranceAdapter.bindDate(this.context, list.get(position), mlist, position);
			hold.lvPersons.setAdapter(hold.insuranceAdapter);
			// The divider is hidden on the first plan only, so it appears solely between plans.
			if(position == 0){
				hold.vLine.setVisibility(View.GONE);
			}else{
				hold.vLine.setVisibility(View.VISIBLE);
			}
			final String des_url = insItem.getDes_url();
			hold.imgDetail.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the plan's own description URL, then logs an "insure_desc" event; type
					// "1", "2" and any other non-null value map to three different category
					// labels, and a null type sends only the source entry.
					popRule.showH5(chooseInsuanceAdapter.this.context, des_url);
					popRule.showAtLocation(rlAll, Gravity.NO_GRAVITY, Gravity.NO_GRAVITY, Gravity.NO_GRAVITY);
					HashMap<String, String> map = new HashMap<String, String>();
					if(type!=null){
						if(type.equals("1")){
							map.put("类型","自行车");
						}else if(type.equals("2")){
							map.put("类型","铁三");
						}else{
							map.put("类型","活动");
						}
					}
					map.put("来源","选择被保险人");
					MobclickAgent.onEvent(chooseInsuanceAdapter.this.context, "insure_desc", map);
				}
			});
			return convertView;
		}
		
	}
	
	/**
	 * Nested adapter listing every person against the plan set by bindDate(), which must run
	 * before the list asks for views because getCount() reads the bound list.
	 */
	class insuranceAdapter extends BaseAdapter{

		private ArrayList<EntityReportPerson> list;
		private Context context;
		private EntityNewServe.INS_item ins_item;
		
		public insuranceAdapter() {
			super();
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
			personHolder hold = null;
			if(convertView == null){
				hold = new personHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.items_choose_insurance, null);
				hold.imgChoose = (ImageView) convertView.findViewById(R.id.imgChoose);
				hold.tvName = (TextView) convertView.findViewById(R.id.tvName);
				hold.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
				hold.rlChoose = (RelativeLayout) convertView.findViewById(R.id.rlChoose);
				hold.line = convertView.findViewById(R.id.line);
				hold.line2 = convertView.findViewById(R.id.line2);
				convertView.setTag(hold);
			}else{
				hold = (personHolder) convertView.getTag();
			}
			// Rows read from mlist, which is the same list bindDate() stored, so position indexes
			// both.
			final EntityReportPerson person = mlist.get(position);
			int age = DataUtils.getAge(person.getBirth());
			// Eligibility depends on the plan's case name: EA/EB allow ages 3 to 85, ED 1 to 70,
			// EC 18 to 60 and RA 1 to 65, bounds inclusive. EA, EB and ED also reject certificate
			// types "4" and "5", and every rule set rejects a phone outside mainland China. Case
			// names other than these five get no eligibility styling here.
			if("EA".equals(ins_item.getCase_name()) || "EB".equals(ins_item.getCase_name())){
				if(("4".equals(person.getCert_type())) || 
								("5".equals(person.getCert_type())) ||
								(!isChinaTel(person.getTel())) || 
								((age < 3) || (age > 85))){
						hold.imgChoose.setVisibility(View.INVISIBLE);
						hold.rlChoose.setEnabled(false);
						hold.tvInfo.setVisibility(View.VISIBLE);
						hold.tvName.setTextColor(getResources().getColor(R.color.gray_999999));
						//这里是具体的人的某个原因导致不能投保
						if("4".equals(person.getCert_type())){
							hold.tvInfo.setText("不支持用" + person.getCert() + "投保");
						}else if("5".equals(person.getCert_type())){
							hold.tvInfo.setText("不支持用台胞证投保");
						}else if(!isChinaTel(person.getTel())){
							hold.tvInfo.setText("不支持非中国大陆地区手机号投保");
						}else if((age < 3) || (age > 85)){
							hold.tvInfo.setText("年龄不符合投保要求");
						}
				}else{
					hold.imgChoose.setVisibility(View.VISIBLE);
					hold.rlChoose.setEnabled(true);
					hold.tvInfo.setVisibility(View.GONE);
					hold.tvName.setTextColor(getResources().getColor(R.color.gray_4b4b4b));
				}
			}else if("ED".equals(ins_item.getCase_name())){
				if(("4".equals(person.getCert_type())) || 
								("5".equals(person.getCert_type())) ||
								(!isChinaTel(person.getTel())) || 
								((age < 1) || (age > 70))){
					hold.imgChoose.setVisibility(View.INVISIBLE);
					hold.rlChoose.setEnabled(false);
					hold.tvInfo.setVisibility(View.VISIBLE);
					hold.tvName.setTextColor(getResources().getColor(R.color.gray_999999));
					//这里是具体的人的某个原因导致不能投保
					if("4".equals(person.getCert_type())){
						hold.tvInfo.setText("不支持用" + person.getCert() + "投保");
					}else if("5".equals(person.getCert_type())){
						hold.tvInfo.setText("不支持用台胞证投保");
					}else if(!isChinaTel(person.getTel())){
						hold.tvInfo.setText("不支持非中国大陆地区手机号投保");
					}else if((age < 1) || (age > 70)){
						hold.tvInfo.setText("年龄不符合投保要求");
					}
			}else{
				hold.imgChoose.setVisibility(View.VISIBLE);
				hold.rlChoose.setEnabled(true);
				hold.tvInfo.setVisibility(View.GONE);
				hold.tvName.setTextColor(getResources().getColor(R.color.gray_4b4b4b));
			}
			}else if("EC".equals(ins_item.getCase_name())){
				// EC checks only phone and age, so any certificate type passes. With this rule, a
				// 17-year-old with a +86 number is disabled with the age message.
				if((!isChinaTel(person.getTel())) || 
								((age < 18) || (age > 60))){
					hold.imgChoose.setVisibility(View.INVISIBLE);
					hold.rlChoose.setEnabled(false);
					hold.tvInfo.setVisibility(View.VISIBLE);
					hold.tvName.setTextColor(getResources().getColor(R.color.gray_999999));
					//这里是具体的人的某个原因导致不能投保
					if(!isChinaTel(person.getTel())){
						hold.tvInfo.setText("不支持非中国大陆地区手机号投保");
					}else if((age < 18) || (age > 60)){
						hold.tvInfo.setText("年龄不符合投保要求");
					}
			}else{
				hold.imgChoose.setVisibility(View.VISIBLE);
				hold.rlChoose.setEnabled(true);
				hold.tvInfo.setVisibility(View.GONE);
				hold.tvName.setTextColor(getResources().getColor(R.color.gray_4b4b4b));
			}
			}else if("RA".equals(ins_item.getCase_name())){
				if((!isChinaTel(person.getTel())) || 
								((age < 1) || (age > 65))){
					hold.imgChoose.setVisibility(View.INVISIBLE);
					hold.rlChoose.setEnabled(false);
					hold.tvInfo.setVisibility(View.VISIBLE);
					hold.tvName.setTextColor(getResources().getColor(R.color.gray_999999));
					//这里是具体的人的某个原因导致不能投保
					if(!isChinaTel(person.getTel())){
						hold.tvInfo.setText("不支持非中国大陆地区手机号投保");
					}else if((age < 1) || (age > 65)){
						hold.tvInfo.setText("年龄不符合投保要求");
					}
			}else{
				hold.imgChoose.setVisibility(View.VISIBLE);
				hold.rlChoose.setEnabled(true);
				hold.tvInfo.setVisibility(View.GONE);
				hold.tvName.setTextColor(getResources().getColor(R.color.gray_4b4b4b));
			}
			}
			
			// A person is ticked under a plan when their ins_case equals the plan's case name;
			// since a person holds one ins_case, ticking them under one plan unticks them
			// everywhere else.
			if(ins_item.getCase_name().equals(person.getIns_case())){
				hold.imgChoose.setImageResource(R.drawable.icon_check_p);
			}else{
				hold.imgChoose.setImageResource(R.drawable.icon_check_t);
			}
			OnClickListener ones = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Toggles the choice: clearing sets ins_case to an empty string, otherwise it
					// is overwritten with this plan's case name. Refreshing insAdapter redraws
					// every plan's nested list, so the other plans show the change too.
					if(ins_item.getCase_name().equals(person.getIns_case())){
						mlist.get(position).setIns_case("");
						insAdapter.notifyDataSetChanged();
					}else{
						mlist.get(position).setIns_case(ins_item.getCase_name());
						insAdapter.notifyDataSetChanged();
					}
				}
			};
			hold.rlChoose.setOnClickListener(ones);
			hold.tvName.setText(mlist.get(position).getName());
			// line2 is hidden on every row; line is hidden only on the last person so no divider
			// trails the list.
			if(position == mlist.size()-1){
				hold.line2.setVisibility(View.GONE);
				hold.line.setVisibility(View.GONE);
			}else{
				hold.line2.setVisibility(View.GONE);
				hold.line.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		
		public void bindDate(Context context,EntityNewServe.INS_item ins_item,ArrayList<EntityReportPerson> list,int position){
			this.context  =context;
			this.list = list;
			this.ins_item =ins_item;
		}
		
	}
	
	/**
	 * Counts people whose isChooseIns() is false and stores the total only on the first plan; for
	 * example, three people with one flagged gives a count of 2 on ins_items[0].
	 */
	private void getChooseCount(){
		chooseCount = 0;
		for(int i = 0; i < mlist.size(); i++){
			if(!mlist.get(i).isChooseIns()){
				chooseCount++;
			}
		}
		if(ins_items.size()>0){
			ins_items.get(0).setChooseCount(chooseCount);
		}
	}
	
	public class chooseInsuranceHolder {
		public TextView tvMsg;
		public ImageView imgDetail;
		public TextView tvInsFee;
		public TextView tvInsName;
		public InnerListView lvPersons;
		public insuranceAdapter insuranceAdapter;
		public View vLine;
	}
	
	public class personHolder{
		ImageView imgChoose;
		RelativeLayout rlChoose;
		TextView tvName;
		TextView tvInfo;
		View line;
		View line2;
	}
	
	/**
	 * A number with no hyphen counts as mainland China. Otherwise the part before the first
	 * hyphen, with "+" removed, must be exactly "86": "+86-123" gives true, "852-123" gives false.
	 * tel must be non-null because contains() is called on it directly.
	 */
	private boolean isChinaTel(String tel) {
		if(tel.contains("-")){
			String tel_prex = tel.split("-")[0];
			String tel_prex2 = tel_prex.replace("+", "");
			if("86".equals(tel_prex2)){
				return true;
			}else{
				return false;
			}
		}else{
			return true;
		}
	}
}
