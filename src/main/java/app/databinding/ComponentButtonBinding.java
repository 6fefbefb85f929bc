/*
 * Holds one ComponentButton view and a bindable VAGuideDialog variable named device. The subclass
 * assigns that variable through setDevice, and getDevice returns null until it does.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.quavorio.va.VAGuideDialog;
import com.galsaza.view.component.ComponentButton;

public abstract class ComponentButtonBinding extends ViewDataBinding {
    @NonNull
    public final ComponentButton button;

    @Bindable
    protected VAGuideDialog mDevice;

    protected ComponentButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ComponentButton button) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
    }

    public abstract void setDevice(@Nullable VAGuideDialog device);

    public VAGuideDialog getDevice() {
        return mDevice;
    }
}
