/*
 * Declares the abstract binding for a layout holding one TextView, with a dialog variable and a
 * text variable whose setters subclasses implement; the getters return only the protected fields
 * mService and mText.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

public abstract class ServiceTextBinding extends androidx.databinding.ViewDataBinding {

  protected ServiceTextBinding(Object _bindingComponent, View _root, int _localFieldCount
, TextView textView
) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }
  public final TextView textView;
  protected  com.quavorio.customer.service.PhoneNumberDialog mService;
  protected  String mText;

  public abstract void setService(com.quavorio.customer.service.PhoneNumberDialog service);

  public abstract void setText(String text);

    public com.quavorio.customer.service.PhoneNumberDialog getService() {
        return mService;
    }

    public String getText() {
        return mText;
    }
}
