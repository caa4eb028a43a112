/*
 * Holds resource ids in public static int fields that callers read by name, filled from R when the
 * class is first loaded. Each field can be reassigned, and a write is seen by every later reader.
 */
package res;

import com.norletor.mahak.R;

/**
 * Resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class Colors {
    /**
     * textSecondary and secondaryText near the end point at two different resources,
     * text_secondary and secondary_text, despite the similar names.
     */
    public static int textSecondary = R.color.text_secondary;
    public static int toolbarBackground = R.color.toolbar_background;
    public static int saveButtonBackground = R.color.save_button_background;
    /**
     * border, stroke and inputStroke are three separate resources, so changing one outline colour
     * leaves the other two as they are.
     */
    public static int border = R.color.border;
    public static int deleteAction = R.color.delete_action;
    public static int emptyItemBackground = R.color.empty_item_background;
    public static int imageBackground = R.color.image_background;
    public static int recordBackground = R.color.record_background;
    public static int recordTipText = R.color.record_tip_text;
    public static int sourceTitle = R.color.source_title;
    public static int black100 = R.color.black100;
    /**
     * cardBackground, divider, screenBackground, toolbarBackground, background, dateText and
     * iconTint carry the same ids as the like-named fields of ColorIds.
     */
    public static int cardBackground = R.color.card_background;
    public static int divider = R.color.divider;
    public static int playerEditBackground = R.drawable.player_edit_background;
    public static int screenBackground = R.color.screen_background;
    public static int toolbarActionText = R.color.toolbar_action_text;
    public static int transparent = R.color.transparent;
    public static int accent = R.color.accent;
    public static int background = R.color.background;
    /**
     * buttonBackground and inputBackground match the ids in ColorIds' button_background and
     * input_background.
     */
    public static int buttonBackground = R.color.button_background;
    public static int buttonText = R.color.button_text;
    public static int commentText = R.color.comment_text;
    public static int commentTint = R.color.comment_tint;
    public static int dateText = R.color.date_text;
    public static int deadlineBackground = R.color.deadline_background;
    public static int error = R.color.error;
    public static int iconTint = R.color.icon_tint;
    public static int inputBackground = R.color.input_background;
    public static int moreText = R.color.more_text;
    public static int mutedText = R.color.muted_text;
    public static int optionText = R.color.option_text;
    /**
     * placeholderBackground and emptyItemBackground are distinct resources.
     */
    public static int placeholderBackground = R.color.placeholder_background;
    public static int primary = R.color.primary;
    public static int surface = R.color.surface;
    /**
     * The tab colours are four separate resources: tabBackground, tabText, and tabPressed and
     * tabRipple below.
     */
    public static int tabBackground = R.color.tab_background;
    public static int tabText = R.color.tab_text;
    public static int voiceIconTint = R.color.voice_icon_tint;
    public static int panelBackground = R.color.panel_background;
    public static int rated = R.color.rated;
    public static int selectedBackground = R.color.selected_background;
    public static int tabPressed = R.color.tab_pressed;
    public static int tabRipple = R.color.tab_ripple;
    public static int accentText = R.color.accent_text;
    public static int inputStroke = R.color.input_stroke;
    public static int secondaryText = R.color.secondary_text;
    public static int stroke = R.color.stroke;
}
