/*
 * Holds the left and right icon views of a controller item and one bindable variable, a
 * RemoteControllerListener. A concrete subclass implements setController, and getController
 * returns the stored field, which is null until it is set.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.control.controller.RemoteControllerListener;

public abstract class ControllerItemBinding extends ViewDataBinding {
    public final ImageView leftIcon;

    public final ImageView rightIcon;

    protected RemoteControllerListener controller;

    protected ControllerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    ImageView leftIcon, ImageView rightIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
    }

    public abstract void setController(RemoteControllerListener controller);

    public RemoteControllerListener getController() {
        return controller;
    }
}
