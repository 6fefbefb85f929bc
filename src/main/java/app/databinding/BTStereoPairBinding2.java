/*
 * Abstract data-binding base for a layout with one icon ImageView, exposed as a final field;
 * getViewModel returns whatever view model a subclass has stored through its setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.btstereopair.BTStereoPairViewModel;

public abstract class BTStereoPairBinding2 extends ViewDataBinding {
    protected BTStereoPairViewModel viewModel;
    public final ImageView iconView;
    protected BTStereoPairBinding2(Object bindingComponent, View root_, int localFieldCount,
            ImageView iconView) {
        super(bindingComponent, root_, localFieldCount);
        this.iconView = iconView;
    }
public abstract void setViewModel(BTStereoPairViewModel viewModel);

    public BTStereoPairViewModel getViewModel() {
        return viewModel;
    }
}
