package app.ids.resources;

/**
 * Names follow letters, but values do not: stringLowerA, 2131886332, is below stringUpperA,
 * 2131887074, so never compute one id from another.
 */
public abstract class StringIds {

    /**
     * UpperA to UpperK run consecutively, 2131887074 to 2131887084, but UpperL jumps to
     * 2131887095, so stepping by one across that gap reads the wrong value.
     */
    public static int stringUpperA = 2131887074;
    public static int stringUpperB = 2131887075;
    public static int stringUpperC = 2131887076;
    public static int stringUpperD = 2131887077;
    public static int stringUpperE = 2131887078;
    public static int stringUpperF = 2131887079;
    public static int stringUpperG = 2131887080;
    public static int stringUpperH = 2131887081;
    public static int stringUpperI = 2131887082;
    public static int stringUpperJ = 2131887083;
    public static int stringUpperK = 2131887084;
    public static int stringUpperL = 2131887095;
    public static int stringUpperM = 2131887096;
    public static int stringUpperN = 2131887098;
    public static int stringUpperO = 2131887099;
    public static int stringUpperP = 2131887100;
    public static int stringUpperQ = 2131887101;
    public static int stringUpperR = 2131887102;
    public static int stringUpperS = 2131887103;
    public static int stringUpperT = 2131887104;
    public static int stringUpperU = 2131887105;
    public static int stringUpperV = 2131887106;
    public static int stringUpperW = 2131887107;
    public static int stringUpperX = 2131887108;
    public static int stringUpperY = 2131887109;
    public static int stringUpperZ = 2131887110;
    public static int stringLowerA = 2131886332;
    public static int stringLowerB = 2131886335;
    public static int stringLowerC = 2131886344;
    public static int stringLowerD = 2131886345;
    public static int stringLowerE = 2131886436;
    public static int stringLowerF = 2131886437;
    public static int stringLowerG = 2131886438;
    public static int stringLowerH = 2131886447;
    public static int stringLowerI = 2131886449;
    public static int stringLowerJ = 2131886450;
    public static int stringLowerK = 2131886451;
    public static int stringLowerL = 2131886452;
    public static int stringLowerM = 2131887047;
    public static int stringLowerN = 2131887056;
    public static int stringLowerO = 2131887057;
    public static int stringLowerP = 2131887058;
    public static int stringLowerQ = 2131887059;
    public static int stringLowerR = 2131887060;
    public static int stringLowerS = 2131887061;
    public static int stringLowerT = 2131887062;
    public static int stringLowerU = 2131887063;
    public static int stringLowerV = 2131887064;
    public static int stringLowerW = 2131887069;
    public static int stringLowerX = 2131887071;
    public static int stringLowerY = 2131887072;
    public static int stringLowerZ = 2131887073;
    /**
     * The A0 to F0 names extend the lower series; only B0 to F0 are consecutive, while A0 sits 43
     * below B0.
     */
    public static int stringLowerA0 = 2131887373;
    public static int stringLowerB0 = 2131887416;
    public static int stringLowerC0 = 2131887417;
    public static int stringLowerD0 = 2131887418;
    public static int stringLowerE0 = 2131887419;
    public static int stringLowerF0 = 2131887420;
}
