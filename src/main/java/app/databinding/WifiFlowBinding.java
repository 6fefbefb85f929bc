/*
 * Binds a Wi-Fi OOBE flow layout to a WiFiOOBEFlowBase. The only binding is a click listener on
 * the root ConstraintLayout that calls onShow on the current flow. No observable fields are
 * registered, so rebinds come only from invalidateAll and setFlow. executeBindings installs the
 * listener on the full-invalidation pass. setFlow just stores the flow, and onClick reads it at
 * click time.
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

import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;

public class WifiFlowBinding extends WiFiFlowBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The title text is located by resource id into slot 1 of the two-slot array. Slot 0 holds
        // the root layout.
        sViewsWithIds.put(ResourceIds.flow_title_text, 1);
    }

    // bits of the bindings that still have to be executed
    private long dirtyFlags = -1L;
    private final View.OnClickListener clickListener;
    private final ConstraintLayout rootLayout;


    public WifiFlowBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    private WifiFlowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves zero local fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
        );

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setFlow(WiFiOOBEFlowBase Flow) {
        this.flow = Flow;
        synchronized (this) {
            // executeBindings never tests bit 0x1, so setting a flow changes no view, only what
            // the next click reaches.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {

        WiFiOOBEFlowBase Flow = this.flow;


        // Without a flow, the click does nothing.
        if (Flow != null) {
            Flow.onShow();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Bit 0x2 comes only from invalidateAll, so the listener is set once per full
        // invalidation.
        if ((dirtyFlags & 0x2L) != 0) {


            this.rootLayout.setOnClickListener(clickListener);
        }
    }
}
