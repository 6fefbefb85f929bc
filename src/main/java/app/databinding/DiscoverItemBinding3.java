/*
 * Declares the typed binding for the discoverItem layout. It exposes two ComponentButtons, a
 * LinearLayout container and a label, plus a BaseDevice variable and an UngroupDialog variable
 * that subclasses assign through the abstract setters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.discover.bean.BaseDevice;
import com.quavorio.multichannel.UngroupDialog;
import com.galsaza.view.component.ComponentButton;

public abstract class DiscoverItemBinding3 extends ViewDataBinding {

    // views
    public final ComponentButton buttonPrimary;
    public final ComponentButton buttonSecondary;
    public final LinearLayout container;
    public final TextView label;
    // variables
    protected BaseDevice mDiscoverBean;
    protected UngroupDialog mMultichannel;

    protected DiscoverItemBinding3(Object bindingComponent, View root, int localFieldCount
        , ComponentButton buttonPrimary
        , ComponentButton buttonSecondary
        , LinearLayout container
        , TextView label
    ) {
        super(bindingComponent, root, localFieldCount);
        this.buttonPrimary = buttonPrimary;
        this.buttonSecondary = buttonSecondary;
        this.container = container;
        this.label = label;
    }
    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root to a
     * parent itself. Layout parameters from the layout's root element are not resolved against any
     * parent.
     */
    public static DiscoverItemBinding3 inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DiscoverItemBinding3 inflate(LayoutInflater inflater, Object component) {
        // inflateInternal inflates discoverItem with the given component and returns the binding
        // for its root view.
        return ViewDataBinding.inflateInternal(inflater, ResourceIds2.discoverItem, null, false, component);
    }

    public abstract void setDiscoverBean(BaseDevice DiscoverBean);
    public abstract void setMultichannel(UngroupDialog Multichannel);

    public BaseDevice getDiscoverBean() {
        return mDiscoverBean;
    }
}
