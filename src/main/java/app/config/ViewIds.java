/*
 * Copies view ids from R into public static int fields, so other code can refer to views through
 * this class. None are final, so they are filled when the class initialises.
 */
package app.config;

@SuppressWarnings("unused")
public abstract class ViewIds {
    /**
     * Suppresses the IDE spelling check for the id name.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static int viewId0 = R.id.etText;
    @SuppressWarnings("SpellCheckingInspection")
    public static int viewId1 = R.id.ethint;
    public static int viewId2 = R.id.iconfont;
    public static int viewId3 = R.id.titleLayout;
    public static int viewId4 = R.id.titlefont;
    public static int viewId5 = R.id.tv_readandwrite;
    public static int viewId6 = R.id.tv_practicewriting;

    /**
     * Named ids kept apart from the numbered viewIdN group.
     */
    public static int code_text_view = R.id.code_text_view;
    public static int fragmentContainer = R.id.fragment_container;
    public static int searchContainer = R.id.search_container;
}
