package app.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of layout layout_more_nearby_device_item: its views are found by tag (binding_1 to binding_2) and handed to
 * DiscoverItemBinding; the variables are kept for the screen that sets them.
 */
public class DiscoverItemBinding2 extends DiscoverItemBinding {

    private long mDirtyFlags = -1L;

    public DiscoverItemBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private DiscoverItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (android.widget.ImageView) bindings[2]);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        this.titleText.setTag(null);
        this.icon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(com.quavorio.bravonix.fragment.DeviceSelectDialog ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Override
    public void setDiscoverBean(com.quavorio.discover.bean.BaseDevice DiscoverBean) {
        this.mBean = DiscoverBean;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The layout binds no expressions: a pass only clears the pending flags.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
