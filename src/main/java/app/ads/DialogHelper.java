/*
 * Builds and shows the app's custom dialogs: buying ad-free, a pending purchase notice, an update
 * prompt, a no-connection notice, delete and discard confirmations, and a rate prompt. Each method
 * creates a new Dialog from a layout, wires its buttons and shows it. All but the rate prompt size
 * the window to nine tenths of AppConstants.screenWidth over a transparent background. Confirming
 * buttons dismiss the dialog and pass a view to the caller's listener. The rate prompt chains five
 * star animations: when one star finishes entering, it zooms and the next star enters.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.symedor.animationmaker.R;

public class DialogHelper {
    /**
     * The caller's listener runs before the dismissal and receives the clicked Buy view; Cancel
     * only dismisses. Touches outside do not close the dialog, but the back key still can, because
     * it stays cancelable.
     */
    public static void showBuyAdFreeDialog(Context context, View.OnClickListener onClickListener) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_buy_adfree);
        dialog.setCanceledOnTouchOutside(false);
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        final Window window = dialog.getWindow();
        if (window != null) {
            // Copying the current attributes keeps the window's other settings while only the size
            // changes.
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // This overrides the MATCH_PARENT width set above: the screen width minus a tenth, for
            // example 1080 − 108 = 972 px. Integer division drops the remainder, so 1085 gives
            // 1085 − 108 = 977.
            layoutParams.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            // The modified attributes must be set back on the window for the new size to take
            // effect.
            window.setAttributes(layoutParams);
        }
        final AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
        final AppCompatTextView tvBuy = dialog.findViewById(R.id.tvBuy);
        tvBuy.setOnClickListener(view -> {
            onClickListener.onClick(view);
            dialog.dismiss();
        });
        tvCancel.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * A notice whose one button only dismisses it; the back key cancels it, while outside touches
     * do not.
     */
    public static void showAdFreePendingDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_buy_adfree_pending);
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        final Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(layoutParams);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        final AppCompatTextView tvBuy = dialog.findViewById(R.id.tvBuy);
        tvBuy.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Update Now hands off to AppUtils.rateApp and then cancels; Later only cancels.
     */
    public static void showUpdateDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_update_check_playstore);
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        final Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(layoutParams);
        }
        final TextView tvUpdate = dialog.findViewById(R.id.tvUpdateNow);
        final TextView tvLater = dialog.findViewById(R.id.tvLater);
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.rateApp(context);
                dialog.cancel();
            }
        });
        tvLater.setOnClickListener(v -> dialog.cancel());
        dialog.show();
    }

    /**
     * The close icon only dismisses; no cancel settings are changed here, so the back key and
     * outside touches follow the dialog's defaults.
     */
    public static void showNoInternetDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_internet_connection);

        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        final Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(layoutParams);
        }
        final AppCompatImageView ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Yes dismisses the dialog and then passes the Yes view to the listener; No only dismisses.
     */
    public static void showDeleteConfirmDialog(Context context, View.OnClickListener onClickListener) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_delete);
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        final Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(layoutParams);
        }
        final AppCompatTextView tvYes = dialog.findViewById(R.id.tvYes);
        final AppCompatTextView tvNo = dialog.findViewById(R.id.tvNo);

        tvNo.setOnClickListener(view -> dialog.dismiss());
        tvYes.setOnClickListener(view -> {
            dialog.dismiss();
            onClickListener.onClick(tvYes);
        });
        dialog.show();
    }

    /**
     * Reuses the delete layout as a discard prompt. It hides the delete element and the view with
     * id view, then replaces the message and both button labels. Because it is not cancelable, the
     * back key and outside touches leave it open, and only Yes or No close it.
     */
    public static void showDiscardDialog(Context context, View.OnClickListener onClickListener) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_delete);
        dialog.setCancelable(false);
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        final Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(layoutParams);
        }
        final AppCompatTextView tvDelete = dialog.findViewById(R.id.tvDelete);
        final AppCompatTextView tvMsg = dialog.findViewById(R.id.tvMsg);
        final View view = dialog.findViewById(R.id.view);

        // GONE removes these views from the layout, so the remaining content closes up instead of
        // leaving blank space.
        tvDelete.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        tvMsg.setText(context.getResources().getString(R.string.discard_msg));

        final AppCompatTextView tvYes = dialog.findViewById(R.id.tvYes);
        final AppCompatTextView tvNo = dialog.findViewById(R.id.tvNo);
        tvYes.setText(context.getString(R.string.discard));
        tvNo.setText(context.getString(R.string.cancel));
        tvNo.setOnClickListener(view1 -> dialog.dismiss());
        tvYes.setOnClickListener(view1 -> {
            dialog.dismiss();
            onClickListener.onClick(tvYes);
        });
        dialog.show();
    }

    /**
     * Later and No Thanks only dismiss; Rate Now dismisses and then forwards the clicked view.
     * Only the background is changed, so the window keeps its layout-defined width.
     */
    public static void showRateUsDialog(Context context, View.OnClickListener onClickListener) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_for_rate_us);
        dialog.setCanceledOnTouchOutside(false);

        final Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        final TextView tvLater = dialog.findViewById(R.id.tvLater);
        final TextView tvNoThanx = dialog.findViewById(R.id.tvNoThanx);
        final TextView tvRateNow = dialog.findViewById(R.id.tvRateNow);

        final ImageView ivRate1 = dialog.findViewById(R.id.ivRate1);
        final ImageView ivRate2 = dialog.findViewById(R.id.ivRate2);
        final ImageView ivRate3 = dialog.findViewById(R.id.ivRate3);
        final ImageView ivRate4 = dialog.findViewById(R.id.ivRate4);
        final ImageView ivRate5 = dialog.findViewById(R.id.ivRate5);

        // Stars 2 and 4 use the same rotate resource, but each loadAnimation call gives a separate
        // Animation object, so each can carry its own end listener.
        final Animation star1Entry = AnimationUtils.loadAnimation(context, R.anim.enter_from_left);
        final Animation star2Entry = AnimationUtils.loadAnimation(context, R.anim.object_rotate);
        final Animation star3Entry = AnimationUtils.loadAnimation(context, R.anim.object_rotate_reverse);
        final Animation star4Entry = AnimationUtils.loadAnimation(context, R.anim.object_rotate);
        final Animation star5Entry = AnimationUtils.loadAnimation(context, R.anim.enter_from_right);
        // One zoom Animation object is started on each star in turn, as that star finishes
        // entering.
        final Animation zoomAnimation = AnimationUtils.loadAnimation(context, R.anim.ad_zoom);
        ivRate1.setVisibility(View.VISIBLE);
        ivRate1.clearAnimation();
        // Only star 1 is made visible and started here; animateRateStars reveals each later star
        // as the chain advances.
        ivRate1.startAnimation(star1Entry);

        star1Entry.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // When star 1 finishes entering, it zooms and star 2 starts entering; each later
                // listener moves the chain on by one star.
                animateRateStars(ivRate1, ivRate2, zoomAnimation, star2Entry);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        star2Entry.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                animateRateStars(ivRate2, ivRate3, zoomAnimation, star3Entry);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });

        star3Entry.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                animateRateStars(ivRate3, ivRate4, zoomAnimation, star4Entry);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        star4Entry.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                animateRateStars(ivRate4, ivRate5, zoomAnimation, star5Entry);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        star5Entry.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The fifth star has no successor, so it only zooms.
                ivRate5.startAnimation(zoomAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        tvLater.setOnClickListener(view -> dialog.dismiss());
        tvNoThanx.setOnClickListener(view -> dialog.dismiss());
        tvRateNow.setOnClickListener(view -> {
            dialog.dismiss();
            onClickListener.onClick(view);
        });

        dialog.show();
    }

    /**
     * Clears any animation still running on the arrived star before starting the zoom. The next
     * star is made visible before its entry animation starts, so it can be seen while it moves in.
     */
    private static void animateRateStars(ImageView arrivedStar, ImageView nextStar, Animation zoomAnimation, Animation nextEntry) {
        arrivedStar.clearAnimation();
        arrivedStar.startAnimation(zoomAnimation);
        nextStar.setVisibility(View.VISIBLE);
        nextStar.clearAnimation();
        nextStar.startAnimation(nextEntry);
    }
}
