/*
 * Concrete data binding for a list row with one action button. mapBindings fills a six-slot array,
 * four slots from the id table, and the constructor hands the slots to ButtonRowBinding2.
 * invalidateAll sets bit 4, which makes executeBindings attach a single ClickHandler to
 * actionButton; setModel sets bit 1 and stores the ActionListener in mModel. A click calls
 * onAction on whatever listener mModel holds at that moment.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.product.setting.ActionListener;

import com.galsaza.view.component.ComponentButton;

public class ListItemBinding extends ButtonRowBinding2 implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.button_row_top, 2);
        sViewsWithIds.put(ResourceIds.button_row_bottom, 3);
        sViewsWithIds.put(ResourceIds.button_row_text, 4);
        // Slots 2 to 5 come from this table; slot 1, the action button, has no entry here, and
        // slot 0 is the root.
        sViewsWithIds.put(ResourceIds.button_row_layout, 5);
    }

    private final LinearLayout rootLayout;

    private final View.OnClickListener clickListener;

    private long pendingFlags = -1L;

    public ListItemBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, sIncludes, sViewsWithIds));
    }

    private ListItemBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0, (RelativeLayout) bindings[5], (ComponentButton) bindings[1], (RelativeLayout) bindings[2], (TextView) bindings[4], (RelativeLayout) bindings[3]);
        this.actionButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        this.clickListener = new ClickHandler(this, 1);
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
            // This bit is distinct from setModel's bit 1. Example: the constructor gives 4 and the
            // listener is attached; a later setModel gives 1, and 1 & 4 = 0, so nothing is
            // reattached.
            pendingFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        return false;
    }

    @Override
    public void setModel(ActionListener listener) {
        mModel = listener;
        synchronized (this) {
            pendingFlags |= 1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long pendingFlags;
        synchronized (this) {
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }
        // Bit 4 is only set by invalidateAll, so the listener is attached once.
        if ((pendingFlags & 4L) != 0) {
            this.actionButton.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg) {
        ActionListener subscriber = mModel;
        if (subscriber != null) {
            subscriber.onAction();
        }
    }
}
