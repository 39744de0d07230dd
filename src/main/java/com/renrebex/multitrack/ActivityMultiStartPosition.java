/*
 * Sets up multi-person tracking before it starts. The user picks one of three route options and
 * one of three go-out options, then presses start. Each option group acts like a radio group that
 * can also be emptied: tapping an unselected option selects it alone and sets routeFunction or
 * goOutFunction, and tapping the selected one clears the whole group and disables it. Select-route
 * and create-route open another screen for a result, and onActivityResult either stores the
 * returned addresses or clears the route group. Start forwards the group, friends, chosen
 * functions and addresses to ActivityMultiTracking, but only while both groups are enabled.
 */
package com.renrebex.multitrack;

import com.renrebex.appliction.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrebex.locus.ActivityRuteStoreCreate;
import com.renrebex.locus.ActivitySelectorTypeFromRouteStore;
import com.renrebex.applications.ModelActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityMultiStartPosition extends ModelActivity implements View.OnClickListener {	

	/**
	 * The selected state of each row holds the current choice. After a tap, at most one row per
	 * group is selected.
	 */
	private RelativeLayout noRouteOption, 
						   selectRouteOption, 
						   createRouteOption, 
						   goOutOption0, 
						   goOutOption1, 
						   goOutOption2;

	/**
	 * After a tap, only the icon of the chosen option is VISIBLE and the others are GONE.
	 * routeFlagIcon and routeNameText show a route picked from the route store.
	 */
	private ImageView routeIcon0, 
	                  routeIcon1, 
	                  routeIcon2, 
	                  goOutIcon0, 
	                  goOutIcon1,
	                  goOutIcon2, 
	                  routeFlagIcon;

	private Button startButton;
	

    private String groupId;
    
    /**
     * Filled only by onActivityResult. They stay null if no route screen has returned data, and
     * they are still forwarded as they are on start.
     */
    private String endAdd, startAdd, startShortAddress, endShortAddress, startCity, endCity;
    
	private List<MyFriendEntity> friendsList;
	
	private TextView routeNameText;
	
	/**
	 * These gate the start button. Both start as true, matching the default functions "0". Any tap
	 * that empties a group sets its flag to false.
	 */
	private Boolean routeEnabled = true, goOutEnabled = true;

	/**
	 * "0", "1" and "2" match the no-route, select-route and create-route options, and the go-out
	 * options 0 to 2. The default routeFunction is "0" because the no-route option starts out
	 * selected.
	 */
	private String routeFunction = "0", goOutFunction = "0";
	
	private double latitude =0;
	private double longitude =0;
	
	private void initViews(){
		setFirstTitle(0, this.getString(R.string.str_back));
		setCenterTitle(0, this.getString(R.string.str_befor_tracking));

		Intent intent = getIntent();

		Bundle bundle = intent.getExtras();
		// groupId and friendsList come from the caller and are forwarded unchanged when tracking
		// starts.
		groupId = bundle.getString("groupId");
		friendsList = (List<MyFriendEntity>) intent.getSerializableExtra("friendsList");

		noRouteOption = (RelativeLayout) findViewById(R.id.no_route_option);
		// No-route starts selected and its icon starts selected, which matches routeFunction
		// starting as "0".
		noRouteOption.setSelected(true);
		noRouteOption.setOnClickListener(this);

		selectRouteOption = (RelativeLayout) findViewById(R.id.select_route_option);
		selectRouteOption.setSelected(false);
		selectRouteOption.setOnClickListener(this);

		createRouteOption = (RelativeLayout) findViewById(R.id.create_route_option);
		createRouteOption.setSelected(false);
		createRouteOption.setOnClickListener(this);

		goOutOption0 = (RelativeLayout) findViewById(R.id.go_out_function_option0);
		goOutOption0.setSelected(false);
		goOutOption0.setOnClickListener(this);

		goOutOption1 = (RelativeLayout) findViewById(R.id.go_out_function_option1);
		goOutOption1.setSelected(false);
		goOutOption1.setOnClickListener(this);

		goOutOption2 = (RelativeLayout) findViewById(R.id.go_out_function_option2);
		goOutOption2.setSelected(false);
		goOutOption2.setOnClickListener(this);

		routeIcon0 = (ImageView) findViewById(R.id.route_icon0);
		routeIcon0.setSelected(true);
		routeIcon0.setOnClickListener(this);

		routeIcon1 = (ImageView) findViewById(R.id.route_icon1);
		routeIcon1.setSelected(false);
		routeIcon1.setOnClickListener(this);

		routeIcon2 = (ImageView) findViewById(R.id.route_icon2);
		routeIcon2.setSelected(false);
		routeIcon2.setOnClickListener(this);

		goOutIcon0 = (ImageView) findViewById(R.id.go_out_function_icon0);
		goOutIcon0.setSelected(true);
		goOutIcon0.setOnClickListener(this);

		goOutIcon1 = (ImageView) findViewById(R.id.go_out_function_icon1);
		goOutIcon1.setSelected(false);
		goOutIcon1.setOnClickListener(this);

		goOutIcon2 = (ImageView) findViewById(R.id.go_out_function_icon2);
		goOutIcon2.setSelected(false);
		goOutIcon2.setOnClickListener(this);

		startButton = (Button) findViewById(R.id.start_tracking);
		startButton.setOnClickListener(this);

		routeFlagIcon = (ImageView) findViewById(R.id.route_flag_icon);
		
		routeNameText = (TextView) findViewById(R.id.route_name_text);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode) {
		case 888:
		case 999:
			
			// && binds tighter than ||, so this reads: data is null, or resultCode is neither 999
			// nor 888. Example: result 0 with data gives 0!=999 and 0!=888, so the route group is
			// cleared; result 888 with data stores the addresses instead.
			if(data==null||resultCode!=999&&resultCode!=888){
				
				routeFlagIcon.setVisibility(View.INVISIBLE);
				routeNameText.setVisibility(View.INVISIBLE);

				// This leaves the route group empty with routeEnabled false, so start only shows a
				// toast until a route option is tapped again.
				noRouteOption.setSelected(false);
				selectRouteOption.setSelected(false);
				createRouteOption.setSelected(false);
				
				routeIcon0.setVisibility(View.GONE);
				routeIcon1.setVisibility(View.GONE);
				routeIcon2.setVisibility(View.GONE);
				
				routeEnabled = false;
				
				break;
			
			}else{
			
			startAdd = data.getStringExtra("startAdd");
			endAdd = data.getStringExtra("endAdd");
			
			// Read with a "" default, so missing short addresses and cities become "" rather than
			// null.
			startShortAddress = data.getExtras().getString("startShortAddress","");
			endShortAddress = data.getExtras().getString("endShortAddress","");
			
			startCity = data.getExtras().getString("startCity","");
			endCity = data.getExtras().getString("endCity","");
			
			break;
			
			}
			
		// Result from the route-store selector. Any non-null data counts as a pick, whatever the
		// resultCode is.
		case 1001:
			
			if(data==null) {
				
				routeFlagIcon.setVisibility(View.INVISIBLE);
				routeNameText.setVisibility(View.INVISIBLE);
				noRouteOption.setSelected(false);
				selectRouteOption.setSelected(false);
				createRouteOption.setSelected(false);
				
				routeIcon0.setVisibility(View.GONE);
				routeIcon1.setVisibility(View.GONE);
				routeIcon2.setVisibility(View.GONE);
				
				routeEnabled = false;
				
				break;
			}
			
			routeFlagIcon.setVisibility(View.VISIBLE);
			routeNameText.setVisibility(View.VISIBLE);
			
			// The route name shown is taken from the "id" extra.
			routeNameText.setText(data.getStringExtra("id"));

			// Only the full addresses are updated here. Short addresses and cities keep their
			// earlier values, or null if no 888 or 999 result came first. The case then falls
			// through to default and its break.
			startAdd = data.getStringExtra("startAdd");
			endAdd = data.getStringExtra("endAdd");
			
			default:
			break;
		
		}
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.no_route_option:

			// Tapping the selected option empties the whole route group. routeFunction keeps its
			// last value, but routeEnabled false blocks start.
			if (noRouteOption.isSelected()) {
				noRouteOption.setSelected(false);
				createRouteOption.setSelected(false);
				selectRouteOption.setSelected(false);

				routeIcon0.setVisibility(View.GONE);
				routeIcon1.setVisibility(View.GONE);
				routeIcon2.setVisibility(View.GONE);

				routeEnabled = false;
			} else if (!noRouteOption.isSelected()) {
				noRouteOption.setSelected(true);
				createRouteOption.setSelected(false);
				selectRouteOption.setSelected(false);

				routeIcon0.setVisibility(View.VISIBLE);
				routeIcon1.setVisibility(View.GONE);
				routeIcon2.setVisibility(View.GONE);
				
				routeFunction = "0";
				
				routeEnabled = true;
			}

			break;

		case R.id.select_route_option:

			if (selectRouteOption.isSelected()) {
				noRouteOption.setSelected(false);
				selectRouteOption.setSelected(false);
				createRouteOption.setSelected(false);

				routeIcon0.setVisibility(View.GONE);
				routeIcon1.setVisibility(View.GONE);
				routeIcon2.setVisibility(View.GONE);

				routeEnabled = false;
			} else if (!selectRouteOption.isSelected()) {

				noRouteOption.setSelected(false);
				selectRouteOption.setSelected(true);
				createRouteOption.setSelected(false);

				routeIcon0.setVisibility(View.GONE);
				routeIcon1.setVisibility(View.VISIBLE);
				routeIcon2.setVisibility(View.GONE);
				
				// Set before the selector returns. If it returns no data, onActivityResult clears
				// the group and disables it again.
				routeFunction = "1";
				
				routeEnabled = true;
				
				Intent intent = new Intent(this, ActivitySelectorTypeFromRouteStore.class);
				
				// Request code 1001 matches the selector case in onActivityResult.
				startActivityForResult(intent, 1001);
			}

			break;

		case R.id.create_route_option:

			if (createRouteOption.isSelected()) {
				noRouteOption.setSelected(false);
				selectRouteOption.setSelected(false);
				createRouteOption.setSelected(false);

				routeIcon0.setVisibility(View.GONE);
				routeIcon1.setVisibility(View.GONE);
				routeIcon2.setVisibility(View.GONE);
				
				routeEnabled = false;
			} else if (!createRouteOption.isSelected()) {
				noRouteOption.setSelected(false);
				selectRouteOption.setSelected(false);
				createRouteOption.setSelected(true);

				routeIcon0.setVisibility(View.GONE);
				routeIcon1.setVisibility(View.GONE);
				routeIcon2.setVisibility(View.VISIBLE);
				
				routeFunction = "2";
				
				routeEnabled = true;
								
				Intent intent = new Intent(this, ActivityRuteStoreCreate.class);
				
				// The create screen gets needBack 1, and its result comes back under request code
				// 888.
				intent.putExtra("needBack", 1);
				
				startActivityForResult(intent, 888);
				
			}

			break;

		case R.id.go_out_function_option0:

			// The go-out group follows the same toggle rules as the route group, with
			// goOutFunction and goOutEnabled in place of routeFunction and routeEnabled.
			if (goOutOption0.isSelected()) {
				goOutOption0.setSelected(false);
				goOutOption1.setSelected(false);
				goOutOption2.setSelected(false);

				goOutIcon0.setVisibility(View.GONE);
				goOutIcon1.setVisibility(View.GONE);
				goOutIcon2.setVisibility(View.GONE);
				
				goOutEnabled = false;
			} else if (!goOutOption0.isSelected()) {

				goOutOption0.setSelected(true);
				goOutOption1.setSelected(false);
				goOutOption2.setSelected(false);

				goOutIcon0.setVisibility(View.VISIBLE);
				goOutIcon1.setVisibility(View.GONE);
				goOutIcon2.setVisibility(View.GONE);
				
				goOutFunction = "0";
				
				goOutEnabled = true;
			}

			break;

		case R.id.go_out_function_option1:

			if (goOutOption1.isSelected()) {
				goOutOption0.setSelected(false);
				goOutOption1.setSelected(false);
				goOutOption2.setSelected(false);

				goOutIcon0.setVisibility(View.GONE);
				goOutIcon1.setVisibility(View.GONE);
				goOutIcon2.setVisibility(View.GONE);
				
				goOutEnabled = false;
			} else if (!goOutOption1.isSelected()) {
				goOutOption0.setSelected(false);
				goOutOption1.setSelected(true);
				goOutOption2.setSelected(false);

				goOutIcon0.setVisibility(View.GONE);
				goOutIcon1.setVisibility(View.VISIBLE);
				goOutIcon2.setVisibility(View.GONE);
				
				goOutFunction = "1";
				
				goOutEnabled = true;
			}

			break;

		case R.id.go_out_function_option2:

			if (goOutOption2.isSelected()) {
				goOutOption0.setSelected(false);
				goOutOption1.setSelected(false);
				goOutOption2.setSelected(false);

				goOutIcon0.setVisibility(View.GONE);
				goOutIcon1.setVisibility(View.GONE);
				goOutIcon2.setVisibility(View.GONE);
				
				goOutEnabled = false;
				
			} else if (!goOutOption2.isSelected()) {
				goOutOption0.setSelected(false);
				goOutOption1.setSelected(false);
				goOutOption2.setSelected(true);

				goOutIcon0.setVisibility(View.GONE);
				goOutIcon1.setVisibility(View.GONE);
				goOutIcon2.setVisibility(View.VISIBLE);
				
				goOutFunction = "2";
				
				goOutEnabled = true;
			}

			break;

		case R.id.start_tracking:
			
			// Both groups must hold a choice. Example: after the selected route option is tapped
			// again, routeEnabled is false, so the toast shows and nothing starts.
			if (goOutEnabled && routeEnabled) {
				
				Intent mIntent = new Intent(this, ActivityMultiTracking.class);
				
				mIntent.putParcelableArrayListExtra("friendsList", (ArrayList)friendsList);
				
				mIntent.putExtra("gooutfunction", goOutFunction);

				mIntent.putExtra("fromWhere", "initLocus");
				
				mIntent.putExtra("groupId", groupId);
				
				mIntent.putExtra("ruteFunction", routeFunction);
				
				// These may be null or "" when no route screen returned data, for example when
				// no-route is chosen.
				mIntent.putExtra("startAddress", startAdd);
				mIntent.putExtra("endAddress", endAdd);
				
				mIntent.putExtra("startShortAddress", startShortAddress);
				mIntent.putExtra("endShortAddress", endShortAddress);
				
				mIntent.putExtra("endCity", endCity);
				mIntent.putExtra("startCity", startCity);
				
				startActivity(mIntent);
				
			} else {
				Toast.makeText(getApplicationContext(), R.string.str_select_function_alert, Toast.LENGTH_LONG).show();
			}
			break;

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initViews, because every findViewById there looks up views
		// in this layout.
		setContentView(R.layout.activity_trackingall);

		initViews();
	}
	
}
