/*
 * Keeps nine theme colors in memory and persists day and night variants of them, eighteen values,
 * in the "Theme" shared preferences. applyThemeColors copies an AppConfig.ThemeColor into
 * preferences only. loadThemeColors later reads one variant back into the in-memory IntProperty
 * objects, so new colors reach callers only after both have run, in that order. Each in-memory
 * color is read and written through an IntProperty paired with the delegatedProperties entry at a
 * fixed index. Preference keys that are missing fall back to the matching ThemeResIds color
 * resolved through the caller's context.
 */
package app.base.ui;

import kotlin.reflect.KProperty;

import helpers.ColorHelper;

import state.IntProperty;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.AppConfig2;

import com.norletor.mahak.core.data.model.AppConfig;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class ThemeColors {
    public static final int $stable;
    public static final ThemeColors INSTANCE = new ThemeColors();
    /**
     * The static block fixes the index order: 0 colorPrimary, 1 colorPrimaryDark, 2
     * colorPrimaryLight, 3 textColorPrimary, 4 titleColor, 5 subtitleColor, 6 descColor, 7
     * backgroundColor, 8 background2Color. Each getter and setter must pass the entry for its own
     * color.
     */
    static final KProperty[] delegatedProperties;
    /**
     * The Holder fields are the IntProperty objects created in the static block. Nothing here
     * reassigns them later, so each still refers to the same object as its State twin.
     */
    private static IntProperty background2ColorHolder;
    private static IntProperty backgroundColorHolder;
    /**
     * The final State fields copy the Holder references once, and every getter and setter goes
     * through them.
     */
    private static final IntProperty background2ColorState;
    private static final IntProperty backgroundColorState;
    private static IntProperty colorPrimaryDarkHolder;
    private static IntProperty colorPrimaryHolder;
    private static IntProperty colorPrimaryLightHolder;
    private static final IntProperty colorPrimaryDarkState;
    private static final IntProperty colorPrimaryLightState;
    private static final IntProperty colorPrimaryState;
    /**
     * Set once in the static block from the app name; later changes to that name are not seen.
     */
    private static boolean customTheme;
    private static IntProperty descColorHolder;
    private static IntProperty subtitleColorHolder;
    private static IntProperty textColorPrimaryHolder;
    private static IntProperty titleColorHolder;
    private static final IntProperty descColorState;
    private static final IntProperty subtitleColorState;
    private static final IntProperty textColorPrimaryState;
    private static final IntProperty titleColorState;

    // Stores theme colors (day and night variants) in the "Theme" preferences.
    private static final class ThemePrefs {
        public static final ThemePrefs INSTANCE = new ThemePrefs();
        /**
         * Each color has a day key and a key with the _night suffix. Renaming a key leaves values
         * already stored under the old one unread.
         */
        private static final String keyColorPrimary = "color_primary";
        private static final String keyColorPrimaryNight = "color_primary_night";
        private static final String keyColorPrimaryDark = "color_primary_dark";
        private static final String keyColorPrimaryDarkNight = "color_primary_dark_night";
        private static final String keyColorPrimaryLight = "color_primary_light";
        private static final String keyColorPrimaryLightNight = "color_primary_light_night";
        private static final String keyTextColorPrimary = "color_text_primary";
        private static final String keyTextColorPrimaryNight = "color_text_primary_night";
        private static final String keyTitleColor = "color_title";
        private static final String keyTitleColorNight = "color_title_night";
        private static final String keySubtitleColor = "color_subtitle";
        private static final String keySubtitleColorNight = "color_subtitle_night";
        private static final String keyDescColor = "color_desc";
        private static final String keyDescColorNight = "color_desc_night";
        private static final String keyBackgroundColor = "color_background";
        private static final String keyBackground2Color = "color_background2";
        private static final String keyBackgroundColorNight = "color_background_night";
        private static final String keyBackground2ColorNight = "color_background2_night";

        private ThemePrefs() {
        }

        /**
         * Looks up the "Theme" file in mode 0 (MODE_PRIVATE) on every call, through the app-wide
         * context from AppConfig2, so it works without an activity. Android returns the same
         * instance for the same name, so repeated calls share one cache.
         */
        private final SharedPreferences getPrefs() {
            SharedPreferences sharedPreferences = AppConfig2.instance.getContext().getSharedPreferences("Theme", 0);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
            return sharedPreferences;
        }

        /**
         * Each call commits one key with apply(), which updates the in-memory preferences at once
         * and writes to disk in the background. A batch of setters therefore makes one edit per
         * color.
         */
        public final void saveColor(String key, int value) {
            getPrefs().edit().putInt(key, value).apply();
        }

        public final void setColorPrimary(int i) {
            saveColor(keyColorPrimary, i);
        }

        public final void setColorPrimaryNight(int i) {
            saveColor(keyColorPrimaryNight, i);
        }

        public final void setColorPrimaryDark(int i) {
            saveColor(keyColorPrimaryDark, i);
        }

        public final void setColorPrimaryDarkNight(int i) {
            saveColor(keyColorPrimaryDarkNight, i);
        }

        public final void setColorPrimaryLight(int i) {
            saveColor(keyColorPrimaryLight, i);
        }

        public final void setColorPrimaryLightNight(int i) {
            saveColor(keyColorPrimaryLightNight, i);
        }

        public final void setTextColorPrimary(int i) {
            saveColor(keyTextColorPrimary, i);
        }

        public final void setTextColorPrimaryNight(int i) {
            saveColor(keyTextColorPrimaryNight, i);
        }

        public final void setTitleColor(int i) {
            saveColor(keyTitleColor, i);
        }

        public final void setTitleColorNight(int i) {
            saveColor(keyTitleColorNight, i);
        }

        public final void setSubtitleColor(int i) {
            saveColor(keySubtitleColor, i);
        }

        public final void setSubtitleColorNight(int i) {
            saveColor(keySubtitleColorNight, i);
        }

        public final void setDescColor(int i) {
            saveColor(keyDescColor, i);
        }

        public final void setDescColorNight(int i) {
            saveColor(keyDescColorNight, i);
        }

        /**
         * Each read returns the stored int or, when the key is absent, the color resource resolved
         * through context. The fallback argument is computed before getInt runs, so the resource
         * lookup happens even when a value is stored.
         */
        public final int readColorPrimary(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return getPrefs().getInt(keyColorPrimary, ColorHelper.getColor(context, ThemeResIds.colorPrimary));
        }

        /**
         * Night reads use the same fallback resource as day reads. With neither key stored, both
         * return ColorHelper.getColor(context, ThemeResIds.colorPrimary) for a given context.
         */
        public final int readColorPrimaryNight(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return getPrefs().getInt(keyColorPrimaryNight, ColorHelper.getColor(context, ThemeResIds.colorPrimary));
        }

        public final int readColorPrimaryDark(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return getPrefs().getInt(keyColorPrimaryDark, ColorHelper.getColor(context, ThemeResIds.colorPrimaryDark));
        }

        public final int readColorPrimaryDarkNight(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return getPrefs().getInt(keyColorPrimaryDarkNight, ColorHelper.getColor(context, ThemeResIds.colorPrimaryDark));
        }

        public final int readColorPrimaryLight(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return getPrefs().getInt(keyColorPrimaryLight, ColorHelper.getColor(context, ThemeResIds.colorPrimaryLight));
        }

        public final int readColorPrimaryLightNight(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return getPrefs().getInt(keyColorPrimaryLightNight, ColorHelper.getColor(context, ThemeResIds.colorPrimaryLight));
        }

        public final int readTextColorPrimary(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return getPrefs().getInt(keyTextColorPrimary, ColorHelper.getColor(context, ThemeResIds.textColorPrimary));
        }

        public final int readTextColorPrimaryNight(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return getPrefs().getInt(keyTextColorPrimaryNight, ColorHelper.getColor(context, ThemeResIds.textColorPrimary));
        }

        public final int readTitleColor(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return getPrefs().getInt(keyTitleColor, ColorHelper.getColor(context, ThemeResIds.titleColor));
        }

        public final int readTitleColorNight(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return getPrefs().getInt(keyTitleColorNight, ColorHelper.getColor(context, ThemeResIds.titleColor));
        }

        public final int readSubtitleColor(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return getPrefs().getInt(keySubtitleColor, ColorHelper.getColor(context, ThemeResIds.subtitleColor));
        }

        public final int readSubtitleColorNight(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return getPrefs().getInt(keySubtitleColorNight, ColorHelper.getColor(context, ThemeResIds.subtitleColor));
        }

        public final int readDescColor(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return getPrefs().getInt(keyDescColor, ColorHelper.getColor(context, ThemeResIds.descColor));
        }

        public final int readDescColorNight(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return getPrefs().getInt(keyDescColorNight, ColorHelper.getColor(context, ThemeResIds.descColor));
        }

        public final void setBackgroundColor(int i) {
            saveColor(keyBackgroundColor, i);
        }

        public final void setBackgroundColorNight(int i) {
            saveColor(keyBackgroundColorNight, i);
        }

        public final void setBackground2Color(int i) {
            saveColor(keyBackground2Color, i);
        }

        public final void setBackground2ColorNight(int i) {
            saveColor(keyBackground2ColorNight, i);
        }

        /**
         * Background reads follow the same rule: the stored key first, then ThemeResIds.background
         * resolved through context.
         */
        public final int readBackgroundColor(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return getPrefs().getInt(keyBackgroundColor, ColorHelper.getColor(context, ThemeResIds.background));
        }

        public final int readBackgroundColorNight(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return getPrefs().getInt(keyBackgroundColorNight, ColorHelper.getColor(context, ThemeResIds.background));
        }

        public final int readBackground2Color(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return getPrefs().getInt(keyBackground2Color, ColorHelper.getColor(context, ThemeResIds.background2));
        }

        public final int readBackground2ColorNight(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return getPrefs().getInt(keyBackground2ColorNight, ColorHelper.getColor(context, ThemeResIds.background2));
        }
    }

    static {
        // Built before any holder exists. Reordering these entries would shift every index the
        // getters and setters use.
        delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(ThemeColors.class, "colorPrimary", "getColorPrimary()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(ThemeColors.class, "colorPrimaryDark", "getColorPrimaryDark()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(ThemeColors.class, "colorPrimaryLight", "getColorPrimaryLight()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(ThemeColors.class, "textColorPrimary", "getTextColorPrimary()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(ThemeColors.class, "titleColor", "getTitleColor()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(ThemeColors.class, "subtitleColor", "getSubtitleColor()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(ThemeColors.class, "descColor", "getDescColor()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(ThemeColors.class, "backgroundColor", "getBackgroundColor()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(ThemeColors.class, "background2Color", "getBackground2Color()I", 0))};
        String appName = AppConfig2.instance.getAppName();
        // True only when the app name equals the label of one of the two named AppBrand entries;
        // any other name gives false.
        customTheme = Intrinsics.areEqual(appName, AppConfig2.AppBrand.TOOTAK.getLabel()) || Intrinsics.areEqual(appName, AppConfig2.AppBrand.AMEHRABANI.getLabel());
        // All nine holders are built with the same arguments and none reads preferences. The
        // colors therefore stay at IntProperty's starting value until loadThemeColors runs.
        colorPrimaryHolder = new IntProperty(0, 1, null);
        colorPrimaryDarkHolder = new IntProperty(0, 1, null);
        colorPrimaryLightHolder = new IntProperty(0, 1, null);
        textColorPrimaryHolder = new IntProperty(0, 1, null);
        titleColorHolder = new IntProperty(0, 1, null);
        subtitleColorHolder = new IntProperty(0, 1, null);
        descColorHolder = new IntProperty(0, 1, null);
        backgroundColorHolder = new IntProperty(0, 1, null);
        background2ColorHolder = new IntProperty(0, 1, null);
        // The State fields must be assigned after the holders exist; assigned earlier, they would
        // capture null and every getter and setter would fail.
        colorPrimaryState = colorPrimaryHolder;
        colorPrimaryDarkState = colorPrimaryDarkHolder;
        colorPrimaryLightState = colorPrimaryLightHolder;
        textColorPrimaryState = textColorPrimaryHolder;
        titleColorState = titleColorHolder;
        subtitleColorState = subtitleColorHolder;
        descColorState = descColorHolder;
        backgroundColorState = backgroundColorHolder;
        background2ColorState = background2ColorHolder;
        $stable = 8;
    }

    private ThemeColors() {
    }

    /**
     * Hands out the holder object itself rather than the current int, so callers share the object
     * that getColorPrimary and setColorPrimary use.
     */
    public final IntProperty getColorPrimaryHolder() {
        return colorPrimaryHolder;
    }

    public final IntProperty getBackgroundColorHolder() {
        return backgroundColorHolder;
    }

    /**
     * Returns the value fixed at class load; no code here changes it.
     */
    public final boolean isCustomTheme() {
        return customTheme;
    }

    public final int getColorPrimary() {
        // Returns whatever was last set or loaded, unboxed through Number.intValue.
        return ((Number) colorPrimaryState.getValue(this, delegatedProperties[0])).intValue();
    }

    /**
     * Setters change only memory and never write to preferences, so values set here directly are
     * overwritten the next time loadThemeColors runs.
     */
    public final void setColorPrimary(int i) {
        colorPrimaryState.setValue(this, delegatedProperties[0], i);
    }

    public final void setColorPrimaryDark(int i) {
        colorPrimaryDarkState.setValue(this, delegatedProperties[1], i);
    }

    public final void setColorPrimaryLight(int i) {
        colorPrimaryLightState.setValue(this, delegatedProperties[2], i);
    }

    public final void setTextColorPrimary(int i) {
        textColorPrimaryState.setValue(this, delegatedProperties[3], i);
    }

    public final void setTitleColor(int i) {
        titleColorState.setValue(this, delegatedProperties[4], i);
    }

    public final void setSubtitleColor(int i) {
        subtitleColorState.setValue(this, delegatedProperties[5], i);
    }

    public final void setDescColor(int i) {
        descColorState.setValue(this, delegatedProperties[6], i);
    }

    public final int getBackgroundColor() {
        return ((Number) backgroundColorState.getValue(this, delegatedProperties[7])).intValue();
    }

    public final void setBackgroundColor(int i) {
        backgroundColorState.setValue(this, delegatedProperties[7], i);
    }

    /**
     * Reads index 8, the background2Color entry, which setBackground2Color also writes.
     */
    public final int getBackgroundColor2() { return ((Number) background2ColorState.getValue(this, delegatedProperties[8])).intValue(); }

    public final void setBackground2Color(int i) {
        background2ColorState.setValue(this, delegatedProperties[8], i);
    }

    /**
     * night selects the night variants. Preferences are only read here, never written; only the
     * in-memory properties change. Both branches set all nine properties in the same order.
     */
    public final void loadThemeColors(Context context, boolean night) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Example: with night true and no "color_primary_night" stored, colorPrimary becomes
        // ThemeResIds.colorPrimary resolved through context; a stored value is used as is.
        if (night) {
            ThemePrefs themePrefs = ThemePrefs.INSTANCE;
            setColorPrimary(themePrefs.readColorPrimaryNight(context));
            setColorPrimaryDark(themePrefs.readColorPrimaryDarkNight(context));
            setColorPrimaryLight(themePrefs.readColorPrimaryLightNight(context));
            setTextColorPrimary(themePrefs.readTextColorPrimaryNight(context));
            setTitleColor(themePrefs.readTitleColorNight(context));
            setSubtitleColor(themePrefs.readSubtitleColorNight(context));
            setDescColor(themePrefs.readDescColorNight(context));
            setBackgroundColor(themePrefs.readBackgroundColorNight(context));
            setBackground2Color(themePrefs.readBackground2ColorNight(context));
            return;
        }
        ThemePrefs themePrefs2 = ThemePrefs.INSTANCE;
        setColorPrimary(themePrefs2.readColorPrimary(context));
        setColorPrimaryDark(themePrefs2.readColorPrimaryDark(context));
        setColorPrimaryLight(themePrefs2.readColorPrimaryLight(context));
        setTextColorPrimary(themePrefs2.readTextColorPrimary(context));
        setTitleColor(themePrefs2.readTitleColor(context));
        setSubtitleColor(themePrefs2.readSubtitleColor(context));
        setDescColor(themePrefs2.readDescColor(context));
        setBackgroundColor(themePrefs2.readBackgroundColor(context));
        setBackground2Color(themePrefs2.readBackground2Color(context));
    }

    /**
     * Writes all eighteen values, day and night, straight to preferences and leaves the in-memory
     * colors untouched. Example: afterwards getColorPrimary still returns the old color until
     * loadThemeColors(context, false) reads "color_primary".
     */
    public final void applyThemeColors(AppConfig.ThemeColor themeColor) {
        Intrinsics.checkNotNullParameter(themeColor, "themeColor");
        ThemePrefs themePrefs = ThemePrefs.INSTANCE;
        themePrefs.setColorPrimary(themeColor.getColorPrimary());
        themePrefs.setColorPrimaryNight(themeColor.getColorPrimaryNight());
        themePrefs.setColorPrimaryDark(themeColor.getColorPrimaryDark());
        themePrefs.setColorPrimaryDarkNight(themeColor.getColorPrimaryDarkNight());
        themePrefs.setColorPrimaryLight(themeColor.getColorPrimaryLight());
        themePrefs.setColorPrimaryLightNight(themeColor.getColorPrimaryLightNight());
        themePrefs.setTextColorPrimary(themeColor.getTextColorPrimary());
        themePrefs.setTextColorPrimaryNight(themeColor.getTextColorPrimaryNight());
        themePrefs.setTitleColor(themeColor.getTitleColor());
        themePrefs.setTitleColorNight(themeColor.getTitleColorNight());
        themePrefs.setSubtitleColor(themeColor.getSubtitleColor());
        themePrefs.setSubtitleColorNight(themeColor.getSubtitleColorNight());
        themePrefs.setDescColor(themeColor.getDescColor());
        themePrefs.setDescColorNight(themeColor.getDescColorNight());
        themePrefs.setBackgroundColor(themeColor.getBackgroundColor());
        themePrefs.setBackground2Color(themeColor.getBackground2Color());
        themePrefs.setBackgroundColorNight(themeColor.getBackgroundColorNight());
        themePrefs.setBackground2ColorNight(themeColor.getBackground2ColorNight());
    }
}
