/*
 * Ties the reset-password screen to a ResetPasswordFragment through three click listeners. The
 * reset button calls submitReset, the root layout calls onReset and the back icon calls
 * onBackKeyDown. Eight views are mapped: six go to the parent class, and the root layout and back
 * icon are kept here. Each ClickHandler carries an id that onClickCallback switches on, and
 * executeBindings attaches all three listeners only on a full rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.galsaza.view.account.CustomTextInputLayout;
import com.galsaza.view.account.ResetPasswordFragment;
import com.galsaza.view.component.ComponentButton;

public class ResetPasswordBinding extends ResetPasswordBinding2 implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        // Slots 3 to 7 are located by resource id; slots 0 to 2 are the root layout, back icon and
        // reset button, read directly in the constructor.
        VIEWS_WITH_IDS.put(ResourceIds.resetContentLayout, 3);
        VIEWS_WITH_IDS.put(ResourceIds.resetTitleText, 4);
        VIEWS_WITH_IDS.put(ResourceIds.resetInputLayout, 5);
        VIEWS_WITH_IDS.put(ResourceIds.resetHintText, 6);
        VIEWS_WITH_IDS.put(ResourceIds.resetImage, 7);
    }

    private final ImageView backIcon;

    private final View.OnClickListener backClickListener;

    private final View.OnClickListener resetClickListener;

    private final ConstraintLayout rootLayout;

    private final View.OnClickListener submitClickListener;

    /**
     * Bit 1 marks a new fragment and bit 2 a full rebind. The initial -1 keeps hasPendingBindings
     * true until the constructor's invalidateAll sets 2.
     */
    private long mDirtyFlags = -1L;

    public ResetPasswordBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 8, INCLUDES, VIEWS_WITH_IDS));
    }

    private ResetPasswordBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
                , (ComponentButton) bindings[2]
                , (ConstraintLayout) bindings[3]
                , (CustomTextInputLayout) bindings[5]
                , (ImageView) bindings[7]
                , (TextView) bindings[6]
                , (TextView) bindings[4]
        );
        this.btnReset.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backIcon = (ImageView) bindings[1];
        this.backIcon.setTag(null);
        setRootTag(root);
        // listeners
        submitClickListener = new ClickHandler(this, 3);
        resetClickListener = new ClickHandler(this, 1);
        backClickListener = new ClickHandler(this, 2);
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
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClickCallback(int sourceId, View callbackArg_0) {
        // Each case reads mFragment at the moment of the click. Taps before setFragment do
        // nothing, and a replaced fragment takes effect without reattaching listeners.
        switch (sourceId) {
            case 1: {
                ResetPasswordFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onReset();
                }
                break;
            }
            case 2: {
                ResetPasswordFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onBackKeyDown();
                }
                break;
            }
            case 3: {
                ResetPasswordFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.submitReset();
                }
                break;
            }
        }
    }

    @Override
    public void setFragment(ResetPasswordFragment Fragment) {
        mFragment = Fragment;
        synchronized (this) {
            // Bit 1 alone does not reattach listeners; none are needed, because the callbacks look
            // up mFragment themselves.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The three listeners are set only after construction or invalidateAll; a later
        // setFragment leaves them as they are.
        if ((dirtyFlags & 2) != 0) {
            this.btnReset.setOnClickListener(submitClickListener);
            this.rootLayout.setOnClickListener(resetClickListener);
            this.backIcon.setOnClickListener(backClickListener);
        }
    }

}
