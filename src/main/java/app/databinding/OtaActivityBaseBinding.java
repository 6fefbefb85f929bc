/*
 * Declares the two variables of the activity_one_ota binding. It has abstract setters for the
 * subclass and plain getters that return the last stored value, or null before any setter runs.
 */
package app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import com.quavorio.ota.one.OneOtaActivity;
import com.quavorio.ota.one.OneOtaViewModel;

/**
 * The base of the OtaActivityBinding binding (layout activity_one_ota): its views and variables; OtaActivityBinding sets them.
 */
public abstract class OtaActivityBaseBinding extends ViewDataBinding {
    /**
     * Protected so the subclass setters can store into them. No views are declared in this class.
     */
    protected OneOtaActivity activity;
    protected OneOtaViewModel viewModel;

    protected OtaActivityBaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setActivity(OneOtaActivity activity);

    public OneOtaActivity getActivity() {
        return activity;
    }

    public abstract void setViewModel(OneOtaViewModel viewModel);

    public OneOtaViewModel getViewModel() {
        return viewModel;
    }
}
