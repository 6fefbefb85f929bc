/*
 * Abstract binding for an FAQ detail layout that holds two RelativeLayouts, two ImageViews and a
 * TextView, plus two variables: an FAQ detail fragment and a setting item. Only views are stored
 * by the constructor; the variables are protected fields with abstract setters and no getters
 * here, so reading them back is left to subclasses.
 */
package app.databinding;

import android.view.View;

public abstract class FaqDetailBinding3 extends androidx.databinding.ViewDataBinding {

    public final android.widget.RelativeLayout firstRelativeLayout;
    public final android.widget.ImageView firstImageView;
    public final android.widget.ImageView secondImageView;
    public final android.widget.TextView textView;
    public final android.widget.RelativeLayout secondRelativeLayout;
    /**
     * Both variables stay null until a subclass setter assigns them, since nothing in this class
     * writes them.
     */
    protected com.galsaza.view.pagesmsccontent.menu_settings.FragSettingFAQDetail mFaqDetail;
    protected com.galsaza.view.pagesmsccontent.menu_settings.ContentSettingItem mSettingItem;


    // methods
    public abstract void setFaqDetail(com.galsaza.view.pagesmsccontent.menu_settings.FragSettingFAQDetail faqDetail);
    public abstract void setSettingItem(com.galsaza.view.pagesmsccontent.menu_settings.ContentSettingItem settingItem);


    /**Just super calls and initialize variables from arguments*/
    protected FaqDetailBinding3(Object bindingComponent, View root_,
                int localFieldCount
            ,android.widget.RelativeLayout firstRelativeLayout, android.widget.ImageView firstImageView, android.widget.ImageView secondImageView, android.widget.TextView textView, android.widget.RelativeLayout secondRelativeLayout
            ) {
        // The views are stored in the order received, so callers must pass them matching the
        // parameter list.
        super(bindingComponent, root_, localFieldCount
            );// initialize variables from arguments
        this.firstRelativeLayout = firstRelativeLayout;
        this.firstImageView = firstImageView;
        this.secondImageView = secondImageView;
        this.textView = textView;
        this.secondRelativeLayout = secondRelativeLayout;
    }


}
