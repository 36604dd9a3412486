/*
 * Runs the lite provider query on AsyncLoader's side and returns the raw cursor, possibly null,
 * for LiteQueryCallback to read and close.
 */
package com.ss.android.account.share.provider;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.ss.android.account.share.task.TaskSupplier;
import com.ss.android.account.share.db.AccountShareDbHelper;

class LiteQuerySupplier implements TaskSupplier {
  final LiteAccountHandler handler;
  final ContentResolver resolver;
  final Uri uri;

  LiteQuerySupplier(LiteAccountHandler handler, ContentResolver resolver, Uri uri) {
    this.handler = handler;
    this.resolver = resolver;
    this.uri = uri;
  }

  @Override
  public Object supply() {
    // No selection is passed, so every row comes back, and readAccount filters the rows by request
    // code.
    Cursor liteCursor = resolver.query(uri, AccountShareDbHelper.COLUMNS,
        null, null, null);
    return liteCursor;
  }
}
