/*
 * Binds a LifecycleBoundDialog to a layout with two buttons and a title text. The constructor maps
 * four views, clears the buttons' and root's binding tags, and creates two ClickHandler listeners
 * with ids 1 and 2. invalidateAll marks a full rebind, and executeBindings attaches both listeners
 * when it sees that bit. onClick turns the id into cancel or confirm on whatever wifiFragment
 * holds at that moment; no field is observed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.oobe.wifi.LifecycleBoundDialog;
import com.galsaza.view.component.ComponentButton;

@SuppressWarnings("unchecked")
public class WifiSetupBindingImpl extends WifiSetupBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Filled by the static block with one id, placed in slot 3 and found by id rather than by
     * binding tag.
     */
    @Nullable
    private static final SparseIntArray sparseIncludes = new SparseIntArray();

    @NonNull
    private final ConstraintLayout constraintLayout;

    @Nullable
    private final View.OnClickListener firstListener;

    @Nullable
    private final View.OnClickListener secondListener;

    /**
     * Bit 1 is set when the fragment changes and bit 2 means a full rebind. The -1 initializer is
     * replaced by 2 in the constructor's invalidateAll.
     */
    private long state = -1;

    public WifiSetupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root, 1 and 2 the buttons, and 3 the title.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, sparseIncludes));
    }

    private WifiSetupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] values) {
        super(bindingComponent, root, 0, (ComponentButton) values[2], (ComponentButton) values[1], (TextView) values[3]);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.constraintLayout = (ConstraintLayout) values[0];
        this.constraintLayout.setTag(null);
        setRootTag(root);
        this.firstListener = new ClickHandler(this, 1);
        this.secondListener = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Zero local fields were passed to the superclass, so no change is ever observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long value;
        // Reads and clears the bits under the lock so that a bit set by setWifiFragment during the
        // pass survives; that setter then requests another pass.
        synchronized (this) {
            value = this.state;
            this.state = 0;
        }
        if ((value & 2) != 0) {
            // firstButton gets id 2, which calls confirm. secondButton gets id 1, which
            // calls cancel.
            this.firstButton.setOnClickListener(this.secondListener);
            this.secondButton.setOnClickListener(this.firstListener);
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

    @Override
    public final void onClick(int sourceId, View callbackArg) {
        // An id other than 1 or 2, or a null fragment, leads to no call.
        if (sourceId != 1) {
            if (sourceId != 2) {
                return;
            }
            LifecycleBoundDialog wifiLifecycleBoundDialog = this.wifiFragment;
            if (wifiLifecycleBoundDialog != null) {
                wifiLifecycleBoundDialog.confirm();
                return;
            }
            return;
        }
        LifecycleBoundDialog wifiLifecycleBoundDialog2 = this.wifiFragment;
        if (wifiLifecycleBoundDialog2 != null) {
            wifiLifecycleBoundDialog2.cancel();
        }
    }

    @Override
    public void setWifiFragment(@Nullable LifecycleBoundDialog lifecycleBoundDialog) {
        this.wifiFragment = lifecycleBoundDialog;
        synchronized (this) {
            // Bit 1 triggers a pass that attaches nothing, since only bit 2 is acted on. The new
            // fragment is still reached because onClick reads the field on each click.
            this.state |= 1;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    static {
        sparseIncludes.put(ResourceIds.title, 3);
    }
}
