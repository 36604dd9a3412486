// Stand-in for the maker's retrofit fork (not served): turns a response body into the type a service method returns.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.mime.TypedInput;

import java.io.IOException;
import java.lang.reflect.Type;

public interface Converter {
    /** The converted body, or null when this converter does not handle the type. */
    Object a(TypedInput body, Type type) throws IOException;
}
