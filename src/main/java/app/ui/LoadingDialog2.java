/*
 * Centered dialog with no title that shows a looping frame animation and a message line. The
 * constructor configures the window before any content is set. It then inflates the layout, sets a
 * default message and starts the animation. setMessage later replaces the text or hides the line,
 * and returns the dialog for chaining.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import ui.IdRes;
import ui.LayoutIds;

public class LoadingDialog2 extends Dialog {
    ImageView loadingView;
    TextView messageView;

    public LoadingDialog2(Context context) {
        super(context);
        this.getWindow().getAttributes().gravity = Gravity.CENTER;
        // requestFeature must run before setContentView, which initView calls; reversing the order
        // throws.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable created without a color is transparent.
        this.getWindow().setBackgroundDrawable(new ColorDrawable());
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.loadingDialog,null);
        setContentView(view);

        messageView = findViewById(IdRes.loadingMessage);
        messageView.setText("请稍后");

        loadingView = findViewById(IdRes.loadingImage);
        // The cast requires the image's background to be an AnimationDrawable; any other
        // background throws ClassCastException.
        AnimationDrawable drawable = (AnimationDrawable) loadingView.getBackground();
        drawable.setOneShot(false);
        drawable.start();
    }

    public LoadingDialog2 setMessage(String tip) {
        if (tip != null) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(tip);
        } else {
            // A null tip only hides the line, so the earlier text shows again if a later call
            // makes it visible.
            messageView.setVisibility(View.GONE);
        }
        return this;
    }
}
