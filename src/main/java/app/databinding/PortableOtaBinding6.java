/*
 * Binds the portable OTA screen's action button to an activity, with the content layout and texts
 * mapped by id only. setActivity sets dirty bit 1 and requests a rebind, and invalidateAll sets
 * bit 4. executeBindings acts only on bit 4, attaching the click listener. A click reaches onClick
 * through ClickHandler and calls goHome on the activity when one is set. The view model is stored
 * but not read here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.R;
import app.callback.ClickHandler;
import com.quavorio.ota.portable.PortableOtaActivity;
import com.quavorio.ota.portable.PortableOtaViewModel;
import com.quavorio.widget.RoundCornerButton;

public class PortableOtaBinding6 extends PortableOtaBinding5 implements ClickHandler.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final View.OnClickListener clickListener;
    private long dirtyFlags = -1L;

    public PortableOtaBinding6(@NonNull DataBindingComponent bindingComponent, @NonNull View rootView) {
        // mapBindings fills six slots: the root at 0, the tagged button at 1, and the id-only
        // views at 2 to 5 from sViewsWithIds.
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 6, sIncludes, sViewsWithIds));
    }

    private PortableOtaBinding6(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // Local field count 0: nothing is observed, so onFieldChange always returns false.
        super(bindingComponent, rootView, 0, 
                (RoundCornerButton) bindings[1], 
                (LinearLayout) bindings[2], 
                (ConstraintLayout) bindings[5], 
                (TextView) bindings[4], 
                (TextView) bindings[3]);
        
        this.actionButton.setTag(null);
        
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        setRootTag(rootView);
        
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reading under the lock sees bits written by setActivity or invalidateAll on another
            // thread.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setActivity(@Nullable PortableOtaActivity activity) {
        this.mActivity = activity;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        // Property id 1 lets listeners registered for the activity property see the change.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable PortableOtaViewModel viewModel) {
        // Only stores the value; no bit or rebind follows, since executeBindings does not read it.
        this.mViewModel = viewModel;
    }

    public final void onClick(int sourceId, View callbackArg_0) {
        // sourceId is ignored because only one listener with id 1 exists.
        PortableOtaActivity activity = this.mActivity;
        if (activity != null) {
            activity.goHome();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only a full rebind attaches the listener; a later setActivity sets bit 1, which is not
        // tested here, so the activity is read at click time.
        if ((dirtyFlags & 4L) != 0) {
            this.actionButton.setOnClickListener(this.clickListener);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Same ids as the CalvoLin screen, but at slots 2 to 5 because only one view precedes them
        // here.
        sViewsWithIds.put(R.id.otaContentLayout, 2);
        sViewsWithIds.put(R.id.otaTitleText, 3);
        sViewsWithIds.put(R.id.otaMessageText, 4);
        sViewsWithIds.put(R.id.otaInfoLayout, 5);
    }
}
