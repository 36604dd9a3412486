/*
 * Receives a result intent paired with an extra value, the same shape that
 * BasePage.handleResultIntent takes.
 */
package com.ss.android.article.base.page;

import android.content.Intent;
import android.support.v4.util.Pair;

public interface PageResultListener {

    void deliverResult(Pair<Intent, ?> resultIntent);
}
