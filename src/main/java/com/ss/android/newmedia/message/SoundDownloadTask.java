/*
 * Downloads one custom push sound in the background. The HTTP body is streamed into a name-tmp
 * file in the sound directory, and that file is renamed to the target only after the whole body is
 * written, so a partial file never appears under the real name. Whatever happens, finally removes
 * the name from the owner's pending set and notifies this task's callback along with any callbacks
 * parked while it ran.
 */
package com.ss.android.newmedia.message;

import android.util.Log;

import com.bytedance.common.utility.Logger;
import com.alvabex.common.FantasyActivityCallback;
import com.alvabex.network.HttpClientHolder;
import com.bytedance.common.utility.concurrent.BackgroundTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

class SoundDownloadTask extends BackgroundTask
{

    final PushSoundManager owner;
    final File dir;
    final String fileName;
    final String url;
    final File targetFile;
    final PushSoundManager.SoundReadyCallback callback;

    SoundDownloadTask(PushSoundManager pushsoundmanager, File file, String s, String s1, File file1, PushSoundManager.SoundReadyCallback soundreadycallback)
    {
        super();
        owner = pushsoundmanager;
        dir = file;
        fileName = s;
        url = s1;
        targetFile = file1;
        callback = soundreadycallback;
    }

    @Override
    public void run()
    {
        InputStream input = null;
        OutputStream output = null;
        try
        {
            // Download into a temporary file first, then rename it to the target.
            File tmpFile = new File(dir, fileName + "-tmp");
            // A leftover temp file from an earlier attempt is removed first. If that fails the
            // task gives up, and callbacks are still notified through finally.
            if (tmpFile.exists() && !tmpFile.delete())
            {
                Logger.e("CustomSoundManager", "tmp download file exists, delete failed");
                return;
            }
            if (Logger.debug())
                Logger.i("CustomSoundManager", "start download: " + url);
            // execute is a blocking OkHttp call, so it runs here on the task's own thread.
            Response response = HttpClientHolder.getClient().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful())
            {
                if (Logger.debug())
                    Logger.e("CustomSoundManager", "error, response code: " + response.code());
                // Closed here because this path returns before the body is read.
                response.close();
                return;
            }
            ResponseBody body = response.body();
            if (body == null)
            {
                Logger.e("CustomSoundManager", "error, response body null");
                return;
            }
            input = body.byteStream();
            if (input == null)
            {
                Logger.e("CustomSoundManager", "error, byte stream null");
                return;
            }
            output = new FileOutputStream(tmpFile);
            byte[] buffer = new byte[4096];
            while (true)
            {
                // read returns -1 at end of stream. A read of 0 writes nothing and loops again.
                int read = input.read(buffer);
                if (read < 0)
                    break;
                if (read > 0)
                    output.write(buffer, 0, read);
            }
            // Closed before the rename so that all bytes are on disk. Closing a FileOutputStream a
            // second time, as finally does, has no effect.
            output.close();
            if (tmpFile.renameTo(targetFile))
            {
                Logger.i("CustomSoundManager", "download succeed");
            } else
            {
                if (Logger.debug())
                    Logger.e("CustomSoundManager", "rename file from: " + tmpFile.getAbsolutePath() + " to: " + targetFile.getAbsolutePath() + " failed");
                // A failed rename leaves no target file, so the next prepareSound call downloads
                // again.
                if (tmpFile.delete())
                    Logger.i("CustomSoundManager", "delete tmp file");
            }
        }
        catch (Throwable throwable)
        {
            Logger.e("CustomSoundManager", Log.getStackTraceString(throwable));
        }
        finally
        {
            FantasyActivityCallback.close(input);
            FantasyActivityCallback.close(output);
            Set<PushSoundManager.SoundReadyCallback> pending;
            // Uses the same lock as prepareSound. A concurrent caller either sees the name as
            // pending and parks its callback before this removal, or sees the name gone and checks
            // the file itself.
            synchronized (owner.pendingNames)
            {
                owner.pendingNames.remove(fileName);
                pending = owner.pendingCallbacks.remove(fileName);
            }
            // The callbacks run on success and failure alike, so they learn only that preparation
            // ended, and play then chooses between the custom file and the asset.
            Set<PushSoundManager.SoundReadyCallback> callbacks = new HashSet<>(1);
            callbacks.add(callback);
            if (pending != null)
                callbacks.addAll(pending);
            owner.notifyCallbacks(callbacks);
        }
    }
}
