/*
 * Copies one stream entry from the index response: its type number, main URL and backup URLs.
 */
package com.alvabex.feature.fantasy.model;

import com.alvabex.feature.fantasy.pb.Common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LivingStreamUrl {
    public int streamType;
    public String mainUrl;
    public List<String> backupUrls;

    /**
     * A null argument leaves all fields as they were. Otherwise backupUrls becomes a new list
     * holding the array's URLs in order, and it is empty when the array is null or empty.
     */
    public void copyFrom(Common.LivingStreamUrlStruct livingStreamUrlItem) {
        if(livingStreamUrlItem != null) {
            this.streamType = livingStreamUrlItem.streamType;
            this.mainUrl = livingStreamUrlItem.mainUrl;

            this.backupUrls = new ArrayList<>();
            if(livingStreamUrlItem.backupUrl != null && livingStreamUrlItem.backupUrl.length > 0) {
                Collections.addAll(this.backupUrls, livingStreamUrlItem.backupUrl);
            }
        }
    }

    @Override
    public String toString() {
        return "LivingStreamUrl name: " + this.streamType + "; mainUrl: " + this.mainUrl
                + "; backupUrls: " + (this.backupUrls == null ? "null" : this.backupUrls.toString());
    }
}
