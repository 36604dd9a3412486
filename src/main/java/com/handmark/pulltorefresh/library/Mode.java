package com.handmark.pulltorefresh.library;

/**
 * Which ends of the content may be pulled to refresh.
 */
public enum Mode {
    DISABLED(0x0),
    PULL_FROM_START(0x1),
    PULL_FROM_END(0x2),
    BOTH(0x3),
    /** No pulling by the user; the app can still show the refreshing state. */
    MANUAL_REFRESH_ONLY(0x4);

    private final int intValue;

    Mode(int value) {
        intValue = value;
    }

    static Mode mapIntToValue(int modeInt) {
        for (Mode value : values()) {
            if (modeInt == value.intValue) {
                return value;
            }
        }
        return PULL_FROM_START;
    }

    int getIntValue() {
        return intValue;
    }

    public boolean permitsPullToRefresh() {
        return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
    }

    public boolean showHeaderLoadingLayout() {
        return this == PULL_FROM_START || this == BOTH;
    }

    public boolean showFooterLoadingLayout() {
        return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
    }
}
