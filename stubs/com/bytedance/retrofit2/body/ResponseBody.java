// Stand-in for the maker's retrofit fork (not served): a response body as a stream.
package com.bytedance.retrofit2.body;

import com.bytedance.retrofit2.mime.TypedInput;

import java.io.IOException;
import java.io.InputStream;

public final class ResponseBody {
    private final TypedInput input;

    public ResponseBody(TypedInput input) {
        this.input = input;
    }

    public InputStream getInputStream() throws IOException {
        return input.in();
    }

    /** The length in bytes, or -1 when unknown. */
    public long getLength() {
        return input.length();
    }
}
