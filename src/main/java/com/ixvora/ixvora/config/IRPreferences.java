package com.ixvora.ixvora.config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.ixvora.ixvora.tracking.PreferenceStore;

import java.util.Arrays;

/**
 * The host app's settings for the referral screens, looked up by name among its resources
 * (ir_* strings, colors, integers, dimens, drawables); a missing one gives the caller's default.
 * Also keeps the flag that a referral screen closed on an error (pref "ir_error").
 */
public class IRPreferences {
    private final Context context;

    public IRPreferences(Context context) {
        this.context = context;
    }

    private int resourceId(String name, String type) {
        // getIdentifier answers 0 for an unknown name; 0 means "not set" throughout this class.
        return name == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getColor(String name, String defaultHex) {
        int id = resourceId(name, "color");
        // defaultHex must be a form Color.parseColor accepts, such as "#RRGGBB", or it throws.
        return id != 0 ? context.getResources().getColor(id) : Color.parseColor(defaultHex);
    }

    public int getDrawableId(String name) {
        return resourceId(name, "drawable");
    }

    public int getStringId(String name) {
        return resourceId(name, "string");
    }

    public int getStringResId(String name) {
        return getStringId(name);
    }

    public String getString(String name) {
        int id = getStringId(name);
        // null, not "", so callers can tell a missing string from an empty one.
        return id != 0 ? context.getString(id) : null;
    }

    public String getString(String name, String defaultText) {
        String text = getString(name);
        return text != null ? text : defaultText;
    }

    public String getText(String name, String defaultText) {
        return getString(name, defaultText);
    }

    public int getInt(String name, int defaultValue) {
        int id = resourceId(name, "integer");
        return id != 0 ? context.getResources().getInteger(id) : defaultValue;
    }

    /** A dimen resource in pixels. */
    public int getDimension(String name, int defaultValue) {
        int id = resourceId(name, "dimen");
        // Rounded to whole pixels.
        return id != 0 ? context.getResources().getDimensionPixelSize(id) : defaultValue;
    }

    public int toPixels(int dp) {
        // 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public int dpToPx(int dp) {
        return toPixels(dp);
    }

    /** The font family named by ir_fontFamily, else the default font. */
    public Typeface getTypeface() {
        String family = getString("ir_fontFamily");
        return family != null ? Typeface.create(family, Typeface.NORMAL) : Typeface.DEFAULT;
    }

    public int getTypefaceStyle() {
        return getTypefaceStyle("ir_fontStyle", Typeface.NORMAL);
    }

    /** The style named by the string (normal, bold, italic, bold_italic) as a Typeface style. */
    public int getTypefaceStyle(String name, int defaultStyle) {
        String style = getString(name);
        // The list order must match Typeface's constants: NORMAL 0, BOLD 1, ITALIC 2, BOLD_ITALIC
        // 3.
        int index = Arrays.asList("normal", "bold", "italic", "bold_italic").indexOf(style == null ? "" : style.trim().toLowerCase());
        return index >= 0 ? index : defaultStyle;
    }

    /** "rgba(r, g, b, a)" as {alpha, red, green, blue}; an alpha up to 1 is a fraction of 255. */
    public int[] parseRgba(String rgba) {
        // Needs both parentheses and three numbers, or it throws. "rgba(255, 0, 0, 0.5)" gives
        // {128, 255, 0, 0}; with no fourth value alpha is 255.
        String[] parts = rgba.substring(rgba.indexOf('(') + 1, rgba.indexOf(')')).split(",");
        float alpha = parts.length > 3 ? Float.parseFloat(parts[3].trim()) : 1f;
        // An alpha of exactly 1 means 255, so an alpha byte of 1 cannot be given.
        return new int[]{Math.round(alpha <= 1 ? alpha * 255 : alpha), Integer.parseInt(parts[0].trim()),
                Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim())};
    }

    public void setError(boolean error) {
        // One flag behind all three setters: setActive(true) clears it, setFailed(true) sets it.
        new PreferenceStore(context).put("ir_error", error);
    }

    public void setActive(boolean active) {
        setError(!active);
    }

    public void setFailed(boolean failed) {
        setError(failed);
    }
}
