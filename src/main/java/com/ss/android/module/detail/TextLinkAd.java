/*
 * Text link ad: a TypedAd of type 0 with only the shared label, title and BaseAd fields.
 */
package com.ss.android.module.detail;

import org.json.JSONObject;

public class TextLinkAd extends TypedAd {
    public TextLinkAd() {
        super(0);
    }
    @Override
    public void extractFields(JSONObject json) {
        if (json != null) {
            super.extractFields(json);
        }
    }
}
