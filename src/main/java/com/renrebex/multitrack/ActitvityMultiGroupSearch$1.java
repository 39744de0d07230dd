package com.renrebex.multitrack;

import com.renrebex.appliction.R;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrebex.applications.YetuApplication;
import com.renrebex.network.BasicHttpListener;

import java.util.Collections;

import org.json.JSONObject;

class ActitvityMultiGroupSearch$1 extends BasicHttpListener {
   final ActitvityMultiGroupSearch search;

   ActitvityMultiGroupSearch$1(ActitvityMultiGroupSearch search) {
      this.search = search;
   }

   @Override
   public void onHttpSuccess(String response) {
   }

   /**
    * The group list is read from the top level of the response, not from a "data" field. A null
    * list makes the sort throw.
    */
   @Override
   public void onSuccess(JSONObject response) {
       MyGroupListEntityWrap motiGroupsData = (new Gson()).fromJson(response.toString(), MyGroupListEntityWrap.class);
       this.search.groups = motiGroupsData.getGrouplist();
       Collections.sort(this.search.groups, new SortPosition());
       this.search.adapter = new AdapterGroupListSearch(this.search, this.search.groups);
       this.search.resultList.setAdapter(this.search.adapter);
       if(this.search.groups.size() == 0) {
           Toast.makeText(this.search,R.string.no_result, Toast.LENGTH_LONG).show();
       }

       // 8 is View.GONE. The loading indicator is hidden on both success and failure.
       this.search.loadingView.setVisibility(8);
   }

   @Override
   public void onFailure(int code, String statusLine) {
       this.search.loadingView.setVisibility(8);
       if(YetuApplication.DEBUG) {
           Toast.makeText(this.search, statusLine, Toast.LENGTH_LONG).show();
       }

       // The failure path reuses the friends-loading error message.
       Toast.makeText(this.search, R.string.error_loaded_friends, Toast.LENGTH_LONG).show();
   }
}
