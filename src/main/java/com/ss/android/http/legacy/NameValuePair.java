/*
 * An immutable name with an optional value, equal to another pair when both name and value match.
 */
package com.ss.android.http.legacy;

/**
 * A name with an optional value, as in a form field or a request parameter.
 */
public class NameValuePair {
    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        // The name is never null, so equals and hashCode can use it without checks.
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // A null value prints only the name: ("a", null) gives "a", ("a", "1") gives "a=1".
        return value == null ? name : name + "=" + value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NameValuePair)) {
            return false;
        }
        NameValuePair other = (NameValuePair) o;
        return name.equals(other.name) && (value == null ? other.value == null : value.equals(other.value));
    }

    @Override
    public int hashCode() {
        // Matches equals; a null value adds 0.
        return 31 * name.hashCode() + (value == null ? 0 : value.hashCode());
    }
}
