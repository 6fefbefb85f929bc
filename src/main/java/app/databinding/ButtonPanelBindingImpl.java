/*
 * Connects a three-control panel to a session object: each control's click calls dismissDialog or
 * setCastOptIn on it. No view content is bound. The listeners are attached in the full-refresh
 * pass that the constructor's invalidateAll starts. The session is read only when a click arrives,
 * so setting it later needs no view update. Clicks reach _internalCallbackOnClick through
 * ClickHandler objects whose numbers pick the case.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import com.quavorio.streaming.google.GoogleCastView;
import com.galsaza.view.component.ComponentButton;
import app.ids.ResourceIds;

public class ButtonPanelBindingImpl extends GoogleStreamingBinding4 implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 0x1 session replaced, 0x2 full refresh; executeBindings tests only 0x2.
     */
    private long mDirtyFlags = -1L;
    private final View.OnClickListener mListener1;
    private final View.OnClickListener mListener2;
    private final View.OnClickListener mListener3;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The subtitle view is found by its id and placed in slot 4 of the five-slot array that
        // mapBindings returns.
        sViewsWithIds.put(ResourceIds.buttonPanelSubtitle, 4);
    }

    public ButtonPanelBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ButtonPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.galsaza.view.component.ComponentButton) bindings[3]
                , (com.galsaza.view.component.ComponentButton) bindings[2]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[4]
        );
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.container.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mListener1 = new ClickHandler(this, 3);
        mListener2 = new ClickHandler(this, 1);
        // The numbers do not follow field order: mListener1 carries 3, mListener2 carries 1 and
        // mListener3 carries 2.
        mListener3 = new ClickHandler(this, 2);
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
    public void setSession(com.quavorio.streaming.google.GoogleCastView session) {
        this.session = session;
        synchronized(this) {
            // No branch tests 0x1, so the rebind only clears the flag; clicks pick up the new
            // session directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Traced through the numbers: the first button gets 3 and opts out, the second button
            // gets 2 and opts in, and the title text gets 1 and dismisses the dialog.
            this.firstButton.setOnClickListener(mListener1);
            this.secondButton.setOnClickListener(mListener3);
            this.titleText.setOnClickListener(mListener2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        GoogleCastView session = this.session;

        // With a null session every click is ignored.
        switch(sourceId) {
            case 1: {

                if (session != null) {

                    session.dismissDialog();
                }
                break;
            }
            case 2: {

                if (session != null) {

                    session.setCastOptIn(true);
                }
                break;
            }
            case 3: {

                if (session != null) {

                    session.setCastOptIn(false);
                }
                break;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits with 0x2, which re-attaches all three listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observed fields (count 0), so there is never a field change
        // to handle.
        return false;
    }
    
}
