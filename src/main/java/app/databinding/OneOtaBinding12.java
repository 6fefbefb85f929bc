/*
 * Declares an abstract data-binding base for an OTA progress screen. It holds six resolved views,
 * including a progress bar and a status text, as public final fields, and keeps a view model and
 * an activity in protected fields. A subclass hands in the views through the constructor and
 * implements both setters. The getters return what is in those fields, which is null until a value
 * is stored.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.ota.one.OneOtaActivity;
import com.quavorio.ota.one.OneOtaViewModel;
import com.galsaza.view.component.ComponentTextProgressBar;

public abstract class OneOtaBinding12 extends ViewDataBinding {

  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ComponentTextProgressBar progressBar;

  @NonNull
  public final TextView statusText;

  // values
  protected OneOtaViewModel viewModel;
  protected OneOtaActivity activity;

  protected OneOtaBinding12(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, LinearLayout listLayout, TextView titleText,
      TextView subtitleText, ComponentTextProgressBar progressBar, TextView statusText) {
    // The local field count goes to ViewDataBinding, which sizes from it the observable slots a
    // subclass may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.listLayout = listLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.progressBar = progressBar;
    this.statusText = statusText;
  }

  public abstract void setViewModel(@Nullable OneOtaViewModel ViewModel);
  public abstract void setActivity(@Nullable OneOtaActivity Activity);

    public OneOtaViewModel getViewModel() {
        return viewModel;
    }

    public OneOtaActivity getActivity() {
        return activity;
    }
}
