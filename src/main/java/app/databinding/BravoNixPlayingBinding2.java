/*
 * Binds a screen of five device tiles, a content layout and a Lottie animation to three variables
 * (fragment, activity, view model) and to eight LiveData values they expose. Setters and LiveData
 * observers set bits in mDirtyFlags under the instance lock and ask for a rebind. executeBindings
 * then takes and clears those bits, rereads only the LiveData whose masks match, re-registers
 * their observers and pushes the values into static BindingAdapters calls. Clicks on the tiles and
 * the content layout come back through ClickHandler ids 1 to 6 into onClick, which passes the
 * tapped slot's LiveData, or a bottom-sheet request, to the activity.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import app.ids.BoolIds;
import app.ids.ResourceIds;

/**
 * Implements ClickHandler.Listener so that each ClickHandler built in the constructor calls back
 * onClick with its own id.
 */
public class BravoNixPlayingBinding2 extends app.databinding.BravoNixPlayingBinding implements app.callback.ClickHandler.Listener {

  /**
   * This layout has no included layouts, so mapBindings receives null for them.
   */
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps resource ids of views that have an id but no binding expression to binding-array slots 8
   * to 11; slots 0 to 7 are filled from the views' binding tags.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ResourceIds.guidelineSecond, 8);
    sViewsWithIds.put(ResourceIds.guidelineFirst, 9);
    sViewsWithIds.put(ResourceIds.imageFirst, 10);
    sViewsWithIds.put(ResourceIds.imageSecond, 11);
  }


  /**
   * Public entry point: collects the layout's views into a 12-slot array and hands that array to
   * the private constructor.
   */
  public BravoNixPlayingBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private BravoNixPlayingBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 8 is the count of observed local fields, matching sourceIds 0 to 7 in
    // updateLiveDataRegistration and onFieldChange. The casts pick views out of the array by slot,
    // so these slot numbers must agree with sViewsWithIds and with the layout's tags.
    super(bindingComponent, root, 8
        , (com.quavorio.hkone.BravonixOnView) bindings[2]
        , (com.quavorio.hkone.BravonixOnView) bindings[3]
        , (com.quavorio.hkone.BravonixOnView) bindings[4]
        , (com.quavorio.hkone.BravonixOnView) bindings[5]
        , (com.quavorio.hkone.BravonixOnView) bindings[6]
        , (androidx.constraintlayout.widget.Guideline) bindings[9]
        , (androidx.constraintlayout.widget.Guideline) bindings[8]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[11]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.airbnb.lottie.LottieAnimationView) bindings[1]
        );
    // Clears the tags that marked the bound views for mapBindings, now that the views are held in
    // fields.
    this.onViewFirst.setTag(null);
    this.onViewSecond.setTag(null);
    this.onViewThird.setTag(null);
    this.onViewFourth.setTag(null);
    this.onViewFifth.setTag(null);
    this.contentLayout.setTag(null);
    this.footerLayout.setTag(null);
    this.animationView.setTag(null);
    setRootTag(root);
    // listeners
    mWidgetListener = new app.callback.ClickHandler(this, 4);
    // Each id given to ClickHandler is the sourceId that onClick switches on: 1 first tile
    // (broadcaster), 2 second tile (first receiver), 3 third tile (second receiver), 4 fourth tile
    // (third receiver, through mWidgetListener), 5 fifth tile (fourth receiver), 6 content layout
    // (bottom sheet).
    mMenuListener = new app.callback.ClickHandler(this, 6);
    mSecondaryListener = new app.callback.ClickHandler(this, 2);
    mTertiaryListener = new app.callback.ClickHandler(this, 3);
    mQuaternaryListener = new app.callback.ClickHandler(this, 5);
    mPrimaryListener = new app.callback.ClickHandler(this, 1);
    // Marks everything dirty so that the first executeBindings pass reads all values and attaches
    // the click listeners.
    invalidateAll();
  }
  /**
   * These final fields are assigned in the constructor and attached to views only in passes where
   * bit 0x800 is dirty.
   */
  private final android.view.View.OnClickListener mWidgetListener;
  private final android.view.View.OnClickListener mMenuListener;
  private final android.view.View.OnClickListener mSecondaryListener;
  private final android.view.View.OnClickListener mTertiaryListener;
  private final android.view.View.OnClickListener mQuaternaryListener;
  private final android.view.View.OnClickListener mPrimaryListener;

  /**
   * Replaces the dirty bits with 0x800 instead of OR-ing it in. Every mask in executeBindings
   * contains 0x800, so this one bit forces a full reread and rebind.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x800L;
    }
    requestRebind();
  }

  /**
   * Reads the flags under the same lock that the setters and observers use; any set bit means
   * executeBindings still has work to do.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * Called when an observed LiveData in slot sourceId (0 to 7, as passed to
   * updateLiveDataRegistration) changes. It routes to the handler that sets that slot's dirty bit,
   * and returns false for any other sourceId, so no rebind is requested.
   */
  @Override
  protected boolean onFieldChange(int sourceId, Object object, int fieldId) {
    switch (sourceId) {
        case 0 :
            return onChangeLiveDataFlag1((androidx.lifecycle.LiveData) object, fieldId);
        case 1 :
            return onChangeLiveDataFlag2((androidx.lifecycle.LiveData) object, fieldId);
        case 2 :
            return onChangeLiveDataFlag2b((androidx.lifecycle.LiveData) object, fieldId);
        case 3 :
            return onChangeLiveDataFlag3((androidx.lifecycle.LiveData) object, fieldId);
        case 4 :
            return onChangeLiveDataFlag4((androidx.lifecycle.LiveData) object, fieldId);
        case 5 :
            return onChangeLiveDataFlag5((androidx.lifecycle.LiveData) object, fieldId);
        case 6 :
            return onChangeLiveDataFlag6((androidx.lifecycle.LiveData) object, fieldId);
        case 7 :
            return onChangeLiveDataFlag7((androidx.lifecycle.LiveData) object, fieldId);
    }
    return false;
  }
  /**
   * Slot 5, activity.speakerFlag: fieldId 0 sets 0x20 and returns true so a rebind is requested;
   * any other fieldId is ignored. The handlers below follow the same pattern.
   */
  private boolean onChangeLiveDataFlag5(androidx.lifecycle.LiveData<java.lang.Boolean> LiveDataFlag, int fieldId) {
    switch (fieldId) {
      case 0 :
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
    }
    return false;
  }
  /**
   * Slot 1, fragment.activeState, bit 0x2.
   */
  private boolean onChangeLiveDataFlag2(androidx.lifecycle.LiveData<java.lang.Boolean> LiveDataFlag, int fieldId) {
    switch (fieldId) {
      case 0 :
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    return false;
  }
  /**
   * Slot 6, viewModel.broadcaster, bit 0x40.
   */
  private boolean onChangeLiveDataFlag6(androidx.lifecycle.LiveData LiveDataFlag, int fieldId) {
    switch (fieldId) {
      case 0 :
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        return true;
    }
    return false;
  }
  /**
   * Slot 4, viewModel.fourthReceiver, bit 0x10.
   */
  private boolean onChangeLiveDataFlag4(androidx.lifecycle.LiveData LiveDataFlag, int fieldId) {
    switch (fieldId) {
      case 0 :
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }
    return false;
  }
  /**
   * Slot 7, viewModel.firstReceiver, bit 0x80.
   */
  private boolean onChangeLiveDataFlag7(androidx.lifecycle.LiveData LiveDataFlag, int fieldId) {
    switch (fieldId) {
      case 0 :
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        return true;
    }
    return false;
  }
  /**
   * Slot 0, viewModel.thirdReceiver, bit 0x1.
   */
  private boolean onChangeLiveDataFlag1(androidx.lifecycle.LiveData LiveDataFlag, int fieldId) {
    switch (fieldId) {
      case 0 :
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    return false;
  }
  /**
   * Slot 3, viewModel.secondReceiver, bit 0x8.
   */
  private boolean onChangeLiveDataFlag3(androidx.lifecycle.LiveData LiveDataFlag, int fieldId) {
    switch (fieldId) {
      case 0 :
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    return false;
  }
  /**
   * Slot 2, viewModel.currentDevice, bit 0x4.
   */
  private boolean onChangeLiveDataFlag2b(androidx.lifecycle.LiveData LiveDataFlag, int fieldId) {
    switch (fieldId) {
      case 0 :
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    return false;
  }

  /**
   * Reads mActivity and mViewModel into locals once per click; if either is null, a tile click
   * does nothing. Ids 1 to 5 pass the tile's LiveData object itself, not its current value, to
   * setCurrentDeviceFrom. Id 6 needs only the activity, and any other id is ignored.
   */
  @Override
  public final void onClick(int sourceId, android.view.View callbackArg_0) {
    switch(sourceId) {
      case 1: {
        com.quavorio.bravonix.BravoNixActivity activity = mActivity;
        com.quavorio.bravonix.BravoNixViewModel viewModel = mViewModel;
        if (activity != null && viewModel != null) {
            activity.setCurrentDeviceFrom(viewModel.getBroadcaster());
        }
        break;
      }
      case 2: {
        com.quavorio.bravonix.BravoNixActivity activity = mActivity;
        com.quavorio.bravonix.BravoNixViewModel viewModel = mViewModel;
        if (activity != null && viewModel != null) {
            activity.setCurrentDeviceFrom(viewModel.getFirstReceiver());
        }
        break;
      }
      case 3: {
        com.quavorio.bravonix.BravoNixActivity activity = mActivity;
        com.quavorio.bravonix.BravoNixViewModel viewModel = mViewModel;
        if (activity != null && viewModel != null) {
            activity.setCurrentDeviceFrom(viewModel.getSecondReceiver());
        }
        break;
      }
      case 4: {
        com.quavorio.bravonix.BravoNixActivity activity = mActivity;
        com.quavorio.bravonix.BravoNixViewModel viewModel = mViewModel;
        if (activity != null && viewModel != null) {
            activity.setCurrentDeviceFrom(viewModel.getThirdReceiver());
        }
        break;
      }
      case 5: {
        com.quavorio.bravonix.BravoNixActivity activity = mActivity;
        com.quavorio.bravonix.BravoNixViewModel viewModel = mViewModel;
        if (activity != null && viewModel != null) {
            activity.setCurrentDeviceFrom(viewModel.getFourthReceiver());
        }
        break;
      }
      case 6: {
        com.quavorio.bravonix.BravoNixActivity activity = mActivity;
        if ((activity) != (null)) {
            activity.showBottomSheet();
        }
        break;
      }
    }
  }

  /**
   * Stores the fragment, sets bit 0x100, notifies property id 19 and schedules a rebind. Only the
   * 0x902 animation path contains 0x100, so nothing else reruns.
   */
  @Override
  public void setFragment(com.quavorio.bravonix.fragment.BravoNixPlayingFragment Fragment) {
    this.mFragment = Fragment;
    synchronized(this) {
        mDirtyFlags |= 0x100L;
    }
    notifyPropertyChanged(19);
    super.requestRebind();
  }
  /**
   * Bit 0x200 reruns the speakerFlag read, the fourth-receiver read and the two visibility blocks
   * (fifth tile and content layout); property id 1 is notified.
   */
  @Override
  public void setActivity(com.quavorio.bravonix.BravoNixActivity Activity) {
    this.mActivity = Activity;
    synchronized(this) {
        mDirtyFlags |= 0x200L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  /**
   * Bit 0x400 is in every view-model read mask, so a new view model rereads and re-registers all
   * six of its LiveData and rebinds every tile; property id 54 is notified.
   */
  @Override
  public void setViewModel(com.quavorio.bravonix.BravoNixViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x400L;
    }
    notifyPropertyChanged(54);
    super.requestRebind();
  }

  /**
   * Copies and zeroes mDirtyFlags under the lock, so a change that arrives during this pass sets
   * fresh bits for the next pass instead of being lost. Each value is read only when its mask
   * matches, and unread locals stay null. Therefore every bind block's mask must be covered by the
   * read mask of each value it passes.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.Boolean fragmentActiveStateEGet = null;
    androidx.lifecycle.LiveData<java.lang.Boolean> activitySpeakerFlag = null;
    androidx.lifecycle.LiveData<java.lang.Boolean> fragmentActiveState = null;
    java.lang.Boolean activitySpeakerFlagEGet = null;
    // Snapshots the three variables once, so the whole pass works with one consistent set even if
    // a setter runs meanwhile.
    com.quavorio.bravonix.fragment.BravoNixPlayingFragment Fragment = mFragment;
    com.quavorio.bravonix.BravoNixActivity Activity = mActivity;
    com.quavorio.bravonix.BravoNixViewModel viewModel = mViewModel;
   // Filled only on the 0x902 path, from BoolIds, and then passed to setAnimationState.
   int Com_harman_bravonix_R_carouselAuracastportrait = 0;
    com.quavorio.discover.bean.BaseDevice viewModelThirdReceiverEGet = null;
    androidx.lifecycle.LiveData viewModelThirdReceiver = null;
    androidx.lifecycle.LiveData viewModelCurrentDevice = null;
    com.quavorio.discover.bean.BaseDevice viewModelCurrentDeviceEGet = null;
    androidx.lifecycle.LiveData viewModelSecondReceiver = null;
    com.quavorio.discover.bean.BaseDevice viewModelSecondReceiverEGet = null;
    com.quavorio.discover.bean.BaseDevice viewModelFourthReceiverEGet = null;
    androidx.lifecycle.LiveData viewModelFourthReceiver = null;
    androidx.lifecycle.LiveData viewModelBroadcaster = null;
    com.quavorio.discover.bean.BaseDevice viewModelBroadcasterEGet = null;
    androidx.lifecycle.LiveData viewModelFirstReceiver = null;
    com.quavorio.discover.bean.BaseDevice viewModelFirstReceiverEGet = null;

    // 0x902 is the null bit, the fragment bit (0x100) or the activeState value bit (0x2).
    if ((dirtyFlags & 0x902L) != 0) {

        Com_harman_bravonix_R_carouselAuracastportrait = BoolIds.carouselBravonixPortrait;

                if (Fragment != null) {
                    // read fragment.activeState
                    fragmentActiveState = Fragment.getActiveState();
                }
                // Points slot 1 at whatever activeState LiveData the current fragment returns, so
                // later emissions reach onFieldChange with sourceId 1; a null fragment leaves this
                // LiveData null.
                updateLiveDataRegistration(1, fragmentActiveState);


                if (fragmentActiveState != null) {
                    // read fragment.activeState.getValue()
                    fragmentActiveStateEGet = fragmentActiveState.getValue();
                }
    }
    // 0xe30 is the null bit, the view model, the activity or speakerFlag. The view-model bit is
    // included because the fifth tile's visibility block shares this mask and needs the flag value
    // whenever it runs.
    if ((dirtyFlags & 0xe30L) != 0) {

                if (Activity != null) {
                    // read activity.speakerFlag
                    activitySpeakerFlag = Activity.getSpeakerFlag();
                }
                updateLiveDataRegistration(5, activitySpeakerFlag);


                if (activitySpeakerFlag != null) {
                    // read activity.speakerFlag.getValue()
                    activitySpeakerFlagEGet = activitySpeakerFlag.getValue();
                }
    }
    // 0xefd is every bit except the fragment bits (0x2, 0x100), so a fragment-only change skips
    // all view-model reads.
    if ((dirtyFlags & 0xefdL) != 0) {


        // Each read mask below is its value's own bit plus currentDevice (0x4), the view model and
        // the null bit, because that tile's selection update needs both values together. For
        // example, 0xc05 = 0x800 | 0x400 | 0x4 | 0x1 for thirdReceiver.
        if ((dirtyFlags & 0xc05L) != 0) {

                if (viewModel != null) {
                    // read viewModel.thirdReceiver
                    viewModelThirdReceiver = viewModel.getThirdReceiver();
                }
                updateLiveDataRegistration(0, viewModelThirdReceiver);


                if (viewModelThirdReceiver != null) {
                    // read viewModel.thirdReceiver.getValue()
                    viewModelThirdReceiverEGet = (com.quavorio.discover.bean.BaseDevice) viewModelThirdReceiver.getValue();
                }
        }
        // 0xcdd adds every device bit (0x1, 0x8, 0x10, 0x40, 0x80) to currentDevice's own bit,
        // since each tile's selection update passes currentDevice alongside that tile's device.
        if ((dirtyFlags & 0xcddL) != 0) {

                if (viewModel != null) {
                    // read viewModel.currentDevice
                    viewModelCurrentDevice = viewModel.getCurrentDevice();
                }
                updateLiveDataRegistration(2, viewModelCurrentDevice);


                if (viewModelCurrentDevice != null) {
                    // read viewModel.currentDevice.getValue()
                    viewModelCurrentDeviceEGet = (com.quavorio.discover.bean.BaseDevice) viewModelCurrentDevice.getValue();
                }
        }
        if ((dirtyFlags & 0xc0cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.secondReceiver
                    viewModelSecondReceiver = viewModel.getSecondReceiver();
                }
                updateLiveDataRegistration(3, viewModelSecondReceiver);


                if (viewModelSecondReceiver != null) {
                    // read viewModel.secondReceiver.getValue()
                    viewModelSecondReceiverEGet = (com.quavorio.discover.bean.BaseDevice) viewModelSecondReceiver.getValue();
                }
        }
        // 0xe34 also holds the activity (0x200) and speakerFlag (0x20) bits, because the fifth
        // tile's visibility block, masked 0xe30, passes the fourth receiver value as well.
        if ((dirtyFlags & 0xe34L) != 0) {

                if (viewModel != null) {
                    // read viewModel.fourthReceiver
                    viewModelFourthReceiver = viewModel.getFourthReceiver();
                }
                updateLiveDataRegistration(4, viewModelFourthReceiver);


                if (viewModelFourthReceiver != null) {
                    // read viewModel.fourthReceiver.getValue()
                    viewModelFourthReceiverEGet = (com.quavorio.discover.bean.BaseDevice) viewModelFourthReceiver.getValue();
                }
        }
        if ((dirtyFlags & 0xc44L) != 0) {

                if (viewModel != null) {
                    // read viewModel.broadcaster
                    viewModelBroadcaster = viewModel.getBroadcaster();
                }
                updateLiveDataRegistration(6, viewModelBroadcaster);


                if (viewModelBroadcaster != null) {
                    // read viewModel.broadcaster.getValue()
                    viewModelBroadcasterEGet = (com.quavorio.discover.bean.BaseDevice) viewModelBroadcaster.getValue();
                }
        }
        if ((dirtyFlags & 0xc84L) != 0) {

                if (viewModel != null) {
                    // read viewModel.firstReceiver
                    viewModelFirstReceiver = viewModel.getFirstReceiver();
                }
                updateLiveDataRegistration(7, viewModelFirstReceiver);


                if (viewModelFirstReceiver != null) {
                    // read viewModel.firstReceiver.getValue()
                    viewModelFirstReceiverEGet = (com.quavorio.discover.bean.BaseDevice) viewModelFirstReceiver.getValue();
                }
        }
    }
    // Only the null bit from invalidateAll attaches the listeners, so they are set once per full
    // rebind, not on each data change.
    if ((dirtyFlags & 0x800L) != 0) {

        this.onViewFirst.setOnClickListener(mPrimaryListener);
        this.onViewSecond.setOnClickListener(mSecondaryListener);
        this.onViewThird.setOnClickListener(mTertiaryListener);
        this.onViewFourth.setOnClickListener(mWidgetListener);
        this.onViewFifth.setOnClickListener(mQuaternaryListener);
        this.contentLayout.setOnClickListener(mMenuListener);
    }
    if ((dirtyFlags & 0xc40L) != 0) {

        // bindBravonixOnView depends on one device only (0xc40). The selection update below also
        // runs when currentDevice changes (0xc44), and the other slots use the same split.
        com.quavorio.BindingAdapters.bindBravonixOnView(this.onViewFirst, viewModelBroadcasterEGet);
    }
    // Worked case for a currentDevice change alone (dirtyFlags 0x4): 0x4 & 0xc40 is 0, so the tile
    // content is kept, while 0x4 & 0xc44 is 0x4, so its selection state is redrawn. The same holds
    // for each tile below, and the visibility and animation blocks are skipped.
    if ((dirtyFlags & 0xc44L) != 0) {

        com.quavorio.BindingAdapters.updateDeviceSelectionView(this.onViewFirst, viewModelBroadcasterEGet, viewModelCurrentDeviceEGet);
    }
    if ((dirtyFlags & 0xc80L) != 0) {

        com.quavorio.BindingAdapters.bindBravonixOnView(this.onViewSecond, viewModelFirstReceiverEGet);
    }
    if ((dirtyFlags & 0xc84L) != 0) {

        com.quavorio.BindingAdapters.updateDeviceSelectionView(this.onViewSecond, viewModelFirstReceiverEGet, viewModelCurrentDeviceEGet);
    }
    if ((dirtyFlags & 0xc08L) != 0) {

        com.quavorio.BindingAdapters.bindBravonixOnView(this.onViewThird, viewModelSecondReceiverEGet);
    }
    if ((dirtyFlags & 0xc0cL) != 0) {

        com.quavorio.BindingAdapters.updateDeviceSelectionView(this.onViewThird, viewModelSecondReceiverEGet, viewModelCurrentDeviceEGet);
    }
    if ((dirtyFlags & 0xc01L) != 0) {

        com.quavorio.BindingAdapters.bindBravonixOnView(this.onViewFourth, viewModelThirdReceiverEGet);
    }
    if ((dirtyFlags & 0xc05L) != 0) {

        com.quavorio.BindingAdapters.updateDeviceSelectionView(this.onViewFourth, viewModelThirdReceiverEGet, viewModelCurrentDeviceEGet);
    }
    // Runs on activity, speakerFlag or view-model changes (0xe30); the fourth receiver value is
    // read on those same bits through 0xe34.
    if ((dirtyFlags & 0xe30L) != 0) {

        com.quavorio.BindingAdapters.bindBravonixOnViewVisibility(this.onViewFifth, viewModelFourthReceiverEGet, activitySpeakerFlagEGet);
    }
    if ((dirtyFlags & 0xc14L) != 0) {

        com.quavorio.BindingAdapters.updateDeviceSelectionView(this.onViewFifth, viewModelFourthReceiverEGet, viewModelCurrentDeviceEGet);
    }
    // 0xa20 leaves out the view-model bit, so only the null bit, the activity or speakerFlag redo
    // the content layout's visibility.
    if ((dirtyFlags & 0xa20L) != 0) {

        com.quavorio.BindingAdapters.setVisibleIfTrue(this.contentLayout, activitySpeakerFlagEGet);
    }
    // Runs on the null bit, a new fragment or an activeState emission; fragmentActiveStateEGet is
    // null when the fragment or its LiveData is null.
    if ((dirtyFlags & 0x902L) != 0) {

        com.quavorio.BindingAdapters.setAnimationState(this.animationView, Com_harman_bravonix_R_carouselAuracastportrait, fragmentActiveStateEGet);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.thirdReceiver
      flag 1 (0x2L): fragment.activeState
      flag 2 (0x4L): viewModel.currentDevice
      flag 3 (0x8L): viewModel.secondReceiver
      flag 4 (0x10L): viewModel.fourthReceiver
      flag 5 (0x20L): activity.speakerFlag
      flag 6 (0x40L): viewModel.broadcaster
      flag 7 (0x80L): viewModel.firstReceiver
      flag 8 (0x100L): fragment
      flag 9 (0x200L): activity
      flag 10 (0x400L): viewModel
      flag 11 (0x800L): null
    flag mapping end*/
}
