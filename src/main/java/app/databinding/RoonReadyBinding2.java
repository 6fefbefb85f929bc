/*
 * Binds the Roon Ready screen to its activity: six views get click listeners that call activity
 * actions, titleText shows the current coupon code, and the layout in slot 3 has its visibility
 * set from whether a coupon code exists. The two LiveData values come from the activity and are
 * observed as local fields 0 and 1, so a change sets dirty bit 0x1 or 0x2 and leads to a rebind.
 * Bit 0x4 marks a new activity and 0x8, set by invalidateAll, marks everything. executeBindings
 * takes and clears the bits, re-reads only the LiveData whose bits are set, then updates the
 * matching views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.callback.ClickHandler;

import com.quavorio.BindingAdapters;
import com.quavorio.streaming.roon.RoonReadyActivity;

public class RoonReadyBinding2 extends RoonReadyBinding implements app.callback.ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Eleven views without bindings map by id to slots 7 to 17; slots 0 to 6 are filled without
     * this map.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.mailButton, 7);
        sViewsWithIds.put(R.id.messageTextView, 8);
        sViewsWithIds.put(R.id.hintsScrollView, 9);
        sViewsWithIds.put(R.id.introTitle, 10);
        sViewsWithIds.put(R.id.introCaption1, 11);
        sViewsWithIds.put(R.id.logoImage, 12);
        sViewsWithIds.put(R.id.introCaption2, 13);
        sViewsWithIds.put(R.id.couponTitle, 14);
        sViewsWithIds.put(R.id.couponCaption2a, 15);
        sViewsWithIds.put(R.id.couponCaption2b, 16);
        sViewsWithIds.put(R.id.couponCaption2c, 17);
    }

    // views
    private final ConstraintLayout mboundView0;
    /**
     * Held from slot 2, while mboundView2 is held from slot 3; the names do not follow slot
     * numbers.
     */
    private final ConstraintLayout mboundView1;
    private final ConstraintLayout mboundView2;
    // listeners
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback3;

    private final View.OnClickListener mCallback1;
    // State
    private long mDirtyFlags = -1L;

    public RoonReadyBinding2(DataBindingComponent bindingComponent, View root) {
        // 18 slots, indexed 0 to 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private RoonReadyBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of local fields, matching the two LiveData registered in
        // executeBindings; the slots reach the base in its parameter order, not slot order.
        super(bindingComponent, root, 2,
                (ImageView) bindings[12], (ImageView) bindings[1], (ImageView) bindings[5], (ImageView) bindings[15],
                (LinearLayout) bindings[6], (LinearLayout) bindings[10], (ConstraintLayout) bindings[7],
                (ScrollView) bindings[9], (TextView) bindings[13], (TextView) bindings[11], (TextView) bindings[4],
                (TextView) bindings[16], (TextView) bindings[17], (TextView) bindings[14], (TextView) bindings[8]);
        this.searchButton.setTag(null);
        this.menuButton.setTag(null);
        this.headerLayout.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[2];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ConstraintLayout) bindings[3];
        this.mboundView2.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new app.callback.ClickHandler(this, 5);
        mCallback2 = new app.callback.ClickHandler(this, 2);
        mCallback6 = new app.callback.ClickHandler(this, 6);
        mCallback4 = new app.callback.ClickHandler(this, 4);
        mCallback3 = new app.callback.ClickHandler(this, 3);
        mCallback1 = new app.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    /**
     * Called for local field 0, the coupon code LiveData; fieldId 0 means its value changed, so
     * bit 0x1 is set and true asks the base for a rebind.
     */
    private boolean onTitleChanged(LiveData<String> couponCodeLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Same as above for local field 1, the has-coupon LiveData, using bit 0x2.
     */
    private boolean onEnabledChanged(LiveData<Boolean> hasCouponCodeLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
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
            // 0x8 alone is enough for a full refresh, since each mask tested in executeBindings
            // (0xf, 0xd, 0xe, 0x8) includes it.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids match the updateLiveDataRegistration calls, 0 for the coupon code and 1 for the
        // has-coupon flag, so the unchecked casts hold; other ids return false.
        switch (localFieldId) {
            case 0:
                return onTitleChanged((LiveData<String>) object, fieldId);
            case 1:
                return onEnabledChanged((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setActivity(RoonReadyActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            // 0x4 lies in both 0xd and 0xe, so a new activity makes the next pass re-read both
            // LiveData.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // activity
        RoonReadyActivity activity = this.activity;
        // current value of activity.hasCouponCodeLiveData
        Boolean activityHasCouponCodeLiveDataGetValue = null;
        // current value of activity.couponCodeLiveData
        String activityCouponCodeLiveDataGetValue = null;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd covers 0x1, 0x4 and 0x8. Example: after only setActivity the flags are 0x4; 0x4
            // & 0xd and 0x4 & 0xe are both 4, so both values are read, while 0x4 & 0x8 is 0 and
            // the listeners are not set again.
            if ((dirtyFlags & 0xdL) != 0) {

                // read activity.couponCodeLiveData
                LiveData<String> ActivityCouponCodeLiveData = null;
                if (activity != null) {
                    ActivityCouponCodeLiveData = activity.getCouponCodeLiveData();
                }
                // Moves observation of local field 0 to the current LiveData, which is null when
                // there is no activity; the value read below is then null.
                updateLiveDataRegistration(0, ActivityCouponCodeLiveData);
                // read the current coupon code
                activityCouponCodeLiveDataGetValue = (ActivityCouponCodeLiveData != null) ? ActivityCouponCodeLiveData.getValue() : null;
            }
            // 0xe covers 0x2, 0x4 and 0x8: the flag changed, the activity changed, or a full
            // refresh.
            if ((dirtyFlags & 0xeL) != 0) {

                // read activity.hasCouponCodeLiveData
                LiveData<Boolean> ActivityHasCouponCodeLiveData = null;
                if (activity != null) {
                    ActivityHasCouponCodeLiveData = activity.getHasCouponCodeLiveData();
                }
                updateLiveDataRegistration(1, ActivityHasCouponCodeLiveData);
                // read whether a coupon code is present
                activityHasCouponCodeLiveDataGetValue = (ActivityHasCouponCodeLiveData != null) ? ActivityHasCouponCodeLiveData.getValue() : null;
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Uses the flag read above, which is null when there is no activity or no LiveData.
            BindingAdapters.setVisibleIfTrue(this.mboundView2, activityHasCouponCodeLiveDataGetValue);
        }
        // Only invalidateAll sets 0x8 in this class, so listeners are attached on the first pass
        // and after each full invalidate.
        if ((dirtyFlags & 0x8L) != 0) {
            this.searchButton.setOnClickListener(mCallback1);
            this.menuButton.setOnClickListener(mCallback5);
            this.headerLayout.setOnClickListener(mCallback6);
            this.mboundView1.setOnClickListener(mCallback2);
            this.mboundView2.setOnClickListener(mCallback3);
            this.titleText.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, activityCouponCodeLiveDataGetValue);
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // activity != null
        boolean activityJavaLangObjectNull1 = false;
        // activity != null
        boolean activityJavaLangObjectNull2 = false;
        // activity != null
        boolean activityJavaLangObjectNull3 = false;
        // activity != null
        boolean activityJavaLangObjectNull4 = false;
        // activity != null
        boolean activityJavaLangObjectNull5 = false;
        // activity != null
        boolean activityJavaLangObjectNull6 = false;
        // activity
        RoonReadyActivity activity = this.activity;

        // Source ids map as 1 searchButton, 2 mboundView1, 3 mboundView2, 4 headerLayout, 5
        // menuButton and 6 headerLayout. Any click while activity is null is ignored.
        switch(sourceId) {
            // The activity was copied into a local before the switch, so each case tests the same
            // reference. Source 1 is searchButton.
            case 1: {
                // activity != null
                activityJavaLangObjectNull6 = (activity) != (null);
                if (activityJavaLangObjectNull6) {

                    activity.onBackClick();
                }
                break;
            }
            case 2: {
                // activity != null
                activityJavaLangObjectNull5 = (activity) != (null);
                if (activityJavaLangObjectNull5) {

                    activity.openRoonWebsite();
                }
                break;
            }
            case 3: {
                // activity != null
                activityJavaLangObjectNull4 = (activity) != (null);
                if (activityJavaLangObjectNull4) {

                    activity.redeemCoupon();
                }
                break;
            }
            // Source 4 is the listener set on titleText; it and source 5, from menuButton, both
            // copy the coupon code.
            case 4: {
                // activity != null
                activityJavaLangObjectNull3 = (activity) != (null);
                if (activityJavaLangObjectNull3) {

                    activity.copyCouponCode();
                }
                break;
            }
            case 5: {
                // activity != null
                activityJavaLangObjectNull2 = (activity) != (null);
                if (activityJavaLangObjectNull2) {

                    activity.copyCouponCode();
                }
                break;
            }
            // Source 6 is headerLayout. Any other sourceId matches no case and does nothing.
            case 6: {
                // activity != null
                activityJavaLangObjectNull1 = (activity) != (null);
                if (activityJavaLangObjectNull1) {

                    activity.openRoonApp();
                }
                break;
            }
        }
    }
}
