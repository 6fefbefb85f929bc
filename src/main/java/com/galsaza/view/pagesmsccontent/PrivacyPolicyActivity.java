/*
 * Shows a privacy notice with an accept control that the user cannot dismiss with Back. Tapping
 * accept records acceptance through PrefsFacade and closes the screen, so any code that checks
 * that flag sees it as set only after this screen has been passed through accept.
 */
package com.galsaza.view.pagesmsccontent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galsaza.action.PrefsFacade;

import res.LayoutIds;
import app.ids.ResourceIds;

import app.util.DrawableTextUtils;

import logging.AppLogger;

public class PrivacyPolicyActivity extends Activity {
    private TextView acceptButton;
    private TextView policyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_privacy_policy);

        AppLogger.d("UI","page=" + this.getClass().getSimpleName() + ":onCreate");

        // Both views must exist in the layout: the text and click-listener calls below dereference
        // them without null checks.
        acceptButton = findViewById(ResourceIds.accept_button);
        policyText = findViewById(ResourceIds.privacy_text);

        acceptButton.setText(DrawableTextUtils.getDisplayString("Accept"));
        policyText.setText(DrawableTextUtils.getDisplayString("PRIVACY POLICY:\n\n\n                                    When using the app your personal data will be collected and used by Technaxx Germany GmbH &amp; Co. KG. Type and scope of data collection can be found in the declaration, which can be accessed at any time in the app.\n\n"));

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before finish(), so it is already stored by the time the
                // previous screen resumes.
                PrefsFacade.setAcceptPrivacy(true);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is ignored; the page is left only through the accept button.
    }
}
