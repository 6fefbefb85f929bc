/*
 * Abstract data-binding base for a layout with a RoundCornerButton, three TextViews, a
 * LinearLayout and a ConstraintLayout, exposed as final fields. It also carries an activity and a
 * view model variable. A concrete subclass finds the views, passes them through the constructor
 * and implements both setters, and the getters return the protected fields, which stay null until
 * a subclass assigns them.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.ota.portable.PortableOtaActivity;
import com.quavorio.ota.portable.PortableOtaViewModel;
import com.quavorio.widget.RoundCornerButton;

public abstract class PortableOtaBinding14 extends ViewDataBinding {

  @NonNull
  public final RoundCornerButton otaButton;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView titleText;

  protected PortableOtaActivity mActivity;

  protected PortableOtaViewModel mViewModel;

  /**
   * The views arrive already found by the subclass; super must run first, and each view is then
   * kept in a final field for the life of the binding.
   */
  protected PortableOtaBinding14(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull RoundCornerButton otaButton, @NonNull TextView statusText,
      @NonNull LinearLayout contentLayout, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView versionText, @NonNull TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.otaButton = otaButton;
    this.statusText = statusText;
    this.contentLayout = contentLayout;
    this.rootLayout = rootLayout;
    this.versionText = versionText;
    this.titleText = titleText;
  }

  public abstract void setActivity(PortableOtaActivity activity);

  public abstract void setViewModel(PortableOtaViewModel viewModel);

    public PortableOtaActivity getActivity() {
        return mActivity;
    }

    public PortableOtaViewModel getViewModel() {
        return mViewModel;
    }
}
