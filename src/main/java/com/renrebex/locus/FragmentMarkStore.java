/*
 * Shows the user's saved marks in a swipeable list with a search box. On each resume, findView
 * loads marks from the local database, binds a new adapter to the list and installs a swipe delete
 * menu. getMarkStore then asks the server for the marks whose ids are held in the application-wide
 * id set, and appends the results to the same list. Deleting a row removes it locally, drops its
 * id from that set, asks the server to remove it, then reloads both sources. Tapping a row opens a
 * detail screen, and typed text opens a search screen.
 */
package com.renrebex.locus;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.MyDatabase;
import com.renrebex.entity.MarkStoreList;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.swipeMenu.SwipeMenu;
import com.renrebex.swipeMenu.SwipeMenuCreator;
import com.renrebex.swipeMenu.SwipeMenuItem;
import com.renrebex.swipeMenu.SwipeMenuListView;
import com.renrebex.utils.YetuUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mark store ui logic, show saved marks
 */
public class FragmentMarkStore extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private EditText etSearch;
	private ImageView btnClear;
	private TextView btnConfirm;
	private SwipeMenuListView lvMark;
	/**
	 * Backing list for the list view; row positions from clicks and swipes index into it, so it
	 * must hold the same rows the adapter shows. findView replaces this reference with the query
	 * result and passes that object to a new adapter.
	 */
	List<MarkStoreList> markStoreList = new ArrayList<MarkStoreList>();
	AdapterMarkStoreCreate adapter;
	/**
	 * Kept so onResume and the delete handler can call findView again after onCreateView has
	 * returned.
	 */
	private View mView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_markstore, null);
		initUI(mView);
		return mView;
	}

	private void initUI(View view) {
		btnConfirm = (TextView) view.findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);
		btnClear = (ImageView) view.findViewById(R.id.btnClear);
		btnClear.setOnClickListener(this);

		etSearch = (EditText) view.findViewById(R.id.etSearch);
		// Gives onResume a non-null list to clear before findView first replaces it.
		markStoreList = new ArrayList<MarkStoreList>();
		btnConfirm.setVisibility(View.GONE);
		btnClear.setVisibility(View.GONE);
		etSearch.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Both buttons are shown only while the box holds at least one character; whitespace
			// counts, so onClick trims the text again before searching.
			public void afterTextChanged(Editable s) {
				String str = etSearch.getText().toString();
				if (str == null || str.equals("")) {
					btnClear.setVisibility(View.GONE);
					btnConfirm.setVisibility(View.GONE);
				} else {
					btnClear.setVisibility(View.VISIBLE);
					btnConfirm.setVisibility(View.VISIBLE);
				}
			}
		});

		lvMark = (SwipeMenuListView) view.findViewById(R.id.lvMark);

	}

	/**
	 * initialize view, get local mark list
	 * 
	 * @param view
	 */
	private void findView(View view) {
		try {
			// On SQLException the old list reference is kept and the failure is only logged.
			markStoreList = MyDatabase.getMarkStoreListDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		lvMark = (SwipeMenuListView) view.findViewById(R.id.lvMark);
		// When the query yields null, no adapter or item listener is set, though the swipe menu
		// below is still installed.
		if (markStoreList != null) {
			adapter = new AdapterMarkStoreCreate(getActivity(), markStoreList);
			lvMark.setAdapter(adapter);
			lvMark.setOnItemClickListener(this);
		}
		// swipe menu
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 63,
						0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.icon_delete_city);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		lvMark.setMenuCreator(creator);

		// step 2. listener item click event
		lvMark.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				// Index 0 is the delete item, the only item the creator adds.
				case 0:
					// Taken before the database delete so its mark_id stays readable afterwards.
					MarkStoreList storeList = markStoreList.get(position);

					// A local delete failure is only logged; the id removal and the server request
					// below still run.
					try {
						MyDatabase.getMarkStoreListDao().delete(storeList);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					// The id is stored as a string in the application-wide set that getMarkStore
					// sends as mark_id_arr, so removing it keeps this mark out of the next server
					// request.
					int mark_id = storeList.getMark_id();
					//remove id in map.
					YetuApplication.getInstance().getMarkUpRouteId()
							.removeID(mark_id + "");
					// delete info from server
					removeMarkDetail(mark_id);
					// refresh ui
					findView(mView);
					// load for new data
					getMarkStore();

					Log.d("on:" + position, "delete");
					break;
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Empties the current list first; findView then swaps in a fresh database result before
		// the server results are appended.
		markStoreList.clear();
		findView(mView);
		// load for new data
		getMarkStore();

	}

	/**
	 * request the marks of the stored marks' IDs from the server
	 */
	private void getMarkStore() {
		HashMap<Object, Object> uMarkStore = new HashMap<Object, Object>();
		// Request parameters: a fixed type value, the current user's id, an empty keyword and the
		// stored mark ids.
		uMarkStore.put("type", "4");
		uMarkStore.put("user_id", YetuApplication.getCurrentUserAccount()
				.getUseId());
		uMarkStore.put("keyword", "");
		uMarkStore.put("mark_id_arr", YetuApplication.getInstance()
				.getMarkUpRouteId().getStrArr());
		new YetuClient().getMarkStoreList(downLoadMarkStoreListen, uMarkStore);
	}

	BasicHttpListener downLoadMarkStoreListen = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject result) {
			String json = "";
			try {
				// The "data" field holds a JSON array string; if it is missing, the exception is
				// logged and json stays empty.
				json = result.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			new ArrayList<MarkStoreList>();
			// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
			// MarkStoreList objects rather than maps.
			List<MarkStoreList> MarkStoreLists = new Gson().fromJson(json,
					new TypeToken<List<MarkStoreList>>() {
					}.getType());
			// 增加到收藏集里
			markStoreList.addAll(MarkStoreLists);
			// Server marks are appended after the local rows, so the list ends with local rows
			// followed by server rows; the notify makes the adapter redraw.
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(int errCode, String errMsg) {
			// Shows the server's error message in a dialog with an OK button.
			YetuUtils.dialogTip(getActivity(), getString(R.string.error),
					errMsg, getString(R.string.ok));
		}

		@Override
		public void onHttpSuccess(String jsonString) {

		}
	};

	void removeMarkDetail(int mark_id) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		// The id is sent as a decimal string, for example 42 becomes "42".
		map.put("mark_id", mark_id + "");
		new YetuClient().removeMarkDetail(removeListen, map);
	}

	BasicHttpListener removeListen = new BasicHttpListener() {

		@Override
		public void onHttpSuccess(String jsonString) {

		}

		@Override
		public void onFailure(int errCode, String errMsg) {

		}

		@Override
		public void onSuccess(JSONObject result) {
			// Only a successful removal is reported; a failure is ignored silently.
			Toast.makeText(getActivity(), R.string.delete_success,
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onStart() {
		super.onStart();
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnConfirm: {
			// Trimming rejects whitespace-only input, for example "   ", with a prompt instead of
			// a search.
			if (etSearch.getText().toString().trim().equals("")) {
				Toast.makeText(getActivity(), R.string.input_search_content,
						Toast.LENGTH_SHORT).show();

			}else{
			
			Intent intent = new Intent(getActivity(),
					ActivityMarkStoreSearchResult.class);
			// The untrimmed text is passed to the search screen under "key".
			intent.putExtra("key", etSearch.getText().toString());
			startActivity(intent);
			}
		}

			break;
		case R.id.btnClear:
			// Setting empty text fires afterTextChanged, which hides both buttons.
			etSearch.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each extra is read from the tapped row; "wherefrom" set to "markLocal" tells the detail
		// screen the mark came from this list.
		Intent markDetailIntent = new Intent(getActivity(), ActivityMarkStoreLocalDetail.class);
		markDetailIntent.putExtra("markID", markStoreList.get(position)
				.getMark_id());
		markDetailIntent.putExtra("time", markStoreList
				.get(position).getCreate_time());
		markDetailIntent.putExtra("lng", markStoreList.get(position)
				.getLng());
		markDetailIntent.putExtra("lat", markStoreList.get(position)
				.getLat());
		markDetailIntent.putExtra("address",
				 markStoreList.get(position).getAddress());
		markDetailIntent.putExtra("imageUrl",
				 markStoreList.get(position).getImage_url());
		markDetailIntent.putExtra("ps", markStoreList.get(position).getRemark());
		markDetailIntent.putExtra("wherefrom", "markLocal");
		startActivity(markDetailIntent);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * convert dp to px
	 * 
	 * @param dp
	 * @return
	 */
	private int dp2px(int dp) {
		// Scales by display density; for example, 90 dp at density 2.0 gives 180 px, truncated to
		// an int.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}
}
