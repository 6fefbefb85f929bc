/*
 * Abstract data-binding base for the calibration tip layout, exposing its icon, container, title
 * and subtitle text, and one bindable CalibrationTipDialog variable. inflate inflates without a
 * parent or attachment and returns the concrete subclass registered for the layout. That subclass
 * implements setMultichannel to fill the protected multichannelFragment field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.multichannel.CalibrationTipDialog;

public abstract class MultichannelFragmentBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @Bindable
    protected CalibrationTipDialog multichannelFragment;

    /**
     * localFieldCount is forwarded to ViewDataBinding; the views come from the subclass's mapped
     * array and are stored as given.
     */
    protected MultichannelFragmentBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon, LinearLayout container, TextView titleText, TextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setMultichannel(@Nullable CalibrationTipDialog aMultichannel);

    @NonNull
    public static MultichannelFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MultichannelFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With root null and attach false, getRoot() is returned unattached.
        return ViewDataBinding.inflateInternal(inflater, ResourceIds2.multichannelFragment, null, false, component);
    }
}
