/*
 * Binds the TWS pairing screen by tracking six LiveData sources and three setter-supplied objects
 * as bits in mDirtyFlags. executeBindings then recomputes only the view groups whose bits are set.
 * The activity supplies stereo availability, device name, channel switching and the current
 * ViewStyle, and the view model supplies the primary and secondary devices. Seven included layout
 * bindings are each shown for one or more ViewStyle values; all seven receive the activity and
 * five receive the view model. Clicks from four views come back through onClick by source id and
 * are forwarded to the activity.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import app.ids.ResourceIds2;

import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.CalvoLinDevice;
import com.quavorio.calvolin.CalvoLinDeviceAdapter;
import com.quavorio.calvolin.CalvoLinTwsActivity;
import com.quavorio.calvolin.CalvoLinTwsViewModel;
import com.quavorio.calvolin.ViewStyle;

public class CalvoLinTwsBinding3 extends CalvoLinTwsBinding implements ClickHandler.Listener {
    /**
     * Slot 16 holds the seven included layouts registered in the static block, and 29 is the total
     * slot count passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(29);
    /**
     * Maps view ids to binding slots 24 to 28, for views that carry an id but no binding
     * expression.
     */
    private static final SparseIntArray sViewsWithIds;
    private final TextView descriptionText;
    private final ImageView helpImage;
    private final ImageView leftImage;
    /**
     * Bits 1 to 32 stand for LiveData local fields 0 to 5, 64 for the controller, 128 for the
     * activity, 256 for the view model and 512 for a full rebind. Bits 1024 and 2048 are set only
     * on the local copy inside executeBindings.
     */
    private long mDirtyFlags;
    /**
     * These click listeners are built once in the constructor and attached only on a full rebind;
     * each carries the source id that onClick switches on.
     */
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback8;
    private final LinearLayout rootLayout;
    private final ImageView backButton;
    private final TextView titleText;
    private final ImageView rightImage;
    private final ImageView closeImage;
    /**
     * Child bindings for the included layouts. Each must be kept in step for lifecycle owner,
     * invalidation, pending checks and execution, as the overrides below do.
     */
    private final CalvoLinTwsBinding7 checkingIncluded;
    private final CalvoLinTwsBinding5 cantFindIncluded;
    private final CalvoLinTwsBinding13 selectDeviceIncluded;
    private final CalvoLinTwsActivityBinding pairProgressIncluded;
    private final CalvoLinTwsBinding11 finishIncluded;
    private final CalvoLinTwsBinding15 switchChannelIncluded;
    private final CalvoLinTwsBinding9 confirmPairIncluded;
    private final TextView subtitleText;

    public CalvoLinTwsBinding3(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 29-slot array from the inflated tree using the include and id tables
        // from the static block, and the private constructor then unpacks that array by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private CalvoLinTwsBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 6 reserves the six LiveData slots used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 6, (FrameLayout) bindings[28]
                , (ImageView) bindings[7]
                , (ImageView) bindings[11]
                , (ImageView) bindings[4]
                , (FrameLayout) bindings[16]
                , (FrameLayout) bindings[25]
                , (FrameLayout) bindings[8]
                , (FrameLayout) bindings[12]
                , (LinearLayout) bindings[26]
                , (ConstraintLayout) bindings[5]
                , (LinearLayout) bindings[27]
                , (ConstraintLayout) bindings[3]
                , (ConstraintLayout) bindings[24]
        );
        // Sets all bits so nothing counts as bound yet. invalidateAll at the end narrows this to
        // the full-rebind bit 512, which every mask in executeBindings includes.
        this.mDirtyFlags = -1L;
        // Each tag is cleared once its view has been captured from the bindings array.
        this.ivLeftDeviceImage.setTag(null);
        this.ivRightDeviceImage.setTag(null);
        this.nextIcon.setTag(null);
        this.leftFrame.setTag(null);
        this.rightFrame.setTag(null);
        this.bottomFrame.setTag(null);
        this.topPanel.setTag(null);
        this.mainPanel.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backButton = (ImageView) bindings[1];
        this.backButton.setTag(null);
        this.titleText = (TextView) bindings[10];
        this.titleText.setTag(null);
        this.leftImage = (ImageView) bindings[13];
        this.leftImage.setTag(null);
        this.rightImage = (ImageView) bindings[14];
        this.rightImage.setTag(null);
        this.closeImage = (ImageView) bindings[15];
        this.closeImage.setTag(null);
        this.checkingIncluded = (CalvoLinTwsBinding7) bindings[17];
        // Registering each include as a contained binding makes this binding its parent.
        this.setContainedBinding(this.checkingIncluded);
        this.cantFindIncluded = (CalvoLinTwsBinding5) bindings[18];
        this.setContainedBinding(this.cantFindIncluded);
        this.selectDeviceIncluded = (CalvoLinTwsBinding13) bindings[19];
        this.setContainedBinding(this.selectDeviceIncluded);
        this.pairProgressIncluded = (CalvoLinTwsActivityBinding) bindings[20];
        this.setContainedBinding(this.pairProgressIncluded);
        this.finishIncluded = (CalvoLinTwsBinding11) bindings[21];
        this.setContainedBinding(this.finishIncluded);
        this.switchChannelIncluded = (CalvoLinTwsBinding15) bindings[22];
        this.setContainedBinding(this.switchChannelIncluded);
        this.confirmPairIncluded = (CalvoLinTwsBinding9) bindings[23];
        this.setContainedBinding(this.confirmPairIncluded);
        this.descriptionText = (TextView) bindings[2];
        this.descriptionText.setTag(null);
        this.subtitleText = (TextView) bindings[6];
        this.subtitleText.setTag(null);
        this.helpImage = (ImageView) bindings[9];
        this.helpImage.setTag(null);
        this.setRootTag(root);
        // The ids given here match the onClick cases: 1 goes back, 2 calls pairDevice(true), 3
        // calls pairDevice(false) and 4 switches channel.
        this.mCallback5 = new ClickHandler(this, 2);
        this.mCallback6 = new ClickHandler(this, 1);
        this.mCallback7 = new ClickHandler(this, 3);
        this.mCallback8 = new ClickHandler(this, 4);
        // Marks everything dirty and schedules the first executeBindings, so the views are
        // populated even before any setter is called.
        this.invalidateAll();
    }

    static {
        // The seven include names, their slot indices 17 to 23 and their layout ids must stay in
        // the same order, because they are paired by position under parent slot 16.
        sIncludes.setIncludes(16, new String[]{"layout_calvolin_tws_checking_compatible_speakers", "layout_calvolin_tws_cant_find_device_to_pair", "layout_calvolin_tws_select_device_to_pair", "layout_calvolin_tws_pair_progress", "layout_calvolin_tws_finish", "layout_calvolin_tws_switch_channel", "layout_calvolin_tws_confirm_pair"}, new int[]{17, 18, 19, 20, 21, 22, 23},
                new int[]{ResourceIds2.layout_calvolin_tws_checking_compatible_speakers, ResourceIds2.layout_calvolin_tws_cant_find_device_to_pair, ResourceIds2.layout_calvolin_tws_select_device_to_pair,
                        ResourceIds2.layout_calvolin_tws_pair_progress, ResourceIds2.layout_calvolin_tws_finish, ResourceIds2.layout_calvolin_tws_switch_channel, ResourceIds2.layout_calvolin_tws_confirm_pair});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.header_layout, 24);
        sViewsWithIds.put(ResourceIds.content_frame, 25);
        sViewsWithIds.put(ResourceIds.upper_container, 26);
        sViewsWithIds.put(ResourceIds.lower_container, 27);
        sViewsWithIds.put(ResourceIds.outer_frame, 28);
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are read under the lock because setters and LiveData callbacks write them
        // under that same lock.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any included binding also counts, since executeBindings flushes the
        // includes at its end.
        if (this.checkingIncluded.hasPendingBindings()) {
            return true;
        }
        if (this.cantFindIncluded.hasPendingBindings()) {
            return true;
        }
        if (this.selectDeviceIncluded.hasPendingBindings()) {
            return true;
        }
        if (this.pairProgressIncluded.hasPendingBindings()) {
            return true;
        }
        if (this.finishIncluded.hasPendingBindings()) {
            return true;
        }
        if (this.switchChannelIncluded.hasPendingBindings()) {
            return true;
        }
        if (this.confirmPairIncluded.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses assignment, not OR: any earlier bits are covered because every mask in
            // executeBindings includes 512.
            this.mDirtyFlags = 512L;
        }
        // Includes are invalidated too, so their own views are rebuilt on the same pass.
        this.checkingIncluded.invalidateAll();
        this.cantFindIncluded.invalidateAll();
        this.selectDeviceIncluded.invalidateAll();
        this.pairProgressIncluded.invalidateAll();
        this.finishIncluded.invalidateAll();
        this.switchChannelIncluded.invalidateAll();
        this.confirmPairIncluded.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local field id maps to dirty bit 1 shifted left by that id. An unknown id returns
        // false, so no rebind is requested.
        switch (localFieldId) {
            case 0:
                return this.onChangeViewModelDevice((LiveData<CalvoLinDevice>) object, fieldId);
            case 1:
                return this.onChangeActivityBack((LiveData<Boolean>) object, fieldId);
            case 2:
                return this.onChangeActivityTitle((LiveData<String>) object, fieldId);
            case 3:
                return this.onChangeActivityScanning((LiveData<Boolean>) object, fieldId);
            case 4:
                return this.onChangeViewModelPair((LiveData<CalvoLinDevice>) object, fieldId);
            case 5:
                return this.onChangeViewStyle((LiveData<ViewStyle>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelDevice(LiveData<CalvoLinDevice> camera, int fieldId) {
        // Only fieldId 0, a change of the LiveData value itself, sets bit 1 and reports a change;
        // any other fieldId is ignored. Bit 1 reloads the primary device images through mask 769.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeActivityBack(LiveData<Boolean> camera, int fieldId) {
        // Bit 2 drives the stereo-availability visibility through mask 642.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeActivityTitle(LiveData<String> camera, int fieldId) {
        // Bit 4 drives the device-name text through mask 644.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeActivityScanning(LiveData<Boolean> camera, int fieldId) {
        // Bit 8 drives the mask-alpha updates through mask 648.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPair(LiveData<CalvoLinDevice> camera, int fieldId) {
        // Bit 16 reloads the right device image through mask 784.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewStyle(LiveData<ViewStyle> camera, int fieldId) {
        // Bit 32 recomputes every visibility derived from ViewStyle through mask 672.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The owner is passed to each include so that the LiveData they observe follows the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.checkingIncluded.setLifecycleOwner(lifecycleOwner);
        this.cantFindIncluded.setLifecycleOwner(lifecycleOwner);
        this.selectDeviceIncluded.setLifecycleOwner(lifecycleOwner);
        this.pairProgressIncluded.setLifecycleOwner(lifecycleOwner);
        this.finishIncluded.setLifecycleOwner(lifecycleOwner);
        this.switchChannelIncluded.setLifecycleOwner(lifecycleOwner);
        this.confirmPairIncluded.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // A null activity makes every case a no-op, and a sourceId with no case is ignored.
        switch (sourceId) {
            case 1: {
                CalvoLinTwsActivity tws = this.activity;
                if (tws != null) {
                    tws.goBack();
                }
                break;
            }
            case 2: {
                CalvoLinTwsActivity tws = this.activity;
                if (tws != null) {
                    tws.pairDevice(true);
                }
                break;
            }
            case 3: {
                CalvoLinTwsActivity tws = this.activity;
                if (tws != null) {
                    tws.pairDevice(false);
                }
                break;
            }
            case 4: {
                CalvoLinTwsActivity tws = this.activity;
                if (tws != null) {
                    tws.onTwsSwitchChannelClick();
                }
                break;
            }
        }
    }

    @Override
    public void setActivity(CalvoLinTwsActivity Activity) {
        // The field is written before the bit is set, so the next executeBindings reads the new
        // activity. Bit 128 is part of every activity-dependent mask.
        this.activity = Activity;
        synchronized (this) {
            this.mDirtyFlags |= 128L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setController(CalvoLinDeviceAdapter Controller) {
        // Bit 64 reaches only mask 576, which passes the controller to the select-device include.
        this.calvoLinController = Controller;
        synchronized (this) {
            this.mDirtyFlags |= 64L;
        }
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setViewModel(CalvoLinTwsViewModel ViewModel) {
        // Bit 256 reruns both device lookups and hands the view model to five includes.
        this.viewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 256L;
        }
        this.notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            // Flags are copied and cleared under the lock. Changes that arrive during this pass
            // therefore set fresh bits and lead to another pass instead of being lost.
            dirtyFlags2 = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Fields are read once into locals, so a setter called mid-pass cannot mix old and new
        // objects.
        CalvoLinDeviceAdapter calvoLinController = this.calvoLinController;
        CalvoLinTwsActivity activity = this.activity;
        CalvoLinTwsViewModel viewModel = this.viewModel;
        boolean backVisible = false;
        boolean notScanning = false;
        boolean readyToPair = false;
        boolean cantFindSpeaker = false;
        boolean pairing = false;
        boolean confirmPair = false;
        boolean finish = false;
        boolean scanningState = false;
        ViewStyle viewStyle = null;
        Boolean activityStereoAvailable = null;
        boolean channelSwitching = false;
        String activityDeviceName = null;
        boolean switchChannel = false;
        boolean checkingSpeaker = false;
        // 686 is the union of the activity-driven masks. For example, a channel-switching change
        // alone gives flags of 8, which enters this block and runs only the 648 branch below.
        if ((dirtyFlags2 & 686) != 0) {
            if ((dirtyFlags2 & 642) != 0) {
                LiveData<Boolean> stereoAvailable;
                // Looking the LiveData up again on each pass keeps slot 1 observing whatever the
                // current activity returns; with no activity, null is registered and the value
                // stays null.
                if (activity != null) {
                    stereoAvailable = activity.getStereoAvailable();
                } else {
                    stereoAvailable = null;
                }
                this.updateLiveDataRegistration(1, stereoAvailable);
                if (stereoAvailable != null) {
                    activityStereoAvailable = stereoAvailable.getValue();
                }
            }
            if ((dirtyFlags2 & 644) != 0) {
                LiveData<String> deviceName;
                if (activity != null) {
                    deviceName = activity.getDeviceName();
                } else {
                    deviceName = null;
                }
                this.updateLiveDataRegistration(2, deviceName);
                if (deviceName != null) {
                    activityDeviceName = deviceName.getValue();
                }
            }
            if ((dirtyFlags2 & 648) != 0) {
                LiveData<Boolean> channelSwitching1;
                if (activity != null) {
                    channelSwitching1 = activity.getChannelSwitching();
                } else {
                    channelSwitching1 = null;
                }
                this.updateLiveDataRegistration(3, channelSwitching1);
                // safeUnbox turns a missing LiveData or a null value into false.
                channelSwitching = safeUnbox(channelSwitching1 != null ? channelSwitching1.getValue() : null);
            }
            if ((dirtyFlags2 & 672) != 0) {
                LiveData<ViewStyle> style;
                if (activity != null) {
                    style = activity.getStyle();
                } else {
                    style = null;
                }
                this.updateLiveDataRegistration(5, style);
                if (style != null) {
                    viewStyle = style.getValue();
                }
                // Each flag compares against a single ViewStyle, so at most one of them is true,
                // and a null style leaves them all false.
                confirmPair = viewStyle == ViewStyle.CONFIRM_TO_PAIR;
                finish = viewStyle == ViewStyle.TWS_FINISH;
                cantFindSpeaker = viewStyle == ViewStyle.CANT_FIND_SPEAKER_TO_PAIR;
                pairing = viewStyle == ViewStyle.PAIRING;
                switchChannel = viewStyle == ViewStyle.TWS_SELECT_CHANNEL;
                checkingSpeaker = viewStyle == ViewStyle.CHECKING_COMPATIBLE_SPEAKER;
                readyToPair = viewStyle == ViewStyle.READY_TO_PAIR;
                // These local-only bits decide whether pairingError is evaluated below: PAIRING
                // sets 2048 and skips it, while any other style sets 1024.
                if (pairing) {
                    dirtyFlags2 |= 2048;
                } else {
                    dirtyFlags2 |= 1024;
                }
                // With a null style, scanningState stays false, so notScanning becomes true and
                // the top panel shows.
                if (viewStyle != null) {
                    scanningState = viewStyle.isScanningState();
                    backVisible = viewStyle.isBackVisible();
                }
                notScanning = !scanningState;
            }
        }
        CalvoLinDevice viewModelPrimaryDevice = null;
        CalvoLinDevice viewModelSecondaryDevice = null;
        // 785 combines the view-model masks 769 and 784.
        if ((dirtyFlags2 & 785) != 0) {
            if ((dirtyFlags2 & 769) != 0) {
                LiveData<CalvoLinDevice> primaryDevice;
                if (viewModel != null) {
                    primaryDevice = viewModel.getPrimaryDevice();
                } else {
                    primaryDevice = null;
                }
                this.updateLiveDataRegistration(0, primaryDevice);
                if (primaryDevice != null) {
                    viewModelPrimaryDevice = primaryDevice.getValue();
                }
            }
            if ((dirtyFlags2 & 784) != 0) {
                LiveData<CalvoLinDevice> secondaryDevice;
                if (viewModel != null) {
                    secondaryDevice = viewModel.getSecondaryDevice();
                } else {
                    secondaryDevice = null;
                }
                this.updateLiveDataRegistration(4, secondaryDevice);
                if (secondaryDevice != null) {
                    viewModelSecondaryDevice = secondaryDevice.getValue();
                }
            }
        }
        boolean pairingError = false;
        if ((dirtyFlags2 & 1024) != 0) {
            // Trace for PAIRING_ERROR: pairing is false, so 1024 was set above, this comparison is
            // true, and pairProgressVisible becomes true.
            pairingError = viewStyle == ViewStyle.PAIRING_ERROR;
        }
        // The pair progress layout is shown while pairing and after a pairing error
        boolean pairProgressVisible = false;
        if ((dirtyFlags2 & 672) != 0) {
            pairProgressVisible = pairing || pairingError;
        }
        if ((dirtyFlags2 & 769) != 0) {
            // The primary device image goes to both the left device image and the next icon.
            BindingAdapters.loadDeviceImage(this.ivLeftDeviceImage, viewModelPrimaryDevice);
            BindingAdapters.loadDeviceImage(this.nextIcon, viewModelPrimaryDevice);
        }
        if ((dirtyFlags2 & 648) != 0) {
            // One channel-switching flag drives all ten views, so they change together.
            BindingAdapters.setMaskAlpha(this.ivLeftDeviceImage, channelSwitching);
            BindingAdapters.setMaskAlpha(this.ivRightDeviceImage, channelSwitching);
            BindingAdapters.setMaskAlpha(this.nextIcon, channelSwitching);
            BindingAdapters.setMaskAlpha(this.rightFrame, channelSwitching);
            BindingAdapters.setMaskAlpha(this.bottomFrame, channelSwitching);
            BindingAdapters.setMaskAlpha(this.titleText, channelSwitching);
            BindingAdapters.setMaskAlpha(this.leftImage, channelSwitching);
            BindingAdapters.setMaskAlpha(this.rightImage, channelSwitching);
            BindingAdapters.setMaskAlpha(this.subtitleText, channelSwitching);
            BindingAdapters.setMaskAlpha(this.helpImage, channelSwitching);
        }
        if ((dirtyFlags2 & 784) != 0) {
            BindingAdapters.loadDeviceImage(this.ivRightDeviceImage, viewModelSecondaryDevice);
        }
        if ((dirtyFlags2 & 512) != 0) {
            // The listeners depend only on the full-rebind bit, because onClick reads
            // this.activity at the moment of the click.
            this.rightFrame.setOnClickListener(this.mCallback5);
            this.bottomFrame.setOnClickListener(this.mCallback7);
            this.backButton.setOnClickListener(this.mCallback6);
            this.rightImage.setOnClickListener(this.mCallback8);
        }
        if ((dirtyFlags2 & 642) != 0) {
            // A null Boolean is passed to the adapter as it is, for example when no activity is
            // set.
            BindingAdapters.setVisibleOrInvisible(this.rightFrame, activityStereoAvailable);
            BindingAdapters.setVisibleOrInvisible(this.bottomFrame, activityStereoAvailable);
            BindingAdapters.setVisibleOrInvisible(this.titleText, activityStereoAvailable);
            BindingAdapters.setVisibleOrInvisible(this.rightImage, activityStereoAvailable);
            BindingAdapters.setVisibleOrInvisible(this.subtitleText, activityStereoAvailable);
        }
        if ((dirtyFlags2 & 672) != 0) {
            BindingAdapters.setVisibleIfTrue(this.topPanel, notScanning);
            BindingAdapters.setVisibleIfTrue(this.mainPanel, scanningState);
            BindingAdapters.setVisibleIfTrue(this.backButton, backVisible);
            BindingAdapters.setVisibleIfTrue(this.closeImage, finish);
            // Each include root shows only for its own ViewStyle flag, while the pair-progress
            // root uses the combined pairing-or-error value.
            BindingAdapters.setVisibleIfTrue(this.checkingIncluded.getRoot(), checkingSpeaker);
            BindingAdapters.setVisibleIfTrue(this.cantFindIncluded.getRoot(), cantFindSpeaker);
            BindingAdapters.setVisibleIfTrue(this.selectDeviceIncluded.getRoot(), readyToPair);
            BindingAdapters.setVisibleIfTrue(this.pairProgressIncluded.getRoot(), pairProgressVisible);
            BindingAdapters.setVisibleIfTrue(this.finishIncluded.getRoot(), finish);
            BindingAdapters.setVisibleIfTrue(this.switchChannelIncluded.getRoot(), switchChannel);
            BindingAdapters.setVisibleIfTrue(this.confirmPairIncluded.getRoot(), confirmPair);
        }
        if ((dirtyFlags2 & 640) != 0) {
            // Only the activity and full-rebind bits (mask 640) refresh this, so LiveData changes
            // alone do not pass the activity again.
            this.checkingIncluded.setActivity(activity);
            this.cantFindIncluded.setActivity(activity);
            this.selectDeviceIncluded.setActivity(activity);
            this.pairProgressIncluded.setActivity(activity);
            this.finishIncluded.setActivity(activity);
            this.switchChannelIncluded.setActivity(activity);
            this.confirmPairIncluded.setActivity(activity);
        }
        if ((dirtyFlags2 & 768) != 0) {
            // switchChannelIncluded and confirmPairIncluded are not given the view model here.
            this.checkingIncluded.setViewModel(viewModel);
            this.cantFindIncluded.setViewModel(viewModel);
            this.selectDeviceIncluded.setViewModel(viewModel);
            this.pairProgressIncluded.setViewModel(viewModel);
            this.finishIncluded.setViewModel(viewModel);
        }
        if ((dirtyFlags2 & 576) != 0) {
            this.selectDeviceIncluded.setHost(calvoLinController);
        }
        if ((dirtyFlags2 & 644) != 0) {
            // A null device name is passed to the text adapter unchanged.
            TextViewBindingAdapter.setText(this.descriptionText, activityDeviceName);
        }
        // Flushes each include now, after the setters above have marked them dirty, so they update
        // in this same pass.
        ViewDataBinding.executeBindingsOn(this.checkingIncluded);
        ViewDataBinding.executeBindingsOn(this.cantFindIncluded);
        ViewDataBinding.executeBindingsOn(this.selectDeviceIncluded);
        ViewDataBinding.executeBindingsOn(this.pairProgressIncluded);
        ViewDataBinding.executeBindingsOn(this.finishIncluded);
        ViewDataBinding.executeBindingsOn(this.switchChannelIncluded);
        ViewDataBinding.executeBindingsOn(this.confirmPairIncluded);
    }
}
