/*
 * Receives the link that the user clicked in the text.
 */
package com.ss.android.article.base.utils.links;

public interface OnLinkClickListener {
    void dispatch(LinkInfo linkInfo);
}
