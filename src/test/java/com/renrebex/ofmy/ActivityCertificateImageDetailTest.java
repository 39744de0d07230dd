package com.renrebex.ofmy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.DocumentsContract;

import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** A certificate picture, replaced by one picked from the album. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCertificateImageDetailTest {

    /** The picker hands back a download by its path ("raw:/..."), as Android 8 and later do: it is uploaded. */
    @Test
    public void aPicturePickedFromDownloadsIsUploaded() throws Exception {
        RecordingServer server = new RecordingServer().otherwise("{\"result\":1,\"key\":\"cert.jpg\"}");
        try {
            String authority = "com.android.providers.downloads.documents";
            ResolveInfo downloads = new ResolveInfo();
            downloads.providerInfo = new ProviderInfo();
            downloads.providerInfo.authority = authority;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cert.jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ActivityCertificateImageDetail detail = Robolectric.buildActivity(ActivityCertificateImageDetail.class,
                    ActivityCertificateImageDetail.createIntent(null, null)).setup().get();

            detail.findViewById(R.id.tv_replace).performClick();
            shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(DocumentsContract.buildDocumentUri(authority, "raw:" + picture.getPath())));

            server.await("user", "214");
        } finally {
            server.stop();
        }
    }
}
