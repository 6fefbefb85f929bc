/*
 * Shows an about page with fixed contact details, the device version line and a themed header
 * whose back button leaves the page; the upgrade hint and button are kept hidden. onCreateView
 * inflates the root view once and reuses it on later calls. Each call then runs initView,
 * bindSlots and initUtils in that order, because the last two use views found by the first.
 * Leaving the page finishes the activity when it is a ContainerActivity, and otherwise pops the
 * fragment back stack.
 */
package com.galsaza.view.pagesdevcenter.local;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.config2.ThemeColors;
import app.ids.DrawableRes;
import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import app.util.DrawableTextUtils;
import ui.ViewUtils;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.view.pagesmsccontent.ContainerActivity;
import com.galsaza.view.pagesmsccontent.FragTabBackBase;
import com.galsaza.view.pagesmsccontent.PageNavigator;

import ui.PageViewInitializer;

/**
 * About.
 */
public class LogoFragment extends FragTabBackBase {
    /**
     * Kept across onCreateView calls, so a recreated fragment view reuses the same tree instead of
     * inflating again.
     */
    private View rootView;
    private View statusBarView;
    private Button backButton;
    private Button arrowButton;
    private TextView headerTextView;
    private TextView hintTextView;
    private TextView versionText;
    private TextView aboutTitleText;
    private TextView upgradeHintText;
    private Button upgradeButton;
    private TextView hiddenNoteText;
    TextView companyNameText;
    TextView addressLine1Text;
    TextView addressLine2Text;
    TextView countryText;
    TextView phoneText;
    TextView faxText;
    TextView emailText;
    TextView websiteText;
    TextView dunsText;
    private Resources resources = null;
    private int loadState = 0;
    private long lastUpdateTime = 0;

    private void onUpgradeClick(View view) {
        getActivity();
    }

    /**
     * Called from initUtils after initView, so rootView, versionText and backButton are already
     * found. The last two are used without null checks and must exist in the layout. The
     * background image is applied only when it loads non-null.
     */
    private void applyTheme() {
        Drawable background = ZentaliaApplication.appResources.getDrawable(DrawableRes.aboutBackground);
        if (background != null) {
            rootView.setBackground(background);
        }
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(ThemeColors.aboutStatusBarColor);
        }
        if (aboutTitleText != null) {
            aboutTitleText.setTextColor(ThemeColors.aboutTitleColor);
        }

        versionText.setTextColor(ThemeColors.versionColor);

        Drawable back = ZentaliaApplication.instance.getResources().getDrawable(DrawableRes.backButtonBackground);
        back = DrawableTextUtils.mutateCopy(back);

        // Normal and pressed colours feed one colour list, so the back button's text and tinted
        // background change together when pressed. If the list or the drawable copy is null, the
        // button keeps its layout styling.
        ColorStateList colorList = DrawableTextUtils.createPressedColorList(ThemeColors.buttonNormalColor, ThemeColors.buttonPressedColor);
        if (colorList != null && back != null) {
            back = DrawableTextUtils.tintWithColorList(back, colorList);
            backButton.setTextColor(colorList);
            backButton.setBackground(back);
        }
    }

    private void updateTheme() {
        applyTheme();
    }

    @Override
    public void bindSlots() {
        // Returning true consumes every touch on the root, so touches on the page are not passed
        // on to views behind it.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Looked up again through rootView rather than the backButton field; both read the same
        // id, so tapping it does what the back key does.
        rootView.findViewById(ResourceIds.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackKeyDown();
            }
        });
        upgradeButton.setOnClickListener(view -> onUpgradeClick(view));

        new BaseAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // A recycled row carries its holder in its tag, so inflation and the text view
                // lookup happen once per row view. After that, each bind only sets the text.
                ViewHolder viewHolder = null;
                if (view == null) {
                    view = LayoutInflater.from(getActivity()).inflate(ResourceIds2.legendItem, null);
                    viewHolder = new ViewHolder();
                    viewHolder.headerText = (TextView) view.findViewById(ResourceIds.legendText);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag();
                }
                viewHolder.headerText.setText(DrawableTextUtils.getDisplayString("setting_Disclaimer_and_privacy_information"));
                return view;
            }

            class ViewHolder {
                TextView headerText;
            }
        };
    }

    /**
     * Runs after initView because applyTheme dereferences views that initView finds. It also pads
     * the root for the status bar and colours the status bar of the hosting activity.
     */
    @Override
    public void initUtils() {
        updateTheme();
        ViewUtils.applyStatusBarPadding(rootView, true);
        ViewUtils.setStatusBarColor(getActivity(), true, ThemeColors.statusBarColor);
    }

    /**
     * Each contact line is filled only when its text view exists, so a layout can leave out any of
     * them. The header and version views below are used without checks and must be present.
     */
    @Override
    public void initView() {
        this.resources = ZentaliaApplication.instance.getResources();

        companyNameText = rootView.findViewById(ResourceIds.companyName);
        addressLine1Text = rootView.findViewById(ResourceIds.addressLine1);
        addressLine2Text = rootView.findViewById(ResourceIds.addressLine2);
        countryText = rootView.findViewById(ResourceIds.country);
        phoneText = rootView.findViewById(ResourceIds.phone);
        faxText = rootView.findViewById(ResourceIds.fax);
        emailText = rootView.findViewById(ResourceIds.email);
        websiteText = rootView.findViewById(ResourceIds.website);
        dunsText = rootView.findViewById(ResourceIds.dunsNumber);

        if (companyNameText != null) {
            companyNameText.setText(DrawableTextUtils.getDisplayString("ic audio GmbH"));
        }
        if (addressLine1Text != null) {
            addressLine1Text.setText(DrawableTextUtils.getDisplayString("Boehringerstra\u03b2e 14a"));
        }
        if (addressLine2Text != null) {
            addressLine2Text.setText(DrawableTextUtils.getDisplayString("D-68307 Mannheim"));
        }
        if (countryText != null) {
            countryText.setText(DrawableTextUtils.getDisplayString("Germany"));
        }
        if (phoneText != null) {
            phoneText.setText(DrawableTextUtils.getDisplayString("+49 (0)621 / 770 96-0"));
        }
        if (faxText != null) {
            faxText.setText(DrawableTextUtils.getDisplayString("+49 (0)621 / 770 96-26"));
        }
        if (emailText != null) {
            emailText.setText(DrawableTextUtils.getDisplayString("info@ic-audio.com"));
        }
        if (websiteText != null) {
            websiteText.setText(DrawableTextUtils.getDisplayString("www.ic-audio.com"));
        }
        if (dunsText != null) {
            dunsText.setText(DrawableTextUtils.getDisplayString("D-U-N-S® number 328874599"));
        }


        statusBarView = rootView.findViewById(ResourceIds.statusBar);
        aboutTitleText = rootView.findViewById(ResourceIds.titleText);
        backButton = rootView.findViewById(ResourceIds.backButton);
        hiddenNoteText = rootView.findViewById(ResourceIds.noteText);

        arrowButton = rootView.findViewById(ResourceIds.moreButton);
        // The layout must contain this button, since it is used without a null check. INVISIBLE
        // keeps its header space.
        arrowButton.setVisibility(View.INVISIBLE);
        // The note view is optional; when present it is removed from layout with GONE.
        if (hiddenNoteText != null) {
            hiddenNoteText.setVisibility(View.GONE);
        }

        headerTextView = rootView.findViewById(ResourceIds.headerText);
        hintTextView = rootView.findViewById(ResourceIds.hintText);
        versionText = rootView.findViewById(ResourceIds.versionText);
        upgradeHintText = rootView.findViewById(ResourceIds.upgradeHint);
        upgradeButton = rootView.findViewById(ResourceIds.upgradeButton);
        upgradeButton.setText(DrawableTextUtils.getDisplayString("devicelist_Upgrade"));
        String deviceVersion = ZentaliaApplication.instance.getDeviceVersion();
        // Joins the version label and the device version with a colon; for example, "Version" and
        // "1.2" give "Version:1.2".
        versionText.setText(DrawableTextUtils.getDisplayString("setting_Ver") + ":" + deviceVersion);
        versionText.setGravity(Gravity.CENTER_HORIZONTAL);

        aboutTitleText.setText(DrawableTextUtils.getDisplayString("setting_About"));
        PageViewInitializer appThemeInitializer = new PageViewInitializer();
        appThemeInitializer.initPageView(rootView);
        upgradeButton.setText(DrawableTextUtils.getDisplayString("devicelist_Upgrade"));
        // Both are set INVISIBLE rather than GONE, so they keep their space and the centred
        // version line does not move.
        upgradeHintText.setVisibility(View.INVISIBLE);
        upgradeButton.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onBackKeyDown() {
        // In a ContainerActivity this page is the whole screen, so the activity is closed.
        // Anywhere else the fragment was pushed onto the back stack and is popped.
        if (getActivity() instanceof ContainerActivity) {
            getActivity().finish();
        } else {
            PageNavigator.popBackStack(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated with no parent; the fragment framework attaches the returned view to the
            // container.
            rootView = inflater.inflate(ResourceIds2.fragmentLogo, null);
        } else {
            // A reused view must be detached from its old parent, since a view with a parent
            // cannot be added again. The kept view may already be detached.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // This sequence runs on every creation, including when the view is reused. Texts,
        // listeners and theme are therefore applied again each time.
        initView();
        bindSlots();
        initUtils();
        return rootView;
    }
}
