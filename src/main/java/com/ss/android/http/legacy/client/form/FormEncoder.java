/*
 * Builds a URL-encoded query string from name/value pairs. buildQuery encodes each name and value
 * through encodeComponent, joins each pair with "=" and separates pairs with "&". When no charset
 * is given, encoding falls back to ISO-8859-1.
 */
package com.ss.android.http.legacy.client.form;

import com.ss.android.http.legacy.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class FormEncoder {
    public static String buildQuery(List<? extends NameValuePair> params, String charset) {
        StringBuilder result;
        result = new StringBuilder();
        for (NameValuePair param : params) {
            String encodeName;
            try {
                encodeName = encodeComponent(param.getName(),charset);
            } catch (Throwable throwable1) {
                // A pair whose name cannot be encoded is dropped entirely, and no separator is
                // written for it.
                continue;
            }
            String value = param.getValue();
            String encodeValue;
            try {
                // A null value encodes as empty, so the pair ("a", null) yields "a=".
                encodeValue = value != null ? encodeComponent(value,charset): "";
            } catch (Throwable throwable) {
                continue;
            }
            // A separator goes only before pairs after the first written one, so the string never
            // starts or ends with "&".
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(encodeName);
            result.append("=");
            result.append(encodeValue);
        }


        return result.toString();
    }

    private static String encodeComponent(String realPath,String charSet) {
        try {
            return java.net.URLEncoder.encode(realPath, charSet == null ? "ISO-8859-1" : charSet);
        } catch (UnsupportedEncodingException e) {
            // Wrapping the checked exception lets buildQuery catch it and skip the pair. With an
            // unsupported charset every pair is skipped and the result is "".
            throw new IllegalArgumentException(e);
        }
    }
}
