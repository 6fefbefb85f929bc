/*
 * Declares the view fields of a layout with an action button and a message text, along with the
 * DeviceTitleDialog that a subclass binds through setPortableData. inflate supplies the default
 * binding component. inflateWith inflates the buttonText layout with no parent and without
 * attaching it, so the caller must add the root view itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.portable.DeviceTitleDialog;
import com.galsaza.view.component.ComponentButton;

public abstract class ButtonTextBinding extends ViewDataBinding {

    public final ComponentButton actionButton;

    /**
     * Protected, so a subclass that implements setPortableData can store the model here.
     */
    protected DeviceTitleDialog mPortableData;

    public final TextView messageText;

    protected ButtonTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                ComponentButton actionButton, TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.messageText = messageText;
    }

    public abstract void setPortableData(DeviceTitleDialog portableData);

    public static ButtonTextBinding inflate(LayoutInflater inflater) {
        return inflateWith(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ButtonTextBinding inflateWith(LayoutInflater inflater, Object bindingComponent) {
        return inflateInternal(inflater, ResourceIds2.buttonText, null, false, bindingComponent);
    }

}
