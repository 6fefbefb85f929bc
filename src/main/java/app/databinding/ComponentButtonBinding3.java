/*
 * Binds a layout whose button closes the dialog object held in the deviceModel variable. The
 * constructor maps the layout's views, creates one click listener and schedules a full rebind, and
 * executeBindings then attaches that listener once. A click reads deviceModel at that moment, so
 * setting the variable later takes effect without attaching anything again. Rebind state lives in
 * mDirtyFlags, guarded by synchronized(this).
 */
package app.databinding;

import android.view.View;

import app.callback.ClickHandler;

public class ComponentButtonBinding3 extends PortableDeviceBinding implements ClickHandler.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    // view ids that have no binding expression, mapped to their binding index
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.R.id.message_text, 2);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final com.galsaza.view.component.ComponentButton mboundView1;
    // listeners
    private final View.OnClickListener mCallback;

    public ComponentButtonBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a three-slot array: slot 2 comes from the id table above, and slots 0
        // and 1 come from the views the layout marks for binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ComponentButtonBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.galsaza.view.component.ComponentButton) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR. Bit 0x2 means a full rebind, and any
                // pending 0x1 from setDeviceModel is dropped, which changes nothing because
                // executeBindings never reads 0x1.
                mDirtyFlags = 0x2L;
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

        /**
         * Only variable id 12 is accepted, and any other id returns false. A value of the wrong
         * type for id 12 fails the cast with ClassCastException.
         */
        public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 12:
                setDeviceModel((com.quavorio.portable.SelectDialog) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked here; the constructor passes 0 as the local field
        // count.
        return false;
    }

    @Override
    public void setDeviceModel(com.quavorio.portable.SelectDialog DeviceModel) {
        this.deviceModel = DeviceModel;
        synchronized(this) {
            // Bit 0x1 only marks the variable as changed. executeBindings does no work for it,
            // because the listener reads the field at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // the click listener is only set on a full rebind
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // deviceModel
        com.quavorio.portable.SelectDialog deviceModel = this.deviceModel;
        // deviceModel != null
        boolean deviceModelJavaLangObjectNull = false;

        // When deviceModel is unset or null, the click is ignored.
        deviceModelJavaLangObjectNull = (deviceModel) != (null);
        if (deviceModelJavaLangObjectNull) {

            deviceModel.closeDialog();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
