/*
 * Abstract data-binding base holding a single title TextView, which a subclass constructor
 * supplies together with the binding component, root view and LiveData slot count passed to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class TitleBindingBase extends ViewDataBinding {

    @NonNull
    public final TextView titleView;

    protected TitleBindingBase(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
            @NonNull TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
    }
}
