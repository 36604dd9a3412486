/*
 * Converts a response body to the requested type. A String target gets the raw body text, and any
 * other type is parsed by one shared Gson instance. The body is read as UTF-8 whatever charset it
 * declares. The reader, and with it the body stream, is closed on every path.
 */
package com.bytedance.frameworks.baselib.network.http.c.a.a;

import com.bytedance.retrofit2.Converter;
import com.bytedance.retrofit2.mime.TypedInput;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;

/** Reads a JSON body into the type the service method returns, with Gson. */
public final class GsonConverter implements Converter {
    private final Gson gson;

    private GsonConverter(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverter create() {
        return new GsonConverter(new Gson());
    }

    @Override
    public Object a(TypedInput body, Type type) throws IOException {
        try (Reader reader = new InputStreamReader(body.in(), "UTF-8")) {
            // This is an identity check, so only exactly String.class takes the text path;
            // CharSequence or Object goes to Gson.
            if (type != String.class) {
                return gson.fromJson(reader, type);
            }
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
            return sb.toString();
        }
    }
}
