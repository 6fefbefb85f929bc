/*
 * Abstract data-binding base for a panel with two ComponentButtons, an icon and two text lines,
 * bound to an OtaPresenter. Subclasses implement setPresenter. inflate builds the layout through
 * the data binding library and casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.galsaza.view.component.ComponentButton;
import ota.OtaPresenter;

public abstract class ButtonPanelBinding4 extends ViewDataBinding {
    public final ComponentButton primaryButton;
    public final ComponentButton secondaryButton;
    public final ImageView iconImage;
    public final TextView titleText;
    public final TextView subtitleText;
    /**
     * Layout variable set by subclasses through setPresenter and returned by getPresenter; it is
     * null until set.
     */
    protected OtaPresenter presenter;

    protected ButtonPanelBinding4(Object _bindingComponent, View _root, int _localFieldCount,
            ComponentButton primaryButton, ComponentButton secondaryButton, ImageView iconImage,
            TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setPresenter(OtaPresenter presenter);

    /**
     * Falls back to the default binding component held by DataBindingUtil.
     */
    public static ButtonPanelBinding4 inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ButtonPanelBinding4 inflate(LayoutInflater inflater,
            Object component) {
        // The layout ID comes from app.R directly. No parent is given and attachToRoot is false,
        // so the caller attaches getRoot() itself. The cast fails if that layout is bound to a
        // different binding class.
        return (ButtonPanelBinding4) ViewDataBinding.inflateInternal(inflater, app.R.layout.dialog_effect_lab_unplugin_jaldetra_confirm, null, false, component);
    }

    public OtaPresenter getPresenter() {
        return presenter;
    }
}
