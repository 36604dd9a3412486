/*
 * Nests a Listener interface with three callbacks for a concern action: a ConcernQueryObj result,
 * an error, and a cancel.
 */
package com.ss.android.article.base.feature.concern.action;

import com.ss.android.article.base.feature.concern.query.ConcernQueryObj;

public interface ConcernActionCallbacks {
    public interface Listener{
        void onActionResult(ConcernQueryObj result);

        void onError();

        void onCancel();
    }
}
