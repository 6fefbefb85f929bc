/*
 * Declares an abstract data-binding base for an OTA screen that exposes five resolved views as
 * public final fields and keeps a view model and an activity in protected fields. A concrete
 * subclass passes the views into the constructor and implements the two setters. Whatever is
 * stored in those protected fields is what the getters below return, so both getters give null
 * until a value has been stored.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.ota.calvolin.CalvoLinOtaActivity;
import com.quavorio.ota.calvolin.CalvoLinOtaViewModel;
import com.quavorio.widget.RoundCornerButton;

/**
 * Base binding for the CalvoLin OTA screen. It holds the resolved views plus the view model and
 * activity variables, which are assigned through the abstract setters.
 */
public abstract class CalvoLinOtaBinding14 extends ViewDataBinding {

  // views
  @NonNull
  public final RoundCornerButton actionButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  // values
  protected CalvoLinOtaViewModel viewModel;
  protected CalvoLinOtaActivity activity;

  protected CalvoLinOtaBinding14(Object _bindingComponent, View _root, int _localFieldCount,
      RoundCornerButton actionButton, ConstraintLayout rootLayout, LinearLayout contentLayout,
      TextView titleText, TextView descriptionText) {
    // Passes the local field count on to ViewDataBinding, which uses it to size the slots a
    // subclass can register observables in.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
  }

  public abstract void setViewModel(@Nullable CalvoLinOtaViewModel ViewModel);
  public abstract void setActivity(@Nullable CalvoLinOtaActivity Activity);

    public CalvoLinOtaViewModel getViewModel() {
        return viewModel;
    }

    public CalvoLinOtaActivity getActivity() {
        return activity;
    }
}
