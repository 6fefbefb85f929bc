/*
 * Binds a product setting row: a label, a toggle, and a root whose background comes from a
 * ProductSettingItem. Two Boolean LiveData taken from a BaseProductSettingsActivity drive the
 * toggle's checked state and the row's opacity. Setters and LiveData changes set bits in
 * dirtyFlags and request a rebind. executeBindings snapshots the bits, re-reads only what they
 * cover, re-registers the observers in slots 0 and 1, and pushes the values to the views. Taps on
 * the toggle go to the activity's onItemClick with the current settings item.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.quavorio.BindingAdapters;
import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

import app.callback.ClickHandler;

public class ProductSettingsBindingImpl extends ProductSettingsBinding13 implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_ITEMS = null;
    // views
    @NonNull
    private final ConstraintLayout layoutRoot;
    // listeners
    private final View.OnClickListener clickListener;
    // binding flags
    private long dirtyFlags = -1L;

    public ProductSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0, textLabel at 1 and toggleButton at 2, matching the casts
        // below. The super call reserves two observable slots for the LiveData.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_ITEMS));
    }

    private ProductSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (ToggleButton) bindings[2]
                , (TextView) bindings[1]
        );
        this.layoutRoot = (ConstraintLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.toggleButton.setTag(null);
        this.textLabel.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bits: 0x1 means the available LiveData changed, 0x2 the enabled LiveData changed,
            // 0x4 a new settings item, 0x8 a new activity and 0x10 a full rebind. invalidateAll
            // keeps only 0x10, which every mask in executeBindings includes.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 holds the available LiveData and slot 1 the enabled LiveData, as
                // registered in executeBindings.
                return onChangeFirstObservable((LiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeSecondObservable((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFirstObservable(LiveData<Boolean> firstObservable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSecondObservable(LiveData<Boolean> secondObservable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSettings(@Nullable ProductSettingItem Settings) {
        this.settings = Settings;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setActivity(@Nullable BaseProductSettingsActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // activity
        BaseProductSettingsActivity activity = this.activity;
        // settings
        final ProductSettingItem settings = this.settings;
        // activity != null
        boolean activityJavaLangObjectNull = false;


        activityJavaLangObjectNull = (activity) != (null);
        // Taps before an activity is set are ignored. settings is passed as it is and may be null.
        if (activityJavaLangObjectNull) {


            activity.onItemClick(settings);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field activity
        BaseProductSettingsActivity activity = this.activity;
        // field settings
        ProductSettingItem settings = this.settings;
        // settings.backgroundResId
        Integer taSetSettingsBackgroundResId = null;
        // activity.getLeAudioLiveData.getValue
        Boolean activityGetLeAudioLiveDataValue = null;
        // safeUnbox(activity.getLeAudioEnabledLiveData.getValue)
        boolean activityGetLeAudioEnabledLiveDataValueUnboxed = false;
        // activity.getLeAudioLiveData
        LiveData<Boolean> activityGetLeAudioLiveData = null;
        // alpha of toggleButton and textLabel
        float alphaTaViewSwitchCompat = 0;
        // safeUnbox(activity.getLeAudioLiveData.getValue)
        boolean activityGetLeAudioLiveDataValueUnboxed = false;
        // activity.getLeAudioEnabledLiveData.getValue
        Boolean activityGetLeAudioEnabledLiveDataValue = null;
        // activity.getLeAudioEnabledLiveData
        LiveData<Boolean> activityGetLeAudioEnabledLiveData = null;

        // 0x14 means a new settings item or a full rebind. A null item leaves the background id
        // null.
        if ((dirtyFlags & 0x14L) != 0) {


            if (settings != null) {
                // read settings.backgroundResId
                taSetSettingsBackgroundResId = settings.getBackgroundResId();
            }
        }
        // The outer mask 0x1b joins the two inner masks: 0x19 (available changed, new activity,
        // full) and 0x1a (enabled changed, new activity, full). Example: an emission from the
        // enabled LiveData sets only 0x2, so the checked state is re-read and set while alpha and
        // background are left alone.
        if ((dirtyFlags & 0x1bL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {


                if (activity != null) {
                    // read activity.getLeAudioLiveData
                    activityGetLeAudioLiveData = activity.getLeAudioAvailableLiveData();
                }
                // Registration follows the current activity. With a null activity, slot 0 is
                // cleared, so the old LiveData stops marking this binding dirty.
                updateLiveDataRegistration(0, activityGetLeAudioLiveData);


                if (activityGetLeAudioLiveData != null) {
                    // read activity.getLeAudioLiveData.getValue
                    activityGetLeAudioLiveDataValue = activityGetLeAudioLiveData.getValue();
                }


                // safeUnbox turns null into false, so the alpha below is 1.0 only for true; false,
                // null or no LiveData gives 0.5.
                activityGetLeAudioLiveDataValueUnboxed = safeUnbox(activityGetLeAudioLiveDataValue);
                if ((dirtyFlags & 0x19L) != 0) {
                    if (activityGetLeAudioLiveDataValueUnboxed) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }


                // read activity.getLeAudioLiveData.getValue ? 1.0f : 0.5f
                alphaTaViewSwitchCompat = ((activityGetLeAudioLiveDataValueUnboxed) ? (1.0F) : (0.5F));
            }
            if ((dirtyFlags & 0x1aL) != 0) {


                if (activity != null) {
                    // read activity.getLeAudioEnabledLiveData
                    activityGetLeAudioEnabledLiveData = activity.getLeAudioEnabledLiveData();
                }
                // Slot 1 follows the same rule as slot 0, for the enabled LiveData.
                updateLiveDataRegistration(1, activityGetLeAudioEnabledLiveData);


                if (activityGetLeAudioEnabledLiveData != null) {
                    // read activity.getLeAudioEnabledLiveData.getValue
                    activityGetLeAudioEnabledLiveDataValue = activityGetLeAudioEnabledLiveData.getValue();
                }


                // read safeUnbox(activity.getLeAudioEnabledLiveData.getValue)
                activityGetLeAudioEnabledLiveDataValueUnboxed = safeUnbox(activityGetLeAudioEnabledLiveDataValue);
            }
        }
        if ((dirtyFlags & 0x14L) != 0) {

            BindingAdapters.setBackgroundRes(this.layoutRoot, taSetSettingsBackgroundResId);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // setAlpha needs API 11 (HONEYCOMB)
            if (getBuildSdkInt() >= 11) {
                // toggleButton and textLabel share one alpha, so the label fades together with the
                // control.
                this.toggleButton.setAlpha(alphaTaViewSwitchCompat);
                this.textLabel.setAlpha(alphaTaViewSwitchCompat);
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // An unset or null enabled value unchecks the toggle, through the safeUnbox above.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggleButton, activityGetLeAudioEnabledLiveDataValueUnboxed);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // The listener is attached only on a full rebind. It reads activity and settings at
            // tap time, so later setter calls need no new listener.
            toggleButton.setOnClickListener(this.clickListener);
        }
    }
}
