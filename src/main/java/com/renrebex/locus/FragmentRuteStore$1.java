package com.renrebex.locus;

import com.renrebex.appliction.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.entity.RuteHistory;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.utils.YetuUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the route list response by refilling the shared list in place.
 */
class FragmentRuteStore$1 extends BasicHttpListener {
    final FragmentRuteStore fragment;

   FragmentRuteStore$1(FragmentRuteStore fragment) {
        super();
        this.fragment = fragment;
    }
   @Override
   public void onSuccess(JSONObject info) {
       String routeJson="";
       try {
           // If "data" is missing, routeJson stays empty and Gson returns null, so addAll then
           // throws a NullPointerException.
           routeJson = info.getString("data");
       } catch (JSONException e) {     
           e.printStackTrace();
       }
       
       List<RuteHistory> data = new ArrayList<RuteHistory>();
       data = (List<RuteHistory>) new Gson().fromJson(routeJson,
               new TypeToken<List<RuteHistory>>() {
               }.getType());
       // Clear and addAll keep the same list object the adapter holds.
       FragmentRuteStore.RuteHistoryList.clear();
       FragmentRuteStore.RuteHistoryList.addAll(data);
       fragment.adapter.notifyDataSetChanged();

   }
   @Override
   public void onHttpSuccess(String info) {
   }
   @Override
   public void onFailure(int code, String info) {
       YetuUtils.dialogTip(fragment.getActivity(),  fragment.getString(R.string.train_rec), info, fragment.getString(R.string.confirm));
   } 
}
