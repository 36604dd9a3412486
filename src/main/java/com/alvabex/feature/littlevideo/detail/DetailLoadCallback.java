/*
 * Result contract for a detail load: success reports the group id, failure reports the exception.
 */
package com.alvabex.feature.littlevideo.detail;

public interface DetailLoadCallback {
    void onSuccess(long groupId);

    void onFailed(Exception ex);
}
