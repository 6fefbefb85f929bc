/*
 * Abstract data binding for a layout with previous, play, next, repeat, shuffle, favorite and more
 * buttons, a cover image, a seek bar, marquee title and artist texts, a time text and the layouts
 * around them. Its static inflate methods build the concrete binding from
 * ResourceIds2.fragmentFullMoment. getFragment exposes the protected fragment field as it is.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.music.player.FullMomentFragment;
import com.galsaza.view.custom_view.MarqueeTextView;

public abstract class FullMomentFragmentBinding extends ViewDataBinding {
  public final ImageView previousButton;

  public final ImageView playButton;

  public final ImageView nextButton;

  public final ImageView repeatButton;

  public final ImageView shuffleButton;

  public final ImageView favoriteButton;

  public final ImageView moreButton;

  public final ImageView coverImage;

  public final LinearLayout controlsLayout;

  public final ConstraintLayout topLayout;

  public final ConstraintLayout bottomLayout;

  public final SeekBar seekBar;

  public final MarqueeTextView titleMarquee;

  public final TextView timeText;

  public final MarqueeTextView artistMarquee;

  /**
   * Stays null until assigned, and getFragment returns it unchanged.
   */
  protected FullMomentFragment fragment;

  /**
   * Every view argument is stored without checks. A subclass must pass the views in this order, so
   * adding a view means changing both this signature and the subclass call.
   */
  protected FullMomentFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView previousButton, ImageView playButton, ImageView nextButton, ImageView repeatButton,
      ImageView shuffleButton, ImageView favoriteButton, ImageView moreButton,
      ImageView coverImage, LinearLayout controlsLayout, ConstraintLayout topLayout,
      ConstraintLayout bottomLayout, SeekBar seekBar, MarqueeTextView titleMarquee,
      TextView timeText, MarqueeTextView artistMarquee) {
    super(_bindingComponent, _root, _localFieldCount);
    this.previousButton = previousButton;
    this.playButton = playButton;
    this.nextButton = nextButton;
    this.repeatButton = repeatButton;
    this.shuffleButton = shuffleButton;
    this.favoriteButton = favoriteButton;
    this.moreButton = moreButton;
    this.coverImage = coverImage;
    this.controlsLayout = controlsLayout;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.seekBar = seekBar;
    this.titleMarquee = titleMarquee;
    this.timeText = timeText;
    this.artistMarquee = artistMarquee;
  }

  /**
   * Each concrete subclass decides how a new fragment is stored and whether the views rebind.
   */
  public abstract void setFragment(@Nullable FullMomentFragment fragment);

  /**
   * Shortcut that passes DataBindingUtil's default component to the four-argument inflate.
   */
  @NonNull
  public static FullMomentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates through ViewDataBinding.inflateInternal. When attachToRoot is false, root is used
   * only to build layout parameters.
   */
  @NonNull
  @Deprecated
  public static FullMomentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FullMomentFragmentBinding>inflateInternal(inflater, ResourceIds2.fragmentFullMoment, root, attachToRoot, component);
  }

    public FullMomentFragment getFragment() {
        return fragment;
    }
}
