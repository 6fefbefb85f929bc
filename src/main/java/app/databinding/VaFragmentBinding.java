/*
 * Holds the views of the guide layout ResourceIds2.va_guide_dialog, two further binding objects,
 * and the VAGuideDialog model a subclass sets through setModel. inflate passes the layout to
 * ViewDataBinding.inflateInternal with no parent and attachToRoot false, so the root comes back
 * detached and the caller must attach it. getModel returns whatever setModel last stored, and null
 * before that.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

public abstract class VaFragmentBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final android.widget.ImageView firstImage;
    public final android.widget.ImageView secondImage;
    public final androidx.constraintlayout.widget.ConstraintLayout firstLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout secondLayout;
    /**
     * Two further binding objects, passed in by the subclass together with the views; their views
     * are reached through these objects, not through fields of this class.
     */
    public final VoiceAssistBinding voiceAssistBinding;
    public final ComponentButtonBinding buttonBinding;
    protected com.quavorio.va.VAGuideDialog mModel;

    protected VaFragmentBinding(Object bindingComponent, View root, int localFieldCount,
        android.widget.ImageView firstImage,
        android.widget.ImageView secondImage,
        androidx.constraintlayout.widget.ConstraintLayout firstLayout,
        androidx.constraintlayout.widget.ConstraintLayout secondLayout,
        VoiceAssistBinding voiceAssistBinding,
        ComponentButtonBinding buttonBinding
    ) {
        super(bindingComponent, root, localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.voiceAssistBinding = voiceAssistBinding;
        this.buttonBinding = buttonBinding;
    }
    public abstract void setModel(com.quavorio.va.VAGuideDialog Model);

    public static VaFragmentBinding inflate(LayoutInflater inflater) {
        // Uses the default DataBindingComponent from DataBindingUtil, which is null when none has
        // been set.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VaFragmentBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return (VaFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, app.ids.ResourceIds2.va_guide_dialog, null, false, bindingComponent);
    }

    public com.quavorio.va.VAGuideDialog getModel() {
        return mModel;
    }
}
