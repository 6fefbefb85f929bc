/*
 * Binds a button panel to an OtaPresenter. Three ClickHandler listeners are attached once, on the
 * first full refresh, and every tap goes through onClick, which reads the presenter at that
 * moment. No LiveData is observed, so only two dirty bits are used: 0x1 when a presenter is set
 * and 0x2 for a full refresh. Only 0x2 leads to any view updates.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import com.galsaza.view.component.ComponentButton;
import app.ids.ResourceIds;
import ota.OtaPresenter;

public class ComponentButtonsBinding extends ButtonPanelBinding4
        implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // These two views carry no binding tag and are found by ID at slots 4 and 5 of the
        // six-entry array.
        viewIdMap.put(ResourceIds.buttonPanelLabel, 4);
        viewIdMap.put(ResourceIds.buttonPanelDetail, 5);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    @Nullable
    private final View.OnClickListener clickListenerA;

    @Nullable
    private final View.OnClickListener clickListenerB;

    @Nullable
    private final View.OnClickListener clickListenerC;

    /**
     * Every bit stays set until the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ComponentButtonsBinding(
            @NonNull DataBindingComponent bindingComponent,
            @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }

    private ComponentButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots are passed, since nothing is observed.
        super(bindingComponent, root, 0
                , (ComponentButton) bindings[2]
                , (ComponentButton) bindings[3]
                , (ImageView) bindings[1]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
        );
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.iconImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListenerA = new ClickHandler(this, 2);
        // The id given to each ClickHandler is what onClick switches on: listener A is 2, B is 1
        // and C is 3.
        this.clickListenerB = new ClickHandler(this, 1);
        this.clickListenerC = new ClickHandler(this, 3);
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


    /**
     * Always false, because with no observed fields there is nothing to mark dirty.
     */
    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        return false;
    }


    /**
     * A null presenter makes the tap a no-op. Example: primaryButton holds listener A with id 2,
     * which calls onPrimaryAction. The icon's listener B, id 1, calls the same method, and the
     * secondary button's id 3 calls onSecondaryAction.
     */
    @Override
    public final void onClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                OtaPresenter presenter = this.presenter;

                if (presenter != null) {
                    presenter.onPrimaryAction();
                }
                break;
            }
            case 2: {
                OtaPresenter presenter = this.presenter;

                if (presenter != null) {
                    presenter.onPrimaryAction();
                }
                break;
            }
            case 3: {
                OtaPresenter presenter = this.presenter;

                if (presenter != null) {
                    presenter.onSecondaryAction();
                }
                break;
            }
        }
    }

    /**
     * Bit 0x1 is recorded and a rebind requested, but executeBindings only acts on 0x2. The new
     * presenter takes effect because onClick reads the field at tap time.
     */
    @Override
    public void setPresenter(@Nullable OtaPresenter Presenter) {
        this.presenter = Presenter;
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

        // Listeners are attached only on the full refresh. They are final and never change, so
        // later passes skip this.
        if ((dirtyFlags & 0x2L) != 0) {

            this.primaryButton.setOnClickListener(this.clickListenerA);
            this.secondaryButton.setOnClickListener(this.clickListenerC);
            this.iconImage.setOnClickListener(this.clickListenerB);
        }
    }

}
