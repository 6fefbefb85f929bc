/*
 * Abstract binding base that holds the two views of a banner layout, a constraint container and a
 * message text; a concrete subclass passes both in through the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

abstract public class BannerBinding extends ViewDataBinding {
    // views
    public final ConstraintLayout bannerLayout;
    public final TextView messageText;

    protected BannerBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout BannerLayout
            , TextView MessageText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerLayout = BannerLayout;
        this.messageText = MessageText;
    }
}
