/*
 * Downloads one URL into a local file over HttpURLConnection, resuming with a Range request after
 * a dropped read. downloadFile makes up to four connection attempts and writes each 4096-byte
 * chunk as it arrives. It stops on a bad status, an unknown length, a write error, a 50 MiB cap or
 * the cancelled flag. It returns whether the stream ended with the expected length, deletes the
 * file when the loop ends without success, and reports the last exception through the caller's
 * array.
 */
package com.alvabex.feature.fantasy.update;

import android.content.Context;
import android.util.Log;

import com.bytedance.common.utility.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDownloader {
    final Context context;
    /**
     * Checked before and after each request and after every written chunk, so setting it from
     * another thread stops the download at the next check.
     */
    volatile boolean cancelled;
    public UpdateDownloader(Context c){
        context = c;
        cancelled = false;
    }


    /**
     * Returns true only on a clean end of stream; e, if non-null and non-empty, receives the last
     * exception seen, which can come from a retried attempt even when true is returned.
     */
    boolean downloadFile(String url, String path, Exception[] e){
        Exception lastError = null;
        int contentLength = 0;
        FileOutputStream outputStream = null;
        byte buff[] = new byte[4096];
        HttpURLConnection client = null;
        boolean success = false;
        try {
            File oldFile = new File(path);
            int existLen = 0;
            // Opening with append false truncates any earlier file, so existLen, the count of
            // bytes written, matches the file from 0 and each resume asks for exactly the missing
            // tail.
            outputStream = new FileOutputStream(oldFile, false);
            int tryTimes = 0;
            retry:
            while(tryTimes < 4){
                client = (HttpURLConnection) new URL(com.alvabex.network.HttpClientHolder.local(url)).openConnection();
                client.setInstanceFollowRedirects(true);
                client.setConnectTimeout(6000);
                client.setReadTimeout(6000);
                if (cancelled) break;
                tryTimes++;
                if(existLen > 0){
                    // resume after the bytes already written
                    client.addRequestProperty("Range", "bytes=" + existLen + "-");
                }
                int responseCode;
                try {
                    responseCode = client.getResponseCode();
                } catch (IOException exp) {
                    lastError = exp;
                    if(!NetworkUtils.isNetworkAvailable(context)){
                        break;
                    }
                    client.disconnect();
                    continue;
                } catch (Exception exp) {
                    lastError = exp;
                    break;
                }
                if(cancelled) break;
                // A first request must answer 200 and a resumed one 206; any other code, such as a
                // 200 from a server that ignored Range, ends the download.
                if(existLen == 0 && responseCode != 200 ||
                        existLen > 0 && responseCode != 206){
                    Log.w("UpdateDownloader", "download failed with code " + responseCode);
                    break;
                }
                if(existLen == 0){
                    String transferEncoding = client.getHeaderField("Transfer-Encoding");
                    String intString = null;
                    if(transferEncoding == null){
                        intString = client.getHeaderField("Content-Length");
                        if(intString != null){
                            contentLength = Integer.parseInt(intString);
                        }
                    } else {
                        contentLength = -1;
                    }
                    // A length is needed unless the body is chunked: chunked sets contentLength to
                    // -1 and skips the end check, while a non-chunked Transfer-Encoding or a
                    // missing Content-Length gives up.
                    if(((null == transferEncoding || !transferEncoding.equalsIgnoreCase("chunked")) && (intString == null))){
                        Log.w("UpdateDownloader", "can not know content length, give up");
                        break;
                    }
                }
                InputStream inputStream;
                try {
                    inputStream = client.getInputStream();
                } catch (IOException exp) {
                    lastError = exp;
                    if(!NetworkUtils.isNetworkAvailable(context)){
                        break;
                    }
                    Log.d("UpdateDownloader", "IOException when getting enttity for " + url + ": " + exp);
                    client.disconnect();
                    continue;
                }
                while (true) {
                    int readCount;
                    try {
                        readCount = inputStream.read(buff);
                    } catch (IOException ioe) {
                        lastError = ioe;
                        Log.d("UpdateDownloader", "read failed");
                        try {
                            inputStream.close();
                        } catch (Exception e2) {
                        }
                        client.disconnect();
                        // A read error goes back to the retry loop, so the next request resumes at
                        // existLen.
                        continue retry;
                    }
                    if (readCount == -1) {
                        if(contentLength > 0 && contentLength != existLen){
                            Log.w("UpdateDownloader", "content length mismatch");
                        }
                        else {
                            success = true;
                        }
                        client.disconnect();
                        break retry;
                    }
                    existLen += readCount;
                    try {
                        outputStream.write(buff, 0, readCount);
                    } catch (Exception ce) {
                        lastError = ce;
                        Log.w("UpdateDownloader", "can not write data: " + ce);
                        client.disconnect();
                        break retry;
                    }
                    // 50 * 1024 * 1024 = 52,428,800 bytes; going past it ends the download without
                    // success.
                    if(existLen > 50 * 1024 * 1024){
                        Log.w("UpdateDownloader", "exceed max_apk_size: " + existLen);
                        client.disconnect();
                        break retry;
                    }
                    if (cancelled) {
                        client.disconnect();
                        break retry;
                    }
                }
            }
            outputStream.close();
            outputStream = null;
            if(!success){
                oldFile.delete();
            }
        } catch (Exception exception) {
            Log.w("UpdateDownloader", "download exception: " + exception);
            lastError = exception;
            success = false;
        } finally {
            if(e != null && e.length > 0 && lastError != null){
                e[0] = lastError;
            }
            if(outputStream != null){
                try {
                    outputStream.close();
                } catch (Exception e2) {
                }
            }

            if(client != null){
                try {
                    client.disconnect();
                } catch (Exception e2) {
                }
            }
        }
        return success;
    }

}
