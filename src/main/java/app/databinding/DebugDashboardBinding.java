/*
 * Binds the debug dashboard layout to a DebugDashboardDialog and its view model. Ten click sources
 * forward taps to the dialog, the radio group reports checked changes to it, and the toggle
 * mirrors the view model's enableState LiveData. Setters store a value, set a dirty bit and
 * request a rebind: 0x1 enableState changed, 0x2 dialog, 0x4 view model, 0x8 full refresh.
 * executeBindings later takes and clears the bits and updates only the views whose mask overlaps
 * them. Clicks go through ClickHandler objects whose source id selects a case in onClick, and
 * onClick reads the dialog at tap time rather than at bind time.
 */
package app.databinding;

import android.view.View;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

public class DebugDashboardBinding extends DebugDashboardBindingBase implements ClickHandler.Listener {
                    /**
                     * There are no included layouts, so mapBindings receives null for them.
                     */
                    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
                    /**
                     * Views that have an id but no binding expression, placed at array slots 13 to
                     * 17, after the tagged views at slots 0 to 12.
                     */
                    private static final android.util.SparseIntArray viewsWithIds;

                    static {
                        viewsWithIds = new android.util.SparseIntArray();
                        // Each slot number must match the cast in the private constructor; for
                        // example, priority_3 lands in bindings[14], which is passed on as a
                        // RadioButton.
                        viewsWithIds.put(ResourceIds.priority_group, 13);
                        viewsWithIds.put(ResourceIds.priority_3, 14);
                        viewsWithIds.put(ResourceIds.priority_2, 15);
                        viewsWithIds.put(ResourceIds.priority_1, 16);
                        viewsWithIds.put(ResourceIds.statusTitle, 17);
                    }
                    // views
                    private final android.widget.ScrollView scrollContainer;
                    /**
                     * Bound to powerClickListener, so tapping this layout calls onTogglePower.
                     */
                    private final androidx.constraintlayout.widget.ConstraintLayout container;
                    /**
                     * Each listener below is a ClickHandler built once in the constructor with a
                     * source id that onClick switches on. They are attached to views only during a
                     * full-refresh pass.
                     */
                    private final android.view.View.OnClickListener statusClickListener;
                    private final android.view.View.OnClickListener smartClickListener;
                    private final android.view.View.OnClickListener firmwareClickListener;
                    private final android.view.View.OnClickListener applyClickListener;
                    private final android.view.View.OnClickListener soundscapeClickListener;
                    private final android.view.View.OnClickListener powerClickListener;
                    private final android.view.View.OnClickListener sendConfigClickListener;
                    private final android.view.View.OnClickListener refreshInfoClickListener;
                    private final android.view.View.OnClickListener demoClickListener;
                    private final android.view.View.OnClickListener resetPlayerClickListener;
                    // listeners
                    private DialogCheckedListener dialogListener;

                    /**
                     * Starts with every bit set, but the constructor then calls invalidateAll,
                     * which replaces it with 0x8. It is read and written only inside
                     * synchronized(this), so setters and the bind pass do not lose each other's
                     * bits.
                     */
                    private long dirtyFlags = -1L;

                    /**
                     * mapBindings walks the view tree once and returns an 18-slot array. Tagged
                     * views go to their tag index, and the ids in viewsWithIds go to their mapped
                     * slot.
                     */
                    public DebugDashboardBinding(
                     androidx.databinding.DataBindingComponent bindingComponent, View root) {

                        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 18, includes, viewsWithIds));
                    }

                    /**
                     * The 1 passed to super is the number of observable slots, matching the single
                     * LiveData registered at local field id 0 in executeBindings.
                     */
                    private DebugDashboardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
                        super(bindingComponent, root, 1
                            , (android.widget.LinearLayout) bindings[13]
                            , (android.widget.RadioButton) bindings[16]
                            , (android.widget.RadioButton) bindings[15]
                            , (android.widget.RadioGroup) bindings[1]
                            , (android.widget.RadioButton) bindings[14]
                            , (android.widget.ToggleButton) bindings[3]
                            , (android.widget.TextView) bindings[12]
                            , (android.widget.TextView) bindings[17]
                            , (android.widget.TextView) bindings[7]
                            , (android.widget.TextView) bindings[8]
                            , (android.widget.TextView) bindings[11]
                            , (android.widget.TextView) bindings[9]
                            , (android.widget.TextView) bindings[4]
                            , (android.widget.TextView) bindings[6]
                            , (android.widget.TextView) bindings[10]
                            , (android.widget.TextView) bindings[5]
                            );
                        // Slot 0 (root ScrollView) and slot 2 (ConstraintLayout) are kept only in
                        // this class; the other views are handed to the superclass.
                        this.scrollContainer = (android.widget.ScrollView) bindings[0];
                        // Clearing the tag frees the view's tag once mapBindings has used it to
                        // find the view. Every bound view below is treated the same way.
                        this.scrollContainer.setTag(null);
                        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
                        this.container.setTag(null);
                        this.priorityGroup.setTag(null);
                        this.toggleButton.setTag(null);
                        this.firmwareButton.setTag(null);
                        this.demoButton.setTag(null);
                        this.soundscapeButton.setTag(null);
                        this.refreshInfoButton.setTag(null);
                        this.resetPlayerButton.setTag(null);
                        this.statusButton.setTag(null);
                        this.applyButton.setTag(null);
                        this.smartButton.setTag(null);
                        this.sendConfigButton.setTag(null);
                        // Stores this binding on the root view so the binding can later be looked
                        // up from that view.
                        setRootTag(root);
                        // listeners
                        statusClickListener = new ClickHandler(this, 2);
                        // Ids 1 to 10 are each used once. Trace: smart is 8, case 8 in onClick,
                        // then updateSmartButton. Reusing an id would send two buttons to the same
                        // dialog method.
                        smartClickListener = new ClickHandler(this, 8);
                        firmwareClickListener = new ClickHandler(this, 10);
                        applyClickListener = new ClickHandler(this, 4);
                        soundscapeClickListener = new ClickHandler(this, 6);
                        powerClickListener = new ClickHandler(this, 1);
                        sendConfigClickListener = new ClickHandler(this, 3);
                        refreshInfoClickListener = new ClickHandler(this, 9);
                        demoClickListener = new ClickHandler(this, 5);
                        resetPlayerClickListener = new ClickHandler(this, 7);
                        // invalidate target instances
                        invalidateAll();
                    }
                    /**
                     * Reports pending work while any dirty bit is still set, that is, whenever a
                     * setter, a LiveData change or invalidateAll ran after the last
                     * executeBindings.
                     */
                    @Override
                    public boolean hasPendingBindings() {
                        synchronized (this) {
                                if (dirtyFlags == 0) {
                                    return false;
                                }
                            }
                        return true;
                    }

                    /**
                     * Assigns 0x8 instead of ORing it in. The full-refresh bit alone overlaps
                     * every mask in executeBindings (0xa, 0xd, 0x8), so every view is rebound. A
                     * pending 0x1 can be dropped because the refresh rereads the LiveData anyway.
                     */
                    @Override
                    public void invalidateAll() {
                        synchronized (this) {
                                dirtyFlags = 0x8L;
                        }
                        requestRebind();
                    }

                    /**
                     * Called when an observed slot reports a change; slot 0 is the enableState
                     * LiveData. Returning true asks for a rebind, and any other slot returns false
                     * without one.
                     */
                    @Override
                    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
                            switch (localFieldId) {
                                case 0 :
                                    return onChangeViewModelEnableState((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
                            }
                        return false;
                    }
                    /**
                     * LiveData changes arrive with fieldId 0, which sets bit 0x1 so the next pass
                     * rereads the value into the toggle. Any other fieldId changes nothing and
                     * returns false.
                     */
                    private boolean onChangeViewModelEnableState(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelEnableState, int fieldId) {
                            switch (fieldId) {
                                case 0: {
                                    synchronized(this) {
                                            dirtyFlags |= 0x1L;
                                    }
                                    return true;
                                }
                            }
                        return false;
                    }

                    /**
                     * Bit 0x2 feeds only mask 0xa, so a new dialog rewires just the radio group
                     * listener. The buttons need no rebind because onClick reads this.dialog when
                     * tapped.
                     */
                    @Override
                    public void setDialog(com.quavorio.debug.DebugDashboardDialog Dialog) {
                        this.dialog = Dialog;
                        synchronized(this) {
                                dirtyFlags |= 0x2L;
                        }
                        notifyPropertyChanged(12);
                        super.requestRebind();
                    }
                    /**
                     * Bit 0x4 feeds mask 0xd, so the next pass fetches and observes the new view
                     * model's enableState in place of the old one.
                     */
                    @Override
                    public void setViewModel(com.quavorio.debug.DashboardDialogViewModel ViewModel) {
                        this.viewModel = ViewModel;
                        synchronized(this) {
                                dirtyFlags |= 0x4L;
                        }
                        notifyPropertyChanged(54);
                        super.requestRebind();
                    }


                    /**
                     * Every local copies this.dialog at entry, so the case that runs calls the
                     * dialog as it was when the tap began. A null dialog drops the click.
                     */
                    @Override
                    public final void onClick(int sourceId, android.view.View callbackArg_0) {
                        // localize variables for thread safety
                        // dialog != null
                        boolean dialogJavaLangObjectNull = false;
                        // dialog::resetPlayer
                        com.quavorio.debug.DebugDashboardDialog dialogResetPlayer = this.dialog;
                        // dialog != null
                        boolean dialogJavaLangObjectNull_3 = false;
                        // dialog::onPlayDemo
                        com.quavorio.debug.DebugDashboardDialog dialogPlayDemoSoundscape = this.dialog;
                        // dialog != null
                        boolean dialogJavaLangObjectNull_8 = false;
                        // dialog::sendSoundscapeConfig
                        com.quavorio.debug.DebugDashboardDialog dialogSendSoundscapeConfig = this.dialog;
                        // dialog != null
                        boolean dialogJavaLangObjectNull_11 = false;
                        // dialog::dashboardApplySetting
                        com.quavorio.debug.DebugDashboardDialog dialogApplySetting = this.dialog;
                        // dialog != null
                        boolean dialogJavaLangObjectNull_14 = false;
                        // dialog::onRefresh
                        com.quavorio.debug.DebugDashboardDialog dialogRefreshDeviceInfo = this.dialog;
                        // dialog != null
                        boolean dialogJavaLangObjectNull_17 = false;
                        // dialog::onClickJBLOneCheckFwVersion
                        com.quavorio.debug.DebugDashboardDialog dialogCheckFirmwareVersion = this.dialog;
                        // dialog != null
                        boolean dialogJavaLangObjectNull_20 = false;
                        // dialog::dashboardRequestStatus
                        com.quavorio.debug.DebugDashboardDialog dialogRequestStatus = this.dialog;
                        // dialog != null
                        boolean dialogJavaLangObjectNull_23 = false;
                        // dialog::updateSmartButton
                        com.quavorio.debug.DebugDashboardDialog dialogUpdateSmartButton = this.dialog;
                        // dialog != null
                        boolean dialogJavaLangObjectNull_26 = false;
                        // dialog::enableSoundscapeMix
                        com.quavorio.debug.DebugDashboardDialog dialogEnableSoundscapeMix = this.dialog;
                        // dialog != null
                        boolean dialogJavaLangObjectNull_29 = false;
                        // dialog::onTogglePower
                        com.quavorio.debug.DebugDashboardDialog dialogTogglePower = this.dialog;
                        // dialog != null
                        boolean dialogJavaLangObjectNull_32 = false;



                        // sourceId is the id each ClickHandler was built with: 1 power, 2 status,
                        // 3 send config, 4 apply, 5 demo, 6 soundscape, 7 reset player, 8 smart, 9
                        // refresh info, 10 firmware. An id outside 1 to 10 does nothing.
                        switch(sourceId) {
                            case 1 : {
                                // dialog != null
                                dialogJavaLangObjectNull_32 = (dialogTogglePower) != (null);
                                if (dialogJavaLangObjectNull_32) {
                                    dialogTogglePower.onTogglePower();
                                }
                                break;
                            }
                            case 2 : {
                                // dialog != null
                                dialogJavaLangObjectNull_23 = (dialogRequestStatus) != (null);
                                if (dialogJavaLangObjectNull_23) {
                                    dialogRequestStatus.dashboardRequestStatus();
                                }
                                break;
                            }
                            case 3 : {
                                // dialog != null
                                dialogJavaLangObjectNull_11 = (dialogSendSoundscapeConfig) != (null);
                                if (dialogJavaLangObjectNull_11) {
                                    dialogSendSoundscapeConfig.sendSoundscapeConfig();
                                }
                                break;
                            }
                            case 4 : {
                                // dialog != null
                                dialogJavaLangObjectNull = (dialogApplySetting) != (null);
                                if (dialogJavaLangObjectNull) {
                                    dialogApplySetting.dashboardApplySetting();
                                }
                                break;
                            }
                            case 5 : {
                                // dialog != null
                                dialogJavaLangObjectNull_8 = (dialogPlayDemoSoundscape) != (null);
                                if (dialogJavaLangObjectNull_8) {
                                    dialogPlayDemoSoundscape.onPlayDemo();
                                }
                                break;
                            }
                            case 6 : {
                                // dialog != null
                                dialogJavaLangObjectNull_29 = (dialogEnableSoundscapeMix) != (null);
                                if (dialogJavaLangObjectNull_29) {
                                    dialogEnableSoundscapeMix.enableSoundscapeMix();
                                }
                                break;
                            }
                            case 7 : {
                                // dialog != null
                                dialogJavaLangObjectNull_3 = (dialogResetPlayer) != (null);
                                if (dialogJavaLangObjectNull_3) {
                                    dialogResetPlayer.resetPlayer();
                                }
                                break;
                            }
                            case 8 : {
                                // dialog != null
                                dialogJavaLangObjectNull_26 = (dialogUpdateSmartButton) != (null);
                                if (dialogJavaLangObjectNull_26) {
                                    dialogUpdateSmartButton.updateSmartButton();
                                }
                                break;
                            }
                            case 9 : {
                                // dialog != null
                                dialogJavaLangObjectNull_17 = (dialogRefreshDeviceInfo) != (null);
                                if (dialogJavaLangObjectNull_17) {
                                    dialogRefreshDeviceInfo.onRefresh();
                                }
                                break;
                            }
                            case 10 : {
                                // dialog != null
                                dialogJavaLangObjectNull_20 = (dialogCheckFirmwareVersion) != (null);
                                if (dialogJavaLangObjectNull_20) {
                                    dialogCheckFirmwareVersion.onClickJBLOneCheckFwVersion();
                                }
                                break;
                            }
                        }
                    }

                    /**
                     * One bind pass: take the dirty bits, then update each group of views whose
                     * mask overlaps them. Example: after only setDialog the bits are 0x2. That
                     * hits 0xa (radio listener) but neither 0xd nor 0x8, so the toggle and the
                     * click listeners are left alone.
                     */
                    @Override
                    protected void executeBindings() {
                        long dirtyFlags = 0;
                        // Snapshot and clear under the lock. A setter running during the pass sets
                        // fresh bits and requests another rebind, so its change is not lost.
                        synchronized(this) {
                            dirtyFlags = this.dirtyFlags;
                            this.dirtyFlags = 0;
                        }
                        // field declarations
                        final com.quavorio.debug.DebugDashboardDialog dialog = this.dialog;
                        final com.quavorio.debug.DashboardDialogViewModel viewModel = this.viewModel;
                        /* declared local variables */
                        // read DialogCheckedListener.setDialog(dialog)
                        DialogCheckedListener dialogListenerSetDialogAndroidWidgetRadioGroupOnCheckedChangeListenerNullValue = null;
                        // read viewModel.enableState
                        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEnableState = null;
                        // read safeUnbox(viewModel.enableState.getValue())
                        boolean viewModelEnableStateBaseObservableSafeUnbox = false;


                        // Mask 0xa is the dialog bit (0x2) or full refresh (0x8). A null dialog
                        // gives a null listener. Otherwise the one DialogCheckedListener is
                        // created on first use and then reused, with its dialog replaced.
                        if ((dirtyFlags & 0xaL) != 0) {
                            // read DialogCheckedListener.setDialog(dialog)
                            dialogListenerSetDialogAndroidWidgetRadioGroupOnCheckedChangeListenerNullValue = ((dialog) == (null)) ? (null) : (((dialogListener) == (null)) ? (dialogListener = new DialogCheckedListener()) : (dialogListener)).setDialog(dialog);
                        }
                        // Mask 0xd is LiveData change (0x1), view model (0x4) or full refresh
                        // (0x8). The LiveData is fetched again each time, so after a view model
                        // swap the new view model's LiveData is the one read and observed.
                        if ((dirtyFlags & 0xdL) != 0) {
                            // read viewModel.enableState
                            viewModelEnableState = (viewModel) != (null) ? viewModel.getEnableState() : null;
                            // Points slot 0 at this LiveData and drops any earlier registration; a
                            // null LiveData leaves the slot unregistered. Later changes therefore
                            // reach onFieldChange only from the current view model.
                            updateLiveDataRegistration(0, viewModelEnableState);
                            // read safeUnbox(viewModel.enableState.getValue())
                            viewModelEnableStateBaseObservableSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEnableState != null ? viewModelEnableState.getValue() : null);
                        }
                        // The click listeners depend on no variable, so they are attached only on
                        // full refresh, reusing the instances made in the constructor.
                        if ((dirtyFlags & 0x8L) != 0) {

                            this.container.setOnClickListener(powerClickListener);

                            this.firmwareButton.setOnClickListener(firmwareClickListener);

                            this.demoButton.setOnClickListener(demoClickListener);

                            this.soundscapeButton.setOnClickListener(soundscapeClickListener);

                            this.refreshInfoButton.setOnClickListener(refreshInfoClickListener);

                            this.resetPlayerButton.setOnClickListener(resetPlayerClickListener);

                            this.statusButton.setOnClickListener(statusClickListener);

                            this.applyButton.setOnClickListener(applyClickListener);

                            this.smartButton.setOnClickListener(smartClickListener);

                            this.sendConfigButton.setOnClickListener(sendConfigClickListener);
                        }
                        if ((dirtyFlags & 0xaL) != 0) {

                            // With no attribute-change listener given, the group's checked-change
                            // listener is set to the dialog listener, or cleared when that
                            // listener is null.
                            androidx.databinding.adapters.RadioGroupBindingAdapter.setListeners(this.priorityGroup, dialogListenerSetDialogAndroidWidgetRadioGroupOnCheckedChangeListenerNullValue, null);
                        }
                        if ((dirtyFlags & 0xdL) != 0) {

                            // The toggle only reflects enableState here; this class gives it no
                            // click listener.
                            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggleButton, viewModelEnableStateBaseObservableSafeUnbox);
                        }
                    }
                    // forwards radio group changes to the dialog
                    public static class DialogCheckedListener implements android.widget.RadioGroup.OnCheckedChangeListener {
                        /**
                         * onCheckedChanged calls this field without a null check. It relies on
                         * executeBindings attaching the listener only when setDialog returned it
                         * for a non-null dialog.
                         */
                        private com.quavorio.debug.DebugDashboardDialog dialog;

                        @Override
                        public void onCheckedChanged(android.widget.RadioGroup group, int checkedId) {
                            this.dialog.onPriorityChanged(group, checkedId);
                        }

                        /**
                         * Returns this for a non-null dialog and null otherwise. The caller can
                         * attach the result directly, and a null dialog removes the listener
                         * instead of leaving one that would call a null dialog.
                         */
                        public DialogCheckedListener setDialog(com.quavorio.debug.DebugDashboardDialog value) {
                            this.dialog = value;
                            return (value) == (null) ? (null) : (this);
                        }
                    }
                }
