package app.base.ui;

/**
 * Three layout ids, resLowerA to resLowerC, stored as mutable statics read at run time.
 */
public abstract class LayoutResourceIds {
	
	public static int resLowerA = 2131558666;
	public static int resLowerB = 2131558672;
	public static int resLowerC = 2131558676;

}
