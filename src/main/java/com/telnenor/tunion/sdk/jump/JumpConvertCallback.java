/*
 * Turns one conversion result into one page opening and one report to the host. A native jump is
 * tried first only when it was asked for, and every other case falls through to the browser
 * service.
 */
package com.telnenor.tunion.sdk.jump;

import android.content.Context;

import com.telnenor.tunion.trade.TradeManager;
import com.telnenor.tunion.trade.convert.BackUrls;
import com.telnenor.tunion.trade.convert.TUnionJumpType;

/**
 * Opens a converted link: in the trade app when a native jump was asked for and works, else in
 * the SDK browser. The outcome goes to the host's callback.
 */
class JumpConvertCallback implements TradeManager.ConvertCallback {
    final TUnionJumpHandler handler;
    final BackUrls backUrls;
    final Context context;
    final String pageParam;
    final JumpCallback callback;

    JumpConvertCallback(TUnionJumpHandler handler, BackUrls backUrls, Context context, String pageParam, JumpCallback callback) {
        this.handler = handler;
        this.backUrls = backUrls;
        this.context = context;
        this.pageParam = pageParam;
        this.callback = callback;
    }

    @Override
    public void onConverted(TUnionJumpType jumpType, String url) {
        // The native jump runs only for NATIVE; if the handler returns false, the same url goes to
        // the browser path below.
        if (jumpType == TUnionJumpType.NATIVE && handler.jumpTaobao(context, url, pageParam)) {
            notifyResult(TUnionJumpType.NATIVE);
            return;
        }
        // Without back urls there is no pid, and null is passed on.
        String pid = backUrls == null ? null : backUrls.getPid();
        if (handler.jumpViaService(context, url, pid, pageParam)) {
            notifyResult(TUnionJumpType.H5);
        } else {
            // Goes through onFailure so a failed opening reaches the host the same way as a failed
            // conversion.
            onFailure(TradeManager.CODE_UNAVAILABLE, "no page could be opened");
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // The host may pass no callback; results are then dropped.
        if (callback != null) {
            callback.onJumpError(code, msg);
        }
    }

    private void notifyResult(TUnionJumpType jumpType) {
        if (callback != null) {
            callback.onJumpResult(jumpType);
        }
    }
}
