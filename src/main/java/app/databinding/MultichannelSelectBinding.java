/*
 * Exposes a selection item's icon, label and arrow views and declares three bindable values: a
 * MultichannelViewModel, a MultichannelSelectBLEFragment and a SelectDeviceUiModel item.
 * Subclasses implement the abstract setters that fill the protected fields. The getters return
 * those fields as they are, so each one reads null until something assigns it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.multichannel.MultichannelViewModel;
import com.quavorio.multichannel.SelectDeviceUiModel;
import com.quavorio.multichannel.ble.MultichannelSelectBLEFragment;

public abstract class MultichannelSelectBinding extends ViewDataBinding
{

    public final ImageView icon;
    public final TextView label;
    public final ImageView arrow;

    // Bindable Fields
    protected MultichannelViewModel mViewModel;
    protected MultichannelSelectBLEFragment mFragment;
    protected SelectDeviceUiModel mItem;

    protected MultichannelSelectBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView icon
        , TextView label
        , ImageView arrow
    ) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.label = label;
        this.arrow = arrow;
    }

    // Bind Field Setters
    public abstract void setViewModel(MultichannelViewModel ViewModel);
    public abstract void setFragment(MultichannelSelectBLEFragment Fragment);
    public abstract void setItem(SelectDeviceUiModel Item);

    /**
     * Returns the field directly, with no copy and no fallback, so callers must handle null until
     * setViewModel has stored a value.
     */
    public MultichannelViewModel getViewModel() {
        return mViewModel;
    }

    public MultichannelSelectBLEFragment getFragment() {
        return mFragment;
    }

    public SelectDeviceUiModel getItem() {
        return mItem;
    }
}
