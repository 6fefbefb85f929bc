/*
 * Declares the view references and the two bound variables, activity and viewModel, for the
 * CalvoLin OTA screen layout. A concrete subclass passes each view into the constructor and
 * implements both setters. The getters only return the protected fields, so they return null until
 * those setters have run.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.ota.calvolin.CalvoLinOtaActivity;
import com.quavorio.ota.calvolin.CalvoLinOtaViewModel;

/**
 * Base for the CalvoLin OTA screen. Subclasses implement setActivity and setViewModel and store
 * the values in the protected fields.
 */
public abstract class CalvoLinOtaBinding10 extends ViewDataBinding {

        public abstract void setActivity(CalvoLinOtaActivity activity);
        public final TextView headerText;
        public final TextView progressText;

    public final ConstraintLayout contentLayout;
    public final TextView subtitleText;

    public final LinearLayout buttonLayout;
    public final TextView statusText;
    public final TextView versionText;

        protected CalvoLinOtaViewModel viewModel;
        public abstract void setViewModel(CalvoLinOtaViewModel viewModel);

    protected CalvoLinOtaActivity activity;

    /**
     * Each view argument is stored in the public final field of the same name. localFieldCount
     * goes unchanged to ViewDataBinding and sets how many observable fields a subclass may
     * register.
     */
    protected CalvoLinOtaBinding10(Object dataBindingComponent, View root, int localFieldCount, TextView headerText, ConstraintLayout contentLayout, LinearLayout buttonLayout, TextView statusText, TextView versionText, TextView progressText, TextView subtitleText) {
            super(dataBindingComponent, root, localFieldCount);
            this.headerText = headerText;
            this.contentLayout = contentLayout;
            this.buttonLayout = buttonLayout;
            this.statusText = statusText;
            this.versionText = versionText;
            this.progressText = progressText;
            this.subtitleText = subtitleText;
        }
    



    /**
     * Returns null until a subclass's setActivity has stored an activity.
     */
    public CalvoLinOtaActivity getActivity() {
        return activity;
    }

    public CalvoLinOtaViewModel getViewModel() {
        return viewModel;
    }
}
