/*
 * Declares an abstract data-binding base for an OTA screen, holding an action button, content and
 * footer layouts, and title and status texts. A generated subclass passes those views into the
 * constructor, which stores them in public final fields for direct access. The view model and
 * activity variables sit in protected fields that subclass setters can fill. The two getters
 * return whatever those fields hold, null if unset.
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
 * Base for the CalvoLin OTA screen. Its contentLayout is a LinearLayout and its footerLayout a
 * ConstraintLayout, the reverse of OneOtaBinding10.
 */
public abstract class CalvoLinOtaBinding12 extends ViewDataBinding {

    // views
    public final RoundCornerButton actionButton;
    public final LinearLayout contentLayout;
    public final ConstraintLayout footerLayout;
    public final TextView titleText;
    public final TextView statusText;
    // variables
    protected CalvoLinOtaViewModel viewModel;
    protected CalvoLinOtaActivity activity;

    /**
     * _localFieldCount goes straight to ViewDataBinding and tells it how many observable fields
     * the subclass will track.
     */
    protected CalvoLinOtaBinding12(Object _bindingComponent, View _root, int _localFieldCount,
                                   RoundCornerButton actionButton, LinearLayout contentLayout,
                                   ConstraintLayout footerLayout, TextView titleText,
                                   TextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.statusText = statusText;
    }

    /**
     * No binding work happens here; any rebind on a new view model is up to the implementing
     * subclass.
     */
    public abstract void setViewModel(CalvoLinOtaViewModel ViewModel);

    public abstract void setActivity(CalvoLinOtaActivity Activity);

    public CalvoLinOtaViewModel getViewModel() {
        return viewModel;
    }

    public CalvoLinOtaActivity getActivity() {
        return activity;
    }
}
