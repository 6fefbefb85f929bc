/*
 * Keeps one ImageView and a MultichannelViewModel variable. A subclass implements setViewModel,
 * and getViewModel reads the protected field back.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.databinding.ViewDataBinding;
import com.quavorio.multichannel.MultichannelViewModel;

/**
 * The base of the MultichannelImageBindingImpl binding: its views and variables; MultichannelImageBindingImpl sets them.
 */
public abstract class MultichannelImageBinding extends ViewDataBinding {
    public final ImageView image;

    /**
     * Null until a subclass assigns it, and that null is what getViewModel returns before any
     * assignment.
     */
    protected MultichannelViewModel viewModel;

    protected MultichannelImageBinding(Object bindingComponent, View root, int localFieldCount, ImageView image) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
    }

    public abstract void setViewModel(MultichannelViewModel viewModel);

    public MultichannelViewModel getViewModel() {
        return viewModel;
    }
}
