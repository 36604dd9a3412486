/*
 * A header with a required name and a possibly null value that can be parsed into elements.
 * getElements cuts the value at commas, each part at semicolons, and each piece at its first '='
 * through split and nameValue; quotes only shield separators and are stripped from values.
 */
package com.ss.android.http.legacy.message;

import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.HeaderElement;
import com.ss.android.http.legacy.HeaderParameter;

import java.util.ArrayList;
import java.util.List;

public class BasicHeader implements Header {
    private final String name;
    private final String value;

    public BasicHeader(String name, String value) {
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    /**
     * Parses the value into elements. "text/html; charset=UTF-8" gives one element "text/html"
     * with the parameter charset=UTF-8. Quoted strings may hold separators; the quotes are
     * removed.
     */
    public HeaderElement[] getElements() {
        List<HeaderElement> elements = new ArrayList<>();
        // A null value gives an empty array.
        if (value == null) {
            return new HeaderElement[0];
        }
        for (String part : split(value, ',')) {
            List<String> pieces = split(part, ';');
            // Blank parts, as from "a,,b" or a trailing comma, are skipped, and blank parameters
            // below likewise.
            if (pieces.isEmpty() || pieces.get(0).trim().length() == 0) {
                continue;
            }
            String[] first = nameValue(pieces.get(0));
            List<HeaderParameter> params = new ArrayList<>();
            for (int i = 1; i < pieces.size(); i++) {
                if (pieces.get(i).trim().length() == 0) {
                    continue;
                }
                String[] nv = nameValue(pieces.get(i));
                params.add(new HeaderParameter(nv[0], nv[1]));
            }
            elements.add(new HeaderElement(first[0], first[1], params.toArray(new HeaderParameter[0])));
        }
        return elements.toArray(new HeaderElement[0]);
    }

    /**
     * Splits at the first '=', so "a=b=c" gives name a and value b=c; without '=' the value is
     * null. Only a value wrapped in a pair of quotes loses them.
     */
    private static String[] nameValue(String s) {
        int eq = s.indexOf('=');
        if (eq < 0) {
            return new String[]{s.trim(), null};
        }
        String v = s.substring(eq + 1).trim();
        if (v.length() >= 2 && v.charAt(0) == '"' && v.charAt(v.length() - 1) == '"') {
            v = v.substring(1, v.length() - 1);
        }
        return new String[]{s.substring(0, eq).trim(), v};
    }

    private static List<String> split(String s, char sep) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Every quote flips the state and stays in the piece; a separator inside quotes is
            // kept as text, so a="1,2",b splits into a="1,2" and b.
            if (c == '"') {
                quoted = !quoted;
            }
            if (c == sep && !quoted) {
                out.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        // The last piece is always added, so "" gives one empty piece and "a," gives "a" and "".
        out.add(cur.toString());
        return out;
    }

    @Override
    public String toString() {
        // A null value prints as nothing after the colon.
        return name + ": " + (value == null ? "" : value);
    }
}
