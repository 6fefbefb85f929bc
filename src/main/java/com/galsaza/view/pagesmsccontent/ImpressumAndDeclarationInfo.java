/*
 * Activity that shows either the impressum or the declaration text, chosen by the integer extra
 * "type", which defaults to 1 when absent. onCreate picks the layout from that value, then
 * initViews fills the title and body from display-string keys, and bindClickListeners makes the
 * close button finish the activity.
 */
package com.galsaza.view.pagesmsccontent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ids.ResourceIds;
import app.ids.ResourceIds2;

import app.util.DrawableTextUtils;

public class ImpressumAndDeclarationInfo extends Activity {
    private Button closeButton;
    private TextView titleView;
    private TextView subtitleView;
    private TextView bodyView;
    /**
     * Holds -1 until onCreate reads the intent; 1 selects the impressum and 2 the declaration.
     */
    private int contentType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentType = getIntent().getIntExtra("type", 1);
        if (contentType == 1) {
            setContentView(ResourceIds2.impressumLayout);
        } else if (contentType == 2) {
            setContentView(ResourceIds2.declarationLayout);
        }

        initViews();
        bindClickListeners();
        initData();
    }


    /**
     * Must run after setContentView, because the views come from the chosen layout. Type 1 puts
     * the same key into both title and subtitle, while type 2 leaves the subtitle as the layout
     * defines it.
     */
    public void initViews() {
        closeButton = (Button) findViewById(ResourceIds.closeButton);
        titleView = (TextView) findViewById(ResourceIds.titleText);
        subtitleView = (TextView) findViewById(ResourceIds.subtitleText);
        bodyView = (TextView) findViewById(ResourceIds.bodyText);

        if (contentType == 1) {
            titleView.setText(DrawableTextUtils.getDisplayString("setting_IMPRESSUM_001"));
            subtitleView.setText(DrawableTextUtils.getDisplayString("setting_IMPRESSUM_001"));
            bodyView.setText(DrawableTextUtils.getDisplayString("setting_IMPRESSUM_002"));
        } else if (contentType == 2) {
            titleView.setText(DrawableTextUtils.getDisplayString("setting_DECLARATION_001"));
            bodyView.setText(DrawableTextUtils.getDisplayString("setting_DECLARATION_002"));
        }
    }

    public void bindClickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Called last in onCreate, after the views and the click listener exist.
     */
    public void initData() {
    }
}
