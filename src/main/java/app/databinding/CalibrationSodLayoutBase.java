/*
 * Declares the binding base for the calibration screen layout. It holds its button, image, two
 * labels and an included index layout, and keeps the activity variable that subclasses bind. The
 * static inflate methods build the concrete binding through the data binding runtime using the
 * default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavorio.calibration.CalibrationSODActivity;
import com.galsaza.view.component.ComponentButton;

import app.ids.ResourceIds2;

public abstract class CalibrationSodLayoutBase extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final ComponentButton button;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ItemIndexBinding includedLayout;
    @NonNull
    public final TextView label1;
    @NonNull
    public final TextView label2;
    // variables
    protected CalibrationSODActivity activity;

    /**
     * Only stores the views it is handed; the subclass decides which inflated view goes into which
     * parameter, and localFieldCount sizes the runtime's observer slots.
     */
    protected CalibrationSodLayoutBase(Object bindingComponent, View root, int localFieldCount
            , ComponentButton button
            , ImageView imageView
            , ItemIndexBinding includedLayout
            , TextView label1
            , TextView label2
    ) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.imageView = imageView;
        this.includedLayout = includedLayout;
        this.label1 = label1;
        this.label2 = label2;
    }

    @NonNull
    public static CalibrationSodLayoutBase inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CalibrationSodLayoutBase inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given and attachToParent is false, so the caller must add the returned root
        // to a container itself.
        return (CalibrationSodLayoutBase) androidx.databinding.ViewDataBinding.inflateInternal(inflater,
                ResourceIds2.activity_calibration_sod, null, false, bindingComponent);
    }

    /**
     * Subclasses store the activity and schedule a rebind; getActivity only returns the last
     * stored value.
     */
    public abstract void setActivity(@Nullable CalibrationSODActivity Activity);

    public CalibrationSODActivity getActivity() {
        return activity;
    }
}
