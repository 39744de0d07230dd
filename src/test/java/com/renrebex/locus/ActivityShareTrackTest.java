package com.renrebex.locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrebex.appliction.R;
import com.renrebex.entity.ShareTrackDataEntity;
import com.renrebex.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 16: sharing a track, opened as the track detail opens it with the ride's figures. The data
 * picture shows them, the card style is remembered, and going on saves the picture and offers the
 * share targets.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityShareTrackTest {

	@Test
	public void theFiguresAreShownTheStyleKeptAndThePictureOfferedForSharing() throws Exception {
		ShareTrackDataEntity ride = new ShareTrackDataEntity();
		ride.setNickName("骑手");
		ride.setTotalDistance("12.35");
		ride.setAvgSpeed("18.5");
		ride.setTotalTime("00:40:00");
		ride.setKilocalorie("300");
		ride.setTrackDate("12月14日 08:00");
		ride.setDay("3");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityShareTrack.class)
				.putExtra("strShareURL", "http://127.0.0.1/t/1").putExtra("ShareTrackDataEntity", ride);
		ActivityShareTrack share = Robolectric.buildActivity(ActivityShareTrack.class, intent).setup().get();

		assertEquals("12.35", ((TextView) share.findViewById(R.id.tv_distance)).getText().toString());
		assertEquals("18.5", ((TextView) share.findViewById(R.id.tv_speed)).getText().toString());

		share.findViewById(R.id.lsharecard).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("card", PreferencesUtils.getString(share, "shareStyle"));
		assertEquals(share.getString(R.string.add_track_pic), ((TextView) share.findViewById(R.id.tv_long_pic)).getText().toString());

		share.findViewById(R.id.tv_go).performClick();
		ActivityTrackingVersionThreeTest.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		assertTrue(popup.isShowing());
		assertNotNull(popup.getContentView().findViewById(R.id.share_weixin_friend));
	}
}
