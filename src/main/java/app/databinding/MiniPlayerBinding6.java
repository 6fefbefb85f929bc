package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quavorio.music.mini.MiniPlayerItemListener;
import com.quavorio.music.mini.MiniPlayerState2;
import com.quavorio.music.mini.MomentPlayerItem;
import com.quavorio.music.mini.RadioMiniPlayerItem;

/**
 * Holds three nested bindings, one per control, and four variables. Go by the declared types:
 * playerViewModel holds a MiniPlayerState2, playerActivity a MomentPlayerItem and playerState a
 * RadioMiniPlayerItem. All start null.
 */
public abstract class MiniPlayerBinding6 extends ViewDataBinding {
  public final MiniPlayerBinding firstControl;
  public final MiniPlayerBinding2 secondControl;
  public final MiniPlayerBinding4 thirdControl;
  protected MiniPlayerState2 playerViewModel;
  protected MiniPlayerItemListener playerHandler;
  protected MomentPlayerItem playerActivity;
  protected RadioMiniPlayerItem playerState;
  protected MiniPlayerBinding6(Object _bindingComponent, View _root, int _localFieldCount,
      MiniPlayerBinding firstControl, MiniPlayerBinding2 secondControl, MiniPlayerBinding4 thirdControl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstControl = firstControl;
    this.secondControl = secondControl;
    this.thirdControl = thirdControl;
  }

  public abstract void setPlayerViewModel(MiniPlayerState2 playerViewModel);

  public abstract void setPlayerHandler(MiniPlayerItemListener playerHandler);

  public abstract void setPlayerActivity(MomentPlayerItem playerActivity);

  public abstract void setPlayerState(RadioMiniPlayerItem playerState);
}
