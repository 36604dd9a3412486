/*
 * An event with id 301 that carries a start, an end, a label and an extra long, all fixed at
 * construction.
 */
package com.alvabex.feature.video.event;

import com.alvabex.feature.video.plugin.EventType;

public class TimeRangeEvent implements EventType {

    private long start;
    private long end;
    private long extra;
    private String label;

    /**
     * The label comes before extra in the parameters, so the three long values are start, end and
     * then extra. The start and end are not checked against each other.
     */
    public TimeRangeEvent(long start, long end, String label, long extra) {
        this.start = start;
        this.end = end;
        this.label = label;
        this.extra = extra;
    }


    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public String getLabel() {
        return label;
    }

    public long getExtra() {
        return extra;
    }

    @Override
    public int getEventId() {
        return 301;
    }
}
