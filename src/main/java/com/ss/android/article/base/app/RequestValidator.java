/*
 * Verifies signed checksums on responses from the stream API. init stores the path of
 * ApiUrls.STREAM and installs TicketMismatchReporter as the network monitor callback.
 * validateChecksum compares a salted MD5 of a matching response with a checksum decrypted by an
 * embedded RSA public key. validateContent applies the same idea to a code/content pair inside a
 * JSON body. reportSignSample gzips a response and logs it with its headers.
 */
package com.ss.android.article.base.app;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.ttnet.config.TTNetConfig;
import com.bytedance.ttnet.http.RequestContext;
import com.bytedance.ttnet.utils.NetworkMonitor;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.common.applog.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestValidator {

    /**
     * Path of the stream API URL. It stays null until init succeeds, and while null it disables
     * both URL matching and checksum checks.
     */
    static String ttnetPath = null;
    
    public static void init() {
        try {
            ttnetPath = URI.create(ApiUrls.STREAM).getPath();
        } catch (Throwable e) {/* ignore */}
        NetworkMonitor.setCallback(new TicketMismatchReporter());
    }
    
    /**
     * indexOf > 0 needs the path after the first character, as in a full URL. A uri that begins
     * with the path itself does not match.
     */
    public static boolean isTtnetUrl(String uri) {
        return !StringUtils.isEmpty(ttnetPath) &&
                !StringUtils.isEmpty(uri) && uri.indexOf(ttnetPath) > 0;
    }
    
    /**
     * Returns false for an empty uri or response. Returns true without checking when checks are
     * off or the uri is not a stream URL. Otherwise returns true only if the decrypted header
     * equals md5(salt + md5(response)).
     */
    public static boolean validateChecksum(String uri, String encChecksum, String responseData, RequestContext context) {
        if (StringUtils.isEmpty(uri) || StringUtils.isEmpty(responseData)) {
            return false;
        }
        if (!TTNetConfig.isChecksumCheckEnabled() || StringUtils.isEmpty(ttnetPath) || uri.indexOf(ttnetPath) <= 0) {
            //do not do check
            return true;
        }

        String sign = "ExampleSalt";
        String respMd5 = DigestUtils.md5Hex(responseData);
        String rspSign = sign + respMd5;
        String newRspSign = DigestUtils.md5Hex(rspSign);
        // A missing digest, or one that is not 32 characters long, lets the response pass instead
        // of failing it.
        if (TextUtils.isEmpty(newRspSign) || newRspSign.length() != 32) {
            Logger.w("RequestValidator", "bad checksum " + newRspSign);
            return true;
        }
        //decrypt checksum
        long timeStart = System.currentTimeMillis(), timeEnding;
        String decryptChecksum = "";
        // An empty encChecksum leaves the decrypted value empty, so the final comparison fails.
        if (!TextUtils.isEmpty(encChecksum)) {
            decryptChecksum = decryptRsa(encChecksum);
        }
        timeEnding = System.currentTimeMillis();
        // Diagnostics are stored on context for the caller, so context must not be null here.
        context.decryptedChecksum = decryptChecksum;
        context.expectedChecksum = newRspSign;
        context.isJsonResponse = isJson(responseData);
        context.checksumDecryptTime = timeEnding - timeStart;
        
        return newRspSign.equals(decryptChecksum);
    }
    
    /**
     * Returns true when the MD5 of the content field equals the RSA-decrypted code field. Null
     * json or a failed decryption gives false.
     */
    public static boolean validateContent(JSONObject json) {
        boolean result = false;
        if (null != json) {
            String decryptTarget = json.optString("code");
            String expectedChecksum = json.optString("content");
            String newCheckSum = DigestUtils.md5Hex(expectedChecksum);
            if (newCheckSum != null && newCheckSum.equals(decryptRsa(decryptTarget))) {
                result = true;
            }
        }
        return result;
    }
    
    public static void reportSignSample(String uri, String responseData,
            final JSONObject resHeaders, JSONArray hijackCellIndexes) {
        // Empty responses are skipped. getBytes uses the default charset, and any failure is
        // printed and dropped.
        if (!StringUtils.isEmpty(responseData)) {
            try {
                byte[] responseBytes = responseData.getBytes();
                logGzipSample("ss_sign_sample", resHeaders, uri, responseBytes,
                        responseBytes.length, hijackCellIndexes);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Logs the uri, a timestamp in seconds, the optional hijack indexes and headers, and the
     * gzipped response under tag. Only the first 32 KiB of compressed bytes are encoded; for
     * example, 50000 compressed bytes give 32768 encoded.
     */
    private static void logGzipSample(String tag, JSONObject resHeaders, String uri, byte[] data, int dataLen,
            JSONArray hijackCellIndexes) throws IOException, JSONException {
        final int READ_LEN = 32 * 1024;
        JSONObject json = new JSONObject();
        json.put("uri", uri);
        json.put("timestamp", System.currentTimeMillis() / 1000);
        if (hijackCellIndexes != null && hijackCellIndexes.length() > 0) {
            json.put("hijack_cell_indexes", hijackCellIndexes);
        }
        if (resHeaders != null) {
            json.put("res_headers", resHeaders);
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream(READ_LEN);
        GZIPOutputStream gos = new GZIPOutputStream(bos);
        try {
            gos.write(data, 0, dataLen);
        } catch (Throwable e) {
            Logger.w("RequestValidator", "compress with gzip exception: " + e);
            // A failed write returns before anything is logged; the finally block still closes the
            // stream.
            return;
        } finally {
            gos.close();
        }
        // The gzip stream is closed before toByteArray so that its remaining output and trailer
        // are in the buffer.
        byte[] compressData = bos.toByteArray();
        int readLen = compressData.length;
        if (readLen > READ_LEN) {
            readLen = READ_LEN;
        }
        json.put("response", DigestUtils.encodeBytes(compressData, 0, readLen));
        AppLog.recordLog(tag, json.toString());
    }
    
    /**
     * Decodes target from Base64 and decrypts it with the embedded X.509 RSA public key using
     * PKCS#1 padding. Returns the plaintext, or "" on any failure, so callers' comparisons then
     * fail.
     */
    private static String decryptRsa(String target) {
        String result = "";
        try {
            final String keyNew = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDQwuhlG2hSvAH1pxaC" +
                    "awFQTHQPEa+MLm0muwhkPd6hCTxmodQOCTbwWzaZazk8GDtV4AwBAM8jIeHP7z9bYxmZeT/l" +
                    "KjgvbplEWURevOQ4O6rYahjL8i4vyf431ocW+POx+kQbJ8Tr4EAuqjEUmP2nw6WUQ6/hMjQv" +
                    "/CS6SfqpEQIDAQAB";
            byte[] decode = Base64.decode(keyNew, 0);
            X509EncodedKeySpec keySepc = new X509EncodedKeySpec(decode);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            PublicKey publicKey = keyFactory.generatePublic(keySepc);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            byte[] decodeTarget = Base64.decode(target, Base64.DEFAULT);
            byte[] data = cipher.doFinal(decodeTarget);
            result = new String(data);
        } catch (Throwable e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
    
    /**
     * True when the text parses as a JSON object or, failing that, as a JSON array.
     */
    private static boolean isJson(String json) {
        boolean json_valid = true;
        try {
            new JSONObject(json);
        } catch (JSONException e) {
            json_valid = false;
            try {
                new JSONArray(json);
                json_valid = true;
            } catch (JSONException e1) {
            }
        }
        return json_valid;
    }    
}
