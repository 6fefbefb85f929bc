/*
 * Data binding that shows an image for a MultichannelViewModel in one ImageView inside a
 * LinearLayout root. A dirty-flag mask records pending work: setViewModel sets 0x1 and
 * invalidateAll sets 0x2. executeBindings takes and clears the mask under the instance lock. If
 * either bit was set, it reads the group key and current device and passes them to two
 * BindingAdapters calls.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.CombinedDevice;
import com.quavorio.multichannel.MultichannelViewModel;

public class MultichannelImageBindingImpl extends MultichannelBinding6 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;
    @NonNull

    private final LinearLayout container;

    public MultichannelImageBindingImpl(
        @NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 2 views from the tree: index 0 is the LinearLayout root and index 1
        // the ImageView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private MultichannelImageBindingImpl(DataBindingComponent bindingComponent, View root
        , Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]);
        // Clears the tags that data binding places on bound views while processing the layout.
        this.imageView.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts with every bit set, so a binding is pending from the start; the constructor's
     * invalidateAll then narrows it to 0x2.
     */
    private long dirtyFlags = -1L;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always reports no change, since the constructor registers 0 observable local fields.
        return false;
    }

    @Override
    public void setViewModel(@Nullable MultichannelViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing in one synchronized block means a setViewModel arriving mid-pass
            // sets its bit for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MultichannelViewModel ViewModel = this.mViewModel;
        String viewModelBuildGroupKeyImagePath = null;
        CombinedDevice viewModelCurrentDevice = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With no view model, both values stay null and the two adapters below are still
                // called with null.
                if (ViewModel != null) {
                    // read ViewModel.buildGroupKey()
                    viewModelBuildGroupKeyImagePath = ViewModel.buildGroupKey();
                    // read ViewModel.currentDevice
                    viewModelCurrentDevice = ViewModel.getCurrentDevice();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            BindingAdapters.loadDeviceImage(this.imageView, viewModelCurrentDevice);
            BindingAdapters.loadImagePath(this.imageView, viewModelBuildGroupKeyImagePath);
        }
    }
}
