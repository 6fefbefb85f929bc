/*
 * Binds one product card to a PortableStereoUIBean and routes its click, and the Function0 handed
 * to setLongClickInvoker, to a MyProductsFragment. The bean sets margins from its ratio, and also
 * sets images, texts, text colours and a state icon. The fragment is read only when a callback
 * fires. Setters mark bits in mDirtyFlags and request a rebind; executeBindings later takes and
 * clears those bits, and attaches the two callbacks only on a full invalidate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.callback.ClickListener;
import app.callback.ToggleListener;
import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.hkone.BatteryView;
import com.quavorio.product.list.MyProductsFragment;
import com.quavorio.product.list.bean.PortableStereoUIBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class MyProductsBinding10 extends MyProductsBinding9 implements ClickListener.ClickHandler, ToggleListener.ToggleHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 8 to 13 have no binding expressions and are found by id. Slot 0 is the root
        // LinearLayout, held as contentLayout.
        sViewsWithIds.put(ResourceIds.markerView, 8);
        sViewsWithIds.put(ResourceIds.backgroundView, 9);
        sViewsWithIds.put(ResourceIds.leftBattery, 10);
        sViewsWithIds.put(ResourceIds.rightBattery, 11);
        sViewsWithIds.put(ResourceIds.batteryLayout, 12);
        sViewsWithIds.put(ResourceIds.layoutGuideline, 13);
    }

    /**
     * Bit 1 is fragment, bit 2 is productItem and bit 4 is a full invalidate. The constructor's
     * invalidateAll replaces the starting -1 with 4.
     */
    private long mDirtyFlags = -1L;
    private final View.OnClickListener mCallback1;
    private final Function0 mCallback2;

    public MyProductsBinding10(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * The super call passes 0 local fields, so nothing observable is tracked and there is never a
     * field change to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setProductItem(PortableStereoUIBean productItem) {
        this.productItem = productItem;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Served by mCallback2, the only ToggleListener, so the id is ignored. Fragment and item are
     * read at call time, so values set after binding still count. A null fragment makes this a
     * no-op that returns null.
     */
    @Override
    public final Unit _internalCallbackOnToggle(int id) {
        MyProductsFragment fragment = this.fragment;
        PortableStereoUIBean productItem = this.productItem;
        boolean fragmentJavaLangObjectNull = false;


        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {


            fragment.onDeviceCardChanged(productItem);
        }
        return null;
    }

    @Override
    public void setFragment(MyProductsFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            // No mask in executeBindings tests bit 1, so a new fragment changes no view, only the
            // target of later callbacks.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    /**
     * Handles mCallback1, the only ClickListener, so sourceId is not checked. A null productItem
     * is passed to handleDeviceClick as is.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        MyProductsFragment fragment = this.fragment;
        PortableStereoUIBean productItem = this.productItem;
        boolean fragmentJavaLangObjectNull = false;


        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {


            fragment.handleDeviceClick(productItem);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        float handleWidth = 0;
        boolean isConnectedState = false;
        Integer stateIconRes = null;
        int titleTextRes = 0;
        Integer tintRes = null;
        String groupName = null;
        String caption = null;
        String subtitle = null;
        Integer iconRes = null;
        PortableStereoUIBean productItem = this.productItem;

        // Mask 6 means productItem changed or a full invalidate. A null item leaves handleWidth at
        // 0, the boxed ids null, titleTextRes at 0 and isConnectedState false, and these defaults
        // are still written to the views.
        if ((dirtyFlags & 6L) != 0) {

            if (productItem != null) {
                // read productItem.getRatio()
                handleWidth = productItem.getRatio();
                // read productItem.getStateIconRes()
                stateIconRes = productItem.getStateIconRes();
                // read productItem.getCaption()
                caption = productItem.getCaption();
                // read productItem.getSubtitle()
                subtitle = productItem.getSubtitle();
                // read productItem.getIconRes()
                iconRes = productItem.getIconRes();
                // read productItem.getTitleTextRes()
                titleTextRes = productItem.getTitleTextRes();
                // read productItem.getTintRes()
                tintRes = productItem.getTintRes();
                // read productItem.getGroupName()
                groupName = productItem.getGroupName();
                // read productItem.isConnectedState()
                isConnectedState = productItem.isConnectedState();
            }
        }
        if ((dirtyFlags & 6L) != 0) {

            // One ratio feeds two margins: the right margin of iconView and the left margin of
            // labelView, each set through its own BindingAdapters method.
            BindingAdapters.setRightMargin(this.iconView, handleWidth);
            BindingAdapters.setLeftMargin(this.labelView, handleWidth);
            BindingAdapters.setVisibleIfTrue(this.stateIcon, isConnectedState);
            BindingAdapters.setImageResOrClear(this.stateIcon, iconRes);
            BindingAdapters.setTextColorRes(this.groupNameText, stateIconRes);
            BindingAdapters.setStringResText(this.groupNameText, tintRes);
            BindingAdapters.loadImagePath(this.primaryIcon, subtitle);
            BindingAdapters.loadImagePath(this.secondaryIcon, caption);
            TextViewBindingAdapter.setText(this.detailText, groupName);
            BindingAdapters.setTextColorRes(this.detailText, titleTextRes);
        }
        // Both callbacks are final and set once, so they are attached only on a full invalidate.
        if ((dirtyFlags & 4L) != 0) {
            this.contentLayout.setOnClickListener(this.mCallback1);

            BindingAdapters.setLongClickInvoker(this.contentLayout, this.mCallback2);
        }
    }

    private MyProductsBinding10(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must line up with the parent constructor's parameter order. A slot passed in
        // the wrong position fails at runtime with a ClassCastException, or binds the wrong view
        // when the types match.
        super(bindingComponent, root, 0
                , (View) bindings[4]
                , (View) bindings[5]
                , (View) bindings[9]
                , (BatteryView) bindings[10]
                , (BatteryView) bindings[11]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
                , (Guideline) bindings[13]
                , (View) bindings[8]
                , (ImageView) bindings[7]
                , (ImageView) bindings[6]
                , (TextView) bindings[1]
                , (ConstraintLayout) bindings[12]
                , (LinearLayout) bindings[0]
        );
        this.iconView.setTag(null);
        this.labelView.setTag(null);
        this.stateIcon.setTag(null);
        this.groupNameText.setTag(null);
        this.primaryIcon.setTag(null);
        this.secondaryIcon.setTag(null);
        this.detailText.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ToggleListener(this, 2);
        // Runs after both callbacks exist, so the bit-4 pass attaches objects that are not null.
        // Id 1 reaches onClick and id 2 reaches _internalCallbackOnToggle.
        invalidateAll();
    }
}
