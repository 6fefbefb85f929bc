/*
 * Shows a fixed-text prompt whose single button either starts the installed app for a fixed
 * package or, when that package has no launch intent, opens a fixed URL with ACTION_VIEW, then
 * dismisses the dialog. The texts come from display-string keys in bindViews, and both start paths
 * use the context passed to the constructor.
 */
package com.galsaza.view.dlg;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galsaza.app.ZentaliaApplication;

import app.res.ResourceIds;
import app.res.ResourceIdsFourth;
import app.res.ResourceIdsMain;
import app.util.DrawableTextUtils;
import app.util.TextStyleHelper;

public class AlexaLaunchDialog extends Dialog{
    private TextView titleView;
    private TextView messageView;
    private TextView okButton;

    private Context context;

    /**
     * The context is kept for starting activities; if it is null, both start paths silently do
     * nothing.
     */
    public AlexaLaunchDialog(Context context) {
        super(context, ResourceIdsFourth.dialogTheme);
        this.context=context;
    }

    private void bindListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first call only checks for a launch intent; the second looks it up again and
                // starts it. The dialog is dismissed on both paths.
                if (launchAlexaApp(false)) {
                    launchAlexaApp(true);
                } else {
                    openPlayStoreListing();
                }
                dismiss();
            }

        });
    }

    private int getLayoutId() {
        return ResourceIdsMain.alexaLaunchDialog;
    }

    // 检查 Alexa 应用是否已安装；smartHub 为 true 时同时启动它
    private boolean launchAlexaApp(boolean smartHub) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, and that null is what sends the click to the URL fallback.
        Intent vIntent = ZentaliaApplication.instance.getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage("com.amazon.dee.app");
        if (vIntent != null) {
            if (smartHub) {
                if(context != null){
                    context.startActivity(vIntent);
                }
            }
            return true;
        }
        return false;
    }


    /**
     * Runs after setContentView so the lookups find the layout's views. Title and button text go
     * through the font helper, while the message text is set plainly.
     */
    private void bindViews() {
        titleView = (TextView)findViewById(ResourceIds.titleText);
        messageView = (TextView)findViewById(ResourceIds.messageText);
        okButton = (TextView) findViewById(ResourceIds.okButton);
        TextStyleHelper.setTextViewAndFont(titleView, DrawableTextUtils.getDisplayString("spotify_Link_Music_Service"), "");
        TextStyleHelper.setTextViewAndFont(okButton, DrawableTextUtils.getDisplayString("OK"), "");
        messageView.setText(DrawableTextUtils.getDisplayString("spotify_We_will_launch_the_Alexa_mobile_app__which_will_allow_you_to_link_your_favorite_music_services_to_th"));
    }
    private void openPlayStoreListing() {
        if(context == null)
            return;
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        String url = "https://play.google.com/store/apps/details?id=com.amazon.dee.app";
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bindViews();
        bindListeners();
    }
}
