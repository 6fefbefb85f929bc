/*
 * Base binding for a portable-device OTA screen. It holds a root ConstraintLayout, a content
 * LinearLayout and five TextViews, along with the bound activity and view model. The final view
 * fields are declared after the constructor, but the constructor still assigns each one exactly
 * once. A subclass implements the setters. The getters return the protected fields, which are null
 * until set.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.ota.portable.PortableOtaActivity;
import com.quavorio.ota.portable.PortableOtaViewModel;

public abstract class PortableOtaBinding3 extends ViewDataBinding {

    /**
     * Five of the seven views are TextViews, so any reordering among them compiles silently.
     * Callers must pass them in exactly this parameter order.
     */
    protected PortableOtaBinding3(
            Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleText, ConstraintLayout rootLayout, LinearLayout contentLayout,
            TextView versionText, TextView statusText, TextView progressText,
            TextView buttonText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.versionText = versionText;
        this.statusText = statusText;
        this.progressText = progressText;
        this.buttonText = buttonText;
    }

    public final TextView titleText;
    public final ConstraintLayout rootLayout;
    public final LinearLayout contentLayout;
    public final TextView versionText, statusText, progressText, buttonText;

    protected PortableOtaActivity activity;

    protected PortableOtaViewModel viewModel;

    public abstract void setActivity(PortableOtaActivity activity);

    public abstract void setViewModel(PortableOtaViewModel viewModel);

    public PortableOtaActivity getActivity() {
        return activity;
    }

    /**
     * Returns null until a subclass's setViewModel stores a view model.
     */
    public PortableOtaViewModel getViewModel() {
        return viewModel;
    }
}
