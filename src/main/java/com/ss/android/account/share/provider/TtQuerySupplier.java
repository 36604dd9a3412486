/*
 * Runs the tt provider query for AsyncLoader and hands back the cursor, or null, for
 * TtQueryCallback to read and close.
 */
package com.ss.android.account.share.provider;

import android.content.ContentResolver;
import android.net.Uri;

import com.ss.android.account.share.task.TaskSupplier;
import com.ss.android.account.share.db.AccountShareDbHelper;

class TtQuerySupplier implements TaskSupplier {
  final TtAccountHandler handler;
  final ContentResolver resolver;
  final Uri uri;

  TtQuerySupplier(TtAccountHandler handler, ContentResolver resolver, Uri uri) {
    this.handler = handler;
    this.resolver = resolver;
    this.uri = uri;
  }

  @Override
  public Object supply() {
    // No selection is given, so all rows return and readAccount filters them.
    return resolver.query(uri, AccountShareDbHelper.COLUMNS,
        null, null, null);
  }
}
