package com.renrebex.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 创建车队: the form a user fills in to found a club. */
@RunWith(RobolectricTestRunner.class)
public class ActivityBuildingLeagueTest {

    /** A gallery whose picture has no file behind it (its data column is empty). */
    public static class FilelessGallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[projection.length]);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ActivityBuildingLeague screen;

    @Before
    public void setUp() {
        YetuApplication.getCurrentUserAccount().setUseId("1001");
        Robolectric.buildContentProvider(FilelessGallery.class).create("gallery.fileless");
        screen = Robolectric.buildActivity(ActivityBuildingLeague.class).setup().get();
    }

    @Test
    public void aGalleryPictureWithoutAFileIsPassedOver() {
        screen.findViewById(R.id.llLeagueIcon).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_selectbyphoto).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery.fileless/images/7")));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
