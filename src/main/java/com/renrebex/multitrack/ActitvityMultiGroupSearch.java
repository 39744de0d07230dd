/*
 * Screen that searches tracking groups by keyword and lists the results. onResume sends one search
 * with a fresh parameter map. After that, each text change in the keyword box sends another search
 * through requestGroups, which reuses one shared map. Each reply goes to GroupSearchListener,
 * which maps the whole JSON to a group list, sorts it with SortPosition, installs a new adapter
 * and hides the loading view. The loading view is made visible only once, when the screen is
 * created.
 */
package com.renrebex.multitrack;

import com.renrebex.appliction.R;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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
import android.widget.Toast;
import com.google.gson.Gson;
import java.util.Collections;
import org.json.JSONObject;

public class ActitvityMultiGroupSearch
        extends ModelActivity
        implements View.OnClickListener {
    View loadingView;
    ListView resultList;
    /**
     * Starts empty and is replaced by each successful reply.
     */
    List<MyGroupListEntity> groups = new ArrayList<MyGroupListEntity>();
    AdapterGroupListSearch adapter;
    private TextView emptyView;
    /**
     * Shared by all keyword searches; each request overwrites the same three keys, so the map
     * never grows.
     */
    Map<Object, Object> params;
    TextView searchButton;
    EditText keywordInput;

    private void initViews() {
        setCenterTitle(0, getString(R.string.join_overall_situation));
        setFirstTitle(0, R.string.empty);
        loadingView = findViewById(R.id.loading_view);
        // Visible from creation until the first reply, success or failure, hides it; later
        // searches do not show it again.
        loadingView.setVisibility(View.VISIBLE);
        resultList = ((ListView) findViewById(R.id.group_list));
        new ArrayList<MyGroupListEntity>();
        emptyView = (TextView) findViewById(R.id.actvity_multi_group_search_empty);
        keywordInput = (EditText) findViewById(R.id.keyword);
        keywordInput.clearFocus();
        searchButton = (TextView) this.findViewById(R.id.search_button);
        params = new HashMap<Object, Object>();
        // params must exist before the watcher fires, because the watcher passes that map to
        // requestGroups.
        keywordInput.addTextChangedListener(new KeywordWatcher(this));
    }

    /**
     * Fills the given map and sends it. Here type is the integer 1, while searchGroups sends the
     * string "1". The keyword is trimmed, so "  run " searches for "run".
     */
    final void requestGroups(Map<Object, Object> searchParams) {
        searchParams.put("type", 1);
        searchParams.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        searchParams.put("keyword", keywordInput.getText().toString().trim());
        new YetuClient().getAroundPosition(searchListener, searchParams);
    }

    private void searchGroups() {
        // A new map is built on each call, so this search shares nothing with the watcher's map.
        Map<Object, Object> searchParams = new HashMap<Object, Object>();
        searchParams.put("type", "1");
        searchParams.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        searchParams.put("keyword", keywordInput.getText().toString().trim());
        new YetuClient().getAroundPosition(searchListener, searchParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    BasicHttpListener searchListener = new GroupSearchListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_multi_group_search);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen repeats the search with the current keyword.
        searchGroups();
    }

	/** Each change of the keyword searches the groups again. */
	static class KeywordWatcher implements TextWatcher {
		final ActitvityMultiGroupSearch activity;

		KeywordWatcher(ActitvityMultiGroupSearch activity) {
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
			// Fires after every edit, so typing three letters sends three requests, each with the
			// whole current keyword.
			activity.requestGroups(activity.params);
		}
	}

	static class GroupSearchListener extends BasicHttpListener {
	   final ActitvityMultiGroupSearch search;

	   GroupSearchListener(ActitvityMultiGroupSearch search) {
	      this.search = search;
	   }

	   @Override
	   public void onHttpSuccess(String response) {
	   }

	   @Override
	   public void onSuccess(JSONObject response) {
	       // The whole response, not a data field, is mapped into the wrapper.
	       MyGroupListEntityWrap motiGroupsData = (new Gson()).fromJson(response.toString(), MyGroupListEntityWrap.class);
	       this.search.groups = motiGroupsData.getGrouplist();
	       Collections.sort(this.search.groups, new SortPosition());
	       // A new adapter is built for each reply and set on the list.
	       this.search.adapter = new AdapterGroupListSearch(this.search, this.search.groups);
	       this.search.resultList.setAdapter(this.search.adapter);
	       // An empty result still replaces the old list before the toast appears.
	       if(this.search.groups.size() == 0) {
	           Toast.makeText(this.search,R.string.no_result, Toast.LENGTH_LONG).show();
	       }

	       // The loading indicator is hidden on both success and failure.
	       this.search.loadingView.setVisibility(View.GONE);
	   }

	   @Override
	   public void onFailure(int code, String statusLine) {
	       // A failed search leaves the previous results on screen.
	       this.search.loadingView.setVisibility(View.GONE);
	       if(YetuApplication.DEBUG) {
	           Toast.makeText(this.search, statusLine, Toast.LENGTH_LONG).show();
	       }

	       Toast.makeText(this.search, R.string.error_loaded_friends, Toast.LENGTH_LONG).show();
	   }
	}
}
