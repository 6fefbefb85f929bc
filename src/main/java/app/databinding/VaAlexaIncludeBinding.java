/*
 * Binds a dialog layout whose only dynamic parts are two click listeners: clicks on messageText
 * call skipSetup on the dialog, and clicks on positiveText call onSetupBtnClick. No LiveData is
 * observed, so the dialog setter only stores the dialog, and the listeners are attached once, on a
 * full rebind.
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

import app.callback.ClickHandler;

import com.quavorio.va.VAAlexaIncludeDialog;

public class VaAlexaIncludeBinding extends AlexaIncludeDialogBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These three views are found by id and placed in slots 3 to 5 of the 6-slot array.
        sViewsWithIds.put(ResourceIds.titleText, 3);
        sViewsWithIds.put(ResourceIds.headerImage, 4);
        sViewsWithIds.put(ResourceIds.descriptionText, 5);
    }
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;
    private final ConstraintLayout mboundView0;

    public VaAlexaIncludeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private VaAlexaIncludeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 LiveData slots, so onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.messageText.setTag(null);
        this.positiveText.setTag(null);
        setRootTag(root);
        // Ids 2 and 1 select the branch in _internalCallbackOnClick.
        mCallback2 = new ClickHandler(this, 2);
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit and the only one executeBindings tests.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setDialog(VAAlexaIncludeDialog Dialog) {
        this.dialog = Dialog;
        synchronized(this) {
            // executeBindings does not test 0x1, because the dialog is only read when a click
            // arrives.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // Never reports a change, since no LiveData is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.messageText.setOnClickListener(mCallback1);
            this.positiveText.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // The dialog is read at click time, so setting it after binding needs no rebind; with no
        // dialog set, either click is ignored.
        switch(sourceId) {
            case 2: {
                final VAAlexaIncludeDialog mDialog = this.dialog;
                final boolean dialogJavaLangObjectNull = (mDialog) != (null);

                if (dialogJavaLangObjectNull) {
                    mDialog.onSetupBtnClick();
                }
                break;
            }
            case 1: {
                final VAAlexaIncludeDialog mDialog11 = this.dialog;
                final boolean dialogJavaLangObjectNull11 = (mDialog11) != (null);

                if (dialogJavaLangObjectNull11) {
                    mDialog11.skipSetup();
                }
                break;
            }
        }
    }
    /**
     * 0x1 marks the dialog setter and 0x2 a full rebind; invalidateAll in the constructor replaces
     * the all-ones start value.
     */
    private  long dirtyFlags = 0xffffffffffffffffL;
}
