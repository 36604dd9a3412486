// Stands in for the vivo push client SDK's internals, which no registry serves.
// A report to the push service: a code and its values.
package com.vivo.push.b;

import com.vivo.push.r;
import java.util.HashMap;

public final class x extends r {
    private final long a;
    private HashMap<String, String> b;

    public x(long code) {
        a = code;
    }

    public void a(HashMap<String, String> values) {
        b = values;
    }
}
