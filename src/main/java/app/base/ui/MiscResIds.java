package app.base.ui;

/**
 * Not final, so each use reads the value at run time.
 */
public abstract class MiscResIds {
    public static int res7f0700cc = 2131165388;
    public static int res7f0700cd = 2131165389;
    public static int res7f07036d = 2131166061;
}
