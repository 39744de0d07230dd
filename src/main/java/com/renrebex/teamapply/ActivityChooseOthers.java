/*
 * Lets the user pick, for each person passed in by the caller, one option per selection category
 * fetched from the server, and hands the edited people back. onCreate reads the people and
 * category extras, then getStyle requests the event's categories; the success listener builds an
 * outer list with one row per category. Each row nests a chooseAdapter listing every person, and
 * tapping a person opens an option dialog whose choice is written into that person's slot for the
 * category (slot A for category 0, B for 1, up to L for 11). Pressing OK runs check to tally the
 * filled slots into the category counts and returns everything with result code 1011.
 */
package com.renrebex.teamapply;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityNewServe;
import com.renrebex.entity.EntityReportPerson;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuLog;
import com.renrebex.ofmy.InnerListView;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity and both adapters share list, style, mList and mAdatper. Changes made in the
 * dialogs go straight into the EntityReportPerson objects held in list.
 */
public class ActivityChooseOthers extends ModelActivity  implements View.OnClickListener{
	
	/**
	 * Each person keeps one chosen option id per category in slots A to L, and 0 means nothing is
	 * chosen. The dialogs change these objects in place, and the same list is returned to the
	 * caller.
	 */
	ArrayList<EntityReportPerson> list=new ArrayList<EntityReportPerson>();
	/**
	 * Comes from the intent, not from the server response. check overwrites the counts of its
	 * first kindCount entries, and it is returned unchanged otherwise.
	 */
	ArrayList<EntityNewServe.Style> style=new ArrayList<EntityNewServe.Style>();
	/**
	 * Filled by the server response and used as the outer list's data. Its size becomes kindCount.
	 */
	private List<EntityNewServe.Style> mList;
	// 是哪个身份类型点击的事件
	private int type,kindCount;
	private String event_id;
	/**
	 * A reference to this activity, handed to the adapters and to the option dialog as their
	 * Context.
	 */
	public ActivityChooseOthers context;
	private InnerListView lvOther;
	private otherAdatper mAdatper;
	/**
	 * Holds only the most recently built inner adapter, because otherAdatper.getView replaces it
	 * on every call.
	 */
	private chooseAdapter chooseAdapter_2;
	private TextView tv_ok;
	/**
	 * A single holder shared by every outer row. It is reassigned on each getView, so it only
	 * holds the row currently being bound.
	 */
	ViewHolder viewHolder=null;
	private YetuProgressBar progressbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=ActivityChooseOthers.this;
		setContentView(R.layout.activity_choose_others);
		// Both extras are needed. chooseAdapter.getCount reads list and check reads style without
		// null checks, so a missing extra fails at first use.
		list = (ArrayList<EntityReportPerson>) this.getIntent().getSerializableExtra("ChooseList");
		style = (ArrayList<EntityNewServe.Style>) this.getIntent().getSerializableExtra("style");
		event_id=this.getIntent().getStringExtra("event_id");
		this.getIntent().getStringArrayListExtra("event_group_id_arr");
		// initView must run before getStyle, because the response listener uses progressbar and
		// lvOther.
		initView();
		getStyle();
	}
	@Override
     protected void onResume() {
		super.onResume();
	}

	private void initView(){
		this.setFirstTitle(0, getResources().getString(R.string.back));
		this.setCenterTitle(0, getResources().getString(R.string.str_choose_others));
		lvOther=(InnerListView)findViewById(R.id.lvOther);
		progressbar=(YetuProgressBar) findViewById(R.id.progressBar1);
		tv_ok=(TextView)findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_ok://点击完成

				// check rewrites the counts in style before they are put in the result, so the
				// caller receives counts that match the slots as they are now.
				if(check()){
					Intent i = new Intent();
					i.putExtra("ChooseList", list);
					i.putExtra("style", style);
					i.putExtra("kindCount", kindCount);
					// The caller tells this result apart by code 1011. It reads the extras
					// ChooseList, style and kindCount.
					setResult(1011, i);
					finish();
				}else{
					Tools.toast(context,"必须每个人都选择");
				}
				break;
		}
	}
	//统计每个类别已选择的人数
	private boolean check() {
		// kindCount decides how many categories are tallied. Each case N counts categories 0 to
		// N-1 from slots A onward. A kindCount of 0, for example before the server answers, or
		// above 12 matches no case and leaves all counts untouched. style must hold at least
		// kindCount entries.
		switch (kindCount) {
			case 1:
				// Counts are zeroed first so that pressing OK again recounts from scratch and does
				// not add to the previous tally.
				style.get(0).setCount(0);
				for(int i=0;i<list.size();i++){
					if(list.get(i).getA()!=0){
						style.get(0).setCount(style.get(0).getCount()+1);
					}
				}
				break;
			// Example: three people with (A,B) = (7,0), (7,9) and (0,9). style[0] counts A≠0 and
			// gets 2, and style[1] counts B≠0 and also gets 2.
			case 2:
				style.get(0).setCount(0);
				style.get(1).setCount(0);
				for(int i=0;i<list.size();i++){
					if(list.get(i).getA()!=0){
						style.get(0).setCount(style.get(0).getCount()+1);
					}
					if(list.get(i).getB()!=0){
						style.get(1).setCount(style.get(1).getCount()+1);
					}
				}
				break;
			case 3:
				style.get(0).setCount(0);
				style.get(1).setCount(0);
				style.get(2).setCount(0);
				for(int i=0;i<list.size();i++){
					if(list.get(i).getA()!=0){
						style.get(0).setCount(style.get(0).getCount()+1);
					}
					if(list.get(i).getB()!=0){
						style.get(1).setCount(style.get(1).getCount()+1);
					}
					if(list.get(i).getC()!=0){
						style.get(2).setCount(style.get(2).getCount()+1);
					}
				}
				break;
			case 4:
				style.get(0).setCount(0);
				style.get(1).setCount(0);
				style.get(2).setCount(0);
				style.get(3).setCount(0);
				for(int i=0;i<list.size();i++){
					if(list.get(i).getA()!=0){
						style.get(0).setCount(style.get(0).getCount()+1);
					}
					if(list.get(i).getB()!=0){
						style.get(1).setCount(style.get(1).getCount()+1);
					}
					if(list.get(i).getC()!=0){
						style.get(2).setCount(style.get(2).getCount()+1);
					}
					if(list.get(i).getD()!=0){
						style.get(3).setCount(style.get(3).getCount()+1);
					}
				}
				break;
			case 5:
				style.get(0).setCount(0);
				style.get(1).setCount(0);
				style.get(2).setCount(0);
				style.get(3).setCount(0);
				style.get(4).setCount(0);
				for(int i=0;i<list.size();i++){
					if(list.get(i).getA()!=0){
						style.get(0).setCount(style.get(0).getCount()+1);
					}
					if(list.get(i).getB()!=0){
						style.get(1).setCount(style.get(1).getCount()+1);
					}
					if(list.get(i).getC()!=0){
						style.get(2).setCount(style.get(2).getCount()+1);
					}
					if(list.get(i).getD()!=0){
						style.get(3).setCount(style.get(3).getCount()+1);
					}
					if(list.get(i).getE()!=0){
						style.get(4).setCount(style.get(4).getCount()+1);
					}
				}
				break;
			case 6:
				style.get(0).setCount(0);
				style.get(1).setCount(0);
				style.get(2).setCount(0);
				style.get(3).setCount(0);
				style.get(4).setCount(0);
				style.get(5).setCount(0);
				for(int i=0;i<list.size();i++){
					if(list.get(i).getA()!=0){
						style.get(0).setCount(style.get(0).getCount()+1);
					}
					if(list.get(i).getB()!=0){
						style.get(1).setCount(style.get(1).getCount()+1);
					}
					if(list.get(i).getC()!=0){
						style.get(2).setCount(style.get(2).getCount()+1);
					}
					if(list.get(i).getD()!=0){
						style.get(3).setCount(style.get(3).getCount()+1);
					}
					if(list.get(i).getE()!=0){
						style.get(4).setCount(style.get(4).getCount()+1);
					}
					if(list.get(i).getF()!=0){
						style.get(5).setCount(style.get(5).getCount()+1);
					}

				}
				break;
			case 7:
				style.get(0).setCount(0);
				style.get(1).setCount(0);
				style.get(2).setCount(0);
				style.get(3).setCount(0);
				style.get(4).setCount(0);
				style.get(5).setCount(0);
				style.get(6).setCount(0);
				for(int i=0;i<list.size();i++){
					if(list.get(i).getA()!=0){
						style.get(0).setCount(style.get(0).getCount()+1);
					}
					if(list.get(i).getB()!=0){
						style.get(1).setCount(style.get(1).getCount()+1);
					}
					if(list.get(i).getC()!=0){
						style.get(2).setCount(style.get(2).getCount()+1);
					}
					if(list.get(i).getD()!=0){
						style.get(3).setCount(style.get(3).getCount()+1);
					}
					if(list.get(i).getE()!=0){
						style.get(4).setCount(style.get(4).getCount()+1);
					}
					if(list.get(i).getF()!=0){
						style.get(5).setCount(style.get(5).getCount()+1);
					}
					if(list.get(i).getG()!=0){
						style.get(6).setCount(style.get(6).getCount()+1);
					}

				}
				break;

			case 8:
				style.get(0).setCount(0);
				style.get(1).setCount(0);
				style.get(2).setCount(0);
				style.get(3).setCount(0);
				style.get(4).setCount(0);
				style.get(5).setCount(0);
				style.get(6).setCount(0);
				style.get(7).setCount(0);

				for(int i=0;i<list.size();i++){
					if(list.get(i).getA()!=0){
						style.get(0).setCount(style.get(0).getCount()+1);
					}
					if(list.get(i).getB()!=0){
						style.get(1).setCount(style.get(1).getCount()+1);
					}
					if(list.get(i).getC()!=0){
						style.get(2).setCount(style.get(2).getCount()+1);
					}
					if(list.get(i).getD()!=0){
						style.get(3).setCount(style.get(3).getCount()+1);
					}
					if(list.get(i).getE()!=0){
						style.get(4).setCount(style.get(4).getCount()+1);
					}
					if(list.get(i).getF()!=0){
						style.get(5).setCount(style.get(5).getCount()+1);
					}
					if(list.get(i).getG()!=0){
						style.get(6).setCount(style.get(6).getCount()+1);
					}
					if(list.get(i).getH()!=0){
						style.get(7).setCount(style.get(7).getCount()+1);
					}
				}
				break;
			case 9:
				style.get(0).setCount(0);
				style.get(1).setCount(0);
				style.get(2).setCount(0);
				style.get(3).setCount(0);
				style.get(4).setCount(0);
				style.get(5).setCount(0);
				style.get(6).setCount(0);
				style.get(7).setCount(0);
				style.get(8).setCount(0);
				for(int i=0;i<list.size();i++){
					if(list.get(i).getA()!=0){
						style.get(0).setCount(style.get(0).getCount()+1);
					}
					if(list.get(i).getB()!=0){
						style.get(1).setCount(style.get(1).getCount()+1);
					}
					if(list.get(i).getC()!=0){
						style.get(2).setCount(style.get(2).getCount()+1);
					}
					if(list.get(i).getD()!=0){
						style.get(3).setCount(style.get(3).getCount()+1);
					}
					if(list.get(i).getE()!=0){
						style.get(4).setCount(style.get(4).getCount()+1);
					}
					if(list.get(i).getF()!=0){
						style.get(5).setCount(style.get(5).getCount()+1);
					}
					if(list.get(i).getG()!=0){
						style.get(6).setCount(style.get(6).getCount()+1);
					}
					if(list.get(i).getH()!=0){
						style.get(7).setCount(style.get(7).getCount()+1);
					}
					if(list.get(i).getI()!=0){
						style.get(8).setCount(style.get(8).getCount()+1);
					}
				}
				break;

			case 10:
				style.get(0).setCount(0);
				style.get(1).setCount(0);
				style.get(2).setCount(0);
				style.get(3).setCount(0);
				style.get(4).setCount(0);
				style.get(5).setCount(0);
				style.get(6).setCount(0);
				style.get(7).setCount(0);
				style.get(8).setCount(0);
				style.get(9).setCount(0);
				for(int i=0;i<list.size();i++){
					if(list.get(i).getA()!=0){
						style.get(0).setCount(style.get(0).getCount()+1);
					}
					if(list.get(i).getB()!=0){
						style.get(1).setCount(style.get(1).getCount()+1);
					}
					if(list.get(i).getC()!=0){
						style.get(2).setCount(style.get(2).getCount()+1);
					}
					if(list.get(i).getD()!=0){
						style.get(3).setCount(style.get(3).getCount()+1);
					}
					if(list.get(i).getE()!=0){
						style.get(4).setCount(style.get(4).getCount()+1);
					}
					if(list.get(i).getF()!=0){
						style.get(5).setCount(style.get(5).getCount()+1);
					}
					if(list.get(i).getG()!=0){
						style.get(6).setCount(style.get(6).getCount()+1);
					}
					if(list.get(i).getH()!=0){
						style.get(7).setCount(style.get(7).getCount()+1);
					}
					if(list.get(i).getI()!=0){
						style.get(8).setCount(style.get(8).getCount()+1);
					}
					if(list.get(i).getJ()!=0){
						style.get(9).setCount(style.get(9).getCount()+1);
					}
				}
				break;

			case 11:
				style.get(0).setCount(0);
				style.get(1).setCount(0);
				style.get(2).setCount(0);
				style.get(3).setCount(0);
				style.get(4).setCount(0);
				style.get(5).setCount(0);
				style.get(6).setCount(0);
				style.get(7).setCount(0);
				style.get(8).setCount(0);
				style.get(9).setCount(0);
				style.get(10).setCount(0);
				for(int i=0;i<list.size();i++){
					if(list.get(i).getA()!=0){
						style.get(0).setCount(style.get(0).getCount()+1);
					}
					if(list.get(i).getB()!=0){
						style.get(1).setCount(style.get(1).getCount()+1);
					}
					if(list.get(i).getC()!=0){
						style.get(2).setCount(style.get(2).getCount()+1);
					}
					if(list.get(i).getD()!=0){
						style.get(3).setCount(style.get(3).getCount()+1);
					}
					if(list.get(i).getE()!=0){
						style.get(4).setCount(style.get(4).getCount()+1);
					}
					if(list.get(i).getF()!=0){
						style.get(5).setCount(style.get(5).getCount()+1);
					}
					if(list.get(i).getG()!=0){
						style.get(6).setCount(style.get(6).getCount()+1);
					}
					if(list.get(i).getH()!=0){
						style.get(7).setCount(style.get(7).getCount()+1);
					}
					if(list.get(i).getI()!=0){
						style.get(8).setCount(style.get(8).getCount()+1);
					}
					if(list.get(i).getJ()!=0){
						style.get(9).setCount(style.get(9).getCount()+1);
					}
					if(list.get(i).getK()!=0){
						style.get(10).setCount(style.get(10).getCount()+1);
					}
				}
				break;
			case 12:
				style.get(0).setCount(0);
				style.get(1).setCount(0);
				style.get(2).setCount(0);
				style.get(3).setCount(0);
				style.get(4).setCount(0);
				style.get(5).setCount(0);
				style.get(6).setCount(0);
				style.get(7).setCount(0);
				style.get(8).setCount(0);
				style.get(9).setCount(0);
				style.get(10).setCount(0);
				style.get(11).setCount(0);
				for(int i=0;i<list.size();i++){
					if(list.get(i).getA()!=0){
						style.get(0).setCount(style.get(0).getCount()+1);
					}
					if(list.get(i).getB()!=0){
						style.get(1).setCount(style.get(1).getCount()+1);
					}
					if(list.get(i).getC()!=0){
						style.get(2).setCount(style.get(2).getCount()+1);
					}
					if(list.get(i).getD()!=0){
						style.get(3).setCount(style.get(3).getCount()+1);
					}
					if(list.get(i).getE()!=0){
						style.get(4).setCount(style.get(4).getCount()+1);
					}
					if(list.get(i).getF()!=0){
						style.get(5).setCount(style.get(5).getCount()+1);
					}
					if(list.get(i).getG()!=0){
						style.get(6).setCount(style.get(6).getCount()+1);
					}
					if(list.get(i).getH()!=0){
						style.get(7).setCount(style.get(7).getCount()+1);
					}
					if(list.get(i).getI()!=0){
						style.get(8).setCount(style.get(8).getCount()+1);
					}
					if(list.get(i).getJ()!=0){
						style.get(9).setCount(style.get(9).getCount()+1);
					}
					if(list.get(i).getK()!=0){
						style.get(10).setCount(style.get(10).getCount()+1);
					}
					if(list.get(i).getL()!=0){
						style.get(11).setCount(style.get(11).getCount()+1);
					}
				}
				break;


			}
	// The method reaches this line after any case, including no case, so the OK branch follows the
	// counting.
	return true;

	}

	/**
	 * Sends event_id to the event-style request. The reply comes back through getListener.
	 */
	private void getStyle(){
		Map<Object, Object> maps = new HashMap<>();
		maps.put("event_id", event_id);
		YetuClient client = new YetuClient();
		client.getNewEventStyle(getListener, maps);
	}
	BasicHttpListener getListener = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject response) {

			// The progress bar is hidden only here. onFailure just logs, so the bar stays visible
			// after a failed request.
			progressbar.setVisibility(View.GONE);
			JSONArray array = null;
			try {
				// If "data" or "style" is absent the exception is only printed and array stays
				// null, so the toString call below throws and the listener's failure path runs.
				array = response.getJSONObject("data").getJSONArray("style");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Gson maps each element of the style array to an EntityNewServe.Style, including its
			// list of options.
			Gson gson = new Gson();
			mList = gson.fromJson(array.toString(), new TypeToken<List<EntityNewServe.Style>>() {
			}.getType());
			// A new outer adapter is built on each successful reply. It binds the same mList
			// object that its getCount reads.
			mAdatper=new otherAdatper(context,mList);
			lvOther.setAdapter(mAdatper);
			// The number of categories the server sent. check uses it to choose how many slots to
			// tally.
			kindCount=mList.size();
		}
		@Override
		public void onFailure(int errCode, String msg) {
			YetuLog.d("unlock failure");
		}
	};
	/**
	 * Caches the views of one outer row so a recycled row skips its findViewById lookups.
	 */
	private class ViewHolder{
		TextView tvName;
		InnerListView lvChoose;
	}

	/**
	 * Outer adapter with one row per category. Each row shows the category's name and a nested
	 * list of all people bound to that category.
	 */
	class otherAdatper extends BaseAdapter {
		private List<EntityNewServe.Style> mlist;
		private ActivityChooseOthers context;
		public otherAdatper(ActivityChooseOthers context,List<EntityNewServe.Style> mlist){
			this.context = context;
			this.mlist = mlist;
		}


		@Override
		public int getCount() {
			// Reads the activity's mList instead of the mlist field. The two hold the same object,
			// as set up where the adapter is built.
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are built from mlist directly, so no item or id lookups are provided.
			return null;
		}


		@Override
		public long getItemId(int position) {
			return 0;
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Only a freshly inflated row gets a new holder. A recycled row takes back the
				// holder stored in its tag.
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.items_choose_others_all,null);
				viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				viewHolder.lvChoose = (InnerListView) convertView.findViewById(R.id.lvChoose);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			EntityNewServe.Style entityStyle = mlist.get(position);
			viewHolder.tvName.setText(entityStyle.getName());
			// A new inner adapter is made on every bind, including after
			// mAdatper.notifyDataSetChanged. The position is passed so the inner list knows which
			// person slot it edits.
			chooseAdapter_2=new chooseAdapter(context,position,entityStyle);
			viewHolder.lvChoose.setAdapter(chooseAdapter_2);
			return convertView;
		}
	}

	/**
	 * Inner adapter for one category. It lists every person in list, shows the option each has
	 * chosen, and lets a tap pick or clear that option.
	 */
	class chooseAdapter extends BaseAdapter
	{
		private EntityNewServe.Style entityStyle;
		private ActivityChooseOthers context;
		/**
		 * Index of the category this adapter serves. It picks which person slot, A to L, the
		 * dialog writes.
		 */
		private int pos;
		/**
		 * Person row of the last tap. The dialog callbacks read it after the tap handler has
		 * returned.
		 */
		private int clickpos;
		Holder Holder=null;

		public chooseAdapter(ActivityChooseOthers context,int pos,EntityNewServe.Style entityStyle){
			this.context = context;
			this.pos = pos;
			this.entityStyle = entityStyle;
		}

		@Override
		public int getCount() {
			// Every category row lists the same people, so the count is the size of list, not the
			// number of options.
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
			if (convertView == null) {
				Holder = new Holder();
				convertView = getLayoutInflater().inflate(R.layout.items_choose_others,null);
				Holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				Holder.tvOthers = (TextView) convertView.findViewById(R.id.tvOthers);
				Holder.tvLine = (TextView) convertView.findViewById(R.id.tvLine);
				Holder.rlAll=(RelativeLayout)convertView.findViewById(R.id.rlAll);
				convertView.setTag(Holder);
			}else{
				Holder=(Holder) convertView.getTag();
			}
			// People are read from the activity's list, so a slot set by any inner adapter shows
			// up here on the next bind.
			EntityReportPerson entity = list.get(position);
			Holder.tvName.setText(entity.getName());
			List<EntityNewServe.Opt> opt = entityStyle.getOpt();
			for(int i=0;i<opt.size();i++){
				if(entity.getA()==0&&entity.getB()==0&&entity.getC()==0&&entity.getD()==0&&entity.getE()==0){
					Holder.tvOthers.setText("请选择");
					Holder.tvOthers.setTextColor(getResources().getColor(R.color.gray_b1b1b1));
				}

				// Each option id of this category is compared against all twelve slots of the
				// person, and the first match sets the label. Example: with A=5 and this
				// category's options {5,6}, the label shows option 5's name.
				if(entity.getA()==opt.get(i).getEvent_style_opt_id()||entity.getB()==opt.get(i).getEvent_style_opt_id()||entity.getC()==opt.get(i).getEvent_style_opt_id()
				  ||entity.getD()==opt.get(i).getEvent_style_opt_id()||entity.getE()==opt.get(i).getEvent_style_opt_id()||entity.getF()==opt.get(i).getEvent_style_opt_id()
				  ||entity.getF()==opt.get(i).getEvent_style_opt_id()||entity.getG()==opt.get(i).getEvent_style_opt_id()||entity.getH()==opt.get(i).getEvent_style_opt_id()
				  ||entity.getI()==opt.get(i).getEvent_style_opt_id()||entity.getJ()==opt.get(i).getEvent_style_opt_id()||entity.getK()==opt.get(i).getEvent_style_opt_id()
					||entity.getL()==opt.get(i).getEvent_style_opt_id()){
					  Holder.tvOthers.setText(opt.get(i).getName());
					  Holder.tvOthers.setTextColor(getResources().getColor(R.color.gray_666666));
				  // Stops at the first matching option so a later non-match does not reset the
				  // label to the placeholder.
				  break;
				}else{
					// Placeholder text in light gray. It is overwritten if a later option in the
					// loop matches.
					Holder.tvOthers.setText("请选择");
					Holder.tvOthers.setTextColor(getResources().getColor(R.color.gray_b1b1b1));
					if(entity.getA()==0&&entity.getB()==0&&entity.getC()==0&&entity.getD()==0&&entity.getE()==0&&entity.getF()==0
					   &&entity.getG()==0&&entity.getH()==0&&entity.getI()==0&&entity.getJ()==0&&entity.getK()==0
						&&entity.getL()==0){
						Holder.tvOthers.setText("请选择");
						Holder.tvOthers.setTextColor(getResources().getColor(R.color.gray_b1b1b1));
					}
				}
			}
			// The listener is set again on every bind, so a recycled row always opens the dialog
			// for the person it currently shows.
			Holder.rlAll.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					clickpos=position;
					// The dialog lists this category's options. Its selection index i indexes the
					// same getOpt list to get the option id.
					YetuDialog.showListDialog(context, entityStyle.getOpt(),
							new MaterialDialog.ListCallback() {
								@Override
								public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
									// type records which category the last dialog edited. The
									// switch maps category index 0 to 11 onto slots A to L.
									type=pos;
									int id=entityStyle.getOpt().get(i).getEvent_style_opt_id();
									switch (type) {
										case 0:
											list.get(clickpos).setA(id);
											// Styles 0 to 3 refresh the outer adapter, which
											// rebuilds every inner adapter; styles 4 to 11 refresh
											// only this row's inner adapter.
											mAdatper.notifyDataSetChanged();
											break;
										case 1:
											list.get(clickpos).setB(id);
											mAdatper.notifyDataSetChanged();
											break;
										case 2:
											  list.get(clickpos).setC(id);
											  mAdatper.notifyDataSetChanged();
											break;
										case 3:
											  list.get(clickpos).setD(id);
											  mAdatper.notifyDataSetChanged();
											break;
										case 4:
											  list.get(clickpos).setE(id);
											  chooseAdapter.this.notifyDataSetChanged();
											break;
										case 5:
											  list.get(clickpos).setF(id);
											  chooseAdapter.this.notifyDataSetChanged();
											break;
										case 6:
											list.get(clickpos).setG(id);
											chooseAdapter.this.notifyDataSetChanged();
											break;
										case 7:
											list.get(clickpos).setH(id);
											chooseAdapter.this.notifyDataSetChanged();
											break;
										case 8:
											list.get(clickpos).setI(id);
											chooseAdapter.this.notifyDataSetChanged();
											break;
										case 9:
											list.get(clickpos).setJ(id);
											chooseAdapter.this.notifyDataSetChanged();
											break;
										case 10:
											list.get(clickpos).setK(id);
											chooseAdapter.this.notifyDataSetChanged();
											break;
										case 11:
											list.get(clickpos).setL(id);
											chooseAdapter.this.notifyDataSetChanged();
											break;
									}
								}
							},new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									// Cancelling writes 0 into the slot, which marks no choice.
									// check does not count such a person for this category.
									type=pos;
									switch (type) {
										case 0:
											list.get(clickpos).setA(0);
											mAdatper.notifyDataSetChanged();
											break;
										case 1:
											list.get(clickpos).setB(0);
											mAdatper.notifyDataSetChanged();
											break;
										case 2:
											list.get(clickpos).setC(0);
											mAdatper.notifyDataSetChanged();
											break;
										case 3:
											list.get(clickpos).setD(0);
											mAdatper.notifyDataSetChanged();
											break;
										case 4:
											list.get(clickpos).setE(0);
											chooseAdapter.this.notifyDataSetChanged();
											break;
										case 5:
											list.get(clickpos).setF(0);
											chooseAdapter.this.notifyDataSetChanged();
											break;
										case 6:
											list.get(clickpos).setG(0);
											chooseAdapter.this.notifyDataSetChanged();
											break;
										case 7:
											list.get(clickpos).setH(0);
											chooseAdapter.this.notifyDataSetChanged();
											break;
										case 8:
											list.get(clickpos).setI(0);
											chooseAdapter.this.notifyDataSetChanged();
											break;
										case 9:
											list.get(clickpos).setJ(0);
											chooseAdapter.this.notifyDataSetChanged();
											break;
										case 10:
											list.get(clickpos).setK(0);
											chooseAdapter.this.notifyDataSetChanged();
											break;
										case 11:
											list.get(clickpos).setL(0);
											chooseAdapter.this.notifyDataSetChanged();
											break;
									}
								}
							});
				};
			});
			// The divider is hidden on the last person only. Other rows set it back to visible
			// because a recycled view may have been the last row before.
			if (position==getCount()-1) {
				Holder.tvLine.setVisibility(View.INVISIBLE);
			}else{
				Holder.tvLine.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		/**
		 * Caches one person row's views. The name clashes with the field named Holder, which
		 * always holds the holder last bound.
		 */
		private class Holder{
			TextView tvName,tvOthers,tvLine;
			RelativeLayout rlAll;
		}
	}
}
