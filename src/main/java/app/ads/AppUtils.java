package app.ads;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationCompat;

import com.symedor.animationmaker.R;
import com.symedor.animationmaker.activities.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class AppUtils {

    /**
     * Name of the app's folder, both in its old place (top level of external storage) and in its
     * current one (inside the shared Documents folder).
     */
    public static final String APP_FOLDER_NAME = "AnimationMaker";

    /**
     * Hour of the day (24 h clock) at which the daily reminder is due.
     */
    private static final int NOTIFICATION_HOUR = 20;

    private static final String STORE_PACKAGE = "com.android.vending";

    /**
     * The app's folder on external storage: Documents/AnimationMaker (the external-path root that
     * the FileProvider's paths name). Documents itself is created when missing, so the folder can
     * be made with a single mkdir.
     */
    public static String getAppDirectory() {
        File documents = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOCUMENTS);
        if (!documents.exists()) {
            documents.mkdirs();
        }
        return new File(documents, APP_FOLDER_NAME).getAbsolutePath();
    }

    /**
     * Images only from API 33; reading the old folder from API 30; read and write before that.
     */
    public static String[] getStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isInstalledFromStore(Context context) {
        try {
            return STORE_PACKAGE.equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens this package's page in the store app, or on the store's web site when no store app is
     * installed.
     */
    public static void rateApp(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
    }

    /**
     * The app's details page in the system settings, where the user can grant what the system no
     * longer asks for. The result comes back under requestCode.
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Explains why the permissions are needed. Allow asks the system again while it still shows
     * its own dialog, otherwise it opens the app settings; skip just closes the dialog.
     */
    public static void showPermissionDialog(Activity activity, String[] permissions, int requestCode, String title, String message) {
        PermissionDialogHelper.dismissPermissionDialog();
        PermissionDialogHelper.showPermissionDialog(activity, title, message, view -> {
            if (PermissionDialogHelper.shouldShowRationale(activity, permissions)) {
                PermissionDialogHelper.requestPermissions(activity, permissions, requestCode);
            } else {
                openAppSettings(activity, requestCode);
            }
        }, view -> {
        });
    }

    /**
     * Minutes from now until the next NOTIFICATION_HOUR o'clock (today if still ahead, else
     * tomorrow), rounded up, so that the reminder never comes before the hour.
     */
    public static long getMinutesUntilNotification() {
        Calendar now = Calendar.getInstance();
        Calendar due = (Calendar) now.clone();
        due.set(Calendar.HOUR_OF_DAY, NOTIFICATION_HOUR);
        due.set(Calendar.MINUTE, 0);
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);
        if (!due.after(now)) {
            due.add(Calendar.DAY_OF_MONTH, 1);
        }
        return (due.getTimeInMillis() - now.getTimeInMillis() + 59999L) / 60000L;
    }

    public static Intent createSplashIntent(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(AppConstants.launchedFromNotifKey, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public static void showNotification(Context context, String channelId, int id, String title, String body, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(id, builder.build());
    }

    public static String[] listFonts(AssetManager assets) {
        try {
            String[] fonts = assets.list("fonts/regular");
            return fonts != null ? fonts : new String[0];
        } catch (IOException e) {
            e.printStackTrace();
            return new String[0];
        }
    }

    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the frame as imagesPath/frame_00001.png and adds it to the concat list at
     * projectFilePath, which EncodeTask hands to ffmpeg. Each frame lasts the 10 ms between
     * frameTicker's captures; without a duration the demuxer runs the frames together.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, int frame) {
        File dir = new File(AppConstants.imagesPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, String.format(Locale.US, "frame_%05d.png", frame));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try (FileWriter writer = new FileWriter(AppConstants.projectFilePath, true)) {
            writer.write("file '" + file.getAbsolutePath().replace("'", "'\\''") + "'\nduration 0.01\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteFiles(File[] files) {
        if (files == null) return;
        for (File file : files) {
            file.delete();
        }
    }
}
