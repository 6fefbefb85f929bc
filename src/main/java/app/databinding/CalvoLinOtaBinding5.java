/*
 * Holds the views of an OTA update screen as public final references, plus the activity and view
 * model that the layout is bound to. The constructor passes the binding component, root and local
 * field count to ViewDataBinding, then stores each view once, so these references never change. A
 * subclass implements both setters. The getters only read the protected fields, so they return
 * null until a setter has stored a value.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.ota.calvolin.CalvoLinOtaActivity;
import com.quavorio.ota.calvolin.CalvoLinOtaViewModel;
import com.quavorio.widget.RoundCornerButton;

/**
 * Base for the CalvoLin OTA layout. Subclasses supply the views and receive the activity and view
 * model.
 */
public abstract class CalvoLinOtaBinding5 extends ViewDataBinding {

    public final RoundCornerButton actionButton;

    public final LinearLayout contentLayout;

    public final TextView statusText;

    public final ConstraintLayout rootLayout;

    public final TextView versionText;

    protected CalvoLinOtaActivity activity;

    // Bound data fields
    protected CalvoLinOtaViewModel viewModel;

    /**
     * Parameter order differs from field order, because statusText comes before contentLayout.
     * statusText and versionText are both TextViews, so swapping them compiles without error.
     * Callers must follow this signature.
     */
    protected CalvoLinOtaBinding5(
            Object _bindingComponent, View _root, int _localFieldCount,
            RoundCornerButton actionButton, TextView statusText, LinearLayout contentLayout,
            ConstraintLayout rootLayout, TextView versionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.statusText = statusText;
        this.contentLayout = contentLayout;
        this.rootLayout = rootLayout;
        this.versionText = versionText;
    }

    public abstract void setActivity(CalvoLinOtaActivity activity);

    public abstract void setViewModel(CalvoLinOtaViewModel viewModel);

    /**
     * Returns whatever the protected field holds, which is null before setActivity runs.
     */
    public CalvoLinOtaActivity getActivity() {
        return activity;
    }

    public CalvoLinOtaViewModel getViewModel() {
        return viewModel;
    }
}
