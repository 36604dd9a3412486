/*
 * Content provider that stores shared accounts in the single account_share SQLite table and serves
 * it under four authorities. All four uris reach the same table, and the matched code changes only
 * what getType returns. Only insert and query do real work: delete and update change nothing and
 * return 0. Both are synchronized on the provider instance, so writes and reads are serialized,
 * and both rely on dbHelper created in onCreate.
 */
package com.ss.android.account.share.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.bytedance.common.utility.Logger;
import com.ss.android.account.share.db.AccountShareDbHelper;

public class AccountShareProvider extends ContentProvider {
  private static final String TAG = AccountShareProvider.class.getName();
  /**
   * Unmatched uris give UriMatcher.NO_MATCH (-1), which falls into each switch's default branch.
   */
  private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  private AccountShareDbHelper dbHelper;

  static {
    // Path account_share under each authority maps to codes 1 to 4.
    URI_MATCHER.addURI("com.ss.android.account.share.provider.tt", "account_share", 1);
    URI_MATCHER.addURI("com.ss.android.account.share.provider.lite", "account_share", 2);
    URI_MATCHER.addURI("com.ss.android.account.share.provider.video", "account_share", 3);
    URI_MATCHER.addURI("com.ss.android.account.share.provider.wenda", "account_share", 4);
  }

  public AccountShareProvider() {
  }

  @Override
  public boolean onCreate() {
    dbHelper = new AccountShareDbHelper(getContext());
    return true;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    // Nothing is deleted, and the result is always 0.
    int deletedCount = 0;
    return deletedCount;
  }

  @Override
  public String getType(Uri uri) {
    final String type;
    // The reported type is the authority string itself; any uri outside the four throws
    // IllegalArgumentException.
    switch (URI_MATCHER.match(uri)) {
      case 1:
        type = "com.ss.android.account.share.provider.tt";
        break;
      case 2:
        type = "com.ss.android.account.share.provider.lite";
        break;
      case 3:
        type = "com.ss.android.account.share.provider.video";
        break;
      case 4:
        type = "com.ss.android.account.share.provider.wenda";
        break;
      default:
        throw new IllegalArgumentException("Unknown uri: " + uri);
    }
    return type;
  }

  @Override
  public synchronized Uri insert(Uri uri, ContentValues values) {
    Uri result = null;
    switch (URI_MATCHER.match(uri)) {
      case 1:
      case 2:
      case 3:
      case 4:
        if (Logger.debug()) {
          Logger.e(TAG, "insert uri: " + uri);
        }
        try {
          // CONFLICT_REPLACE replaces a row that breaks a unique constraint instead of failing the
          // insert.
          long rowId = dbHelper.getWritableDatabase().insertWithOnConflict("account_share", null, values, SQLiteDatabase.CONFLICT_REPLACE);
          // The row id is appended to the request uri, for example .../account_share/5.
          result = ContentUris.withAppendedId(uri, (int)rowId);
          if (getContext().getContentResolver() != null) {
            // Observers of this uri, including cursors from query that carry it as notification
            // uri, learn about the change.
            getContext().getContentResolver().notifyChange(uri, null);
          }
        } catch (Exception e) {
          // Any database error is swallowed, and the caller gets a null uri.
          e.printStackTrace();
        }
        break;
      default:
        // Unknown uris are logged together with the -1 match code, and null is returned.
        Log.e(TAG, "insert Unknown uri: " + uri + URI_MATCHER.match(uri));
    }
    return result;
  }

  @Override
  public synchronized Cursor query(Uri uri, String[] projection, String selection,
                      String[] selectionArgs, String sortOrder) {
    Cursor cursor = null;
    switch (URI_MATCHER.match(uri)) {
      case 1:
      case 2:
      case 3:
      case 4:
        if (Logger.debug()) {
          Logger.e(TAG, "tt query uri: " + uri);
        }
        try {
          // The caller's projection is ignored and the fixed AccountShareDbHelper.COLUMNS are
          // returned; selection, arguments and sort order pass through.
          cursor = dbHelper.getReadableDatabase().query("account_share", AccountShareDbHelper.COLUMNS,
              selection, selectionArgs, null, null, sortOrder);
          if (getContext().getContentResolver() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
          }
        } catch (Exception e) {
          // On failure the cursor stays null, so callers must handle a null result.
          e.printStackTrace();
        }
        break;
      default:
        if (Logger.debug()) {
          Logger.e(TAG, "tt query Unknown uri: " + uri + URI_MATCHER.match(uri));
        }
    }

    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    // No rows are updated, and the result is always 0.
    return 0;
  }
}
