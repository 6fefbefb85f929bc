/*
 * Abstract binding base holding two icon views and a controller variable; the subclass implements
 * setController, and getController returns the stored field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.databinding.ViewDataBinding;
import com.quavorio.control.controller.RemoteControllerListener;

/**
 * The base of the RemoteControllerBinding binding (layout activity_remote_controller): its views and variables; RemoteControllerBinding sets them.
 */
public abstract class ControllerBinding extends ViewDataBinding {
    public final ImageView leftIcon;
    public final ImageView rightIcon;

    protected RemoteControllerListener controller;

    protected ControllerBinding(Object bindingComponent, View root, int localFieldCount, ImageView leftIcon, ImageView rightIcon) {
        super(bindingComponent, root, localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
    }

    /**
     * Abstract, so the subclass stores the value and requests a rebind; getController returns null
     * before that happens.
     */
    public abstract void setController(RemoteControllerListener controller);

    public RemoteControllerListener getController() {
        return controller;
    }
}
