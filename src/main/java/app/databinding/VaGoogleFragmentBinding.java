/*
 * Binds a fragment's layout to a VAGoogleFragment. Two LiveData<EnumViewStyle> values from the
 * fragment, observed in slots 0 and 1, drive the visibility of a loading animation and of the list
 * layout. Six views get click listeners, and each ClickHandler carries an id that onClick() maps
 * to one fragment method, with the fragment read at click time. Changes and setFragment() set
 * dirty bits and request a rebind. executeBindings() takes and clears those bits and updates only
 * the matching views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.BindingAdapters;
import com.quavorio.va.EnumViewStyle;
import com.quavorio.va.refactor.VAGoogleFragment;

public class VaGoogleFragmentBinding extends VAGoogleBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Slots 9 to 16 are found through these ids, and slots 0 to 8 come from the layout's binding
     * tags.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ResourceIds.contentContainer, 9);
        viewsWithIds.put(ResourceIds.toolbarTitle, 10);
        viewsWithIds.put(ResourceIds.contentScroll, 11);
        viewsWithIds.put(ResourceIds.topImage, 12);
        viewsWithIds.put(ResourceIds.centerImage, 13);
        viewsWithIds.put(ResourceIds.centerText, 14);
        viewsWithIds.put(ResourceIds.bottomImage, 15);
        viewsWithIds.put(ResourceIds.bottomText, 16);
    }

    private final ConstraintLayout rootLayout;
    private final ImageView iconView;
    private final View.OnClickListener headerClickListener;
    private final View.OnClickListener cardClickListener;
    private final View.OnClickListener iconClickListener;
    private final View.OnClickListener titleClickListener;
    private final View.OnClickListener buttonClickListener;
    private final View.OnClickListener primaryClickListener;
    /**
     * Dirty bits: 1 loading style (slot 0), 2 detail style (slot 1), 4 fragment, 8 full rebind
     * with listener wiring.
     */
    private long dirtyFlags;

    public VaGoogleFragmentBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 17, includedLayouts, viewsWithIds));
    }

    private VaGoogleFragmentBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        super(bindingComponent, view, 2, (ImageView) objArr[12], (ImageView) objArr[15], (ImageView) objArr[13], (RelativeLayout) objArr[4], (LinearLayout) objArr[3], (LinearLayout) objArr[8], (RelativeLayout) objArr[5], (RelativeLayout) objArr[6], (ConstraintLayout) objArr[9], (LottieAnimationView) objArr[2], (NestedScrollView) objArr[11], (TextView) objArr[16], (TextView) objArr[7], (TextView) objArr[14], (TextView) objArr[10]);
        // invalidateAll() below replaces -1 at once.
        this.dirtyFlags = -1;
        this.headerLayout.setTag(null);
        this.listLayout.setTag(null);
        this.actionsLayout.setTag(null);
        this.footerLayout.setTag(null);
        this.emptyLayout.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        ImageView imageView = (ImageView) objArr[1];
        this.iconView = imageView;
        imageView.setTag(null);
        this.animationView.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(view);
        // Each id is matched in onClick(), and executeBindings() decides which view gets which
        // listener.
        this.headerClickListener = new ClickHandler(this, 5);
        this.cardClickListener = new ClickHandler(this, 3);
        this.iconClickListener = new ClickHandler(this, 1);
        this.titleClickListener = new ClickHandler(this, 6);
        this.buttonClickListener = new ClickHandler(this, 4);
        this.primaryClickListener = new ClickHandler(this, 2);
        invalidateAll();
    }

    /**
     * Slot 1 holds the detail style; only fieldId 0 sets bit 2 and reports a change.
     */
    private boolean onSecondaryStyleChanged(androidx.lifecycle.LiveData<EnumViewStyle> liveData, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0 holds the loading style; only fieldId 0 sets bit 1.
     */
    private boolean onPrimaryStyleChanged(androidx.lifecycle.LiveData<EnumViewStyle> liveData, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is in masks 13 and 14, so the next pass rewires all six listeners and
            // recomputes both visibilities.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    /**
     * Index 0 is the loading style and index 1 the detail style, matching the slots passed to
     * updateLiveDataRegistration(). Other indexes report no change.
     */
    @Override
    protected boolean onFieldChange(int index, Object observable, int fieldId) {
        if (index == 0) {
            return onPrimaryStyleChanged((androidx.lifecycle.LiveData) observable, fieldId);
        }
        if (index != 1) {
            return false;
        }
        return onSecondaryStyleChanged((androidx.lifecycle.LiveData) observable, fieldId);
    }

    /**
     * Each branch reads mFragment at click time and drops the click when it is null. Listeners
     * wired before setFragment() therefore start working once it is called.
     */
    @Override
    public final void onClick(int i, View view) {
        if (i == 1) {
            VAGoogleFragment googleFragment = this.mFragment;
            if (googleFragment != null) {
                googleFragment.finishActivity();
            }
        } else if (i == 2) {
            VAGoogleFragment googleFragment2 = this.mFragment;
            if (googleFragment2 != null) {
                googleFragment2.openChromecastPage();
            }
        } else if (i == 3) {
            VAGoogleFragment googleFragment3 = this.mFragment;
            if (googleFragment3 != null) {
                googleFragment3.openAssistantSupportPage();
            }
        } else if (i == 4) {
            VAGoogleFragment googleFragment4 = this.mFragment;
            if (googleFragment4 != null) {
                googleFragment4.openMyActivityPage();
            }
        } else if (i == 5) {
            VAGoogleFragment googleFragment5 = this.mFragment;
            if (googleFragment5 != null) {
                googleFragment5.onLogoutClicked();
            }
        } else if (i == 6) {
            VAGoogleFragment googleFragment6 = this.mFragment;
            if (googleFragment6 != null) {
                googleFragment6.openGoogleHomeApp();
            }
        }
    }

    @Override
    public void setFragment(VAGoogleFragment vAGoogleFragment) {
        this.mFragment = vAGoogleFragment;
        synchronized (this) {
            // Both style LiveData values come from the fragment, so bit 4 is in masks 13 and 14
            // and a new fragment re-registers both slots.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long j;
        boolean showListLayout = false;
        boolean showLoadingAnimationSafeUnbox;
        EnumViewStyle enumViewStyle;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        VAGoogleFragment vAGoogleFragment = this.mFragment;
        // Mask 15 covers every bit. Inside it, 13 (bits 8, 4, 1) covers the loading style and 14
        // (bits 8, 4, 2) covers the detail style.
        if ((15 & j) != 0) {
            if ((j & 13) != 0) {
                androidx.lifecycle.LiveData<EnumViewStyle> loadingStyle = vAGoogleFragment != null ? vAGoogleFragment.getLoadingStyle() : null;
                updateLiveDataRegistration(0, loadingStyle);
                EnumViewStyle value = loadingStyle != null ? loadingStyle.getValue() : null;
                // Only SHOW counts as shown; a null fragment, LiveData or value, or any other
                // style, gives false.
                if (EnumViewStyle.SHOW == value) {
                    showLoadingAnimationSafeUnbox = true;
                } else {
                    showLoadingAnimationSafeUnbox = false;
                }
            } else {
                showLoadingAnimationSafeUnbox = false;
            }
            if ((j & 14) != 0) {
                androidx.lifecycle.LiveData<EnumViewStyle> detailStyle = vAGoogleFragment != null ? vAGoogleFragment.getDetailStyle() : null;
                updateLiveDataRegistration(1, detailStyle);
                if (detailStyle != null) {
                    enumViewStyle = detailStyle.getValue();
                } else {
                    enumViewStyle = null;
                }
                if (EnumViewStyle.SHOW == enumViewStyle) {
                    showListLayout = true;
                }
            }
        } else {
            showLoadingAnimationSafeUnbox = false;
        }
        // Click wiring by view: headerLayout gets id 2, actionsLayout id 6, footerLayout id 3,
        // emptyLayout id 4, iconView id 1 and subtitleText id 5. The listener field names do not
        // follow the views, so trace a click by its id.
        if ((j & 8) != 0) {
            this.headerLayout.setOnClickListener(this.primaryClickListener);
            this.actionsLayout.setOnClickListener(this.titleClickListener);
            this.footerLayout.setOnClickListener(this.cardClickListener);
            this.emptyLayout.setOnClickListener(this.buttonClickListener);
            this.iconView.setOnClickListener(this.iconClickListener);
            this.subtitleText.setOnClickListener(this.headerClickListener);
        }
        // Example: the detail style changes to SHOW and only bit 2 is set. Mask 14 matches and
        // mask 13 does not, so only listLayout's visibility is updated.
        if ((14 & j) != 0) {
            BindingAdapters.setVisibleIfTrue(this.listLayout, showListLayout);
        }
        // One flag feeds both adapters for animationView, so on each pass they receive the same
        // value.
        if ((j & 13) != 0) {
            BindingAdapters.setVisibleIfTrue(this.animationView, showLoadingAnimationSafeUnbox);
            BindingAdapters.setLoadingAnimation(this.animationView, showLoadingAnimationSafeUnbox);
        }
    }
}
