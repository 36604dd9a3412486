/*
 * Head of the chain for the tt provider uri. It queries asynchronously through AsyncLoader, with
 * TtQuerySupplier running the query and TtQueryCallback publishing the account or forwarding to
 * the next handler with the lite uri. Unlike the lite handler it queries for every request code. A
 * failure while scheduling publishes a null account, and other uris are ignored.
 */
package com.ss.android.account.share.provider;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.ss.android.account.share.EventBusHelper;
import com.ss.android.account.share.ShareInfoListener;
import com.ss.android.account.share.task.AsyncLoader;
import com.ss.android.account.share.model.AccountShareInfo;

/**
 * Description: 专门处理头条的查询
 */
public class TtAccountHandler extends AccountShareHandler{
  private static final String TAG = TtAccountHandler.class.getName();

  @Override
  public void handleShareUri(String uri, ContentResolver resolver, int requestCode) {
    switch (uri) {
      case "content://com.ss.android.account.share.provider.tt/account_share":

        Cursor ttCursor = null;
        Uri ttUri = Uri.parse(uri);
        try {
          AsyncLoader.execute(new TtQuerySupplier(this, resolver, ttUri),
              new TtQueryCallback(this, requestCode, resolver));
        } catch (Exception e) {
          e.printStackTrace();
          // Scheduling failed, so listeners receive a null account instead of waiting.
          EventBusHelper.getProxy(ShareInfoListener.class).
              onShareInfo((AccountShareInfo) null);
        } finally {
          // ttCursor is never assigned; the query's cursor is closed in TtQueryCallback.
          closeCursor(ttCursor);
        }
        break;
      case "content://com.ss.android.account.share.provider.lite/account_share":
      case "content://com.ss.android.account.share.provider.video/account_share":
      case "content://com.ss.android.account.share.provider.wenda/account_share":
      case "content://com.ss.android.account.share.provider.zenretor/account_share":
      // No publication or forwarding for these uris.
      default:
        break;
    }
  }
}
