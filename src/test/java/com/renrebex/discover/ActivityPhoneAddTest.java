package com.renrebex.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** Friends from the phone's contacts: the contacts are sent, and the users and the others among them are listed. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPhoneAddTest {

    private RecordingServer server;

    /** The phone's contacts: one, 李雷 with 13900139000. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                c.addRow(new Object[] {"1", "1"});
                return c;
            } else if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.RawContacts._ID});
                c.addRow(new Object[] {"1"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME});
            c.addRow(new Object[] {"13900139000", "李雷"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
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

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer();
        YetuApplication.getCurrentUserAccount().setUseId("1001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theContactsWhoAreUsersAndTheOthersAreListed() throws Exception {
        server.answer("league", "201", "{\"result\":\"1\",\"data\":{\"account\":[{\"user_id\":\"1002\",\"nickname\":\"李雷骑行\","
                + "\"source_name\":\"李雷\",\"icon_url\":\"\",\"friend_flag\":\"0\"}],"
                + "\"no_account\":[{\"source_name\":\"韩梅梅\",\"tel\":\"13700137000\"}]}}");
        // add friends → 通讯录
        ActivityAddNewFriends add = Robolectric.buildActivity(ActivityAddNewFriends.class).setup().get();
        // the permission is granted: the contacts open at once, without the app's question or the system's
        add.findViewById(R.id.contactAdd).performClick();
        assertNull(shadowOf(add).getLastRequestedPermission());
        Intent opened = shadowOf(add).getNextStartedActivity();
        assertEquals(ActivityPhoneAdd.class.getName(), opened.getComponent().getClassName());
        ActivityPhoneAdd phone = Robolectric.buildActivity(ActivityPhoneAdd.class, opened).setup().get();

        assertTrue(server.await("league", "19").params.optString("member_list").contains("13900139000"));
        RecyclerView list = phone.findViewById(R.id.recyclerview);
        server.request(201);
        RecordingServer.await(() -> list.getChildCount() == 4);
        assertEquals("李雷骑行", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("韩梅梅", ((TextView) list.getChildAt(3).findViewById(R.id.tv_name)).getText().toString());
    }
}
