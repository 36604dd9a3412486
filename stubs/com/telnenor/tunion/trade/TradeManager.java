// Stand-in for the union trade SDK (trade app hand-off and link conversion), which no registry serves.
package com.telnenor.tunion.trade;

import android.content.Context;

import com.telnenor.tunion.trade.convert.BackUrls;
import com.telnenor.tunion.trade.convert.TUnionJumpType;
import com.telnenor.tunion.trade.service.TradeService;

/**
 * Without the trade SDK no trade app can be opened and no link can be converted: openUrl answers
 * false and every conversion fails with CODE_UNAVAILABLE.
 */
public class TradeManager {
    public static final int CODE_UNAVAILABLE = -1;
    private static final TradeManager sInstance = new TradeManager();

    public interface ConvertCallback {
        void onConverted(TUnionJumpType jumpType, String url);

        void onFailure(int code, String msg);
    }

    private final TradeService tradeService = new TradeService() {
        @Override
        public boolean openUrl(Context context, String url, String pageParam) {
            return false;
        }
    };

    public static TradeManager getInstance() {
        return sInstance;
    }

    public void init(Context context, String appKey, String appSecret) {
    }

    public TradeService getTradeService() {
        return tradeService;
    }

    public void requestConvert(TUnionJumpType jumpType, String extra, String itemUrl, BackUrls backUrls, ConvertCallback callback) {
        if (callback != null) {
            callback.onFailure(CODE_UNAVAILABLE, "trade service not available");
        }
    }
}
