/*
 * Draws a Material-style tooltip: a shape with a marker arrow on its bottom edge and one line of
 * centered text, styled from theme attributes. create runs the private constructor and then
 * initAttributes, which needs the context and text paint set up first. attachTo records the anchor
 * view's screen position and visible window frame and keeps them current through a layout
 * listener. calculateXOffset uses that position to slide the tooltip back inside the frame, while
 * buildShapeAppearance moves the arrow the opposite way. setRevealFraction sets the scale and
 * alpha that draw applies.
 */
package tooltip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnLayoutChangeListener;

import anim.AnimMath;

import app.color.ThemeColors;

import com.google.android.material.internal.TextDrawableHelper;
import com.google.android.material.internal.ThemeEnforcement;

import graphics.ColorMath;

import materialres.Attrs;
import materialres.Dimens;
import materialres.Styleables;
import materialres.Styles;

import shape.EdgeTreatment;
import shape.MarkerEdgeTreatment;
import shape.OffsetEdgeTreatment;
import shape.ShapeAppearanceDrawable;

import textstyle.StyledAttrs;
import textstyle.TextStyle;

public class TooltipDrawable extends ShapeAppearanceDrawable implements TextDrawableHelper.TextDrawableDelegate {

    private static final int DEFAULT_STYLE_RES = Styles.tooltipDefault;
    private static final int DEFAULT_THEME_ATTR = Attrs.tooltipStyle;

    // Text layout content and positioning
    private final Context context;

    private CharSequence text;
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    /**
     * Measures and styles the text; this drawable is its delegate, so text size changes reach
     * onTextSizeChange.
     */
    private final TextDrawableHelper textHelper =
            new TextDrawableHelper(this);

    private int horizontalPadding;
    private int minWidth;
    private int minHeight;
    private int edgePadding;

    // Arrow dimension
    private int arrowSize;

    // Anchor view screen position
    private int anchorScreenX;

    // Content screen display frame
    private final Rect visibleFrame = new Rect();

    /**
     * Re-reads the anchor position whenever the attached view lays out again, so the next offset
     * uses fresh coordinates.
     */
    private final OnLayoutChangeListener layoutChangeListener =
            new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(
                        View v,
                        int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    updateAnchor(v);
                }
            };

    // Animation properties
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private final float pivotX = 0.5f;
    private float pivotY = 0.5f;
    private float alpha = 1.0f;

    private TooltipDrawable(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        // CENTER alignment makes the x passed to drawText the middle of the text.
        this.textHelper.getTextPaint().density = context.getResources().getDisplayMetrics().density;
        this.textHelper.getTextPaint().setTextAlign(Paint.Align.CENTER);
    }

    private float getTextWidth() {
        if (text == null) return 0f;
        return textHelper.getTextWidth(text.toString());
    }

    /**
     * Reads the arrow size, builds the arrow edge, then sets text, colors, padding and minimum
     * sizes before recycling the TypedArray.
     */
    private void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = ThemeEnforcement.obtainStyledAttributes(context, attrs, Styleables.Tooltip, defStyleAttr, defStyleRes);

        arrowSize = context.getResources().getDimensionPixelSize(Dimens.tooltipArrowSize);

        // Set up shape appearance model
        setShapeAppearanceModel(getShapeAppearanceModel().toBuilder().setBottomEdge(buildShapeAppearance()).build());

        // Set up content and text appearance
        setText(a.getText(Styleables.Tooltip_text));
        TextStyle textAppearance = StyledAttrs.getTextAppearance(context, a, Styleables.Tooltip_textAppearance);
        if (textAppearance != null && a.hasValue(Styleables.Tooltip_textColor)) textAppearance.setTextColor(StyledAttrs.getColorStateList(context, a, Styleables.Tooltip_textColor));
        setTextAppearance(textAppearance);

        // Set up colors
        int primaryColor = ThemeColors.getColor(context, Attrs.colorOnBackground, TooltipDrawable.class.getCanonicalName());
        // Default fill blends the theme background at alpha 229 (255 * 0.9) with colorOnBackground
        // at alpha 153 (255 * 0.6); a backgroundTint attribute replaces it.
        int fillColor =
                ThemeColors.blendColors(
                        ColorMath.withAlpha(
                                ThemeColors.getColor(context, android.R.attr.colorBackground, TooltipDrawable.class.getCanonicalName()),
                                (int) (255 * 0.9f)),
                        ColorMath.withAlpha(primaryColor, (int) (255 * 0.6f)));
        setFillColor(ColorStateList.valueOf(a.getColor(Styleables.Tooltip_backgroundTint, fillColor)));
        int strokeColor = ThemeColors.getColor(context, Attrs.colorSurface, TooltipDrawable.class.getCanonicalName());
        setStrokeColor(ColorStateList.valueOf(strokeColor));

        // Set up padding and size
        horizontalPadding = a.getDimensionPixelSize(Styleables.Tooltip_padding, 0);
        minWidth = a.getDimensionPixelSize(Styleables.Tooltip_minWidth, 0);
        minHeight = a.getDimensionPixelSize(Styleables.Tooltip_minHeight, 0);
        edgePadding = a.getDimensionPixelSize(Styleables.Tooltip_layoutMargin, 0);

        a.recycle();
    }

    private void updateAnchor(View anchor) {
        int[] tmp = new int[2];
        anchor.getLocationOnScreen(tmp);
        anchorScreenX = tmp[0];
        anchor.getWindowVisibleDisplayFrame(visibleFrame);
    }

    /**
     * Returns the shift that keeps the tooltip edgePadding inside the visible frame, negative to
     * move left. With frame right 1080, bounds right 200, anchor x 900 and padding 16, 1080 - 200
     * - 900 - 16 = -36, so it moves 36 pixels left; otherwise the left edge is checked the same
     * way, and 0 means it fits.
     */
    private float calculateXOffset() {
        int offset;
        if ((visibleFrame.right - getBounds().right - anchorScreenX - edgePadding) < 0) {
            offset = visibleFrame.right - getBounds().right - anchorScreenX - edgePadding;
        } else if ((visibleFrame.left - getBounds().left - anchorScreenX + edgePadding) > 0) {
            offset = visibleFrame.left - getBounds().left - anchorScreenX + edgePadding;
        } else {
            offset = 0;
        }
        return offset;
    }

    private float getTextBaselineOffset() {
        TextPaint textPaint = this.textHelper.getTextPaint();
        textPaint.getFontMetrics(fontMetrics);
        // Ascent is negative, so this average is the baseline-to-middle distance; with ascent -30
        // and descent 8 it is -11, and calculateTextY puts the baseline 11 pixels below the
        // bounds' center.
        return (fontMetrics.descent + fontMetrics.ascent) / 2;
    }

    private float calculateTextY(Rect textBounds) {
        return textBounds.centerY() - getTextBaselineOffset();
    }

    public static TooltipDrawable create(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TooltipDrawable tooltip = new TooltipDrawable(context, attrs, defStyleAttr, defStyleRes);
        tooltip.initAttributes(attrs, defStyleAttr, defStyleRes);
        return tooltip;
    }

    /**
     * The arrow shifts opposite to the body's offset so it stays over the anchor, clamped to half
     * of the width left after the arrow's base of arrowSize times √2; for width 200 and arrowSize
     * 10 the limit is about ±92.9.
     */
    private EdgeTreatment buildShapeAppearance() {
        float xOffset = -calculateXOffset();
        float maxValue = (float) (getBounds().width() - arrowSize * Math.sqrt(2)) / 2;
        float value = Math.min(Math.max(xOffset, -maxValue), maxValue);
        return new OffsetEdgeTreatment(new MarkerEdgeTreatment(arrowSize), value);
    }

    private void drawText(Canvas canvas) {
        if (text == null) {
            return;
        }

        Rect bounds = getBounds();
        int textY = (int) (calculateTextY(bounds));

        if (this.textHelper.getTextAppearance() != null) {
            // Copying the drawable state first lets a state-dependent text color resolve for the
            // current state, and alpha follows the reveal animation.
            this.textHelper.getTextPaint().drawableState = getState();
            this.textHelper.updateTextPaintDrawState(this.context);
            this.textHelper.getTextPaint().setAlpha((int) (255F * alpha));
        }

        canvas.drawText(text, 0, text.length(), bounds.centerX(), textY, textHelper.getTextPaint());
    }

    public void attachTo(View view) {
        if (view == null) {
            return;
        }
        updateAnchor(view);
        // The position is read first because the listener fires only on later layout changes.
        view.addOnLayoutChangeListener(layoutChangeListener);
    }

    public void detachFrom(View view) {
        if (view == null) {
            return;
        }
        // Only the listener is removed; the last anchor position stays in use for offsets.
        view.removeOnLayoutChangeListener(layoutChangeListener);
    }

    public void setRevealFraction(float revealFraction) {
        // A pivot at 1.2 times the height puts the scale origin below the bottom edge, so the
        // tooltip grows out from beneath it.
        pivotY = 1.2f;
        scaleX = revealFraction;
        scaleY = revealFraction;
        alpha = AnimMath.lerp(0f, 1f, 0.19f, 1f, revealFraction);
        invalidateSelf();
    }

    public void setText(CharSequence text) {
        if (!TextUtils.equals(this.text, text)) {
            this.text = text;
            // Marks the cached width stale so getIntrinsicWidth measures the new text; equal text
            // skips this and the redraw.
            this.textHelper.setTextWidthDirty(true);
            invalidateSelf();
        }
    }

    public void setTextAppearance(TextStyle textAppearance) {
        this.textHelper.setTextAppearance(textAppearance, this.context);
    }

    @Override
    public void onTextSizeChange() {
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();

        float translationX = calculateXOffset();
        double arrowCornerHypotenuse = arrowSize * Math.sqrt(2);
        // Moves the drawing up by the part of the arrow's diagonal beyond arrowSize; with
        // arrowSize 10 that is 14.14 - 10 ≈ 4.14 pixels.
        float translationY = (float) -(arrowCornerHypotenuse - arrowSize);

        // Scaling comes before the translation, so the offsets apply in scaled space; save and
        // restore keep both transforms off the caller's canvas.
        canvas.scale(scaleX, scaleY, (getBounds().left + (getBounds().width() * pivotX)), (getBounds().top + (getBounds().height() * pivotY)));
        canvas.translate(translationX, translationY);

        super.draw(canvas);

        drawText(canvas);
        canvas.restore();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) Math.max(textHelper.getTextPaint().getTextSize(), minHeight);
    }

    @Override
    public int getIntrinsicWidth() {
        // Width is the text plus padding on both sides, at least minWidth; for padding 16, text
        // width 100 and minWidth 64 that is 132.
        return (int) Math.max(horizontalPadding * 2 + getTextWidth(), minWidth);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The arrow offset depends on the bounds' width and position, so the bottom edge is
        // rebuilt on every bounds change.
        setShapeAppearanceModel(getShapeAppearanceModel().toBuilder().setBottomEdge(buildShapeAppearance()).build());
    }

    @Override
    public boolean onStateChange(int[] state) {
        return super.onStateChange(state);
    }
}
