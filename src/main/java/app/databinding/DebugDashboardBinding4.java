/*
 * Holds the view references and the dialog and view model variables for a debug dashboard layout
 * made of a container LinearLayout and three text views. Concrete subclasses implement setDialog
 * and setViewModel and fill the protected fields that the two getters return.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.debug.DashboardDialogViewModel;
import com.quavorio.debug.DebugDashboardDialog;

public abstract class DebugDashboardBinding4 extends ViewDataBinding {

        public abstract void setDialog(DebugDashboardDialog debugDashboardDialog);

        protected DashboardDialogViewModel viewModel;
        public abstract void setViewModel(DashboardDialogViewModel vm);
    public final TextView firstText;
    public final LinearLayout container;
    public final TextView secondText;
    public final TextView thirdText;

    protected DebugDashboardDialog dialog;

    /**
     * Stores the container and the three text views in argument order. The component, root and
     * local field count pass to the superclass unchanged.
     */
    protected DebugDashboardBinding4(Object dataBindingComponent, View root, int localFieldCount, LinearLayout container,
                  TextView firstText, TextView secondText, TextView thirdText) {
        super(dataBindingComponent, root, localFieldCount);
        this.container = container;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    public DebugDashboardDialog getDialog() {
        return dialog;
    }

    public DashboardDialogViewModel getViewModel() {
        return viewModel;
    }
}
