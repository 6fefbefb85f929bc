/*
 * Binds a settings screen's views to a VAAlexaActivity. Five LiveData values from the activity
 * drive two switches' checked states, the subtitle text, and the visibility and animation of two
 * views, while seven click listeners forward taps to activity methods by ClickHandler id. Each
 * source owns one bit in mDirtyFlags. setActivity, invalidateAll and the LiveData observers
 * (through onFieldChange) set bits, and executeBindings snapshots and clears them, re-reads only
 * the LiveData whose mask is hit and writes only the matching views. Until setActivity supplies a
 * non-null activity, both switches are bound unchecked, the conditional adapters receive false and
 * every click does nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.R;

import app.callback.ClickHandler;

import com.quavorio.va.EnumViewStyle;
import com.quavorio.va.VAAlexaActivity;

public class VaAlexaActivityBinding extends AlexaSettingsBinding implements ClickHandler.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views with ids but no binding expressions to slots 11 to 17 of the bindings array;
     * slots 0 to 10 come from tagged views, and the constructor casts entries by these indices.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.bar, 11);
        sViewsWithIds.put(R.id.brandImg, 12);
        sViewsWithIds.put(R.id.deviceImage, 13);
        sViewsWithIds.put(R.id.logoImage, 14);
        sViewsWithIds.put(R.id.successAnimationView, 15);
        sViewsWithIds.put(R.id.energyBar, 16);
        sViewsWithIds.put(R.id.scrollView, 17);
    }
    /**
     * Seven bits as listed in the flag mapping at the end: one per LiveData (0x1 to 0x10), 0x20
     * for the activity and 0x40 for the initial pass. Always accessed under synchronized(this).
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final android.view.View.OnClickListener accountClickListener;
    private final android.view.View.OnClickListener volumeClickListener;
    private final android.view.View.OnClickListener languageClickListener;
    private final android.view.View.OnClickListener notifyClickListener;
    private final android.view.View.OnClickListener autoLoginClickListener;
    private final android.view.View.OnClickListener titleClickListener;
    private final android.view.View.OnClickListener headerClickListener;

    public VaAlexaActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Eighteen slots: eleven tagged views plus the seven ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private VaAlexaActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observed local fields, one per LiveData registered in
        // executeBindings with ids 0 to 4; onFieldChange dispatches on those same ids.
        super(bindingComponent, root, 5
                , (com.quavorio.widget.CollapsingToolBar) bindings[11]
                , (android.widget.ImageView) bindings[14]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.ImageView) bindings[15]
                , (android.widget.RelativeLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.RelativeLayout) bindings[5]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[17]
                , (com.airbnb.lottie.LottieAnimationView) bindings[1]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
                , (androidx.core.widget.NestedScrollView) bindings[12]
                , (android.widget.Switch) bindings[8]
                , (android.widget.Switch) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[16]
        );
        // Clears the mapping tags on every view that mapBindings located by tag, now that the
        // views are stored in fields.
        this.accountLayout.setTag(null);
        this.autoLoginSwitch.setTag(null);
        this.deviceLayout.setTag(null);
        this.headerLayout.setTag(null);
        this.languageLayout.setTag(null);
        this.animationView.setTag(null);
        this.coordinator.setTag(null);
        this.notifySwitch.setTag(null);
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        this.volumeLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.accountClickListener = new ClickHandler(this, 1);
        this.volumeClickListener = new ClickHandler(this, 2);
        this.languageClickListener = new ClickHandler(this, 3);
        this.notifyClickListener = new ClickHandler(this, 4);
        this.autoLoginClickListener = new ClickHandler(this, 5);
        this.titleClickListener = new ClickHandler(this, 6);
        this.headerClickListener = new ClickHandler(this, 7);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                    // 0x40 alone triggers a full pass, because it is part of every mask tested in
                    // executeBindings (0x7f, 0x61, 0x62, 0x64, 0x68, 0x70 and 0x40).
                    mDirtyFlags = 0x40L;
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
        // Local field ids match the updateLiveDataRegistration calls: 0 wake tone, 1 setup style,
        // 2 voice tone, 3 message data, 4 success style. An unknown id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeWakeToneEnabled((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeSetupViewStyle((LiveData<EnumViewStyle>) object, fieldId);
            case 2 :
                return onChangeVoiceToneEnabled((LiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeTitle((LiveData<String>) object, fieldId);
            case 4 :
                return onChangeSuccessViewStyle((LiveData<EnumViewStyle>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWakeToneEnabled(LiveData<Boolean> wakeToneEnabled, int fieldId) {
        // In each handler below, only a notification with field id 0 sets that LiveData's bit and
        // requests a rebind; any other field id returns false and sets nothing.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSetupViewStyle(LiveData<EnumViewStyle> setupViewStyle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVoiceToneEnabled(LiveData<Boolean> voiceToneEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(LiveData<String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSuccessViewStyle(LiveData<EnumViewStyle> successViewStyle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear in one locked step, so a LiveData change that lands mid-pass sets
            // a new bit for the following pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String titleGetValue = null;
        EnumViewStyle successViewStyleGetValue = null;
        EnumViewStyle setupViewStyleGetValue = null;
        boolean wakeToneEnabledBoolean = false;
        boolean voiceToneEnabledBoolean = false;
        VAAlexaActivity activity = this.activity;
        LiveData<Boolean> voiceToneEnabled = null;
        LiveData<EnumViewStyle> setupViewStyle = null;
        LiveData<EnumViewStyle> successViewStyle = null;
        LiveData<Boolean> wakeToneEnabled = null;
        Boolean wakeToneEnabledGetValue = null;
        boolean successViewStyleShow = false;
        LiveData<String> titleValue = null;
        boolean setupViewStyleShow = false;
        Boolean voiceToneEnabledGetValue = null;

        // 0x7f covers all seven bits, so any pending change enters this block; the inner masks
        // then narrow which values are re-read.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Each inner mask is one LiveData bit plus 0x20 and 0x40, so a new activity or the
            // initial pass re-reads everything. Example: a wake tone change alone gives flags 0x1;
            // 0x1 & 0x61 is non-zero, but 0x1 & 0x62, 0x64, 0x68 and 0x70 are all zero, so only
            // this value is fetched and only autoLoginSwitch is updated.
            if ((dirtyFlags & 0x61L) != 0) {
                    if (activity != null) {
                        // read activity.getWakeToneEnabled()
                        wakeToneEnabled = activity.getWakeToneEnabled();
                    }
                    // Moves the observer for local field 0 to the current LiveData; a null
                    // activity leaves the value null and drops any earlier registration.
                    updateLiveDataRegistration(0, wakeToneEnabled);


                    if (wakeToneEnabled != null) {
                        // read activity.getWakeToneEnabled().getValue()
                        wakeToneEnabledGetValue = wakeToneEnabled.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(activity.getWakeToneEnabled().getValue())
                    wakeToneEnabledBoolean = ViewDataBinding.safeUnbox(wakeToneEnabledGetValue);
            }
            // Setup style is reduced to a boolean: true only when the value equals
            // EnumViewStyle.SHOW; SHOW.equals(null) is false, so a missing value yields false.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (activity != null) {
                        // read activity.getSetupViewStyle()
                        setupViewStyle = activity.getSetupViewStyle();
                    }
                    // Registers local field 1, so later setup style changes come back through
                    // onChangeSetupViewStyle and bit 0x2.
                    updateLiveDataRegistration(1, setupViewStyle);


                    if (setupViewStyle != null) {
                        // read activity.getSetupViewStyle().getValue()
                        setupViewStyleGetValue = setupViewStyle.getValue();
                    }


                    // read EnumViewStyle.SHOW.equals(activity.getSetupViewStyle().getValue())
                    setupViewStyleShow = (EnumViewStyle.SHOW.equals(setupViewStyleGetValue));
            }
            // Voice tone follows the same pattern as wake tone, under local field 2 and bit 0x4,
            // with safeUnbox turning null into false.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (activity != null) {
                        // read activity.getVoiceToneEnabled()
                        voiceToneEnabled = activity.getVoiceToneEnabled();
                    }
                    updateLiveDataRegistration(2, voiceToneEnabled);


                    if (voiceToneEnabled != null) {
                        // read activity.getVoiceToneEnabled().getValue()
                        voiceToneEnabledGetValue = voiceToneEnabled.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(activity.getVoiceToneEnabled().getValue())
                    voiceToneEnabledBoolean = ViewDataBinding.safeUnbox(voiceToneEnabledGetValue);
            }
            // The subtitle comes from the activity's getMessageData(), registered as local field 3
            // and tracked by the bit the mapping calls Title.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (activity != null) {
                        // read activity.getMessageData()
                        titleValue = activity.getMessageData();
                    }
                    updateLiveDataRegistration(3, titleValue);


                    // The string is used as is, so a null value is passed straight to the text
                    // adapter.
                    if (titleValue != null) {
                        // read activity.getMessageData().getValue()
                        titleGetValue = titleValue.getValue();
                    }
            }
            // Success style is reduced like setup style, true only for EnumViewStyle.SHOW, under
            // local field 4 and bit 0x10.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (activity != null) {
                        // read activity.getSuccessViewStyle()
                        successViewStyle = activity.getSuccessViewStyle();
                    }
                    updateLiveDataRegistration(4, successViewStyle);


                    if (successViewStyle != null) {
                        // read activity.getSuccessViewStyle().getValue()
                        successViewStyleGetValue = successViewStyle.getValue();
                    }


                    // read EnumViewStyle.SHOW.equals(activity.getSuccessViewStyle().getValue())
                    successViewStyleShow = (EnumViewStyle.SHOW.equals(successViewStyleGetValue));
            }
        }
        // Listeners are fixed objects, so they are attached only on the initial pass and never on
        // data changes.
        if ((dirtyFlags & 0x40L) != 0) {

            this.accountLayout.setOnClickListener(this.accountClickListener);
            this.headerLayout.setOnClickListener(this.headerClickListener);
            this.languageLayout.setOnClickListener(this.languageClickListener);
            this.volumeLayout.setOnClickListener(this.volumeClickListener);
            this.autoLoginSwitch.setOnClickListener(this.autoLoginClickListener);
            this.notifySwitch.setOnClickListener(this.notifyClickListener);
            this.titleText.setOnClickListener(this.titleClickListener);
        }
        // Each view write below uses the same mask as the read that produced its value, so a
        // default false or null local is never written when its value was not fetched in this
        // pass.
        if ((dirtyFlags & 0x70L) != 0) {

            com.quavorio.BindingAdapters.setVisible(this.deviceLayout, successViewStyleShow);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // The same SHOW test drives both the animation view's visibility and its animation, so
            // the two always change together.
            com.quavorio.BindingAdapters.setVisible(this.animationView, setupViewStyleShow);
            com.quavorio.BindingAdapters.setAnimating(this.animationView, setupViewStyleShow);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // autoLoginSwitch shows the wake tone value, and its click runs refreshAccount (id 5);
            // the binding only sets the checked state when that LiveData or the activity changes.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.autoLoginSwitch, wakeToneEnabledBoolean);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // notifySwitch shows the voice tone value, and its click runs refreshVoiceSettings (id
            // 4).
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.notifySwitch, voiceToneEnabledBoolean);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // subtitleText shows the message data string, while a tap on titleText runs
            // onLogoutClick (id 6).
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, titleGetValue);
        }
    }
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // Cases are keyed by the ClickHandler ids from the constructor, not listed in order. Each
        // reads the activity at click time, so clicks go to whichever activity is set now; a null
        // activity or an unknown id does nothing.
        switch(sourceId) {
            // activity.onLogoutClick()
            case 6: {
                VAAlexaActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.onLogoutClick();
                }
                break;
            }
            // activity.refreshVoiceSettings()
            case 4: {
                VAAlexaActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.refreshVoiceSettings();
                }
                break;
            }
            // activity.openAlexaSettings()
            case 3: {
                VAAlexaActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.openAlexaSettings();
                }
                break;
            }
            // activity.openBelreNoHelp()
            case 1: {
                VAAlexaActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.openBelreNoHelp();
                }
                break;
            }
            // activity.openAlexaApp()
            case 7: {
                VAAlexaActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.openAlexaApp();
                }
                break;
            }
            // activity.refreshAccount()
            case 5: {
                VAAlexaActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.refreshAccount();
                }
                break;
            }
            // activity.openAmazonHelp()
            case 2: {
                VAAlexaActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.openAmazonHelp();
                }
                break;
            }
        }
    }
    @Override
    public void setActivity(@Nullable VAAlexaActivity Activity) {
        // The activity is stored before bit 0x20 is set, so the scheduled pass reads every
        // LiveData from this activity and moves all five registrations to it.
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // Notifies observers of this binding's bindable property id 1, then requests the rebind
        // that will see bit 0x20.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /* flag mapping
        flag 0 (0x1L): wakeToneEnabled
        flag 1 (0x2L): setupViewStyle
        flag 2 (0x4L): voiceToneEnabled
        flag 3 (0x8L): Title
        flag 4 (0x10L): successViewStyle
        flag 5 (0x20L): activity
        flag 6 (0x40L): initial binding
    flag mapping end*/
}
