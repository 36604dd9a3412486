// Stand-in for the union trade SDK (trade app hand-off and link conversion), which no registry serves.
package com.telnenor.tunion.trade.webview;

/**
 * A browser view in which trade pages are shown.
 */
public interface WebContainer {
    String getUrl();

    void release();
}
