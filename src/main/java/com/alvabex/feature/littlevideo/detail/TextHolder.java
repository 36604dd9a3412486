/*
 * Mutable wrapper holding one String value that callers can replace.
 */
package com.alvabex.feature.littlevideo.detail;

public class TextHolder {
    public String value;

    public TextHolder(String value) {
        this.value = value;
    }
}
