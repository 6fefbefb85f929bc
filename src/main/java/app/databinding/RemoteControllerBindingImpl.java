/*
 * Wires the remote-control frames to commands and keeps a touch listener on two of them.
 * setActivity stores the RemoteControllerActivity and marks bit 0x1. executeBindings snapshots the
 * bits, attaches the thirteen ClickHandler objects only on a full rebind, and refreshes the touch
 * listener on a full rebind or when the activity changes. A click reaches onClickInternal with its
 * handler's id, which a switch turns into one command. The activity and its listener are looked up
 * at that moment, so nothing is cached between clicks.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import com.quavorio.control.controller.EnumRemoteControllerCmd;
import com.quavorio.control.controller.RemoteControllerActivity;

/**
 * Binds the thirteen button frames of the remote control screen. Each click forwards one
 * EnumRemoteControllerCmd to the mActivity's click listener.
 */
public class RemoteControllerBindingImpl extends RemoteControllerBinding4 implements ClickHandler.ClickListener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * null, so no view is registered by id; the constructor takes every view by its slot index.
     */
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Root ScrollView from slot 0, held here so its tag can be cleared.
     */
    private final android.widget.ScrollView scrollView;
    /**
     * Dirty bits: 0x1 means the mActivity changed and 0x2 means a full rebind. Starting at -1 sets
     * every bit, so hasPendingBindings is true before the first pass.
     */
    private long mDirtyFlags = -1L;
    /**
     * One ClickHandler per button, named by the id it reports. The id, not the frame, decides the
     * command: clickListener10 sends ATMOS wherever it is attached.
     */
    private final android.view.View.OnClickListener clickListener10;
    private final android.view.View.OnClickListener clickListener2;
    private final android.view.View.OnClickListener clickListener12;
    private final android.view.View.OnClickListener clickListener6;
    private final android.view.View.OnClickListener clickListener8;
    private final android.view.View.OnClickListener clickListener4;
    private final android.view.View.OnClickListener clickListener11;
    private final android.view.View.OnClickListener clickListener13;
    private final android.view.View.OnClickListener clickListener1;
    private final android.view.View.OnClickListener clickListener7;
    private final android.view.View.OnClickListener clickListener9;
    private final android.view.View.OnClickListener clickListener5;
    private final android.view.View.OnClickListener clickListener3;

    public RemoteControllerBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // 14 slots: slot 0 is the ScrollView and slots 1 to 13 are the frames.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private RemoteControllerBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Slots are passed out of numeric order, and the base constructor's parameter order
        // decides which frame field gets each one. All thirteen are FrameLayouts, so a misplaced
        // slot compiles and binds the wrong frame.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[10]
                , (android.widget.FrameLayout) bindings[8]
                , (android.widget.FrameLayout) bindings[3]
                , (android.widget.FrameLayout) bindings[12]
                , (android.widget.FrameLayout) bindings[6]
                , (android.widget.FrameLayout) bindings[5]
                , (android.widget.FrameLayout) bindings[4]
                , (android.widget.FrameLayout) bindings[9]
                , (android.widget.FrameLayout) bindings[7]
                , (android.widget.FrameLayout) bindings[1]
                , (android.widget.FrameLayout) bindings[13]
                , (android.widget.FrameLayout) bindings[11]
                , (android.widget.FrameLayout) bindings[2]
        );
        // Clears the tags mapBindings used to locate these views, now that each is held in a
        // field.
        this.frameFirst.setTag(null);
        this.frameSecond.setTag(null);
        this.frameThird.setTag(null);
        this.frameFourth.setTag(null);
        this.frameFifth.setTag(null);
        this.frameSixth.setTag(null);
        this.frameSeventh.setTag(null);
        this.frameEighth.setTag(null);
        this.frameNinth.setTag(null);
        this.frameTenth.setTag(null);
        this.frameEleventh.setTag(null);
        this.frameTwelfth.setTag(null);
        this.frameThirteenth.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        // Links this binding to the root view so it can be retrieved from that view later.
        setRootTag(root);
        // the number passed to each handler selects the command sent in onClickInternal
        this.clickListener10 = new ClickHandler(this, 10);
        this.clickListener2 = new ClickHandler(this, 2);
        this.clickListener12 = new ClickHandler(this, 12);
        this.clickListener6 = new ClickHandler(this, 6);
        this.clickListener8 = new ClickHandler(this, 8);
        this.clickListener4 = new ClickHandler(this, 4);
        this.clickListener11 = new ClickHandler(this, 11);
        this.clickListener13 = new ClickHandler(this, 13);
        this.clickListener1 = new ClickHandler(this, 1);
        this.clickListener7 = new ClickHandler(this, 7);
        this.clickListener9 = new ClickHandler(this, 9);
        this.clickListener5 = new ClickHandler(this, 5);
        this.clickListener3 = new ClickHandler(this, 3);
        // Runs last, so every listener exists before the first executeBindings attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets exactly 0x2. Both the 0x2 and 0x3 masks include it, so the next pass attaches
            // all click listeners and the touch listener.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable fields are registered (local field count 0), so there is nothing to react
        // to.
        return false;
    }

    @Override
    public void setActivity(final RemoteControllerActivity Activity) {
        // Stored before the dirty bit is set, so the pass that the bit triggers reads the new
        // activity.
        this.mActivity = Activity;
        synchronized (this) {
            // Bit 0x1 matches only mask 0x3. A new activity therefore refreshes the touch listener
            // without reattaching the click handlers, which read the activity at click time
            // anyway.
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered on this binding of property id 1, in addition to the
        // rebind request.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so bits set by a setter after this point wait for
            // the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final RemoteControllerActivity Activity = this.mActivity;
        // Fetched only when bit 0x1 or 0x2 is set. It stays null when the mActivity or its listener
        // is null.
        final com.quavorio.control.controller.RemoteControllerListener clickListener = (dirtyFlags & 0x3L) != 0 ?
                ((Activity != null) ? Activity.getClickListener() : null) : null;
        // Also null when getTouchListener itself returns null.
        final android.view.View.OnTouchListener touchListener = ((dirtyFlags & 0x3L) != 0) && (clickListener != null) ?
                clickListener.getTouchListener() : null;

        // The handler objects never change, so they are attached only on a full rebind. Commands
        // per frame: first ATMOS, second BASS, third BT, fourth CALIBR, fifth VOLUME_DOWN, sixth
        // VOLUME_UP, seventh HDMI, eighth FAVOURITE, ninth MUTE, tenth POWER_ON_OFF, eleventh
        // PAUSE, twelfth SURROUND, thirteenth TV.
        if ((dirtyFlags & 0x2L) != 0) {
            this.frameFirst.setOnClickListener(this.clickListener10);
            this.frameSecond.setOnClickListener(this.clickListener8);
            this.frameThird.setOnClickListener(this.clickListener3);
            this.frameFourth.setOnClickListener(this.clickListener12);
            this.frameFifth.setOnClickListener(this.clickListener6);
            this.frameSixth.setOnClickListener(this.clickListener5);
            this.frameSeventh.setOnClickListener(this.clickListener4);
            this.frameEighth.setOnClickListener(this.clickListener9);
            this.frameNinth.setOnClickListener(this.clickListener7);
            this.frameTenth.setOnClickListener(this.clickListener1);
            this.frameEleventh.setOnClickListener(this.clickListener13);
            this.frameTwelfth.setOnClickListener(this.clickListener11);
            this.frameThirteenth.setOnClickListener(this.clickListener2);
        }
        // Only the fifth and sixth frames get the touch listener. Their handlers send VOLUME_DOWN
        // (6) and VOLUME_UP (5). A null listener is still passed when the mActivity or its listener
        // is missing.
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: after setActivity the snapshot is 0x1. Since 0x1 & 0x2 is 0, the click
            // block above is skipped, and since 0x1 & 0x3 is 1, this refresh runs.
            com.quavorio.BindingAdapters.setTouchListenerIfPresent(this.frameFifth, touchListener);
            com.quavorio.BindingAdapters.setTouchListenerIfPresent(this.frameSixth, touchListener);
        }
    }

    @Override
    public final void onClickInternal(final int type, final View view) {
        // type is the id given to the ClickHandler, and view is unused. A click before
        // setActivity, or while getClickListener returns null, sends nothing, and an id outside 1
        // to 13 matches no case.
        switch (type) {
            // Handler 10 sits on frameFirst.
            case 10: {
                final RemoteControllerActivity Activity = this.mActivity;
                if (Activity != null) {
                    // Fetched per click rather than cached, so the command goes to whichever
                    // listener the activity returns at that moment.
                    final com.quavorio.control.controller.RemoteControllerListener clickListener = Activity.getClickListener();
                    if (clickListener != null) {
                        clickListener.sendCommand(EnumRemoteControllerCmd.ATMOS);
                    }
                }
                break;
            }
            // Handler 2 sits on frameThirteenth.
            case 2: {
                final RemoteControllerActivity Activity = this.mActivity;
                if (Activity != null) {
                    final com.quavorio.control.controller.RemoteControllerListener clickListener = Activity.getClickListener();
                    if (clickListener != null) {
                        clickListener.sendCommand(EnumRemoteControllerCmd.TV);
                    }
                }
                break;
            }
            // Handler 12 sits on frameFourth.
            case 12: {
                final RemoteControllerActivity Activity = this.mActivity;
                if (Activity != null) {
                    final com.quavorio.control.controller.RemoteControllerListener clickListener = Activity.getClickListener();
                    if (clickListener != null) {
                        clickListener.sendCommand(EnumRemoteControllerCmd.CALIBR);
                    }
                }
                break;
            }
            // Handler 6 sits on frameFifth.
            case 6: {
                final RemoteControllerActivity Activity = this.mActivity;
                if (Activity != null) {
                    final com.quavorio.control.controller.RemoteControllerListener clickListener = Activity.getClickListener();
                    if (clickListener != null) {
                        clickListener.sendCommand(EnumRemoteControllerCmd.VOLUME_DOWN);
                    }
                }
                break;
            }
            // Handler 8 sits on frameSecond.
            case 8: {
                final RemoteControllerActivity Activity = this.mActivity;
                if (Activity != null) {
                    final com.quavorio.control.controller.RemoteControllerListener clickListener = Activity.getClickListener();
                    if (clickListener != null) {
                        clickListener.sendCommand(EnumRemoteControllerCmd.BASS);
                    }
                }
                break;
            }
            // Handler 4 sits on frameSeventh.
            case 4: {
                final RemoteControllerActivity Activity = this.mActivity;
                if (Activity != null) {
                    final com.quavorio.control.controller.RemoteControllerListener clickListener = Activity.getClickListener();
                    if (clickListener != null) {
                        clickListener.sendCommand(EnumRemoteControllerCmd.HDMI);
                    }
                }
                break;
            }
            // Handler 11 sits on frameTwelfth.
            case 11: {
                final RemoteControllerActivity Activity = this.mActivity;
                if (Activity != null) {
                    final com.quavorio.control.controller.RemoteControllerListener clickListener = Activity.getClickListener();
                    if (clickListener != null) {
                        clickListener.sendCommand(EnumRemoteControllerCmd.SURROUND);
                    }
                }
                break;
            }
            // Handler 13 sits on frameEleventh.
            case 13: {
                final RemoteControllerActivity Activity = this.mActivity;
                if (Activity != null) {
                    final com.quavorio.control.controller.RemoteControllerListener clickListener = Activity.getClickListener();
                    if (clickListener != null) {
                        clickListener.sendCommand(EnumRemoteControllerCmd.PAUSE);
                    }
                }
                break;
            }
            // Handler 1 sits on frameTenth.
            case 1: {
                final RemoteControllerActivity Activity = this.mActivity;
                if (Activity != null) {
                    final com.quavorio.control.controller.RemoteControllerListener clickListener = Activity.getClickListener();
                    if (clickListener != null) {
                        clickListener.sendCommand(EnumRemoteControllerCmd.POWER_ON_OFF);
                    }
                }
                break;
            }
            // Handler 7 sits on frameNinth.
            case 7: {
                final RemoteControllerActivity Activity = this.mActivity;
                if (Activity != null) {
                    final com.quavorio.control.controller.RemoteControllerListener clickListener = Activity.getClickListener();
                    if (clickListener != null) {
                        clickListener.sendCommand(EnumRemoteControllerCmd.MUTE);
                    }
                }
                break;
            }
            // Handler 9 sits on frameEighth.
            case 9: {
                final RemoteControllerActivity Activity = this.mActivity;
                if (Activity != null) {
                    final com.quavorio.control.controller.RemoteControllerListener clickListener = Activity.getClickListener();
                    if (clickListener != null) {
                        clickListener.sendCommand(EnumRemoteControllerCmd.FAVOURITE);
                    }
                }
                break;
            }
            // Handler 5 sits on frameSixth.
            case 5: {
                final RemoteControllerActivity Activity = this.mActivity;
                if (Activity != null) {
                    final com.quavorio.control.controller.RemoteControllerListener clickListener = Activity.getClickListener();
                    if (clickListener != null) {
                        clickListener.sendCommand(EnumRemoteControllerCmd.VOLUME_UP);
                    }
                }
                break;
            }
            // Handler 3 sits on frameThird.
            case 3: {
                final RemoteControllerActivity Activity = this.mActivity;
                if (Activity != null) {
                    final com.quavorio.control.controller.RemoteControllerListener clickListener = Activity.getClickListener();
                    if (clickListener != null) {
                        clickListener.sendCommand(EnumRemoteControllerCmd.BT);
                    }
                }
                break;
            }
        }
    }
}
