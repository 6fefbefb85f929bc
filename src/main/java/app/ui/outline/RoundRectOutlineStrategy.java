/*
 * Chooses, for a view whose shape comes from a ShapeAppearanceModel, between the platform's
 * round-rect outline clip and the fallback clip. updateOutline recomputes the radius and decides
 * whether the shape is a plain round rect or can pass as one by widening the bounds. It then
 * either turns on outline clipping or turns it off and redraws, and the outline provider reads the
 * shared bounds and cornerRadius as the latest updateOutline left them.
 */
package app.ui.outline;

import android.graphics.Outline;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 圆角矩形外形策略。
 * <p>
 * 形态模型在当前边界下为圆角矩形，
 * 或仅一侧两角为相同圆角（通过外扩边界模拟）时，
 * 使用框架 RoundRect 外形裁剪；
 * 否则改用兜底裁剪。
 */
class RoundRectOutlineStrategy extends OutlineStrategy {

    /** 框架外形裁剪是否可用（false 时使用兜底裁剪） */
    private boolean roundRectApplied = false;

    /** 外形使用的圆角半径 */
    private float cornerRadius = 0f;

    RoundRectOutlineStrategy(View view) {
        installOutlineProvider(view);
    }

    /**
     * 计算外形圆角半径。
     * <p>
     * 取形态模型的圆角尺寸；
     * 模型或边界为空时返回 0。
     *
     * @return 圆角半径，无法计算时返回 0
     */
    private float computeCornerRadius() {
        if (shapeAppearance != null && bounds != null) {
            // Only the top-right size is read; that is enough for a true round rect, whose corners
            // all share one size, and applyOneSidedRounding overwrites it in the one-sided cases.
            return shapeAppearance.getTopRightCornerSize().getCornerSize(bounds);
        }
        return 0f;
    }

    /**
     * 安装圆角矩形外形提供者。
     */
    private void installOutlineProvider(View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                if (shapeAppearance == null || bounds.isEmpty()) return;
                // Bounds are cut to whole pixels by the int cast, so a left of 10.7 becomes 10;
                // the radius stays fractional.
                outline.setRoundRect((int) bounds.left,
                        (int) bounds.top,
                        (int) bounds.right,
                        (int) bounds.bottom, cornerRadius);
            }
        });
    }

    /**
     * 判断形态模型在当前边界下是否为圆角矩形。
     */
    private boolean isRoundRect() {
        if (bounds.isEmpty() || shapeAppearance == null) return false;
        return shapeAppearance.isRoundRect(bounds);
    }

    /**
     * 四角均为圆角处理且仅一侧两角有相同圆角时，
     * 向另一侧外扩边界，使框架 RoundRect 外形只在该侧显示圆角。
     * <p>
     * 支持的形态：
     *  - 仅右侧两角有圆角 → 向左外扩
     *  - 仅下侧两角有圆角 → 向上外扩
     *  - 仅左侧两角有圆角 → 向右外扩
     *  - 仅上侧两角有圆角 → 向下外扩
     *
     * @return true 表示已外扩边界并设置外形半径
     */
    private boolean applyOneSidedRounding() {
        // Only shapes that are not already a round rect, with clipping enabled and rounded
        // treatments on all four corners, go on to the one-sided check.
        if (bounds.isEmpty()
                || shapeAppearance == null
                || !clipEnabled
                || shapeAppearance.isRoundRect(bounds)
                || !hasRoundedCorners(shapeAppearance)) return false;

        float topLeft = shapeAppearance.getTopLeftCornerSize().getCornerSize(bounds);
        float topRight = shapeAppearance.getTopRightCornerSize().getCornerSize(bounds);
        float bottomLeft = shapeAppearance.getBottomLeftCornerSize().getCornerSize(bounds);
        float bottomRight = shapeAppearance.getBottomRightCornerSize().getCornerSize(bounds);

        // 情形 1：仅右侧圆角
        if (topLeft == 0 && bottomLeft == 0 && (topRight == bottomRight)) {
            // With bounds (0,0,100,50) and right corners of 10, the bounds become (-10,0,100,50):
            // the left corners' arcs lie between x -10 and 0, outside the view, so only the right
            // corners show. This edits the shared bounds that getOutline later reads.
            bounds.set(bounds.left - topRight, bounds.top, bounds.right, bounds.bottom);
            cornerRadius = topRight;
            return true;
        }
        // 情形 2：仅下侧圆角
        if (topLeft == 0 && topRight == 0 && (bottomLeft == bottomRight)) {
            bounds.set(bounds.left, bounds.top - bottomLeft, bounds.right, bounds.bottom);
            cornerRadius = bottomLeft;
            return true;
        }
        // 情形 3：仅左侧圆角
        if (topRight == 0 && bottomRight == 0 && (topLeft == bottomLeft)) {
            bounds.set(bounds.left, bounds.top, bounds.right + topLeft, bounds.bottom);
            cornerRadius = topLeft;
            return true;
        }
        // 情形 4：仅上侧圆角
        if (bottomLeft == 0 && bottomRight == 0 && (topLeft == topRight)) {
            bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom + topLeft);
            cornerRadius = topLeft;
            return true;
        }
        // Any other mix, such as unequal radii on the rounded side or three rounded corners,
        // leaves the bounds untouched and leads to the fallback clip.
        return false;
    }

    /**
     * 判断模型四个角是否均为圆角（RoundedCornerTreatment）。
     *
     * @param model 要检查的形态模型
     * @return 四角均为圆角返回 true
     */
    private static boolean hasRoundedCorners(ShapeAppearanceModel model) {
        return model.getTopLeftCorner() instanceof RoundedCornerTreatment
                && model.getTopRightCorner() instanceof RoundedCornerTreatment
                && model.getBottomLeftCorner() instanceof RoundedCornerTreatment
                && model.getBottomRightCorner() instanceof RoundedCornerTreatment;
    }

    /**
     * 更新外形：先计算圆角半径，再判断是否为圆角矩形；
     * 若不是再尝试单边圆角转换；最后设置框架裁剪或兜底裁剪。
     */
    @Override
    void updateOutline(View target) {
        cornerRadius = computeCornerRadius();
        // isRoundRect is checked first, and short-circuiting means the one-sided conversion, which
        // changes the bounds, runs only when the plain shape fails.
        roundRectApplied = isRoundRect() || applyOneSidedRounding();
        boolean useFallback = needsFallbackClip();
        target.setClipToOutline(!useFallback);
        if(useFallback) {
            //调用 draw()，触发 dispatchDraw()
            target.invalidate();
        } else {
            target.invalidateOutline();
        }
    }

    @Override
    boolean needsFallbackClip() {
        // forceClip overrides even a successful round-rect setup.
        return !roundRectApplied || forceClip;
    }
}
