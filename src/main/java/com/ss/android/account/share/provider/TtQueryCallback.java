/*
 * Receives the tt query result. A non-empty cursor is read through the handler and published; an
 * empty or null result continues the chain with the lite uri, or publishes null when there is no
 * next handler. The finally block closes the cursor on every path.
 */
package com.ss.android.account.share.provider;

import android.content.ContentResolver;
import android.database.Cursor;

import com.ss.android.account.share.EventBusHelper;
import com.ss.android.account.share.ShareInfoListener;
import com.ss.android.account.share.task.ResultCallback;
import com.ss.android.account.share.model.AccountShareInfo;

class TtQueryCallback implements ResultCallback {
  final TtAccountHandler handler;
  final int requestCode;
  final ContentResolver resolver;

  TtQueryCallback(TtAccountHandler handler, int requestCode, ContentResolver resolver) {
    this.handler = handler;
    this.requestCode = requestCode;
    this.resolver = resolver;
  }

  @Override
  public void onResult(Object result) {
    try {
      // instanceof fails for null, so a failed query counts as empty.
      if (result instanceof Cursor && ((Cursor) result).getCount() > 0) {
        EventBusHelper.getProxy(ShareInfoListener.class).
            onShareInfo(handler.readAccount((Cursor) result, requestCode));
      } else {
        // Code 13 publishes null here yet still continues down the chain below.
        if (requestCode == 13) {
          EventBusHelper.getProxy(ShareInfoListener.class).
              onShareInfo((AccountShareInfo) null);
        }
        if (handler.getNextHandler() != null) {
          handler.getNextHandler().handleShareUri("content://com.ss.android.account.share.provider.lite/account_share", resolver, requestCode);
        } else {
          EventBusHelper.getProxy(ShareInfoListener.class).
              onShareInfo((AccountShareInfo) null);
        }
      }
    } finally {
      // Closing in finally releases the cursor even if readAccount or a listener throws.
      if (result instanceof Cursor) {
        ((Cursor) result).close();
      }
    }
  }
}
