/*
 * Holds three layout ids as fixed, reassignable static int literals.
 */
package app.ids.layout;

public abstract class LayoutIds {

    public static int layoutIdOne = 2131362133;
    public static int layoutIdTwo = 2131362460;
    public static int layoutIdThree = 2131362584;
}
