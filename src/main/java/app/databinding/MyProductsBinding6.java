/*
 * Fills one product row from a CalvoLinStereoUIBean presenter and routes the row's click and long
 * click to a MyProductsFragment. setPresenter and setFragment store their variable, set a dirty
 * bit and request a rebind. executeBindings takes and clears the bits, reads all presenter values
 * in one batch, then applies them to the views through BindingAdapters. Listeners are attached
 * only on the first full bind, and both callbacks read the fragment and presenter at the moment
 * they fire.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.callback.ToggleListener;
import app.ids.ResourceIds;
import app.calvolin.ui.CalvoLinStereoUIBean;

import com.quavorio.BindingAdapters;
import com.quavorio.hkone.BatteryView;

/**
 * Binds one product row to a CalvoLinStereoUIBean. A click calls handleDeviceClick, and the
 * handler set through setLongClickInvoker calls refreshDevices.
 */
public class MyProductsBinding6 extends MyProductsFragmentBinding4 implements ClickHandler.ClickListener, ToggleListener.ToggleHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Layout ids for views with no binding expression take slots 9 to 14 of the 15-slot array,
        // and the constructor reads those slots back by the same numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.productOverlayView, 9);
        sViewsWithIds.put(ResourceIds.productDividerView, 10);
        sViewsWithIds.put(ResourceIds.productFirstBattery, 11);
        sViewsWithIds.put(ResourceIds.productSecondBattery, 12);
        sViewsWithIds.put(ResourceIds.productDetailLayout, 13);
        sViewsWithIds.put(ResourceIds.productGuideline, 14);
    }

    private final View.OnClickListener mCallbackSelect;

    private final kotlin.jvm.functions.Function0 mCallbackAction;

    // runtime
    private long mDirtyFlags = -1L;

    public MyProductsBinding6(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private MyProductsBinding6(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[4]
            , (View) bindings[5]
            , (View) bindings[10]
            , (BatteryView) bindings[11]
            , (BatteryView) bindings[12]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (Guideline) bindings[14]
            , (View) bindings[9]
            , (ImageView) bindings[8]
            , (ImageView) bindings[7]
            , (ImageView) bindings[6]
            , (TextView) bindings[1]
            , (ConstraintLayout) bindings[13]
            , (LinearLayout) bindings[0]
        );
        // Clears the markers on the views that carry expressions; slot 0, the LinearLayout, is the
        // root, and setRootTag tags it with this binding.
        this.firstView.setTag(null);
        this.secondView.setTag(null);
        this.iconView.setTag(null);
        this.titleView.setTag(null);
        this.firstIconView.setTag(null);
        this.secondIconView.setTag(null);
        this.thirdIconView.setTag(null);
        this.statusText.setTag(null);
        this.actionLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallbackSelect = new ClickHandler(this, 1);
        mCallbackAction = new ToggleListener(this, 2);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 4, which both masks in executeBindings (0x6 and 0x4) contain, so the
            // first pass fills every view and attaches the listeners.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object value, int variableId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void setPresenter(@Nullable CalvoLinStereoUIBean Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            // Bit 2 falls in mask 0x6 but not in 0x4, so a new presenter refreshes all the views
            // it drives without attaching the listeners again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public final kotlin.Unit _internalCallbackOnToggle(int sourceId) {
        // fragment
        com.quavorio.product.list.MyProductsFragment fragment = mFragment;
        // presenter
        CalvoLinStereoUIBean presenter = mPresenter;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;



        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {


            // The whole list is refreshed, whatever the presenter.
            fragment.refreshDevices();
        }
        // The function's result is returned as null.
        return (null);
    }

    @Override
    public void setFragment(@Nullable com.quavorio.product.list.MyProductsFragment Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            // No mask in executeBindings checks bit 1, since no view reads the fragment; the
            // callbacks read mFragment when they fire, so a new fragment applies from the next
            // click or long click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // fragment
        com.quavorio.product.list.MyProductsFragment fragment = mFragment;
        // presenter
        CalvoLinStereoUIBean presenter = mPresenter;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;



        fragmentJavaLangObjectNull = (fragment) != (null);
        // With no fragment the click is dropped; with a fragment, handleDeviceClick receives the
        // presenter as it is, which may be null.
        if (fragmentJavaLangObjectNull) {


            fragment.handleDeviceClick(presenter);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setter running during the update sets fresh
            // bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field mPresenter
        CalvoLinStereoUIBean presenter = mPresenter;
        // field mPresenter.iconRes
        java.lang.Integer presenterIconRes = null;
        // field mPresenter.rightImgUrl
        java.lang.String presenterRightImgUrl = null;
        // field mPresenter.titleRes
        java.lang.Integer presenterTitleRes = null;
        // field mPresenter.offset
        float presenterOffset = 0f;
        // field mPresenter.groupName
        java.lang.String presenterGroupName = null;
        // field mPresenter.leftImgUrl
        java.lang.String presenterLeftImgUrl = null;
        // field mPresenter.statusTextRes
        int presenterStatusTextRes = 0;
        // field mPresenter.bleConnecting
        boolean presenterBleConnecting = false;
        // field mPresenter.connected
        boolean presenterConnected = false;
        // field mPresenter.descriptionRes
        java.lang.Integer presenterDescriptionRes = null;

        // Example: after setPresenter alone dirtyFlags is 2, and 2 & 0x6 is 2, so the reads and
        // view updates run; after setFragment alone it is 1, and nothing below runs.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null presenter every value keeps its default from above (null Integers
                // and Strings, offset 0, status colour res 0, both flags false), and those
                // defaults are still pushed to the views.
                if (presenter != null) {
                    // read mPresenter.iconRes
                    presenterIconRes = presenter.getIconRes();
                    // read mPresenter.rightImgUrl
                    presenterRightImgUrl = presenter.getRightImgUrl();
                    // read mPresenter.titleRes
                    presenterTitleRes = presenter.getTitleRes();
                    // read mPresenter.offset
                    presenterOffset = presenter.getOffset();
                    // read mPresenter.groupName
                    presenterGroupName = presenter.getGroupName();
                    // read mPresenter.leftImgUrl
                    presenterLeftImgUrl = presenter.getLeftImgUrl();
                    // read mPresenter.statusTextRes
                    presenterStatusTextRes = presenter.getStatusTextRes();
                    // read mPresenter.isBLEConnecting
                    presenterBleConnecting = presenter.isBLEConnecting();
                    // read mPresenter.connected
                    presenterConnected = presenter.getConnected();
                    // read mPresenter.descriptionRes
                    presenterDescriptionRes = presenter.getDescriptionRes();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // The same offset is applied as the right margin of one view and the left margin of
            // the other.
            BindingAdapters.setRightMargin(this.firstView, presenterOffset);
            BindingAdapters.setLeftMargin(this.secondView, presenterOffset);
            // The icon's visibility follows connected, while its image comes from iconRes.
            BindingAdapters.setVisibleIfTrue(this.iconView, presenterConnected);
            BindingAdapters.setImageResOrClear(this.iconView, presenterIconRes);
            BindingAdapters.setTextColorRes(this.titleView, presenterTitleRes);
            BindingAdapters.setStringResText(this.titleView, presenterDescriptionRes);
            // bleConnecting drives both the visibility and the spinner animation of the first
            // icon.
            BindingAdapters.setVisibleIfTrue(this.firstIconView, presenterBleConnecting);
            BindingAdapters.setSpinnerAnimation(this.firstIconView, presenterBleConnecting);
            BindingAdapters.loadImagePath(this.secondIconView, presenterLeftImgUrl);
            BindingAdapters.loadImagePath(this.thirdIconView, presenterRightImgUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, presenterGroupName);
            BindingAdapters.setTextColorRes(this.statusText, presenterStatusTextRes);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Both listeners are set only on the full bind (bit 4), because the callback objects
            // never change.
            this.actionLayout.setOnClickListener(mCallbackSelect);
            BindingAdapters.setLongClickInvoker(this.actionLayout, mCallbackAction);
        }
    }
}
