/*
 * Checks the launcher splash screen. After a timer that fires between 1400 and 1500 ms, it
 * finishes and opens either the data download screen or the main screen, chosen by the
 * "isdatadownloaded" flag in the app_data preferences. A permission request answered with empty
 * arrays does not stop the timer from navigating. With storage permission granted, the screen
 * creates its folders under the external files dir. The main looper is advanced by hand, so
 * delayed work runs only inside idleFor.
 */
package com.example.fes.cropwaterbudgeting.recharge.may_sep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashscreenTest {

    /** Starts the launcher with the given "isdatadownloaded" flag and returns the screen it opens after its timer. */
    private static String nextAfterTimer(boolean downloaded) {
        // commit writes synchronously, so the flag is in place before the screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_data", Context.MODE_PRIVATE)
                .edit().putBoolean("isdatadownloaded", downloaded).commit();
        Splashscreen a = Robolectric.buildActivity(Splashscreen.class).setup().get();
        shadowOf(a).getNextStartedActivity(); // the storage permission request
        // Nothing has started at 1400 ms, and the extra 100 ms below brings the total to 1500, by
        // which point the timer has fired; together these bound its delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void afterItsTimerOpensTheDownloadOnAFirstRunAndTheMainScreenOnceDataIsDownloaded() {
        assertEquals(Activity_data_download.class.getName(), nextAfterTimer(false));
        assertEquals(MainActivity.class.getName(), nextAfterTimer(true));
    }

    @Test
    public void aCancelledPermissionRequestLeavesTheTimerToNavigate() {
        Splashscreen a = Robolectric.buildActivity(Splashscreen.class).setup().get();
        // Request codes 1 to 5 with empty permission and result arrays stand for dialogs dismissed
        // without an answer.
        for (int request = 1; request <= 5; request++) {
            a.onRequestPermissionsResult(request, new String[0], new int[0]);
        }
        shadowOf(a).getNextStartedActivity(); // the storage permission request
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // This test writes no flag, so it is a first run and the download screen opens.
        assertEquals(Activity_data_download.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withStoragePermissionItMakesTheAppFolders() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(Splashscreen.class).setup();
        for (String dir : new String[]{"Download/FES/data/com.fes.data", "Pictures", "FES/CWB/PDF", "FES/CWB/SAVED_FORMS"}) {
            assertTrue(dir, new File(app.getExternalFilesDir(""), dir).isDirectory());
        }
    }
}
