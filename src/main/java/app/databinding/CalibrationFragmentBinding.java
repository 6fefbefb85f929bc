/*
 * Abstract binding base for the calibration layout. It holds an icon image and a title text, plus
 * one bindable variable typed as CalibrationRetryDialog that a concrete subclass sets through
 * setViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavorio.calibration.CalibrationRetryDialog;

abstract public class CalibrationFragmentBinding extends ViewDataBinding {
    // views
    public final ImageView iconImage;
    public final TextView titleText;
    // variables
    @Bindable
    protected CalibrationRetryDialog viewModel;

    protected CalibrationFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView IconImage
            , TextView TitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = IconImage;
        this.titleText = TitleText;
    }

    public abstract void setViewModel(@Nullable CalibrationRetryDialog ViewModel);

    @NonNull
    public static CalibrationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the two-argument form with the default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CalibrationFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with a null parent and attachToParent false. The returned root has no parent,
        // so the caller must place it in a hierarchy or use it as dialog content.
        return (CalibrationFragmentBinding) ViewDataBinding.inflateInternal(inflater, app.ids.ResourceIds2.calibration_fragment, null, false, bindingComponent);
    }
}
