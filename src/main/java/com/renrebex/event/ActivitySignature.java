/*
 * Signature screen: the user draws on a SignatureView, clear wipes it, and save writes a PNG and
 * uploads it through YetuClient. A successful upload returns the server's "key" to the caller as
 * the "SignKey" extra with result code 200. Storage and camera permission is requested in initView
 * and checked again on every save, and a save while permission is missing only triggers the
 * request. One loading dialog per save is shown, and the upload listener dismisses it on each
 * outcome. onDestroy empties the static Bimp lists shared with the picture screens.
 */
package com.renrebex.event;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.appliction.R;
import com.renrebex.network.IHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.SignatureView;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySignature extends AppCompatActivity implements View.OnClickListener {

    private TextView btn_clear;
    private TextView btn_save;
    private TextView tvModelBack;
    private SignatureView mSignatureView;
    /**
     * Performs the upload; its results arrive in uploadFileToQiNiuListener below.
     */
    private YetuClient mYetuClient = new YetuClient();
    /**
     * Created on each save; the listener calls dismiss on it, so it must exist before any upload
     * callback runs.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signatureview);
        initView();
    }

    private void initView() {
        tvModelBack = findViewById(R.id.tvModelBack);
        tvModelBack.setOnClickListener(this);
        btn_clear = findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(this);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        mSignatureView = findViewById(R.id.mSignatureView);
        // Request code 1 is the same code used by the save check and by
        // onRequestPermissionsResult.
        int requestCode = 1;
        PermissionUtils.isGrantExternalRW(this, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            int writeExternalStorage = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static class PermissionUtils {

        /**
         * Requests all three permissions, though the check below tests only write storage and
         * camera.
         */
        private static String[] PERMISSIONS_CAMERA_AND_STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };

        /**
         * 判断是否有读写SD权限
         */
        public static boolean isGrantExternalRW(Activity activity, int requestCode) {
            // Below API 23 (M) there are no runtime grants, so the result is true. Otherwise, if
            // either permission is missing, the request is made and false is returned, and the
            // user has to tap save again once the permissions are granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int writePermission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int cameraPermission = activity.checkSelfPermission(Manifest.permission.CAMERA);
                if (writePermission != PackageManager.PERMISSION_GRANTED || cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    //权限还没有授予
                    activity.requestPermissions(PERMISSIONS_CAMERA_AND_STORAGE,
                            requestCode);
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvModelBack:
                finish();
                break;
            case R.id.btn_clear:
                mSignatureView.clear();
                break;
            case R.id.btn_save:
                if (PermissionUtils.isGrantExternalRW(this, 1)) {
                    // Saving requires that the view was drawn on; otherwise a toast is shown
                    // instead.
                    if (mSignatureView.getTouched()) {
                        try {
                            // Each save uses a new millisecond-based file name in the app's own
                            // picture directory, so earlier signatures are not overwritten.
                            mSignatureView.save(this, AppSettings.getInstance().mkdir(AppSettings.IMG_FILE_DATA) + System.currentTimeMillis() + "_sign.png", true, 10);
                            dialog = CustomDialog.createLoadingDialog(ActivitySignature.this, "\u7b7e\u540d\u4fdd\u5b58\u4e2d", false);
                            dialog.show();
                            // If the view reports no save path right after save, a background
                            // thread waits 2 s and then uploads whatever path is reported.
                            // Otherwise the upload starts at once from the click handler.
                            if (TextUtils.isEmpty(mSignatureView.getSavePath())) {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        try {
                                            Thread.sleep(2000);
                                            uploadFile(mSignatureView.getSavePath());
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                            } else {
                                uploadFile(mSignatureView.getSavePath());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(this, "\u8bf7\u5148\u7b7e\u540d", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * 上传图片到七牛
     */
    void uploadFile(String path) {
        // Sends the file at path with the shared listener, which finishes this activity on
        // success.
        mYetuClient.uploadFileToQiNiu(uploadFileToQiNiuListener, path);
    }

    IHttpListener uploadFileToQiNiuListener = new IHttpListener() {

        @Override
        public void onProgress(long progress, long total) {
        }

        @Override
        public void onHttpSuccess(String result) {
        }

        @Override
        public void onHttpSuccess(JSONObject result) {
            // The dialog is dismissed first, so every success path, including the ones that fall
            // through to failure, closes it.
            dialog.dismiss();
            if (result != null) {
                try {
                    // Reads the "key" field. A missing field raises JSONException, which is routed
                    // to onHttpFailure with -1, and a null result goes to the same failure path.
                    String key = result.get("key").toString();
                    Log.e("yp>>>>>>>>>>>>key:", key);
                    Intent intent = new Intent();
                    intent.putExtra("SignKey", key);
                    ActivitySignature.this.setResult(200, intent);
                    ActivitySignature.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    onHttpFailure(-1, e);
                }
            } else {
                onHttpFailure(-1, "\u4e0a\u4f20\u5931\u8d25");
            }

        }

        @Override
        public void onHttpFailure(int resultNo, String mes) {
            dialog.dismiss();
            // Code -3 shows the network-invalid tip; any other code shows the message appended to
            // a fixed prefix.
            if (resultNo == -3) {
                YetuUtils.showTip(R.string.network_invalid);
            } else {
                YetuUtils.showTip("2131756277" + mes);
            }
        }

        @Override
        public void onHttpFailure(int resultCode, Throwable error) {
            // Throwable failures reuse the string handler through the error's message.
            onHttpFailure(resultCode, error.getMessage());
        }
    };

    @SuppressLint("SimpleDateFormat")
    public String getPhotoFileName() {
        // Pattern with quoted IMG gives IMG_, an 8-digit date, an underscore, a 6-digit time, then
        // ".jpg".
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    @SuppressLint("SdCardPath")
    protected void onResume() {
        super.onResume();
    }

    public String getString(String s) {
        String path = null;
        if (s == null) {
            return "";
        }
        for (int i = s.length() - 1; i > 0; i--) {
            s.charAt(i);
        }
        return path;
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page record and session for this screen.
        MobclickAgent.onPageEnd("\u53d1\u5e03\u73b0\u573a\u62a5\u9053\u9875\u9762");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the static picture lists shared with the selection screens, so any picks held
        // there are lost when this screen closes.
        Bimp.drr.clear();
        Bimp.bmp.clear();
    }

}
