package app.base.ui;

/**
 * Upper-case names run from resA to resN, fourteen ids, and lower-case names from resLowerA to
 * resLowerZ, twenty-six ids. Names are shared with other holder classes but the values are not, so
 * always qualify them with StringResourceIds. Fields are static and not final, so a reassignment
 * anywhere is seen by every later reader.
 */
public abstract class StringResourceIds {
	public static int resA = 2131952184;
	public static int resB = 2131952272;
	public static int resC = 2131952283;
	public static int resD = 2131952329;
	public static int resE = 2131952330;
	public static int resF = 2131952331;
	public static int resG = 2131952335;
	public static int resH = 2131952337;
	public static int resI = 2131952341;
	public static int resJ = 2131952342;
	public static int resK = 2131952343;
	public static int resL = 2131952344;
	public static int resM = 2131952352;
	public static int resN = 2131952353;
	
	public static int resLowerA = 2131951619;
	public static int resLowerB = 2131951632;
	public static int resLowerC = 2131951634;
	public static int resLowerD = 2131951649;
	public static int resLowerE = 2131951639;
	public static int resLowerF = 2131951640;
	public static int resLowerG = 2131951642;
	public static int resLowerH = 2131951643;
	public static int resLowerI = 2131951940;
	public static int resLowerJ = 2131951941;
	public static int resLowerK = 2131951942;
	public static int resLowerL = 2131951948;
	public static int resLowerM = 2131951950;
	public static int resLowerN = 2131951953;
	public static int resLowerO = 2131951954;
	public static int resLowerP = 2131951955;
	public static int resLowerQ = 2131951956;
	public static int resLowerR = 2131951957;
	public static int resLowerS = 2131951967;
	public static int resLowerT = 2131952009;
	public static int resLowerU = 2131952011;
	public static int resLowerV = 2131952012;
	public static int resLowerW = 2131952084;
	public static int resLowerX = 2131952086;
	public static int resLowerY = 2131952174;
	public static int resLowerZ = 2131952178;
}
