package com.renrebex.locus.offlinemap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renrebex.appliction.R;
import com.renrebex.locus.ActivityTrackSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Offline maps, from the track settings (opened by the track chooser's settings button).
 * The settings count the downloaded map files and clear them; the offline map screen lists the
 * regions the map SDK offers (the stand-in offers none) and no downloaded city.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityOffLineMapTest {

	@Test
	public void theDownloadedMapsAreCountedAndClearedAndTheRegionsListed() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File vmap = new File(Environment.getExternalStorageDirectory(), "amap/data/vmap");
		vmap.mkdirs();
		new File(vmap, "beijing.dat").createNewFile();
		new File(vmap, "shanghai.dat").createNewFile();
		ActivityTrackSetting settings = Robolectric.buildActivity(ActivityTrackSetting.class,
				new Intent(app, ActivityTrackSetting.class)).setup().get();
		TextView count = (TextView) settings.findViewById(R.id.offlineMapNum);
		assertEquals("已下载2个", count.getText().toString());

		settings.findViewById(R.id.rlOfflineMapNum).performClick();
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals("已下载0个", count.getText().toString());
		assertEquals(0, vmap.listFiles() == null ? 0 : vmap.listFiles().length);
		assertEquals(0, app.getSharedPreferences("offlineMapNum", Context.MODE_PRIVATE).getInt("map", -1));

		settings.findViewById(R.id.rlOffLineMap).performClick();
		Intent open = shadowOf(settings).getNextStartedActivity();
		assertEquals(ActivityOffLineMap.class.getName(), open.getComponent().getClassName());
		ActivityOffLineMap maps = Robolectric.buildActivity(ActivityOffLineMap.class, open).setup().get();
		ExpandableListView regions = (ExpandableListView) maps.findViewById(R.id.province_download_list);
		assertEquals(3, regions.getExpandableListAdapter().getGroupCount());
		assertEquals("概要图", regions.getExpandableListAdapter().getGroup(0));
		assertEquals("直辖市", regions.getExpandableListAdapter().getGroup(1));
		maps.findViewById(R.id.downloaded_list_text).performClick();
		assertEquals(View.GONE, maps.findViewById(R.id.downloaded_map_list).getVisibility());
	}
}
