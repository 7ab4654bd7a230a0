/*
 * Previews one of nineteen text animation effects over a chosen background, GIF overlay, font,
 * size and color, and can export the preview as a GIF. The field animType holds the chosen effect
 * (1 to 19, with 0 meaning none). Each play method stores its number, calls resetAnimation to mark
 * the matching icon, waits on a CountDownTimer and then starts the effect; every completion path
 * ends in onAnimationFinished. On export, startAnimation sets rendering and starts frameTicker,
 * which saves a bitmap of rlView every 10 ms. onAnimationFinished then stops the ticker and runs
 * EncodeTask, whose ffmpeg command joins the frames into a GIF before GifPreviewActivity opens.
 * The flags running, animating, rendering and hidden, plus the words/wordIndex cursor and the
 * single timer field, are shared by all effects, so stopAnimation must run before a new effect
 * starts.
 */
package com.symedor.animationmaker.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.symedor.animationmaker.R;
import com.symedor.animationmaker.adapter.FontTypeListAdapter;
import com.symedor.animationmaker.animatedtextviews.fade.FadeTextView;
import com.symedor.animationmaker.animatedtextviews.fall.FallTextView;
import com.symedor.animationmaker.animatedtextviews.line.LineTextView;
import com.symedor.animationmaker.animatedtextviews.rainbow.RainbowTextView;
import com.symedor.animationmaker.animatedtextviews.typer.TyperTextView;
import com.symedor.animationmaker.utils.view.CustomRecyclerView;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.github.ybq.android.spinkit.SpinKitView;
import com.mobile.ffmpeg.util.FFmpegAsyncUtils;
import com.mobile.ffmpeg.util.FFmpegExecuteCallback;

import app.ads.AdManager;
import app.ads.AppConstants;
import app.ads.AppUtils;
import app.ads.DialogHelper;
import app.ads.PermissionDialogHelper;

import listeners.AnimationStateListener;

import callbacks.ColorSelectListener;
import interfaces.CompletionListener;

import logging.DebugLog;

import java.io.File;

import adapters.ColorAdapter;
import adapters.GifAdapter;

import wordviews.WordTextView;
import wordviews.WordViewListener;

/**
 * Implements the callbacks the animated word views, the color adapter and the ad base class call
 * back into. Each callback works only through the shared fields declared below, so these callbacks
 * see the same state as the play methods.
 */
public class AnimationActivity extends BillingBaseActivity implements AnimationStateListener, WordViewListener, CompletionListener, ColorSelectListener{
  @BindView(R.id.rlLoadingView)
  RelativeLayout rlLoadingView;
  @BindView(R.id.spinCenter)
  SpinKitView spinCenter;
  @BindView(R.id.ivBack)
  AppCompatImageView ivBack;
  @BindView(R.id.ivPlay)
  AppCompatImageView ivPlay;
  @BindView(R.id.ivSlideUpDown)
  AppCompatImageView ivSlideUpDown;
  @BindView(R.id.tvSlideUpDown)
  AppCompatTextView tvSlideUpDown;
  @BindView(R.id.ivSwing)
  AppCompatImageView ivSwing;
  @BindView(R.id.ivWobble)
  AppCompatImageView ivWobble;
  @BindView(R.id.ivBounce)
  AppCompatImageView ivBounce;
  @BindView(R.id.ivRound)
  AppCompatImageView ivRound;

  /**
   * Holds the most recently started delay timer. Each play method and the word sequence overwrite
   * it, and stopAnimation cancels only the one it holds at that moment.
   */
  CountDownTimer timer;

  @BindView(R.id.ivFall)
  AppCompatImageView ivFall;
  @BindView(R.id.ivTyper)
  AppCompatImageView ivTyper;
  @BindView(R.id.ivTogether)
  AppCompatImageView ivTogether;
  @BindView(R.id.ivCrossFade)
  AppCompatImageView ivCrossFade;
  @BindView(R.id.ivScaleView)
  AppCompatImageView ivScaleView;
  @BindView(R.id.ivTranslate)
  AppCompatImageView ivTranslate;
  @BindView(R.id.ivSequential)
  AppCompatImageView ivSequential;
  @BindView(R.id.ivFaded)
  AppCompatImageView ivFaded;
  @BindView(R.id.ivLine)
  AppCompatImageView ivLine;
  @BindView(R.id.ivRainbow)
  AppCompatImageView ivRainbow;
  @BindView(R.id.ivBlink)
  AppCompatImageView ivBlink;
  @BindView(R.id.lineAnimatedText)
  LineTextView lineAnimatedText;
  @BindView(R.id.tvBlink)
  AppCompatTextView tvBlink;
  @BindView(R.id.ivZoom)
  AppCompatImageView ivZoom;
  @BindView(R.id.flAnimatedText)
  FallTextView flAnimatedText;
  @BindView(R.id.rainbowAnimatedText)
  RainbowTextView rainbowAnimatedText;
  @BindView(R.id.fadeAnimatedText)
  FadeTextView fadeAnimatedText;
  @BindView(R.id.ivAnimation)
  AppCompatImageView ivAnimation;
  @BindView(R.id.ivCenterZoom)
  AppCompatImageView ivCenterZoom;
  @BindView(R.id.ivRubber)
  AppCompatImageView ivRubber;
  @BindView(R.id.ivSave)
  AppCompatImageView ivSave;
  @BindView(R.id.ivBg)
  AppCompatImageView ivBg;
  @BindView(R.id.rlFont)
  RelativeLayout rlFont;
  @BindView(R.id.rlColor)
  RelativeLayout rlColor;
  @BindView(R.id.ivColor)
  AppCompatImageView ivColor;
  @BindView(R.id.ivFont)
  AppCompatImageView ivFont;
  @BindView(R.id.rvFontTypeList)
  CustomRecyclerView rvFontTypeList;
  @BindView(R.id.rlBottom)
  RelativeLayout rlBottom;
  @BindView(R.id.rvColor)
  CustomRecyclerView rvColor;
  @BindView(R.id.ivTransparent)
  AppCompatImageView ivTransparent;
  @BindView(R.id.llBottom)
  LinearLayout llBottom;
  @BindView(R.id.rlTop)
  RelativeLayout rlTop;
  @BindView(R.id.rlView)
  RelativeLayout rlView;
  @BindView(R.id.ivBackground)
  AppCompatImageView ivBackground;
  @BindView(R.id.rlBg)
  RelativeLayout llBg;
  @BindView(R.id.sbSize)
  AppCompatSeekBar sbSize;
  @BindView(R.id.spin_kit)
  SpinKitView spin_kit;
  @BindView(R.id.ivBgGif)
  AppCompatImageView ivBgGif;
  @BindView(R.id.rlBgGif)
  RelativeLayout rlBgGif;
  @BindView(R.id.rvGif)
  CustomRecyclerView rvGif;
  @BindView(R.id.svAnimations)
  HorizontalScrollView svAnimations;
  @BindView(R.id.ivGif)
  AppCompatImageView ivGif;
  @BindView(R.id.tvAnotherAnim)
  AppCompatTextView tvAnotherAnim;
  @BindView(R.id.rlBackground)
  RelativeLayout rlBackground;
  @BindView(R.id.typerText)
  TyperTextView typerText;
  @BindView(R.id.ivGallery)
  AppCompatImageView ivGallery;
  @BindView(R.id.rlAnimation)
  RelativeLayout rlAnimation;
  @BindView(R.id.ivBgColor)
  AppCompatImageView ivBgColor;
  /**
   * Tokens of text for the word-by-word effects: fall splits on spaces and newlines, fade on
   * single spaces, line on newlines. wordIndex points at the next token to show, and stopAnimation
   * resets words to null.
   */
  String[] words;
  int wordIndex;
  /**
   * Text to animate, read from the launching intent's "text" extra in loadInputText; it stays null
   * when that extra is absent.
   */
  String text;
  /**
   * Size passed to setTextSize on all text views. It starts from the seek bar's initial progress,
   * and the seek bar listener afterwards updates it only with values of 5 or more.
   */
  int fontSize;
  /**
   * Last colors chosen in the color picker. They seed the picker's initial color, but palette taps
   * in onColorSelected do not change them.
   */
  int bgColor;
  int textColor;
  /**
   * Palette built in onCreate. Index 1 is the default background applied by initViews, which
   * matches the starting bgSelection of 1. ColorAdapter positions index straight into this array.
   */
  Integer[] colors;
  /**
   * Path of the GIF being encoded. It is set in EncodeTask.doInBackground and read again after
   * ffmpeg succeeds, to notify the media scanner and open the preview.
   */
  String resultPath;
  /**
   * AsyncTask that builds the ffmpeg command. onAnimationFinished replaces it with a fresh
   * instance before each export, and onBackPressed cancels it while the loading overlay is
   * showing.
   */
  EncodeTask encodeTask;
  AssetManager assets;
  Handler handler;
  /**
   * True while an effect is visibly running. The start callbacks set it, and the completion paths
   * clear it.
   */
  boolean animating = false;
  public int fontIndex = 0;
  /**
   * Selected palette index for the background and for the text color. A value of -1 means a custom
   * choice (a picker color or a gallery image), so setColorAdapter highlights no palette cell.
   */
  int bgSelection = 1, textSelection = 0;
  /**
   * Storage locations taken from AppConstants in onCreate: the working root, the GIF output
   * folder, the concat list file that ffmpeg reads, and the folder of captured frames.
   */
  File outputDir, tempDir, projectFile, framesDir;
  /**
   * Overlay choices for the GIF panel. setupGifList treats position 0 as clearing the overlay and
   * loads any other entry into ivGif.
   */
  Integer ICON_GIF[] = {R.drawable.drawable_none, R.drawable.gif_one,
          R.drawable.gif_two, R.drawable.gif_three,
          R.drawable.gif_four, R.drawable.gif_five,
          R.drawable.gif_six};
  /**
   * Currently selected effect; the start value 13 is center zoom. onPlayClicked sets this to 0
   * just before re-clicking an icon, so the icon handler's "already selected" check passes and the
   * effect replays.
   */
  int animType = 13;
  /**
   * True only while an export is being captured. Completion handlers check it to start encoding
   * instead of showing the play button again.
   */
  boolean rendering = false;
  /**
   * Frame counter passed to AppUtils.saveBitmap. prepareDirectories resets it to 0, and
   * frameTicker increments it before each save, so the first captured frame is numbered 1.
   */
  int frame = 0;
  /**
   * Selects which target the color picker and the color adapter edit. It is true for the
   * background panel and false for the text color and other panels.
   */
  boolean backgroundMode = true;
  /**
   * True while a gallery image is the background. The background panel reads it to mark the
   * gallery button instead of the custom-color button.
   */
  boolean galleryBackground = false;
  /**
   * Cleared by stopAnimation and set again by the play methods. Multi-stage effects check it
   * before starting their next stage, so a stopped effect does not carry on into its next part.
   */
  private boolean running = true;
  /**
   * Set only by playTogether and cleared by every effect icon handler. While it is set, the cross
   * fade ends after its fade out without starting its zoom-in stage.
   */
  boolean zoomSkipped = false;
  /**
   * Set when the sequential effect starts. onSaveClicked reads it before stopAnimation clears it,
   * and when set it zeroes tvAnotherAnim's alpha so the capture starts from invisible text.
   */
  boolean hidden = false;
  boolean autoPlay = false;


  /**
   * Pads the icon on all four sides by the border dimension and puts the selection drawable behind
   * it, so the drawable shows as a frame inside the padding. resetIcon undoes both the padding and
   * the background.
   */
  private void highlightIcon(AppCompatImageView icon) {
    icon.setPadding((int) getResources().getDimension(R.dimen.civ_border),
            (int) getResources().getDimension(R.dimen.civ_border),
            (int) getResources().getDimension(R.dimen.civ_border),
            (int) getResources().getDimension(R.dimen.civ_border)
    );
    icon.setBackground(getResources().getDrawable(R.drawable.drawable_selected_anim));
  }

  /**
   * Marks the icon for the current animType and resets the other eighteen effect icons. If
   * animType is 0 or outside 1 to 19, no icon changes. It also hides tvSlideUpDown and clears
   * hidden, so every play method that calls it starts from that state.
   */
  private void resetAnimation() {
    // Stops any running slide before the view is hidden, so a leftover slide-up end callback
    // cannot fire after a switch to another effect.
    tvSlideUpDown.clearAnimation();

    hidden = false;
    tvSlideUpDown.setVisibility(View.GONE);
    switch (animType) {
      case 1:
        highlightIcon(ivFall);
        resetIcon(ivTyper);
        resetIcon(ivTogether);
        resetIcon(ivCrossFade);
        resetIcon(ivScaleView);
        resetIcon(ivTranslate);
        resetIcon(ivSequential);
        resetIcon(ivFaded);
        resetIcon(ivLine);
        resetIcon(ivRainbow);
        resetIcon(ivBlink);
        resetIcon(ivZoom);
        resetIcon(ivCenterZoom);
        resetIcon(ivRubber);
        resetIcon(ivSlideUpDown);
        resetIcon(ivSwing);
        resetIcon(ivWobble);
        resetIcon(ivBounce);
        resetIcon(ivRound);
        break;
      case 2:
        highlightIcon(ivTyper);
        resetIcon(ivFall);
        resetIcon(ivTogether);
        resetIcon(ivCrossFade);
        resetIcon(ivScaleView);
        resetIcon(ivTranslate);
        resetIcon(ivSequential);
        resetIcon(ivFaded);
        resetIcon(ivLine);
        resetIcon(ivRainbow);
        resetIcon(ivBlink);
        resetIcon(ivZoom);
        resetIcon(ivCenterZoom);
        resetIcon(ivRubber);
        resetIcon(ivSlideUpDown);
        resetIcon(ivSwing);
        resetIcon(ivWobble);
        resetIcon(ivBounce);
        resetIcon(ivRound);
        break;
      case 3:
        highlightIcon(ivTogether);
        resetIcon(ivFall);
        resetIcon(ivTyper);
        resetIcon(ivCrossFade);
        resetIcon(ivScaleView);
        resetIcon(ivTranslate);
        resetIcon(ivSequential);
        resetIcon(ivFaded);
        resetIcon(ivLine);
        resetIcon(ivRainbow);
        resetIcon(ivBlink);
        resetIcon(ivZoom);
        resetIcon(ivCenterZoom);
        resetIcon(ivRubber);
        resetIcon(ivSlideUpDown);
        resetIcon(ivSwing);
        resetIcon(ivWobble);
        resetIcon(ivBounce);
        resetIcon(ivRound);
        break;
      case 4:
        highlightIcon(ivCrossFade);
        resetIcon(ivTyper);
        resetIcon(ivTogether);
        resetIcon(ivFall);
        resetIcon(ivScaleView);
        resetIcon(ivTranslate);
        resetIcon(ivSequential);
        resetIcon(ivFaded);
        resetIcon(ivLine);
        resetIcon(ivRainbow);
        resetIcon(ivBlink);
        resetIcon(ivZoom);
        resetIcon(ivCenterZoom);
        resetIcon(ivRubber);
        resetIcon(ivSlideUpDown);
        resetIcon(ivSwing);
        resetIcon(ivWobble);
        resetIcon(ivBounce);
        resetIcon(ivRound);
        break;
      case 5:
        highlightIcon(ivScaleView);
        resetIcon(ivTyper);
        resetIcon(ivTogether);
        resetIcon(ivFall);
        resetIcon(ivCrossFade);
        resetIcon(ivTranslate);
        resetIcon(ivSequential);
        resetIcon(ivFaded);
        resetIcon(ivLine);
        resetIcon(ivRainbow);
        resetIcon(ivBlink);
        resetIcon(ivZoom);
        resetIcon(ivCenterZoom);
        resetIcon(ivRubber);
        resetIcon(ivSlideUpDown);
        resetIcon(ivSwing);
        resetIcon(ivWobble);
        resetIcon(ivBounce);
        resetIcon(ivRound);
        break;
      case 6:
        highlightIcon(ivTranslate);
        resetIcon(ivTyper);
        resetIcon(ivTogether);
        resetIcon(ivFall);
        resetIcon(ivCrossFade);
        resetIcon(ivScaleView);
        resetIcon(ivSequential);
        resetIcon(ivFaded);
        resetIcon(ivLine);
        resetIcon(ivRainbow);
        resetIcon(ivBlink);
        resetIcon(ivZoom);
        resetIcon(ivCenterZoom);
        resetIcon(ivRubber);
        resetIcon(ivSlideUpDown);
        resetIcon(ivSwing);
        resetIcon(ivWobble);
        resetIcon(ivBounce);
        resetIcon(ivRound);
        break;
      case 7:
        highlightIcon(ivSequential);
        resetIcon(ivTyper);
        resetIcon(ivTogether);
        resetIcon(ivFall);
        resetIcon(ivCrossFade);
        resetIcon(ivScaleView);
        resetIcon(ivTranslate);
        resetIcon(ivFaded);
        resetIcon(ivLine);
        resetIcon(ivRainbow);
        resetIcon(ivBlink);
        resetIcon(ivZoom);
        resetIcon(ivCenterZoom);
        resetIcon(ivRubber);
        resetIcon(ivSlideUpDown);
        resetIcon(ivSwing);
        resetIcon(ivWobble);
        resetIcon(ivBounce);
        resetIcon(ivRound);
        break;
      case 8:
        highlightIcon(ivFaded);
        resetIcon(ivTyper);
        resetIcon(ivTogether);
        resetIcon(ivFall);
        resetIcon(ivCrossFade);
        resetIcon(ivScaleView);
        resetIcon(ivTranslate);
        resetIcon(ivSequential);
        resetIcon(ivLine);
        resetIcon(ivRainbow);
        resetIcon(ivBlink);
        resetIcon(ivZoom);
        resetIcon(ivCenterZoom);
        resetIcon(ivRubber);
        resetIcon(ivSlideUpDown);
        resetIcon(ivSwing);
        resetIcon(ivWobble);
        resetIcon(ivBounce);
        resetIcon(ivRound);
        break;
      case 9:
        highlightIcon(ivLine);
        resetIcon(ivTyper);
        resetIcon(ivTogether);
        resetIcon(ivFall);
        resetIcon(ivCrossFade);
        resetIcon(ivScaleView);
        resetIcon(ivTranslate);
        resetIcon(ivSequential);
        resetIcon(ivFaded);
        resetIcon(ivRainbow);
        resetIcon(ivBlink);
        resetIcon(ivZoom);
        resetIcon(ivCenterZoom);
        resetIcon(ivRubber);
        resetIcon(ivSlideUpDown);
        resetIcon(ivSwing);
        resetIcon(ivWobble);
        resetIcon(ivBounce);
        resetIcon(ivRound);
        break;
      case 10:
        highlightIcon(ivRainbow);
        resetIcon(ivTyper);
        resetIcon(ivTogether);
        resetIcon(ivFall);
        resetIcon(ivCrossFade);
        resetIcon(ivScaleView);
        resetIcon(ivTranslate);
        resetIcon(ivSequential);
        resetIcon(ivFaded);
        resetIcon(ivLine);
        resetIcon(ivBlink);
        resetIcon(ivZoom);
        resetIcon(ivCenterZoom);
        resetIcon(ivRubber);
        resetIcon(ivSlideUpDown);
        resetIcon(ivSwing);
        resetIcon(ivWobble);
        resetIcon(ivBounce);
        resetIcon(ivRound);
        break;
      case 11:
        highlightIcon(ivBlink);
        resetIcon(ivTyper);
        resetIcon(ivTogether);
        resetIcon(ivFall);
        resetIcon(ivCrossFade);
        resetIcon(ivScaleView);
        resetIcon(ivTranslate);
        resetIcon(ivSequential);
        resetIcon(ivFaded);
        resetIcon(ivLine);
        resetIcon(ivRainbow);
        resetIcon(ivZoom);
        resetIcon(ivCenterZoom);
        resetIcon(ivRubber);
        resetIcon(ivSlideUpDown);
        resetIcon(ivSwing);
        resetIcon(ivWobble);
        resetIcon(ivBounce);
        resetIcon(ivRound);
        break;
      case 12:
        highlightIcon(ivZoom);
        resetIcon(ivTyper);
        resetIcon(ivTogether);
        resetIcon(ivFall);
        resetIcon(ivCrossFade);
        resetIcon(ivScaleView);
        resetIcon(ivTranslate);
        resetIcon(ivSequential);
        resetIcon(ivFaded);
        resetIcon(ivLine);
        resetIcon(ivRainbow);
        resetIcon(ivBlink);
        resetIcon(ivCenterZoom);
        resetIcon(ivRubber);
        resetIcon(ivSlideUpDown);
        resetIcon(ivSwing);
        resetIcon(ivWobble);
        resetIcon(ivBounce);
        resetIcon(ivRound);
        break;
      case 13:
        highlightIcon(ivCenterZoom);
        resetIcon(ivTyper);
        resetIcon(ivTogether);
        resetIcon(ivFall);
        resetIcon(ivCrossFade);
        resetIcon(ivScaleView);
        resetIcon(ivTranslate);
        resetIcon(ivSequential);
        resetIcon(ivFaded);
        resetIcon(ivLine);
        resetIcon(ivRainbow);
        resetIcon(ivBlink);
        resetIcon(ivZoom);
        resetIcon(ivRubber);
        resetIcon(ivSlideUpDown);
        resetIcon(ivSwing);
        resetIcon(ivWobble);
        resetIcon(ivBounce);
        resetIcon(ivRound);
        break;
      case 14:
        highlightIcon(ivRubber);
        resetIcon(ivTyper);
        resetIcon(ivTogether);
        resetIcon(ivFall);
        resetIcon(ivCrossFade);
        resetIcon(ivScaleView);
        resetIcon(ivTranslate);
        resetIcon(ivSequential);
        resetIcon(ivFaded);
        resetIcon(ivLine);
        resetIcon(ivRainbow);
        resetIcon(ivBlink);
        resetIcon(ivZoom);
        resetIcon(ivCenterZoom);
        resetIcon(ivSlideUpDown);
        resetIcon(ivSwing);
        resetIcon(ivWobble);
        resetIcon(ivBounce);
        resetIcon(ivRound);
        break;
      case 15:
        highlightIcon(ivSlideUpDown);
        resetIcon(ivTyper);
        resetIcon(ivTogether);
        resetIcon(ivFall);
        resetIcon(ivCrossFade);
        resetIcon(ivScaleView);
        resetIcon(ivTranslate);
        resetIcon(ivSequential);
        resetIcon(ivFaded);
        resetIcon(ivLine);
        resetIcon(ivRainbow);
        resetIcon(ivBlink);
        resetIcon(ivZoom);
        resetIcon(ivCenterZoom);
        resetIcon(ivRubber);
        resetIcon(ivSwing);
        resetIcon(ivWobble);
        resetIcon(ivBounce);
        resetIcon(ivRound);
        break;
      case 16:
        highlightIcon(ivSwing);
        resetIcon(ivTyper);
        resetIcon(ivTogether);
        resetIcon(ivFall);
        resetIcon(ivCrossFade);
        resetIcon(ivScaleView);
        resetIcon(ivTranslate);
        resetIcon(ivSequential);
        resetIcon(ivFaded);
        resetIcon(ivLine);
        resetIcon(ivRainbow);
        resetIcon(ivBlink);
        resetIcon(ivZoom);
        resetIcon(ivCenterZoom);
        resetIcon(ivRubber);
        resetIcon(ivSlideUpDown);
        resetIcon(ivWobble);
        resetIcon(ivBounce);
        resetIcon(ivRound);
        break;
      case 17:
        highlightIcon(ivWobble);
        resetIcon(ivTyper);
        resetIcon(ivTogether);
        resetIcon(ivFall);
        resetIcon(ivCrossFade);
        resetIcon(ivScaleView);
        resetIcon(ivTranslate);
        resetIcon(ivSequential);
        resetIcon(ivFaded);
        resetIcon(ivLine);
        resetIcon(ivRainbow);
        resetIcon(ivBlink);
        resetIcon(ivZoom);
        resetIcon(ivCenterZoom);
        resetIcon(ivRubber);
        resetIcon(ivSlideUpDown);
        resetIcon(ivSwing);
        resetIcon(ivBounce);
        resetIcon(ivRound);
        break;
      case 18:
        highlightIcon(ivBounce);
        resetIcon(ivTyper);
        resetIcon(ivTogether);
        resetIcon(ivFall);
        resetIcon(ivCrossFade);
        resetIcon(ivScaleView);
        resetIcon(ivTranslate);
        resetIcon(ivSequential);
        resetIcon(ivFaded);
        resetIcon(ivLine);
        resetIcon(ivRainbow);
        resetIcon(ivBlink);
        resetIcon(ivZoom);
        resetIcon(ivCenterZoom);
        resetIcon(ivRubber);
        resetIcon(ivSlideUpDown);
        resetIcon(ivSwing);
        resetIcon(ivWobble);
        resetIcon(ivRound);
        break;
      case 19:
        highlightIcon(ivRound);
        resetIcon(ivTyper);
        resetIcon(ivTogether);
        resetIcon(ivFall);
        resetIcon(ivCrossFade);
        resetIcon(ivScaleView);
        resetIcon(ivTranslate);
        resetIcon(ivSequential);
        resetIcon(ivFaded);
        resetIcon(ivLine);
        resetIcon(ivRainbow);
        resetIcon(ivBlink);
        resetIcon(ivZoom);
        resetIcon(ivCenterZoom);
        resetIcon(ivRubber);
        resetIcon(ivSlideUpDown);
        resetIcon(ivSwing);
        resetIcon(ivWobble);
        resetIcon(ivBounce);
        break;
      default:
        break;
    }
  }


  /**
   * Builds a typeface from the assets folder "fonts/regular" for the font at fontIndex and sets it
   * on all eight text views the effects use. fontIndex must be valid for the array
   * AppUtils.listFonts returns, and that list is read again for each view.
   */
  private void applyFont(int fontIndex, AssetManager assets) {
    tvAnotherAnim.setTypeface(Typeface.createFromAsset(assets, "fonts/regular" + File.separator
            + AppUtils.listFonts(assets)[fontIndex]));
    flAnimatedText.setTypeface(Typeface.createFromAsset(assets, "fonts/regular" + File.separator
            + AppUtils.listFonts(assets)[fontIndex]));
    typerText.setTypeface(Typeface.createFromAsset(assets, "fonts/regular" + File.separator
            + AppUtils.listFonts(assets)[fontIndex]));
    fadeAnimatedText.setTypeface(Typeface.createFromAsset(assets, "fonts/regular" + File.separator
            + AppUtils.listFonts(assets)[fontIndex]));
    lineAnimatedText.setTypeface(Typeface.createFromAsset(assets, "fonts/regular" + File.separator
            + AppUtils.listFonts(assets)[fontIndex]));
    rainbowAnimatedText.setTypeface(Typeface.createFromAsset(assets, "fonts/regular" + File.separator
            + AppUtils.listFonts(assets)[fontIndex]));
    tvBlink.setTypeface(Typeface.createFromAsset(assets, "fonts/regular" + File.separator
            + AppUtils.listFonts(assets)[fontIndex]));
    tvSlideUpDown.setTypeface(Typeface.createFromAsset(assets, "fonts/regular" + File.separator
            + AppUtils.listFonts(assets)[fontIndex]));
  }

  /**
   * Applies the same size to all eight effect text views, so switching effects keeps the chosen
   * size. Each view uses setTextSize's default unit.
   */
  private void applyTextSize(int fontSize) {
    tvAnotherAnim.setTextSize(fontSize);
    flAnimatedText.setTextSize(fontSize);
    typerText.setTextSize(fontSize);
    fadeAnimatedText.setTextSize(fontSize);
    lineAnimatedText.setTextSize(fontSize);
    rainbowAnimatedText.setTextSize(fontSize);
    tvBlink.setTextSize(fontSize);
    tvSlideUpDown.setTextSize(fontSize);
  }

  /**
   * Chains two view animations on tvSlideUpDown. After a one-second delay the text slides down;
   * the slide-down end then loads and starts the slide up, and the slide-up end reports
   * completion.
   */
  private void playSlideUpDown() {
    animType = 15;
    resetAnimation();
    running = true;
    final Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down_translate);
    slideDown.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationStart(Animation animation) {
        animating = true;
      }

      public void onAnimationEnd(Animation animation) {

        // A new slide-up animation is loaded on every run, so its listener never builds up across
        // replays.
        Animation slideUp = AnimationUtils.loadAnimation(AnimationActivity.this,
                R.anim.slide_up_translate);
        slideUp.setAnimationListener(new Animation.AnimationListener() {
                                     @Override
                                     public void onAnimationStart(Animation animation) {

                                     }

                                     @Override
                                     public void onAnimationEnd(Animation animation) {

                                       onAnimationFinished();
                                       // The play button comes back only if this effect is still
                                       // selected and no export is running; during export,
                                       // onAnimationFinished has already started encoding.
                                       if (animType == 15 && !rendering)
                                         ivPlay.setVisibility(View.VISIBLE);
                                     }

                                     @Override
                                     public void onAnimationRepeat(Animation animation) {

                                     }
                                   }
        );
        // running is false after stopAnimation, so stopping during the slide down keeps the slide
        // up from starting.
        if (running)
          tvSlideUpDown.startAnimation(slideUp);
        // Cleared at the end of the first half, even though the slide up follows it.
        animating = false;
      }

      public void onAnimationRepeat(Animation animation) {
      }
    });
    // One-second delay before the slide. It hides the spinner that stopAnimation showed, resets
    // the word cursor and makes tvSlideUpDown visible with the text.
    timer = new CountDownTimer(1000, 1000) {
      public void onTick(long millisUntilFinished) {
      }

      public void onFinish() {
        spinCenter.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        wordIndex = 0;
        tvSlideUpDown.clearAnimation();
        tvSlideUpDown.setVisibility(View.VISIBLE);
        tvSlideUpDown.setText(text);
        if (running)
          tvSlideUpDown.startAnimation(slideDown);
      }
    }.start();
  }

  /**
   * Centres tvAnotherAnim and swings it through decaying angles (20, -20, 10, -10, 6, -6, 0
   * degrees) over one second. The rotationY and alpha children animate constant values, and the
   * first child, rotationY, serves as the end signal.
   */
  private void playSwing() {
    animType = 16;
    resetAnimation();
    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    param.addRule(RelativeLayout.CENTER_IN_PARENT);
    tvAnotherAnim.setLayoutParams(param);
    final AnimatorSet animation = new AnimatorSet();
    animation.playTogether(
            ObjectAnimator.ofFloat(tvAnotherAnim, "rotationY", 0.0f, 0.0f),
            ObjectAnimator.ofFloat(tvAnotherAnim, "alpha", 1, 1),
            ObjectAnimator.ofFloat(tvAnotherAnim, "rotation", 0.0f, 20.0f, -20.0f, 10.0f, -10.0f, 6.0f, -6.0f, 0.0f));
    animation.setDuration(1000);
    // Index 0 is the first animator passed to playTogether, here the constant rotationY animator.
    Animator endSignal = animation.getChildAnimations().get(0);
    if (endSignal instanceof ValueAnimator) {
      ValueAnimator valueAnimator = (ValueAnimator) endSignal;
      // A repeat count of 1 makes this child run twice at the set's 1000 ms duration, so its end
      // fires about 2 s after start, one second after the swing has settled at 0.
      valueAnimator.setRepeatCount(1);
      valueAnimator.setRepeatMode(ValueAnimator.RESTART);
    }
    // One-second delay before the swing starts. The listener below is attached after the timer
    // starts but before it fires, so the start callback is still received.
    timer = new CountDownTimer(1000, 1000) {
      public void onTick(long millisUntilFinished) {
      }

      public void onFinish() {
        wordIndex = 0;
        tvAnotherAnim.setVisibility(View.VISIBLE);
        tvAnotherAnim.setText(text);
        spinCenter.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        animation.start();
      }
    }.start();
    // The listener sits on the child animator, not on the set, so completion follows the repeated
    // child's timing.
    endSignal.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

        animating = true;
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        onAnimationFinished();
        if (animType == 16 && !rendering)
          ivPlay.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });

  }

  /**
   * Plays the "together" animation resource, then zoom_out, then holds for one second before
   * reporting completion. The first stage starts after a half-second delay.
   */
  private void playTogether() {
    animType = 3;
    tvAnotherAnim.clearAnimation();
    resetAnimation();
    running = true;
    // Setting zoomSkipped here means that if the cross fade is later played without an icon click
    // clearing it, its zoom-in stage is skipped.
    zoomSkipped = true;
    final Animation together = AnimationUtils.loadAnimation(this, R.anim.together);
    together.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationStart(Animation animation) {
        animating = true;
        running = true;
      }

      public void onAnimationEnd(Animation animation) {
        // A new zoom-out animation is loaded on each pass; its end starts the hold timer that
        // reports completion.
        Animation zoomOut = AnimationUtils.loadAnimation(AnimationActivity.this, R.anim.zoom_out);
        zoomOut.setAnimationListener(new Animation.AnimationListener() {
          public void onAnimationStart(Animation animation) {
          }

          public void onAnimationEnd(Animation animation) {
            // This one-second hold replaces the timer field, so stopAnimation during the hold
            // cancels this timer and with it the completion call.
            timer = new CountDownTimer(1000, 1000) {
              public void onTick(long millisUntilFinished) {
              }

              public void onFinish() {
                onAnimationFinished();
                if (animType == 3 && !rendering)
                  ivPlay.setVisibility(View.VISIBLE);
              }
            }.start();
          }

          public void onAnimationRepeat(Animation animation) {
          }
        });
        // Skips the zoom out when stopAnimation ran during the first stage.
        if (running)
          tvAnotherAnim.startAnimation(zoomOut);
      }

      public void onAnimationRepeat(Animation animation) {
      }
    });
    // Half-second delay before the text is shown and the first stage starts, which gives the
    // spinner time to disappear.
    timer = new CountDownTimer(500, 500) {
      public void onTick(long millisUntilFinished) {
      }

      public void onFinish() {
        spinCenter.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        tvAnotherAnim.setVisibility(View.VISIBLE);
        tvAnotherAnim.setText(text);
        if (running)
          tvAnotherAnim.startAnimation(together);
      }
    }.start();

  }

  /**
   * Shows the text at once and starts the translate_tv view animation after half a second. The
   * animation's end reports completion and brings back the play button.
   */
  private void playTranslate() {
    animType = 6;
    resetAnimation();
    tvAnotherAnim.setVisibility(View.VISIBLE);
    tvAnotherAnim.setText(text);
    running = true;
    final Animation translate = AnimationUtils.loadAnimation(this, R.anim.translate_tv);
    translate.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationStart(Animation animation) {
        animating = true;
      }

      public void onAnimationEnd(Animation animation) {
        onAnimationFinished();
        if (animType == 6 && !rendering)
          ivPlay.setVisibility(View.VISIBLE);
      }

      public void onAnimationRepeat(Animation animation) {
      }
    });
    timer = new CountDownTimer(500, 500) {
      public void onTick(long millisUntilFinished) {
      }

      public void onFinish() {
        spinCenter.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        if (running)
          tvAnotherAnim.startAnimation(translate);
      }
    }.start();

  }

  /**
   * Centres tvAnotherAnim and shakes it sideways with a small tilt over one second. The constant
   * rotationY child is the end signal, and its single repeat puts completion at about 2 s.
   */
  private void playWobble() {
    animType = 17;
    resetAnimation();
    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    param.addRule(RelativeLayout.CENTER_IN_PARENT);
    tvAnotherAnim.setLayoutParams(param);
    // Scales the horizontal offsets to the view's width in pixels. For example, a 300-pixel-wide
    // view gives a factor of 3, so the first swing of -35 moves the text 105 pixels left. A width
    // of 0 gives factor 0 and leaves only the tilt.
    float factor = (float) (tvAnotherAnim.getWidth() / 100.0);

    final AnimatorSet animation = new AnimatorSet();
    animation.playTogether(
            ObjectAnimator.ofFloat(tvAnotherAnim, "rotationY", 0.0f, 0.0f),
            ObjectAnimator.ofFloat(tvAnotherAnim, "alpha", 1, 1),
            ObjectAnimator.ofFloat(tvAnotherAnim, "translationX", 0.0f * factor, -35.0f * factor,
                    30.0f * factor, -25.0f * factor, 20.0f * factor, -10.0f * factor, 0.0f * factor, 0.0f),
            ObjectAnimator.ofFloat(tvAnotherAnim, "rotation", 0.0f, -5.0f, 3.0f,
                    -3.0f, 2.0f, -1.0f, 0.0f));
    animation.setDuration(1000);
    Animator endSignal = animation.getChildAnimations().get(0);
    if (endSignal instanceof ValueAnimator) {
      ValueAnimator valueAnimator = (ValueAnimator) endSignal;
      valueAnimator.setRepeatCount(1);
      valueAnimator.setRepeatMode(ValueAnimator.RESTART);
    }
    // Completion is tied to the repeated rotationY child, so it fires a second after the shake
    // itself has ended.
    endSignal.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        animating = true;
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        onAnimationFinished();
        if (animType == 17 && !rendering)
          ivPlay.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });

    // One-second delay. It then makes the text visible, hides the spinner and play button, and
    // starts the set.
    timer = new CountDownTimer(1000, 1000) {
      public void onTick(long millisUntilFinished) {
      }

      public void onFinish() {
        wordIndex = 0;
        tvAnotherAnim.setVisibility(View.VISIBLE);
        tvAnotherAnim.setText(text);
        spinCenter.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        animation.start();
      }

    }.start();

  }

  /**
   * Stretches tvAnotherAnim across the parent's width with centred gravity, then runs the
   * zoom_scale animation after half a second. The animation's end reports completion.
   */
  private void playZoom() {
    animType = 12;
    resetAnimation();
    wordIndex = 0;
    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    param.addRule(RelativeLayout.CENTER_IN_PARENT);
    tvAnotherAnim.setLayoutParams(param);
    tvAnotherAnim.setGravity(Gravity.CENTER);
    final Animation anim = AnimationUtils.loadAnimation(this, R.anim.zoom_scale);
    anim.setAnimationListener(new Animation.AnimationListener() {

      @Override
      public void onAnimationStart(Animation animation) {
        animating = true;
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        onAnimationFinished();
        if (animType == 12 && !rendering)
          ivPlay.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    timer = new CountDownTimer(500, 500) {
      public void onTick(long millisUntilFinished) {
      }

      public void onFinish() {
        tvAnotherAnim.setVisibility(View.VISIBLE);
        tvAnotherAnim.setText(text);
        spinCenter.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        tvAnotherAnim.startAnimation(anim);
      }

    }.start();

  }

  /**
   * Uses the separate tvBlink view: after half a second it shows the text there and runs the blink
   * animation, whose end reports completion.
   */
  private void playBlink() {
    animType = 11;
    resetAnimation();
    wordIndex = 0;
    final Animation anim = AnimationUtils.loadAnimation(this, R.anim.blink);
    anim.setAnimationListener(new Animation.AnimationListener() {

      @Override
      public void onAnimationStart(Animation animation) {
        animating = true;
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        onAnimationFinished();
        if (animType == 11 && !rendering)
          ivPlay.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    timer = new CountDownTimer(500, 500) {
      public void onTick(long millisUntilFinished) {
      }

      public void onFinish() {
        tvBlink.setVisibility(View.VISIBLE);
        tvBlink.setText(text);
        spinCenter.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        tvBlink.startAnimation(anim);
      }

    }.start();

  }

  /**
   * Centres tvAnotherAnim and moves it vertically through 100, -100, 80 and -80 pixels back to 0
   * over 1.5 s. With the end signal repeated once, completion comes about 3 s after start.
   */
  private void playBounce() {
    animType = 18;
    resetAnimation();
    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    param.addRule(RelativeLayout.CENTER_IN_PARENT);
    tvAnotherAnim.setLayoutParams(param);
    final AnimatorSet animation = new AnimatorSet();
    animation.playTogether(
            ObjectAnimator.ofFloat(tvAnotherAnim, "rotationY", 0.0f, 0.0f),
            ObjectAnimator.ofFloat(tvAnotherAnim, "alpha", 1, 1),
            ObjectAnimator.ofFloat(tvAnotherAnim, "translationY", 0.0f, 100.0f, -100.0f, 80.0f, -80.0f, 0.0f, 0.0f));
    animation.setDuration(1500);
    Animator endSignal = animation.getChildAnimations().get(0);
    if (endSignal instanceof ValueAnimator) {
      ValueAnimator valueAnimator = (ValueAnimator) endSignal;
      valueAnimator.setRepeatCount(1);
      valueAnimator.setRepeatMode(ValueAnimator.RESTART);
    }
    endSignal.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        animating = true;
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        onAnimationFinished();
        if (animType == 18 && !rendering)
          ivPlay.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });

    timer = new CountDownTimer(1000, 1000) {
      public void onTick(long millisUntilFinished) {
      }

      public void onFinish() {
        wordIndex = 0;
        tvAnotherAnim.setVisibility(View.VISIBLE);
        tvAnotherAnim.setText(text);
        spinCenter.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        animation.start();
      }

    }.start();

  }


  /**
   * Halts whatever is playing. It cancels the held timer, clears running so pending stages skip
   * their next step, shows the center spinner, and hides every effect view through
   * clearTextAnimations. Icon handlers call it before each play method, whose delay timer later
   * hides the spinner again.
   */
  private void stopAnimation() {
    ivPlay.setVisibility(View.GONE);
    // Dropping the word list ends any word sequence in progress; the next word effect splits the
    // text again.
    words = null;
    hidden = false;
    if (timer != null)
      timer.cancel();
    running = false;
    spinCenter.setVisibility(View.VISIBLE);
    tvAnotherAnim.clearAnimation();
    tvAnotherAnim.setVisibility(View.GONE);
    clearTextAnimations();
  }

  /**
   * Grows tvAnotherAnim from nothing to 1.5 times its size around its own centre over 3 s,
   * starting after half a second. The scale animation's end reports completion.
   */
  private void playCenterZoom() {
    animType = 13;
    tvAnotherAnim.clearAnimation();
    resetAnimation();
    // Pivot values of 0.5 relative to self place the pivot at the view's centre, so the text grows
    // outward evenly.
    ScaleAnimation growAnim = new ScaleAnimation(0.0f, 1.5f, 0.0f, 1.5f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    growAnim.setDuration(3000);
    timer = new CountDownTimer(500, 500) {
      public void onTick(long millisUntilFinished) {
      }

      public void onFinish() {
        wordIndex = 0;
        tvAnotherAnim.setVisibility(View.VISIBLE);
        tvAnotherAnim.setText(text);
        spinCenter.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        tvAnotherAnim.startAnimation(growAnim);
      }
    }.start();

    // The listener is attached after the timer starts but half a second before the animation
    // begins, so the start callback is not missed.
    growAnim.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationStart(Animation animation) {
        animating = true;
      }

      public void onAnimationEnd(Animation animation) {
        onAnimationFinished();
        if (animType == 13 && !rendering)
          ivPlay.setVisibility(View.VISIBLE);
      }

      public void onAnimationRepeat(Animation animation) {
      }
    });
  }

  /**
   * Drives the fall and fade effects. Each click, triggered through callOnClick by the play method
   * or by stopAllTexts, shows the next word. For example, the text "hi there" splits into
   * ["hi","there"]: clicks one and two show those words, and click three sees wordIndex 2 >= 2,
   * blanks the view and starts the ending.
   */
  class WordClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      if (v instanceof WordTextView) {
        // The end branch blanks the view, resets the cursor and detaches the fall click listener
        // and the fade animation listener, so later callbacks during the hold do nothing more on
        // those views.
        if (wordIndex >= words.length) {
          ((WordTextView) v).setWord("");
          wordIndex = 0;
          flAnimatedText.setOnClickListener(null);
          fadeAnimatedText.setAnimationListener(null);
          // One-second hold after the last word. It then hides all three word views, puts the full
          // text back in tvAnotherAnim and reports completion.
          timer = new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
              wordIndex = 0;
              animating = false;

              flAnimatedText.setVisibility(View.GONE);
              fadeAnimatedText.setVisibility(View.GONE);
              lineAnimatedText.setVisibility(View.GONE);
              tvAnotherAnim.clearAnimation();
              tvAnotherAnim.setText(text);
              tvAnotherAnim.setVisibility(View.VISIBLE);
              onAnimationFinished();
              // Fall (1) and fade (8) share this listener, so either effect may bring back the
              // play button.
              if ((animType == 1 || animType == 8) && !rendering)
                ivPlay.setVisibility(View.VISIBLE);
            }

          }.start();

        } else {
          WordTextView textView = (WordTextView) v;
          // The post-increment shows the current word and advances the cursor in one step.
          textView.setWord(words[wordIndex++]);
        }
      }
    }
  }

  /**
   * Needs storage permission. Without it, the request uses
   * AppConstants.storagePermissionRequestCode, which onRequestPermissionsResult matches.
   */
  private void onSaveClicked() {
    // Saving needs an effect selected. It stops the preview, shows the loading overlay, and after
    // one second replays the effect through startAnimation with frame capture on.
    if (PermissionDialogHelper.hasAllPermissions(AnimationActivity.this, AppUtils.getStoragePermissions())) {
      if (animType == 0)
        showCenteredToast(getString(R.string.please_select_anim), true);
      else{
        tvAnotherAnim.setVisibility(View.GONE);
        // hidden has to be read here, before stopAnimation clears it. Zero alpha makes the
        // sequential capture start from invisible text, and playSequential's timer later sets
        // alpha back to 1.
        if (hidden)
          tvAnotherAnim.setAlpha(0.0f);
        stopAnimation();
        // The center spinner that stopAnimation showed is hidden again, because the loading
        // overlay covers this state.
        spinCenter.setVisibility(View.GONE);
        rlLoadingView.setVisibility(View.VISIBLE);
        // The one-second pause lets the stopped views settle before frames start being captured.
        new CountDownTimer(1000, 1000) {

          @Override
          public void onTick(long l) {

          }

          @Override
          public void onFinish() {
            ivPlay.setVisibility(View.GONE);
            startAnimation();
          }

        }.start();
      }
    } else
      ActivityCompat.
              requestPermissions(AnimationActivity.this,
                      AppUtils.getStoragePermissions(),
                      AppConstants.storagePermissionRequestCode);
  }


  /**
   * Switches the bottom panel to the effect list. It slides the bar, marks only the animation tab
   * and hides the other panels' lists and the size bar. The background tab is deselected with a
   * color, while the other tabs use the transparent drawable.
   */
  private void showAnimationPanel() {
    backgroundMode = false;
    rlBottom.startAnimation(AnimationUtils.loadAnimation(this,
            R.anim.slide_out_bottom));
    ivBackground.setBackgroundColor(getResources().
            getColor(R.color.mat_black));
    ivColor.setBackground(getResources().getDrawable(R.drawable.ic_transparent));
    ivFont.setBackground(getResources().getDrawable(R.drawable.ic_transparent));
    ivBgGif.setBackground(getResources().getDrawable(R.drawable.ic_transparent));
    ivAnimation.setBackground(getResources().getDrawable(R.drawable.drawable_selected));
    llBg.setVisibility(View.GONE);
    rvFontTypeList.setVisibility(View.GONE);
    svAnimations.setVisibility(View.VISIBLE);
    rvGif.setVisibility(View.GONE);
    sbSize.setVisibility(View.GONE);
  }

  /**
   * Switches to the background panel. It marks the gallery button when a gallery image is active,
   * and marks the custom-color button only when bgSelection is -1 without a gallery image. The
   * palette is rebuilt for background mode so its highlight follows bgSelection.
   */
  private void showBackgroundPanel() {
    if (galleryBackground) {
      ivGallery.setBackground(getResources().getDrawable(R.drawable.drawable_selected));
      ivBgColor.setBackground(getResources().getDrawable(R.drawable.ic_transparent));
    } else
      ivGallery.setBackground(getResources().getDrawable(R.drawable.ic_transparent));

    // This check runs after the gallery branch and decides ivBgColor's final state in both cases.
    if (bgSelection == -1 && !galleryBackground)
      ivBgColor.setBackground(getResources().getDrawable(R.drawable.drawable_selected));
    else
      ivBgColor.setBackground(getResources().getDrawable(R.drawable.ic_transparent));
    backgroundMode = true;
    // Rebuilding the adapter after backgroundMode is set ties palette taps and the highlighted
    // cell to the background.
    setColorAdapter(backgroundMode);
    rlBottom.startAnimation(AnimationUtils.loadAnimation(this,
            R.anim.slide_out_bottom));
    ivBackground.setBackground(getResources().getDrawable(R.drawable.drawable_selected));
    ivColor.setBackground(getResources().getDrawable(R.drawable.ic_transparent));
    ivFont.setBackground(getResources().getDrawable(R.drawable.ic_transparent));
    ivBgGif.setBackground(getResources().getDrawable(R.drawable.ic_transparent));
    ivAnimation.setBackground(getResources().getDrawable(R.drawable.ic_transparent));
    ivGallery.setVisibility(View.VISIBLE);
    llBg.setVisibility(View.VISIBLE);
    rvFontTypeList.setVisibility(View.GONE);
    svAnimations.setVisibility(View.GONE);
    rvGif.setVisibility(View.GONE);
    sbSize.setVisibility(View.GONE);
  }

  /**
   * Switches to the text color panel. The same custom-color button is marked when textSelection is
   * -1, and the palette is rebuilt in text mode; the gallery button is hidden because images apply
   * only to the background.
   */
  private void showColorPanel() {
    if (textSelection == -1)
      ivBgColor.setBackground(getResources().getDrawable(R.drawable.drawable_selected));
    else
      ivBgColor.setBackground(getResources().getDrawable(R.drawable.ic_transparent));
    rlBottom.startAnimation(AnimationUtils.loadAnimation(this,
            R.anim.slide_out_bottom));
    llBg.setVisibility(View.VISIBLE);
    backgroundMode = false;
    setColorAdapter(backgroundMode);
    ivBackground.setBackgroundColor(getResources().getColor(R.color.mat_black));
    ivColor.setBackground(getResources().getDrawable(R.drawable.drawable_selected));
    ivFont.setBackground(getResources().getDrawable(R.drawable.ic_transparent));
    ivBgGif.setBackground(getResources().getDrawable(R.drawable.ic_transparent));
    ivAnimation.setBackground(getResources().getDrawable(R.drawable.ic_transparent));
    ivGallery.setVisibility(View.GONE);
    rvFontTypeList.setVisibility(View.GONE);
    svAnimations.setVisibility(View.GONE);
    rvGif.setVisibility(View.GONE);
    sbSize.setVisibility(View.GONE);

  }

  /**
   * After a one-second delay, splits the text on spaces and newlines and shows the first word
   * through WordClickListener. For example, "a b\nc" gives three words; two spaces in a row would
   * give an empty word between them.
   */
  private void playFall() {
    animType = 1;
    tvAnotherAnim.clearAnimation();
    resetAnimation();
    timer = new CountDownTimer(1000, 1000) {
      public void onTick(long millisUntilFinished) {
      }

      public void onFinish() {
        spinCenter.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        words = text.split("[ \n]");
        wordIndex = 0;
        animating = true;
        flAnimatedText.setVisibility(View.VISIBLE);
        // Registering this activity as the view's animation listener lets the view report back
        // through the activity's listener callbacks, which advance the sequence.
        flAnimatedText.setAnimationListener(AnimationActivity.this);
        flAnimatedText.setOnClickListener(new WordClickListener());
        flAnimatedText.callOnClick();
      }
    }.start();
  }

  /**
   * Switches to the font panel, showing the font list and the size seek bar and marking only the
   * font tab.
   */
  private void showFontPanel() {
    backgroundMode = false;
    rlBottom.startAnimation(AnimationUtils.loadAnimation(this,
            R.anim.slide_out_bottom));
    ivBackground.setBackgroundColor(getResources().getColor(R.color.mat_black));
    ivColor.setBackground(getResources().getDrawable(R.drawable.ic_transparent));
    ivFont.setBackground(getResources().getDrawable(R.drawable.drawable_selected));
    ivBgGif.setBackground(getResources().getDrawable(R.drawable.ic_transparent));
    ivAnimation.setBackground(getResources().getDrawable(R.drawable.ic_transparent));
    llBg.setVisibility(View.GONE);
    rvFontTypeList.setVisibility(View.VISIBLE);
    svAnimations.setVisibility(View.GONE);
    rvGif.setVisibility(View.GONE);
    sbSize.setVisibility(View.VISIBLE);
  }

  /**
   * Switches to the GIF overlay panel, showing only the GIF list and marking only the GIF tab.
   */
  private void showGifPanel() {
    backgroundMode = false;
    rlBottom.startAnimation(AnimationUtils.loadAnimation(this,
            R.anim.slide_out_bottom));
    ivBackground.setBackgroundColor(getResources().getColor(R.color.mat_black));
    ivColor.setBackground(getResources().getDrawable(R.drawable.ic_transparent));
    ivFont.setBackground(getResources().getDrawable(R.drawable.ic_transparent));
    ivBgGif.setBackground(getResources().getDrawable(R.drawable.drawable_selected));
    ivAnimation.setBackground(getResources().getDrawable(R.drawable.ic_transparent));
    llBg.setVisibility(View.GONE);
    rvFontTypeList.setVisibility(View.GONE);
    svAnimations.setVisibility(View.GONE);
    rvGif.setVisibility(View.VISIBLE);
    sbSize.setVisibility(View.GONE);
  }

  /**
   * Replays the current effect. It stops playback, waits half a second, sets animType to 0 and
   * clicks the effect's icon. Zeroing is needed because each icon handler ignores a click on the
   * effect already selected, and that handler path clears rendering, so a replay never captures
   * frames. An animType of 0 or outside 1 to 19 matches no case, and nothing plays.
   */
  private void onPlayClicked() {
    ivPlay.setVisibility(View.GONE);
    stopAnimation();
    new CountDownTimer(500, 500) {
      public void onTick(long millisUntilFinished) {
      }

      public void onFinish() {
        autoPlay = true;
        switch (animType) {
          case 1:
            animType = 0;
            ivFall.callOnClick();
            break;
          case 2:
            animType = 0;
            ivTyper.callOnClick();
            break;
          case 3:
            animType = 0;
            ivTogether.callOnClick();
            break;
          case 4:
            animType = 0;
            ivCrossFade.callOnClick();
            break;
          case 5:
            animType = 0;
            ivScaleView.callOnClick();
            break;
          case 6:
            animType = 0;
            ivTranslate.callOnClick();
            break;
          case 7:
            animType = 0;
            ivSequential.callOnClick();
            break;
          case 8:
            animType = 0;
            ivFaded.callOnClick();
            break;
          case 9:
            animType = 0;
            ivLine.callOnClick();
            break;
          case 10:
            animType = 0;
            ivRainbow.callOnClick();
            break;
          case 11:
            animType = 0;
            ivBlink.callOnClick();
            break;
          case 12:
            animType = 0;
            ivZoom.callOnClick();
            break;
          case 13:
            animType = 0;
            ivCenterZoom.callOnClick();
            break;
          case 14:
            animType = 0;
            ivRubber.callOnClick();
            break;
          case 15:
            animType = 0;
            ivSlideUpDown.callOnClick();
            break;
          case 16:
            animType = 0;
            ivSwing.callOnClick();
            break;
          case 17:
            animType = 0;
            ivWobble.callOnClick();
            break;
          case 18:
            animType = 0;
            ivBounce.callOnClick();
            break;
          case 19:
            animType = 0;
            ivRound.callOnClick();
            break;
        }
      }

    }.start();
  }

  /**
   * Export path. It clears old frames and the list file, sets rendering, calls the play method
   * directly and posts frameTicker to run after 10 ms. Because the icon handlers are bypassed,
   * zoomSkipped keeps its current value.
   */
  private void startAnimation() {
    if (animType == 0)
      showCenteredToast(getString(R.string.please_select_anim), true);
    else {
      // This also resets frame to 0, so the new capture numbers its frames from 1.
      prepareDirectories();
      rendering = true;
      switch (animType) {
        case 1:
          playFall();
          handler.postDelayed(frameTicker, 10);
          break;
        case 2:
          playTyper();
          handler.postDelayed(frameTicker, 10);
          break;
        case 3:
          playTogether();
          handler.postDelayed(frameTicker, 10);
          break;
        case 4:
          playCrossFade();
          handler.postDelayed(frameTicker, 10);
          break;
        case 5:
          playScaleView();
          handler.postDelayed(frameTicker, 10);
          break;
        case 6:
          playTranslate();
          handler.postDelayed(frameTicker, 10);
          break;
        case 7:
          playSequential();
          handler.postDelayed(frameTicker, 10);
          break;
        case 8:
          playFade();
          handler.postDelayed(frameTicker, 10);
          break;
        case 9:
          playLine();
          handler.postDelayed(frameTicker, 10);
          break;
        case 10:
          playRainbow();
          handler.postDelayed(frameTicker, 10);
          break;
        case 11:
          playBlink();
          handler.postDelayed(frameTicker, 10);
          break;
        case 12:
          playZoom();
          handler.postDelayed(frameTicker, 10);
          break;
        case 13:
          playCenterZoom();
          handler.postDelayed(frameTicker, 10);
          break;
        case 14:
          // For this case and cases 16 to 18, the ticker is posted before the play call; both run
          // on the main thread, so the ticker still runs only after this method returns.
          handler.postDelayed(frameTicker, 10);
          playRubber();
          break;
        case 15:
          playSlideUpDown();
          handler.postDelayed(frameTicker, 10);
          break;
        case 16:
          handler.postDelayed(frameTicker, 10);
          playSwing();
          break;
        case 17:
          handler.postDelayed(frameTicker, 10);
          playWobble();
          break;
        case 18:
          handler.postDelayed(frameTicker, 10);
          playBounce();
          break;
        case 19:
          playRound();
          handler.postDelayed(frameTicker, 10);
          break;
      }
    }
  }

  /**
   * After half a second, clears and shows typerText, sets a character delay of 500 and starts
   * typing the text. The view reports the end through onTypingFinished.
   */
  private void playTyper() {
    animType = 2;
    resetAnimation();
    timer = new CountDownTimer(500, 500) {

      @Override
      public void onTick(long milliseconds) {

      }

      @Override
      public void onFinish() {
        spinCenter.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        typerText.setText("");
        typerText.setVisibility(View.VISIBLE);
        typerText.setCharacterDelay(500);
        animating = true;
        typerText.startTyping(text);
        // The listener is attached right after startTyping; it still receives the end callback,
        // which arrives only once typing completes.
        typerText.setListener(AnimationActivity.this);
      }
    }.start();
  }

  /**
   * Chains fade in, fade out and zoom in on tvAnotherAnim, starting half a second after the call;
   * the zoom-in end reports completion. The fade animations are loaded once per call, while the
   * zoom in is loaded again at the end of each fade out.
   */
  private void playCrossFade() {
    animType = 4;
    resetAnimation();
    running = true;
    // load the animation
    final Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
            R.anim.fade_in);
    final Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
    // set animation listener
    fadeIn.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        animating = true;
        running = true;
      }

      @Override
      public void onAnimationEnd(Animation animation) {

        // Each chained stage checks running, so stopAnimation during a fade ends the chain there.
        if (running)
          tvAnotherAnim.startAnimation(fadeOut);
      }

      public void onAnimationRepeat(Animation animation) {
      }
    });

    fadeOut.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationStart(Animation animation) {

      }

      public void onAnimationEnd(Animation animation) {
        Animation zoomIn = AnimationUtils.loadAnimation(AnimationActivity.this,
                R.anim.zoom_in);
        zoomIn.setAnimationListener(new Animation.AnimationListener() {
          public void onAnimationStart(Animation animation) {
          }

          public void onAnimationEnd(Animation animation) {
            onAnimationFinished();
            if (animType == 4 && !rendering)
              ivPlay.setVisibility(View.VISIBLE);
          }

          public void onAnimationRepeat(Animation animation) {
          }
        });
        // When zoomSkipped is set, the chain stops after the fade out, and the zoom-in listener
        // that reports completion is never reached.
        if (running && !zoomSkipped)
          tvAnotherAnim.startAnimation(zoomIn);


      }


      public void onAnimationRepeat(Animation animation) {

      }

    });

    timer = new CountDownTimer(500, 500) {
      public void onTick(long millisUntilFinished) {
      }

      public void onFinish() {
        spinCenter.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        tvAnotherAnim.setVisibility(View.VISIBLE);
        tvAnotherAnim.setText(text);
        if (running)
          tvAnotherAnim.startAnimation(fadeIn);
      }
    }.start();
  }

  /**
   * Always resets the frame counter. With storage permission, it also creates the temp and output
   * folders, deletes any old list file and deletes the frame images. mkdir creates one level only,
   * so each folder's parent must already exist. It runs at startup, before each export, after a
   * successful encode, on discard during export and when storage permission is granted.
   */
  private void prepareDirectories() {
    frame = 0;
    if (PermissionDialogHelper.hasAllPermissions(AnimationActivity.this, AppUtils.getStoragePermissions())) {
      if (!tempDir.exists())
        tempDir.mkdir();
      if (!outputDir.exists())
        outputDir.mkdir();
      if (projectFile.exists())
        projectFile.delete();
      if (framesDir.exists())
        AppUtils.deleteFiles(framesDir.listFiles());
    }
  }

  /**
   * Splits the text on single spaces, attaches the word listener at once, and shows the first word
   * after half a second. Unlike fall, newlines stay inside words, and animating is set before the
   * delay.
   */
  private void playFade() {
    animating = true;
    animType = 8;
    words = text.split(" ");
    resetAnimation();
    wordIndex = 0;
    fadeAnimatedText.setVisibility(View.VISIBLE);
    fadeAnimatedText.setAnimationListener(this);
    fadeAnimatedText.setOnClickListener(new WordClickListener());
    timer = new CountDownTimer(500, 500) {
      public void onTick(long millisUntilFinished) {
      }

      public void onFinish() {
        spinCenter.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        fadeAnimatedText.callOnClick();
      }
    }.start();
  }

  /**
   * Runs the ffmpeg command asynchronously. Cancel or failure hides the loading overlay and logs
   * the outcome. Success closes this screen, asks the media scanner to index the new GIF and opens
   * GifPreviewActivity with its path.
   */
  private void runFfmpeg(String[] command) {
    try {
      new FFmpegAsyncUtils()
              .setCallback(new FFmpegExecuteCallback() {
                @Override
                public void onFFmpegCancel() {
                  if (rlLoadingView != null)
                    rlLoadingView.setVisibility(View.GONE);
                  DebugLog.log("ffmpg", "cancel");
                }

                @Override
                public void onFFmpegFailed(String errorMessage) {
                  if (rlLoadingView != null)
                    rlLoadingView.setVisibility(View.GONE);
                  DebugLog.log("ffmpg", "fail" + errorMessage);
                }

                @Override
                public void onFFmpegProgress(Integer integer) {

                }

                @Override
                public void onFFmpegStart() {

                }

                @Override
                public void onFFmpegSucceed(String successMessage) {
                  rlAnimation.setVisibility(View.GONE);
                  encodeTask = null;
                  // Clears the frames and list file once the GIF exists; the output folder, and
                  // with it the GIF, is left in place.
                  prepareDirectories();
                  AnimationActivity.this.finish();
                  // The scan broadcast and the new activity are started after finish(), which only
                  // schedules this activity's end, so the calls still run.
                  sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(resultPath))));
                  startActivity(new Intent(AnimationActivity.this, GifPreviewActivity.class).
                          putExtra(AppConstants.gifPathKey, resultPath));
                }
              })
              .execute(command);
    } catch (Exception e) {

    }
  }

  /**
   * Shows the incoming text in tvAnotherAnim, the view most effects animate, before any effect
   * runs.
   */
  private void loadInputText() {
    if (getIntent().hasExtra("text"))
      text = getIntent().getStringExtra("text");
    tvAnotherAnim.setText(text);
    tvAnotherAnim.setVisibility(View.VISIBLE);
  }


  /**
   * Sets up the screen in a fixed order: folders, icons, text, font and GIF lists, white text, the
   * palette's index 1 background, the seek bar's size, the background palette, the first font and
   * the size listener, then marks the default effect's icon. onCreate must build colors and assets
   * first, because this method reads them.
   */
  private void initViews() {
    prepareDirectories();
    loadIcons();
    loadInputText();
    setupFontList();
    setupGifList();
    applyTextColor(getResources().getColor(R.color.white));
    applyBackground(colors[1]);
    // The assignment inside the call stores the starting size in fontSize and applies it in one
    // step.
    applyTextSize(fontSize = sbSize.getProgress());
    setColorAdapter(true);
    applyFont(0, assets);
    setupSeekBar();
    resetAnimation();
  }

  /**
   * Attaches the adapter before giving it the font names. Fixed size is off because the list's
   * content size can change.
   */
  private static void bindFontAdapter(String[] fonts, CustomRecyclerView recyclerView, FontTypeListAdapter adapter) {
    recyclerView.setHasFixedSize(false);
    recyclerView.setAdapter(adapter);
    adapter.setFonts(fonts);
  }

  /**
   * Click handler for the line effect. Each click shows the next line and marks the effect as
   * animating. Once the lines run out, it reports completion at once, with no hold, and restores
   * the full text in tvAnotherAnim. For example, "one\ntwo" ends on the third click.
   */
  private void onWordFinished(View v) {
    if (v instanceof WordTextView) {
      if (wordIndex >= words.length) {
        wordIndex = 0;
        onAnimationFinished();
        if (animType == 9 && !rendering)
          ivPlay.setVisibility(View.VISIBLE);
        flAnimatedText.setVisibility(View.GONE);
        fadeAnimatedText.setVisibility(View.GONE);
        lineAnimatedText.setVisibility(View.GONE);
        tvAnotherAnim.clearAnimation();
        tvAnotherAnim.setText(text);
        tvAnotherAnim.setVisibility(View.VISIBLE);
      } else {
        animating = true;
        WordTextView textView = (WordTextView) v;
        textView.setWord(words[wordIndex++]);
      }
    }
  }

  /**
   * Called by the font list adapter with the tapped row; it keeps the index and applies that font
   * to all text views.
   */
  private void selectFont(int position) {
    fontIndex = position;
    applyFont(position, assets);
  }

  /**
   * Splits the text on newlines, so each line is one step; text without newlines gives a single
   * step. The first line appears half a second later through callOnClick.
   */
  private void playLine() {
    animType = 9;
    words = text.split("\n");
    resetAnimation();
    lineAnimatedText.setOnClickListener(this::onWordFinished);
    timer = new CountDownTimer(500, 500) {
      public void onTick(long millisUntilFinished) {
      }

      public void onFinish() {
        wordIndex = 0;
        lineAnimatedText.setVisibility(View.VISIBLE);
        lineAnimatedText.setAnimationListener(AnimationActivity.this);
        spinCenter.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        lineAnimatedText.callOnClick();
      }
    }.start();
  }

  /**
   * Opens a color wheel seeded with the current background or text color, depending on
   * backgroundMode. OK applies the chosen color and sets the matching selection to -1, so the
   * rebuilt palette highlights nothing and the custom-color button is marked instead. Cancel
   * changes nothing.
   */
  private void showColorPicker() {
    int color;
    if (backgroundMode)
      color = bgColor;
    else
      color = textColor;

    ColorPickerDialogBuilder
            .with(AnimationActivity.this)
            .setTitle(getString(R.string.choose_color))
            .initialColor(color)
            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
            .density(12)
            .setPositiveButton(getString(R.string.ok), new ColorPickerClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                if (backgroundMode) {
                  // A picked background color replaces any gallery image: the image view is
                  // cleared and the transparency overlay hidden.
                  galleryBackground = false;
                  bgColor = selectedColor;
                  applyBackground(selectedColor);
                  ivBg.setImageDrawable(getResources().getDrawable(R.drawable.ic_transparent));
                  ivTransparent.setVisibility(View.GONE);
                  bgSelection = -1;
                  setColorAdapter(true);
                  ivGallery.setBackground(getResources().getDrawable(R.drawable.ic_transparent));
                  ivBgColor.setBackground(getResources().getDrawable(R.drawable.drawable_selected));
                } else {
                  textColor = selectedColor;
                  applyTextColor(selectedColor);
                  textSelection = -1;
                  setColorAdapter(false);
                  ivBgColor.setBackground(getResources().getDrawable(R.drawable.drawable_selected));
                }
              }
            })
            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
              }
            })
            .build()
            .show();
  }

  /**
   * Shows the rainbow view and sets its text after half a second. Completion is timed separately,
   * 3 s after the call, so about 2.5 s after the text appears. The timer field ends up holding the
   * 3 s timer, because it replaces the half-second one.
   */
  private void playRainbow() {
    animType = 10;
    resetAnimation();
    wordIndex = 0;
    rainbowAnimatedText.setVisibility(View.VISIBLE);
    timer = new CountDownTimer(500, 500) {
      public void onTick(long millisUntilFinished) {
      }

      public void onFinish() {
        spinCenter.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        rainbowAnimatedText.setText(text);
      }
    }.start();
    // Set before either timer fires, so the effect counts as running from the moment it is
    // selected.
    animating = true;
    timer = new CountDownTimer(3000, 3000) {
      public void onTick(long millisUntilFinished) {
      }

      public void onFinish() {
        onAnimationFinished();
        if (animType == 10 && !rendering)
          ivPlay.setVisibility(View.VISIBLE);
      }
    }.start();
  }


  // Builds the ffmpeg command that joins the captured frames into a GIF.
  private class EncodeTask extends AsyncTask<Void, Void, String[]> {

    @Override
    protected void onPreExecute() {
    }

    /**
     * Runs off the main thread and only builds the command. The output name gets a millisecond
     * timestamp, so each export writes a new file.
     */
    @Override
    protected String[] doInBackground(Void... voids) {
      resultPath = AppConstants.gifsPath + File.separator + "textAnim" + System.currentTimeMillis() + ".gif";
      // Uses ffmpeg's concat demuxer to read the list file at projectFile; "-safe 0" lets that
      // list hold absolute paths. "-r 15" sets the output rate to 15 frames per second, and the
      // last argument is the output GIF path.
      return new String[]{
              "-f",
              "concat",
              "-safe",
              "0",
              "-i",
              projectFile.getAbsolutePath(),
              "-strict",
              "experimental",
              "-r",
              String.valueOf(15.0f),
              "-preset",
              "ultrafast",
              "-pix_fmt",
              "yuv420p",
              resultPath};
    }

    @Override
    protected void onPostExecute(String[] cmd) {
      // onPostExecute runs on the main thread, which starts the ffmpeg run that owns the rest of
      // the export.
      runFfmpeg(cmd);
    }
  }

  /**
   * Common end point of every effect. It always clears animating, and during export it stops
   * frameTicker, hides the play button and starts encoding. A new EncodeTask is created each time
   * because an AsyncTask instance can only be executed once.
   */
  private void onAnimationFinished() {
    animating = false;
    if (rendering) {
      encodeTask = null;
      if (ivPlay != null)
        ivPlay.setVisibility(View.GONE);
      handler.removeCallbacks(frameTicker);
      if (encodeTask == null)
        encodeTask = new EncodeTask();
      encodeTask.execute();
    }
  }

  /**
   * Spins tvAnotherAnim once around its vertical axis in two one-second halves, dimming it to 0.55
   * alpha at 180 degrees and restoring it by 360. After a one-second hold, completion follows. The
   * whole effect runs after a one-second delay.
   */
  private void playRound() {
    animType = 19;
    resetAnimation();
    running = true;
    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    param.addRule(RelativeLayout.CENTER_IN_PARENT);
    tvAnotherAnim.setLayoutParams(param);


    final AnimatorSet animation = new AnimatorSet();
    animation.playTogether(
            ObjectAnimator.ofFloat(tvAnotherAnim, "rotationY", 0.0f, 180.0f),
            ObjectAnimator.ofFloat(tvAnotherAnim, "alpha", 1, 0.55f));
    Animator firstHalfSignal = animation.getChildAnimations().get(0);
    animation.setDuration(1000);
    firstHalfSignal.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        animating = true;
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // The second half is built when the first half ends, starting from the first half's final
        // values of 180 degrees and 0.55 alpha.
        final AnimatorSet secondHalf = new AnimatorSet();
        secondHalf.playTogether(
                ObjectAnimator.ofFloat(tvAnotherAnim, "rotationY", 180.0f, 360.0f),
                ObjectAnimator.ofFloat(tvAnotherAnim, "alpha", 0.55f, 1));
        Animator secondHalfSignal = secondHalf.getChildAnimations().get(0);
        secondHalf.setDuration(1000);
        // Skipped once another effect has been picked, so a stopped round does not go on.
        if (running && animType == 19)
          secondHalf.start();
        // The end listener is attached after start() but still catches the end one second later;
        // only the start callback is missed, and it is empty.
        secondHalfSignal.addListener(new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animator) {

          }

          @Override
          public void onAnimationEnd(Animator animator) {
            // Cleared before the final hold, so the hold itself does not count as animating.
            animating = false;
            timer = new CountDownTimer(1000, 1000) {
              public void onTick(long millisUntilFinished) {
              }

              public void onFinish() {
                onAnimationFinished();
                if (animType == 19 && !rendering)
                  ivPlay.setVisibility(View.VISIBLE);
              }
            }.start();
          }

          @Override
          public void onAnimationCancel(Animator animator) {

          }

          @Override
          public void onAnimationRepeat(Animator animator) {

          }
        });
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    timer = new CountDownTimer(1000, 1000) {
      public void onTick(long millisUntilFinished) {
      }

      public void onFinish() {
        wordIndex = 0;
        if (tvAnotherAnim != null)
          tvAnotherAnim.setVisibility(View.VISIBLE);
        tvAnotherAnim.setText(text);
        spinCenter.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        if (running) {
          animation.start();
        }
      }
    }.start();

  }

  /**
   * Centres tvAnotherAnim and squashes and stretches it: the width swings 1, 2, 0.75, 1.55, 1
   * while the height moves the opposite way, over one second. The constant rotationY child,
   * repeated once, is the end signal, which puts completion at about 2 s.
   */
  private void playRubber() {
    animType = 14;
    resetAnimation();

    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    param.addRule(RelativeLayout.CENTER_IN_PARENT);
    tvAnotherAnim.setLayoutParams(param);
    final AnimatorSet animation = new AnimatorSet();
    animation.playTogether(
            ObjectAnimator.ofFloat(tvAnotherAnim, "rotationY", 0.0f, 0.0f),
            ObjectAnimator.ofFloat(tvAnotherAnim, "alpha", 1, 1),
            ObjectAnimator.ofFloat(tvAnotherAnim, "scaleX", 1, 2, 0.75f, 1.55f, 1),
            ObjectAnimator.ofFloat(tvAnotherAnim, "scaleY", 1, 0.75f, 1.25f, 0.85f, 1));
    animation.setDuration(1000);
    Animator endSignal = animation.getChildAnimations().get(0);
    if (endSignal instanceof ValueAnimator) {
      ValueAnimator valueAnimator = (ValueAnimator) endSignal;
      valueAnimator.setRepeatCount(1);
      valueAnimator.setRepeatMode(ValueAnimator.RESTART);
    }
    timer = new CountDownTimer(1000, 1000) {
      public void onTick(long millisUntilFinished) {
      }

      public void onFinish() {
        wordIndex = 0;
        if (tvAnotherAnim != null)
          tvAnotherAnim.setVisibility(View.VISIBLE);
        tvAnotherAnim.setText(text);
        spinCenter.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        if (!running) {
          animation.start();
        }
      }
    }.start();
    endSignal.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        animating = true;
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        onAnimationFinished();
        if (animType == 14 && !rendering)
          ivPlay.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });

  }


  // Captures a frame of rlView every 10 ms while rendering.
  Runnable frameTicker = new Runnable() {
    // Captures rlView, the background together with the text layers, as a bitmap and saves it
    // under the next frame number. It reposts itself every 10 ms until onAnimationFinished or the
    // discard dialog removes it.
    @Override
    public void run() {
      frame++;
      AppUtils.saveBitmap(AnimationActivity.this, AppUtils.viewToBitmap(rlView), frame);
      handler.postDelayed(this, 10);
    }
  };

  /**
   * Keeps the size at 5 or above: a drag to 3 sets the bar back to 5, which calls this listener
   * again with 5. The new size is applied to the views only when the finger lifts.
   */
  private void setupSeekBar() {
    sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar pSeekBar, int progress, boolean fromUser) {
        if (progress < 5)
          sbSize.setProgress(5);
        else
          fontSize = progress;
      }

      @Override
      public void onStartTrackingTouch(SeekBar pSeekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar pSeekBar) {
        applyTextSize(fontSize);
      }
    });
  }

  private void pickGalleryImage() {
    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    // onActivityResult matches the request code.
    startActivityForResult(photoPickerIntent, AppConstants.pickImageRequestCode);
  }

  /**
   * Shows the text at once and runs the right_to_left_sequence animation after half a second. The
   * animation's end reports completion and brings back the play button.
   */
  private void playSequential() {
    animType = 7;
    resetAnimation();
    tvAnotherAnim.setVisibility(View.VISIBLE);
    tvAnotherAnim.setText(text);
    running = true;
    final Animation sequence = AnimationUtils.loadAnimation(this, R.anim.right_to_left_sequence);
    sequence.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationStart(Animation animation) {
        animating = true;
      }

      public void onAnimationEnd(Animation animation) {
        onAnimationFinished();
        if (animType == 7 && !rendering)
          ivPlay.setVisibility(View.VISIBLE);
      }

      public void onAnimationRepeat(Animation animation) {
      }
    });
    timer = new CountDownTimer(500, 500) {
      public void onTick(long millisUntilFinished) {


      }

      public void onFinish() {
        // Restores full opacity before starting, which undoes the zero alpha set by onSaveClicked
        // for this effect's capture.
        tvAnotherAnim.setAlpha(1.0f);
        spinCenter.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        // Marks the text as hidden, so a later save starts its capture from invisible text.
        hidden = true;
        if (running)
          tvAnotherAnim.startAnimation(sequence);
      }
    }.start();

  }

  /**
   * Typer view callback when typing ends. During export it goes on to encoding; otherwise it only
   * brings back the play button if the typer effect is still selected.
   */
  @Override
  public void onTypingFinished() {
    animating = false;
    if (rendering)
      onAnimationFinished();
    if (animType == 2 && !rendering)
      ivPlay.setVisibility(View.VISIBLE);
  }

  /**
   * Detaches the listeners of the three word views, clears running view animations and hides all
   * eight effect views, so no effect's leftover callbacks or text remain on screen.
   */
  private void clearTextAnimations() {
    flAnimatedText.setAnimationListener(null);
    fadeAnimatedText.setAnimationListener(null);
    lineAnimatedText.setAnimationListener(null);
    tvAnotherAnim.clearAnimation();
    tvBlink.clearAnimation();
    tvSlideUpDown.clearAnimation();
    tvBlink.setVisibility(View.GONE);
    flAnimatedText.setVisibility(View.GONE);
    lineAnimatedText.setVisibility(View.GONE);
    fadeAnimatedText.setVisibility(View.GONE);
    rainbowAnimatedText.setVisibility(View.GONE);
    typerText.setVisibility(View.GONE);
    tvAnotherAnim.setVisibility(View.GONE);
    tvSlideUpDown.setVisibility(View.GONE);

  }

  /**
   * Called by a word view through WordViewListener. It clicks each visible word view so that
   * view's handler either shows the next word or ends the sequence. Only views shown by the
   * current effect are visible, so in practice only that effect advances.
   */
  @Override
  public void stopAllTexts(WordTextView wordTextView) {
    if (flAnimatedText.getVisibility() == View.VISIBLE) {
      flAnimatedText.callOnClick();
    }
    if (fadeAnimatedText.getVisibility() == View.VISIBLE) {
      fadeAnimatedText.callOnClick();
    }
    if (lineAnimatedText.getVisibility() == View.VISIBLE) {
      lineAnimatedText.callOnClick();
    }
    if (rainbowAnimatedText.getVisibility() == View.VISIBLE) {
      rainbowAnimatedText.callOnClick();
    }
  }

  /**
   * Colors rlView, the view frameTicker captures, so the background becomes part of the exported
   * frames.
   */
  private void applyBackground(int color) {
    rlView.setBackgroundColor(color);
  }

  /**
   * Creates a fresh ColorAdapter for background or text mode each time, highlighting the stored
   * selection (-1 highlights nothing). Palette taps come back through onColorSelected.
   */
  private void setColorAdapter(boolean forBackground) {
    int selectedPosition = forBackground ? bgSelection : textSelection;

    rvColor.setAdapter(new ColorAdapter(this, forBackground,
              selectedPosition, this));


  }

  /**
   * Applies the color to all eight effect views, and to the line view's line as well, so every
   * effect draws in the same color.
   */
  private void applyTextColor(int color) {
    tvAnotherAnim.setTextColor(color);
    flAnimatedText.setTextColor(color);
    typerText.setTextColor(color);
    fadeAnimatedText.setTextColor(color);
    lineAnimatedText.setTextColor(color);
    lineAnimatedText.setLineColor(color);
    rainbowAnimatedText.setTextColor(color);
    tvBlink.setTextColor(color);
    tvSlideUpDown.setTextColor(color);

  }


  /**
   * Undoes highlightIcon by removing the padding and the selection background.
   */
  private void resetIcon(AppCompatImageView icon) {
    icon.setPadding(0, 0, 0, 0);
    icon.setBackground(getResources().getDrawable(R.drawable.ic_transparent));
  }

  /**
   * The adapter reports taps through selectFont and gets the same font list that applyFont
   * indexes, so positions line up.
   */
  private void setupFontList() {
    FontTypeListAdapter fontTypeListAdapter = new FontTypeListAdapter(this, assets,
            this::selectFont);
    bindFontAdapter(AppUtils.listFonts(assets), rvFontTypeList, fontTypeListAdapter);
  }


  @Override
  protected Integer getLayoutResId() {
    return R.layout.activity_animation;
  }

  /**
   * Loads each effect icon's preview drawable with Glide into its button.
   */
  private void loadIcons() {
    Glide.with(this).load(R.drawable.fall).into(ivFall);
    Glide.with(this).load(R.drawable.typer).into(ivTyper);
    Glide.with(this).load(R.drawable.together).into(ivTogether);
    Glide.with(this).load(R.drawable.crossfade).into(ivCrossFade);
    Glide.with(this).load(R.drawable.scaleup).into(ivScaleView);
    Glide.with(this).load(R.drawable.translate).into(ivTranslate);
    Glide.with(this).load(R.drawable.sequential).into(ivSequential);
    Glide.with(this).load(R.drawable.faded).into(ivFaded);
    Glide.with(this).load(R.drawable.line).into(ivLine);
    Glide.with(this).load(R.drawable.rainbow).into(ivRainbow);
    Glide.with(this).load(R.drawable.blink).into(ivBlink);
    Glide.with(this).load(R.drawable.zoom).into(ivZoom);
    Glide.with(this).load(R.drawable.centerzoom).into(ivCenterZoom);
    Glide.with(this).load(R.drawable.rubber).into(ivRubber);
    Glide.with(this).load(R.drawable.slideupdown).into(ivSlideUpDown);
    Glide.with(this).load(R.drawable.swing).into(ivSwing);
    Glide.with(this).load(R.drawable.wobble).into(ivWobble);
    Glide.with(this).load(R.drawable.bounce).into(ivBounce);
    Glide.with(this).load(R.drawable.round).into(ivRound);
  }

  /**
   * Palette tap from ColorAdapter. It clears both custom markers, then applies colors[position] to
   * the background (dropping any gallery image) or to the text and stores the index. bgColor and
   * textColor keep the last picker values, so the next picker still opens with those.
   */
  @Override
  public void onColorSelected(int position, boolean forBackground) {
    ivGallery.setBackground(getResources().getDrawable(R.drawable.ic_transparent));
    ivBgColor.setBackground(getResources().getDrawable(R.drawable.ic_transparent));
    if (forBackground) {
      galleryBackground = false;
      bgSelection = position;
      applyBackground(colors[position]);
      ivBg.setImageDrawable(getResources().getDrawable(R.drawable.ic_transparent));
      ivTransparent.setVisibility(View.GONE);
    } else {
      textSelection = position;
      applyTextColor(colors[position]);
    }
  }

  private void setupGifList() {
    // The click handler is overridden on an anonymous subclass, so each tap is handled here:
    // position 0 clears the overlay image, and any other position loads that drawable into ivGif.
    GifAdapter gifAdapter = new GifAdapter(this, ICON_GIF) {
      @Override
      public void onGifClick(int position) {
        if (position == 0)
          Glide.with(AnimationActivity.this)
                  .load(R.drawable.ic_transparent)
                  .into(ivGif);
        else {
          Glide.with(AnimationActivity.this)
                  .load(ICON_GIF[position])
                  .into(ivGif);
        }
      }
    };
    rvGif.setAdapter(gifAdapter);
  }

  /**
   * Handles the gallery pick: shows the returned image in ivBg above the background color and
   * shows ivTransparent. It sets bgSelection to -1 and rebuilds the palette without a highlight,
   * then marks the gallery button. Other request codes and cancelled picks only get the base
   * handling.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
    super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    needsAdRefresh = false;
    runMigrationIfNeeded();
    if (requestCode == AppConstants.pickImageRequestCode && resultCode == RESULT_OK) {
      Uri selectedImage = imageReturnedIntent.getData();
      ivBg.setImageURI(selectedImage);
      ivTransparent.setVisibility(View.VISIBLE);
      bgSelection = -1;
      setColorAdapter(true);
      galleryBackground = true;
      ivGallery.setBackground(getResources().getDrawable(R.drawable.drawable_selected));
      ivBgColor.setBackground(getResources().getDrawable(R.drawable.ic_transparent));
    }
  }

  /**
   * Asks before leaving. If the loading overlay shows, an export is in progress, so it stops the
   * ticker, cancels the encode task and deletes the frames; otherwise it only hides the effect
   * views. Either way it then finishes and shows an interstitial ad.
   */
  @Override
  public void onBackPressed() {
    DialogHelper.showDiscardDialog(this, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (rlLoadingView.getVisibility() == View.VISIBLE) {
          handler.removeCallbacks(frameTicker);
          encodeTask.cancel(true);
          encodeTask = null;
          prepareDirectories();
        } else {
          clearTextAnimations();
        }
        finish();
        AdManager.showInterstitial(AnimationActivity.this);
      }
    });
  }

  /**
   * Supplies this activity as the ad completion listener, so the base class reports completion to
   * onComplete.
   */
  @Override
  protected CompletionListener getAdCallback() {
    return this;
  }

  /**
   * Loads the next interstitial whenever the base class reports completion.
   */
  @Override
  public void onComplete() {
    AdManager.loadInterstitial(this);
  }

  /**
   * Builds state in the order initViews needs: assets, the main-thread handler that frameTicker
   * posts to, the first EncodeTask, the storage Files and the palette. Only then does it call
   * initViews, which reads all of them.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AdManager.loadInterstitial(this);
    assets = getAssets();
    handler = new Handler();
    encodeTask = new EncodeTask();
    tempDir = new File(AppConstants.storagePath);
    framesDir = new File(AppConstants.imagesPath);
    outputDir = new File(AppConstants.gifsPath);
    projectFile = new File(AppConstants.projectFilePath);
    colors = new Integer[]{getResources().getColor(R.color.white),
            getResources().getColor(R.color.default_bg),
            getResources().getColor(R.color.parrot),
            getResources().getColor(R.color.orange),
            getResources().getColor(R.color.gray),
            getResources().getColor(R.color.dark_blue),
            getResources().getColor(R.color.brown),
            getResources().getColor(R.color.green),
            getResources().getColor(R.color.purple),
            getResources().getColor(R.color.light_blue),
            getResources().getColor(R.color.shiny_black)};

    bgColor = getResources().getColor(R.color.default_bg);
    textColor = getResources().getColor(R.color.white);
    // The play button starts visible, so the default effect can be previewed without picking one
    // first.
    ivPlay.setVisibility(View.VISIBLE);
    initViews();
  }

  /**
   * Handles both storage requests. On denial it shows an explanation dialog that asks again with
   * the same request code. A grant for saving only prepares the folders, so the user taps save
   * again; a grant for the gallery opens the picker at once.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    runMigrationIfNeeded();
    if (requestCode == AppConstants.storagePermissionRequestCode) {
      if (!PermissionDialogHelper.hasAllPermissions(AnimationActivity.this, AppUtils.getStoragePermissions()))
        AppUtils.showPermissionDialog(this, AppUtils.getStoragePermissions(), AppConstants.storagePermissionRequestCode,
                getString(R.string.storage_access_msg), "");
      else
        prepareDirectories();
    }
    if (requestCode == AppConstants.galleryPermissionRequestCode) {
      if (!PermissionDialogHelper.hasAllPermissions(AnimationActivity.this, AppUtils.getStoragePermissions())) {
        AppUtils.showPermissionDialog(this, AppUtils.getStoragePermissions(), AppConstants.galleryPermissionRequestCode,
                getString(R.string.storage_access_msg_gallery), "");
      } else
        pickGalleryImage();
    }
  }

  /**
   * Hides the loading overlay whenever the screen returns to the foreground.
   */
  @Override
  protected void onResume() {
    super.onResume();
    rlLoadingView.setVisibility(View.GONE);

  }

  /**
   * Central click handler. Each effect icon ignores a click on the effect already selected;
   * otherwise it clears zoomSkipped and rendering, stops playback and plays the new effect, so
   * choosing an effect gives a preview, not an export. The tab, play, save, custom color and
   * gallery buttons go to their own helpers.
   */
  @OnClick({R.id.ivBack, R.id.ivBlink, R.id.ivBounce, R.id.ivSwing,
          R.id.ivGallery, R.id.ivRound, R.id.ivFall, R.id.ivFaded,
          R.id.ivTogether, R.id.ivTyper, R.id.ivRainbow, R.id.ivCenterZoom,
          R.id.ivRubber, R.id.rlBgGif, R.id.ivSequential, R.id.ivCrossFade,
          R.id.ivTranslate, R.id.ivScaleView, R.id.ivWobble, R.id.ivLine,
          R.id.ivSlideUpDown, R.id.ivBgColor, R.id.ivZoom,
          R.id.ivPlay, R.id.ivSave, R.id.rlBackground, R.id.rlColor, R.id.rlFont,
          R.id.rlAnimation})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ivBack:
        onBackPressed();
        break;
      case R.id.ivBlink:
        if (animType != 11) {
          zoomSkipped = false;
          rendering = false;

          stopAnimation();
          playBlink();
        }
        break;
      case R.id.ivBounce:
        if (animType != 18) {
          zoomSkipped = false;
          rendering = false;

          stopAnimation();
          playBounce();
        }
        break;
      case R.id.ivSwing:
        if (animType != 16) {
          zoomSkipped = false;
          rendering = false;
          stopAnimation();
          playSwing();
        }
        break;
      case R.id.ivWobble:
        if (animType != 17) {
          zoomSkipped = false;
          rendering = false;
          stopAnimation();
          playWobble();
        }
        break;
      case R.id.ivSlideUpDown:
        if (animType != 15) {
          zoomSkipped = false;
          rendering = false;
          stopAnimation();
          playSlideUpDown();
        }
        break;
      case R.id.ivFall:
        if (animType != 1) {
          rendering = false;
          zoomSkipped = false;
          stopAnimation();
          playFall();
        }
        break;

      case R.id.ivFaded:
        if (animType != 8) {
          zoomSkipped = false;
          rendering = false;
          stopAnimation();
          playFade();
        }
        break;
      case R.id.ivTogether:
        if (animType != 3) {
          zoomSkipped = false;
          rendering = false;
          stopAnimation();
          playTogether();
        }
        break;
      case R.id.ivTyper:
        if (animType != 2) {
          zoomSkipped = false;
          rendering = false;
          stopAnimation();
          playTyper();
        }
        break;
      case R.id.ivLine:
        if (animType != 9) {
          zoomSkipped = false;
          rendering = false;
          stopAnimation();
          playLine();
        }
        break;
      case R.id.ivRainbow:
        if (animType != 10) {
          zoomSkipped = false;
          rendering = false;
          stopAnimation();
          playRainbow();
        }
        break;
      case R.id.ivCenterZoom:
        if (animType != 13) {
          zoomSkipped = false;
          rendering = false;
          stopAnimation();
          playCenterZoom();
        }
        break;
      case R.id.ivRubber:
        if (animType != 14) {
          zoomSkipped = false;
          rendering = false;
          stopAnimation();
          playRubber();
        }
        break;
      case R.id.ivRound:
        if (animType != 19) {
          zoomSkipped = false;
          rendering = false;
          stopAnimation();
          playRound();
        }
        break;
      case R.id.ivSequential:
        if (animType != 7) {
          zoomSkipped = false;
          rendering = false;
          stopAnimation();
          playSequential();
        }
        break;
      case R.id.ivCrossFade:
        if (animType != 4) {
          zoomSkipped = false;
          rendering = false;
          stopAnimation();
          playCrossFade();
        }
        break;
      case R.id.ivZoom:
        if (animType != 12) {
          zoomSkipped = false;
          rendering = false;
          stopAnimation();
          playZoom();
        }
        break;
      case R.id.ivTranslate:
        if (animType != 6) {
          zoomSkipped = false;
          rendering = false;
          stopAnimation();
          playTranslate();
        }
        break;
      case R.id.ivScaleView:
        if (animType != 5) {
          zoomSkipped = false;
          rendering = false;
          stopAnimation();
          playScaleView();
        }
        break;
      case R.id.ivPlay:
        onPlayClicked();
        break;
      case R.id.rlBackground:
        showBackgroundPanel();
        break;
      case R.id.rlColor:
        showColorPanel();
        break;
      case R.id.rlFont:
        showFontPanel();
        break;
      case R.id.rlBgGif:
        showGifPanel();
        break;
      case R.id.rlAnimation:
        showAnimationPanel();
        break;
      case R.id.ivSave:
        onSaveClicked();
        break;
      case R.id.ivBgColor:
        showColorPicker();
        break;

      case R.id.ivGallery:
        // Opens the picker when storage access is already granted; otherwise it asks with the
        // gallery request code, and onRequestPermissionsResult opens the picker after a grant.
        if (PermissionDialogHelper.hasAllPermissions(AnimationActivity.this, AppUtils.getStoragePermissions())) {
          pickGalleryImage();
        } else
          ActivityCompat.
                  requestPermissions(AnimationActivity.this,
                          AppUtils.getStoragePermissions(),
                          AppConstants.galleryPermissionRequestCode);
        break;

    }
  }

  /**
   * Swings tvAnotherAnim back and forth around a horizontal axis at its bottom centre, from 55
   * degrees through -30, 30 and -15 to flat, over one second. The pivot animators hold constant
   * values, and the first one, repeated three times, sets completion at about 4 s.
   */
  public void playScaleView() {
    animType = 5;
    resetAnimation();
    // The pivot is the centre of the content area between the paddings, computed in integers
    // before the float conversion. For example, a width of 200 with padding 10 on each side gives
    // (200-20)/2+10 = 100, and a width of 201 with no padding gives 100.
    float centerX = ((tvAnotherAnim.getWidth()
            - tvAnotherAnim.getPaddingLeft()
            - tvAnotherAnim.getPaddingRight())
            / 2)
            + tvAnotherAnim.getPaddingLeft();
    // The vertical pivot sits at the bottom edge minus the bottom padding, so the text tips around
    // its base.
    float centerY = (tvAnotherAnim.getHeight() - tvAnotherAnim.getPaddingBottom());

    final AnimatorSet animation = new AnimatorSet();
    animation.playTogether(
            ObjectAnimator.ofFloat(tvAnotherAnim, "pivotX", centerX, centerX, centerX, centerX, centerX),
            ObjectAnimator.ofFloat(tvAnotherAnim, "pivotY", centerY, centerY, centerY, centerY, centerY),
            ObjectAnimator.ofFloat(tvAnotherAnim, "rotationX", 55, -30, 30, -15, 0));
    animation.setDuration(1000);
    Animator endSignal = animation.getChildAnimations().get(0);
    if (endSignal instanceof ValueAnimator) {
      ValueAnimator valueAnimator = (ValueAnimator) endSignal;
      valueAnimator.setRepeatCount(3);
      valueAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    // Half-second delay before the swing. It sets running, shows the text and hides the spinner
    // and play button.
    timer = new CountDownTimer(500, 500) {
      public void onTick(long mills) {
      }

      public void onFinish() {
        running = true;
        spinCenter.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        tvAnotherAnim.setVisibility(View.VISIBLE);
        tvAnotherAnim.setText(text);
        if (running)
          animation.start();
      }
    }.start();

    // Completion follows the repeated pivotX child, so it comes well after the visible swing has
    // settled.
    endSignal.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        animating = true;
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        onAnimationFinished();
        if (animType == 5 && !rendering)
          ivPlay.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
  }
}
