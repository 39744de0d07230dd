/*
 * Turns the registration list reply into the fragment's list. It reads the "data" string, parses
 * it with Gson into a list through TeamRegisterListType, then shows the empty view or installs a
 * new TeamRegisterAdapter. A failed request hides the progress bar and shows the server message in
 * a toast.
 */
package com.renrebex.teamapply;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrebex.utils.YetuLog;
import com.renrebex.network.BasicHttpListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class TeamRegisterListListener extends BasicHttpListener{
	final FragmentTeamRegister fragment;
	TeamRegisterListListener(FragmentTeamRegister fragment)
	{
		this.fragment = fragment;
	}
	   @Override
	   public void onSuccess(JSONObject result) {
	        YetuLog.d("result==", result.toString());
	        String res = "";
	
	     try {
	    	 // When "data" is missing, the JSONException is printed and res stays "", which Gson
	    	 // turns into a null list.
	    	 res=result.getString("data");
	     }
	     catch (JSONException e1) {
	         e1.printStackTrace();
	     }
	     Gson gson = new Gson();
	     ArrayList items =null;;
	     items = gson.fromJson(res.toString(),new TeamRegisterListType(this).getType());
	     fragment.progressBar.setVisibility(View.GONE);
         try {
         	// A null list throws here and the catch shows the empty view, the same result as an
         	// empty list.
         	if(items.size()==0)
         	{
         		fragment.emptyView.setVisibility(View.VISIBLE);
         	}
         	else{
		   fragment.adapter = new FragmentTeamRegister.TeamRegisterAdapter(fragment, fragment.context, items);
		   fragment.listView.setAdapter(fragment.adapter);
		   fragment.progressBar.setVisibility(View.GONE);
         	} 
         }
         catch(Exception r)
         {
         	fragment.emptyView.setVisibility(View.VISIBLE);
         }
		
	    }    
	    @Override
	    public void onHttpSuccess(String result) {
	    }
	    @Override
	    public void onFailure(int errorNo, String strMsg) {
	    	fragment. progressBar.setVisibility(View.GONE);
	    	Toast.makeText(fragment.context, strMsg, Toast.LENGTH_SHORT).show();
	     
	    }
}
