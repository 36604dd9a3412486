/*
 * Plays a short notification sound for push messages. The sound is either a bundled asset or a
 * custom file downloaded into a push_sound directory under the app's files dir. prepareSound makes
 * sure the custom file exists, running at most one SoundDownloadTask per file name at a time and
 * parking extra callbacks in pendingCallbacks until that task ends. play then uses the custom file
 * if it is present and otherwise the asset. Playback scales the music stream volume by the
 * message's ratio, and the player listeners call restoreVolume to undo that change and clear the
 * playing flag, so only one sound plays at a time.
 */
package com.ss.android.newmedia.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.app.BaseApplication;
import com.alvabex.common.FantasyActivityCallback;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class PushSoundManager
{
    /**
     * Called when a sound is ready or is known not to need preparing. prepareSound calls it
     * directly on early exits, and through the main handler after a download.
     */
    interface SoundReadyCallback
    {

        public abstract void onFinished();
    }


    /**
     * Double-checked singleton. volatile makes the fully built instance visible to other threads,
     * and it holds only the application context.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile PushSoundManager instance;
    /**
     * Guarded by this. play sets it and resetPlaying clears it, so a play call that overlaps
     * another is dropped, not queued.
     */
    private boolean playing;
    /**
     * The current MediaPlayer. restoreVolume releases it and sets it back to null.
     */
    private MediaPlayer player;
    /**
     * File names with a download in progress. Both this set and pendingCallbacks are guarded by
     * locking on this set, and SoundDownloadTask removes the name when it ends.
     */
    final Set<String> pendingNames = new HashSet<>();
    /**
     * Callbacks that arrived while a download of the same name was running. They are notified
     * together with the downloading task's own callback.
     */
    final Map<String, Set<SoundReadyCallback>> pendingCallbacks = new HashMap<>();
    private final Context context;

    private PushSoundManager(Context context1)
    {
        // Keeps the application context rather than the caller's, because the singleton outlives
        // any single caller.
        context = context1.getApplicationContext();
    }

    public static PushSoundManager getInstance(Context context1)
    {
        // Only the first call's context is used, and later calls ignore the argument.
        if (instance == null)
        {
            synchronized (PushSoundManager.class)
            {
                if (instance == null)
                    instance = new PushSoundManager(context1);
            }
        }
        return instance;
    }

    private File getSoundDir()
    {
        return new File(context.getFilesDir(), "push_sound");
    }

    /**
     * Compares canonical paths, so a soundId such as ../x, or a link resolving outside dir, fails
     * the check. The added trailing separator stops a sibling such as push_sound2 from matching
     * push_sound. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file)
    {
        try
        {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        }
        catch (IOException ioexception)
        {
            return false;
        }
    }

    /**
     * Requires sound info with a positive volume, plus either the asset flag or a non-empty
     * soundId, a non-zero music volume and normal ringer mode. It does not check whether the
     * custom file exists.
     */
    private boolean canPlay(MessageParser messageparser)
    {
        boolean flag;
        if (messageparser != null && messageparser.soundInfo != null && !(messageparser.soundInfo.volume <= 0.0F))
        {
            if (!messageparser.soundInfo.useAssetSound && TextUtils.isEmpty(messageparser.soundInfo.soundId))
            {
                Logger.d("CustomSoundManager", "skip, not use asset sound & soundId empty");
                flag = false;
            } else
            {
                AudioManager audiomanager = (AudioManager)context.getSystemService("audio");
                if (audiomanager != null && getStreamVolumeSafe(audiomanager, AudioManager.STREAM_MUSIC) > 0)
                {
                    if (audiomanager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
                    {
                        Logger.w("CustomSoundManager", "skip, not normal ringer mode");
                        flag = false;
                    } else
                    {
                        flag = true;
                    }
                } else
                {
                    Logger.w("CustomSoundManager", "skip, music volume is 0");
                    flag = false;
                }
            }
        } else
        {
            Logger.d("CustomSoundManager", "skip");
            flag = false;
        }
        return flag;
    }

    // Downloads the custom sound if needed, then notifies the callback.
    public void prepareSound(MessageParser messageparser, SoundReadyCallback soundreadycallback)
    {
        // With no callback there is no one to tell, so nothing is prepared.
        if (soundreadycallback == null)
            return;
        // Asset sounds and messages that will not play need no download, so the callback runs at
        // once on the calling thread.
        if (!canPlay(messageparser) || messageparser.soundInfo.useAssetSound)
        {
            soundreadycallback.onFinished();
            return;
        }
        File file = getSoundDir();
        // If the directory is missing and cannot be created, preparation ends here, and play later
        // falls back to the asset sound.
        if (!file.exists() && !file.mkdirs())
        {
            if (Logger.debug())
                Logger.e("CustomSoundManager", "make dir: " + file.getAbsolutePath() + " error");
            soundreadycallback.onFinished();
            return;
        }
        File file1 = new File(file, messageparser.soundInfo.soundId);
        // Rejects a soundId that resolves outside the sound directory.
        if (!isInsideDir(file, file1))
        {
            Logger.w("CustomSoundManager", "skip, invalid soundId");
            soundreadycallback.onFinished();
            return;
        }
        String url = messageparser.soundInfo.downloadUrl;
        // An existing file is taken as complete, because SoundDownloadTask only creates it by
        // renaming a finished temp file. An empty URL also skips the download.
        if (TextUtils.isEmpty(url) || file1.exists())
        {
            soundreadycallback.onFinished();
            return;
        }
        String name = file1.getName();
        // The check and the add happen under one lock, so two callers for the same name cannot
        // both start a download. The later caller's callback is parked instead.
        synchronized (pendingNames)
        {
            if (pendingNames.contains(name))
            {
                Set<SoundReadyCallback> set = pendingCallbacks.get(name);
                if (set == null)
                {
                    set = new HashSet<>(1);
                    pendingCallbacks.put(name, set);
                }
                set.add(soundreadycallback);
                return;
            }
            pendingNames.add(name);
        }
        // Started outside the lock. When it ends, the task notifies this callback along with any
        // parked callbacks, whether or not the download succeeded.
        new SoundDownloadTask(this, file, name, url, file1, soundreadycallback).start();
    }

    void notifyCallbacks(Set<SoundReadyCallback> set)
    {
        // Posts to BaseApplication's main handler instead of calling back on the download thread.
        BaseApplication.getMainHandler().post(new CallbackNotifier(this, set));
    }

    private synchronized void resetPlaying()
    {
        playing = false;
    }

    public void play(MessageParser messageparser)
    {
        if (!canPlay(messageparser))
        {
            Logger.d("CustomSoundManager", "skip, no need to play");
            return;
        }
        // The check-and-set under this lock lets only one sound play at a time. Every failure
        // after this point must call resetPlaying, or later sounds stay blocked.
        synchronized (this)
        {
            if (playing)
            {
                Logger.d("CustomSoundManager", "skip, is playing");
                return;
            }
            playing = true;
        }
        AudioManager audiomanager = (AudioManager)context.getSystemService("audio");
        // A custom file is used only when useAssetSound is false, the path stays inside the sound
        // directory and the file already exists. Otherwise play falls through to the bundled
        // asset.
        if (!messageparser.soundInfo.useAssetSound)
        {
            File soundDir = getSoundDir();
            File file = new File(soundDir, messageparser.soundInfo.soundId);
            if (isInsideDir(soundDir, file) && file.exists())
            {
                FileInputStream stream = null;
                try
                {
                    stream = new FileInputStream(file);
                    playSound(audiomanager, stream.getFD(), messageparser.soundInfo.volume);
                    Logger.i("CustomSoundManager", "play custom sound");
                }
                catch (Throwable throwable)
                {
                    throwable.printStackTrace();
                    // Clears the flag so that a failed attempt does not block later sounds.
                    resetPlaying();
                }
                finally
                {
                    FantasyActivityCallback.close(stream);
                }
                return;
            }
        }
        AssetFileDescriptor assetfiledescriptor = null;
        try
        {
            assetfiledescriptor = context.getAssets().openFd("push_msg_sound.mp3");
            playSound(audiomanager, assetfiledescriptor, messageparser.soundInfo.volume);
            Logger.i("CustomSoundManager", "play asset default sound");
        }
        catch (Throwable throwable)
        {
            throwable.printStackTrace();
            resetPlaying();
        }
        finally
        {
            FantasyActivityCallback.close(assetfiledescriptor);
        }
    }

    int getStreamVolumeSafe(AudioManager audiomanager, int streamType)
    {
        // Treats a null manager or any exception as volume 0, which canPlay reads as a muted
        // stream.
        if (audiomanager != null)
        {
            try
            {
                return audiomanager.getStreamVolume(streamType);
            }
            catch (Throwable throwable)
            {
                throwable.printStackTrace();
            }
        }
        return 0;
    }

    // Scales the music volume for playback; it is restored when playback ends.
    private void playSound(AudioManager audiomanager, Object source, float volumeRatio)
    {
        // With a maximum of 15, a current volume of 10 and a ratio of 0.5, playVolume is
        // round(5.0) = 5. A ratio of 2.0 gives 20, which is clamped to 15, so the result always
        // stays within 0 to the maximum.
        int maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int originalVolume = getStreamVolumeSafe(audiomanager, AudioManager.STREAM_MUSIC);
        int playVolume = Math.max(Math.min(Math.round(originalVolume * volumeRatio), maxVolume), 0);
        // The stream is changed only when the volume differs, and restoreVolume uses the same
        // comparison to decide whether to put it back.
        if (playVolume != originalVolume)
            audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, playVolume, 0);
        player = new MediaPlayer();
        player.setOnPreparedListener(new PlayerPreparedListener(this));
        // The completion and error listeners both receive the two volumes, so either path can undo
        // the change.
        player.setOnCompletionListener(new PlayerCompletionListener(this, audiomanager, originalVolume, playVolume));
        player.setOnErrorListener(new SoundPlayErrorListener(this, audiomanager, originalVolume, playVolume));
        try
        {
            if (source instanceof AssetFileDescriptor)
            {
                AssetFileDescriptor assetfiledescriptor = (AssetFileDescriptor)source;
                // An asset descriptor can cover more of the APK than this file, so the offset and
                // length select just this file's bytes.
                player.setDataSource(assetfiledescriptor.getFileDescriptor(), assetfiledescriptor.getStartOffset(), assetfiledescriptor.getLength());
            } else
            {
                player.setDataSource((FileDescriptor)source);
            }
            player.setLooping(false);
            player.setAudioStreamType(3);
            // Playback begins in PlayerPreparedListener once preparation finishes.
            player.prepareAsync();
        }
        catch (Throwable throwable)
        {
            throwable.printStackTrace();
            // A failed setup undoes the volume change, clears playing and releases the player
            // immediately.
            restoreVolume(audiomanager, originalVolume, playVolume);
        }
    }

    void restoreVolume(AudioManager audiomanager, int originalVolume, int playVolume)
    {
        resetPlaying();
        // Restores only a change this code made, and only if the user has not moved the volume
        // since. If playback started at 10 and ran at 5, a volume still at 5 goes back to 10, but
        // a volume of 7 is left alone.
        if (playVolume != originalVolume && getStreamVolumeSafe(audiomanager, AudioManager.STREAM_MUSIC) == playVolume)
            audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
        // Releasing the player and setting it to null leaves the next playSound to create a fresh
        // one.
        if (player != null)
        {
            try
            {
                player.release();
            }
            catch (Throwable throwable)
            {
                throwable.printStackTrace();
            }
            player = null;
        }
    }
}
