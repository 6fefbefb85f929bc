/*
 * Base binding for a discovery row that holds a title TextView and an icon. It exposes a
 * device-select dialog as its view model and a device bean. The setter for the bean is named
 * setDiscoverBean, while the field it pairs with is mBean.
 */
package app.databinding;

import androidx.annotation.Nullable;

abstract public class DiscoverItemBinding extends androidx.databinding.ViewDataBinding {

    // views
    @androidx.annotation.NonNull
    public final android.widget.TextView titleText;
    @androidx.annotation.NonNull
    public final android.widget.ImageView icon;
    // variables
    protected com.quavorio.bravonix.fragment.DeviceSelectDialog mViewModel;
    @androidx.annotation.Nullable
    protected com.quavorio.discover.bean.BaseDevice mBean;

    protected DiscoverItemBinding(Object bindingComponent, android.view.View root, int localFieldCount
        , android.widget.TextView titleText
        , android.widget.ImageView icon
        ) {
        // Both views are stored as given, and the caller supplies them already found in the
        // layout.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.icon = icon;
    }
    public abstract void setViewModel(@Nullable com.quavorio.bravonix.fragment.DeviceSelectDialog ViewModel);
    public abstract void setDiscoverBean(@Nullable com.quavorio.discover.bean.BaseDevice DiscoverBean);
}
