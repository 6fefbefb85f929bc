/*
 * Abstract data-binding base for the redirect_app layout. It holds five views fixed at
 * construction plus an activity variable, whose abstract setter is supplied by the concrete
 * binding that inflateInternal creates.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.LayoutIds;

import com.quavorio.product.list.RedirectAppActivity;
import com.quavorio.widget.RoundCornerButton;

public abstract class RedirectAppBinding extends ViewDataBinding {
    public final RoundCornerButton applyButton;

    public final ImageView iconImage;

	public final ConstraintLayout container;

	public final TextView titleText;

	public final TextView subtitleText;

    protected RedirectAppActivity activity;

    /**
     * size goes to ViewDataBinding as its count of observed local fields; the view arguments are
     * stored in the order given, so the subclass must pass them in that order.
     */
    protected RedirectAppBinding(Object component, View root, int size, RoundCornerButton applyButton, ImageView iconImage, ConstraintLayout container, TextView titleText, TextView subtitleText) {
        super(component, root, size);
        this.applyButton = applyButton;
        this.iconImage = iconImage;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setActivity(RedirectAppActivity activity);

    public static RedirectAppBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RedirectAppBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.redirect_app, null, false, component);
    }

    /**
     * Returns the field directly; no code here writes it, so it is null unless a subclass does.
     */
    public RedirectAppActivity getActivity() {
        return activity;
    }
}
