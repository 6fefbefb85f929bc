/*
 * Hosts three included mini-player layouts (player, moment and radio) inside one root and forwards
 * its four variables into them. Each setter sets its own dirty bit and requests a rebind.
 * executeBindings then shows an included layout only while its model is non-null and hands that
 * model to it. It passes the shared handler to all three, and finally runs the included bindings'
 * own pending work. Pending checks, invalidation and the lifecycle owner are all forwarded to the
 * three children.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.R;
import com.quavorio.BindingAdapters;
import com.quavorio.music.mini.MiniPlayerItemListener;
import com.quavorio.music.mini.MomentPlayerItem;
import com.quavorio.music.mini.MiniPlayerState2;
import com.quavorio.music.mini.RadioMiniPlayerItem;

public class MiniPlayerBinding7 extends MiniPlayerBinding6 {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Index 0, the root, contains the three includes, which land at binding indexes 1, 2 and 3
    // with the listed layouts in that order.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0, new String[] {"item_mini_player", "item_mini_moment", "item_mini_radio"}, new int[] {1, 2, 3}, new int[] {R.layout.item_mini_player, R.layout.item_mini_moment, R.layout.item_mini_radio});
    sViewsWithIds = null;
  }

  // views
  private final ConstraintLayout root;

  /**
   * Bits: 0x1, 0x2 and 0x4 for changes reported by the included bindings, 0x8 playerState, 0x10
   * playerActivity, 0x20 playerViewModel, 0x40 playerHandler, 0x80 full invalidation.
   */
  private long dirtyFlags = -1L;

  public MiniPlayerBinding7(DataBindingComponent bindingComponent,
      View root) {
    // Four views are mapped: the root and the three included bindings.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private MiniPlayerBinding7(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three local fields, one per included binding: 0 is layoutMiniPlayer, 1 layoutMiniRadio and 2
    // layoutMiniMoment.
    super(bindingComponent, root, 3
        , (MiniPlayerBinding) bindings[2]
        , (MiniPlayerBinding2) bindings[1]
        , (MiniPlayerBinding4) bindings[3]
        );
    // Marking the included bindings as contained routes their rebind requests through this
    // binding.
    setContainedBinding(this.layoutMiniMoment);
    setContainedBinding(this.layoutMiniPlayer);
    setContainedBinding(this.layoutMiniRadio);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Reports pending work if any included binding still has unexecuted changes, even when this
    // binding's own flags are clear.
    if (layoutMiniPlayer.hasPendingBindings()) {
      return true;
    }
    if (layoutMiniMoment.hasPendingBindings()) {
      return true;
    }
    if (layoutMiniRadio.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x80 matches every mask in executeBindings, so the next pass recomputes every visibility
      // and forwarded value; the children are invalidated as well.
      dirtyFlags = 0x80L;
    }
    layoutMiniPlayer.invalidateAll();
    layoutMiniMoment.invalidateAll();
    layoutMiniRadio.invalidateAll();
    requestRebind();
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Each child gets the same owner, so LiveData inside the included layouts is observed with
    // this binding's lifecycle.
    layoutMiniPlayer.setLifecycleOwner(lifecycleOwner);
    layoutMiniMoment.setLifecycleOwner(lifecycleOwner);
    layoutMiniRadio.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Each included binding reports on its own slot and sets one of bits 0x1, 0x2 or 0x4. No mask
    // in executeBindings tests these, so such a change only leads to a pass that re-executes the
    // children at the end.
    switch (localFieldId) {
      case 0 :
        return onSecondControlChanged((MiniPlayerBinding2) object, fieldId);
      case 1 :
        return onThirdControlChanged((MiniPlayerBinding4) object, fieldId);
      case 2 :
        return onFirstControlChanged((MiniPlayerBinding) object, fieldId);
    }
    return false;
  }
  private boolean onSecondControlChanged(MiniPlayerBinding2 SecondControl, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x1L;
          return true;
        }
      }
    }
    return false;
  }
  private boolean onThirdControlChanged(MiniPlayerBinding4 ThirdControl, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x2L;
          return true;
        }
      }
    }
    return false;
  }
  private boolean onFirstControlChanged(MiniPlayerBinding FirstControl, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x4L;
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Stores the handler, marks 0x40 and schedules a rebind; the handler is later given to all three
   * children.
   */
  @Override
  public void setPlayerHandler(MiniPlayerItemListener PlayerHandler) {
    this.playerHandler = PlayerHandler;
    synchronized(this) {
      dirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(27);
    super.requestRebind();
  }
  @Override
  public void setPlayerActivity(MomentPlayerItem PlayerActivity) {
    this.playerActivity = PlayerActivity;
    synchronized(this) {
      dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(31);
    super.requestRebind();
  }
  @Override
  public void setPlayerViewModel(MiniPlayerState2 PlayerViewModel) {
    this.playerViewModel = PlayerViewModel;
    synchronized(this) {
      dirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(37);
    super.requestRebind();
  }
  @Override
  public void setPlayerState(RadioMiniPlayerItem PlayerState) {
    this.playerState = PlayerState;
    synchronized(this) {
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(41);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // playerState
    RadioMiniPlayerItem playerState = this.playerState;
    // playerActivity
    MomentPlayerItem playerActivity = this.playerActivity;
    // playerViewModel
    MiniPlayerState2 playerViewModel = this.playerViewModel;
    // playerHandler
    MiniPlayerItemListener playerHandler = this.playerHandler;
    // (dirtyFlags & 0x88L) != 0) && (playerState != null)
    boolean dirtyFlagsX88X0PlayerStateJavaLangObjectNull = (dirtyFlags & 0x88L) != 0 && playerState != null;
    // (dirtyFlags & 0x90L) != 0) && (playerActivity != null)
    boolean dirtyFlagsX90X0PlayerActivityJavaLangObjectNull = (dirtyFlags & 0x90L) != 0 && playerActivity != null;
    // playerViewModel != null
    boolean playerViewModelJavaLangObjectNull = false;

    // The view-model null test is computed only when mask 0xa0 (0x20 or 0x80) shows its result
    // will be used.
    if ((dirtyFlags & 0xa0L) != 0) {
      playerViewModelJavaLangObjectNull = (playerViewModel) != (null);
    }
    // Example: setPlayerActivity(item) gives 0x10, and 0x10 & 0x90 is nonzero, so the moment
    // layout is shown and receives item; with null it is hidden and receives null. The branches
    // for the other masks are skipped.
    if ((dirtyFlags & 0x90L) != 0) {
        BindingAdapters.setVisibleIfTrue(this.layoutMiniMoment.getRoot(), dirtyFlagsX90X0PlayerActivityJavaLangObjectNull);
        this.layoutMiniMoment.setPlayerModel(playerActivity);
    }
    // 0xc0 means playerHandler or invalidation; the same handler goes to all three children under
    // different setter names.
    if ((dirtyFlags & 0xc0L) != 0) {
        this.layoutMiniMoment.setQueueModel(playerHandler);
        this.layoutMiniPlayer.setQueueViewModel(playerHandler);
        this.layoutMiniRadio.setPlayState(playerHandler);
    }
    if ((dirtyFlags & 0xa0L) != 0) {
        BindingAdapters.setVisibleIfTrue(this.layoutMiniPlayer.getRoot(), playerViewModelJavaLangObjectNull);
        this.layoutMiniPlayer.setPlayerViewModel(playerViewModel);
    }
    // 0x88 covers playerState and invalidation, so after invalidateAll with no state set the radio
    // layout is hidden.
    if ((dirtyFlags & 0x88L) != 0) {
        BindingAdapters.setVisibleIfTrue(this.layoutMiniRadio.getRoot(), dirtyFlagsX88X0PlayerStateJavaLangObjectNull);
        this.layoutMiniRadio.setSongInfo(playerState);
    }
    // Runs last so the children bind with the values just pushed into them, in player, moment,
    // radio order.
    executeBindingsOn(this.layoutMiniPlayer);
    executeBindingsOn(this.layoutMiniMoment);
    executeBindingsOn(this.layoutMiniRadio);
  }
}
