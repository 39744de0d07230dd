/*
 * Builds and drives one row of an offline map list for a single OfflineMapCity. The row view is
 * inflated in the constructor. setOffLineCity binds a city and pushes its current state through
 * notifyViewDisplay to a Handler, which picks one display method to set the status label, progress
 * text and colors. Clicks and long presses read the city's state and then pause, start a download
 * through the shared OfflineMapManager, or open a dialog that removes the map from the manager and
 * deletes its local files under path. setProvince decides whether a download is requested by
 * province name or by city name.
 */
package com.renrebex.locus.offlinemap;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.renrebex.appliction.R;
import com.renrebex.event.FileUtils;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.Tools;

public class OfflineChild implements View.OnClickListener, View.OnLongClickListener {

    private Context mContext;
    private View mOffLineChildView;
    private TextView mOffLineCityName;
    private TextView mOffLineCitySize;
    private TextView mDownloadImage;
    private TextView mDownloadProgress;
    private OfflineMapCity mMapCity;
    private OfflineMapManager amapManager;
    private boolean mIsDownloading = false;
    /**
     * Read only by startDownload, where it chooses downloadByProvinceName over downloadByCityName.
     */
    private boolean isProvince = false;
    private RelativeLayout rlAll;
    private View line;

    public boolean isProvince() {
        return isProvince;
    }

    public void setProvince(boolean province) {
        isProvince = province;
    }

    public String getCityName() {
        if (mMapCity != null) {
            return mMapCity.getCity();
        }
        return null;
    }

    public View getOffLineChildView() {
        return mOffLineChildView;
    }

    /**
     * Directory passed to FileUtils.deleteOffLineMapByName when a map is deleted; it is built once
     * per instance from the external storage root.
     */
    String path= Environment.getExternalStorageDirectory()+"/amap/data/vmap";

    public OfflineChild(Context context, OfflineMapManager aMapManager) {
        this.mContext = context;
        // initView only touches views and listeners, so the manager need not be set yet; it is
        // first read in the click handlers.
        this.initView();
        this.amapManager = aMapManager;
    }

    private void initView() {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the caller adds the view returned by getOffLineChildView
        // to its own container.
        mOffLineChildView = inflater.inflate(R.layout.offlinemap_child, null);
        mOffLineCityName = (TextView) mOffLineChildView.findViewById(R.id.name);
        rlAll=(RelativeLayout)mOffLineChildView.findViewById(R.id.rlAll);
        mOffLineCitySize = (TextView) mOffLineChildView.findViewById(R.id.name_size);
        mDownloadImage = (TextView) mOffLineChildView.findViewById(R.id.download_status_image);
        mDownloadProgress = (TextView) mOffLineChildView
                .findViewById(R.id.download_progress_status);
        line=mOffLineChildView.findViewById(R.id.line);
        // The whole row is the target for both gestures, handled by onClick and onLongClick below.
        mOffLineChildView.setOnClickListener(this);
        mOffLineChildView.setOnLongClickListener(this);
    }

    /**
     * 设置城市并刷新显示状态
     */
    public void setOffLineCity(OfflineMapCity city,String type) {

        if (city != null) {
            this.mMapCity = city;
            mOffLineCityName.setText(city.getCity());
            double cityDatasize = getSizeMb(city.getSize());
            mOffLineCitySize.setText(String.valueOf(cityDatasize) + " M");
            // type is compared with equals, so a null type throws here; "2" picks a white
            // background and any other value picks gray.
            if(type.equals("2")){
                rlAll.setBackgroundResource(R.color.white);
            }else{
                rlAll.setBackgroundResource(R.color.gray_f3f3f3);
            }
            // Reuses the city's own state and progress, so a rebound row shows whatever the
            // manager last reported for that city.
            notifyViewDisplay(mMapCity.getState(), mMapCity.getcompleteCode(), mIsDownloading);
        }

    }

    /**
     * Writes the state back into mMapCity first, so later clicks read the same state the row
     * shows, then posts the status as what and the progress boxed in obj.
     */
    private void notifyViewDisplay(int status, int completeCode, boolean isWaiting) {
        if (mMapCity != null) {
            mMapCity.setState(status);
            mMapCity.setCompleteCode(completeCode);
        }
        Message msg = new Message();
        msg.what = status;
        msg.obj = completeCode;

        handler.sendMessage(msg);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds this object and every display update runs there; msg.obj is unboxed with a cast to
     * Integer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int completeCode = (Integer) msg.obj;

            // 状态码取自 OfflineMapCity.getState()
            switch (msg.what) {
                // State 4 shows the gray delete label, 6 the green download label, and -1 and 101
                // to 103 share the exception view; a state not listed leaves the row as it was.
                case 4:
                    displaySuccessStatus();
                    break;
                case 6:
                    displayDefault();
                    break;
                case -1:
                case 101:
                case 102:
                case 103:
                    displayExceptionStatus();
                    break;
                case 7:
                    displayHasNewVersion();
                    break;
                case 0:
                    displyaLoadingStatus(completeCode);
                    break;
                case 1:
                    displayUnZIPStatus(completeCode);
                    break;
                case 3:
                    displayPauseStatus(completeCode);
                    break;
                case 2:
                    displayWaitingStatus(completeCode);
                    break;
            }
        }
    };

    /**
     * Truncates rather than rounds to two decimals through an int: 5,400,000 bytes is 5.149… MB,
     * times 100 is 514.9, cast to 514, giving 5.14.
     */
    private double getSizeMb(long len) {
        int size = (int) (len / 1024.0 / 1024.0 * 100);
        double b = size / (double) 100;
        return b;
    }

    private void displayPauseStatus(int completeCode) {
        // The label becomes 继续 (continue) in green; a click in this state falls into onClick's
        // default branch and starts the download again.
        completeCode = mMapCity != null ? mMapCity.getcompleteCode() : completeCode;
        mDownloadProgress.setVisibility(View.VISIBLE);
        mDownloadImage.setVisibility(View.VISIBLE);
        mDownloadImage.setText("继续");
        mDownloadImage.setTextColor(Color.parseColor("#31c06c"));
        mDownloadImage.setBackgroundResource(R.drawable.rectangle_green);
        mDownloadProgress.setText("暂停中");
    }

    private void displayUnZIPStatus(int completeCode) {
        mDownloadProgress.setVisibility(View.VISIBLE);
        mDownloadImage.setVisibility(View.VISIBLE);
        // Clicks in state 1 are ignored by onClick, so this label only reports progress.
        mDownloadProgress.setText(completeCode + "%");
        mDownloadImage.setText("解压中");
    }

    private void displayDefault() {
        mDownloadProgress.setVisibility(View.GONE);
        mDownloadImage.setVisibility(View.VISIBLE);
        mDownloadImage.setText("下载");
        mDownloadImage.setBackgroundResource(R.drawable.rectangle_green);
        mDownloadImage.setTextColor(Color.parseColor("#31c06c"));
    }

    private void displayExceptionStatus() {
        mDownloadProgress.setVisibility(View.GONE);
        mDownloadImage.setVisibility(View.VISIBLE);
        mDownloadProgress.setText("下载出现异常");
    }

    private void displayHasNewVersion() {
        mDownloadProgress.setVisibility(View.GONE);
        mDownloadImage.setVisibility(View.VISIBLE);
        mDownloadImage.setText("更新");
    }

    private void displaySuccessStatus() {
        mDownloadProgress.setVisibility(View.GONE);
        mDownloadImage.setVisibility(View.VISIBLE);
        // Matches onClick, where state 4 opens the delete dialog.
        mDownloadImage.setText("删除");
        mDownloadImage.setTextColor(Color.parseColor("#999999"));
        mDownloadImage.setBackgroundResource(R.drawable.rectangle_gray);
    }

    private void displayWaitingStatus(int completeCode) {
        mDownloadProgress.setVisibility(View.VISIBLE);
        mDownloadImage.setVisibility(View.VISIBLE);
        mDownloadProgress.setText(completeCode + "%");
        mDownloadImage.setText("暂停");
    }

    /**
     * The percentage comes from mMapCity, not the parameter, and nothing is shown without a city;
     * the label keeps whatever an earlier display set.
     */
    private void displyaLoadingStatus(int completeCode) {
        if (mMapCity == null) {
            return;
        }
        mDownloadProgress.setVisibility(View.VISIBLE);
        mDownloadProgress.setText(mMapCity.getcompleteCode() + "%");
        mDownloadImage.setVisibility(View.VISIBLE);

    }

    /**
     * Calls pause and then restart on the shared manager; onClick switches the row to the pause
     * view right away rather than waiting for a state update.
     */
    private synchronized void pauseDownload() {
        amapManager.pause();
        amapManager.restart();
    }

    /**
     * The name passed is mMapCity.getCity() in both branches. An AMapException is shown to the
     * user as a tip and returned as false, which onClick turns into the exception view.
     */
    private synchronized boolean startDownload() {
        try {
            if (isProvince) {
                amapManager.downloadByProvinceName(mMapCity.getCity());
            } else {
                amapManager.downloadByCityName(mMapCity.getCity());
            }
            return true;
        } catch (AMapException e) {
            e.printStackTrace();
            YetuUtils.showCustomTip(e.getErrorMessage());
            return false;
        }
    }

    /**
     * 点击条目时根据状态暂停、下载或删除
     */
    @Override
    public void onClick(View v) {

        if (mMapCity == null) return;
        int status = mMapCity.getState();
        // Final so the confirmation callback below uses the progress read at click time.
        final int completeCode = mMapCity.getcompleteCode();
        // State 1 ignores the click, 0 pauses, 4 asks to delete, and every other state tries to
        // start a download.
        switch (status) {
            case 1:
                break;
            case 0:
                pauseDownload();
                displayPauseStatus(completeCode);
                break;
            case 4:
                showDeleteDialog(mMapCity.getCity());
                break;
            default:
                // The network type string decides: "null" shows a no-network toast, "wifi" starts
                // at once, and any other type asks for confirmation first; the negative button
                // does nothing.
                if(YetuUtils.getCurrentNetType(mContext).equals("null")){
                    Tools.toast(mContext,"当前无网络连接");
                }else if(YetuUtils.getCurrentNetType(mContext).equals("wifi")){
                    // The waiting view is applied directly rather than through the handler, so
                    // mMapCity's state is not changed here.
                    if (startDownload()) {
                        displayWaitingStatus(completeCode);
                    } else {
                        displayExceptionStatus();
                    }

                }
                else{
                    YetuDialog.showBasicDialog(mContext, "", "当前您处于非WI-FI环境下，确定要下载吗？", new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    if (startDownload()) {
                                        displayWaitingStatus(completeCode);
                                    } else {
                                        displayExceptionStatus();
                                    }
                                }
                            }, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                }
                            }
                    );
                }
                break;
        }
        Log.e("zxy-child", mMapCity.getCity() + " " + mMapCity.getState());
    }

    /**
     * A one-item list; choosing index 0 removes the map by name from the manager and deletes its
     * files under path.
     */
    public synchronized void showDeleteDialog(final String name) {
        final String[] items = {"删除"};
        YetuDialog.showListDialog(mContext, items, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                switch (which) {
                    case 0:
                        amapManager.remove(name);
                        // mMapCity is read when the item is chosen, not when the dialog opened, so
                        // rebinding the row in between changes which files are deleted.
                        FileUtils.deleteOffLineMapByName(path,mMapCity.getPinyin());
                        break;
                }
            }
        });
    }

    /**
     * Index 0 deletes as in showDeleteDialog; index 1 asks the manager to update by name, and a
     * failure is only logged.
     */
    public void showDeleteUpdateDialog(final String name) {
        final String[] items = {"删除", "检查更新"};
        YetuDialog.showListDialog(mContext, items, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                switch (which) {
                    case 0:
                        amapManager.remove(name);
                        FileUtils.deleteOffLineMapByName(path,mMapCity.getPinyin());
                        break;
                    case 1:
                        try {
                            amapManager.updateOfflineCityByName(name);
                        } catch (AMapException e) {
                            YetuLog.e(e);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Assumes a city is set, since mMapCity is not checked for null here. The long press is
     * consumed whenever a dialog is shown, so the click does not also fire.
     */
    @Override
    public boolean onLongClick(View v) {
        // State 4 offers delete and check-for-update, state 6 shows nothing, and any other state
        // offers delete only.
        if (mMapCity.getState() == 4) {
            showDeleteUpdateDialog(mMapCity.getCity());
        } else if (mMapCity.getState() != 6) {
            showDeleteDialog(mMapCity.getCity());
        }
        return mMapCity.getState() != 6;
    }
}
