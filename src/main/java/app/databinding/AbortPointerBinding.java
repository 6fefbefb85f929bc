/*
 * Holds typed references to eleven views of one inflated layout, an AbortPointer widget among
 * them, so callers reach each view through a field instead of looking it up by id. The class is
 * abstract and declares no bindable variables. A subclass hands every view in once through the
 * constructor, which passes the data binding bookkeeping on to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.quavorio.widget.AbortPointer;

public abstract class AbortPointerBinding extends ViewDataBinding {
    @NonNull
    public final AbortPointer abortPointer;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final HorizontalScrollView scrollView;
    @NonNull
    public final View overlay;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final ImageView arrowIcon;
    @NonNull
    public final LinearLayout buttonRow;
    @NonNull
    public final LinearLayout contentRow;
    @NonNull
    public final TextView footerText;

    /**
     * bindingComponent, root and localFieldCount pass to ViewDataBinding unchanged. Each view
     * argument is stored in its same-named field without a null check.
     */
    protected AbortPointerBinding(Object bindingComponent, View root, int localFieldCount, AbortPointer abortPointer, View divider,
                                  ImageView iconView, TextView messageText, HorizontalScrollView scrollView, View overlay, ImageView closeIcon,
                                  ImageView arrowIcon, LinearLayout buttonRow, LinearLayout contentRow, TextView footerText) {
        // localFieldCount sets how many observable slots a subclass may register; those slots are
        // numbered from 0 up to localFieldCount minus one.
        super(bindingComponent, root, localFieldCount);
        this.abortPointer = abortPointer;
        this.divider = divider;
        this.iconView = iconView;
        this.messageText = messageText;
        this.scrollView = scrollView;
        this.overlay = overlay;
        this.closeIcon = closeIcon;
        this.arrowIcon = arrowIcon;
        this.buttonRow = buttonRow;
        this.contentRow = contentRow;
        this.footerText = footerText;
    }
}
