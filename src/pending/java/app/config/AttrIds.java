package app.config;

/**
 * These fields are non-final, so they are not compile-time constants. Readers get the current R
 * value rather than a copy inlined when the reader was compiled.
 */
public abstract class AttrIds {
    @SuppressWarnings("SpellCheckingInspection")
    public static int attrId0 = R.attr.fontPath;
    @SuppressWarnings("SpellCheckingInspection")
    public static int attrId1 = R.attr.hintFontPath;
    @SuppressWarnings("SpellCheckingInspection")
    public static int attrId2 = R.attr.iconFontPath;
    public static int attrId3 = R.attr.title;
    public static int attrId4 = R.attr.computation_charts_enable_animated_progress;
    public static int attrId5 = R.attr.computation_charts_progress;
    public static int attrId6 = R.attr.computation_charts_progress_height;
    public static int attrId7 = R.attr.computation_charts_progress_indeterminate;
    public static int attrId8 = R.attr.computation_charts_progress_max;
    public static int attrId9 = R.attr.linedEditText_countSymbol;
    public static int attrId10 = R.attr.linedEditText_lineCount;
}
