/*
 * Holds typed references to a setup layout's next button, content layout and title, plus the
 * presenter that the layout binds to, and inflates that layout through data binding. A concrete
 * subclass passes in the mapped views and implements setPresenter. Callers obtain an instance
 * through inflate and then set the presenter.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.oobe.wifi.OobeListenerDialog;
import com.quavorio.widget.RoundCornerButton;

public abstract class WifiSetupBinding2 extends ViewDataBinding  {

    public final RoundCornerButton buttonNext;
    public final LinearLayout layoutContent;
    public final TextView textTitle;
    // variables
    protected OobeListenerDialog presenter;

    /**
     * The views are taken by position in the same order as the fields.
     */
    protected WifiSetupBinding2(Object _bindingComponent, View _root,
          int _localFieldCount, RoundCornerButton buttonNext,
          LinearLayout layoutContent, TextView textTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonNext = buttonNext;
        this.layoutContent = layoutContent;
        this.textTitle = textTitle;
    }


    public abstract void setPresenter(OobeListenerDialog Presenter);

    public static WifiSetupBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static WifiSetupBinding2 inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent and without attaching. The cast holds because data binding
        // returns the binding registered for this layout.
        return (WifiSetupBinding2) ViewDataBinding.inflateInternal(inflater, ResourceIds2.wifi_setup, null, false, bindingComponent);
    }

    public OobeListenerDialog getPresenter() {
        return presenter;
    }
}
