/*
 * Binds the V5 portable OTA screen, whose only dynamic part is one included layout, contentPanel:
 * the activity and view model held here are forwarded to that child whenever they change, and the
 * child then executes its own bindings. All other views are mapped once in the constructor and
 * passed to the superclass. Changes flow through mDirtyFlags, which setters and field callbacks
 * set and executeBindings() clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import com.quavorio.ota.v5portable.V5PortableOtaActivity;
import com.quavorio.ota.v5portable.V5PortableOtaViewModel;
import com.galsaza.view.component.ComponentButton;
import com.galsaza.view.component.ComponentTextProgressBar;

public class V5PortableOtaBinding extends OtaV5PortableBinding {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts;
    private static final SparseIntArray sViewsWithIds;

    /**
     * The LinearLayout at slot 0, the outermost view; rootLayout from the superclass is the
     * ConstraintLayout at slot 1.
     */
    private final LinearLayout rootLayout22;
    /**
     * Bits: 0x1 local field 0, 0x2 activity, 0x4 tested with viewModel in executeBindings(), 0x8 full rebind.
     * Starting at -1 sets every bit, so the first pass does everything.
     */
    private long mDirtyFlags = -1L;

    public V5PortableOtaBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludedLayouts, sViewsWithIds));
    }

    /**
     * Local field 0 is the only one, since the superclass is given a count of 1; fieldId 0 sets
     * bit 0x1 and returns true, any other id is ignored.
     */
    private boolean onChangeStereoDevice(V5PortableOtaActivityBinding stereoDevice, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    /**
     * Pending if any own bit is set or contentPanel still has work; the child is checked outside
     * the lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (contentPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Assignment rather than OR, so earlier bits are dropped; nothing is lost in effect, since 0x8
     * is in both masks executeBindings() tests.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        contentPanel.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeStereoDevice((V5PortableOtaActivityBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        contentPanel.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Only marks bit 0x2; contentPanel receives the activity on the next pass, not during this
     * call.
     */
    @Override
    public void setActivity(V5PortableOtaActivity activity) {
        this.activity = activity;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        V5PortableOtaActivity activity = this.activity;
        V5PortableOtaViewModel viewModel = this.viewModel;
        // Mask 0xa is activity or full rebind; mask 0xc is bit 0x4 or full rebind. Example: after
        // setActivity() alone, dirtyFlags is 0x2, so only the first block runs.
        if ((dirtyFlags & 0xaL) != 0) {
            contentPanel.setActivity(activity);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            contentPanel.setViewModel(viewModel);
        }
        // Runs even when no bit is set, letting contentPanel apply whatever it has pending.
        executeBindingsOn(contentPanel);
    }

    private V5PortableOtaBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The toolbar at slot 2 is wrapped as a DualImageLabelBinding only when mapBindings()
        // found it and is otherwise passed as null; the remaining slots are cast in the order the
        // superclass expects.
        super(bindingComponent, root, 1, bindings[0x2] != null ? DualImageLabelBinding.bind((View) bindings[0x2]) : null, (ComponentButton)bindings[0xf], (ComponentButton)bindings[0x10], (Group)bindings[0x8], (ImageView) bindings[0x4], (LinearLayout)bindings[0xb], (ConstraintLayout)bindings[0x1], (V5PortableOtaActivityBinding)bindings[0x3], (LinearLayout)bindings[0xc], (ComponentTextProgressBar)bindings[0xe], (TextView)bindings[0xd], (TextView)bindings[0xa], (TextView)bindings[0x9], (TextView)bindings[0x5], (TextView)bindings[0x6], (TextView)bindings[0x7]);
        this.rootLayout.setTag(null);
        setContainedBinding(this.contentPanel);
        this.rootLayout22 = (LinearLayout) bindings[0];
        this.rootLayout22.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x8 so the first pass forwards both the activity and the view model.
        invalidateAll();
    }

    static {
        // 17 slots, matching mapBindings(): the view at slot 1 contains the included stereo device
        // layout, which goes to slot 3, and slots 2 and 4 to 16 come from the id map below.
        sIncludedLayouts = new androidx.databinding.ViewDataBinding.IncludedLayouts(17);
        sIncludedLayouts.setIncludes(1, new String[]{"layout_v5_portable_stereo_device"}, new int[]{0x3}, new int[]{ResourceIds2.layout_v5_portable_stereo_device});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.toolbar, 0x2);
        sViewsWithIds.put(ResourceIds.device_image, 0x4);
        sViewsWithIds.put(ResourceIds.title_label, 0x5);
        sViewsWithIds.put(ResourceIds.message_label, 0x6);
        sViewsWithIds.put(ResourceIds.hint_label, 0x7);
        sViewsWithIds.put(ResourceIds.step_group, 0x8);
        sViewsWithIds.put(ResourceIds.version_label, 0x9);
        sViewsWithIds.put(ResourceIds.version_value, 0xa);
        sViewsWithIds.put(ResourceIds.version_container, 0xb);
        sViewsWithIds.put(ResourceIds.progress_layout, 0xc);
        sViewsWithIds.put(ResourceIds.progress_label, 0xd);
        sViewsWithIds.put(ResourceIds.text_progress_bar, 0xe);
        sViewsWithIds.put(ResourceIds.primary_button, 0xf);
        sViewsWithIds.put(ResourceIds.secondary_button, 0x10);
    }
}
