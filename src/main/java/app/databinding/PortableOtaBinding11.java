/*
 * Abstract binding base that holds five layout views as public final fields, plus a
 * PortableOtaActivity and a PortableOtaViewModel. Subclasses store these through the two abstract
 * setters, and callers read them back through the getters, which return null until a value is
 * stored.
 */
package app.databinding;

import com.quavorio.ota.portable.PortableOtaActivity;
import com.quavorio.ota.portable.PortableOtaViewModel;

public abstract class PortableOtaBinding11 extends androidx.databinding.ViewDataBinding {
    /**
     * Arguments are stored as given. titleText and messageText are both TextViews, so passing them
     * in swapped order compiles and puts each one in the other's field.
     */
    protected PortableOtaBinding11(Object bindingComponent, android.view.View root, int localFieldCount, com.quavorio.widget.RoundCornerButton buttonUpdate, android.widget.TextView titleText, android.widget.LinearLayout buttonContainer, androidx.constraintlayout.widget.ConstraintLayout layoutContent, android.widget.TextView messageText) {
        super(bindingComponent, root, localFieldCount);
        this.buttonUpdate = buttonUpdate;
        this.titleText = titleText;
        this.buttonContainer = buttonContainer;
        this.layoutContent = layoutContent;
        this.messageText = messageText;
    }
    public abstract void setActivity(final com.quavorio.ota.portable.PortableOtaActivity Activity);
    public abstract void setViewModel(final com.quavorio.ota.portable.PortableOtaViewModel ViewModel);

    protected PortableOtaViewModel viewModel;
    protected PortableOtaActivity activity;
    public final com.quavorio.widget.RoundCornerButton buttonUpdate;
    public final android.widget.TextView titleText;
    public final android.widget.LinearLayout buttonContainer;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutContent;
    public final android.widget.TextView messageText;

    public com.quavorio.ota.portable.PortableOtaActivity getActivity() {
        return activity;
    }

    public com.quavorio.ota.portable.PortableOtaViewModel getViewModel() {
        return viewModel;
    }
}
