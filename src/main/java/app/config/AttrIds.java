/*
 * Copies resource ids from R into public static int fields, so other code can reach attribute and
 * animation ids through these names. The fields are not final and are filled when the class
 * initialises.
 */
package app.config;

public abstract class AttrIds {
    /**
     * Suppresses the IDE spelling check for the resource name.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static int attrId0 = R.attr.fontPath;
    @SuppressWarnings("SpellCheckingInspection")
    public static int attrId1 = R.attr.hintFontPath;
    @SuppressWarnings("SpellCheckingInspection")
    public static int attrId2 = R.attr.iconFontPath;
    /**
     * Numbered aliases run from attrId0 to attrId10; the names below keep the resource's own
     * wording.
     */
    public static int attrId3 = R.attr.title;
    public static int attrId4 = R.attr.computation_charts_enable_animated_progress;
    public static int attrId5 = R.attr.computation_charts_progress;
    public static int attrId6 = R.attr.computation_charts_progress_height;
    public static int attrId7 = R.attr.computation_charts_progress_indeterminate;
    public static int attrId8 = R.attr.computation_charts_progress_max;
    public static int attrId9 = R.attr.linedEditText_countSymbol;
    public static int attrId10 = R.attr.linedEditText_lineCount;

    public static int elementLayoutAttr = R.attr.element_layout_attr;
    /**
     * Animation ids, not attributes, are also kept in this class.
     */
    public static int enterAnim = R.anim.enter_anim;
    public static int exitAnim = R.anim.exit_anim;
    public static int exitAnimation = R.anim.exit_animation;
    public static int itemAnim = R.anim.item_anim;
    public static int messageItem = R.attr.message_item;
    public static int mngSlideItem = R.attr.mng_slide_item;
    public static int mngStudentItem = R.attr.mng_student_item;
    public static int selectableBackground = R.attr.selectable_background;
    /**
     * Shares its name with the AndroidX attribute but reads this package's R.
     */
    public static int selectableItemBackground = R.attr.selectableItemBackground;
    public static int textColor = R.attr.text_color;
    public static int titleTextColor = R.attr.title_text_color;
    public static int lowA = R.attr.low_a;
    public static int lowX1 = R.attr.low_x1;
}
