package com.telnenor.tunion.sdk.d.a;

import com.telnenor.tunion.sdk.jump.model.ItemContentInfo;

/**
 * An item to jump to, as the host builds it.
 */
public class c extends ItemContentInfo {

    c(String itemUrl) {
        super(itemUrl);
    }
}
