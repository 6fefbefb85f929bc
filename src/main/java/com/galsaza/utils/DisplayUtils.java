/*
 * Screen helpers tied to ZentaliaApplication. They convert dp to px using the density read once at
 * class load, and capture an activity's decor view scaled to the app's drawerSizeA by drawerSizeB.
 * They also add a layout listener that scrolls a root view so a given child stays above the soft
 * keyboard.
 */
package com.galsaza.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.galsaza.app.ZentaliaApplication;

public class DisplayUtils {

    /**
     * Read once at class load from ZentaliaApplication.instance, so that instance must exist
     * before this class is first touched.
     */
    public static  final  float screenDensity = ZentaliaApplication.instance.getResources().getDisplayMetrics().densityDpi;

    /***
     * 将dp转换为PX
     * @param context Context
     * @param value float
     * @return int
     */
    public static int dpToPx(Context context, float value) {
        // densityDpi / 160 is px per dp, and +0.5 rounds. Example: 480 dpi and 10 dp give 3 * 10 +
        // 0.5 = 30.5, which becomes 30.
        float scale = screenDensity / 160;
        return (int)(value * scale + 0.5f);
    }

    /***
     * 截图
     * @param activity Activity
     * @return Bitmap
     */
    public static Bitmap captureActivityScreen(Activity activity){

        if( activity == null ){
            return null ;
        }
        if( activity.getWindow() == null ){
            return null ;
        }
        if(activity.getWindow().getDecorView() == null )
        {
            return null ;
        }

        // Dropping the old cache first makes getDrawingCache render the current screen rather than
        // a stale image.
        activity.getWindow().getDecorView().destroyDrawingCache();
        activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
        Bitmap sourcebmp = activity.getWindow().getDecorView().getDrawingCache();

        if( sourcebmp == null){
            return null ;
        }

        ZentaliaApplication app = ZentaliaApplication.instance;
        Bitmap result =
                Bitmap
                        .createScaledBitmap(sourcebmp,
                                app.drawerSizeA,
                                app.drawerSizeB,
                                false);

        return result;
    }

    /***
     * 保证视图显示在键盘之上
     * @param root View
     * @param scrollToView View
     */
    public static void keepViewAboveKeyboard(final View root, final View scrollToView) {
        // Each call adds another listener, which runs on every layout pass of root's tree.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                root.getWindowVisibleDisplayFrame(r);

                final int holderViewHeight = root.getRootView().getHeight();

                int bottomHeight = holderViewHeight - r.bottom;

                int visiableH = r.bottom - r.top;
                // A visible height of at least drawerSizeB is treated as no keyboard covering the
                // screen, so any scroll is undone.
                if (visiableH >= ZentaliaApplication.instance.drawerSizeB) {
                    root.scrollTo(0, 0);
                    return;
                }

                // More than 100 px hidden below the visible frame is taken as an open keyboard.
                if (bottomHeight > 100) {
                    int[] locations = new int[2];
                    scrollToView.getLocationInWindow(locations);

                    // Scrolls so that scrollToView's bottom plus 20 px sits at the visible bottom.
                    // Example: view top 1400, height 80 and r.bottom 1200 give 300; a negative
                    // value means the view is already visible.
                    int scrollHeight = (locations[1] + scrollToView.getHeight() + 20) - r.bottom;
                    if (scrollHeight < 0) {
                        root.scrollTo(0, 0);
                        return;
                    }

                    root.scrollTo(0, scrollHeight);
                } else
                    root.scrollTo(0, 0);
            }
        });
    }
}
