/*
 * Binds an activity screen whose panels, logo and subtitle each forward a click to a different
 * activity method, and whose visibility follows two EnumViewStyle LiveData values from the
 * activity. Six listeners with ids 1 to 6 share one onClick, which switches on the id. A setter
 * call or LiveData change sets bits in dirtyFlags and requests a rebind. executeBindings takes and
 * clears the bits under the lock, re-reads only the LiveData those bits concern and updates only
 * the views that depend on it. Listeners are attached only on a full invalidation.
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
import androidx.lifecycle.LiveData;

import app.ids.ResourceIds;
import app.callback.ClickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.BindingAdapters;
import com.quavorio.va.EnumViewStyle;
import com.quavorio.va.VAGoogleActivity;

public class VaGoogleBinding extends VAGoogleActivityBinding implements ClickListener.ClickHandler {

    /**
     * There are no included layouts. viewIds maps eight views by id into slots 9 to 16 of the
     * bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts includeLayouts;
    private static final SparseIntArray viewIds;
    private final ImageView logoImage;
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener4;
    private final View.OnClickListener clickListener5;
    private final View.OnClickListener clickListener6;
    private final ConstraintLayout rootLayout;
    /**
     * Bit 1 marks a change in the cast style LiveData (local field 0) and bit 2 in the second
     * style LiveData (local field 1). Bit 4 marks a new activity and bit 8 a full invalidation.
     */
    private long dirtyFlags;

    static {
        ViewDataBinding.IncludedLayouts layouts = null;
        includeLayouts = layouts;
        SparseIntArray ids = new SparseIntArray();
        viewIds = ids;
        ids.put(ResourceIds.va_google_container, 9);
        viewIds.put(ResourceIds.va_google_text, 10);
        viewIds.put(ResourceIds.va_google_scroll, 11);
        viewIds.put(ResourceIds.va_google_image, 12);
        viewIds.put(ResourceIds.va_google_image_second, 13);
        viewIds.put(ResourceIds.va_google_text_second, 14);
        viewIds.put(ResourceIds.va_google_image_third, 15);
        viewIds.put(ResourceIds.va_google_text_third, 16);
    }

    public VaGoogleBinding(DataBindingComponent component, View root) {
        // Seventeen slots: slot 0 is the root, 1 the logo image, 2 the animation view and 3 to 8
        // the other tagged views. Slots 9 to 16 hold the views from viewIds.
        this(component, root, ViewDataBinding.mapBindings(component, root, 17, includeLayouts, viewIds));
    }

    private VaGoogleBinding(DataBindingComponent component, View root, Object[] bindings) {
        // localFieldCount 2 reserves local fields 0 and 1 for the two style LiveData objects
        // registered in executeBindings.
        super(component, root, 2, (ImageView) bindings[12], (ImageView) bindings[15], (ImageView) bindings[13], (RelativeLayout) bindings[4], (LinearLayout) bindings[3], (LinearLayout) bindings[8], (RelativeLayout) bindings[5], (RelativeLayout) bindings[6], (ConstraintLayout) bindings[9], (LottieAnimationView) bindings[2], (NestedScrollView) bindings[11], (TextView) bindings[16], (TextView) bindings[7], (TextView) bindings[14], (TextView) bindings[10]);
        this.dirtyFlags = -1L;
        this.panelOne.setTag(null);
        this.panelTwo.setTag(null);
        this.panelThree.setTag(null);
        this.panelFour.setTag(null);
        this.panelFive.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        ImageView imageView = (ImageView) bindings[1];
        this.logoImage = imageView;
        imageView.setTag(null);
        this.animationView.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Each listener carries the id that onClick receives. executeBindings decides which view
        // gets which id.
        this.clickListener1 = new ClickListener(this, 1);
        this.clickListener5 = new ClickListener(this, 5);
        this.clickListener3 = new ClickListener(this, 3);
        this.clickListener2 = new ClickListener(this, 2);
        this.clickListener6 = new ClickListener(this, 6);
        this.clickListener4 = new ClickListener(this, 4);
        invalidateAll();
    }

    /**
     * Handles local field 1, the second style LiveData. Only field id 0, a whole-value change,
     * sets bit 2.
     */
    private boolean onChangeShowState(LiveData<EnumViewStyle> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Handles local field 0, the cast style LiveData. A whole-value change sets bit 1.
     */
    private boolean onChangeViewState(LiveData<EnumViewStyle> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Sets the flags to bit 8 alone, which falls inside every mask in executeBindings, so the next
     * pass reads both LiveData and attaches all listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewState((LiveData) object, fieldId);
            case 1:
                return onChangeShowState((LiveData) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Id 1 calls onBackPressed, id 5 showLogoutDialog, and ids 2, 3, 4 and 6 the activity's open
     * methods. Nothing happens when no activity is set or the id is unknown.
     */
    @Override
    public final void onClick(int id, View view) {
        switch (id) {
            case 1:
                VAGoogleActivity activity2 = this.activity;
                if (activity2 != null) {
                    activity2.onBackPressed();
                    return;
                }
                return;
            case 2:
                VAGoogleActivity activity3 = this.activity;
                if (activity3 != null) {
                    activity3.openChromecastGuide();
                    return;
                }
                return;
            case 3:
                VAGoogleActivity activity4 = this.activity;
                if (activity4 != null) {
                    activity4.openAssistantHelp();
                    return;
                }
                return;
            case 4:
                VAGoogleActivity activity5 = this.activity;
                if (activity5 != null) {
                    activity5.openAssistantActivity();
                    return;
                }
                return;
            case 5:
                VAGoogleActivity activity6 = this.activity;
                if (activity6 != null) {
                    activity6.showLogoutDialog();
                    return;
                }
                return;
            case 6:
                VAGoogleActivity activity7 = this.activity;
                if (activity7 != null) {
                    activity7.openGoogleHomeApp();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Stores the activity and marks bit 4. Both masks 13 and 14 include bit 4, so the next pass
     * re-reads both LiveData from the new activity, while 4 & 8 = 0 leaves the listeners as they
     * are.
     */
    @Override
    public void setActivity(VAGoogleActivity activity) {
        this.activity = activity;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        LiveData<EnumViewStyle> castStyleLive;
        LiveData<EnumViewStyle> googleStyleLive;
        long flags;
        boolean castStyleShowAndrBoolean = false;
        boolean castStyleShowAndrBoolean2 = false;
        boolean googleStyleShowAndrBoolean = false;
        EnumViewStyle googleStyleValueViewStyle = null;
        EnumViewStyle castStyleValue = null;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        VAGoogleActivity activity2 = this.activity;
        // Mask 15 is any of the four bits. Inside it, mask 13 (bits 1, 4 and 8) covers the cast
        // style and mask 14 (bits 2, 4 and 8) the second style, so a change in one LiveData skips
        // the other's read.
        if ((flags & 15) != 0) {
            if ((flags & 13) != 0) {
                if (activity2 != null) {
                    castStyleLive = activity2.getCastStyle();
                } else {
                    castStyleLive = null;
                }
                // Registering under local field 0 routes later changes to onChangeViewState. A
                // null activity clears the registration, the value stays null and the result is
                // false.
                updateLiveDataRegistration(0, castStyleLive);
                if (castStyleLive != null) {
                    castStyleValue = castStyleLive.getValue();
                }
                castStyleShowAndrBoolean = EnumViewStyle.SHOW == castStyleValue;
            }
            if ((flags & 14) != 0) {
                if (activity2 != null) {
                    googleStyleLive = activity2.getGoogleStyle();
                } else {
                    googleStyleLive = null;
                }
                // Registering under local field 1 routes later changes to onChangeShowState. A
                // null activity likewise yields false.
                updateLiveDataRegistration(1, googleStyleLive);
                if (googleStyleLive != null) {
                    googleStyleValueViewStyle = googleStyleLive.getValue();
                }
                googleStyleShowAndrBoolean = EnumViewStyle.SHOW == googleStyleValueViewStyle;
            }
            // These two lines swap roles: castStyleShowAndrBoolean2 takes the cast result, and
            // castStyleShowAndrBoolean is reused for the second style. panelTwo below therefore
            // follows the second style, not the cast one.
            castStyleShowAndrBoolean2 = castStyleShowAndrBoolean;
            castStyleShowAndrBoolean = googleStyleShowAndrBoolean;
        }
        // Only bit 8 attaches listeners: panelOne gets id 2, panelThree 6, panelFour 3, panelFive
        // 4, the logo 1 and the subtitle 5.
        if ((flags & 8) != 0) {
            this.panelOne.setOnClickListener(this.clickListener2);
            this.panelThree.setOnClickListener(this.clickListener6);
            this.panelFour.setOnClickListener(this.clickListener3);
            this.panelFive.setOnClickListener(this.clickListener4);
            this.logoImage.setOnClickListener(this.clickListener1);
            this.subtitleText.setOnClickListener(this.clickListener5);
        }
        // Worked case: flags 2 (second style changed) gives 2 & 14 = 2, so panelTwo updates, and 2
        // & 13 = 0, so animationView is left alone.
        if ((flags & 14) != 0) {
            BindingAdapters.setVisibleIfTrue(this.panelTwo, castStyleShowAndrBoolean);
        }
        // animationView follows the cast style; one flag drives both its visibility and its loading
        // animation.
        if ((flags & 13) != 0) {
            BindingAdapters.setVisibleIfTrue(this.animationView, castStyleShowAndrBoolean2);
            BindingAdapters.setLoadingAnimation(this.animationView, castStyleShowAndrBoolean2);
        }
    }
}
