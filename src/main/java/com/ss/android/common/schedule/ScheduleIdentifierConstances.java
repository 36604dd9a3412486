package com.ss.android.common.schedule;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names of the identifiers under which ScheduleManager keeps its task records. */
public final class ScheduleIdentifierConstances {
    private ScheduleIdentifierConstances() {
    }

    /** Marks a String that is a schedule identifier, the key of one record set. */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD, ElementType.LOCAL_VARIABLE})
    public @interface IDENTIFIER {
    }
}
