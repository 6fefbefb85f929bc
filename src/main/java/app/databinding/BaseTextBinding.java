/*
 * Abstract data-binding base that forwards the binding component, root view and local field count
 * to ViewDataBinding and keeps one non-null title TextView.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

abstract public class BaseTextBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleView;
    protected BaseTextBinding(Object bindingComponent, @NonNull View root, int localFieldCount
        , android.widget.TextView titleView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
    }
}
