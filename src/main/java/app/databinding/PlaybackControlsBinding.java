/*
 * Typed view holder for the playback_controls layout. The constructor takes twelve views once and
 * they stay fixed: two images, header, content and footer ConstraintLayouts, a controls row, a
 * SeekBar, a play ToggleButton and four TextViews. The MomentPlayerDialog model is stored by a
 * subclass's setViewModel and read back through getViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.moment.MomentPlayerDialog;

public abstract class PlaybackControlsBinding extends ViewDataBinding {
  public final ImageView coverImage;

  public final ImageView rightIcon;

  public final LinearLayout controlsLayout;

  public final ConstraintLayout headerLayout;

  public final ConstraintLayout contentLayout;

  public final ConstraintLayout footerLayout;

  public final SeekBar progressBar;

  public final ToggleButton playToggle;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView positionText;

  public final TextView durationText;

  protected MomentPlayerDialog viewModel;

  /**
   * The view arguments arrive in field order and are assigned one to one. _localFieldCount goes to
   * ViewDataBinding, which sizes its table of observed fields from it.
   */
  protected PlaybackControlsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView coverImage, ImageView rightIcon, LinearLayout controlsLayout,
      ConstraintLayout headerLayout, ConstraintLayout contentLayout,
      ConstraintLayout footerLayout, SeekBar progressBar, ToggleButton playToggle,
      TextView titleText, TextView subtitleText, TextView positionText,
      TextView durationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.rightIcon = rightIcon;
    this.controlsLayout = controlsLayout;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.progressBar = progressBar;
    this.playToggle = playToggle;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.positionText = positionText;
    this.durationText = durationText;
  }

  public abstract void setViewModel(MomentPlayerDialog viewModel);

  public static PlaybackControlsBinding inflate(LayoutInflater inflater) {
    // getDefaultComponent returns whatever was set with DataBindingUtil.setDefaultComponent,
    // possibly null. This call therefore behaves like the deprecated overload given that value.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlaybackControlsBinding inflate(LayoutInflater inflater, Object component) {
    // The layout is inflated with no parent and left unattached, so the caller places the returned
    // root itself.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds2.playback_controls, null, false, component);
  }

    public MomentPlayerDialog getViewModel() {
        return viewModel;
    }
}
