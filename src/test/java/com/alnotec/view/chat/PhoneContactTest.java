/*
 * Tests the phone-contacts screen: it reads the device address book through a ContentProvider,
 * marks which numbers belong to registered members and opens a profile only for those. AddressBook
 * serves one fixed cursor for Phone.CONTENT_URI and is registered under that authority before the
 * screen starts, so the screen's query reaches it.
 */
package com.alnotec.view.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.model.Contact2;
import com.alnotec.util.AppConfig;
import com.alnotec.view.datingfitness.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneContactTest {

	/** The phone's contacts provider, holding the rows of one cursor. */
	static class AddressBook extends android.content.ContentProvider {
		/**
		 * The cursor returned as it is for every query on the phone URI.
		 */
		private final android.database.Cursor rows;

		AddressBook(android.database.Cursor rows) {
			this.rows = rows;
		}

		public boolean onCreate() {
			return true;
		}

		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
				String[] selectionArgs, String sortOrder) {
			// Only Phone.CONTENT_URI is answered; any other URI gets null.
			return Phone.CONTENT_URI.equals(uri) ? rows : null;
		}

		public String getType(android.net.Uri uri) {
			return null;
		}

		/**
		 * The book is read-only: inserts, deletes and updates change nothing.
		 */
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void contactsWhoAreMembersOpenTheirProfile() {
		Activity probe = Robolectric.setupActivity(Activity.class);
		AppDriver.backend();
		// The first member's phone appears in the address book below; the second registration
		// leaves the other member signed in.
		AppDriver.savedMember(probe, "13800010551", "secret1");
		String friend = AppConfig.UserSession.getMemberId();
		AppDriver.savedMember(probe, "13800010552", "secret1");
		// the phone's address book
		MatrixCursor book = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER });
		// The number is stored with dashes, yet it still matches the member registered as
		// 13800010551.
		book.addRow(new Object[] { "张三", "138-0001-0551" });
		book.addRow(new Object[] { "Lily", "139 0000 0000" });
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(Phone.CONTENT_URI.getAuthority(),
				new AddressBook(book));

		PhoneContactActivity screen = AppDriver.start(PhoneContactActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.lv_friends);
		// Waits for both the rows and the member check, which fills getRegistered() later than the
		// list itself.
		assertTrue(AppDriver.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2
				&& ((Contact2) list.getAdapter().getItem(0)).getRegistered() != null));
		Contact2 lily = (Contact2) list.getAdapter().getItem(0);
		Contact2 zhang = (Contact2) list.getAdapter().getItem(1);
		// Lily (L) sorts before 张三 (Z) and is not a member.
		assertEquals("L Lily false", lily.getSortLetters() + " " + lily.getName() + " " + lily.getRegistered());
		assertEquals("Z 张三 true " + friend, zhang.getSortLetters() + " " + zhang.getName() + " " + zhang.getRegistered() + " " + zhang.getUserId());

		list.performItemClick(list.getChildAt(0), 0, 0);
		// Tapping a contact who is not a member starts nothing.
		assertNull(shadowOf(screen).getNextStartedActivity());
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent profile = shadowOf(screen).getNextStartedActivity();
		assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(friend, profile.getStringExtra("userId"));
	}
}
