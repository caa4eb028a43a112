package app.base.ui;

/**
 * Five color ids, resLowerA to resLowerE, stored as mutable statics read at run time.
 */
public abstract class ColorResourceIds {

	public static int resLowerA = 2131296271;
	public static int resLowerB = 2131296272;
	public static int resLowerC = 2131296275;
	public static int resLowerD = 2131296276;
	public static int resLowerE = 2131296279;

}
