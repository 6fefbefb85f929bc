/*
 * Binds a diagnosis dialog's two buttons to an OnlineDiagnosisDialog read at click time. okButton
 * calls onConfirmClick through ClickHandler number 1, and cancelButton calls onCloseClick through
 * number 2. The view model variable is only stored. The only binding work is attaching both
 * listeners on a full refresh (bit 0x4).
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;
import app.callback.ClickHandler;
import com.quavorio.product.info.OnlineDiagnosisDialog;
import com.quavorio.product.info.OnlineDiagnosisViewModel;

public class OnlineDiagnosisBinding2 extends OnlineDiagnosisBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;


    static {
        sViewsWithIds = new SparseIntArray();
        // The three sections and infoText are found by id in slots 3 to 6 and only passed to the
        // superclass.
        sViewsWithIds.put(ResourceIds.firstSection, 3);
        sViewsWithIds.put(ResourceIds.secondSection, 4);
        sViewsWithIds.put(ResourceIds.infoText, 5);
        sViewsWithIds.put(ResourceIds.thirdSection, 6);
    }

    // listeners
    private final View.OnClickListener mListenerTwo;
    private final View.OnClickListener mListenerOne;
    /**
     * 0x1 marks a replaced productInfo and 0x4 a full refresh; after construction both change
     * under synchronized (this).
     */
    private long mDirtyFlags;
    // views
    private final LinearLayout rootLayout;

    public OnlineDiagnosisBinding2(DataBindingComponent bindingComponent, View root) {
        // Seven slots: root 0, buttons 1 and 2, id-only views 3 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private OnlineDiagnosisBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed, so onFieldChange always returns false.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[6], (Button) bindings[1], (Button) bindings[2], (RelativeLayout) bindings[3], (TextView) bindings[5], (RelativeLayout) bindings[4]);
        this.mDirtyFlags = -1L;
        this.okButton.setTag(null);
        this.cancelButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mListenerTwo = new ClickHandler(this, 2);
        mListenerOne = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replacing the bits instead of adding is enough, because 0x4 selects all the work the
            // pass does.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // A null productInfo turns either click into a no-op.
        switch (sourceId) {
            case 1: {
                // productInfo
                OnlineDiagnosisDialog productInfo = this.productInfo;
                // productInfo != null
                boolean productInfoJavaLangObjectNull = false;

                // productInfo != null
                productInfoJavaLangObjectNull = (productInfo) != (null);
                if (productInfoJavaLangObjectNull) {

                    productInfo.onConfirmClick();
                }
                break;
            }
            case 2: {
                // productInfo
                OnlineDiagnosisDialog productInfo = this.productInfo;
                // productInfo != null
                boolean productInfoJavaLangObjectNull = false;

                // productInfo != null
                productInfoJavaLangObjectNull = (productInfo) != (null);
                if (productInfoJavaLangObjectNull) {

                    productInfo.onCloseClick();
                }
                break;
            }
        }
    }

    @Override
    public void setProductInfo(OnlineDiagnosisDialog ProductInfo) {
        this.productInfo = ProductInfo;
        synchronized (this) {
            // executeBindings does not test 0x1, because the listeners read productInfo at click
            // time.
            mDirtyFlags |= 0x1L;
        }
        // Property-change listeners are told before the pass is queued.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setViewModel(OnlineDiagnosisViewModel ViewModel) {
        // Only stores the value. No binding pass reads viewModel, so no dirty bit or rebind
        // follows.
        this.viewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full refresh attaches the listeners; no other bit changes the views.
        if ((dirtyFlags & 0x4L) != 0) {

            this.okButton.setOnClickListener(mListenerOne);
            this.cancelButton.setOnClickListener(mListenerTwo);
        }
    }

}
