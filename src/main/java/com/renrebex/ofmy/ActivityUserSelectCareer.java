/*
 * Shows a fixed list of career names from string resources and returns the tapped one to the
 * caller. initUI builds the list and binds the adapter, and onItemClick puts the chosen string
 * under "career", sets result code 1001 and finishes. onResume and onPause report page start and
 * end and session state to Umeng analytics.
 */
package com.renrebex.ofmy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityUserSelectCareer extends ModelActivity implements AdapterView.OnItemClickListener{

	private ListView lvCareer;
	private List<String> listCareer;
	private String strCareer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_select_career);
		initUI();
	}
	private void initUI(){
		setFirstTitle(0, "");
		setCenterTitle(0, getString(R.string.str_activity_login_career));
		lvCareer = (ListView)findViewById(R.id.lvCareer);
		// The order of these adds is the display order, and list positions index straight into
		// this list.
		listCareer = new ArrayList<String>();
		listCareer.add(getString(R.string.str_driver));
		listCareer.add(getString(R.string.str_student));
		listCareer.add(getString(R.string.str_computer));
		listCareer.add(getString(R.string.str_pruduct));
		listCareer.add(getString(R.string.str_health));
		listCareer.add(getString(R.string.str_financial));

		listCareer.add(getString(R.string.str_bessiness));
		listCareer.add(getString(R.string.str_cauture));
		listCareer.add(getString(R.string.str_art));
		listCareer.add(getString(R.string.str_lawyar));
		listCareer.add(getString(R.string.str_education));
		listCareer.add(getString(R.string.str_gv));
		listCareer.add(getString(R.string.str_other));
		AdapterUserCareerProvince adapterUserCareerProvince = 
				new AdapterUserCareerProvince(this, listCareer);
		lvCareer.setAdapter(adapterUserCareerProvince);
		lvCareer.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Adapter positions match listCareer indexes, so the tapped row's text is returned.
		strCareer = listCareer.get(position);
		Intent intent = new Intent();
		intent.putExtra("career", strCareer);
		setResult(1001, intent);
		finish();
	}
	
	/**
	 * getCount and getView read the outer listCareer, not the constructor's list argument, so the
	 * shown rows always come from that field.
	 */
	class AdapterUserCareerProvince extends BaseAdapter{

		private Activity activity;   
		
		public AdapterUserCareerProvince(Activity activity,List<String> list){
			super();
			this.activity = activity;
		}
		@Override
		public int getCount() {
			return listCareer.size();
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
			ViewHolder viewHolder;
			// Rows are recycled, and the holder saves a findViewById on each reuse.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.listview_show_province,
						null);
				viewHolder.textProvince = (TextView)convertView.findViewById(R.id.txt_province);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.textProvince.setText(listCareer.get(position));
			return convertView;
		}
		
		class ViewHolder{
			
			private TextView textProvince;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause for the page visit to be
		// paired.
		MobclickAgent.onPageStart("选择职业页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("选择职业页面");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
