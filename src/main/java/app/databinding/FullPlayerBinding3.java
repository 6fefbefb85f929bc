/*
 * Abstract data-binding base for the full player layout. It exposes the layout's FrameLayout
 * container and holds the FullPlayerActivity variable, which a concrete subclass stores through
 * setActivity and getActivity returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ids.ResourceIds2;
import com.quavorio.music.player.FullPlayerActivity;

public abstract class FullPlayerBinding3 extends androidx.databinding.ViewDataBinding {
    public final FrameLayout container;
    protected FullPlayerActivity activity;
    protected FullPlayerBinding3(Object _bindingComponent, View _root, int _localFieldCount,
                                                        FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
    /**
     * Inflates with no parent and without attaching, using the process-wide default binding
     * component, so the caller must add the returned root view to a hierarchy itself.
     */
    public static FullPlayerBinding3 inflate(@NonNull LayoutInflater inflater){
        return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FullPlayerBinding3 inflateWithComponent(@NonNull LayoutInflater inflater,
                                                        Object bindingComponent){
        // The cast assumes the layout's generated binding is this type. If it is not, a
        // ClassCastException is thrown here.
        return ((FullPlayerBinding3) androidx.databinding.ViewDataBinding.inflateInternal(inflater, ResourceIds2.fullPlayerLayout, null, false, bindingComponent));
    }

    public abstract void setActivity(@Nullable FullPlayerActivity activity);

    public FullPlayerActivity getActivity() {
        return activity;
    }
}
