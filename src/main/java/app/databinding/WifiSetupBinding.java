/*
 * Abstract data-binding base for the Wi-Fi setup dialog layout, exposing two buttons, a message
 * text and one bindable LifecycleBoundDialog variable. inflate inflates with no parent and no
 * attachment and returns the concrete subclass registered for the layout. That subclass implements
 * setWifiFragment to fill the protected wifiFragment field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.oobe.wifi.LifecycleBoundDialog;
import com.galsaza.view.component.ComponentButton;

public abstract class WifiSetupBinding extends ViewDataBinding {

    @NonNull
    public final ComponentButton firstButton;

    @NonNull
    public final ComponentButton secondButton;

    @NonNull
    public final TextView messageText;

    @Bindable
    protected LifecycleBoundDialog wifiFragment;

    /**
     * bindingFlags is forwarded as ViewDataBinding's local field count; the views are stored as
     * the subclass passes them.
     */
    protected WifiSetupBinding(Object obj, View root, int bindingFlags, ComponentButton firstButton, ComponentButton secondButton, TextView messageText) {
        super(obj, root, bindingFlags);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.messageText = messageText;
    }

    public abstract void setWifiFragment(@Nullable LifecycleBoundDialog aWifiFragment);

    @NonNull
    public static WifiSetupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WifiSetupBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With root null and attach false, the caller must place getRoot() in a hierarchy.
        return ViewDataBinding.inflateInternal(inflater, ResourceIds2.wifiSetup, null, false, component);
    }
}
