/*
 * Abstract binding for the date picker dialog layout, holding its button, wheel picker, container
 * and root view plus a bindable DatePickerDialogFragment. The inflate methods create the concrete
 * binding through ViewDataBinding.inflateInternal, and the fragment is then supplied through the
 * abstract setDialogFragment.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.R;

import com.quavorio.widget.wheel.HMWheelDatePicker;
import com.galsaza.view.account.DatePickerDialogFragment;
import com.galsaza.view.component.ComponentButton;

public abstract class DatePickerBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ComponentButton button;
    @NonNull
    public final ConstraintLayout layout;
    @NonNull
    public final HMWheelDatePicker picker;
    @NonNull
    public final View rootView;
    // variables
    @Bindable
    protected DatePickerDialogFragment dialogFragment;

    /**
     * Views are stored by parameter position, so a subclass must pass them in this order.
     */
    protected DatePickerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ComponentButton button
        , HMWheelDatePicker picker
        , ConstraintLayout layout
        , View rootView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.picker = picker;
        this.layout = layout;
        this.rootView = rootView;
    }
    public abstract void setDialogFragment(@Nullable DatePickerDialogFragment DialogFragment);
    @NonNull
    public static DatePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the parent and attach flag through unchanged and adds the default
        // DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DatePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false, root only supplies layout params and the view is not added to
        // it; with true the view is added to root.
        return (DatePickerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_fragment_date_picker, root, attachToRoot, bindingComponent);
    }

    /**
     * Null until the subclass setter stores a fragment.
     */
    public DatePickerDialogFragment getDialogFragment() {
        return dialogFragment;
    }
}
