/*
 * Declares the abstract base for a portable radio screen binding. It holds one image view, one
 * text view and an activity variable that a subclass stores through setActivity; getActivity
 * returns null until then.
 */
package app.databinding;

public abstract class PortableRadioActivityBinding2 extends androidx.databinding.ViewDataBinding {

    protected com.quavorio.portable.radio.PortableRadioActivity mActivity;
    // views
    public final android.widget.ImageView imageView;
    public final android.widget.TextView textView;

    protected PortableRadioActivityBinding2(Object _bindingComponent, android.view.View _root, int _localFieldCount, android.widget.ImageView imageView, android.widget.TextView textView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.textView = textView;
    }
    // variables
    public abstract void setActivity(com.quavorio.portable.radio.PortableRadioActivity activity);

    public com.quavorio.portable.radio.PortableRadioActivity getActivity() {
        return mActivity;
    }
}
