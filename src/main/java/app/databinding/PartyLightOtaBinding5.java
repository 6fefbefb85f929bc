/*
 * Abstract binding for a layout with title, subtitle and action texts and one ExitDialog variable
 * named model. The subclass's setModel fills the protected field that getModel returns, and the
 * inflate methods create the layout without a parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.ota.partylight.ExitDialog;

public abstract class PartyLightOtaBinding5 extends ViewDataBinding {

    public final TextView actionText;

    protected ExitDialog model;

    public final TextView subtitleText;

    public final TextView titleText;

    protected PartyLightOtaBinding5(Object obj, View rootView, int i, TextView actionText, TextView subtitleText, TextView titleText) {
        super(obj, rootView, i);
        this.actionText = actionText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    public static PartyLightOtaBinding5 inflate(LayoutInflater inflater) {
        return PartyLightOtaBinding5.inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PartyLightOtaBinding5 inflateWithComponent(LayoutInflater inflater, Object component) {
        // A null parent with attach false means the caller must place the returned root itself.
        return (PartyLightOtaBinding5) ViewDataBinding.inflateInternal(inflater, ResourceIds2.partyLightOtaLayout, null, false, component);
    }

    public abstract void setModel(ExitDialog value);

    public ExitDialog getModel() {
        return model;
    }
}
