/*
 * Clips a view to the shared shape path through a ViewOutlineProvider; when forceClip is set, it
 * turns outline clipping off and redraws so the fallback clip in the draw pass applies.
 */
package app.ui.outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 基于路径的外形策略。
 * <p>
 * 将形状路径直接交给框架作为外形进行裁剪。
 */
class PathOutlineStrategy extends OutlineStrategy {

    PathOutlineStrategy(View view) {
        installPathOutlineProvider(view);
    }

    /**
     * 安装基于 Path 的外形提供者。
     */
    private void installPathOutlineProvider(View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // An empty path leaves the outline unset.
                if (path.isEmpty()) return;
                outline.setPath(path);
            }
        });
    }

    @Override
    void updateOutline(View view) {
        boolean useFallback = needsFallbackClip();
        // After each update exactly one of outline clipping and the fallback clip is active.
        view.setClipToOutline(!useFallback);
        if(useFallback) {
            //调用 draw()，触发 dispatchDraw()
            view.invalidate();
        } else {
            view.invalidateOutline();
        }
    }

    @Override
    boolean needsFallbackClip() {
        return forceClip;
    }
}
