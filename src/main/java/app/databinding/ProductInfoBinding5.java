/*
 * Binds the product info screen's views to LiveData exposed by ProductInfoActivity and
 * ProductInfoViewModel. Fourteen local field slots each hold one observed LiveData. When one
 * changes, onFieldChange routes to a handler that ORs one bit into dirtyFlags, and the base class
 * schedules executeBindings. executeBindings snapshots and clears the flags, re-reads and
 * re-registers only the LiveData whose slot bit, owner-setter bit or full-rebind bit is set, then
 * pushes the values to the matching views. Six views carry ClickListener instances that call back
 * into onClick, which forwards to the current activity.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;

import app.ids.ResourceIds;
import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.BaseDevice;
import com.quavorio.product.info.ProductInfoActivity;
import com.quavorio.product.info.ProductInfoViewModel;
import com.quavorio.widget.ComponentCardStandardItem;

public class ProductInfoBinding5 extends ProductInfoBinding4 implements app.callback.ClickListener.ClickHandler {
    /**
     * No included layout carries a binding of its own, so mapBindings receives null for the
     * included layouts.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps views that have an id but no binding expression to their slots (15 to 21) in the
     * 22-element array that mapBindings fills. The other slots are found through their binding
     * tags.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(ResourceIds.infoHeaderLayout, 15);
        viewsWithIds.put(ResourceIds.infoHeaderText, 16);
        viewsWithIds.put(ResourceIds.infoSectionTitle, 17);
        viewsWithIds.put(ResourceIds.infoCardsLayout, 18);
        viewsWithIds.put(ResourceIds.infoDetailsLayout, 19);
        viewsWithIds.put(ResourceIds.infoFooterTitle, 20);
        viewsWithIds.put(ResourceIds.infoBottomLayout, 21);
    }

    /**
     * Slot 0 of the mapped view array, the layout root.
     */
    private final ConstraintLayout rootLayout24;
    /**
     * Each listener is built once in the constructor with the source id its name suggests (back is
     * 1). The listeners are attached only during a full rebind.
     */
    private final View.OnClickListener thirdClickListener;
    private final View.OnClickListener fourthClickListener;
    private final ImageView imageView;
    private final View.OnClickListener backClickListener;
    private final View.OnClickListener fifthClickListener;
    private final View.OnClickListener sixthClickListener;
    private final View.OnClickListener secondClickListener;

    /**
     * Pending-update bit set, guarded by synchronized(this). It starts at -1, so every bit reads
     * as pending until the constructor's invalidateAll replaces it with 0x20000. Slot n of the
     * fourteen LiveData slots uses bit 1<<n (0x1 to 0x2000), 0x8000 marks a new activity and
     * 0x10000 a new view model.
     */
    private long dirtyFlags = -1L;

    public ProductInfoBinding5(androidx.databinding.DataBindingComponent bindingComponent, View rootView) {
        // mapBindings walks rootView and returns the 22-element view array, which the private
        // constructor unpacks.
        this(bindingComponent, rootView, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, rootView, 22, includedLayouts, viewsWithIds));
    }

    /**
     * Local field 12: the slot holds getFwDescTextLiveData, and bit 0x1000 refreshes eighthItem's
     * text. Like every handler here, it reacts only to fieldId 0 and returns true, which tells the
     * base class to request a rebind. Any other fieldId returns false and schedules nothing.
     */
    private boolean onSubtitleChanged(LiveData<String> liveData, int fieldId){
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 13: the slot holds getQsgVisibleLiveData, and bit 0x2000 refreshes firstItem's
     * indicator.
     */
    private boolean onSelectedChanged(LiveData<Boolean> liveData, int fieldId){
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2000L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 1: the slot holds getSupportTextLiveData, and bit 0x2 refreshes firstItem's
     * text.
     */
    private boolean onTitleChanged(LiveData<String> liveData, int fieldId) {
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
    /**
     * Local field 5: the slot holds getLoadingStateLiveData, and bit 0x20 refreshes fifthItem's
     * visibility.
     */
    private boolean onLoadingChanged(LiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Local field 8: the slot holds getVersionTextLiveData, and bit 0x100 refreshes footerText's
     * text.
     */
    private boolean onDescriptionChanged(LiveData<String> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 4: the slot holds getOtaIconVisible, and bit 0x10 refreshes otaItem's
     * indicator.
     */
    private boolean onCheckedChanged(LiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 10: the slot holds getFwDescVisibleLiveData, and bit 0x400 refreshes
     * rootLayout's visibility.
     */
    private boolean onErrorShownChanged(LiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 11: the slot holds getSupportEnabledLiveData, and bit 0x800 refreshes
     * section3Layout's visibility.
     */
    private boolean onEnabledChanged(LiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 9: the slot holds getVersionVisibleLiveData, and bit 0x200 refreshes
     * footerText's visibility.
     */
    private boolean onVisibleFlagChanged(LiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 6: the slot holds getOtaEnabledLiveData, and bit 0x40 refreshes section4Layout's
     * visibility.
     */
    private boolean onHiddenChanged(LiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 0: the slot holds getDescVisibleLiveData, and bit 0x1 refreshes secondItem's
     * visibility.
     */
    private boolean onConnectedChanged(LiveData<Boolean> liveData, int fieldId) {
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

    /**
     * Local field 2: the slot holds the view model's getDeviceLiveData, and bit 0x4 rebinds the
     * device on secondItem, fourthItem and seventhItem.
     */
    private boolean onDeviceChanged(LiveData liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 3: the slot holds getDescText, and bit 0x8 refreshes otaItem's text.
     */
    private boolean onImageUrlChanged(LiveData<String> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 7: the slot holds the view model's getPlaybackDurationLiveData, and bit 0x80
     * refreshes ninthItem's value.
     */
    private boolean onSummaryChanged(LiveData<String> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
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
            // Assigns rather than ORs. 0x20000 is part of every read and apply mask in
            // executeBindings, so this bit alone forces every LiveData to be re-read, every view
            // to be rebound and the listeners to be reattached.
            dirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration, so these cases
        // must stay in step with the slots used in executeBindings. An unknown slot returns false
        // and triggers nothing.
        switch (localFieldId) {
            case 0 :
                return onConnectedChanged((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onTitleChanged((LiveData<String>) object, fieldId);
            case 2 :
                return onDeviceChanged((LiveData) object, fieldId);
            case 3 :
                return onImageUrlChanged((LiveData<String>) object, fieldId);
            case 4 :
                return onCheckedChanged((LiveData<Boolean>) object, fieldId);
            case 5 :
                return onLoadingChanged((LiveData<Boolean>) object, fieldId);
            case 6 :
                return onHiddenChanged((LiveData<Boolean>) object, fieldId);
            case 7 :
                return onSummaryChanged((LiveData<String>) object, fieldId);
            case 8 :
                return onDescriptionChanged((LiveData<String>) object, fieldId);
            case 9 :
                return onVisibleFlagChanged((LiveData<Boolean>) object, fieldId);
            case 10 :
                return onErrorShownChanged((LiveData<Boolean>) object, fieldId);
            case 11 :
                return onEnabledChanged((LiveData<Boolean>) object, fieldId);
            case 12 :
                return onSubtitleChanged((LiveData<String>) object, fieldId);
            case 13 :
                return onSelectedChanged((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // sourceId is the id each ClickListener was built with in the constructor. The activity
        // field is read at click time, so a click while no activity is set does nothing.
        switch(sourceId) {
            case 1: {
                // activity.onBackPressed
                ProductInfoActivity activity = this.activity;
                if (activity != null) {
                    activity.onBackPressed();
                }
                return;
            }
            case 2: {
                // activity.onDeviceOtaIconClick2
                ProductInfoActivity activity = this.activity;
                if (activity != null) {
                    activity.onDeviceOtaIconClick2();
                }
                return;
            }
            case 3: {
                // activity.onCalvoLinOtaClick
                ProductInfoActivity activity = this.activity;
                if (activity != null) {
                    activity.onDeviceOtaIconClick();
                }
                return;
            }
            case 4: {
                // activity.onOtaIconClick2
                ProductInfoActivity activity = this.activity;
                if (activity != null) {
                    activity.onOtaIconClick2();
                }
                return;
            }
            case 5: {
                // activity.launchQsg
                ProductInfoActivity activity = this.activity;
                if (activity != null) {
                    activity.launchQsg();
                }
                return;
            }
            case 6: {
                // activity.launchProductSupport
                ProductInfoActivity activity = this.activity;
                if (activity != null) {
                    activity.launchProductSupport();
                }
                return;
            }
        }
    }

    /**
     * Sets bit 0x8000, which is in every activity read mask, so all twelve activity LiveData are
     * re-read and re-registered against the new activity. It notifies property id 1 before
     * requesting the rebind.
     */
    @Override
    public void setActivity(@Nullable ProductInfoActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            dirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setDevice(@Nullable BaseDevice Device) {
        this.device = Device;
    }
    /**
     * Sets bit 0x10000, which only the view-model masks contain, so only the device and
     * playback-duration LiveData are re-read. It notifies property id 54 before requesting the
     * rebind.
     */
    @Override
    public void setViewModel(@Nullable ProductInfoViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock before binding. A change that arrives
        // mid-pass therefore sets fresh bits and causes another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Reading each field once means the whole pass sees a single activity and a single view
        // model, even if a setter runs meanwhile.
        ProductInfoActivity activity = this.activity;
        ProductInfoViewModel viewModel = this.viewModel;
        int loadingVisibility;
        boolean versionTextMissing;
        Boolean qsgVisibleValue;
        Boolean fwDescVisibleValue;
        String descTextValue;
        String supportTextValue;
        int versionVisibility;
        Boolean supportEnabledValue;
        String fwDescTextValue;
        String versionTextValue;
        Boolean otaEnabledValue;
        Boolean otaIconVisibleValue;
        Boolean descVisibleValue;

        // values read from the activity
        if ((dirtyFlags & 0x2bf7bL) != 0) {
            // Each block has the same shape. Its mask is the slot bit plus 0x8000 and 0x20000. It
            // fetches the LiveData (null when there is no activity), registers it in its slot so
            // later changes return through onFieldChange, and reads the current value, which may
            // be null.
            if ((dirtyFlags & 0x28001L) != 0) {
                LiveData<Boolean> descVisible = activity != null ? activity.getDescVisibleLiveData() : null;
                updateLiveDataRegistration(0, descVisible);
                descVisibleValue = descVisible != null ? descVisible.getValue() : null;
            } else {
                // Defaults set in these else branches never reach a view, because each apply step
                // below tests the same mask the read used.
                descVisibleValue = null;
            }
            if ((dirtyFlags & 0x28002L) != 0) {
                LiveData<String> supportText = activity != null ? activity.getSupportTextLiveData() : null;
                updateLiveDataRegistration(1, supportText);
                supportTextValue = supportText != null ? supportText.getValue() : null;
            } else {
                supportTextValue = null;
            }
            if ((dirtyFlags & 0x28008L) != 0) {
                LiveData<String> descText = activity != null ? activity.getDescTextLiveData() : null;
                updateLiveDataRegistration(3, descText);
                descTextValue = descText != null ? descText.getValue() : null;
            } else {
                descTextValue = null;
            }
            if ((dirtyFlags & 0x28010L) != 0) {
                LiveData<Boolean> otaIconVisible = activity != null ? activity.getOtaIconVisibleLiveData() : null;
                updateLiveDataRegistration(4, otaIconVisible);
                otaIconVisibleValue = otaIconVisible != null ? otaIconVisible.getValue() : null;
            } else {
                otaIconVisibleValue = null;
            }
            long loadingStateDirty = dirtyFlags & 0x28020L;
            if (loadingStateDirty != 0) {
                LiveData<Boolean> loadingState = activity != null ? activity.getLoadingStateLiveData() : null;
                updateLiveDataRegistration(5, loadingState);
                // safeUnbox turns a null LiveData or null value into false, so fifthItem stays
                // GONE until the activity reports true. For example, a value of true gives
                // View.VISIBLE.
                boolean loading = safeUnbox(loadingState != null ? loadingState.getValue() : null);
                if (loadingStateDirty != 0) {
                    dirtyFlags |= loading ? 0x800000L : 0x400000L;
                }
                loadingVisibility = loading ? View.VISIBLE : View.GONE;
            } else {
                loadingVisibility = 0;
            }
            if ((dirtyFlags & 0x28040L) != 0) {
                LiveData<Boolean> otaEnabled = activity != null ? activity.getOtaEnabledLiveData() : null;
                updateLiveDataRegistration(6, otaEnabled);
                otaEnabledValue = otaEnabled != null ? otaEnabled.getValue() : null;
            } else {
                otaEnabledValue = null;
            }
            long versionTextDirty = dirtyFlags & 0x28100L;
            if (versionTextDirty != 0) {
                LiveData<String> versionText = activity != null ? activity.getVersionTextLiveData() : null;
                updateLiveDataRegistration(8, versionText);
                versionTextValue = versionText != null ? versionText.getValue() : null;
                versionTextMissing = versionTextValue == null;
                if (versionTextDirty != 0) {
                    dirtyFlags |= versionTextMissing ? 0x80000L : 0x40000L;
                }
            } else {
                versionTextValue = null;
                versionTextMissing = false;
            }
            long versionVisibleDirty = dirtyFlags & 0x28200L;
            if (versionVisibleDirty != 0) {
                LiveData<Boolean> versionVisible = activity != null ? activity.getVersionVisibleLiveData() : null;
                updateLiveDataRegistration(9, versionVisible);
                // As with loading, null counts as false, so footerText is GONE unless the value is
                // true.
                boolean visible = safeUnbox(versionVisible != null ? versionVisible.getValue() : null);
                if (versionVisibleDirty != 0) {
                    dirtyFlags |= visible ? 0x200000L : 0x100000L;
                }
                versionVisibility = visible ? View.VISIBLE : View.GONE;
            } else {
                versionVisibility = 0;
            }
            if ((dirtyFlags & 0x28400L) != 0) {
                LiveData<Boolean> fwDescVisible = activity != null ? activity.getFwDescVisibleLiveData() : null;
                updateLiveDataRegistration(10, fwDescVisible);
                fwDescVisibleValue = fwDescVisible != null ? fwDescVisible.getValue() : null;
            } else {
                fwDescVisibleValue = null;
            }
            if ((dirtyFlags & 0x28800L) != 0) {
                LiveData<Boolean> supportEnabled = activity != null ? activity.getSupportEnabledLiveData() : null;
                updateLiveDataRegistration(11, supportEnabled);
                supportEnabledValue = supportEnabled != null ? supportEnabled.getValue() : null;
            } else {
                supportEnabledValue = null;
            }
            if ((dirtyFlags & 0x29000L) != 0) {
                LiveData<String> fwDescText = activity != null ? activity.getFwDescTextLiveData() : null;
                updateLiveDataRegistration(12, fwDescText);
                fwDescTextValue = fwDescText != null ? fwDescText.getValue() : null;
            } else {
                fwDescTextValue = null;
            }
            if ((dirtyFlags & 0x2a000L) != 0) {
                LiveData<Boolean> qsgVisible = activity != null ? activity.getQsgVisibleLiveData() : null;
                updateLiveDataRegistration(13, qsgVisible);
                qsgVisibleValue = qsgVisible != null ? qsgVisible.getValue() : null;
            } else {
                qsgVisibleValue = null;
            }
        } else {
            qsgVisibleValue = null;
            fwDescTextValue = null;
            supportEnabledValue = null;
            versionVisibility = 0;
            supportTextValue = null;
            descVisibleValue = null;
            loadingVisibility = 0;
            descTextValue = null;
            otaIconVisibleValue = null;
            fwDescVisibleValue = null;
            otaEnabledValue = null;
            versionTextMissing = false;
            versionTextValue = null;
        }

        // values read from the view model
        BaseDevice device;
        String summaryValue;
        // 0x30084 joins the two view-model slot bits (0x4, 0x80) with 0x10000 and 0x20000.
        if ((dirtyFlags & 0x30084L) != 0) {
            if ((dirtyFlags & 0x30004L) != 0) {
                LiveData deviceLiveData = viewModel != null ? viewModel.getDeviceLiveData() : null;
                updateLiveDataRegistration(2, deviceLiveData);
                // The device LiveData is raw-typed, so its value is cast to BaseDevice. A value of
                // another type would throw ClassCastException here.
                device = deviceLiveData != null ? (BaseDevice) deviceLiveData.getValue() : null;
            } else {
                device = null;
            }
            if ((dirtyFlags & 0x30080L) != 0) {
                LiveData<String> summary = viewModel != null ? viewModel.getPlaybackDurationLiveData() : null;
                updateLiveDataRegistration(7, summary);
                summaryValue = summary != null ? summary.getValue() : null;
            } else {
                summaryValue = null;
            }
        } else {
            device = null;
            summaryValue = null;
        }

        // a missing version text is shown as an empty string
        boolean versionTextChanged = (dirtyFlags & 0x28100L) != 0;
        // Worked case: with the flag set and a null version text, versionLabel is "". With the
        // value "abc" it stays "abc". When the flag is clear, the null label is never applied.
        String versionLabel = versionTextChanged ? (versionTextMissing ? "" : versionTextValue) : null;

        // Each apply step touches its views only when its own mask is set.
        if ((dirtyFlags & 0x28400L) != 0) {
            BindingAdapters.setVisible(rootLayout, fwDescVisibleValue);
        }
        if ((dirtyFlags & 0x28002L) != 0) {
            BindingAdapters.setItemText(firstItem, supportTextValue);
        }
        // This runs only on a full rebind; the listeners are final and read the activity at click
        // time. Pairings are firstItem to 4, otaItem to 3, fifthItem to 6, sixthItem to 5,
        // eighthItem to 2, and imageView to 1 (back).
        if ((dirtyFlags & 0x20000L) != 0) {
            BindingAdapters.setItemClickListener(firstItem, fourthClickListener);
            BindingAdapters.setItemClickListener(otaItem, thirdClickListener);
            fifthItem.setOnClickListener(sixthClickListener);
            sixthItem.setOnClickListener(fifthClickListener);
            BindingAdapters.setItemClickListener(eighthItem, secondClickListener);
            imageView.setOnClickListener(backClickListener);
        }
        if ((dirtyFlags & 0x2a000L) != 0) {
            BindingAdapters.setItemIndicatorVisible(firstItem, qsgVisibleValue);
        }
        if ((dirtyFlags & 0x28001L) != 0) {
            BindingAdapters.setVisible(secondItem, descVisibleValue);
        }
        if ((dirtyFlags & 0x30004L) != 0) {
            // One device value feeds three items, so a device change or a new view model rebinds
            // all three together.
            BindingAdapters.bindDevice(secondItem, device);
            BindingAdapters.bindDeviceDetails(fourthItem, device);
            BindingAdapters.bindDeviceStatus(seventhItem, device);
        }
        if ((dirtyFlags & 0x28008L) != 0) {
            BindingAdapters.setItemText(otaItem, descTextValue);
        }
        if ((dirtyFlags & 0x28010L) != 0) {
            BindingAdapters.setItemIndicatorVisible(otaItem, otaIconVisibleValue);
        }
        if ((dirtyFlags & 0x28020L) != 0) {
            // Because a GONE view takes no clicks, hiding fifthItem also removes its click target
            // (id 6).
            fifthItem.setVisibility(loadingVisibility);
        }
        if ((dirtyFlags & 0x29000L) != 0) {
            BindingAdapters.setItemText(eighthItem, fwDescTextValue);
        }
        if ((dirtyFlags & 0x30080L) != 0) {
            BindingAdapters.setItemValue(ninthItem, summaryValue);
        }
        if ((dirtyFlags & 0x28800L) != 0) {
            BindingAdapters.setVisible(section3Layout, supportEnabledValue);
        }
        if ((dirtyFlags & 0x28040L) != 0) {
            BindingAdapters.setVisible(section4Layout, otaEnabledValue);
        }
        if ((dirtyFlags & 0x28200L) != 0) {
            footerText.setVisibility(versionVisibility);
        }
        if (versionTextChanged) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(footerText, versionLabel);
        }
    }private ProductInfoBinding5(androidx.databinding.DataBindingComponent root, View rootView, Object[] viewBindings) {
        // 14 is the number of LiveData slots (0 to 13). Each cast must match the view actually
        // mapped into that array index, or construction fails with ClassCastException.
        super(root, rootView, 14, (androidx.constraintlayout.widget.ConstraintLayout) viewBindings[ 8], (com.quavorio.widget.ComponentCardStandardItem) viewBindings[ 9], (com.quavorio.widget.ComponentCardStandardItem) viewBindings[ 4], (com.quavorio.widget.ComponentCardStandardItem) viewBindings[ 7], (com.quavorio.widget.ComponentCardStandardItem) viewBindings[ 2], (com.quavorio.widget.ComponentCardStandardItem) viewBindings[ 13], (com.quavorio.widget.ComponentCardStandardItem) viewBindings[ 12], (com.quavorio.widget.ComponentCardStandardItem) viewBindings[ 3], (com.quavorio.widget.ComponentCardStandardItem) viewBindings[ 5], (com.quavorio.widget.ComponentCardStandardItem) viewBindings[ 11],(androidx.constraintlayout.widget.ConstraintLayout) viewBindings[ 18],(androidx.constraintlayout.widget.ConstraintLayout) viewBindings[ 21],(androidx.constraintlayout.widget.ConstraintLayout) viewBindings[ 6],(androidx.constraintlayout.widget.ConstraintLayout) viewBindings[ 10],(androidx.constraintlayout.widget.ConstraintLayout) viewBindings[ 19],(androidx.constraintlayout.widget.ConstraintLayout) viewBindings[ 15],(android.widget.TextView) viewBindings[ 17],(android.widget.TextView) viewBindings[ 20],(android.widget.TextView) viewBindings[ 16],(android.widget.TextView) viewBindings[ 14]);


        // Clears the binding tag that mapBindings matched on. Each mapped view below gets the same
        // treatment.
        this.rootLayout.setTag(null);



        this.firstItem.setTag(null);






        this.secondItem.setTag(null);






        this.otaItem.setTag(null);






        this.fourthItem.setTag(null);






        this.fifthItem.setTag(null);






        this.sixthItem.setTag(null);






        this.seventhItem.setTag(null);






        this.eighthItem.setTag(null);






        this.ninthItem.setTag(null);






        this.section3Layout.setTag(null);






        this.section4Layout.setTag(null);


        // initialize field
        this.rootLayout24 = (androidx.constraintlayout.widget.ConstraintLayout) viewBindings[0];
        this.rootLayout24.setTag(null);
        // Slot 1 is the back button. Its listener (id 1) is attached during the first full rebind.
        this.imageView = (android.widget.ImageView) viewBindings[1];
        this.imageView.setTag(null);



        this.footerText.setTag(null);

        // Stores this binding on the root view so the data-binding library can find it from that
        // view later.
        setRootTag(rootView);

        // listener callback instances
        this.thirdClickListener = new app.callback.ClickListener(this, 3);
        // The listeners must exist before invalidateAll, because the full-rebind bit it sets makes
        // the next executeBindings attach them.
        this.fourthClickListener = new app.callback.ClickListener(this, 4);
        this.backClickListener = new app.callback.ClickListener(this, 1);
        this.fifthClickListener = new app.callback.ClickListener(this, 5);
        this.sixthClickListener = new app.callback.ClickListener(this, 6);
        this.secondClickListener = new app.callback.ClickListener(this, 2);
        // Replaces the initial -1 with 0x20000 and requests the first rebind.
        invalidateAll();
        }

}
