/*
 * Shows the screen for a user with no position group and offers two routes: choosing friends to
 * create a group, or searching for a group to join. Both routes can be reached from the page
 * buttons and from a popup opened by the title button; each passes fromWhere="empty" and closes
 * this screen. The static activityMultiStartEmpty reference lets ActivityAddFriendsToPosition
 * close this screen after a group is created. onResume and onPause pair Umeng page and session
 * tracking.
 */
package com.renrebex.multitrack;

import com.renrebex.appliction.R;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;

public class ActivityMultiStartEmpty extends ModelActivity implements
		View.OnClickListener {
	/**
	 * Set in initViews; ActivityAddFriendsToPosition finishes this screen through this reference
	 * after it creates a group from the empty route.
	 */
	public static ActivityMultiStartEmpty activityMultiStartEmpty = null;
	private Button addFriendsButton;
	private Button searchGroupButton;
	
	private Button confirmButton;
	
	private void initViews() {
		activityMultiStartEmpty = this;

		getFirstButton(R.drawable.ico_top_add, "", 0);
		setFirstTitle(0, R.string.back);
		setCenterTitle(0, this.getString(R.string.positioning));

		confirmButton = (Button) findViewById(R.id.btn_ok);
		// initPopup replaces this listener, so a tap on the title button opens the popup rather
		// than reaching onClick.
		confirmButton.setOnClickListener(this);
		addFriendsButton = (Button)findViewById(R.id.friends_add);
		searchGroupButton = (Button)findViewById(R.id.group_search);
		addFriendsButton.setOnClickListener(this);
		searchGroupButton.setOnClickListener(this);  
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friends_add:
			Intent i = new Intent(ActivityMultiStartEmpty.this,
					ActivityAddFriendsToPosition.class);
			// With fromWhere "empty", ActivityAddFriendsToPosition shows the naming dialog and,
			// after creating the group, opens ActivityMultiStartGroup; since needGroup is not
			// passed, its league selector is hidden.
			i.putExtra("fromWhere", "empty");
			startActivity(i);
			finish();
			break;
		case R.id.group_search:
			Intent i1 = new Intent(ActivityMultiStartEmpty.this,
					ActitvityMultiGroupSearch.class);
			i1.putExtra("fromWhere", "empty");
			startActivity(i1);
			finish();
			break;
		// The popup entries repeat the two page-button routes; the layer views live in the popup,
		// and initPopup wires them to this same listener.
		case R.id.layer1: {
			Intent intent = new Intent(ActivityMultiStartEmpty.this,
					ActivityAddFriendsToPosition.class);
			intent.putExtra("fromWhere", "empty");
			startActivity(intent);
			finish();
			break;
		}
		case R.id.layer2: {
			Intent intent = new Intent(ActivityMultiStartEmpty.this,
					ActitvityMultiGroupSearch.class);
			intent.putExtra("fromWhere", "empty");
			startActivity(intent);
			finish();
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_start_empty);
		initViews();
		// initPopup must run after initViews, because it uses confirmButton found there and
		// overwrites its listener.
		initPopup();
	}
	
	private void initPopup(){
		View contentView = LayoutInflater.from(this).inflate(R.layout.popup_layer, null);


		final PopupWindow popupWindow = new PopupWindow(contentView,
		        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);

		 // An empty background drawable, together with outside-touchable and focusable, lets a tap
		 // outside the popup or the back key dismiss it.
		 popupWindow.setBackgroundDrawable(new BitmapDrawable());
		 popupWindow.setOutsideTouchable(true);
		 popupWindow.setFocusable(true);
		 confirmButton.setOnClickListener(new PopupClickListener(this, popupWindow));
		 
//layer1,layer2 选项中对应的文本，通过对TextView的点击事件监听，来执行新建定位组或者添加定位组的操作
		 TextView layer1 = (TextView) contentView.findViewById(R.id.layer1);
		 TextView layer2 = (TextView) contentView.findViewById(R.id.layer2);
		 layer1.setOnClickListener(this);
		 layer2.setOnClickListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one in onResume so that each page start is paired with an
		// end.
		MobclickAgent.onPageEnd("多人定位没有自己的定位组的页面");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("多人定位没有自己的定位组的页面");
		MobclickAgent.onResume(this);

	}

	/** Opens the popup of choices under the button. */
	static class PopupClickListener implements View.OnClickListener {
		final ActivityMultiStartEmpty activity;
		final PopupWindow popupWindow;

		PopupClickListener(ActivityMultiStartEmpty activity, PopupWindow popupWindow) {
			this.activity = activity;
			this.popupWindow = popupWindow;
		}

		@Override
		public void onClick(View v) {
			popupWindow.showAsDropDown(v);
		}
	}
}
