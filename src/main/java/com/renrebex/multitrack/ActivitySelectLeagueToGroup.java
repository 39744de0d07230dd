/*
 * Lets the user pick one league from a list handed in by the launching intent and create a group
 * for it. onCreate inflates the layout, and loadLeagues reads the list from the "shetuanList"
 * extra and binds it to the ListView. Tapping a row opens a name dialog through showGroupDialog,
 * and that dialog's confirm button calls createPosition with the tapped index. createPosition
 * sends the trimmed name and that league's id through YetuClient. httpListener reports the
 * outcome: on success it sets result code 9999 and finishes, and on failure it only shows a toast.
 */
package com.renrebex.multitrack;

import com.renrebex.appliction.R;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrebex.entity.UserAssociationEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.applications.ModelActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择一个社团并以其创建编组
 */
public class ActivitySelectLeagueToGroup extends ModelActivity implements
		AdapterView.OnItemClickListener {
	private EditText nameInput;
	private TextView cancelButton;
	private TextView confirmButton;
	/**
	 * Replaced wholesale in loadLeagues; createPosition indexes it with the tapped row position.
	 */
	List<UserAssociationEntity> leagues = new ArrayList<UserAssociationEntity>();
	/**
	 * Recreated on every row tap, and the cancel listener dismisses whichever dialog this field
	 * holds when it is clicked.
	 */
	Dialog dialog;
	BasicHttpListener httpListener = new BasicHttpListener() {
		
		@Override
		public void onFailure(int errorNo, String responseString) {
			super.onFailure(errorNo, responseString);
			// Failure leaves the dialog open, so the user can press confirm again or cancel.
			Toast.makeText(ActivitySelectLeagueToGroup.this, R.string.createFailed, Toast.LENGTH_LONG).show();
		}
		
		@Override
		public void onSuccess(JSONObject response) {
			Toast.makeText(ActivitySelectLeagueToGroup.this, R.string.createSucessful, Toast.LENGTH_LONG).show();
			// The calling activity receives 9999 as the result code; finish ends the screen
			// together with its open dialog.
			setResult(9999);
			finish();
		}
	};
	
	@SuppressWarnings("unchecked")
	private void loadLeagues() {
		// The extra must be present and hold a List of UserAssociationEntity; a null Bundle or a
		// different type would throw here, and the cast is unchecked, which is why the warning is
		// suppressed.
		leagues = (List<UserAssociationEntity>) this.getIntent().getExtras().get("shetuanList");
		ListView listView = (ListView) findViewById(R.id.list_select_league_to_group_activity);
		listView.setAdapter(new LeagueListAdapter(this));
		listView.setOnItemClickListener(this);
		setFirstTitle(0, getString(R.string.cancel));
		setCenterTitle(0, getString(R.string.selectLeague));
	}

	private void showGroupDialog(final int index) {
		dialog = new Dialog(this, R.style.myDialogTheme);
		dialog.setContentView(R.layout.dialog_input_name);
		nameInput = (EditText) dialog.findViewById(R.id.edit_name_dialog_new_group);
		cancelButton = (TextView) dialog.findViewById(R.id.text_button_cancel_new_group);
		confirmButton = (TextView) dialog.findViewById(R.id.text_button_ok_new_group);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createPosition(index);
			}

		});
		// Not cancelable, so back press and outside touches do not close it; only the cancel
		// button or finish on success ends it.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Reads nameInput from the dialog, so it must run only after showGroupDialog has set that
	 * field. The map carries a null target_list, the trimmed name (an empty name is sent as is)
	 * and the league_id at leagueIndex; for example, tapping row 2 sends the id of the third
	 * league.
	 */
	final void createPosition(int leagueIndex) {
		Gson gson = new Gson();
		Map<Object, Object> entities = new HashMap<Object, Object>();
		entities.put("target_list", null);
		entities.put("name", nameInput.getText().toString().trim());
		entities.put("league_id", leagues.get(leagueIndex).getLeague_id());
		YetuClient client = new YetuClient();
		client.createPositionByShetuan(httpListener, entities);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_league_to_group);
		loadLeagues();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is passed straight through as the index into leagues.
		showGroupDialog(position);
	}

}
