/*
 * Shows a Spotify entry page made of two images loaded by name and a help text. Tapping the help
 * text launches the installed Spotify app; if Spotify is absent, a NameInputDialog asks whether to
 * get it. The layout is inflated once into the inherited cview, and then initView, bindSlots and
 * initUtils run in that order. The store page opens only after isAppMarketAvailable finds the Play
 * Store package among the registered app markets, and the launch is posted through the fragment's
 * Handler.
 */
package com.galsaza.view.pagesmsccontent.spotify;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.view.dlg.NameInputDialog;
import com.galsaza.view.pagesmsccontent.FragTabBackBase;

import java.util.List;
import java.util.Observer;

import app.util.DrawableTextUtils;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;

public class FragSpotifyOpenIndexPage extends FragTabBackBase implements Observer {

    private ImageView topImage;
    private ImageView bottomImage;
    private TextView helpText;
    /**
     * Read in a field initializer, so ZentaliaApplication.instance must already be set when this
     * fragment is constructed; it is used for the dialog's message color.
     */
    private Resources resources = ZentaliaApplication.instance.getResources();
    /**
     * Created with no Looper argument, so it binds to the constructing thread's Looper and the
     * store-opening Runnable runs on that thread.
     */
    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.spotifyOpenIndexLayout, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    @Override
    public void initView() {
        topImage = (ImageView) cview.findViewById(ResourceIds.topImage);
        bottomImage = (ImageView) cview.findViewById(ResourceIds.bottomImage);
        helpText = (TextView) cview.findViewById(ResourceIds.helpText);

        // Drawables are looked up by name; a null result leaves the layout's own background in
        // place instead of failing.
        Drawable drawable = DrawableTextUtils.getAppDrawable(ZentaliaApplication.instance, 0, "sourcemanage_spotify_008_an");
        if (drawable != null) {
            topImage.setBackgroundDrawable(drawable);
        }

        drawable = DrawableTextUtils.getAppDrawable(ZentaliaApplication.instance, 0, "sourcemanage_spotify_010_an");
        if (drawable != null) {
            bottomImage.setBackgroundDrawable(drawable);
        }

        // helpText may be absent from the layout; its label, background and, in bindSlots, its
        // click listener are then skipped, which leaves the page with no action.
        if (helpText != null) {
            helpText.setText(DrawableTextUtils.getDisplayString("setting_Help").toUpperCase());
            drawable = DrawableTextUtils.getAppDrawable(ZentaliaApplication.instance, 0, "sourcemanage_spotify_009_an");
            if (drawable != null) {
                helpText.setBackgroundDrawable(drawable);
            }
        }
    }

    @Override
    public void initUtils() {

    }

    @Override
    public void bindSlots() {
        if (helpText != null) {
            helpText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openSpotifyOrMarket();

                }
            });
        }

    }

    private void openSpotifyOrMarket() {
        ZentaliaApplication app = ZentaliaApplication.instance;

        Context ctx = app.getApplicationContext();

        PackageManager packageManager = ctx.getPackageManager();

        Intent launchIntent = new Intent();

        // A null launch intent means Spotify is not installed or has no launcher activity, which
        // selects the dialog branch.
        launchIntent = packageManager.getLaunchIntentForPackage("com.spotify.music");
        if (launchIntent == null) {
            NameInputDialog nameDialog = new NameInputDialog(getActivity());
            nameDialog.setMessage(DrawableTextUtils.getDisplayString("spotify_Find_no_Spotify__would_like_to_download_"));
            nameDialog.setMessageColor(resources.getColor(StringIds.dialogTextColor));
            // Positive dismisses the dialog first; if the Play Store is not found among app
            // markets, nothing further happens and the user stays on this page with no message.
            nameDialog.setListener(new NameInputDialog.NameDialogListener() {
                @Override
                public void onPositive(Dialog dialog) {
                    dialog.dismiss();
                    boolean avaliable = isAppMarketAvailable(ZentaliaApplication.instance.getBaseContext(), "com.android.vending");
                    if (avaliable) {
                        Handler myhandler = handler;
                        if (myhandler != null) {
                            // Posting defers the store launch to a later pass of the Handler's
                            // queue, after the dialog callback has returned.
                            myhandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The market URI is pinned to the Play Store package with
                                    // setPackage and started with FLAG_ACTIVITY_NEW_TASK.
                                    Uri uri = Uri.parse("market://details?id=com.spotify.music");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    intent.setPackage("com.android.vending");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onNegative(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            nameDialog.show();
        } else {
            // Spotify starts directly and the host activity is not finished, so returning lands
            // back on this page.
            startActivity(launchIntent);
        }
    }

    /**
     * Returns true only if some activity answering MAIN with CATEGORY_APP_MARKET belongs to
     * packageName. A null context, a null or empty query result, or no matching package gives
     * false. For example, with results from packages a and com.android.vending and packageName
     * com.android.vending, the loop returns true at index 1.
     */
    public boolean isAppMarketAvailable(Context context, String packageName) {
        if (context == null)
            return false;
        Intent marketIntent = new Intent();
        marketIntent.setAction(Intent.ACTION_MAIN);
        marketIntent.addCategory(Intent.CATEGORY_APP_MARKET);
        List<ResolveInfo> markets = context.getPackageManager().queryIntentActivities(marketIntent, 0);
        if (markets == null || markets.size() == 0) {
            return false;
        }

        int cnt = markets.size();
        for (int i = 0; i < cnt; i++) {
            String pn = "";
            // A failure while reading activityInfo is printed and leaves pn empty, so that entry
            // is skipped and the loop goes on.
            try {
                ActivityInfo ai = markets.get(i).activityInfo;
                pn = ai.packageName;
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            if (!TextUtils.isEmpty(pn) && pn.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
