/*
 * Static helpers used around the app. They load urls into WebViews with a default Referer, turn
 * network exceptions into numeric codes and those codes into message strings, and request
 * permissions for picking or taking photos. They also resolve file paths from uris and intents,
 * compare notification title colors, and provide small list and url-string utilities. loadUrl
 * calls loadUrlWithReferer, which calls loadUrlWithHeaders. The codes from getNetworkErrorCode are
 * the inputs getErrorMessageRes expects.
 */
package com.bytedance.article.common.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.util.WebViewUtils;
import com.ss.android.newmedia.webview.SSWebView;
import com.zenretor.android.R;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.conn.ConnectTimeoutException;

public class TtUtils {
    /**
     * A 4x5 ColorMatrix that halves the red, green and blue channels and leaves alpha unchanged;
     * one instance is shared by all callers.
     */
    protected static final ColorFilter dimColorFilter = new ColorMatrixColorFilter(new float[]{0.5F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.5F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.5F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F});

    public static ColorFilter getDimColorFilter() {
        return dimColorFilter;
    }

    public static boolean isHttpUrl(String url) {
        return !StringUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static void loadUrl(String url, WebView webView) {
        loadUrlWithReferer(url, webView, null, true);
    }

    public static void loadUrlWithReferer(String url, WebView webView, String referer, boolean inner) {
        if (webView != null && !StringUtils.isEmpty(url)) {
            boolean isHttp = isHttpUrl(url);
            // The default Referer is added only for http(s) urls loaded as inner pages with no
            // Referer given.
            if (isHttp && inner && StringUtils.isEmpty(referer)) {
                referer = "http://nativeapp.portal.example";
            }

            // Non-http urls never send a Referer, even when the caller passes one.
            if (!isHttp) {
                referer = null;
            }

            HashMap<String, String> headers = new HashMap<>();
            if (!StringUtils.isEmpty(referer)) {
                headers.put("Referer", referer);
            }

            loadUrlWithHeaders(url, webView, headers);
        }
    }

    public static void loadUrlWithHeaders(String url, WebView webView, HashMap<String, String> headers) {
        if (webView != null && !StringUtils.isEmpty(url)) {
            boolean isHttp = isHttpUrl(url);
            Context context = webView.getContext();
            // Only http(s) urls in a plain WebView, not an SSWebView, are rewritten by
            // com.bytedance.ttnet.a.a.a(context).e before loading.
            if (!(webView instanceof SSWebView) && isHttp && context != null) {
                url = com.bytedance.ttnet.a.a.a(context).e(url);
            }

            // With an empty or null header map, loading goes through WebViewUtils.loadUrl instead
            // of the header overload.
            if (headers != null && !headers.isEmpty()) {
                webView.loadUrl(url, headers);
            } else {
                WebViewUtils.loadUrl(webView, url);
            }

        }
    }

    /**
     * Subclasses are tested before the IOException branch, so SocketException gives 15 and
     * SSLPeerUnverifiedException gives 21 instead of falling through. Any non-IO throwable gives
     * 18.
     */
    public static int getNetworkErrorCode(Context context, Throwable e) {
        int errorCode;
        if (e instanceof ConnectTimeoutException) {
            errorCode = 13;
        } else if (e instanceof SocketTimeoutException) {
            errorCode = 14;
        } else if (e instanceof SocketException) {
            Logger.v("TTUtils", "api socket exception: " + e);
            errorCode = 15;
        } else if (e instanceof SSLPeerUnverifiedException) {
            errorCode = 21;
            Logger.v("TTUtils", "api ssl exception: " + e);
        } else if (e instanceof HttpResponseException) {
            if (((HttpResponseException)e).getStatusCode() == 503) {
                errorCode = 19;
            } else {
                errorCode = 16;
            }

            Logger.w("TTUtils", "server error: " + e);
        } else if (e instanceof IOException) {
            errorCode = 15;
            Logger.v("TTUtils", "api io exception: " + e);
        } else {
            errorCode = 18;
            Logger.w("TTUtils", "api exception: " + e);
        }

        // For example, a SocketTimeoutException while offline first gets 14 and then becomes 12.
        // The context is only checked for null; it is not otherwise used.
        if (context != null && (errorCode == 15 || errorCode == 14) && !LoginHelper.isNetworkAvailable()) {
            errorCode = 12;
        }

        return errorCode;
    }

    /**
     * Code 17 is never produced by getNetworkErrorCode, and 18 shares the unknown-error message
     * with every code that is not listed.
     */
    public static int getErrorMessageRes(int errorCode) {
        int resId;
        switch(errorCode) {
            case 12:
                resId = R.string.ss_error_no_connections;
                break;
            case 13:
                resId = R.string.ss_error_connect_timeout;
                break;
            case 14:
                resId = R.string.ss_error_network_timeout;
                break;
            case 15:
                resId = R.string.ss_error_network_error;
                break;
            case 16:
                resId = R.string.ss_error_server_error;
                break;
            case 17:
                resId = R.string.ss_error_api_error;
                break;
            case 18:
            default:
                resId = R.string.ss_error_unknown;
                break;
            case 19:
                resId = R.string.ss_error_service_unavailable;
        }

        return resId;
    }

    /**
     * The gallery picker opens from GalleryPickCallback.onGranted only after the permission is
     * granted.
     */
    public static void requestStoragePermission(Activity activity, Fragment target, int requestCode) {
        PermissionManager manager = PermissionManager.getInstance();
        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        GalleryPickCallback callback = new GalleryPickCallback(activity, target, requestCode);
        manager.requestPermissions(activity, permissions, callback);
    }

    public static void requestCameraAndStoragePermission(Activity activity, Fragment target, int requestCode, String contentTakePhoto, String contentNeedPermission) {
        PermissionManager manager = PermissionManager.getInstance();
        String[] permissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
        TakePhotoCallback callback = new TakePhotoCallback(activity, contentTakePhoto, contentNeedPermission, target, requestCode);
        manager.requestPermissions(activity, permissions, callback);
    }

    /**
     * Handles each scheme differently. An empty or "file" scheme returns the uri path, "http"
     * returns the whole uri string, and any other non-content scheme returns null. A content uri
     * first queries the _data column on the uri itself, then falls back to the external images
     * media store.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String path = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (StringUtils.isEmpty(scheme) || "file".equals(scheme)) {
                path = uri.getPath();
            } else {
                if ("http".equals(scheme)) {
                    return uri.toString();
                }

                if (!"content".equals(scheme)) {
                    return path;
                }

                String[] projection = new String[]{"_data"};
                path = "";
                Cursor cursor = null;

                try {
                    cursor = context.getContentResolver().query(uri, projection, null, null, null);
                    // If the query fails or the cursor has no rows, path stays "", so the
                    // media-store lookup below is tried.
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(0);
                    } else {
                        path = "";
                    }

                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                        }
                    }

                }

                if (!StringUtils.isEmpty(path)) {
                    return path;
                }

                try {
                    ContentResolver resolver = context.getContentResolver();
                    String lastPathSegment = uri.getLastPathSegment();
                    // Look the image up in the media store by the id after ':'
                    String[] selectionArgs = new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !StringUtils.isEmpty(lastPathSegment)
                            && lastPathSegment.contains(":") ? lastPathSegment.split(":")[1] : lastPathSegment};
                    // For example, on KitKat or later a last segment of "image:42" gives the id
                    // "42". A segment without ':' is used whole.
                    cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_id= ?", selectionArgs, null);
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(0);
                    }

                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                        }
                    }

                }

                // Returns "" or null when neither lookup produced a path.
                return path;
            }
        }

        return path;
    }

    /**
     * Compares the notification_title color resource with the textColor of the NotificationTitle
     * style. This runs only on API levels above KITKAT_WATCH; otherwise, or on any error, it
     * returns false.
     */
    public static boolean isTitleColorSimilar(Context context) {
        boolean similar = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH && context != null) {
            TypedArray array = null;
            try {
                int titleColor = context.getResources().getColor(R.color.notification_title);
                array = context.obtainStyledAttributes(R.style.NotificationTitle,
                        new int[]{android.R.attr.textColor, android.R.attr.textSize});
                // If the attribute is missing, the color defaults to 0, which is then compared
                // like any other color.
                int styleColor = array.getColor(0, 0);
                if (isSimilarColor(titleColor, styleColor)) {
                    Logger.d("TTUtils", "similar color:" + titleColor + " " + styleColor);
                    similar = true;
                }
            } catch (Throwable e) {
            } finally {
                if (array != null) {
                    try {
                        array.recycle();
                    } catch (Throwable e) {
                    }
                }
            }
        }
        return similar;
    }

    // Colors count as similar when their RGB distance is below 120.
    public static boolean isSimilarColor(int src, int dst) {
        if (src == dst) {
            return true;
        } else {
            src |= -16777216;
            dst |= -16777216;
            int redDiff = Color.red(src) - Color.red(dst);
            int greenDiff = Color.green(src) - Color.green(dst);
            int blueDiff = Color.blue(src) - Color.blue(dst);
            // For example, white against (200,200,200) gives a difference of 55 per channel and a
            // distance of sqrt(9075) ≈ 95.3, so the colors count as similar.
            double distance = Math.sqrt((double)(redDiff * redDiff + greenDiff * greenDiff + blueDiff * blueDiff));
            Logger.d("TTUtils", "value:" + distance);
            return distance < 120.0D;
        }
    }

    public static boolean hasMoreItems(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        // Reports more items when the adapter holds more items than there are child views, or when
        // the children are wider in total than the list.
        return recyclerView != null && adapter != null && (adapter.getItemCount() > recyclerView.getChildCount() || isChildrenOverflowing(recyclerView));
    }

    public static boolean isChildrenOverflowing(ViewGroup container) {
        boolean overflowing = false;
        if (container != null && container.getChildCount() != 0) {
            int childCount = container.getChildCount();
            int width = container.getWidth();
            int totalWidth = 0;

            // Only widths are summed. For example, three 400-pixel children in a 1000-pixel
            // container total 1200, which counts as overflowing; no children gives false.
            for(int i = 0; i < childCount; ++i) {
                totalWidth += container.getChildAt(i).getWidth();
            }

            if (totalWidth > width) {
                overflowing = true;
            }
        }

        return overflowing;
    }

    /**
     * Tries three sources in order: the "AbsolutePath" extra, then the stream extra uri, then the
     * intent's data uri. A "file" scheme, matched case-insensitively, returns the uri path. Any
     * other uri is resolved through a _data query. A null intent or activity, or no uri at all,
     * gives "".
     */
    public static String getPathFromIntent(Intent data, Activity activity) {
        String path;
        if (data != null && activity != null) {
            path = data.getStringExtra("AbsolutePath");
            if (TextUtils.isEmpty(path)) {
                Uri uri = (Uri)data.getParcelableExtra("android.intent.extra.STREAM");
                if (uri == null) {
                    uri = data.getData();
                }

                if (uri == null) {
                    return "";
                }

                String scheme = uri.getScheme();
                if (!TextUtils.isEmpty(scheme) && "file".equalsIgnoreCase(scheme)) {
                    return uri.getPath();
                }

                String[] projection = new String[]{"_data"};

                try {
                    Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
                    int columnIndex = cursor.getColumnIndexOrThrow("_data");
                    cursor.moveToFirst();
                    path = cursor.getString(columnIndex);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else {
            path = "";
        }

        return path;
    }

    public static String replaceQueryParam(String srcStr, String queryParamName, String queryParamValue) {
        // The lookbehind matches the name only at the start of the string or right after '?' or
        // '&', and every such occurrence is replaced. For example, "a?id=1&xid=2" with id=9 gives
        // "a?id=9&xid=2". A missing parameter is not added, and an empty argument leaves srcStr
        // unchanged.
        return !StringUtils.isEmpty(srcStr) && !StringUtils.isEmpty(queryParamName) && !StringUtils.isEmpty(queryParamValue) ? srcStr.replaceAll("(?<![^?&])(" + Pattern.quote(queryParamName) + "=[^&]*)", Matcher.quoteReplacement(queryParamName + "=" + queryParamValue)) : srcStr;
    }
}
