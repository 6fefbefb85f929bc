/*
 * The constructor maps seven views from the inflated root, clears the binding tags it used, and
 * creates three ClickHandler listeners with ids 1 to 3. invalidateAll marks a full rebind, and
 * executeBindings attaches the listeners once it sees that bit. onClick turns each id into a call
 * on whichever dialogFragment is set at that moment. A long of dirty bits, guarded by
 * synchronizing on the binding, records pending work between the setters and the rebind pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.galsaza.view.account.BottomAlertDialogFragment;
import com.galsaza.view.component.ComponentButton;

/**
 * Binds the bottom alert dialogFragment. Two buttons and the outside area are routed to the dialogFragment
 * fragment, and nothing is observed.
 */
@SuppressWarnings("unchecked")
public class BottomAlertBinding extends BottomAlertDialogBinding implements ClickHandler.Listener {

    /**
     * There are no included layouts, so mapBindings resolves only views that carry a binding tag
     * and the ids listed in sparseIncludes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Filled by the static block below, which assigns three view ids to slots 4 to 6 so that
     * mapBindings finds those views by id rather than by tag.
     */
    @Nullable
    private static final SparseIntArray sparseIncludes = new SparseIntArray();

    @NonNull
    private final ConstraintLayout constraintLayout;

    @Nullable
    private final View.OnClickListener confirmListener;

    @Nullable
    private final View.OnClickListener cancelListener;

    @Nullable
    private final View.OnClickListener closeListener;

    /**
     * Bit 1 is set when the fragment changes and bit 2 means a full rebind. The -1 initializer is
     * replaced by 2 when the constructor calls invalidateAll.
     */
    private long state = -1;

    public BottomAlertBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 root, 1 outside view, 2 and 3 the buttons, and 4 to 6 the dialogFragment layout,
        // title and guideline found through sparseIncludes.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, sparseIncludes));
    }

    private BottomAlertBinding(DataBindingComponent bindingComponent, View root, Object[] values) {
        super(bindingComponent, root, 0, (ComponentButton) values[3], (ComponentButton) values[2], (Guideline) values[6], (ConstraintLayout) values[4], (TextView) values[5], (View) values[1]);
        // Clears the binding tags that mapBindings used to find these views. The views in slots 4
        // to 6, found by id, are not cleared here.
        this.positiveButton.setTag(null);
        this.negativeButton.setTag(null);
        this.constraintLayout = (ConstraintLayout) values[0];
        this.constraintLayout.setTag(null);
        this.divider.setTag(null);
        setRootTag(root);
        // These ids are what onClick switches on: 1 reaches onCancelClick, 2 reaches
        // onConfirmClick and 3 reaches dismissDialog.
        this.confirmListener = new ClickHandler(this, 1);
        this.cancelListener = new ClickHandler(this, 3);
        this.closeListener = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // No local fields were passed to the superclass, so no field change ever marks this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long value;
        // Reads and clears the bits under the lock so that a bit set by setDialogFragment during
        // this pass is not lost; that setter requests another pass afterwards.
        synchronized (this) {
            value = this.state;
            this.state = 0;
        }
        // Bit 2 is the full rebind. positiveButton then dismisses, negativeButton confirms,
        // and a tap outside cancels.
        if ((value & 2) != 0) {
            this.positiveButton.setOnClickListener(this.cancelListener);
            this.negativeButton.setOnClickListener(this.closeListener);
            this.divider.setOnClickListener(this.confirmListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.state != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.state = 2;
        }
        requestRebind();
    }

    /**
     * The dialogFragment is read at click time. A null dialogFragment or an unknown id does nothing.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg) {
        if (sourceId != 1) {
            if (sourceId == 2) {
                BottomAlertDialogFragment bottomAlertDialogFragment = this.dialogFragment;
                if (bottomAlertDialogFragment != null) {
                    bottomAlertDialogFragment.onConfirmClick();
                    return;
                }
                return;
            } else if (sourceId != 3) {
                return;
            } else {
                BottomAlertDialogFragment bottomAlertDialogFragment2 = this.dialogFragment;
                if (bottomAlertDialogFragment2 != null) {
                    bottomAlertDialogFragment2.dismissDialog();
                    return;
                }
                return;
            }
        }
        BottomAlertDialogFragment bottomAlertDialogFragment3 = this.dialogFragment;
        if (bottomAlertDialogFragment3 != null) {
            bottomAlertDialogFragment3.onCancelClick();
        }
    }

    @Override
    public void setDialogFragment(@Nullable BottomAlertDialogFragment bottomAlertDialogFragment) {
        this.dialogFragment = bottomAlertDialogFragment;
        synchronized (this) {
            // Bit 1 schedules a rebind, but executeBindings acts only on bit 2, so setting the
            // fragment attaches nothing new. The new fragment still takes effect because onClick
            // reads the field on every click.
            this.state |= 1;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    static {
        sparseIncludes.put(ResourceIds.dialogLayout, 4);
        sparseIncludes.put(ResourceIds.title, 5);
        sparseIncludes.put(ResourceIds.guideline, 6);
    }
}
