/*
 * Plays a fixed set of sound effects through one SoundPool, mapping codes 1024 to 1031 to eight
 * sound files fetched on demand by ResourceManager2. The constructor tries to load every sound,
 * and getSoundId retries a load whenever a slot still holds -1, so a file that was still
 * downloading can be picked up later. -1 stands for both an unknown code and a sound not yet
 * loaded.
 */
package com.alvabex.feature.fantasy.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.bytedance.common.utility.Logger;

public class SoundPlayer {
    /**
     * -1 means not loaded; any other value is the sample id returned by SoundPool.load.
     */
    private int showSoundId = -1;
    private int timeUpSoundId = -1;
    private int clickSoundId = -1;
    private int rightSoundId = -1;
    private int wrongSoundId = -1;
    private int watchSoundId = -1;
    private int awardSoundId = -1;
    private int countdownSoundId = -1;
    private SoundPool soundPool;
    private final Context appContext;

    public SoundPlayer(Context context){
        super();
        appContext = context.getApplicationContext();
        // Allows up to 10 simultaneous streams on the music stream; the last argument is
        // SoundPool's source-quality parameter.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        showSoundId = loadSound("fantasy_question_show.mp3");
        timeUpSoundId = loadSound("fantasy_question_time_up.mp3");
        clickSoundId = loadSound("fantasy_answer_click.mp3");
        rightSoundId = loadSound("fantasy_answer_right.mp3");
        wrongSoundId = loadSound("fantasy_answer_wrong.mp3");
        watchSoundId = loadSound("fantasy_answer_watch.mp3");
        awardSoundId = loadSound("fantasy_award.mp3");
        countdownSoundId = loadSound("fantasy_counting_down.mp3");
    }

    /**
     * Returns the stream id from SoundPool.play, which is 0 when play fails, or -1 for an unknown
     * code or an unloaded sound. loop true passes a loop count of -1 to repeat until stopped;
     * false plays once.
     */
    public int playSound(int music, boolean loop){
        int soundId = getSoundId(music);
        Logger.d("MusicUtils", "play: music = " + music + ", soundId = " + soundId);
        if(soundId != -1 && soundPool != null){
            return soundPool.play(soundId, 1.0F, 1.0F, 0,
                    loop ? -1 : 0, 1.0F);
        }
        return -1;
    }

    public void pause(){
        if(soundPool != null){
            // autoPause pauses every active stream in this pool.
            soundPool.autoPause();
        }
    }

    public void release(){
        if(soundPool != null){
            soundPool.release();
        }
    }

    /**
     * Each case reloads its file only while its id is still -1. A sample loaded on this call may
     * still be decoding, and SoundPool.play returns 0 for it until decoding finishes.
     */
    private int getSoundId(int type) {
        switch (type) {
            case 1024:
                if (showSoundId == -1) {
                    showSoundId = loadSound("fantasy_question_show.mp3");
                }
                return showSoundId;
            case 1025:
                if (timeUpSoundId == -1) {
                    timeUpSoundId = loadSound("fantasy_question_time_up.mp3");
                }
                return timeUpSoundId;
            case 1026:
                if (clickSoundId == -1) {
                    clickSoundId = loadSound("fantasy_answer_click.mp3");
                }
                return clickSoundId;
            case 1027:
                if (rightSoundId == -1) {
                    rightSoundId = loadSound("fantasy_answer_right.mp3");
                }
                return rightSoundId;
            case 1028:
                if (wrongSoundId == -1) {
                    wrongSoundId = loadSound("fantasy_answer_wrong.mp3");
                }
                return wrongSoundId;
            case 1029:
                if (watchSoundId == -1) {
                    watchSoundId = loadSound("fantasy_answer_watch.mp3");
                }
                return watchSoundId;
            case 1030:
                if (awardSoundId == -1) {
                    awardSoundId = loadSound("fantasy_award.mp3");
                }
                return awardSoundId;
            case 1031:
                if (countdownSoundId == -1) {
                    countdownSoundId = loadSound("fantasy_counting_down.mp3");
                }
                return countdownSoundId;
            default:
                break;
        }
        return -1;
    }


    private int loadSound(String filePath){
        // With autoDownload true, an absent file gives null and starts a background fetch, so this
        // returns -1 until a later call finds the file.
        filePath = ResourceManager2.getResourcePath(appContext, filePath, true);
        if(filePath != null && soundPool != null){
            return soundPool.load(filePath, 1);
        }
        return -1;
    }
}
