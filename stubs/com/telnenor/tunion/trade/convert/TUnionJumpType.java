// Stand-in for the union trade SDK (trade app hand-off and link conversion), which no registry serves.
package com.telnenor.tunion.trade.convert;

/**
 * Where a jump ends: the trade app, or a web page.
 */
public enum TUnionJumpType {
    NATIVE, H5
}
