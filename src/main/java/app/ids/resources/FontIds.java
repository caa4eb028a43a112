package app.ids.resources;

import com.norletor.mahak.R;

/**
 * Font resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class FontIds {
    public static int body = R.font.body;
    public static int bold = R.font.bold;
    public static int caption = R.font.caption;
    public static int detailFont = R.font.detail_font;
    public static int headerFont = R.font.header_font;
    public static int mainFont = R.font.main_font;
    public static int medium = R.font.medium;
    public static int number = R.font.number;
    public static int numberBold = R.font.number_bold;
    public static int regular = R.font.regular;
    public static int title = R.font.title;
    public static int titleFont = R.font.title_font;
    public static int READER = R.font.reader;
    public static int input_font = R.font.input_font;
    public static int title_font = R.font.title_font;
    public static int primary = R.font.primary;
    public static int secondary = R.font.secondary;
    public static int statusFont = R.font.status_font;
    public static int tableFont = R.font.table_font;
    public static int inputFont = R.font.input_font;
    public static int messageFont = R.font.message_font;
}
