/*
 * Binds the TWS setup screen to a CalvoLinTwsViewModel and shows at most one of two layouts,
 * depending on the current EnumTwsMode. The view model's twsMode LiveData is observed under local
 * field 0. A change to it, a new view model or a full refresh sets bits in mDirtyFlags, and
 * executeBindings then reads the mode and sets each layout's visibility. The activity reference is
 * only stored and takes no part in binding. There are no included layouts, and eleven views are
 * captured by id only.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.quavorio.calvolin.EnumTwsMode;
import com.quavorio.calvolin.CalvoLinTwsActivity;
import com.quavorio.calvolin.CalvoLinTwsViewModel;

import app.ids.ResourceIds;

public class CalvoLinTwsBinding6 extends CalvoLinTwsBinding5 {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    /**
     * Bits: 1 twsMode changed, 4 view model replaced, 8 full refresh; setActivity sets none. The
     * field starts as all ones until invalidateAll sets it to 8.
     */
    private long mDirtyFlags = -1L;

    private final LinearLayout rootLayout;

    static {
        // No included layouts exist in this view tree.
        sIncludes = null;
        // Slots 3 to 13 hold views captured only by id; slots 0 to 2 hold the root and the two
        // bound layouts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.subtitle, 3);
        sViewsWithIds.put(ResourceIds.icon4, 4);
        sViewsWithIds.put(ResourceIds.label5, 5);
        sViewsWithIds.put(ResourceIds.icon6, 6);
        sViewsWithIds.put(ResourceIds.label7, 7);
        sViewsWithIds.put(ResourceIds.icon8, 8);
        sViewsWithIds.put(ResourceIds.label9, 9);
        sViewsWithIds.put(ResourceIds.icon10, 10);
        sViewsWithIds.put(ResourceIds.label11, 11);
        sViewsWithIds.put(ResourceIds.icon12, 12);
        sViewsWithIds.put(ResourceIds.label13, 13);
    }

    public CalvoLinTwsBinding6(DataBindingComponent bindingComponent, View view) {
        // Fourteen slots, matching the highest index, 13, used in the constructor below.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 14, sIncludes, sViewsWithIds));
    }

    private CalvoLinTwsBinding6(DataBindingComponent bindingComponent, View view, Object[] objs) {
        // One observable local field: the twsMode LiveData.
        super(bindingComponent, view, 1
                , (ImageView) objs[10]
                , (ImageView) objs[12]
                , (ImageView) objs[8]
                , (ImageView) objs[6]
                , (ImageView) objs[4]
                , (LinearLayout) objs[1]
                , (LinearLayout) objs[2]
                , (TextView) objs[3]
                , (TextView) objs[11]
                , (TextView) objs[13]
                , (TextView) objs[9]
                , (TextView) objs[7]
                , (TextView) objs[5]
        );
        this.mLayout1.setTag(null);
        this.mLayout2.setTag(null);
        this.rootLayout = (LinearLayout) objs[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Reacts only to fieldId 0, setting bit 1 and returning true to accept the change.
     */
    private boolean onTwsModeChanged(LiveData<EnumTwsMode> status, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets rather than ORs, because bit 8 is in mask 0xd and forces the visibility step
            // regardless of any other bits.
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; any other id is rejected.
        switch (localFieldId) {
            case 0:
                return onTwsModeChanged((LiveData<EnumTwsMode>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setActivity(CalvoLinTwsActivity Activity) {
        // Only stores the reference. No bit is set, no rebind is requested, and executeBindings
        // never reads mActivity.
        this.mActivity = Activity;
    }

    @Override
    public void setViewModel(CalvoLinTwsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 4 is part of mask 0xd, so the next pass re-reads twsMode from the new view
            // model.
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so changes that arrive during binding
        // schedule a fresh pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        com.quavorio.calvolin.CalvoLinTwsViewModel viewModel = this.mViewModel;
        LiveData<com.quavorio.calvolin.EnumTwsMode> viewModelTwsMode = null;
        boolean viewModelTwsModeEnumTwsModeGEN2EX = false;
        com.quavorio.calvolin.EnumTwsMode viewModelTwsModeJavaLangObjectNull = null;
        boolean viewModelTwsModeEnumTwsModeGEN3GEN2MIX = false;
        int layout1AndroidViewViewGONE = 0;
        int layoutAndroidLayoutLayout2AndroidViewViewGONE = 0;

        // 0xd is bits 1, 4 and 8: mode changed, view model replaced or full refresh.
        if ((dirtyFlags & 0xdL) != 0) {


            if (viewModel != null) {
                // read viewModel.twsMode
                viewModelTwsMode = viewModel.getTwsModeFlow();
            }
            // Observes the LiveData under local field 0 so later values arrive through
            // onFieldChange; a null view model leaves it null.
            updateLiveDataRegistration(0, viewModelTwsMode);


            // The mode stays null when the view model or its LiveData is missing. Both tests below
            // compare enum identity, so a null mode matches neither and both layouts end up GONE.
            if (viewModelTwsMode != null) {
                // read viewModel.twsMode.getValue()
                viewModelTwsModeJavaLangObjectNull = viewModelTwsMode.getValue();
            }


            // read EnumTwsMode.GEN2_EX == viewModel.twsMode.getValue()
            viewModelTwsModeEnumTwsModeGEN2EX = (com.quavorio.calvolin.EnumTwsMode.GEN2_EX) == (viewModelTwsModeJavaLangObjectNull);
            // read EnumTwsMode.GEN3_GEN2_MIX == viewModel.twsMode.getValue()
            viewModelTwsModeEnumTwsModeGEN3GEN2MIX = (com.quavorio.calvolin.EnumTwsMode.GEN3_GEN2_MIX) == (viewModelTwsModeJavaLangObjectNull);
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModelTwsModeEnumTwsModeGEN2EX) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModelTwsModeEnumTwsModeGEN3GEN2MIX) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }


            // read EnumTwsMode.GEN2_EX == viewModel.twsMode.getValue() ? View.VISIBLE : View.GONE
            layout1AndroidViewViewGONE = ((viewModelTwsModeEnumTwsModeGEN2EX) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read EnumTwsMode.GEN3_GEN2_MIX == viewModel.twsMode.getValue() ? View.VISIBLE : View.GONE
            layoutAndroidLayoutLayout2AndroidViewViewGONE = ((viewModelTwsModeEnumTwsModeGEN3GEN2MIX) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: GEN3_GEN2_MIX gives layout1 GONE and layout2 VISIBLE; GEN2_EX gives the
        // reverse; any other value hides both.
        if ((dirtyFlags & 0xdL) != 0) {

            this.mLayout1.setVisibility(layout1AndroidViewViewGONE);
            this.mLayout2.setVisibility(layoutAndroidLayoutLayout2AndroidViewViewGONE);
        }
    }
}
