/*
 * Lists item kinds with their integer codes: getValue returns an entry's code and fromValue maps a
 * code back, giving null for any code without an entry, such as 6.
 */
package com.ss.android.model;

public enum ItemType {
    @Deprecated IMAGE(1),
    VIDEO(2),
    @Deprecated ESSAY(3),
    ARTICLE(4),
    @Deprecated ACTIVITY(5),
    UGCVIDEO(9),
    UGCGROUPCARD(10),
    FANTASY(11),
     ;

    /**
     * Compile-time copies of each entry's code, needed as case labels in fromValue; adding an
     * entry needs a matching constant and case, or fromValue returns null for it.
     */
    public static final int V_IMAGE = 1;
    public static final int V_VIDEO = 2;
    public static final int V_ESSAY = 3;
    public static final int V_ARTICLE = 4;
    public static final int V_ACTIVITY = 5;
    public static final int V_UGCVIDEO = 9;
    public static final int V_UGCGROUPCARD = 10;
    public static final int V_FANTASY = 11;

    final int nativeInt;
    ItemType(int value){
        this.nativeInt = value;
    }

    public int getValue(){
        return nativeInt;
    }

    public static ItemType fromValue(int value) {
        switch (value) {
            case V_IMAGE:
                return IMAGE;
            case V_VIDEO:
                return VIDEO;
            case V_ESSAY:
                return ESSAY;
            case V_ARTICLE:
                return ARTICLE;
            case V_ACTIVITY:
                return ACTIVITY;
            case V_UGCVIDEO:
                return UGCVIDEO;
            case V_UGCGROUPCARD:
                return UGCGROUPCARD;
            case V_FANTASY:
                return FANTASY;
        }
        return null;
    }
}
