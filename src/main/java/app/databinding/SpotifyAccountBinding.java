/*
 * Abstract data-binding base for a layout with two ComponentButtons and a title TextView, carrying
 * one SpotifyInstallDialog variable. Its static inflate overloads create the concrete binding
 * through ViewDataBinding.inflateInternal, without attaching it to any parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.R;

import com.quavorio.streaming.spotify.SpotifyInstallDialog;
import com.galsaza.view.component.ComponentButton;

public abstract class SpotifyAccountBinding extends ViewDataBinding {

  @NonNull
  public final ComponentButton firstButton;

  @NonNull
  public final ComponentButton secondButton;

  @NonNull
  public final TextView titleText;

  protected SpotifyInstallDialog mAccount;

  protected SpotifyAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ComponentButton firstButton, @NonNull ComponentButton secondButton,
      @NonNull TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.titleText = titleText;
  }

  /**
   * Uses the default component registered with DataBindingUtil, which is null when none has been
   * set.
   */
  public static SpotifyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SpotifyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attach false, so the caller must add getRoot() to a view hierarchy
    // itself.
    return ViewDataBinding.<SpotifyAccountBinding>inflateInternal(inflater, R.layout.layout_spotify_tap_not_installed, null, false, component);
  }

  public abstract void setAccount(@Nullable SpotifyInstallDialog account);

}
