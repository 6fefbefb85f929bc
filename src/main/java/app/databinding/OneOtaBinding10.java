/*
 * Declares an abstract data-binding base for an OTA screen with an action button, a
 * ConstraintLayout content area, a LinearLayout footer, and title and status texts. The
 * constructor keeps the views a generated subclass passes in as public final fields. View model
 * and activity variables live in protected fields that subclass setters can fill; the getters
 * return them, null if never assigned.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.ota.one.OneOtaActivity;
import com.quavorio.ota.one.OneOtaViewModel;
import com.galsaza.view.component.ComponentButton;

public abstract class OneOtaBinding10 extends ViewDataBinding {

    // views
    public final ComponentButton actionButton;
    public final ConstraintLayout contentLayout;
    public final LinearLayout footerLayout;
    public final TextView titleText;
    public final TextView statusText;
    // variables
    protected OneOtaViewModel viewModel;
    protected OneOtaActivity activity;

    /**
     * The five views arrive already found by the subclass; nothing here looks them up or checks
     * them for null.
     */
    protected OneOtaBinding10(Object _bindingComponent, View _root, int _localFieldCount,
                              ComponentButton actionButton, ConstraintLayout contentLayout,
                              LinearLayout footerLayout, TextView titleText, TextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.statusText = statusText;
    }

    public abstract void setViewModel(OneOtaViewModel ViewModel);

    public abstract void setActivity(OneOtaActivity Activity);

    public OneOtaViewModel getViewModel() {
        return viewModel;
    }

    public OneOtaActivity getActivity() {
        return activity;
    }
}
