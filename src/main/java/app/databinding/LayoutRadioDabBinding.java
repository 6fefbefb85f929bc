package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The base of the binding of layout layout_radio_dab, as the screen that includes that layout holds it.
 */
public abstract class LayoutRadioDabBinding extends ViewDataBinding {

    protected LayoutRadioDabBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
