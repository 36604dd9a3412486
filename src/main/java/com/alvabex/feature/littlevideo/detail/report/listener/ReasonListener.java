/*
 * Callback pair through which a loaded list of report reasons, or the exception that stopped
 * loading, reaches the caller.
 */
package com.alvabex.feature.littlevideo.detail.report.listener;

import com.alvabex.feature.littlevideo.detail.report.model.ReportReason;

import java.util.List;

public interface ReasonListener {

    void onReasonsLoaded(List<ReportReason> data);

    void onReasonsError(Exception error);

}
