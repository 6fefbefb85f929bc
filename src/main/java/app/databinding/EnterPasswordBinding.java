/*
 * Binds the enter-password layout to an EnterPasswordFragment. mapBindings fills a nine-slot
 * array: slots 0 to 3 come from the layout's binding tags and slots 4 to 8 from the id table. The
 * private constructor passes most views to EnterPasswordFragmentBinding and keeps the root and
 * close icon itself. Four ClickListener objects with ids 1 to 4 are attached during the first
 * binding pass, which invalidateAll triggers. From then on, each click calls back into onClick,
 * which picks the fragment method by id. Setting the fragment only marks the binding dirty,
 * because the fragment is read when the click happens.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.ids.ResourceIds;

import app.callback.ClickListener;

import com.galsaza.view.account.CustomTextInputLayout;
import com.galsaza.view.account.EnterPasswordFragment;
import com.galsaza.view.component.ComponentButton;

public class EnterPasswordBinding extends EnterPasswordFragmentBinding implements ClickListener.ClickHandler {

    /**
     * No included layouts. The id table puts five views into slots 4 to 8 and leaves slots 0 to 3
     * for the tagged views.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray sViewsWithIds;

    private final View.OnClickListener backClickListener;
    private final View.OnClickListener cancelClickListener;
    private final View.OnClickListener forgotPasswordClickListener;
    private final ImageView closeIcon;
    private final ConstraintLayout root;
    private final View.OnClickListener signInClickListener;
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 2, so the binding
     * reports pending work from the start.
     */
    private long dirtyFlags = -1;

    static {
        includes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.passwordContentLayout, 4);
        sViewsWithIds.put(ResourceIds.passwordTitleText, 5);
        sViewsWithIds.put(ResourceIds.passwordInputLayout, 6);
        sViewsWithIds.put(ResourceIds.passwordMessageText, 7);
        sViewsWithIds.put(ResourceIds.passwordIcon, 8);
    }

    public EnterPasswordBinding(final DataBindingComponent bindingComponent, final View root) {
        // The array size of 9 must stay above the highest slot, 8, in the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, sViewsWithIds));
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
            // Replaces the whole word with 2. Bit 2 is the only bit that executeBindings acts on.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, final Object object, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public final void onClick(int sourceId, final View button) {
        // Id 1 comes from the root, id 2 from closeIcon, id 3 from btnSignIn and id 4 from
        // primaryButton. The fragment is read at click time and a null one drops the click.
        switch (sourceId) {
            case 1: {
                final EnterPasswordFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.onCancel();
                }
                break;
            }
            case 2: {
                final EnterPasswordFragment fragment2 = this.fragment;
                if (fragment2 != null) {
                    fragment2.onBackKeyDown();
                }
                break;
            }
            case 3: {
                final EnterPasswordFragment fragment3 = this.fragment;
                if (fragment3 != null) {
                    fragment3.onSignIn();
                }
                break;
            }
            case 4: {
                final EnterPasswordFragment fragment4 = this.fragment;
                if (fragment4 != null) {
                    fragment4.onForgotPassword();
                }
                break;
            }
        }
    }

    @Override
    public void setFragment(final EnterPasswordFragment fragment) {
        // The fragment field belongs to the superclass. onClick reads it on every click, so a new
        // fragment takes effect at once without the listeners being rebuilt.
        this.fragment = fragment;
        synchronized (this) {
            // Bit 1 is never tested in executeBindings. It only keeps hasPendingBindings true
            // until the requested rebind runs.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Reads and clears the flags in one locked step, so a setFragment that runs during
            // binding marks the next pass dirty.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The listeners are attached only after invalidateAll sets bit 2. Later fragment changes
        // do not re-run this block.
        if ((flags & 2L) != 0L) {
            this.primaryButton.setOnClickListener(this.forgotPasswordClickListener);
            this.btnSignIn.setOnClickListener(this.signInClickListener);
            this.root.setOnClickListener(this.cancelClickListener);
            this.closeIcon.setOnClickListener(this.backClickListener);
        }
    }

    private EnterPasswordBinding(final DataBindingComponent bindingComponent, final View root,
                                final Object[] bindings) {
        // The superclass gets slot 3, then slot 2, then slots 4, 6, 8, 5 and 7. The order follows
        // the superclass constructor's parameter list, not the slot numbers.
        super(bindingComponent, root, 0, (ComponentButton) bindings[3], (ComponentButton) bindings[2],
                (ConstraintLayout) bindings[4], (CustomTextInputLayout) bindings[6],
                (ImageView) bindings[8], (TextView) bindings[5], (TextView) bindings[7]);
        this.primaryButton.setTag(null);
        this.btnSignIn.setTag(null);
        // This is the field. In setRootTag(root) below, root is the constructor's View parameter,
        // which hides this field inside the constructor.
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.closeIcon = (ImageView) bindings[1];
        this.closeIcon.setTag(null);
        setRootTag(root);
        // The ids given here must line up with the case labels in onClick. A mismatch would send a
        // click to the wrong fragment method.
        this.signInClickListener = new ClickListener(this, 3);
        this.forgotPasswordClickListener = new ClickListener(this, 4);
        this.cancelClickListener = new ClickListener(this, 1);
        this.backClickListener = new ClickListener(this, 2);
        // Sets flag 2 and schedules the first binding pass, which attaches all four listeners.
        invalidateAll();
    }
}
