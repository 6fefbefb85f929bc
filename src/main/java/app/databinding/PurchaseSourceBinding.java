/*
 * Binds a purchase source dialog layout to its fragment. The title text and a divider view get
 * click listeners, and a click on either calls confirmSelection on the fragment. Nothing in the
 * layout is observed, so the only state is a pair of dirty bits, and executeBindings acts only on
 * the full-invalidation bit to attach the listeners. The fragment is read at click time, so one
 * set later is used without a further bind pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;
import app.callback.ClickListener;

import com.galsaza.view.account.PurchaseSourceDialogFragment;

public class PurchaseSourceBinding extends PurchaseSourceDialogBinding implements ClickListener.ClickHandler {

    /**
     * There are no included layouts. viewIds maps five views by id into slots 3 to 7 of the
     * bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts includeLayouts;
    private static final SparseIntArray viewIds;
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener2;
    private final ConstraintLayout rootLayout;
    /**
     * Bit 1 records that the fragment was set and bit 2 a full invalidation. Only bit 2 causes
     * work in executeBindings.
     */
    private long dirtyFlags;

    static {
        ViewDataBinding.IncludedLayouts layouts = null;
        includeLayouts = layouts;
        SparseIntArray ids = new SparseIntArray();
        viewIds = ids;
        ids.put(ResourceIds.purchase_source_container, 3);
        viewIds.put(ResourceIds.purchase_source_group, 4);
        viewIds.put(ResourceIds.purchase_source_option_first, 5);
        viewIds.put(ResourceIds.purchase_source_option_second, 6);
        viewIds.put(ResourceIds.purchase_source_option_third, 7);
    }

    public PurchaseSourceBinding(DataBindingComponent component, View root) {
        // Eight slots: slot 0 is the root, slots 1 and 2 the two tagged views, and slots 3 to 7
        // the views from viewIds.
        this(component, root, ViewDataBinding.mapBindings(component, root, 8, includeLayouts, viewIds));
    }

    private PurchaseSourceBinding(DataBindingComponent component, View root, Object[] bindings) {
        // localFieldCount 0 means this binding registers no observables, which is why
        // onFieldChange always returns false.
        super(component, root, 0, (ConstraintLayout) bindings[3], (RadioGroup) bindings[4], (RadioButton) bindings[6], (RadioButton) bindings[5], (RadioButton) bindings[7], (TextView) bindings[2], (View) bindings[1]);
        this.dirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        this.titleText.setTag(null);
        this.divider.setTag(null);
        setRootTag(root);
        // Listener ids 1 and 2 are the values onClick switches on. executeBindings gives id 2 to
        // the title text and id 1 to the divider.
        this.clickListener1 = new ClickListener(this, 1);
        this.clickListener2 = new ClickListener(this, 2);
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
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Either id calls confirmSelection when a fragment is set. Any other id, or a null fragment,
     * does nothing.
     */
    @Override
    public final void onClick(int id, View view) {
        PurchaseSourceDialogFragment purchaseSourceDialogFragment;
        PurchaseSourceDialogFragment purchaseSourceDialogFragment2;
        if (id != 1) {
            if (id == 2 && (purchaseSourceDialogFragment2 = this.purchaseSourceDialog) != null) {
                purchaseSourceDialogFragment2.confirmSelection();
            }
        } else if ((purchaseSourceDialogFragment = this.purchaseSourceDialog) != null) {
            purchaseSourceDialogFragment.confirmSelection();
        }
    }

    /**
     * Marks bit 1 and requests a rebind. Since executeBindings tests only bit 2, that pass changes
     * no view.
     */
    @Override
    public void setPurchaseSourceDialog(PurchaseSourceDialogFragment purchaseSourceDialog) {
        this.purchaseSourceDialog = purchaseSourceDialog;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs on the first pass after invalidateAll (flags 2). A setter call alone never reaches
        // it, because its flags 1 gives 1 & 2 = 0.
        if ((flags & 2) != 0) {
            this.titleText.setOnClickListener(this.clickListener2);
            this.divider.setOnClickListener(this.clickListener1);
        }
    }
}
