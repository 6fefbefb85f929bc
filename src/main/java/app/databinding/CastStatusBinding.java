/*
 * Binds a status screen's views to an activity object. Clicks on four views go through
 * ClickHandler instances into onClick, which calls one of four activity methods. Two LiveData
 * values read from the activity drive a toggle's checked state and which of two areas is shown.
 * Changes are recorded as bits in mDirtyFlags by setActivity, by onFieldChange or by
 * invalidateAll, and executeBindings clears those bits and refreshes only the views they cover.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIds;
import app.callback.ClickHandler;
import com.quavorio.BindingAdapters;
import com.quavorio.streaming.EnumViewStyle;
import com.quavorio.streaming.google.GoogleCastActivity;

public class CastStatusBinding extends GoogleCastActivityBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ten views are found by id only and take slots 7 to 16 of the 17-slot array built in the
     * public constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.contentLayout, 7);
        sViewsWithIds.put(ResourceIds.titleText, 8);
        sViewsWithIds.put(ResourceIds.scrollView, 9);
        sViewsWithIds.put(ResourceIds.castImage, 10);
        sViewsWithIds.put(ResourceIds.hintText, 11);
        sViewsWithIds.put(ResourceIds.noteText, 12);
        sViewsWithIds.put(ResourceIds.stepText, 13);
        sViewsWithIds.put(ResourceIds.tipImage, 14);
        sViewsWithIds.put(ResourceIds.tipText, 15);
        sViewsWithIds.put(ResourceIds.descriptionText, 16);
    }

    // 0x1: chromeCastEnabled, 0x2: viewStyle, 0x4: activity, 0x8: click listeners
    private long mDirtyFlags = -1L;

    private final ConstraintLayout statusLayout;
    private final ConstraintLayout footerLayout;

    private final android.view.View.OnClickListener firstListener;
    private final android.view.View.OnClickListener secondListener;
    private final android.view.View.OnClickListener thirdListener;
    private final android.view.View.OnClickListener fourthListener;

    public CastStatusBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 for the toggle's
        // LiveData and 1 for the view style. A true result makes the base class schedule a rebind;
        // any other slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeLoadingState((LiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeViewStyle((LiveData<EnumViewStyle>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLoadingState(LiveData<Boolean> loadingState, int fieldId) {
        // Only fieldId 0 counts as a change of the LiveData's value; other ids set no bit and
        // report false.
        if (fieldId == 0) {
            synchronized (this) {
                // 0x1 lies only in mask 0xd, so this change refreshes the toggle alone.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewStyle(LiveData<EnumViewStyle> viewStyle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // 0x2 lies only in mask 0xe, so only animationView and bottomLayout are refreshed.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(int viewId, View view) {
        // viewId is the id given to each ClickHandler in the private constructor. Each case copies
        // activity to a local before the null check, so the check and the call see the same
        // object, and with no activity the click is ignored.
        switch (viewId) {
            case 1:
                GoogleCastActivity activity1 = activity;
                if (activity1 != null) {
                    activity1.closeActivity();
                }
                break;
            case 2:
                GoogleCastActivity activity2 = activity;
                if (activity2 != null) {
                    activity2.openCastHelp();
                }
                break;
            case 3:
                GoogleCastActivity activity3 = activity;
                if (activity3 != null) {
                    activity3.onSwitcherClick();
                }
                break;
            case 4:
                GoogleCastActivity activity4 = activity;
                if (activity4 != null) {
                    activity4.openCastApp();
                }
                break;
        }
    }

    @Override
    public void setActivity(GoogleCastActivity activity) {
        this.activity = activity;
        synchronized (this) {
            // 0x4 lies in both 0xd and 0xe, so the next pass re-reads and re-registers both
            // LiveData values from the new activity. Listeners, under 0x8, are left as they are.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        // requestRebind schedules executeBindings instead of running it now, so several changes
        // can be handled in one pass.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and clear happen under the same lock the setters use, so a bit set while
        // views are being updated survives for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        GoogleCastActivity activity = this.activity;

        LiveData<Boolean> loadingState = null;
        LiveData<EnumViewStyle> viewStyle = null;
        EnumViewStyle viewStyleValue = null;
        boolean viewStyleNormalBoolean = false;
        boolean viewStyleLoadingBoolean = false;
        Boolean loadingStateValue = null;
        boolean loadingStateValueJavaLangObjectNull = false;

        // 0xf is all four bits. Each inner mask joins a value's own bit with 0x4 and 0x8, since a
        // new activity or a full invalidate means both values must be read again.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (activity != null) {
                    // read activity.chromeCastEnabled
                    loadingState = activity.getChromeCastEnabled();
                }
                // Runs even when loadingState is null, so slot 0 always follows the current
                // activity, and later value changes arrive at onFieldChange as local field 0.
                updateLiveDataRegistration(0, loadingState);

                if (loadingState != null) {
                    // read activity.chromeCastEnabled.getValue()
                    loadingStateValue = loadingState.getValue();
                }

                // safeUnbox turns null into false, so the toggle is unchecked when there is no
                // activity, no LiveData or no value yet.
                loadingStateValueJavaLangObjectNull = ViewDataBinding.safeUnbox(loadingStateValue);
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (activity != null) {
                    // read activity.viewStyle
                    viewStyle = activity.getViewStyle();
                }
                // Slot 1 matches case 1 of onFieldChange, so style changes set bit 0x2.
                updateLiveDataRegistration(1, viewStyle);

                if (viewStyle != null) {
                    // read activity.viewStyle.getValue()
                    viewStyleValue = viewStyle.getValue();
                }

                // read EnumViewStyle.NORMAL == activity.viewStyle.getValue()
                viewStyleNormalBoolean = (EnumViewStyle.NORMAL) == (viewStyleValue);
                // read EnumViewStyle.LOADING == activity.viewStyle.getValue()
                viewStyleLoadingBoolean = (EnumViewStyle.LOADING) == (viewStyleValue);
            }
        }

        // 0x8 comes only from the initial -1 and from invalidateAll, so listeners are attached at
        // construction and on full invalidation, not on data changes.
        if ((dirtyFlags & 0x8L) != 0) {
            this.imageView.setOnClickListener(secondListener);
            this.topLayout.setOnClickListener(thirdListener);
            this.footerLayout.setOnClickListener(fourthListener);
            this.toggleButton.setOnClickListener(firstListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Only LOADING shows and plays animationView, and only NORMAL drives bottomLayout. Any
            // other style passes false to all three calls.
            BindingAdapters.setVisibleIfTrue(this.animationView, viewStyleLoadingBoolean);
            BindingAdapters.setPlayingIfTrue(this.animationView, viewStyleLoadingBoolean);
            BindingAdapters.setVisibleIfTrue(this.bottomLayout, viewStyleNormalBoolean);
        }
        // Example: dirty 0x2 alone skips this, since 0x2 & 0xd is 0, while dirty 0x1, 0x4 or 0x8
        // runs it.
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggleButton, loadingStateValueJavaLangObjectNull);
        }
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
            // Assigns instead of ORing. 0x8 alone still passes 0xd and 0xe, so every view and
            // listener is refreshed on the next pass.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    private CastStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 0 and 4 stay here as statusLayout and footerLayout, and the other fifteen go to
        // the superclass. The local field count of 2 matches the two LiveData slots.
        super(bindingComponent, root, 2, (android.widget.ImageView) bindings[1], (android.widget.ImageView) bindings[10]
                , (com.airbnb.lottie.LottieAnimationView) bindings[2], (android.widget.LinearLayout) bindings[6], (android
                .widget.LinearLayout) bindings[3], (androidx.constraintlayout.widget.ConstraintLayout) bindings[7],
                (android.widget.ScrollView) bindings[9], (android.widget.ToggleButton) bindings[5], (android.widget
                        .TextView) bindings[16], (android.widget.TextView) bindings[11], (android.widget.TextView)
                        bindings[13], (android.widget.TextView) bindings[12], (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[15], (android.widget.ImageView) bindings[14]);
        this.imageView.setTag(null);
        this.animationView.setTag(null);
        this.topLayout.setTag(null);
        this.bottomLayout.setTag(null);
        this.statusLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.statusLayout.setTag(null);
        this.footerLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[4];
        this.footerLayout.setTag(null);
        this.toggleButton.setTag(null);
        // Links this binding to the root view so it can be looked up from the view.
        setRootTag(root);
        // listeners
        firstListener = new ClickHandler(this, 3);
        // The second argument is the id that onClick switches on: toggleButton 3 runs
        // onSwitcherClick, imageView 1 runs closeActivity, topLayout 4 runs openCastApp,
        // footerLayout 2 runs openCastHelp.
        secondListener = new ClickHandler(this, 1);
        thirdListener = new ClickHandler(this, 4);
        fourthListener = new ClickHandler(this, 2);
        // Must follow the listener assignments, because the 0x8 pass it triggers attaches them.
        invalidateAll();
    }

}
