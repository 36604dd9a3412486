package com.bytedance.article.common.monitor;

import com.bytedance.article.common.util.TtUtils;

public final class ErrorClassifier {
    private ErrorClassifier() {
    }

    /**
     * The network error code of t (see TtUtils.getNetworkErrorCode); 0 when t or one of its
     * causes is of a class named in whiteList, which marks expected failures.
     */
    public static int classifyError(Throwable t, String[] whiteList) {
        if (whiteList != null) {
            for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
                for (String name : whiteList) {
                    if (name != null && (name.equals(c.getClass().getName()) || name.equals(c.getClass().getSimpleName()))) {
                        return 0;
                    }
                }
            }
        }
        return TtUtils.getNetworkErrorCode(null, t);
    }
}
