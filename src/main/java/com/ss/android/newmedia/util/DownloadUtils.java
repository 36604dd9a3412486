/*
 * Download and fetch helpers. The downloadFile* overloads fill in default flags and funnel into
 * downloadFileFull, which uses either the custom downloader or the system one and returns a
 * download id or -1. buildDownloadConfirmDialog starts an allowed download directly, after a
 * storage permission request on M and later, and otherwise shows a dialog whose confirm button
 * does the same through DownloadConfirmClickListener. The list-based methods try up to three
 * candidate URLs in order. fetchUrlContent reads a page into memory under a size limit, and the
 * openUrl* methods delegate to ShareService.
 */
package com.ss.android.newmedia.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.frameworks.baselib.network.http.util.DownloadFileTooLargeException;
import com.bytedance.frameworks.baselib.network.http.util.HttpRequestHelper;
import com.bytedance.frameworks.baselib.network.http.util.ResponseHandler;
import com.bytedance.module.container.ModuleContainer;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.UrlUtils;
import com.ss.android.dialog.DialogFactory;
import com.ss.android.feature.ShareService;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.message.BasicHeader;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.image.model.ImageUrlEntry;
import com.ss.android.newmedia.AppData;
import com.ss.android.newmedia.BaseAppUtil;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.activity.AdFrom;
import com.ss.android.newmedia.download.DownloadHelper;
import com.ss.android.newmedia.download.SystemDownloadHelper;
import com.ss.android.newmedia.model.UrlContentResult;
import com.zenretor.android.R;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

@SuppressWarnings({"rawtypes", "unchecked"})
public class DownloadUtils extends BaseAppUtil {

    public static long downloadFile(final String url, final String host,
                                    Context context, boolean debug, JSONObject extra) {
        // Defaults are: no file name, no extra headers, network change allowed, SD card needed,
        // Wi-Fi not required, and mock off.
        return downloadFileWithHeaders(url, host, context, debug, null, null, extra);
    }

    public static long downloadFileWithFlags (final String url, final String host, Context context,
                                              boolean debug, boolean isBackgroundDownloadable, boolean needSdcard, boolean isWifiRequired, JSONObject extra) {
        // isBackgroundDownloadable is passed in the isNetworkChangeable position of
        // downloadFileFull; mayMock is false.
        return downloadFileFull(url, host, context, debug, null, null,isBackgroundDownloadable, needSdcard, isWifiRequired, false, extra);
    }

    public static long downloadFileWithHeaders(final String url, final String host,
                                               Context context, boolean debug, String name, List<Header> httpParams, JSONObject extra) {
        return downloadFileWithHeadersAndFlag(url, host, context, debug, name, httpParams, true, extra);
    }

    public static long downloadFileWithHeadersAndFlag(final String url, final String host,
                                                      Context context, boolean debug, String name, List<Header> httpParams, boolean isNetworkChangeable, JSONObject extra) {
        // The SD card is always required and Wi-Fi never is; only the network-change flag comes
        // from the caller.
        return downloadFileFull(url, host, context, debug, name, httpParams, isNetworkChangeable, true, false, false, extra);
    }

    // Returns an id >= 0 when a downloader accepted the request, otherwise -1; mayMock is not read
    // here.
    public static long downloadFileFull(final String url, final String host, Context context,
                                        boolean debug,
                                        String name, List<Header> httpParams,boolean isNetworkChangeable ,
                                        boolean needSdcard, boolean isWifiRequired, boolean mayMock, JSONObject extra) {
        // A null context or empty URL returns -1 before the state-change report, so nothing is
        // logged for such calls.
        if (StringUtils.isEmpty(url) || context == null) {
            return -1;
        }

        long downloadId = -1;
        // Reported before any downloader is tried, so it fires even when every downloader then
        // fails.
        onDownloadStateChange(context, extra);

        // On the custom-downloader path, a negative id falls straight through to -1; there is no
        // view-intent fallback on this path.
        if (AppData.getInstance().useCustomDownloader()) {
            downloadId = DownloadHelper.startDownload(url, host, debug, context, name, httpParams, isNetworkChangeable, needSdcard, isWifiRequired);
            if (downloadId >= 0) {
                return downloadId;
            }
        } else {
            // The system download helper is only tried from Gingerbread on; a negative id from it,
            // or an older platform, leads to the view intent below.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                downloadId = SystemDownloadHelper.startDownload(url, host, debug, context, name, httpParams, isNetworkChangeable);
                if (downloadId >= 0) {
                    return downloadId;
                }
            }

            // fall back to letting another app open the url
            try {
                // Handing the URL to another app still ends with -1 because no download id exists;
                // a failure to find a handler is swallowed.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {}
        }


        return -1;
    }

    // Returns the shown dialog only when the URL is not yet allowed. When it is allowed, the
    // download starts, or waits behind a permission request, and null is returned, as it is for a
    // null context, null appData or empty URL. Callers read the id from outRealDownloadId[0].
    public static AlertDialog buildDownloadConfirmDialog(final Context context,
                                                                final MediaAppData appData, final String url, final String userAgent, final String cookie,
                                                                final String imageName, final long imageMBBytes, final JSONObject extra, final long[] outRealDownloadId) {
        if (context == null || appData == null || StringUtils.isEmpty(url)) {
            return null;
        }

        if (appData.isDownloadAllowed(url)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Activity hostActivity = ActivityUtils.getActivity(context);
                // Without a hosting Activity no permission request can be made, so the download is
                // skipped with no feedback.
                if (hostActivity != null) {
                    PermissionManager.getInstance().requestPermissions(hostActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            new StorageGrantTask(context, url, userAgent, cookie, imageName, imageMBBytes, extra, outRealDownloadId));
                }
            } else {
                final long downloadId = startDownload(context, url, userAgent, cookie, imageName, imageMBBytes, extra);

                // Only on this pre-M path is the id available before the method returns.
                if (null != outRealDownloadId && outRealDownloadId.length > 0) {
                    outRealDownloadId[0] = downloadId;
                }
            }
            return null;
        }
        AlertDialogBuilder b = DialogFactory.createDialogBuilder(context);

        b.setTitle(url)
            .setMessage(R.string.file_download_confirm);

        // Cancel has a null listener, so it only dismisses the dialog.
        b.setNegativeButton(R.string.label_cancel, null);
        // The confirm listener repeats the allowed-URL path: permission request on M and later,
        // direct start before that.
        b.setPositiveButton(R.string.label_confirm, new DownloadConfirmClickListener(context, url, userAgent, cookie, imageName, imageMBBytes, extra, outRealDownloadId));

        return b.show();
    }

    // Only the user agent becomes a header, and an empty user agent means no headers. The download
    // runs with a null host, debug off and network change allowed.
    static long startDownload(Context context, String url, String userAgent, String cookie, String imageName, long imageMBBytes, JSONObject extra) {
        ArrayList<Header> params = null;
        if (!StringUtils.isEmpty(userAgent)) {
            params = new ArrayList<>();
            params.add(new BasicHeader("User-Agent", userAgent));
        }
        return downloadFileWithHeadersAndFlag(url, null, context, false, imageName, params, true, extra);
    }

    // The candidate list is built from urlStr and urlListStr through the image path in
    // tryDownloadImage.
    public static boolean tryDownloadUrl(Context context, int maxSize, String urlStr, String urlListStr,
                                         String targetDir, String mimeType, String fileName,
                                         ResponseHandler<String> callback,
                                         HttpRequestHelper httpRequestHelper)
            throws DownloadFileTooLargeException, IOException {
        return tryDownloadImage(context, maxSize, urlStr, urlListStr, targetDir, mimeType, fileName, callback, fileName, httpRequestHelper);
    }

    public static boolean tryDownloadUrls(Context context, int maxSize, String urlStr,
                                          List<String> urlTemplates, String targetDir, String mimeType, String fileName,
                                          ResponseHandler<String> callback,
                                          HttpRequestHelper httpRequestHelper)
            throws DownloadFileTooLargeException, IOException {
        return tryDownloadUrlList(context, maxSize, urlStr, urlTemplates, targetDir, mimeType, fileName, callback, fileName, httpRequestHelper);
    }

    public static boolean tryDownloadUrlList(Context context, int maxSize, String urlStr,
                                             List<String> urlTemplates, String targetDir, String mimeType, String fileName,
                                             ResponseHandler<String> callback,
                                             String userAgent, HttpRequestHelper httpRequestHelper)
            throws DownloadFileTooLargeException, IOException {
        // Thin pass-through; all the retry logic is in downloadFromUrlList.
        return downloadFromUrlList(context, maxSize, urlStr, urlTemplates, targetDir, mimeType, fileName,
                callback, userAgent, httpRequestHelper);
    }

    // Tries each non-null template, after UrlUtils.resolveUrl, in order. Returns true on the first
    // successful download. Returns false on a failed download, a lost network, an empty list or a
    // fourth usable URL. Rethrows errors that are not network-related.
    public static boolean downloadFromUrlList(Context context, int maxLimit, String urlStr,
                                              List<String> urlTemplates, String targetDir, String mimeType, String fileName,
                                              ResponseHandler<String> callback,
                                              String userAgent, HttpRequestHelper httpRequestHelper)
            throws DownloadFileTooLargeException, IOException {
        if (maxLimit <= 0) {
            // A non-positive limit becomes 10 MB: 10 * 1024 * 1024 = 10,485,760 bytes.
            maxLimit = 10 * 1024 * 1024;
        }

        if (null == urlTemplates || urlTemplates.isEmpty()) {
            return false;
        }

        if (context == null) {
            // With no context given, appContext is used so the network checks below can still run.
            context = appContext;
        }

        int maxArgs = 3;
        int attempts = 0;
        for (String currentUrl : urlTemplates) {
            if (currentUrl == null) {
                continue;
            }
            String originalURL = UrlUtils.resolveUrl(currentUrl);
            if (StringUtils.isEmpty(originalURL)) {
                continue;
            }


            // Skipped entries do not count toward the limit of three. For example, [null, a, b, c,
            // d] tries a, b and c, then returns false on reaching d.
            ++attempts;
            if (attempts > maxArgs) {
                return false;
            }

            // Single-slot out arrays filled by the download call.
            String[] errTips = new String[1];
            int[] retVal = new int[1];
            boolean result;
            try {
                // A false NetworkUtils.isNetworkAvailable(context) here ends the whole loop instead
                // of moving on to the next URL.
                if (null != context && !NetworkUtils.isNetworkAvailable(context)) {
                    return false;
                }
                result = RetrofitUtils.a(maxLimit, originalURL,
                        targetDir, mimeType, fileName, callback, userAgent,
                        httpRequestHelper, null, errTips, retVal);

                // A false result ends the whole method instead of moving to the next URL.
                if (!result) {
                    return false;
                }
                try {
                    File file = new File(targetDir, fileName);

                    if (file.isFile()) {
                        long sizeInLong = file.length();
                        // Copies the file length into retVal[0] only if the call left it
                        // non-positive and the length fits in an int (0x7fffffff is
                        // Integer.MAX_VALUE). For example, a 5,000-byte file sets 5000. Errors
                        // while reading the file are ignored.
                        if (sizeInLong > 0 && retVal[0] <= 0 && sizeInLong < 0x7fffffff) {
                            retVal[0] = (int) sizeInLong;
                        }
                    }
                } catch (Exception e) {}
            } catch (Throwable ex) {
                // SocketException and SocketTimeoutException are IOException subclasses, so only
                // I/O and HTTP response errors can move on to the next URL. Even then, this
                // happens only while a context exists and the network is up; anything else is
                // rethrown.
                boolean pass = ex instanceof SocketException || ex instanceof IOException
                        || ex instanceof SocketTimeoutException || (ex instanceof HttpResponseException);
                if (!pass) {
                    throw ex;
                } else if (null == context) {
                    return false;
                } else if (!NetworkUtils.isNetworkAvailable(context)) {
                    return false;
                }

                Logger.v("AppUtil", "failed to load video: " + originalURL + " " + ex);

                continue;
            }
            // Only reached after a successful download, so this returns true.
            return result;
        }

        return false;
    }

    public static boolean tryDownloadImage(Context context, int maxSize, String imageUrl, String urlListStr,
                                           String targetDir, String mimeType, String imageFileName,
                                           ResponseHandler<String> callback,
                                           String commentCookie, HttpRequestHelper httpRequestHelper) throws
            DownloadFileTooLargeException, IOException {
        // Builds the candidate entries from the main URL and the list string, then hands off to
        // downloadImageList.
        return downloadImageList(context, maxSize, imageUrl, ImageInfo.extractImageUrlList(imageUrl, urlListStr),
                targetDir, mimeType, imageFileName, callback, commentCookie, httpRequestHelper);
    }

    // Uses the same loop of up to three attempts as downloadFromUrlList, but over image entries,
    // with a 20 MB default limit and AppLog reporting. Each attempt records a sample: code 1 for a
    // false result, 200 for success, or the mapped error code for an exception.
    public static boolean downloadImageList(Context context, int maxSize, String imageUrl, List<ImageUrlEntry> imageUrlList,
                                            String targetDir, String mimeType, String imageFileName,
                                            ResponseHandler<String> callback,
                                            String commentCookie, HttpRequestHelper httpRequestHelper)
            throws DownloadFileTooLargeException, IOException {
        if (maxSize <= 0) {
            // 20 * 1024 * 1024 = 20,971,520 bytes.
            maxSize = 20 * 1024 * 1024;
        }

        if (null == imageUrlList || imageUrlList.isEmpty()) {
            return false;
        }

        if (context == null) {
            context = appContext;
        }

        int maxTryNum = 3;
        int tryTime = 0;
        for (ImageUrlEntry imageInfoEntity : imageUrlList) {
            if (imageInfoEntity == null) {
                continue;
            }
            String thumbUrl = imageInfoEntity.url;
            if (StringUtils.isEmpty(thumbUrl)) {
                continue;
            }

            tryTime++;
            // Entries that are null or have an empty url do not count; the fourth usable entry
            // ends the method with false.
            if (tryTime > maxTryNum) {
                return false;
            }

            if (Logger.debug()) {
                Logger.v("AppUtil", "try image: " + imageUrl + " " + thumbUrl);
            }

            String[] errTips = new String[1];
            int[] retVal = new int[1];
            long startTime = System.currentTimeMillis();
            try {
                // This check asks LoginHelper, not the context; it is skipped only when context is
                // still null after the appContext fallback.
                if (null != context && !LoginHelper.isNetworkAvailable()) {
                    return false;
                }
                // The entry's extraInfo is passed along with the URL; errTips and retVal are out
                // arrays used in the samples below.
                boolean downloadResult = LoginHelper.downloadImage(maxSize, thumbUrl, targetDir, mimeType,
                        imageFileName, callback, commentCookie, httpRequestHelper, imageInfoEntity.extraInfo, errTips, retVal);
                // Milliseconds spent in the download call alone.
                long doneTime = System.currentTimeMillis() - startTime;
                if (!downloadResult) {
                    // The failed sample with code 1 is left out only when httpRequestHelper is
                    // present and its isCanceled() returns true.
                    if (httpRequestHelper == null || !httpRequestHelper.isCanceled()) {
                        AppLog.onImageSample(thumbUrl, doneTime, retVal[0], 1,
                                errTips[0], null);
                    }
                    // A false download result ends the method instead of trying the next entry.
                    return false;
                }
                try {
                    File file = new File(targetDir, imageFileName);
                    if (file.isFile()) {
                        long sizeInLong = file.length();
                        // Same int-size copy as in downloadFromUrlList: the file length replaces a
                        // non-positive retVal[0] when it fits in an int.
                        if (sizeInLong > 0 && retVal[0] <= 0 && sizeInLong < 0x7fffffff) {
                            retVal[0] = (int) sizeInLong;
                        }
                    }
                } catch (Exception e) {}

                AppLog.onImageSample(thumbUrl, doneTime, retVal[0], 200,
                        errTips[0], null);

                // Counted only after the success sample, so a failure to read the file size above
                // still counts as a success.
                AppLog.onImageSuccess();

                // Without a context the network type cannot be read, so the timing report is
                // skipped.
                if (null == context) {
                    return true;
                }

                Random r = new Random();
                // Reports network timing for about 30% of successes: nextInt(10) yields 0 to 9,
                // and only 0, 1 and 2 pass. A network type value of 0 is never reported.
                if (r.nextInt(10) < 3) {
                    int networkTypeInt = NetworkUtils.getNetworkType(context).getValue();
                    if (networkTypeInt != 0) {
                        AppLog.onImageNetworkTime(thumbUrl, networkTypeInt, doneTime);
                    }
                }
                return true;
            } catch (Throwable e) {
                long doneTime = System.currentTimeMillis() - startTime;
                // The mapped code is used both for this sample and, later, for the network-error
                // event.
                int err = AppLog.getHttpErrorCode(e, errTips);
                AppLog.onImageSample(thumbUrl, doneTime, retVal[0], err, errTips[0], e);

                if (AppLog.isExceptionReportEnabled()) {
                    AppLog.reportException(e, thumbUrl, "image_report");
                }

                boolean pass = e instanceof SocketException || e instanceof IOException
                        || e instanceof SocketTimeoutException || (e instanceof HttpResponseException);
                // Errors that are not network-related are rethrown after being sampled. Network
                // errors with a context count as an image failure and end the method if the
                // network is down. Otherwise the network type is logged before moving on to the
                // next entry.
                if (!pass) {
                    throw e;
                } else if (null == context) {
                    return false;
                } else {
                    AppLog.onImageFailure();
                    if (!LoginHelper.isNetworkAvailable()) {
                        return false;
                    }
                    NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(context);
                    // A null or NONE network type is reported as 0.
                    int networkTypeInt = null != networkType && networkType != NetworkUtils.NetworkType.NONE ? networkType.getValue() : 0;

                    AppLog.onImageNetworkError(thumbUrl, networkTypeInt, err);
                }

                Logger.v("AppUtil", "failed to load image: " + thumbUrl + " " + e);
                continue;
            }
        }

        return false;
    }

    /**
     * 提取网页的内容
     *
     * @param url          网页的URL
     * @param reponseLimit Response的大小限制
     */
    public static UrlContentResult fetchUrlContent(String url, int reponseLimit, List<Header> headers) {
        UrlContentResult result = new UrlContentResult(url);
        // 18 is returned unchanged for an empty URL. 20 marks a response over the limit, a thrown
        // error is mapped through TtUtils.getNetworkErrorCode, and otherwise the HTTP response
        // code is stored.
        result.statusCode = 18;

        if (StringUtils.isEmpty(url)) {
            return result;
        }
        java.net.HttpURLConnection urlConnection = null;
        java.io.InputStream inputStream = null;
        try {
            // The URL goes through HttpClientHolder.local before opening, and
            // LoginHelper.setupConnection runs before the caller's headers, so those headers can
            // override its request properties.
            urlConnection = (java.net.HttpURLConnection) new URL(com.alvabex.network.HttpClientHolder.local(url)).openConnection();
            LoginHelper.setupConnection(urlConnection);
            if (headers != null) {
                Iterator it = headers.iterator();
                while (it.hasNext()) {
                    Header header = (Header) it.next();
                    urlConnection.setRequestProperty(header.getName(), header.getValue());
                }
            }
            urlConnection.connect();
            result.statusCode = urlConnection.getResponseCode();
            // After connect, getURL reflects any redirect that was followed, so a differing URL is
            // recorded as redirectUrl.
            String url1 = urlConnection.getURL().toString();
            if (!StringUtils.isEmpty(url1) && !url.equals(url1)) {
                result.redirectUrl = url1;
            }
            // Any non-200 status returns with content left unset.
            if (result.statusCode == 200) {
                int contentLength = urlConnection.getContentLength();
                // The declared length is checked first; a non-positive limit or unknown length
                // (-1) lets reading start. For example, a limit of 1000 with a declared length of
                // 1500 returns 20 at once.
                if (reponseLimit <= 0 || contentLength < 0 || reponseLimit >= contentLength) {
                    inputStream = urlConnection.getInputStream();

                    if ("gzip".equalsIgnoreCase(urlConnection.getContentEncoding())) {
                        inputStream = new GZIPInputStream(inputStream);
                    }

                    com.bytedance.frameworks.baselib.network.http.util.ByteArrayBuffer byteBuf =
                            new com.bytedance.frameworks.baselib.network.http.util.ByteArrayBuffer(4096);
                    byte[] readBuf = new byte[4096];
                    int lenRead = 0;
                    while ((lenRead = inputStream.read(readBuf)) > 0) {
                        byteBuf.append(readBuf, 0, lenRead);
                        // Enforced again while reading, counting decoded bytes, because the
                        // declared length may be unknown or refer to compressed data. With a limit
                        // of 1000, the first 4096-byte chunk already exceeds it.
                        if (reponseLimit > 0 && byteBuf.length() > reponseLimit) {
                            result.statusCode = 20; // 超过大小限制
                            inputStream.close();
                            return result;
                        }
                    }

                    result.content = byteBuf.toByteArray();
                    result.contentType = urlConnection.getContentType();
                } else {
                    result.statusCode = 20; // 超过大小限制
                    return result;
                }
            }
        } catch (Throwable e) {
            // Any failure ends here, including a malformed URL or a connection that is not HTTP.
            result.statusCode = TtUtils.getNetworkErrorCode(appContext, e);
        } finally {
            // On the over-limit path the stream was already closed; this second close is wrapped
            // so any error is ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    // All openUrl variants call startDownload on the ShareService from ModuleContainer. They
    // differ only in title, extra, acc and ad source, and AdFrom.DEFAULT is used unless adFrom is
    // passed.
    public static boolean openUrl(Context context, String url, int adFrom) {
        return ModuleContainer.getService(com.ss.android.feature.ShareService.class).startDownload(context, url, null, null, 0, adFrom);
    }

    public static boolean openUrlDefault(Context context, String url) {
        return ModuleContainer.getService(com.ss.android.feature.ShareService.class).startDownload(context, url, null, null, 0,AdFrom.DEFAULT.mIntValue);
    }

    public static boolean openUrlWithTitle(Context context, String url, String title) {
        return ModuleContainer.getService(ShareService.class).startDownload(context, url,
                title, null, 0, AdFrom.DEFAULT.mIntValue);
    }

    public static boolean openUrlWithParams(Context context, final String url, final String name,
                                                             final String extra, final long acc) {
        return ModuleContainer.getService(ShareService.class).startDownload(
                context, url, name, extra, acc, AdFrom.DEFAULT.mIntValue);
    }

    // Formats each byte as two upper-case hex digits separated by single spaces; for example,
    // {0x0A, (byte) 0xFF} gives "0A FF". Masking with 0xFF stops negative bytes from
    // sign-extending, and a null array throws NullPointerException.
    public static String bytesToHex(byte[] bytes) {
        String result = "";
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            sb.append(hex).append(" ");
        }
        // trim removes the trailing space left by the last byte.
        result = sb.toString().toUpperCase().trim();
        return result;
    }
}
