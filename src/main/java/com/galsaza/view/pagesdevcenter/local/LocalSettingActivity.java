/*
 * Shows a settings screen whose list holds one row, the device version, and sends a tap on a row
 * to a page chosen by that row's compare tag. onCreate calls initViews, then bindListeners, then
 * initTheme. initViews finds the views and builds the adapter, and the other two steps use those
 * fields, so the order matters. Web pages and the about page are added as fragments into the
 * fragment container through PageNavigator. The product-support row starts a VIEW intent instead.
 */
package com.galsaza.view.pagesdevcenter.local;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.config2.ThemeColors;
import app.ids.DrawableRes;
import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import app.util.DrawableTextUtils;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.view.pagesmsccontent.PageNavigator;

import java.util.ArrayList;
import java.util.List;

public class LocalSettingActivity extends AppCompatActivity {
    /**
     * Created in initViews. bindListeners dereferences it, so it must be set before listeners are
     * bound.
     */
    SettingAdapter settingAdapter;
    ListView settingsList;
    private TextView titleText = null;
    private Button backButton = null;
    private Button arrowButton;
    RelativeLayout headerLayout;
    View statusBar;

    /**
     * Builds a single row titled by the display string for "setting_Ver", with the device version
     * as its description. Its tag "compare ver" sends taps to openLogoPage.
     */
    private List<SettingActItem> buildSettingItems() {
        List<SettingActItem> items = new ArrayList<>();
        SettingActItem versionItem = createSettingItem(
                DrawableTextUtils.getDisplayString("setting_Ver"),
                ZentaliaApplication.instance.getDeviceVersion(),
                "compare ver"
        );
        items.add(versionItem);
        return items;
    }

    /**
     * Only the title, description and compare tag are set here. Every other SettingActItem field
     * keeps whatever value the class gives it.
     */
    private SettingActItem createSettingItem(String title, String description, String compareTag) {
        SettingActItem item = new SettingActItem();
        item.mTitle = title;
        item.mDiscription = description;
        item.mCompareTxt = compareTag;
        return item;
    }

    private void showEula() {
    }

    /**
     * Pushes a FAQFragment that shows the given URL under the given title. The FAQ, privacy and
     * terms rows all go through this method.
     */
    private void openFaqPage(String pageTitle, String url) {
        FAQFragment faqFragment = new FAQFragment();
        faqFragment.setPageTitle(pageTitle);
        faqFragment.setPageUrl(url);
        PageNavigator.addFragment(this, ResourceIds.fragmentContainer, faqFragment, true);
    }

    private void showOpenSourceLicenses() {
    }

    private void openLogoPage() {
        LogoFragment fragAbout = new LogoFragment();
        PageNavigator.addFragment(this, ResourceIds.fragmentContainer, fragAbout, true);
    }

    /**
     * Dispatches on exact, case-sensitive matches of mCompareTxt. A null item, the "compare about"
     * and "compare feedback" tags, and any tag not listed here do nothing. mCompareTxt must be
     * non-null, since equals is called on it.
     */
    private void handleItemClick(int position, SettingActItem item) {
        if (item != null && !item.mCompareTxt.equals("compare about")) {
            if (item.mCompareTxt.equals("compare ver")) {
                openLogoPage();
            } else if (!item.mCompareTxt.equals("compare feedback")) {
                if (item.mCompareTxt.equals("compare eula")) {
                    showEula();
                    return;
                }
                if (item.mCompareTxt.equals("compare faq")) {
                    // The FAQ page title is the display string in upper case, for example "faq"
                    // becomes "FAQ".
                    String title = DrawableTextUtils.getDisplayString("setting_FAQ").toUpperCase();
                    String faqUrl = "https://faq.example:5679/";
                    // The page opens only when the URL is non-empty; otherwise the tap ends with
                    // no page shown.
                    if (!TextUtils.isEmpty(faqUrl)) {
                        openFaqPage(title, faqUrl);
                        return;
                    }
                } else if (item.mCompareTxt.equals("compare network module")) {
                    return;
                } else if (item.mCompareTxt.equals("compare eula")) {
                    showEula();
                } else if (item.mCompareTxt.equals("product support")) {
                    openProductSupport();
                } else if (item.mCompareTxt.equals("COMPARE_OPEN_SOURCE_LICENSES")) {
                    showOpenSourceLicenses();
                } else if (item.mCompareTxt.equals("COMPARE_PRIVACY")) {
                    // Privacy and terms reuse the FAQ web fragment, titled with the row's own
                    // title. Their URLs come from display strings.
                    String privacyLabel = item.mTitle;
                    String privacyUrl = DrawableTextUtils.getDisplayString("sansi_privacy_url");
                    openFaqPage(privacyLabel, privacyUrl);
                } else if (item.mCompareTxt.equals("COMPARE_TERMS_OF_USE")) {
                    String termsLabel = item.mTitle;
                    String termsUrl = DrawableTextUtils.getDisplayString("sansi_terms_url");
                    openFaqPage(termsLabel, termsUrl);
                }
            }
        }
    }


    /**
     * The status bar, title and header are each null-checked, so a layout without one of them
     * still themes the rest. The back button gets its tinted background and pressed-state text
     * colours only when both the drawable copy and the colour list are non-null.
     */
    private void applyTheme() {
        if (statusBar != null) {
            statusBar.setBackgroundColor(ThemeColors.statusBarColor);
        }
        if (titleText != null) {
            titleText.setTextColor(ThemeColors.titleColor);
        }
        if (headerLayout != null) {
            headerLayout.setBackgroundColor(ThemeColors.headerColor);
        }

        Drawable backDrawable = ZentaliaApplication.instance.getResources().getDrawable(DrawableRes.backButtonBackground);
        Drawable mutableDrawable = DrawableTextUtils.mutateCopy(backDrawable);
        ColorStateList iconTextColorList = DrawableTextUtils.createPressedColorList(
                ThemeColors.buttonNormalColor,
                ThemeColors.buttonPressedColor
        );

        if (iconTextColorList != null && mutableDrawable != null) {
            Drawable tintedDrawable = DrawableTextUtils.tintWithColorList(
                    mutableDrawable,
                    iconTextColorList
            );
            backButton.setTextColor(iconTextColorList);
            backButton.setBackground(tintedDrawable);
        }
    }

    private void updateTheme() {
        applyTheme();
    }

    /**
     * Must run after initViews, because backButton and settingAdapter are dereferenced here
     * without null checks.
     */
    public void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalSettingActivity.this.finish();
            }
        });
        settingAdapter.setOnItemClickListener(new SettingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, SettingActItem item) {
                // The adapter passes the row position and its model; only the model decides the
                // action.
                LocalSettingActivity.this.handleItemClick(position, item);
            }
        });
    }

    /**
     * Content view first, then view lookup and adapter setup, then listeners, then colours. Each
     * step reads fields filled by the step before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds2.activityLocalSetting);
        initViews();
        bindListeners();
        initTheme();
    }

    /**
     * Defers entirely to the default handling, so the back key behaves as the platform normally
     * does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts an implicit VIEW intent for a fixed web address. startActivity throws
     * ActivityNotFoundException if no installed app can handle it.
     */
    public void openProductSupport() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("http://support.example/productsupport.html");
        intent.setData(content_url);
        startActivity(intent);
    }

    public void initTheme() {
        updateTheme();
    }

    /**
     * Every later step relies on the fields this method fills.
     */
    public void initViews() {
        this.titleText = (TextView) findViewById(ResourceIds.titleText);
        this.backButton = (Button) findViewById(ResourceIds.backButton);
        this.arrowButton = (Button) findViewById(ResourceIds.moreButton);
        this.statusBar = findViewById(ResourceIds.statusBar);
        this.settingsList = (ListView) findViewById(ResourceIds.settingList);
        this.headerLayout = (RelativeLayout) findViewById(ResourceIds.headerLayout);
        // INVISIBLE, not GONE, keeps the arrow's space in the header, so the title does not shift.
        this.arrowButton.setVisibility(View.INVISIBLE);
        this.titleText.setText(DrawableTextUtils.getDisplayString("content_Settings"));
        this.settingAdapter = new SettingAdapter(getApplicationContext());
        // Items are set before setAdapter, so the list reads the full row set on its first layout.
        this.settingAdapter.setItems(buildSettingItems());
        this.settingsList.setAdapter(this.settingAdapter);
    }
}
