/*
 * Binds a speaker layout whose root LinearLayout is the container, with a MultiChannelSpeakerView,
 * a title and an image found by id. It sets no listeners and reads no variables: setConfiguration
 * only stores the PlacementItem, and executeBindings just clears the dirty flags. After the first
 * pass, hasPendingBindings therefore returns false until invalidateAll runs again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;
import com.quavorio.hkone.MultiChannelSpeakerView;
import com.ralteto.one.configuration.model.PlacementItem;

public class SpeakerViewBinding extends MultichannelSpeakerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 3 come from resource ids. Slot 0 is the root, which is also passed up as
     * container.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.multichannelSpeakerView, 1);
        sViewsWithIds.put(ResourceIds.multichannelTitle, 2);
        sViewsWithIds.put(ResourceIds.multichannelImage, 3);
    }

    public SpeakerViewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SpeakerViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[0]
            , (MultiChannelSpeakerView) bindings[1]
            , (TextView) bindings[2]
            );
        // Only container, the root in slot 0, has its tag cleared here.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setConfiguration(PlacementItem Configuration) {
        // No dirty bit is set and no rebind is requested, so storing a configuration changes
        // nothing on screen.
        this.configuration = Configuration;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags without reading them is enough, since no view depends on any bit.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
