/*
 * Gathers colour resource ids into public static int fields that callers read by name. The values
 * are taken from R when the class is first loaded. Because the fields can be assigned, a write by
 * any code changes what every later reader gets.
 */
package res;

import com.norletor.mahak.R;

/**
 * Colour resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class ColorIds {
    public static int actionIconTint = R.color.action_icon_tint;
    public static int bubbleStroke = R.color.bubble_stroke;
    public static int dateText = R.color.date_text;
    public static int itemBackground = R.color.item_background;
    public static int liveButtonTint = R.color.live_button_tint;
    public static int logItemBackground = R.color.log_item_background;
    public static int progressColor = R.color.progress_color;
    public static int progressWarningColor = R.color.progress_warning_color;
    public static int readerBackground = R.color.reader_background;
    public static int screenBackground = R.color.screen_background;
    public static int alertConfirm = R.color.alert_confirm;
    public static int cardBackground = R.color.card_background;
    public static int cardText = R.color.card_text;
    /**
     * The upper-case names are ordinary assignable fields like the rest, not constants.
     */
    public static int BOTTOM_BAR_BACKGROUND = R.color.bottom_bar_background;
    public static int BUY_BUTTON_BACKGROUND = R.color.buy_button_background;
    public static int BUY_BUTTON_TEXT = R.color.buy_button_text;
    public static int BUY_BUTTON_TEXT_DEFAULT = R.color.buy_button_text_default;
    public static int DIVIDER = R.color.divider;
    public static int MARINE = R.color.marine;
    public static int REMINDER_TEXT = R.color.reminder_text;
    public static int a100 = R.color.a100;
    public static int a1000 = R.color.a1000;
    public static int a5 = R.color.a5;
    public static int red_500 = R.color.red_500;
    public static int ripple_orange = R.color.ripple_orange;
    public static int background = R.color.background;
    /**
     * emptyText and empty_text below hold the same id, as do retryText and retry_text, so either
     * name reaches one colour resource.
     */
    public static int emptyText = R.color.empty_text;
    public static int iconTint = R.color.icon_tint;
    public static int progress = R.color.progress;
    public static int publishStateBackground = R.color.publish_state_background;
    public static int retryIcon = R.color.retry_icon;
    public static int retryText = R.color.retry_text;
    /**
     * Several ids here, such as toolbar_background, card_background, divider and background, are
     * also held by fields of Colors, so a change to one of those resources shows through both
     * classes.
     */
    public static int toolbarBackground = R.color.toolbar_background;
    public static int toolbarText = R.color.toolbar_text;
    public static int button_background = R.color.button_background;
    public static int empty_text = R.color.empty_text;
    public static int hint = R.color.hint;
    public static int input_background = R.color.input_background;
    public static int retry_text = R.color.retry_text;
}
