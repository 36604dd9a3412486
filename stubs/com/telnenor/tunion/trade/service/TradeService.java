// Stand-in for the union trade SDK (trade app hand-off and link conversion), which no registry serves.
package com.telnenor.tunion.trade.service;

import android.content.Context;

/**
 * Opens a trade page in the trade app.
 */
public interface TradeService {
    /**
     * @return whether the page was opened
     */
    boolean openUrl(Context context, String url, String pageParam);
}
