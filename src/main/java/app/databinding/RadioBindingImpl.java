/*
 * Parent binding that includes three nested layouts and shows them according to the activity's
 * page-style LiveData. Every nested binding receives the same activity and lifecycle owner, and
 * invalidation, pending checks and executeBindings are forwarded to each after this binding's own
 * work. The dirty bits are 0x1, 0x2 and 0x4 for the nested bindings, 0x8 for page style, 0x10 for
 * the activity and 0x20 for a full invalidate. executeBindings tests only 0x38 and 0x30, so the
 * three nested-binding bits make the binding pending but change nothing here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.ids.LayoutIds;

import com.quavorio.radio.RadioActivity;

public class RadioBindingImpl extends RadioBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The 4 matches the size of the objects array given to mapBindings. setIncludes on the
        // root, index 0, puts the three included layouts in slots 1, 2 and 3.
        includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        includedLayouts.setIncludes(0,
                new String[]{"layout_radio_loading", "layout_radio_fm", "layout_radio_dab"},
                new int[]{1, 2, 3},
                new int[]{LayoutIds.layoutRadioLoading, LayoutIds.layoutRadioFm,
                        LayoutIds.layoutRadioDab});
        // No plain views are looked up by id. Each slot is either the root or an include.
        sViewsWithIds = null;
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    public RadioBindingImpl(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, includedLayouts, sViewsWithIds));
    }

    private RadioBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objects) {
        // Four local fields: slots 0 to 2 for the nested bindings and slot 3 for the page-style
        // LiveData, as onFieldChange dispatches them.
        super(dataBindingComponent, view, 4
                , (RadioBinding3) objects[3]
                , (RadioBindingBase) objects[2]
                , (RadioBinding7) objects[1]
        );
        // Registers each nested binding as contained, so its rebind requests go through this
        // binding. This binding runs them with executeBindingsOn at the end of executeBindings.
        setContainedBinding(this.controlsView);
        setContainedBinding(this.volumeView);
        setContainedBinding(this.stateView);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any nested binding also counts, so a check on this binding covers the
        // included layouts.
        if (stateView.hasPendingBindings()) {
            return true;
        }
        if (volumeView.hasPendingBindings()) {
            return true;
        }
        if (controlsView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        // The nested bindings are invalidated too, so a full refresh rebinds them when
        // executeBindingsOn runs.
        stateView.invalidateAll();
        volumeView.invalidateAll();
        controlsView.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onLoadingStateChanged((RadioBinding7) object, fieldId);
            }
            case 1: {
                return onDabStateChanged((RadioBinding3) object, fieldId);
            }
            case 2: {
                return onFmStateChanged((RadioBindingBase) object, fieldId);
            }
            case 3: {
                return onPageStyleChanged((LiveData<RadioActivity.EnumPageStyle>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onLoadingStateChanged(RadioBinding7 LoadingState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onDabStateChanged(RadioBinding3 DabState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onFmStateChanged(RadioBindingBase FmState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onPageStyleChanged(LiveData<RadioActivity.EnumPageStyle> PageStyle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // LiveData bindings update only with a lifecycle owner, so the owner is handed to each
        // nested binding as well as this one.
        super.setLifecycleOwner(lifecycleOwner);
        this.stateView.setLifecycleOwner(lifecycleOwner);
        this.volumeView.setLifecycleOwner(lifecycleOwner);
        this.controlsView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setActivity(@Nullable RadioActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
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
        RadioActivity activityActivity = this.activity;
        boolean pageStyleDab = false;
        boolean pageStyleFm = false;
        boolean pageStyleLoading = false;

        // Example: a page-style change sets 0x8, and 0x8 & 0x38 is nonzero, so the value is
        // re-read and visibility updated. 0x8 & 0x30 is 0, so the nested bindings' activity is not
        // reassigned.
        if ((dirtyFlags & 0x38L) != 0) {
            RadioActivity.EnumPageStyle pageStyleValue = null;
            LiveData<RadioActivity.EnumPageStyle> activityPageStyle = null;
            if (activityActivity != null) {
                // read activity.pageStyle
                activityPageStyle = activityActivity.getPageStyle();
            }
            // Slot 3 follows the current activity's LiveData. A new activity moves the observer,
            // and a null one removes it.
            updateLiveDataRegistration(3, activityPageStyle);

            if (activityPageStyle != null) {
                // read activity.pageStyle.getValue()
                pageStyleValue = activityPageStyle.getValue();
            }

            // == against enum constants accepts null, so a null value or a null activity leaves
            // all three flags false. At most one of them can be true.
            pageStyleDab = RadioActivity.EnumPageStyle.DAB == pageStyleValue;
            pageStyleFm = RadioActivity.EnumPageStyle.FM == pageStyleValue;
            pageStyleLoading = RadioActivity.EnumPageStyle.LOADING == pageStyleValue;
        }
        // An activity change (0x10) or a full invalidate pushes the same activity into every
        // nested binding.
        if ((dirtyFlags & 0x30L) != 0) {

            this.controlsView.setActivity(activityActivity);
            this.volumeView.setActivity(activityActivity);
            this.stateView.setActivity(activityActivity);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // controlsView is tied to DAB, volumeView to FM and stateView to LOADING.
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.controlsView.getRoot(), pageStyleDab);
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.volumeView.getRoot(), pageStyleFm);
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.stateView.getRoot(), pageStyleLoading);
        }
        // The nested bindings run last, after receiving the activity above, so their own bindings
        // see the new value in the same pass.
        executeBindingsOn(stateView);
        executeBindingsOn(volumeView);
        executeBindingsOn(controlsView);
    }
}
