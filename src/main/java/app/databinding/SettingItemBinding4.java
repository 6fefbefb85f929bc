/*
 * Binds an info panel layout to a ProductInfoDialog presenter. mapBindings fills a six-slot array:
 * tagged views go in slots 0 and 1 and id-mapped views in slots 2 to 5. The private constructor
 * passes five views to InfoPanelBinding2 and keeps the LinearLayout root. One ClickListener is
 * attached to the button on the first binding pass, which invalidateAll sets up through bit 4. Any
 * click reaching onClick dismisses the dialog through whichever presenter is set at that moment.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.ids.ResourceIds;

import app.callback.ClickListener;

import com.quavorio.product.info.ProductInfoDialog;
import com.galsaza.view.component.ComponentButton;

public class SettingItemBinding4 extends InfoPanelBinding2 implements ClickListener.ClickHandler {

    /**
     * No included layouts. The id table covers slots 2 to 5, and slots 0 and 1 come from binding
     * tags.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray sViewsWithIds;

    private final View.OnClickListener clickListener;
    private final LinearLayout rootLayout;
    /**
     * All bits are set until invalidateAll assigns 4 in the constructor.
     */
    private long dirtyFlags = -1;

    static {
        includes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.infoFirstItem, 2);
        sViewsWithIds.put(ResourceIds.infoSecondItem, 3);
        sViewsWithIds.put(ResourceIds.infoValueText, 4);
        sViewsWithIds.put(ResourceIds.infoHeaderItem, 5);
    }

    public SettingItemBinding4(final DataBindingComponent bindingComponent, final View root) {
        // An array size of 6 covers the highest slot, 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 4 and drops any pending presenter bit. Bit 4 is the only bit executeBindings
            // checks.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, final Object object, int fieldId) {
        // No observable fields are registered, so this is always false.
        return false;
    }

    @Override
    public final void onClick(int sourceId, final View button) {
        // sourceId is not checked, so every click from any listener routed here dismisses the
        // dialog. A null presenter drops the click.
        final ProductInfoDialog presenterInstanceDefault = this.presenter;
        if (presenterInstanceDefault != null) {
            presenterInstanceDefault.dismissDialog();
        }
    }

    @Override
    public void setPresenter(final ProductInfoDialog presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // Bit 1 is not tested in executeBindings. It only marks the binding as pending,
            // because the presenter is read at click time.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            // Snapshot and clear under the lock, so a presenter set during binding marks the next
            // pass.
            this.dirtyFlags = 0L;
        }
        // The listener is attached only on a full invalidation.
        if ((flags & 4L) != 0L) {
            this.button.setOnClickListener(this.clickListener);
        }
    }

    private SettingItemBinding4(final DataBindingComponent bindingComponent, final View root,
                               final Object[] bindings) {
        // The superclass receives slots 5, 1, 2, 4 and 3 in its own parameter order. Slot 1 is the
        // button used above, and slot 0 is the root kept here.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[5], (ComponentButton) bindings[1],
                (RelativeLayout) bindings[2], (TextView) bindings[4], (RelativeLayout) bindings[3]);
        this.button.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // root here is the constructor's View parameter. Tagging it lets DataBindingUtil map the
        // view back to this binding.
        setRootTag(root);
        // Id 1 is passed to onClick, which ignores it.
        this.clickListener = new ClickListener(this, 1);
        // Requests the first pass, which attaches the button's listener.
        invalidateAll();
    }
}
