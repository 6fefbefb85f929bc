/*
 * Exposes the off view of the add-speakers layout and keeps three bindable variables: a speaker, a
 * fragment and an activity. A concrete subclass implements their abstract setters, and each getter
 * only returns its protected field, so it is null until the matching setter has stored a value.
 */
package app.databinding;

import android.view.View;

import com.quavorio.bravonix.BravoNixActivity;
import com.quavorio.bravonix.fragment.BravoNixAddSpeakersFragment;
import com.quavorio.discover.bean.BaseDevice;
import com.quavorio.hkone.BravonixOffView;

import androidx.databinding.ViewDataBinding;

public abstract class BravoNixAddSpeakersFragmentBinding extends ViewDataBinding {
    public final BravonixOffView offView;
    protected BaseDevice speaker;
    protected BravoNixAddSpeakersFragment fragment;
    protected BravoNixActivity activity;

    /**
     * Passes the component, root and observed-field count to ViewDataBinding, then keeps the off
     * view handed in by the caller.
     */
    protected BravoNixAddSpeakersFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                 BravonixOffView offView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.offView = offView;
    }

    public abstract void setSpeaker(BaseDevice speaker);

    public abstract void setFragment(BravoNixAddSpeakersFragment fragment);

    public abstract void setActivity(BravoNixActivity activity);

    public BaseDevice getSpeaker() {
        return speaker;
    }

    public BravoNixAddSpeakersFragment getFragment() {
        return fragment;
    }

    public BravoNixActivity getActivity() {
        return activity;
    }
}
