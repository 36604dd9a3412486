/*
 * Mutable holder for one public text string, set at construction.
 */
package com.alvabex.feature.littlevideo.detail.report;

public class ReportText {
    public String text;
    public ReportText(String text) {
        this.text = text;
    }
}
