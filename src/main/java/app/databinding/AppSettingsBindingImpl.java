/*
 * Binds the app settings screen to an AppSettingsFragment and an AppSettingsViewModel. It observes
 * three LiveData values and shows two of them as the first item's title and description. It uses
 * the third to hide or show two items, puts version text on a label and routes nine click ids to
 * fragment methods. Setters and LiveData callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings takes and clears those bits, re-reads and re-registers each source whose
 * mask matches, then updates only the matching views. Bit 0x20 from invalidateAll is in every
 * mask, so that pass does all the work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.ids.ResourceIds;
import app.callback.ClickHandler;

import com.quavorio.BindingAdapters;
import com.quavorio.product.setting.AppSettingsFragment;
import com.quavorio.product.setting.AppSettingsViewModel;
import com.quavorio.widget.ComponentCardStandardItem;

public class AppSettingsBindingImpl extends AppSettingsBinding implements ClickHandler.ClickListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with ids but no binding expression go in slots 10 to 18 of the 19-slot array; slots 0
     * to 9 hold the root and the bound views.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.settingsHeaderLayout, 10);
        sViewsWithIds.put(ResourceIds.titleText, 11);
        sViewsWithIds.put(ResourceIds.generalSectionLayout, 12);
        sViewsWithIds.put(ResourceIds.productSectionLayout, 13);
        sViewsWithIds.put(ResourceIds.supportSectionLayout, 14);
        sViewsWithIds.put(ResourceIds.supportSectionTitle, 15);
        sViewsWithIds.put(ResourceIds.aboutSectionLayout, 16);
        sViewsWithIds.put(ResourceIds.aboutSectionTitle, 17);
        sViewsWithIds.put(ResourceIds.legalSectionLayout, 18);
    }

    /**
     * Bits: 0x1 is the slot-0 LiveData (the fragment's account email), 0x2 the slot-1 LiveData
     * (its account name), 0x4 the slot-2 LiveData (the view model's account-supported flag), 0x8
     * the fragment, 0x10 the viewModel and 0x20 a full rebind. Starting at -1 keeps
     * hasPendingBindings true until the first pass.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout mContainer;
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback9;

    public AppSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private AppSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of LiveData slots this binding can observe, matching the three cases in
        // onFieldChange.
        super(bindingComponent, root, 3
                , (ComponentCardStandardItem) bindings[1]
                , (ComponentCardStandardItem) bindings[2]
                , (ComponentCardStandardItem) bindings[6]
                , (ComponentCardStandardItem) bindings[4]
                , (ComponentCardStandardItem) bindings[5]
                , (ComponentCardStandardItem) bindings[3]
                , (ComponentCardStandardItem) bindings[7]
                , (ComponentCardStandardItem) bindings[8]
                , (LinearLayout) bindings[12]
                , (LinearLayout) bindings[13]
                , (LinearLayout) bindings[16]
                , (LinearLayout) bindings[18]
                , (ConstraintLayout) bindings[10]
                , (LinearLayout) bindings[14]
                , (TextView) bindings[9]
                , (TextView) bindings[15]
                , (TextView) bindings[17]
                , (TextView) bindings[11]
        );
        // Clears the tags mapBindings used to find the bound views, now that the references are
        // held.
        this.firstItem.setTag(null);
        this.secondItem.setTag(null);
        this.thirdItem.setTag(null);
        this.fourthItem.setTag(null);
        this.fifthItem.setTag(null);
        this.sixthItem.setTag(null);
        this.seventhItem.setTag(null);
        this.eighthItem.setTag(null);
        this.mContainer = (LinearLayout) bindings[0];
        this.mContainer.setTag(null);
        this.firstLabel.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new ClickHandler(this, 8);
        mCallback4 = new ClickHandler(this, 4);
        mCallback6 = new ClickHandler(this, 6);
        mCallback2 = new ClickHandler(this, 2);
        mCallback7 = new ClickHandler(this, 7);
        mCallback3 = new ClickHandler(this, 3);
        mCallback5 = new ClickHandler(this, 5);
        mCallback1 = new ClickHandler(this, 1);
        mCallback9 = new ClickHandler(this, 9);
        invalidateAll();
    }

    private boolean onChangeTitle(LiveData<String> ViewModel, int fieldId) {
        // Only fieldId 0 marks slot 0 dirty and returns true, which makes the base class schedule
        // a rebind; any other id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitle(LiveData<String> ViewModel, int fieldId) {
        // Same rule as onChangeTitle, but for slot 1 with bit 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEnabled(LiveData<Boolean> ViewModel, int fieldId) {
        // Same rule as onChangeTitle, but for slot 2 with bit 0x4.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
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
            // Sets only 0x20, but every mask in executeBindings includes 0x20, so this redoes
            // every read, registration and view update.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 is the fragment's email
        // LiveData, 1 its name LiveData and 2 the view model's account-supported LiveData.
        // LiveData changes reach this method only after a lifecycle owner has been set on the
        // binding.
        switch (localFieldId) {
            case 0: {
                //noinspection unchecked
                return onChangeTitle((LiveData<String>) object, fieldId);
            }
            case 1: {
                //noinspection unchecked
                return onChangeSubtitle((LiveData<String>) object, fieldId);
            }
            case 2: {
                //noinspection unchecked
                return onChangeEnabled((LiveData<Boolean>) object, fieldId);
            }
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // Every case reads the fragment at tap time and does nothing while it is null;
        // executeBindings shows which view carries which id.
        switch (sourceId) {
            case 8: {
                AppSettingsFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.onClickSignUpNewLetter();
                }
                break;
            }
            case 4: {
                AppSettingsFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.onClickLanguage();
                }
                break;
            }
            case 6: {
                AppSettingsFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.onClickCustomerService();
                }
                break;
            }
            case 2: {
                AppSettingsFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.onClickAddNewProduct();
                }
                break;
            }
            case 7: {
                AppSettingsFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.onClickFaq();
                }
                break;
            }
            case 3: {
                AppSettingsFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.onClickPermissionAndConnection();
                }
                break;
            }
            case 5: {
                AppSettingsFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.onClickPreLegal();
                }
                break;
            }
            case 1: {
                AppSettingsFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.onClickAccount();
                }
                break;
            }
            case 9: {
                AppSettingsFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.onClickVersionInfo();
                }
                break;
            }
        }
    }

    @Override
    public void setFragment(AppSettingsFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            // 0x8 is in masks 0x29, 0x2a and 0x28, so a new fragment re-reads both LiveData
            // sources and the version text.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setViewModel(AppSettingsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x10 is only in mask 0x34, so a new view model re-reads just the account-supported
            // LiveData.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<String> urlLiveData = null;
        LiveData<String> accountLiveData = null;
        // Both sources are read once into locals, so every branch below sees the same references.
        AppSettingsFragment fragment = this.fragment;
        String urlLiveDataValue = null;
        String accountLiveDataValue = null;
        AppSettingsViewModel viewModel = this.viewModel;
        LiveData<Boolean> accountSupportedViewModel = null;
        String versionInfoFragment = null;
        Boolean accountSupportedViewModelValue = null;
        boolean accountSupportedViewModelValueUnboxed = false;
        int accountSupportedViewModelViewGONEViewVISIBLE = 0;

        // 0x2b is the union of the three fragment-driven masks below, so a pass with only 0x4 or
        // 0x10 set skips all fragment reads.
        if ((dirtyFlags & 0x2bL) != 0) {


            // Mask 0x29 means a full rebind, a fragment change or a slot-0 change. With a null
            // fragment, urlLiveData stays null, the slot-0 registration is dropped and the
            // description is set to null.
            if ((dirtyFlags & 0x29L) != 0) {
                // read fragment.urlLiveData
                if (fragment != null) {
                    urlLiveData = fragment.getAccountEmail();
                }
                // Registering in slot 0 sends later changes back through onFieldChange case 0.
                // Passing a different object moves the observation to that object.
                updateLiveDataRegistration(0, urlLiveData);


                if (urlLiveData != null) {
                    // read fragment.urlLiveData.getValue()
                    urlLiveDataValue = urlLiveData.getValue();
                }
            }
            // Mask 0x2a means a full rebind, a fragment change or a slot-1 change. For example, a
            // slot-0 change alone (0x1) skips this block and leaves the title as it is.
            if ((dirtyFlags & 0x2aL) != 0) {


                // read fragment.getAccountLiveData()
                if (fragment != null) {
                    accountLiveData = fragment.getAccountName();
                }
                updateLiveDataRegistration(1, accountLiveData);


                if (accountLiveData != null) {
                    // read fragment.getAccountLiveData().getValue()
                    accountLiveDataValue = accountLiveData.getValue();
                }
            }
            // The version text is a plain value with no observer, so only a full rebind or
            // setFragment refreshes it.
            if ((dirtyFlags & 0x28L) != 0) {



                if (fragment != null) {
                    // read fragment.getVersionInfo()
                    versionInfoFragment = fragment.getVersionInfo();
                }
            }
        }
        // Mask 0x34 means a full rebind, a viewModel change or a slot-2 change; no fragment bit
        // triggers it.
        if ((dirtyFlags & 0x34L) != 0) {

                // read viewModel.getAccountSupported()
                if (viewModel != null) {
                    accountSupportedViewModel = viewModel.getAccountSupported();
                }
                updateLiveDataRegistration(2, accountSupportedViewModel);


                // A null LiveData and a null value both unbox to false, so the two items stay
                // visible until the view model reports true.
                if (accountSupportedViewModel != null) {
                    // read viewModel.getAccountSupported().getValue()
                    accountSupportedViewModelValue = accountSupportedViewModel.getValue();
                }

                // read ViewDataBinding.safeUnbox(viewModel.getAccountSupported().getValue())
                accountSupportedViewModelValueUnboxed = ViewDataBinding.safeUnbox(accountSupportedViewModelValue);
            if((dirtyFlags & 0x34L) != 0) {
                if(accountSupportedViewModelValueUnboxed) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // the two items are hidden while the flag is set
                accountSupportedViewModelViewGONEViewVISIBLE = accountSupportedViewModelValueUnboxed ? View.GONE : View.VISIBLE;
        }
        // Only a full rebind attaches listeners. Mapping: firstItem id 1 calls onClickAccount,
        // secondItem 2 onClickAddNewProduct, thirdItem 6 onClickCustomerService, fourthItem 4
        // onClickLanguage, fifthItem 5 onClickPreLegal, sixthItem 3
        // onClickPermissionAndConnection, seventhItem 7 onClickFaq, eighthItem 8
        // onClickSignUpNewLetter and firstLabel 9 onClickVersionInfo.
        if ((dirtyFlags & 0x20L) != 0) {

            this.firstItem.setOnClickListener(mCallback1);
            this.secondItem.setOnClickListener(mCallback2);
            this.thirdItem.setOnClickListener(mCallback6);
            this.fourthItem.setOnClickListener(mCallback4);
            this.fifthItem.setOnClickListener(mCallback5);
            this.sixthItem.setOnClickListener(mCallback3);
            this.seventhItem.setOnClickListener(mCallback7);
            this.eighthItem.setOnClickListener(mCallback8);
            this.firstLabel.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // Runs under the same mask as the slot-0 read above, so the description always changes
            // together with its source; the value may be null.
            BindingAdapters.setDescription(this.firstItem, urlLiveDataValue);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            // The name LiveData from slot 1 becomes the first item's title under the same mask
            // that read it.
            BindingAdapters.setItemTitle(this.firstItem, accountLiveDataValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // Both items share one computed visibility, so they always show or hide together.
            this.seventhItem.setVisibility(accountSupportedViewModelViewGONEViewVISIBLE);
            this.eighthItem.setVisibility(accountSupportedViewModelViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // firstLabel shows the fragment's version text; a null fragment sets null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstLabel, versionInfoFragment);
        }
    }
}
