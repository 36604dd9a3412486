/*
 * Callable that posts a comment report through ReportApi.reportComment with the group id, text and
 * reason type captured at construction. It returns that call's success flag as a boxed Boolean.
 */
package com.alvabex.feature.littlevideo.detail.report.task;

import com.alvabex.feature.littlevideo.detail.report.api.ReportApi;

import java.util.concurrent.Callable;

class ReportReasonTask implements Callable {
    final ReportController owner;
    final String groupId;
    final String content;
    final String reportType;

    ReportReasonTask(ReportController controller,String groupId, String text, String reportType) {
        this.owner = controller;
        this.groupId=groupId;
        this.content=text;
        this.reportType=reportType;
    }

    @Override
    public Object call() {
        return ReportApi.reportComment(groupId,content,reportType);
    }
}
