/*
 * Base of a chain of handlers that look up an account shared by another app through a content
 * provider. Each subclass's handleShareUri starts a query for one provider uri and, when it finds
 * nothing, passes the request to nextHandler. readAccount turns the returned cursor into one
 * AccountShareInfo, with the request code deciding which rows count. closeCursor is a helper that
 * tolerates a null or failing cursor.
 */
package com.ss.android.account.share.provider;

import android.content.ContentResolver;
import android.database.Cursor;
import android.util.Log;

import com.ss.android.account.share.model.AccountShareInfo;

public abstract class AccountShareHandler {
  private static final String TAG = AccountShareHandler.class.getName();
  /**
   * Next link in the chain, set through setNextHandler; the query callbacks read it when their own
   * query returns no rows, and null ends the chain.
   */
  protected AccountShareHandler nextHandler;

  public AccountShareHandler getNextHandler() {
    return nextHandler;
  }

  public void setNextHandler(AccountShareHandler nextHandler) {
    this.nextHandler = nextHandler;
  }

  /**
   * Subclasses act only on the provider uri they own and ignore any other uri.
   */
  public abstract void handleShareUri(String uri, ContentResolver resolver, int requestCode);

  /**
   * 将cursor转化成AccountShareInfo类
   * @param cursor 从provide query出来的cursor
   * @param requestCode 可通过request code判定读取哪些平台的账户
   */
  public AccountShareInfo readAccount(Cursor cursor, int requestCode) {

    // Starts as a fresh object, so when no row matches the caller still gets a non-null info with
    // only default field values.
    AccountShareInfo accountShareInfo = new AccountShareInfo();

    // Only rows with account_online == 1 count. For 32 and 1165 the first online type-13 row wins
    // and stops the scan, while online type-35 rows fill the info but keep scanning. Example: rows
    // [35 online, 13 online] are filled from 35 and then overwritten by 13. Codes 35 and 13 accept
    // type 13 only, and any other code reads nothing.
    switch (requestCode) {
      case 32:
      case 1165:
        while (cursor.moveToNext()) {
          if (cursor.getInt(cursor.getColumnIndex("account_type")) == 13 &&
              cursor.getInt(cursor.getColumnIndex("account_online")) == 1) {
            //判断当前是否还在线，是有效的status
            accountShareInfo = fillAccount(accountShareInfo, cursor);
            break;
          } else {
            if (cursor.getInt(cursor.getColumnIndex("account_type")) == 35
                && cursor.getInt(cursor.getColumnIndex("account_online")) == 1) {
              accountShareInfo = fillAccount(accountShareInfo, cursor);
            }
          }
        }
        break;
      case 35:
        while (cursor.moveToNext()) {
          if (cursor.getInt(cursor.getColumnIndex("account_type")) == 13 &&
              cursor.getInt(cursor.getColumnIndex("account_online")) == 1) {
            accountShareInfo = fillAccount(accountShareInfo, cursor);
            break;
          }
        }
        break;

      case 13:
        while (cursor.moveToNext()) {
          if (cursor.getInt(cursor.getColumnIndex("account_type")) == 13 &&
              cursor.getInt(cursor.getColumnIndex("account_online")) == 1) {
            accountShareInfo = fillAccount(accountShareInfo, cursor);
            break;
          }
        }
        break;
      default:
        break;
    }
    // For an unmatched code or cursor, this logs whatever accountType a new AccountShareInfo
    // holds.
    Log.e(TAG, "base=================query value: " + accountShareInfo.accountType);
    return accountShareInfo;
  }

  /**
   * Copies seven columns of the cursor's current row into the given instance and returns that same
   * instance, so the caller must position the cursor first; a null instance is returned untouched.
   */
  private AccountShareInfo fillAccount(AccountShareInfo accountShareInfo, Cursor cursor) {
    if (accountShareInfo != null) {
      accountShareInfo.userId = cursor.getString(cursor.getColumnIndex("user_id"));
      accountShareInfo.userName = cursor.getString(cursor.getColumnIndex("user_name"));
      accountShareInfo.userAvatar = cursor.getString(cursor.getColumnIndex("user_avatar"));
      accountShareInfo.userSession = cursor.getString(cursor.getColumnIndex("user_session"));
      accountShareInfo.accountType = cursor.getInt(cursor.getColumnIndex("account_type"));
      accountShareInfo.accountOnline = cursor.getInt(cursor.getColumnIndex("account_online"));
      accountShareInfo.fromInstallId = cursor.getString(cursor.getColumnIndex("from_install_id"));
    }
    return accountShareInfo;
  }
  /**
   * Accepts null or already closed cursors and swallows any exception from close.
   */
  public void closeCursor(Cursor cursor) {
    try {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    } catch (Exception e) {
      // Ignored
    }
  }

}
