/*
 * Callable that reports a user over a comment through ReportApi.reportUser. It uses the ids,
 * reason type, group id and note captured at construction. Because reportUser returns nothing,
 * call always returns null.
 */
package com.alvabex.feature.littlevideo.detail.report.task;

import com.alvabex.feature.littlevideo.detail.report.api.ReportApi;

import java.util.concurrent.Callable;

class ReportCommentTask implements Callable {
    final ReportController owner;
    final long commentId;
    final long userId;
    final String reportType;
    final String groupId;
    final String content;

    ReportCommentTask(ReportController controller, long commentId, long userId, String reportType, String groupId, String text) {
        this.owner = controller;
        this.commentId = commentId;
        this.userId = userId;
        this.reportType = reportType;
        this.groupId = groupId;
        this.content = text;
    }

    @Override
    public Object call() {
        ReportApi.reportUser(commentId,userId,reportType,groupId,content);
        return null;
    }
}
