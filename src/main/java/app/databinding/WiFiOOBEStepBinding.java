/*
 * Concrete binding for a Wi-Fi setup step screen. It maps four slots and passes the icon, a
 * ComponentButtonDoubleMini and the message text to WiFiOobeDialogBinding. It wires the button's
 * negative and positive click listeners to the current flow. Only setFlow marks the binding dirty
 * and notifies; setDialog and setViewModel just store their values. executeBindings acts only on
 * bit 8, which invalidateAll sets, so the listeners are attached once and read this.flow each time
 * they fire.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.quavorio.widget.ComponentButtonDoubleMini;

public class WiFiOOBEStepBinding extends WiFiOobeDialogBinding implements app.callback.ClickHandler.Listener {


    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Message and icon are found by id in slots 2 and 3. Slot 0 is the root and slot 1 the button,
     * and mapBindings locates both without this table.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.oobe_message, 2);
        sViewsWithIds.put(ResourceIds.oobe_icon, 3);
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll replaces this with 8.
     */
    private long mDirtyFlags = -1L;

    private final ConstraintLayout mboundView0;


    public WiFiOOBEStepBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is the length of the bindings array, covering slots 0 through 3.
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds)
        );
    }

    private WiFiOOBEStepBinding(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes slots in the order icon, button, message. The button slot must hold a
        // ComponentButtonDoubleMini, or the cast throws ClassCastException.
        super(
                bindingComponent, root, 0, (ImageView) bindings[3],
                (ComponentButtonDoubleMini) bindings[1], (TextView) bindings[2]);

        this.connectButton.setTag(null);

        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(root);

        // These sourceIds drive handleClick: 2 calls onPrevious and 1 calls onFinish. Both final
        // callbacks must be assigned before invalidateAll schedules the pass that attaches them.
        this.mCallback2 = new app.callback.ClickHandler(this, 2);
        this.mCallback1 = new app.callback.ClickHandler(this, 1);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, replacing any pending bit 1 from setFlow. Nothing is lost,
            // because executeBindings never reads bit 1.
            this.mDirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setDialog(WiFiOOBEDialog dialog) {
        // Stores the dialog without marking a dirty bit or notifying, so no rebind follows.
        this.dialog = dialog;
    }

    @Override
    public void setFlow(WiFiOOBEFlowBase flow) {
        this.flow = flow;
        synchronized (this) {
            // executeBindings has no branch for bit 1. The listeners read this.flow at click time,
            // so a new flow takes effect on the next click without a view update.
            this.mDirtyFlags |= 1L;
        }
        // Notifies property id 18, then schedules a rebind, which finds nothing to update when
        // only bit 1 is set.
        this.notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int sourceId, View v) {
        // sourceId values other than 1 and 2 match no case and do nothing. In either case, a null
        // flow drops the click.
        switch (sourceId) {
            case 1: {
                WiFiOOBEFlowBase flow = this.flow;
                if (flow != null) {
                    flow.onFinish();
                }
            }
            break;
            case 2: {
                WiFiOOBEFlowBase flow = this.flow;
                if (flow != null) {
                    flow.onPrevious();
                }

            }
            break;
        }
    }

    @Override
    public void setViewModel(WiFiOOBEViewModel viewModel) {
        // Like setDialog, this stores the value without marking a dirty bit or requesting a
        // rebind.
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Only a full invalidate attaches the listeners. For example, after setFlow alone
        // dirtyFlags is 1, and 1 & 8 is 0, so this pass changes nothing.
        if ((dirtyFlags & 8) != 0) {

            // mCallback1 (sourceId 1, onFinish) goes to the negative listener, and mCallback2
            // (sourceId 2, onPrevious) goes to the positive listener.
            BindingAdapters.setNegativeClickListener(this.connectButton, this.mCallback1);
            BindingAdapters.setPositiveClickListener(this.connectButton, this.mCallback2);
        }
    }

    /**
     * Declared after their first use, but as finals they must be assigned exactly once in the
     * constructor, which does so before invalidateAll.
     */
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;

}
