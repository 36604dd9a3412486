/*
 * Serves cached images through a ContentProvider whose URI paths carry a URL-safe Base64,
 * deflate-compressed JSON describing an original and a thumbnail image: a storage key URI plus
 * candidate download URLs for each. resolveImageFile decodes that payload and looks for the
 * requested image in ImageStorage, trying the final file and then the temp file, and returns
 * whatever it finds. On a miss with a getimage URI it enqueues a download on a TaskLoader and an
 * ImageFetcher that are created lazily and shared by every later call. ImageFetcher reports each
 * finished download to every listener registered through addListener, and removing the last
 * listener clears the pending queue. openFile is the only working ContentProvider operation.
 */
package com.ss.android.article.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UrlKeyUtils;
import com.bytedance.common.utility.collection.ListenerCollection;
import com.ss.android.article.base.feature.app.storage.ImageStorage;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.task.TaskLoader;
import com.ss.android.common.task.TaskLoader.TaskCallback;
import com.ss.android.image.model.ImageUrlEntry;
import com.ss.android.newmedia.util.DownloadUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageProvider extends ContentProvider {

    static final String TAG = "ImageProvider";

    /**
     * Shared scratch buffer for inflating URI payloads. resolveImageFile locks on it for both the
     * inflate and the String conversion, because concurrent callers would otherwise overwrite each
     * other's bytes. A payload must inflate to fewer than 4096 bytes.
     */
    final static byte[] inflateBuffer = new byte[4096];

    /**
     * Callback for download results. timestamp and index are the values parsed from the getimage
     * URI, and origin tells whether the original or the thumbnail was fetched.
     */
    public interface RequestListener {

        public void onRequestDone(long timestamp, int index, boolean success, boolean origin);
    }

    /**
     * Per-download context passed through the TaskLoader: it identifies the request for listeners
     * and carries the alternative download URLs.
     */
    static class RequestInfo {

        public final long timestamp;
        public final int index;
        public final boolean isOrigin;
        public final List<ImageUrlEntry> urls;

        public RequestInfo(long timestamp, int index, List<ImageUrlEntry> urls, boolean isOrigin) {
            this.timestamp = timestamp;
            this.index = index;
            this.urls = urls;
            this.isOrigin = isOrigin;
        }

        @Override
        public String toString() {
            return "RequestInfo(" + timestamp + " " + index + ")";
        }

        /**
         * Two requests are equal when timestamp, index and isOrigin all match; the URL list plays
         * no part.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof RequestInfo) {
                RequestInfo other = (RequestInfo) o;
                return this.timestamp == other.timestamp && this.index == other.index &&
                        this.isOrigin == other.isOrigin;
            }
            return false;
        }

        /**
         * Uses only timestamp and index, so requests that differ only in isOrigin share a hash but
         * stay unequal. For example, timestamp 1 and index 2 give (1<<4)|2 = 18.
         */
        @Override
        public int hashCode() {
            return (int) ((timestamp << 4) | index);
        }
    }

    /**
     * Queue worker: each task is keyed by the storage key and takes the primary URL and a
     * RequestInfo as arguments.
     */
    static class ImageFetcher implements TaskCallback<String, String, RequestInfo, Void, String> {

        final Context context;
        final ImageStorage storage;

        public ImageFetcher(Context context, ImageStorage storage) {
            this.context = context;
            this.storage = storage;
        }

        @Override
        public String fetchImage(String key, String url, RequestInfo arg) {
            try {
                if (key == null) {
                    return null;
                }
                String path = storage.getFilePath(key);
                if (new File(path).isFile()) {
                    return path;
                }
                String tempPath = storage.getTempFilePath(key);
                if (new File(tempPath).isFile()) {
                    return tempPath;
                }
                if (!LoginHelper.isNetworkAvailable()) {
                    return null;
                }

                String dir = storage.getDirectory(key);
                String name = storage.getFileName(key);
                String tmpName = storage.getTempName(key);
                // arg.urls is passed as the alternative URL list, and the files go into the
                // storage directory under the final and temp names. After a success both paths are
                // checked again, final first, so the caller gets whichever file now exists.
                boolean ok = DownloadUtils.downloadImageList(context, -1, url, arg.urls, dir, name,
                        tmpName, null, null, null);
                if (ok) {
                    if (new File(path).isFile()) {
                        return path;
                    }
                    if (new File(tempPath).isFile()) {
                        return tempPath;
                    }
                } else {
                    if (Logger.debug()) {
                        Logger.v(TAG, "fetch image fail: " + url);
                    }
                }
            } catch (Throwable e) {
                if (Logger.debug()) {
                    Logger.v(TAG, "fetch image exception: " + e);
                }
            }
            // Reached on download failure, on a success that left neither file, or after any
            // Throwable; null marks the fetch as failed for listeners.
            return null;
        }

        @Override
        public void onFetchFinished(String key, String url, RequestInfo arg, Void overlap,
                                    String result) {
            // A fetch counts as done only when fetchImage returned a path. Every registered
            // listener hears about every completed request, so the timestamp and index are what
            // identify it.
            boolean done = result != null;
            for (RequestListener listener : pendingListeners) {
                if (listener != null && arg != null) {
                    listener.onRequestDone(arg.timestamp, arg.index, done, arg.isOrigin);
                }
            }
        }
    }

    /**
     * Created by the first cache miss that needs a download, together with fetcher, under the
     * ImageProvider class lock.
     */
    static TaskLoader<String, String, RequestInfo, Void, String> requestQueue;
    /**
     * Static and shared by all callers; ImageFetcher walks it after each finished fetch.
     */
    static ListenerCollection<RequestListener> pendingListeners = new ListenerCollection<RequestListener>();
    static ImageFetcher fetcher = null;

    public static void addListener(RequestListener listener) {
        pendingListeners.add(listener);
    }

    /**
     * Removing the last listener also discards every queued download, so requests are not kept
     * once nothing is listening.
     */
    public static void removeListener(RequestListener listener) {
        pendingListeners.remove(listener);
        if (pendingListeners.isEmpty()) {
            if (requestQueue != null) {
                requestQueue.clearQueue();
                Logger.d(TAG, "clear queue");
            }
        }
    }

    /**
     * The provider offers no table operations: delete and update report zero rows, insert and
     * query return null, and getType gives no MIME type.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        final File file = resolveImageFile(getContext(), uri);
        return file != null ? ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY) : null;
    }

    /**
     * 上报 badUri 异常
     */
    private static void reportBadUri(Throwable e, Uri uri) {
        // Reported only when AppLog exception reporting is enabled, with the URI text and the tag
        // bad_image_uri.
        if (AppLog.isExceptionReportEnabled()) {
            AppLog.reportException(e, uri.toString(), "bad_image_uri");
        }
    }

    /**
     * Maps a provider URI to a cached image file and may enqueue a download; it returns null on
     * any parse error or when nothing usable is cached. The path is either image/<spec>/<payload>
     * or getimage/<spec>/<payload>/<timestamp>/<index>. A spec of origin asks for the original,
     * and any other spec asks for the thumbnail.
     */
    public static File resolveImageFile(Context context, Uri uri) {
        if (Logger.debug()) {
            Logger.v(TAG, "== request image " + uri);
        }

        if (uri == null) {
            return null;
        }

        List<String> segments = uri.getPathSegments();
        if (segments == null) {
            return null;
        }

        int size = segments.size();
        if (size < 3) {
            return null;
        }

        String prefix = segments.get(0);
        String spec = segments.get(1);
        boolean isOrigin = "origin".equals(spec);
        String uriInfo = segments.get(2);

        // Only getimage URIs whose spec is not none may trigger a download; image URIs only look
        // in the cache.
        boolean requestable = false;
        try {
            if ("image".equals(prefix)) {
                if (size != 3) {
                    return null;
                }
            } else if ("getimage".equals(prefix)) {
                if (size != 5) {
                    return null;
                }

                if ("none".equals(spec)) {
                    // spec == none, do not request image
                    requestable = false;
                } else {
                    requestable = true;
                }
            } else {
                return null;
            }

            List<ImageUrlEntry> originList = new ArrayList<ImageUrlEntry>();
            List<ImageUrlEntry> thumbList = new ArrayList<ImageUrlEntry>();

            // decode image info uri
            byte[] compressed = Base64
                    .decode(uriInfo, Base64.URL_SAFE);

            Inflater decompresser = new Inflater();
            decompresser.setInput(compressed);

            String json;
            int len = 0;
            synchronized (inflateBuffer) {
                try {
                    len = decompresser.inflate(inflateBuffer);
                } finally {
                    decompresser.end();
                }
                // A single inflate call must yield the whole JSON. An empty result, or one that
                // fills the 4096-byte buffer and so may be cut short, is rejected.
                if (len <= 0 || len >= inflateBuffer.length) {
                    return null;
                }
                json = new String(inflateBuffer, 0, len, "UTF-8");
            }

            // parse json
            String originUri = null;
            String originKey = null;
            String thumbUri = null;
            String thumbKey = null;
            long timestamp = 0;
            int index = 0;
            // Expected shape: an origin object and a thumb object, each with a uri string and a
            // urls array. A missing field throws JSONException. Empty URL strings are skipped, and
            // each storage key comes from the uri, not from the download URLs.
            JSONObject jobj = new JSONObject(json);

            JSONObject origin = jobj.getJSONObject("origin");
            originUri = origin.getString("uri");
            originKey = UrlKeyUtils.toKey(originUri);
            JSONArray arr = origin.getJSONArray("urls");
            int count = arr.length();
            for (int i = 0; i < count; ++i) {
                String url = arr.getString(i);
                if (!StringUtils.isEmpty(url)) {
                    originList.add(new ImageUrlEntry(url));
                }
            }

            JSONObject thumb = jobj.getJSONObject("thumb");
            thumbUri = thumb.getString("uri");
            thumbKey = UrlKeyUtils.toKey(thumbUri);
            arr = thumb.getJSONArray("urls");
            count = arr.length();
            for (int i = 0; i < count; ++i) {
                String url = arr.getString(i);
                if (!StringUtils.isEmpty(url)) {
                    thumbList.add(new ImageUrlEntry(url));
                }
            }

            ImageStorage storage = new ImageStorage(context);
            File file = null;

            // Each image is looked for first at its final path, then at its temp path.
            if (originKey != null) {
                file = new File(storage.getFilePath(originKey));
                if (!file.isFile()) {
                    file = new File(storage.getTempFilePath(originKey));
                    if (!file.isFile()) {
                        file = null;
                    }
                }
            }

            if (isOrigin && file != null) {
                return file;
            }

            File thumbFile = null;
            if (thumbKey != null) {
                thumbFile = new File(storage.getFilePath(thumbKey));
                if (!thumbFile.isFile()) {
                    thumbFile = new File(storage.getTempFilePath(thumbKey));
                    if (!thumbFile.isFile()) {
                        thumbFile = null;
                    }
                }
            }

            // A thumbnail request falls back to the original. For example, with spec thumb, the
            // original cached and the thumbnail missing, both early returns are skipped and the
            // original file is returned at the end.
            if (!isOrigin && thumbFile != null) {
                return thumbFile;
            }

            // An original request does not fall back to the thumbnail. With the original missing
            // and the thumbnail cached, it enqueues a download and returns null.
            if (file == null) {
                if (!requestable) {
                    return null;
                }

                // For a thumbnail request, the download uses the thumbnail's key, URI and URL list
                // instead.
                if (!isOrigin) {
                    originKey = thumbKey;
                    originList = thumbList;
                    originUri = thumbUri;
                }

                // Segments 3 and 4 exist here because only getimage URIs of exactly five segments
                // can be requestable. A non-numeric value throws and is reported as a bad URI.
                int pos = 3;
                timestamp = Long.parseLong(segments.get(pos++));
                index = Integer.parseInt(segments.get(pos++));

                // A timestamp of 0 or less, or a negative index, means the request is quietly not
                // queued.
                if (originKey != null && timestamp > 0 && index >= 0) {
                    if (Logger.debug()) {
                        Logger.v(TAG, "image cache miss, inqueue: " + originUri);
                    }

                    // The first download creates the fetcher and queue with this call's context
                    // and storage, and those objects then serve all later requests.
                    synchronized (ImageProvider.class) {
                        if (fetcher == null) {
                            fetcher = new ImageFetcher(context, storage);
                            requestQueue = new TaskLoader<String, String, RequestInfo, Void, String>(
                                    80, 2, fetcher, true);
                        }
                    }

                    requestQueue.enqueue(originKey, originUri,
                            new RequestInfo(timestamp, index, originList, isOrigin), null);
                }
            }

            // Null whenever the original is missing and no thumbnail was returned; callers learn
            // of a queued download's completion only through RequestListener.
            return file;
        } catch (Exception e) {
            // Any decoding, parsing or storage failure is logged and reported, and the URI
            // resolves to null.
            Logger.w(TAG, "proivde image exception: " + e);

            // 上报badUri
            reportBadUri(e, uri);
        }

        return null;
    }
}
