/*
 * Keeps the OTA screen's views in step with their inputs through one bit set, mDirtyFlags.
 * setActivity, setViewModel and the six onChange handlers only set a bit and ask for a rebind.
 * executeBindings later takes the whole bit set at once and refreshes just the views whose inputs
 * changed. The LiveData observers are registered inside executeBindings, so a new activity or view
 * model is only observed after the next binding pass. Every read and write of mDirtyFlags in the
 * methods happens inside synchronized(this).
 */
package app.databinding;

import android.view.View;

import app.ids.ResourceIds;

/**
 * Binds the CalvoLin OTA screen to six LiveData sources from the activity and the view model.
 */
public class CalvoLinOtaBinding9 extends CalvoLinOtaBinding8 {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Maps two view ids that carry no binding expressions to slots 6 and 7 of the array
     * mapBindings fills; the constructor then hands those slots to the superclass.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ResourceIds.calvoLinOtaRow, 6);
        sViewsWithIds.put(ResourceIds.calvoLinOtaContent, 7);
    }
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Bit layout: 0x1 remaining minutes, 0x2 subtitle text, 0x4 wait percent, 0x8 button style,
     * 0x10 button text and 0x20 OTA type, so bit n matches local field id n. 0x40 marks a replaced
     * activity, 0x80 a replaced view model and 0x100 a full invalidation. Starting at -1 sets
     * every bit until the first pass clears them.
     */
    private long mDirtyFlags = -1L;

    public CalvoLinOtaBinding9(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings walks the layout under root and returns an 8-slot array of views, which the
        // private constructor casts into the view fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CalvoLinOtaBinding9(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of local observable fields, one per LiveData slot handled in
        // onFieldChange.
        super(bindingComponent, root, 6
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (com.galsaza.view.component.ComponentLoadingButton) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.galsaza.view.component.ComponentTextProgressBar) bindings[4]
            );
        // Clearing these tags removes the markers mapBindings used to locate the views, so no view
        // keeps a leftover tag.
        this.actionButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusText.setTag(null);
        this.hintText.setTag(null);
        this.detailText.setTag(null);
        this.progressBar.setTag(null);
        // setRootTag stores this binding on the root view so it can be looked up from that view
        // later.
        setRootTag(root);
        // Schedules the first full bind, with every input treated as changed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is part of every mask tested in executeBindings, so this one bit forces
                // every read and every view update on the next pass. Plain assignment is enough
                // because a full pass already covers all the narrower bits.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, means a bind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings: 0
        // remaining minutes, 1 subtitle text, 2 wait percent, 3 button style, 4 button text, 5 OTA
        // type. Returning true tells the base class to schedule a rebind, and an unknown slot
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRemainMinutesLiveData((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeActivitySubtitleText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelWaitPercentLiveData((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelButtonStyleLiveData((androidx.lifecycle.LiveData<com.galsaza.view.component.ButtonStyle>) object, fieldId);
            case 4 :
                return onChangeActivityButtonText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelOtaTypeLiveData((androidx.lifecycle.LiveData<com.quavorio.ota.calvolin.EnumOTAType>) object, fieldId);
        }
        return false;
    }
    /**
     * All six handlers keep the same rule: only fieldId 0 sets the handler's dirty bit and returns
     * true. Any other fieldId leaves the flags alone and returns false, so no rebind follows.
     */
    private boolean onChangeViewModelRemainMinutesLiveData(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelRemainMinutesLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivitySubtitleText(androidx.lifecycle.LiveData<java.lang.String> ActivitySubtitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWaitPercentLiveData(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelWaitPercentLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelButtonStyleLiveData(androidx.lifecycle.LiveData<com.galsaza.view.component.ButtonStyle> ViewModelButtonStyleLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityButtonText(androidx.lifecycle.LiveData<java.lang.String> ActivityButtonText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOtaTypeLiveData(androidx.lifecycle.LiveData<com.quavorio.ota.calvolin.EnumOTAType> ViewModelOtaTypeLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setActivity(@androidx.annotation.Nullable com.quavorio.ota.calvolin.CalvoLinOtaActivity Activity) {
        // The field is stored before 0x40 is flagged, so executeBindings, which reads
        // this.activity after taking the flags, sees the new object. 0x40 appears in both activity
        // masks, 0x142 and 0x150, so the observers on subtitle text and button text are
        // re-registered on the new activity.
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        // The property id goes unchanged to observers of this binding; super.requestRebind then
        // schedules the binding pass.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@androidx.annotation.Nullable com.quavorio.ota.calvolin.CalvoLinOtaViewModel ViewModel) {
        // 0x80 appears in all four view-model masks (0x181, 0x184, 0x188, 0x1a0), so all four of
        // the view model's LiveData registrations are redone.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means a change arriving while the views
        // are updated sets a fresh bit and causes another pass instead of being lost. Example: if
        // only the remaining-minutes LiveData fired, dirtyFlags is 0x1, only the 0x181 tests pass,
        // and only detailText is rewritten.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer viewModelRemainMinutesLiveDataGetValue = null;
        // Activity != null
        boolean activityJavaLangObjectNull = false;
        androidx.lifecycle.LiveData<java.lang.String> activitySubtitleText = null;
        androidx.lifecycle.LiveData<com.galsaza.view.component.ButtonStyle> viewModelButtonStyleLiveData = null;
        boolean viewModelOtaTypeLiveDataEnumOTATypeOTATYPEWIRELESSMIC = false;
        androidx.lifecycle.LiveData activityButtonText = null;
        java.lang.Integer viewModelWaitPercentLiveDataGetValue = null;
        // Each field is read once, so the whole pass uses one consistent activity and view model
        // even if a setter replaces them meanwhile.
        com.quavorio.ota.calvolin.CalvoLinOtaActivity Activity = this.activity;
        com.galsaza.view.component.ButtonStyle viewModelButtonStyleLiveDataGetValue = null;
        java.lang.String activitySubtitleTextGetValue = null;
        com.quavorio.ota.calvolin.CalvoLinOtaViewModel ViewModel = this.viewModel;
        com.quavorio.ota.calvolin.EnumOTAType viewModelOtaTypeLiveDataGetValue = null;
        java.lang.String activityButtonTextGetValue = null;
        boolean viewModelOtaTypeLiveDataEnumOTATypeDEVICE = false;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelRemainMinutesLiveData = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelWaitPercentLiveData = null;
        androidx.lifecycle.LiveData<com.quavorio.ota.calvolin.EnumOTAType> viewModelOtaTypeLiveData = null;

        // 0x152 is the union of the two activity masks, 0x142 and 0x150, so the null check is
        // computed whenever either activity section will use it.
        if ((dirtyFlags & 0x152L) != 0) {
                    // Activity != null
                    activityJavaLangObjectNull = (Activity) != (null);
        }
        // With no activity, activitySubtitleText stays null. Registering null drops any observer
        // on the previous activity's LiveData, and statusText receives null text.
        if ((dirtyFlags & 0x142L) != 0) {

                if (activityJavaLangObjectNull) {
                    // read Activity.getSubtitleText()
                    activitySubtitleText = Activity.getSubtitleText();
                }
                // Registration comes before reading the value, so later changes to this LiveData
                // arrive through onFieldChange as local field 1.
                updateLiveDataRegistration(1, activitySubtitleText);


                if (activitySubtitleText != null) {
                    // read Activity.getSubtitleText().getValue()
                    activitySubtitleTextGetValue = activitySubtitleText.getValue();
                }
        }
        // A null view model leaves the LiveData null, which unregisters slot 0 and passes null
        // minutes to setMinutesText.
        if ((dirtyFlags & 0x181L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.getRemainMinutesLiveData()
                    viewModelRemainMinutesLiveData = ViewModel.getRemainMinutesLiveData();
                }
                updateLiveDataRegistration(0, viewModelRemainMinutesLiveData);


                if (viewModelRemainMinutesLiveData != null) {
                    // read ViewModel.getRemainMinutesLiveData().getValue()
                    viewModelRemainMinutesLiveDataGetValue = viewModelRemainMinutesLiveData.getValue();
                }
        }
        // Both flags compare the value against the enum constants by reference, so a null value or
        // any other type makes both false. Example: DEVICE gives false for the button and true for
        // the progress bar, and WIRELESS_MIC gives the reverse.
        if ((dirtyFlags & 0x1a0L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.getOtaTypeLiveData()
                    viewModelOtaTypeLiveData = ViewModel.getOtaTypeLiveData();
                }
                updateLiveDataRegistration(5, viewModelOtaTypeLiveData);


                if (viewModelOtaTypeLiveData != null) {
                    // read ViewModel.getOtaTypeLiveData().getValue()
                    viewModelOtaTypeLiveDataGetValue = viewModelOtaTypeLiveData.getValue();
                }


                // read com.quavorio.ota.calvolin.EnumOTAType.WIRELESS_MIC == ViewModel.getOtaTypeLiveData().getValue()
                viewModelOtaTypeLiveDataEnumOTATypeOTATYPEWIRELESSMIC = (com.quavorio.ota.calvolin.EnumOTAType.WIRELESS_MIC) == (viewModelOtaTypeLiveDataGetValue);
                // read com.quavorio.ota.calvolin.EnumOTAType.DEVICE == ViewModel.getOtaTypeLiveData().getValue()
                viewModelOtaTypeLiveDataEnumOTATypeDEVICE = (com.quavorio.ota.calvolin.EnumOTAType.DEVICE) == (viewModelOtaTypeLiveDataGetValue);
        }
        // activityButtonText is declared as a raw LiveData, which is why its value needs the
        // String cast further down.
        if ((dirtyFlags & 0x150L) != 0) {

                if (activityJavaLangObjectNull) {
                    // read Activity.getButtonText()
                    activityButtonText = Activity.getButtonText();
                }
                updateLiveDataRegistration(4, activityButtonText);


                if (activityButtonText != null) {
                    // read Activity.getButtonText().getValue()
                    activityButtonTextGetValue = (java.lang.String) activityButtonText.getValue();
                }
        }
        if ((dirtyFlags & 0x184L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.getWaitPercentLiveData()
                    viewModelWaitPercentLiveData = ViewModel.getWaitPercentLiveData();
                }
                updateLiveDataRegistration(2, viewModelWaitPercentLiveData);


                if (viewModelWaitPercentLiveData != null) {
                    // read ViewModel.getWaitPercentLiveData().getValue()
                    viewModelWaitPercentLiveDataGetValue = viewModelWaitPercentLiveData.getValue();
                }
        }
        // Same pattern as the other view-model sections: with a null view model, slot 3 is
        // unregistered and setLoadingButtonStyle receives null.
        if ((dirtyFlags & 0x188L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.getButtonStyleLiveData()
                    viewModelButtonStyleLiveData = ViewModel.getButtonStyleLiveData();
                }
                updateLiveDataRegistration(3, viewModelButtonStyleLiveData);


                if (viewModelButtonStyleLiveData != null) {
                    // read ViewModel.getButtonStyleLiveData().getValue()
                    viewModelButtonStyleLiveDataGetValue = viewModelButtonStyleLiveData.getValue();
                }
        }
        // Views are written only after all reads, and each write uses the same mask as its read. A
        // view is therefore touched only when the value it shows was recomputed in this pass.
        if ((dirtyFlags & 0x1a0L) != 0) {
            // actionButton visibility follows the WIRELESS_MIC comparison and progressBar follows
            // the DEVICE comparison, both computed from one read of the OTA type.
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.actionButton, viewModelOtaTypeLiveDataEnumOTATypeOTATYPEWIRELESSMIC);
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.progressBar, viewModelOtaTypeLiveDataEnumOTATypeDEVICE);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            com.quavorio.BindingAdapters.setLoadingButtonStyle(this.actionButton, viewModelButtonStyleLiveDataGetValue);
        }
        if ((dirtyFlags & 0x142L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, activitySubtitleTextGetValue);
        }
        if ((dirtyFlags & 0x150L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hintText, activityButtonTextGetValue);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            com.quavorio.BindingAdapters.setMinutesText(this.detailText, viewModelRemainMinutesLiveDataGetValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            com.quavorio.BindingAdapters.setProgressWithPercent(this.progressBar, viewModelWaitPercentLiveDataGetValue);
        }
    }
}
