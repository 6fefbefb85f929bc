package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The base of the binding of layout layout_stereo_device, as the screen that includes that layout holds it.
 */
public abstract class PlayerControlsBinding2 extends ViewDataBinding {

    protected PlayerControlsBinding2(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
