package app.color;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import com.google.android.material.resources.MaterialAttributes;

/**
 * Static helpers that read colors from theme attributes and mix them by alpha. Literal colors come
 * from TypedValue.data; resource references are loaded through ContextCompat.
 */
public class ThemeColors {

    /** Return {@code color} with {@code alphaFactor} applied to its alpha channel. */
    public static int withAlphaFactor(int color, int alphaFactor) {
        // alphaFactor works on a 0..255 scale and integer division truncates. With alpha 200 and
        // factor 128, 200*128/255 gives 100. A factor of 255 keeps alpha unchanged and 0 clears
        // it.
        return ColorUtils.setAlphaComponent(color, Color.alpha(color) * alphaFactor / 255);
    }

    /**
     * Resolve {@code themeAttrId} in {@code context}'s current theme to its color value.
     *
     * @param context The context whose theme is queried for the attribute.
     * @param themeAttrId The theme attribute to resolve.
     * @param fallback Returned when the attribute cannot be resolved.
     * @return The resolved color, or {@code fallback} if resolution fails.
     */
    public static int resolveColorOr(
            Context context,
            int themeAttrId,
            int fallback
    ) {
        Integer color = resolveThemeColor(context, themeAttrId);
        // A null result means the attribute did not resolve.
        return color == null ? fallback : color;
    }

    /**
     * Resolve {@code themeAttrId} in {@code context}'s current theme to a color,
     * passing {@code overlayAttrName} along to the attribute lookup.
     */
    public static int resolveColorByName(
            Context context,
            int themeAttrId,
            String overlayAttrName
    ) {
        TypedValue tv = MaterialAttributes.resolveTypedValueOrThrow(
                context,
                themeAttrId,
                overlayAttrName
        );
        return resolveTypedValueColor(context, tv);
    }

    /** Resolve {@code themeAttrId} in {@code view}'s context theme to a color. */
    public static int resolveViewColor(View view, int themeAttrId) {
        return resolveTypedValueColor(view.getContext(), MaterialAttributes.resolveTypedValueOrThrow(view, themeAttrId));
    }

    /** Resolve {@code themeAttrId} in {@code view}'s context theme to its color value. */
    public static int resolveViewColorOr(View view, int themeAttrId, int fallback) {
        // Only the view's context theme is consulted here, not any view-specific lookup.
        return resolveColorOr(view.getContext(), themeAttrId, fallback);
    }

    /** Resolve {@code attr} in {@code context}'s theme to a color value. */
    public static Integer resolveThemeColor(Context context, int attr) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attr);
        return typedValue == null ? null : resolveTypedValueColor(context, typedValue);
    }

    /** Resolve {@code attr} in {@code context}'s theme to a {@link ColorStateList}. */
    public static ColorStateList resolveColorStateList(Context context, int attr) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attr);
        if (typedValue == null) {
            return null;
        }
        // A resource reference takes priority over inline data. An inline value of 0 returns null,
        // so a literal fully transparent black counts as absent.
        return typedValue.resourceId != 0
                ? ContextCompat.getColorStateList(context, typedValue.resourceId)
                : (typedValue.data == 0 ? null : ColorStateList.valueOf(typedValue.data));
    }

    /** Return {@code true} if {@code color} reads as light (relative luminance > 0.5). */
    public static boolean isLightColor(int color) {
        // 0 is never light, whatever its RGB would compute to. White (luminance 1.0) is light,
        // black (0.0) is not.
        return color != 0 && ColorUtils.calculateLuminance(color) > 0.5f;
    }

    /** Composite {@code overlay} over {@code base} using the overlay's own alpha. */
    public static int blendColors(int base, int overlay) {
        // Arguments are passed overlay first, base second, the reverse of this method's parameter
        // order.
        return ColorUtils.compositeColors(overlay, base);
    }

    /** Return {@code overlay} with {@code overlayAlphaFactor}, composited over {@code base}. */
    public static int blendWithRatio(int base, int overlay, float overlayAlphaFactor) {
        // The factor scales the overlay's existing alpha and the result is rounded. Alpha 255 with
        // factor 0.4 becomes 102.
        return blendColors(base, ColorUtils.setAlphaComponent(overlay, Math.round(Color.alpha(overlay) * overlayAlphaFactor)));
    }

    /**
     * Resolve two theme attributes on {@code view}'s context and composite the second
     * over the first with {@code overlayAlphaFactor}.
     */
    public static int blendViewColors(
            View view,
            int baseAttr,
            int overlayAttr,
            float overlayAlphaFactor
    ) {
        return blendWithRatio(
                resolveViewColor(view, baseAttr),
                resolveViewColor(view, overlayAttr),
                overlayAlphaFactor
        );
    }

    /**
     * Resolve a {@link TypedValue} from a theme attribute to a concrete color;
     * returns {@code typedValue.data} for literal colors and {@code ContextCompat.getColor} for
     * color resources.
     */
    private static int resolveTypedValueColor(Context context, TypedValue typedValue) {
        // A non-zero resourceId means the attribute points to a color resource. Otherwise data
        // holds the ARGB value itself.
        return typedValue.resourceId != 0
                ? ContextCompat.getColor(context, typedValue.resourceId)
                : typedValue.data;
    }
}
