package core;

import com.norletor.mahak.R;

/**
 * String resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class CoreStrings {
    public static int about = R.string.about;
    public static int addMember = R.string.add_member;
    public static int appTips = R.string.app_tips;
    public static int cancel = R.string.cancel;
    public static int contactUs = R.string.contact_us;
    public static int downloads = R.string.downloads;
    public static int login = R.string.login;
    public static int loginConfirm = R.string.login_confirm;
    public static int loginRequired = R.string.login_required;
    public static int noConnection = R.string.no_connection;
    public static int shareApp = R.string.share_app;
    public static int webPage = R.string.web_page;
}
