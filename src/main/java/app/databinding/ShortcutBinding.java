/*
 * Holds the image, toggle button and title of one shortcut row, plus the icon, checked and enabled
 * states, title, EnumShortcut and ShortcutSwitchListener that its layout reads. Instances come
 * from the static inflate methods, which inflate ResourceIds2.layoutShortcut through the data
 * binding library. The setters shown are abstract and the getters return the m fields unchanged.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.ids.ResourceIds2;
import com.quavorio.shortcut.EnumShortcut;
import com.quavorio.shortcut.ShortcutSwitchListener;

public abstract class ShortcutBinding extends androidx.databinding.ViewDataBinding {

  // variables
  protected Drawable mIcon;
  /**
   * A boxed Boolean, so it can be null as well as true or false; setIsFpiChecked supplies it and
   * getIsFpiChecked returns it.
   */
  protected Boolean mChecked;
  protected EnumShortcut mShortcut;
  protected ShortcutSwitchListener mShortcutHandler;
  protected Boolean mEnabled;
  protected String mTitle;

  // views
  @androidx.annotation.NonNull
  public final ImageView imageView;
  @androidx.annotation.NonNull
  public final ToggleButton toggleButton;
  @androidx.annotation.NonNull
  public final TextView titleText;

  protected ShortcutBinding(Object bindingComponent
      , View root, int localFieldCount
      , ImageView imageView
      , ToggleButton toggleButton
      , TextView titleText
      ) {
    super(bindingComponent, root, localFieldCount);
    this.imageView = imageView;
    this.toggleButton = toggleButton;
    this.titleText = titleText;
  }

  /**
   * Despite the setter's name, the value goes to mChecked, which getIsFpiChecked returns.
   */
  public abstract void setIsFpiChecked(@androidx.annotation.Nullable Boolean Checked);

  /**
   * Returns mChecked unboxed-free, so callers must handle null before treating it as a boolean.
   */
  public Boolean getIsFpiChecked() {
    return mChecked;
  }

  public abstract void setShortcut(@androidx.annotation.Nullable EnumShortcut Shortcut);

  public abstract void setShortcutHandler(@androidx.annotation.Nullable ShortcutSwitchListener ShortcutHandler);


  @androidx.annotation.NonNull
  public static ShortcutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater
      , @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards the default binding component registered with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static ShortcutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater
      , @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object bindingComponent) {
    // Attaches to root only when attachToRoot is true; the cast expects the library's binding for
    // this layout to extend this class.
    return (ShortcutBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, ResourceIds2.layoutShortcut, root, attachToRoot, bindingComponent);
  }

    protected java.lang.Boolean shortcutEnabled;


    /**
     * Returns mShortcut as stored, null until assigned.
     */
    public EnumShortcut getShortcut() {
        return mShortcut;
    }

    public ShortcutSwitchListener getShortcutHandler() {
        return mShortcutHandler;
    }
}
