/*
 * Abstract binding for the dialog_ir_learning_guide layout. It exposes an action button, the root
 * layout, two icons and a title view, plus one variable, handler, which a subclass's setHandler
 * stores. The static methods inflate the layout detached and return the concrete binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.device.dialog.DeviceDialog;

import com.galsaza.view.component.ComponentButton;

public abstract class ComponentPanelBinding extends ViewDataBinding {
    public final ComponentButton actionButton;
    public final ConstraintLayout rootLayout;
    public final ImageView icon1;
    public final ImageView icon2;
    public final TextView titleView;
    /**
     * The constructor leaves this null, and getHandler returns it unchanged.
     */
    protected DeviceDialog handler;

    protected ComponentPanelBinding(Object localFieldObjects, View root,
                                    int localFieldCount, ComponentButton actionButton,
                                    ConstraintLayout rootLayout, ImageView icon1,
                                    ImageView icon2, TextView titleView) {
        super( localFieldObjects, root, localFieldCount);
        this.actionButton = actionButton;
        this.rootLayout = rootLayout;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.titleView = titleView;
    }

    public static ComponentPanelBinding inflate(LayoutInflater inflater) {
        // The binding component used here is the process-wide default, null unless the app has set
        // one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /** @deprecated */
    @Deprecated
    public static ComponentPanelBinding inflate(LayoutInflater inflater, Object localFieldObjects){
        // With a null parent and no attach, the root comes back detached, and the caller must add
        // it to a window or parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_ir_learning_guide, null, false, localFieldObjects);
    }

    public abstract void setHandler(DeviceDialog handler);

    public DeviceDialog getHandler() {
        return handler;
    }
}
