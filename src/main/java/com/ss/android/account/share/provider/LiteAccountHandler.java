/*
 * Handles the lite provider uri in the chain. For request codes other than 35 and 13 it runs the
 * query off the caller's path through AsyncLoader, with LiteQuerySupplier doing the query and
 * LiteQueryCallback reading, publishing or forwarding the result. Codes 35 and 13 never query and
 * publish a null account at once. Any other uri is ignored with no callback.
 */
package com.ss.android.account.share.provider;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.ss.android.account.share.EventBusHelper;
import com.ss.android.account.share.ShareInfoListener;
import com.ss.android.account.share.task.AsyncLoader;
import com.ss.android.account.share.model.AccountShareInfo;

public class LiteAccountHandler extends AccountShareHandler{
  private static final String TAG = LiteAccountHandler.class.getName();

  @Override
  public void handleShareUri(String uri, ContentResolver resolver, int requestCode) {
    // Codes 35 and 13 skip the lite provider entirely.
    if (requestCode != 35 && requestCode != 13) {
      switch (uri) {
        case "content://com.ss.android.account.share.provider.lite/account_share":
          Uri liteURI = Uri.parse(uri);
          Cursor liteCursor = null;
          try {
            //针对福利的uri进行账户的查询并对cursor进行读取
            AsyncLoader.execute(new LiteQuerySupplier(this, resolver, liteURI),
                new LiteQueryCallback(this, requestCode, resolver));
          } catch (Exception e) {
            e.printStackTrace();
            // Only failures thrown while scheduling the task end up here, and listeners are still
            // told there is no account.
            EventBusHelper.getProxy(ShareInfoListener.class).
                onShareInfo((AccountShareInfo) null);
          } finally {
            // The query's cursor belongs to LiteQueryCallback, which closes it; liteCursor itself
            // is never assigned here.
            closeCursor(liteCursor);
          }
          break;
        case "content://com.ss.android.account.share.provider.tt/account_share":
        case "content://com.ss.android.account.share.provider.video/account_share":
        case "content://com.ss.android.account.share.provider.wenda/account_share":
        case "content://com.ss.android.account.share.provider.zenretor/account_share":
        // For these uris nothing is published and the request is not forwarded.
        default:
          break;
      }
    } else {
      // 这两种request code不查询，直接返回空结果
      EventBusHelper.getProxy(ShareInfoListener.class).
          onShareInfo((AccountShareInfo) null);
    }
  }
}
