/*
 * A row for the detail list that pairs an int type from the Type constants with an untyped
 * payload. equals and hashCode both depend on type and payload, so rows can be matched in lists
 * and hash-based collections.
 */
package com.alvabex.feature.littlevideo.detail.entity;

import com.facebook.common.util.HashCodeUtil;

public class DetailItem {

    private int mType;
    private Object mObject;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        mObject = object;
    }

    @Override
    public boolean equals(Object o) {
        // Two items are equal when their types match and their payloads are either the same
        // reference (including both null) or accepted by this payload's equals. A null payload
        // never equals a non-null one.
        boolean result = false;
        if (o != null && o instanceof DetailItem) {
            DetailItem other = (DetailItem) o;
            if(other.getType() == mType) {
                if(mObject == other.getObject()) {
                    result = true;
                } else if(mObject != null) {
                    result = mObject.equals(other.getObject());
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Combines the same two values that equals compares. Equal items therefore get equal hash
        // codes, provided the payload's own hashCode agrees with its equals.
        return HashCodeUtil.hashCode(mType,mObject);
    }

    /**
     * VIDEO and COMMENT mark content rows, the 10x values mark EMPTY, ERROR and LOADING rows, and
     * the 100x values mark the comment-type and edit-layout rows.
     */
    public interface Type {
        int VIDEO = 1;

        int COMMENT = 2;

        int EMPTY = 101;
        int ERROR = 102;
        int LOADING = 103;

        int COMMENT_TYPE = 1001;
        int EDIT_LAYOUT = 1002;
    }
}
