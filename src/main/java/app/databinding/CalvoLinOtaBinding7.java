/*
 * Binds an OTA screen's action button and status text to an activity, with further views mapped by
 * id only. Two ClickHandlers with source ids 1 and 2 are attached during the first full rebind,
 * and onClick turns those ids into the activity's retry and done calls. Dirty bit 1 marks a new
 * activity and bit 4 a full rebind; executeBindings only acts on bit 4. The view model is stored
 * but never read here.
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
import com.quavorio.ota.calvolin.CalvoLinOtaActivity;
import com.quavorio.ota.calvolin.CalvoLinOtaViewModel;
import com.quavorio.widget.RoundCornerButton;

public class CalvoLinOtaBinding7 extends CalvoLinOtaBinding6 implements ClickHandler.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final View.OnClickListener primaryClickListener;
    @NonNull
    private final View.OnClickListener secondaryClickListener;
    private long dirtyFlags = -1L;

    public CalvoLinOtaBinding7(@NonNull DataBindingComponent bindingComponent, @NonNull View rootView) {
        // mapBindings builds a seven-slot array: the root at 0, the tagged button and status text
        // at 1 and 2, and id-only views at 3 to 6.
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 7, sIncludes, sViewsWithIds));
    }

    private CalvoLinOtaBinding7(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // Local field count 0: nothing is observed, which is why onFieldChange returns false for
        // every input.
        super(bindingComponent, rootView, 0, 
                (RoundCornerButton) bindings[1], 
                (TextView) bindings[2], 
                (LinearLayout) bindings[3], 
                (ConstraintLayout) bindings[6], 
                (TextView) bindings[5], 
                (TextView) bindings[4]);
        
        this.actionButton.setTag(null);
        this.statusText.setTag(null);
        
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        setRootTag(rootView);
        
        // These source ids pick the branch in onClick: 1 for the action button, 2 for the status
        // text.
        this.primaryClickListener = new ClickHandler(this, 1);
        this.secondaryClickListener = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
    public void setActivity(@Nullable CalvoLinOtaActivity activity) {
        this.mActivity = activity;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable CalvoLinOtaViewModel viewModel) {
        // Only stores the value; no dirty bit is set and no rebind is requested, since
        // executeBindings does not read it.
        this.mViewModel = viewModel;
    }

    public final void onClick(int sourceId, View callbackArg_0) {
        // Source 1 calls onRetryClick and source 2 calls onDoneClick; any other id does nothing,
        // and each branch skips the call while no activity is set.
        if (sourceId != 1) {
            if (sourceId == 2) {
                CalvoLinOtaActivity activity = this.mActivity;
                if (activity != null) {
                    activity.onDoneClick();
                }
            }
        } else {
            CalvoLinOtaActivity activity2 = this.mActivity;
            if (activity2 != null) {
                activity2.onRetryClick();
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Listeners are attached only on a full rebind; setActivity sets bit 1, which is not
        // tested here, so clicks read mActivity at click time.
        if ((dirtyFlags2 & 4) != 0) {
            this.actionButton.setOnClickListener(this.primaryClickListener);
            this.statusText.setOnClickListener(this.secondaryClickListener);
        }
    }

    static {
        // No included layouts; the four id-only views take slots 3 to 6.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.otaContentLayout, 3);
        sViewsWithIds.put(R.id.otaTitleText, 4);
        sViewsWithIds.put(R.id.otaMessageText, 5);
        sViewsWithIds.put(R.id.otaInfoLayout, 6);
    }
}
