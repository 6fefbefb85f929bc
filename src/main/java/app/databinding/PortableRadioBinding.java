/*
 * Drives a screen made of three included panel layouts, showing each one according to the
 * activity's page style LiveData. Each panel is a child binding. The parent forwards its lifecycle
 * owner, invalidation and activity to all three, reports pending work if any of them has some, and
 * runs their bindings at the end of its own pass. Changes in the children or in the page style set
 * bits in mDirtyFlags. executeBindings takes and clears those bits under the lock before deciding
 * what to refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.ids.ResourceIds2;

import com.quavorio.BindingAdapters;
import com.quavorio.portable.radio.PortableRadioActivity;

public class PortableRadioBinding extends PortableRadioActivityBinding {

    /**
     * Four binding slots: slot 0 is the root, and slots 1 to 3 are the included loading, fm and
     * dab layouts listed in setIncludes. No views are mapped by id, so viewIds is null.
     */
    private static final ViewDataBinding.IncludedLayouts includeLayouts;
    private static final SparseIntArray viewIds;
    private final ConstraintLayout mboundView0;
    /**
     * Bits 1, 2 and 4 mark changes in the three child bindings (local fields 0 to 2). Bit 8 marks
     * a page style change, bit 16 a new activity and bit 32 a full invalidation.
     */
    private long mDirtyFlags;

    static {
        ViewDataBinding.IncludedLayouts layouts = new ViewDataBinding.IncludedLayouts(4);
        includeLayouts = layouts;
        layouts.setIncludes(0, new String[]{"layout_portable_radio_loading", "layout_portable_radio_fm", "layout_portable_radio_dab"}, new int[]{1, 2, 3}, new int[]{ResourceIds2.layout_portable_radio_loading, ResourceIds2.layout_portable_radio_fm, ResourceIds2.layout_portable_radio_dab});
        viewIds = null;
    }

    public PortableRadioBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 4, includeLayouts, viewIds));
    }

    private PortableRadioBinding(DataBindingComponent component, View root, Object[] bindings) {
        // localFieldCount 4 reserves the three child bindings as local fields 0 to 2 and the page
        // style LiveData as field 3. setContainedBinding links each child to this parent so a
        // rebind a child requests goes through the parent.
        super(component, root, 4, (PortableRadioBinding4) bindings[3], (PortableRadioBinding6) bindings[2], (PortableRadioActivityBinding2) bindings[1]);
        this.mDirtyFlags = -1L;
        setContainedBinding(this.firstPanel);
        setContainedBinding(this.secondPanel);
        setContainedBinding(this.thirdPanel);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        constraintLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * As in the other change handlers, only field id 0, a whole-object change, marks a bit, here
     * bit 4. executeBindings never tests bit 4, so its only effect is the rebind that returning
     * true triggers, plus the children's own passes.
     */
    private boolean onChangeDabState(PortableRadioBinding6 portableRadioBinding6, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeFmState(PortableRadioBinding4 portableRadioBinding4, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeLoadingState(PortableRadioActivityBinding2 portableRadioActivityBinding2, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangePageStyle(LiveData<PortableRadioActivity.EnumPageStyle> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Checks this binding's flags first, then each child in turn, so a pending change in any panel
     * keeps the whole screen pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.thirdPanel.hasPendingBindings()) {
            return true;
        }
        if (this.secondPanel.hasPendingBindings()) {
            return true;
        }
        if (this.firstPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Sets the flags to bit 32 alone, then invalidates each child before requesting one rebind.
     * The next pass therefore refreshes the page style, the panels' activity and every child.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 32;
        }
        this.thirdPanel.invalidateAll();
        this.secondPanel.invalidateAll();
        this.firstPanel.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeLoadingState((PortableRadioActivityBinding2) object, fieldId);
            case 1:
                return onChangeFmState((PortableRadioBinding4) object, fieldId);
            case 2:
                return onChangeDabState((PortableRadioBinding6) object, fieldId);
            case 3:
                return onChangePageStyle((LiveData) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Forwarding the owner lets the children's LiveData registrations observe with the same
     * lifecycle as this binding.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.thirdPanel.setLifecycleOwner(lifecycleOwner);
        this.secondPanel.setLifecycleOwner(lifecycleOwner);
        this.firstPanel.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setActivity(PortableRadioActivity activity) {
        this.activity = activity;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        LiveData<PortableRadioActivity.EnumPageStyle> pageStyle;
        long flags;
        boolean pageStyleLoadingAndrBoolean = false;
        synchronized (this) {
            flags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PortableRadioActivity activity2 = this.activity;
        PortableRadioActivity.EnumPageStyle pageStyleValue = null;
        // Mask 56 (bits 8, 16 and 32) means the page style may differ. For example, flags 8 from a
        // LiveData change gives 8 & 56 = 8, so visibility is recomputed, while 8 & 48 = 0 leaves
        // the panels' activity as it was.
        long dirtyFlags = flags & 56;
        boolean isDAB = false;
        boolean pageStyleLoadingAndrBoolean2 = false;
        if (dirtyFlags != 0) {
            if (activity2 != null) {
                pageStyle = activity2.getPageStyle();
            } else {
                pageStyle = null;
            }
            // Re-registering under local field 3 makes the current activity's LiveData the
            // observed one. A null activity clears the registration, and pageStyleValue stays
            // null.
            updateLiveDataRegistration(3, pageStyle);
            if (pageStyle != null) {
                pageStyleValue = pageStyle.getValue();
            }
            // At most one of the three booleans is true. A null page style leaves all three false,
            // so every panel receives false below.
            isDAB = PortableRadioActivity.EnumPageStyle.DAB == pageStyleValue;
            pageStyleLoadingAndrBoolean2 = PortableRadioActivity.EnumPageStyle.FM == pageStyleValue;
            pageStyleLoadingAndrBoolean = PortableRadioActivity.EnumPageStyle.LOADING == pageStyleValue;
        }
        // Mask 48 (bits 16 and 32) hands the activity to every child only when it was set or
        // everything was invalidated.
        if ((flags & 48) != 0) {
            this.firstPanel.setActivity(activity2);
            this.secondPanel.setActivity(activity2);
            this.thirdPanel.setActivity(activity2);
        }
        // firstPanel follows DAB, secondPanel FM and thirdPanel LOADING.
        if (dirtyFlags != 0) {
            BindingAdapters.setVisibleIfTrue(this.firstPanel.getRoot(), isDAB);
            BindingAdapters.setVisibleIfTrue(this.secondPanel.getRoot(), pageStyleLoadingAndrBoolean2);
            BindingAdapters.setVisibleIfTrue(this.thirdPanel.getRoot(), pageStyleLoadingAndrBoolean);
        }
        // Children run after the parent's own updates, so they see the activity given to them
        // earlier in this same pass.
        ViewDataBinding.executeBindingsOn(this.thirdPanel);
        ViewDataBinding.executeBindingsOn(this.secondPanel);
        ViewDataBinding.executeBindingsOn(this.firstPanel);
    }
}
