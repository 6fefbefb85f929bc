/*
 * Binds a debug dialog's three text views to click actions on the dialog. It observes no fields,
 * so its only state is the dialog reference and the dirty bits. The constructor's invalidateAll
 * sets bit 0x4, and the first executeBindings attaches the listeners. Each click reads the dialog
 * at that moment and is dropped while it is null, so setDialog only has to store the reference.
 */
package app.databinding;

import android.view.View;

public class DebugDashboardDialogBinding3 extends DebugDashboardBinding4 implements app.callback.ClickHandler.Interface {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the content layout is found by id, at slot 4; slots 0 to 3 are found by tag, five slots
     * in all.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(app.ids.ResourceIds.debugContentLayout, 4);
    }
    // views
    private final android.widget.ScrollView scrollRoot;
    // listeners
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback3;

    public DebugDashboardDialogBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DebugDashboardDialogBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields, so onFieldChange never has a field to handle and returns
        // false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new app.callback.ClickHandler(this, 3);
        mCallback5 = new app.callback.ClickHandler(this, 2);
        mCallback3 = new app.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the only bit executeBindings tests.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setDialog(com.quavorio.debug.DebugDashboardDialog Dialog) {
        this.dialog = Dialog;
        synchronized(this) {
            // The click callbacks read this.dialog directly, so a new dialog takes effect at the
            // next click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setViewModel(com.quavorio.debug.DashboardDialogViewModel ViewModel) {
        // Stores the view model only; no dirty bit is set and no rebind is requested.
        this.viewModel = ViewModel;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // dialog != null
                boolean dialogJavaLangObjectNull = false;
                // dialog
                com.quavorio.debug.DebugDashboardDialog dialog = this.dialog;



                // The dialog is copied to a local before the check, so the call uses the very
                // object that was checked.
                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {




                    dialog.openMoreSettings();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // dialog
                com.quavorio.debug.DebugDashboardDialog dialog = this.dialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {




                    dialog.startPairing();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // dialog != null
                boolean dialogJavaLangObjectNull = false;
                // dialog
                com.quavorio.debug.DebugDashboardDialog dialog = this.dialog;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {




                    dialog.onStateDelete();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x4L) != 0) {
            // firstText gets id 3 (onStateDelete), secondText id 1 (openMoreSettings) and
            // thirdText id 2 (startPairing).
            this.firstText.setOnClickListener(mCallback4);
            this.secondText.setOnClickListener(mCallback3);
            this.thirdText.setOnClickListener(mCallback5);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
