/*
 * Binds a screen of switches, rows, images and a Lottie animation to seven LiveData values and two
 * plain flags taken from a fragment and a view model, and turns eight click listeners into calls
 * on them. Each source has its own dirty bit: LiveData slot n uses bit 1<<n (0x1 to 0x40),
 * setFragment uses 0x80, setViewModel uses 0x100 and invalidateAll uses 0x200. A LiveData change
 * or a setter sets its bit and requests a rebind. executeBindings takes the bits under the lock,
 * re-reads and re-registers only the sources whose masks match, and writes only the views those
 * same masks guard.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.BindingAdapters;
import com.quavorio.va.EnumViewStyle;
import com.quavorio.va.refactor.VAAlexaFragment;
import com.quavorio.va.refactor.VAViewModel;

public class VaAlexaBinding2
  extends VaAlexaBinding
  implements ClickHandler.ClickListener
{
  private static final ViewDataBinding.IncludedLayouts sParams = null;
  /**
   * Views found by id take slots 16 to 22 of the 23-slot bindings array; the constructor reads
   * slots 0 to 15 directly.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private final LinearLayout bottomLayout;
  /**
   * These are eight ClickHandler listeners, each built with a distinct source id that onClick
   * switches on.
   */
  private final View.OnClickListener subtitleClickListener;
  private final View.OnClickListener accountClickListener;
  private final View.OnClickListener footerClickListener;
  private final View.OnClickListener toggleClickListener;
  private final View.OnClickListener notifyClickListener;
  private final View.OnClickListener logoClickListener;
  private final View.OnClickListener voiceClickListener;
  private final View.OnClickListener headerClickListener;
  private long mDirtyFlags = -1L;
  private final ConstraintLayout rootLayout;
  private final ImageView iconImage;
  private final ImageView logoImage;
  private final LinearLayout topLayout;
  
  static
  {
    sViewsWithIds.put(ResourceIds.alexaContentLayout, 16);
    sViewsWithIds.put(ResourceIds.alexaHeaderText, 17);
    sViewsWithIds.put(ResourceIds.alexaScrollView, 18);
    sViewsWithIds.put(ResourceIds.alexaHeaderImage, 19);
    sViewsWithIds.put(ResourceIds.alexaFooterImage, 20);
    sViewsWithIds.put(ResourceIds.alexaHintText, 21);
    sViewsWithIds.put(ResourceIds.alexaOptionsLayout, 22);
  }
  
  public VaAlexaBinding2(DataBindingComponent bindingComponent, View root)
  {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, sParams, sViewsWithIds));
  }
  
  private VaAlexaBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // Passes 7 as the observed-field count, one for each LiveData slot from 0 to 6. The views are
    // picked from the bindings array by index, in the order the base constructor declares them.
    super(bindingComponent, root, 7, (ImageView)bindings[19], (ImageView)bindings[2], (ImageView)bindings[20], (RelativeLayout)bindings[5], (LinearLayout)bindings[4], (LinearLayout)bindings[14], (RelativeLayout)bindings[7], (RelativeLayout)bindings[6], (LinearLayout)bindings[22], (ConstraintLayout)bindings[16], (LottieAnimationView)bindings[3], (NestedScrollView)bindings[18], (Switch)bindings[12], (Switch)bindings[10], (TextView)bindings[8], (TextView)bindings[13], (TextView)bindings[21], (TextView)bindings[17]);
    this.micIcon.setTag(null);
    this.headerRow.setTag(null);
    this.bodyLayout.setTag(null);
    this.footerLayout.setTag(null);
    this.toggleRow.setTag(null);
    this.accountRow.setTag(null);
    this.rootLayout = ((ConstraintLayout)bindings[0]);
    this.rootLayout.setTag(null);
    this.logoImage = ((ImageView)bindings[1]);
    this.logoImage.setTag(null);
    this.topLayout = ((LinearLayout)bindings[11]);
    this.topLayout.setTag(null);
    this.iconImage = ((ImageView)bindings[15]);
    this.iconImage.setTag(null);
    this.bottomLayout = ((LinearLayout)bindings[9]);
    this.bottomLayout.setTag(null);
    this.loadingAnimation.setTag(null);
    this.voiceSwitch.setTag(null);
    this.notifySwitch.setTag(null);
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    setRootTag(root);
    // The source ids are 1 for the logo image, 2 for the header row, 3 for the account row, 4 for
    // the toggle row, 5 for the notify switch, 6 for the voice switch, 7 for the subtitle text and
    // 8 for the footer layout, as executeBindings attaches them.
    this.subtitleClickListener = new ClickHandler(this, 7);
    this.accountClickListener = new ClickHandler(this, 3);
    this.footerClickListener = new ClickHandler(this, 8);
    this.toggleClickListener = new ClickHandler(this, 4);
    this.notifyClickListener = new ClickHandler(this, 5);
    this.logoClickListener = new ClickHandler(this, 1);
    this.voiceClickListener = new ClickHandler(this, 6);
    this.headerClickListener = new ClickHandler(this, 2);
    invalidateAll();
  }
  
  /**
   * Each onChange handler follows one pattern: only fieldId 0, a change of the LiveData's own
   * value, ORs in the slot's bit and returns true so a rebind is scheduled. Here slot 4 sets 0x10,
   * which guards the voice switch.
   */
  private boolean onChangeVoiceEndState(LiveData<Boolean> voiceEndState, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 0x10L;
        return true;
      }
    }
    return false;
  }
  
  /**
   * Receives slot 2; bit 0x4 guards the notify switch's checked state.
   */
  private boolean onChangeVoiceStartState(LiveData<Boolean> voiceStartState, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 4L;
        return true;
      }
    }
    return false;
  }
  
  /**
   * Receives the language LiveData from slot 3; bit 0x8 guards the title text.
   */
  private boolean onChangeTitle(LiveData<String> languageState, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 8L;
        return true;
      }
    }
    return false;
  }
  
  /**
   * Receives the title resource LiveData from slot 6; bit 0x40 guards the mic icon.
   */
  private boolean onChangeCount(LiveData<Integer> titleResId, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 0x40L;
        return true;
      }
    }
    return false;
  }
  
  /**
   * Receives the subtitle resource LiveData from slot 1; bit 0x2 guards the icon image.
   */
  private boolean onChangeCountValue(LiveData<Integer> subtitleResId, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 2L;
        return true;
      }
    }
    return false;
  }
  
  /**
   * Receives slot 5; bit 0x20 guards the body layout's visibility.
   */
  private boolean onChangeAlexaPlusStyle(LiveData<EnumViewStyle> alexaPlusStyle, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 0x20L;
        return true;
      }
    }
    return false;
  }
  
  /**
   * Receives slot 0; bit 0x1 guards the loading animation.
   */
  private boolean onChangeAlexaStatusStyle(LiveData<EnumViewStyle> alexaStatusStyle, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 1L;
        return true;
      }
    }
    return false;
  }
  
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (this.mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }
  
  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      // Bit 0x200 alone is enough, because every mask in executeBindings includes it. A full pass
      // therefore recomputes and writes every value and also attaches the click listeners.
      this.mDirtyFlags = 512L;
    }
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // Each slot number must match the first argument of its updateLiveDataRegistration call in
    // executeBindings().
    switch (localFieldId)
    {
    case 0: 
      return onChangeAlexaStatusStyle((LiveData)object, fieldId);
    case 1: 
      return onChangeCountValue((LiveData)object, fieldId);
    case 2: 
      return onChangeVoiceStartState((LiveData)object, fieldId);
    case 3: 
      return onChangeTitle((LiveData)object, fieldId);
    case 4: 
      return onChangeVoiceEndState((LiveData)object, fieldId);
    case 5: 
      return onChangeAlexaPlusStyle((LiveData)object, fieldId);
    case 6: 
      return onChangeCount((LiveData)object, fieldId);
    default: 
      return false;
    }
  }
  
  @Override
  public final void onClick(int sourceId, View view)
  {
    // Ids 1 to 4, 7 and 8 call the fragment, and 5 and 6 call the view model. Each case reads the
    // field when the click happens, so a click while that field is unset is ignored.
    switch (sourceId)
    {
    case 1: 
      {
        VAAlexaFragment fragment = this.alexaFragment;
        if (fragment != null) {
          fragment.finishActivity();
        }
        return;
      }
    case 2: 
      {
        VAAlexaFragment fragment = this.alexaFragment;
        if (fragment != null) {
          fragment.openAlexaApp();
        }
        return;
      }
    case 3: 
      {
        VAAlexaFragment fragment = this.alexaFragment;
        if (fragment != null) {
          fragment.openControlPanel();
        }
        return;
      }
    case 4: 
      {
        VAAlexaFragment fragment = this.alexaFragment;
        if (fragment != null) {
          fragment.openSupportPage();
        }
        return;
      }
    case 5: 
      {
        VAViewModel viewModel = this.vaViewModel;
        if (viewModel != null) {
          viewModel.onNotifySwitchClick();
        }
        return;
      }
    case 6: 
      {
        VAViewModel viewModel = this.vaViewModel;
        if (viewModel != null) {
          viewModel.onVoiceSwitchClick();
        }
        return;
      }
    case 7: 
      {
        VAAlexaFragment fragment = this.alexaFragment;
        if (fragment != null) {
          fragment.onLogoutClicked();
        }
        return;
      }
    case 8: 
      {
        VAAlexaFragment fragment = this.alexaFragment;
        if (fragment != null) {
          fragment.openMusicHelp();
        }
        return;
      }
    default: 
      return;
    }
  }
  
  @Override
  public void setFragment(VAAlexaFragment alexaFragment)
  {
    this.alexaFragment = alexaFragment;
    synchronized (this)
    {
      // Bit 0x80 is part of the fragment mask 0x29c, so a new fragment causes its three LiveData
      // values to be fetched and registered again.
      this.mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(19);
    super.requestRebind();
  }
  
  @Override
  public void setViewModel(VAViewModel vaViewModel)
  {
    this.vaViewModel = vaViewModel;
    synchronized (this)
    {
      // Bit 0x100 is part of the view model mask 0x363, so a new view model causes its four
      // LiveData values and both device flags to be read again.
      this.mDirtyFlags |= 0x100L;
    }
    notifyPropertyChanged(54);
    super.requestRebind();
  }
  
  @Override
  protected void executeBindings()
  {
    long dirtyFlags;
    synchronized (this)
    {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    // The fields are copied into locals once, so the whole pass works with one fragment and one
    // view model.
    VAAlexaFragment alexaFragment = this.alexaFragment;
    VAViewModel vaViewModel = this.vaViewModel;
    // alexaPlusShown and titleResId start with defaults because only one path assigns them; the
    // other locals are assigned on every path.
    boolean alexaPlusShown = false;
    Integer titleResId = null;
    boolean voiceStartChecked;
    String language;
    boolean voiceEndChecked;
    // Values that come from the fragment.
    if ((0x29cL & dirtyFlags) != 0L)
    {
      if ((dirtyFlags & 0x284L) != 0L)
      {
        LiveData<Boolean> voiceStartState;
        if (alexaFragment != null) {
          voiceStartState = alexaFragment.getVoiceStartState();
        } else {
          voiceStartState = null;
        }
        // Registering null when there is no fragment drops the earlier observation of this slot,
        // so a replaced fragment's LiveData stops triggering rebinds.
        updateLiveDataRegistration(2, voiceStartState);
        // safeUnbox turns a null Boolean, from a missing fragment or an unset LiveData, into
        // false.
        voiceStartChecked = ViewDataBinding.safeUnbox(voiceStartState != null ? voiceStartState.getValue() : null);
      }
      else
      {
        voiceStartChecked = false;
      }
      if ((dirtyFlags & 0x288L) != 0L)
      {
        LiveData<String> languageState;
        if (alexaFragment != null) {
          languageState = alexaFragment.getLanguageState();
        } else {
          languageState = null;
        }
        updateLiveDataRegistration(3, languageState);
        if (languageState != null) {
          language = languageState.getValue();
        } else {
          language = null;
        }
      }
      else
      {
        language = null;
      }
      if ((dirtyFlags & 0x290L) != 0L)
      {
        LiveData<Boolean> voiceEndState;
        if (alexaFragment != null) {
          voiceEndState = alexaFragment.getVoiceEndState();
        } else {
          voiceEndState = null;
        }
        updateLiveDataRegistration(4, voiceEndState);
        voiceEndChecked = ViewDataBinding.safeUnbox(voiceEndState != null ? voiceEndState.getValue() : null);
      }
      else
      {
        voiceEndChecked = false;
      }
    }
    else
    {
      voiceEndChecked = false;
      voiceStartChecked = false;
      language = null;
    }
    boolean statusShown;
    Integer subtitleResId;
    boolean alexaAvailable;
    int accountVisibility;
    // Values that come from the view model.
    if ((dirtyFlags & 0x363L) != 0L)
    {
      if ((dirtyFlags & 0x301L) != 0L)
      {
        LiveData<EnumViewStyle> statusStyleState;
        if (vaViewModel != null) {
          statusStyleState = vaViewModel.getAlexaStatusStyle();
        } else {
          statusStyleState = null;
        }
        updateLiveDataRegistration(0, statusStyleState);
        EnumViewStyle statusStyle = statusStyleState != null ? statusStyleState.getValue() : null;
        // Only EnumViewStyle.SHOW counts as shown; null or any other value gives false.
        if (EnumViewStyle.SHOW == statusStyle) {
          statusShown = true;
        } else {
          statusShown = false;
        }
      }
      else
      {
        statusShown = false;
      }
      if ((dirtyFlags & 0x302L) != 0L)
      {
        LiveData<Integer> subtitleResIdState;
        if (vaViewModel != null) {
          subtitleResIdState = vaViewModel.getSubtitleResId();
        } else {
          subtitleResIdState = null;
        }
        updateLiveDataRegistration(1, subtitleResIdState);
        if (subtitleResIdState != null) {
          subtitleResId = subtitleResIdState.getValue();
        } else {
          subtitleResId = null;
        }
      }
      else
      {
        subtitleResId = null;
      }
      // The two device flags are plain method results rather than LiveData, so only a view model
      // change or a full rebind reads them again.
      long deviceFlags = dirtyFlags & 0x300L;
      if (deviceFlags != 0L)
      {
        boolean alexaPlusDevice;
        if (vaViewModel != null)
        {
          alexaPlusDevice = vaViewModel.isAlexaPlusDevice();
          alexaAvailable = vaViewModel.isAlexaAvailable();
        }
        else
        {
          alexaPlusDevice = false;
          alexaAvailable = false;
        }
        if (deviceFlags != 0L) {
          dirtyFlags |= alexaPlusDevice ? 2048L : 1024L;
        }
        // 8 is View.GONE and 0 is View.VISIBLE, so the account row is hidden when
        // isAlexaPlusDevice returns true and shown otherwise, including when there is no view
        // model.
        accountVisibility = alexaPlusDevice ? 8 : 0;
      }
      else
      {
        accountVisibility = 0;
        alexaAvailable = false;
      }
      if ((dirtyFlags & 0x320L) != 0L)
      {
        LiveData<EnumViewStyle> alexaPlusStyleState;
        if (vaViewModel != null) {
          alexaPlusStyleState = vaViewModel.getAlexaPlusStyle();
        } else {
          alexaPlusStyleState = null;
        }
        updateLiveDataRegistration(5, alexaPlusStyleState);
        // A null LiveData or value leaves alexaPlusShown at false.
        EnumViewStyle alexaPlusStyle = alexaPlusStyleState != null ? alexaPlusStyleState.getValue() : null;
        if (EnumViewStyle.SHOW == alexaPlusStyle) {
          alexaPlusShown = true;
        }
      }
      if ((dirtyFlags & 0x340L) != 0L)
      {
        LiveData<Integer> titleResIdState;
        if (vaViewModel != null) {
          titleResIdState = vaViewModel.getTitleResId();
        } else {
          titleResIdState = null;
        }
        updateLiveDataRegistration(6, titleResIdState);
        if (titleResIdState != null) {
          titleResId = titleResIdState.getValue();
        }
      }
    }
    else
    {
      accountVisibility = 0;
      statusShown = false;
      alexaAvailable = false;
      subtitleResId = null;
    }
    // Each view write is guarded by the same mask as the block that computed its value, so
    // defaults from skipped blocks are never written. Here 0x340 pairs with the title resource
    // block, and a null titleResId still reaches setIconResource.
    if ((dirtyFlags & 0x340L) != 0L) {
      BindingAdapters.setIconResource(this.micIcon, titleResId);
    }
    // Bit 0x200 is only set by a full rebind.
    if ((0x200L & dirtyFlags) != 0L)
    {
      this.headerRow.setOnClickListener(this.headerClickListener);
      this.footerLayout.setOnClickListener(this.footerClickListener);
      this.toggleRow.setOnClickListener(this.toggleClickListener);
      this.accountRow.setOnClickListener(this.accountClickListener);
      this.logoImage.setOnClickListener(this.logoClickListener);
      this.voiceSwitch.setOnClickListener(this.voiceClickListener);
      this.notifySwitch.setOnClickListener(this.notifyClickListener);
      this.subtitleText.setOnClickListener(this.subtitleClickListener);
    }
    if ((dirtyFlags & 0x320L) != 0L) {
      BindingAdapters.setVisibleIfTrue(this.bodyLayout, alexaPlusShown);
    }
    // Without a view model, the account row is shown and both the top and bottom layouts are
    // hidden, since alexaAvailable is false.
    if ((dirtyFlags & 0x300L) != 0L)
    {
      this.accountRow.setVisibility(accountVisibility);
      BindingAdapters.setVisibleIfTrue(this.topLayout, alexaAvailable);
      BindingAdapters.setVisibleIfTrue(this.bottomLayout, alexaAvailable);
    }
    if ((dirtyFlags & 0x302L) != 0L) {
      BindingAdapters.setIconResource(this.iconImage, subtitleResId);
    }
    if ((dirtyFlags & 0x301L) != 0L)
    {
      // The same statusShown value goes both to setVisibleIfTrue and to setLoadingAnimation on the
      // animation view.
      BindingAdapters.setVisibleIfTrue(this.loadingAnimation, statusShown);
      BindingAdapters.setLoadingAnimation(this.loadingAnimation, statusShown);
    }
    // The voice switch reflects the voice end LiveData and the notify switch the voice start
    // LiveData; each shows unchecked when its value is missing.
    if ((dirtyFlags & 0x290L) != 0L) {
      androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.voiceSwitch, voiceEndChecked);
    }
    if ((dirtyFlags & 0x284L) != 0L) {
      androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.notifySwitch, voiceStartChecked);
    }
    // language is null when there is no fragment or the LiveData holds no value, and that null is
    // passed to the text setter.
    if ((dirtyFlags & 0x288L) != 0L) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, language);
    }
  }
}
