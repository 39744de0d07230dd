package com.renrebex.locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.MaterialDialog;

import com.renrebex.appliction.R;
import com.renrebex.entity.LongPicSuccessEntity;
import com.renrebex.entity.ShareTrackDataEntity;
import com.renrebex.utils.PreferencesUtils;
import com.renrebex.utils.YetuUtils;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Sharing a track, opened as the track detail opens it with the ride's figures. The data
 * picture shows them, the card style is remembered, and going on saves the picture and offers the
 * share targets; the long picture saves the track's picture and data.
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

		// going on draws the shown views into the picture on the main thread, the only one a view may be drawn on
		boolean[] drawnElsewhere = new boolean[1];
		((ViewGroup) share.findViewById(R.id.fl_map)).addView(new View(share) {
			@Override
			public void draw(Canvas canvas) {
				drawnElsewhere[0] |= Looper.myLooper() != Looper.getMainLooper();
				super.draw(canvas);
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		share.findViewById(R.id.tv_go).performClick();
		ActivityTrackingVersionThreeTest.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		assertFalse("the picture was drawn off the main thread", drawnElsewhere[0]);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		assertTrue(popup.isShowing());
		assertNotNull(popup.getContentView().findViewById(R.id.share_weixin_friend));
	}

	@Test
	public void theSavedLongPictureHoldsTheTrackPictureAndItsData() throws Exception {
		ShareTrackDataEntity ride = new ShareTrackDataEntity();
		ride.setNickName("骑手");
		ride.setTrackDate("12月14日 08:00");
		// the summary's days, as the track detail passes it for a recorded ride
		ride.setDay("0");
		ride.setMapUrl(YetuUtils.savePic(Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888), "map"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityShareTrack.class)
				.putExtra("strShareURL", "http://127.0.0.1/t/1").putExtra("ShareTrackDataEntity", ride);
		ActivityShareTrack share = Robolectric.buildActivity(ActivityShareTrack.class, intent).setup().get();
		share.findViewById(R.id.lsharedata).performClick();
		share.findViewById(R.id.tv_long_pic).performClick();
		// the track detail behind answers with its data picture
		EventBus.getDefault().post(new LongPicSuccessEntity(YetuUtils.savePic(Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888), "chart")));
		ActivityLongpicShow longPic = Robolectric.buildActivity(ActivityLongpicShow.class, shadowOf(share).getNextStartedActivity()).setup().get();
		// the ride's date, as the data card shows it
		assertEquals("12月14在 野途 骑行", ((TextView) longPic.findViewById(R.id.tv_date)).getText().toString());

		longPic.findViewById(R.id.tv_save).performClick();
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		Bitmap saved = BitmapFactory.decodeFile(scan.getData().getPath());
		assertTrue("a blank strip", saved.getHeight() >= longPic.findViewById(R.id.iv_top).getHeight() + longPic.findViewById(R.id.iv_middle).getHeight());
	}

	/** 拍照 from the card's 添加图片: the camera is opened and the picture it answers with. */
	private static ShadowActivity.IntentForResult openCamera(ActivityShareTrack share) {
		share.findViewById(R.id.tv_long_pic).performClick();
		ListView choices = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
		choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
		ShadowActivity.IntentForResult camera = shadowOf(share).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		return camera;
	}

	@Test
	public void aCardPhotoRemovedIsNotShownAgainWhenTheCameraIsCancelled() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		ShareTrackDataEntity ride = new ShareTrackDataEntity();
		ride.setNickName("骑手");
		ride.setTrackDate("12月14日 08:00");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityShareTrack.class)
				.putExtra("strShareURL", "http://127.0.0.1/t/1").putExtra("ShareTrackDataEntity", ride);
		ActivityShareTrack share = Robolectric.buildActivity(ActivityShareTrack.class, intent).setup().get();
		// The photo folder and the file provider's roots are kept in static fields that may still name an
		// earlier test's app folder: the folder is set to this app's, as on a phone without an SD card,
		// and the provider reads its roots afresh.
		Field photoDir = ActivityShareTrack.class.getDeclaredField("PHOTO_DIR");
		photoDir.setAccessible(true);
		File folder = new File(share.getFilesDir(), "yetu");
		folder.mkdirs();
		photoDir.set(null, folder);
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		share.findViewById(R.id.lsharecard).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TextView button = (TextView) share.findViewById(R.id.tv_long_pic);

		// a photo taken, shown on the card, then removed
		ShadowActivity.IntentForResult camera = openCamera(share);
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (OutputStream photo = share.getContentResolver().openOutputStream(output)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
		}
		shadowOf(share).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ActivityTrackingVersionThreeTest.await(() -> share.getString(R.string.detele_track_pic).contentEquals(button.getText()));
		button.performClick();
		assertEquals(share.getString(R.string.add_track_pic), button.getText().toString());

		// the camera opened again and cancelled
		camera = openCamera(share);
		shadowOf(share).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(share.getString(R.string.add_track_pic), button.getText().toString());
		assertNull(((ImageView) share.findViewById(R.id.iv_card_back)).getDrawable());
	}

	@Test
	public void closingTheScreenWhileThePictureIsSavedOpensNoSharePopup() throws Exception {
		ShareTrackDataEntity ride = new ShareTrackDataEntity();
		ride.setNickName("骑手");
		ride.setTrackDate("12月14日 08:00");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityShareTrack.class)
				.putExtra("strShareURL", "http://127.0.0.1/t/1").putExtra("ShareTrackDataEntity", ride);
		ActivityController<ActivityShareTrack> controller = Robolectric.buildActivity(ActivityShareTrack.class, intent).setup();
		ActivityShareTrack share = controller.get();
		Field field = ActivityShareTrack.class.getDeclaredField("handler");
		field.setAccessible(true);
		Handler handler = (Handler) field.get(share);

		// 继续, then back out of the waiting dialog and close the screen before the picture is saved
		share.findViewById(R.id.tv_go).performClick();
		ShadowDialog.getLatestDialog().cancel();
		share.findViewById(R.id.im_close).performClick();
		assertTrue(share.isFinishing());
		controller.pause().stop().destroy();

		long end = System.currentTimeMillis() + 20000;
		while (!handler.hasMessages(0) && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertTrue("the picture was not saved", handler.hasMessages(0));
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue("a share popup was opened on the closed screen", popup == null || !popup.isShowing());
	}

	@Test
	public void aRecreatedScreenShowsOnePicture() {
		ShareTrackDataEntity ride = new ShareTrackDataEntity();
		ride.setNickName("骑手");
		ride.setTotalDistance("12.35");
		ride.setTrackDate("12月14日 08:00");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityShareTrack.class)
				.putExtra("strShareURL", "http://127.0.0.1/t/1").putExtra("ShareTrackDataEntity", ride);
		ActivityController<ActivityShareTrack> controller = Robolectric.buildActivity(ActivityShareTrack.class, intent).setup();

		// turned, as the phone does on rotation
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup pictures = (ViewGroup) controller.get().findViewById(R.id.fl_map);
		int shown = 0;
		for (int i = 0; i < pictures.getChildCount(); i++) {
			if (pictures.getChildAt(i).getVisibility() == View.VISIBLE) {
				shown++;
			}
		}
		assertEquals("pictures laid over each other", 1, shown);
	}
}
