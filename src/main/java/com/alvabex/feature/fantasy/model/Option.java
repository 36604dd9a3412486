/*
 * Holds one answer option copied from a question message, and can turn it back into a message that
 * carries only its id.
 */
package com.alvabex.feature.fantasy.model;

import com.alvabex.feature.fantasy.pb.Common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Option {
    public long optionId;
    public String text;
    public List<String> imageUrls = new ArrayList<>();
    public List<String> videoUrls = new ArrayList<>();
    public long choosenUsers = 0;
    public boolean right = false;
    public float percent = 0;

    /**
     * Each copied field is overwritten from the struct, and null or empty URL arrays give empty
     * lists. percent is not set here and keeps its current value, which is 0 on a new Option. A
     * null struct changes nothing.
     */
    public void copyFrom(Common.OptionStruct struct) {
        if (struct != null) {
            this.optionId = struct.optionId;
            this.text = struct.text;
            this.right = struct.right;

            this.imageUrls = new ArrayList<>();
            if (struct.imageUrl != null && struct.imageUrl.length > 0) {
                Collections.addAll(this.imageUrls, struct.imageUrl);
            }

            this.videoUrls = new ArrayList<>();
            if (struct.videoUrl != null && struct.videoUrl.length > 0) {
                Collections.addAll(this.videoUrls, struct.videoUrl);
            }

            this.choosenUsers = struct.choosenUsers;
        }
    }

    /**
     * Only optionId is set; text, URLs, counts and right are left unset on the new struct.
     */
    public Common.OptionStruct toStruct() {
        Common.OptionStruct optionStruct = new Common.OptionStruct();
        optionStruct.optionId = this.optionId;
        return optionStruct;
    }

    @Override
    public String toString() {
        return "Option optionId: " + this.optionId
                + "; text: " + this.text
                + "; choosenUsers: " + this.choosenUsers
                + "; percent" + this.percent;
    }
}
