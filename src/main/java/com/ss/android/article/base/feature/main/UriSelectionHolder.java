/*
 * Exposes an item's selected flag, close permission and selected URIs.
 */
package com.ss.android.article.base.feature.main;

import android.net.Uri;

import java.util.Set;

public interface UriSelectionHolder {
    boolean isSelected();

    boolean canClose();

    Set<Uri> getSelectedUris();
}
