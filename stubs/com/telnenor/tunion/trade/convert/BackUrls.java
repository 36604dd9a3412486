// Stand-in for the union trade SDK (trade app hand-off and link conversion), which no registry serves.
package com.telnenor.tunion.trade.convert;

/**
 * Parameters of a link conversion: the promotion position id of the host.
 */
public class BackUrls {
    private String pid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
