/*
 * Declares the views of a dialog layout, two buttons and three text inputs, together with a debug
 * panel variable whose setter a subclass implements. The static inflate methods build it from the
 * layout resource without a parent, so the caller must attach the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.galsaza.app.debug.ConfigFetchTestDialog;

public abstract class DebugBinding extends ViewDataBinding {

    /**
     * Bound panel object returned by getDebugPanel; it is null until something assigns it.
     */
    protected ConfigFetchTestDialog debugPanel;
    public final Button confirmButton;
    public final Button cancelButton;
    public final EditText input1;
    public final EditText input2;
    public final EditText input3;

    protected DebugBinding(Object component, View root, int localFieldCount, Button confirmButton, Button cancelButton, EditText input1, EditText input2, EditText input3) {
        super(component, root, localFieldCount);
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.input1 = input1;
        this.input2 = input2;
        this.input3 = input3;
    }

    public abstract void setDebugPanel(ConfigFetchTestDialog debugPanel);

    /**
     * Falls back to the default component held by DataBindingUtil.
     */
    public static DebugBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Null parent and no attaching: the root comes back detached.
     */
    @Deprecated
    public static DebugBinding inflate(LayoutInflater inflater, Object component) {
        return (DebugBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.config_fetch_test_dialog, null, false, component);
    }

    public ConfigFetchTestDialog getDebugPanel() {
        return debugPanel;
    }
}
