/*
 * Stores app and user data in SharedPreferences. The last known AMap location goes to an app-wide
 * "AppSettings" file as a JSON string. Event search history and per-user city filter choices go to
 * a cache file chosen by the current account. Each getter parses its stored JSON back; on any
 * parse failure it deletes the stored entry and returns null, so a corrupt value is dropped.
 * Savers given null remove the key instead.
 */
package com.renrebex.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrebex.applications.YetuApplication;
import com.renrebex.entity.UserAccount;
import com.renrebex.views.FilterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 持久化工具类
 */
public class PersistentUtil {
    public static SharedPreferences getAppSettingsSP(){
        return YetuApplication.getInstance().getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
    }

    /**
     * The file name is the account name plus "_cache", or "cache" when no user is logged in, so
     * each account's history and filters stay apart. A call made before login resolves to a
     * different file than one made after it.
     */
    public static SharedPreferences getUserCacheSP(){
        Application application = YetuApplication.getInstance();
        UserAccount userAccount = YetuApplication.getCurrentUserAccount();
        return application.getSharedPreferences(userAccount == null ? "cache" : userAccount.getName() + "_cache", Context.MODE_PRIVATE);
    }

    public static void saveLastLocation(@Nullable AMapLocation location){
        // A location without an address is not saved, and the previously stored value stays.
        if(location != null && location.getAddress() != null){
            SharedPreferences sp = getAppSettingsSP();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("lat", location.getLatitude());
            jsonObject.addProperty("lng", location.getLongitude());
            jsonObject.addProperty("city", location.getCity());
            jsonObject.addProperty("cityCode", location.getCityCode());
            jsonObject.addProperty("province", location.getProvince());
            jsonObject.addProperty("provider", location.getProvider());
            jsonObject.addProperty("address", location.getAddress());
            jsonObject.addProperty("adcode", location.getAdCode());
            jsonObject.addProperty("aoiname", location.getAoiName());
            jsonObject.addProperty("country", location.getCountry());
            jsonObject.addProperty("district", location.getDistrict());
            jsonObject.addProperty("locationDetail", location.getLocationDetail());
            jsonObject.addProperty("locationType", location.getLocationType());
            jsonObject.addProperty("accuracy", location.getAccuracy());
            jsonObject.addProperty("bearing", location.getBearing());
            jsonObject.addProperty("speed", location.getSpeed());
            jsonObject.addProperty("street", location.getStreet());
            jsonObject.addProperty("altitude", location.getAltitude());
            // apply returns before the write reaches disk.
            sp.edit().putString("lastLocation", jsonObject.toString()).apply();
        }
    }

    public static AMapLocation getLastLocation(){
        SharedPreferences sp = getAppSettingsSP();
        String locationStr = sp.getString("lastLocation", null);

        if(locationStr != null){
            try {
                JsonObject jsonObject = new JsonParser().parse(locationStr).getAsJsonObject();
                // Every field is read with get(...).getAs..., so a key missing from the JSON
                // throws. So does one saved as JSON null, which is how addProperty stores a null
                // string. Either case falls into the catch below, which clears the entry.
                AMapLocation location = new AMapLocation(jsonObject.get("provider").getAsString());
                location.setAdCode(jsonObject.get("adcode").getAsString());
                location.setAddress(jsonObject.get("address").getAsString());
                location.setAoiName(jsonObject.get("aoiname").getAsString());
                location.setCity(jsonObject.get("city").getAsString());
                location.setCityCode(jsonObject.get("cityCode").getAsString());
                location.setCountry(jsonObject.get("country").getAsString());
                location.setDistrict(jsonObject.get("district").getAsString());
                location.setLatitude(jsonObject.get("lat").getAsDouble());
                location.setLocationDetail(jsonObject.get("locationDetail").getAsString());
                location.setLocationType(jsonObject.get("locationType").getAsInt());
                location.setLongitude(jsonObject.get("lng").getAsDouble());
                location.setProvince(jsonObject.get("province").getAsString());
                location.setStreet(jsonObject.get("street").getAsString());
                location.setAccuracy(jsonObject.get("accuracy").getAsFloat());
                location.setAltitude(jsonObject.get("altitude").getAsDouble());
                location.setBearing(jsonObject.get("bearing").getAsFloat());
                location.setSpeed(jsonObject.get("speed").getAsFloat());
                if(location.getAddress() == null){
                    getAppSettingsSP().edit().remove("lastLocation").apply();
                    location = null;
                }
                return location;
            } catch (Exception e) {
                getAppSettingsSP().edit().remove("lastLocation").apply();
                return null;
            }
        }

        return null;
    }

    public static void saveEventSearchHistory(@Nullable List<String> list){
        SharedPreferences sp = getUserCacheSP();
        SharedPreferences.Editor editor = sp.edit();
        if (list == null) {
            editor.remove("eventSearchList");
        } else {
            // Serialized with a fresh Gson as a JSON array of strings; commit writes
            // synchronously.
            editor.putString("eventSearchList", new Gson().toJson(list));
        }
        editor.commit();
    }

    public static List<String> getEventSearchHistory(){
        SharedPreferences sp = getUserCacheSP();
        List<String> list = null;
        try {
            String json = sp.getString("eventSearchList", null);
            if (json != null) {
                // YetuUtils.getListTypeFromType supplies the list type that Gson parses into.
                list = (List<String>) new Gson().fromJson(json, YetuUtils.getListTypeFromType(String.class));
                // The result is copied so that callers always get a mutable ArrayList; the
                // capacity of 20 is only a sizing hint, and a list of any length is kept.
                ArrayList<String> arrayList = new ArrayList<>(20);
                arrayList.addAll(list);
                list = arrayList;

            }
        } catch (Exception e) {
            // A stored value that fails to parse is removed, including a literal "null", which
            // makes fromJson return null and addAll throw.
            saveEventSearchHistory(null);//清空缓存
            list = null;
        }
        // Null means either that no history was saved or that it was unreadable, so callers must
        // handle null rather than an empty list.
        return list;
    }


    /**
     * Keyed by "filterCityCache_" plus userId inside the current account's cache file, so the same
     * userId reads a different entry under a different logged-in account.
     */
    public static void saveFilterCityCache(String userId, @Nullable List<FilterView.FilterElement> list){
        SharedPreferences sp = getUserCacheSP();
        SharedPreferences.Editor editor = sp.edit();
        if (list == null) {
            editor.remove("filterCityCache_" + userId);
        } else {
            editor.putString("filterCityCache_" + userId, new Gson().toJson(list));
        }
        editor.commit();
    }

    public static List<FilterView.FilterElement> getFilterCityCache(String userId){
        SharedPreferences sp = getUserCacheSP();
        List<FilterView.FilterElement> list = null;
        try {
            String json = sp.getString("filterCityCache_" + userId, null);
            if (json != null) {
                // Parsed back into FilterView.FilterElement objects through Gson, so their fields
                // must match what toJson wrote; the result is copied into an ArrayList as in
                // getEventSearchHistory.
                list = (List<FilterView.FilterElement>) new Gson().fromJson(json, YetuUtils.getListTypeFromType(FilterView.FilterElement.class));
                ArrayList<FilterView.FilterElement> arrayList = new ArrayList<>(20);
                arrayList.addAll(list);
                list = arrayList;

            }
        } catch (Exception e) {
            // Removes the unreadable cache for this userId only; other keys in the same file are
            // untouched.
            saveFilterCityCache(userId, null);//清空缓存
            list = null;
        }
        return list;
    }
}
