/*
 * Abstract data binding base that exposes one image view and holds a bindable view model;
 * subclasses decide how setViewModel stores it and whether it triggers a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.quavorio.multichannel.MultichannelViewModel;

public abstract class MultichannelBinding6 extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;

    /**
     * Returned as is by getViewModel, which does no lookup of its own.
     */
    @Bindable
    protected MultichannelViewModel mViewModel;

    protected MultichannelBinding6(Object bindingComponent, View root, int localFieldCount,
                                   ImageView imageView) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
    }

    public abstract void setViewModel(@Nullable MultichannelViewModel viewModel);

    public MultichannelViewModel getViewModel() {
        return mViewModel;
    }
}
