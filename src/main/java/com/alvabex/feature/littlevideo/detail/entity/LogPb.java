/*
 * Holds the impr_id value that Media.getLogPbJson copies into a JSON object.
 */
package com.alvabex.feature.littlevideo.detail.entity;

public class LogPb {

    public String impr_id;

}
