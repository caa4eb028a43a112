package app.ids;

/**
 * View id constants. The fields are not final, so every read sees the current value.
 */
public abstract class ViewIds {
    public static int viewIdA = 2131361974;
    public static int viewIdB = 2131362064;
    public static int viewIdC = 2131362086;
    public static int viewIdD = 2131362089;
    public static int viewIdE = 2131362106;
    public static int viewIdF = 2131362364;
    public static int viewIdG = 2131362554;
}
