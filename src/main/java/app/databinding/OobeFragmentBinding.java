/*
 * Exposes two icons and a text view of a pairing layout, with a host variable that subclasses set.
 * It also inflates that layout as a binding that is not attached to any parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavorio.oobe.SecureBlePairingDialog;
import ids.LayoutIds;

public abstract class OobeFragmentBinding extends ViewDataBinding {
    public final ImageView mIcon1;
    public final ImageView mIcon2;
    public final TextView mText;
    protected SecureBlePairingDialog mHost;

    protected OobeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView mIcon1, ImageView mIcon2, TextView mText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mIcon1 = mIcon1;
        this.mIcon2 = mIcon2;
        this.mText = mText;
    }
    public abstract void setHost(SecureBlePairingDialog Host);

    public static OobeFragmentBinding inflate(LayoutInflater inflater) {
        // Delegates with the default binding component from DataBindingUtil.
        return OobeFragmentBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static OobeFragmentBinding inflate(LayoutInflater inflater,
        Object bindingComponent) {
        // The layout id decides which concrete binding inflateInternal returns. With a null parent
        // and attach set to false, adding the root to a hierarchy is left to the caller.
        return (OobeFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, LayoutIds.oobeFragment, null, false, bindingComponent);
    }
}
