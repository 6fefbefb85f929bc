/*
 * Concrete data binding for a two-button confirm dialog. mapBindings collects the root, both
 * buttons and the content text into a four-slot array, and the constructor wires two click
 * handlers whose ids 1 and 2 match the cases in onClick. Rebinding runs on pendingFlags:
 * invalidateAll and setDialog set bits and request a rebind, executeBindings takes and clears
 * them, and only bit 2 attaches the listeners. A click reads the dialog field at that moment and
 * calls confirm or onCancelClick on it.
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

import com.galsaza.view.component.ComponentButton;
import com.galsaza.view.dlg.ConfirmDialog;

public class DialogButtonsBinding extends DialogBinding implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only content_text is located by id, into slot 3; mapBindings fills the other slots of
        // the four-slot array without this table.
        sViewsWithIds.put(ResourceIds.content_text, 3);
    }

    private final ConstraintLayout rootLayout;

    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener2;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 2.
     */
    private long pendingFlags = -1L;

    public DialogButtonsBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, sIncludes, sViewsWithIds));
    }

    private DialogButtonsBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0, (ComponentButton) bindings[1], (ComponentButton) bindings[2], (TextView) bindings[3]);
        this.buttonOk.setTag(null);
        this.buttonCancel.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag stores this binding on the root view, so the data binding library can find it
        // from the view later.
        setRootTag(view);
        this.clickListener1 = new ClickHandler(this, 1);
        this.clickListener2 = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        return false;
    }

    @Override
    public void setDialog(ConfirmDialog dialog) {
        this.dialog = dialog;
        synchronized (this) {
            // Bit 1 marks the dialog as changed, but executeBindings has no branch for it. The new
            // dialog still takes effect because onClick reads the field on each click.
            pendingFlags |= 1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long pendingFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so flags set while views are updated wait for the
            // next pass instead of being lost. Example: setDialog before the first pass gives 2 |
            // 1 = 3, and 3 & 2 attaches the listeners; a later setDialog gives 1, and 1 & 2 = 0
            // skips them.
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }
        // Bit 2 is only set by invalidateAll, so the listeners are attached once.
        if ((pendingFlags & 2L) != 0) {
            this.buttonOk.setOnClickListener(this.clickListener1);
            this.buttonCancel.setOnClickListener(this.clickListener2);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg) {
        switch(sourceId) {
            case 1:
                if (true) {
                    // Copied to a local so the null check and the call see the same reference;
                    // with no dialog set, the click does nothing.
                    ConfirmDialog dialog = this.dialog;
                    if (dialog != null) {
                        dialog.confirm();
                    }
                }
                break;
            case 2:
                if (true) {
                    ConfirmDialog dialog = this.dialog;
                    if (dialog != null) {
                        dialog.onCancelClick();
                    }
                }
                break;
            default:
                break;
        }
    }
}
