/*
 * Runs the text-animation save path end to end. The test enters text on home, opens the animation
 * screen, picks an effect and colours, obtains storage permission and saves. It then waits while
 * frames and a concat list are written and encoded into a GIF in the gifs folder. The GIF is
 * decoded with ImageIO to check its frames and colours, then opened in the preview and followed
 * through the share intent and FileProvider. Other tests cover the concat list format written by
 * AppUtils.saveBitmap, a failed encode caused by corrupting that list, and a first save when the
 * app folder does not exist. runUntil advances the paused main looper alongside real waits so
 * background encoding and main-thread work both progress.
 */
package com.symedor.animationmaker.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;


import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.symedor.animationmaker.R;
import com.symedor.animationmaker.activities.AnimationActivity;
import com.symedor.animationmaker.activities.GifPreviewActivity;
import com.symedor.animationmaker.activities.MainActivity;

import com.symedor.animationmaker.ClickGuard;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import app.ads.AppConstants;
import app.ads.AppUtils;

/**
 * Save renders the effect into frames, ffmpeg joins them into a GIF, the preview
 * shares it. NATIVE graphics: only then do views draw real pixels and Bitmap.compress write PNGs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifExportTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Folder where rendered frames are written.
     */
    private final File images = new File(AppConstants.imagesPath);
    /**
     * Folder that receives the finished GIFs.
     */
    private final File gifs = new File(AppConstants.gifsPath);
    /**
     * Concat list naming each frame and its duration, read by the encoder.
     */
    private final File list = new File(AppConstants.projectFilePath);

    @Before
    public void storage() throws Exception {
        // Frames wait for the clock instead of each frame moving it on.
        ShadowChoreographer.setPaused(true);
        // Robolectric gives each test a new external storage folder, while AppConstants keeps the
        // paths of the first: point storage (the FileProvider's root) back at them.
        File documents = new File(AppConstants.storagePath).getParentFile();
        // storagePath lies two levels below the storage root, so the parent of its parent becomes
        // the external storage directory.
        documents.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(documents.getParentFile().toPath());
        // Empties the gifs folder so later checks, such as the count of zero after a failed
        // encode, see only this test's output.
        AppUtils.deleteFiles(gifs.listFiles());
    }

    @Test
    public void savesTheEffectAsGifAndSharesIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.edtTxt)).setText("Hello GIF");
        tap(main, R.id.ivPlay);
        AnimationActivity activity = Robolectric.buildActivity(AnimationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        tap(activity, R.id.ivCenterZoom);
        tap(activity, R.id.rlBackground);
        pickSwatch(activity, 3);
        tap(activity, R.id.rlColor);
        pickSwatch(activity, 10);
        // The swatches at positions 3 and 10 are expected to be these colours; assertGifFrames
        // checks the frames against them.
        int bg = ContextCompat.getColor(app, R.color.orange);
        int fg = ContextCompat.getColor(app, R.color.shiny_black);

        // Storage first: save asks for it under storagePermissionRequestCode. Refused, the
        // permission dialog explains and Allow opens the app's settings, where the user grants
        // it; then save again.
        tap(activity, R.id.ivSave);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(AppConstants.storagePermissionRequestCode, request.requestCode);
        // Drains every queued start, each of which must be a permission request, so the next
        // getNextStartedActivity sees the settings intent.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, i.getAction());
        // Delivers a denial for the requested permissions, which brings up the explaining dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.storage_access_msg),
                ((TextView) dialog.findViewById(R.id.tvPermissionTitle)).getText().toString());
        dialog.findViewById(R.id.tvAllow).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Grants the permissions as the settings screen would, so the second save goes ahead.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        tap(activity, R.id.ivSave);

        // Frames and the concat list grow while rendering; success clears them again.
        List<String> lastList = new ArrayList<>();
        // A one-element array, because the lambda can only capture effectively final locals; it
        // keeps the last snapshot taken before cleanup.
        String[][] lastFrames = {{}};
        // Each step snapshots the list and the frame names while the list exists; read errors are
        // ignored because the files can change or vanish between the check and the read. The wait
        // ends once the preview activity is queued.
        runUntil(activity, () -> {
            try {
                if (list.exists()) {
                    lastList.clear();
                    lastList.addAll(Files.readAllLines(list.toPath()));
                    lastFrames[0] = sorted(images.list());
                }
            } catch (Exception ignored) {
            }
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        assertTrue("frames: " + lastFrames[0].length, lastFrames[0].length > 50);
        // Two lines per frame, a file line and a duration line, so for example 60 frames give 120
        // lines.
        assertEquals(2 * lastFrames[0].length, lastList.size());
        // The first line must name the first frame in sorted order, so frame names sort in capture
        // order.
        assertEquals("file '" + new File(images, lastFrames[0][0]).getPath() + "'", lastList.get(0));

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(GifPreviewActivity.class.getName(), preview.getComponent().getClassName());
        File gif = new File(preview.getStringExtra(AppConstants.gifPathKey));
        assertEquals(gifs, gif.getParentFile());
        assertTrue(gif.getName(), gif.getName().matches("textAnim\\d+\\.gif"));
        // After handing over to the preview, the animation screen finishes.
        assertTrue(activity.isFinishing());
        assertGifFrames(gif, bg, fg);

        GifPreviewActivity previewActivity = Robolectric.buildActivity(GifPreviewActivity.class, preview).setup().get();
        ImageView shown = previewActivity.findViewById(R.id.ivGifPreview);
        // Glide decodes off the main thread, so the looper is run until the drawable is a
        // GifDrawable.
        runUntil(previewActivity, () -> shown.getDrawable() instanceof GifDrawable);
        assertTrue(((GifDrawable) shown.getDrawable()).getFrameCount() >= 5);
        tap(previewActivity, R.id.ivShare);
        Intent chooser = shadowOf(previewActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser; its stream URI must come from the app's
        // FileProvider.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/gif", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getString(R.string.file_provider_authority), uri.getAuthority());
        // Querying the URI must report the GIF's own file name and byte size.
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(gif.getName(), c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(gif.length(), c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void framesAreListedInOrderForTheConcatDemuxer() throws Exception {
        list.delete();
        // Starts with no list and no frames so exactly three entries appear.
        AppUtils.deleteFiles(images.listFiles());
        int[] colours = {Color.RED, Color.BLUE, Color.GREEN};
        for (int i = 0; i < colours.length; i++) {
            Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            frame.eraseColor(colours[i]);
            AppUtils.saveBitmap(app, frame, i + 1);
        }
        // Each frame, in order, then how long it shows: the 10 ms between captures.
        List<String> lines = Files.readAllLines(list.toPath());
        // Three frames times two lines each.
        assertEquals(6, lines.size());
        String[] names = sorted(images.list());
        for (int i = 0; i < 3; i++) {
            File frame = new File(images, names[i]);
            assertEquals("file '" + frame.getPath() + "'", lines.get(2 * i));
            assertEquals("duration 0.01", lines.get(2 * i + 1));
            // The centre pixel of each 8×8 frame must keep its exact colour, which a lossless PNG
            // preserves.
            assertEquals(colours[i], ImageIO.read(frame).getRGB(4, 4));
        }
    }

    @Test
    public void failedEncodeHidesTheLoadingViewAndStays() throws Exception {
        // Permission granted up front, so save goes straight to rendering.
        shadowOf(app).grantPermissions(AppUtils.getStoragePermissions());
        AnimationActivity activity = Robolectric.buildActivity(AnimationActivity.class,
                new Intent(app, AnimationActivity.class).putExtra(AppConstants.textKey, "Hello GIF")).setup().get();
        View loading = activity.findViewById(R.id.rlLoadingView);
        tap(activity, R.id.ivSave);
        assertEquals(View.VISIBLE, loading.getVisibility());
        runUntil(activity, list::exists);
        // Once the list exists it is overwritten with text the encoder cannot read, forcing the
        // failure path.
        Files.write(list.toPath(), "not a concat list\n".getBytes());

        runUntil(activity, () -> loading.getVisibility() == View.GONE);
        // On failure the screen stays open, starts no preview and writes no GIF.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, gifs.list().length);
    }

    @Test
    public void firstSaveAfterGrantMakesTheAppFolderBeforeTheGifsFolder() throws Exception {
        AnimationActivity activity = Robolectric.buildActivity(AnimationActivity.class,
                new Intent(app, AnimationActivity.class).putExtra(AppConstants.textKey, "Bonjour")).setup().get();
        // A fresh install: no app folder yet; storage is then granted in the app's settings screen.
        File appFolder = new File(AppConstants.storagePath);
        if (appFolder.exists())
            try (Stream<Path> paths = Files.walk(appFolder.toPath())) {
                // Reverse path order puts children before their parents, so each directory is
                // already empty when it is deleted.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        assertFalse(appFolder.exists());
        shadowOf(app).grantPermissions(AppUtils.getStoragePermissions());
        View loading = activity.findViewById(R.id.rlLoadingView);
        tap(activity, R.id.ivSave);

        // Waits for either outcome so a failed save ends the wait early and the null check below
        // reports it.
        runUntil(activity, () -> shadowOf(activity).peekNextStartedActivity() != null
                || loading.getVisibility() == View.GONE);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertNotNull(preview);
        File gif = new File(preview.getStringExtra(AppConstants.gifPathKey));
        assertEquals(gifs, gif.getParentFile());
        assertTrue(gif.length() > 0);
    }

    private static void pickSwatch(AnimationActivity activity, int position) {
        RecyclerView colours = activity.findViewById(R.id.rvColor);
        // Scrolls to the swatch, then idles 50 ms so the RecyclerView lays out and binds its
        // holder; a null holder means it was never laid out.
        colours.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView.ViewHolder holder = colours.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        holder.itemView.performClick();
    }

    /** A person's taps lie apart in time: ButterKnife's one-click-at-a-time flag is clear again. */
    private static void tap(Activity activity, int id) throws Exception {
        // Clears the guard before each tap so consecutive taps in a test are all accepted.
        ClickGuard.open();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private static String[] sorted(String[] names) {
        // Sorts a copy, because File.list returns names in no set order.
        String[] copy = names.clone();
        Arrays.sort(copy);
        return copy;
    }

    /**
     * Runs the main looper in 10 ms steps while ffmpeg works on its own thread. Robolectric's
     * window never draws, so the drawing time a device's window sets each frame (the clock of
     * view animations drawn into the captured frames) is set here.
     */
    private static void runUntil(Activity activity, BooleanSupplier done) throws Exception {
        // Reaches View.mAttachInfo and its mDrawingTime by reflection; views attached to one
        // window share that info, so setting it on the decor view covers every view.
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        Field drawingTime = attachInfo.getType().getDeclaredField("mDrawingTime");
        attachInfo.setAccessible(true);
        drawingTime.setAccessible(true);
        View decor = activity.getWindow().getDecorView();
        // Gives up after 120 seconds of wall-clock time.
        long end = System.currentTimeMillis() + 120_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out");
            Object info = attachInfo.get(decor);
            // mAttachInfo stays null until the decor view is attached.
            if (info != null)
                drawingTime.setLong(info, SystemClock.uptimeMillis());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The short real sleep gives the background encoding thread time to run between looper
            // steps.
            Thread.sleep(2);
        }
    }

    /** Several frames; the first shows the background, a later one the text colour. */
    private static void assertGifFrames(File gif, int bg, int fg) throws Exception {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            reader.setInput(in);
            int count = reader.getNumImages(true);
            assertTrue("frames: " + count, count >= 5);
            // The first frame must be more than 90% background colour.
            assertTrue(share(reader.read(0), bg) > 0.9);
            boolean textSeen = false;
            for (int i = 1; i < count && !textSeen; i++)
                textSeen = share(reader.read(i), fg) > 0.005;
            assertTrue(textSeen);
        }
    }

    /** Fraction of opaque pixels close to colour (GIF palettes round colours). */
    private static double share(BufferedImage image, int colour) {
        // Fully transparent pixels are skipped. A pixel is near when every channel differs by less
        // than 48; for example (200,100,50) against (230,120,60) differs by 30, 20 and 10, so it
        // counts. An image with no opaque pixels gives 0 instead of dividing by zero.
        int near = 0, opaque = 0;
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++) {
                int p = image.getRGB(x, y);
                if ((p >>> 24) == 0)
                    continue;
                opaque++;
                if (Math.abs(Color.red(p) - Color.red(colour)) < 48
                        && Math.abs(Color.green(p) - Color.green(colour)) < 48
                        && Math.abs(Color.blue(p) - Color.blue(colour)) < 48)
                    near++;
            }
        return opaque == 0 ? 0 : (double) near / opaque;
    }
}
