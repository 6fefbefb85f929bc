/*
 * Binds a layout with a RoundCornerButton, a content LinearLayout and a text view to an
 * OobeListenerDialog presenter, whose confirm method runs when the button is clicked. The click
 * listener is attached on a full rebind, and each click reads the presenter field afresh.
 * setPresenter therefore needs no view update: it only sets bit 1, which executeBindings ignores.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.oobe.wifi.OobeListenerDialog;
import com.quavorio.widget.RoundCornerButton;

public class WifiButtonBinding extends WifiSetupBinding2 implements ClickHandler.Listener {
    
    private final View.OnClickListener clickListener;

    private static final ViewDataBinding.IncludedLayouts nullBindings = null;

    private static final SparseIntArray sparseIds = new SparseIntArray();
    private long dirtyFlags;

    static {
        // The text view is mapped by its id into slot 2. Slots 0 and 1, the content layout and the
        // button, have no entry here.
        sparseIds.put(ResourceIds.wifiButtonText, 2);
    }

    public WifiButtonBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, nullBindings, sparseIds));
    }

    private WifiButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no LiveData is observed, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0, (RoundCornerButton) bindings[1], (LinearLayout) bindings[0], (TextView) bindings[2]);
        this.dirtyFlags = -1;
        this.buttonNext.setTag(null);
        this.layoutContent.setTag(null);
        setRootTag(root);
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the full-rebind bit, the only one executeBindings checks.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onCallbackClick(int sourceId, View view) {
        // sourceId is not checked because the only ClickHandler made here uses id 1.
        OobeListenerDialog oobeListenerDialog = this.presenter;
        if (oobeListenerDialog != null) {
            oobeListenerDialog.confirm();
        }
    }

    @Override
    public void setPresenter(OobeListenerDialog Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags2 & 2) != 0) {
            this.buttonNext.setOnClickListener(this.clickListener);
        }
    }
}
