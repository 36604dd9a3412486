/*
 * A ScrollCallback under a second name, adding no methods.
 */
package com.ss.android.common.ui.view.recyclerview;

public interface OnScrollCallback extends ScrollCallback {
}
