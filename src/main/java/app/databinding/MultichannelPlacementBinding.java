/*
 * Abstract data binding for the multichannel placement layout. It holds the button, the image, the
 * constraint layout, the speaker view and the title text, plus the BTStereoPairPlacementFragment
 * that a subclass binds through setFragment. Unlike the other inflaters in this package, inflate
 * takes a parent and an attach flag and forwards both to inflateWith. inflateWith inflates the
 * multichannelPlacement layout with the given binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.btstereopair.BTStereoPairPlacementFragment;
import com.quavorio.hkone.MultiChannelSpeakerView;
import com.galsaza.view.component.ComponentButton;

public abstract class MultichannelPlacementBinding extends ViewDataBinding {

    public final ComponentButton button;

    public final ImageView imageView;

    public final ConstraintLayout layout;

    /**
     * Returned unchanged by getFragment; it is protected so the subclass implementing setFragment
     * can store the fragment here.
     */
    protected BTStereoPairPlacementFragment mFragment;

    public final MultiChannelSpeakerView speakerView;

    public final TextView titleText;

    protected MultichannelPlacementBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           ComponentButton button, ImageView imageView, ConstraintLayout layout, MultiChannelSpeakerView speakerView,
                                           TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.imageView = imageView;
        this.layout = layout;
        this.speakerView = speakerView;
        this.titleText = titleText;
    }

    public abstract void setFragment(BTStereoPairPlacementFragment Fragment);

    /**
     * With attachToRoot true, the inflated view is added to root as part of inflation; otherwise
     * root only supplies layout parameters.
     */
    public static MultichannelPlacementBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateWith(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MultichannelPlacementBinding inflateWith(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return inflateInternal(inflater, ResourceIds2.multichannelPlacement, root, attachToRoot, bindingComponent);
    }

    public BTStereoPairPlacementFragment getFragment() {
        return mFragment;
    }
}
