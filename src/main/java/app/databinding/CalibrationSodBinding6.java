/*
 * Binds the calibration screen's views to an activity and to an included dots layout at slot 2.
 * The constructor maps the inflated views, links the included binding as a child and schedules a
 * full rebind. Dirty bits record what changed: 1 for a change reported by the included binding, 2
 * for a new activity, 4 for a full rebind. executeBindings acts only on bit 4 and then always runs
 * the include's own bindings. Clicks on the button go through ClickHandler to onClick, which calls
 * the activity if one is set.
 */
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

import app.R;
import app.callback.ClickHandler;
import com.quavorio.calibration.CalibrationSODActivity;
import com.galsaza.view.component.ComponentButton;

public class CalibrationSodBinding6 extends CalibrationSodBinding5 implements ClickHandler.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final View.OnClickListener clickListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces this with 4
     * before any binding runs.
     */
    private long dirtyFlags = -1L;

    public CalibrationSodBinding6(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a six-slot array: the root at 0, the include at 2, tagged views, and
        // the ids from sViewsWithIds at 3 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private CalibrationSodBinding6(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, which reserves observed field 0; onFieldChange uses that
        // slot for the included binding.
        super(bindingComponent, root, 1, (ComponentButton) bindings[1], (ImageView) bindings[5], (ItemIndexBinding) bindings[2], (TextView) bindings[4], (TextView) bindings[3]);
        this.button.setTag(null);
        setContainedBinding(this.includedLayout);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        setRootTag(root);
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Still pending while the included binding has unapplied changes, even when this binding's
        // own bits are clear.
        return this.includedLayout.hasPendingBindings();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        // The include is invalidated too, so a full rebind here also reapplies its bindings.
        this.includedLayout.invalidateAll();
        requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onSodDotsChanged((ItemIndexBinding) object, fieldId);
    }

    private boolean onSodDotsChanged(ItemIndexBinding includedLayout2, int fieldId) {
        // Only field id 0, a change to the whole object, sets bit 1; any other property id returns
        // false so no rebind follows.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.includedLayout.setLifecycleOwner(lifecycleOwner);
    }

    public final void onClick(int sourceId, View callbackArg_0) {
        // Read into a local once, so the null check and the call see the same reference.
        CalibrationSODActivity activity = this.activity;
        if (activity != null) {
            activity.onPlacementConfirmed();
        }
    }

    public void setActivity(@Nullable CalibrationSODActivity activity) {
        this.activity = activity;
        synchronized (this) {
            // Bit 2 is not tested in executeBindings; the activity is only read in onClick, at
            // click time.
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so any change made while bindings run sets fresh
            // bits for the next pass.
            long dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0L;
            dirtyFlags = dirtyFlags2;
        }

        // Only bit 4 triggers this block, so the listener and index 3 are set once per full
        // rebind, not when the activity or the include changes.
        if ((dirtyFlags & 4L) != 0) {
            this.button.setOnClickListener(this.clickListener);
            this.includedLayout.setIndex(3);
        }
        ViewDataBinding.executeBindingsOn(this.includedLayout);
    }

    static {
        IncludedLayouts includedLayouts2 = new ViewDataBinding.IncludedLayouts(6);
        sIncludes = includedLayouts2;
        includedLayouts2.setIncludes(0, new String[]{"layout_calibration_sod_dots"}, new int[]{2}, new int[]{R.layout.layout_calibration_sod_dots});
        SparseIntArray sparseArray = new SparseIntArray();
        sViewsWithIds = sparseArray;
        // Views that have ids but no expressions get slots 3 to 5, matching the casts in the
        // constructor.
        sparseArray.put(R.id.sodTitle, 3);
        sViewsWithIds.put(R.id.sodDescription, 4);
        sViewsWithIds.put(R.id.sodImage, 5);
    }
}
