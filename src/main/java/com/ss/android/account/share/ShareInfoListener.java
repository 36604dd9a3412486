/*
 * Receiver interface for shared account data; AccountShareHelper implements it.
 */
package com.ss.android.account.share;

import com.ss.android.account.share.model.AccountShareInfo;

public interface ShareInfoListener {
    /**
     * 数据提供
     * @param shareInfo 分享出来的消息
     */
    void onShareInfo(AccountShareInfo shareInfo);

}
