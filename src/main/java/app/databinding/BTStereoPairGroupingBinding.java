/*
 * Declares the shared view fields and inflation entry points for the layout
 * ResourceIds2.bt_stereo_pair_grouping, and leaves the variable setter to a subclass. inflate
 * hands the layout to ViewDataBinding.inflateInternal, which builds the concrete binding and
 * returns it cast to this type. getFragment then returns whatever the subclass's setFragment last
 * stored in mFragment.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavorio.btstereopair.BTStereoPairGroupingFragment;

public abstract class BTStereoPairGroupingBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final LinearLayout container;
    public final ProgressBar progressBar;
    public final TextView messageView;
    public final com.quavorio.hkone.MultiChannelSpeakerView speakerView;
    /**
     * Null until a subclass's setFragment stores a value; getFragment returns it as is.
     */
    protected BTStereoPairGroupingFragment mFragment;

    /**
     * The subclass locates the views and passes them in the order speaker view, container,
     * progress bar, message view, which is not the order of the field declarations.
     */
    protected BTStereoPairGroupingBinding(Object bindingComponent, View root, int localFieldCount,
        com.quavorio.hkone.MultiChannelSpeakerView speakerView,
        android.widget.LinearLayout container,
        ProgressBar progressBar,
        TextView messageView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.speakerView = speakerView;
        this.container = container;
        this.progressBar = progressBar;
        this.messageView = messageView;
    }
    public abstract void setFragment(BTStereoPairGroupingFragment Fragment);

    public static BTStereoPairGroupingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BTStereoPairGroupingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (BTStereoPairGroupingBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, app.ids.ResourceIds2.bt_stereo_pair_grouping, root, attachToRoot, bindingComponent);
    }

    public BTStereoPairGroupingFragment getFragment() {
        return mFragment;
    }
}
