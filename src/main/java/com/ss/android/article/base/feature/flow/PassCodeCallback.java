/*
 * Handles the CMCC passcode lookup started by MobileFlowManager.syncCarrierState. A result code of
 * 0 stores the returned code in memory and in preferences, and any non-null body resets the
 * passcode retry count and goes on to the flow query. An empty body or a transport failure retries
 * through schedulePassCodeRetry, which gives up after three attempts.
 */
package com.ss.android.article.base.feature.flow;

import android.content.SharedPreferences;

import com.bytedance.common.utility.Logger;
import com.bytedance.retrofit2.ad;
import com.bytedance.retrofit2.b_2;
import com.ss.android.article.base.utils.prefs.PrefsManager;

class PassCodeCallback implements com.bytedance.retrofit2.d<CmccCertify> {

    final MobileFlowManager manager;

    PassCodeCallback(MobileFlowManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(b_2<CmccCertify> call, ad<CmccCertify> response) {
        if (null != response) {
            CmccCertify certify = response.e();
            if (null != certify) {
                // Only result code 0 saves the code; other codes keep the previous passcode, which
                // may be empty.
                if (certify.resultCode == 0) {
                    manager.passCode = certify.pcId;
                    SharedPreferences.Editor prefs = PrefsManager.getInstance().getDefaultPreferences()
                        .edit();
                    prefs.putString("CMCC_PASS_CODE", certify.pcId);
                    prefs.apply();
                }
                manager.passCodeRetryCount = 0;
                // Runs for any body, so a rejected lookup still queries flow with whatever
                // passcode is held.
                manager.requestCarrierFlow();
            } else {
                manager.schedulePassCodeRetry();
            }
            // Logs even when the body is null.
            Logger.d(MobileFlowManager.TAG, "移动伪码接口响应：" + certify);
        }
    }

    @Override
    public void a(b_2<CmccCertify> call, Throwable t) {
        manager.schedulePassCodeRetry();
    }
}
