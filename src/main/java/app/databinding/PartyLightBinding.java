/*
 * Binds a two-action exit layout to an ExitDialog model: the title text dismisses the dialog and
 * the subtitle text invokes the exit action. The model is read at click time, so setModel only
 * sets bit 1 and notifies. executeBindings acts only on bit 2, the full rebind, which attaches
 * both listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.ota.partylight.ExitDialog;

public class PartyLightBinding extends PartyLightOtaBinding5 implements ClickHandler.Listener {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener2;
    private long mDirtyFlags;
    private final ConstraintLayout root;

    public PartyLightBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PartyLightBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because no LiveData is observed, which is why onFieldChange always
        // returns false; slot 3 is the hintText view mapped in sViewsWithIds and is not cleared
        // with setTag.
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        this.mDirtyFlags = -1;
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // Each ClickHandler carries its id back to onCallbackClick, which chooses the model call
        // from it.
        this.clickListener2 = new ClickHandler(this, 2);
        this.clickListener1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    public void setModel(ExitDialog Model) {
        this.model = Model;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Bit 1 alone, as after setModel, changes no view, because the listeners already call
        // through this.model.
        if ((dirtyFlags & 2) != 0) {
            this.titleText.setOnClickListener(this.clickListener1);
            this.subtitleText.setOnClickListener(this.clickListener2);
        }
    }

    /**
     * Source 1 dismisses and source 2 invokes the exit; any other id, or a null model, is ignored.
     */
    public final void onCallbackClick(int sourceId, View view) {
        ExitDialog Model;
        if (sourceId != 1) {
            if (sourceId == 2 && (Model = this.model) != null) {
                Model.invokeOnExit();
            }
        } else if ((Model = this.model) != null) {
            Model.dismissDialog();
        }
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(ResourceIds.hintText, 3);
    }
}
