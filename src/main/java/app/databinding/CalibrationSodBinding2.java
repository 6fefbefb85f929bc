/*
 * Connects a calibration step layout to an activity. Clicks on the title and the next button go to
 * two activity methods, and an included index item is fixed to index 1. The included binding is
 * registered as a contained binding and observed as local field 0. Invalidation, the pending
 * check, the lifecycle owner and execution are therefore all forwarded from here to it. The dirty
 * bits are 0x4 for a full rebind, 0x2 when the activity changed, and 0x1 when the included binding
 * reported a change.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CalibrationSodBinding2 extends CalibrationSodBinding implements app.callback.ClickHandler.ClickListener {

    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The include table has nine slots, matching the nine-slot array below. Its one entry says
        // that the root in slot 0 includes a layout whose binding lands in slot 3, which the
        // constructor casts to ItemIndexBinding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[] {"layout_calibration_sod_dots"},
            new int[] {3}, new int[] {app.ids.ResourceIds2.layoutCalibrationSodDots});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 4 to 8 go to views that have ids but no bound values.
        sViewsWithIds.put(app.ids.ResourceIds.titleText, 4);
        sViewsWithIds.put(app.ids.ResourceIds.subtitleText, 5);
        sViewsWithIds.put(app.ids.ResourceIds.contentLayout, 6);
        sViewsWithIds.put(app.ids.ResourceIds.guideline, 7);
        sViewsWithIds.put(app.ids.ResourceIds.illustrationImage, 8);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    private long mDirtyFlags = -1L;
    // OnClickListener
    private final android.view.View.OnClickListener firstClickListener;
    private final android.view.View.OnClickListener secondClickListener;

    public CalibrationSodBinding2(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CalibrationSodBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observed field 0 for the included binding, which
        // onFieldChange dispatches.
        super(bindingComponent, root, 1
            , (com.quavorio.widget.RoundCornerButton) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (app.databinding.ItemIndexBinding) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.nextButton.setTag(null);
        this.titleText.setTag(null);
        // Registering makes this binding the container of the included one, so rebind requests
        // from the included binding pass through this binding.
        setContainedBinding(this.indexItem);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        firstClickListener = new app.callback.ClickHandler(this, 1);
        secondClickListener = new app.callback.ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces all pending bits, and it also invalidates the included binding so
                // that both bind again in full.
                mDirtyFlags = 0x4L;
        }
        indexItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending work here.
        if (indexItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setActivity(@Nullable com.quavorio.calibration.CalibrationSODActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@NonNull androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included views observe the same lifecycle owner as this binding.
        this.indexItem.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Only local field 0 exists, because the count passed to super is 1.
            case 0 :
                return onChangeIncludedViewModel((app.databinding.ItemIndexBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludedViewModel(app.databinding.ItemIndexBinding IncludedViewModel, int fieldId) {
        switch (fieldId) {
            // For field id 0 this marks bit 0x1 and returns true to ask for a rebind. Any other
            // field id is ignored and returns false.
            case 0 :
            {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // Case 1 runs placement step one and case 2 confirms the placement. A null activity makes
        // the click do nothing.
        switch(sourceId) {
            case 1: {
                com.quavorio.calibration.CalibrationSODActivity activity = this.activity;
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.showFirstPlacementStepOne();
                }
                break;
            }
            case 2: {
                com.quavorio.calibration.CalibrationSODActivity activity = this.activity;
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.onFirstPlacementConfirm();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, so a concurrent setter's bit survives
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after construction the flags are 0x4, so the listeners are attached and the
        // index is set to 1. A later setActivity leaves only 0x2 and skips this block, while
        // onClick reads the new activity at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.nextButton.setOnClickListener(secondClickListener);
            this.titleText.setOnClickListener(firstClickListener);
            this.indexItem.setIndex(1);
        }
        // This runs outside the flag check, so the included binding's own pending changes are
        // flushed on every pass, even when this binding has no bits set.
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.indexItem);
    }
}
