/*
 * Declares the binding type for the setting dialog layout: it holds the button, icon and two text
 * views found in that layout plus the PidDialog variable, and leaves setSetting to a subclass that
 * pushes that value into the views. Both inflate methods build the layout with no parent, so the
 * caller must attach the returned root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.PidDialog;
import com.galsaza.view.component.ComponentButton;
import res.Layouts;

public abstract class SettingBinding extends ViewDataBinding {

    public final ComponentButton actionButton;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;
    protected PidDialog setting;

    protected SettingBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ComponentButton actionButton
            , ImageView iconView
            , TextView titleView
            , TextView subtitleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public abstract void setSetting(PidDialog Setting);

    public static SettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SettingBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // The cast throws ClassCastException if the binding created for settingDialog is not a
        // SettingBinding.
        return ((SettingBinding) (ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, Layouts.settingDialog, null, false, bindingComponent)));
    }

    public PidDialog getSetting() {
        return setting;
    }
}
