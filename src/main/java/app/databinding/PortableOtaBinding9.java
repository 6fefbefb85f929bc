/*
 * Binding base for an update-progress screen. It holds an image, a container, a button row, title
 * and status texts, a text progress bar and a percent text, plus view-model and activity
 * variables. The getters return the protected fields, which stay null until a subclass assigns
 * them through its implementation of the abstract setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.ota.portable.PortableOtaActivity;
import com.quavorio.ota.portable.PortableOtaViewModel;
import com.galsaza.view.component.ComponentTextProgressBar;

public abstract class PortableOtaBinding9 extends ViewDataBinding {
  public final ImageView imageView;
  public final ConstraintLayout container;
  public final LinearLayout buttonsLayout;
  public final TextView titleText;
  public final TextView statusText;
  public final ComponentTextProgressBar progressBar;
  public final TextView percentText;
  protected PortableOtaViewModel viewModel;
  protected PortableOtaActivity activity;
  /**
   * _localFieldCount goes straight to the framework and fixes how many observable slots a subclass
   * may register.
   */
  protected PortableOtaBinding9(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, ConstraintLayout container, LinearLayout buttonsLayout, TextView titleText,
      TextView statusText, ComponentTextProgressBar progressBar, TextView percentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.container = container;
    this.buttonsLayout = buttonsLayout;
    this.titleText = titleText;
    this.statusText = statusText;
    this.progressBar = progressBar;
    this.percentText = percentText;
  }

  public abstract void setViewModel(PortableOtaViewModel viewModel);

  public abstract void setActivity(PortableOtaActivity activity);

    public PortableOtaViewModel getViewModel() {
        return viewModel;
    }

    public PortableOtaActivity getActivity() {
        return activity;
    }
}
