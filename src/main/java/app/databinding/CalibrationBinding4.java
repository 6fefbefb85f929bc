/*
 * Declares the data-binding base for a layout with a button and a RecyclerView, plus one nullable
 * AbnormalIssueDialog variable named Calibration that subclasses receive through setCalibration.
 * The static inflate methods build the layout with no parent and cast the library's result to this
 * type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds2;

import com.quavorio.calibration.AbnormalIssueDialog;
import com.galsaza.view.component.ComponentButton;

public abstract class CalibrationBinding4 extends ViewDataBinding {
    // views
    @NonNull
    public final ComponentButton button;
    @NonNull
    public final RecyclerView recyclerView;
    // variables
    @Nullable
    protected AbnormalIssueDialog Calibration;
    protected CalibrationBinding4(Object bindingComponent, View root, int localFieldCount, ComponentButton button, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.recyclerView = recyclerView;
    }

    /**
     * Subclasses implement this setter, and it is the public way to supply the Calibration
     * variable; null is accepted.
     */
    public abstract void setCalibration(@Nullable AbnormalIssueDialog Calibration);

    @NonNull
    public static CalibrationBinding4 inflate(@NonNull LayoutInflater inflater) {
        // Uses the library's default component, which stays null unless the app set one through
        // DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CalibrationBinding4 inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passing a null parent and false leaves the root unattached, so the caller decides where
        // the returned root goes.
        return (CalibrationBinding4) inflateInternal(inflater, ResourceIds2.resIdJ1, null, false, component);
    }
}
