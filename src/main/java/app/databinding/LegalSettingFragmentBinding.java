/*
 * Holds the views of the legal-settings layout, including a RecyclerView, as public final fields
 * and inflates that layout through ViewDataBinding. A subclass implements setFragment.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds2;
import com.galsaza.view.pagesmsccontent.menu_settings.LegalSettingFragment;

public abstract class LegalSettingFragmentBinding extends ViewDataBinding {
    public final ImageView backImage;
    public final ImageView settingsImage;
    public final ConstraintLayout topLayout;
    public final ConstraintLayout layoutRecordNumber;
    public final RecyclerView legalList;
    public final ConstraintLayout footerLayout;
    public final TextView titleText;
    public final TextView versionText;

    /**
     * Null until a subclass's setFragment stores a value; getFragment returns it.
     */
    protected LegalSettingFragment fragment;

    protected LegalSettingFragmentBinding(Object obj, View view, int localFieldCount, ImageView imageView, ImageView imageView2, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, RecyclerView recyclerView, ConstraintLayout constraintLayout3, TextView textView, TextView textView2) {
        // localFieldCount passes straight to the base class as the number of observable slots.
        super(obj, view, localFieldCount);
        this.backImage = imageView;
        this.settingsImage = imageView2;
        this.topLayout = constraintLayout;
        this.layoutRecordNumber = constraintLayout2;
        this.legalList = recyclerView;
        this.footerLayout = constraintLayout3;
        this.titleText = textView;
        this.versionText = textView2;
    }

    public static LegalSettingFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, which is null unless one was installed.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LegalSettingFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates the legalSettingFragment layout and casts the binding the library creates for
        // it to this type.
        return (LegalSettingFragmentBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.legalSettingFragment, root, attachToRoot, component);
    }

    /**
     * Subclasses store the fragment in the protected field.
     */
    public abstract void setFragment(LegalSettingFragment fragment);

    public LegalSettingFragment getFragment() {
        return fragment;
    }
}
