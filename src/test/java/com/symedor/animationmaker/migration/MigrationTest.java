/*
 * Checks the one-time copy of files from an old folder at the external storage root into the app
 * directory when home starts with storage permission. Setup clears preferences, turns ads off,
 * grants permissions and installs the test WorkManager. The test plants a file in the old folder,
 * starts home, waits for MIGRATED_DATA_FOR_11 and compares the copied bytes. A second home start
 * after adding another file must not copy that file.
 */
package com.symedor.animationmaker.migration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import androidx.work.testing.WorkManagerTestInitHelper;

import com.symedor.animationmaker.activities.MainActivity;
import com.symedor.animationmaker.datalayers.storage.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.ads.AdManager;
import app.ads.AppUtils;

/** With storage permission on API 35 the home screen moves the old folder once. */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshState() {
        AppPref.getInstance(app).clear();
        AdManager.adsEnabled = false;
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(app).grantPermissions(AppUtils.getStoragePermissions());
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
    }

    private static File write(File file, String text) throws Exception {
        // Creates missing parent folders, so callers can name nested paths such as gifs/first.gif.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void oldFolderIsCopiedOnceAndFlagSet() throws Exception {
        File oldDir = new File(Environment.getExternalStorageDirectory(), "AnimationMaker");
        File newDir = new File(AppUtils.getAppDirectory());
        write(new File(oldDir, "gifs/first.gif"), "GIF89a-first");

        Robolectric.buildActivity(MainActivity.class).setup();
        File copied = new File(newDir, "gifs/first.gif");
        // Polls with real sleeps up to 250 × 20 ms, about five seconds, and stops as soon as the
        // flag is set.
        for (int i = 0; i < 250 && !AppPref.getInstance(app).getValue(AppPref.MIGRATED_DATA_FOR_11, false); i++) {
            Thread.sleep(20);
        }
        assertTrue(AppPref.getInstance(app).getValue(AppPref.MIGRATED_DATA_FOR_11, false));
        assertArrayEquals("GIF89a-first".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(copied.toPath()));

        // Second start: the flag is set, so a file added to the old folder stays there.
        write(new File(oldDir, "gifs/second.gif"), "GIF89a-second");
        Robolectric.buildActivity(MainActivity.class).setup();
        // A fixed half-second wait gives any copy time to happen before the file's absence is
        // checked.
        Thread.sleep(500);
        assertFalse(new File(newDir, "gifs/second.gif").exists());
    }
}
