/*
 * Declares the icon and title views of an item layout and the MultichannelConfirmDialog that a
 * subclass binds through setData. inflate passes the default binding component to inflateWith.
 * inflateWith inflates the itemIconText layout without a parent and without attaching it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.multichannel.MultichannelConfirmDialog;

public abstract class ItemIconTextBinding extends ViewDataBinding {

    public final ImageView icon;

    /**
     * Protected, so the subclass that implements setData can keep the model here.
     */
    protected MultichannelConfirmDialog mMultichannelData;

    public final TextView title;

    protected ItemIconTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  ImageView icon, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
    }

    public abstract void setData(MultichannelConfirmDialog multichannelData);

    public static ItemIconTextBinding inflate(LayoutInflater inflater) {
        return inflateWith(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemIconTextBinding inflateWith(LayoutInflater inflater, Object bindingComponent) {
        return inflateInternal(inflater, ResourceIds2.itemIconText, null, false, bindingComponent);
    }
}
