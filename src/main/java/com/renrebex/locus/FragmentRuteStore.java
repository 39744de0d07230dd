/*
 * Shows the current user's stored routes in a swipeable list that comes from the server, plus a
 * keyword box that opens a search result screen. loadRouteStore sends the request, and
 * RouteListListener refills the static RuteHistoryList in place and notifies the adapter, which
 * holds the same list. A tapped row opens the route's detail screen. Swiping a row shows a delete
 * item: it removes the row at once, asks the server to delete the route, and reloads the list on
 * success. onCreateView must build the list and adapter before initViews, and onResume fetches the
 * list again each time the fragment returns.
 */
package com.renrebex.locus;

import com.renrebex.appliction.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrebex.applications.YetuApplication;
import com.renrebex.entity.RuteHistory;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.swipeMenu.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AdapterView;
import com.renrebex.swipeMenu.SwipeMenu;
import com.renrebex.swipeMenu.SwipeMenuCreator;
import com.renrebex.swipeMenu.SwipeMenuItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.utils.YetuUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRuteStore extends Fragment implements View.OnClickListener {


	/**
	 * Static and shared with the adapter by reference; listeners change it with clear, addAll and
	 * remove, never by reassigning, so the adapter keeps seeing the same object.
	 */
	public static List<RuteHistory> RuteHistoryList;
	private View rootView;
	private String keyword;
	Context context;
	EditText searchInput;

	SwipeMenuListView routeListView;

	 
	public   AdapterTravelHistory adapter;
	
	/**
	 * Converts dp to pixels with the screen density and truncates: at density 2.0, 90 dp gives 180
	 * px.
	 */
	int dipToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	
    private void initViews() {

    	context = getActivity();
    
        searchInput = (EditText) rootView
                .findViewById(R.id.rute_store_et_search_keyword);
        TextView searchSubmit = (TextView) rootView
                .findViewById(R.id.rute_store_tv_searchbtn);
        searchSubmit.setOnClickListener(this);
        ImageView searchClear = (ImageView) rootView
                .findViewById(R.id.rute_store_imgbtn_clear_keyword);
        // Clearing the text fires SearchTextWatcher, which hides both buttons again.
        searchClear.setOnClickListener(new ClearSearchClickListener(this));
         
        //初始按钮可见性
		searchSubmit.setVisibility(View.GONE);
		searchClear.setVisibility(View.GONE);

		//searchInput文本变化监听
       
        searchInput.addTextChangedListener(new SearchTextWatcher(this, searchClear, searchSubmit));
        

	}
    /**
     * Created with the fragment and reused for every list request, so each response updates this
     * fragment's list and adapter.
     */
    BasicHttpListener storeListListener = new RouteListListener(this);

	private void initRouteList(View rootView){
		// The list must exist before loadRouteStore, since the response handler clears and refills
		// it.
		RuteHistoryList = new ArrayList<RuteHistory>();
		loadRouteStore();//获取碎轨迹的列表数据
		routeListView = (SwipeMenuListView) rootView.findViewById(R.id.list_rute_grid);
		
	    adapter = new AdapterTravelHistory(getActivity(), RuteHistoryList);
	   	
	   	// The adapter is given the same list object that the listeners refill later.
	   	routeListView.setAdapter(adapter);
	   	routeListView.setOnItemClickListener(new RouteItemClickListener(this));
	   	
		
		// The menu creator adds one delete item, which the click listener matches as index 0.
		RouteMenuCreator creator = new RouteMenuCreator(this);
        routeListView.setMenuCreator(creator);
        routeListView.setOnMenuItemClickListener(new SwipeMenuItemClickListener(this));
	}
	
    /**
     * Requests only the first page of 20 routes for the current account; rows beyond those are
     * never fetched here.
     */
    final void loadRouteStore(){
        HashMap<Object, Object> data = new HashMap<Object, Object>();
        data.put("type", "4");
        data.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        data.put("page_num", "1");
        data.put("page_size", "20");
        YetuClient client = new YetuClient();
        client.getRuteStoreList(storeListListener, data);

    }
    BasicHttpListener removeListener = new RemoveRouteListener(this);

     /**
      * Only sends the delete request; the list is updated by the swipe handler and by
      * RemoveRouteListener on success.
      */
     void removeRoute(String route_id){
         Map<Object, Object> data = new HashMap<Object, Object>();
         data.put("route_id", route_id);
         YetuClient client = new YetuClient();
         client.removeRuteStoreList(removeListener, data);

     }
	
     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
         rootView=inflater.inflate(R.layout.view_rute_store_list, null);

         // Must run before initViews and before onResume, which calls loadRouteStore again, so the
         // first display sends two list requests.
         initRouteList(rootView);
         
         initViews();
         return rootView;
     }
     
     
    @Override
    public void onResume() {
        super.onResume();
        loadRouteStore();//获取碎轨迹的列表数据
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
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
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rute_store_tv_searchbtn:
		    // Leading and trailing spaces are trimmed, so "  lake " searches for "lake" and a box
		    // of only spaces counts as empty.
		    keyword = searchInput.getText().toString().trim();
			if (keyword.equals("")) {
			    Toast toast = new Toast(getActivity());
                toast.setGravity(Gravity.CENTER, 0, -100);
                Toast.makeText(getActivity(), R.string.keyword_is_empty,
                        Toast.LENGTH_SHORT).show();
			} else {
			    // The trimmed keyword goes to ActivityRouteStoreSearchResult under "key".
			    Intent it = new Intent(context, ActivityRouteStoreSearchResult.class);
                it.putExtra("key", keyword);
                startActivity(it);
            }
			break;
		default:
			break;
		}
	}

	static class ClearSearchClickListener implements View.OnClickListener {
		final FragmentRuteStore fragment;

		ClearSearchClickListener(FragmentRuteStore fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.searchInput.setText("");
		}
	}

	/** The clear and search buttons show only while there is a keyword. */
	static class SearchTextWatcher implements TextWatcher {
		final FragmentRuteStore fragment;
		final View clearView, submitView;

		SearchTextWatcher(FragmentRuteStore fragment, View clearView, View submitView) {
			this.fragment = fragment;
			this.clearView = clearView;
			this.submitView = submitView;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Both buttons follow the text length after every edit: typing one character shows
			// them, and deleting the last one hides them.
			int visibility = s.length() == 0 ? View.GONE : View.VISIBLE;
			clearView.setVisibility(visibility);
			submitView.setVisibility(visibility);
		}
	}

	/** A route opens its detail, which is on the server. */
	static class RouteItemClickListener implements AdapterView.OnItemClickListener {
		final FragmentRuteStore fragment;

		RouteItemClickListener(FragmentRuteStore fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The detail screen gets the route id, the image URL and a needDownLoad flag of 1.
			RuteHistory route = RuteHistoryList.get(position);
			Intent intent = new Intent(fragment.getActivity(), ActivityRouteStoreDetail.class);
			intent.putExtra("routeID", route.getRoute_id());
			intent.putExtra("imgURL", route.getRoute_image_url());
			intent.putExtra("needDownLoad", 1);
			fragment.startActivity(intent);
		}
	}

	/** Each route row swipes open a delete item. */
	static class RouteMenuCreator implements SwipeMenuCreator {
		final FragmentRuteStore fragment;

		RouteMenuCreator(FragmentRuteStore fragment) {
			this.fragment = fragment;
		}

		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem deleteItem = new SwipeMenuItem(fragment.getActivity());
			// A single red item 90 dp wide with a delete icon, shown on every row.
			deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
			deleteItem.setWidth(fragment.dipToPx(90));
			deleteItem.setIcon(R.drawable.icon_delete_city);
			menu.addMenuItem(deleteItem);
		}
	}

	/** The delete item removes the route from the user's route books on the server. */
	static class SwipeMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
		final FragmentRuteStore fragment;

		SwipeMenuItemClickListener(FragmentRuteStore fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onMenuItemClick(int position, SwipeMenu menu, int index) {
			// Index 0 is the only item added by RouteMenuCreator.
			if (index == 0) {
				// The id is read before the row is removed, because after removal that position
				// holds the next route. The row disappears at once; if the server call fails it
				// stays hidden until the next reload.
				fragment.removeRoute(RuteHistoryList.get(position).getRoute_id());
				RuteHistoryList.remove(position);
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}

	static class RouteListListener extends BasicHttpListener {
	    final FragmentRuteStore fragment;

	   RouteListListener(FragmentRuteStore fragment) {
	        super();
	        this.fragment = fragment;
	    }
	   @Override
	   public void onSuccess(JSONObject info) {
	       String routeJson="";
	       try {
	           // Without "data" the answer holds no list, and the list shown is kept.
	           routeJson = info.getString("data");
	       } catch (JSONException e) {     
	           e.printStackTrace();
	           return;
	       }

	       List<RuteHistory> data = new ArrayList<RuteHistory>();
	       // Gson turns the "data" string into a list of RuteHistory objects.
	       data = (List<RuteHistory>) new Gson().fromJson(routeJson,
	               new TypeToken<List<RuteHistory>>() {
	               }.getType());
	       // Refilled in place rather than replaced, so the adapter keeps its link to this list.
	       FragmentRuteStore.RuteHistoryList.clear();
	       FragmentRuteStore.RuteHistoryList.addAll(data);
	       fragment.adapter.notifyDataSetChanged();

	   }
	   @Override
	   public void onHttpSuccess(String info) {
	   }
	   @Override
	   public void onFailure(int code, String info) {
	       // Shows the failure message from the server in a dialog with a confirm button.
	       YetuUtils.dialogTip(fragment.getActivity(),  fragment.getString(R.string.train_rec), info, fragment.getString(R.string.confirm));
	   } 
	}

	static class RemoveRouteListener extends BasicHttpListener{
	 final FragmentRuteStore fragment;
		RemoveRouteListener(FragmentRuteStore fragment) {
			super();
			this.fragment = fragment;
		}
		@Override
		public void onSuccess(JSONObject data) {
			// After a successful delete, fetches the list again so it matches the server.
			fragment.loadRouteStore();//删除成功后重新获取数据
			Toast.makeText(fragment.getActivity(), R.string.delete_successed,
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onHttpSuccess(String info) {

		}

		@Override
		public void onFailure(int code, String info) {
			// The server's message is appended to the delete_failed text.
			Toast.makeText(fragment.getActivity(),
					fragment.getString(R.string.delete_failed) + info,
					Toast.LENGTH_LONG).show();

		}

	 }
}
