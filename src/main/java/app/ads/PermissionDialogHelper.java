/*
 * Checks runtime permissions, requests them, and shows a custom explanation dialog. The dialog is
 * kept in a static field so dismissPermissionDialog can close it from elsewhere. The checks ask
 * ContextCompat about each permission in array order, and shouldShowRationale looks only at the
 * first one not granted. Each showPermissionDialog call puts a new dialog in the field. Its
 * dismiss listener clears the field only while the field still holds that same dialog, and its
 * buttons close the dialog they were built with.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.symedor.animationmaker.R;

import logging.DebugLog;

public class PermissionDialogHelper {

    private static Dialog permissionDialog;

    /**
     * Returns the first permission not granted, or an empty string when every one is granted or
     * the array is empty; the caller tests the result with TextUtils.isEmpty.
     */
    private static String findFirstDeniedPermission(Context context, String[] permissions) {
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return perm;
            }
        }
        return "";
    }

    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        // The rationale check exists only from API 23 on; older versions get false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String denied = findFirstDeniedPermission(activity, permissions);
            return !TextUtils.isEmpty(denied) && activity.shouldShowRequestPermissionRationale(denied);
        }
        return false;
    }

    /**
     * An empty array gives true, because no permission fails the check.
     */
    public static boolean hasAllPermissions(Context context, String[] permissions) {
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void dismissPermissionDialog() {
        try {
            // The null and isShowing checks let repeated calls skip the dismissal; any exception
            // is printed and swallowed.
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            DebugLog.log("hideDialogWhenDeniedPermission","dismiss");
            permissionDialog=null;


        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The outcome arrives in the activity's permission-result callback under requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void showPermissionDialog(Activity activity, String title, String message,View.OnClickListener allowClickListener,View.OnClickListener skipClickListener) {
        // A second call replaces the field without dismissing a dialog that is already showing.
        permissionDialog = new Dialog(activity);
        permissionDialog.setContentView(R.layout.dialog_external_permisions_custom);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = permissionDialog.getWindow();

        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // This width overrides MATCH_PARENT: four fifths of the screen width, for example 1080
            // − 216 = 864 px. The height stays MATCH_PARENT, and the window is centred vertically.
            layoutParams.width = AppConstants.screenWidth - AppConstants.screenWidth / 5;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            window.setAttributes(layoutParams);
        }
        final CardView cardView = permissionDialog.findViewById(R.id.cvMain);


        TextView tvYesPermissionDialog = permissionDialog.findViewById(R.id.tvAllow);
        TextView tvNoPermissionDialog = permissionDialog.findViewById(R.id.tvSkip);

        TextView tvTitlePermissionDialog = permissionDialog.findViewById(R.id.tvPermissionTitle);
        TextView tvMessagePermissionDialog = permissionDialog.findViewById(R.id.tvPermissionMessage);
        tvTitlePermissionDialog.setText(title);
        tvMessagePermissionDialog.setText(message);
        final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom_coustom);
        cardView.startAnimation(animation);
        // Because the dialog is not cancelable, the back key and outside touches do not close it;
        // only the two buttons do.
        permissionDialog.setCancelable(false);
        // The buttons close this dialog, whatever the static field holds by then.
        final Dialog dialog = permissionDialog;
        // Once closed, the field lets go of the dialog, so it does not keep its activity.
        dialog.setOnDismissListener(d -> {
            if (permissionDialog == dialog) permissionDialog = null;
        });
        tvYesPermissionDialog.setOnClickListener(view -> {
            dialog.dismiss();
            // Allow dismisses the dialog first and then runs the caller's listener with the
            // clicked view.
            allowClickListener.onClick(view);
        });
        tvNoPermissionDialog.setOnClickListener(view -> {
            cardView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_out_transit));
            // The 206 ms delay lets the fade-out animation play before the dialog closes.
            new Handler().postDelayed(() -> dialog.dismiss(),206);
            // The skip listener runs at once, before the delayed dismissal happens.
            skipClickListener.onClick(view);
        });
        permissionDialog.show();
    }
}
