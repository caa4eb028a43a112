/*
 * Holds a flat table of public static int ids grouped by letter, with no methods, so callers read
 * each field directly by name. The uppercase groups and the lowercase groups each have a base
 * field plus suffixed 0, 1 and 2 variants, and three more ids at the end come from the generated
 * R.drawable class. Every field is non-final, so any code in the program can reassign one, and
 * every later reader then sees the new value instead of the initial literal.
 */
package app.base.ui;

import com.norletor.mahak.R;

/**
 * Declared abstract so it cannot be instantiated directly; all of its state is static, so reads
 * and writes go through the class itself and are shared by the whole process.
 */
public abstract class BaseActivity {
	
	/**
	 * Group A sets the pattern that the other uppercase groups follow: a base field, then suffixes
	 * 0, 1 and 2. These are fixed integer literals, so unlike the R-based fields at the end, they
	 * do not change when the resource build assigns new ids.
	 */
	public static int resA = 2131231250;
	public static int resA0 = 2131231317;
	public static int resA1 = 2131231425;
	public static int resA2 = 2131231682;
	
	/**
	 * Within this group the values rise with the suffix: 2131231251 for the base, then 2131231318,
	 * 2131231426 and 2131231684, so the suffix order matches numeric order here.
	 */
	public static int resB = 2131231251;
	public static int resB0 = 2131231318;
	public static int resB1 = 2131231426;
	public static int resB2 = 2131231684;
	
	public static int resC = 2131231252;
	public static int resC0 = 2131231319;
	public static int resC1 = 2131231427;
	public static int resC2 = 2131231685;
	
	public static int resD = 2131231253;
	public static int resD0 = 2131231322;
	public static int resD1 = 2131231428;
	public static int resD2 = 2131231686;
	
	public static int resE = 2131231254;
	public static int resE0 = 2131231323;
	public static int resE1 = 2131231437;
	public static int resE2 = 2131231692;
	
	/**
	 * The base values are not evenly spaced: E is 2131231254 and F is 2131231258. No field can be
	 * derived from another by adding a letter offset, so each one must be looked up by its own
	 * name.
	 */
	public static int resF = 2131231258;
	public static int resF0 = 2131231324;
	public static int resF1 = 2131231438;
	public static int resF2 = 2131231697;
	
	public static int resG = 2131231259;
	public static int resG0 = 2131231329;
	public static int resG1 = 2131231439;
	public static int resG2 = 2131231698;

	public static int resH = 2131231260;
	public static int resH0 = 2131231330;
	public static int resH1 = 2131231440;
	public static int resH2 = 2131231701;
	
	public static int resI = 2131231261;
	public static int resI0 = 2131231331;
	public static int resI1 = 2131231441;
	public static int resI2 = 2131231706;
	
	public static int resJ = 2131231262;
	public static int resJ0 = 2131231332;
	public static int resJ1 = 2131231443;
	public static int resJ2 = 2131231707;

	public static int resK = 2131231263;
	public static int resK0 = 2131231334;
	public static int resK1 = 2131231444;
	public static int resK2 = 2131231708;

	public static int resL = 2131231264;
	public static int resL0 = 2131231336;
	public static int resL1 = 2131231446;
	public static int resL2 = 2131231717;

	public static int resM = 2131231267;
	public static int resM0 = 2131231338;
	public static int resM1 = 2131231448;
	public static int resM2 = 2131231718;

	public static int resN = 2131231268;
	public static int resN0 = 2131231340;
	public static int resN1 = 2131231450;
	public static int resN2 = 2131231719;

	public static int resO = 2131231269;
	public static int resO0 = 2131231341;
	public static int resO1 = 2131231453;
	public static int resO2 = 2131231721;

	public static int resP = 2131231270;
	public static int resP0 = 2131231342;
	public static int resP1 = 2131231454;
	public static int resP2 = 2131231723;

	/**
	 * The gaps are irregular here as well: P is 2131231270 and Q is 2131231273, while the Q0 value
	 * continues the 0-suffix run at 2131231343, right after P0 at 2131231342.
	 */
	public static int resQ = 2131231273;
	public static int resQ0 = 2131231343;
	public static int resQ1 = 2131231455;
	public static int resQ2 = 2131231724;
	
	public static int resR = 2131231274;
	public static int resR0 = 2131231344;
	public static int resR1 = 2131231457;
	public static int resR2 = 2131231725;
	
	public static int resS = 2131231276;
	public static int resS0 = 2131231345;
	public static int resS1 = 2131231458;
	public static int resS2 = 2131231726;
	
	public static int resT = 2131231277;
	public static int resT0 = 2131231346;
	public static int resT1 = 2131231464;
	public static int resT2 = 2131231728;
	
	public static int resU = 2131231278;
	public static int resU0 = 2131231347;
	public static int resU1 = 2131231465;
	public static int resU2 = 2131231729;
	
	public static int resV = 2131231279;
	public static int resV0 = 2131231349;
	public static int resV1 = 2131231469;
	public static int resV2 = 2131231731;
	
	public static int resW = 2131231280;
	public static int resW0 = 2131231350;
	public static int resW1 = 2131231471;
	public static int resW2 = 2131231732;
	
	public static int resX = 2131231281;
	public static int resX0 = 2131231351;
	public static int resX1 = 2131231472;
	public static int resX2 = 2131231733;
	
	/**
	 * Y2 jumps to 2131231748, fifteen above X2 at 2131231733, while Y, Y0 and Y1 each sit just one
	 * above their X counterparts.
	 */
	public static int resY = 2131231282;
	public static int resY0 = 2131231352;
	public static int resY1 = 2131231473;
	public static int resY2 = 2131231748;
	
	/**
	 * Group Z has only a base, a 0 and a 1 field. There is no resZ2, so any code written to use a
	 * suffix-2 field for every uppercase letter will not compile for Z.
	 */
	public static int resZ = 2131231283;
	public static int resZ0 = 2131231354;
	public static int resZ1 = 2131231474;
	
	/**
	 * The lowercase groups use the same four-field pattern, and unlike the uppercase groups, all
	 * 26 letters have a suffix-2 field, up to resLowerZ2. The lowercase base values start below
	 * the uppercase ones (a is 2131230901, A is 2131231250), but the suffixed values interleave
	 * with them: resLowerA0 is 2131231284, one above resZ at 2131231283.
	 */
	public static int resLowerA = 2131230901;
	public static int resLowerA0 = 2131231284;
	public static int resLowerA1 = 2131231355;
	public static int resLowerA2 = 2131231475;

	public static int resLowerB = 2131230920;
	public static int resLowerB0 = 2131231285;
	public static int resLowerB1 = 2131231356;
	public static int resLowerB2 = 2131231476;
	
	public static int resLowerC = 2131230925;
	public static int resLowerC0 = 2131231286;
	public static int resLowerC1 = 2131231357;
	public static int resLowerC2 = 2131231477;

	public static int resLowerD = 2131230937;
	public static int resLowerD0 = 2131231287;
	public static int resLowerD1 = 2131231359;
	public static int resLowerD2 = 2131231479;

	public static int resLowerE = 2131230938;
	public static int resLowerE0 = 2131231288;
	public static int resLowerE1 = 2131231360;
	public static int resLowerE2 = 2131231481;
			
	public static int resLowerF = 2131230939;
	public static int resLowerF0 = 2131231289;
	public static int resLowerF1 = 2131231361;
	public static int resLowerF2 = 2131231482;

	public static int resLowerG = 2131230941;
	public static int resLowerG0 = 2131231291;
	public static int resLowerG1 = 2131231362;
	public static int resLowerG2 = 2131231483;
	
	public static int resLowerH = 2131230942;
	public static int resLowerH0 = 2131231292;
	public static int resLowerH1 = 2131231363;
	public static int resLowerH2 = 2131231484;
	
	public static int resLowerI = 2131230949;
	public static int resLowerI0 = 2131231294;
	public static int resLowerI1 = 2131231391;
	public static int resLowerI2 = 2131231486;
	
	public static int resLowerJ = 2131230950;
	public static int resLowerJ0 = 2131231296;
	public static int resLowerJ1 = 2131231394;
	public static int resLowerJ2 = 2131231491;

	public static int resLowerK = 2131230965;
	public static int resLowerK0 = 2131231297;
	public static int resLowerK1 = 2131231397;
	public static int resLowerK2 = 2131231492;
	
	/**
	 * The lowercase base values have wide uneven gaps: k is 2131230965 and l is 2131231079, a jump
	 * of 114, so their order is the only thing they share.
	 */
	public static int resLowerL = 2131231079;
	public static int resLowerL0 = 2131231298;
	public static int resLowerL1 = 2131231398;
	public static int resLowerL2 = 2131231493;

	public static int resLowerM = 2131231080;
	public static int resLowerM0 = 2131231299;
	public static int resLowerM1 = 2131231400;
	public static int resLowerM2 = 2131231495;

	public static int resLowerN = 2131231081;
	public static int resLowerN0 = 2131231300;
	public static int resLowerN1 = 2131231401;
	public static int resLowerN2 = 2131231496;

	public static int resLowerO = 2131231187;
	public static int resLowerO0 = 2131231301;
	public static int resLowerO1 = 2131231402;
	public static int resLowerO2 = 2131231499;

	public static int resLowerP = 2131231190;
	public static int resLowerP0 = 2131231302;
	public static int resLowerP1 = 2131231403;
	public static int resLowerP2 = 2131231500;

	public static int resLowerQ = 2131231195;
	public static int resLowerQ0 = 2131231304;
	public static int resLowerQ1 = 2131231404;
	public static int resLowerQ2 = 2131231501;

	public static int resLowerR = 2131231203;
	public static int resLowerR0 = 2131231306;
	public static int resLowerR1 = 2131231406;
	public static int resLowerR2 = 2131231502;

	public static int resLowerS = 2131231210;
	public static int resLowerS0 = 2131231308;
	public static int resLowerS1 = 2131231407;
	public static int resLowerS2 = 2131231503;

	public static int resLowerT = 2131231215;
	public static int resLowerT0 = 2131231309;
	public static int resLowerT1 = 2131231408;
	public static int resLowerT2 = 2131231505;

	public static int resLowerU = 2131231217;
	public static int resLowerU0 = 2131231310;
	public static int resLowerU1 = 2131231414;
	public static int resLowerU2 = 2131231510;

	public static int resLowerV = 2131231218;
	public static int resLowerV0 = 2131231311;
	public static int resLowerV1 = 2131231415;
	public static int resLowerV2 = 2131231511;

	public static int resLowerW = 2131231228;
	public static int resLowerW0 = 2131231312;
	public static int resLowerW1 = 2131231419;
	public static int resLowerW2 = 2131231512;

	/**
	 * From x onward the suffix-2 values jump: w2 is 2131231512 but x2 is 2131231677. This places
	 * x2, y2 and z2 (2131231677, 2131231680, 2131231681) just below resA2 at 2131231682.
	 */
	public static int resLowerX = 2131231236;
	public static int resLowerX0 = 2131231314;
	public static int resLowerX1 = 2131231420;
	public static int resLowerX2 = 2131231677;

	public static int resLowerY = 2131231247;
	public static int resLowerY0 = 2131231315;
	public static int resLowerY1 = 2131231421;
	public static int resLowerY2 = 2131231680;

	public static int resLowerZ = 2131231249;
	public static int resLowerZ0 = 2131231316;
	public static int resLowerZ1 = 2131231422;
	public static int resLowerZ2 = 2131231681;

	/**
	 * These three take their values from R.drawable when the class is initialized. They therefore
	 * follow whatever ids the resource build assigns, while every literal above keeps its written
	 * value.
	 */
	public static int iconForResult1 = R.drawable.icon_for_result1;
	public static int iconForResult2 = R.drawable.icon_for_result2;
	public static int iconForResult3 = R.drawable.icon_for_result3;
}
