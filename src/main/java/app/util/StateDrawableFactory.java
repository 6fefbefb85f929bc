/*
 * Builds a pressed/focused background selector from two drawable names, looked up in the given
 * Resources and package. getInstance keeps one shared instance, created with the context from the
 * first call; contexts passed to later calls are not used.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Description : 动态按钮 选择器
 */
public class StateDrawableFactory {
    private static StateDrawableFactory instance;
    private Context context;
    
    private StateDrawableFactory(Context context) {
        this.context = context;
    }
    
    public static StateDrawableFactory getInstance(Context context) {
        if (instance == null) {
            instance = new StateDrawableFactory(context);
        }
        return instance;
    }
    
    /**
     * @param res              资源
     * @param pkg              apk 包名
     * @param drawableNmaeOff  普通背景图
     * @param drawableNmaeOn   按下 图
     */
    public StateListDrawable createStateDrawable(Resources res, final String pkg, final String drawableNmaeOff, final String drawableNmaeOn) {
        Drawable bgOff = null;
        Drawable bgOn = null;
        
        String _bgOff = drawableNmaeOff;
        String _bgOn = drawableNmaeOn;
        
        int id = res.getIdentifier(_bgOff, "drawable", pkg);
        // An unresolved name leaves its drawable null, and that null is still added to the state
        // list.
        if (id != 0)
            bgOff = res.getDrawable(id);
        id = res.getIdentifier(_bgOn, "drawable", pkg);
        if (id != 0)
            bgOn = res.getDrawable(id);
        StateListDrawable sld = new StateListDrawable();
        // Unlike DrawableTextUtils.createStateDrawable, an enabled and focused view matches here
        // first and shows bgOff. A focused view that is not enabled shows bgOn. A disabled view
        // that is neither pressed nor focused falls through to the catch-all and shows bgOff.
        sld.addState(new int[]{
            android.R.attr.state_enabled,
            android.R.attr.state_focused
        }, bgOff);
        sld.addState(new int[]{
            android.R.attr.state_pressed,
            android.R.attr.state_enabled
        }, bgOn);
        sld.addState(new int[]{android.R.attr.state_focused}, bgOn);
        sld.addState(new int[]{android.R.attr.state_pressed}, bgOn);
        sld.addState(new int[]{android.R.attr.state_enabled}, bgOff);
        sld.addState(new int[]{}, bgOff);
        return sld;
    }
    
}
