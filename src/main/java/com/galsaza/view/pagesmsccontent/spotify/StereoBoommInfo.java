/*
 * Shows a disclaimer and privacy screen with a localized title, a long terms text and a close
 * button. onCreate sets the layout, then initViews finds the views and fills their text, then
 * bindListeners attaches the close handler. The accept button is found but hidden, and it gets no
 * listener, so closing is the only action offered. onDestroy hands the activity to an input-method
 * helper after normal teardown.
 */
package com.galsaza.view.pagesmsccontent.spotify;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galsaza.utils.InputMethodUtils;

import app.util.DrawableTextUtils;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;

public class StereoBoommInfo extends Activity {

    /**
     * back Button
     */
    Button closeButton = null;
    
    TextView copyrightView;

    /**
     * Found in initViews and made invisible; no listener is attached to it.
     */
    Button acceptButton = null;

    TextView titleView =null;
    /**
     * 初始化Views
     * 
     */
    public void initViews() {
    	closeButton = (Button) findViewById(ResourceIds.info_close_button);
    	titleView = (TextView) findViewById(ResourceIds.info_title_text);
    	
    	copyrightView = (TextView)findViewById(ResourceIds.info_copyright_text);
    	
    	if(copyrightView != null){
    		// The whole terms text is built as one string. The runs of "\n" make the blank-line
    		// spacing between paragraphs in the TextView.
    		String copyright = "Copyright © 2016 TE GROUP NV\n\n\n\n" +
    				"These terms and conditions give the rights to use certain features on your device. You must agree to these terms and conditions before using the device. " +
    				"Your use of the device confirms or constitutes your agreement to be bound by these terms and conditions. " +
    				"If you do not agree to these terms and conditions, you may return your device to the point of purchase within 7 or 14 days from the purchase date." +
    				" These terms and conditions do not replace any terms, disclaimers or conditions which were provided with your purchase. " +
    				"All such terms, conditions and disclaimers remain in full force.\n\n" +
    				"\n" +
    				"You must have a valid age to use and confirm the terms and conditions, at least 14 years, depending on the country.\n\n" +
    				"You are not allowed to analyse, modify, engineer or tamper with the software or hardware of the device and connected software or hardware.\n\n" +
    				"You are solely responsible for the streams of data which you stream to the device. The device is a ‘receiver’ that will be programmed by the user to receive content.\n\n" +
    				"You (the user of the device) are solely responsible for the follow up of copyright laws, intellectual property or proprietary laws.\n\n" +
    				"TE Group has not any control on the content nor is liable for any selection of content or is not related to any content or its nature or its delivery.\n\n" +
    				"TE Group does not guarantee the accuracy, reliability, completeness of the delivery of content.\n\n" +
    				"TE Group does not guarantee access to any particular stream or content or provider of content.\n\n" +
    				"TE Group has the right to make any change without prior notice to the hardware, software and the agreements, including those terms and conditions\n"+
    				"All rights reserved.\n\n" +
    				"TE Group will respect your privacy and the privacy laws.\n\n" +
    				"TE Group will not be liable to you or any other party for any damage or loss or interruption or other problem due to the or relating to the (use of) the device.\n\n" +
    				"Warranty will be according to the warranty laws, and never exceed the amount of the purchase of the device.\n\n" +
    				"The software is provided ‘AS IS’ and gives you the non-exclusive, non-transferrable right to use on 1 device under license. The software is not sold.\n\n" +
    				"For warranty disclaimer: see www.stereoBoomm.com and the user manual provided with the product.\n\n" +
    				"For any warranty issue, you can contact support@stereoboomm.com\n\n\n\n";
    		// The complete English text is itself the key passed to getDisplayString.
    		copyrightView.setText(DrawableTextUtils.getDisplayString(copyright));
    	}
    	
    	// As with the terms text, the English title is used as the lookup key.
    	String titleString = "Disclaimer and privacy information";
    	titleString =DrawableTextUtils.getDisplayString(titleString);
    	
    	titleView.setText(titleString);
    	acceptButton = (Button) findViewById(ResourceIds.info_accept_button);
    	// INVISIBLE keeps the button's space, so the rest of the layout does not shift when it is
    	// hidden.
    	acceptButton.setVisibility(View.INVISIBLE);
    }

    /**
     * 给控件设置事件监听 bindListeners
     */
    public void bindListeners() {
    	
        // This is the only listener the screen sets.
        closeButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                StereoBoommInfo.this.finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceIdsMain.stereo_boomm_info_layout);
        initViews();
        bindListeners();
        initExtras();
    }

    /**
     * Called last in onCreate, after the views and listeners exist; its body is empty.
     */
    public void initExtras() {

    }

    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	// Runs after super.onDestroy and passes this activity to
    	// InputMethodUtils.clearInputMethodLeak.
    	InputMethodUtils.clearInputMethodLeak(this);
    }

}
