/*
 * Searches the user's groups by name on a screen that slides in. onCreate builds the views and
 * posts SearchInitTask so the panel animates in after setup, and SearchAnimationEndListener
 * focuses the search box when the slide ends. Each text change with a non-blank trimmed keyword
 * shows the progress bar and sends a type "1" request. SearchGroupHttpListener then replaces
 * groupList, sorts it and sets a new adapter on the expandable list, whose child taps open the
 * member screen. The popup entries, cancel and clear controls are handled by onClick.
 */
package com.renrebex.multitrack;

import com.renrebex.appliction.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.applications.ModelActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.text.Editable;
import android.text.TextWatcher;

public class ActivityMultiStartSearchGroup extends ModelActivity implements Handler.Callback,
		View.OnClickListener {

	private LinearLayout rootLayout;
	private RelativeLayout searchLayout;

	ProgressBar progressBar;

	View contentView;
	
	EditText searchEdit;
	ImageView clearButton;
	private Button cancelButton;

	ExpandableListView expandableList;
	AdapterGroupList groupAdapter;
	/**
	 * Created during field setup on the main thread, so tasks posted to it, such as
	 * SearchInitTask, run on the UI thread.
	 */
	Handler handler = new Handler();

	List<MyGroupListEntity> groupList = new ArrayList<MyGroupListEntity>();

	/**
	 * One listener serves every search, and each reply replaces groupList whichever keyword sent
	 * it.
	 */
	BasicHttpListener groupListener = new SearchGroupHttpListener(this);
	
	ImageView backIcon;

	private Button popupButton;

	private void initViews() {
		
		popupButton = (Button) this.findViewById(R.id.add_friends);
		getFirstButton(R.drawable.backpicture, "", 0);
		
		setCenterTitle(0, this.getString(R.string.str_group_position));

		rootLayout = (LinearLayout) findViewById(R.id.search_root_layout);
		
		searchLayout = (RelativeLayout) findViewById(R.id.search_layout);

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		contentView = this.findViewById(android.R.id.content);
		
		backIcon = (ImageView) findViewById(R.id.back_icon);
		
		searchEdit = (EditText) findViewById(R.id.search_edit);

		expandableList = (ExpandableListView) this.findViewById(R.id.expandable_listview);

		// A null indicator removes the default expand arrow from the group rows.
		expandableList.setGroupIndicator(null);
		
		expandableList.setOnChildClickListener(new GroupChildClickListener(this));
		
		// The constructor posts itself, so run happens only after initViews and onCreate return.
		// By then showAnim, which is loaded a few lines below, is ready.
		new SearchInitTask(this);
		
		searchLayout.setOnClickListener(this);
		
		showAnim = AnimationUtils.loadAnimation(this, R.anim.in_bottom_to_top);
		hideAnim = AnimationUtils.loadAnimation(this, R.anim.out_top_to_bottom);
		
		// Only the show animation has a listener. The hide animation started by startBackAnim
		// triggers nothing here when it ends.
		showAnim.setAnimationListener(new SearchAnimationEndListener(this));
		
		clearButton = (ImageView) findViewById(R.id.clear_text_action);
		clearButton.setOnClickListener(this);
		
		cancelButton = (Button) findViewById(R.id.search_cancel_action);
		
		cancelButton.setVisibility(View.VISIBLE);
		
		cancelButton.setOnClickListener(this);
		
		// Also used by onBackPressed, so it must be set during onCreate before any back press.
		inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown straight away; the search box takes focus only when the slide-in
        // ends.
        inputManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
        
        // The watcher is added last because it uses clearButton and progressBar, which must
        // already be found.
        searchEdit.addTextChangedListener(new SearchTextWatcher2(this));

	}

	final void searchGroups(final String keyword) {
		
		Map<Object, Object> params = new HashMap<Object, Object>();
		
		params.put("type", "1"); //0 for 所有组，1 for 通过组名查找
		
		params.put("user_id", YetuApplication.getInstance().getCurrentUserAccount().getUseId());
		
		// The keyword arrives trimmed and non-empty from the text watcher.
		params.put("keyword", keyword);
		
		new YetuClient().GetGroupListSearch(groupListener, params);
		
	}

	
	
	private void initPopup() {

		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popup_position, null);

		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		popupButton.setOnClickListener(new SearchPopupClickListener(this,popupWindow));
		
		final TextView doubleOrganPosition = (TextView) contentView.findViewById(R.id.double_organ_position);
		final TextView doubleOrganTracking = (TextView) contentView.findViewById(R.id.double_organ_tracking);
		
		
		doubleOrganPosition.setOnClickListener(this);
		doubleOrganTracking.setOnClickListener(this);
		
	}

	private Animation showAnim;
	private Animation hideAnim;
	
	private InputMethodManager inputManager;
	
	public static void enterActivity(Activity fromActivity) {
		fromActivity.startActivity(new Intent(fromActivity, ActivityMultiStartSearchGroup.class));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		// A result under this request code plays the hide animation on the root layout.
		case 1000000001:
			startBackAnim();
			break;
		}
	}
	
	public void startBackAnim(){
		rootLayout.startAnimation(hideAnim);
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.double_organ_position:

			Intent in = new Intent(this, ActivityAddFriendsToPosition.class);
			in.putExtra("fromWhere", "position");
			startActivity(in);

			break;
		case R.id.double_organ_tracking:

			startActivity(new Intent(this, ActitvityMultiGroupSearch.class));

			break;
		case R.id.search_cancel_action:

			// Cancel goes through onBackPressed so the keyboard is hidden before the screen
			// closes.
			onBackPressed();
			
			break;

		case R.id.clear_text_action:
			
			// Setting "" fires the watcher: the keyword is empty, so the clear button is hidden,
			// no request is sent, and the list keeps its last results.
			searchEdit.setText("");
			break;

		case R.id.back_icon:
			
			onBackPressed();
			
			break;
		
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search_double_group);
		
		initViews();
		
		initPopup();
		
	}
	
	@Override
	public void onBackPressed() {
		// The keyboard is hidden while the search box still has a window token, then the default
		// back handling closes the screen.
		inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 3);
		super.onBackPressed();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/** Opens the popup of choices under the button. */
	static class SearchPopupClickListener implements View.OnClickListener {
		final ActivityMultiStartSearchGroup activity;
		final PopupWindow popupWindow;

		SearchPopupClickListener(ActivityMultiStartSearchGroup activity, PopupWindow popupWindow) {
			this.activity = activity;
			this.popupWindow = popupWindow;
		}

		@Override
		public void onClick(View v) {
			popupWindow.showAsDropDown(v);
		}
	}

	/** A group found opens its members. */
	static class GroupChildClickListener implements ExpandableListView.OnChildClickListener {
		final ActivityMultiStartSearchGroup activity;

		GroupChildClickListener(ActivityMultiStartSearchGroup activity) {
			this.activity = activity;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// The group is looked up by childPosition in groupList, the list the current adapter
			// was built from.
			MyGroupListEntity group = activity.groupList.get(childPosition);
			Intent intent = new Intent(activity, ActitvityMultiGroupMember.class);
			intent.putExtra("groupNamber", String.valueOf(group.getMember_num()));
			intent.putExtra("groupId", String.valueOf(group.getGroup_id()));
			intent.putExtra("groupName", group.getName());
			activity.startActivity(intent);
			// Returning true marks the child click as handled.
			return true;
		}
	}

	/** The search panel slides in once the screen is up. */
	static class SearchInitTask implements Runnable {
		final ActivityMultiStartSearchGroup activity;

		SearchInitTask(ActivityMultiStartSearchGroup activity) {
			this.activity = activity;
			activity.handler.post(this);
		}

		@Override
		public void run() {
			activity.rootLayout.startAnimation(activity.showAnim);
		}
	}

	/** When the panel is in, the keyboard is ready for the search text. */
	static class SearchAnimationEndListener implements Animation.AnimationListener {
		final ActivityMultiStartSearchGroup activity;

		SearchAnimationEndListener(ActivityMultiStartSearchGroup activity) {
			this.activity = activity;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Focus moves to the search box only after the slide-in, so the cursor appears in the
			// panel once it is in place.
			activity.searchEdit.requestFocus();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/** Each change of the text searches the groups by name; the clear button shows while there is text. */
	static class SearchTextWatcher2 implements TextWatcher {
		final ActivityMultiStartSearchGroup activity;

		SearchTextWatcher2(ActivityMultiStartSearchGroup activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Leading and trailing spaces are trimmed first. "  ab " searches for "ab", while "
			// " becomes "", which hides the clear button and sends nothing.
			String keyword = s.toString().trim();
			activity.clearButton.setVisibility(keyword.length() == 0 ? View.GONE : View.VISIBLE);
			if (keyword.length() > 0) {
				activity.progressBar.setVisibility(View.VISIBLE);
				activity.searchGroups(keyword);
			}
		}
	}
}
