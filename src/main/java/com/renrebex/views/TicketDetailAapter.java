/*
 * Adapter that builds one ticket row per EntityDetail for a list tied to a SelectPicPopupWindow.
 * Each getView inflates a fresh row. It shows the selected icon on the row at selectedIndex and
 * the ticket_man view on the row just before it. A getFree value other than "0" shows as a yuan
 * price and "0" shows the free label, each followed by the count with a person suffix.
 */
package com.renrebex.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrebex.R;
import com.renrebex.entity.EntityDetail;

import java.util.ArrayList;

public class TicketDetailAapter extends BaseAdapter {

	final SelectPicPopupWindow popupWindow;
	private Activity activity;
	private ArrayList<EntityDetail> details;
	private int selectedIndex;

	public TicketDetailAapter(SelectPicPopupWindow popupWindow, Activity a, ArrayList<EntityDetail> list, int selectedIndex) {
		this.popupWindow = popupWindow;
		activity = a;
		details = list;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return details.size();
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
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.choose_ticket_list_item, null);
		TextView name = (TextView) view.findViewById(R.id.ticket_name);
		TextView price = (TextView) view.findViewById(R.id.ticket_price_count);
		TextView man = (TextView) view.findViewById(R.id.ticket_man);
		ImageView selectedIcon = (ImageView) view
		.findViewById(R.id.ticket_selected_icon);
		// Example: selectedIndex 2 shows ticket_man on row 1 and the icon on row 2. INVISIBLE
		// keeps the view's space; GONE removes it.
		if(selectedIndex==position+1){
			man.setVisibility(View.VISIBLE);
		}else{
			man.setVisibility(View.INVISIBLE);
		}
		if(selectedIndex==position){
			selectedIcon.setVisibility(View.VISIBLE);
		}else{
			selectedIcon.setVisibility(View.GONE);
		}
		// getFree must be non-null, and the comparison is by string, so only exactly "0" counts as
		// free.
		if(!details.get(position).getFree().equals("0")){
			price.setText("¥"+ details.get(position).getFree() +"    x"+details.get(position).getCount()+"人");
		}else{
			price.setText(" "+activity.getResources().getString(R.string.num_tickets_title_short_free) +"    x"+details.get(position).getCount()+"人");
		}
		
		// Names longer than 15 characters are cut to their first 15 plus "...": a 20-character
		// name shows 15 characters and then the ellipsis.
		if (details.get(position).getName().length() > 15)
			name.setText(details.get(position).getName().substring(0, 15) + "...");
		else
			name.setText(details.get(position).getName());
		return view;
	}

}
