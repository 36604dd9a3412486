/*
 * Implements a jump to an item page in two stages: jump resolves the item URL, prepares the jump
 * context and asks the trade manager to convert it, handing the result to a JumpConvertCallback
 * that carries this handler and the caller's context, page param, back URLs and callback. The
 * package-private helpers offer three ways to open a URL, through the trade service, a plain VIEW
 * intent, or the registered ActivityLauncher, each reporting success as a boolean instead of
 * throwing.
 */
package com.telnenor.tunion.sdk.jump;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telnenor.tunion.sdk.ServiceLocator;
import com.telnenor.tunion.sdk.service.ActivityLauncher;
import com.telnenor.tunion.sdk.handler.JumpHandler;
import com.telnenor.tunion.sdk.jump.model.ItemContentInfo;
import com.telnenor.tunion.trade.convert.BackUrls;
import com.telnenor.tunion.trade.convert.TUnionJumpType;
import com.telnenor.tunion.trade.service.TradeService;
import com.telnenor.tunion.utils.Logger2;

public class TUnionJumpHandler implements JumpHandler {

    @Override
    public void jump(Context cxt, final TUnionJumpType jumpType, ItemContentInfo itemContentInfo, final String tunionPageParam, final BackUrls backUrls, final JumpCallback callback) {
        String itemUrl = null;
        // A null itemContentInfo is allowed; the conversion is then requested with a null item
        // URL.
        if (itemContentInfo != null) {
            itemUrl = itemContentInfo.getItemUrl();
        }

        com.telnenor.tunion.sdk.context.setup.JumpContext.prepare();

        // request the conversion; the result goes to JumpConvertCallback
        com.telnenor.tunion.trade.TradeManager.getInstance().requestConvert(jumpType, null, itemUrl, backUrls,
                new JumpConvertCallback(this, backUrls, cxt, tunionPageParam, callback));
    }

    /**
     * jump by url now
     */
    final boolean jumpTaobao(Context mContext, String backUrl, String pageParam) {
        boolean suc = false;

        // Returns false without logging when no trade service is available; otherwise returns the
        // result of openUrl.
        TradeService tradeInst = com.telnenor.tunion.trade.TradeManager.getInstance().getTradeService();
        if (tradeInst != null) {
            suc = tradeInst.openUrl(mContext, backUrl, pageParam);
            if (!suc) {
                Logger2.debug("TUnionUtils.jumpTaobao error");
            } else {
                Logger2.debug("TUnionUtils.jumpTaobao success");
            }
        }

        return suc;
    }

    /**
     * open Intent
     */
    final boolean openIntentUrl(Context cxt, String url) {
        boolean success = false;

        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The new-task flag lets the intent start from a non-Activity context such as an
            // application context; any failure, including no app to handle the URI, yields false.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            cxt.startActivity(intent);
            success = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }

    /**
     * launch the url through the registered ActivityLauncher
     */
    final boolean jumpViaService(Context context, String backURL, String refOutSpm,
                                 String refUrl) {
        boolean ret;
        try {
            // A missing launcher makes the launch call throw on null, which is caught, so the
            // result is false rather than an exception.
            ActivityLauncher launcher = ServiceLocator.getInstance().getService(ActivityLauncher.class);
            launcher.launch(context, backURL, refOutSpm, refUrl);

            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }

}
