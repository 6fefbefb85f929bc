/*
 * Binds a layout of five BravonixOnView views, three ConstraintLayouts, a center image and an
 * animation to a fragment, an activity and a view model, and refreshes only the views a change
 * touches. Each setter and each of the nine LiveData observers sets one bit in mDirtyFlags and
 * asks for a rebind. executeBindings takes and clears those bits, rereads only the sources whose
 * bits are set, re-registers their observers and passes the values to BindingAdapters. Bit 0x1000,
 * set by invalidateAll, is in every mask and forces a full pass, and only a full pass attaches the
 * seven click listeners, whose clicks come back through onClick to the activity.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.BindingAdapters;
import com.quavorio.bravonix.BravoNixActivity;
import com.quavorio.bravonix.BravoNixViewModel;
import com.quavorio.bravonix.fragment.BravoNixNoPlayingFragment;
import com.quavorio.discover.bean.BaseDevice;
import com.quavorio.hkone.BravonixOnView;
import app.callback.ClickListener;
import app.ids.BoolIds;
import app.ids.ResourceIds;

public class BravoNixBinding5 extends BravoNixBinding4 implements ClickListener.ClickHandler {
  /**
   * Null because this layout has no included layouts for mapBindings to resolve.
   */
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  /**
   * Maps the ids of views that carry no binding tag to slots 10 to 13 of the bindings array. Slots
   * 0 to 9 are found through their tags.
   */
  private static final SparseIntArray viewsWithIds;

  static {
    includedLayouts = null;
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(ResourceIds.Guideline03, 10);
    viewsWithIds.put(ResourceIds.Guideline02, 11);
    viewsWithIds.put(ResourceIds.iv_bg, 12);
    viewsWithIds.put(ResourceIds.iv_bg2, 13);
  }

  /**
   * There is one listener per clickable view. The number each ClickListener is built with is the
   * sourceId that onClick switches on; for example, the fifth device view sends 5.
   */
  private final View.OnClickListener fifthClickListener;

  private final View.OnClickListener firstClickListener;

  private final View.OnClickListener fourthClickListener;

  private final View.OnClickListener secondClickListener;

  private final View.OnClickListener sixthClickListener;

  private final View.OnClickListener seventhClickListener;

  private final View.OnClickListener thirdClickListener;

  /**
   * Pending-change bits, read and written only while holding the lock on this. Bits 0x1 to 0x100
   * are LiveData slots 0 to 8 in order, 0x200 is the fragment, 0x400 the activity, 0x800 the view
   * model and 0x1000 a full rebind. The value starts with every bit set, and the constructor's
   * invalidateAll narrows it to 0x1000.
   */
  private long mDirtyFlags = -1L;

  public BravoNixBinding5(DataBindingComponent bindingComponent, View root) {
    // 14 is the number of binding slots, indices 0 to 13, as cast in the private constructor.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includedLayouts, viewsWithIds));
  }

  private BravoNixBinding5(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 9 is the number of LiveData slots this binding observes, matching the nine cases of
    // onFieldChange.
    super(bindingComponent, root, 9
        , (BravonixOnView) bindings[2]
        , (BravonixOnView) bindings[3]
        , (BravonixOnView) bindings[4]
        , (BravonixOnView) bindings[5]
        , (BravonixOnView) bindings[6]
        , (Guideline) bindings[11]
        , (Guideline) bindings[10]
        , (ImageView) bindings[12]
        , (ImageView) bindings[13]
        , (ConstraintLayout) bindings[7]
        , (ConstraintLayout) bindings[0]
        , (ConstraintLayout) bindings[8]
        , (LottieAnimationView) bindings[1]
        , (ImageView) bindings[9]
        );
    // Clears the tags that located these views now that they are mapped. The four views mapped by
    // id are left as they are.
    this.bravonixOnFifth.setTag(null);
    this.bravonixOnFirst.setTag(null);
    this.bravonixOnFourth.setTag(null);
    this.bravonixOnSecond.setTag(null);
    this.animationView.setTag(null);
    this.layoutTop.setTag(null);
    this.layoutBottom.setTag(null);
    this.bravonixOnThird.setTag(null);
    this.imageCenter.setTag(null);
    this.layoutMiddle.setTag(null);
    setRootTag(root);
    // The listeners are created before invalidateAll, so they exist when the first full pass
    // attaches them.
    fifthClickListener = new ClickListener(this, 5);
    firstClickListener = new ClickListener(this, 1);
    sixthClickListener = new ClickListener(this, 6);
    secondClickListener = new ClickListener(this, 2);
    seventhClickListener = new ClickListener(this, 7);
    thirdClickListener = new ClickListener(this, 3);
    fourthClickListener = new ClickListener(this, 4);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings. An unknown
    // slot returns false and triggers no rebind.
    switch (localFieldId) {
      case 0 :
        return onBooleanChanged0((LiveData) object, fieldId);
      case 1 :
        return onBooleanChanged1((LiveData) object, fieldId);
      case 2 :
        return onBooleanChanged2((LiveData) object, fieldId);
      case 3 :
        return onBooleanChanged3((LiveData) object, fieldId);
      case 4 :
        return onBooleanChanged4((LiveData) object, fieldId);
      case 5 :
        return onBooleanChanged5((LiveData) object, fieldId);
      case 6 :
        return onBooleanChanged6((LiveData) object, fieldId);
      case 7 :
        return onBooleanChanged7((LiveData) object, fieldId);
      case 8 :
        return onBooleanChanged8((LiveData) object, fieldId);
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of OR-ing, because 0x1000 is in every mask of executeBindings and any
        // other pending bit would add nothing.
        mDirtyFlags = 0x1000L;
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
  public void setActivity(BravoNixActivity activity) {
    // Bit 0x400 makes the next pass reread retryFlag and speakerFlag from this activity. It also
    // rereads fifthReceiver, and rebinds layoutBottom, imageCenter and the fifth view.
    this.activity = activity;
    synchronized(this) {
        mDirtyFlags |= 0x400L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setFragment(BravoNixNoPlayingFragment noPlayingFragment) {
    this.noPlayingFragment = noPlayingFragment;
    synchronized(this) {
        // Bit 0x200 is only in the activeState mask, so a new fragment re-registers slot 0 and
        // changes nothing else.
        mDirtyFlags |= 0x200L;
    }
    notifyPropertyChanged(19);
    super.requestRebind();
  }

  @Override
  public void setViewModel(BravoNixViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
        // Bit 0x800 is in every receiver, currentDevice and speakerFlag mask, so a new view model
        // rereads all of them and rebinds all five device views.
        mDirtyFlags |= 0x800L;
    }
    notifyPropertyChanged(54);
    super.requestRebind();
  }

  /**
   * Slot 3 is the view model's fifthReceiver. Only fieldId 0 sets bit 0x8; any other id returns
   * false, so no rebind follows.
   */
  private boolean onBooleanChanged3(LiveData liveData, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 4 is thirdReceiver; fieldId 0 sets bit 0x10.
   */
  private boolean onBooleanChanged4(LiveData liveData, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 5 is currentDevice; bit 0x20 rereads all five receivers and refreshes every selection
   * view.
   */
  private boolean onBooleanChanged5(LiveData liveData, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 8 is firstReceiver; fieldId 0 sets bit 0x100.
   */
  private boolean onBooleanChanged8(LiveData liveData, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 2 is fourthReceiver; fieldId 0 sets bit 0x4.
   */
  private boolean onBooleanChanged2(LiveData liveData, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 6 is secondReceiver; fieldId 0 sets bit 0x40.
   */
  private boolean onBooleanChanged6(LiveData liveData, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 0 is the fragment's activeState, which drives the animation; fieldId 0 sets bit 0x1.
   */
  private boolean onBooleanChanged0(LiveData<Boolean> liveData, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 7 is the activity's speakerFlag. Bit 0x80 drives layoutBottom and the fifth view's
   * visibility.
   */
  private boolean onBooleanChanged7(LiveData<Boolean> liveData, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 1 is the activity's retryFlag. Bit 0x2 drives imageCenter's visibility.
   */
  private boolean onBooleanChanged1(LiveData<Boolean> liveData, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    // An id outside 1 to 7 does nothing.
    switch(sourceId) {
      case 1: {
        // localize variables for thread safety
        // activity
        BravoNixActivity activity = this.activity;
        // viewModel
        BravoNixViewModel viewModel = this.viewModel;
        // Both references are needed, so a click while either is null is dropped. The receiver
        // LiveData itself, not its current value, is handed to the activity.
        if (activity != null && viewModel != null) {
          // activity.updateAuraControlActivity(viewModel.firstReceiver)
          activity.setCurrentDeviceFrom(viewModel.getFirstReceiver());
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        // activity
        BravoNixActivity activity = this.activity;
        // viewModel
        BravoNixViewModel viewModel = this.viewModel;
        // Same handling as case 1, for the second device view.
        if (activity != null && viewModel != null) {
          // activity.updateAuraControlActivity(viewModel.secondReceiver)
          activity.setCurrentDeviceFrom(viewModel.getSecondReceiver());
        }
        break;
      }
      case 3: {
        // localize variables for thread safety
        // activity
        BravoNixActivity activity = this.activity;
        // viewModel
        BravoNixViewModel viewModel = this.viewModel;
        if (activity != null && viewModel != null) {
          // activity.updateAuraControlActivity(viewModel.thirdReceiver)
          activity.setCurrentDeviceFrom(viewModel.getThirdReceiver());
        }
        break;
      }
      case 4: {
        // localize variables for thread safety
        // activity
        BravoNixActivity activity = this.activity;
        // viewModel
        BravoNixViewModel viewModel = this.viewModel;
        if (activity != null && viewModel != null) {
          // activity.updateAuraControlActivity(viewModel.fourthReceiver)
          activity.setCurrentDeviceFrom(viewModel.getFourthReceiver());
        }
        break;
      }
      case 5: {
        // localize variables for thread safety
        // activity
        BravoNixActivity activity = this.activity;
        // viewModel
        BravoNixViewModel viewModel = this.viewModel;
        if (activity != null && viewModel != null) {
          // activity.updateAuraControlActivity(viewModel.fifthReceiver)
          activity.setCurrentDeviceFrom(viewModel.getFifthReceiver());
        }
        break;
      }
      case 6: {
        // localize variables for thread safety
        // activity
        BravoNixActivity activity = this.activity;
        // Comes from layoutBottom's listener and needs only the activity.
        if (activity != null) {
          activity.showBottomSheet();
        }
        break;
      }
      case 7: {
        // localize variables for thread safety
        // activity
        BravoNixActivity activity = this.activity;
        // Comes from layoutTop's listener.
        if (activity != null) {
          activity.markReceiversClicked();
        }
        break;
      }
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes and clears the pending bits in one locked step. Changes that arrive while the views
    // update then set fresh bits for the next pass and are not lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    // noPlayingFragment
    BravoNixNoPlayingFragment noPlayingFragment = this.noPlayingFragment;
    // activity
    BravoNixActivity activity = this.activity;
    // viewModel
    BravoNixViewModel viewModel = this.viewModel;
    // dirty bits that affect noPlayingFragment.activeState
    long activeStateDirtyFlags = dirtyFlags & 0x1201L;
    // animation resource for the active state
    int activeStateAnimation = 0;
    // noPlayingFragment.activeState.getValue()
    Boolean l0ActiveStateGetValue = null;
    // retryFlag.getValue()
    Boolean retryFlagGetValue = null;
    // speakerFlag.getValue()
    Boolean speakerFlagGetValue = null;
    // viewModel.fourthReceiver.getValue()
    BaseDevice viewModelFourthReceiver = null;
    // viewModel.fifthReceiver.getValue()
    BaseDevice viewModelFifthReceiver = null;
    // viewModel.thirdReceiver.getValue()
    BaseDevice viewModelThirdReceiver = null;
    // viewModel.currentDevice.getValue()
    BaseDevice viewModelCurrentDevice1 = null;
    // viewModel.secondReceiver.getValue()
    BaseDevice viewModelSecondReceiver = null;
    // viewModel.firstReceiver.getValue()
    BaseDevice viewModelFirstReceiver = null;

    // Mask 0x1201 matches a new fragment, an activeState change or a full pass.
    if (activeStateDirtyFlags != 0) {
        activeStateAnimation = BoolIds.bravonix_tick;

        // noPlayingFragment.activeState
        LiveData<Boolean> l0ActiveState = (noPlayingFragment != null) ? noPlayingFragment.getActiveState() : null;
        // Points slot 0 at the current fragment's LiveData. With no fragment, the slot has nothing
        // to observe and the value stays null.
        updateLiveDataRegistration(0, l0ActiveState);

        // noPlayingFragment.activeState.getValue()
        l0ActiveStateGetValue = (l0ActiveState != null) ? l0ActiveState.getValue() : null;
    }
    // Mask 0x1c8a gathers every bit that can need a flag from the activity. retryFlag needs
    // 0x1402. speakerFlag is also reread on a view model or fifthReceiver change, because the
    // fifth view's visibility combines both values.
    if ((dirtyFlags & 0x1c8aL) != 0) {
        if ((dirtyFlags & 0x1402L) != 0) {

            // activity.retryFlag
            LiveData<Boolean> j0RetryFlag = (activity != null) ? activity.getRetryFlag() : null;
            updateLiveDataRegistration(1, j0RetryFlag);

            // retryFlag.getValue()
            retryFlagGetValue = (j0RetryFlag != null) ? j0RetryFlag.getValue() : null;
        }
        if ((dirtyFlags & 0x1c88L) != 0) {

            // activity.speakerFlag
            LiveData<Boolean> j0SpeakerFlag = (activity != null) ? activity.getSpeakerFlag() : null;
            updateLiveDataRegistration(7, j0SpeakerFlag);

            // speakerFlag.getValue()
            speakerFlagGetValue = (j0SpeakerFlag != null) ? j0SpeakerFlag.getValue() : null;
        }
    }
    // Each receiver is reread when its own bit or currentDevice (0x20) changes, because its
    // selection view compares it with currentDevice. currentDevice is reread when any receiver
    // changes. For example, a change of only 0x20 rereads all five receivers and currentDevice and
    // runs updateDeviceSelectionView on all five views. It skips every bindBravonixOnView call,
    // because their masks lack 0x20.
    if ((dirtyFlags & 0x1dfcL) != 0) {
        if ((dirtyFlags & 0x1824L) != 0) {

            // viewModel.fourthReceiver
            LiveData viewModelFourthReceiver1 = (viewModel != null) ? viewModel.getFourthReceiver() : null;
            updateLiveDataRegistration(2, viewModelFourthReceiver1);

            viewModelFourthReceiver = (viewModelFourthReceiver1 != null) ? (BaseDevice) viewModelFourthReceiver1.getValue() : null;
        }
        // fifthReceiver is also reread on the activity or speakerFlag bits, because the visibility
        // call near the end needs it together with speakerFlag.
        if ((dirtyFlags & 0x1ca8L) != 0) {

            // viewModel.fifthReceiver
            LiveData viewModelFifthReceiver1 = (viewModel != null) ? viewModel.getFifthReceiver() : null;
            updateLiveDataRegistration(3, viewModelFifthReceiver1);

            viewModelFifthReceiver = (viewModelFifthReceiver1 != null) ? (BaseDevice) viewModelFifthReceiver1.getValue() : null;
        }
        if ((dirtyFlags & 0x1830L) != 0) {

            // viewModel.thirdReceiver
            LiveData viewModelThirdReceiver1 = (viewModel != null) ? viewModel.getThirdReceiver() : null;
            updateLiveDataRegistration(4, viewModelThirdReceiver1);

            viewModelThirdReceiver = (viewModelThirdReceiver1 != null) ? (BaseDevice) viewModelThirdReceiver1.getValue() : null;
        }
        if ((dirtyFlags & 0x197cL) != 0) {

            // viewModel.currentDevice
            LiveData viewModelCurrentDevice = (viewModel != null) ? viewModel.getCurrentDevice() : null;
            updateLiveDataRegistration(5, viewModelCurrentDevice);

            viewModelCurrentDevice1 = (viewModelCurrentDevice != null) ? (BaseDevice) viewModelCurrentDevice.getValue() : null;
        }
        if ((dirtyFlags & 0x1860L) != 0) {

            // viewModel.secondReceiver
            LiveData viewModelSecondReceiver1 = (viewModel != null) ? viewModel.getSecondReceiver() : null;
            updateLiveDataRegistration(6, viewModelSecondReceiver1);

            viewModelSecondReceiver = (viewModelSecondReceiver1 != null) ? (BaseDevice) viewModelSecondReceiver1.getValue() : null;
        }
        if ((dirtyFlags & 0x1920L) != 0) {

            // viewModel.firstReceiver
            LiveData viewModelFirstReceiver1 = (viewModel != null) ? viewModel.getFirstReceiver() : null;
            updateLiveDataRegistration(8, viewModelFirstReceiver1);

            viewModelFirstReceiver = (viewModelFirstReceiver1 != null) ? (BaseDevice) viewModelFirstReceiver1.getValue() : null;
        }
    }
    // batch finished
    if ((dirtyFlags & 0x1000L) != 0) {
        // Listeners are attached only on a full pass. onClick reads activity and viewModel at
        // click time, so later setter calls need no reattachment.
        this.bravonixOnFirst.setOnClickListener(firstClickListener);
        this.bravonixOnFourth.setOnClickListener(fourthClickListener);
        this.bravonixOnFifth.setOnClickListener(fifthClickListener);
        this.bravonixOnSecond.setOnClickListener(secondClickListener);
        this.layoutBottom.setOnClickListener(sixthClickListener);
        this.layoutTop.setOnClickListener(seventhClickListener);
        this.bravonixOnThird.setOnClickListener(thirdClickListener);
    }
    // The device content follows only its receiver (here 0x100). The selection state in the next
    // call also follows currentDevice (0x20).
    if ((dirtyFlags & 0x1900L) != 0) {
        BindingAdapters.bindBravonixOnView(this.bravonixOnFirst, viewModelFirstReceiver);
    }
    if ((dirtyFlags & 0x1920L) != 0) {
        BindingAdapters.updateDeviceSelectionView(this.bravonixOnFirst, viewModelFirstReceiver, viewModelCurrentDevice1);
    }
    if ((dirtyFlags & 0x1840L) != 0) {
        BindingAdapters.bindBravonixOnView(this.bravonixOnSecond, viewModelSecondReceiver);
    }
    if ((dirtyFlags & 0x1860L) != 0) {
        BindingAdapters.updateDeviceSelectionView(this.bravonixOnSecond, viewModelSecondReceiver, viewModelCurrentDevice1);
    }
    if ((dirtyFlags & 0x1810L) != 0) {
        BindingAdapters.bindBravonixOnView(this.bravonixOnThird, viewModelThirdReceiver);
    }
    if ((dirtyFlags & 0x1830L) != 0) {
        BindingAdapters.updateDeviceSelectionView(this.bravonixOnThird, viewModelThirdReceiver, viewModelCurrentDevice1);
    }
    if ((dirtyFlags & 0x1804L) != 0) {
        BindingAdapters.bindBravonixOnView(this.bravonixOnFourth, viewModelFourthReceiver);
    }
    if ((dirtyFlags & 0x1824L) != 0) {
        BindingAdapters.updateDeviceSelectionView(this.bravonixOnFourth, viewModelFourthReceiver, viewModelCurrentDevice1);
    }
    if ((dirtyFlags & 0x1c88L) != 0) {
        // The fifth view's visibility depends on both its receiver and speakerFlag, hence mask
        // 0x1c88.
        BindingAdapters.bindBravonixOnViewVisibility(this.bravonixOnFifth, viewModelFifthReceiver, speakerFlagGetValue);
    }
    if ((dirtyFlags & 0x1828L) != 0) {
        BindingAdapters.updateDeviceSelectionView(this.bravonixOnFifth, viewModelFifthReceiver, viewModelCurrentDevice1);
    }
    // speakerFlag alone drives layoutBottom, and retryFlag alone drives imageCenter.
    if ((dirtyFlags & 0x1480L) != 0) {
        BindingAdapters.setVisibleIfTrue(this.layoutBottom, speakerFlagGetValue);
    }
    if ((dirtyFlags & 0x1402L) != 0) {
        BindingAdapters.setVisibleIfTrue(this.imageCenter, retryFlagGetValue);
    }
    if (activeStateDirtyFlags != 0) {
        // activeStateAnimation is always BoolIds.bravonix_tick here, because it is assigned in the
        // block guarded by the same bits.
        BindingAdapters.setAnimationState(this.animationView, activeStateAnimation, l0ActiveStateGetValue);
    }
  }
}
