/*
 * Keeps download requests as rows of a SQLite table and runs them one at a time on a single
 * background thread. enqueue inserts a PENDING row and calls start, which queues download;
 * download checks the network, marks the row RUNNING, streams the body into the file and ends in
 * SUCCESSFUL, FAILED or PAUSED. Every status or progress change goes through setStatus or
 * updateProgress, which write the row and then let notifyChanged re-read it for the listeners.
 * Pausing is cooperative: toggleDownload only writes PAUSED, and the running loop notices it at
 * its next progress check.
 */
package com.ss.android.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's own download manager, modelled on android.app.DownloadManager: requests are kept in a
 * SQLite table and downloaded over HttpURLConnection on a background thread, resuming paused
 * downloads with a Range request. Status and reason values are those of the platform class.
 */
public class DownloadManager2 {
    /**
     * Each status is a separate bit so that query can match several at once, e.g. STATUS_PAUSED |
     * STATUS_FAILED = 20 selects paused and failed rows.
     */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    /**
     * Reasons stored with a PAUSED row; the ERROR_ values below go with FAILED, where an HTTP
     * status from 400 to 599 is stored as the reason itself instead.
     */
    static final int PAUSED_WAITING_FOR_NETWORK = 2;
    static final int PAUSED_QUEUED_FOR_WIFI = 3;
    static final int PAUSED_BY_APP = 5;
    static final int ERROR_FILE_ERROR = 1001;
    static final int ERROR_UNHANDLED_HTTP_CODE = 1002;
    static final int ERROR_HTTP_DATA_ERROR = 1004;

    private static final String TABLE = "downloads";
    private static volatile DownloadManager2 instance;
    /**
     * Both are set through register and read without locking; either may be null, and then enqueue
     * and download use their defaults and no click events are sent.
     */
    static volatile DownloadSettings settings;
    static volatile DownloadEventCallback eventCallback;

    private final Context context;
    private final SQLiteOpenHelper dbHelper;
    /**
     * One thread, so downloads run strictly one after another in the order start queued them; an
     * id queued twice runs once, since the later task finds the row no longer PENDING.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private DownloadManager2(Context context) {
        // The application context is kept so the singleton holds no activity; the given context is
        // used only when it has none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.dbHelper = new SQLiteOpenHelper(this.context, "app_downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // total_size starts at -1 for an unknown size and bytes_so_far counts bytes
                // written; headers holds one "Name: value" line per header.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, title TEXT,"
                        + " media_type TEXT, local_filename TEXT, headers TEXT, wifi_only INTEGER, status INTEGER,"
                        + " reason INTEGER, total_size INTEGER, bytes_so_far INTEGER)");
            }

            // The schema has a single version, so upgrading leaves the table as it is.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's context is used.
     */
    public static DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2(context);
                }
            }
        }
        return instance;
    }

    public static void register(DownloadSettings downloadSettings) {
        settings = downloadSettings;
    }

    public static void register(DownloadEventCallback callback) {
        eventCallback = callback;
    }

    /**
     * Filled by the builder methods and read once by enqueue; nothing is stored until then.
     */
    public static class Request {
        final Uri uri;
        /**
         * Keeps insertion order, and adding a name again replaces its earlier value.
         */
        final Map<String, String> headers = new LinkedHashMap<>();
        String mimeType;
        String title;
        File destination;
        boolean wifiOnly;

        public Request(Uri uri) {
            this.uri = uri;
        }

        public Request addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Request setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Request setTitle(CharSequence title) {
            this.title = title == null ? null : title.toString();
            return this;
        }

        public Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // Only the path is built here; missing folders are created by download when writing
            // starts.
            destination = new File(Environment.getExternalStoragePublicDirectory(dirType), subPath);
            return this;
        }

        public Request setDestinationInExternalFilesDir(Context context, String dirType, String subPath) {
            destination = new File(context.getExternalFilesDir(dirType), subPath);
            return this;
        }

        /**
         * Downloads run without a system notification; the visibility is accepted for
         * compatibility with the platform request.
         */
        public Request setNotificationVisibility(int visibility) {
            return this;
        }

        /**
         * Roaming is not told apart from other mobile networks.
         */
        public Request setAllowedOverRoaming(boolean allowed) {
            return this;
        }

        public Request setAllowedNetworkTypes(int flags) {
            // android.app.DownloadManager.Request.NETWORK_WIFI is 2
            wifiOnly = flags == 2;
            return this;
        }
    }

    public static class Query {
        /**
         * Null or empty ids and zero flags each mean no filter of that kind.
         */
        long[] ids;
        int statusFlags;

        public Query setFilterById(long... ids) {
            this.ids = ids;
            return this;
        }

        public Query setFilterByStatus(int flags) {
            this.statusFlags = flags;
            return this;
        }
    }

    /**
     * Stores the request and starts it; returns the new download id.
     */
    public long enqueue(Request request) {
        // Without a destination the file goes to the settings path, or the app's files directory
        // when that is null or empty, named by the title, else the last path segment, else
        // "download"; a uri ending in /app.apk with no title gives <files dir>/app.apk.
        File dest = request.destination;
        if (dest == null) {
            String dir = settings != null ? settings.getDownloadPath() : null;
            String name = !TextUtils.isEmpty(request.title) ? request.title : request.uri.getLastPathSegment();
            dest = new File(TextUtils.isEmpty(dir) ? context.getFilesDir().getPath() : dir, name == null ? "download" : name);
        }
        StringBuilder headers = new StringBuilder();
        for (Map.Entry<String, String> e : request.headers.entrySet()) {
            headers.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
        }
        ContentValues values = new ContentValues();
        values.put("uri", request.uri.toString());
        values.put("title", request.title);
        values.put("media_type", request.mimeType);
        values.put("local_filename", dest.getAbsolutePath());
        values.put("headers", headers.toString());
        values.put("wifi_only", request.wifiOnly ? 1 : 0);
        values.put("status", STATUS_PENDING);
        values.put("reason", 0);
        values.put("total_size", -1L);
        values.put("bytes_so_far", 0L);
        // insert returns -1 on failure; then nothing is started and -1 goes back to the caller.
        long id = dbHelper.getWritableDatabase().insert(TABLE, null, values);
        if (id >= 0) {
            start(id);
        }
        return id;
    }

    public Cursor query(Query query) {
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<>();
        // Builds "_id IN (?,?,?)" with one bound placeholder per id.
        if (query.ids != null && query.ids.length > 0) {
            where.append("_id IN (");
            for (int i = 0; i < query.ids.length; i++) {
                where.append(i == 0 ? "?" : ",?");
                args.add(String.valueOf(query.ids[i]));
            }
            where.append(')');
        }
        // Since statuses are single bits, (status & flags) != 0 matches a row whose status is any
        // of the flagged ones.
        if (query.statusFlags != 0) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append("(status & ?) != 0");
            args.add(String.valueOf(query.statusFlags));
        }
        // Rows come oldest first; the caller owns the cursor and must close it.
        return dbHelper.getReadableDatabase().query(TABLE, null, where.length() > 0 ? where.toString() : null,
                args.toArray(new String[0]), null, null, "_id");
    }

    /**
     * The newest download of the url, or null.
     */
    public DownloadInfo getDownloadInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // enqueue never looks for an existing row, so several rows may share a url; _id DESC with
        // limit 1 takes the last one inserted.
        Cursor c = dbHelper.getReadableDatabase().query(TABLE, null, "uri = ?", new String[]{url}, null, null, "_id DESC", "1");
        try {
            return c.moveToFirst() ? read(c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * queryByUrl, queryDownloadInfo and findDownloadInfo all return exactly what
     * getDownloadInfo(url) does.
     */
    public DownloadInfo queryByUrl(String url) {
        return getDownloadInfo(url);
    }

    public DownloadInfo queryDownloadInfo(String url) {
        return getDownloadInfo(url);
    }

    public DownloadInfo findDownloadInfo(String url) {
        return getDownloadInfo(url);
    }

    DownloadInfo getDownloadInfo(long id) {
        Cursor c = query(new Query().setFilterById(id));
        try {
            return c.moveToFirst() ? read(c) : null;
        } finally {
            c.close();
        }
    }

    private DownloadInfo read(Cursor c) {
        DownloadInfo info = new DownloadInfo();
        info.id = c.getLong(c.getColumnIndexOrThrow("_id"));
        info.url = c.getString(c.getColumnIndexOrThrow("uri"));
        info.name = c.getString(c.getColumnIndexOrThrow("title"));
        info.mimeType = c.getString(c.getColumnIndexOrThrow("media_type"));
        info.fileName = c.getString(c.getColumnIndexOrThrow("local_filename"));
        // fileName and filePath both hold the absolute path written by enqueue.
        info.filePath = info.fileName;
        info.status = c.getInt(c.getColumnIndexOrThrow("status"));
        info.reason = c.getInt(c.getColumnIndexOrThrow("reason"));
        info.totalBytes = c.getLong(c.getColumnIndexOrThrow("total_size"));
        info.currentBytes = c.getLong(c.getColumnIndexOrThrow("bytes_so_far"));
        // The package name is read only for finished rows, by parsing the file as an APK; a
        // missing or non-APK file leaves it null.
        if (info.status == STATUS_SUCCESSFUL && info.fileName != null) {
            PackageInfo pkg = context.getPackageManager().getPackageArchiveInfo(info.fileName, 0);
            info.packageName = pkg != null ? pkg.packageName : null;
        }
        return info;
    }

    /**
     * Finished and the file is still there.
     */
    public boolean isDownloadFinished(DownloadInfo info) {
        // exists() is checked on every call, so deleting the file after success turns this false.
        return info != null && info.status == STATUS_SUCCESSFUL && info.fileName != null && new File(info.fileName).exists();
    }

    public boolean isCompleted(DownloadInfo info) {
        return isDownloadFinished(info);
    }

    public boolean isTaskTracked(DownloadInfo info) {
        return isDownloadFinished(info);
    }

    /**
     * Failed, or finished with the file gone.
     */
    public boolean isInvalidDownload(DownloadInfo info) {
        // A null info counts as invalid; PENDING, RUNNING and PAUSED rows never do.
        return info == null || info.status == STATUS_FAILED
                || (info.status == STATUS_SUCCESSFUL && !isDownloadFinished(info));
    }

    /**
     * The action of a download button: pause a running download, resume a paused one, restart a
     * failed one, install a finished one. source is reported with the install click.
     */
    public static void toggleDownload(Context context, int status, long id, int source) {
        DownloadManager2 manager = getInstance(context);
        // PENDING is paused too, so a download still waiting in the queue is skipped by download;
        // FAILED restarts through start and may resume from the bytes already in the file.
        switch (status) {
            case STATUS_PENDING:
            case STATUS_RUNNING:
                manager.setStatus(id, STATUS_PAUSED, PAUSED_BY_APP);
                break;
            case STATUS_PAUSED:
            case STATUS_FAILED:
                manager.start(id);
                break;
            case STATUS_SUCCESSFUL:
                if (eventCallback != null) {
                    eventCallback.onDownloadEvent(id, 3, source);
                }
                // The event is sent before install is attempted, whatever the install then does.
                DownloadHelper.install(context, id, android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            // Any other status, such as 0, does nothing.
            default:
                break;
        }
    }

    public static void toggleDownload(Context context, int status, long id) {
        toggleDownload(context, status, id, 0);
    }

    public static void handleDownloadClick(Context context, int status, long id) {
        toggleDownload(context, status, id, 0);
    }

    /**
     * Like toggleDownload; a finished download whose app is already installed is opened instead.
     */
    public static void sendDownloadAction(Context context, int status, long id, String packageName, int source) {
        // The app is opened only when its package has a launch intent; otherwise this falls
        // through to toggleDownload, which installs.
        if (status == STATUS_SUCCESSFUL && !TextUtils.isEmpty(packageName)) {
            android.content.Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launch != null) {
                if (eventCallback != null) {
                    eventCallback.onDownloadEvent(id, 2, source);
                }
                // Needed because the context may not be an activity, and starting an activity from
                // such a context requires a new task.
                launch.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
                return;
            }
        }
        toggleDownload(context, status, id, source);
    }

    /**
     * Writes status and reason together; an unknown id updates no row and notifyChanged then finds
     * nothing to send.
     */
    private void setStatus(long id, int status, int reason) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("reason", reason);
        dbHelper.getWritableDatabase().update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)});
        notifyChanged(id);
    }

    /**
     * Listeners get the row as stored; onDownloadCompleted fires on every notify while the row is
     * SUCCESSFUL, not only the first.
     */
    private void notifyChanged(long id) {
        DownloadInfo info = getDownloadInfo(id);
        if (info != null) {
            DownloadListenerManager listeners = DownloadListenerManager.getInstance(context);
            listeners.dispatch(info);
            if (info.status == STATUS_SUCCESSFUL) {
                listeners.onDownloadCompleted(id);
            }
        }
    }

    private void start(final long id) {
        // The row must be PENDING before the task runs, since download starts nothing else; the
        // old reason is cleared.
        setStatus(id, STATUS_PENDING, 0);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(id);
            }
        });
    }

    private boolean isPaused(long id) {
        DownloadInfo info = getDownloadInfo(id);
        // A deleted row also counts as paused, so the copy loop stops for it.
        return info == null || info.status == STATUS_PAUSED;
    }

    private void download(long id) {
        DownloadInfo info = getDownloadInfo(id);
        // A row paused again while it waited in the queue is left alone here.
        if (info == null || info.status != STATUS_PENDING) {
            return;
        }
        Cursor c = query(new Query().setFilterById(id));
        String headers;
        boolean wifiOnly;
        try {
            c.moveToFirst();
            headers = c.getString(c.getColumnIndexOrThrow("headers"));
            wifiOnly = c.getInt(c.getColumnIndexOrThrow("wifi_only")) == 1;
        } finally {
            c.close();
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm != null ? cm.getActiveNetworkInfo() : null;
        // No connected network, or settings reporting none, parks the row as waiting for network;
        // nothing here retries it, a later start does.
        if (network == null || !network.isConnected() || (settings != null && !settings.isNetworkAvailable(context))) {
            setStatus(id, STATUS_PAUSED, PAUSED_WAITING_FOR_NETWORK);
            return;
        }
        boolean onWifi = network.getType() == ConnectivityManager.TYPE_WIFI;
        // Off Wi-Fi, a Wi-Fi-only request or a host that forbids mobile downloads is queued for
        // Wi-Fi.
        if (!onWifi && (wifiOnly || (settings != null && !settings.isMobileDownloadAllowed()))) {
            setStatus(id, STATUS_PAUSED, PAUSED_QUEUED_FOR_WIFI);
            return;
        }
        setStatus(id, STATUS_RUNNING, 0);
        File file = new File(info.fileName);
        // Resume point is the file's length, used only when the row recorded progress and the file
        // exists; a file of 3145728 bytes sends Range: bytes=3145728-.
        long done = info.currentBytes > 0 && file.exists() ? file.length() : 0L;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(com.alvabex.network.HttpClientHolder.local(info.url)).openConnection();
            // Connect and each read give up after 15 s with an IOException, which parks the row as
            // waiting for network.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (headers != null) {
                // Each line is split at its first ": ", so a value may contain ": " itself; a line
                // without one is skipped.
                for (String line : headers.split("\n")) {
                    int colon = line.indexOf(": ");
                    if (colon > 0) {
                        conn.setRequestProperty(line.substring(0, colon), line.substring(colon + 2));
                    }
                }
            }
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            // 206 means the server honoured the Range and the body continues the file; 200 means
            // the whole body, so the file is rewritten from zero.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !append) {
                // A status from 400 to 599 is stored as the reason, e.g. 404; any other, such as a
                // 3xx that reaches here, becomes ERROR_UNHANDLED_HTTP_CODE.
                setStatus(id, STATUS_FAILED, code >= 400 && code < 600 ? code : ERROR_UNHANDLED_HTTP_CODE);
                return;
            }
            if (!append) {
                done = 0;
            }
            long length = conn.getContentLength();
            // Total is resumed bytes plus Content-Length, e.g. 3000000 on disk and a 206 of
            // 2000000 gives 5000000; an unknown length stores -1.
            long total = length >= 0 ? done + length : -1L;
            File parent = file.getParentFile();
            // Missing folders are created first; failing to create them fails the row with
            // ERROR_FILE_ERROR.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                setStatus(id, STATUS_FAILED, ERROR_FILE_ERROR);
                return;
            }
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buf = new byte[8192];
                long lastNotify = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    // Progress is written and the pause flag read at most about every 500 ms, so a
                    // pause takes effect at the next such check.
                    if (now - lastNotify > 500) {
                        lastNotify = now;
                        // The bytes reached are saved before returning, so a later start resumes
                        // from them; the status stays as the pause set it.
                        if (isPaused(id)) {
                            updateProgress(id, done, total);
                            return;
                        }
                        updateProgress(id, done, total);
                    }
                }
            } finally {
                // Closed in finally, so the file is released on a read error or a pause return as
                // well.
                out.close();
                in.close();
            }
            // A body shorter than Content-Length, e.g. 4000000 of 5000000, fails with
            // ERROR_HTTP_DATA_ERROR after saving progress; with an unknown length any end of
            // stream counts as complete.
            if (total >= 0 && done < total) {
                updateProgress(id, done, total);
                setStatus(id, STATUS_FAILED, ERROR_HTTP_DATA_ERROR);
                return;
            }
            // Total is set to the bytes written, so a size is recorded even when it was unknown,
            // and before SUCCESSFUL so listeners see it when completion fires.
            updateProgress(id, done, done);
            setStatus(id, STATUS_SUCCESSFUL, 0);
        } catch (IOException e) {
            // Any I/O error, including a timeout or a file that cannot be opened, parks the row as
            // waiting for network unless the app already paused it.
            if (!isPaused(id)) {
                setStatus(id, STATUS_PAUSED, PAUSED_WAITING_FOR_NETWORK);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Writes only the two counters; status and reason are left unchanged.
     */
    private void updateProgress(long id, long done, long total) {
        ContentValues values = new ContentValues();
        values.put("bytes_so_far", done);
        values.put("total_size", total);
        dbHelper.getWritableDatabase().update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)});
        notifyChanged(id);
    }
}
