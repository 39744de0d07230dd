package com.renrebex.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;

/**
 * 选择国家和地区的手机区号：选中后以结果码1002返回，extra "areaCode" 为不带"+"的区号
 */
public class ActivityChooseAreaCode extends ModelActivity implements AdapterView.OnItemClickListener {

	public static final int RESULT_AREA_CODE = 1002;

	private String[] codes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_area_code);
		setCenterTitle(View.VISIBLE, getString(R.string.str_choose_area_code));
		codes = getResources().getStringArray(R.array.area_code_numbers);
		String[] names = getResources().getStringArray(R.array.area_code_names);
		String[] items = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			items[i] = names[i] + "  +" + codes[i];
		}
		ListView lvAreaCode = (ListView) findViewById(R.id.lvAreaCode);
		lvAreaCode.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		lvAreaCode.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setResult(RESULT_AREA_CODE, new Intent().putExtra("areaCode", codes[position]));
		finish();
	}
}
