/*
 * Holds one parsed element of a header value: its name, an optional value and its parameters, as
 * BasicHeader.getElements builds them.
 */
package com.ss.android.http.legacy;

/**
 * One comma-separated element of a header value: "name[=value]" followed by ";"-separated
 * parameters.
 */
public class HeaderElement {
    private final String name;
    private final String value;
    private final HeaderParameter[] parameters;

    public HeaderElement(String name, String value, HeaderParameter[] parameters) {
        this.name = name;
        this.value = value;
        // A null array is stored as empty, so getParameters never returns null.
        this.parameters = parameters != null ? parameters : new HeaderParameter[0];
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public HeaderParameter[] getParameters() {
        // A copy of the array is returned, so callers cannot change the stored one.
        return parameters.clone();
    }
}
