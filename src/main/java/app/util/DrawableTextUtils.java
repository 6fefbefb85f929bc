/*
 * Resolves user-facing strings and drawables by resource name and builds tinted or state-dependent
 * drawables and color lists from them. String lookups go through resolveString, which tries a
 * brand-prefixed key, a key with the muzoa98_ prefix and the bare key in turn; replaceIphone then
 * rewrites the text, and the capitalizing variants post-process that result. Drawable lookups go
 * through ResourceLoader, and each tinting path first copies the drawable with mutateCopy so that
 * shared drawable state is left untouched. The state-dependent results rely on StateListDrawable
 * and ColorStateList using the first matching entry, so the catch-all empty state set always comes
 * last.
 */
package app.util;

import android.app.Application;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import app.config2.AppConstants;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.utils.StringUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description : 字符串与图片资源 处理工具类
 */
public class DrawableTextUtils {
    
    /**
     * app 标题
     */
    private static boolean isSpecialTitleKey(String key) {
        // These keys are looked up without the brand prefix. The comparison is exact and
        // case-sensitive, so 'App_name' would still be prefixed. Callers reach this with a
        // non-empty key because resolveString returns early on an empty one.
        return key.equals("app_name") || key.equals("app_title") || key.equals("title_dev_add") || key.equals("Device_name_header");
    }
    
    public static void clearTextView(TextView textView) {
    }
    
    /**
     * 统一string iPhone
     */
    private static String replaceIphone(String key) {
        String stringRes = key;
        // Any text that contains the IS_NULL_HOLDER marker anywhere is shown as an empty string,
        // not only text equal to it.
        if (key.contains("IS_NULL_HOLDER")) {
            return "";
        }
        if (key.contains("iPhone")) {
            // Every occurrence is rewritten, case-sensitively: 'Open iPhone settings' becomes
            // 'Open Phone settings', while 'iphone' stays as it is.
            stringRes = key.replaceAll("iPhone", "Phone");
        }
        return stringRes;
    }
    
    /**
     * 根据 色值 绘制 selector
     *
     * @param checked 按下、选中、焦点 或其它时的 色彩
     * @param defaultText 默认状态下 的色彩
     */
    public static ColorStateList createPressedColorList(int defaultText, int checked) {
        // Colors line up with states by index, and ColorStateList uses the first state set that
        // matches, so the pressed color must precede the empty catch-all set. The parameter order
        // puts the default color first, but the array puts it second.
        int[] colors = new int[]{checked, defaultText};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{};
        return new ColorStateList(states, colors);
    }
    
    /**
     * 根据 手势创建背景
     */
    public static StateListDrawable createStateDrawable(Drawable bgOff, Drawable bgOn) {
        // Entries are tested in order and the first match wins. A disabled view, and any pressed
        // or focused view, shows bgOn; only an enabled view that is neither pressed nor focused
        // shows bgOff. For example, an enabled, focused view matches the third entry and shows
        // bgOn.
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{-android.R.attr.state_enabled}, bgOn);
        sld.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, bgOn);
        sld.addState(new int[]{android.R.attr.state_focused}, bgOn);
        sld.addState(new int[]{android.R.attr.state_pressed}, bgOn);
        sld.addState(new int[]{android.R.attr.state_enabled}, bgOff);
        // This is the catch-all for any remaining state. It must stay last, or it would shadow
        // every entry after it.
        sld.addState(new int[]{}, bgOff);
        return sld;
    }
    
    /**
     * 根据 色值 绘制 selector
     *
     * @param checked     按下、选中、焦点 或其它时的 色彩
     * @param defaultText 默认状态下 的色彩
     */
    public static ColorStateList createSelectedColorList(int defaultText, int checked) {
        // Same layout as createPressedColorList but keyed on the selected state: a selected view
        // gets checked, and every other state gets defaultText.
        int[] colors = new int[]{checked, defaultText};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{};
        return new ColorStateList(states, colors);
    }
    
    /**
     * 根据 色值 绘制 selector
     *
     * @param pressedTextColor  选中(checked)时的颜色
     * @param defaultText  默认的 颜色
     */
    public static ColorStateList createCheckedColorList(int defaultText, int pressedTextColor) {
        // The checked state maps to pressedTextColor despite that name. Any unchecked state falls
        // through to the empty set and gets defaultText.
        int[] colors = new int[]{pressedTextColor, defaultText};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_checked};
        states[1] = new int[]{};
        return new ColorStateList(states, colors);
    }
    
    /**
     * 手动修改透明度
     *
     * @param ab    参考 {@link android.graphics.Color#alpha(int)}
     * @param color 必须是完整的 颜色
     */
    public static int withAlpha(float ab, int color) {
        // The alpha fraction is scaled to 0..255, truncated, clamped and shifted into the top
        // byte. For example, ab 0.5 gives 127, so 0x7F000000; ab 1.5 clamps to 255, and ab -1
        // clamps to 0.
        int a = Math.min(255, Math.max(0, (int) (ab * 255))) << 24;
        // The input alpha is dropped and replaced. Because the two parts share no bits, the sum
        // equals a bitwise OR: 0.5 with 0xFF112233 gives 0x7F112233.
        int rgb = 0x00ffffff & color;
        return a + rgb;
    }
    
    /**
     * 获取 图片资源对应的 Drawable
     */
    public static Drawable getAppDrawable(Application app, int resId, String imageName) {
        // The lookup is by name alone through ResourceLoader, exactly like getDrawable.
        return ResourceLoader.loadDrawable(imageName);
    }
    
    /**
     * 获取 图片资源对应的 Drawable
     */
    public static Drawable getDrawable(String imageName) {
        // Returns null only if loading throws. An unknown name still yields the
        // DrawableIds.placeholder drawable, so use hasDrawableResource to test whether a name
        // exists.
        return ResourceLoader.loadDrawable(imageName);
    }
    
    /**
     * 获取 用户设置的 自定义字符串
     */
    private static String resolveString(String key) {
        // An empty key returns an empty string before any lookup.
        if (StringUtils.isEmpty(key)) {
            return "";
        }
        String sourcekey = key;
        sourcekey = prefixedKey(sourcekey);
        
        // ResourceLoader.loadString gives an empty string for any name that does not resolve, so
        // emptiness is the not-found signal throughout this method.
        String s = ResourceLoader.loadString(sourcekey);
        // No prefix was added here, either because the key is a title key or because brandName is
        // none_prefix. In that case the muzoa98_ variant takes priority and is returned at once
        // when present.
        if (TextUtils.equals(sourcekey, key)) {
            s = ResourceLoader.loadString("muzoa98_" + key);
            if (!StringUtils.isEmpty(s))
                return s;
        }
        // With a prefix, for example brandName b and key ok, the order is b_ok, then muzoa98_ok,
        // then ok. If none of these has text, the key itself is returned, so a missing string
        // shows as its key.
        if (TextUtils.isEmpty(s)) {
            s = ResourceLoader.loadString("muzoa98_" + key);
        }
        if (StringUtils.isEmpty(s)) {
            s = ResourceLoader.loadString(key);
        }
        if (StringUtils.isEmpty(s)) {
            return key;
        }
        return s;
    }
    
    /**
     * Resolves the name under the mipmap type. Unlike getDrawable, there is no placeholder
     * fallback, so an unknown name makes loading throw and returns null.
     */
    public static Drawable getMipmapDrawable(String imageName) {
        return ResourceLoader.loadMipmapDrawable(imageName);
    }
    
    /**
     * 统一key
     */
    private static String prefixedKey(String key) {
        String keyRes = key;
        // The prefixed form is brandName + '_' + key, so b and ok give b_ok. The value none_prefix
        // turns prefixing off for all keys.
        if (!isSpecialTitleKey(key)) {
            StringBuffer sb = new StringBuffer();
            if (!AppConstants.brandName.equals("none_prefix")) {
                sb.append(AppConstants.brandName).append("_").append(key);
                keyRes = sb.toString();
            }
        }
        return keyRes;
    }
    
    /**
     * 对图片着色
     *
     * @param app
     * @param selectedDrawable
     * @param shouldChecked  已选中时 图片显示的颜色
     * @return 着色后的图片
     */
    public static Drawable tintDrawable(Application app, Drawable selectedDrawable, int shouldChecked) {
        if (selectedDrawable == null) {
            return null;
        }
        // The copy is tinted, not the argument, so other holders of the same drawable state keep
        // their own color. shouldChecked is an ARGB color.
        Drawable drawable = mutateCopy(selectedDrawable);
        if (drawable == null) {
            return null;
        }
        DrawableCompat.setTint(drawable, shouldChecked);
        return drawable;
    }
    
    public static Drawable getTintedDrawable(String res, int shouldChecked) {
        // The name is checked first because getDrawable would otherwise return the placeholder for
        // an unknown name, and that placeholder would be tinted instead.
        if (!hasDrawableResource(res)) {
            return null;
        }
        Drawable drawable = getDrawable(res);
        drawable = mutateCopy(drawable);
        DrawableCompat.setTint(drawable, shouldChecked);
        return drawable;
    }
    
    public static String getLocalizedString(Application app, int resId, String key) {
        // The result depends on key only, via getDisplayString.
        return getDisplayString(key);
    }
    
    /**
     * 获取 字符串资源对应的文本
     */
    public static String getDisplayString(String key) {
        // Resolution runs first so replaceIphone sees the final text, including the key itself
        // when no string was found.
        return replaceIphone(resolveString(key));
    }
    
    /** The text of a string key, as getDisplayString gives it. */
    public static String getString(String key) {
        return getDisplayString(key);
    }

    public static String getString(Application app, int resId, String key) {
        return getLocalizedString(app, resId, key);
    }

    /**
     * 把 res 中strings.xml文件中的 字符串资源 转化成集合
     */
    public static String[] getStringArray(String strings) {
        // Null when the array name does not resolve or loading throws; otherwise the array as
        // Resources returns it.
        String[] s = ResourceLoader.loadStringArray(strings);
        if (s == null) {
            return null;
        }
        return s;
    }

    /**
     * 获取 字符串资源，并将首个单词的首字母大写
     */
    public static String getCapitalizedText(String key) {
        String keyRes = resolveString(key);
        keyRes = replaceIphone(keyRes);
        // A single character is simply uppercased, so 'a' gives 'A'.
        if (keyRes.length() == 1) {
            return keyRes.toUpperCase();
        }
        // Everything is lowercased first, so only the first word ends up capitalized and the rest
        // of the text stays lowercase.
        String lower = keyRes.toLowerCase();
        int index = lower.indexOf("wi-fi");
        // Text starting with wi-fi is returned right after the replace, with no further
        // capitalizing: 'WI-FI off' gives 'Wi-Fi off'.
        if (index == 0) {
            return lower.replace("wi-fi", "Wi-Fi");
        } else if (index != -1) {
            // The replace hits every wi-fi, not only the first one found at index.
            lower = lower.replace("wi-fi", "Wi-Fi");
        }
        StringBuffer sb = new StringBuffer();
        Pattern pattern = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(lower);
        // Only the first ASCII letter run is rewritten. 'TURN ON wi-fi' becomes 'turn on Wi-Fi'
        // and then 'Turn on Wi-Fi'. An empty result stays empty because nothing matches.
        if (matcher.find()) {
            matcher.appendReplacement(sb, matcher.group(1).toUpperCase() + matcher.group(2).toLowerCase());
        }
        return matcher.appendTail(sb).toString();
    }
    
    /**
     * 将文本中每个单词的首字母大写
     */
    public static String toTitleCase(String text) {
        if (StringUtils.isEmpty(text)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // A word is a run of ASCII letters; digits, hyphens and any other characters end it. For
        // example, 'wi-fi ON' becomes 'Wi-Fi On'.
        Pattern pattern = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            matcher.appendReplacement(sb, matcher.group(1).toUpperCase() + matcher.group(2).toLowerCase());
        }
        return matcher.appendTail(sb).toString();
    }
    
    /**
     * 获取 字符串资源，并将每个单词的首字母大写
     */
    public static String getTitleCaseText(String key) {
        // Applies the same per-word rule as toTitleCase to the resolved, iPhone-rewritten string.
        // The wi-fi branch of getCapitalizedText is not needed here, since per-word casing already
        // yields Wi-Fi.
        String keyRes = resolveString(key);
        keyRes = replaceIphone(keyRes);
        StringBuffer sb = new StringBuffer();
        Pattern pattern = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(keyRes);
        while (matcher.find()) {
            matcher.appendReplacement(sb, matcher.group(1).toUpperCase() + matcher.group(2).toLowerCase());
        }
        return matcher.appendTail(sb).toString();
    }
    
    /**
     * 根据名字获取 drawable，分别着色后合成为不同状态的 drawable
     */
    public static Drawable createStateDrawableFromNames(Application app, String defaultResID,
                                                        int shouldChecked_default, String selectedResID, int shouldChecked_selected) {
        // Returns null only when both names are empty. A single empty name still goes through
        // getDrawable below.
        if (StringUtils.isEmpty(defaultResID) && StringUtils.isEmpty(selectedResID)) {
            return null;
        }
        
        // An unknown name yields the placeholder drawable rather than null, so d or s is null only
        // when loading throws.
        Drawable d = getDrawable(defaultResID);
        Drawable s = getDrawable(selectedResID);
        if (d == null && s == null) {
            return null;
        }
        if (d != null) {
            // Each side is tinted on its own copy with its own color.
            d = tintDrawable(app, d, shouldChecked_default);
        }
        if (s != null) {
            s = tintDrawable(app, s, shouldChecked_selected);
        }
        
        if (d == null && s == null) {
            return null;
        }
        // When only one drawable is available, it is returned alone, without state switching.
        if (d == null) {
            return s;
        } else if (s == null) {
            return d;
        }
        // The default drawable becomes the normal image. The selected one shows when the view is
        // pressed, focused or disabled, following the entry order in createStateDrawable.
        return createStateDrawable(d, s);
    
    }

    /**
     * 对Drawable 进行 颜色着色器 处理
     */
    public static Drawable tintDrawableCopy(Drawable src, int dColor) {
        if (src == null) {
            return null;
        }
        Drawable d = mutateCopy(src);
        if (d == null) {
            return null;
        }
        DrawableCompat.setTint(d, dColor);
        return d;
    }
    
    public static Drawable createStateDrawableWithApp(String normal,int color,String selected,int seletedInt){
        // Supplies the application singleton as app, for callers that have no Application at hand.
        return createStateDrawableFromNames(ZentaliaApplication.instance,normal,color,selected,seletedInt);
    }
    
    /**
     * 对图片着色
     *
     * @param drawable
     * @param normal  已选中时 图片显示的颜色
     * @return 着色后的图片
     */
    public static Drawable tintWithColorList(Drawable drawable, ColorStateList normal) {
        if (drawable == null) {
            return null;
        }
        if (normal == null){
            return null;
        }
        
        Drawable d = mutateCopy(drawable);
        if (d == null) {
            return null;
        }
        // The tint then follows the drawable's state, using the list's default color for states
        // that match no entry.
        DrawableCompat.setTintList(d, normal);
        return d;
    }
    
    /**
     * 创建带颜色的图片
     *
     * @param resource    res
     * @param normalColor 默认状态下 的颜色
     * @param pressColor  按下时 的颜色
     * @return 着色后的图片
     */
    public static Drawable createColoredDrawable(String resource, int normalColor, int pressColor) {
        //创建color state list
        if (!hasDrawableResource(resource)) {
            return null;
        }
        // The name is known to resolve at this point, so this is the real drawable, not the
        // placeholder.
        Drawable dw = getDrawable(resource);
        dw = mutateCopy(dw);
        // Pressed shows pressColor; every other state shows normalColor.
        ColorStateList cl = createPressedColorList(normalColor, pressColor);
        return tintWithColorList(dw, cl);
    }
    
    public static Drawable mutateCopy(Drawable drawable) {
        if (null == drawable)
            return null;
        // Drawables loaded from resources share their constant state, so a new instance from that
        // state plus mutate gets tint changes of its own. Without a constant state, the argument
        // itself is wrapped and mutated.
        Drawable.ConstantState constantState = drawable.getConstantState();
        Drawable d = (constantState == null ? drawable : constantState.newDrawable());
        // Wrapping lets DrawableCompat tint calls behave the same way across platform versions.
        d = DrawableCompat.wrap(d);
        Drawable tempDrawable = d.mutate();
        if (tempDrawable == null)
            return drawable;
        // Bounds come from the source's intrinsic size so the copy can be drawn as it is. A
        // drawable with no intrinsic size reports -1 for that dimension.
        tempDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return tempDrawable;
    }
    
    //判断 res本地是否存在
    public static boolean hasDrawableResource(String res) {
        Drawable drawable = getDrawable(res);
        // Only the identifier decides the result. 0 means there is no such drawable in the app
        // package, and MIN_VALUE means the lookup failed; both give false.
        int id = ResourceIdHelper.getResourceId(res, "drawable");
        return id != 0 && id != Integer.MIN_VALUE;
    }

}
