/*
 * Builds the binding for the layout named in the class comment. The public constructor collects
 * the tagged views with mapBindings, and the private one casts them into the base-class fields,
 * clears their tags and schedules a first pass. Setting either variable, or invalidating, marks
 * bit 1 and requests a rebind, and executeBindings only clears that bit.
 */
package app.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of layout layout_one_ota_trans_err: its views are found by tag (binding_1 to binding_5) and handed to
 * OneOtaBinding; the variables are kept for the screen that sets them.
 */
public class OneOtaBinding2 extends OneOtaBinding {

    /**
     * Starts at -1, so hasPendingBindings reports true even before invalidateAll runs. After that,
     * 1 is the only bit ever set.
     */
    private long mDirtyFlags = -1L;

    public OneOtaBinding2(DataBindingComponent bindingComponent, View root) {
        // Six slots: index 0 is the root FrameLayout and 1 to 5 are the views passed to the base
        // class. No includes or id-only views are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private OneOtaBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (com.galsaza.view.component.ComponentButton) bindings[1], (com.galsaza.view.component.ComponentButton) bindings[2], (android.widget.LinearLayout) bindings[3], (androidx.constraintlayout.widget.ConstraintLayout) bindings[4], (android.widget.TextView) bindings[5]);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.buttonContainer.setTag(null);
        this.rootLayout.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(com.quavorio.ota.one.OneOtaViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Override
    public void setActivity(com.quavorio.ota.one.OneOtaActivity Activity) {
        this.mActivity = Activity;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The layout binds no expressions: a pass only clears the pending flags.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
