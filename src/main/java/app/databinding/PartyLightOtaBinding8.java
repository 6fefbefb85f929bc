/*
 * Abstract binding that keeps an icon view and a message view handed in by a subclass, plus an
 * activity variable that getActivity reads back.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.ota.partylight.PartyLightOtaActivity;

public abstract class PartyLightOtaBinding8 extends ViewDataBinding {

  public final ImageView iconView;

  public final TextView messageView;

  protected PartyLightOtaActivity activity;

  protected PartyLightOtaBinding8(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, TextView messageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.messageView = messageView;
  }

  /**
   * getActivity returns the protected field, so it reflects this setter only if the implementation
   * assigns that field.
   */
  public abstract void setActivity(PartyLightOtaActivity activity);

    public PartyLightOtaActivity getActivity() {
        return activity;
    }
}
