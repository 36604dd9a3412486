/*
 * Checks the account-sharing provider through the app's ContentResolver. It covers the type the
 * provider reports, that a second insert with the same account_type replaces the first instead of
 * adding a row, and that a path other than account_share gets null from insert and query.
 */
package com.ss.android.account.share.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The account this app shares with its sibling apps, through the provider that the manifest declares. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountShareProviderTest {

    private static final Uri SHARE = Uri.parse("content://com.ss.android.account.share.provider.video/account_share");

    /**
     * Columns of one shared account; account_type 3 is the type the tests insert and then query
     * by.
     */
    private static ContentValues account(String userId, String name) {
        ContentValues values = new ContentValues();
        values.put("account_type", 3);
        values.put("user_id", userId);
        values.put("user_name", name);
        values.put("account_online", 1);
        return values;
    }

    @Test
    public void sharedAccountIsStoredOncePerTypeAndReadBack() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // getType is expected to return the provider's authority string.
        assertEquals("com.ss.android.account.share.provider.video", resolver.getType(SHARE));
        resolver.insert(SHARE, account("42", "first"));
        resolver.insert(SHARE, account("43", "second"));

        try (Cursor cursor = resolver.query(SHARE, null, "account_type = ?", new String[]{"3"}, null)) {
            // Two inserts of type 3 leave a single row, and it holds the later account, 43.
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals("43", cursor.getString(cursor.getColumnIndex("user_id")));
            assertEquals("second", cursor.getString(cursor.getColumnIndex("user_name")));
        }
    }

    @Test
    public void unknownPathIsRefused() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri other = Uri.parse("content://com.ss.android.account.share.provider.video/other");
        // Null from both insert and query marks a path the provider does not match.
        assertNull(resolver.insert(other, account("1", "x")));
        assertNull(resolver.query(other, null, null, null, null));
    }
}
