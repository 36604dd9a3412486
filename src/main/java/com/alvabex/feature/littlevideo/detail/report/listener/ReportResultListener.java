/*
 * Callback telling the caller whether a submitted report completed or ended in an exception.
 */
package com.alvabex.feature.littlevideo.detail.report.listener;

public interface ReportResultListener {

    void onSuccess();

    void onFailure(Exception e);
}
