/*
 * Holds the views of a product info layout: two plain Views, a Guideline, three icons and two
 * ConstraintLayouts. It also holds four LiveData variables: title, subtitle and status strings
 * plus a Boolean connected flag.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

/**
 * Abstract data binding whose views are fixed at construction. The four LiveData variables are stored
 * here but assigned through the setters each subclass implements.
 */
public abstract class ProductInfoBindingBase extends ViewDataBinding {

    public final View accentView;

    public final View shadowView;

    public final Guideline guideline;

    public final ImageView firstIcon;

    public final ImageView secondIcon;

    public final ImageView thirdIcon;

    public final ConstraintLayout infoLayout;

    public final ConstraintLayout contentLayout;

    /**
     * These hold the LiveData objects themselves, not their values; readers must observe them or
     * call getValue, which returns null before any value is set.
     */
    protected LiveData<String> titleText;

    protected LiveData<Boolean> connected;

    protected LiveData<String> subtitleText;

    protected LiveData<String> statusText;

    public abstract void setTitleText(LiveData<String> titleText);

    public abstract void setSubtitleText(LiveData<String> subtitleText);

    public abstract void setStatusText(LiveData<String> statusText);

    public abstract void setConnected(LiveData<Boolean> connected);

    /**
     * Views arrive already resolved by the subclass; this constructor only stores them and
     * forwards the component, root and local field count to ViewDataBinding.
     */
    protected ProductInfoBindingBase(Object _bindingComponent, View _root
        , int _localFieldCount, View accentView, View shadowView, Guideline guideline
        , ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon
        , ConstraintLayout infoLayout, ConstraintLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accentView = accentView;
        this.shadowView = shadowView;
        this.guideline = guideline;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.infoLayout = infoLayout;
        this.contentLayout = contentLayout;
    }
}
