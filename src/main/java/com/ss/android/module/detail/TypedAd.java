/*
 * Base of the detail page's typed ads: keeps a type fixed at construction and reads label and
 * title on top of BaseAd's fields.
 */
package com.ss.android.module.detail;

import com.ss.android.ad.model.BaseAd;

import org.json.JSONObject;

public class TypedAd extends BaseAd {
    public int type;
    public String label;
    public String title;

    public TypedAd(int type) {
        this.type = type;
    }

    @Override
    public void extractFields(JSONObject json) {
        if (json != null) {
            super.extractFields(json);
            label = json.optString("label");
            title = json.optString("title");
        }
    }

    @Override
    public boolean isValid() {
        // Types 0 to 3 go on to BaseAd's check; any other type is invalid, e.g. type 5 gives
        // false.
        return (!(type == 0 || type == 1 || type == 2 || type == 3)) ? false : super.isValid();
    }
}
