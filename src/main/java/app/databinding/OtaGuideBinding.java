/*
 * Abstract binding for an OTA guide layout with two icons and two texts, exposing a CombinedDevice
 * and an OTAGuideDialog variable. The subclass implements both setters. Only the dialog has a
 * getter here, so deviceInfo is not exposed through a public method.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.discover.bean.CombinedDevice;
import com.quavorio.moment.OTAGuideDialog;

public abstract class OtaGuideBinding extends ViewDataBinding {
   public final ImageView primaryIcon;
   protected OTAGuideDialog dialog;
   protected CombinedDevice deviceInfo;
   public final TextView titleText;
   public final TextView messageText;
   public final ImageView secondaryIcon;

   protected OtaGuideBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView primaryIcon, ImageView secondaryIcon, TextView titleText, TextView messageText) {
      super(_bindingComponent, _root, _localFieldCount);
      this.primaryIcon = primaryIcon;
      this.secondaryIcon = secondaryIcon;
      this.titleText = titleText;
      this.messageText = messageText;
   }

   public static OtaGuideBinding inflate(LayoutInflater inflater) {
      return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static OtaGuideBinding inflateWithComponent(LayoutInflater inflater, Object component) {
      // Inflated with no parent and not attached, so the caller must attach the returned root
      // itself.
      return (OtaGuideBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds2.otaGuideLayout, null, false, component);
   }

   public abstract void setDevice(CombinedDevice value);

   public abstract void setDialog(OTAGuideDialog value);

    public OTAGuideDialog getDialog() {
        return dialog;
    }
}
