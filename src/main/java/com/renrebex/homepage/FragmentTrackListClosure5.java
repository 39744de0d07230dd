package com.renrebex.homepage;

import android.app.Dialog;

import com.renrebex.appliction.R;
import com.renrebex.entity.TrackTotalEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.utils.YetuUtils;

import org.json.JSONObject;

/**
 * Result handler for deleting one track. It uses groupPosition and childPosition to find the row,
 * and trackList to reach the adapter and the summary entity.
 */
class FragmentTrackListClosure5 extends BasicHttpListener {
    int groupPosition;
    int childPosition;
    Dialog progressDialog;
    FragmentTrackList trackList;


    @Override
    public void onSuccess(JSONObject response) {
        // The positions must still point at the deleted track when the response arrives. Both
        // lookups index the adapter's live lists.
        TrackTotalEntity.TrackListMonthItem week = (TrackTotalEntity.TrackListMonthItem) trackList.mAdapter.getParentList().get(groupPosition);
        TrackTotalEntity.TrackListItem child = week.data.get(childPosition);
        week.data.remove(childPosition);
        // The child removal is notified first. The group is dropped only once it has no children
        // left, and then its own removal is notified.
        trackList.mAdapter.notifyChildRemoved(groupPosition, childPosition);
        if (week.data.size() == 0) {
            trackList.mAdapter.getParentList().remove(week);
            trackList.mAdapter.notifyParentRemoved(groupPosition);
        }
        // 更新总数
        if (YetuUtils.isNumber(child.route_distance)) {
            float distance = Float.parseFloat(child.route_distance);
            float time = Float.parseFloat(child.getRid_time());
            // The week's distance is reduced by the track's distance. For example, a week of 30.0
            // with a track of 12.5 becomes 17.5.
            week.distance -= distance;

            if (trackList.mEntity != null && YetuUtils.isNumber(trackList.mEntity.total)) {
                float total = Float.parseFloat(trackList.mEntity.total);
                // The overall distance string is rewritten from a float. For example, "20" minus
                // 5.5 is stored as "14.5".
                trackList.mEntity.total = String.valueOf(total - distance);
            }
            if (trackList.mEntity != null && YetuUtils.isDigit(trackList.mEntity.count)) {
                int count = Integer.parseInt(trackList.mEntity.count);
                // The track count drops by one, for example "7" becomes "6".
                trackList.mEntity.count = String.valueOf(count - 1);
            }
            if (trackList.mEntity != null && YetuUtils.isNumber(trackList.mEntity.totalTime)) {
                float totalTime = Float.parseFloat(trackList.mEntity.totalTime);
                trackList.mEntity.totalTime = String.valueOf(totalTime - time);
            }
            // Redraws the summary header from the updated entity.
            trackList.bindTotalData(trackList.mEntity);
        }

        progressDialog.dismiss();
        YetuUtils.showTip(R.string.delete_success);
        // Drops the deleted track from the cached data.
        trackList.invalidateCacheDeleteTrack(child);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        TrackTotalEntity.TrackListMonthItem week = (TrackTotalEntity.TrackListMonthItem) trackList.mAdapter.getParentList().get(groupPosition);
        TrackTotalEntity.TrackListItem child = week.data.get(childPosition);
        week.data.remove(childPosition);
        trackList.mAdapter.notifyChildRemoved(groupPosition, childPosition);
        if (week.data.size() == 0) {
            trackList.mAdapter.getParentList().remove(week);
            trackList.mAdapter.notifyParentRemoved(groupPosition);
        }
        // 更新总数
        if (YetuUtils.isNumber(child.route_distance)) {
            float distance = Float.parseFloat(child.route_distance);
            float time = Float.parseFloat(child.getRid_time());
            week.distance -= distance;


            if (trackList.mEntity != null && YetuUtils.isNumber(trackList.mEntity.total)) {
                float total = Float.parseFloat(trackList.mEntity.total);
                trackList.mEntity.total = String.valueOf(total - distance);
            }
            if (trackList.mEntity != null && YetuUtils.isNumber(trackList.mEntity.totalTime)) {
                float totalTime = Float.parseFloat(trackList.mEntity.totalTime);
                trackList.mEntity.totalTime = String.valueOf(totalTime - time);
            }
            if (trackList.mEntity != null && YetuUtils.isDigit(trackList.mEntity.count)) {
                int count = Integer.parseInt(trackList.mEntity.count);
                trackList.mEntity.count = String.valueOf(count - 1);
            }
            trackList.bindTotalData(trackList.mEntity);
        }
        progressDialog.dismiss();
        YetuUtils.showTip(R.string.delete_success);
        trackList.invalidateCacheDeleteTrack(child);
    }
}
