package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.quavorio.calibration.CalibrationSODActivity;
import com.galsaza.view.component.ComponentButton;

import app.callback.ClickHandler;
import app.ids.LayoutIds;
import app.ids.ResourceIds;

/**
 * Calibration screen binding: a button that goes on to the placement step, and an included dots
 * layout that is invalidated, executed and given a lifecycle together with this one.
 */
public class LayoutCalibrationSodFirstPlacementStepOneBindingImpl extends CalibrationSodBinding9 implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES =
            new ViewDataBinding.IncludedLayouts(6);
    @Nullable
    private static final SparseIntArray VIEW_ITEMS;

    static {
        // Slot 0, the root, contains the dots layout, which is bound at slot 2.
        INCLUDES.setIncludes
                (0
                        , new String[]{"layout_calibration_sod_dots"}
                        , new int[]{2}
                        , new int[]{LayoutIds.layout_calibration_sod_dots});
        // Views at slots 3 to 5 are referenced only by id. With slots 0 to 2 this makes the 6
        // passed to mapBindings.
        VIEW_ITEMS = new SparseIntArray();
        VIEW_ITEMS.put(ResourceIds.sod_text_first, 3);
        VIEW_ITEMS.put(ResourceIds.sod_text_second, 4);
        VIEW_ITEMS.put(ResourceIds.sod_image, 5);
    }

    // views
    @NonNull
    private final ConstraintLayout layoutRoot;
    // listeners
    private final View.OnClickListener clickListener;
    // binding flags
    private long dirtyFlags = -1L;

    public LayoutCalibrationSodFirstPlacementStepOneBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_ITEMS));
    }

    private LayoutCalibrationSodFirstPlacementStepOneBindingImpl(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        super(bindingComponent, root, 1
                , (ComponentButton) bindings[1]
                , (ImageView) bindings[5]
                , (ItemIndexBinding) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
        );
        this.buttonSod.setTag(null);
        setContainedBinding(this.includedLayout);
        this.layoutRoot = (ConstraintLayout) bindings[0];
        this.layoutRoot.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here too.
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        // The included layout is invalidated as well, so a full rebind covers both.
        includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCalibrationState((ItemIndexBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCalibrationState(ItemIndexBinding CalibrationState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner is forwarded so the included layout's observers follow the same lifecycle.
        includedLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setActivity(@Nullable CalibrationSODActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            // executeBindings never checks 0x2; onClick reads the activity when the click happens.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // activity
        CalibrationSODActivity activity = this.activity;
        // activity != null
        boolean activityJavaLangObjectNull = false;


        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {




            activity.retryPlacement();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Only a full rebind attaches the listener and resets the dots index to 0.
        if ((dirtyFlags & 0x4L) != 0) {



            this.buttonSod.setOnClickListener(this.clickListener);

            this.includedLayout.setIndex(0);
        }

        // The included layout's bindings run after this one's on every pass, even when no bit here
        // is set.
        androidx.databinding.ViewDataBinding.executeBindingsOn(includedLayout);
    }
}
