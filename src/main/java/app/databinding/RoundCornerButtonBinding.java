/*
 * Binds an icon-and-text layout with a rounded button to a MultichannelConfirmDialog. The
 * constructor maps the views and creates two click handlers. A full-invalidation pass then puts
 * the first handler on the icon and the second on the rounded button. Each click reaches onClick
 * with its handler's id and reads mMultichannelData at that moment, so setData changes where
 * clicks go without reinstalling listeners. Dirty bits are set, read and cleared under the object
 * lock.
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
import app.ids.ResourceIds;

import com.quavorio.multichannel.MultichannelConfirmDialog;
import com.quavorio.widget.RoundCornerButton;

public class RoundCornerButtonBinding extends ItemIconTextBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // textView carries no binding tag, so it is found by id and placed in slot 3.
        sViewsWithIds.put(ResourceIds.textView, 3);
    }
    // 0x1: data changed, 0x2: everything invalidated
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final RoundCornerButton cornerButton;
    // listeners
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener secondClickListener;

    public RoundCornerButtonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four binding slots: the root in 0, the icon in 1, the rounded button in 2 and the
        // id-located text in 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RoundCornerButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes no observable local fields, so onFieldChange never has a registration to handle
        // and returns false.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
        );
        // Clears the mapping tags of the tagged views. The text in slot 3 had none.
        this.icon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cornerButton = (RoundCornerButton) bindings[2];
        this.cornerButton.setTag(null);
        setRootTag(root);
        // listeners
        firstClickListener = new ClickHandler(this, 1);
        secondClickListener = new ClickHandler(this, 2);
        // Overwrites the all-ones start value with 0x2, the only bit executeBindings acts on.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Bit 0x1 from setData also counts as pending, even though the pass that follows only
            // clears it.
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
    public final void onClick(int sourceId, View callbackArg) {
        // Ids other than 1 and 2 do nothing.
        switch(sourceId) {
            case 1: {
                // multichannelData != null
                boolean multichannelDataJavaLangObjectNull = false;
                // multichannelData
                MultichannelConfirmDialog
                multichannelData = mMultichannelData;

                // multichannelData != null
                multichannelDataJavaLangObjectNull = (multichannelData) != (null);
                // When no data object is set, the click is dropped.
                if (multichannelDataJavaLangObjectNull) {
                    multichannelData.onCancelClick();
                }
                break;
            }
            case 2: {
                // multichannelData != null
                boolean multichannelDataJavaLangObjectNull = false;
                // multichannelData
                MultichannelConfirmDialog
                multichannelData = mMultichannelData;

                // multichannelData != null
                multichannelDataJavaLangObjectNull = (multichannelData) != (null);
                if (multichannelDataJavaLangObjectNull) {
                    multichannelData.onConfirmClick();
                }
                break;
            }
        }
    }
    @Override
    public void setData(@Nullable MultichannelConfirmDialog Data) {
        this.mMultichannelData = Data;
        synchronized(this) {
        mDirtyFlags |= 0x1L;
        }
        // Notifies observers and schedules a pass. Clicks already read the new object, so no view
        // work is needed.
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // batch bindings execution
        if ((dirtyFlags & 0x2L) != 0L) {
            // For example, a snapshot of 0x1 after setData skips this block. Only the 0x2 set by
            // invalidateAll, including the constructor's call, reaches it.
            icon.setOnClickListener(firstClickListener);
            cornerButton.setOnClickListener(secondClickListener);
        }
    }
}
