/*
 * Abstract data-binding base for a remote-control command view. It holds no view fields, only a
 * command, a controller listener and an int mode as binding variables. A subclass implements the
 * setters, and the getters return the stored fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quavorio.control.controller.EnumRemoteControllerCmd;
import com.quavorio.control.controller.RemoteControllerListener;

public abstract class RemoteCommandBinding extends ViewDataBinding {
    protected EnumRemoteControllerCmd command;
    protected RemoteControllerListener controller;
    protected int mode;

    protected RemoteCommandBinding(Object bindingComponent, View root, int fieldCount) {
        super(bindingComponent, root, fieldCount);
    }

    public abstract void setCommand(EnumRemoteControllerCmd cmd);

    public abstract void setController(RemoteControllerListener controller2);

    public abstract void setMode(int i);

    public EnumRemoteControllerCmd getCommand() {
        return command;
    }

    public RemoteControllerListener getController() {
        return controller;
    }

    public int getMode() {
        return mode;
    }
}
