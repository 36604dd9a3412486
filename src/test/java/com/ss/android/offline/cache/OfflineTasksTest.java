/*
 * Checks the offline video store. task() writes an OfflineVideoInfo row through
 * DownloadWorker.saveOrUpdate. restart() builds an OfflineManager through its private constructor
 * to see what a new process loads from TaskDatabase. The tests cover the finished list order, how
 * unfinished states come back, the finish hook of VideoDownloadController, and deleteVideo
 * removing both the file and the row.
 */
package com.ss.android.offline.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.android.module.offline.OfflineVideoInfo;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Videos cached for offline watching: their rows in the task database and the manager over them. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTasksTest {

    /** The database lives for the whole process, so each test names its own videos. */
    private static int next;

    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    private static OfflineVideoInfo task(String prefix, int state, long finishTime) {
        OfflineVideoInfo info = new OfflineVideoInfo();
        // The prefix plus the shared counter gives every task a video id not used before in the
        // process.
        info.videoId = prefix + (next++);
        info.title = info.videoId;
        info.state = state;
        info.finishTime = finishTime;
        DownloadWorker.saveOrUpdate(info);
        return info;
    }

    /** The manager as a new process builds it. */
    private static OfflineManager restart() throws Exception {
        Constructor<OfflineManager> constructor = OfflineManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    @Test
    public void finishedListNewestFirstAndDownloadsComeBackPaused() throws Exception {
        OfflineVideoInfo older = task("f", 5, 100);
        OfflineVideoInfo newer = task("f", 5, 200);
        // Saving the same video id again updates its row; the finished list shows one entry for
        // it, with the new title.
        older.title = "renamed";
        DownloadWorker.saveOrUpdate(older);
        OfflineVideoInfo downloading = task("u", 1, 0);
        OfflineVideoInfo noWifi = task("u", 7, 0);

        List<String> finished = new ArrayList<>();
        for (OfflineVideoInfo info : TaskDatabase.getInstance().getFinishedTasks()) {
            if (info.videoId.equals(older.videoId) || info.videoId.equals(newer.videoId)) {
                finished.add(info.videoId + ":" + info.title);
            }
        }
        // finishTime 200 sorts before 100: the finished list is newest first.
        assertEquals(List.of(newer.videoId + ":" + newer.title, older.videoId + ":renamed"), finished);

        Map<String, VideoDownloadController> tasks = restart().getDownloadTasks();
        // State 1 comes back as 2 after a restart, state 7 stays 7, and finished state 5 is not
        // loaded as a download task.
        assertEquals(2, tasks.get(downloading.videoId).getState());
        assertEquals(7, tasks.get(noWifi.videoId).getState());
        assertFalse(tasks.containsKey(newer.videoId));
    }

    @Test
    public void finishedDownloadIsRecordedAndDeleteRemovesItAll() throws Exception {
        OfflineVideoInfo info = task("d", 1, 0);
        final boolean[] finished = new boolean[1];
        VideoDownloadController controller = new VideoDownloadController(info);
        controller.setListener(new OfflineListener() {
            @Override
            public void onFinished() {
                finished[0] = true;
            }
        });
        // Setting state 5 calls onFinished and stamps a finishTime.
        controller.setState(5);
        assertTrue(finished[0]);
        assertTrue(info.finishTime > 0);

        OfflineManager manager = restart();
        // Once finished, the task is not loaded as a download on restart.
        assertFalse(manager.getDownloadTasks().containsKey(info.videoId));
        File video = new File(manager.videoDir + info.videoId);
        // An empty file named by the video id under videoDir is enough for isCached to report
        // true.
        assertTrue(video.createNewFile());
        assertTrue(manager.isCached(info.videoId));

        assertTrue(manager.deleteVideo(info.videoId));
        assertFalse(video.exists());
        assertFalse(TaskDatabase.getInstance().hasTask(info.videoId));
        // A second delete finds nothing and returns false.
        assertFalse(manager.deleteVideo(info.videoId));
    }
}
