package com.ss.android.common.event.type;

/** A named kind of app event; two types with the same name are the same. */
public class EventType {

    private final String name;

    public EventType(String name) {
        this.name = name;
    }


    @Override
    public boolean equals(Object o) {
        return o instanceof EventType && name.equals(((EventType) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
