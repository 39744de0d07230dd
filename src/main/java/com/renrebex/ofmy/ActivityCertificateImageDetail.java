package com.renrebex.ofmy;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.entity.EntityReportPerson;
import com.renrebex.network.IHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.GetImageUri;
import com.renrebex.utils.YetuUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows a certificate picture full size. The user may replace it with a picture from the album,
 * which is uploaded at once, or remove it. The result tells the caller what to do under
 * "extraAction": 1 use the new picture ("extraLocalPath", "extraKey" of the upload), 2 drop the
 * picture. Leaving with back changes nothing (RESULT_CANCELED).
 */
public class ActivityCertificateImageDetail extends ModelActivity implements View.OnClickListener {
    public static final String EXTRA_PATH = "extraPath";
    public static final String EXTRA_NAME = "extraName";
    private static final int REQUEST_PICK = 1;
    private static final int CERT_MAX_SIZE = 300 * 1024;

    private ImageView ivCert;
    private Dialog progressDialog;

    /**
     * path is a URL or a "file://" path; info, when given, names the certificate in the title.
     */
    public static Intent createIntent(String path, EntityReportPerson.CertFiles info) {
        Intent intent = new Intent(YetuApplication.getInstance(), ActivityCertificateImageDetail.class);
        intent.putExtra(EXTRA_PATH, path);
        if (info != null) {
            intent.putExtra(EXTRA_NAME, info.getName());
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_image_detail);
        setFirstTitle(0, getString(R.string.back));
        String name = getIntent().getStringExtra(EXTRA_NAME);
        setCenterTitle(0, name != null ? name : getString(R.string.certificate_name));
        ivCert = (ImageView) findViewById(R.id.iv_cert);
        TextView tvReplace = (TextView) findViewById(R.id.tv_replace);
        TextView tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvReplace.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        if (path != null) {
            ImageLoader.getInstance().displayImage(path, ivCert);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_replace:
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pick, REQUEST_PICK);
                break;
            case R.id.tv_delete:
                Intent result = new Intent();
                result.putExtra("extraAction", 2);
                setResult(RESULT_OK, result);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            String path = GetImageUri.getImageAbsolutePath(this, data.getData());
            if (path != null) {
                upload(path);
            }
        }
    }

    /**
     * Shrinks a picture over the size limit to half its sides at JPEG quality 50, in a copy in the
     * cache, then uploads it; the returned key goes back to the caller with the local path.
     */
    private void upload(String path) {
        File file = new File(path);
        if (file.length() > CERT_MAX_SIZE) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                File small = new File(getCacheDir(), "cert_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream fos = new FileOutputStream(small);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                fos.close();
                file = small;
            } catch (Exception e) {
                e.printStackTrace();
                YetuUtils.showCustomTip(R.string.event_can_not_use_choose_other);
                return;
            }
        }
        final String localPath = file.getAbsolutePath();
        ImageLoader.getInstance().displayImage("file://" + localPath, ivCert);
        progressDialog = CustomDialog.createLoadingDialog(this, getString(R.string.upload_cert_photo_now), false);
        progressDialog.show();
        new YetuClient().uploadCertToQiNiu(new IHttpListener() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
            }

            @Override
            public void onHttpSuccess(String text) {
            }

            @Override
            public void onHttpSuccess(JSONObject data) {
                progressDialog.dismiss();
                try {
                    Intent result = new Intent();
                    result.putExtra("extraAction", 1);
                    result.putExtra("extraLocalPath", localPath);
                    result.putExtra("extraKey", data.get("key").toString());
                    setResult(RESULT_OK, result);
                    finish();
                } catch (JSONException | NullPointerException e) {
                    onHttpFailure(-1, "上传失败");
                }
            }

            @Override
            public void onHttpFailure(int statusCode, Throwable error) {
                onHttpFailure(statusCode, error.getMessage());
            }

            @Override
            public void onHttpFailure(int statusCode, String content) {
                progressDialog.dismiss();
                YetuUtils.showCustomTip(getString(R.string.publish_notice_faild) + content);
            }
        }, localPath, CERT_MAX_SIZE);
    }
}
