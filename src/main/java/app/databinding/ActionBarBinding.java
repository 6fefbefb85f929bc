/*
 * Connects a confirm layout to an OtaConfirmDialog model so that a tap on statusText calls the
 * model's confirm(). The constructor maps the views, creates a ClickHandler with id 1 and then
 * calls invalidateAll, whose rebind runs executeBindings and attaches that handler. setOtaModel
 * only stores the model and schedules a rebind, and onClick reads the stored model when the tap
 * arrives.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.ota.OtaConfirmDialog;

/**
 * Binds an OtaConfirmDialog to a confirm layout. No fields are observed: the superclass gets 0
 * local field ids, and onFieldChange always returns false. The only bound value is the click
 * listener on statusText.
 */
public class ActionBarBinding extends OtaUpdateBinding implements ClickHandler.ClickListener{

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // These two views are found by view id, not by binding tag; mapBindings puts them in slots
        // 2 and 3 of its four-slot array, which the private constructor passes on as the message
        // TextView and the divider View.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.otaConfirmMessage, 2);
        sViewsWithIds.put(ResourceIds.otaConfirmDivider, 3);
    }

    /**
     * Starting at -1L sets every bit, so hasPendingBindings reports true until the first
     * executeBindings. Bit 0x2 asks for the listener to be attached; bit 0x1 marks a new model.
     */
    private long dirtyFlags = -1L;
    private final View.OnClickListener clickListener;
    private final ConstraintLayout rootLayout;

    public ActionBarBinding(DataBindingComponent component, View parent) {
        this(component, parent, ViewDataBinding.mapBindings(component, parent, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == (long) 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 is dropped; executeBindings never reads
            // 0x1, so no view update is lost.
            dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int id, View view) {
        OtaConfirmDialog otaModel = this.mOtaModel;
        if (otaModel != null) {
            otaModel.confirm();
        }
    }

    @Override
    public void setOtaModel(OtaConfirmDialog Model) {
        this.mOtaModel = Model;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing the flags under the lock means a setter that runs while views
            // are being bound sets bits for a later pass instead of having them wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2) != 0) {
            this.statusText.setOnClickListener(clickListener);
        }
    }

    private ActionBarBinding(DataBindingComponent component,
                             View root, Object[] bindings) {
        super(component, root, 0
                , (TextView) bindings[1]
                , (View) bindings[3]
                , (TextView) bindings[2]
        );
        this.statusText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

}
