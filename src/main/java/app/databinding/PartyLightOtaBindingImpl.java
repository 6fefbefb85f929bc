/*
 * Concrete data binding for an update screen whose icon runs a spinner animation driven by the
 * activity's exit-flag LiveData. Setting the activity or a change in that LiveData sets a dirty
 * bit and requests a rebind. executeBindings then re-reads the flag and passes it to
 * BindingAdapters.setSpinnerAnimation. Bits: 1 is a flag change, 2 is activity set, and 4 is a
 * full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.ota.partylight.PartyLightOtaActivity;

public class PartyLightOtaBindingImpl extends PartyLightOtaBinding8 {
    private static final ViewDataBinding.IncludedLayouts inflateSpec;
    private static final SparseIntArray viewIds;

    static {
        inflateSpec = null;
        viewIds = new SparseIntArray();
        // Only the hint text is found by id, at slot 2. The icon at slot 1 is found through its
        // binding tag.
        viewIds.put(ResourceIds.partyLightOtaHintText, 2);
    }

    private long dirtyFlags;
    private final ConstraintLayout rootLayout;

    public PartyLightOtaBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, inflateSpec, viewIds));
    }

    private PartyLightOtaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // fieldCount 1 gives one LiveData slot, slot 0, for the exit flag.
        super(bindingComponent, root, 1
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
        this.dirtyFlags = -1L;
        this.iconView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Pending bits are replaced with 4, which lies inside mask 7, so the first pass binds
            // the icon.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    private boolean onChangeExitFlag(LiveData<Boolean> ExitFlag, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 0 is the exit-flag LiveData, and only fieldId 0 on it marks bit 1.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeExitFlag((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setActivity(PartyLightOtaActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean exitFlag = null;
        PartyLightOtaActivity activity = this.activity;

        LiveData<Boolean> sExitFlag = null;
        // 7 is 1|2|4, so any of the three causes re-reads the flag from the current activity. With
        // no activity, null is registered and the adapter receives a null Boolean.
        if ((dirtyFlags & 7) != 0) {

            if (activity != null) {
                sExitFlag = activity.getExitFlag();
            }
            updateLiveDataRegistration(0, sExitFlag);

            if (sExitFlag != null) {
                exitFlag = sExitFlag.getValue();
            }
        }
        if ((dirtyFlags & 7) != 0) {
            BindingAdapters.setSpinnerAnimation(this.iconView, exitFlag);
        }
    }
}
