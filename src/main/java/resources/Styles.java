package resources;

import com.norletor.mahak.R;

/**
 * Style resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class Styles {
    public static int imageButton = R.style.image_button;
    public static int textBody = R.style.text_body;
    public static int textTitle = R.style.text_title;
    public static int toolbarButton = R.style.toolbar_button;
    public static int toolbarText = R.style.toolbar_text;
    public static int recordTip = R.style.record_tip;
    public static int categoryTitleText = R.style.category_title_text;
    public static int toolbarActionText = R.style.toolbar_action_text;
    public static int button = R.style.button;
    public static int counter = R.style.counter;
    public static int itemTitle = R.style.item_title;
    public static int title = R.style.title;
    public static int classroomTheme = R.style.classroom_theme;
    public static int closeButton = R.style.close_button;
    public static int ratingBar = R.style.rating_bar;
    public static int ratingBarSmall = R.style.rating_bar_small;
    public static int tabText = R.style.tab_text;
    public static int toolbarTitle = R.style.toolbar_title;
    public static int titleText = R.style.title_text;
}
