/*
 * Binds the customer service screen to a CustomerServiceActivity, which handles taps, and a
 * CustomerServiceViewModel, whose four Boolean LiveData values show or hide contact items. Each
 * LiveData sits in its own observed slot (0 to 3) and maps to one dirty bit (0x1 to 0x8). Setting
 * the activity sets 0x10, setting the view model sets 0x20, and a full refresh sets 0x40.
 * executeBindings uses combined masks, so one LiveData change re-reads and re-applies only its own
 * item, while a new view model or a full refresh redoes all four.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import com.quavorio.BindingAdapters;
import com.quavorio.customer.service.CustomerServiceActivity;
import com.quavorio.customer.service.CustomerServiceViewModel;
import com.quavorio.widget.ComponentCardStandardItem;
import app.ids.ResourceIds;

public class CustomerServiceBinding3 extends CustomerServiceBinding2
        implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Header, title and content views carry no binding tag and are found by ID at slots 7, 8
        // and 9.
        viewIdMap.put(ResourceIds.customerServiceHeader, 7);
        viewIdMap.put(ResourceIds.customerServiceTitle, 8);
        viewIdMap.put(ResourceIds.customerServiceContent, 9);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    private final ImageView iconView;

    /**
     * Which view gets each listener is set in executeBindings. The id given to ClickHandler, not
     * the letter in the name, decides the onClick case.
     */
    @Nullable
    private final View.OnClickListener clickListenerA;

    @Nullable
    private final View.OnClickListener clickListenerB;

    @Nullable
    private final View.OnClickListener clickListenerC;

    @Nullable
    private final View.OnClickListener clickListenerD;

    @Nullable
    private final View.OnClickListener clickListenerE;

    @Nullable
    private final View.OnClickListener clickListenerF;

    /**
     * Every bit stays set until invalidateAll narrows it to 0x40.
     */
    private long mDirtyFlags = -1L;

    public CustomerServiceBinding3(
            @NonNull DataBindingComponent bindingComponent,
            @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap));
    }

    private CustomerServiceBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local field slots are passed, one for each visibility LiveData.
        super(bindingComponent, root, 4
                , (ComponentCardStandardItem) bindings[3]
                , (ComponentCardStandardItem) bindings[6]
                , (ComponentCardStandardItem) bindings[2]
                , (ComponentCardStandardItem) bindings[4]
                , (ComponentCardStandardItem) bindings[5]
                , (ConstraintLayout) bindings[7]
                , (ConstraintLayout) bindings[9]
                , (TextView) bindings[8]
        );
        this.itemFeedback.setTag(null);
        this.itemFaq.setTag(null);
        this.itemContact.setTag(null);
        this.itemAbout.setTag(null);
        this.itemSettings.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListenerA = new ClickHandler(this, 6);
        // The ids that reach onClick are A 6, B 4, C 2, D 5, E 3 and F 1.
        this.clickListenerB = new ClickHandler(this, 4);
        this.clickListenerC = new ClickHandler(this, 2);
        this.clickListenerD = new ClickHandler(this, 5);
        this.clickListenerE = new ClickHandler(this, 3);
        this.clickListenerF = new ClickHandler(this, 1);
        invalidateAll();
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
            // Sets only the full-refresh bit. This bit is part of every mask in executeBindings,
            // so on its own it redoes all fetches, listeners and visibilities.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }


    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls: 0 is getWhatsAppVisible, 1 is
        // getSmsVisible, 2 is getPhoneVisible and 3 is getEmailVisible.
        switch (localFieldId) {
            case 0:
                return onChangeFlagA((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeFlagB((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeFlagC((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 3:
                return onChangeFlagD((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 is the whole-value change. Each of the four onChange methods marks its own bit
     * and returns true to request a rebind.
     */
    private boolean onChangeFlagA(androidx.lifecycle.LiveData<Boolean> FlagA, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFlagB(androidx.lifecycle.LiveData<Boolean> FlagB, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFlagC(androidx.lifecycle.LiveData<Boolean> FlagC, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFlagD(androidx.lifecycle.LiveData<Boolean> FlagD, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }


    /**
     * Reads the activity when tapped, so a null activity makes the tap do nothing. Example:
     * itemContact carries listener C with id 2, which calls onEmailClicked, and the icon's id 1
     * calls onBackPressed.
     */
    @Override
    public final void onClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                ComponentActivity activity = this.activity;

                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            }
            case 2: {
                CustomerServiceActivity activity = this.activity;

                if (activity != null) {
                    activity.onEmailClicked();
                }
                break;
            }
            case 3: {
                CustomerServiceActivity activity = this.activity;

                if (activity != null) {
                    activity.onCallClicked();
                }
                break;
            }
            case 4: {
                CustomerServiceActivity activity = this.activity;

                if (activity != null) {
                    activity.onSmsClicked();
                }
                break;
            }
            case 5: {
                CustomerServiceActivity activity = this.activity;

                if (activity != null) {
                    activity.onWhatsAppClicked();
                }
                break;
            }
            case 6: {
                CustomerServiceActivity activity = this.activity;

                if (activity != null) {
                    activity.onDiagnosisClicked();
                }
                break;
            }
        }
    }

    /**
     * Bit 0x10 is in none of the executeBindings masks, because the activity is only read when a
     * click arrives.
     */
    @Override
    public void setActivity(@Nullable CustomerServiceActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Bit 0x20 makes the next pass pull all four LiveData from the new view model and move each
     * slot's registration over to it.
     */
    @Override
    public void setViewModel(@Nullable CustomerServiceViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears under the lock, so bits set during the pass schedule a new one
        // instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        CustomerServiceViewModel viewModel = this.viewModel;
        androidx.lifecycle.LiveData<Boolean> FlagD = null;
        Boolean phoneVisible = null;
        androidx.lifecycle.LiveData<Boolean> FlagC = null;
        Boolean emailVisible = null;
        androidx.lifecycle.LiveData<Boolean> FlagB = null;
        androidx.lifecycle.LiveData<Boolean> FlagA = null;
        Boolean whatsAppVisible = null;
        Boolean smsVisible = null;
        // 0x6f covers every bit except 0x10. Example: the getPhoneVisible LiveData changes and
        // onChangeFlagC sets 0x4. 0x4 matches 0x6f and 0x64 but not 0x68, 0x62 or 0x61, so only
        // the phone value is re-read.
        if ((dirtyFlags & 0x6fL) != 0) {


            // 0x64 stands for a full refresh, a new view model or a change in the phone slot. With
            // no view model FlagC stays null, and registering null drops the old observation.
            if ((dirtyFlags & 0x64L) != 0) {

                if (viewModel != null) {
                    FlagC = viewModel.getPhoneVisible();
                }
                updateLiveDataRegistration(2, FlagC);


                if (FlagC != null) {
                    phoneVisible = FlagC.getValue();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                if (viewModel != null) {
                    FlagD = viewModel.getEmailVisible();
                }
                updateLiveDataRegistration(3, FlagD);


                if (FlagD != null) {
                    emailVisible = FlagD.getValue();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                if (viewModel != null) {
                    FlagB = viewModel.getSmsVisible();
                }
                updateLiveDataRegistration(1, FlagB);


                if (FlagB != null) {
                    smsVisible = FlagB.getValue();
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {

                if (viewModel != null) {
                    FlagA = viewModel.getWhatsAppVisible();
                }
                updateLiveDataRegistration(0, FlagA);


                if (FlagA != null) {
                    whatsAppVisible = FlagA.getValue();
                }
            }
        }
        // Listeners are attached only on a full refresh.
        if ((dirtyFlags & 0x40L) != 0) {

            this.itemFeedback.setOnClickListener(this.clickListenerE);
            this.itemFaq.setOnClickListener(this.clickListenerA);
            this.itemContact.setOnClickListener(this.clickListenerC);
            this.itemAbout.setOnClickListener(this.clickListenerB);
            this.itemSettings.setOnClickListener(this.clickListenerD);
            this.iconView.setOnClickListener(this.clickListenerF);
        }
        // Each apply mask equals its fetch mask. A value not fetched in this pass is still null
        // and must not be applied, so skipped items keep their current visibility.
        if ((dirtyFlags & 0x64L) != 0) {

            BindingAdapters.setVisibleIfTrue(this.itemFeedback

                    , phoneVisible);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            BindingAdapters.setVisibleIfTrue(this.itemContact

                    , emailVisible);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            BindingAdapters.setVisibleIfTrue(this.itemAbout

                    , smsVisible);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            BindingAdapters.setVisibleIfTrue(this.itemSettings

                    , whatsAppVisible);
        }
    }

}
