package com.telnenor.tunion.sdk.jump.model;

/**
 * The item a jump is about, known by its page url.
 */
public class ItemContentInfo {
    private final String itemUrl;

    public ItemContentInfo(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getItemUrl() {
        return itemUrl;
    }
}
