/*
 * Binds a ComponentButtonDoubleMini to a RadioActionDialog. On the first full refresh, two
 * ClickHandler listeners are handed to the button's two actions through BindingAdapters. A tap
 * reaches onClick, which calls confirm (id 1) or cancel (id 2) on whatever controller is set at
 * that moment. No LiveData is observed, so onFieldChange always returns false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import com.quavorio.BindingAdapters;
import com.quavorio.portable.radio.RadioActionDialog;
import com.quavorio.widget.ComponentButtonDoubleMini;

public class DoubleMiniButtonBinding extends PortableRadioBinding3
        implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * No views are looked up by ID; both array entries come from views that carry binding tags.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = null;

    @NonNull
    private final LinearLayout rootLayout;

    @Nullable
    private final View.OnClickListener clickListenerStart;

    @Nullable
    private final View.OnClickListener clickListenerStop;

    /**
     * Every bit stays set until invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public DoubleMiniButtonBinding(
            @NonNull DataBindingComponent bindingComponent,
            @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap));
    }

    private DoubleMiniButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ComponentButtonDoubleMini) bindings[1]
        );
        this.miniButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListenerStart = new ClickHandler(this, 1);
        this.clickListenerStop = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }


    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        return false;
    }


    /**
     * A null controller makes the tap do nothing. The controller field is read fresh on every tap.
     */
    @Override
    public final void onClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                RadioActionDialog radioController = this.radioController;

                if (radioController != null) {
                    radioController.confirm();
                }
                break;
            }
            case 2: {
                RadioActionDialog radioController = this.radioController;

                if (radioController != null) {
                    radioController.cancel();
                }
                break;
            }
        }
    }

    /**
     * Bit 0x1 requests a rebind, but executeBindings only acts on 0x2. The new controller takes
     * effect because onClick reads the field at tap time.
     */
    @Override
    public void setController(@Nullable RadioActionDialog Controller) {
        this.radioController = Controller;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Both listeners are final and attached once, on the full refresh, through the button's
        // own setter adapters.
        if ((dirtyFlags & 0x2L) != 0) {

            BindingAdapters.setNegativeClickListener(this.miniButton

                    , clickListenerStart);
            BindingAdapters.setPositiveClickListener(this.miniButton

                    , clickListenerStop);
        }
    }

}
