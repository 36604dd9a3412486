// Stand-in for the union trade SDK (trade app hand-off and link conversion), which no registry serves.
package com.telnenor.tunion.trade.convert;

/**
 * Conversion parameters as the host fills them.
 */
public class f extends BackUrls {

    public void b(String pid) {
        setPid(pid);
    }
}
