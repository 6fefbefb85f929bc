/*
 * Shows one block of text, taken from the launching Intent's string extra keyed
 * "BiographyActivity", on a page whose back button closes the activity. onCreate sets the layout
 * and status bar, then calls initView, bindSlots and initUtils in that order. That order is
 * required because bindSlots and initUtils use the views that initView looks up.
 */
package com.galsaza.view.pagesmsccontent.veltabex;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import core.AppContext;

import com.galsaza.app.ZentaliaApplication;

import app.util.DrawableTextUtils;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;

import ui.ContentView;
import ui.PageViewInitializer;

import ui.ViewUtils;

public class BiographyActivity extends AppCompatActivity implements ContentView {
    private TextView biographyText = null;
    private Button backButton = null;
    private Button moreButton;
    private TextView titleText=null;
    private Resources resources=null;

    @Override
    public void initPageView(View view) {
        new PageViewInitializer().initPageView(view);
    }

    public void bindSlots() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity returns the user to whatever launched it; the page keeps
                // no other state.
                BiographyActivity.this.finish();
            }
        });
    }

    public void initUtils() {
        ViewUtils.setStatusBarInset(findViewById(ResourceIds.pageLayout), true);
        this.biographyText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.primaryText));
    }

    public void initView() {
        this.resources = ZentaliaApplication.instance.getResources();
        String str = getIntent().getStringExtra("BiographyActivity");
        this.biographyText = (TextView)findViewById(ResourceIds.biographyText);
        this.backButton = (Button)findViewById(ResourceIds.backButton);
        this.moreButton = (Button)findViewById(ResourceIds.moreButton);
        this.titleText = (TextView)findViewById(ResourceIds.titleText);
        // INVISIBLE rather than GONE keeps the unused button's space in the header, so the title
        // stays where the layout places it.
        this.moreButton.setVisibility(View.INVISIBLE);
        this.titleText.setText(DrawableTextUtils.getDisplayString("veltabex_Biography"));
        initPageView(findViewById(ResourceIds.pageLayout));
        TextView textView = this.biographyText;
        // A missing extra shows an empty page instead of passing null to setText.
        if (str == null)
            str = "";
        textView.setText(str);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, because every findViewById there depends on
        // it.
        setContentView(ResourceIdsMain.activityBiography);
        ViewUtils.setupStatusBar(this);
        initView();
        bindSlots();
        initUtils();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
