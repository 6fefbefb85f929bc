/*
 * Declares an abstract data-binding base for a language row with an icon and a title view. Item
 * and view-model values sit in protected fields behind abstract setters a subclass implements.
 * setItem and setLanguage both take a LanguageItem, and only the view model has a getter.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.language.LanguageItem;
import com.quavorio.language.LanguageViewModel;

public abstract class LanguageBinding3 extends ViewDataBinding {

    // views
    public final ImageView icon;
    public final TextView title;
    // variables
    protected LanguageItem bindingItem;
    protected LanguageViewModel viewModel;

    protected LanguageBinding3(Object _bindingComponent, View _root, int _localFieldCount,
                               ImageView icon, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
    }

    /**
     * bindingItem has no getter in this class, so callers cannot read back what was set through it
     * here.
     */
    public abstract void setItem(LanguageItem Item);

    public abstract void setViewModel(LanguageViewModel ViewModel);

    public abstract void setLanguage(LanguageItem language);


    public LanguageViewModel getViewModel() {
        return viewModel;
    }
}
