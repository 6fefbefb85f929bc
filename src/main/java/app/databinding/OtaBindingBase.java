/*
 * Holds six views of the OTA checking layout as public final fields, plus the activity and view
 * model variables. A subclass passes the views to the constructor and implements both setters. The
 * getters read the protected fields directly, so they return null until the subclass setter has
 * stored a value.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.quavorio.ota.one.OneOtaActivity;
import com.quavorio.ota.one.OneOtaViewModel;

/**
 * The base of the OneOtaBinding4 binding (layout layout_one_ota_checking): its views and variables; OneOtaBinding4 sets them.
 */
public abstract class OtaBindingBase extends ViewDataBinding {
    public final TextView view6;
    public final ConstraintLayout view4;
    public final LinearLayout view3;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView view5;

    protected OneOtaActivity mActivity;
    protected OneOtaViewModel mViewModel;

    /**
     * Views arrive in the order view6, view4, view3, firstText, secondText, view5, and a subclass
     * must follow that order when casting its mapped views.
     */
    protected OtaBindingBase(Object bindingComponent, View root, int localFieldCount, TextView view6, ConstraintLayout view4, LinearLayout view3, TextView firstText, TextView secondText, TextView view5) {
        super(bindingComponent, root, localFieldCount);
        this.view6 = view6;
        this.view4 = view4;
        this.view3 = view3;
        this.firstText = firstText;
        this.secondText = secondText;
        this.view5 = view5;
    }

    public abstract void setActivity(OneOtaActivity mActivity);

    public OneOtaActivity getActivity() {
        return mActivity;
    }

    public abstract void setViewModel(OneOtaViewModel mViewModel);

    public OneOtaViewModel getViewModel() {
        return mViewModel;
    }
}
