/*
 * Keeps two downloadable TrueType fonts under the app's external files directory and hands them
 * out as Typeface objects. A single lazily created instance works out the font paths once and
 * records whether both files already exist. When either file is missing, startDownload fetches and
 * unzips an archive. Download results come back as messages through downloadHandler to handleMsg,
 * which logs the outcome and, for a logged-in user, schedules FontRetryRunnable with growing
 * delays; the downloading flag blocks a second download until a result message arrives.
 */
package com.alvabex.feature.feed.font;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.error.ErrorCodeUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.common.utility.collection.MessageHandler.MessageCallback;
import com.alvabex.storage.utils.EnvironmentUtils;
import com.alvabex.storage.utils.FileUtils2;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.applog.AppLogger2;

import java.io.File;

public class FontManager implements MessageCallback{

    /**
     * Created by getInstance on first use, with no locking around the creation.
     */
    private static FontManager instance;

    private String fontDir;
    private String fontZh;
    private String fontCh;

    /**
     * Set only in the constructor from checkFontsExist, so a download that completes later does
     * not change what isAvailable or getTypeface see.
     */
    private boolean available;

    /**
     * True from the start of a download until handleMsg receives its result; startDownload returns
     * early while it is set.
     */
    private boolean downloading;

    /**
     * Counts retries already scheduled and indexes retryDelays; it is only ever incremented, so at
     * most five retries happen for the life of the instance.
     */
    private int retryCount;
    // retry delays in minutes
    private int[] retryDelays = {1, 2, 4, 8, 30};

    /**
     * Each Typeface is loaded on its first getTypeface call; it stays null if loading fails, so
     * the next call tries again.
     */
    private Typeface zhTypeface;
    private Typeface chTypeface;

    /**
     * Delivers the task's result messages to handleMsg through the MessageCallback this class
     * implements.
     */
    private MessageHandler downloadHandler = new MessageHandler(this);

    private final static int DOWNLOAD_SUCCESS = 10;
    private final static int DOWNLOAD_FAIL = 11;

    private FontManager() {
        // With no external path, the three path fields stay null, checkFontsExist returns false
        // and startDownload does nothing.
        String dir = EnvironmentUtils.getExternalFilesPath(BaseApplication.getInstance().getContext());
        if(!StringUtils.isEmpty(dir)) {
            fontDir = dir + "/FZLT/";
            fontZh = fontDir + "FZLTZHJW.ttf";
            fontCh = fontDir + "FZLTCHJW.ttf";
        }
        available = checkFontsExist();
    }

    public static FontManager getInstance() {
        if(instance==null) {
            instance = new FontManager();
        }
        return instance;
    }

    /**
     * An empty fontZh means the directory could not be resolved; fontCh is checked only after
     * fontZh passes, and both must be regular files.
     */
    private boolean checkFontsExist() {
        if(StringUtils.isEmpty(fontZh)) {
            return false;
        }
        File fontFile = new File(fontZh);
        if(fontFile.exists() && fontFile.isFile()) {
            fontFile = new File(fontCh);
            if (fontFile.exists() && fontFile.isFile()) {
                return true;
            }
        }
        return false;
    }

    public void startDownload() {
        if(downloading || StringUtils.isEmpty(fontDir)) {
            return;
        }
        // A download is needed when the directory is missing or either font file is absent; for
        // example, with the directory and fontZh present but fontCh missing, needDownload becomes
        // true.
        boolean needDownload = false;
        File fontFile = null;
        File fontDirFile = new File(fontDir);
        if(fontDirFile.exists() && fontDirFile.isDirectory()) {
            fontFile = new File(fontZh);
            if(fontFile.exists() && fontFile.isFile()) {
                fontFile = new File(fontCh);
                if(!fontFile.exists() || !fontFile.isFile()) {
                    needDownload = true;
                }
            } else {
                needDownload = true;
            }
        } else {
            needDownload = true;
        }
        if(needDownload) {
            downloading = true;
            // The whole font directory is removed first so leftover files are not mixed with the
            // new archive's contents; the archive is then saved into the external files path that
            // contains fontDir.
            FileUtils2.deleteRecursively(fontDirFile);
            FontDownloadTask task = new FontDownloadTask(BaseApplication.getInstance().getContext(), downloadHandler, EnvironmentUtils.getExternalFilesPath(BaseApplication.getInstance().getContext()), "font-fzlt.zip");
            task.execute();
        }
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * Type 1 maps to fontZh and type 2 to fontCh; any other value, or fonts found missing at
     * construction, yields null.
     */
    public Typeface getTypeface(int type) {
        if (!available) {
            return null;
        }
        switch (type) {
            case 1:
                if(zhTypeface==null) {
                    File fontFile = new File(fontZh);
                    try {
                        zhTypeface = Typeface.createFromFile(fontFile);
                    } catch (Throwable t) {
                    }
                }
                return zhTypeface;
            case 2:
                if(chTypeface==null) {
                    File fontFile = new File(fontCh);
                    try {
                        chTypeface = Typeface.createFromFile(fontFile);
                    } catch (Throwable t) {
                    }
                }
                return chTypeface;
        }
        return null;
    }

    @Override
    public void handleMsg(Message msg) {
        // Cleared for every message, success or failure, so a later startDownload can run again.
        downloading = false;
        if (msg != null) {
            switch (msg.what) {
                case DOWNLOAD_SUCCESS:
                    AppLogger2.onEvent("font_download", "status", "success", "font_name", "FZLT");
                    break;
                case DOWNLOAD_FAIL:
                    AppLogger2.onEvent("font_download", "status", "fail", "font_name", "FZLT");
                    // Retries only for a logged-in user while retryCount is below 5, which covers
                    // indexes 0 to 4 of retryDelays. For example, the third failure reads
                    // retryDelays[2] = 4 and posts the retry after 4 * 60 * 1000 = 240000 ms.
                    if (LoginHelper.isLoggedIn() && retryCount < 5) {
                        int delay = retryDelays[retryCount];
                        retryCount++;
                        BaseApplication.getMainHandler().postDelayed(new FontRetryRunnable(this), delay * 60 * 1000);
                    }
                    break;
            }
        }
    }

    /**
     * An inner class, so run can call checkFontsExist on the enclosing manager to judge success.
     */
    private class FontDownloadTask extends JsonApiRequest {

        private final Context context;
        private final Handler handler;
        private final String dir;
        private final String fileName;

        private FontDownloadTask(Context context, Handler handler, String dir, String fileName) {
            this.context = context;
            this.handler = handler;
            this.dir = dir;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            // Stays 0 unless an exception is thrown; a false return from downloadFile leaves it 0,
            // and the checkFontsExist test below then reports the failure.
            int status = 0;
            try {
                if (LoginHelper.downloadFile(Integer.MAX_VALUE, "http://static.cdn.example/site/download/app/res/video/font-fzlt.zip", dir, null, fileName, null, null, null, null, null, null)) {
                    FileUtils2.unzip(new File(dir + "/" + fileName), dir);
                }
            } catch (Throwable e) {
                status = ErrorCodeUtils.getNetworkErrorCode(context, e);
            } finally {
                // The downloaded zip is deleted whether or not unzipping succeeded, leaving only
                // the extracted files.
                File file = new File(dir + "/" + fileName);
                if (file.exists()) {
                    FileUtils2.deleteRecursively(file);
                }
            }
            // Success needs no error and both font files present at fontZh and fontCh after
            // unzipping; a failure message carries the error code in arg1.
            if (status == 0 && checkFontsExist()) {
                Message msg = handler.obtainMessage(DOWNLOAD_SUCCESS);
                handler.sendMessage(msg);
            } else {
                Message msg = handler.obtainMessage(DOWNLOAD_FAIL);
                msg.arg1 = status;
                handler.sendMessage(msg);
            }
        }
    }
}
